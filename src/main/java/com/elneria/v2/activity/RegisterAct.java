/*
 * Runs the phone-number sign-up screen and the third-party login path that shares it. Phone
 * sign-up checks the inputs and sends a user_register request. On any reply other than the number
 * check, it hands the phone and password to RegistYanZhengAct. Third-party login starts at the
 * ThirdPartLogin callback and sends a thirdparty_login request. Accounts with a role then download
 * roles and sync data before moving to the main or device screens; accounts without one fetch the
 * platform profile and open WriteInformationAct. A loading dialog guarded by a 50-second timeout
 * message spans the network steps, and a received finished broadcast closes this screen after
 * re-sending another action.
 */
package com.elneria.v2.activity;

import com.elneria.login.RegistYanZhengAct;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncDataService;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ThirdPartLogin listener: thirdPartLoginSuccess is where the server-side login
 * begins.
 */
public class RegisterAct extends ElneriaActivity implements ThirdPartLogin.thirdPartLoginListener {

	/**
	 * True while the third-party button row is hidden. Each accepted thirtText tap flips it as
	 * bootomBt is shown or hidden, so the first tap shows the row.
	 */
	private boolean isOpen = true;
	/**
	 * Profile name and avatar URL filled by getUserInfor and read by goInputMessage. They stay
	 * null when no profile was fetched.
	 */
	private String screen_name = null;
	private String profile_image_url = null;
	/**
	 * Login type from the last successful third-party callback, -1 before any. Types 2, 3 and 8
	 * select which SHARE_MEDIA profile getUserInfor fetches.
	 */
	private int thirdPartType = -1;

	/**
	 * Request code for the RegistYanZhengAct launch that follows a successful phone sign-up.
	 */
	public static int Register_requestCode = 2;

