/*
 * Holds the logged-in user, the selected role, the main role's latest body-index record and
 * several shared caches for the whole app, loading most of them lazily from shared preferences and
 * the local database. getCurrentUser reads the stored user id, and getCurrentRole reads the stored
 * role id, falling back to the user's own role. getMainRole, getTodayBody and
 * getMainRoleTodayWeight build on those two, UpdateBodyIndexEntity pushes new measurements into
 * the same fields, and clearAllData resets them so the next getter loads them again. It also
 * tracks open activities for exit, provides a thread pool and an image cache, passes low-memory
 * events to weakly held listeners, and on creation registers a home-key receiver and starts the
 * Samsung S Health SDK.
 */
package com.elneria.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.baidu.frontia.FrontiaApplication;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.Item;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.v2.fragment.DynamicFragment;
import com.elneria.v2.fragment.TrendFragment;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.StatisticSharePlatform;
import com.elneria.v2.model.Statistics;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.anyncImageView.ImageCache;
import com.elneria.v2.widget.loading.ElneriaLoadingNew;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.shealth.Shealth;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application,包含了picooc的持久数据，重要参数
 */
public class ElneriaApplication extends FrontiaApplication {
	public static boolean isUploadPhoneNu = true;
	// 当前任务栈集合
	public final LinkedList<Activity> activityList = new LinkedList<Activity>();
	
	/**
	 * Number of threads in the fixed pool built by getExecutor; tasks submitted while all five
	 * threads are busy wait in the pool's queue.
	 */
	private static final int CORE_POOL_SIZE = 5;

	public static final String CURRENT_ROLE_ID = "CURRENT_ROLE_ID";
	public static final String CURRENT_ROLE_OLD_ID = "CURRENT_ROLE_OLD_ID";
	public static final String ADDROLE_INMYSTERY = "addRoleInMystery";
	

	private UserEntity currentUser;
	private RoleEntity currentRole;
	private RoleEntity mainRole;
	/**
	 * A value of -1 marks the weight as not loaded yet; getMainRoleTodayWeight treats any value at
	 * or below zero as missing and recomputes it, and clearAllData puts it back to -1.
	 */
	private float mainRoleTodayWeight = -1;
	private ExecutorService mExecutorService;
	private ImageCache mImageCache;
	public static final boolean ELNERIA_CATCH = true;
	public static boolean isShowLocalPassword = false;
	/**
	 * Latest record for the selected role, filled lazily by getTodayBody; setting it to null makes
	 * the next call query the database again.
	 */
	private BodyIndexEntity todayBody;
	/**
	 * Separate cache for the main role, used by getMainRoleTodayBody only when the selected role
	 * is a different role.
	 */
	private BodyIndexEntity mainRoleBodyIndex;
	private TrendFragment.TrendCache mTrendCache;
	public  BodyIndexEntity bodyIndexEntity;
	public  DataClaimEntitiy dataClaimEntity;
	public  long newTime;
	public  DynamicFragmentModel dynamicFragmentModel;
	public  BodyIndexEntity shareBodyIndexCompare;

	/**
	 * Stays null until set; getDataClaimCount counts a null list as zero.
	 */
	private List<DataClaimEntitiy> intelligenceList = null ;

	private List<DataClaimEntitiy> manualList = null;


	private boolean isComeFromQQ = false;
	
	/**动态fragment实例*/
	private DynamicFragment dynamicFragment;
	
	/**动态fragment状态*/
	private boolean mDynamicFragmentDestroyed;
	
	/**体重临时数据*/
	private Map<String, Map<Long,Map<String,Statistics>>> hashMap = new HashMap<String,Map<Long,Map<String,Statistics>>>();
	/**
	 * clearMapData sets this to null, and getTrendMap then replaces it with a new empty map.
	 */
	private Map<String,Map<String,Map<String,Integer>>> trendMap = new HashMap<String,Map<String,Map<String,Integer>>>();
	private List<StatisticSharePlatform> dataList = new ArrayList<StatisticSharePlatform>();
	
	/**精彩瞬间数据列表*/
	public ArrayList<Item> matchingData = new ArrayList<Item>();
	
	public DataClaimEntitiy getDataClaimEntity() {
		return dataClaimEntity;
	}

	public void setDataClaimEntity(DataClaimEntitiy dataClaimEntity) {
		this.dataClaimEntity = dataClaimEntity;
	}
	
	public BodyIndexEntity getBodyIndexEntity() {
		return bodyIndexEntity;
	}

	public void setBodyIndexEntity(BodyIndexEntity bodyIndexEntity) {
		this.bodyIndexEntity = bodyIndexEntity;
	}

