/*
 * Runs a screen where the user types the SMS verification code sent to the phone number in the
 * "phone" extra. The "keyCode" extra chooses the server method: "thirdparty_register_elneria",
 * "add_phone_num" or "upgrade_independent_account". Each method is called with step "1" to request
 * a code and step "2" to submit one. Every response goes to one JsonHttpResponseHandler, which
 * branches on the returned method name and the shared step field. While step is GET it restarts
 * the resend countdown. After a submission it updates the current user or role in the local
 * database, may open a follow-up screen, and finishes.
 */
package com.elneria.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.widget.common.MtimerTask;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import org.json.JSONObject;

public class VerifyPhoneActivity extends ElneriaActivity implements View.OnClickListener {
	public static final int From_RegistHasAccountActivity = 1; //新用户注册，含密码
	public static final int From_AccountManagerActivity = 2;
	
	/** 绑定手机号 */
	public static final int FORJD=3;
	/**
	 * Starts at 61 because the handler decrements before displaying, so the first tick shows 60.
	 * After a resend it is reset to 60, so the first tick then shows 59.
	 */
	private int countdown = 61;
	private EditText mVerifyCodeEdt;
	private TextView btn_registText, btn_next, btn_getcode;
	private MtimerTask timtask;
	private InputMethodManager imm;
	private ElneriaApplication app;
	/**
	 * mKeyCode holds the "keyCode" extra, and its value picks the request flow. Handled values are
	 * 1, 2, 3, BindingPhoneAct.FRIENDS_FROM and 100000.
	 */
	int key = 0, key_z = 0;
	int mKeyCode = 0;
	public static final int GET = 100;
	public static final int COMMIT = 101;
	/**
	 * Set to GET before a code is requested and to COMMIT after one is submitted. The response
	 * handler reads it to tell the two apart, since both steps of a flow share one method name.
	 */
	private int step = GET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_verify_phone);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mKeyCode = getIntent().getIntExtra("keyCode", 0);

		app = (ElneriaApplication) getApplicationContext();
		mVerifyCodeEdt = (EditText) findViewById(R.id.email);
		TextView text = (TextView) findViewById(R.id.tv_yanzheng);
		text.setText(getText());

        String mobileStr = getIntent().getStringExtra("phone");
        if(mobileStr != null && !"".equals(mobileStr)){
            TextView phone = (TextView) findViewById(R.id.tv_phone_number);
            phone.setText(mobileStr);
        }

		btn_registText = (TextView) findViewById(R.id.btn_registText);

		btn_next = (TextView) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		btn_getcode = (TextView) findViewById(R.id.get_verifycode);
		btn_getcode.setOnClickListener(this);

		// The timer starts as soon as the screen opens, which assumes a code was already sent
		// before this screen was shown.
		timtask = new MtimerTask(handler, 1000, true, 1);
		timtask.startTimer();
		setTitle();
		// A "from" extra of 1 relabels the next button. Any successful response sets it back to
		// the next-step text.
		if (getIntent().getIntExtra("from", 0) == 1) {
			btn_next.setText(R.string.finish);
		}

	}

	/**
	 * Builds the hint text and colours only its middle segment. For example, with start length 5,
	 * args length 4 and end length 3, the span covers characters 5 to 9.
	 */
	private Spannable getText() {
		String start = getString(R.string.verify_text_msg_start);
		String args = getString(R.string.verify_text_msg_args);
		String end = getString(R.string.verify_text_msg_end);
		String full = start + args + end;

		Spannable parentSpan = new SpannableString(start + args + end);

		ForegroundColorSpan colorspan = new ForegroundColorSpan(
				getResources().getColor(R.color.blue_account_text));
		parentSpan.setSpan(colorspan, start.length(), full.length()
				- end.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return parentSpan;

	}

	private void setTitle() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		// Binding (FORJD) wins over the "from" value 102. Every other case gets the bind-mobile
		// title.
		if (mKeyCode == FORJD) {
			titleMiddleText.setText(R.string.notice98);
		}else if(getIntent().getIntExtra("from", 0)==102){
			titleMiddleText.setText(R.string.generate_elneria);
		} else {
			titleMiddleText.setText(R.string.bund_mobile);
		}
		titleMiddleText.setTextColor(getResources()
				.getColor(R.color.black_text));

		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.cancel_blue);
		imageLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.titleLeftText:
			// Only the registration flow plays the slide-out animation when closing from the title
			// button.
			if (mKeyCode == From_RegistHasAccountActivity) {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			} else {
				finish();
			}

			break;
		case R.id.btn_next:
			// Ignores rapid repeat taps so the same code is not submitted twice.
			if (!ModUtils.isFastDoubleClick()) {
				verifyCodeCommit();
			}
			break;
		case R.id.get_verifycode:
			reGetVerifyCode();
			break;
		default:
			break;
		}

	}

	private void verifyCodeCommit() {
		String code = mVerifyCodeEdt.getText().toString();
		// toString never returns null here, so this check effectively tests for an empty field,
		// which shows a prompt toast instead.
		if (code != null && !"".equals(code)) {
			if (mKeyCode == From_RegistHasAccountActivity) {
				submitPhoneAndPwd(code);
			} else if (mKeyCode == From_AccountManagerActivity) {
				submitPhone(code);
			}else if (mKeyCode == FORJD) {
				submitPhone(code);
			} else if(mKeyCode==BindingPhoneAct.FRIENDS_FROM){
				submitPhone(code);
			}else if(mKeyCode==100000){		
				long userId = AppUtil.getUserId(this);
				long role_id=AppUtil.getRoleId(this);
				String phone = getIntent().getStringExtra("phone");
				String step="2";
				String pwd=getIntent().getStringExtra("pwd");
				String remoteName = getIntent().getStringExtra("nickName");
				AsyncMessageUtils.upgrade_independent_account(this, userId,role_id, phone, code,step,pwd,remoteName, httpHandler);
				
			}
			dismissKeyboard();
			// Set after the request is issued, so the response handler treats this reply as a
			// submission.
			step = COMMIT;
		} else {
			ElneriaToast.showToast(this, getString(R.string.yanzheng_write));
		}

	}

	private void reGetVerifyCode() {
		// Clears the old code, since a new one is being requested.
		mVerifyCodeEdt.setText("");
		step = GET;
		ElneriaLoading.showLoadingDialog(this);
		// Reads the extra again rather than mKeyCode, but it holds the same value.
		if(getIntent().getIntExtra("keyCode",0)==100000){		
			long userId = AppUtil.getUserId(this);
			long role_id=AppUtil.getRoleId(this);
			String phone = getIntent().getStringExtra("phone");
			String step="1";
			String pwd=getIntent().getStringExtra("pwd");
			String remoteName = getIntent().getStringExtra("nickName");
			AsyncMessageUtils.upgrade_independent_account(this, userId,role_id, phone, "",step,pwd,remoteName, httpHandler);
		}else if (mKeyCode == From_AccountManagerActivity||mKeyCode ==BindingPhoneAct.FRIENDS_FROM) {
			RequestEntity request = new RequestEntity("add_phone_num", "5.1");
			request.addParam("user_id", AppUtil.getUserId(this));
			request.addParam("phone", getIntent().getStringExtra("phone"));
			request.addParam("step", "1");
			request.addParam("code", "");
			HttpUtils.getJson(this, request, httpHandler);
		}else if(mKeyCode == From_RegistHasAccountActivity||mKeyCode== FORJD){//获取验证码
			RequestEntity request = new RequestEntity(
					"thirdparty_register_elneria", "5.1");
			
			request.addParam("user_id", AppUtil.getUserId(this));
			request.addParam("role_id", AppUtil.getRoleId(this));
			request.addParam("phone", getIntent().getStringExtra("phone"));
			request.addParam("step", "1");
			request.addParam("code", "");
			request.addParam("password", getIntent().getStringExtra("pwd"));
			HttpUtils.getJson(this, request, httpHandler);
			
		
		}

	}

	/**
	 * Each timer message lowers the countdown by one and shows the remaining seconds. At zero it
	 * stops the timer and swaps the label for the resend button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			countdown--;
			if (countdown == 0) {
				timtask.stopTimer();
				btn_registText.setVisibility(View.GONE);
				btn_getcode.setVisibility(View.VISIBLE);
			} else {
				btn_registText.setText(getString(R.string.yanzheng_jieshou,
						countdown));
			}
		}
	};

	/**
	 * Hides the keyboard only when the window's soft-input mode is unspecified and some view has
	 * focus.
	 */
	public void dismissKeyboard() {
		if ((getWindow().getAttributes().softInputMode) == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	public void submitPhoneAndPwd(String code) {
		System.out.println("--------updatePhoneAndPwd()-------------------");
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("thirdparty_register_elneria",
				"5.1");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("role_id", AppUtil.getRoleId(this));
		request.addParam("phone", getIntent().getStringExtra("phone"));
		request.addParam("step", "2");
		request.addParam("code", code);
		request.addParam("password", getIntent().getStringExtra("pwd"));

		HttpUtils.getJson(this, request, httpHandler);
	}

	public void submitPhone(String code) {
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("add_phone_num", "5.1");
		request.addParam("user_id", AppUtil.getUserId(this));
		request.addParam("phone", getIntent().getStringExtra("phone"));
		request.addParam("code", code);
		request.addParam("step", "2");
		HttpUtils.getJson(this, request, httpHandler);

	}
	
	/**
	 * Two onFailure overloads handle different failures. A JSON error body is wrapped in
	 * ResponseEntity to show its message, while a plain-text error is shown as is.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(VerifyPhoneActivity.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(VerifyPhoneActivity.this, re.getMessage());
		};

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(VerifyPhoneActivity.this);
			ElneriaToast.showToast(VerifyPhoneActivity.this, content);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			ElneriaLoading.dismissDialog(VerifyPhoneActivity.this);
			// Resets the label set in onCreate for the "from" value 1.
			btn_next.setText(R.string.regist_nextstep);
			
			if(method.equals("thirdparty_register_elneria")){
				if (step == COMMIT) {
					String phone_no = getIntent().getStringExtra("phone");
					System.out.println(" phone_no =" + phone_no);
					UserEntity user = app.getCurrentUser();
					// Registration completes by storing the phone and marking the user as having a
					// password. The screen closes only if the database update returns a positive
					// id.
					user.setPhone_no(phone_no);
					user.setHas_password(1);
					long id = OperationDB_User.updateUserDB(
							VerifyPhoneActivity.this, user);
					if (id > 0) {
						finish();
					}
				} else {
					// A code-request response re-shows the countdown label, hides the resend
					// button and restarts the timer from 60.
					btn_next.setVisibility(View.VISIBLE);
					btn_registText.setVisibility(View.VISIBLE);
					btn_getcode.setVisibility(View.GONE);
					countdown = 60;
					timtask.startTimer();
				}
			}else if(method.equals("add_phone_num")){
				if (step == COMMIT) {
					String phone_no = getIntent().getStringExtra("phone");
					app.getCurrentUser().setPhone_no(phone_no);
					long id = OperationDB_User.updateUserDB(VerifyPhoneActivity.this, app.getCurrentUser());
					Log.d("http", "   id   =" + id);
					if (id > 0) {
						// After a successful bind, the friends flow opens the address-book screen
						// and the binding flow opens the success screen. Both then finish.
						if (mKeyCode == BindingPhoneAct.FRIENDS_FROM) {
							app.getCurrentUser().setPhone_no(
									getIntent().getStringExtra("phone"));
							Intent i = new Intent(VerifyPhoneActivity.this,
									MailListTwoAct.class);
							i.putExtra(
									"titelNmae",
									getString(R.string.firend_tongxunlu));
							startActivity(i);
							
						}else if(mKeyCode==FORJD){//绑定手机
							Intent intent = new Intent(VerifyPhoneActivity.this, BindingSuccessAct.class);
							intent.putExtra("name", phone_no);
							intent.putExtra("key", 1);
							intent.putExtra("type", 22);
							intent.putExtra("position", getIntent().getIntExtra("position", 0));
							// Position comes from this screen's own extras. The child position is
							// fixed at -1.
							intent.putExtra("positionChild", -1);
							startActivity(intent);
						}
						finish();
						
					}

				} else {
					btn_next.setVisibility(View.VISIBLE);
					btn_registText.setVisibility(View.VISIBLE);
					btn_getcode.setVisibility(View.GONE);
					countdown = 60;
					timtask.startTimer();
				}
				
			}else if("upgrade_independent_account".equals(method)){
				if (step == COMMIT) {
				
					// If reading user_id or updating the role throws, the error is ignored. The
					// role is still saved with whatever fields were set before the failure.
					try {
						app.getCurrentRole().setRemote_user_id(re.getResp().getLong("user_id"));
						app.getCurrentRole().setPhone_no(getIntent().getStringExtra("phone"));
						// For the upgrade flow, the role's previous name becomes its remark name
						// and the entered nickname becomes its new name.
						if(mKeyCode == 100000){
							String remoteName = app.getCurrentRole().getName();
							app.getCurrentRole().setRemark_name(remoteName);
							app.getCurrentRole().setName(getIntent().getStringExtra("nickName"));
						}
					} catch (Exception e) {
					}
					
				
					long id = OperationDB_Role.updateRoleDB(VerifyPhoneActivity.this, app.getCurrentRole());
					Log.d("http", "   id   =" + id);
					// The broadcast carries the role id so other screens can refresh the role. A
					// "from" value of 102 also opens the account-created screen.
					if (id > 0) {
						Intent i = new Intent();
						i.putExtra("CURRENT_ROLE_ID", app.getCurrentRole().getRole_id());
						i.setAction("com.elneria.setting.updateRoleMessage");
						sendBroadcast(i);
						
						if(getIntent().getIntExtra("from", 0)==102){
							String mobileStr = getIntent().getStringExtra("phone");
							Intent activityIntent = new Intent(VerifyPhoneActivity.this,AccountGenerateSuccessActivity.class);
							activityIntent.putExtra("phoneNo", mobileStr);
							startActivity(activityIntent);
						}
						finish();
					}
					
					
				} else {
					btn_next.setVisibility(View.VISIBLE);
					btn_registText.setVisibility(View.VISIBLE);
					btn_getcode.setVisibility(View.GONE);
					countdown = 60;
					timtask.startTimer();
				}
				
			}
			// Repeats the earlier dismissal, so the dialog is closed on every branch.
			ElneriaLoading.dismissDialog(VerifyPhoneActivity.this);
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes with the slide animation, then still passes the event to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued messages keeps the handler from updating views
		// after the activity is destroyed.
		timtask.stopTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}



}
