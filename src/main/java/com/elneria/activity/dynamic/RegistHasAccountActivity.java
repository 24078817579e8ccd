/*
 * Registration screen for a user who already has an account: it checks a phone number, a password
 * typed twice and a nickname, then turns the account into a phone-backed one. The confirm button
 * first asks the server for a captcha URL. If that reply has a non-empty URL and code 0, a web
 * captcha page is opened for result; otherwise registerPhone runs at once. The captcha page
 * returns a ticket, which is stored in the shared ticket field and sent with the registration
 * request. Every request reports to one JsonHttpResponseHandler, which branches on the method name
 * in the reply. A successful upgrade opens VerifyPhoneActivity, and this screen finishes when that
 * activity returns RESULT.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.VerifyPhoneActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistHasAccountActivity extends ElneriaActivity implements View.OnClickListener, ThirdPartLogin.thirdPartLoginListener {

	private TextView titleImageLeft;
	private TextView titleImageRight;
	/**
	 * REQUEST is the request code used for VerifyPhoneActivity; RESULT is the result code from it
	 * that makes onActivityResult close this screen.
	 */
	public static final int REQUEST = 0;
	public static final int RESULT = 1;
	private Button confirmButton;
	private EditText et_phone_email;
	private EditText et_pwd;
	private EditText et_pwdAgain;
	private EditText mNickName;
	private ElneriaApplication app;
	private TextView middleTextView;
	/**
	 * The third-party ids and tokens below are filled in by thirdPartLoginSuccess, according to
	 * the login type it reports.
	 */
	private String uid = "";
	private String token = "";
	private String sinaID = "";
	private String qqID = "";
	private String weixinID = "";
	private String DESCRIPTOR = "com.umeng.share";
	private ThirdPartLogin thirdPart;
	private String sina_token = "";
	private String weixin_token = "";
	private String qq_token = "";
	/**
	 * position and timeLineId come from the launching intent and are only passed on to
	 * VerifyPhoneActivity.
	 */
	private int position;
	/**
	 * Captcha ticket. It stays empty until the captcha page returns RESULT_OK, and registerPhone
	 * sends whatever value it holds.
	 */
	private String ticket = "";
	private long timeLineId;
	public static String TYPE = "type";
	
	/**
	 * Strips every "@" from the nickname as it is typed, so "ab@c" becomes "abc" with the cursor
	 * at the end. The setText call fires this watcher again, but the second pass finds no "@" and
	 * stops.
	 */
	private TextWatcher nickNameWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
			if (s.length() > 0 && s.toString().contains("@")) {
				mNickName.setText(s.toString().replace("@", ""));
				mNickName.setSelection(mNickName.getText().toString().length());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppUtil.getApp(this);
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setthirdPartLoginListener(this);
		setContentView(R.layout.win_register_has_account);
		if (getIntent() != null) {
			// When the extras are missing, the defaults are 0 for timeLineId and -1 for position.
			timeLineId = getIntent().getLongExtra("timeLineId", 0);
			position = getIntent().getIntExtra("position", -1);
		}
		// setTitle and initViews look up views, so both must run after setContentView.
		setTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		et_phone_email = (EditText) findViewById(R.id.input_account);
		et_pwd = (EditText) findViewById(R.id.input_pwd);
		et_pwdAgain = (EditText) findViewById(R.id.input_pwd_again);
		mNickName = (EditText) findViewById(R.id.input_nickname);
		mNickName.addTextChangedListener(nickNameWatcher);
		// Prefills the nickname from the "name" extra; the watcher strips any "@" in it too.
		if (getIntent() != null && getIntent().getStringExtra("name") != null) {
			mNickName.setText(getIntent().getStringExtra("name"));
		}
	}

	@Override
	protected void setTitle() {
		middleTextView = (TextView) findViewById(R.id.title_middle);
		middleTextView.setText(getString(R.string.register_title));
		ModUtils.setTypeface(RegistHasAccountActivity.this, middleTextView, "medium.otf");
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
		titleImageLeft.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.confirm_button:
			if (!ModUtils.isFastDoubleClick(1000)) {
				getJsUrl();
			}
			break;
		case R.id.bangding:
			boundPhone();
			break;
		}
	}
	
	/**
	 * Checks, in order, the network, a non-empty phone that passes isNumeric11, a password that
	 * passes isPassword, and a matching confirmation. The first failure shows a toast and returns.
	 * Only then is the captcha URL requested; the reply is handled in the handler's
	 * "captcha/getTencentUrlForSms" branch.
	 */
	private void getJsUrl(){
		
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}
		String phone = et_phone_email.getText().toString().trim();
		boolean isphone = ModUtils.isNumeric11(phone);
		if (phone == null || "".equals(phone)) {
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		} else {
			if (!isphone) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
				return;
			}
		}
		String pwd = et_pwd.getText().toString().trim();
		if (pwd == null || "".equals(pwd)) {
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		} else {
			if (!ModUtils.isPassword(pwd)) {
				ElneriaToast.showToast(this, R.string.pwd_style_err);
				return;
			}
		}
		// Both passwords are compared after trimming, so "abc " and "abc" count as equal.
		String pwd2 = et_pwdAgain.getText().toString().trim();
		if (pwd2 == null || "".equals(pwd2)) {
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {
			if (!pwd2.equals(pwd)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}
		RequestEntity entity = new RequestEntity("captcha/getTencentUrlForSms", "2.0");
		entity.addParam("phone", phone);
		HttpUtils.getJavaJson(this, entity, registHasAccountHandler);
		
	}

	/**
	 * Runs the same checks as getJsUrl but tests the phone with isMobileNO. It then sends
	 * addPhoneNum with step "1", an empty code and no ticket.
	 */
	private void boundPhone() {
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}
		String phone = et_phone_email.getText().toString().trim();
		boolean isphone = ModUtils.isMobileNO(phone);
		if (phone == null || "".equals(phone)) {
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		} else {
			if (!isphone) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
				return;
			}
		}
		String pwd = et_pwd.getText().toString().trim();
		if (pwd == null || "".equals(pwd)) {
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		} else {
			if (!ModUtils.isPassword(pwd)) {
				ElneriaToast.showToast(this, R.string.pwd_style_err);
				return;
			}
		}
		String pwd2 = et_pwdAgain.getText().toString().trim();
		if (pwd2 == null || "".equals(pwd2)) {
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {
			if (!pwd2.equals(pwd)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}
		// The loading indicator shown here is dismissed by the handler on success and on both
		// kinds of failure.
		showLoading();
		RequestEntity entity = new RequestEntity("thirdparty_register_elneria", "5.1");
		entity.setMethodJava("account/addPhoneNum");
		entity.addParam("user_id", AppUtil.getUserId(this));
		entity.addParam("role_id", AppUtil.getRoleId(this));
		entity.addParam("phone", phone);
		entity.addParam("step", "1");
		entity.addParam("code", "");
		entity.addParam("password", pwd);
		HttpUtils.getJson(this, entity, registHasAccountHandler);
	}

	/**
	 * Reached from gotoVerifyActivity when no captcha is needed, or from onActivityResult once a
	 * captcha ticket is back. It checks every field again before sending anything.
	 */
	private void registerPhone() {
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.no_internet));
			return;
		}
		String phone = et_phone_email.getText().toString().trim();
		boolean isphone = ModUtils.isMobileNO(phone);
		if (phone == null || "".equals(phone)) {
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		} else {
			if (!isphone) {
				ElneriaToast.showToast(this, getString(R.string.phone_err));
				return;
			}
		}
		String pwd = et_pwd.getText().toString().trim();
		if (pwd == null || "".equals(pwd)) {
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		} else {
			if (!ModUtils.isPassword(pwd)) {
				ElneriaToast.showToast(this, R.string.pwd_style_err);
				return;
			}
		}
		String pwd2 = et_pwdAgain.getText().toString().trim();
		if (pwd2 == null || "".equals(pwd2)) {
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		} else {
			if (!pwd2.equals(pwd)) {
				ElneriaToast.showToast(this, R.string.input_pwd_diff);
				return;
			}
		}

		// keyCode 100000 selects the account-upgrade request. In that case, if the nickname field
		// is not visible, nothing is sent and no toast is shown.
		if (getIntent().getIntExtra("keyCode", 0) == 100000) {
			if (mNickName.getVisibility() == View.VISIBLE) {
				String nickName = mNickName.getText().toString().trim();
				if (nickName == null || "".equals(nickName)) {
					ElneriaToast.showToast(this, R.string.input_nickname);
					return;
				} else {
					// The nickname must reach a length of at least 4 as measured by
					// ModUtils.getLength, and it must then pass isNickName.
					if (ModUtils.getLength(nickName) < 4) {
						ElneriaToast.showToast(this, R.string.nick_name_short);
						return;
					}
					if (!ModUtils.isNickName(nickName)) {
						ElneriaToast.showToast(this, R.string.nickname_err);
						return;
					}
				}

				long user_id = AppUtil.getUserId(this);
				long role_id = AppUtil.getRoleId(this);
				showLoading();
				// The upgrade request carries an empty code, step "1" and the current ticket. Its
				// reply returns as method "upgrade_independent_account".
				AsyncMessageUtils.upgrade_independent_account(this, user_id, role_id, phone, "", "1", pwd, nickName,
						ticket, registHasAccountHandler);
			}
		} else {
			// This path posts the same addPhoneNum request as boundPhone, with the captcha ticket
			// added.
			showLoading();
			RequestEntity entity = new RequestEntity("thirdparty_register_elneria", "5.1");
			entity.setMethodJava("account/addPhoneNum");
			entity.addParam("user_id", AppUtil.getUserId(this));
			entity.addParam("role_id", AppUtil.getRoleId(this));
			entity.addParam("phone", phone);
			entity.addParam("step", "1");
			entity.addParam("code", "");
			entity.addParam("password", pwd);
			entity.addParam("ticket", ticket);
			HttpUtils.getJson(this, entity, registHasAccountHandler);
		}
	}

	/**
	 * One handler is shared by every request on this screen. onSuccess reads the method name from
	 * the reply, and a reply that matches neither branch only dismisses the loading indicator.
	 */
	private JsonHttpResponseHandler registHasAccountHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity entity = new ResponseEntity(response);
			ElneriaLog.i("http","成功了:" + entity.toString());
			String methodCallback = entity.getMethod();
			dissMissLoading();
			if("upgrade_independent_account".equals(methodCallback)){
				// Runs on the pic thread pool at priority 2. The hasWifi database check and the
				// tips fetch of type 8 stay off the main thread.
				PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
					@Override
					public Object doSth() {
						if(OperationDB_Latin_record.hasWifi(RegistHasAccountActivity.this, AppUtil.getApp(RegistHasAccountActivity.this).getUser_id()))
							DynTipUtils.getInstance().getTips(RegistHasAccountActivity.this, 8);
						return null;
					}
				});
				// 跳转到 验证 界面
				Intent i = new Intent(RegistHasAccountActivity.this, VerifyPhoneActivity.class);
				// keyCode 100000 plus the phone, password, nickname and ticket let
				// VerifyPhoneActivity finish the upgrade.
				i.putExtra("keyCode", 100000);
				i.putExtra("phone", et_phone_email.getText().toString());
				i.putExtra("pwd", et_pwd.getText().toString());
				i.putExtra("nickName", mNickName.getText().toString().trim());
				i.putExtra("imagID", getIntent().getIntExtra("imagID", 0));
				i.putExtra("timeLineId", timeLineId);
				i.putExtra("position", position);
				i.putExtra("ticket", ticket);
				// from=102 is passed on only when this screen itself was opened with it.
				if (getIntent().getIntExtra("from", 0) == 102) {
					i.putExtra("from", 102);
				}
				startActivityForResult(i, REQUEST);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if("captcha/getTencentUrlForSms".equals(methodCallback)){
				try {
					// gotoVerifyActivity runs only when the reply holds both "url" and "code". It
					// opens the captcha page for url non-empty and code 0, and otherwise calls
					// registerPhone.
					if(!entity.getResp().isNull("url") && !entity.getResp().isNull("code")){
						gotoVerifyActivity(entity.getResp().getString("url"),Integer.parseInt(entity.getResp().getString("code")));
					}
					// When a captcha is required (non-empty url, code 0), the captcha event is
					// reported with "reason", or with 0 when that key is absent. A missing "url"
					// or "code" key throws JSONException here, and that is only printed.
					if(!TextUtils.isEmpty(entity.getResp().getString("url")) && Integer.parseInt(entity.getResp().getString("code")) == 0){
						SuperPropertiesUtils.triggerGraphValidateCode(entity.getResp().has("reason") ? entity.getResp().getInt("reason") : 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			dissMissLoading();
			ElneriaToast.showToast(RegistHasAccountActivity.this, content);
		}

		@Override
		public void onFailure(Throwable error, JSONObject response) {
			ElneriaLog.i("http","失败了:" + response);
			dissMissLoading();
			ResponseEntity entity = new ResponseEntity(response);
			ElneriaToast.showToast(RegistHasAccountActivity.this, entity.getMessage());
		}
	};

	/**
	 * For message 3, a non-empty string in obj is saved as the QQ name under the current user's
	 * id. Other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (!"".equals((String) msg.obj))
					SharedPreferenceUtils
							.saveThirdPartqqName(
									RegistHasAccountActivity.this,
									app.getCurrentUser().getUser_id() + "",
									"" + (String) msg.obj);
				break;
			}
		}
	};

	/**
	 * Maps a third-party type code to its display name: 2, 3, 8, 5, 6 and 7. Any other code
	 * returns null.
	 */
	private String getThirdName(int type) {
		String name = null;
		switch (type) {
		case 2:
			name = getString(R.string.setting_xinlang);
			break;
		case 3:
			name = getString(R.string.setting_qq);
			break;
		case 8:
			name = getString(R.string.setting_weixin);
			break;
		case 5:
			name = getString(R.string.setting_baiduyun);
			break;
		case 6:
			name = getString(R.string.setting_leyu);
			break;
		case 7:
			name = getString(R.string.setting_jingdong);
			break;
		}
		return name;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void setWeiXinUnionid(String unionId) {
	}

	@Override
	public void thirdPartLoginSuccess(String user_id, String access_token,
			Object main_user_type) {
		// main_user_type must be an Integer, or the cast fails. Types 3, 8 and 2 store the id and
		// token, while any other type stores nothing but still sends the binding request.
		switch ((Integer)main_user_type) {
		case 3:
			qqID = user_id;
			qq_token = access_token;
			break;
		case 8:
			weixinID = user_id;
			weixin_token = access_token;
			break;
		case 2:
			sinaID = user_id;
			sina_token = access_token;
			break;
		}
		showLoading();
		RequestEntity entity = new RequestEntity("thirdparty_user_binding",
				"1.0");
		entity.setMethodJava("account/thirdPartyBinding");
		entity.addParam("thirdparty_uid",user_id);
		// The type object is sent unchanged as the "type" parameter.
		entity.addParam("type",main_user_type);
		entity.addParam("user_id",AppUtil.getUserId(RegistHasAccountActivity.this));
		entity.addParam("access_token", access_token);
		HttpUtils.getJson(RegistHasAccountActivity.this, entity,registHasAccountHandler);
	}
	
	@Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        //处理注册页面传递过来的 请求码和结果码 
        if(requestCode == REQUEST && resultCode == RESULT){ 
           finish();
        }
		// 图形验证码页面返回
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String randstr = data.getStringExtra("randstr");
				ticket = data.getStringExtra("ticket");
				if (!TextUtils.isEmpty(randstr) && !TextUtils.isEmpty(ticket)) {
					registerPhone();
				}
			}

        } 
    }

	/**
	 * Chooses between the captcha page, for a non-empty url and code 0, and direct registration.
	 * In the direct case registerPhone sends the ticket field as it stands, which is empty unless
	 * an earlier captcha round set it.
	 */
	private void gotoVerifyActivity(String url, int code) {
		if (!TextUtils.isEmpty(url) && code == 0) {
			Intent intent = new Intent(RegistHasAccountActivity.this, LoginWebCodeActivity.class);
			intent.putExtra("jsurl", url);
			startActivityForResult(intent, 1);
		} else {
			registerPhone();
		}
	}
}