	public long getNewTime() {
		return newTime;
	}

	public void setNewTime(long newTime) {
		this.newTime = newTime;
	}
	
	

	public DynamicFragmentModel getDynamicFragmentModel() {
		return dynamicFragmentModel;
	}

	public void setDynamicFragmentModel(DynamicFragmentModel dynamicFragmentModel) {
		this.dynamicFragmentModel = dynamicFragmentModel;
	}

	public BodyIndexEntity getShareBodyIndexCompare() {
		return shareBodyIndexCompare;
	}

	public void setShareBodyIndexCompare(BodyIndexEntity shareBodyIndexCompare) {
		this.shareBodyIndexCompare = shareBodyIndexCompare;
	}

	public ArrayList<Item> getMatchingData() {
		return matchingData;
	}

	public void setMatchingData(ArrayList<Item> matchingData) {
		this.matchingData = matchingData;
	}

	/**
	 * Rebuilds the map if clearMapData has nulled it, so callers always get a map and never null.
	 */
	public Map<String, Map<String, Map<String, Integer>>> getTrendMap() {
		if (trendMap == null) {
			trendMap = new HashMap<String,Map<String,Map<String,Integer>>>();
		}
		return trendMap;
	}

	public void setTrendMap(Map<String, Map<String, Map<String, Integer>>> trendMap) {
		this.trendMap = trendMap;
	}

	public boolean isDynamicFragmentDestroyed() {
		return mDynamicFragmentDestroyed;
	}
	
	public void setDynamicFragmentDestroyed(boolean dynamicFragmentDestroyed) {
		this.mDynamicFragmentDestroyed = dynamicFragmentDestroyed;
	}

	/**
	 * Names the pool's threads with a running number; the AtomicInteger keeps the numbers unique
	 * when threads are created from different threads.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "GreenDroid thread #" + mCount.getAndIncrement());
		}
	};

	public boolean isComeFromQQ() {
		return isComeFromQQ;
	}

	public void setComeFromQQ(boolean isComeFromQQ) {
		this.isComeFromQQ = isComeFromQQ;
	}

	
	
	public List<DataClaimEntitiy> getIntelligenceList() {
		return intelligenceList;
	}

	public void setIntelligenceList(List<DataClaimEntitiy> intelligenceList) {
		this.intelligenceList = intelligenceList;
	}

	public List<DataClaimEntitiy> getManualList() {
		return manualList;
	}

	public void setManualList(List<DataClaimEntitiy> manualList) {
		this.manualList = manualList;
	}

	/**
	 * Adds the sizes of both claim lists, counting a missing list as zero; for example, three
	 * intelligence entries and a null manual list give 3.
	 */
	public int getDataClaimCount()
	{
		int count = 0;
		if (intelligenceList != null) {
			count = count + intelligenceList.size();
		}
		if (manualList != null) {
			count = count + manualList.size();
		}
		return count;
	}

	private String curentUserName;

	/**
	 * The name is read from the database only while the cache is null or empty, so a later call
	 * with another user_id returns the name already cached; clearAllData does not reset this
	 * field.
	 */
	public String getCurentUserName(Long user_id)
	{
		if (curentUserName == null ||curentUserName.equals("")) {
			this.curentUserName = OperationDB_User.selectMainName(this, user_id);
		}
		return curentUserName;
	}

	/**
	 * Queries the selected role's record using the current time, and stores an empty entity when
	 * none exists, so this method never returns null and the query runs at most once until
	 * todayBody is cleared.
	 */
	public BodyIndexEntity getTodayBody() {
		if (todayBody == null) {
			this.todayBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(this, getCurrentRole()
					.getRole_id(), System.currentTimeMillis());
			if (todayBody == null) {
				todayBody = new BodyIndexEntity();
			}
		}
		return todayBody;
	}

	/**
	 * Reuses todayBody when it already belongs to the main role; otherwise it loads and caches the
	 * main role's own record, keyed by the user's role id, with an empty entity as the fallback.
	 */
	public BodyIndexEntity getMainRoleTodayBody() {
		if (getTodayBody() != null && getMainRole() != null && getTodayBody().getRole_id() == getMainRole().getRole_id()) {
			return getTodayBody();
		}
		if (this.mainRoleBodyIndex == null) {
			this.mainRoleBodyIndex = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(this,
					getUser_RoleId(), System.currentTimeMillis());
			if (this.mainRoleBodyIndex == null) {
				this.mainRoleBodyIndex = new BodyIndexEntity();
			}
		}
		return this.mainRoleBodyIndex;
	}
	
