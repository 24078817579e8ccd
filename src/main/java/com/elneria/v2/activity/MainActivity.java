/*
 * Hosts the app's main screen: a SlidingMenu whose behind view holds a LeftMenuFragment and whose
 * content frame holds one fragment, tracked in mContent and swapped by switchContent and
 * onNewIntent. onCreate loads the current user from the local database, starts background uploads
 * and downloads, may write a type-14 timeline row, may show the measure guide, builds both
 * fragments, and turns Bluetooth on if it was off so that onDestroy can turn it off again. The
 * back key works in layers: close the menu, return to DynamicFragment, then a two-press exit that
 * saves step and fat-burn state. A canvas transformer tilts the menu in 3D and calls onOpened once
 * per opening, which starts GuideActivity highlights, while QQ binding prompts and Samsung Health
 * callbacks complete the flow.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.sHealth.S_HealthyAuth_Check;
import com.elneria.sHealth.isSamsungHealthy;
import com.elneria.v2.ElneriaApplication;
import com.elneria.activity.lock.PwdCheckActivity;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.MeasureGuideDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.domain.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.fragment.DiscoveryFragment;
import com.elneria.v2.fragment.DynamicFragment;
import com.elneria.v2.fragment.LeftMenuFragment;
import com.elneria.v2.fragment.SettingFragment;
import com.elneria.v2.fragment.TrendFragment;
import com.elneria.v2.internet.AsyncDataService;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.GoalStepModel;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.v2.model.trend.Trend;
import com.elneria.thirdPart.SinaUtils;
import com.elneria.v2.utils.ActivityAnimUtils;
import com.elneria.v2.utils.AppUtil;
import com.elneria.gettui.DataClaimPushJump;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements isSamsungHealthy.s_healthListener {

	/**
	 * The fragment now shown in R.id.content_frame. onSaveInstanceState stores it under "mContent"
	 * and onCreate restores it, and the back key, onClick, onClose and the activity-result
	 * handling all branch on its type.
	 */
	private Fragment mContent;
	
