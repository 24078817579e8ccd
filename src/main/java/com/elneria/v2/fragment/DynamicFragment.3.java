package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.service.MusicService;
import com.elneria.sport.PedometerService;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.v2.internet.http.JsonHttpResponseHandler;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.MtimerTask;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.ScreenUtils;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.ThirdJump;
import com.elneria.v2.utils.VersionCheckUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.ElneriaScrollLayout;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "NewApi" })
public class DynamicFragment extends ElneriaFragment implements
		View.OnClickListener, OnRowAdditionAnimationListener, BottomLayout.OnScrollYListener,
		ThermodynamicChartView.OnChartDrawCompletedListener, ExpandableListView.OnGroupClickListener,
		InsertionListView.onTipListViewScrollToBottomListener, ExpandableListView.OnChildClickListener,
		ElneriaProgressRelativeLayout.Listener, GetWeatherNet.OnWeatherListener, SHWeightHelper.ShealthConnectionListener{

	// This static field is shared by all instances and read by both activity models. It is null
	// when today has no stored record.
	public static PedometerDataEntity pedometerEntity;
	private ElneriaApplication app;
	private ElneriaBlueToothProfile blueToothProfile;
	private DynamicFragmentModel dynamicFragmentModel;
	public ImageLoader imageLoader;
	private BluetoothAdapter mBtAdapter;
	public SHWeightHelper mSHFactory;
	private Resources res;
	private ImageView sharedButton;
	private ElneriaProgressRelativeLayout sportCycle;
	private ElneriaArcProgress sportCycle_arcProgress;
	private TextView sportCycle_bottomTextView;
	private MtimerTask timtask;
	private ViewGroup v;
	private TextView weatherMiaoShu;
	private int currentStep;
	private int currentCacheStep;

	private TextView textMiddle;
	private ImageView image_notNet;
	private ViewPager topViewPager;
	private PopwindowUtils popUtils;
	private RelativeLayout netRelative;

	ElneriaAlertDialogNew dialog;
	private final View.OnClickListener shareClick;
	final ShakeListener.OnShakeListener sakeListener;
	private final Handler bluetoothHandler;
	private final BroadcastReceiver mReceiver;
	private final Handler handler;
	private final Handler handler4ThisFragment;
	private final JsonHttpResponseHandler httpHandler;

	private ImageView mask;

	private LinearLayout huoyueLayout;
	private LinearLayout weatherText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private Vibrator mVibrator;
	private ShakeListener mShakeListener;
	private VersionCheckUtils vcu;
	private int width;
	public MusicService musicService;
	private ElneriaScrollLayout mainLayout;
	private int height;
	private GetWeatherNet weatherNet;
	ServiceConnection sc;
	private SpicalTipManager manager;
	
	private void startService(){
		// When isClosedStep returns true the pedometer service is started with the main role and
		// its weight for today. Otherwise the service is stopped and any running timer is
		// cancelled.
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			Intent intent=new Intent(getFinalActivity(),PedometerService.class);
			intent.putExtra("mainRole", app.getMainRole());
			intent.putExtra("mainWeight", app.getMainRoleTodayWeight());
			getFinalActivity().startService(intent);
			ElneriaLog.i("elneria", "-----------------------------dynamicFragment--startService");
			// 900000 ms is 15 minutes. A new MtimerTask replaces the previous reference every time
			// this branch runs.
			timtask = new MtimerTask(handler, 900000, false,0);
			if(weatherNet == null){
				weatherNet = new GetWeatherNet(getFinalActivity());
			}
			// Weather callbacks are wired only while the current role is the main role, so the
			// weather view follows the main role's data.
			if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
				weatherNet.setOnShakeListener(this);
			}
		}else{
			Intent intent=new Intent(getFinalActivity(),PedometerService.class);
			getFinalActivity().stopService(intent);
			if(timtask != null){
				timtask.stopTimer();
			}
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader = new ImageLoader(getActivity());
		app = (ElneriaApplication) getFinalActivity().getApplication();
		dynamicFragmentModel = new DynamicFragmentModel(getFinalActivity(),
				app.getCurrentRole());
		// 为Application 赋值
		app.setDynamicFragmentModel(dynamicFragmentModel);
		popUtils=new PopwindowUtils(getFinalActivity());

		vcu = new VersionCheckUtils(getFinalActivity(), true, false);
		vcu.checkFromServer();

		// BluetoothManager exists from API 18. Older versions fall back to the default adapter.
		if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager) getFinalActivity()
					.getSystemService(getFinalActivity().BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
		} else {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		blueToothProfile = new ElneriaBlueToothProfile(getFinalActivity(),
				bluetoothHandler, mBtAdapter);
		
		// musicService is null until the bind completes and again after a disconnect. Callers have
		// to check it before use.
		sc=new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				musicService=null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				 musicService=((MusicService.MyBinder)service).getService();
			}
		};
		Intent intentService=new Intent(getFinalActivity(),MusicService.class);
		getFinalActivity().bindService(intentService, sc, getFinalActivity().BIND_AUTO_CREATE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elneria.latin.refresh.content");
		filter.addAction("com.elneria.setting.updateRoleMessage");
		filter.addAction("com.elneria.setting.change_goal_weight");
		filter.addAction("com.elneria.setting.change_goal_step");
		filter.addAction("com.elneria.dynamic.tips.add.tip");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.elneria.has.new.data.claim");
		filter.addAction("com.elneria.data.claim.count.change");
		filter.addAction("com.elneria.has.new.push.data.claim");
		filter.addAction("com.elneria.sport.init.step.message");
		filter.addAction("com.elneria.home.out.app.success");
		filter.addAction("com.elneria.is.tomorrow.refresh.add.step.item");
		filter.addAction("com.elneria.refresh.DynamicFragment_DynamicUserFragment");
		filter.addAction("com.elneria.closed.step");
		filter.addAction("com.elneria.close.weather.progressbar");
		filter.addAction("com.elneria.open.remoe.weight.pager");
		filter.addAction("com.elneria.feedback.read");
		filter.addAction("com.elneria.feedback.unread");
		filter.addAction("com.elneria.sport.change");
		filter.addAction("com.elneria.bind.more");
		filter.addAction("com.elneria.longtime_noused");
		filter.addAction("com.elneria.change_role");//切换主角色时发送的广播
		//完成系统下载
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.elneria.delete.jd.leyu.item");
		filter.addAction("broadcast_com_elneria_discovery_click");
		filter.addAction("com.elneria.delete.data");
		
		getFinalActivity().registerReceiver(mReceiver, filter); // 注册
		
		
		// 开启服务 获取步数
		startService();
		// Cached step count and timestamp are stored per main role, keyed "step:<id>" and
		// "time:<id>" in the FAT_BURN_TIME_FLAG preferences.
		currentCacheStep = (Integer) SharedPreferenceUtils.getValue(
				getFinalActivity(), "FAT_BURN_TIME_FLAG",
				"step:" + app.getMainRole().getRole_id(), Integer.class);
		final long lastBurnTime = (Long) SharedPreferenceUtils.getValue(
				getFinalActivity(), "FAT_BURN_TIME_FLAG",
				"time:" + app.getMainRole().getRole_id(), Long.class);
		long dValue = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastBurnTime);
		// A cache from an earlier day must not inflate today's step difference, so the step
		// baseline restarts at 0.
		if(dValue != 0){//缓存的步数不是今天的，则将步数置为0再显示
			currentCacheStep = 0;
		}
		ElneriaLog.e("pix", "~~~~~~~~~~~~~~~~配置文件存储的步数=="+currentCacheStep);
		res = getResources();
		// Today's date is formatted as yyyyMMdd and parsed to an int, so the eight digits serve as
		// the day key. The entity is null when no record exists for today.
		pedometerEntity = OperationDB_Sport.getPedometerDataByRid(
				getFinalActivity(), app.getMainRole().getRole_id(),
				Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
						System.currentTimeMillis(), "yyyyMMdd")));
		((MainActivity) getFinalActivity())
				.setRanZhiModel(new PedometerRanZhiActivityModel(
						getFinalActivity(), app.getMainRole(), app
								.getTodayBody(), pedometerEntity));
		((MainActivity) getFinalActivity())
				.setFaceModel(new PedometerFaceActivityModel(getFinalActivity(),app
						.getMainRole(), app.getTodayBody(), pedometerEntity));
		// mSHFactory stays null unless ModUtils.check passes, so later uses must test it.
		if(ModUtils.check(getFinalActivity())){
			//创建处理S Health操作的帮助类
			this.mSHFactory = new SHWeightHelper(getFinalActivity());
			//注册S Health连接结果
			this.mSHFactory.setShealthListener(DynamicFragment.this);
		}
		// 初始化view
		v = (ViewGroup) inflater.inflate(R.layout.dynamic_fragment, container,false);
		//获取屏幕宽高
		int screen[] = ScreenUtils.getScreenSize(getFinalActivity());
		this.width = screen[0];
		this.height = screen[1];
		mainLayout = (ElneriaScrollLayout) v.findViewById(R.id.mainLayout);
		weatherMiaoShu = (TextView) v.findViewById(R.id.weatherMiaoShu);
		huoyueLayout = (LinearLayout) v.findViewById(R.id.huoyueLayout);
		weatherText = (LinearLayout) v.findViewById(R.id.weatherText);
		mask = (ImageView) v.findViewById(R.id.mask);
		// 获取手机震动服务的实例
		mVibrator = (Vibrator) getFinalActivity().getApplication().getSystemService(getFinalActivity().VIBRATOR_SERVICE);
		// 开启Latin摇一摇相关工作
		mShakeListener = ShakeListener.getInstance(getFinalActivity());
		mShakeListener.setOnShakeListener(sakeListener);
		if(app != null){
			if(!app.getCurrentUserHasLatin()){
				mShakeListener.stop();
			}
		}
		textMiddle = (TextView) v.findViewById(R.id.textMiddle);
		netRelative = (RelativeLayout) v.findViewById(R.id.netRelative);
		image_notNet = (ImageView) v.findViewById(R.id.image_notNet);
		image_notNet.setOnClickListener(shareClick);
		textMiddle.setOnClickListener(shareClick);
		ImageView weatheriamge = (ImageView) v.findViewById(R.id.wether_image);
		weatheriamge.setOnClickListener(shareClick);
		initTopView();
		initBottomView();
		Bundle args = getArguments();
		if (args != null) {
			boolean showWeightGuide = args.getBoolean("showWeightGuide", false);
			boolean showDeviceDialog = args.getBoolean("showAddDevice", false);
			if (showDeviceDialog) {
				showDeviceDialog();
			}
			// The guide step is set up only when the arguments do not ask for the weight guide.
			if (!showWeightGuide) {
				setGuideStep();
			}
		}
		// Only msg.what is sent: 1001 when offline, 1000 when online. The no-network image is
		// clickable only in the offline case.
		Message msg = new Message();
		if (!HttpUtils.isNetworkConnected(getActivity())) {
			image_notNet.setClickable(true);
			msg.what = 1001;
			handler4ThisFragment.sendEmptyMessage(msg.what);
		} else {
			image_notNet.setClickable(false);
			msg.what = 1000;
			handler4ThisFragment.sendEmptyMessage(msg.what);
		}
		
		// The application is told this fragment is live again, so code reading the flag treats the
		// view as present.
		AppUtil.getApp(getFinalActivity()).setDynamicFragmentDestroyed(false);

		manager=new SpicalTipManager(getFinalActivity(),dynamicFragmentModel);
		/**
		 * 根据“关闭步数”的状态来动态请求相应的数据
		 */
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity()) 
				&& app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
			huoyueWeather();
		}
		/**
		 * 分享按钮状态
		 */
		if(topViewPager != null){
			refrashShareButton();
		}
		/**
		 * 判断是否从 shealth页返回的动态界面
		 */
		if(SharedPreferenceUtils.getIsFromS_health(getFinalActivity(), true, true)&&topViewPager!=null){
			topViewPager.setCurrentItem(0);
		}
		// The conflict dialog needs a non-empty open id and type, an open id different from the
		// current user id, a ThirdJump that is not logged in, and no conflict already flagged.
		if(ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
				&& ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
				&& !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id())) 
				&& !ThirdJump.getInstance(getFinalActivity()).isLogin() && !ThirdJump.getInstance(getFinalActivity()).isConflict()){
			// The flag is set before the dialog is built, so this branch cannot show the dialog a
			// second time.
			ThirdJump.getInstance(getFinalActivity()).setConflict(true);
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
			dialog.createDialog(getString(R.string.feel_dialog_conflict_info), "返回Feel", new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					app.exit();
				}}, "重新登录", new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (!HttpUtils.isNetworkConnected(getFinalActivity())){
							ElneriaToast.showToast(getFinalActivity(), "请检查网络！");
						}else{
							ElneriaLoading.showLoadingDialog(getFinalActivity());
							new Handler().postAtTime(new Runnable() {
								@Override
								public void run() {
									// Pending data is uploaded before logging out. Un-uploaded
									// fat-burn records go first. If there are none, today's
									// pedometer record goes, but only when it has steps. With
									// nothing to send, logout runs at once. Upload results arrive
									// in httpHandler.
									ArrayList<SportDataEntity> listSport = OperationDB_Sport.queryFatBurnListNotUpLoadToServer(getFinalActivity(),
											app.getMainRole().getRole_id());
									if (listSport.size() > 0){
										AsyncMessageUtils.loadSportDataToServer(getFinalActivity(), listSport,
												app.getCurrentUser().getUser_id(), httpHandler);
									}else{
										String String2Date = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
										PedometerDataEntity en = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(),
												app.getMainRole().getRole_id(), Integer.parseInt(String2Date));
										if (en != null && en.getTotal_step() > 0){
											AsyncMessageUtils.loadPedometerDataToServer(getFinalActivity(), en, app.getCurrentUser().getUser_id(), httpHandler);
										}else{
											loginOut();
										}
									}
								}
							}, 200);
						}
					}});
		}
		setShakeState();
		return v;
	}
	
	public void loginOut(){
		//先将当前页的数据上传
		AsyncMessageUtils.uploadBodyIndexDataAndSportData(getFinalActivity(), app.getCurrentUser().getUser_id(),
				app.getMainRole().getRole_id(), -1);
		RequestEntity entity = new RequestEntity("user_logout",
				"5.1");
		entity.addParam("user_id", ((ElneriaApplication)getFinalActivity().getApplication()).getUser_id());
		HttpUtils.getJson(getFinalActivity(), entity,
				httpHandler);
	}
	
	private void refrashStepView(){
		if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
			// This runs 2000 ms later, when the fragment may no longer be attached. The null
			// checks on app, activity and main role guard that case.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					if (app != null && getFinalActivity() != null && app.getMainRole() != null){
						long lastBurnTime = (Long) SharedPreferenceUtils.getValue(getFinalActivity(), 
								"FAT_BURN_TIME_FLAG", "time:" + app.getMainRole().getRole_id(), Long.class);
						long dValue = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), lastBurnTime);
						// If the cached time is not from today, fat-burn periods are counted from
						// the start of today (index 0 of the start/end pair).
						if(dValue != 0){//缓存的时间不是今天的，则从今天零点开始统计
							lastBurnTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis())[0];
						}
						SportArithmetic sportArithmetic = new SportArithmetic();
						
						if (pedometerEntity == null){
							// The displayed step count is the largest of the sources, so it never
							// drops below the cached count. Example: cache 3000, sensor 2500 gives
							// 3000. That count also seeds today's pedometer entity.
							int	step = sportArithmetic.get_step()>currentCacheStep?sportArithmetic.get_step():currentCacheStep;
							currentStep = step;
							initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),currentStep);
						}else{
							// With a stored entity, the result is max(stored total, sensor,
							// cache). Example: stored 2800, sensor 3500, cache 3000 gives 3500.
							int compareCacheStep = pedometerEntity.getTotal_step()>sportArithmetic.get_step()?
									pedometerEntity.getTotal_step():sportArithmetic.get_step();
							int compareStep = currentCacheStep>compareCacheStep?currentCacheStep:compareCacheStep;
							currentStep = compareStep;
						}
						int fatBurnCount = OperationDB_Sport.getFatBurnCountDuringPeriod(getFinalActivity(),
								app.getMainRole().getRole_id(), lastBurnTime, System.currentTimeMillis());
						// The cached step count and time advance only when fat-burn records exist
						// in the period. Otherwise the baseline is kept and just the arc is
						// animated.
						if (fatBurnCount > 0){
							StringBuffer sb = new StringBuffer();
							// currentStep is never below currentCacheStep, so the added count is
							// never negative. Example: 3500 − 3000 shows "新增500步".
							sb.append("新增").append(currentStep-currentCacheStep).append("步\n").append(fatBurnCount).append("个燃脂时间");
							sportCycle.startCenterTextAnim(sb.toString(),app.getMainRole().getGoal_step(),currentStep);
							//更新缓存的步数和时间戳
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "step:" + app.getMainRole().getRole_id(), currentStep);
							SharedPreferenceUtils.putValue(getFinalActivity(), "FAT_BURN_TIME_FLAG", "time:" + app.getMainRole().getRole_id(), System.currentTimeMillis());
						} else {
							sportCycle_arcProgress.startSportProgressIncrement(app.getMainRole().getGoal_step(), currentStep);
						}
						sportCycle_bottomTextView.setText(getStillWorkString(currentStep,app.getMainRole().getGoal_step()));
						huoyueWeather();
					}
					
				}}, 2000);
		}
	}
	/**
	 * 刷新步数分享按钮
	 */
	private void refreshStepShareButton(){
		// Sharing is enabled when either the live count or today's stored total is above zero. The
		// button is made visible in both cases.
		if(this.currentStep > 0 || (pedometerEntity != null && pedometerEntity.getTotal_step() > 0)){
			sharedButton.setEnabled(true);
			sharedButton.setClickable(true);
		}else{
			sharedButton.setEnabled(false);
			sharedButton.setClickable(false);
		}
		sharedButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 刷新体重分享按钮
	 */
	private void refreshWeightShareButton(){
		// The weight share button depends only on having today's body data, and its visibility is
		// left unchanged.
		if(app != null&& app.getTodayBody()!=null){
			sharedButton.setEnabled(true);
			sharedButton.setClickable(true);
		}else{
			sharedButton.setEnabled(false);
			sharedButton.setClickable(false);
		}
	}
	
}
