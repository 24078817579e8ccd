/*
 * Serves as the process-wide application object. onCreate installs service hooks, forwards wifi
 * and location-provider changes into a LiveData, and sets up push, analytics, image loading, the
 * database and the downloader. It also shows the splash page when the app comes back from the
 * background after a threshold. The signed-in user, current role, main role and latest body
 * records are cached here: each is loaded lazily from the database using ids kept in shared
 * preferences, and clearAllData drops them. activityList records every registered page, while two
 * stacks hold friend and discovery web pages that the removal methods finish from the top down.
 */
package com.elneria.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.friend.FriendWebView;
import com.elneria.activity.lock.FingerCheckActivity;
import com.elneria.activity.lock.PwdCheckActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.start.AdActivity;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.callback.SetCardCallback;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.router.DataBus;
import com.elneria.commonlibrary.router.IData;
import com.elneria.commonlibrary.util.SharedPreferencesUtil;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.fragment.DynamicFragment;
import com.elneria.fragment.FriendFragment;
import com.elneria.fragment.HomePageFragment;
import com.elneria.hook.HookHelper;
import com.elneria.login.LoginServer;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.factory.StatisticSharePlatform;
import com.elneria.model.factory.Statistics;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.tmall.TmallJyFamilyEntity;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.operation_model.utils.AppFrontBackHelper;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;

public class ElneriaApplication extends BaseApplication implements IData.IElneriaApplicationFunction {

	public static final String CURRENT_ROLE_ID = "CURRENT_ROLE_ID";
	public static final String CURRENT_ROLE_OLD_ID = "CURRENT_ROLE_OLD_ID";
	/**
	 * Set in onCreate; getContext returns null before that, so isAppMainProcess and anything else
	 * using getContext must run after onCreate has assigned it.
	 */
	public static Context applicationContext;

	public int clickFragment;
	public static boolean isCloseApp = true;
	public int pagePath;
	public int scanModel;
	// isShowLocalPassword 用于控制是否弹出解锁密码的界面
	public static boolean isShowLocalPassword = false;

	/**
	 * Has the same name as a field in BaseApplication; both launchers of the check pages clear
	 * this copy and the BaseApplication copy together.
	 */
	public static boolean isShowFingerPassword = false;

	public static boolean isShowWindow = false;

	/**
	 * Cached user, filled by getCurrentUser from the user_id stored under "user-Info", replaced by
	 * setUser and nulled by clearAllData.
	 */
	private UserEntity currentUser;

	/**
	 * Cached by getCurentUserName and reloaded only while null or empty.
	 */
	private String curentUserName;

	// currentRole 当前切换到的用户
	private RoleEntity currentRole;
	/**
	 * Role whose id equals the current user's role_id. getMainRole fills it lazily, and
	 * getCurrentRole and setCurrentRole also assign it when the current role turns out to be the
	 * main one.
	 */
	private RoleEntity mainRole;
	/**
	 * Latest body index of the current role; getTodayBody never leaves it null once called,
	 * falling back to an empty entity.
	 */
	private BodyIndexEntity todayBody;

	/**
	 * -1 marks "not loaded". getMainRoleTodayWeight reloads whenever the value is 0 or below, so
	 * the 0 written by clearAllData also forces a reload.
	 */
	private float mainRoleTodayWeight = -1;
	public int noticeId;
	public String schemaJumpViewId;

	public static final boolean ELNERIA_CATCH = false;
	private DynBabyDataEntity todayBabyData;
	public BodyMeasureEntity lastBodyMeasure;
	public BodyIndexEntity lastBodyIndex;
	public static int my_abTest_type = 1;
	public static int analyze_abTest_type = 3;
	public static int latin_abTest_type = 1;
	public static boolean trend_abTest = true;

	public int selectModel;

	private DynamicFragment dynamicFragment;
	private FriendFragment friendFragment;

	private HomePageFragment homePageFragment;

	public int redNumber;

	public BodyIndexEntity fatModelCompareBodyIndex;

	/**
	 * Reset to -1 by clearData together with isNewdata_fat.
	 */
	public int selectPeriod_weight_fat_muscle = -1;
	public boolean isNewdata_fat;
	public NotifyEntity notifyEntity;

	/**
	 * clearMapData nulls this list; getArrayList then recreates an empty one on the next access.
	 */
	private List<StatisticSharePlatform> dataList = new ArrayList<>();
	/**
	 * Three-level map keyed by String, then Long, then String. Like dataList, it is nulled by
	 * clearMapData and rebuilt empty by getMap.
	 */
	private Map<String, Map<Long, Map<String, Statistics>>> hashMap = new HashMap<>();

	private boolean isComeFromQQ = false;

	/**
	 * Stack of friend web pages. addFirendActivity pushes, and the removal methods cast the top
	 * entry to FriendWebView, so only that page type may be pushed.
	 */
	private Stack<Activity> friendList = new Stack<>();
	private String friendTitle;

	public Dialog loadingDialog;

	private String orderId;

