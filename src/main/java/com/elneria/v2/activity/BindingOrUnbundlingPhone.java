/*
 * Lets a signed-in user change or bind a phone number or email from one screen whose layout and
 * actions depend on the integer "keyFrom" intent extra. invitView reads that extra once into
 * keyFrom and shows either the change layout (FROM_PHONE, FROM_EMAIL) or the binding layout
 * (FROM_REGIS_PHONE, FROM_REGIS_EMAIL). Within the binding layout, whether the current user
 * already has a password decides which button and texts appear. Clicks go through onClick to one
 * of four request builders, which validate input, sometimes confirm in a dialog, show a loading
 * dialog and send a RequestEntity. All four requests share httpHandlerPhone, which routes each
 * success by the method name in the response and either opens VerifyPhoneActivity or saves the new
 * email locally, then finishes with result FROM_PHONE.
 */
package com.elneria.v2.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BindingOrUnbundlingPhone extends ElneriaActivity {
	/**
	 * Values of the "keyFrom" extra that select the screen mode; FROM_PHONE (91) is also the
	 * result code set on every successful finish.
	 */
	public static final int FROM_EMAIL = 92;
	public static final int FROM_PHONE = 91;
	public static final int FROM_REGIS_EMAIL = 93;
	public static final int FROM_REGIS_PHONE = 94;
	private EditText et_input_phone_number;
	private EditText et_bunding;
	private LinearLayout changeLayout;
	private LinearLayout linerBunding;
	private EditText et_pwdAgain;
	private EditText et_pwd;
	private TextView bunding_button;
	private TextView bunding_button1;
	private TextView bundingText;
	private TextView bundingText1;
	private ImageView acountImage;
	/**
	 * Mode read from the intent in invitView; it is 0 when the extra is absent, which matches no
	 * case and leaves the layout's own visibility. The click handler, the request builders and the
	 * response handler read it again to pick which field holds the entered value.
	 */
	private int keyFrom;
	private ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_or_unbundling_phone);
		// Supplies the current user, user id and main role that the binding modes and their
		// requests use.
		app = AppUtil.getApp(this);
		invitView();
	}

	/**
	 * Binds all views and applies the mode once; onCreate runs it before any click or focus
	 * callback can reach these fields.
	 */
	private void invitView() {
		ImageView backbutton = (ImageView) findViewById(R.id.titleLeftText);
		backbutton.setImageResource(R.drawable.back_blue);
		TextView title = (TextView) findViewById(R.id.titleMiddleText);
		title.setTextColor(this.getResources().getColor(R.color.black_text));
		et_input_phone_number = (EditText) findViewById(R.id.et_input_phone_number);
		changeLayout = (LinearLayout) findViewById(R.id.changeLayout);
		linerBunding = (LinearLayout) findViewById(R.id.linerBunding);
		et_pwdAgain = (EditText) findViewById(R.id.et_pwdAgain);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		bundingText = (TextView) findViewById(R.id.bundingText);
		acountImage = (ImageView) findViewById(R.id.acountImage);
		et_bunding = (EditText) findViewById(R.id.et_bunding);
		bunding_button = (TextView) findViewById(R.id.bunding_button);
		bundingText1 = (TextView) findViewById(R.id.bundingText1);
		bunding_button1 = (TextView) findViewById(R.id.bunding_button1);
		// Only et_pwd gets the focus listener, so the confirm field appears only after the
		// password field's focus changes.
		et_pwd.setOnFocusChangeListener(onFocusChangeListener);
		keyFrom = this.getIntent().getIntExtra("keyFrom", 0);
		// For example keyFrom 93 (FROM_REGIS_EMAIL) with a user who has a password hides et_pwd
		// and shows bunding_button1, so a click calls ChangeEmail(false); without a password
		// bunding_button shows and bundingEmail runs with both password fields.
		switch (keyFrom) {
		case FROM_EMAIL://邮箱
			// The email change mode reuses the phone field, switching its icon, hint and input
			// type to plain text.
			et_input_phone_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sty_myselector_left, 0, 0, 0);
			title.setText(R.string.change_email_new);
			acountImage.setImageResource(R.drawable.acmanger_email_image);
			changeLayout.setVisibility(View.VISIBLE);
			linerBunding.setVisibility(View.GONE);
			bunding_button.setVisibility(View.GONE);
			et_input_phone_number.setHint(R.string.please_input_email);
			et_input_phone_number.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case FROM_PHONE://电话
			title.setText(R.string.change_number_new);
			acountImage.setImageResource(R.drawable.acmanger_phone_image);
			changeLayout.setVisibility(View.VISIBLE);
			linerBunding.setVisibility(View.GONE);
			bunding_button.setVisibility(View.GONE);
			break;
		case FROM_REGIS_PHONE://绑定手机号
			acountImage.setImageResource(R.drawable.acmanger_phone_image);
			title.setText(R.string.notice95);
			changeLayout.setVisibility(View.GONE);
			linerBunding.setVisibility(View.VISIBLE);
			// A user with a password gets the change-style button and no password entry; otherwise
			// the bind button and password field are shown.
			if(app.getCurrentUser().isHas_password()){
				et_pwd.setVisibility(View.GONE);
				bundingText1.setText(R.string.unbund_phone_text1);
				bundingText1.setVisibility(View.VISIBLE);
				bundingText.setVisibility(View.GONE);
				bunding_button1.setVisibility(View.VISIBLE);
				bunding_button.setVisibility(View.GONE);
			}else{
				et_pwd.setVisibility(View.VISIBLE);
				bundingText.setText(R.string.bund_phone_miaoshu);
				bundingText1.setVisibility(View.GONE);
				bundingText.setVisibility(View.VISIBLE);
				bunding_button1.setVisibility(View.GONE);
				bunding_button.setVisibility(View.VISIBLE);
			}
			break;
		case FROM_REGIS_EMAIL://绑定邮箱
			et_bunding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sty_myselector_left, 0, 0, 0);
			acountImage.setImageResource(R.drawable.acmanger_email_image);
			et_bunding.setHint(R.string.please_input_email);
			title.setText(R.string.bund_email);
			changeLayout.setVisibility(View.GONE);
			linerBunding.setVisibility(View.VISIBLE);
			if(app.getCurrentUser().isHas_password()){
				et_pwd.setVisibility(View.GONE);
				bundingText1.setText(R.string.unbund_emal_text1);
				bundingText1.setVisibility(View.VISIBLE);
				bundingText.setVisibility(View.GONE);
				bunding_button1.setVisibility(View.VISIBLE);
				bunding_button.setVisibility(View.GONE);
			}else{
				et_pwd.setVisibility(View.VISIBLE);
				bundingText.setText(R.string.bund_email_miaoshu);
				bundingText1.setVisibility(View.GONE);
				bundingText.setVisibility(View.VISIBLE);
				bunding_button1.setVisibility(View.GONE);
				bunding_button.setVisibility(View.VISIBLE);
			}
			// Set after the password branch, so the email field takes plain text in both cases.
			et_bunding.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Called on both focus gain and loss; the hint is set every time, while showPasswordAgain
	 * animates only on its first call.
	 */
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_pwd:
				showPasswordAgain();
				et_pwd.setHint("6-25数字和字母的混合");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 显示第二个密码输入框
	 */
	private void showPasswordAgain() {
		// Runs only while the confirm field is GONE, so the reveal plays once and later focus
		// changes skip it.
		if (et_pwdAgain.getVisibility() == View.GONE) {
			et_pwdAgain.setVisibility(View.VISIBLE);
			float offset = getResources().getDimension(
					R.dimen.login_registerbt_marging);
			// The confirm field starts above its resting place by its own height plus the margin
			// and slides to 0; with a 120px field and a 30px margin it begins at -150px while
			// fading in from 0 to 1.
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
					View.TRANSLATION_Y, -et_pwd.getHeight() - offset, 0);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
					View.ALPHA, 0.0f, 1f);
			ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(
					et_pwdAgain, pvhY, alpha);
			ArrayList<Animator> animations = new ArrayList<Animator>();
			animations.add(animation);
			// bundingText slides from above by its own height plus the same margin, in step with
			// the confirm field.
			animation = ObjectAnimator.ofFloat(
					findViewById(R.id.bundingText),
					View.TRANSLATION_Y,
					new float[] {
							-bundingText.getHeight() - offset, 0f });
			animations.add(animation);
			// Both animators share the 500 ms duration and start together.
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animations);
			set.start();
		}
	}
	/**
	 * Dispatches clicks by view id; the keyFrom checks make each button act only in the modes that
	 * show it, and any other mode does nothing.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.change_button://更改按钮
			// Change modes pass true, which asks for confirmation first for a phone and picks the
			// change wording for an email.
			if(keyFrom == FROM_PHONE){
				ChangePhone(true);
			}else if(keyFrom == FROM_EMAIL){
				ChangeEmail(true);
			}
			break;
		case R.id.bunding_button1://更改按钮
			// Passing false sends a phone change with no dialog and uses the bind wording in the
			// email dialog.
			if(keyFrom == FROM_REGIS_PHONE){
				ChangePhone(false);
			}else if(keyFrom == FROM_REGIS_EMAIL){
				ChangeEmail(false);
			}
			break;
		case R.id.bunding_button://绑定按钮
			if(keyFrom == FROM_REGIS_PHONE){
				bundingPhone();
			}else if(keyFrom == FROM_REGIS_EMAIL){
				bundingEmail();
			}
			break;
		}
	}
	/**
	 * 修改手机号
	 */
	private void ChangePhone(boolean flag) {
		// Checks run in order (network, empty input, phone format), and the first failure shows a
		// toast and returns without sending.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.no_internet);
			return;
		}
		String phone;
		// FROM_PHONE reads the change layout's field; the binding modes read et_bunding.
		if(keyFrom == FROM_PHONE){
			phone = et_input_phone_number.getText().toString().trim();
		}else{
			phone = et_bunding.getText().toString().trim();
		}
		if (phone.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.input_phone_number));
			return;
		}
		boolean phoneYes = ModUtils.isMobileNO(phone);
		if (!phoneYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.phone_err));
			return;
		}
		// With flag true the same add_phone_num request waits behind a confirm dialog; the final
		// copy s lets the listener capture the number. Both branches send step 1 with an empty
		// code, and success leads to VerifyPhoneActivity.
		if(flag){
			final String s = phone;
			final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
			dilog.createDialog(getString(R.string.change_phone_content), getString(R.string.unbund_dialog_cacel),new OnClickListener(){
				@Override
				public void onClick(View arg0) {
						dilog.dismiss();
				}
			}, getString(R.string.unbund_dialog_ok), new OnClickListener(){//确定按钮
				@Override
				public void onClick(View v) {
						dilog.dismiss();
						ElneriaLoading.showLoadingDialog(BindingOrUnbundlingPhone.this);
						RequestEntity request = new RequestEntity("add_phone_num","5.1");
						request.addParam("user_id", app.getUser_id());
						request.addParam("phone", s+"");
						request.addParam("code", "");
						request.addParam("step", "1");
						HttpUtils.getJson(BindingOrUnbundlingPhone.this, request, httpHandlerPhone);
				}
			});


		}else{
			ElneriaLoading.showLoadingDialog(BindingOrUnbundlingPhone.this);
			RequestEntity request = new RequestEntity("add_phone_num","5.1");
			request.addParam("user_id", app.getUser_id());
			request.addParam("phone", phone+"");
			request.addParam("code", "");
			request.addParam("step", "1");
			HttpUtils.getJson(BindingOrUnbundlingPhone.this, request, httpHandlerPhone);
		}
	}
	/**
	 * 修改邮箱
	 */
	private void ChangeEmail(boolean flag) {
		// Same checks as ChangePhone, with an email format test in place of the phone test.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.no_internet);
			return;
		}
		String phone;
		if(keyFrom == FROM_EMAIL){
			phone = et_input_phone_number.getText().toString().trim();
		}else{
			phone = et_bunding.getText().toString().trim();
		}
		if (phone.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.please_input_email2));
			return;
		}
		boolean phoneYes = ModUtils.isEmail(phone);
		if (!phoneYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.mail_err));
			return;
		}
		String title;
		String content;
		// The flag only picks the dialog title and text; both paths send the same
		// PBINDINGUSEREMAIL request with the email and no password.
		if(flag){
			title = getString(R.string.bund_email_dialog2);
			content = getString(R.string.change_email_content);
		}else{
			title = getString(R.string.bund_email_dialog1);
			content = getString(R.string.bund_email_content);
		}
		final String s =  phone ;
		// The dialog shows the entered email between title and content, and the request goes out
		// only from the confirm listener.
		ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
		dilog.createDialogBundingEmail(title, phone, content, getString(R.string.unbund_dialog_cacel),getString(R.string.unbund_dialog_ok), new OnClickListener(){//取消按钮
			@Override
			public void onClick(View arg0) {

			}
		}, new OnClickListener(){//确定按钮
			@Override
			public void onClick(View v) {
					ElneriaLoading.showLoadingDialog(BindingOrUnbundlingPhone.this);
					RequestEntity request = new RequestEntity(HttpUtils.PBINDINGUSEREMAIL,"5.1");
					request.addParam("user_id", app.getUser_id());
					request.addParam("email", s+"");
					HttpUtils.getJson(BindingOrUnbundlingPhone.this, request, httpHandlerPhone);
			}
		});

	}


	
	/**
	 * 绑定手机号
	 */
	private void bundingPhone(){
		// Checks run in order (network, empty phone, phone format, empty password, password
		// format, empty confirmation, mismatch), and each failure shows a toast and returns.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.no_internet);
			return;
		}
		String phone = et_bunding.getText().toString().trim();
		if (phone.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.input_phone_number));
			return;
		}

		boolean phoneYes = ModUtils.isMobileNO(phone);
		if (!phoneYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.phone_err));
			return;
		}
		String password = et_pwd.getText().toString().trim();
		if (password.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.input_pwd));
			return;
		}
		boolean passwordYes = ModUtils.isPassword(password);
		if (!passwordYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.pwd_style_err));
			return;
		}
		
		String pwdAgain = et_pwdAgain.getText().toString().trim();
		if (pwdAgain == null || "".equals(pwdAgain)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this,
					R.string.input_pwd_2);
			return;
		}

		if (!pwdAgain.equals(password)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.input_pwd_diff);
			return;
		}
		// Sent without a confirm dialog; the password travels with thirdparty_register_elneria,
		// and the user and role ids come from AppUtil.
		ElneriaLoading.showLoadingDialog(BindingOrUnbundlingPhone.this);
		RequestEntity request = new RequestEntity("thirdparty_register_elneria","5.1");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("role_id", AppUtil.getRoleId(this));
		request.addParam("phone", phone+"");
		request.addParam("step", "1");
		request.addParam("code", "");
		request.addParam("password", password);
		HttpUtils.getJson(BindingOrUnbundlingPhone.this, request, httpHandlerPhone);
	}
	
	/**
	 * 绑定邮箱
	 */
	private void bundingEmail(){
		// Same checks as bundingPhone, with an email format test in place of the phone test.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.no_internet);
			return;
		}
		final String phone = et_bunding.getText().toString().trim();
		if (phone.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.please_input_email2));
			return;
		}
		boolean phoneYes = ModUtils.isEmail(phone);
		if (!phoneYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.mail_err));
			return;
		}
		final String password = et_pwd.getText().toString().trim();
		if (password.equals("")) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.input_pwd));
			return;
		}
		boolean passwordYes = ModUtils.isPassword(password);
		if (!passwordYes) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, getString(R.string.pwd_style_err));
			return;
		}
		String pwdAgain = et_pwdAgain.getText().toString().trim();
		if (pwdAgain == null || "".equals(pwdAgain)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this,
					R.string.input_pwd_2);
			return;
		}
		if (!pwdAgain.equals(password)) {
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, R.string.input_pwd_diff);
			return;
		}
		// The email and password are final so the confirm listener can capture them; the request
		// is sent only after confirmation, taking the role id from the app's main role.
		final ElneriaAlertDialogNew dilog = new ElneriaAlertDialogNew(this);
		dilog.createDialogBundingEmail(getString(R.string.bund_email_dialog1), phone, getString(R.string.bund_email_content), getString(R.string.unbund_dialog_cacel),
				getString(R.string.unbund_dialog_ok), new OnClickListener(){//返回按钮1
			@Override
			public void onClick(View arg0) {
				dilog.dismiss();
			}
		}, new OnClickListener(){//确定按钮
			@Override
			public void onClick(View v) {
				dilog.dismiss();
				ElneriaLoading.showLoadingDialog(BindingOrUnbundlingPhone.this);
				RequestEntity request = new RequestEntity(HttpUtils.PTHIRDPARTYBINDINGEMAIL,"5.1");
				request.addParam("user_id", app.getUser_id());
				request.addParam("role_id", app.getMainRole().getRole_id());
				request.addParam("email", phone);
				request.addParam("password", password);
				HttpUtils.getJson(BindingOrUnbundlingPhone.this, request, httpHandlerPhone);
			}
		});


	}
	
	private void releaseResource(){
		et_input_phone_number = null;
		et_bunding = null;
		changeLayout = null;
		linerBunding = null;
		et_pwdAgain = null;
		et_pwd = null;
		bundingText = null;
		bundingText1 = null;
		acountImage = null;
		bunding_button = null;
		app = null;
		bunding_button1 = null;
	}
	
	/**
	 * json处理
	 */
	private JsonHttpResponseHandler httpHandlerPhone = new JsonHttpResponseHandler() {
		// Failure with a JSON body: the loading dialog is dismissed and the message parsed by
		// ResponseEntity is shown.
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http1", "失败了:"+errorResponse);
			ElneriaLoading.dismissDialog(BindingOrUnbundlingPhone.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error,  String content) {
			ElneriaLoading.dismissDialog(BindingOrUnbundlingPhone.this);
			ElneriaToast.showToast(BindingOrUnbundlingPhone.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// Success is routed by the method name in the response, so one handler serves all four
			// request types; a name matching none only dismisses the loading dialog.
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http1", "成功了:"+re.toString()+"");
			ElneriaLoading.dismissDialog(BindingOrUnbundlingPhone.this);
			String method = re.getMethod();
			if("add_phone_num".equals(method)){
				// A changed number is verified with keyCode 2 and an empty pwd, and the number
				// comes from whichever field keyFrom selects.
				Intent intent = new Intent(BindingOrUnbundlingPhone.this,VerifyPhoneActivity.class);
				intent.putExtra("from", BindingPhoneAct.FROM_BINDING_PHONENO_ACCOUNT_MANAGER);
				intent.putExtra("keyCode",2);
				// The number is read from the field when the response arrives, not from the value
				// that was sent.
				intent.putExtra("phone", keyFrom == FROM_PHONE ? et_input_phone_number.getText().toString():et_bunding.getText().toString());
				intent.putExtra("pwd", "");
				intent.putExtra("from",1);
				startActivity(intent);
				BindingOrUnbundlingPhone.this.setResult(FROM_PHONE);
				finish();
				
			}else if(("thirdparty_register_elneria").equals(method)){
				// Bind-phone verification passes keyCode 1 with the new password and forwards
				// imagID from the starting intent, 0 if it is absent.
				Intent intent = new Intent(BindingOrUnbundlingPhone.this,VerifyPhoneActivity.class);
				intent.putExtra("keyCode",1);
				intent.putExtra("phone", et_bunding.getText().toString());
				intent.putExtra("pwd", et_pwd.getText().toString());
				intent.putExtra("from",1);
				intent.putExtra("imagID", getIntent().getIntExtra("imagID", 0));
				startActivity(intent);
				BindingOrUnbundlingPhone.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				BindingOrUnbundlingPhone.this.setResult(FROM_PHONE);
				finish();
			}else if((HttpUtils.PBINDINGUSEREMAIL).equals(method)){
				// The email is written into the cached user and the database; the screen finishes
				// only when updateUserDB returns more than 0, otherwise it stays open with no
				// message.
				UserEntity user = app.getCurrentUser();
				user.setEmail(keyFrom == FROM_EMAIL ? et_input_phone_number.getText().toString():et_bunding.getText().toString());
				if(OperationDB_User.updateUserDB(BindingOrUnbundlingPhone.this, user) > 0){
					BindingOrUnbundlingPhone.this.setResult(FROM_PHONE);
					finish();
				}
			}else if((HttpUtils.PTHIRDPARTYBINDINGEMAIL).equals(method)){
				// Binding an email also sends a password, so besides the email the cached user's
				// password flag is updated before saving.
				UserEntity user = app.getCurrentUser();
				user.setEmail(et_bunding.getText().toString());
				user.setHas_password(1);//认为已经设置密码
				if(OperationDB_User.updateUserDB(BindingOrUnbundlingPhone.this, user) > 0){
					BindingOrUnbundlingPhone.this.setResult(FROM_PHONE);
					finish();
				}
			}
		}

		
	};
	
}