	public BodyIndexEntity getCurrentRoleTodayBody(){
		return getTodayBody();
	}

	/**
	 * A null body or a weight of zero or less only clears todayBody, so the next getTodayBody
	 * reloads it from the database and the main-role cache stays untouched. Otherwise the body
	 * replaces todayBody, and if it belongs to the user's own role it also replaces
	 * mainRoleBodyIndex. Example: body role 12, user role 12, weight 60.5, abnormal flag 0 updates
	 * all three fields; with flag 1 the cached main-role weight is kept.
	 */
	public void UpdateBodyIndexEntity(BodyIndexEntity body) {
		if (body == null || body.getWeight() <= 0) {
			this.todayBody = null;
			return;
		}

		this.todayBody = body;
		// 如果是主角色的
		if (body.getRole_id() == getUser_RoleId()) {
			this.mainRoleBodyIndex = body;
			if (body.getAbnormalFlag() == 0)
				this.mainRoleTodayWeight = body.getWeight();
		}


	}
	
	public DynamicFragment getDynamicFragment(){
		return dynamicFragment;
	}
	
	public void setDynamicFragment(DynamicFragment dynamicFragment){
		this.dynamicFragment = dynamicFragment;
	}

	
	/**
	 * 压入任务栈
	 * 
	 * @param a
	 */
	public void addActivity(Activity a) {
		// The contains check keeps each activity in the list at most once.
		if (!activityList.contains(a)) {
			this.activityList.add(a);
		}
	}

	/**
	 * 从任务栈移除
	 * 
	 * @param a
	 */
	public void removeActivity(Activity a) {
		if (this.activityList.contains(a)) {
			this.activityList.remove(a);
		}
	}

	/**
	 * 退出
	 */
	public void exit() {
		// Relies on finish() not calling removeActivity during this loop, because a removal in the
		// middle of the iteration would throw ConcurrentModificationException.
		for (Activity activity : activityList) {
			activity.finish();
		}
		clearAllData();
		activityList.clear();
	}

	/*
	 * 获取用户id
	 */
	public long getUser_id() {
		// Returns 0 when no user can be loaded.
		return getCurrentUser() != null ? getCurrentUser().getUser_id() : 0;
	}

	/**
	 * 获取 选中的角色的id
	 */
	public long getRole_id() {
		return getCurrentRole() == null ? 0 : getCurrentRole().getRole_id();
	}

	/**
	 * Returns the user's own role id, which is the main role, while getRole_id returns the role
	 * currently selected.
	 */
	public long getUser_RoleId() {
		return getCurrentUser() == null ? 0 : getCurrentUser().getRole_id();
	}

	/**
	 * Also remembers the role as mainRole when it is the user's own role, so getMainRole can skip
	 * the database lookup.
	 */
	public void setCurrentRole(RoleEntity currentRole) {
		this.currentRole = currentRole;
		if (currentRole != null && getCurrentUser() != null && currentRole.getRole_id() == getCurrentUser().getRole_id()) {
			this.mainRole = currentRole;
		}
	}

	/**
	 * Resets only the session fields, so the next getter reloads them from preferences and the
	 * database; the statistics maps, the claim lists and the cached user name are left as they
	 * are.
	 */
	public void clearAllData() {
		this.currentRole = null;
		this.currentUser = null;
		this.mainRole = null;
		this.todayBody = null;
		this.mTrendCache = null;
		this.mainRoleBodyIndex = null;
		this.mainRoleTodayWeight = -1;
		ElneriaLoadingNew.dismissDialog();
		System.gc();
	}