	/**
	 * Read from shared preferences in onCreate and passed to initThirdPartConfig, which gates bug
	 * reporting and push setup on it.
	 */
	public boolean isAgreePrivacy;

	public ArrayList<TmallRelationEntity> tmallRelationEntityArrayList = new ArrayList<>();
	public ArrayList<JSONObject> tmallRelationObject = new ArrayList<>();

	private String push_token;

	private boolean isReload;

	private ArrayList<TmallJyFamilyEntity> jyFamilyList = new ArrayList<>();

	public SensorsDataAPI.DebugMode SA_DEBUG_MODE;
	public String SA_SERVER_URL;

	public long requestTime;
	public long responseTime;

	int mJobId = 0;

	public PedometerDataEntity getCurrentPedometerEntity() {
		return currentPedometerEntity;
	}

	public void setCurrentPedometerEntity(PedometerDataEntity currentPedometerEntity) {
		this.currentPedometerEntity = currentPedometerEntity;
	}

	private PedometerDataEntity currentPedometerEntity;

	public FoodHabitsTime getFoodHabitsTime() {
		return foodHabitsTime;
	}

	public void setFoodHabitsTime(FoodHabitsTime foodHabitsTime) {
		this.foodHabitsTime = foodHabitsTime;
	}

	public FoodHabitsTime foodHabitsTime;

	public String getToolAnalyseInfo() {
		return toolAnalyseInfo;
	}

	public void setToolAnalyseInfo(String toolAnalyseInfo) {
		this.toolAnalyseInfo = toolAnalyseInfo;
	}

	private String toolAnalyseInfo;

	public boolean isFromTool() {
		return fromTool;
	}

	public void setFromTool(boolean fromTool) {
		this.fromTool = fromTool;
	}

	/**
	 * Reset to false by clearAllData.
	 */
	private boolean fromTool = false;

	/**
	 * Stack of discovery web pages; removeDiscoveryActivityByCount casts every popped entry to
	 * DiscoveryWebView.
	 */
	private Stack<Activity> discoveryList = new Stack<>();

	public FriendFragment getFriendFragment() {
		return friendFragment;
	}

	public void setFriendFragment(FriendFragment friendFragment) {
		this.friendFragment = friendFragment;
	}

	public String getPushToken(){
		return push_token;
	}
	public void setPushToken(String push_token){
		this.push_token = push_token;
	}

	public boolean isReload() {
		return isReload;
	}

	public void setReload(boolean reload) {
		isReload = reload;
	}

	public String getFriendTitle() {
		return friendTitle;
	}

	public void setFriendTitle(String friendTitle) {
		this.friendTitle = friendTitle;
	}

	public static Context getContext() {
		return applicationContext;
	}

	/** An operation pop-up is on screen. */
	private boolean showOperationView;

	public void setShowOperationView(boolean showOperationView) {
		this.showOperationView = showOperationView;
	}

	/** The ad slot of the splash ad. */
	public String getPid() {
		return com.elneria.ad.AdConst.PID_MS_SPLASH_AD;
	}

	// activityList 保存所有打开的 Activity
	public final LinkedList<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Used both as the notification channel id and name and as the expected process name in
	 * isAppMainProcess.
	 */
	private static final String PROCESS_NAME = "com.elneria";
	public String pwd;
	public String ssid;
	public String bssid;

	public static boolean isDownLoadBodyIndex = false;

	private boolean firstNormalWeightNotify;
	private boolean isFirstWeight;
	public String getSchemaJumpViewId() {
		return schemaJumpViewId;
	}

	public void setSchemaJumpViewId(String schemaJumpViewId) {
		this.schemaJumpViewId = schemaJumpViewId;
	}

	public ArrayList<TmallJyFamilyEntity> getJyFamilyList() {
		return jyFamilyList;
	}

	public void setJyFamilyList(ArrayList<TmallJyFamilyEntity> jyFamilyList) {
		this.jyFamilyList = jyFamilyList;
	}

	public ArrayList<TmallRelationEntity> getTmallRelationEntityArrayList() {
		return tmallRelationEntityArrayList;
	}

	public void setTmallRelationEntityArrayList(ArrayList<TmallRelationEntity> tmallRelationEntityArrayList) {
		this.tmallRelationEntityArrayList = tmallRelationEntityArrayList;
	}

	public BodyIndexEntity getFatModelCompareBodyIndex() {
		return fatModelCompareBodyIndex;
	}

	public void setFatModelCompareBodyIndex(BodyIndexEntity fatModelCompareBodyIndex) {
		this.fatModelCompareBodyIndex = fatModelCompareBodyIndex;
	}

	/**
	 * Resets the trend-period selection to -1, clears the fat new-data flag and writes 0 for
	 * start_time and end_time in the "role_trend_habit" preferences.
	 */
	public void clearData(){
		selectPeriod_weight_fat_muscle = -1;
		// 重置默认值
		isNewdata_fat = false;
		SharedPreferenceUtils.putValue(this, "role_trend_habit", "start_time", 0L);
		SharedPreferenceUtils.putValue(this, "role_trend_habit", "end_time", 0L);
	}

