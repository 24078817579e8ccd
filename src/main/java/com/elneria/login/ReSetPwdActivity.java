/*
 * Sets a new password for the phone number passed in the "phone" extra, then signs the user in
 * with it. Two text watchers check the fields as the user types and turn the submit button on or
 * off. Submitting calls forgotPwd with step 3. When the handler gets a FIND_PASSWORD reply with
 * step 3, logIn sends a login request through the same LoginController. The USER_LOGIN reply fills
 * the shared mUser, mUserId and mRoleId fields and writes local storage, then opens either the
 * profile screen or MainTabActivity. Both the back key and the title back button are blocked with
 * a toast.
 */
package com.elneria.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.SelectDeviceAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so both eye icons and the submit button go through one
 * onClick switch keyed by view id.
 */
public class ReSetPwdActivity extends ElneriaActivity implements View.OnClickListener {

	private ElneriaApplication app;

	private ImageView isShowPassworld1;
	private ImageView isShowPassworld2;

	/**
	 * Set while handling USER_LOGIN; mUserId and mRoleId are what get written to the "user-Info"
	 * preferences, and mRoleId stays 0 when the reply has no role.
	 */
	private UserEntity mUser = null;
	private long mUserId = 0;
	private long mRoleId = 0;

	private TextView mPhone;
	private EditText mPwd1;
	private EditText mPwd2;
	private TextView mSubmit_pwd;
	/**
	 * True while the matching field shows plain text; flipped in onClick together with the field's
	 * input type and icon.
	 */
	private boolean isShow = false;
	private boolean isShow2 = false;
	private TextView pwd_text_infor;
	private TextView pwd_text_infor2;
	private TextView resetPwdTitle;
	/**
	 * Last shown result of the character rule (isChange1) and the length rule (isChange2), so each
	 * hint is restyled only when its rule flips.
	 */
	private boolean isChange1 = false;
	private boolean isChange2 = false;

	/**
	 * Checks field 1 on each edit against two rules and styles one hint per rule; it does not look
	 * at field 2.
	 */
	private TextWatcher pwdWatcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			ElneriaLog.i("yzn5555", "editable==" + editable.toString());
			// With empty text, only the eye icon is hidden and count is reset; hint styles and the
			// submit state are left as they were.
			if (!editable.toString().equals("")) {
				boolean isPwdLengthTrue = false;
				boolean isPwdLegal = false;
				if (!isShowPassworld1.isShown()) {
					isShowPassworld1.setVisibility(View.VISIBLE);
				}
				count = editable.toString().length();

				isPwdLegal = ModUtils.isLetterDigit(editable.toString());

				// Compared with the last shown result so the hint is not restyled on every key;
				// the same pattern is used for the length rule below.
				if (isPwdLegal != isChange1) {
					isChange1 = isPwdLegal;
					if (isPwdLegal) {
						// Met rule: grey with alpha 0x60 (translucent) plus a check drawable on
						// the right; unmet: orange-red with every compound drawable removed.
						pwd_text_infor.setTextColor(Color
								.parseColor("#60474747"));
						pwd_text_infor.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.login_right_true_image, 0);
					} else {
						pwd_text_infor.setTextColor(Color
								.parseColor("#FF674A"));
						pwd_text_infor.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
					}
				}
				// Length rule example: at 5 characters it fails; the sixth character flips
				// isChange2 to true and restyles pwd_text_infor2 once, and the seventh changes
				// nothing.
				if (editable.toString().length() >= 6) {
					isPwdLengthTrue = true;
				}