	private ImageView main_bg;
	private ThirdPartLogin thirdPart;
	/**
	 * User and role ids taken from the thirdparty_login reply. The download_role step writes them
	 * to the user-Info preferences, and getRecommendDevice sends the user id.
	 */
	private long ddddUser_id = 0;
	private long ddddRole_id = 0;
	private UserEntity mUser = null;
	/**
	 * Created on the first iv_sina click with a SinaSsoHandler and reused afterwards;
	 * onActivityResult forwards SSO results through it.
	 */
	UMSocialService mController = null;
	/**
	 * Set only when the Wi-Fi device lookup starts. After that, a plain-text failure routes the
	 * user to manual device selection.
	 */
	private boolean isHandlerDeviceRecommend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_register);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISHED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mReceiver, filter);
        main_bg=(ImageView)findViewById(R.id.main_bg) ;
        // Maps the imagID extra (0 if absent) to a background resource. Only a positive id is
        // decoded, and that bitmap is recycled in onDestroy.
        int resId=BodyCompositionSectionGlobal.getMainBg(getIntent().getIntExtra("imagID", 0));
        if (resId>0) {
        	 main_bg.setImageBitmap(BmpUtil.decodeSafeBitMap(this, resId));	
		}
		thirdPart = new ThirdPartLogin(this);
		thirdPart.setthirdPartLoginListener(this);
		if (getIntent() != null) {
			// The account read here prefills the phone field in invit, which therefore has to run
			// after this assignment.
			account = getIntent().getStringExtra("account");
		}

		invit();

		AppUtil.getApp(this).addActivity(this);
	}

	private CheckBox isSportPeople = null;
	private LinearLayout bootomBt;
	private TextView thirtText;

	/**
	 * 初始化界面
	 */
	public void invit() {
		isSportPeople = (CheckBox) findViewById(R.id.isSportPeople);
		// The agreement box starts ticked; registerPhone refuses to send anything while it is
		// unticked.
		isSportPeople.setChecked(true);
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.register);
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.canel);
		et_phone_email = (EditText) findViewById(R.id.et_phone_email);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwdAgain = (EditText) findViewById(R.id.et_pwdAgain);
		// All three fields share one listener, but only et_pwd reacts to focus changes.
		et_phone_email.setOnFocusChangeListener(onFocusChangeListener);
		et_pwd.setOnFocusChangeListener(onFocusChangeListener);
		et_pwdAgain.setOnFocusChangeListener(onFocusChangeListener);

		bootomBt = (LinearLayout) findViewById(R.id.bootomBt);
		thirtText = (TextView) findViewById(R.id.thirtText);
		et_phone_email.setText(account);
	}

	private void layoutChange(boolean isUp) {
		if (isUp) {
			float offset = getResources().getDimension(
					R.dimen.login_register_marging_top)
					+ getResources().getDimension(
							R.dimen.login_register_icon_marging_top);
			ObjectAnimator animation = ObjectAnimator.ofFloat(
					findViewById(R.id.contentLayout), View.TRANSLATION_Y,
					0.0f, -findViewById(R.id.icon).getHeight() - offset);
			ArrayList<Animator> animations = new ArrayList<Animator>();
			animations.add(animation);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animations);
			set.start();
		} else {
			float offset = getResources().getDimension(
					R.dimen.login_register_marging_top)
					+ getResources().getDimension(
							R.dimen.login_register_icon_marging_top);
			ObjectAnimator animation = ObjectAnimator.ofFloat(
					findViewById(R.id.contentLayout), View.TRANSLATION_Y,
					-findViewById(R.id.icon).getHeight() - offset, 0.0f);
			ArrayList<Animator> animations = new ArrayList<Animator>();
			animations.add(animation);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animations);
			set.start();
		}
	}

	private EditText et_phone_email; // 手机号或者邮箱输入框
	private EditText et_pwd; // 密码输入框
	private EditText et_pwdAgain; // 密码再次输入框
	private String account;
	/**
	 * Action this screen listens for, distinct from the com.elneria.v2.action_finished action it
	 * sends out.
	 */
	public static final String ACTION_FINISHED = "com.elneria.v2.register_finished";

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A finished broadcast closes this screen. Before finishing, it re-sends
			// com.elneria.v2.action_finished so receivers of that action get the signal too.
			ElneriaLog.i("qianmo2", "  RegisterAct-----    BroadcastReceiver");
			sendBroadcast(new Intent("com.elneria.v2.action_finished"));
			finish();
		}
	};

	// 输入合法手机号后向服务器校验该号码
	private TextWatcher verifyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = s.toString();
			if (ModUtils.isMobileNO(phone)) {
				RequestEntity request = new RequestEntity("verify_the_mobile_phone_number", "5.1");
				request.addParam("phone_no", phone);
				HttpUtils.getJson(RegisterAct.this, request, httpHandlerPhone);
			}
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			// hasFocus is not checked, so both gaining and losing focus call showPasswordAgain.
			// That is harmless because it only acts while the confirm field is GONE.
			case R.id.et_pwd:
				showPasswordAgain();
				et_pwd.setHint("6-25数字和字母的混合");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// The drawable is the bitmap decoded in onCreate; recycling it releases its pixel memory
		// once the activity is torn down.
		if (main_bg != null&&main_bg.getDrawable()!=null&&((BitmapDrawable)main_bg.getDrawable()).getBitmap()!=null) {
			((BitmapDrawable)main_bg.getDrawable()).getBitmap().recycle();		
		}
	}

	private void showPasswordAgain() {
		// Acts only the first time; once the field is VISIBLE, later calls do nothing. The confirm
		// field, register button and bottom layout start one field height plus margin higher and
		// slide to 0 together over 500 ms. For example, a 120 px field with a 16 px margin
		// animates from -136 to 0 while the confirm field fades in.
		if (et_pwdAgain.getVisibility() == View.GONE) {
			et_pwdAgain.setVisibility(View.VISIBLE);
			float offset = getResources().getDimension(
					R.dimen.login_registerbt_marging);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
					View.TRANSLATION_Y, -et_pwd.getHeight() - offset, 0f);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
					View.ALPHA, 0, 1);
			ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(
					et_pwdAgain, pvhY, alpha);
			ArrayList<Animator> animations = new ArrayList<Animator>();
			animations.add(animation);
			animation = ObjectAnimator.ofFloat(
					findViewById(R.id.btn_register), View.TRANSLATION_Y,
					-et_pwd.getHeight() - offset, 0f);
			animations.add(animation);
			animation = ObjectAnimator.ofFloat(
					findViewById(R.id.bottomLayout), View.TRANSLATION_Y,
					-et_pwd.getHeight() - offset, 0f);
			animations.add(animation);

			AnimatorSet set = new AnimatorSet();
			set.setDuration(500);
			set.playTogether(animations);
			set.start();
		}

	}

	private Intent intent;

	public void onClick(View v) {
		// 第三方登录和邮箱注册需要网络
		if (v.getId() == R.id.iv_sina || v.getId() == R.id.iv_kongjian
				|| v.getId() == R.id.iv_weixin || v.getId() == R.id.iv_email) {
			if (!HttpUtils.isNetworkConnected(this)) {
				ElneriaToast.showToast(this, "网络不可用");
				return;
			}
		}
		switch (v.getId()) {
		case R.id.titleLeftText:
			// Hands the typed account back as the result, using
			// LoginOrRegisterAct.register_requestCode as the result code.
			Intent intent = new Intent();
			intent.putExtra("account", et_phone_email.getText().toString()
					.toString().trim());
			setResult(LoginOrRegisterAct.register_requestCode, intent);
			finish();
			break;
		case R.id.et_pwd:
			showPasswordAgain();
			break;
		case R.id.layout:
			closeSoftInput();
			break;
		case R.id.btn_register:
			registerPhone();
			break;
		case R.id.bootomText:
			Intent i = new Intent(this,ElneriaAgreementAct.class);
			startActivity(i);
			break;
		case R.id.thirtText:
			// isFastDoubleClick drops rapid repeat taps before the panel toggles, just as it
			// guards each login and email button below.
			if (!ModUtils.isFastDoubleClick()) {
				if (isOpen) {
					AnimationUtils.showAnima(bootomBt, 300);
					thirtText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							R.drawable.login_thirt_up);
					bootomBt.setVisibility(View.VISIBLE);
					isOpen = false;
				} else {
					thirtText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							R.drawable.login_thirt_down);
					 AnimationUtils.dismissAnima(bootomBt, 300);
					bootomBt.setVisibility(View.GONE);
					isOpen = true;
				}
			}
			break;
		case R.id.iv_weixin:
			if (!ModUtils.isFastDoubleClick()) {
				thirdPart.weixinLogin(this);
			}
			break;
		case R.id.iv_kongjian:
			if (!ModUtils.isFastDoubleClick()) {
				thirdPart.startQQZone(this);
			}
			break;
		case R.id.iv_sina:
			if (!ModUtils.isFastDoubleClick()) {
				if (mController == null) {
					mController = UMServiceFactory
							.getUMSocialService(ThirdPartLogin.DESCRIPTOR);
					mController.getConfig().setSsoHandler(
							new SinaSsoHandler());
				}
				thirdPart.sina(this, mController);
			}
			break;
		case R.id.iv_email:
			if (!ModUtils.isFastDoubleClick()) {
				Intent emailIntent = new Intent();
				emailIntent.setClass(this, EmailRegisterAct.class);
				startActivity(emailIntent);
				overridePendingTransition(R.anim.dialog_enter,
						R.anim.activity_up);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按Back键关闭
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Produces the same result as the title cancel button, then returns false after
			// finishing instead of passing the key on.
			Intent intent = new Intent();
			intent.putExtra("account", et_phone_email.getText().toString()
					.toString().trim());
			setResult(LoginOrRegisterAct.register_requestCode, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 隐藏系统软键盘
	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 注册
	private void registerPhone() {
		// Checks run in a fixed order and stop at the first failure, each with its own toast. The
		// order is: agreement box, network, empty phone, phone format, empty password, password
		// format, empty confirmation, mismatch.
		if (!isSportPeople.isChecked()) {
			ElneriaToast.showToast(this, R.string.help_tixing);
			return;
		}else if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String phone = et_phone_email.getText().toString().trim();
		if (phone == null || "".equals(phone)) {
			ElneriaToast.showToast(this, R.string.input_phone);
			return;
		}
		boolean phoneYes = ModUtils.isMobileNO(phone);
		if (!phoneYes) {
			ElneriaToast.showToast(this, R.string.phone_err);
			return;
		}
		String password = et_pwd.getText().toString().trim();
		if (password == null || "".equals(password)) {
			ElneriaToast.showToast(this, R.string.input_pwd);
			return;
		}
		boolean passwordYes = ModUtils.isPassword(password);
		if (!passwordYes) {
			ElneriaToast.showToast(this, R.string.pwd_style_err);
			return;
		}
		String pwdAgain = et_pwdAgain.getText().toString().trim();
		if (pwdAgain == null || "".equals(pwdAgain)) {
			ElneriaToast.showToast(this, R.string.input_pwd_2);
			return;
		}
		if(pwdAgain != null && !pwdAgain.equals(password)){
			ElneriaToast.showToast(this, R.string.input_pwd_diff);
			return;
		}
		// On this path, only httpHandlerPhone dismisses the dialog again.
		ElneriaLoading.showLoadingDialog(this);
		RequestEntity request = new RequestEntity("user_register", "5.1");
		request.addParam("password", password);
		request.addParam("phone", phone);
		// This first registration step sends an empty code and step 1. The verification screen
		// opened on success receives the phone and password.
		request.addParam("code", "");
		request.addParam("step", "1");
		request.addParam("app_version", PhoneUitl.getApkVersion(this));
		request.addParam("phone_type", PhoneUitl.phoneType());
		request.addParam("phone_system", PhoneUitl.phoneSystem());
		request.addParam("app_channel", PhoneUitl.appChannel(this));

		HttpUtils.getJson(RegisterAct.this, request, httpHandlerPhone);
	}

	private JsonHttpResponseHandler httpHandlerPhone = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			String method = re.getMethod();
			// Replies whose method is the number check are only logged. Any other method is
			// treated as registration success: the dialog closes and RegistYanZhengAct opens.
			if (!"verify_the_mobile_phone_number".equals(method)) {
				ElneriaLoading.dismissDialog(RegisterAct.this);
				intent = new Intent(RegisterAct.this, RegistYanZhengAct.class);
				intent.putExtra("keyCode", 1);
				intent.putExtra("phone", et_phone_email.getText().toString().trim());
				intent.putExtra("pwd", et_pwd.getText().toString().trim());
				// Passes along the same imagID extra this screen received, or 0 if there was none.
				intent.putExtra("imagID", getIntent().getIntExtra("imagID", 0));
				RegisterAct.this.startActivityForResult(intent,	Register_requestCode);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
			ElneriaLog.i("http", "成功了:" + re.toString());
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(RegisterAct.this);
			// The error JSON is wrapped just like a success reply so that its server message can
			// be shown.
			ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaToast.showToast(RegisterAct.this, re.getMessage());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(RegisterAct.this);
			ElneriaToast.showToast(RegisterAct.this, content);
		}
	};

	private void handle() {
		String networkType=getNetworkType();
		// getNetworkType returns the active network's type name or an empty string, so having no
		// network also takes the manual branch.
		if(TextUtils.equals("WIFI", networkType)){
			isHandlerDeviceRecommend = true;
			getRecommendDevice();
		}else{
			// Broadcasts the finished action before leaving, then opens manual device discovery
			// and closes this screen.
			sendBroadcast(new Intent("com.elneria.v2.action_finished"));
			Intent  i = new Intent(RegisterAct.this,HandDiscernDeviceAct.class);
			startActivity(i);
			RegisterAct.this.finish();
	  }
   }
	
	private void getRecommendDevice(){
		RequestEntity request = new RequestEntity(
				HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, "5.2");
		// ddddUser_id was set by the thirdparty_login reply before this request can run.
		request.addParam("user_id", ddddUser_id);
		request.addParam("recommend_device_model", 8);
		ElneriaLog.i("WriteInfo", "wifi mac = " + getWifiMac());
		// getWifiMac supplies the BSSID of the connected access point, or an empty string when
		// there is no connection info.
		request.addParam("router_mac", getWifiMac());
		HttpUtils.getJson(this, request, httpHandler);
	}
	/**
	 * 获取网络环境
	 */
	private String getNetworkType() {
		String result = "";
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Only an available network yields a name; otherwise the empty result sends handle down
		// its non-Wi-Fi path.
		if (networkInfo != null && networkInfo.isAvailable()) {
			result = networkInfo.getTypeName();
		}
		return result;
	}

	private String getWifiMac() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo != null ? wifiInfo.getBSSID() : "";
	}

	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// Dispatches on the reply's method: the thirdparty_login, download_role and
			// recommended-device replies all come back through this one handler.
			if (method.equals("thirdparty_login")) {
				try {
					// The parsed user id is kept in ddddUser_id for the later download_role and
					// device steps.
					mUser = LoginAct.parseUser(RegisterAct.this, re);
					final long user_id = mUser.getUser_id();
					ddddUser_id = user_id;
					AppUtil.getApp(RegisterAct.this).setUser(null);
					// A positive role id means the account already has a role. Its roles are then
					// loaded with this same handler as callback, so the download_role branch below
					// continues the flow. Otherwise the user row is upserted and the profile step
					// begins.
					if (mUser.getRole_id() > 0) {
						ddddRole_id = mUser.getRole_id();
						AppUtil.getApp(RegisterAct.this).setCurrentRole(null);
						AsyncMessageUtils.loadRoleAndRoleInfosFromServer(RegisterAct.this, user_id, this);
					} else {

						// Inserts or updates depending on whether a row already exists for this
						// user id.
						UserEntity user = OperationDB_User.selectUserByUserIdDB(RegisterAct.this, user_id);
						if (user == null) {
							OperationDB_User.insertUserDB(RegisterAct.this, mUser);
						} else {
							OperationDB_User.updateUserDB(RegisterAct.this, mUser);
						}
						SharedPreferenceUtils.putValue(RegisterAct.this,
								"user-Info", "user_id",
								user_id);
						// Types 2, 3 and 8 first fetch the platform profile, which then ends in
						// goInputMessage; any other type goes to goInputMessage directly.
						if (thirdPartType == 2) { // 新浪微博
							getUserInfor(SHARE_MEDIA.SINA, user_id, thirdPartType);
						} else if (thirdPartType == 3) { // 3 qq 控件
							getUserInfor(SHARE_MEDIA.QZONE, user_id, thirdPartType);
						} else if(thirdPartType == 8){
							getUserInfor(SHARE_MEDIA.WEIXIN, user_id, thirdPartType);
						}else{
							goInputMessage(thirdPartType, user_id);
						}
					}
					// Runs for both branches. The stored userName is the phone if it is a valid
					// mobile number, otherwise a valid email, otherwise an empty string.
					String userName = "";
					if (mUser.getPhone_no() != null&& ModUtils.isMobileNO(mUser.getPhone_no())) {
						userName = mUser.getPhone_no();
					} else if (mUser.getEmail() != null && ModUtils.isEmail(mUser.getEmail())) {
						userName = mUser.getEmail();
					}
					SharedPreferenceUtils.putValue(RegisterAct.this, "userName", "userName", userName);
				} catch (JSONException e) {
					// A parse failure undoes the partial login: stored user-Info is cleared, the
					// dialog and its timeout end, and the user is asked to retry.
					SharedPreferenceUtils.clearFile(RegisterAct.this, "user-Info");
					ElneriaLoading.dismissDialog(RegisterAct.this);
					hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast.showToast(RegisterAct.this, "登陆失败！请重试");
					e.printStackTrace();
				}
			} else if (method.equals("download_role")) {
				long user_id = mUser.getUser_id();
				// Roles are saved first. Only if that succeeds is the user row upserted, and a
				// positive returned row id gates everything after it.
				boolean result = OperationDB_Role.updateAllRolesAndRoleInfos(RegisterAct.this, re.getResp(), user_id);
				if (result) {
					UserEntity user = OperationDB_User.selectUserByUserIdDB(RegisterAct.this, user_id);
					long id;
					if (user == null) {
						id = OperationDB_User.insertUserDB(RegisterAct.this, mUser);
					} else {
						id = OperationDB_User.updateUserDB(RegisterAct.this, mUser);
					}
					if (id > 0) {
						// Both ids stored here come from the earlier thirdparty_login reply.
						SharedPreferenceUtils.putValue(RegisterAct.this,
								"user-Info", "user_id",
								ddddUser_id);
						SharedPreferenceUtils.putValue(RegisterAct.this,
								"user-Info", "role_id",
								ddddRole_id);
						// These background downloads and AsyncDataService all start before
						// navigation. The loading dialog stays up until finish runs.
						AsyncMessageUtils.checkNewVersionMsg(RegisterAct.this,
								mUser.getUser_id());
						AsyncMessageUtils.downloadUserStepSteting(
								RegisterAct.this, user_id, ddddRole_id);
						AsyncMessageUtils.downloadStepUpdateRecord(
								RegisterAct.this, user_id);
						AsyncMessageUtils.downloadUserMotionData(
								RegisterAct.this, user_id);
						AsyncMessageUtils.downloadTodayStep(RegisterAct.this,
								user_id, mUser.getRole_id());
						
						Intent service = new Intent(RegisterAct.this,
								AsyncDataService.class);
						service.putExtra("user_id", user_id);
						startService(service);
						// A has_device value of -1 leads into device setup through handle; any
						// other value opens MainActivity after 5000 ms.
						if (mUser.getHas_device() == -1) {
							handle();
						} else {
							delayStartActvity(new Intent(RegisterAct.this,
									MainActivity.class), 5000);
						}
					} else {
						ElneriaLoading.dismissDialog(RegisterAct.this);
						hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
						ElneriaToast.showToast(RegisterAct.this, "获取个人信息失败，请重新登录！");
					}
				} else {
					SharedPreferenceUtils.clearFile(RegisterAct.this,"user-Info");
					ElneriaLoading.dismissDialog(RegisterAct.this);
					hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast.showToast(RegisterAct.this, "获取个人信息失败，请重新登录！");
				}
			} else if (TextUtils.equals(method,
					HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				try {
					// Exactly one entry in devices opens DeviceRecommendAct with that MAC string.
					// Zero entries, several entries or an unreadable reply all fall back to
					// HandDiscernDeviceAct. Every path broadcasts the finished action and closes
					// this screen.
					JSONArray jsonArray = re.getResp().getJSONArray("devices");
					int length = jsonArray.length();
					if (length == 0 || length > 1) {
						sendBroadcast(new Intent("com.elneria.v2.action_finished"));
						Intent i = new Intent(RegisterAct.this,HandDiscernDeviceAct.class);
						startActivity(i);
						finish();
					} else {
						sendBroadcast(new Intent("com.elneria.v2.action_finished"));
						String mac = jsonArray.getString(0);
						Intent i = new Intent(RegisterAct.this,DeviceRecommendAct.class);
						i.putExtra("mac", mac);
						startActivity(i);
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					sendBroadcast(new Intent("com.elneria.v2.action_finished"));
					Intent i = new Intent(RegisterAct.this,HandDiscernDeviceAct.class);
					startActivity(i);
					finish();
				}
			}
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			// A failed role download clears user-Info. A failed device lookup still moves on to
			// manual selection, while other failures show the server message.
			if (re.getMethod().equals("download_role")) {
				SharedPreferenceUtils.clearFile(RegisterAct.this,"user-Info");
			}
			ElneriaLoading.dismissDialog(RegisterAct.this);
			hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
			if (re.getMethod().equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				Intent intent = new Intent(RegisterAct.this,HandDiscernDeviceAct.class);
				startActivity(intent);
				finish();
			}else{
			ElneriaToast.showToast(RegisterAct.this, re.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Plain-text failures always toast. Once the Wi-Fi lookup has begun, they also fall
			// back to manual device selection.
			ElneriaLoading.dismissDialog(RegisterAct.this);
			hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
			ElneriaToast.showToast(RegisterAct.this, content);
			if (isHandlerDeviceRecommend) {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				Intent intent = new Intent(RegisterAct.this,HandDiscernDeviceAct.class);
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * Posts to the main looper. After t milliseconds it broadcasts the finished action, starts the
	 * target and closes this screen.
	 */
	private void delayStartActvity(final Intent intent, int t) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				startActivity(intent);
				finish();
			}
		}, t);
	}

	
	/**
	 * Asks the social service for the platform profile and always ends in goInputMessage, even
	 * when info is null, so the user reaches the info screen either way.
	 */
	private void getUserInfor(SHARE_MEDIA platform, final long userID,
			final int thirdPartType) {
		final UMSocialService controller = UMServiceFactory
				.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		controller.getPlatformInfo(this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						
						if(info != null){
							// Types 2 and 3 read screen_name and profile_image_url, while type 8
							// reads nickname and headimgurl. Each saves the display name per
							// platform, keyed by the user id as a string.
							if( thirdPartType == 2){//微博
								screen_name = (String) info.get("screen_name").toString();
								profile_image_url = (String) info.get("profile_image_url").toString();
								SharedPreferenceUtils.saveThirdPartSinaName(RegisterAct.this, userID+"" ,info.get("screen_name")+"");
	                        }else if( thirdPartType == 3){//QQ
								screen_name = (String) info.get("screen_name").toString();
								profile_image_url = (String) info.get("profile_image_url").toString();
								SharedPreferenceUtils.saveThirdPartqqName(RegisterAct.this, userID+"", info.get("screen_name")+"");
							}else if(thirdPartType == 8){
								screen_name = info.get("nickname").toString();
								profile_image_url = info.get("headimgurl").toString();
								ElneriaLog.d("elneria", "screen_name="+screen_name+"---profile_image_url="+profile_image_url);
								SharedPreferenceUtils.saveThirdPartWeiXinName(RegisterAct.this, userID+"", screen_name);
							}
						}
						goInputMessage(thirdPartType, userID);
					}
				});
	}

	/**
	 * Opens WriteInformationAct with the user id plus whatever name and avatar were fetched, then
	 * ends the loading dialog and its timeout; this screen itself stays open.
	 */
	private void goInputMessage(int thirdPartType, long user_id) {
		Intent i = new Intent(RegisterAct.this, WriteInformationAct.class);
		i.putExtra("userID", user_id);
		i.putExtra("screen_name", screen_name);
		i.putExtra("profile_image_url", profile_image_url);
		startActivity(i);
		ElneriaLoading.dismissDialog(RegisterAct.this);
		hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
		thirdPart.delete(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		ElneriaLog.i("qianmo2", "--------------收到resultCode==了"+resultCode);

		// Results only reach an SSO handler once an iv_sina click has created mController; the
		// handler is looked up by request code.
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Message id and delay for the login timeout: 50000 ms after a third-party login starts, the
	 * loading dialog is closed unless something cleared the message first.
	 */
	private static final int hasNoTimeOutFLAG = 112;
	private static final int hasNoTimeOutDelayTime = 50000;

	/**
	 * Created along with the activity. Each success and failure exit in the login flow removes the
	 * pending message so that a late timeout does nothing.
	 */
	private final Handler hasNoTimeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hasNoTimeOutFLAG:
				ElneriaLoading.dismissDialog(RegisterAct.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		ElneriaLoading.dismissDialog(RegisterAct.this);
		hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);

	}
	private void releaseResource(){ //释放资源
		
	}

	@Override
	public void thirdPartLoginSuccess(String uid, String token, Object type) {
		// A null uid means authorization failed. Type 24 shows no toast, type 23 shows the
		// install-client hint, and every other type shows a generic failure.
		if (uid == null) {
			if( !(type instanceof Integer) || (((Integer)type).intValue() != 24)){
				if(type instanceof Integer && ((Integer)type).intValue() == 23){
					ElneriaToast.showToast(RegisterAct.this, "获取授权信息错误,如果没有安装qq客户端，请安装");
				}else{
			    	ElneriaToast.showToast(RegisterAct.this, "获取授权信息失败");
				}
			}
			
		} else {
			ElneriaLoading.showLoadingDialog(RegisterAct.this);
			// The 50-second timeout is armed before the request goes out, so a stalled login still
			// drops the dialog.
			hasNoTimeOutHandler.sendEmptyMessageDelayed(hasNoTimeOutFLAG,hasNoTimeOutDelayTime);
			// type has to be an Integer here. It is stored for the profile step and also sent as
			// the type parameter.
			thirdPartType = (Integer) type;
			RequestEntity request = new RequestEntity("thirdparty_login", "5.1");
			request.addParam("thirdparty_uid", uid);
			request.addParam("type", type);
			request.addParam("access_token", token);
			request.addParam("app_version",PhoneUitl.getApkVersion(this));
			request.addParam("phone_type", PhoneUitl.phoneType());
			request.addParam("phone_system", PhoneUitl.phoneSystem());
			request.addParam("app_channel", PhoneUitl.appChannel(this));
			HttpUtils.getJson(RegisterAct.this, request, httpHandler);
			// Called straight after the request is sent, without waiting for its reply.
			thirdPart.startBaiduLogout(FrontiaAuthorization.MediaType.BAIDU, RegisterAct.this); 
		}
	}

}
