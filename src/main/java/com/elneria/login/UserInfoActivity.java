/*
 * Collects a role's nickname, sex, birthday, height and optional avatar, then creates or updates
 * that role on the server and sends the user to the next screen. Intent extras seed the fields in
 * onCreate and initData, picker callbacks fill them, and activity results from the name, camera,
 * gallery, crop and scan screens feed back in. goNext validates the input, then uploads the
 * avatar, creates the role after a confirmation dialog, or updates it through WriteInfoController.
 * Controller replies arrive on MyHandler, which hides loading and dispatches to the success
 * handlers. Each success path ends in handle(), which picks the next screen from intent flags and
 * the user's visitor or free state.
 */
package com.elneria.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.device.ScanQrcodeAct;
import com.elneria.activity.device.WriteInformationAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.WriteInfoController;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoActivity extends ElneriaActivity implements View.OnClickListener {
	
	/**
	 * Created in onCreate before initController, because the controller is built with it and posts
	 * every reply here.
	 */
	private MyHandler mHandler;
	private TextView tv_name, tv_height, tv_sex;
	private LinearLayout ll_name, ll_sex, ll_height, ll_birthday;
	private RelativeLayout rl_header;
	private SimpleDraweeView head_img;		
	/**
	 * Seeded from the "nickName" extra and overwritten in goNext from tv_name, or with the default
	 * name for free users; it is compared against cacheRole's name to decide whether an update
	 * request is needed.
	 */
	private String nicName;
	/**
	 * 1 by default and from the "sex" extra; the sex picker sets 0 only when it returns the
	 * R.string.nv text, and any other text gives 1.
	 */
	private int sex = 1;
	
	private  TextView tv_birthday,tv_jump,tv_title;
	private PopwindowUtils popWindow;
	private BaseController controller;
	/**
	 * Holds the birthday as yyyyMMdd digits, such as "19900512"; it stays null until the date
	 * picker fires.
	 */
	private String birthdayString;
	/**
	 * Parsed from the height picker and 0 until one is chosen; passed back to the picker as its
	 * starting value.
	 */
	private float heightFloat;
	/**
	 * Comes from the "userID" extra, or from the application's user id when the extra is missing
	 * or 0.
	 */
	private long userID;
	private DialogFactory dialogFactory;
	private Button confirmBtn;
	/**
	 * Working copy of the role, built in initData and mutated by every submit path; on success it
	 * becomes the application's current role and is written to the database.
	 */
	private RoleEntity cacheRole;
	/**
	 * Empty means no new avatar. A successful crop sets it to cacheHeadPath, and returning from
	 * the scan screen with fromeKey 1 clears it. When it is non-empty, the avatar is uploaded
	 * before the role is created or updated.
	 */
	private String headPath = "";
	private boolean isFirst = true;
	/**
	 * Stays null unless the "profile_image_url" extra is present, non-empty and not the literal
	 * text "null".
	 */
	private String imageUrl = null;
	
	/**
	 * Fixed file that the crop step leaves its result in; because the path never changes, the
	 * Fresco caches are evicted before it is shown again.
	 */
	public static final String cacheHeadPath = Environment.getExternalStorageDirectory().getPath() + "/elneria/cacheHead.png";
	private ElneriaApplication app;
	/**
	 * Read from the "isbody" and "isFinish" extras. In handle() either flag makes the screen
	 * finish instead of navigating elsewhere, and body also hides the skip link.
	 */
	private boolean body,isFinish;
	private View line1;
	
	/** 请求相册 */
	public static final int PHOTOZOOM = 2;
	/** 请求裁剪 */
	public static final int PHOTORESOULT = 3;
	/**
	 * MIME filter for the gallery pick intent, matching any image type.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/** 请求拍照 */
	public static final int PHOTOHRAPH = 1;
	/**
	 * Request codes for the QR scan screen and the name editor; onActivityResult branches on them.
	 */
	public static final int WRITE_REQUEST_CODE = 19;
	public static final int NAME_REQUEST_CODE = 20;
	

	/**
	 * handler
	 */
	static class MyHandler extends Handler {
		/**
		 * A weak reference keeps pending messages from holding the activity; handleMessage drops a
		 * message once the activity has been collected.
		 */
		WeakReference<UserInfoActivity> reference;

		MyHandler(UserInfoActivity activity) {
			reference = new WeakReference<UserInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference == null || reference.get() == null)
				return;
			// Loading is hidden for every message, including unknown what values, before the
			// switch dispatches it.
			reference.get().dissMissLoading();
			switch (msg.what) {
			case WriteInfoController.REQUEST_UPDATE_ROLE_SUCCEED:
				// virtualRole falls back to 0 when the reply bundle lacks it.
				int virtual = msg.getData().getInt("virtualRole",0);
				reference.get().handleUpdateRoleSucceed(virtual);
				break;
			case WriteInfoController.REQUEST_UPLOAD_HEAD_SUCCEED:
				String head_url = msg.getData().getString("head_url", "");
				reference.get().handlerUploadHeadImageSucceed(head_url);
				break;
			case WriteInfoController.REQUEST_FAILED:
			case WriteInfoController.REQUEST_ERROR:
				// msg.obj carries the error text, and both the failed and the error codes show it
				// as a toast.
				reference.get().showToast(msg.obj.toString());
				break;
			case WriteInfoController.REQUEST_CRATER_ROLE_SUCCEED:
				// Each server field falls back to 0 when the bundle lacks it.
				long server_time = msg.getData().getLong("server_time", 0);
				long role_id = msg.getData().getLong("role_id", 0);
				int virtualRole = msg.getData().getInt("virtualRole",0);
				reference.get().handlerCreateRoleSucceed(server_time, role_id, virtualRole);
				break;
			}
		}
	}

	/**
	 * Shows the message through the application context and logs under the WriteInformationAct
	 * tag.
	 */
	public void showToast(String s) {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "请求失败提示");
		ElneriaToast.showToast(getApplication(), s);
	}
	
	/**
	 * 更新角色信息到服务器
	 */
	private void updateRoleMessageToServer(){
		// The loading indicator started here is hidden by MyHandler when any reply arrives; the
		// update's success comes back as REQUEST_UPDATE_ROLE_SUCCEED.
		showLoading();
		cacheRole.setName(nicName);
		cacheRole.setSex(sex);
		cacheRole.setBirthday(birthdayString);
		cacheRole.setHeight(heightFloat);
		cacheRole.setTime(System.currentTimeMillis());
		cacheRole.setIs_athlete(false);
		((WriteInfoController)controller).updateRole(cacheRole);
	}
	
	/**
	 * 上传头像成功
	 * @param url
	 */
	public void handlerUploadHeadImageSucceed(String url) {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "上传头像成功");
		// The returned URL is stored first so that the create or update request below sends it.
		cacheRole.setHead_portrait_url(url);
		// A current role id of 0 or less means no role exists yet, so the upload is followed by
		// creation instead of an update.
		if (app.getCurrentRole().getRole_id() <= 0) {
			((WriteInfoController)controller).createRole(cacheRole);
		} else {
			// Skips the update only when birthday, height and name all match cacheRole,
			// cacheRole's avatar URL equals headPath, and the current role's virtual value is at
			// least 0; otherwise it sends an update.
			if (TextUtils.equals(birthdayString, cacheRole.getBirthday()) && heightFloat == cacheRole.getHeight() && TextUtils.equals(nicName, cacheRole.getName()) && TextUtils.equals(headPath, cacheRole.getHead_portrait_url()) && app.getCurrentRole().getVirtual() >= 0) {
				handle();
			} else {
				updateRoleMessageToServer();
			}
		}
	}
	
	public void handleUpdateRoleSucceed(int virtual){
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "更新角色信息成功");
		// Persists the updated role to the database and the application, then posts events 1002
		// and 1003 on RxBus before navigating.
		cacheRole.setVirtual(virtual);
		OperationDB_Role.updateRoleDB(UserInfoActivity.this, cacheRole);
		AppUtil.getApp(getApplication()).setCurrentRole(cacheRole);
		RxBus.getDefault().post(new EventEntity(1002));
		RxBus.getDefault().post(new EventEntity(1003));
		
		handle();
	}
	
	/**
	 * 创建角色信息成功
	 */
	public void handlerCreateRoleSucceed(long server_time,long role_id,int virtual) {
		ElneriaLog.i(WriteInformationAct.class.getSimpleName(), "创建角色信息成功");

		// These analytics values are read before the server fields below are applied; the role id
		// is taken from the server's role_id.
		try {
			JSONObject param = new JSONObject();
			param.put("is_first_create", true);
			param.put("result", true);
			param.put("error_code", 0);
			param.put("reason_of_failure", "");
			param.put("role_id", role_id);
			param.put("role_nickname", cacheRole.getName());
			param.put("role_sex", cacheRole.getSexEx());
			param.put("role_race", SuperPropertiesUtils.getCurrentRoleRace(cacheRole));
			// If birthdayString is null or not all digits, parseLong throws, and the catch at the
			// end skips every later step, including saving the role and calling handle().
			param.put("role_birthday", Long.parseLong(birthdayString));
			param.put("role_age", cacheRole.getAge());
			param.put("role_height", cacheRole.getHeight());
			param.put("age_characteristic", SuperPropertiesUtils.getAgeCharacteristic(cacheRole));

			param.put("scene", 1);

			SensorsDataAPI.sharedInstance().track("CreateRole", param);

			app.registerSuperProperties();

			SensorsDataAPI.sharedInstance().login(String.valueOf(role_id));

			// The database version read here is passed to DBHelper.updateSensorsdata before the
			// new role is stored.
			int oldVersion = DBHelper.getInstance(getApplicationContext())
					.openDatabase().getVersion();
			DBHelper.getInstance(getApplicationContext());
			DBHelper.updateSensorsdata(getApplicationContext(), oldVersion);

			// Server values are applied here: the maximum weighing time is set to 5, and the
			// birthday is copied into the real-birthday field.
			cacheRole.setServer_time(server_time);
			cacheRole.setRole_id(role_id);
			cacheRole.setVirtual(virtual);
			cacheRole.setMaximum_weighing_time(5);
			cacheRole.setRealBirthday(cacheRole.getBirthday());//设置真实的生日
			app.setCurrentRole(cacheRole);
			OperationDB_Role.insertRoleDB(UserInfoActivity.this, cacheRole);
			// Starts downloading the step settings for the new role id, using this screen's
			// loading dialog.
			new AsyncMessageUtils(UserInfoActivity.this, loadingDialog).downloadUserStepSteting(cacheRole.getUser_id(), role_id);
			
			UserEntity user = app.getCurrentUser();
			if(user!=null){
				user.setRole_id(role_id);
				OperationDB_User.updateUserRoleId(UserInfoActivity.this,user,role_id);
			}
			// Also stores the role id in the "user-Info" preferences so it is available outside
			// the in-memory user.
			SharedPreferenceUtils.putValue(getApplicationContext(), "user-Info", "role_id", role_id);
			
			RxBus.getDefault().post(new EventEntity(1002));
			RxBus.getDefault().post(new EventEntity(1003));
			handle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Chooses the next screen. The "isExperience" extra clears the activity stack and opens the
	 * main tabs. Otherwise a user whose isVisitor() is below 0 goes to the free-user or
	 * register-prompt handling. Everyone else follows the body, isFinish, visitor or scan rules
	 * below.
	 */
	private void handle(){
		if(getIntent().getBooleanExtra("isExperience", false)){
            app.closeAllActivity();
            startActivity(new Intent(this, MainTabActivity.class));
        }else if(app.getCurrentUser().isVisitor()<0) {
            // A free user never sees the register prompt: with isFinish the screen just closes,
            // and otherwise the stack is cleared and the main tabs open.
            if(LoginServer.isFreeUser()){
                if(isFinish){
                    this.finish();
                    return;
                }
                app.closeAllActivity();
                startActivity(new Intent(this, MainTabActivity.class));
                return;
            }
			// The positive button opens LoginAct; the negative one posts 1002 and only closes this
			// screen.
			showBottomTrendDialog(this ,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(UserInfoActivity.this,LoginAct.class);
					startActivity(i);
					dialog.dismiss();
					UserInfoActivity.this.finish();

				}
			} ,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RxBus.getDefault().post(new EventEntity(1002));
					UserInfoActivity.this.finish();
				}
			});
		}else{
			// Event 1001 is also received by eventBus in this activity, which calls finish as
			// well; the direct finish here does not depend on that.
			if(body){
				RxBus.getDefault().post(new EventEntity(1001));
				UserInfoActivity.this.finish();
				return;
			}
			if(isFinish){
				RxBus.getDefault().post(new EventEntity(1001));
				UserInfoActivity.this.finish();
				return;
			}
			//游客 不出去提示页面
			if (LoginServer.isVisitorRole()||LoginServer.isVisitorUser()) {
				app.closeAllActivity();
				startActivity(new Intent(this, MainTabActivity.class));
				return;
			}else{
				// Marks the download as complete under the role id as the key, so role 42 stores
				// "42" → true, before the QR scan flow opens.
				SharedPreferenceUtils.putValue(this, "is_download_complete", String.valueOf(cacheRole.getRole_id()), true);
				Intent i = new Intent(this, ScanQrcodeAct.class);
                i.putExtra("entrance", 0);
           		i.putExtra("type_code_from", "type_from_writedetail");
                // The result comes back under WRITE_REQUEST_CODE, and onActivityResult closes this
                // screen unless fromeKey is 1.
                startActivityForResult(i, WRITE_REQUEST_CODE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A logged-in user who has no role yet gets the logout confirmation, and the method
		// returns false without calling super; any other back press finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(app.getUserId_2()>0 && app.getRole_id()<=0){
				handlerLogoutDialog();
				return false;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// The guard keeps the activity from registering twice; onDestroy unregisters it.
		if(!RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().register(this);
		}
		app = (ElneriaApplication) this.getApplicationContext();
		// Missing extras keep the defaults: sex 1, and body and isFinish false.
		if(getIntent()!=null){
			nicName = getIntent().getStringExtra("nickName");
			sex = getIntent().getIntExtra("sex",1);
			body = getIntent().getBooleanExtra("isbody",false);
			isFinish = getIntent().getBooleanExtra("isFinish",false);
		}
		// initView creates the PopwindowUtils again, so the listeners from initEvents attach to
		// that second instance.
		popWindow = new PopwindowUtils(this);
		mHandler = new MyHandler(this);
		// Order matters: initView binds the views that initEvents and initData use, and
		// initController needs mHandler to exist.
		initView();
		setTitle();
		initEvents();
		initController();
		initData();
		((ElneriaApplication)getApplication()).addActivity(this);
	}
	
	@Override
	protected void setTitle() {
		ImageView title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignores a second tap within 1000 ms.
				if(ModUtils.isFastDoubleClick(1000)){
					return;
				}
				StatisticsManager.statistics(
						(ElneriaApplication)getApplicationContext(),10200,70101,1,"");
				// Uses the same no-role rule as the back key.
				if(app.getUserId_2()>0 && app.getRole_id()<=0){
					handlerLogoutDialog();
				}else {
					finish();
				}
				
			}
		});
	}

	@Override
	protected void initEvents() {
		popWindow.setOnSexListener(new PopwindowUtils.SexListener() {
			@Override
			public void selectSex(String sexStr) {
				// Only the exact R.string.nv text maps to 0; any other text, including an empty
				// one, maps to 1.
				if (sexStr.equals(getString(R.string.nv))) {
					sex = 0;
				} else {
					sex = 1;
				}
				tv_sex.setText(TextUtils.isEmpty(sexStr)?"":sexStr);
			}
		});
		popWindow.setOnSelectHeitListener(new PopwindowUtils.selectListener() {

			@Override
			public void selectDate(String string) {
				// Converts the picker text for display and for storage: "1990年05月12日" shows as
				// "1990.05.12" and is stored as "19900512".
				String date = DateUtils.changeOldTimeStringToNewTimeString(string, "yyyy年MM月dd日", "yyyy.MM.dd");
				tv_birthday.setText(date);
				birthdayString = DateUtils.changeOldTimeStringToNewTimeString(string, "yyyy年MM月dd日", "yyyyMMdd");
				// The confirm button is enabled once the other field's text is no longer empty;
				// the height branch below does the same for the birthday.
				if (tv_height != null
						&& !tv_height.getText().equals("")) {
					confirmBtn.setEnabled(true);
				}
			}

			@Override
			public void selectHeight(String string) {
				tv_height.setText(string + " cm");
				// The picker passes the bare number, so "170" shows as "170 cm" and is stored as
				// 170.0f.
				heightFloat = Float.parseFloat(string);
				if (tv_birthday != null
						&& !tv_birthday.getText().equals("")) {
					confirmBtn.setEnabled(true);
				}
			}

			//拍照
			@Override
			public void takePoto() {
				// From API 23, the camera permission is requested first (code 3) and then storage
				// (code 7); onRequestPermissionsResult continues the flow. The photo is written to
				// temp.jpg on external storage through a provider URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					String[] p = new String[]{
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (!PermissionUtil.checkPermission(UserInfoActivity.this, Manifest.permission.CAMERA)) {
						PermissionUtil.requestPermission(UserInfoActivity.this, Manifest.permission.CAMERA, 3);
					} else {
						if (!PermissionUtil.checkPermissions(UserInfoActivity.this,p )) {
							ActivityCompat.requestPermissions(UserInfoActivity.this, p,  7);
						} else {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(UserInfoActivity.this,new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
							startActivityForResult(intent, PHOTOHRAPH);
						}
					}

				} else {
					// Below API 23, permissions are granted at install, so the camera opens
					// directly.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(UserInfoActivity.this,new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, PHOTOHRAPH);
				}

			}

			//本地获取
			@Override
			public void selectFromPhone() {
				// The gallery pick needs both storage permissions, requested under code 4.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					String[] p = new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE};
					if (!PermissionUtil.checkPermissions(UserInfoActivity.this,p)) {
						PermissionUtil.requestPermissions(UserInfoActivity.this, p,  4);
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, PHOTOZOOM);
				}
			}

		});
	}

	
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		Intent i = getIntent();
		userID = i.getLongExtra("userID", 0);
		if(userID==0){
			userID = app.getUser_id();
		}
		
		// For a QQ login, the avatar URL saved for that openid is shown, or a bundled image when
		// none is stored.
		boolean isQQ = SharedPreferenceUtils.getIsFromQQ(this);
		if (isQQ) {
			Bundle bundle = SharedPreferenceUtils
					.getFrom_token_openid(this);
			String qqOpenId = bundle.getString("from_qq_openid");
			SharedPreferenceUtils
					.getThirdPartqqNmae(UserInfoActivity.this, qqOpenId);
			String url = SharedPreferenceUtils
					.getThirdPartqqTouXiangUrl(UserInfoActivity.this, qqOpenId);
			if (!url.equals("")) {
				// 有头像就获取头像
				initImageView(true);
				head_img.setImageURI(Uri.parse(url));
			} else {
				initImageView(true);
				head_img.setImageURI(Uri.parse("res:///2131231691"));
			}
		}
		
		// This runs after the QQ branch, so the image it sets replaces whatever that branch
		// showed.
		if (i.getStringExtra("profile_image_url") != null && !i.getStringExtra("profile_image_url").equals("null")
				&& !i.getStringExtra("profile_image_url").equals("")) {
			imageUrl = i.getStringExtra("profile_image_url");
		}
		if (imageUrl != null) {
			initImageView(true);
			head_img.setImageURI(Uri.parse(imageUrl));
		} else {
			initImageView(true);
			head_img.setImageURI(Uri.parse("res:///2131231691"));
		}
		
		// Seeds cacheRole with the user id, the application's role id, the fixed default nickname
		// and the trimmed avatar URL, or "" when there is none.
		cacheRole = new RoleEntity();
		cacheRole.setUser_id(userID);
		cacheRole.setRole_id(app.getRole_id());
		cacheRole.setName("有品星人");
		if (imageUrl != null) {
			cacheRole.setHead_portrait_url(imageUrl.trim());
		} else {
			cacheRole.setHead_portrait_url("");
		}
        // The welcome dialog appears only when the "username" extra is non-empty.
        if(!TextUtils.isEmpty(i.getStringExtra("username"))){
            handlerWelcomeDialog(i.getStringExtra("username"));
        }
	}

	private void handlerWelcomeDialog(String phone){

		String s1 = getString(R.string.write_zhanghao,phone);
		String s2 = getString(R.string.jixu);
		SpannableString spannableString = new SpannableString(s1);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color));
		// Colours the text from index 7 to the end, so the formatted string must be at least 7
		// characters long.
		spannableString.setSpan(foregroundColorSpan,7,s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The factory is shared with the logout dialog and is created only once here.
		if(dialogFactory == null){
			dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
		}
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,spannableString,s2,getString(R.string.call_cancel));
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}
	
	@Override
	protected void initController() {
		// Every WriteInfoController reply is delivered to mHandler.
		controller = new WriteInfoController(this, mHandler);
	}

	@Override
	protected void initViews() {

	}
	
	private void initView() {
		head_img = (SimpleDraweeView) findViewById(R.id.head_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		popWindow = new PopwindowUtils(this);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		line1 = findViewById(R.id.line1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new name comes back under NAME_REQUEST_CODE and is written into tv_name.
				Intent intent = new Intent(UserInfoActivity.this,WriteNameActivity.class);
				startActivityForResult(intent, NAME_REQUEST_CODE);
			}
		});

		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.getPopupWindowSex(getString(R.string.add_visitor_info7));
			}
		});

		ll_height = (LinearLayout) findViewById(R.id.ll_height);
		ll_height.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ModUtils.isFastDoubleClick(1000)){
					return;
				}
				StatisticsManager.statistics(
						(ElneriaApplication)getApplicationContext(),10200,70106,1,"");
				// 0是选择岁数 1是选择身高
				popWindow.getPopupWindowHeight(1, sex, null, null, heightFloat);
			}
		});

		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		ll_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ModUtils.isFastDoubleClick(1000)){
					return;
				}
				StatisticsManager.statistics(
						(ElneriaApplication)getApplicationContext(),10200,70105,1,"");
				// The date picker starts from the chosen birthday, or from cacheRole's birthday
				// when none has been picked.
				if (birthdayString != null && !birthdayString.equals("")) {
					popWindow.getDatePopupWindow(2, birthdayString);
				} else {
					popWindow.getDatePopupWindow(2,cacheRole.getBirthday());
				}
			}
		});

		confirmBtn = (Button) findViewById(R.id.btn_next);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNext();
			}
		});

		tv_jump = (TextView) findViewById(R.id.tv_jump);

		tv_jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBottomJumpDialog(UserInfoActivity.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goJump();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
        // Free users cannot edit the name or the avatar; goNext gives them the default nickname.
        if(LoginServer.isFreeUser()){
            ll_name.setVisibility(View.GONE);
            rl_header.setVisibility(View.INVISIBLE);
            line1.setVisibility(View.INVISIBLE);
            tv_title.setText("请输入身体信息");
        }

		// The skip link is hidden when the screen was opened for body data or by a free user.
		if(body || LoginServer.isFreeUser()){
			tv_jump.setVisibility(View.INVISIBLE);
		}else{
			tv_jump.setVisibility(View.VISIBLE);
		}

	}
	
	private void goJump() {
		// For body data the screen just closes; otherwise 1002 and 1003 are broadcast, and an
		// existing visitor role is used or a new one is requested.
		if(body){
            UserInfoActivity.this.finish();
        }else{
        	RxBus.getDefault().post(new EventEntity(1002));
            RxBus.getDefault().post(new EventEntity(1003));
            if (LoginServer.isVisitorRole()) {
				handle();
			} else {
				requestVisitorRole();
			}
        }
	}

	private void goNext() {
		// Checks run in order and stop at the first failure: nickname empty, nickname rejected by
		// isNickName, birthday still showing the placeholder, height still showing the
		// placeholder.
		nicName = tv_name.getText().toString().trim();

		if (LoginServer.isFreeUser()) {
			nicName = "有品星人";
		}
		if (TextUtils.isEmpty(nicName)) {
			ElneriaToast.showToast(this, R.string.input_nickname);
			return;
		} else if (!ModUtils.isNickName(nicName)) {
			ElneriaToast.showToast(this, R.string.nickname_err);
			return;
		}
		String role_birthday = tv_birthday.getText().toString().trim();
		if (TextUtils.equals(getString(R.string.write_birthday), role_birthday)) {
			ElneriaToast.showToast(this, R.string.input_birthday);
			return;
		}
		String role_height = tv_height.getText().toString().trim();
		if (TextUtils.equals(getString(R.string.write_height), role_height)) {
			ElneriaToast.showToast(this, R.string.input_bodyheight);
			return;
		}

		// The localized sex label is highlighted in the creation confirmation dialog.
		String role_sex = sex == 0 ? getString(R.string.nv) : getString(R.string.nan);
		// With no role yet, creation waits for the confirmation dialog. For an existing role, a
		// new avatar is uploaded first; otherwise navigation continues directly when the role's
		// virtual value is above 0 and nothing changed.
		if (app.getCurrentRole().getRole_id() <= 0) {//创建新角色
			handlerSubmitUserInfoDialog(role_sex);
		} else {//修改角色数据
			if (!TextUtils.isEmpty(headPath)) {
				showLoading();
				File file = new File(headPath);
				((WriteInfoController)controller).uploadUserHeaderImg(userID, file);
			} else {
				if (app.getCurrentRole().getVirtual() > 0 && TextUtils.equals(birthdayString, cacheRole.getBirthday()) && heightFloat == cacheRole.getHeight() && TextUtils.equals(nicName, cacheRole.getName())) {
					handle();
				} else {
					updateRoleMessageToServer();
				}
			}
		}
	}

	public void showBottomTrendDialog(Context context,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		// Register prompt with blue emphasis; the positive button reads "去注册" and the negative one
		// "跳过".
		DialogFactory dialogFactory = new DialogFactory(context,
				R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,
				new SpannableString(
						getString(R.string.bottom_text_jump_register)),
				"#00AFF0", "去注册", "跳过");
		dialogFactory.setPositiveButton(okListener);
		dialogFactory.setNegativeButton(cancelListener);
		dialogFactory.show();
	}

	public void showBottomJumpDialog(Context context,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		// Skip confirmation with red emphasis; the positive button skips and the negative one
		// cancels.
		DialogFactory dialogFactory = new DialogFactory(context,
				R.style.bottom_dialog);
		dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,
				new SpannableString(
						getString(R.string.bottom_text_jump_confirm)),
				"#FF0000", "跳过", "取消");
		dialogFactory.setPositiveButton(okListener);
		dialogFactory.setNegativeButton(cancelListener);
		dialogFactory.show();
	}
	
	/**
	 * 填写用户信息确认提交接口
	 * @param role_sex
	 */
	private void handlerSubmitUserInfoDialog(final String role_sex) {
		// A fresh DialogFactory is built each time this dialog opens.
		dialogFactory = null;
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this);
			String text = getString(R.string.write_dialog_content,role_sex);
			SpannableString spannableString = new SpannableString(text);
			// Highlights one character starting at the label's first occurrence; if the label
			// starts at index 10, the span covers [10, 11).
			int start = text.indexOf(role_sex);
			int end = start + 1;
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_brown_color));
			spannableString.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			String confirm = getString(R.string.write_dialog_true);
			String cancel = getString(R.string.write_dialog_false);
		
			dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, spannableString, cancel, confirm);
			
			dialogFactory.setNegativeButton(
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialogFactory.setPositiveButton(
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming copies the form into cacheRole. With a new avatar, the
							// upload's success handler creates the role; otherwise the role is
							// created right away.
							cacheRole.setName(nicName);
							cacheRole.setSex(sex);
							cacheRole.setBirthday(birthdayString);
							cacheRole.setHeight(heightFloat);
							cacheRole.setTime(System.currentTimeMillis());
							cacheRole.setIs_athlete(false);
							if (headPath != null && !"".equals(headPath)) {
								showLoading();
								File file = new File(headPath);
								((WriteInfoController)controller).uploadUserHeaderImg(userID, file);
							} else {
								UserInfoActivity.this.showLoading();
								((WriteInfoController)controller).createRole(cacheRole);
							}
						}
					});
		}
		dialogFactory.show();
	}
	
	private void requestVisitorRole() {
		// GET request to "role/addVisitorRole" with no parameters, sent through the shared thread
		// pool.
		RequestEntity requestEntity = new RequestEntity("role/addVisitorRole",null);
		requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<JSONObject>() {
			@Override
			public JSONObject backResponse(ResponseEntity resp) throws JSONException {
				ElneriaLog.d("zjy", resp.getResp().toString());
				return resp.getResp();
			}

			// onError does nothing, so a failed request leaves the screen where it is.
			@Override
			public void onError(ElneriaError e) {

			}

			@Override
			public void duUi(JSONObject responseEntity) {
				// A missing field makes getLong or getInt throw JSONException, and the catch then
				// skips storing the role and calling handle().
				if (responseEntity != null) {
					try {
						cacheRole.setName("有品星人");
						cacheRole.setServer_time(responseEntity.getLong("server_time"));
						cacheRole.setRole_id(responseEntity.getLong("role_id"));
						cacheRole.setUser_id(responseEntity.getLong("user_id"));
						cacheRole.setVirtual(responseEntity.getInt("virtualRole"));
						
						app.registerSuperProperties();
						SensorsDataAPI.sharedInstance().login(String.valueOf(cacheRole.getRole_id()));
						int oldVersion = DBHelper.getInstance(getApplicationContext()).openDatabase().getVersion();
						DBHelper.getInstance(getApplicationContext());
						DBHelper.updateSensorsdata(getApplicationContext(), oldVersion);
						// The current role is set before the weighing limit and real birthday are
						// filled in on the same object.
						app.setCurrentRole(cacheRole);
						cacheRole.setMaximum_weighing_time(5);
						cacheRole.setRealBirthday(cacheRole.getBirthday());//设置真实的生日
						OperationDB_Role.insertRoleDB(UserInfoActivity.this, cacheRole);
						new AsyncMessageUtils(UserInfoActivity.this, loadingDialog).downloadUserStepSteting(cacheRole.getUser_id(), cacheRole.getRole_id());
						
						UserEntity user = app.getCurrentUser();
						if(user!=null){
							user.setRole_id(cacheRole.getRole_id());
							OperationDB_User.updateUserRoleId(UserInfoActivity.this,user,cacheRole.getRole_id());
						}
											 
						handle();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
   }
	
	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		// Every click checks the network first; only head_img is handled, and it opens the photo
		// source popup.
		if (!HttpUtils.isNetworkConnected(this)) {
			ElneriaToast.showToast(this, getString(R.string.toast_no_network));
			return;
		}
		switch (v.getId()) {
		case R.id.head_img:
			if(ModUtils.isFastDoubleClick(1000)){
				return;
			}
			StatisticsManager.statistics(
					(ElneriaApplication)getApplicationContext(),10200,70102,1,"");
			popWindow.getPopupWindowPhoto(1,null,null);
			break;
		}
	}
	
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	   // Empty arrays, as from an interrupted request, are ignored.
	   if (permissions.length <= 0) {
		   return;
	   }
	   if (grantResults.length <= 0) {
		   return;
	   }

	   switch (requestCode) {

		   case  4://本地相册根据文件读取权限
			   if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				   Intent intent = new Intent(Intent.ACTION_PICK, null);
				   intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				   startActivityForResult(intent, PHOTOZOOM);
			   } else {
				   // The settings dialog appears only when shouldShowRequestPermissionRationale
				   // returns false for the denied permission.
				   if (!ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					   DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
				   }
			   }
			   break;

		   case  3://相机权限
			   // Once the camera is granted, storage is still required before the capture intent
			   // starts.
			   if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				   String[] p = new String[]{
						   Manifest.permission.READ_EXTERNAL_STORAGE,
						   Manifest.permission.WRITE_EXTERNAL_STORAGE};
				   if (!PermissionUtil.checkPermissions(UserInfoActivity.this, p)) {
					   //请求文件读取权限
					   ActivityCompat.requestPermissions(UserInfoActivity.this, p, 7);
				   } else {
					   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					   intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(UserInfoActivity.this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					   startActivityForResult(intent, PHOTOHRAPH);
				   }
			   } else {
				   if (!ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.CAMERA)) {
					   DialogFactory.showPermissionDialog(UserInfoActivity.this, getString(R.string.permission_take_photo), Manifest.permission.CAMERA, 3, false);
				   }
			   }
			   break;

			case  7://本地缓存文件读取权限
				// The camera starts only when both storage results are present and granted.
				if (grantResults.length >= 2) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ElneriaFileUtils.getUriForFile(UserInfoActivity.this, new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, PHOTOHRAPH);
					} else {
						if (!ActivityCompat.shouldShowRequestPermissionRationale(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							DialogFactory.showPermissionDialog(this, getString(R.string.permission_storage), Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
						}
					}
				}
			   break;

	   }

   }
	
	/**
	 * onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == WRITE_REQUEST_CODE ){
			// The screen stays open only when the scan screen returns fromeKey 1, which also
			// clears the pending avatar; any other return, whatever the result code, closes it.
			if(data!=null && data.getIntExtra("fromeKey", 0)==1 ){
				isFirst = false;
				headPath="";
			}else{
				finish();
			}
		}
		// Cropping starts only for a successful result and reads the temp.jpg written by the camera.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// The capture result is cropped to 250 from the same temp.jpg path the capture wrote
			// to.
			ModUtils.startPhotoZoom(this, ElneriaFileUtils.getUriForFile(this, new File(Environment
					.getExternalStorageDirectory() + "/temp.jpg")), 250);
		}

		if (requestCode == NAME_REQUEST_CODE) {
			if(data!=null && !TextUtils.isEmpty(data.getStringExtra("name"))){
				tv_name.setText(data.getStringExtra("name"));
			}
		}

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM && data != null) {
			// Any non-null gallery result starts the crop, whatever the result code.
			ModUtils.startPhotoZoom(this, data.getData(), 250);
		}
		// 处理结果
		if (requestCode == PHOTORESOULT && resultCode == RESULT_OK) {
			// After a successful crop, the cached copies of the fixed path are evicted before it
			// is shown, and headPath makes the next submit upload it.
			initImageView(true);
			Uri uri = Uri.parse("file:///" + cacheHeadPath);
			clearHeadCache(uri);
			head_img.setImageURI(uri);
			headPath = cacheHeadPath;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A round-as-circle setting replaces the drawee's rounding, so every avatar source is shown as
	 * a circle.
	 */
	private void initImageView(boolean isCircle) {
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(isCircle);
		head_img.getHierarchy().setRoundingParams(roundingParams);
	}

	private void clearHeadCache(Uri uri) {
		// Evicts the URI from both the memory and the disk cache so the reused file path is loaded
		// fresh.
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.evictFromMemoryCache(uri);
		imagePipeline.evictFromDiskCache(uri);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity event){
		// Event 1001 closes the screen; other event codes are ignored.
		switch(event.what){
			case 1001:
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if(RxBus.getDefault().isRegistered(this)){
			RxBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
    /**
     * Confirming clears the "user-Info" preferences and the application's data, exits the app
     * session, resets the QQ flag and opens LoginOrRegisterAct with CLEAR_TOP.
     */
    private void handlerLogoutDialog(){
        String msg = getString(R.string.quit_remind);
        String confirm = getString(R.string.button_confirm);
        String cancel = getString(R.string.button_cancel);
        if(dialogFactory == null){
            dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(msg),confirm,cancel);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferenceUtils.clearFile(UserInfoActivity.this, "user-Info");
                ((ElneriaApplication)getApplication()).clearAllData();
                ((ElneriaApplication)getApplication()).exit();
                SharedPreferenceUtils.saveIsFromQQ(UserInfoActivity.this,false);
                Intent i = new Intent(UserInfoActivity.this,LoginOrRegisterAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                UserInfoActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }


}