//	这个是用来3D旋转侧边栏用的。
	private final Matrix mMatrix = new Matrix();
	/**
	 * Created in onCreate before the transformer is attached to the menu; transformCanvas writes
	 * its rotation into mMatrix on every frame.
	 */
	private Camera mCamera;
	
	//控制用户第一此登录，判断QQ绑定
	private String qq_open_id = "";
	/**
	 * A single dialog instance shared by the QQ binding prompts and the step goal reminders; each
	 * createDialog call reuses it, and every button handler dismisses it.
	 */
	private ElneriaAlertDialogNew dialog;
	/** 标记获取焦点成功  判断是弹THiS提醒 还是一周提醒 */
	private int flag;
	/** 标记从app切换到后台  获取焦点的结果 */
	private boolean isChangeStep = false;

	/**
	 * Starts at 1; this class only exposes it through the getter and setter below.
	 */
	private int pedometerDisplayType = 1;

    private BluetoothAdapter mBtAdapter;
    /**
     * Stays true unless onCreate found an adapter that was switched off and enabled it. onDestroy
     * disables the adapter only when this is false, so that path always has a non-null adapter.
     */
    private boolean BLUETOOTH_IS_ENABLE_BEFORE = true;
    private ElneriaApplication app;
   
    public LeftMenuFragment getLeftMenuFragment() {
		return mLeftMenuFragment;
	}

	public void setLeftMenuFragment(LeftMenuFragment mLeftMenuFragment) {
		this.mLeftMenuFragment = mLeftMenuFragment;
	}
	private LeftMenuFragment mLeftMenuFragment;
	
	
	public int getPedometerDisplayType() {
		return pedometerDisplayType;
	}

	public void setPedometerDisplayType(int pedometerDisplayType) {
		this.pedometerDisplayType = pedometerDisplayType;
	}

	 public PedometerRanZhiActivityModel ranZhiModel;
	 
	public PedometerRanZhiActivityModel getRanZhiModel() {
		return ranZhiModel;
	}

	public void setRanZhiModel(PedometerRanZhiActivityModel ranZhiModel) {
		this.ranZhiModel = ranZhiModel;
	}
	
	public PedometerFaceActivityModel faceModel;
	 
	public PedometerFaceActivityModel getFaceModel() {
		return faceModel;
	}

	public void setFaceModel(PedometerFaceActivityModel faceModel) {
		this.faceModel = faceModel;
	}

	/**
	 * Hands the app name string resource to the BaseActivity constructor.
	 */
	public MainActivity() {
		super(R.string.app_name);
	}
	

	/** 步数目标提醒弹框已显示时为1 */
	int dialogShing = 0;
	/**
	 * Created and shown only from onCreate, when the measure-guide conditions hold.
	 */
	private MeasureGuideDialog mMeasureGuideDialog;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Locks portrait at start; the menu's close listener may unlock orientation later while a
		// TrendFragment is shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.content_frame);
		ElneriaLog.i("qianmo2", "手机系统=="+ PhoneUitl.phoneSystem() + "----手机型号=="+ PhoneUitl.phoneType());
		app = (ElneriaApplication) getApplicationContext();
		// When the launching intent carries SHOWTOAST set to true, a notice toast is shown for
		// 2000 ms.
		if(getIntent()!=null&&getIntent().getBooleanExtra(SHOWTOAST, false)){
			ElneriaToast.show(this, getResources().getString(R.string.notice111),2000);
		}
		AsyncMessageUtils.dowloadDataClaim(this, app.getUser_id());
		// The local user row drives the device-list download, the timeline row and the measure
		// guide; if it is null, all three are skipped.
		UserEntity user = OperationDB_User.selectUserByUserIdDB(MainActivity.this, app.getUser_id());
		if(user != null){
			// 本地没有秤的记录时下载设备列表
			if (OperationDB_Latin_record.selectLatin_mac_recordCount(MainActivity.this, user.getUser_id()) <= 0) {
				// The device list is fetched from the server only when the local count of scale
				// MAC records for this user is zero or less.
				AsyncMessageUtils.downloadDevice_list(MainActivity.this, user.getUser_id());
			}
			long updateV22time = 0;
			UpgradeVersionInfo entity = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(MainActivity.this, 
					user.getUser_id(), 36, "android");
			if(entity != null){
				updateV22time = entity.getUpgrade_time_server();
			}
			
			// Applies only when step counting is marked closed and the main role has a positive
			// step goal: the pedometer state becomes 1 and one type-14 timeline row for the role
			// is either created or refreshed.
			if(SharedPreferenceUtils.isClosedStep(MainActivity.this) && app.getMainRole().getGoal_step() > 0 ){
				SharedPreferenceUtils.savePedometerState(this, app.getUser_id(), app.getMainRole().getRole_id(), 1);
				
				// With no type-14 row yet, a new one is inserted, stamped with the current time
				// and that day's yyyyMMdd date; otherwise the existing row is loaded and its time
				// and date are updated.
				if(OperationDB.queryTimeLineCountByRoleIdAndType(MainActivity.this, user.getRole_id(), 14) <= 0){
					TimeLineEntity timeLineEntity = new TimeLineEntity();
					timeLineEntity.setLocal_time(System.currentTimeMillis());
					timeLineEntity.setLocal_id(app.getUser_id());
					timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
					timeLineEntity.setType(14);
					timeLineEntity.setRole_id(app.getMainRole().getRole_id());
					OperationDB.insertTimeLineIndexDB(this, timeLineEntity);
				}else{
					TimeLineEntity timeLineEntity = new TimeLineEntity();
					timeLineEntity = OperationDB.queryTimeLineDataByType(this, app.getMainRole().getRole_id(), 14);
					timeLineEntity.setLocal_time(System.currentTimeMillis());
					// The date is derived from the timestamp set just above, so the two fields
					// always describe the same moment.
					timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "yyyyMMdd"));
					OperationDB.updateTimeLineIndex(this, timeLineEntity);
				}
			}
			
			// The measure guide appears only when three conditions hold: the user's time is at or
			// after the upgrade time, the per-role "measure_guide_is_read" flag is false, and
			// getCurrentUserHasLatin is true.
			if(user.getTime() >= updateV22time){
				if(!((Boolean)SharedPreferenceUtils.getValue(this, "measure_guide_is_read", String.valueOf(AppUtil.getApp(MainActivity.this).getRole_id()), Boolean.class))){
					if(app.getCurrentUserHasLatin()){
						mMeasureGuideDialog = new MeasureGuideDialog(this);
						mMeasureGuideDialog.show();
					}
				}
			}
		}
		dialog=new ElneriaAlertDialogNew(this);
		// The "to" extra is read once here. "setting" opens SettingFragment directly, and the same
		// value is passed on to LeftMenuFragment as an argument.
		String toString = getIntent().getStringExtra("to");
		/** 指定跳转到设置页时直接显示设置页 */
		if(TextUtils.equals("setting",toString)){
			mContent = new SettingFragment();
		}else{
			// 防止fragment重叠
			if (savedInstanceState != null){
					// After the activity is recreated, the fragment manager already holds the old
					// content fragment; reusing it here keeps a second fragment from being stacked
					// on top.
					mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			}
			if (mContent == null){
				// A new DynamicFragment is registered with the application so that switchContent
				// and the back key reuse this instance. Its "showWeightGuide" argument comes from
				// ModUtils.check.
				mContent = new DynamicFragment();
				app.setDynamicFragment((DynamicFragment) mContent);
				Bundle bundle = new Bundle();
				bundle.putBoolean("showWeightGuide", ModUtils.check(this));
				mContent.setArguments(bundle);
			}
		}
		new SinaUtils(this).start();
		getWindow().setBackgroundDrawableResource(R.drawable.background_setting);
			int[] screenSize = ScreenUtils.getScreenSize(MainActivity.this);
			// Screen width and full height set the pivot that the canvas transformer rotates
			// around.
			OFFECT_WIDTH = (float) screenSize[0];
			OFFECT_HEIGHT = (float) screenSize[1];

		mCamera = new Camera();
		mLeftMenuFragment = new LeftMenuFragment();
		Bundle args = new Bundle();
		args.putString("to", toString);
		mLeftMenuFragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Content and menu fragments are placed in one transaction with a single commit.
		transaction.replace(R.id.content_frame, this.mContent);
		setBehindContentView(R.layout.menu_frame);
		// set the Behind View
		transaction.replace(R.id.menu_frame, mLeftMenuFragment);
		transaction.commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// Touch mode 0 applies to the content view, and a behind scroll scale of 0 keeps the menu
		// still while the content slides over it.
		sm.setTouchModeAbove(0);
		sm.setBehindScrollScale(0.0f);
		sm.setBehindCanvasTransformer(mTransformer);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// Records an "open_left_menu" statistic each time the menu finishes opening.
				StatisticsUtils.putValue(MainActivity.this, app.getRole_id(), "open_left_menu", "upstage");
			}
		});
