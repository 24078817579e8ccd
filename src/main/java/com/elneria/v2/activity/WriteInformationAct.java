/*
 * Screen for entering or editing a body profile: nickname, sex, birthday, height, avatar and an
 * athlete flag. invit() sets up the views and pre-fills them from QQ preferences and intent
 * extras, and handlerNew() switches to edit mode when the "isFirst" extra is false. Pop-window
 * callbacks update the fields, and goNext() validates them. goNext() then uploads the avatar file
 * if one was cropped, then sends upload_role (create) or update_role (edit). All of these requests
 * share httpHandler, which branches on the response method name. After the role is saved, handle()
 * either asks the server for a recommended device on WiFi or opens manual device discovery.
 * cacheRole is the shared state that carries the role across these asynchronous steps.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.BmpUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.PopwindowUtils.selectListener;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身材信息录入界面
 */
public class WriteInformationAct extends ElneriaActivity implements selectListener, OnClickListener {
	/**
	 * Request code for the device screens; its value 0x13 (19) cannot collide with the photo codes
	 * 1 to 3, so onActivityResult can test both groups in sequence.
	 */
	public static final int WRITE_REQUEST_CODE = 0x13;
	private AsyncImageView imageView = null;

	/**
	 * Trimmed nickname captured in goNext and read later by the submit callback and
	 * updateRoleMessageToServer.
	 */
	private String nicStr; // 用户输入昵称
	/**
	 * Birthday in yyyyMMdd form: selectDate converts the picker text into it and handlerNew
	 * converts it back for display.
	 */
	private String birthdayString;
	/**
	 * Height in centimetres; 0 until an intent extra or selectHeight sets it.
	 */
	private float heightFloat;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	private long userID;
	/**
	 * Fixed path the cropped avatar is read from in onActivityResult; it is also passed to the
	 * thumbnail step and then copied into headPath for upload.
	 */
	public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";

	private ImageView mSexImageView;
	private TextView birthday;
	private TextView height;
	private RadioGroup sexGroup;
	private CheckBox isSportPeople;
	private EditText nicName;

	/**
	 * Static, so the value belongs to the class rather than this instance; -1 until a sex is
	 * checked or loaded. It feeds the height popup and the edit-mode sex image.
	 */
	private static int selectSex = -1;// 0 女 1男

	/**
	 * Third-party avatar URL taken from QQ preferences or the "profile_image_url" extra; when
	 * non-null, invit shows it at the larger write_log size instead of the placeholder.
	 */
	private String imageUrl = null;
	/**
	 * Non-empty only after a crop succeeds; goNext then uploads this file before any role data. It
	 * is reset to "" when the device flow returns to edit mode.
	 */
	private String headPath = "";
	/**
	 * Set by the home-key receiver; onResume uses it to decide whether to show the welcome dialog.
	 */
	private boolean isExitApp = false;
	private PopwindowUtils popWindow;
	private InputMethodManager imm;
	private ElneriaAlertDialogNew mAlertDialog;
	/**
	 * Role being built or edited. In edit mode it holds the loaded values that goNext compares
	 * against the form to detect changes.
	 */
	private RoleEntity cacheRole;
	/**
	 * Created only when the intent carries a non-empty "username".
	 */
	private ElneriaAlertDialog diog = null;// 欢迎弹框
	private HomeKeyEventBroadCastReceiver mRecevier;
	// 1: Photohraph, 2: PhotoZoom, 3: PhotoResoult
	public static final int NONE = 0;
	/**
	 * Photo flow: capture (1) and gallery pick (2) both lead to a crop, whose result arrives as 3.
	 * NONE is compared with resultCode, and 0 is the platform's RESULT_CANCELED value.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	private ImageView mSportTv;
	private View mBody;
	private ImageView maskView;
	
	private RelativeLayout mSexLayout;
	
	/** 是不是第一次进入到该界面,true 则为第一次*/
	private boolean isFrist = true;