				if (isPwdLengthTrue != isChange2) {
					isChange2 = isPwdLengthTrue;
					if (isPwdLengthTrue) {
						pwd_text_infor2.setTextColor(Color
								.parseColor("#60474747"));
						pwd_text_infor2.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.login_right_true_image, 0);
					} else {
						pwd_text_infor2.setTextColor(Color
								.parseColor("#FF674A"));
						pwd_text_infor2.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
					}
				}

				// Submit is enabled only when field 1 passes both rules; field 2 is not consulted
				// here.
				if (isPwdLengthTrue && isPwdLegal) {
					mSubmit_pwd.setEnabled(true);
				} else {
					mSubmit_pwd.setEnabled(false);
				}
			} else {

				if (isShowPassworld1.isShown()) {
					isShowPassworld1.setVisibility(View.GONE);
				}
				count = 0;
			}
		}
	};

	/**
	 * Enables submit when both fields hold at least 6 characters, without the character rule. For
	 * example, "abcdef" and "123456" enable it, while an empty field 2 always disables it.
	 * Whichever watcher fired last decides the button state.
	 */
	private TextWatcher pwdWatcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!editable.toString().equals("")) {
				if (!isShowPassworld2.isShown()) {
					isShowPassworld2.setVisibility(View.VISIBLE);
				}
				if (editable.toString().length() < 6
						|| mPwd1.getText().length() < 6) {
					mSubmit_pwd.setEnabled(false);
				} else {
					mSubmit_pwd.setEnabled(true);
				}
			} else {
				if (isShowPassworld2.isShown()) {
					isShowPassworld2.setVisibility(View.GONE);
				}
				mSubmit_pwd.setEnabled(false);
			}
		}
	};

	private BaseController controller;
	private int count;

	/**
	 * Receives the replies that LoginController posts, since it is created with this handler in
	 * initController; msg.what picks the reply type.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ResponseEntity item;
			switch (msg.what) {
			case LoginController.FIND_PASSWORD:
				try {
					JSONObject responseJsonObject = (JSONObject) msg.obj;
					// Step 3 matches the step sent by forgotPwd in onClick; only that reply goes
					// on to logIn, and a JSON error is just logged.
					int step = responseJsonObject.getInt("step");
					if (step == 3) {
						logIn();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(ReSetPwdActivity.class.getSimpleName(),
							e.getMessage());
					break;
				}
				break;
			case LoginController.REQUEST_FAILURE:
				// On failure, msg.obj carries the message text, which is shown as a toast.
				String responseContent = (String) msg.obj;
				ElneriaToast.showToast(ReSetPwdActivity.this, responseContent);
				break;
			// Login reply. With role_id > 0, user data, roles and measurements are written and the
			// app moves on. Otherwise the user row and user_id are stored and the profile is filled
			// in first.
			case LoginController.USER_LOGIN:
				ReSetPwdActivity mactivity = ReSetPwdActivity.this;
				
				try {
					item = (ResponseEntity) msg.obj;
					mUser = ((LoginController)controller).parseUser(mactivity,item);

					final long user_id = mUser.getUser_id();

					// 上传普酷账号的token
					if (app != null && app.getPushToken() != null) {
						// The push token is uploaded only when the application object and its
						// token both exist.
						new AsyncMessageUtils(ReSetPwdActivity.this, null)
								.updatePushToken(app, user_id, app.getPushToken());
					}
					// Set before branching, so the profile branch and the later "user-Info" writes
					// use the same id.
					mUserId = user_id;
					// 删除体验套餐用户
					LoginServer.deleteVistorUser(ReSetPwdActivity.this);
					AppUtil.getApp(mactivity).setUser(null);

					// Created up front but started only on the role_id > 0 success path, through
					// delayStartActvity.
					Intent intent = new Intent(mactivity,
							MainTabActivity.class);
					// 存储角色

					if (mUser.getRole_id() > 0) {
						mRoleId = mUser.getRole_id();
						AppUtil.getApp(mactivity).setCurrentRole(null);
					} else {
						// No role yet: the user row is inserted when absent and updated otherwise.
						// user_id goes to "user-Info", and UserInfoActivity opens with the
						// "userID" extra; role_id is never stored on this path.
						UserEntity userEntity = OperationDB_User
								.selectUserByUserIdDB(mactivity, user_id);
						if (null == userEntity) {
							OperationDB_User.insertUserDB(mactivity, mUser);
						} else {
							OperationDB_User.updateUserDB(mactivity, mUser);
						}
						SharedPreferenceUtils.putValue(mactivity, "user-Info",
								"user_id", user_id);
						Intent info = new Intent(mactivity, UserInfoActivity.class);
						info.putExtra("userID", user_id);
						startActivity(info);
						dissMissLoading();
					}

					// 存储用户名
					String strName = "";
					// The saved user name is the phone number if it is a valid mobile number, else
					// the email if valid, else "". This runs on both role paths.
					if ((mUser.getPhone_no() != null)
							&& (ModUtils.isMobileNO(mUser.getPhone_no()))) {
						strName = mUser.getPhone_no();
					} else if ((mUser.getEmail() != null)
							&& (ModUtils.isEmail(mUser.getEmail()))) {
						strName = mUser.getEmail();
					}

					SharedPreferenceUtils.putValue(mactivity, "userName",
							"userName", strName);
					if (mUser.getRole_id() > 0) {
						// A false result means the role data was not all written; "user-Info" is
						// then cleared and a failure toast is shown.
						boolean isAllRolesExist = OperationDB_Role
								.updateAllRolesAndRoleInfos(
										ReSetPwdActivity.this, item.getResp(),
										mUser.getUser_id());
						if (isAllRolesExist) {
							long judgeUser = 0;
							UserEntity userEntity = OperationDB_User
									.selectUserByUserIdDB(mactivity, user_id);
							if (null == userEntity) {
								judgeUser = OperationDB_User.insertUserDB(
										mactivity, mUser);
							} else {
								judgeUser = OperationDB_User.updateUserDB(
										mactivity, mUser);
							}

							// The user row is upserted the same way as on the no-role path, but
							// ids are saved only when the write returns a value above 0.
							if (judgeUser > 0) {// 登录数据库写入成功，用户唯一标识存储到本地
								SharedPreferenceUtils.putValue(mactivity,
										"user-Info", "user_id",
										mUserId);
								SharedPreferenceUtils.putValue(mactivity,
										"user-Info", "role_id",
										mRoleId);
								((LoginController) controller).parseDeviceList(item);
								// JSONObject.isNull is true for a missing key as well as for an
								// explicit null, so each optional block is parsed only when
								// present with a value.
								if (!item.getResp().isNull("last_body_measure")) {
									((LoginController) controller)
											.parseLastBodyMeasure(item.getResp()
													.getJSONObject(
															"last_body_measure"));
								}

								if (!item.getResp().isNull("end_body_index")) {
									((LoginController) controller)
											.parseLastBodyIndex(item.getResp()
													.getJSONObject(
															"end_body_index"));
								}
								if (!item.getResp().isNull("otherBabyInfo")) {
									((LoginController) controller)
											.parseOtherBabyInfo(item.getResp()
													.getJSONObject("otherBabyInfo"));
								}
								if (!item.getResp().isNull("pedometer_data")) {
									((LoginController) controller)
											.parseLastPedometer(item.getResp()
													.getJSONObject("pedometer_data"));
								}

								// With end_body_index present, the download starts from its
								// local_time parsed as a long and the static isDownLoadBodyIndex
								// flag is set; otherwise it starts from 0 and the flag is
								// untouched.
								if (!item.getResp().isNull("end_body_index")) {

									ElneriaApplication.isDownLoadBodyIndex = true;
									((LoginController) controller).downloadBodyIndex(
											mUser.getUser_id(), mUser.getRole_id(), Long
													.parseLong(item
															.getResp()
															.getJSONObject(
																	"end_body_index")
															.getString("local_time")),
											200);// 下载后台历史数据
								} else {
									((LoginController) controller).downloadBodyIndex(
											mUser.getUser_id(), mUser.getRole_id(),
	                                        0,
											200);
								}
							    // The start of MainTabActivity is posted only after these reads,
							    // so it does not run if one of them throws and the catch below
							    // clears "user-Info".
							    int status=	item.getResp().getInt("pedometer_status");
							    long pedometer_status_update_time=item.getResp().getLong("pedometer_status_update_time");
							    int pedometer_time=item.getResp().getInt("pedometer_latest_time");
								ElneriaLog.i("qianmo","status=="+status);
								// Only pedometer_status == 1 stores the closed-step flag as true;
								// any other value stores false.
								SharedPreferenceUtils.setClosedStep(ReSetPwdActivity.this,status==1);
								// The update time is scaled by 1000 before storing, so a reply
								// value of 5 is stored as 5000; both pedometer values are keyed by
								// user id.
								SharedPreferenceUtils.setAndGetClosedStepTime(ReSetPwdActivity.this,false,pedometer_status_update_time*1000,mUser.getUser_id());
								SharedPreferenceUtils.setAndGetOneMinuteLatestTime(ReSetPwdActivity.this,false,pedometer_time,mUser.getUser_id());
								// The main screen is started 1000 ms later, and the loading dialog
								// stays up until then.
								delayStartActvity(
										intent, 1000);
							} else {
								// User write failed: ids saved earlier in this reply handling are
								// dropped by clearing "user-Info", and the loading dialog is
								// closed.
								SharedPreferenceUtils.clearFile(mactivity,
										"user-Info");
								ElneriaToast.showToast(mactivity,
										getString(R.string.get_userinfo_failure));
								dissMissLoading();
							}
						} else {// 角色信息写入失败，清空本地存储的用户信息
							SharedPreferenceUtils.clearFile(mactivity,
									"user-Info");
							ElneriaToast.showToast(mactivity,
									getString(R.string.get_userinfo_failure));
							dissMissLoading();
						}
					}
				} catch (JSONException e) {// 用户数据异常，清空本地存储的用户信息
					// Any JSONException in the block clears "user-Info", so no partial login ids
					// remain stored.
					SharedPreferenceUtils.clearFile(mactivity, "user-Info");
					dissMissLoading();
					ElneriaToast.showToast(mactivity,
							getString(R.string.login_failure));
					e.printStackTrace();
					Log.d("e", e.getMessage());
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setTitle and initViews look up views; the controller is
		// created last, before any click can use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_resetpwd);
		app = AppUtil.getApp(this);
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and only shows the reset_pwd toast, so this screen cannot be
		// left with back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ElneriaToast.showToast(ReSetPwdActivity.this, R.string.reset_pwd);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		resetPwdTitle = (TextView) findViewById(R.id.reset_pwd_title);
		ModUtils.setTypeface(this, resetPwdTitle, "bold.otf");
		mSubmit_pwd = (TextView) findViewById(R.id.submit_pwd);
		mSubmit_pwd.setOnClickListener(this);
		isShowPassworld2 = (ImageView) findViewById(R.id.isShowPassworld2);
		isShowPassworld1 = (ImageView) findViewById(R.id.isShowPassworld);
		isShowPassworld1.setOnClickListener(this);
		isShowPassworld2.setOnClickListener(this);
		mPhone = (TextView) findViewById(R.id.phone);
		// find_pwd_phone is a format string whose placeholder receives the phone wrapped in a font
		// tag; Html.fromHtml turns that tag into colored text.
		String temp = getString(R.string.find_pwd_phone);
		Spanned sp = Html.fromHtml(String.format(temp, "<font color=\""
				+ "#474747" + "\">"
				+ getIntent().getStringExtra("phone") + "</font>"));
		mPhone.setText(sp);
		ModUtils.setTypeface(this, mPhone, "regular.otf");

		TextView pwdText = (TextView) findViewById(R.id.pwd_text);
		ModUtils.setTypeface(this, pwdText, "regular.otf");
		mPwd1 = (EditText) findViewById(R.id.pwd_1);
		mPwd2 = (EditText) findViewById(R.id.pwd_2);
		ModUtils.setTypeface(this, mPwd1, "bold.otf");
		ModUtils.setTypeface(this, mPwd2, "bold.otf");

		pwd_text_infor = (TextView) findViewById(R.id.pwd_text_infor);
		ModUtils.setTypeface(this, pwd_text_infor, "bold.otf");
		TextView pwdTextTrue = (TextView) findViewById(R.id.pwd_text_true);
		ModUtils.setTypeface(this, pwdTextTrue, "regular.otf");
		pwd_text_infor2 = (TextView) findViewById(R.id.pwd_text_infor2);
		ModUtils.setTypeface(this, pwd_text_infor2, "regular.otf");

		mPwd1.addTextChangedListener(pwdWatcher1);
		mPwd2.addTextChangedListener(pwdWatcher2);
		// The character-rule hint is visible only while field 1 has focus.
		mPwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					pwd_text_infor.setVisibility(View.VISIBLE);
				} else {
					pwd_text_infor.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModUtils.fixInputMethodManagerLeak(ReSetPwdActivity.this);
	};

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
		// The controller posts its replies to this handler and is given the loading view.
		controller = new LoginController(this,handler,getElneriaLoading());
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void releaseVariable() {
		((LoginController)controller).clearMessage();
		controller =null;
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void setTitle() {
		// The title back button only shows the same toast as the back key.
		TextView left = (TextView) findViewById(R.id.title_left);
		left.setBackgroundResource(R.drawable.icon_back_black_new);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElneriaToast.showToast(ReSetPwdActivity.this,
						R.string.reset_pwd);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.isShowPassworld:
			// Visible password is 0x90 and password is 0x80, so OR-ing both with TYPE_CLASS_TEXT
			// yields the visible variation and plain text; leaving out 0x90 masks the text again.
			if (isShow) {
				isShow = false;
				mPwd1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isShowPassworld1
						.setImageResource(R.drawable.image_passworld_selector_new);
			} else {
				isShow = true;
				isShowPassworld1
						.setImageResource(R.drawable.image_passworld_off_selector_new);
				mPwd1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.submit_pwd:
			// The trimmed text is checked with ModUtils.isPassword, but the untrimmed texts of
			// both fields are sent.
			String pwdString = mPwd1.getText().toString().trim();
			if ("".equals(pwdString) || pwdString == null) {
				ElneriaToast.showToast(this, R.string.input_pwd);
				break;
			}

			if (!ModUtils.isPassword(pwdString)) {
				ElneriaToast.showToast(this, R.string.pwd_style_err);
			} else {
				String phone = getIntent().getStringExtra("phone");
				String pwd1 = mPwd1.getText().toString();
				String pwd2 = mPwd2.getText().toString();
				showLoading();
				((LoginController)controller).forgotPwd(ReSetPwdActivity.this,
						3, phone, "", pwd1, pwd2);
			}
			break;

		case R.id.isShowPassworld2:
			if (isShow2) {
				isShow2 = false;
				mPwd2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				isShowPassworld2
						.setImageResource(R.drawable.image_passworld_selector_new);
			} else {
				isShow2 = true;
				isShowPassworld2
						.setImageResource(R.drawable.image_passworld_off_selector_new);
				mPwd2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		}
	}

	private void handle() {
		Intent picAct = new Intent(ReSetPwdActivity.this, SelectDeviceAct.class);
		startActivity(picAct);
		ReSetPwdActivity.this.finish();
	}

	private void getRecommendDevice() {
		RequestEntity entity = new RequestEntity(
				HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,
				"5.2");
		entity.addParam("user_id", mUserId);
		entity.addParam("recommend_device_model", 10001);
		ElneriaLog.i("WriteInfo", "wifi mac = " + getWifiMac());
		entity.addParam("router_mac", getWifiMac());
		((LoginController) controller).getRecommendDevice(mUserId);
	}

	/**
	 * 获取手机的网络类型
	 */
	private String getNetworkType() {
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkinfo = connectMgr.getActiveNetworkInfo();
		String typeName = "";
		if (mNetworkinfo != null && mNetworkinfo.isAvailable()) {
			typeName = mNetworkinfo.getTypeName();
			return typeName;
		}
		return "";
	}

	/**
	 * 获取当前连接wifi的mac地址
	 */
	private String getWifiMac() {
		// Returns the BSSID of the connected access point, or "" when there is no connection info.
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			return info.getBSSID();
		} else {
			return "";
		}
	}

	/**
	 * Runs on the main looper after the delay: it closes loading, broadcasts the finished action,
	 * posts RxBus event 1003 and calls app.exit() before starting the given intent.
	 */
	private void delayStartActvity(final Intent intent, int delay) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dissMissLoading();
				ReSetPwdActivity.this.sendBroadcast(new Intent("com.elneria.v2.action_finished"));
				RxBus.getDefault().post(new EventEntity(1003));
				if (app != null)
					app.exit();
				ReSetPwdActivity.this.startActivity(intent);
			}
		}, delay);
	}
	
	/**
	 * Logs in with the phone from the extra, an empty email and the new password from field 1,
	 * through the Java method "account/login". DBHelper.deleteDB runs right before the request,
	 * and the reply is handled as USER_LOGIN.
	 */
	public void logIn()
	{
		showLoading();
		
		RequestEntity entity = new RequestEntity(
				"user_login_new", "5.1");
		entity.setMethodJava("account/login");
		entity.addParam("email", "");
		entity.addParam("phone", getIntent().getStringExtra("phone"));
		entity.addParam("app_version", PhoneUitl.getApkVersion(this));
		entity.addParam("phone_type", PhoneUitl.phoneType());
		entity.addParam("phone_system", PhoneUitl.phoneSystem());
		entity.addParam("app_channel", PhoneUitl.appChannel(this));
		entity.addParam("password", mPwd1.getText().toString());
		DBHelper.deleteDB(this);
		((LoginController)controller).login(entity);
	}

}