//		处理画面适配问题
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				// Orientation is adjusted only when the content is a TrendFragment with a cached
				// trend. WEIGHTANDFAT forces portrait. Any other trend unlocks orientation if
				// either trend guide has already been shown, and otherwise stays portrait.
				if(mContent instanceof TrendFragment){
					ElneriaApplication app = (ElneriaApplication) getApplication();
					TrendFragment.TrendCache cache = app.getTrendCache();
					if(cache != null && cache.trend != null){
						if(cache.trend == Trend.WEIGHTANDFAT){
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}else{
							if(GuideActivity.showed(MainActivity.this, app.getRole_id(), GuideActivity.TREND_1) 
									|| GuideActivity.showed(MainActivity.this, app.getRole_id(), GuideActivity.TREND_2)){
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}else{
								
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						}
					}
				}
			}
		});
		

		((ElneriaApplication) getApplication()).addActivity(this);
		AsyncMessageUtils.upLoadNewInvitationData(this);
		
		AsyncMessageUtils.uploadActive_log(MainActivity.this, app.getUser_id());
		AsyncMessageUtils.uploadLoseWeightData(MainActivity.this, app.getCurrentUser().getUser_id(),app.getCurrentUser().getRole_id());
		/** 处理是否来自qq */
		isFromQQ();
		//处理步数目标调整提醒
		if (!SharedPreferenceUtils.getIsFromQQ(this)) {		
			// The step reminder runs now only when the user did not come from QQ and the current
			// role is the main role. In the QQ case, onPause sets isChangeStep so that onResume
			// runs the reminder instead.
			if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
				isChangeStep = false;
				onStepChange();
			}
		}

		// From API 18 on, the adapter comes from BluetoothManager; earlier versions use the
		// default adapter. A null adapter means the device has no Bluetooth, and the flag then
		// stays true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = bluetoothManager.getAdapter();
         } else {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
         }
		// 检查设备上是否支持蓝牙            
        if ((mBtAdapter != null) && (!mBtAdapter.isEnabled())) {
        	// 蓝牙未开启时直接开启，并记录下来以便退出时关闭
        	mBtAdapter.enable();
        	// Remembers that Bluetooth was switched on here, so onDestroy switches it off again.
        	BLUETOOTH_IS_ENABLE_BEFORE = false;
        } else {
        	BLUETOOTH_IS_ENABLE_BEFORE = true;
        }
        MobclickAgent.onResume(this, "YOUR_UMENG_APPKEY", "YOUR_UMENG_APPKEY");
        
        if(ModUtils.check(this) && SharedPreferenceUtils.getS_healthAuth_byUser(MainActivity.this, app.getUser_id()+"") ){
			/** 获取三星健康授权 */
			isSam = new isSamsungHealthy(this);
			// Results arrive through the is_s_health_* callbacks on this activity.
			isSam.setS_healthListener(this);
			isSam.isS_health();
			SharedPreferenceUtils.saveS_healthAuth_byUser(this, AppUtil.getApp(MainActivity.this).getUser_id()+"", false);
		}
	}
   

	private float OFFECT_WIDTH;
	private float OFFECT_HEIGHT;
	/**
	 * Tilt in degrees around Y while the menu is closed. transformCanvas rotates by OFFECT_DEGREE
	 * - OFFECT_DEGREE * percentOpen: 0 gives -4.9, 0.5 gives -2.45, and 1 gives 0, so the tilt
	 * fades out as the menu opens.
	 */
	final float OFFECT_DEGREE = -4.9F;
	public static boolean isHome;

	@Override
	protected void onPause() {
		super.onPause();
		// When the static isHome is true and a ThirdJump instance exists, that instance is marked
		// as confirmed on every pause.
		if(ThirdJump.instance != null && isHome){
			ThirdJump.instance.setConfirm(true);
		}
		// When the user came from QQ, the step reminder is deferred to the next onResume through
		// isChangeStep.
		if(SharedPreferenceUtils.getIsFromQQ(this)){
			isChangeStep = true;
		}
		MobclickAgent.onPause(this);
		ElneriaLog.i("elneria", "mainActiviyOpause");
	}
	
	//根据目标步数的完成情况弹出调整提醒
	public void onStepChange() {
		// Clears the deferral flag first, so each trigger shows at most one reminder.
		isChangeStep = false;
		/** 如果果关闭记步获弹框提醒优化判断 */
		if (app.getMainRole().getGoal_step() > 0 && SharedPreferenceUtils.isClosedStep(this) 
				&& SharedPreferenceUtils.isShowOldThis(this, app.getCurrentUser().getUser_id()+"")) {
			// The returned array holds the reminder kind in a[0] (1 or 2 selects the dialog text
			// in showDialogRemind) and the recommended step value in a[1]. An empty array or a[0]
			// of 0 means no dialog, and 0 is then stored for the user.
			int[] a = GoalStepModel.isRemindGoalStepAdviseChange(MainActivity.this, app.getCurrentRole(),app.getTodayBody());

			// a.length 表示正常如果为零表示返回异常不进行弹框提醒
			if (a.length > 0 && a[0] != 0) {
				flag = a[0];
				// Stores the reminder kind per user before the dialog shows; 0 is stored when no
				// reminder applies.
				SharedPreferenceUtils.SaveisShowStepChangeDilog(this, app.getCurrentUser().getUser_id()+"",a[0]);
				showDialogRemind(flag,a[1]);
				// Exposed through getDialogShing so other code can tell that the reminder dialog
				// was shown.
				dialogShing = 1;
			} else {
				SharedPreferenceUtils.SaveisShowStepChangeDilog(this, app.getCurrentUser().getUser_id()+"",0);
			}
		}
	}
	
	public int getDialogShing() {
		return dialogShing;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same "mContent" key.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	//这是绑定QQ后的判断
	public void isFromQQ() {
		ElneriaLog.i("qianmo2", "----------MainActivity--isfromQQ--" + SharedPreferenceUtils.getIsFromQQ(this));
		// There are three cases. If no QQ id is bound (null, empty or "0"), the user is asked to
		// bind. If a different id is bound, the user is asked to switch. If the ids match, the
		// update is sent after 1000 ms and a notice is shown. Each path sends the same
		// update_user_message request with login type 3, and httpHandler handles the reply.
		if (SharedPreferenceUtils.getIsFromQQ(this)) {
			// Holds the open id and token saved from the QQ hand-off. It is final because the
			// click listeners and the delayed runnable read the token later.
			final Bundle bundle = SharedPreferenceUtils.getFrom_token_openid(this);
			qq_open_id = bundle.getString("from_qq_openid");

				if (app.getCurrentUser().getQQ_id() == null || app.getCurrentUser().getQQ_id().equals("")|| (app.getCurrentUser().getQQ_id().equals("0"))) {
					dialog .createDialog("Hi," + app.getCurentUserName(app.getCurrentUser().getUser_id())+ ":\n绑定QQ(" + SharedPreferenceUtils.getThirdPartqqNmae(this, qq_open_id) + ")就能再健康中心看到数据啦~",
							"取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Cancelling either prompt clears the application's
									// come-from-QQ state.
									app.setComeFromQQ(false);
								}
							}, "绑定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									RequestEntity request = new RequestEntity( "update_user_message","1.0");
									request.addParam("thirdparty_id",qq_open_id);
									request.addParam("thirdparty_login_type", 3);
									request.addParam("user_id",app.getCurrentUser().getUser_id());
									request.addParam("access_token",bundle.getString("from_qq_token"));
									HttpUtils.getJson(MainActivity.this,request, httpHandler);
								}
							});
				} else {
					if (!app.getCurrentUser().getQQ_id().equals(qq_open_id)) {
						dialog.createDialog("Hi,"+ app.getCurentUserName(app.getCurrentUser().getUser_id()) + ":\n "+ "您需要切换至手机QQ所登录的账号，才能在健康中心看到数据哦~",
										"取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												app.setComeFromQQ(false);
											}
										}, "切换", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
												RequestEntity request = new RequestEntity("update_user_message","1.0");
												request.addParam("thirdparty_id",qq_open_id);
												request.addParam("thirdparty_login_type", 3);
												request.addParam("user_id",app.getCurrentUser().getUser_id());
												request.addParam("access_token",bundle.getString("from_qq_token"));
												HttpUtils.getJson(MainActivity.this,request, httpHandler);
											}
										});
					} else {
						// Handler() binds to the calling thread's looper, here the main thread
						// during onCreate, so the dialog is built on the UI thread one second
						// later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								RequestEntity request = new RequestEntity("update_user_message","1.0");
								request.addParam("thirdparty_id",qq_open_id);
								request.addParam("thirdparty_login_type", 3);
								request.addParam("user_id",app.getCurrentUser().getUser_id());
								request.addParam("access_token",bundle.getString("from_qq_token"));
								HttpUtils.getJson(MainActivity.this,request, httpHandler);

								dialog.createDialog("Hi,"
										+ app.getCurentUserName(app.getCurrentUser().getUser_id())+ ":\n"
										+ "您的信息将同步至QQ健康","我知道了",new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();

													}
												});
							}
						}, 1000);
					}
				}
		}
	}

	/**
	 * DynamicFragment stays attached across switches: moving away from it stops the shake listener
	 * but does not remove it, while any other content is removed. Moving back to a cached
	 * DynamicFragment only removes the current content and re-checks shake listening. For example,
	 * going Trend to Dynamic removes Trend and leaves the cached Dynamic showing.
	 */
	public void switchContent(Fragment fragment,boolean closeMenuOrNot) {

		if (fragment != mContent) {
			if (fragment instanceof DynamicFragment) {
				if (app.getDynamicFragment() != null) {
					getSupportFragmentManager().beginTransaction().remove(mContent).commitAllowingStateLoss();
					((DynamicFragment) fragment).checkListenShackOrNot();
				} else {
					// With no cached instance, a fresh DynamicFragment replaces the one passed in,
					// is added to the frame and is registered with the application.
					fragment = new DynamicFragment();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.remove(mContent).add(R.id.content_frame, fragment).commitAllowingStateLoss();
					app.setDynamicFragment((DynamicFragment) fragment);
				}
			}else{
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if(!(mContent instanceof DynamicFragment)){
					transaction.remove(mContent);
				}else{
					ShakeListener.getInstance(app).stop();
				}
				transaction.add(R.id.content_frame, fragment).commitAllowingStateLoss();
			}
		}
		// mContent is updated even when the fragment was already current, so the later type checks
		// always see the requested fragment.
		mContent = fragment;
		if(closeMenuOrNot){
			// The menu closes 400 ms later on the main looper, after the fragment transaction has
			// been committed.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					getSlidingMenu().showContent();
				}
			}, 400);
		}
	}
	
	/**
	 * flag 1 and flag 2 choose different string resources, each formatted with tuijianValue; any
	 * other value shows nothing. "开始设置" opens StepGoalModifyActivity with the recommended value as
	 * an extra.
	 */
	private void showDialogRemind(int flag,final int tuijianValue) {
		if (flag  == 1) {
			dialog.createDialog(getString(R.string.goal_sitian_tishi,tuijianValue),
							"以后再说", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, "开始设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									/**跳转到目标步数设置页面**/
									Intent i = new Intent(MainActivity.this, StepGoalModifyActivity.class);
									i.putExtra("tuijianValue", tuijianValue);
									startActivity(i);
									ActivityAnimUtils.enterAnim(MainActivity.this);
									dialog.dismiss();
								}
							});
		}else if(flag == 2){
			dialog.createDialog(getString(R.string.goal_week_tishi,tuijianValue),
							"以后再说", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, "开始设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									/**跳转到目标步数设置页面**/
									Intent i = new Intent(MainActivity.this, StepGoalModifyActivity.class);
									i.putExtra("tuijianValue", tuijianValue);
									startActivity(i);
									ActivityAnimUtils.enterAnim(MainActivity.this);
									dialog.dismiss();
								}
							});
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's Bluetooth enable if this activity made it, stops AsyncDataService,
		// records the user's last action time, and closes the database.
		super.onDestroy();
		if(!BLUETOOTH_IS_ENABLE_BEFORE){
			mBtAdapter.disable();
		}
		Intent i = new Intent(this, AsyncDataService.class);
		stopService(i);
		if(app != null && app.getCurrentUser() != null){
			OperationDB_User.updateUserAction(this,System.currentTimeMillis(), app.getCurrentUser().getUser_id());
		}
		OperationDB.closeDB();
		((ElneriaApplication) getApplication()).removeActivity(this);
	}
	//标记是否点击过退出键
	Boolean isExit=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(getCurrentFragment() instanceof DynamicFragment){
				if (getSlidingMenu().isMenuShowing()) {
						getSlidingMenu().showContent();
						return false;
				} else {
					// First press sets isExit and shows a toast, and a runnable clears isExit
					// after 2000 ms. A second press inside that window takes the exit path below.
					if(!isExit){
						isExit=true;
						ElneriaToast.showToast(this,"再按一次退出程序 ");
						new Handler().postDelayed(new Runnable() {	
							@Override
							public void run() {
								isExit=false;
							}
						}, 2000);
						return false;
					}else{					
						if(ThirdJump.instance != null){
							ThirdJump.instance = null;
						}
						// The exit path uploads body-index and sport data for the main role, marks
						// weight claims, clears cached data and broadcasts
						// "com.elneria.out.app.insert.step" with an upload flag.
						AsyncMessageUtils.uploadBodyIndexDataAndSportData(MainActivity.this, app.getUser_id(),app.getMainRole().getRole_id(),-1);
						OperationDB.updateWeightClaimIsFirstByState(MainActivity.this, 1, 2);
						app.setBodyIndexEntity(null);
						DataClaimPushJump.getInstance(MainActivity.this).setBg(false);
						Intent i = new Intent("com.elneria.out.app.insert.step");
						i.putExtra("IS_UPLOAD_VALUE_TO_SERVER", true);
						sendBroadcast(i);
						/** 退出时保存脂肪燃烧计算数值 */
						if(app.getMainRole() != null){
							// Saves the total step count and the current time under
							// FAT_BURN_TIME_FLAG, keyed by main role id, for the fat-burn
							// calculation on the next start.
							if(DynamicFragment.pedometerEntity!=null){
								SharedPreferenceUtils.putValue(MainActivity.this,
										"FAT_BURN_TIME_FLAG", "step:"+ app.getMainRole().getRole_id(),
										DynamicFragment.pedometerEntity != null ? DynamicFragment.pedometerEntity.getTotal_step(): 0);
								SharedPreferenceUtils.putValue(MainActivity.this,
										"FAT_BURN_TIME_FLAG","time:"+ app.getMainRole().getRole_id(),
										System.currentTimeMillis());
							}
						}
						
						AsyncMessageUtils.uploadButtonClickCount(MainActivity.this, app.getUser_id());
						// The pedometer state flips on each exit: 1 becomes 2, and any other value
						// becomes 1.
						if(SharedPreferenceUtils.getPedometerState(MainActivity.this, app.getUser_id(), app.getMainRole().getRole_id()) == 1){
							SharedPreferenceUtils.setPedometerState(MainActivity.this, app.getUser_id(), app.getMainRole().getRole_id(), 2);
						}else{
							SharedPreferenceUtils.setPedometerState(MainActivity.this, app.getUser_id(), app.getMainRole().getRole_id(), 1);
						}
						
						app.clearMapData();
						// Clears the "role_trend_habit" start and end times before the application
						// exits.
						resetData();
						((ElneriaApplication) getApplication()).exit();
						return super.onKeyDown(keyCode, event);
					}
				}
			}else if(getCurrentFragment() instanceof DiscoveryFragment){
				DiscoveryFragment discoveryFragment = (DiscoveryFragment) getCurrentFragment();
				// DiscoveryFragment first handles its own back step. After that, Back opens the
				// menu, and if the menu is already open it returns to DynamicFragment.
				if(discoveryFragment.isBack()){
					discoveryFragment.disposeBack();
				}else{
					if (!getSlidingMenu().isMenuShowing()) {
						getSlidingMenu().showMenu();
					} else {
						Fragment newContent;
						if(app.getDynamicFragment() != null){
							newContent = app.getDynamicFragment();
						}else{
							newContent = new DynamicFragment();
						}
						StatisticsUtils.putValue(MainActivity.this, app.getCurrentRole().getRole_id(),"dynamic","upstage");
						sendBroadcast();
						((DynamicFragment)newContent).ShakePhone();
						switchContent(newContent,true);
						this.mLeftMenuFragment.setCheck();
					}
				}
			}else{
				// Any other content behaves the same way: the first Back opens the menu, and the
				// next one returns to DynamicFragment.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu();
				} else {
					Fragment newContent;
					if(app.getDynamicFragment() != null){
						newContent = app.getDynamicFragment();
					}else{
						newContent = new DynamicFragment();
					}
					StatisticsUtils.putValue(MainActivity.this, app.getCurrentRole().getRole_id(),"dynamic","upstage");
					sendBroadcast();
					((DynamicFragment)newContent).ShakePhone();
					switchContent(newContent,true);
					this.mLeftMenuFragment.setCheck();
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void sendBroadcast() {
		// Broadcasts "com.elneria.open.remoe.weight.pager" after 1400 ms, only when
		// isRemoeWeightPager returns true for this user; any exception while sending is printed.
		if(SharedPreferenceUtils.isRemoeWeightPager(this, true, true, app.getUser_id())){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Intent i = new Intent();
						i.setAction("com.elneria.open.remoe.weight.pager");
						sendBroadcast(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1400);
		}
	}
	
	private void resetData(){
		// Both values are reset to 0L, and only the exit path calls this.
		SharedPreferenceUtils.putValue(this, "role_trend_habit", "start_time", 0L);
		SharedPreferenceUtils.putValue(this, "role_trend_habit", "end_time", 0L);
	}

	/**
	 * Toggles the menu with animation, unless the DiscoveryFragment content has its own back step
	 * to handle first.
	 */
	public void onClick(View v) {
        if(getCurrentFragment() instanceof DiscoveryFragment){
        	DiscoveryFragment discoveryFragment = (DiscoveryFragment) getCurrentFragment();
        	if(discoveryFragment.isBack()){
        		discoveryFragment.disposeBack();
        	}else{
        		getSlidingMenu().toggle(true);
        	}
	        }else{
	        	getSlidingMenu().toggle(true);
        }
    }

	public void toggle(){
		getSlidingMenu().toggle(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The static flag shows the local password screen once, and then clears itself so that
		// later starts skip it until something sets it again.
		if(ElneriaApplication.isShowLocalPassword){
			Intent intent = new Intent();
			intent.setClass(this, PwdCheckActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			ElneriaApplication.isShowLocalPassword = false;
		}
		// Runs the Samsung Health authorization check on every start with the argument false.
		new S_HealthyAuth_Check(this).isS_health(false);
		ElneriaLog.i("elneria", "mainActivitystart--------------------");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// All of this app's notifications are cleared on each resume.
		notificationManager.cancelAll();
		

		// Runs the step reminder deferred by onPause, again only for the main role.
		if(isChangeStep){
			if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id())
				onStepChange();
		}
		MobclickAgent.onResume(this);
		ElneriaLog.i("elneria", "mainActivityonResume-------------------isChangeStep=="+isChangeStep);
	}

	public Fragment getCurrentFragment(){
		return mContent;
	}
	
	/**
	 * percentOpen runs from 0 (closed) to 1 (open). onOpened fires once when the value rises into
	 * the open range (0.9, 1.0), and runOnOpendMethod is reset when the value reaches exactly 1.0.
	 * For example, frames at 0.5, 0.95, 0.98 and 1.0 call onOpened only at 0.95.
	 */
	private SlidingMenu.CanvasTransformer mTransformer = new SlidingMenu.CanvasTransformer() {
		private float oldPercentOpen;
		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			//percentOpen if the SlidingMenu opened percent, 0.0f means cloesd
			if(percentOpen > 0.9f && percentOpen < 1.0f && oldPercentOpen < percentOpen){
				if(runOnOpendMethod == false){
					onOpened();
					runOnOpendMethod = true;
				}
			}else if(percentOpen == 1.0f){
				runOnOpendMethod = false;
			}
			oldPercentOpen = percentOpen; 
			
			mCamera.save();
			// Only the Y rotation varies, so the tilt turns around a vertical axis, reaching 0
			// degrees when the menu is fully open.
			mCamera.rotateY(OFFECT_DEGREE - OFFECT_DEGREE * percentOpen);
			mCamera.rotateX(0);
			// get the matrix from the transformation we applied and trim it to the 3,3 matrix required
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
	        
			// offset using the center
			mMatrix.preTranslate(-OFFECT_WIDTH, -OFFECT_HEIGHT/2 + ScreenUtils.getNotifyLanHeight(MainActivity.this));
			mMatrix.postTranslate(OFFECT_WIDTH, OFFECT_HEIGHT/2);
			canvas.setMatrix(mMatrix);
		}
	};
	private boolean runOnOpendMethod = false;
	/**
	 * Runs only when a menu view exists and getCurrentUserHasLatin is true. Old users see the
	 * trend guide first and the analyze guide after it. New users with no timestamp see add-user,
	 * then trend, then analyze, and the last two only for the main role. showMenu(false) snaps the
	 * menu fully open before the target rectangle is measured.
	 */
	public void onOpened(){
		View view = super.getSlidingMenu().getMenu();
		if(view != null && AppUtil.getApp(this).getCurrentUserHasLatin()){
			boolean isOldUser = AppUtil.getApp(this).isOldUser();
			if(isOldUser){
				boolean first = GuideActivity.showed(this, app.getRole_id(), GuideActivity.LEFTMENU_OLD_1_TREND);
				if(!first){
					SlidingMenu sm = getSlidingMenu();
					sm.showMenu(false);
					guideLeftMenuTrend(view, GuideActivity.LEFTMENU_OLD_1_TREND);
				}else{
					SlidingMenu sm = getSlidingMenu();
					sm.showMenu(false);
					guideLeftMenuAnalyze(view, GuideActivity.LEFTMENU_OLD_2_ANALYZE);
				}
			}else{
				UserEntity userEntity = AppUtil.getApp(this).getCurrentUser();
				// A positive timestamp means no guide is shown for this non-old user.
				if(userEntity.getNoLatinTohasLatinTimeStamp() <= 0){
					boolean first =  GuideActivity.showed(this, app.getRole_id(), GuideActivity.LEFTMENU_NEW_1_ADD_USER);
					if(!first){
						SlidingMenu sm = getSlidingMenu();
						sm.showMenu(false);
						guideLeftMenuAddUser(view, GuideActivity.LEFTMENU_NEW_1_ADD_USER);
					}else{
						first = GuideActivity.showed(this, app.getRole_id(), GuideActivity.LEFTMENU_NEW_2_TREND);
						if(!first){
							if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
								SlidingMenu sm = getSlidingMenu();
								sm.showMenu(false);
								guideLeftMenuTrend(view, GuideActivity.LEFTMENU_NEW_2_TREND);
							}
						}else{
							first = GuideActivity.showed(this, app.getRole_id(), GuideActivity.LEFTMENU_NEW_3_ANALYZE);
							if(!first){
								if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
									SlidingMenu sm = getSlidingMenu();
									sm.showMenu(false);
									guideLeftMenuAnalyze(view, GuideActivity.LEFTMENU_NEW_3_ANALYZE);
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Re-checks the guide's shown state, then measures R.id.right_image on screen only when it is
	 * visible and passes that rectangle to GuideActivity.
	 */
	private void guideLeftMenuAddUser(View view, int guide){
		boolean first = GuideActivity.showed(this, app.getRole_id(), guide);
		if(!first){
			View subView = view.findViewById(R.id.right_image);
			if(subView.getVisibility() == View.VISIBLE){
				Rect rect = new Rect();
				subView.getGlobalVisibleRect(rect);
				if(PhoneUitl.isMeizu()){
					Resources r = Resources.getSystem();
					int statusBarHeight = r.getDimensionPixelSize(r.getIdentifier("status_bar_height", "dimen", "android"));
					int statusbarH = (int) ((float) rect.height() * 0.75f);
					// When isMeizu is true, the rectangle shifts down by 0.75 of its height plus
					// half the status bar. For example, a height of 80 and a bar of 72 move it by
					// 60 + 36 = 96.
					rect.top = rect.top + statusbarH + statusBarHeight / 2;
					rect.bottom = rect.bottom + statusbarH + statusBarHeight / 2;
				}
				GuideActivity.startSelf(this,app.getRole_id(), guide, rect);
			}
		}
		
	}
	
	/**
	 * Visibility is checked on the item's parent, not on the item itself. The highlight starts at
	 * x 0 and its right edge is halved, so 600 becomes 300. When isMeizu is true, the rectangle
	 * also shifts down by its own height.
	 */
	private void guideLeftMenuTrend(View view, int guide) {
		boolean first = GuideActivity.showed(this, app.getRole_id(), guide);
		if(!first){
			View subView = view.findViewById(R.id.trend);
			View subParentView = (View) subView.getParent();
			if(subParentView.getVisibility() == View.VISIBLE){
				Rect rect = new Rect();
				subView.getGlobalVisibleRect(rect);
				if(PhoneUitl.isMeizu()){
					int statusbarH = rect.height();
					rect.top = rect.top + statusbarH;
					rect.bottom = rect.bottom+statusbarH;
				}
				rect.left = 0;
				rect.right = (int) ((float)rect.right*0.5);
				GuideActivity.startSelf(this,app.getRole_id(), guide, rect);
			}
		}
	}
	
	/**
	 * Works like guideLeftMenuTrend but targets R.id.analyze, with the same parent visibility
	 * check, halving and isMeizu shift.
	 */
	private void guideLeftMenuAnalyze(View view, int guide) {
		boolean first = GuideActivity.showed(this, app.getRole_id(), guide);
		if(!first){
			View subView = view.findViewById(R.id.analyze);
			View subParentView =(View) subView.getParent();
			if(subParentView.getVisibility() == View.VISIBLE){
				Rect rect = new Rect();
				subView.getGlobalVisibleRect(rect);
				if(PhoneUitl.isMeizu()){
					int statusbarH = rect.height();
					rect.top = rect.top + statusbarH;
					rect.bottom = rect.bottom+statusbarH;
				}
				rect.left = 0;
				rect.right = (int) ((float)rect.right*0.5);
				GuideActivity.startSelf(this,app.getRole_id(), guide, rect);
			}
		}
	}
	
	/**
	 * Handles replies to the QQ binding requests sent from isFromQQ.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, org.json.JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			if (method.equals("update_user_message")) {
				// On success, the bound QQ id is stored in memory and in the user table, and the
				// QQ nickname saved under the open id is copied under the user id.
				app.getCurrentUser().setQQ_id(qq_open_id);
				OperationDB_User.updateUserThirdPartID(MainActivity.this, "qq_id", app.getCurrentUser().getUser_id()+"", qq_open_id);
				SharedPreferenceUtils.saveThirdPartqqName(MainActivity.this, app.getCurrentUser().getUser_id()+"", SharedPreferenceUtils.getThirdPartqqNmae(MainActivity.this, qq_open_id+""));
			}
		};

		// Failures that carry only string content produce no feedback.
		@Override
		public void onFailure(Throwable e, String content) {
		};

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ResponseEntity re = new ResponseEntity(errorResponse);
			// A failed update_user_message reply shows a "绑定失败" toast.
			if (re.getMethod().equals("update_user_message")) {
				ElneriaToast.showToast(MainActivity.this, "绑定失败");
			}
		}
	};
	
	
	private isSamsungHealthy isSam;
	private SHWeightHelper mSHWeightHelper;
	@Override
	public void is_s_health_result(boolean flag, int type, HealthDataStore mStore) {
		
	}
	
	/**
	 * Refreshes the guide step on DynamicFragment content. If write access was granted, history
	 * body-index data is written to Samsung Health and "s_health_weight" is saved as 1; otherwise
	 * it is saved as 0.
	 */
	@Override
	public void is_s_health_write(boolean flag, HealthDataStore mStore) {
		if (mContent instanceof DynamicFragment) {
			((DynamicFragment)mContent).setGuideStep();
		}
		if(flag){
			mSHWeightHelper = new SHWeightHelper(this, mStore);
			mSHWeightHelper.insertHistoryBodyIndexToShealth();
			SharedPreferenceUtils.saveS_healthAuth(this, "s_health_weight", 1);
		}else{
			SharedPreferenceUtils.saveS_healthAuth(this, "s_health_weight", 0);
		}
	}

	@Override
	public void is_s_health_ReadWeight(boolean flag, HealthDataStore mStore) {
		
	}
	
	
	/**
	 * Request code 1 refreshes the guide step on DynamicFragment content and 101 refreshes its
	 * weight cycle top text; any other code only reaches super.
	 */
	public static final int VERPACECODE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VERPACECODE) {
			if (mContent instanceof DynamicFragment) {
				((DynamicFragment)mContent).setGuideStep();
			}
		}else if(requestCode == 101){
			if (mContent instanceof DynamicFragment) {
				((DynamicFragment)mContent).refreshWeightCycleTopText();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Intent extra key checked in onCreate; a true value there shows a notice toast.
	 */
	public static String SHOWTOAST = "showToast";
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		ElneriaLog.i("MainActivity", "onNewIntent");
		
		// Only "to" equal to "dynamic" has an effect: a fresh DynamicFragment with "showAddDevice"
		// replaces the content, is registered with the application, and the left menu marks its
		// dynamic item. commitAllowingStateLoss lets this run even after the state has been saved.
		String toString = intent.getStringExtra("to");
		if(TextUtils.equals("dynamic", toString)){
			mContent = new DynamicFragment();
			Bundle args = new Bundle();
			args.putBoolean("showAddDevice", true);
			mContent.setArguments(args);
			app.setDynamicFragment((DynamicFragment) mContent);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, this.mContent);
			transaction.commitAllowingStateLoss();
			mLeftMenuFragment.setDynamicCheck();
		}
		super.onNewIntent(intent);
	}
	
	private void releaseResource() {
	}
}