	/**
	 * 当前角色
	 * 
	 * @return
	 */
	public RoleEntity getCurrentRole() {
		// Lookup order: the stored role id; then, if a user exists, that user's own role, whose id
		// is written back to preferences so a later cold start finds it; finally an empty
		// RoleEntity, so this never returns null.
		if (currentRole == null) {
			long role_id = (Long) SharedPreferenceUtils.getValue(this, "user-Info", "role_id", Long.class);
			currentRole = OperationDB_Role.selectRoleDB(this, role_id);
			if (currentRole == null) {
				long user_id = getUser_id();
				if (user_id > 0) {
					UserEntity user = OperationDB_User.selectUserByUserIdDB(this, user_id);
					if (user.getRole_id() > 0) {
						currentRole = OperationDB_Role.selectRoleDB(this, user.getRole_id());
						SharedPreferenceUtils.putValue(this, "user-Info", "role_id", user.getRole_id());
						if (currentRole != null && currentRole.getRole_id() > 0
								&& currentRole.getRole_id() == getCurrentUser().getRole_id()) {
							this.mainRole = currentRole;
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

	/**
	 * Returns the selected role when it is the user's own. Otherwise it loads and caches the role
	 * by the user's role id. With no current user and nothing cached, it returns null.
	 */
	public RoleEntity getMainRole() {
		if (getCurrentUser() != null && getCurrentRole() != null
				&& getCurrentRole().getRole_id() == getCurrentUser().getRole_id()) {
			return getCurrentRole();
		}

		if (mainRole == null && getCurrentUser() != null) {
			long mainRoleId = getCurrentUser().getRole_id();
			mainRole = OperationDB_Role.selectRoleDB(this, mainRoleId);
			if (mainRole == null) {
				mainRole = new RoleEntity();
			}
		}

		return mainRole;
	}

	/**
	 * Needs a current user. A cached positive weight is returned as it is. Otherwise it takes
	 * today's weight when the selected role is the main role and that record is not flagged
	 * abnormal. Failing that, it takes the main role's latest non-abnormal record. If nothing is
	 * found, the value is not set, so the next call queries again.
	 */
	public float getMainRoleTodayWeight() {
		if (this.mainRoleTodayWeight <= 0) {
			if (getCurrentRole().getRole_id() == getCurrentUser().getRole_id() && getTodayBody().getAbnormalFlag() == 0) {
				mainRoleTodayWeight = getTodayBody().getWeight();
			} else {
				BodyIndexEntity body = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(this,
						getCurrentUser().getRole_id(), System.currentTimeMillis());
				if (body != null)
					mainRoleTodayWeight = body.getWeight();
			}
		}

		return mainRoleTodayWeight;
	}

	/**
	 * 当前用户
	 * 
	 * @return
	 */
	public UserEntity getCurrentUser() {
		// Has no fallback object, unlike getCurrentRole: the result can stay null when no stored
		// user is found, and callers here check for that.
		if (currentUser == null) {
			long user_id = (Long) SharedPreferenceUtils.getValue(this, "user-Info", "user_id", Long.class);
			currentUser = OperationDB_User.selectUserByUserIdDB(this, user_id);
		}
		return currentUser;
	}

	public void setUser(UserEntity user) {
		currentUser = user;
	}

	/**
	 * Created on first request and reused after that; nothing in this class shuts it down.
	 */
	public ExecutorService getExecutor() {
		if (mExecutorService == null) {
			mExecutorService = Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);
		}

		return mExecutorService;
	}

	public ImageCache getImageCache() {
		if (mImageCache == null) {
			mImageCache = new ImageCache(this);
		}

		return mImageCache;
	}

	public Class<?> getHomeActivityClass() {
		return null;
	}

	public Intent getMainApplicationIntent() {
		return null;
	}

	// ========================================================================================
	// Improved
	// memory
	// monitoring
	// =========================================

	// a list to store our listeners in. by using WeakReferences, we don't have to worry
	// about
	// unmounted activities and other various Objects
	private final ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	/**
	 * Adds a new LowMemoryListener that will be notified about onLowMemory events. Note: Activities shall
	 * unregister in their onDestroy() method.
	 * 
	 * @param listener
	 */
	public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
		// Only a weak reference is kept, so a listener that nothing else holds can be collected
		// and is then pruned; registering the same listener twice adds two entries.
		if (listener != null) {
			mLowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(listener));
		}
	}

	public void unregisterOnLowMemoryListener(OnLowMemoryListener listener) {
		if (listener != null) {
			// The index moves forward only when nothing is removed, so the entry that shifts into
			// slot i is still checked; this removes every entry for the listener and any cleared
			// references.
			for (int i = 0; i < mLowMemoryListeners.size();) {
				final OnLowMemoryListener l = mLowMemoryListeners.get(i).get();
				if ((l == null) || (l == listener)) {
					mLowMemoryListeners.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	// you need to implement this interface in every Activity that must react to the
	// onLowMemory() event
	// of the Application
	public interface OnLowMemoryListener {
		public void onLowMemoryReceived();
	}

	/**
	 * setting this to true will enable logging for the complete framework.
	 */

	public static final boolean SHOW_LOG = false;
	
	/**
	 * 设置是否显示记录原始计步数据的按钮
	 */ 
	public static final boolean SHOW_RECORE_ORIGINAL_PEDOMETER_DATA_BOTTON = false;

	/**
	 * 为了优化OOM内存溢出。 如果在某个界面发生OOM异常，系统会先调用onLowMemory，在这里释放不必要的缓存以避免出现OOM
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Same index pattern as unregister: it calls each live listener in registration order and
		// drops references whose listener has been collected.
		for (int i = 0; i < mLowMemoryListeners.size();) {
			final OnLowMemoryListener listener = mLowMemoryListeners.get(i).get();
			if (listener == null) {
				mLowMemoryListeners.remove(i);
			} else {
				listener.onLowMemoryReceived();
				i++;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ModUtils.isRegist = false;
		// Raises the priority of the calling thread, which is the main thread during onCreate, to
		// the maximum.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered for the whole process lifetime, with no matching unregister call in this
		// class.
		registerReceiver(new HomeKeyEventBroadCastReceiver(), mFilter);
		ElneriaLog.i("qianmo2", "=======收application  onCreate==");

		// 初始化三星 S Health
		Shealth mShealth = new Shealth();
		// Any SDK start-up failure is only logged, so app start-up goes on without S Health; the
		// unsupported case is caught first so its error type can be logged.
		try {
			mShealth.initialize(this);
		} catch (SsdkUnsupportedException e) {
			int errType = e.getType();
			ElneriaLog.i("qianmo2", "Samsung Digital Health Initialization failed. Error type : " + errType);
		} catch (Exception e) {
			ElneriaLog.i("qianmo2", "Samsung Digital Health Initialization failed.");
		}
	}

	/**
	 * 注册HomeKeyEventBroadCastReceiver 监听Home键
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		/**
		 * Extra key and values that the system sets on the close-system-dialogs broadcast;
		 * onReceive compares the reason extra against them.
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
					// On the home key it marks MainActivity as sent to the background, asks for
					// the local password on return when a user exists and the password option is
					// on, and broadcasts an app-wide action for other receivers.
					if (reason.equals(SYSTEM_HOME_KEY)) {
						// 表示按了home键,程序到了后台
						MainActivity.isHome = true;
						if (getCurrentUser() != null && SharedPreferenceUtils.isOpenPsd(ElneriaApplication.this)) {
							isShowLocalPassword = true;
						}
						ElneriaLog.e("qianmo2", "收application   Homeback的回调了 time==" + System.currentTimeMillis());
						Intent i = new Intent();
						i.setAction("com.elneria.home.out.app.success");
						sendBroadcast(i);
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
						// 表示长按home键,显示最近使用的程序列表
					}
				}
			}
		}

	}

	
	//判断当前用户是否有绑定设备，true表示有绑定设备
	public boolean getCurrentUserHasLatin() {
		// Returns true only for the listed device codes; any other code, or no current user, gives
		// false.
		if (getCurrentUser() != null) {
			switch (getCurrentUser().getHas_device()) {
			case 1:
			case 2:
			case 3:
			case 6:// 华米
			case 7:
			case 8:
			case 10000:
				return true;

			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取用户绑定设备情况
	 * @return 0：无绑定 1:standard Latin 2:smile Latin 3:midea latin 4.three latin
	 */
	public int getCurrentUserHasDevice() {
		// Returns 0 when no user can be loaded, the same as the "no device bound" value.
		return getCurrentUser() == null ? 0 : getCurrentUser().getHas_device();
	}

	public TrendFragment.TrendCache getTrendCache() {
		return mTrendCache;
	}

	public void setTrendCache(TrendFragment.TrendCache trendCache) {
		mTrendCache = trendCache;
	}

	/**
	 * Needs a current user; the call fails with a NullPointerException when getCurrentUser returns
	 * null.
	 */
	public boolean isOldUser() {
		return getCurrentUser().isOldUser();
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}
	
	/**
	 * hashmap的get方法
	 * @return
	 */
	public Map<String, Map<Long, Map<String, Statistics>>> getMap() {
		// Recreated here after clearMapData has nulled it, so the getter never returns null.
		if (hashMap == null) {
			hashMap = new HashMap<String, Map<Long, Map<String, Statistics>>>();
		}
		return hashMap;
	}
	
	/**
	 * 列表的get方法
	 * @return
	 */
	public List<StatisticSharePlatform> getArrayList() {
		// Like getMap, this rebuilds an empty list after clearMapData.
		if (dataList == null) {
			dataList = new ArrayList<StatisticSharePlatform>();
		}
		return dataList;
	}

	/**
	 * 清除 日报 月报 年报数据
	 */
	public void clearMapData()
	{
		// Each structure is cleared before it is set to null, so a caller still holding the old
		// reference sees it empty, while the getters hand out new empty objects.
		if (hashMap !=null) {
			hashMap.clear();
			hashMap = null;
		}
		if (trendMap !=null) {
			trendMap.clear();
			trendMap = null;
		}
		if (dataList !=null) {
			dataList.clear();
			dataList = null;
		}
	}
}