	/**
	 * Registers this activity with the app's activity list before building the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_writeinformation);
		AppUtil.getApp(this).addActivity(this);
		invit();
	}

	/**
	 * Order matters here: QQ preferences are applied first, and the intent extras then override
	 * the nickname and avatar URL. Example: QQ sets imageUrl and the intent has no
	 * "profile_image_url", so the else branch shows the placeholder. The imageUrl != null check
	 * below then restores the QQ URL.
	 */
	public void invit() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.write_titel);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_alpha_text_color));
		ImageView titleLeftText = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftText.setImageResource(R.drawable.back_blue);
		((ElneriaApplication) getApplication()).addActivity(this);

		nicName = (EditText) findViewById(R.id.nicName);
		birthday = (TextView) findViewById(R.id.textDate);
		height = (TextView) findViewById(R.id.height);
		sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
		imageView = (AsyncImageView) findViewById(R.id.logo);
		mSexImageView = (ImageView) findViewById(R.id.sex_image);
		mSexLayout = (RelativeLayout) findViewById(R.id.relayXingxing);
		popWindow = new PopwindowUtils(this);
		popWindow.setOnSelectHeitListener(this);
		isSportPeople = (CheckBox) findViewById(R.id.isSportPeople);
		isSportPeople.setChecked(true);
		Intent intent = getIntent();
		userID = ((ElneriaApplication) getApplication()).getUser_id();
		// Used after a QQ login; the openid stored under "from_qq_openid" keys the saved screen
		// name and avatar URL.
		if (SharedPreferenceUtils.getIsFromQQ(this)) {
			String openid = SharedPreferenceUtils.getFrom_token_openid(WriteInformationAct.this).getString("from_qq_openid");
			String screen_name = SharedPreferenceUtils.getThirdPartqqNmae(WriteInformationAct.this, openid);
			String profile_image_url = SharedPreferenceUtils.getThirdPartqqTouXiangUrl(WriteInformationAct.this, openid);
			nicName.setText(screen_name);
			if (!profile_image_url.equals("")) {
				imageUrl = profile_image_url;
				imageView.setUrl(imageUrl);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.write_log), (int) this.getResources()
						.getDimension(R.dimen.write_log));
				imageView.setLayoutParams(param);
			} else {
				imageView.setImageResource(R.drawable.paizhao);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.logSize), (int) this.getResources()
						.getDimension(R.dimen.logSize));
				imageView.setLayoutParams(param);
			}

		}
		// An extra counts as absent when it is null, empty or the literal text "null".
		if (intent.getStringExtra("screen_name") != null && !intent.getStringExtra("screen_name").equals("null") && !intent.getStringExtra("screen_name").equals("")) {
			nicName.setText(intent.getStringExtra("screen_name"));
		}

		if (intent.getStringExtra("profile_image_url") != null && !intent.getStringExtra("profile_image_url").equals("null") && !intent.getStringExtra("profile_image_url").equals("")) {
			imageUrl = intent.getStringExtra("profile_image_url");
		} else {
			imageView.setImageResource(R.drawable.paizhao);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.logSize), (int) this.getResources()
					.getDimension(R.dimen.logSize));
			imageView.setLayoutParams(param);
		}
		if (imageUrl != null) {
			imageView.setUrl(imageUrl);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.write_log), (int) this.getResources()
					.getDimension(R.dimen.write_log));
			imageView.setLayoutParams(param);
		} else {
			imageView.setImageResource(R.drawable.paizhao);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.logSize), (int) this.getResources()
					.getDimension(R.dimen.logSize));
			imageView.setLayoutParams(param);
		}
		// cacheRole must exist before handlerNew runs, because handlerNew writes the edit-mode
		// values into it.
		cacheRole = new RoleEntity();
		cacheRole.setUser_id(userID);
		if (imageUrl != null) {
			cacheRole.setHead_portrait_url(imageUrl.trim());
		} else {
			cacheRole.setHead_portrait_url("");
		}

		imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		mRecevier = new HomeKeyEventBroadCastReceiver();
		// Listens for the system close-dialogs broadcast (home or recents) and for an app-specific
		// close action; onDestroy unregisters it.
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mFilter.addAction("com.elneria.close.activity");
		registerReceiver(mRecevier, mFilter);

		// The welcome dialog is only built here; onResume shows it after the home key has been
		// pressed.
		if (intent.getStringExtra("username") != null && !intent.getStringExtra("username").equals("")) {
			String str = getString(R.string.welcome_title) + "\n" + intent.getStringExtra("username");
			diog = new ElneriaAlertDialog(str, "", "", this);
		}
		
		mSportTv = (ImageView) findViewById(R.id.sport_infomation);
		mSportTv.setOnClickListener(this);
		
		mBody = findViewById(R.id.body_layout);
		
		maskView = (ImageView) findViewById(R.id.mask);

		// Any checked id other than sex_male is recorded as 0.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.sex_male) {
					selectSex = 1;
				} else {
					selectSex = 0;
				}

			}
		});

		// Runs last, because it needs the views and cacheRole set up above.
		handlerNew();
	}
	
	/**初始化数据*/
	private void handlerNew() {
		// A missing "isFirst" extra defaults to true, which means create mode and leaves the form
		// empty.
		Intent intent = getIntent();
		isFrist = intent.getBooleanExtra("isFirst", true);
		long roleId = intent.getLongExtra("roleId", 0);
		String name = intent.getStringExtra("name");
		birthdayString = intent.getStringExtra("birthday");// 出生年月日
		heightFloat = intent.getFloatExtra("height", 0);
		int sex = intent.getIntExtra("sex", -1);
		String headurl = intent.getStringExtra("headurl");
		// Edit mode copies the loaded values into both the form and cacheRole. goNext later
		// compares the two to decide whether update_role is needed.
		if (!isFrist) {// 如果不是第一次,直接显示数据
			if (!TextUtils.isEmpty(headurl)) {
				imageView.setUrl(headurl);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.write_log), (int) this.getResources()
						.getDimension(R.dimen.write_log));
				imageView.setLayoutParams(param);
			} else {
				imageView.setImageResource(R.drawable.paizhao);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.logSize), (int) this.getResources()
						.getDimension(R.dimen.logSize));
				imageView.setLayoutParams(param);
			}
			selectSex = sex;
			cacheRole.setRole_id(roleId);
			cacheRole.setSex(sex);
			cacheRole.setName(name);
			cacheRole.setBirthday(birthdayString);
			cacheRole.setHeight(heightFloat);
			cacheRole.setHead_portrait_url(headurl);
			// Any sex other than 1 checks female; for example, the default -1 from a missing extra
			// selects female.
			sexGroup.check(sex == 1 ? R.id.sex_male : R.id.sex_female);
			nicName.setText(name);
			// Example: a stored "19900115" is shown as "1990年01月15日".
			birthday.setText(DateUtils.changeOldTimeStringToNewTimeString(birthdayString, "yyyyMMdd", "yyyy年MM月dd日"));
			// The cast truncates, so 172.5 is shown as "172 cm".
			height.setText((int) heightFloat + " cm");
			// mSexLayout is hidden and replaced by a fixed image of the loaded sex.
			mSexLayout.setVisibility(View.INVISIBLE);
			mSexImageView.setBackgroundResource((selectSex == 1 ? R.drawable.setting_sexboy_on:R.drawable.setting_sexgirl_on));
			mSexImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The welcome dialog appears only if the home-key broadcast set isExitApp and a username extra
	 * built the dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isExitApp) {
			if (diog != null) {
				diog.showWelcomeAlerDialog();
			}
		}
	}

	/**
	 * Pairs with registerReceiver in invit.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRecevier);
		((ElneriaApplication) getApplication()).removeActivity(this);
	}

	/**
	 * The shared click handler, routed by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo:
			dismissKeyboard();
			// The old cache is destroyed before it is rebuilt, so each popup receives a fresh
			// snapshot of the body layout to show alongside maskView.
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			popWindow.getPopupWindowPhoto(1, mBody.getDrawingCache(), maskView);
			break;
		case R.id.titleLeftText:
			logout();
			break;
		case R.id.textDate:
			dismissKeyboard();
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			// With no birthday chosen yet, the date popup is seeded from cacheRole's birthday.
			if (birthdayString == null || birthdayString.equals("")) {
				popWindow.getDatePopupWindow(1, mBody.getDrawingCache(), maskView, cacheRole.getBirthday());
			} else {
				popWindow.getDatePopupWindow(1, mBody.getDrawingCache(), maskView, birthdayString);
			}
			break;
		case R.id.height:
			dismissKeyboard();
			mBody.destroyDrawingCache();
			mBody.buildDrawingCache();
			// The height popup also receives selectSex and the current height, so it can start
			// from them.
			popWindow.getPopupWindowHeight(1, selectSex, mBody.getDrawingCache(), maskView, heightFloat);
			break;
		case R.id.sport_infomation: {
			if (mAlertDialog == null) {
				mAlertDialog = new ElneriaAlertDialogNew(this);
			}
			// If nothing is checked, the dialog is shown for sex 0.
			int sex = sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0;
			mAlertDialog.createDialog(2, sex, null);
			break;
		}
		case R.id.bootomritght:
			// A second tap within 1000 ms is ignored, so one press cannot start two submissions.
			if (!ModUtils.isFastDoubleClick(1000)) {
				goNext();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation. On confirm it clears the "user-Info" preferences and app data, exits
	 * the app's activities, resets the QQ flag and opens LoginOrRegisterAct with CLEAR_TOP.
	 */
	private void logout() {/* 返回、退出、注销按钮 */
		final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
		String name = "";
		UserEntity eti = ((ElneriaApplication) getApplication()).getCurrentUser();
		if (eti.getPhone_no()!=null&&ModUtils.isMobileNO(eti.getPhone_no())) {
			name = "(" + eti.getPhone_no() + ")";
		}else if(eti.getEmail()!=null&&ModUtils.isEmail(eti.getEmail())){
			name = "(" + eti.getEmail() + ")";
		}
		if (name.equals("")) {
			
		}
		String cancel = getString(R.string.quit_cancel);
		String quit = getString(R.string.quit_ok);
		String remind = getString(R.string.quit_remind);
		CharSequence styledText = remind;
		SpannableString span = new SpannableString(styledText);
		dialog.createDialog(span, cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, quit, new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceUtils.clearFile(WriteInformationAct.this, "user-Info");
				((ElneriaApplication) getApplication()).clearAllData();
				((ElneriaApplication) getApplication()).exit();
				SharedPreferenceUtils.saveIsFromQQ(WriteInformationAct.this, false);
				Intent i = new Intent(WriteInformationAct.this, LoginOrRegisterAct.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				WriteInformationAct.this.finish();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Back is routed to the logout confirmation; returning true consumes the key, so the default
	 * back handling does not finish the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks run in order: nickname present, a sex checked, nickname format, birthday text, height
	 * text. The first failure shows its toast and nothing is sent.
	 */
	private void goNext() {
		nicStr = nicName.getText().toString().trim();
		if (nicStr == null || "".equals(nicStr)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
		} else if (sexGroup.getCheckedRadioButtonId() <= 0) {
			ElneriaToast.showToast(this, R.string.sex_err);
		} else if (!ModUtils.isNickName(nicStr)) {
			ElneriaToast.showToast(this, R.string.nickname_err);/*非法用户名验证*/
		} else {
			String birStr = birthday.getText().toString().trim();
			if (birStr == null || "".equals(birStr)) {
				ElneriaToast.showToast(this, R.string.input_birthday);
			} else {
				String bodyHeigh = height.getText().toString().trim();
				if (bodyHeigh == null || "".equals(bodyHeigh)) {
					ElneriaToast.showToast(this, R.string.input_bodyheight);
				} else {
					// Passed along with its display string to the confirmation dialog.
					final int sex = sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0;
					String sexString = sex == 0 ? getString(R.string.nv) : getString(R.string.nan);
					final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(this);
					String titleText = getString(R.string.write_dialog_titel);
					String leftText = getString(R.string.write_dialog_true);
					String rightText = getString(R.string.write_dialog_false);
					// Create mode asks for confirmation first; the right-hand button is the one
					// that submits.
					if (isFrist) {
						dialog.createSumbitDialog(this, titleText, leftText, sex, sexString, new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, rightText, new OnClickListener() {
							// The form is copied into cacheRole before either request. If there is
							// an avatar file, upload_file goes first and the role is sent from its
							// success branch.
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								cacheRole.setName(nicStr);
								cacheRole
										.setSex((sexGroup.getCheckedRadioButtonId() == R.id.sex_male) ? 1 : 0);
								cacheRole.setBirthday(birthdayString);
								cacheRole.setHeight(heightFloat);
								cacheRole.setTime(System.currentTimeMillis());
								cacheRole.setIs_athlete(isSportPeople.isChecked());
								if (headPath != null && !"".equals(headPath)) {
									ElneriaLoading.showLoadingDialog(WriteInformationAct.this);
									File file = new File(headPath);
									HttpUtils.uploadFile(WriteInformationAct.this, userID, file, httpHandler);
								} else {
									Activity activity = WriteInformationAct.this;
									ElneriaLoading.showLoadingDialog(activity);
									AsyncMessageUtils.uploadRole(activity,
											cacheRole, httpHandler);
								}
							}
						});
					}else {
						/*上传信息前先判断是否有修改内容*/
						if (!TextUtils.isEmpty(headPath)) {
							// Edit mode submits without a dialog, and a new avatar always triggers
							// an upload.
							ElneriaLog.i("WriteInfoAct", "头像改变了");
							ElneriaLoading.showLoadingDialog(this);
							File file = new File(headPath);
							HttpUtils.uploadFile(WriteInformationAct.this, userID, file, httpHandler);
						} else {
							/*如果头像没有改变，判断 姓名或者生日或者身高有没有改变，其中有一个改变了，都向服务器端更新数据*/
							if (TextUtils.equals(birthdayString, cacheRole.getBirthday()) && heightFloat == cacheRole.getHeight() && TextUtils.equals(nicStr, cacheRole.getName())) {
								// Reached only when birthday, height and name all equal the loaded
								// values. Sex and the athlete flag are not part of this
								// comparison. Example: unchanged "Ann", 170 and 19900115 skip the
								// update and go straight to handle().
								ElneriaLog.i("WriteInfoAct", "信息没有变化不会更新用户信息");
								handle();
							}else {
								ElneriaLog.i("WriteInfoAct", "姓名或生日或者身高改变了");
								updateRoleMessageToServer();
							}
						}
					}
				}
			}
		}
	}

	/** 更新修改的用户信息 */
	private void updateRoleMessageToServer() {
		// Copies the form into cacheRole and sends update_role; the update_role branch of
		// httpHandler saves it. goNext calls this method, as does the upload_file branch in edit
		// mode.
		ElneriaLoading.showLoadingDialog(this);
		cacheRole.setName(nicStr);
		cacheRole
				.setSex((sexGroup.getCheckedRadioButtonId() == R.id.sex_male) ? 1 : 0);
		cacheRole.setBirthday(birthdayString);
		cacheRole.setHeight(heightFloat);
		cacheRole.setTime(System.currentTimeMillis());
		cacheRole.setIs_athlete(isSportPeople.isChecked());
		AsyncMessageUtils.updateRoleMessage(this, cacheRole, httpHandler);
	}
	
	/**
	 * Shared by every request on this screen; each branch picks its work from the method name in
	 * the response and dismisses the loading dialog itself.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		// If the device-recommendation request fails, the user still reaches manual discovery. Any
		// other failure shows the server's message through mHandler.
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(WriteInformationAct.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			if (re.getMethod().equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT)) {
				Intent intent = new Intent(WriteInformationAct.this, HandDiscernDeviceAct.class);
				intent.putExtra("fromkey", 1);
				startActivityForResult(intent, WRITE_REQUEST_CODE);
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = re.getMessage();
				mHandler.sendMessage(msg);
			}
		}
		
		// A failure without a JSON body shows the generic request_failed text.
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(WriteInformationAct.this);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = getString(R.string.request_failed);
			mHandler.sendMessage(msg);
		}
		
		// Branches on the response method: upload_file, upload_role, the recommendation request or
		// update_role.
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			final ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			Activity activity = WriteInformationAct.this;
			if (TextUtils.equals("upload_file", method)) {
				ElneriaLoading.dismissDialog(activity);
				try {
					// Stores the server's file_url so that the role request below sends it.
					cacheRole.setHead_portrait_url(
							re.getResp().getString("file_url"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// In edit mode the new file_url is always sent with update_role, so an
				// avatar-only change is saved too.
				if (isFrist) {
					ElneriaLoading.showLoadingDialog(activity);
					AsyncMessageUtils.uploadRole(activity,
							cacheRole, httpHandler);
				} else {
					/*头像已改变，向服务器端更新数据*/
					updateRoleMessageToServer();
				}
				
			}else if(TextUtils.equals("upload_role", method)){
				// Saves the new role: its server time and id, the current role, the local DB row,
				// the step settings download, and the user's role id in both the DB and the
				// "user-Info" preferences. If parsing fails, the steps after the failed read are
				// skipped, but handle() still runs.
				ElneriaLoading.dismissDialog(activity);
				try {
					cacheRole.setServer_time(re.getResp().getLong("server_time"));
					final long role_id = re.getResp().getLong("role_id");
					cacheRole.setRole_id(role_id);
					AppUtil.getApp(WriteInformationAct.this).setCurrentRole(cacheRole);
					// Set after setCurrentRole, but on the same object, so the current role and
					// the DB row both get 5.
					cacheRole.setMaximum_weighing_time(5);
					OperationDB_Role.insertRoleDB(activity, cacheRole);
					AsyncMessageUtils.downloadUserStepSteting(activity, cacheRole.getUser_id(),role_id);
					UserEntity body = AppUtil.getApp(activity).getCurrentUser();
					body.setRole_id(role_id);
					OperationDB_User.updateUserRoleId(activity, body, role_id);
					SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "role_id", role_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handle();
			}
			else if (TextUtils.equals(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT, method)) {
				// 跳转到连接提示的推荐界面
				try {
					ElneriaLoading.dismissDialog(activity);
					// Exactly one device opens DeviceRecommendAct with its mac. Zero or several,
					// or a parse error, open HandDiscernDeviceAct. Example: length 1 leads to the
					// recommendation; length 2 leads to manual discovery.
					JSONArray jsonArray = re.getResp().getJSONArray("devices");
					int length = jsonArray.length();
					if (length == 0 || length > 1) {
						Intent intent = new Intent(WriteInformationAct.this, HandDiscernDeviceAct.class);
						intent.putExtra("fromkey", 1);
						startActivityForResult(intent, WRITE_REQUEST_CODE);
					} else {
						String mac = jsonArray.getString(0);
						Intent intent = new Intent(WriteInformationAct.this, DeviceRecommendAct.class);
						intent.putExtra("fromkey", 1);
						intent.putExtra("mac", mac);
						startActivityForResult(intent, WRITE_REQUEST_CODE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent(WriteInformationAct.this, HandDiscernDeviceAct.class);
					intent.putExtra("fromkey", 1);
					startActivityForResult(intent, WRITE_REQUEST_CODE);
				}
			}
			else if(TextUtils.equals("update_role", method)){
				// Persists the edited cacheRole locally, makes it current and moves on to device
				// setup.
				ElneriaLoading.dismissDialog(activity);
				OperationDB_Role.updateRoleDB(WriteInformationAct.this, cacheRole);
				AppUtil.getApp(WriteInformationAct.this).setCurrentRole(cacheRole);
				handle();
			}
		}
	};
	/**
	 * Created during field initialisation on the activity's thread, so its messages run on that
	 * thread's looper.
	 */
	private Handler mHandler = new myHandler();

	/**
	 * Handles only what == 1, which shows msg.obj as a toast.
	 */
	@SuppressLint("HandlerLeak")
	private class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ElneriaToast.showToast(WriteInformationAct.this, msg.obj.toString());
				break;
			}
		}
	}

	/**
	 * Acts only when a view has focus; nicName also loses focus so the keyboard does not come
	 * back.
	 */
	public void dismissKeyboard() {
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			nicName.clearFocus();
		}
	}

	/** 到智能硬件的连接页面 */
	private void handle() {
		// The WiFi path keeps the loading dialog up until the recommendation reply arrives. Any
		// other network type, or no network, dismisses it and opens manual discovery.
		String networkType = getNetworkType();
		if (TextUtils.equals("WIFI", networkType)) {// 如果是wifi状态就远程获取推荐设备,否则去手动循环识别连接设备
			ElneriaLoading.showLoadingDialog(this);
			getRecommendDevice();
		} else {
			ElneriaLoading.dismissDialog(WriteInformationAct.this);
			Intent i = new Intent(WriteInformationAct.this, HandDiscernDeviceAct.class);
			i.putExtra("fromkey", 1);
			startActivityForResult(i, WRITE_REQUEST_CODE);
		}
	}

	/** 获取当前wifi环境下的推荐设备 */
	private void getRecommendDevice() {
		// Requests devices of model 8 for this user, using the connected access point's BSSID as
		// router_mac.
		RequestEntity request = new RequestEntity(HttpUtils.GET_RECOMMEND_CURRENT_WIFI_EVIRONMENT_EQUIPMENT,
				"5.2");
		request.addParam("user_id", userID);
		request.addParam("recommend_device_model", 8);
		ElneriaLog.i("WriteInfo", "wifi mac = "+getWifiMac());
		request.addParam("router_mac", getWifiMac());
		HttpUtils.getJson(this, request, httpHandler);
	}

	/** 获取网络的连接类型 */
	private String getNetworkType() {
		// Returns "" when there is no active network or it is unavailable, which handle() treats
		// as non-WiFi.
		String result = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			result = networkInfo.getTypeName();
		}
		return result;
	}

	/** 获取wifi的mac地址 */
	private String getWifiMac() {
		// Returns "" only when the connection info is null; otherwise it returns whatever BSSID is
		// reported.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String mac = "";
		if (info != null) {
			mac = info.getBSSID();
		}
		return mac;
	}

	/**
	 * Device results are checked first. An extra "fromeKey" of 1 switches to edit mode, clears
	 * headPath and shows the sex image; any other outcome, including no data, finishes the screen.
	 * The photo codes are checked afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == WRITE_REQUEST_CODE) {
			if (data != null && data.getIntExtra("fromeKey", 0) == 1) {
				isFrist = false;
				headPath = "";
				mSexLayout.setVisibility(View.INVISIBLE);
				mSexImageView.setBackgroundResource((selectSex == 1 ? R.drawable.setting_sexboy_on:R.drawable.setting_sexgirl_on));
				mSexImageView.setVisibility(View.VISIBLE);
			} else {
				WriteInformationAct.this.finish();
			}
		}
		// A cancelled result (0) skips all photo handling.
		if (resultCode != NONE) {
			if (requestCode == PHOTOHRAPH) {

				// The camera wrote to temp.jpg through EXTRA_OUTPUT, so this runs even without
				// data and crops that file at size 250.
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				ModUtils.startPhotoZoom(WriteInformationAct.this, Uri.fromFile(picture), 250);
			}

			if (data != null) {
				if (requestCode == PHOTOZOOM) {
					ModUtils.startPhotoZoom(WriteInformationAct.this, data.getData(), 250);
				}

				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bmap = null;
						try {
							// The crop output is read from cacheHeadPath; the extras are only
							// checked for non-null.
							Uri uritempFile = Uri.parse("file:///" + cacheHeadPath);
							bmap = BmpUtil.decodeAndClose(getContentResolver().openInputStream(uritempFile));
							// If decoding fails, a toast is shown and headPath keeps its previous
							// value.
							if (bmap == null) {
								ElneriaToast.showBlackToast(WriteInformationAct.this, getString(R.string.select_pic));
								return;
							}
							// The image is reduced to 200x200, with the same path passed along.
							bmap = ModUtils.extractMiniThumb2(bmap, 200, 200, cacheHeadPath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							ElneriaToast.showBlackToast(WriteInformationAct.this, getString(R.string.select_pic));
							return;
						}
						imageView.setImageBitmap(ModUtils.toRoundBitmap(bmap));
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.write_log), (int) this
								.getResources().getDimension(R.dimen.write_log));
						imageView.setLayoutParams(param);/*设置图片宽高*/
						// Setting headPath here makes the next goNext upload this file.
						headPath = cacheHeadPath;
					}
				}
				// Only called when data is non-null.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Listener callback from the photo popup; a full-size capture goes to temp.jpg in external
	 * storage and returns as PHOTOHRAPH.
	 */
	@Override
	public void takePoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, PHOTOHRAPH);
	}

	/**
	 * Opens the gallery for any image type; the chosen Uri returns as PHOTOZOOM and is then
	 * cropped.
	 */
	@Override
	public void selectFromPhone() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTOZOOM);
	}

	/**
	 * Example: "1990年01月15日" is shown as-is and stored as "19900115".
	 */
	@Override
	public void selectDate(String date) {
		// 设置生日
		birthday.setText(date);
		birthdayString = DateUtils.changeOldTimeStringToNewTimeString(date, "yyyy年MM月dd日", "yyyyMMdd");
	}

	/**
	 * Example: "172" becomes "172 cm" and 172.0; text that is not a number makes parseFloat throw
	 * NumberFormatException.
	 */
	@Override
	public void selectHeight(String heightValue) {
		// 设置身高
		height.setText(heightValue + " cm");
		heightFloat = Float.parseFloat(heightValue);
	}

	private void releaseResource() {
	}

	/** home键的监听 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		/**
		 * A "homekey" reason sets isExitApp and "recentapps" does nothing; the app-specific close
		 * action finishes this screen.
		 */
		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						isExitApp = true;
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
					}
				}
			} else if (action.equals("com.elneria.close.activity")) {
				WriteInformationAct.this.finish();
			}
		}
	}

}
