/*
 * A screen where a user registers an account with an email address and a password. Clicks go
 * through onClick, which blocks most actions while offline and sends the register button to
 * registerEmail. registerEmail checks each input in turn and posts a user_register_email request
 * through HttpUtils.getJson. The shared httpHandler receives the reply, saves the new user locally
 * and in preferences, opens WriteInformationAct and finishes. Focusing the password field reveals
 * the confirmation field with an animation.
 */
package com.elneria.v2.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterAct extends ElneriaActivity{
	private EditText et_mail,et_mail_pwd,et_mail_pwdAgain;
	private CheckBox isReadCheckBox;
	/**
	 * When the typed text passes ModUtils.isEmail, sends a verify_the_email request through the
	 * shared httpHandler, so partial addresses cause no network call.
	 */
	private TextWatcher verifyWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			String eamil =s.toString();
			boolean emailYes=ModUtils.isEmail(eamil);
			if(emailYes){
				RequestEntity re=new RequestEntity("verify_the_email","5.1");
				re.addParam("email", eamil);
				HttpUtils.getJson(EmailRegisterAct.this,re , httpHandler);
			}
		}
	};
	
	/**
	 * Registered on all three input fields in initView, but only the password field reacts. The
	 * other two fall through to default.
	 */
	private View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_email_pwd:
				// The hasFocus flag is not checked, so this runs both when the password field
				// gains focus and when it loses it; showPasswordAgain animates only the first
				// time.
				showPasswordAgain();
				et_mail_pwd.setHint("6-25数字和字母的混合");
				break;

			default:
				break;
			}
		}
	};
	/**
	 * One handler serves every request from this screen, so onSuccess routes by the method name
	 * carried in the response rather than by which call was made.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			// Both failure overloads dismiss the loading dialog that registerEmail shows before
			// sending, and then toast a message.
			ElneriaLoading.dismissDialog(EmailRegisterAct.this);
			// The toast text comes from the error JSON's message, not from the exception.
			ResponseEntity re=new ResponseEntity(errorResponse);
            String showDesc = re.getMessage();
            ElneriaToast.showToast(EmailRegisterAct.this, showDesc);
		};

		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(EmailRegisterAct.this);
			ElneriaToast.showToast(EmailRegisterAct.this, content);
		};

		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			final String method = re.getMethod();
			
			
			if (method.equals("user_register_email")) {
				// The dialog is dismissed before parsing, so it is gone even if reading user_id
				// throws below.
				ElneriaLoading.dismissDialog(EmailRegisterAct.this);
				try {
					// If user_id is missing, getLong throws, the catch only prints the trace, and
					// the screen stays open with nothing saved.
					long userId = re.getResp().getLong("user_id");
					// The email is read again from the field when the reply arrives, trimmed the
					// same way as when it was sent.
					UserEntity ue = new UserEntity(userId,
							et_mail.getText().toString().trim(), 0, 0, "", "", "", "", "");
					ue.setHas_password(true);
					ue.setJd_id("");
					ue.setLy_id("");
					ue.setWechat_id("");
					ue.setTime(System.currentTimeMillis());
					ue.setHas_device(-1);
					SharedPreferenceUtils.saveHuanYingboolen(EmailRegisterAct.this, new StringBuilder(String.valueOf(userId)).toString());
					
					// Every later step runs only when the local insert reports a positive result;
					// otherwise the screen stays open with no message.
					if (OperationDB_User.insertUserDB(
							EmailRegisterAct.this, ue) > 0) {
						SharedPreferenceUtils.putValue(
								EmailRegisterAct.this, "user-Info", "user_id",
								userId);
							Intent i = new Intent(EmailRegisterAct.this,WriteInformationAct.class);
							i.putExtra("userID", userId);
							startActivity(i);
							ElneriaLog.i("tracer2","setResult(RegisterAct.Register_requestCode);");
							sendBroadcast(new Intent("com.elneria.v2.register_finished"));
							// The three keys are built as the user id plus "data_macth_push" plus
							// 1, 2 or 3. For user 42 they are "42data_macth_push1",
							// "42data_macth_push2" and "42data_macth_push3", each set to 1 under
							// "push_status_off".
							SharedPreferenceUtils.putValue(EmailRegisterAct.this, "push_status_off", new StringBuilder(String.valueOf(userId)).append("data_macth_push").append(1).toString(), 1);
							SharedPreferenceUtils.putValue(EmailRegisterAct.this, "push_status_off", new StringBuilder(String.valueOf(userId)).append("data_macth_push").append(2).toString(), 1);
							SharedPreferenceUtils.putValue(EmailRegisterAct.this, "push_status_off", new StringBuilder(String.valueOf(userId)).append("data_macth_push").append(3).toString(), 1);
							// Goes through the overridden finish, so the custom exit transition
							// plays here too.
							finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (method.equals("verify_the_email")) {
				
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		initView();
		AppUtil.getApp(this).addActivity(this);
	}

	private void initView() {
		isReadCheckBox=(CheckBox) findViewById(R.id.isReadCheckbox);
		// Pre-checked, so registerEmail's agreement check passes unless the user unticks it.
		isReadCheckBox.setChecked(true);
		TextView titleMiddleText=(TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.write_email);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_alpha_text_color));
		ImageView titleLeftText=(ImageView) findViewById(R.id.titleLeftText);
		titleLeftText.setImageResource(R.drawable.cancel_blue);
		et_mail 		= (EditText) findViewById(R.id.et_email);
		et_mail_pwd     = (EditText) findViewById(R.id.et_email_pwd);
		et_mail_pwdAgain= (EditText) findViewById(R.id.et_email_pwdAgain);
		et_mail.setOnFocusChangeListener(onFocusChangeListener);
		et_mail_pwd.setOnFocusChangeListener(onFocusChangeListener);
		et_mail_pwdAgain.setOnFocusChangeListener(onFocusChangeListener);
	}

	/**
	 * Runs only while the confirmation field is GONE, so repeat calls do nothing. The field, the
	 * register button and the bottom layout all start shifted up by the password field's height
	 * plus the margin dimension, then slide to 0 over 500 ms. For example, a 120 px field and a 30
	 * px margin give a start offset of -150.
	 */
	private void showPasswordAgain(){  
		if(et_mail_pwdAgain.getVisibility()==View.GONE){  
			et_mail_pwdAgain.setVisibility(View.VISIBLE);  
			float offset=getResources().getDimension(R.dimen.login_registerbt_marging);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -et_mail_pwd.getHeight()-offset, 0);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
			ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(et_mail_pwdAgain, pvhY,alpha);
			List<Animator> animations = new ArrayList<Animator>();
			animations.add(animation);
			animation = ObjectAnimator.ofFloat(findViewById(R.id.btn_email_register), View.TRANSLATION_Y, -et_mail_pwd.getHeight()-offset, 0);
			animations.add(animation);
			animation=ObjectAnimator.ofFloat(findViewById(R.id.email_bottomLayout), View.TRANSLATION_Y,-et_mail_pwd.getHeight()-offset,0);
			animations.add(animation);
		    AnimatorSet set = new AnimatorSet();
		    set.setDuration(500);
		    set.playTogether(animations);
		    set.start();
		}
    }
	
	/**
	 * Dispatches by view id. The cancel button and the agreement text are checked before the
	 * network test, so they work offline; every other id needs a connection.
	 */
	public void onClick(View v){
		int viewId=v.getId();
		
		// The network check wraps every case except the cancel button and the agreement link,
		// which still work while offline.
		if (viewId != R.id.titleLeftText && viewId != R.id.email_bootomText
				&& !HttpUtils.isNetworkConnected(EmailRegisterAct.this)){
    		ElneriaToast.showToast(this, "网络不可用");
    	}else{
    		switch (viewId) {
    		case R.id.titleLeftText:
    			this.finish();
				break;
    		case R.id.email_layout:
    			closeSoftInput();
				break;
    		case R.id.et_email_pwd:
    			showPasswordAgain();
				break;
    		case R.id.email_bootomText:
    			Intent i = new Intent(this, ElneriaAgreementAct.class);
    			startActivity(i);
				break;
    		case R.id.btn_email_register:
    			registerEmail();
				break;

    		default:
    			break;
    		}
    	}
	}
	
	/**
	 * Every call to finish, including the one after a successful registration, plays the
	 * activity_dwon and dialog_exit transition.
	 */
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	
	/**
	 * Hides the keyboard for whichever view holds focus; if no view is focused, nothing happens.
	 */
	private void closeSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
	       imm .hideSoftInputFromWindow(focus.getApplicationWindowToken(), 
	        InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
	
	/**
	 * Checks run in a fixed order: agreement box, network, email present, email format, password
	 * present, password format, confirmation present, confirmation matches. The first failure
	 * shows its toast and nothing is sent.
	 */
	private void registerEmail() {
		if(!isReadCheckBox.isChecked()){
			ElneriaToast.showToast(this, R.string.help_tixing);
			return;
		}
		if (!HttpUtils.isNetworkConnected(EmailRegisterAct.this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
		} else {
			String email = et_mail.getText().toString().trim();
			if (email != null && !"".equals(email)) {
				boolean emailYes = ModUtils.isEmail(email);
				if (emailYes) {
					String password = et_mail_pwd.getText().toString().trim();
					if (password != null && !"".equals(password)) {
						boolean passwordYes = ModUtils.isPassword(password);
						if (passwordYes) {
							String passwordAgain = et_mail_pwdAgain.getText().toString()
									.trim();
							if (passwordAgain != null
									&& !"".equals(passwordAgain)) {
								// Both passwords are trimmed before comparing, so leading or
								// trailing spaces do not cause a mismatch.
								if (passwordAgain.equals(password)) {
									// The loading dialog shown here is dismissed by httpHandler on
									// failure or on a user_register_email reply.
									ElneriaLoading.showLoadingDialog(this);
									RequestEntity re=new RequestEntity("user_register_email","5.1");
						            re.addParam("password", password);
						            re.addParam("email", email);
						            re.addParam("type", 9);
						            re.addParam(
											"app_version",
											PhoneUitl.getApkVersion(EmailRegisterAct.this));
									re.addParam("phone_type",
											PhoneUitl.phoneType());
									re.addParam("phone_system",
											PhoneUitl.phoneSystem());
									re.addParam("app_channel",
											PhoneUitl.appChannel(EmailRegisterAct.this));
									HttpUtils.getJson(EmailRegisterAct.this, re, httpHandler);
								} else {
									ElneriaToast.showToast(this,R.string.input_pwd_diff);
								}
							} else {
								ElneriaToast.showToast(this,R.string.input_pwd_2);
							}
						} else {
							ElneriaToast.showToast(this, R.string.pwd_style_err);
						}
					} else {
						ElneriaToast.showToast(this, R.string.input_pwd);
					}
				} else {
					ElneriaToast.showToast(this, R.string.email_err);
				}
			} else {
				ElneriaToast.showToast(this, R.string.input_email);
			}
		}
	} 
	
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource(){
		
	}
}