	public Stack<Activity> getDiscoveryList() {
		return discoveryList;
	}

	public NotifyEntity getNotifyEntity() {
		return notifyEntity;
	}

	public void setNotifyEntity(NotifyEntity notifyEntity) {
		this.notifyEntity = notifyEntity;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@Override
	public void onCreate() {
		// 在 super.onCreate() 之前安装定位、WIFI、电话服务的 hook
		HookHelper.hookLocationManager();
		HookHelper.hookWifiManager();
		HookHelper.hookTelephonyManager();

		super.onCreate();

		// Must precede isAppMainProcess below. With a null context, getAppNameByPID throws, the
		// exception is caught, and the process would always count as main.
		applicationContext = this;

		// Created before mReceiver is registered, because the receiver writes into it; the observe
		// methods likewise only work after onCreate.
		mBroadcastData = new MutableLiveData<>();
		// wifi 与定位开关状态变化转发给 mBroadcastData 的观察者
		IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// The provider-change action is added only on API 28 and above; older devices forward only
		// wifi state changes.
		if (Build.VERSION.SDK_INT >= 28) {
			intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		}
		registerReceiver(mReceiver, intentFilter);

		isAgreePrivacy = new SharedPreferencesUtil(this)
				.getSPBoolean("isAgreePrivacy");
		ElneriaLog.i("devtag","isAgreePrivacy  "+ isAgreePrivacy);

		// Notification channels exist from API 26; the channel uses PROCESS_NAME as both id and
		// name, with high importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel(PROCESS_NAME, PROCESS_NAME, NotificationManager.IMPORTANCE_HIGH);
		}
		// Login, Stetho and the foreground/background listener are set up only in the main
		// process; any other process of the app skips them.
		if (isAppMainProcess()) {
			LoginServer.init(this);
			Stetho.initializeWithDefaults(this);
			AppFrontBackHelper helper = new AppFrontBackHelper();
			//在提供的application里面初始化，并提供状态监听回调
			helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
				public void onFront() {
					long current = System.currentTimeMillis();
					// Hour is 3000 ms. Back at 10_000 and front at 14_000 gives 4000 > 3000, so the
					// splash page (AdActivity) shows. isFirst stays true until the first onBack, so
					// the launch-time onFront never shows it.
					if (current - time > Hour && !isFirst) {
						ElneriaLog.d(TAG, "current:" + current + "--------time:" + time);
						startActivity(new Intent(ElneriaApplication.this, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					// Cleared after each return to the foreground; the next onBack stamps it
					// again.
					time = 0L;
				}

				public void onBack() {
					isFirst = false;
					time = System.currentTimeMillis();
				}
			});
		}
		// Runs in every process. Only analytics initialisation happens regardless of the privacy
		// flag.
		initThirdPartConfig(isAgreePrivacy);
		DataBus.register(this);
		// 初始化数据库
		DBHelper.getInstance(this).openDatabase();
		if(friendList == null){
			friendList = new Stack<>();
		}
		if(discoveryList == null){
			discoveryList = new Stack<>();
		}
		// 设置默认语言
		Locale.setDefault(Locale.CHINA);
		// Raises the thread running onCreate, the main thread, to maximum priority.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		// 注册home键监听广播
		IntentFilter hkFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered without a handler, so it runs on the main thread; on the home key it sets
		// MainTabActivity.isHome.
		HomeKeyEventBroadCastReceiver hkReceiver = new HomeKeyEventBroadCastReceiver();
		this.registerReceiver(hkReceiver, hkFilter);
		Fresco.initialize(this);

		// 后台加载当前主题
		new Thread(new Runnable() {

			@Override
			public void run() {
				com.elneria.theme.ThemeManager.getInstance().getCurrentTheme();
			}
		}).start();
		// Only the destroyed callback does work: it asks the picture thread pool to shut down the
		// tasks registered under the activity's toString key.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				PicThreadPoolExecutor.getThreadPooll().shutDownTask(activity.toString());
			}
		});
		// Downloads use URL connections with 15,000 ms connect and read timeouts.
		FileDownloader.setupOnApplicationOnCreate(this)
				.connectionCreator(new FileDownloadUrlConnection
						.Creator(new FileDownloadUrlConnection.Configuration()
						.connectTimeout(15_000) // set connection timeout.
						.readTimeout(15_000) // set read timeout.
				))
				.commit();
	}

	private static final long Hour = 3000;
	/**
	 * Holds the time of the last onBack, or 0 after an onFront. isFirst suppresses the splash on
	 * the first front event after launch.
	 */
	long time;
	boolean isFirst = true;
	/**
	 * Holds the last action string forwarded by mReceiver.
	 */
	private MutableLiveData<String> mBroadcastData;

	/**
	 * Bound to the owner's lifecycle. As with any LiveData, a newly active observer first receives
	 * the most recent action, if one was set.
	 */
	public void observeBroadcast(LifecycleOwner owner,Observer<String> observer){
		mBroadcastData.observe(owner,observer);
	}
	/**
	 * Not tied to a lifecycle, so every observer added here needs a matching
	 * removeBroadcastObserver call.
	 */
	public void observeBroadcastForever(Observer<String> observer){
		mBroadcastData.observeForever(observer);
	}
	public void removeBroadcastObserver(Observer<String> observer){
		mBroadcastData.removeObserver(observer);
	}

	/**
	 * Analytics always starts, receiving the flag. Bug reporting and push start only when the user
	 * has agreed, and a later call with true can start them after consent.
	 */
	public void initThirdPartConfig(boolean isAgreePrivacy){
		PkThirdPartInitUtils.initSensors(this, isAgreePrivacy);
		if (isAgreePrivacy){
			PkThirdPartInitUtils.initBugTags(this);
			initSdk();
		}
	}

	private void initSdk() {
		Log.d("-----个推初始化---","initializing sdk...");
		 PushManager.getInstance().initialize(this);
	}

	/**
	 * Returns false only when a process name is found and differs from PROCESS_NAME, ignoring case
	 * (e.g. "com.elneria:push"). An empty name or any exception counts as the main process.
	 */
	public static boolean isAppMainProcess() {
		try {
			int pid = android.os.Process.myPid();
			String process = getAppNameByPID(getContext(), pid);
			if (TextUtils.isEmpty(process)) {
				return true;
			} else if (PROCESS_NAME.equalsIgnoreCase(process)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * Scans the running app processes for a matching pid. It returns "" when none matches, which
	 * isAppMainProcess treats as the main process.
	 */
	public static String getAppNameByPID(Context context, int pid) {
		ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return "";
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager notificationManager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
	}


	/**
	 * Enables automatic start, end and view-screen events plus fragment views, and excludes the
	 * two base activity classes. Any exception is printed, and tracking is left as configured up
	 * to that point.
	 */
	private void openAutoTrack() {
		try {
			// 初始化部分自动采集配置参数，不添加也可以采集。
			List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
			// SDK 自动采集 APP 启动
			eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
			// SDK 自动采集 APP 退出
			eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
			// SDK 自动采集 $AppViewScreen 事件
			eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);

			// 自动采集 Fragment 相关的浏览页面
			SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();

			// 开启自动采集
			SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);

			// 忽略基类 Activity 的自动采集
			  SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(ElneriaActivity.class);

			// 忽略基类 FragmentActivity 的自动采集
			SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(ElneriaFragmentActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the common analytics properties from the current role, main role and user through
	 * SuperPropertiesUtils. Sex is reported as "未知" unless the role id is positive. Only
	 * JSONException is caught; other exceptions from the helpers propagate to the caller.
	 */
	public void registerSuperProperties() {
		try {
			RoleEntity currentRole = this.getCurrentRole();
			RoleEntity mainRole = this.getMainRole();
			UserEntity user = this.getCurrentUser();
			org.json.JSONObject superProperties = new org.json.JSONObject();
			// 事件类型
			superProperties.put("event_type", SuperPropertiesUtils.getEventType());
			// 当前角色类型
			superProperties.put("current_role_type", SuperPropertiesUtils.getCurrentRoleType(currentRole, mainRole));
			// 当前角色 ID
			superProperties.put("current_role_id", SuperPropertiesUtils.getCurrentRoleId(currentRole));
			// 用户 ID
			superProperties.put("uid", SuperPropertiesUtils.getUid(user));
			// 当前角色种族
			superProperties.put("current_role_race", SuperPropertiesUtils.getCurrentRoleRace(currentRole));
			// 当前角色性别
			superProperties.put("current_role_sex", currentRole.getRole_id() > 0 ? SuperPropertiesUtils.getCurrentRoleSex(currentRole) : "未知");
			// 当前角色年龄
			superProperties.put("current_role_age", SuperPropertiesUtils.getCurrentRoleAge(currentRole));
			// 当前角色身高
			superProperties.put("current_role_height", SuperPropertiesUtils.getCurrentRoleHeight(currentRole));
			// 当前角色是否是运动员
			superProperties.put("current_role_is_athlete", SuperPropertiesUtils.isAthlete(currentRole));
			// 人群特征
			superProperties.put("current_age_characteristic", SuperPropertiesUtils.getAgeCharacteristic(currentRole));
			// app类型
			superProperties.put("app_type", SuperPropertiesUtils.getAppType());
			//时区
			superProperties.put("time_zone", PhoneUitl.getTimeZone());
			// 注册公共事件属性
			SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the role and user properties with placeholder values. The event type, app type,
	 * time zone and age characteristic are not included in this call.
	 */
	public void clearSuperProperties() {
		try {
			org.json.JSONObject superProperties = new org.json.JSONObject();
			superProperties.put("current_role_type", "主角色");
			superProperties.put("current_role_id", "");
			superProperties.put("uid", "");
			superProperties.put("current_role_race", "未知");
			superProperties.put("current_role_sex", "未知");
			superProperties.put("current_role_age", 0);
			superProperties.put("current_role_height", 0);
			superProperties.put("current_role_is_athlete", false);
			SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs MultiDex before onCreate, so classes from secondary dex files can load during
	 * onCreate.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Queries the current role's latest measurement before now and falls back to an empty entity,
	 * so the result is never null. setLastBodyMeasure(null) forces a new query on the next call.
	 */
	public BodyMeasureEntity getLastBodyMeasure() {
		if (lastBodyMeasure == null) {
			lastBodyMeasure = OperationDB_BodyMeasure.queryLastBodyMeasureBeforeTime(this, getCurrentRole().getRole_id(), System.currentTimeMillis());
			if (lastBodyMeasure == null) {
				lastBodyMeasure = new BodyMeasureEntity();
			}
		}
		return lastBodyMeasure;
	}

	public void setLastBodyMeasure(BodyMeasureEntity lastBodyMeasure) {
		this.lastBodyMeasure = lastBodyMeasure;
	}

	/**
	 * No lazy load here: the value is null until setLastBodyIndex supplies one, and clearAllData
	 * nulls it again.
	 */
	public BodyIndexEntity getLastBodyIndex() {

		return lastBodyIndex;
	}

	public void setLastBodyIndex(BodyIndexEntity lastBodyIndex) {
		this.lastBodyIndex = lastBodyIndex;
	}

	/**
	 * Returns 0 when no user record can be loaded.
	 */
	@Override
	public int getCurrentUserHasDevice() {
		if (getCurrentUser() == null) {
			return 0;
		}
		return getCurrentUser().getHas_device();
	}

	public DynamicFragment getDynamicFragment() {
		return dynamicFragment;
	}

	public void setDynamicFragment(DynamicFragment dynamicFragment) {
		this.dynamicFragment = dynamicFragment;
	}

	public HomePageFragment getHomePageFragment(){
		return homePageFragment;
	}

	public void setHomePageFragment(HomePageFragment homePageFragment) {
		this.homePageFragment = homePageFragment;
	}

	/**
	 * The system sends close-dialogs broadcasts with a "reason" extra. "homekey" sets
	 * MainTabActivity.isHome and loads the current user into the cache, while "recentapps" and
	 * other reasons do nothing.
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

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
						// home key处理点
						MainTabActivity.isHome = true;
						getCurrentUser();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
					}
				}
			}
		}
	}

	public List<StatisticSharePlatform> getArrayList() {
		if(dataList == null){
			dataList = new ArrayList<>();
		}
		return dataList;
	}


	/**
	 * Since getCurrentRole falls back to an empty RoleEntity, this returns that entity's id when
	 * no stored role exists.
	 */
	public long getRole_id() {
		if (getCurrentRole() == null) {
			return 0L;
		} else {
			return getCurrentRole().getRole_id();
		}
	}

	public Map<String, Map<Long, Map<String,Statistics>>> getMap(){
		if(hashMap == null){
			hashMap = new HashMap<>();
		}
		return hashMap;
	}

	/**
	 * Both containers are nulled rather than just emptied; getMap and getArrayList rebuild them on
	 * demand.
	 */
	public void clearMapData(){
		if(hashMap != null){
			hashMap.clear();
			hashMap = null;
		}
		if(dataList != null){
			dataList.clear();
			dataList = null;
		}

	}
	public boolean isComeFromQQ() {
		return isComeFromQQ;
	}

	public void setComeFromQQ(boolean comeFromQQ) {
		isComeFromQQ = comeFromQQ;
	}

	/**
	 * Example: the user's role_id is 5 and the current role's id is 5, so the current role object
	 * itself is returned. Otherwise the cached mainRole is returned, or else it is looked up by
	 * the user's role_id and falls back to an empty RoleEntity. The cache persists until
	 * clearAllData or a matching setCurrentRole.
	 */
	public RoleEntity getMainRole() {
		if (getCurrentUser() != null && getCurrentRole() != null && getCurrentRole().getRole_id() == getCurrentUser().getRole_id()) {
			return getCurrentRole();
		}
		if (mainRole == null) {
			if (getCurrentUser() != null) {
				mainRole = OperationDB_Role.selectRoleDB(this, getCurrentUser().getRole_id());
			}
			if (mainRole == null) {
				mainRole = new RoleEntity();
			}
		}
		return mainRole;
	}

	/**
	 * Resolution order: the role_id stored under "user-Info", then the role_id of the current
	 * user's database record, which is written back to preferences, and finally an empty
	 * RoleEntity. The result is therefore never null.
	 */
	public RoleEntity getCurrentRole() {
		if (currentRole == null) {
			currentRole = OperationDB_Role.selectRoleDB(this, (Long) SharedPreferenceUtils.getValue(this, "user-Info", "role_id", Long.class));
			if (currentRole == null) {
				long user_id = getUser_id();
				if (user_id > 0) {
					UserEntity user = OperationDB_User.selectUserByUserIdDB(this, user_id);
					if (user != null && user.getRole_id() > 0) {
						currentRole = OperationDB_Role.selectRoleDB(this, user.getRole_id());
						SharedPreferenceUtils.putValue(this, "user-Info", "role_id", user.getRole_id());
						if (currentRole != null && currentRole.getRole_id() > 0) {
							// getCurrentUser is non-null here, because getUser_id returned above
							// 0, which requires a loaded user.
							if (currentRole.getRole_id() == getCurrentUser().getRole_id()) {
								mainRole = currentRole;
							}
						}
					}
				}
				if (currentRole == null) {
					currentRole = new RoleEntity();
				}
			}
		}
		return currentRole;
	}

	public boolean getCurrentIsMainRole() {
		return getCurrentRole().getRole_id() == getMainRoleId();
	}

	/**
	 * Uses the same has_device field as getCurrentUserHasDevice: true when it is above 0, false
	 * with no user.
	 */
	public boolean getCurrentUserHasLatin() {
		UserEntity entity = getCurrentUser();
		if (entity == null) return false;
		return getCurrentUser().getHas_device() > 0;
	}

	public long getUser_id() {
		if (getCurrentUser() == null) {
			return 0;
		} else {
			return getCurrentUser().getUser_id();
		}
	}

	/**
	 * Unlike the role getters there is no fallback, so this may return null, and a null result is
	 * queried again on every call.
	 */
	public UserEntity getCurrentUser() {
		if (currentUser == null) {
			currentUser = OperationDB_User.selectUserByUserIdDB(this, (Long) SharedPreferenceUtils.getValue(this, "user-Info", "user_id", Long.class));
		}
		return currentUser;
	}

	/**
	 * Keeps insertion order without duplicates; getActivityListTop returns the most recently added
	 * page.
	 */
	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	/**
	 * Finishes every page, drops the cached user and role data, then empties the list.
	 * closeAllActivity does the same but keeps the cached data.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		clearAllData();
		activityList.clear();
	}

	public void closeAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/**
	 * Returns null when no page is registered.
	 */
	public Activity getActivityListTop() {

		if (activityList != null && activityList.size() > 0) {
			return activityList.getLast();
		} else {
			return null;
		}
	}

	public void addFirendActivity(Activity activity) {
		if (friendList != null) {
			friendList.push(activity);
		}
	}

	/**
	 * 关闭栈顶的圈子页面，并回传 reload 标记
	 */
	public void removeFriendActivity() {
		// The top page receives result code 1 with its own reload flag as the "reload" extra. It
		// is finished before being popped.
		if (friendList != null && !friendList.isEmpty()) {
			((FriendWebView) friendList.peek()).setResult(1, new Intent().putExtra("reload", ((FriendWebView) friendList.peek()).isReload()));
			((FriendWebView) friendList.peek()).finish();
			friendList.pop();
		}
	}

	/**
	 *
	 * @param number
	 *            需要关闭的层数
	 */
	public void removeFriendActivityByCount(int number) {
		// Pops at most number pages, skipping iterations once the stack is empty; for example, 3
		// with two pages finishes both. Any page left on top then has isRefresh called.
		if (friendList != null) {
			for (int i = 0; i < number; i++) {
				if (!friendList.isEmpty()) {
					((FriendWebView) friendList.peek()).finish();
					friendList.pop();
				}
			}
			if(friendList.size() != 0) {
				((FriendWebView) friendList.peek()).isRefresh();
			}
		}
	}

	/**
	 * 关闭所有
	 *
	 */
	public void removeFriendAll() {
		// Finishes every friend page, empties the stack and refreshes the friend fragment if one
		// is set.
		if (friendList != null) {
			for (Activity activity : friendList) {
				activity.finish();
			}
			friendList.clear();
		}
		if(friendFragment != null){
			friendFragment.isRefresh();
		}
	}

    /**
     * Empties the stack without finishing the pages it held.
     */
    public void clearFriendData() {
		if(friendList != null){
			friendList.clear();
		}
    }

	public void addDiscoveryActivity(Activity activity) {
		if (discoveryList != null) {
			discoveryList.push(activity);
		}
	}

	/**
	 * Every closed page gets result code 7 and the same Intent carrying backNum and isRefreshPage.
	 * For example, number 2 with three pages closes the top two and leaves one.
	 */
	public void removeDiscoveryActivityByCount(int number, int  backNum, boolean isRefreshPage) {
		Intent intent = new Intent();
		intent.putExtra("backNum",backNum);
		intent.putExtra("isRefreshPage",isRefreshPage);
		if (discoveryList != null) {
			for (int i = 0; i < number; i++) {
				if (!discoveryList.isEmpty()) {
					((DiscoveryWebView) discoveryList.peek()).setResult(7,intent);
					((DiscoveryWebView) discoveryList.peek()).finish();
					discoveryList.pop();
				}
			}
		}
	}

	/**
	 * After this runs, the user, role, body and baby-data getters reload from preferences and the
	 * database on their next call. The weight cache is set to 0, which also triggers a reload.
	 */
	public void clearAllData() {
		currentRole = null;
		currentUser = null;
		curentUserName = null;
		mainRole = null;
		todayBody = null;
		todayBabyData = null;
		mainRoleTodayWeight = 0;
		lastBodyIndex = null;
		lastBodyMeasure = null;
		fatModelCompareBodyIndex = null;
		ModUtils.fixInputMethodManagerLeak(this);
		fromTool = false;
		schemaJumpViewId = null;
		orderId = null;
		System.gc();
	}
	public void clearDynamicFragment() {
		if (dynamicFragment != null) {
			dynamicFragment = null;
		}
	}

	/**
	 * If the current role is the main role and today's record has abnormal flag 0, its weight is
	 * used. Otherwise the main role's latest non-abnormal record before now is queried. A positive
	 * result is cached; if none is found, the value stays at or below 0 and the query repeats on
	 * the next call.
	 */
	public float getMainRoleTodayWeight() {
		if (mainRoleTodayWeight <= 0) {
			if (getCurrentRole().getRole_id() == getCurrentUser().getRole_id() && getTodayBody().getAbnormalFlag() == 0) {
				mainRoleTodayWeight = getTodayBody().getWeight();
			} else {
				BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(this, getCurrentUser().getRole_id(), System.currentTimeMillis());
				if (bodyIndexEntity != null) {
					mainRoleTodayWeight = bodyIndexEntity.getWeight();
				}
			}
		}
		return mainRoleTodayWeight;
	}

	/**
	 * Cached independently of the role: setCurrentRole does not reset it, only clearAllData or
	 * setTodyBody does.
	 */
	public BodyIndexEntity getTodayBody() {
		if (todayBody == null) {
			todayBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(this, getCurrentRole().getRole_id(), System.currentTimeMillis());
			if (todayBody == null) {
				todayBody = new BodyIndexEntity();
			}
		}
		return todayBody;
	}

	public void setTodyBody(BodyIndexEntity todayBody) {
		this.todayBody = todayBody;
	}

	/**
	 * May stay null when no record exists, in which case it is queried again on each call.
	 */
	public DynBabyDataEntity getTodayBabyData() {
		if (todayBabyData == null) {
			todayBabyData = OperationDB_BabyData.getBeforeTimestampLastDayBabyData(this, getCurrentRole().getRole_id(), System.currentTimeMillis());
		}
		return todayBabyData;
	}

	public void setTodayBabyData(DynBabyDataEntity todayBabyData) {
		this.todayBabyData = todayBabyData;
	}

	public void setUser(UserEntity user) {
		currentUser = user;
	}

	/**
	 * The argument is used only while the cache is empty. Once a non-empty name is cached, later
	 * calls return it whatever user_id they pass.
	 */
	public String getCurentUserName(Long user_id) {
		if (curentUserName == null || curentUserName.equals("")) {
			curentUserName = OperationDB_User.selectMainName(this, user_id);
		}
		return curentUserName;
	}

	/**
	 * Passing null clears the current role, so the next getCurrentRole reloads it from
	 * preferences.
	 */
	public void setCurrentRole(RoleEntity role) {
		currentRole = role;
		if (currentRole != null && getCurrentUser() != null) {
			if (currentRole.getRole_id() == getCurrentUser().getRole_id()) {
				mainRole = currentRole;
			}
		}
	}

	public boolean isOldUser() {
		return getCurrentUser().isOldUser();
	}

	/**
	 * Reads the top activity of the foreground task and starts the password page only if that page
	 * is not already on top, so repeated calls do not stack it. Both copies of the display flags
	 * are then cleared.
	 */
	@Override
	public void startPwdCheckActivity(Activity activity) {

		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		String runningActivity = runningTaskInfos.get(0).topActivity.getClassName();
		if (runningActivity != null && !runningActivity.equals(PwdCheckActivity.class.getName())) {
			Intent intent = new Intent();
			intent.setClass(activity, PwdCheckActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);

			isShowLocalPassword = false;
			isShowFingerPassword = false;
			BaseApplication.isShowLocalPassword = false;
			BaseApplication.isShowFingerPassword = false;

		}
	}

	// 跳转指纹密码
	@Override
	public void startFingerCheckActivity(Activity activity) {

		// Same guard as the password check: the fingerprint page is started only when it is not
		// already the top activity.
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		String runningActivity = runningTaskInfos.get(0).topActivity.getClassName();
		if (runningActivity != null && !runningActivity.equals(FingerCheckActivity.class.getName())) {
			Intent intent = new Intent();
			intent.setClass(activity, FingerCheckActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			isShowFingerPassword = false;
			isShowLocalPassword = false;
			BaseApplication.isShowFingerPassword = false;
			BaseApplication.isShowLocalPassword = false;
		}
	}

	@Override
	public void sportUpload(Context context, Bitmap bitmap, String planId, String targetUrl, SetCardCallback callback, int type) {
		com.elneria.utils.SportUtil.sportUpload(context, bitmap, planId, targetUrl, callback, type);
	}

	@Override
	public void gotoReTest(Context context, String planId, String from) {
		// getCurrentRole never returns null, so sex comes from the role, even an empty one.
		RoleEntity roleEntity = getCurrentRole();
		int sex = 0;
		if (roleEntity != null) {
			sex = roleEntity.getSex();
		}
		com.elneria.utils.SportUtil.gotoReTest(context, planId, sex, from);
	}

	@Override
	public void gotoTest(Context context, String testId) {
		com.elneria.utils.SportUtil.gotoTest(context, testId);
	}

	@Override
	public void gotoSportProtocol(Context context, String sportId) {
		com.elneria.utils.SportUtil.gotoSportProtocol(context, sportId);
	}

	@Override
	public void gotoCheckIn(Context context, int type) {
		com.elneria.utils.SportUtil.gotoCheckIn(context, type);
	}

	@Override
	public void statistics(int event_id, int page, int position, String action) {
		StatisticsManager.statistics(this, event_id, page, position, action);

	}

	@Override
	public void gotoWebViewAct(Activity context, String url) {
		WebViewUtils.jumpToWebViewAct(context, url);
	}

	/**
	 * Tabs 0 and 1 start their pages from the application context, which needs
	 * FLAG_ACTIVITY_NEW_TASK, and then post a change code. Tab 2 finishes every page registered
	 * after the first DiscoveryWebView and refreshes it; for example, [Main, Discovery, A, B]
	 * finishes A and B. Tab 3 does the same for WeekPlanActivity without a refresh. Other values
	 * do nothing.
	 */
	@Override
	public void jumpHomePage(Activity context, int currentTab) {
		if (currentTab == 0) {
			Intent intentMainTab = new Intent(context, MainTabActivity.class);
			intentMainTab
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentMainTab
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMainTab);
			DynamicDataChange.getInstance().notifyDataChange(
					Integer.valueOf(85));
		} else if (currentTab == 1) {
			Intent intentMainTab = new Intent(context, FatBurnTabActivity.class);
			intentMainTab
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentMainTab
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMainTab);
			DynamicDataChange.getInstance().notifyDataChange(
					Integer.valueOf(86));
		} else if(currentTab == 2){
			Activity webView = null;
			int number = 0;
			// If no match is found, number stays 0, so every page after index 0 is finished;
			// webView then ends as the last entry, and the instanceof check below skips the
			// refresh.
			for (int i = 0; i < activityList.size(); i++) {
				webView = activityList.get(i);
				if(webView instanceof DiscoveryWebView){
					number = i;
					break;
				}
			}
			for (int i = 0; i < activityList.size(); i++) {
				if(i > number) {
					Activity activity = activityList.get(i);
					activity.finish();
				}
			}
			if(webView instanceof DiscoveryWebView){
				((DiscoveryWebView) webView).refreshWebView();
			}
		} else if(currentTab == 3){
			int number = 0;
			for (int i = 0; i < activityList.size(); i++) {
				Activity webView = activityList.get(i);
				if(webView instanceof WeekPlanActivity){
					number = i;
					break;
				}
			}
			for (int i = 0; i < activityList.size(); i++) {
				if(i > number) {
					Activity activity = activityList.get(i);
					activity.finish();
				}
			}

		}
	}

	@Override
	public void gotoThirdSportPlan(Activity context, String url) {
		WebViewUtils.jumpToThirdPlanUrl(context, url);
	}

	@Override
	public void gotoChangePlanAct(Activity context, String planId, int weekDay,
								  int day, int sex, int actType) {
		WebViewUtils.jumpToChangePlanUrl(context, planId, weekDay, day, sex, actType);
	}

	private static final String TAG = "ElneriaApplication";

	@Override
	public long getRoleId() {
		RoleEntity currentRole = getCurrentRole();
		if (currentRole == null) {
			return 0L;
		}
		return currentRole.getRole_id();
	}

	@Override
	public long getUserId_2() {
		UserEntity userEntity = getCurrentUser();
		if (userEntity == null) {
			return 0L;
		}
		return userEntity.getUser_id();
	}

	/**
	 * Returns the id of the empty fallback role when no main role record exists.
	 */
	@Override
	public long getMainRoleId() {
		RoleEntity role = getMainRole();
		long mainRoleId = (role == null ? 0L : role.getRole_id());
		return mainRoleId;
	}

	public boolean isFirstNormalWeightNotify() {
		return firstNormalWeightNotify;
	}

	public void setFirstNormalWeightNotify(boolean firstNormalWeightNotify) {
		this.firstNormalWeightNotify = firstNormalWeightNotify;
	}

	public boolean isFirstWeight() {
		return isFirstWeight;
	}

	public void setFirstWeight(boolean firstWeight) {
		isFirstWeight = firstWeight;
	}

	/**
	 * Runs on the main thread because it was registered without a handler, which setValue
	 * requires. It forwards only the two registered actions and ignores null or other actions.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action == null){
				return;
			}
			switch (action) {
				case WifiManager.NETWORK_STATE_CHANGED_ACTION:
					//wifi连接状态改变
					mBroadcastData.setValue(action);
					break;
				case LocationManager.PROVIDERS_CHANGED_ACTION:
					//定位开关状态改变
				    mBroadcastData.setValue(action);
					break;
			}
		}
	};
}
