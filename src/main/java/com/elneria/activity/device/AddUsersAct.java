/*
 * Runs a form that adds a new member role under the current user: nickname, sex, birthday, height
 * and an optional head photo. The pickers report back through the PopwindowUtils select callbacks
 * (selectDate, selectHeight, takePoto, selectFromPhone), and each change re-evaluates whether the
 * confirm button is enabled. Confirming validates the fields. A birthday giving an age under 3
 * diverts to a baby-creation popup; otherwise a confirmation dialog fills cacheRole. Submission
 * uploads the photo first when one was cropped, then the role, both answered by the shared
 * httpHandler. On success the role is stored locally, optionally claimed for pending data via
 * mHandler, and the activity finishes with CREATEROLESUCCESS.
 */
package com.elneria.activity.device;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.baby.BabyReportWeightHelp;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加成员
 */
public class AddUsersAct extends ElneriaActivity implements PopwindowUtils.selectListener, View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate. The same literal values are also used directly when
	 * forwarding to BabyReportWeightHelp.
	 */
	public static final String CAN_CREATE_BABY = "canCreateBaby";
	public static final String ISFROMS3 = "isfroms3";
	public static final String DYN_TYPE = "dynType";
	public static final String IS_FROM_LOCAL_MATCH = "isFromLocalMatch";
	private RadioGroup sexGroup;
	private EditText nick_name;
	private TextView birthday;
	private RelativeLayout birthday_layout;
	private TextView height;
	public static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult. NONE is compared against resultCode in
	 * onActivityResult rather than used as a request code.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Trimmed nickname captured by isNull and copied into cacheRole when the submit dialog is
	 * confirmed.
	 */
	private String nicStr;
	/**
	 * Height in centimetres as parsed from the height picker; it is divided by 100 when sent to
	 * the server.
	 */
	private float heightFloat;
	private TextView confirmBtn;
	private DialogFactory dialogFactory;
	private PopwindowUtils popWindow;
	private InputMethodManager imm;// 软件盘
	private View mBody;
	/**
	 * Local file of the cropped head image; it stays empty until a crop result arrives, and an
	 * empty value skips the file upload.
	 */
	private String headPath = "";
	private ElneriaApplication app;
	/**
	 * Server URL returned by the file upload; it is sent as head_portrait_url and is empty when no
	 * photo was uploaded.
	 */
	private String headurl = "";
	private SimpleDraweeView user_header_image;
	/**
	 * Role under construction, filled step by step by the pickers, the submit dialog and the
	 * server responses, and finally inserted into the role table.
	 */
	private RoleEntity cacheRole;
	public static final int CREATEROLESUCCESS = 1010;
	/**
	 * Absolute path built once at class load from external storage.
	 */
	public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";
	private boolean isFromS3;
	private int position;
	/**
	 * Sex code sent to the server: -1 until a radio button is chosen, then 1 for male and 0 for
	 * any other choice.
	 */
	private int checksexID = -1;
	private RelativeLayout height_layout;
	private TextView title_content;
	private TextView title_left;
	private RelativeLayout nick_layout;
	private long timeLine_id;
	private long local_id;
	private int dyn_type;
	private List<String> roleNames;
	private boolean isFromLocalMatch;
	/**
	 * Selects date picker mode 1 when true and 2 when false; it defaults to true when the extra is
	 * absent.
	 */
	private boolean canCreateBaby;
	/**
	 * Birthday in yyyyMMdd form as set by selectDate; it stays null until a date is picked, and
	 * the date pickers fall back to cacheRole's birthday in that case.
	 */
	private String birthdayString;

	@Override
	protected void initViews() {

	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Binds the views and listeners and prepares cacheRole. It needs app to be assigned first,
	 * because it reads the current role's user id from it.
	 */
	public void invit() {
		popWindow = new PopwindowUtils(AddUsersAct.this);
		popWindow.setOnSelectHeitListener(this);
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		title_left = (TextView) findViewById(R.id.title_left);

		nick_name = (EditText) findViewById(R.id.nick_name);
		nick_layout = (RelativeLayout) findViewById(R.id.nick_layout);
		nick_layout.setOnClickListener(this);
		sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
		birthday = (TextView) findViewById(R.id.birthday_text);
		birthday_layout = (RelativeLayout) findViewById(R.id.birthday_layout);
		birthday_layout.setOnClickListener(this);
		height = (TextView) findViewById(R.id.height_text);
		height_layout = (RelativeLayout) findViewById(R.id.height_layout);
		height_layout.setOnClickListener(this);
		confirmBtn = (TextView) findViewById(R.id.confirm_button);
		user_header_image = (SimpleDraweeView) findViewById(R.id.user_header_image);
		nick_name.addTextChangedListener(emailWatcher);
		user_header_image.setOnClickListener(this);
		sexGroup.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		title_left.setOnClickListener(this);
		//查出该用户下所有角色名称
		List<RoleEntity> giftList = OperationDB_Role.selectAllRoleByUserId(this, app.getCurrentRole()
				.getUser_id());
		// Collects the names of every role already stored for this user.
		roleNames = new ArrayList<>();
		for (RoleEntity role : giftList) {
			roleNames.add(role.getName());
		}
		cacheRole = new RoleEntity();
		// The new role is owned by the application's current user id.
		cacheRole.setUser_id(((ElneriaApplication) getApplication()).getUser_id());

		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Each sex change logs a statistics event whose first code depends on isFromS3. It also
		// drops nickname focus and the keyboard so the form stays visible.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkID) {
				if (isFromS3) {
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
							30100, 70103, 1, "");
				} else {
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
							30200, 70103, 1, "");
				}
				nick_name.clearFocus();
				dismissKeyboard();
				if (checkID == R.id.sex_male)
					checksexID = 1;
				else
					checksexID = 0;
			}
		});

		mBody = findViewById(R.id.body_layout);
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_adduser);
		((ElneriaApplication) getApplication()).addActivity(this);
		// app must be set before invit(), which dereferences it.
		app = (ElneriaApplication) getApplication();
		// Each extra gets a default when absent: 0 for the numbers, false for the flags, and true
		// for canCreateBaby.
		if (getIntent() != null) {
			position = getIntent().getIntExtra("position", 0);
			timeLine_id = getIntent().getLongExtra("timeLine_id", 0);
			local_id = getIntent().getLongExtra("local_id", 0);
			isFromS3 = getIntent().getBooleanExtra(ISFROMS3, false);
			dyn_type = getIntent().getIntExtra(DYN_TYPE, 0);
			isFromLocalMatch = getIntent().getBooleanExtra(IS_FROM_LOCAL_MATCH, false);
			canCreateBaby = getIntent().getBooleanExtra(CAN_CREATE_BABY, true);
		}
		invit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ElneriaApplication) getApplication()).removeActivity(this);
		// Releases the input method manager's hold on this activity once it is destroyed.
		ModUtils.fixInputMethodManagerLeak(this);
	}

	@Override
	public void onClick(View v) {
		// Most branches log a statistics event whose first code is 30100 when opened from S3 and
		// 30200 otherwise. They then hide the keyboard before opening their picker, so the popup
		// is not covered.
		switch (v.getId()) {
		case R.id.birthday_layout:
			if (isFromS3) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30100, 70105, 1, "");
			} else {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30200, 70105, 1, "");
			}
			nick_name.clearFocus();
			dismissKeyboard();
			// Reopens the picker at the birthday already chosen, or at cacheRole's birthday when
			// none has been picked yet.
			if (birthdayString!=null && !(birthdayString.equals(""))) {
				popWindow.getDatePopupWindow(canCreateBaby ? 1 : 2, birthdayString);
			} else {
				popWindow.getDatePopupWindow(canCreateBaby ? 1 : 2, cacheRole.getBirthday());
			}
			break;
		case R.id.confirm_button:
			if (isFromS3) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30100, 70107, 1, "");
			} else {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30200, 70107, 1, "");
			}
			dismissKeyboard();
			nick_name.clearFocus();
			// Starts validation; submission only happens if isNull passes every check.
			isNull();
			break;
		case R.id.height_layout:
			if (isFromS3) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30100, 70106, 1, "");
			} else {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30200, 70106, 1, "");
			}
			dismissKeyboard();
			nick_name.clearFocus();
			// Passes the chosen sex and the last height so the height picker can start from them.
			popWindow.getPopupWindowHeight(1, checksexID, null, null, heightFloat);
			break;
		case R.id.user_header_image:
			if (isFromS3) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30100, 70102, 1, "");
			} else {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30200, 70102, 1, "");
			}
			dismissKeyboard();
			nick_name.clearFocus();
			selectPicture();
			break;
		case R.id.nick_layout:
			// Tapping anywhere on the nickname row raises the keyboard for the nickname field.
			InputMethodManager inputManager = (InputMethodManager) nick_name.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(nick_name, 0);
			break;
		case R.id.title_left:
			if (isFromS3) {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30100, 70101, 1, "");
			} else {
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
						30200, 70101, 1, "");
			}
			finish();
			overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
			break;
		}
	}

	private class myHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String json = msg.obj.toString();
				ElneriaToast.showToast(AddUsersAct.this, json);

			}
		}

	}

	/**
	 * Shows a bottom sheet with a title, one option and a cancel label. Its oneClick opens the
	 * gallery, and its twoClick starts the camera.
	 */
	private void selectPicture() {
		String title = getResources().getString(R.string.write_selcete);
		String oneStr = getResources().getString(R.string.write_take);
		String threeStr = getResources().getString(R.string.button_cancel);
		new PopwindowUtils(AddUsersAct.this).initNewBottomPopwindow(title, oneStr, "",
				threeStr, new PopwindowUtils.HandlerListenerExpandThrid() {

					@Override
					public void twoClick() {
						takePoto();
					}

					@Override
					public void threeClick() {

					}

					@Override
					public void oneClick() {
						selectFromPhone();
					}

					@Override
					public void cancel() {

					}

				});
	}

	/**
	 * 判断输入框输入情况
	 */
	private void isNull() {
		// Checks run in order and stop at the first failure with a toast: network, nickname
		// present, length of at least 4 as counted by ModUtils.getLength, sex chosen, nickname
		// format, birthday set, height set.
		if (!(HttpUtils.isNetworkConnected(this))) {
			ElneriaToast.showToast(AddUsersAct.this, R.string.no_internet);
			return;
		}
		nicStr = nick_name.getText().toString().trim();
		if (!(nicStr == null || "".equals(nicStr))) {
			if (ModUtils.getLength(nicStr) < 4) {
				ElneriaToast.showToast(AddUsersAct.this, R.string.nick_name_short);
				return;
			}
			if (sexGroup.getCheckedRadioButtonId() <= 0) {
				ElneriaToast.showToast(AddUsersAct.this, R.string.sex_err);
				return;
			}
			if (!(ModUtils.isNickName(nicStr))) {
				ElneriaToast.showToast(AddUsersAct.this, R.string.nickname_err);
				return;
			}
			String birStr = birthday.getText().toString().trim();
			// Birthday and height still showing their placeholder text mean nothing was picked.
			if (TextUtils.equals(getString(R.string.write_birthday),birStr) ) {
				ElneriaToast.showToast(AddUsersAct.this, R.string.input_birthday);
				return;
			}
			String heiStr = height.getText().toString().trim();
			if (TextUtils.equals(getString(R.string.write_height),heiStr)) {
				ElneriaToast.showToast(AddUsersAct.this, R.string.input_bodyheight);
				return;
			}
			boolean selectedSex = sexGroup.getCheckedRadioButtonId() == R.id.sex_male;
			String sexMessage = selectedSex?getString(R.string.nan):getString(R.string.nv);
			// Age is derived from birthdayString. Under 3, the baby popup is shown instead of the
			// submit dialog, with the birthday reformatted to the yyyy年MM月dd日 display form.
			int age = DateUtils.getAge(birthdayString, "yyyyMMdd");
			if(age < 3){
				popupWindowUtil.createBadyPopupWindow(getString(R.string.create_baby_title), DateUtils.changeOldTimeStringToNewTimeString(birthdayString, "yyyyMMdd", "yyyy年MM月dd日"), new BabyPopwinConfirm(), new BabyPopwinCancel());
			}else{
				handlerSubmitUserInfoDialog(sexMessage);
			}
			return;
		}
		ElneriaToast.showToast(AddUsersAct.this, R.string.input_nickname);
	}

	// 用相机取得照片
	@Override
	public void takePoto() {

		// From API 23, runtime permissions are needed. Camera is requested first (code 3), then
		// both storage permissions (code 7). The capture only starts once all are granted, and
		// onRequestPermissionsResult resumes this chain.
		if(Build.VERSION.SDK_INT>=23){
			String[] mPermissionList = new String[] { permission.READ_EXTERNAL_STORAGE,permission.WRITE_EXTERNAL_STORAGE};

			if(!PermissionUtil.checkPermission(this,permission.CAMERA)){
				PermissionUtil.requestPermission(this,permission.CAMERA,3);
			}else{
				if(!PermissionUtil.checkPermissions(this,mPermissionList)){
					ActivityCompat.requestPermissions(this, mPermissionList, 7);
				}else{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to temp.jpg in external storage;
					// onActivityResult reads that same file back for cropping.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, PHOTOHRAPH);
				}
			}
		}else{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, PHOTOHRAPH);
		}


	}

	// 从相册选择
	@Override
	public void selectFromPhone() {
		// Storage permission is requested with code 4 if missing; onRequestPermissionsResult then
		// opens the gallery once it is granted.
		if(Build.VERSION.SDK_INT>=23){
			String[] mPermissionList = new String[] { permission.WRITE_EXTERNAL_STORAGE,permission.READ_EXTERNAL_STORAGE };
			if(!PermissionUtil.checkPermissions(this,mPermissionList)){
				PermissionUtil.requestPermissions(this,mPermissionList,4);
			}else{
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);
			}
		}else{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, PHOTOZOOM);
		}

	}

	@Override
	public void selectDate(String date) {
		// The picker delivers yyyy年MM月dd日. It is shown as yyyy.MM.dd and kept as yyyyMMdd in both
		// birthdayString and cacheRole.
		String dateData = DateUtils.changeOldTimeStringToNewTimeString(date, "yyyy年MM月dd日", "yyyy.MM.dd");
		birthday.setText(dateData);
		birthday.setTextColor(Color.parseColor("#474747"));
		birthdayString = DateUtils.changeOldTimeStringToNewTimeString(date, "yyyy年MM月dd日", "yyyyMMdd");
		cacheRole.setBirthday(birthdayString);
		int age = DateUtils.getAge(birthdayString, "yyyyMMdd");
		// Choosing a birthday under age 3 immediately logs an event and offers creating a baby
		// role instead.
		if(age < 3){
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230008, 1, "");
			popupWindowUtil.createBadyPopupWindow(getString(R.string.create_baby_title), date, new BabyPopwinConfirm(), new BabyPopwinCancel());
		}
		disposeNextButtonState();
	}

	/**
	 * Declining the baby popup closes it and reopens the date picker, so a different birthday can
	 * be picked.
	 */
	class BabyPopwinCancel implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230010, 1, "");
			popupWindowUtil.dismissCreateBabyPopwin();
			if(birthdayString!=null && !(birthdayString.equals(""))){
				popWindow.getDatePopupWindow(canCreateBaby ? 1 : 2, birthdayString);
			}else{
				popWindow.getDatePopupWindow(canCreateBaby ? 1 : 2, cacheRole.getBirthday());
			}
			
			
		}
	}
	
	/**
	 * Accepting the baby popup needs a network connection. It forwards the partly filled cacheRole
	 * (name, and sex only if a radio button is checked) plus the claim context to
	 * BabyReportWeightHelp.
	 */
	class BabyPopwinConfirm implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (!(HttpUtils.isNetworkConnected(AddUsersAct.this))) {
				ElneriaToast.showToast(AddUsersAct.this, getString(R.string.toast_no_network));
			}else{
				StatisticsManager.statistics((ElneriaApplication) getApplication(), 230000, 230009, 1, "");
				cacheRole.setName(nick_name.getText().toString().trim());
				Intent intent = new Intent(AddUsersAct.this, BabyReportWeightHelp.class);
				intent.putExtra("jumpType", 1);
				if (sexGroup.getCheckedRadioButtonId() > 0) {
					cacheRole.setSex(sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0);
					// Tells the next screen that a sex was already chosen; the extra is absent
					// otherwise.
					intent.putExtra("selectSex", true);
				}
				intent.putExtra("cacheRole", cacheRole);
				intent.putExtra("timeLine_id", timeLine_id);
				intent.putExtra("local_id", local_id);
				intent.putExtra("isfroms3", isFromS3);
				intent.putExtra("dynType", dyn_type);
				startActivity(intent);
			}
			
		}
		
	}
	
	

	@Override
	public void selectHeight(String height) {
		// The picker value is displayed with a cm suffix and parsed as a float, for example "175"
		// is shown as "175 cm" and stored as 175.0.
		this.height.setText(height + " cm");
		this.height.setTextColor(Color.parseColor("#474747"));
		heightFloat = Float.parseFloat(height);
		disposeNextButtonState();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the baby popup is showing, every touch on the activity is swallowed, so the form
		// beneath cannot be edited.
		if(popupWindowUtil.getPopupWindowCreateBady()!=null && popupWindowUtil.getPopupWindowCreateBady().isShowing()){
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a network the key passes straight to the default handling. With a network, Back
		// is consumed only while the baby popup is showing.
		if (!(HttpUtils.isNetworkConnected(this))) {
			ElneriaToast.showToast(AddUsersAct.this, getString(R.string.toast_no_network));
			return super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(popupWindowUtil.getPopupWindowCreateBady()!=null && popupWindowUtil.getPopupWindowCreateBady().isShowing()){
					return true;
				}
				return super.onKeyDown(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * Strips every @ from the nickname as it is typed.
	 */
	private TextWatcher emailWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				if (s.toString().contains("@")) {
					// setText triggers afterTextChanged again, but the new text has no @, so it
					// ends after one extra pass; the cursor is then moved to the end.
					nick_name.setText(s.toString().replace("@", ""));
					nick_name.setSelection(nick_name.getText().toString().length());
				}
			}
			disposeNextButtonState();
		}
	};

	/**
	 * Builds a bottom dialog whose text embeds the chosen sex word, coloured via an HTML font tag,
	 * into the add_role_dialog_content format string.
	 */
	private void handlerSubmitUserInfoDialog(String sex) {
		// 确认提交角色信息的对话框
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(AddUsersAct.this);
			Spanned spanned = Html.fromHtml(String.format(
					getString(R.string.add_role_dialog_content), "<font color=\"#CB8460\">" + sex
							+ "</font>"));
			SpannableString formatContent = new SpannableString(spanned);
			dialogFactory = new DialogFactory(AddUsersAct.this);
			dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, formatContent, "#008DF0",
					getString(R.string.submit), getString(R.string.button_cancel));
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogFactory.dismiss();
					// Copies the validated values into cacheRole. The role is always marked as not
					// an athlete and stamped with the current time.
					cacheRole.setName(nicStr);
					cacheRole.setSex(sexGroup.getCheckedRadioButtonId() == R.id.sex_male ? 1 : 0);
					cacheRole.setBirthday(birthdayString);
					cacheRole.setHeight(heightFloat);
					cacheRole.setTime(System.currentTimeMillis());
					cacheRole.setIs_athlete(false);
						// With a cropped photo, the file is uploaded first and the role upload is
						// chained from httpHandler's upload_file branch; without one, the role is
						// uploaded directly.
						if (!TextUtils.isEmpty(headPath)) {
							showLoading();
							File file = new File(headPath);
							HttpUtils.uploadFile(AddUsersAct.this, app.getCurrentUser().getUser_id(), file,
									httpHandler);
						} else {
							updateRoleMessageToServer();
						}
				}
			});
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogFactory.dismiss();
				}
			});
		}
		dialogFactory.show();
	}

	/**
	 * A single handler serves both requests and branches on the response method name: upload_file
	 * continues to the role upload, and upload_role finishes creation.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity entity = new ResponseEntity(response);
			ElneriaLog.i("add", "成功了:" + entity.toString());
			String method = entity.getMethod();
			if (method.equals("upload_file")) {
				try {
					// If file_url cannot be read, the role upload still proceeds with headurl
					// unchanged.
					headurl = entity.getResp().getString("file_url");
					cacheRole.setHead_portrait_url(headurl.trim());
				} catch (JSONException e) {
					e.printStackTrace();
					dissMissLoading();
				}
				updateRoleMessageToServer();
			} else if (method.equals("upload_role")) {
				try {
					ElneriaToast.showBlackToast(AddUsersAct.this, "添加成功");
					JSONObject jsonObject = entity.getResp();
					// The server's role id and server_time (multiplied by 1000) are stored on the
					// role before it is inserted locally.
					cacheRole.setRole_id(jsonObject.getLong("role_id"));
					cacheRole.setServer_time(jsonObject.getLong("server_time") * 1000);
					cacheRole.setMaximum_weighing_time(5);
					cacheRole.setRealBirthday(cacheRole.getBirthday());
					long result = OperationDB_Role.insertRoleDB(AddUsersAct.this, cacheRole);
					// A positive insert result is the local row id; it is later used as the role
					// id on the claimed data.
					if (result > 0) {
						MainTabActivity.setS3OrS3LiteNotify(getApplicationContext(), app.getUser_id());
						if(OperationDB_Latin_record.hasWifi(AddUsersAct.this, app.getUser_id())){
							DynTipUtils.getInstance().getTips(AddUsersAct.this, 7);
						}
						// When opened from S3, pending data found by local_id is reassigned to the
						// new role. The DynamicController replies through mHandler, which finishes
						// via OverClaim. With nothing to claim, the activity finishes here and
						// broadcasts add_role_action.
						if (getIntent().getBooleanExtra(ISFROMS3, false)) {
							DataClaimEntitiy entitiy = OperationDB.selectDataClaimByLocalId(
									AddUsersAct.this, app.getCurrentRole().getRole_id(), local_id);
							if (entitiy == null) {
								setResult(CREATEROLESUCCESS);
								sendBroadcast(new Intent("add_role_action"));
								finish();
								overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
								return;
							}
							entitiy.setRole_id(result);
							entitiy.setTimeLineId(timeLine_id);
							DynamicController dynamicController = new DynamicController(
									AddUsersAct.this, mHandler, null);
							entitiy.setToOtherRole(true);
							dynamicController.updateDataClaim(entitiy,
									-3, timeLine_id,
									dyn_type,true);
						} else {
							// Outside the S3 flow, observers are told about the new role, the
							// add_role_action broadcast is sent, and the activity closes with
							// CREATEROLESUCCESS.
							dissMissLoading();
							ChangeRoleEntity changeEntity = new ChangeRoleEntity();
							changeEntity.setRole(cacheRole);
							DynamicDataChange.getInstance().notifyDataChange(changeEntity);
							setResult(CREATEROLESUCCESS);
							sendBroadcast(new Intent("add_role_action"));
							finish();
							overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
						}

					}
					
					
					// After the success branch, a CreateRole analytics event is tracked. Its scene
					// is 3 when opened from local match or S3 and 2 otherwise, and the birthday is
					// sent as the numeric yyyyMMdd value.
					JSONObject properties = new JSONObject();
					try {
						properties.put("is_first_create", false);
						properties.put("result", true);
						properties.put("error_code", 0);
						properties.put("reason_of_failure", "");
						properties.put("role_id",cacheRole.getRole_id());
						properties.put("role_nickname", cacheRole.getName());
						properties.put("role_sex", cacheRole.getSexEx());
						properties.put("role_race", SuperPropertiesUtils.getCurrentRoleRace(cacheRole));
						properties.put("role_birthday",Long.parseLong(birthdayString));
						properties.put("role_age",cacheRole.getAge());
						properties.put("role_height", cacheRole.getHeight());
						properties.put("age_characteristic", SuperPropertiesUtils.getAgeCharacteristic(cacheRole));
						int scene = 0;
						if(isFromLocalMatch || isFromS3){
							scene = 3;
						}else{
							scene = 2;
						}
						properties.put("scene", scene);
						SensorsDataAPI.sharedInstance().track("CreateRole", properties);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}

		@Override
		public void onFailure(Throwable arg0, final String arg1) {
			ElneriaLog.i("add", "失败了2:" + arg1);
			// Posts the toast and loading dismissal to the main looper after 1 ms, so the UI is
			// only touched on the main thread.
			new Handler(getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						dissMissLoading();
						ElneriaToast.showToast(AddUsersAct.this, arg1);
					} catch (Exception e) {
					}
				}
			}, 1);
		}

		@Override
		public void onFailure(Throwable arg0, JSONObject arg1) {
			ElneriaLog.i("add", "失败了1:" + arg1);
			try {
				dissMissLoading();
				// The failure body's message is shown, and a CreateRole event with result false,
				// the server error code and zeroed role fields is tracked.
				ResponseEntity entity = new ResponseEntity(arg1);
				ElneriaToast.showToast(AddUsersAct.this, entity.getMessage());
				try {
					JSONObject properties = new JSONObject();
					properties.put("is_first_create", false);
					properties.put("result", false);
					properties.put("error_code", entity.getResultCodeInt());
					properties.put("reason_of_failure", entity.getMessage());
					properties.put("role_id",0);
					properties.put("role_nickname", "");
					properties.put("role_sex", "");
					properties.put("role_race", "");
					properties.put("role_birthday",0);
					properties.put("role_age",0);
					properties.put("role_height", 0);
					properties.put("age_characteristic", 0);
					SensorsDataAPI.sharedInstance().track("CreateRole", properties);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Sends the role to role/uploadRole using the values gathered so far. Height is sent divided
	 * by 100, so a height of 175 is sent as 1.75.
	 */
	private void updateRoleMessageToServer() {
		showLoading();
		RequestEntity entity = new RequestEntity("upload_role", "3.0");
        entity.setMethodJava("role/uploadRole"); 
		entity.addParam("user_id", app.getUser_id());
		entity.addParam("role_name", nick_name.getText().toString().trim());
		entity.addParam("height", heightFloat / 100);
		entity.addParam("sex", checksexID);
		entity.addParam("birthday", cacheRole.getBirthday());
		entity.addParam("head_portrait_url", headurl);
		entity.addParam("is_athlete", 0);
		entity.addParam("goal_fat", 0);
		entity.addParam("goal_weight",0);
		entity.addParam("virtualRole",cacheRole.getVirtual());
		// A virtual role of 2 sends its own baby weight unit; any other value sends the current
		// user's weight unit.
		if(cacheRole.getVirtual()==2){
			entity.addParam("babyWeightUnit",cacheRole.getBabyWeightUnit());
		}else{
			entity.addParam("babyWeightUnit",AppUtil.getApp(this).getCurrentUser().getWeightUnit());
		}
		
		HttpUtils.getJson(this, entity, httpHandler);
	}
	
	/**
	 * Replies 30 to 33 from the data-claim update all end the flow the same way, through
	 * OverClaim.
	 */
	protected Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            switch(msg.what){
            case 30:
                OverClaim();
                break;
            case 31:
                OverClaim();
                break;
            case 32:
                OverClaim();
                break;
            case 33:
                OverClaim();
                break;
            }
            
        }  
    };
    
    /**
     * For a local match, records the new role id in shared preferences under assignRole, and under
     * its own id with value 1. It then notifies observers and finishes with CREATEROLESUCCESS.
     */
    private void OverClaim(){
        dissMissLoading();
        if(isFromLocalMatch){
        	SharedPreferenceUtils.putValue(this,"local_match_assign_notify_role","assignRole", cacheRole.getRole_id());
        	SharedPreferenceUtils.putValue(this,"local_match_assign_notify_type",String.valueOf(cacheRole.getRole_id()), 1);
        }
        dissMissLoading();

        Intent data = new Intent();
        ChangeRoleEntity changeEntity = new ChangeRoleEntity();
        changeEntity.setRole(cacheRole);
        DynamicDataChange.getInstance().notifyDataChange(changeEntity);

        setResult(CREATEROLESUCCESS, data);
        finish();
        overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
    }

	//添加通知
	private void addTips() {
		OperationDB.deleteTimeLineByRoleIdAndType(this, app.getCurrentRole().getRole_id(), 5);
		TimeLineEntity timeLine = new TimeLineEntity();
		timeLine.setRole_id(app.getCurrentRole().getRole_id());
		long localTime = System.currentTimeMillis();
		timeLine.setLocal_time(localTime);
		timeLine.setDate(DateUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd"));
		timeLine.setType(5);// 通知
		if (OperationDB.getTimeLineCountByType(this, timeLine.getRole_id(), 5) > 0)
			OperationDB.updateTimeLineIndex(this, timeLine);
		else
			OperationDB.insertTimeLineIndexDB(this, timeLine);
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is 0 and something has focus; flag
	 * 2 asks to hide unless it was shown forcibly. Any exception is ignored.
	 */
	public void dismissKeyboard() {
		try {
			if (getWindow().getAttributes().softInputMode == 0) {
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 2);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 (canceled) skips every branch, including the camera crop.
		if (resultCode == NONE) {
			return;
		}
		// The camera case runs before the null check on data, because the photo is read from
		// temp.jpg rather than from the returned intent. It then starts a crop at size 250.
		if (requestCode == PHOTOHRAPH) {
			ModUtils.startPhotoZoom(this, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory() + "/temp.jpg")), 250);
		}
		if (data == null) {
			return;
		}

		// A gallery pick gives the image URI in data, which is passed to the same crop step.
		if (requestCode == PHOTOZOOM) {
			ModUtils.startPhotoZoom(this, data.getData(), 250);
		}

		if (requestCode == PHOTORESOULT) {
			// The crop result is read from WriteInformationAct's cache path. That path's cached
			// image is evicted first, so the reused file name does not show a stale picture.
			Uri uri = Uri.parse("file:///" + WriteInformationAct.cacheHeadPath);
			clearHeadCache(uri);
			user_header_image.setImageURI(uri);
			headPath = WriteInformationAct.cacheHeadPath;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty permission or result arrays come from interrupted requests and are ignored.
		if(permissions.length<=0)
			return;
		if(grantResults.length<=0)
			return;
		switch (requestCode) {
			// Code 4 is the gallery request. A result of 0 means granted; when denied with "don't
			// ask again" set, a dialog explains the storage need.
			case 4:
				if (grantResults[0] == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, PHOTOZOOM);
				} else {
					//用户勾选了不再提醒
					if(!ActivityCompat.shouldShowRequestPermissionRationale(AddUsersAct.this,
							permission.READ_EXTERNAL_STORAGE)){
						DialogFactory.showPermissionDialog(this,getString(R.string.permission_storage),permission.READ_EXTERNAL_STORAGE,4,false);
					}
				}
				break;
			// Code 3 is the camera request. When granted, it continues to the storage check (code
			// 7) before capturing, mirroring takePoto.
			case 3:
				if (grantResults[0] == 0) {
					String[] mPermissionList = new String[] { permission.READ_EXTERNAL_STORAGE,permission.WRITE_EXTERNAL_STORAGE};
					if(!PermissionUtil.checkPermissions(this,mPermissionList)){
						ActivityCompat.requestPermissions(this, mPermissionList, 7);
					}else{
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}
				} else {
					if(!ActivityCompat.shouldShowRequestPermissionRationale(AddUsersAct.this,
							permission.CAMERA)){
						DialogFactory.showPermissionDialog(this,getString(R.string.permission_take_photo),permission.CAMERA,3,false);
					}
				}

				break;
			case 7:
				// Code 7 needs both storage results granted before the capture starts; a denial
				// with "don't ask again" shows the storage dialog.
				if(grantResults.length>=2){
					if(grantResults[0]==0&&grantResults[1]==0){
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					}else{
						if(!ActivityCompat.shouldShowRequestPermissionRationale(AddUsersAct.this,
								permission.READ_EXTERNAL_STORAGE)){
							DialogFactory.showPermissionDialog(this,getString(R.string.permission_storage),permission.READ_EXTERNAL_STORAGE,7,false);
						}
					}

				}
				break;
		}
	}

	/**
	 * Drops the URI from both Fresco caches so setImageURI reloads the file from disk.
	 */
	private void clearHeadCache(Uri uri) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromMemoryCache(uri);
		imagePipeline.evictFromDiskCache(uri);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	
	/**
	 * The confirm button is enabled only when the nickname, birthday and height all have text and
	 * neither field still shows its add_role_info placeholder.
	 */
	private void disposeNextButtonState(){
		if(TextUtils.isEmpty(nick_name.getText().toString().trim()) || TextUtils.isEmpty(birthday.getText()) || TextUtils.isEmpty(height.getText())){
			confirmBtn.setEnabled(false);
		}else{
			if(birthday.getText().equals(getString(R.string.add_role_info4)) || height.getText().equals(getString(R.string.add_role_info5))){
				confirmBtn.setEnabled(false);
			}else{
				confirmBtn.setEnabled(true);
			}
		}
		
	}
}
