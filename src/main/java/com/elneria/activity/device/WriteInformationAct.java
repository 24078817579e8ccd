/*
 * Collects a role's nickname, sex, birthday, height and avatar, then creates or updates that role
 * through WriteInfoController before opening SelectDeviceAct. onCreate wires the views, listeners,
 * controller and the data prefilled from the intent and stored preferences. isFrist decides
 * whether confirming creates a new role or edits the one passed in. Controller replies arrive on
 * MyHandler, which dismisses the loading view and routes each message code to the upload, create
 * or update success handler; all three read and write the shared cacheRole. Avatar images go from
 * camera or gallery to a crop step, and the cropped file's path waits in headPath until confirm
 * uploads it.
 */
package com.elneria.activity.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class WriteInformationAct extends ElneriaActivity implements PopwindowUtils.selectListener, View.OnClickListener{
	public static final int NONE = 0;
	/**
	 * Request codes for camera capture (1), gallery pick (PHOTOZOOM, 2) and crop result (3);
	 * onActivityResult tells them apart only by these values, so they must stay distinct from each
	 * other and from WRITE_REQUEST_CODE.
	 */
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTORESOULT = 3;
	/**
	 * Fixed path read as the cropped avatar after a PHOTORESOULT result; it is resolved once when
	 * the class loads, so every crop reuses the same file.
	 */
	public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for SelectDeviceAct; its result decides whether this screen stays open in edit
	 * mode or finishes.
	 */
	public static final int WRITE_REQUEST_CODE = 19;

	private View titleBottomLine;
	private EditText nicName;
	private SimpleDraweeView imageView = null;
	private TextView birthday, height;
	public static final int PHOTOZOOM = 2;
	private InputMethodManager imm;
	private Button confirmBtn;
	private RadioGroup sexGroup;
	private long userID;
	/**
	 * Birthday as yyyyMMdd, taken from the intent in edit mode or from the date picker, and copied
	 * unchanged into cacheRole.
	 */
	private String birthdayString;
	/**
	 * Height in cm; 0 until the intent or the height picker sets it.
	 */
	private float heightFloat;
	private String nicStr;
	/**
	 * Local path of a freshly cropped avatar; empty means no new image, so confirm skips the
	 * upload.
	 */
	private String headPath = "";
	/**
	 * Avatar URL from the profile_image_url extra; stays null when that extra is null, "null" or
	 * empty.
	 */
	private String imageUrl = null;
	private DialogFactory dialogFactory;
	private RelativeLayout titleLayout;
	private TextView leftimage, titleText;
	private PopwindowUtils popWindow;
	private ElneriaApplication app;
	private MyHandler mHandler;
	private boolean isExitApp = false;
	private BaseController controller;
	/**
	 * Role being built or edited: filled in initData and handlerNew and on the confirm paths, sent
	 * to the controller, and on success stored in the database and set as the application's
	 * current role.
	 */
	private RoleEntity cacheRole;
	private HomeKeyEventBroadCastReceiver mRecevier;
	
	private ImageView mSexImageView;
	/**
	 * True when creating the first role (the isFirst extra, default true); false in edit mode or
	 * after SelectDeviceAct returns with fromeKey 1.
	 */
	private boolean isFrist = true;
	private RelativeLayout mSexLayout;
	/**
	 * Static, so the value outlives any single instance of this activity; 1 is male, 0 female, -1
	 * not yet chosen. It feeds the height picker and picks the sex icon.
	 */
	private static int selectSex = -1;
	
	/**
	 * Shows an error text from the controller; MyHandler calls it for codes 4107 and 4113 with
	 * msg.obj as the message.
	 */
	public void showToast(String message) {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u8bf7\u6c42\u5931\u8d25\u63d0\u793a");
		ElneriaToast.showToast(getApplication(), message);
	}

	/**
	 * Runs after the avatar upload returns its server URL. In create mode the upload is only the
	 * first step, so the role is created next with that URL.
	 */
	public void handlerUploadHeadImageSucceed(String message) {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u4e0a\u4f20\u5934\u50cf\u6210\u529f");
		cacheRole.setHead_portrait_url(message);
		if(isFrist) {
			((WriteInfoController)controller).createRole(cacheRole);
		} else {
			// In edit mode the update is skipped only when birthday, height and name all match
			// cacheRole and headPath equals the URL stored just above; otherwise the role is sent
			// as an update.
			if(TextUtils.equals(birthdayString, cacheRole.getBirthday()) && heightFloat == cacheRole.getHeight() && TextUtils.equals(nicStr, cacheRole.getName()) && TextUtils.equals(headPath, cacheRole.getHead_portrait_url())) {
				handle();
			} else {
				updateRoleMessageToServer();
			}
		}
	}

	/**
	 * Runs after the server creates the role: stamps server time and id onto cacheRole, makes it
	 * the current role, stores it, starts the step-setting download, links the id to the user and
	 * to preferences, then moves on. An exception is only printed, so steps already done stay done
	 * and the screen does not move on.
	 */
	public void handlerCreateRoleSucceed(long serverTime, long roleId) {
		try {
			ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u521b\u5efa\u89d2\u8272\u4fe1\u606f\u6210\u529f");
			cacheRole.setServer_time(serverTime);
			cacheRole.setRole_id(roleId);
			app.setCurrentRole(cacheRole);
			// The default of 5 is set before the insert below so it is saved with the new role.
			cacheRole.setMaximum_weighing_time(5);
			cacheRole.setRealBirthday(cacheRole.getBirthday());
			OperationDB_Role.insertRoleDB(this, cacheRole);
			AsyncMessageUtils amutils = new AsyncMessageUtils(this,loadingDialog);
			amutils.downloadUserStepSteting(cacheRole.getUser_id(), roleId);
			// Link the new role to the current user
			UserEntity cacheUser = app.getCurrentUser();
			if (cacheUser != null) {
				cacheUser.setRole_id(roleId);
				OperationDB_User.updateUserRoleId(this, cacheUser, roleId);
			}
			// The role id is also kept under role_id in the user-Info preferences, the same file
			// the logout dialog clears.
			SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "role_id", roleId);
			handle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edit-mode success: writes the updated cacheRole to the database and makes it the current
	 * role before leaving for SelectDeviceAct.
	 */
	public void handleUpdateRoleSucceed() {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "\u66f4\u65b0\u89d2\u8272\u4fe1\u606f\u6210\u529f");
		OperationDB_Role.updateRoleDB(this, cacheRole);
		AppUtil.getApp(getApplication()).setCurrentRole(cacheRole);
		handle();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_writeinformation);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mRecevier = new HomeKeyEventBroadCastReceiver();
		// Listens for the system close-dialogs broadcast, which carries the home-key reason, and
		// for the app's own close action; unregistered in onDestroy.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		homeFilter.addAction("com.elneria.close.activity");
		registerReceiver(mRecevier, homeFilter);
		app = AppUtil.getApp(this);
		app.addActivity(this);
		popWindow = new PopwindowUtils(this);
		mHandler = new MyHandler(this);
		// setTitle and initViews must run first, because initEvents and initData both dereference
		// the views they look up.
		setTitle();
		initViews();
		initEvents();
		initController();
		initData();
	}

	@Override
	protected void initViews() {
		nicName = (EditText) findViewById(R.id.nick_name);
		birthday = (TextView) findViewById(R.id.birthday_text);
		height = (TextView) findViewById(R.id.height_text);
		sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
		imageView = (SimpleDraweeView) findViewById(R.id.user_header_image);
		mSexImageView = (ImageView) findViewById(R.id.sex_image);
		mSexLayout = (RelativeLayout) findViewById(R.id.relayXingxing);
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		ModUtils.setTypeface(this,nicName, "medium.otf");
		ModUtils.setTypeface(this,birthday, "medium.otf");
		ModUtils.setTypeface(this,height, "medium.otf");
	}

	@Override
	protected void setTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(R.string.write_titel);
		ModUtils.setTypeface(this,titleText, "medium.otf");
		leftimage = (TextView) findViewById(R.id.title_left);
		leftimage.setBackgroundResource(R.drawable.icon_back_black);
		
		titleBottomLine = findViewById(R.id.title_bottom_line);
		// The title bar is shown without its background and bottom line on this screen.
		titleLayout.setBackgroundDrawable(null);
		titleBottomLine.setVisibility(View.GONE);
		
	}

	@Override
	protected void initEvents() {
		leftimage.setOnClickListener(this);
		imageView.setOnClickListener(this);
		birthday.setOnClickListener(this);
		height.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		popWindow.setOnSelectHeitListener(this);
		// Only selectSex tracks the radio group here; goNext and the submit paths read the checked
		// id directly.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				StatisticsManager.statistics(
						(ElneriaApplication) getApplicationContext(), 10200,
						70103, 1, "");
				if(checkedId == R.id.sex_male) {
					selectSex = 1;
				} else {
					selectSex = 0;
				}
			}
		});
	}

	/**
	 * Real photos are rounded as a circle; the placeholder image is shown unrounded.
	 */
	private void initImageView(boolean is_round) {
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(is_round);
		imageView.getHierarchy().setRoundingParams(roundingParams);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		userID = app.getUser_id();
		boolean isFromQQ = SharedPreferenceUtils.getIsFromQQ(this);
		// Stored third-party login: name and avatar URL are looked up by the openid saved in
		// preferences; an empty URL falls back to the bundled placeholder.
		if (isFromQQ) {
			Bundle bundle = SharedPreferenceUtils.getFrom_token_openid(this);
			String openId = bundle.getString("from_qq_openid");
			String qqNmae = SharedPreferenceUtils.getThirdPartqqNmae(this, openId);
			String qqImgurl = SharedPreferenceUtils.getThirdPartqqTouXiangUrl(
					this, openId);
			nicName.setText(qqNmae);
			if (!qqImgurl.equals("")) {
				initImageView(true);
				imageView.setImageURI(Uri.parse(qqImgurl));
			} else {
				initImageView(false);
				imageView.setImageURI(Uri.parse("res:///2131232626"));
			}
		}
		// Prefill nickname and avatar from the third-party login
		if (intent.getStringExtra("screen_name") != null
				&& !intent.getStringExtra("screen_name")
						.equals("null")
				&& !intent.getStringExtra("screen_name")
						.equals("")) {
			nicName.setText(intent
					.getStringExtra("screen_name"));
		}
		// The string "null" counts as missing, the same as null and empty.
		if (intent.getStringExtra("profile_image_url") != null
				&& !intent.getStringExtra("profile_image_url")
						.equals("null")
				&& !intent.getStringExtra("profile_image_url")
						.equals("")) {
			imageUrl = intent
					.getStringExtra("profile_image_url");
		}
		// This step runs in every case, so with no profile_image_url the placeholder replaces any
		// avatar set from stored third-party data above.
		if (imageUrl != null) {
			initImageView(true);
			imageView.setImageURI(Uri.parse(imageUrl));
		} else {
			initImageView(false);
			imageView.setImageURI(Uri.parse("res:///2131232626"));
		}
		cacheRole = new RoleEntity();
		cacheRole.setUser_id(userID);
		if (imageUrl != null) {
			cacheRole.setHead_portrait_url(imageUrl.trim());
		} else {
			cacheRole.setHead_portrait_url("");
		}
		// handlerNew must run after cacheRole exists, since edit mode copies the intent's role
		// fields into it.
		handlerNew();
		// A non-empty username extra shows the welcome dialog once the screen is filled.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("username"))) {
			handlerWelcomeDialog(getIntent().getStringExtra("username"));
		}
	}

	@Override
	protected void initController() {
		controller = new WriteInfoController(this, mHandler);
	}

	/**
	 * Reads the role extras; birthday and height are read in both modes, so in create mode they
	 * stay null and 0 until the pickers set them. The remaining fields are applied only when
	 * isFirst is false.
	 */
	private void handlerNew() {
		Intent intent = getIntent();
		isFrist = intent.getBooleanExtra("isFirst", true);
		long roleId = intent.getLongExtra("roleId", 0);
		String name = intent.getStringExtra("name");
		birthdayString = intent.getStringExtra("birthday");
		heightFloat = intent.getFloatExtra("height", 0);
		int sex = intent.getIntExtra("sex", -1);
		String headUrl = intent.getStringExtra("headurl");
		if(!isFrist) {
			
			if(!TextUtils.isEmpty(headUrl)) {
				initImageView(true);
				imageView.setImageURI(Uri.parse(headUrl));
			} else {
				initImageView(false);
				imageView.setImageURI(Uri.parse("res:///2131232626"));
			}
			
			selectSex = sex;
			cacheRole.setRole_id(roleId);
			cacheRole.setSex(sex);
			cacheRole.setName(name);
			cacheRole.setBirthday(birthdayString);
			cacheRole.setHeight(heightFloat);
			cacheRole.setHead_portrait_url(headUrl);
			// Any sex other than 1, including the default -1, checks the female button.
			if(sex == 1) {
				sexGroup.check(R.id.sex_male);
			} else {
				sexGroup.check(R.id.sex_female);
			}
			nicName.setText(name);
			// The intent's birthday is yyyyMMdd and is shown as yyyy.MM.dd, e.g. 19900105 becomes
			// 1990.01.05.
			birthday.setText(DateUtils.changeOldTimeStringToNewTimeString(birthdayString,"yyyyMMdd","yyyy.MM.dd"));
			// Height is truncated for display: 172.6 shows as "172 cm".
			height.setText((int)heightFloat +" cm");
			// In edit mode the sex chooser layout is hidden and only the icon for the stored sex
			// is shown.
			mSexLayout.setVisibility(View.INVISIBLE);
			if(selectSex == 1) {
				mSexImageView.setBackgroundResource(R.drawable.setting_sexboy_on);
			} else {
				mSexImageView.setBackgroundResource(R.drawable.setting_sexgirl_on);
			}
			mSexImageView.setVisibility(View.VISIBLE);
		}
	}

	private void handlerWelcomeDialog(String message) {
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(WriteInformationAct.this);
			String tipString = getString(R.string.write_zhanghao, message);
			String confirm = getString(R.string.jixu);
			String title = getString(R.string.welcome_title);
			SpannableString styledText1 = new SpannableString(tipString);
			// Colours from index 7 to the end; the formatted write_zhanghao text must be at least
			// seven characters long, or setSpan throws.
			styledText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color)), 7, tipString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialogFactory.createModelTitleOneButton(R.layout.dialog_model_title_one_button, title,styledText1, confirm);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left: {
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(), 10200,70101, 1, "");
			handlerLogoutDialog();
			break;
		}
		case R.id.user_header_image: {
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(), 10200,
					70102, 1, "");
			dismissKeyboard();
			// Opens the photo source popup; this activity was set as its listener in initEvents,
			// and takePoto and selectFromPhone below implement those callbacks.
			popWindow.getPopupWindowPhoto(1, null, null);
			break;
		}
		case R.id.birthday_text:
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(), 10200,
					70105, 1, "");
			dismissKeyboard();
			// With no birthday picked yet, the date picker is seeded from cacheRole's birthday
			// instead.
			if(birthdayString == null || birthdayString.equals("")) {
				popWindow.getDatePopupWindow(2, cacheRole.getBirthday());
			} else {
				popWindow.getDatePopupWindow(2, birthdayString);
			}
			break;
		case R.id.height_text:
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(), 10200,
					70106, 1, "");
			dismissKeyboard();
			// The height picker receives the current sex and height.
			popWindow.getPopupWindowHeight(1, selectSex, null, null, heightFloat);
			break;
		case R.id.confirm_button:
			if (!ModUtils.isFastDoubleClick(1000)) {
				StatisticsManager.statistics(
						(ElneriaApplication) getApplicationContext(), 10200,
						70107, 1, "");
				goNext();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks whether to log out; on confirm clears user data and returns to the login screen.
	 */
	private void handlerLogoutDialog() {
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(WriteInformationAct.this);
			String title = getString(R.string.quit_remind);
			String ok = getString(R.string.button_confirm);
			String cancle = getString(R.string.button_cancel);
			dialogFactory.createModelOverTwoLineTextDialog(
					R.layout.dialog_model_over_two_line_text, title, ok, cancle);
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ElneriaLog.i("\u6e05\u695a\u7528\u6237\u6570\u636e", "10");
					SharedPreferenceUtils.clearFile(
							WriteInformationAct.this,
							"user-Info");
					((ElneriaApplication) getApplication())
							.clearAllData();
					((ElneriaApplication) getApplication()).exit();
					SharedPreferenceUtils.saveIsFromQQ(
							WriteInformationAct.this, false);
					Intent intent = new Intent(WriteInformationAct.this,LoginOrRegisterAct.class);
					// CLEAR_TOP removes the activities above an existing login screen in the task
					// instead of stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					WriteInformationAct.this.finish();
					dialog.dismiss();
				}
			});
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so it never leaves directly and always asks about
		// logging out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handlerLogoutDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Validates in order: nickname not empty, a sex chosen, nickname accepted by
	 * ModUtils.isNickName, then birthday and height changed from their placeholder texts, stopping
	 * at the first failure with a toast. Create mode then asks for confirmation; edit mode uploads
	 * a new avatar, skips the server when nothing changed, or sends an update.
	 */
	private void goNext() {
		nicStr = nicName.getText().toString().trim();
		if (TextUtils.isEmpty(nicStr)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		}
		// getCheckedRadioButtonId returns -1 when nothing is checked, so a value of 0 or below
		// means no sex was chosen.
		if(sexGroup.getCheckedRadioButtonId() <= 0) {
			ElneriaToast.showToast(this, R.string.sex_err);
			return;
		}
		if (!ModUtils.isNickName(nicStr)) {
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		String birthdayStr = birthday.getText().toString().trim();
		// A label still holding its placeholder text means no date was picked.
		if (TextUtils.equals(getString(R.string.write_birthday), birthdayStr)) {
			ElneriaToast.showToast(this, R.string.input_birthday);
			return;
		}
		String heightStr = height.getText().toString().trim();
		if (TextUtils.equals(getString(R.string.write_height), heightStr)) {
			ElneriaToast.showToast(this, R.string.input_bodyheight);
			return;
		}
		int sex = sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0;
		String sexStr = sex == 0 ? getString(R.string.nv) :getString(R.string.nan);
		if(isFrist) {
			handlerSubmitUserInfoDialog(sexStr);
		} else {
			// A new avatar always goes through the upload first, and handlerUploadHeadImageSucceed
			// then decides between update and leaving. The no-change check that follows compares
			// birthday, height and name only, not sex.
			if(!TextUtils.isEmpty(headPath)) {
				ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u5934\u50cf\u6539\u53d8\u4e86");
				showLoading();
				File file = new File(headPath);
				((WriteInfoController)controller).uploadUserHeaderImg(userID, file);
			} else if(TextUtils.equals(birthdayString, cacheRole.getBirthday()) && heightFloat == cacheRole.getHeight() && TextUtils.equals(nicStr, cacheRole.getName())) {
				ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u4fe1\u606f\u6ca1\u6709\u53d8\u5316\u4e0d\u4f1a\u66f4\u65b0\u7528\u6237\u4fe1\u606f");
				handle();
			} 
			else {
				ElneriaLog.i(WriteInformationAct.class.getSimpleName(),"\u59d3\u540d\u6216\u751f\u65e5\u6216\u8005\u8eab\u9ad8\u6539\u53d8\u4e86");
				updateRoleMessageToServer();
			}
		}
	}

	private void handlerSubmitUserInfoDialog(String sex) {
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(WriteInformationAct.this);
			String tipString = getString(R.string.write_dialog_content, sex);
			SpannableString styledText1 = new SpannableString(tipString);
			// Only the first character of sex inside the message is coloured; if indexOf returns
			// -1 because the text lacks it, setSpan throws.
			int index = tipString.indexOf(sex);
			styledText1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color)), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String ok = getString(R.string.write_dialog_true);
			String cancle = getString(R.string.write_dialog_false);
			dialogFactory.createModelMaxTwoLineTextDialog(
					R.layout.dialog_model_max_two_line_text, styledText1, cancle, ok);
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// cacheRole is filled only after the user confirms, using the values goNext
					// validated.
					cacheRole.setName(nicStr);
					cacheRole.setSex(sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0);
					cacheRole.setBirthday(birthdayString);
					cacheRole.setHeight(heightFloat);
					cacheRole.setTime(System.currentTimeMillis());
					cacheRole.setIs_athlete(false);
					// Without a new avatar the role is created at once with the URL set in
					// initData; otherwise the upload runs first and handlerUploadHeadImageSucceed
					// creates the role with the returned URL.
					if (headPath == null || "".equals(headPath)) {
						showLoading();
						((WriteInfoController)controller).createRole(cacheRole);
					} else {
						showLoading();
						File file = new File(headPath);
						((WriteInfoController)controller).uploadUserHeaderImg(userID, file);
					}
				}
			});
		}

		dialogFactory.show();
	}

	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
			dialogFactory = null;
		}
	}

	/**
	 * Sends the edited role information to the server.
	 */
	private void updateRoleMessageToServer() {
		// The loading view stays until MyHandler receives the next controller message, whatever
		// its code.
		showLoading();
		cacheRole.setName(nicStr);
		cacheRole.setSex(sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1: 0);
		cacheRole.setBirthday(birthdayString);
		cacheRole.setHeight(heightFloat);
		cacheRole.setTime(System.currentTimeMillis());
		cacheRole.setIs_athlete(false);
		((WriteInfoController)controller).updateRole(cacheRole);
	}

	
	
	/**
	 * Hides the soft keyboard.
	 */
	public void dismissKeyboard() {
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			nicName.clearFocus();
		}
	}

	/**
	 * Every success path ends here; SelectDeviceAct is started for a result so onActivityResult
	 * can keep this screen in edit mode or finish it.
	 */
	private void handle() {
		Intent intent = new Intent(this, SelectDeviceAct.class);
		intent.putExtra("fromkey", 1);
		startActivityForResult(intent, WRITE_REQUEST_CODE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A fromeKey of 1 in the result means the user came back to edit: the role now exists, so
		// isFrist turns false, any pending avatar is dropped and the sex chooser is swapped for
		// its icon. Any other result, including no data, finishes this screen.
		if (requestCode == WRITE_REQUEST_CODE) {
			if (data != null && data.getIntExtra("fromeKey", 0) == 1) {
				isFrist = false;
				headPath = "";
				mSexLayout.setVisibility(View.INVISIBLE);
				if(selectSex == 1) {
					mSexImageView.setBackgroundResource(R.drawable.setting_sexboy_on);
				} else {
					mSexImageView.setBackgroundResource(R.drawable.setting_sexgirl_on);
				}
				mSexImageView.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
		// NONE is 0, the value of RESULT_CANCELED, so a cancelled camera, gallery or crop stops
		// here.
		if (resultCode == NONE)
			return;
		// Photo taken with the camera: crop it
		if (requestCode == PHOTOHRAPH) {
			// The camera wrote to temp.jpg under external storage, the EXTRA_OUTPUT set when
			// capture started, so this branch needs no result data and runs before the null-data
			// check.
			File oldTmpFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			Uri uri = ElneriaFileUtils.getUriForFile(this, oldTmpFile);
			ModUtils.startPhotoZoom(this, uri,250);
		}
		// Gallery and crop results need data; camera results do not.
		if (data == null)
			return;

		// Image picked from the gallery: crop it
		if (requestCode == PHOTOZOOM) {
			ModUtils.startPhotoZoom(this, data.getData(), 250);
		}
		// Cropped image ready: show it as the avatar
		if (requestCode == PHOTORESOULT) {
			initImageView(true);
			// Evicting first makes Fresco reload the file, since every crop reuses the same path
			// and a cached image for that URI could otherwise be shown.
			Uri fileUri = Uri.parse("file:///" + cacheHeadPath);
			clearHeadCache(fileUri);
			imageView.setImageURI(fileUri);
			// headPath now marks a pending upload for goNext.
			headPath = cacheHeadPath;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 3 is the camera, 7 the two storage permissions needed before capture, and 4 storage
		// before the gallery; codes 3 and 4 check only grantResults[0].
		if (permissions.length <= 0){
			return;
		}
		if (grantResults.length <= 0) {
			return;
		}
		switch (requestCode) {
			case 3:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Camera granted but storage still missing: storage is requested under code 7,
					// whose grant then starts the capture.
					if (!PermissionUtil.checkPermissions(this, new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
						ActivityCompat.requestPermissions(this, new String[]{
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
					} else {

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}

				} else {
					// The app's own permission dialog is shown only when
					// shouldShowRequestPermissionRationale returns false.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
					}
				}
				break;
			case 4:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intentFromGallery, PHOTOZOOM);
				} else {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
					}
				}
				break;
			case 7:
				// Capture starts only when both storage permissions are granted.
				if (grantResults.length >= 2) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					} else {
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
						}
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Removes the URI from both Fresco's memory and disk caches so the next setImageURI loads the
	 * file again.
	 */
	private void clearHeadCache(Uri uri) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromMemoryCache(uri);
		imagePipeline.evictFromDiskCache(uri);
	}

	@Override
	public void takePoto() {
		// Below API 23 permissions are granted at install time, so capture starts without any
		// checks.
		if(Build.VERSION.SDK_INT >= 23) {
			String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// The camera permission is requested first; storage follows from the code 3 handler,
			// or from code 7 here when the camera is already granted.
			if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
				PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 3);
			}  else if (!PermissionUtil.checkPermissions(this, perms)) {
				ActivityCompat.requestPermissions(this, perms, 7);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
			}
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, PHOTOHRAPH);
		}
	}

	@Override
	public void selectFromPhone() {
		if(Build.VERSION.SDK_INT >= 23) {
			String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			// Missing storage permission is requested under code 4, whose grant opens the gallery.
			if (!PermissionUtil.checkPermissions(this, perms)) {
				PermissionUtil.requestPermissions(this, perms, 4);
			} else {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(intentFromGallery, PHOTOZOOM);
			}
		} else {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intentFromGallery, PHOTOZOOM);
		}
	}

	@Override
	public void selectDate(String date) {
		// The picker's date is converted twice from its own pattern: to yyyy.MM.dd for the label
		// and to yyyyMMdd for birthdayString.
		String birthdayText = DateUtils.changeOldTimeStringToNewTimeString(date,"yyyy\u5e74MM\u6708dd\u65e5","yyyy.MM.dd");
		birthday.setText(birthdayText);
		birthdayString = DateUtils.changeOldTimeStringToNewTimeString(date,"yyyy\u5e74MM\u6708dd\u65e5","yyyyMMdd");
		confirmBtn.setEnabled(true);
	}

	@Override
	public void selectHeight(String heightString) {
		height.setText(heightString + " cm");
		// parseFloat throws NumberFormatException on non-numeric text; e.g. "172" gives 172.0.
		heightFloat = Float.parseFloat(heightString);
		confirmBtn.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mRecevier);
		app.removeActivity(this);
		app = null;
		closeDialog();
		((WriteInfoController)controller).clearMessage();
		controller = null;
		// Drops queued controller replies so none reach the success handlers after teardown.
		mHandler.removeCallbacksAndMessages(null);
		ModUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		titleLayout = null;
		leftimage = null;
		titleText = null;
		titleBottomLine = null;
		imageView = null;
		imm = null;
		nicName = null;
		birthday = null;
		sexGroup = null;
		height = null;
		confirmBtn = null;
		cacheRole = null;
		popWindow = null;
		mSexImageView = null;
		mSexLayout = null;
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a destroyed
	 * activity alive; messages are ignored once it has been collected.
	 */
	static class MyHandler extends Handler {
		WeakReference<WriteInformationAct> reference;
		MyHandler(WriteInformationAct activity) {
			reference = new WeakReference<WriteInformationAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference != null && reference.get() != null) {
				// Loading is dismissed for every message before its code is examined.
				reference.get().dissMissLoading();
				switch (msg.what) {
					case 4107:
						reference.get().showToast(msg.obj.toString());
						break;
					case 4108:
						// Missing keys fall back to an empty URL and to 0 for time and id.
						String message = msg.getData().getString("head_url", "");
						reference.get().handlerUploadHeadImageSucceed(message);
						break;
					case 4109:
						long server_time = msg.getData().getLong("server_time", 0);
						long role_id = msg.getData().getLong("role_id", 0);
						reference.get().handlerCreateRoleSucceed(server_time,role_id);
						break;
					case 4110:
						reference.get().handleUpdateRoleSucceed();
						break;
					case 4113:
						reference.get().showToast(msg.obj.toString());
						break;
					default:
						break;
				}
			}
		}
	}

	// Watches for the home key and for the app-wide close broadcast
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The home-key reason sets isExitApp, and the app's close action finishes this screen;
			// the recent-apps reason is matched but does nothing.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						isExitApp = true;
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {

					}
				}
			} else if (action.equals("com.elneria.close.activity")) {
				finish();
			}
		}
	}
}
