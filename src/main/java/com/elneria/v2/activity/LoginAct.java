/*
 * Runs the sign-in screen: it takes a phone number or email with a password, or hands off to
 * third-party sign-in through ThirdPartLogin, and sends either one as a JSON request whose reply
 * arrives in httpHandler. httpHandler dispatches on the reply's method name, so one callback
 * drives a chain of steps. A login reply either starts a role download or, for an account without
 * a role, opens WriteInformationAct. The role reply stores the user locally, starts background
 * downloads and then opens MainActivity or a device page. The fields mUser, ddddUser_id and
 * ddddRole_id carry state between these steps, and a delayed message on hasNoTimeOutHandler hides
 * the loading dialog if no reply comes.
 */
package com.elneria.v2.activity;

import com.elneria.login.ForgetAct;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.igexin.sdk.PushManager;
import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.db.OperationDB;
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
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements thirdPartLoginListener so ThirdPartLogin can report a third-party uid and token
 * through thirdPartLoginSuccess, which then posts the server sign-in.
 */
public class LoginAct extends ElneriaActivity implements
		ThirdPartLogin.thirdPartLoginListener {
	private LinearLayout bootomBt;

	/**
	 * Holds the Intent built for ForgetAct; the other screens are opened with local Intents.
	 */
	Intent intent;

	/**
	 * Screen width in pixels and display density, read in onCreate; invitGoneTop needs both, so it
	 * must not run before onCreate has set them.
	 */
	private int mLcdWidth = 0;
	private float mDensity = 0f;

	private Bitmap bm;

	private EditText email;
	private EditText pwd;

	private TextView thirtText;

	/**
	 * True while the third-party button panel bootomBt is collapsed; each accepted tap on
	 * thirtText flips it.
	 */
	private boolean isOpen = true;
	/**
	 * Filled from third-party profile data in getUserInfor or onActivityResult and forwarded to
	 * WriteInformationAct by goInputMessage; both stay null if no profile was read.
	 */
	private String screen_name = null;
	private String profile_image_url = null;

	private ThirdPartLogin thirdPart;
	/**
	 * Type code of the current third-party sign-in, set in thirdPartLoginSuccess; it stays -1 for
	 * a password sign-in, which sends the no-role branch straight to goInputMessage.
	 */
	private int thirdPartType = -1;
	private int flag = -1;

	/**
	 * User and role ids from the latest login reply; reset before each password login and read
	 * later by the download_role branch and getRecommendDevice.
	 */
	private long ddddUser_id = 0;
	private long ddddRole_id = 0;
	/**
	 * User parsed from the login reply, kept so the later download_role reply can save it to the
	 * local database.
	 */
	private UserEntity mUser = null;

	/**
	 * Created on the first SINA tap and reused; onActivityResult needs it to pass the SSO result
	 * back to its handler.
	 */
	private UMSocialService mController = null;
	/**
	 * Account text passed in by the caller; invit writes it into the email field over any saved
	 * name.
	 */
	private String account;

	private ImageView main_bg;

	/**
	 * Set once handle() asks the server for a recommended device, so the string-only failure
	 * callback, which has no method name, knows to fall back to the manual device page.
	 */
	private boolean isHandlerDeviceRecommend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_login);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		main_bg = (ImageView) this.findViewById(R.id.main_bg);
		// The caller's imagID extra picks the background: getMainBg maps it to a drawable id, and
		// a result of 0 or less keeps the layout's own image.
		int intent_img = getIntent().getIntExtra("imagID", 0);
		int img = BodyCompositionSectionGlobal.getMainBg(intent_img);
		if (img > 0) {
			main_bg.setImageBitmap(BmpUtil.decodeSafeBitMap(this, img));
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mLcdWidth = dm.widthPixels;
		mDensity = dm.density;
		// ThirdPartLogin reports its results back through this Activity's thirdPartLoginSuccess.
		thirdPart = new ThirdPartLogin(LoginAct.this);
		thirdPart.setthirdPartLoginListener(this);

		if (getIntent() != null) {
			account = getIntent().getStringExtra("account");
		}
		// invit must run after account is read, since it writes account into the email field.
		invit();

		// When stored preferences mark a pending sign-in, the saved openid and token are sent at
		// once as type 3, with no tap needed.
		if (SharedPreferenceUtils.getIsFromQQ(this)) {

			Bundle b = SharedPreferenceUtils.getFrom_token_openid(this);
			thirdPartLoginSuccess(b.getString("from_qq_openid"),
					b.getString("from_qq_token"), 3);
		}
		AppUtil.getApp(this).addActivity(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mBool = true;
		switch (keyCode) {
		// Back does the same as the title's left button: the typed account goes back in the result
		// Intent with LoginOrRegisterAct.login_requestCode as the result code, and the screen
		// finishes without the default key handling.
		case KeyEvent.KEYCODE_BACK:
			mBool = false;
			Intent intent = new Intent();
			intent.putExtra("account",email.getText().toString().toString().trim());
			LoginAct.this.setResult(LoginOrRegisterAct.login_requestCode,intent);
			finish();
			break;

		default:
			mBool = super.onKeyDown(keyCode, event);

			break;
		}

		return mBool;
	}

	/**
	 * Binds the views and sets up the hints: while the email field has focus its own hint is
	 * cleared and the password hint shows, and when focus leaves the two swap back.
	 */
	public void invit() {
		((TextView) findViewById(R.id.titleMiddleText)).setText(R.string.loginlogin);
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.canel);
		
		email = (EditText) findViewById(R.id.email);
		pwd = (EditText) findViewById(R.id.pwd);
		bootomBt = (LinearLayout) findViewById(R.id.bootomBt);

		thirtText = (TextView) findViewById(R.id.thirtText);
		email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ElneriaLog.i("elneria", "emailhasFocus==" + hasFocus);

				if (hasFocus) {
					email.setHint("");
					pwd.setHint(R.string.loginpwd);
				} else {
					email.setHint(R.string.login_phone_email);
					pwd.setHint("");
				}
			}
		});
		// The last saved user name is restored only when it is a valid email or mobile number; the
		// caller's account is set afterwards, so it wins when both exist.
		String uName = (String) SharedPreferenceUtils.getValue(this,
				"userName", "userName", String.class);
		if (uName != null)
			
			if (ModUtils.isEmail(uName) || ModUtils.isMobileNO(uName))
				email.setText(uName);

		if (account != null)
			email.setText(account);

	}

	private void login() {

		// Without a network no request is sent and no loading dialog appears.
		if (!HttpUtils.isNetworkConnected(LoginAct.this)) {
			ElneriaToast.showToast(this, R.string.no_internet);
			return;
		}
		String email = this.email.getText().toString().trim();
		String pwd = this.pwd.getText().toString().trim();
		boolean isPhoneYes = true;
		Boolean bool = ModUtils.isNumeric(email);

		if (bool) {
			isPhoneYes = ModUtils.isMobileNO(email);
		} else {
			isPhoneYes = ModUtils.isEmail(email);

		}

		boolean isPwdYES = ModUtils.isPassword(pwd);
		isPwdYES = true;

			if (!isPhoneYes) {
				if (bool) {
					ElneriaToast.showToast(this,
							getString(R.string.phone_err));
				} else {
					ElneriaToast.showToast(this,
							getString(R.string.mail_err));
				}

			} else if (!isPwdYES) {
				ElneriaToast.showToast(this,
						getString(R.string.pwd_style_err));
			} else {
				// The loading dialog and a 50-second timeout message start together; the reply
				// paths in httpHandler remove the message when they dismiss the dialog.
				ElneriaLoading.showLoadingDialog(this);
				hasNoTimeOutHandler.sendEmptyMessageDelayed(hasNoTimeOutFLAG,
						hasNoTimeOutDelayTime);

				// Method user_login with version 5.1; the reply comes back to httpHandler under
				// the same method name.
				RequestEntity request = new RequestEntity(
						"user_login", "5.1");
				// The field that is not in use is still sent, as an empty string.
				if (bool) {
					request.addParam("email", "");
					request.addParam("phone", email);
				} else {
					request.addParam("email", email);
					request.addParam("phone", "");
				}
				request.addParam("app_version",
						PhoneUitl.getApkVersion(this));
				request.addParam("phone_type", PhoneUitl.phoneType());
				request.addParam("phone_system", PhoneUitl.phoneSystem());
				request.addParam("app_channel",
						PhoneUitl.appChannel(this));
				request.addParam("password", pwd);
				HttpUtils.getJson(this, request, httpHandler);
			}

	}

	/**
	 * 隐藏第三方登录图标区域。
	 */
	public void invitGoneTop(View mView) {
		// Measures the view at an exact width of screen width minus 10 dp with unspecified height,
		// so its height is known before layout; e.g. 1080 px at density 3.0 gives 1080 - 30 = 1050
		// px.
		int mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				(int) (mLcdWidth - 10*mDensity), View.MeasureSpec.EXACTLY);
		mView.measure(mWidthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mView
				.getLayoutParams();
		// A negative bottom margin equal to the measured height removes the panel's space from the
		// layout, and the view is also set GONE.
		mLayoutParams.bottomMargin = -mView.getMeasuredHeight();
		mView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void releaseImg() {
		// The drawable's callback is cleared before the image is removed, and main_bg is nulled,
		// so nothing in this Activity may touch it after this runs.
		BitmapDrawable bd = (BitmapDrawable) main_bg.getDrawable();
		main_bg.setBackgroundResource(0);
		if (bd != null) {
			bd.setCallback(null);
			main_bg.setImageDrawable(null);
		}
		main_bg = null;
	}

	@Override
	protected void releaseVariable() {
		email = null;
		pwd = null;
		bootomBt = null;
		thirtText = null;
		// thirdPart is released before its reference is dropped.
		thirdPart.release();
		thirdPart = null;
		mUser = null;
		main_bg = null;
	}

	public void onClick(View v) {

		// The first switch checks the network only for the listed third-party buttons; any of them
		// tapped while offline skips the second switch and shows the no-network toast.
		boolean isNetWork = HttpUtils.isNetworkConnected(this);
		boolean istrue = false;
		switch (v.getId()) {
		case R.id.btn_login_baiduyun:
		case R.id.iv_sina:
		case R.id.iv_kongjian:
		case R.id.iv_jingdong:
		case R.id.iv_leyu:
			if (!isNetWork) {
				istrue = true;
			}
			break;
		}
		if (!istrue) {

			switch (v.getId()) {
			case R.id.titleLeftText:
				// Same result as the back key: the typed account is returned to the caller and the
				// screen finishes.
				Intent intent = new Intent();
				intent.putExtra("account",email.getText().toString().toString()
						.trim());
				LoginAct.this.setResult(LoginOrRegisterAct.login_requestCode,
						intent);
				finish();

				break;
			case R.id.btn_login:

				// Taps within 1000 ms of the last are ignored; the stored ids and user are cleared
				// so a new login reply starts from a clean state.
				if (!ModUtils.isFastDoubleClick(1000)) {
					ddddUser_id = 0;
					ddddRole_id = 0;
					mUser = null;
					login();

				}
				break;
			case R.id.forgetPwd:

				if (!ModUtils.isFastDoubleClick()) {
					// ForgetAct gets the same background id and the typed account as its phone
					// extra.
					this.intent = new Intent(this, ForgetAct.class);
					this.intent.putExtra("imagID", getIntent().getIntExtra("imagID", 0));
					this.intent.putExtra("phone", email.getText().toString().trim());
					startActivity(this.intent);

			    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}

				break;
			case R.id.thirtText:
				if (!ModUtils.isFastDoubleClick()) {
					// Expanding runs the show animation and makes the panel visible; collapsing
					// runs the dismiss animation and hides it, and the arrow drawable flips each
					// way.
					if (isOpen) {
						AnimationUtils.showAnima(bootomBt, 300);
						thirtText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, R.drawable.login_thirt_up);
						bootomBt.setVisibility(View.VISIBLE);
						isOpen = false;
					} else {
						thirtText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								0, R.drawable.login_thirt_down);
						AnimationUtils.dismissAnima(bootomBt, 300);
						bootomBt.setVisibility(View.GONE);
						isOpen = true;
					}
				}
				break;
			// Each third-party button hands this Activity to ThirdPartLogin, whose result comes
			// back through thirdPartLoginSuccess or onActivityResult.
			case R.id.iv_weixin:
				if (!ModUtils.isFastDoubleClick()) {
					flag = 8;
					thirdPart.weixinLogin(this);
				}
				break;

			case R.id.iv_kongjian:
				if (!ModUtils.isFastDoubleClick()) {
					flag = 3;
					thirdPart.startQQZone(this);
				}
				break;
			case R.id.iv_sina:
				if (!ModUtils.isFastDoubleClick()) {
					flag = 2;

					// The controller is built once with a SinaSsoHandler so onActivityResult can
					// find that handler by request code.
					if (mController == null) {
						mController = UMServiceFactory
								.getUMSocialService(ThirdPartLogin.DESCRIPTOR);
						mController.getConfig().setSsoHandler(
								new SinaSsoHandler());
					}
					
					thirdPart.sina(this, mController);
				}
				break;
			case R.id.iv_jingdong:
				if (!ModUtils.isFastDoubleClick()) {
					flag = 7;
					thirdPart.loginJD(this);
				}
				break;
			case R.id.btn_login_baiduyun:
				if (!ModUtils.isFastDoubleClick()) {
					// The network is checked again just before this sign-in starts.
					isNetWork = HttpUtils.isNetworkConnected(this);
					if (!isNetWork) {
						ElneriaToast.showToast(this, "网络不可用");
						return;
					}
					flag = 5;
					thirdPart.startBaidu(this);
				}
				break;
			case R.id.iv_leyu:
				if (!ModUtils.isFastDoubleClick()) {
					flag = 6;
					thirdPart.startLeyu(this);
				}
				break;

			default:

				break;
			}
		} else {
			ElneriaToast.showToast(this, "网络不可用");
		}

	}

	/** 得到Oauth的信息 **/
	private void login(SHARE_MEDIA plat) {
		mController.doOauthVerify(this, plat, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginAct.this, "start", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {

				Toast.makeText(LoginAct.this, "onComplete", Toast.LENGTH_SHORT)
						.show();
				// 获取相关授权信息
				@SuppressWarnings("unused")
				String uid = value.getString("uid");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 登录及登录后续请求的回调
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// Dispatches on the reply's method name; a method not handled below gets no action.
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			// 首先判断 method 为 user_login ：
			if (method.equals("user_login")
					|| method.equals("thirdparty_login")) {

				try {
					// parseUser throws JSONException on any missing field, which lands in the
					// catch below that clears the stored login.
					mUser = parseUser(LoginAct.this, re);
					long user_id = mUser.getUser_id();
					ddddUser_id = user_id;
					// The app-wide user and current role are cleared so nothing of a previous
					// account stays in use while the new one loads.
					AppUtil.getApp(LoginAct.this).setUser(null);
					// A role id above 0 means the account already has a role: cached timeline rows
					// of type 13 for that role are deleted and the role data is fetched, with this
					// same handler receiving the download_role reply.
					if (mUser.getRole_id() > 0) {
						boolean isHasTimeline = OperationDB
								.queryTimeLineCountByRoleIdAndType(
										LoginAct.this, mUser.getRole_id(),
										13) > 0 ? true
								: false;
						if (isHasTimeline)
							OperationDB
									.deleteTimeLineByRoleIdAndType(
											LoginAct.this, mUser.getRole_id(),
											13);

						ddddRole_id = mUser.getRole_id();
						AppUtil.getApp(LoginAct.this).setCurrentRole(null);
						AsyncMessageUtils.loadRoleAndRoleInfosFromServer(
								LoginAct.this, user_id, this);
					} else {

						// With no role the user row is inserted or updated and user_id is stored,
						// but role_id is not, and the flow moves on to filling in personal
						// information.
						UserEntity user = OperationDB_User
								.selectUserByUserIdDB(LoginAct.this, user_id);
						if (user == null) {
							OperationDB_User.insertUserDB(LoginAct.this, mUser);
						} else {

							OperationDB_User.updateUserDB(LoginAct.this, mUser);

						}
						SharedPreferenceUtils.putValue(LoginAct.this,
								"user-Info",
								"user_id", user_id);
						// 还没有角色，去填写个人信息
						if (thirdPartType == 2) {
							// Types 2, 3 and 8 first fetch the platform's profile name and
							// picture; other types and password sign-in go straight to
							// goInputMessage.
							getUserInfor(SHARE_MEDIA.SINA, user_id,
									thirdPartType);
						} else if (thirdPartType == 3) {
							getUserInfor(SHARE_MEDIA.QZONE, user_id,
									thirdPartType);
						} else if (thirdPartType == 8) {
							getUserInfor(SHARE_MEDIA.WEIXIN, user_id,
									thirdPartType);
						} else {
							goInputMessage(thirdPartType, user_id);
						}
					}
					// The remembered user name prefers a valid phone number over a valid email.
					String userName = "";
					if (mUser.getPhone_no() != null
							&& ModUtils.isMobileNO(mUser.getPhone_no()))
						userName = mUser.getPhone_no();
					else if (mUser.getEmail() != null
							&& ModUtils.isEmail(mUser.getEmail())) {
						userName = mUser.getEmail();
					}
					SharedPreferenceUtils.putValue(LoginAct.this, "userName",
							"userName", userName);
				} catch (JSONException e) {
					// A malformed login reply clears the user-Info preferences, ends the loading
					// state and asks the user to retry.
					SharedPreferenceUtils
							.clearFile(LoginAct.this,
									"user-Info");
					ElneriaLoading.dismissDialog(LoginAct.this);
					hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast.showToast(LoginAct.this,
							"登陆失败！请重试");
					e.printStackTrace();
				}

			} else if (method.equals("download_role")) {

				/**
				 * desc:获取角色信息
				 */

				long user_id = mUser.getUser_id();

				// The role reply is saved against mUser's user id; a failed save clears the stored
				// login, dismisses the dialog and stops the chain.
				boolean isSave = OperationDB_Role.updateAllRolesAndRoleInfos(
						LoginAct.this, re.getResp(), user_id);
				if (!isSave) {
					SharedPreferenceUtils
							.clearFile(LoginAct.this,
									"user-Info");
					ElneriaLoading.dismissDialog(LoginAct.this);
					hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast.showToast(LoginAct.this,
							"获取个人信息失败，请重新登录！");
					return;
				}

				UserEntity user = OperationDB_User.selectUserByUserIdDB(
						LoginAct.this, user_id);

				// id is the row id from the insert or update; only a positive id lets the chain
				// continue.
				long id = 0;
				if (user == null) {
					id = OperationDB_User.insertUserDB(LoginAct.this, mUser);
				} else {

					id = OperationDB_User.updateUserDB(LoginAct.this, mUser);

				}

				if (id > 0) {
					// Both ids are saved only after the role data and the user row are stored.
					SharedPreferenceUtils.putValue(LoginAct.this,
							"user-Info",
							"user_id", ddddUser_id);
					SharedPreferenceUtils.putValue(LoginAct.this,
							"user-Info",
							"role_id", ddddRole_id);

					// No return value of these download calls is checked before the flow moves on.
					AsyncMessageUtils.checkNewVersionMsg(LoginAct.this, mUser.getUser_id());
					AsyncMessageUtils.downloadUserStepSteting(LoginAct.this, user_id, ddddRole_id);
					AsyncMessageUtils.downloadStepUpdateRecord(LoginAct.this, user_id);
					AsyncMessageUtils.downloadUserMotionData(LoginAct.this, user_id);
					if(mUser.getUser_id()>0) {
						AsyncMessageUtils.getDeleteId(LoginAct.this, mUser.getUser_id());
					}
					AsyncMessageUtils.downloadTodayStep(LoginAct.this, user_id, mUser.getRole_id());
					
					// The background data service is started with the user id as its extra.
					Intent intent=new Intent(LoginAct.this,AsyncDataService.class);
					intent.putExtra("user_id", user_id);
					LoginAct.this.startService(intent);

					AsyncMessageUtils.downloadDevice_list(LoginAct.this, user_id);
					
					// 没有设备去选择设备，否则5秒后进入主页
					if (mUser.getHas_device() == -1) {
						// handle() chooses between a device recommendation request and the manual
						// device page; the loading dialog stays up in the meantime.
						handle();
						return;
					} else {
						Intent i = new Intent(LoginAct.this,MainActivity.class);
						// Otherwise MainActivity opens after 5000 ms through delayStartActvity.
						delayStartActvity(i, 5000);
					}

				} else {
					// A failed insert or update leaves the screen open with an error toast.
					ElneriaLoading.dismissDialog(LoginAct.this);
					hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
					ElneriaToast
							.showToast(LoginAct.this, "获取个人信息失败，请重新登录！");

				}

			} else if(TextUtils.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, method)) {
				try {
					// Exactly one entry in devices leads to DeviceRecommendAct with that entry as
					// mac; zero or several go to HandDiscernDeviceAct. Each path broadcasts
					// action_finished before starting the next screen and finishing this one.
					JSONArray jsonArray = re.getResp().getJSONArray("devices");
					int size = jsonArray.length();
					if(size==0 || size>1){
						sendBroadcast(new Intent("com.elneria.v2.action_finished"));
						Intent intent = new Intent(LoginAct.this, HandDiscernDeviceAct.class);
						startActivity(intent);
						finish();
					} else {
						sendBroadcast(new Intent("com.elneria.v2.action_finished"));
						String mac = jsonArray.getString(0);
						Intent intent = new Intent(LoginAct.this, DeviceRecommendAct.class);
						intent.putExtra("mac", mac);
						startActivity(intent);
						finish();
					}
					
				} catch (JSONException e) {
					// A reply without a readable devices array is handled like the zero-device
					// case.
					e.printStackTrace();
					sendBroadcast(new Intent("com.elneria.v2.action_finished"));
					Intent intent = new Intent(LoginAct.this, HandDiscernDeviceAct.class);
					startActivity(intent);
					finish();
				}
			}

		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			
			// The error body is parsed for its method so that a failed download_role can clear the
			// half-stored login.
			ResponseEntity re = new ResponseEntity(errorResponse);
			if(re.getMethod().equals("download_role")) {
				SharedPreferenceUtils.clearFile(LoginAct.this, "user-Info");
			}
			
			ElneriaLoading.dismissDialog(LoginAct.this);
			hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
			// A failed device recommendation falls back to the manual device page instead of
			// showing an error toast.
			if (re.getMethod().equals(
					HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				Intent intent = new Intent(LoginAct.this, HandDiscernDeviceAct.class);
				startActivity(intent);
				finish();
			} else {
				ElneriaToast.showToast(LoginAct.this, re.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// This overload has no JSON body, so isHandlerDeviceRecommend stands in for the method
			// name.
			ElneriaLoading.dismissDialog(LoginAct.this);
			hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
			if(isHandlerDeviceRecommend) {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				Intent intent = new Intent(LoginAct.this, HandDiscernDeviceAct.class);
				startActivity(intent);
				finish();
			} else {
				ElneriaToast.showToast(LoginAct.this, content);
			}

		}
	};

	/**
	 * Builds a UserEntity from the reply's resp object. The welcome flag for user_id is saved
	 * before the other fields are read, so it is written even if a later getX call throws.
	 */
	public static UserEntity parseUser(Context ctx, ResponseEntity re)
			throws JSONException {
		UserEntity user = new UserEntity();
		user.setHas_device(re.getResp().getInt("has_device"));
		long user_id = re.getResp().getLong("user_id");
		user.setUser_id(user_id);
		SharedPreferenceUtils.saveHuanYingboolen(ctx, user_id + "");
		/**
		 * 后端给的时间单位是秒，本地使用毫秒，所以 register_time 乘以了 1000
		 */
		long time = re.getResp().getLong("register_time") * 1000;
		String email = re.getResp().getString("email");
		String phone_no = re.getResp().getString("phone");
		String weibo_id = re.getResp().getString("weibo_id");
		String baidu_id = re.getResp().getString("baidu_id");
		String qq_id = re.getResp().getString("qq_id");
		String dayima_id = re.getResp().getString("dayima_id");
		String leyu_id = re.getResp().getString("leyu_id");
		String jingdong_id = re.getResp().getString("jingdong_id");
		String wechat_id = re.getResp().getString("wechat_id");
		String weibo_token = re.getResp().getString("weibo_token");
		String qq_token = re.getResp().getString("qq_token");
		String dayima_token = re.getResp().getString("dayima_token");
		String baidu_token = re.getResp().getString("baidu_token");
		String leyu_token = re.getResp().getString("leyu_token");
		String jingdong_token = re.getResp().getString("jingdong_token");
		String wechat_token = re.getResp().getString("wechat_token");
		int has_password = re.getResp().getInt("has_password");
		/** 用户的角色ID **/
		long roleID = re.getResp().getLong("role_id");
		// is_old_user is stored as 1 for true and 0 for false.
		boolean is_old_user = re.getResp().getBoolean("is_old_user");
		int isOldUser = is_old_user ? 1 : 0;

		user.setTime(time);
		user.setEmail(email);
		user.setPhone_no(phone_no);
		user.setWeibo_id(weibo_id);
		user.setBaidu_id(baidu_id);
		user.setQQ_id(qq_id);
		user.setDayima_id(dayima_id);
		user.setRole_id(roleID);
		user.setJd_id(jingdong_id);
		user.setLy_id(leyu_id);
		user.setHas_password(has_password);
		user.setWechat_id(wechat_id);
		user.setWechat_token(wechat_token);
		user.setWeibo_token(weibo_token);
		user.setBaidu_token(baidu_token);
		user.setQq_token(qq_token);
		user.setJingdong_token(jingdong_token);
		user.setLeyu_token(leyu_token);
		user.setDayima_token(dayima_token);
		user.setIs_old_user(isOldUser);
		// This value is also in seconds; e.g. 1,000 becomes 1,000,000 ms.
		long no_latin_turn_have_time = re.getResp().getLong(
				"no_latin_turn_have_time");
		Log.d("dd", "no_latin_turn_have_time =" + no_latin_turn_have_time);
		user.setNoLatinTohasLatinTimeStamp(no_latin_turn_have_time * 1000);
		// The push settings block is optional; when present, its three values are stored under
		// keys built from the user id and an index, e.g. user 42 gives 42data_macth_push1,
		// 42data_macth_push2 and 42data_macth_push3.
		if (re.getResp().has("message_notice_on_off")) {
			JSONObject message_notice_on_off = re.getResp().getJSONObject(
					"message_notice_on_off");
			JSONObject pushStyle = message_notice_on_off
					.getJSONObject("data_macth_push");
			int main_user = pushStyle.getInt("main_user");
			int usual_user = pushStyle.getInt("usual_user");
			int unknow_user = pushStyle.getInt("unknow_user");
			SharedPreferenceUtils.putValue(ctx, "push_status_off", user_id
					+ "data_macth_push" + 1,
					main_user);
			SharedPreferenceUtils.putValue(ctx, "push_status_off", user_id
					+ "data_macth_push"
					+ 2, usual_user);
			SharedPreferenceUtils.putValue(ctx, "push_status_off", user_id
					+ "data_macth_push"
					+ 3, unknow_user);
		}

		return user;
	}

	/*
	 * 用户没有设备：WIFI环境下请求推荐设备，否则跳转到手动选择设备页面
	 */
	private void handle() {
		// Only a network whose type name is exactly WIFI asks the server for a recommendation;
		// mobile data or an empty type goes to the manual device page.
		String netType = getNetworkType();
		if (TextUtils.equals("WIFI", netType)) {
			isHandlerDeviceRecommend = true;
			getRecommendDevice();
		} else {
			sendBroadcast(new Intent("com.elneria.v2.action_finished"));
			Intent intent = new Intent(LoginAct.this, HandDiscernDeviceAct.class);
			startActivity(intent);
			finish();
		}
	}

	/* 是wifi环境，根据路由器MAC请求推荐设备 */
	private void getRecommendDevice() {
		// Uses version 5.2, and the reply is dispatched in httpHandler by this same method name.
		RequestEntity request = new RequestEntity(
				HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,
				"5.2");
		request.addParam("user_id", ddddUser_id);
		request.addParam("recommend_device_model", 8);
		ElneriaLog.i("WriteInfo","wifi mac = " + getWifiMac());
		// router_mac is the BSSID of the connected access point.
		request.addParam("router_mac", getWifiMac());

		HttpUtils.getJson(LoginAct.this, request, httpHandler);
	}

	private String getNetworkType() {
		// Returns the empty string when there is no active network or it is not available.
		String type = "";
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) { // 当前可用的网络
				type = info.getTypeName(); // 网络类型: 如WIFI、MOBILE
			}
		}
		return type;
	}

	private String getWifiMac() {
		// Returns the empty string when WifiManager gives no connection info.
		String mac = "";
		WifiManager mgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = mgr.getConnectionInfo();
		if (wifi != null) {
			mac = wifi.getBSSID();
		}
		return mac;
	}

	/* 延时跳转页面 */
	private void delayStartActvity(final Intent intent, int delayTime) {
		// Posting to the main looper delays the switch without blocking; the runnable broadcasts
		// action_finished, starts the target and finishes this screen.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				startActivity(intent);
				LoginAct.this.finish();
			}
		}, delayTime);
	}

	/* 获得第三方用户的用户名 */
	private void getUserInfor(SHARE_MEDIA platform, final long userID,
			final int thirdPartType) {
		// Uses its own controller for the com.umeng.share descriptor, apart from mController.
		UMSocialService controller = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		controller.getPlatformInfo(this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						// Types 2 and 3 read the screen_name and profile_image_url keys, and type
						// 8 reads nickname and headimgurl; the name is saved under the app's user
						// id string.
						if (info != null) {
							if (thirdPartType == 2) {
								screen_name = info.get("screen_name").toString();
								profile_image_url = info.get("profile_image_url")
										.toString();
								SharedPreferenceUtils.saveThirdPartSinaName(
										LoginAct.this, userID + "", info.get(
												"screen_name").toString());
							} else if (thirdPartType == 3) {
								screen_name = info.get("screen_name").toString();
								profile_image_url = info.get("profile_image_url")
										.toString();
								SharedPreferenceUtils.saveThirdPartqqName(
										LoginAct.this, userID + "", info.get(
												"screen_name").toString());
							} else if (thirdPartType == 8) {
								screen_name = info.get("nickname").toString();
								profile_image_url = info.get("headimgurl")
										.toString();
								ElneriaLog.d("elneria", "screen_name="
										+ screen_name
										+ "---profile_image_url="
										+ profile_image_url);
								SharedPreferenceUtils.saveThirdPartWeiXinName(
										LoginAct.this, userID + "", screen_name);
							}
						}
						// goInputMessage runs even when info is null, with whatever screen_name
						// and profile_image_url then hold.
						goInputMessage(thirdPartType, userID);
					}
				});

	}

	private void goInputMessage(int thirdPartType, long user_id) {
		// Opens WriteInformationAct with the id and any fetched name and picture, then ends the
		// loading state; this screen is not finished here.
		Intent intent = new Intent(LoginAct.this, WriteInformationAct.class);
		intent.putExtra("userID", user_id);
		intent.putExtra("screen_name", screen_name);
		intent.putExtra("profile_image_url", profile_image_url);
		startActivity(intent);
		ElneriaLoading.dismissDialog(LoginAct.this);
		hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
		thirdPart.delete(LoginAct.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 **/
		if (mController != null) {
			// mController exists only after a SINA tap, so results from other sign-ins skip this
			// step.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

		// The result JSON gives uid, access_token and user_nick, and the sign-in is sent as type
		// 7; without data nothing happens.
		if (requestCode == 1001) {// 京东
			String resultJD = null;
			String threePredId = "";
			String token = "";
			if (data != null) {
				resultJD = data.getStringExtra("result");
				ElneriaLog.i("qianmo2", "resultJD received");

				try {
					JSONObject j = new JSONObject(resultJD);
					threePredId = j.getString("uid");
					token = j.getString("access_token");
					screen_name = j.getString("user_nick");
					// The nickname is saved under the third-party uid, not the app's user id.
					SharedPreferenceUtils.saveThirdPartJDName(LoginAct.this,
							threePredId, screen_name);

				} catch (JSONException e) {
					// Only a missing uid or token fails the sign-in; a missing nickname does not.
					if (TextUtils.isEmpty(token)) {
						threePredId = null;
					}

					e.printStackTrace();
				}
				// Reached even after a parse error; a null id makes thirdPartLoginSuccess show the
				// failure toast.
				thirdPartLoginSuccess(threePredId, token, 7);
				Log.i("elneria", "result uid===" + threePredId);
			}
		}else if(requestCode == 21 && resultCode == RESULT_OK && data!=null)
		{
			// This result needs RESULT_OK and data; its result_info JSON gives uid, access_token,
			// username and uheadpic, and the sign-in is sent as type 6.
			Bundle data2 = data.getExtras();
			Object object = data2.get("result_info");
			String resultInfo = object.toString();
			String threePredId = "";
			String token = "";
			
			try {
				JSONObject j = new JSONObject(resultInfo);
				threePredId = j.getString("uid");
				token = j.getString("access_token");
				screen_name =j.getString("username");
				profile_image_url = j.getString("uheadpic");
				SharedPreferenceUtils.saveThirdPartLeYuName(LoginAct.this,
						threePredId, screen_name);
				ElneriaLog.i("qianmo2", "screen_name==" + screen_name);

			} catch (JSONException e) {
				// Only a missing uid or token fails the sign-in; a missing name or picture does not.
				if (TextUtils.isEmpty(token)) {
					threePredId = null;
				}

				e.printStackTrace();
			}
			
			thirdPartLoginSuccess(threePredId, token, 6);
		}	
	}

	@Override
	public void thirdPartLoginSuccess(String threePredId, String token,
			Object type) {
		// A null id means the third-party step failed: type 24 shows nothing, type 23 shows a hint
		// about the client app, and any other type shows a generic toast.
		if (threePredId == null) {
			if (type instanceof Integer && (Integer) type == 24) {
				// 类型24不提示
			} else if (type instanceof Integer && (Integer) type == 23) {
				ElneriaToast.showToast(this,
						"获取授权信息错误,如果没有安装qq客户端，请安装");
			} else {
				ElneriaToast.showToast(this, "获取授权信息失败");
			}
		} else {
			ElneriaLoading.showLoadingDialog(this);
			hasNoTimeOutHandler.sendEmptyMessageDelayed(hasNoTimeOutFLAG,
					hasNoTimeOutDelayTime);
			// type must be an Integer here; it is kept in thirdPartType so the login reply can
			// choose the profile fetch.
			thirdPartType = (Integer) type;

			// Same device fields as the password login, with the third-party uid, type and token
			// in place of the credentials.
			RequestEntity request = new RequestEntity(
					"thirdparty_login", "5.1");
			request.addParam("thirdparty_uid", threePredId);
			request.addParam("type", type);
			request.addParam("access_token", token);
			request.addParam("app_version", PhoneUitl.getApkVersion(this));
			request.addParam("phone_type", PhoneUitl.phoneType());
			request.addParam("phone_system", PhoneUitl.phoneSystem());
			request.addParam("app_channel", PhoneUitl.appChannel(this));
			HttpUtils.getJson(this, request, httpHandler);

			// After the request is sent, ThirdPartLogin is asked to log out of the BAIDU media.
			if (thirdPart != null)
				thirdPart.startBaiduLogout(FrontiaAuthorization.MediaType.BAIDU,
						this);

		}

	}

	@Override
	public void finish() {
		// Each finish ends the loading dialog and removes the pending timeout message, so the
		// timeout cannot fire after the screen closes.
		super.finish();
		ElneriaLoading.dismissDialog(this);
		hasNoTimeOutHandler.removeMessages(hasNoTimeOutFLAG);
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	/**
	 * Message code and delay for the loading timeout; 50 * 1000 = 50,000 ms, or 50 seconds.
	 */
	private static final int hasNoTimeOutFLAG = 0x70;
	private static final int hasNoTimeOutDelayTime = 50 * 1000;
	/**
	 * Created without an explicit looper, so it uses the looper of the thread that builds the
	 * Activity; on timeout it only hides the dialog and cancels nothing else.
	 */
	private final Handler hasNoTimeOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hasNoTimeOutFLAG:
				ElneriaLoading.dismissDialog(LoginAct.this);
				break;
			default:
				break;
			}
		}
	};

}
