/*
 * Renders the trend tab for the current role. Weight, body fat and muscle share one chart flow,
 * step counts are drawn by a WalkController, and six body measurements share a second chart flow
 * with their own sub-tabs. onCreateView wires views, controller and data watcher, then initData
 * picks the chart either from defaults or from the "role_trend_habit" preferences, which
 * saveRoleTrendHabit rewrites after almost every change. When the network is up and this role's
 * data has not been downloaded, a loading state is shown and TrendController downloads; the
 * Handler or the DynamicDataWatcher then draws the last chosen chart. The chart reports pans and
 * zooms through changeTimeByChartView, and a tapped point opens a record popup whose detail
 * screens return through onActivityResult to refresh that list and the chart.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.GuideActivity;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.BodyMeasureDetails;
import com.elneria.activity.dynamic.WeightDetailsNoLatinActivity;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.trend.BabyTrendActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.trend.TrendMeasureHelpActivity;
import com.elneria.activity.weight.WeightWaveActivity;
import com.elneria.activity.weight.WeightingErrorActivity;
import com.elneria.adapter.TimeSlotdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.controller.WalkController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.CustomLinearLayout;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All render paths share the fields below. lastTrendType and lastBodyRoundType choose what is
 * drawn. startTime/endTime hold the visible window for weight, fat and muscle.
 * lastBodyRoundStartTime/lastBodyRoundEndTime hold it for measurements. selectPeriod holds the
 * time-of-day filter. Most render methods both read and overwrite these fields, so call order
 * matters.
 */
public class NewTrendFragment extends ElneriaFragment implements OnClickListener, IUpdateDate, ScreenAutoTracker {
	/**
	 * Sub-type value 0 means no measurement has been chosen yet; refreshBodyRoundTrendContent
	 * turns it into BODY_ROUND_YAO before querying.
	 */
	public  final static int ANALYSIS = 0;//分析
	/**
	 * Static, so every instance sees the same value. onCreateView sets it from whether
	 * OperationDB_BodyIndexNew.selectStartTime returns a positive value for this role's "weight"
	 * records with argument 5.
	 */
	public  static boolean hasWeight=true;
	//TREND--------------------------------------------------------------------------------------
	private static final String TAG="NewTrendFragment";
	/**
	 * Top-level chart types, kept in lastTrendType and saved as "last_trend_type". Weight, fat and
	 * muscle (1 to 3) share one render path, 4 goes to WalkController and 5 to the measurement
	 * path.
	 */
	public  final static int TREND_WEIGHT=1;//体重
	public  final static int TREND_FAT=2;//体脂
	public  final static int TREND_MUSCLE=3;//肌肉
	public  final static int TREND_WALK=4;//走路
	public  final static int TREND_BODY_ROUND=5;//三围
	/**
	 * Walk granularity passed to WalkController. A click on the walk tab always resets it to
	 * WALK_DAY.
	 */
	public  final static int WALK_DAY=6;//天
	public  final static int WALK_WEEK=7;//周
	public  final static int WALK_MONTH=8;//月
	/**
	 * Measurement sub-types kept in lastBodyRoundType and saved as "last_body_round_type". The
	 * values run 9 to 12, then 16 and 17.
	 */
	public  final static int BODY_ROUND_XIONG=9;//胸围
	public  final static int BODY_ROUND_YAO=10;//腰围
	public  final static int BODY_ROUND_TUN=11;//臀围
	public  final static int BODY_ROUND_TUI=12;//大腿围
	public  final static int BODY_ROUND_SHANGBI=16;//上臂围
	public  final static int BODY_ROUND_XIAOTUI=17;//小腿围
	/**
	 * Request code for DateSelectActivity. Its RESULT_OK reply carries the "startTime" and
	 * "endTime" extras that refreshTrendData reads.
	 */
	public  final static int DATE_SELECT=18;
	/**
	 * Request code for the detail screens opened from the point popup. onActivityResult handles
	 * result 15 (record deleted) and result 5 (record edited) for it.
	 */
	public  final static int REQUEST_GO_WEIGHT_DETAIL=13;
	/**
	 * Request code for the error and fluctuation screens. onActivityResult has no branch for it,
	 * so their results trigger no refresh here.
	 */
	public  final static int REQUEST_WEIGHT_ERROR=14;
	public  final static int RESULT_DELETE_WEIGHT_SUCCESS=15;
	/**
	 * Intent extra key set to true on every screen this fragment starts with
	 * REQUEST_GO_WEIGHT_DETAIL.
	 */
	public  static final String FROMNEWTREND="fromNewTrend";
	/**
	 * Both flags start true and are passed to enterTrendStatistics. defaultTrend turns false on
	 * any tab click. defaultTime turns false when the window is changed through the date picker or
	 * a chart gesture.
	 */
	private  boolean defaultTrend=true;
	private  boolean defaultTime=true;
	private  View mContentView;
	/**
	 * Set in onCreate. The first weight render that reaches the guide checks clears it, so each
	 * fragment instance makes at most one guide decision there.
	 */
	private  boolean isFirst;
	/**
	 * Column name handed to TrendModelNew queries: "weight", "body_fat", "muscle_race", "step" or
	 * one of the measure columns. getTrendData and getBodyRoundTrendData reset it whenever the
	 * type changes.
	 */
	private  String trendTypeString;
	private  RadioGroup mTreadRadioGroup;
	private  RadioButton mWeightRBtn;
	private  RadioButton mFatRBtn;
	private  RadioButton mMuscleRBtn;
	private  RadioButton mWalkRBtn;
	private  RadioButton mBodyRoundRBtn;
	private  LinearLayout mContainerLayout;
	private  RelativeLayout mTrendDateLayout;
	private  TextView  mTrendDateTextView;
	private  ImageView mTrendDateImageView;
	private  ImageView mHelpInfoImageView;
	private  TextView  mDataTimeTextView;
	private  TextView mDataTextView;
	private  RadioButton mXiongRBtn;
	private  RadioButton mYaoRBtn;
	private  RadioButton mTunRBtn;
	private  RadioButton mTuiRBtn;
	private  RadioButton mShangBiRBtn;
	private  RadioButton mXiaoTuiRBtn;
	private  LinearLayout mNoDataLayout;
	private  TextView mNoDataRemindTextView;
	/**
	 * Resource id of the checked top tab. onClick reloads only when the clicked id differs, so
	 * tapping the active tab again keeps the current chart.
	 */
	private  int currentCheckId=-1;
	/**
	 * Same guard for the measurement sub-tabs; setBodyRoundRadionChecked keeps it in step with the
	 * checked button.
	 */
	private  int currentBodyRoundCheckId=-1;
	private  CustomLinearLayout mLinearLayout;
	/**
	 * Cached from the role in onCreateView. A value of 0 selects the woman icons in
	 * changeBodyRoundRadioButton, and releaseVariable sets it back to -1.
	 */
	private  int sex=-1;//性别
	private Bitmap bm;
	/**
	 * Created in each onCreateView for the current role id; every chart query in this class goes
	 * through it.
	 */
	private  TrendModelNew trendMode;
	/**
	 * Time-of-day popup. Its dismiss listener sets it back to null, so every showPopUp after a
	 * dismissal rebuilds the layout and reflects the current selectPeriod.
	 */
	private PopupWindow popupWindow;
	/**
	 * Periods listed by the time-of-day popup. While it is null the data_time click does nothing;
	 * showNoDataView sets it to null when there is nothing to choose from.
	 */
	private List<DaysCount> daysPeriod;
	//三围新增------------------------------
	private int selectPeriod=-1;
	//下面间三个变量是记录用户第一次进入由用户所选择的分析
	private int lastTrendType=TREND_WEIGHT;
	private int lastBodyRoundType=ANALYSIS;
	private long lastBodyRoundStartTime;
	private long lastBodyRoundEndTime;
	/**
	 * Window of the weight, fat or muscle chart in milliseconds. A start of 0 makes getTrendData
	 * pick the period with the most data and then take the window from the query result.
	 */
	private long startTime,endTime;
	private  TrendGroup trendGroup;
	private  TrendView trendView;
	/**
	 * Passed to the IShare callback by refreshShareButton so the host can reflect whether the
	 * chart has data.
	 */
	private  boolean hasData=false;
	private ElneriaApplication app;
	private TextView tvToToday;
	private RoleEntity mCurrentRole;
	private DialogFactory dialogFactory;
	/**
	 * Set after a popup record is deleted. The next render reads it so that an emptied window
	 * shows the no-data notice instead of falling back to the full history, and then resets it.
	 */
	private boolean flagDelete;
	/**
	 * Captured once per onCreateView; isNotRoleTrendHabit measures the age of the saved habit
	 * against it.
	 */
	private long currentTime;
	private PopwindowUtils pu;
	private PopupWindow popupWindowNewTrend;
	private AdapterNewTrendPopWindow antpw;
	/**
	 * Raw list shown in the point popup. It holds body index rows for weight types and measurement
	 * rows for body round, and the delete and edit results change it in place by position.
	 */
	private List listPop;
	/**
	 * Order in which getDefaultBodyRoundTrendEntity probes measurement columns; the first column
	 * that has data wins.
	 */
	private String[] array = {"chest_measure", "waist_measure", "rump_measure",
			"thigh_measure", "arm_measure", "leg_measure"};
	private BaseController controller;
	/**
	 * Records the hour-window period that showNoDataView found empty. Every render and every
	 * date-picker result reset it to -1, and while it is set a popup list click reloads
	 * daysPeriod.
	 */
	private int deletePeriod=-1;
	private int walkType=WALK_DAY;
	private boolean isShowTrendDot=false;
	/**
	 * Every message, whatever its what value, hides the loading state and redraws the last chosen
	 * chart through go2TrendHandlerHttp. TrendController receives this handler in initController,
	 * so its messages drive the redraw after a download.
	 */
	private Handler mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				dissMissLoading();
				switch (msg.what) {
				default:
					go2TrendHandlerHttp(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
				}
				super.handleMessage(msg);
			}
	};
	
	/**
	 * Kept from onAttach so getFinalActivity still returns an activity when getActivity() gives
	 * null.
	 */
	private Activity activity;

	@Override
	public Activity getFinalActivity() {
		Activity act = getActivity();
		if (act == null) {
			act = activity;
		}
		return act;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	
	//回调趋势界面
	private IShare callback;

	/**
	 * Receives has-data updates from refreshShareButton and is also handed to WalkController for
	 * the step chart.
	 */
	public void setCallback(IShare callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Armed once per fragment instance rather than once per view creation, so guides are
		// decided at most once even if the view is rebuilt.
		isFirst = true;
		ElneriaLog.i("elneria", "trend onCreate");
	}

	@Override
	public void onPause() {
		ElneriaLog.i("elneria", "trend onPause");
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ElneriaLog.i("elneria","trend onCreateView");
		// The inflated view is kept across view recreation. A View can have only one parent, so it
		// is removed from any earlier parent before being returned again.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.new_trend_fragment,
					container, false);
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Role, model, timestamp and hasWeight are reloaded on every view creation, so a role
		// switch between creations is picked up.
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
		trendMode=new TrendModelNew(getActivity(),mCurrentRole.getRole_id(),
				"weight");
		currentTime=System.currentTimeMillis();
		hasWeight=OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(), mCurrentRole.getRole_id(), "weight", 5)>0?true:false;
		sex=mCurrentRole.getSex();
		DynamicDataChange.getInstance().addObserver(watcher);//注册体重页面和趋势页面数据变化监听
		// Order matters: the tab buttons must be bound before listeners are attached, and the
		// controller must exist before initData, because initWeightTrendData only starts a
		// download when controller is non-null.
		initViews();
		initEvents();
		initController();
		initData(getActivity());
		return mContentView;
	}
	
	private void initViews(){
		// Binds only the fixed views. Chart views are bound each time a chart layout is inflated
		// into mContainerLayout.
		mLinearLayout=(CustomLinearLayout) mContentView.findViewById(R.id.linearLayout);
		mTreadRadioGroup=(RadioGroup) mContentView.findViewById(R.id.trend_radiogroup);
		mWeightRBtn=(RadioButton) mContentView.findViewById(R.id.weight);
		mFatRBtn=(RadioButton) mContentView.findViewById(R.id.fat);
		mMuscleRBtn=(RadioButton) mContentView.findViewById(R.id.muscle);
		mWalkRBtn=(RadioButton) mContentView.findViewById(R.id.walk);
		mBodyRoundRBtn=(RadioButton) mContentView.findViewById(R.id.body_round);
		mContainerLayout=(LinearLayout) mContentView.findViewById(R.id.container);
		
		showTrendRadioButton();
	}
	
	
	private void initController() {
		controller=new TrendController(getActivity(), mHandler);
	}
	
	/**引导方法
	 * @param id 固定ID值
	 */
	private void guide(final int id){
		// Waits for the next layout pass so the screen position of mDataTimeTextView is known,
		// then removes the listener so it runs once. It launches the guide at that position, or at
		// 0,0 when the label is not bound.
		if(app!= null&&mLinearLayout!=null){
			mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if(mLinearLayout!=null){
						mLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if(!isShowTrendDot){
							int x = 0,y=0;
							if(mDataTimeTextView != null){
								int[] location = new int[2];
								mDataTimeTextView.getLocationOnScreen(location);
								x = location[0];
								y = location[1];
							}
							guideTrend(mLinearLayout,id,x,y);
						}
					}
				}

			});
		}
	}
	
	private void guideTrend(CustomLinearLayout view,int guide, int x,int y){
		if(view != null){
			// Starts GuideActivity for the current role with the guide id and the screen
			// coordinates of the anchor label.
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide,x, y);
		}else{
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide,x, y);
		}
	}
	
	private void showTrendRadioButton(){
		// Fat and muscle are made visible only for the main role; for other roles they keep the
		// visibility set by the layout. The walk tab shows for the main role when the user is old
		// or isClosedStep returns true, and is hidden for other roles. The NoLatin check runs
		// last, so for those users it hides walk regardless of the earlier branches.
		currentCheckId=R.id.weight;
		if(app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()){
			mFatRBtn.setVisibility(View.VISIBLE);
			mMuscleRBtn.setVisibility(View.VISIBLE);
			if(app.isOldUser()){
				mWalkRBtn.setVisibility(View.VISIBLE);
			}
			else if(SharedPreferenceUtils.isClosedStep(getActivity())){
				mWalkRBtn.setVisibility(View.VISIBLE);
			}
			else{
				mWalkRBtn.setVisibility(View.GONE);
			}
		}else{
			mWalkRBtn.setVisibility(View.GONE);
		}
		if(NoLatinTips.isNoLatinUser(getFinalActivity())){
			mWalkRBtn.setVisibility(View.GONE);
		}
	}
	
	private void initEvents(){
		mWeightRBtn.setOnClickListener(this);
		mFatRBtn.setOnClickListener(this);
		mMuscleRBtn.setOnClickListener(this);
		mWalkRBtn.setOnClickListener(this);
		mBodyRoundRBtn.setOnClickListener(this);
	}
	
	private void getMostTimePeriod(){
		//是否进行过下载
		boolean complete = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_complete", String.valueOf(app.getRole_id()),Boolean.class);
		if(complete){
			mostPeriod=trendMode.getMostTimePeriodByStartTime(mCurrentRole.getRole_id(), 0, System.currentTimeMillis());
		}else{
			mostPeriod = -1;
		}
	}
	private int mostPeriod;
	//判断是否是当前角色记录的分析习惯
	private void initData(Context mContext) {
		// Three ways in. Coming from a tool fixes the period to 5 and draws the whole weight
		// history (initData false). Without a usable habit for this role the weight chart starts
		// from startTime/endTime, which are 0 on a fresh instance. Otherwise the saved types and
		// windows are restored and drawn through go2CacheTrend.
		getMostTimePeriod();
		if (app.isFromTool()) {
			selectPeriod = 5;
			app.selectPeriod_weight_fat_muscle = selectPeriod;
			lastTrendType = TREND_WEIGHT;
			initWeightTrendData(false);
		} else {
			if (isNotRoleTrendHabit(mContext)) {
				// 取最数据最多的一个时间阶段默认显示数据
				if (app.selectPeriod_weight_fat_muscle == -1) {
					selectPeriod = mostPeriod;
				} else {
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}

				lastTrendType = TREND_WEIGHT;
				initWeightTrendData(true);
				
			} else {
				// Only reached when the saved role equals the current one. If the saved habit was
				// older than a day, resetData has just zeroed these four windows, so the chart
				// starts from the default window while keeping the saved types.
				startTime = (Long) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "start_time",Long.class);
				endTime = (Long) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "end_time",Long.class);
				lastTrendType=(Integer) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "last_trend_type",Integer.class);
				lastBodyRoundType=(Integer) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "last_body_round_type",Integer.class);
				lastBodyRoundStartTime=(Long) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "last_body_round_start_time",Long.class);
				lastBodyRoundEndTime=(Long) SharedPreferenceUtils.getValue(mContext, "role_trend_habit", "last_body_round_end_time",Long.class);
				// 取最数据最多的一个时间阶段默认显示数据
					if (app.selectPeriod_weight_fat_muscle == -1) {
					switch (lastTrendType) {
					case TREND_WEIGHT:
					case TREND_FAT:
					case TREND_MUSCLE:
						selectPeriod = mostPeriod;
						break;
					}
				} else {
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}
				go2CacheTrend(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
		}
		// Logged once per entry; defaultTrend and defaultTime are still true here unless earlier
		// interaction on this instance cleared them.
		enterTrendStatistics();
	}
	
	
	/**
	 * 调整曲线时间段的统计
	 * 
	 * @param adjustTime
	 *            调整时间的方式
	 */
	private void selectTimeStageStatistics(String adjustTime) {
		// Logs how the window was changed. Walk has no case, so nothing is logged for it, and body
		// round logs only for the six known sub-types.
		switch (lastTrendType) {
		case TREND_WEIGHT:
			SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
					getString(R.string.weight));
			break;
		case TREND_FAT:
			SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
					getString(R.string.fat));
			break;
		case TREND_MUSCLE:
			SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
					getString(R.string.muscle));
			break;
		case TREND_BODY_ROUND:
			switch (lastBodyRoundType) {
			case BODY_ROUND_XIONG:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_xiongwei));
				break;
			case BODY_ROUND_YAO:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_yaowei));
				break;
			case BODY_ROUND_TUN:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_tunwei));
				break;
			case BODY_ROUND_TUI:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_datuiwei));
				break;
			case BODY_ROUND_SHANGBI:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_shangbiwei));
				break;
			case BODY_ROUND_XIAOTUI:
				SuperPropertiesUtils.staticsTrendAdjustTime(adjustTime,
						getString(R.string.bm_xiaotuiwei));
				break;
			default:
				break;
			}
			break;
		}
	}
	
	
	/**
	 * Tab层上的分析曲线的统计
	 */
	private void enterTrendStatistics() {
		// Logged whenever a tab is chosen and once at entry. Walk always reports defaultTime as
		// false.
		switch (lastTrendType) {
		case TREND_WEIGHT:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, defaultTime,
					getString(R.string.weight));
			break;
		case TREND_FAT:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, defaultTime,
					getString(R.string.fat));
			break;
		case TREND_MUSCLE:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, defaultTime,
					getString(R.string.muscle));
			break;
		case TREND_WALK:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, false,
					getString(R.string.day_walk));
			break;
		case TREND_BODY_ROUND:
			switch (lastBodyRoundType) {
			case BODY_ROUND_XIONG:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_xiongwei));
				break;
			case BODY_ROUND_YAO:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_yaowei));
				break;
			case BODY_ROUND_TUN:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_tunwei));
				break;
			case BODY_ROUND_TUI:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_datuiwei));
				break;
			case BODY_ROUND_SHANGBI:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_shangbiwei));
				break;
			case BODY_ROUND_XIAOTUI:
				SuperPropertiesUtils.staticsTrendTarget(defaultTrend,
						defaultTime, getString(R.string.bm_xiaotuiwei));
				break;
			default:
				break;
			}
			break;
		}
	}
  
	private void go2CacheTrend(int type,long lastBodyRoundStartTime,long lastBodyRoundEndTime){
		// Redraws from the cached state through the init methods, so each type can still start a
		// download before drawing.
		switch (type) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			initWeightTrendData(true);
			break;
		case TREND_WALK:
			initWalkTrendData();
			break;
		case TREND_BODY_ROUND:
			initBodyRoundTrendData();
			break;
		}
	}
	private void go2TrendHandlerHttp(int type,long lastBodyRoundStartTime,long lastBodyRoundEndTime){
		// Called from the handler after a download. Unlike go2CacheTrend it skips the download
		// checks and renders directly, releasing the old chart first.
		mTreadRadioGroup.setVisibility(View.VISIBLE);
		// 初始化点击切换
		switch (type) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			releaseChart();
			refreshWeightFatMuscleTrendContent(type, true);
			break;
		case TREND_WALK:
			releaseChart();
			refreshWalkTrendContent(type, walkType);
			break;
		case TREND_BODY_ROUND:
			releaseChart();
			refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime,
					lastBodyRoundEndTime);
			break;
		}
	}


	private void initWeightTrendData(boolean flag) {
		//网络可以用并且没有在下载数据中
		if(NetWorkUtils.isNetworkConnected(getActivity())&&controller!=null){
			ElneriaLog.i(TAG, "initWeightTrendData  ElneriaApplication.isDownLoadBodyIndex: "+ElneriaApplication.isDownLoadBodyIndex);
			//正在下载显示loading
			if(ElneriaApplication.isDownLoadBodyIndex){
				 showLoading();
				 return;
			 }
			//是否进行过下载
			boolean complete = (Boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_complete", String.valueOf(app.getRole_id()),Boolean.class);
			ElneriaLog.i(TAG, "initWeightTrendData  complete: "+complete);
			 if(!complete){
				 showLoading();
				 ((TrendController)controller).downloadWeight(getActivity(),app.getUser_id(), app.getRole_id());
				 return;
			 }
		}
		changeTrendRaionButtonCheck(lastTrendType);
		refreshWeightFatMuscleTrendContent(lastTrendType, flag);
		
	}
	private void initBodyRoundTrendData() {
		// Local drawing requires the counter stored under "is_download_bodymeasure_complete" plus
		// the role id to be exactly 0. The default -1, or any other value, starts a download
		// instead. Without network or without a controller, local data is drawn straight away.
		if(NetWorkUtils.isNetworkConnected(getActivity())){
			if(controller!=null){
				SharedPreferences sp = getActivity().getSharedPreferences("is_download_complete", Activity.MODE_PRIVATE);
				int leftCount = sp.getInt("is_download_bodymeasure_complete" + app.getRole_id(), -1);
				if(leftCount == 0){
					releaseChart();
					changeTrendRaionButtonCheck(lastTrendType);
					refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
					// "deleteLast" is read from the host activity's intent, which onActivityResult
					// replaces with the delete result's data. It defaults to true, so notification
					// 33 is sent unless that extra is false.
					if(getActivity().getIntent().getBooleanExtra("deleteLast", true)){
						//没有更多的三围数据，通知滑块在最新点
						DynamicDataChange.getInstance().notifyDataChange(new Integer(33));
					}
				}else{
					showLoading();
					((TrendController)controller).downloadBodyMeasure(getActivity(), app.getUser_id(), app.getRole_id());
				}
			}else{
				releaseChart();
				changeTrendRaionButtonCheck(lastTrendType);
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
		}else{
			releaseChart();
			changeTrendRaionButtonCheck(lastTrendType);
			refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
		}
	}

	private void initWalkTrendData() {
		// The "is_download_step" flag is false until this role's step data has been downloaded. In
		// that case a download starts and drawing waits for the handler.
		if(NetWorkUtils.isNetworkConnected(getActivity())&&controller!=null){
			boolean isNotDownLoadStepSport =  (Boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_step",String.valueOf(app.getRole_id()),Boolean.class);
			if(!isNotDownLoadStepSport){
				showLoading();
				((TrendController)controller).downloadStepSport(getActivity(), app.getUser_id(), app.getRole_id());
				return;
			}
		}
		releaseChart();
		refreshWalkTrendContent(lastTrendType, walkType);
		changeTrendRaionButtonCheck(lastTrendType);
	}

	/**改变上面的分析类型按钮的回显
	 * @param type
	 */
	private void changeTrendRaionButtonCheck(int type){

		// Checks the radio button and records currentCheckId together, so a later tap on the same
		// tab is ignored by onClick.
		mTreadRadioGroup.setVisibility(View.VISIBLE);
		switch (type) {
		case TREND_WEIGHT:
			mWeightRBtn.setChecked(true);
			currentCheckId=R.id.weight;
			break;
		case TREND_FAT:
			mFatRBtn.setChecked(true);
			currentCheckId=R.id.fat;
			break;
		case TREND_MUSCLE:
			mMuscleRBtn.setChecked(true);
			currentCheckId=R.id.muscle;
			break;
		case TREND_WALK:
			mWalkRBtn.setChecked(true);
			currentCheckId=R.id.walk;
			break;
		case TREND_BODY_ROUND:
			mBodyRoundRBtn.setChecked(true);
			currentCheckId=R.id.body_round;
			break;
		}
	
	}
	private boolean isNotRoleTrendHabit(Context context){
		// Returns true, meaning use the defaults, when no role is saved (id 0 or less) or a
		// different role is saved. For the same role it returns false, but if the day count
		// between currentTime and the saved "role_analyze_habit" time is above 0, it first clears
		// the saved windows through resetData.
		long role_id=(Long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "role_id",Long.class);
		if(role_id>0){
			if(mCurrentRole.getRole_id()!=role_id){
				return true;
			}
			long time=(Long) SharedPreferenceUtils.getValue(context, "role_analyze_habit", "time",Long.class);
			long days=DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, time);
			if(days>0){
				resetData();
				return false;
			}
			return false;
		}
		else{
			return true;
		}
	} 
	private void resetData(){
		// Clears only the four window times; the role, the types and the period stay saved.
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "start_time",0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "end_time",0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "last_body_round_start_time",0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "last_body_round_end_time",0L);
	}
	
	@Override
	public void onResume() {
		ElneriaLog.i("elneria", "trend onResume");
		// Re-enables chart movement every time the fragment resumes.
		if(trendGroup!=null){
			trendGroup.setMovingFlag(true);
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// For the top tabs, every tap updates the type, the statistics and the period, but the
		// chart only reloads when the tapped id differs from currentCheckId.
		switch (id) {
		case R.id.weight:
			defaultTrend=false;
			trendTypeString = "weight";
			lastTrendType = TREND_WEIGHT;
			enterTrendStatistics();
			// The app-level period is shared by weight, fat and muscle, so switching among these
			// tabs keeps the same time-of-day filter.
			if (app.selectPeriod_weight_fat_muscle == -1) {
				selectPeriod = mostPeriod;
			} else {
				selectPeriod = app.selectPeriod_weight_fat_muscle;
			}
			if (currentCheckId != id) {
				currentCheckId = id;
				initWeightTrendData(true);
			}
			break;
		case R.id.fat:
			defaultTrend=false;
			trendTypeString = "body_fat";
			lastTrendType=TREND_FAT;
			enterTrendStatistics();
			if (app.selectPeriod_weight_fat_muscle == -1) {
				selectPeriod = mostPeriod;
			} else {
				selectPeriod=app.selectPeriod_weight_fat_muscle;
			}
			if (currentCheckId != id) {
				currentCheckId = id;
				initWeightTrendData(true);
			}
			break;
		case R.id.muscle:
			defaultTrend=false;
			if (app.selectPeriod_weight_fat_muscle == -1) {
				selectPeriod = mostPeriod;
			} else {
				selectPeriod = app.selectPeriod_weight_fat_muscle;
			}
			lastTrendType=TREND_MUSCLE;
			enterTrendStatistics();
			trendTypeString = "muscle_race";
			if (currentCheckId != id) {
				currentCheckId = id;
				initWeightTrendData(true);
			}
			break;
		case R.id.walk:
			defaultTrend=false;
			trendTypeString = "step";
			lastTrendType=TREND_WALK;
			// The walk tab always reopens at day granularity, even when returning to it.
			walkType=WALK_DAY;
			enterTrendStatistics();
			if(currentCheckId != id){
				currentCheckId = id;
				initWalkTrendData();
			}
			break;
		case R.id.body_round:
			defaultTrend=false;
			lastTrendType=TREND_BODY_ROUND;
			enterTrendStatistics();
			if(currentCheckId != id){
				currentCheckId = id;
				initBodyRoundTrendData();
			}
			break;
		case R.id.data_time: // 选择日期
			if (daysPeriod!=null) {//没有数据是不加点击时间
				// The popup's bottom line is labelled with the period that
				// trendMode.getTimePeriod() reports.
				showPopUp(v,trendMode.getTimePeriod());
			}
			break;
		case R.id.analyze_help_img: // 分析帮助问题
			startActivity(new Intent(getFinalActivity(),
					TrendMeasureHelpActivity.class));
			break;
		// Sub-tab clicks change only lastBodyRoundType and redraw with the last measurement
		// window. refreshBodyRoundTrendContent rebuilds the whole body round layout each time.
		case R.id.radio_xiong:
			defaultTrend=false;
			lastBodyRoundType=BODY_ROUND_XIONG;
			enterTrendStatistics();
			trendTypeString = "chest_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.radio_yao:
			defaultTrend=false;
			trendTypeString = "waist_measure";
			lastBodyRoundType=BODY_ROUND_YAO;
			enterTrendStatistics();
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.radio_tun:
			defaultTrend=false;
			trendTypeString = "rump_measure";
			lastBodyRoundType=BODY_ROUND_TUN;
			enterTrendStatistics();
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.radio_tui:
			defaultTrend=false;
			lastBodyRoundType=BODY_ROUND_TUI;
			enterTrendStatistics();
			trendTypeString = "thigh_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.radio_shangbi:
			defaultTrend=false;
			lastBodyRoundType=BODY_ROUND_SHANGBI;
			enterTrendStatistics();
			trendTypeString = "arm_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.radio_xiaotui:
			defaultTrend=false;
			lastBodyRoundType=BODY_ROUND_XIAOTUI;
			enterTrendStatistics();
			trendTypeString = "leg_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType, lastBodyRoundStartTime, lastBodyRoundEndTime);
			}
			break;
		case R.id.bt_gotobaby:
			startActivity(new Intent(getFinalActivity(),
					BabyTrendActivity.class));
			StatisticsManager.statistics(app, 240000,
					240004, 1, "");

			break;
			case R.id.trend_date_layout:
			case R.id.trend_date_text:
			case R.id.trend_date_img: // 选择日期
				// Acts only while the date icon is visible. The body round path hides that icon
				// when the selected measurement has no data, which also disables the picker. The
				// max and min markers are hidden (alpha 0) before the picker opens, and the reply
				// is handled under DATE_SELECT.
				if(mTrendDateImageView.isShown()){
					if (trendGroup.getLlMax() != null) {
						trendGroup.getLlMax().setAlpha(0);
					}
					if (trendGroup.getLlMin() != null) {
						trendGroup.getLlMin().setAlpha(0);
					}
					statisticsDateOrTrendPointClick(lastTrendType, true);
					Intent intent = new Intent(getActivity(), DateSelectActivity.class);
					intent.putExtra("parentType", "trend");
					intent.putExtra("type", trendTypeString);
					startActivityForResult(intent,DATE_SELECT);
					getActivity().overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
				}
				break;
			case R.id.totoday://点击回到今天
				// Hides the markers and the "to today" label, then lets TrendGroup scroll the
				// chart to today.
				if(trendGroup!=null){
					if (trendGroup.getLlMax() != null) {
						trendGroup.getLlMax().setAlpha(0);
					}
					if (trendGroup.getLlMin() != null) {
						trendGroup.getLlMin().setAlpha(0);
					}
					tvToToday.setVisibility(View.INVISIBLE);
					trendGroup.goToToday();
				}
				break;
		}	
	}
	
	
	/**
	 * 关闭提示框
	 */
	private void closeDialog() {
		// The field is cleared even when the dialog was not showing.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}
	
	
	/**
	 * 曲线圆点和日期的统计
	 * 
	 * @param lastTrendType
	 *            上次的分析类型
	 * @param isDotOrDate
	 *            是否是曲线圆点还是日期
	 */
	private void statisticsDateOrTrendPointClick(int lastTrendType,
												 boolean isDotOrDate) {
		// Weight, fat, muscle and body round each have one key for a date tap (isDotOrDate true)
		// and one for a point tap (false). Any other type reports key 0. All keys go under event
		// group 40000.
		int key = 0;
		switch (lastTrendType) {
		case TREND_WEIGHT:
			if (isDotOrDate) {
				key = 40106;
			} else {
				key = 40108;
			}
			break;
		case TREND_FAT:
			if (isDotOrDate) {
				key = 40110;
			} else {
				key = 40112;
			}
			break;
		case TREND_MUSCLE:
			if (isDotOrDate) {
				key = 40114;
			} else {
				key = 40116;
			}
			break;
		case TREND_BODY_ROUND:
			if (isDotOrDate) {
				key = 40122;
			} else {
				key = 40124;
			}
			break;
		}
		StatisticsManager.statistics(
				(ElneriaApplication) getContext().getApplicationContext(),
				40000, key, 1, "");
	}
	
	/**
	 * 分析时间段和分析说明统计
	 * 
	 * @param lastTrendType
	 *            上次的分析类型
	 * @param isTimeSlotOrExplain
	 *            是否是分析时间段还是分析说明
	 */
	private void statisticsExplainOrTimeslot(int lastTrendType,
											 boolean isTimeSlotOrExplain) {
		// Only weight, fat and muscle have keys; other types report 0. Both callers in this class
		// pass false.
		int key = 0;
		switch (lastTrendType) {
		case TREND_WEIGHT:
			if (isTimeSlotOrExplain) {
				key = 40109;
			} else {
				key = 40107;
			}
			break;
		case TREND_FAT:
			if (isTimeSlotOrExplain) {
				key = 40113;
			} else {
				key = 40111;
			}
			break;
		case TREND_MUSCLE:
			if (isTimeSlotOrExplain) {
				key = 40117;
			} else {
				key = 40115;
			}
			break;
		}
		StatisticsManager.statistics(
				(ElneriaApplication) getContext().getApplicationContext(),
				40000, key, 1, "");
	}
	
	
	/**显示时间选择框
	 * @param v
	 * @param type 当前数据的时间段类型
	 */
	private void showPopUp(View v,int type) {

		// location1 holds the help icon, location2 the data label and locationView the clicked
		// view, all in screen coordinates.
		statisticsExplainOrTimeslot(lastTrendType, false);

		int[] location1 = new int[2];
		mHelpInfoImageView.getLocationOnScreen(location1);
		int[] location2 = new int[2];
		mDataTextView.getLocationOnScreen(location2);

		int[] locationView = new int[2];
		v.getLocationOnScreen(locationView);

		int backgroundResources=0;
		
			backgroundResources=R.drawable.trend_time_backgroud;
		

		int offset=getResources().getDimensionPixelOffset(R.dimen.popup_offset);
		//背景图片对应的Offset
		int offsetBg=getResources().getDimensionPixelOffset(R.dimen.timeslot_item_height);

		// The width spans from the data label's left edge to the help icon's right edge, minus
		// offset plus offsetBg. Example: help icon at x=900 with width 48, label at x=100, offset
		// 10 and offsetBg 60 give 900-100+48-10+60 = 898 pixels.
		int pwidth = location1[0] - location2[0]+ mHelpInfoImageView.getWidth() - offset+offsetBg;
		// Built only when the field is null, which the dismiss listener ensures after each close,
		// so the checked state and the list always start from the current selectPeriod.
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.pop_time_frame_selector, null);
			layout.setBackgroundResource(backgroundResources);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			RelativeLayout rjLayout=(RelativeLayout) layout.findViewById(R.id.rijun_layout);
			RadioButton rjRadioButton=(RadioButton) layout.findViewById(R.id.item_rj);
			ImageView rjImageView=(ImageView) layout.findViewById(R.id.item_rj_image);

			rjLayout.setVisibility(View.VISIBLE);
			// The fixed row bound to rijun_layout stands for period 5 and is checked only while
			// selectPeriod is 5.
			if (selectPeriod==5) {
				rjRadioButton.setChecked(true);
				rjImageView.setVisibility(View.VISIBLE);
			}else{
				rjRadioButton.setChecked(false);
				rjImageView.setVisibility(View.GONE);
			}
			rjLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (trendGroup.getLlMax() != null) {
						trendGroup.getLlMax().setAlpha(0);
					}
					if (trendGroup.getLlMin() != null) {
						trendGroup.getLlMin().setAlpha(0);
					}
					// Picking the period already in use only re-enables chart movement and closes
					// the popup.
					if (selectPeriod==5) {
						trendGroup.setMovingFlag(true);
						popupWindow.dismiss();
						return;
					}
					// Switches to period 5, requeries the current window, resets the chart's max
					// and min, redraws, updates the label and saves the habit before closing.
					selectPeriod= 5;//曲线逐日;
					app.selectPeriod_weight_fat_muscle = 5;
					TrendEntity trendEntity = trendMode
							.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString,
									selectPeriod);
					trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole,trendEntity, lastTrendType,selectPeriod, trendView);
					refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod,false);

					saveRoleTrendHabit(getActivity());
					popupWindow.dismiss();
				}
			});
			TextView info=(TextView) layout.findViewById(R.id.timeslot_info);

			refreshTimeSlotText(info, R.string.trend_timeslot_popup_bottom, type,true);

			ListView listView = (ListView) layout.findViewById(R.id.listview);
			TimeSlotdapter adapter = new TimeSlotdapter(getActivity(),
					daysPeriod, selectPeriod);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (trendGroup.getLlMax() != null) {
						trendGroup.getLlMax().setAlpha(0);
					}
					if (trendGroup.getLlMin() != null) {
						trendGroup.getLlMin().setAlpha(0);
					}
					DaysCount daysCount = (DaysCount) parent

							.getItemAtPosition(position);
					// Same early close as above when the chosen list row is the current period.
					if (selectPeriod == daysCount.getTime_period()) {
						trendGroup.setMovingFlag(true);
						popupWindow.dismiss();
						return;
					}
					// The choice is stored both here and in the application, so the other weight
					// tabs and later visits use it too.
					selectPeriod = daysCount.getTime_period();
					app.selectPeriod_weight_fat_muscle = daysCount.getTime_period();
					statisticsExplainOrTimeslot(lastTrendType, false);
					TrendEntity trendEntity = trendMode
							.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString,
									selectPeriod);
					// While deletePeriod is set, an empty hour window was shown earlier, so
					// daysPeriod is reloaded after the requery to match the new state.
					if(deletePeriod!=-1){
						daysPeriod=trendMode.getDefaultDaysPeriod();
					}
					trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole,trendEntity, lastTrendType,selectPeriod, trendView);
					refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod,false);
					saveRoleTrendHabit(getActivity());
					popupWindow.dismiss();
				}
			});
			// Focusable, with a background drawable and outside touch enabled, so a touch outside
			// dismisses it. measure(0,0) measures the layout with unspecified constraints.
			popupWindow = new PopupWindow(layout, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			layout.measure(0,0);

		}

		// Gravity.BOTTOM makes y a distance from the screen bottom: screen height minus the view's
		// top minus half its height plus offset, less the bar height when hasSmartBar is true.
		// Example: screen 1920, view top 400, height 60 and offset 10 give 1920-400-30+10 = 1500.
		int[] location = ScreenUtils.getScreenSize(getActivity());
		int viewHeight=0;
		if(hasSmartBar()){
			int smartBarHeight = Resources.getSystem().getDimensionPixelSize(
					Resources.getSystem().getIdentifier("action_bar_default_height", "dimen", "android"));
			viewHeight=location[1] - locationView[1] - smartBarHeight - v.getHeight()/2+offset;
		}else{
			viewHeight=location[1] - locationView[1]    - v.getHeight()/2+offset;
		}

		int x=offset;
		int y=viewHeight;
		// Any exception from showing the window is printed and ignored; the dismiss listener is
		// still attached afterwards.
		try {
			popupWindow.showAtLocation(mLinearLayout, Gravity.RIGHT
					| Gravity.BOTTOM, x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});

	}

	/**
	 * 返回设备是否有SmartBar
	 *
	 * @return true为有SmartBar，否则为false
	 */
	private boolean hasSmartBar() {
		// Calls a static hasSmartBar() on android.os.Build by reflection. When that method does
		// not exist or fails, the exception is printed and false is returned.
		try {
			// 反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			return (Boolean) method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void refreshTimeSlotText(TextView info,int stringId,int type,boolean fromPopup){
		// Picks one of six labels for type 0 to 5 and formats it into stringId; only those six
		// types produce text. For popup text the characters at index 4 and 5 (span 4 to 6) are
		// also coloured.
		SpannableString ss=null;
		if(type==0){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_1)));
		}else if(type==1){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_2)));
		}else if(type==2){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_3)));
		}else if(type==3){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_4)));
		}else if(type==4){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_5)));
		}else if(type==5){
			ss = new SpannableString(getString(stringId, getString(R.string.timeslot_str_6)));
		}

		if(fromPopup) {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#CF9979")),4 , 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		}
		info.setText(ss);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only two request codes are handled; results for REQUEST_WEIGHT_ERROR pass straight to
		// the superclass.
		if(requestCode==DATE_SELECT){

			if(resultCode == Activity.RESULT_OK){
				// deletePeriod is cleared before the refresh so showNoDataView decides again from
				// scratch.
				deletePeriod =-1;
				refreshTrendData(data);
			}

		}else if(requestCode == REQUEST_GO_WEIGHT_DETAIL){
			if(resultCode== RESULT_DELETE_WEIGHT_SUCCESS){//删除体重成功
				// The result is stored as the host activity's intent so initBodyRoundTrendData can
				// read its "deleteLast" extra during the redraw that follows.
				getActivity().setIntent(data);
				deleteSuccessRefreshList(data);
			}else if(resultCode== 5){
				editSuccessRefreshlist(data);
			}

		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	private  void deleteSuccessRefreshList(Intent data){
		// remove(int) on the raw list removes by index, and a missing "position" extra removes the
		// first row. flagDelete is set before go2CacheTrend so an emptied window shows the no-data
		// notice instead of falling back to the full history.
		listPop.remove(data.getIntExtra("position", 0));
		antpw.notifyDataSetChanged();
		if (listPop.isEmpty()) {
			popupWindowNewTrend.dismiss();
		} else {
			pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType,lastBodyRoundType,trendGroup.isNewData);
		}
		flagDelete = true;
		go2CacheTrend(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
	}

	private  void editSuccessRefreshlist(Intent data){
		// Copies all six measurements onto the listed entity in place. If the measurement
		// currently shown is now 0, the row no longer belongs to this chart and is removed. The
		// chart is redrawn even when the position is out of range.
		BodyMeasureEntity bm =  (BodyMeasureEntity)data.getSerializableExtra("BodyMeasureEntity");
		int position = data.getIntExtra("position", -1);
		if(listPop !=null && position != -1 &&  position<=listPop.size()-1 ){
			BodyMeasureEntity en =(BodyMeasureEntity)  listPop.get(position);
			en.setChest_measure(bm.getChest_measure());
			en.setWaist_measure(bm.getWaist_measure());
			en.setThigh_measure(bm.getThigh_measure());
			en.setRump_measure(bm.getRump_measure());
			en.setArm_measure(bm.getArm_measure());
			en.setLeg_measure(bm.getLeg_measure());
			antpw.notifyDataSetChanged();
			if(((BodyMeasureEntity)  listPop.get(position)).getMeasureData(lastBodyRoundType)==0f){
				listPop.remove(position);
			}
			if(listPop.size()>0){
				pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType,lastBodyRoundType,trendGroup.isNewData);
			}else{
				popupWindowNewTrend.dismiss();
			}
		}
		go2CacheTrend(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
	}
	
	private void refreshTrendData(Intent data){
		// Weight types always switch to whole-day period 5 with the picker's window and recompute
		// daysPeriod. The header shows the start via getFormatTime and adds the year to the end
		// only when the range crosses a year; equal ends show a single date.
		if (data != null) {
			TrendEntity trendEntity;
			switch (lastTrendType) {
			case TREND_WEIGHT:
			case TREND_FAT:
			case TREND_MUSCLE:
				defaultTime=false;
				selectTimeStageStatistics(getString(R.string.modify_time_stage));
				startTime = data.getLongExtra("startTime", 0);
				endTime = data.getLongExtra("endTime", 0);
				selectPeriod = 5;
				app.selectPeriod_weight_fat_muscle = 5;
				trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime,endTime,trendTypeString,selectPeriod);
				String startTimeStr = DateUtils.getFormatTime(startTime);
				String endTimeStr;
				if (DateUtils.isExceedYear(startTime, endTime)) {
					endTimeStr = DateUtils.formatLongDate(endTime,"yyyy年M月d日");
				} else {
					endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
				}
				if (startTime == endTime) {
					mTrendDateTextView.setText(startTimeStr);
				} else {
					mTrendDateTextView.setText(startTimeStr + " - "	+ endTimeStr);
				}
				daysPeriod=trendMode.getDefaultDaysPeriod();

				refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod,false);

				// With no data the existing chart shows the no-data notice and is not redrawn; the
				// habit is still saved after the switch.
				if (trendEntity == null) {
					showNoDataView();
					break;
				}
				trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
				// With 8 or more points the chart is switched to type 10001 before the data is
				// set; with fewer points the type is left as it was.
				if (trendEntity.getTredData().size()>=8) {
					trendGroup.setType(10001);
				}
				trendGroup.setDate(mCurrentRole,trendEntity, lastTrendType,selectPeriod, trendView);
				break;
			// Body round stores the window in the measurement fields and keeps selectPeriod. It
			// draws with lastBodyRoundType and period -1, and it does not clear defaultTime.
			case TREND_BODY_ROUND:
				selectTimeStageStatistics(getString(R.string.modify_time_stage));
				lastBodyRoundStartTime = data.getLongExtra("startTime", 0);
				lastBodyRoundEndTime = data.getLongExtra("endTime", 0);
				trendEntity = trendMode.getMeasurDataByType(lastBodyRoundStartTime, lastBodyRoundEndTime,trendTypeString);

				String startTimeStr2 = DateUtils.getFormatTime(lastBodyRoundStartTime);
				String endTimeStr2;
				if (DateUtils.isExceedYear(lastBodyRoundStartTime, lastBodyRoundEndTime)) {
					endTimeStr2 = DateUtils.formatLongDate(lastBodyRoundEndTime,"yyyy年M月d日");
				} else {
					endTimeStr2 = DateUtils.formatLongDate(lastBodyRoundEndTime, "M月d日");
				}
				if (lastBodyRoundStartTime == lastBodyRoundEndTime) {
					mTrendDateTextView.setText(startTimeStr2);
				} else {
					mTrendDateTextView.setText(startTimeStr2 + " - "+ endTimeStr2);
				}

				if (trendEntity == null) {
					showDimensionNoDataView(lastBodyRoundStartTime, lastBodyRoundEndTime);
					break;
				}
				trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
				if (trendEntity.getTredData().size()>=8) {
					trendGroup.setType(10001);
				}
				trendGroup.setDate(mCurrentRole,trendEntity, lastBodyRoundType, -1, trendView);
				break;
			}
			// Saved only when data is non-null, after either branch.
			saveRoleTrendHabit(getActivity());
		}
	}

	/**
	 * 曲线手动移动或缩放后更新显示的时间段
	 * @param startTime
	 * @param endTime
	 * @param indexLeft 左边的游标的位置
	 */
	@Override
	public void changeTimeByChartView(long startTime, long endTime, int indexLeft){
		
		// TrendGroup.ISMOVING is static. While it is true this method only updates the window, the
		// header and the baby button; saving, statistics and the daysPeriod query run only when it
		// is false.
		if(!TrendGroup.ISMOVING){
			saveRoleTrendHabit(getActivity());
			defaultTime=false;
			selectTimeStageStatistics(getString(R.string.finger_zoom));
		}
		switch (lastTrendType) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			if(!TrendGroup.ISMOVING){
				trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime,endTime,trendTypeString,selectPeriod);
				daysPeriod=trendMode.getDefaultDaysPeriod();
			}
			// For weight types an unchanged window returns early, which also skips the header and
			// baby button updates.
			if(this.startTime == startTime && this.endTime == endTime){
				return;
			}
			this.startTime = startTime;
			this.endTime = endTime;
			break;
			
		case TREND_BODY_ROUND:
			lastBodyRoundStartTime = startTime;
			lastBodyRoundEndTime = endTime;
			break;
		}
		if(!TrendGroup.ISMOVING){
			saveRoleTrendHabit(getActivity());
		}
        // The header uses the "New" formatters: mode 1 when the range crosses a year, otherwise
        // mode 2.
        String startTimeStr = DateUtils.getFormatTimeNew(startTime);
        String endTimeStr;
        if (DateUtils.isExceedYearNew(startTime, endTime)) {
            endTimeStr = DateUtils.formatLongDateNew(endTime, 1);
        } else {
            endTimeStr = DateUtils.formatLongDateNew(endTime, 2);
        }
        if (startTime == endTime) {
            mTrendDateTextView.setText(startTimeStr);
        } else {
            mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
        }

		// The baby entry shows only with the left cursor at index 0 on the weight chart and baby
		// data for the role. hasBabyData only becomes true in refreshWeightFatMuscleTrendContent,
		// right after bt_gotobaby is bound.
		if(indexLeft==0&&lastTrendType==TREND_WEIGHT&&hasBabyData){
			if(bt_gotobaby.getVisibility()!=View.VISIBLE){
				bt_gotobaby.setVisibility(View.VISIBLE);
			}
		}else{
			if(bt_gotobaby!=null&&bt_gotobaby.getVisibility()!=View.GONE){
				bt_gotobaby.setVisibility(View.GONE);
			}
		}
	}
	private void saveRoleTrendHabit(Context context){
		// Writes one habit for the current role, overwriting any other role's habit. The
		// "role_analyze_habit" time lets isNotRoleTrendHabit expire the windows after a day.
		// initData restores types and windows from here but takes the period from the application
		// field or mostPeriod instead.
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "role_id", mCurrentRole.getRole_id(), true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_trend_type", lastTrendType, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "start_time", startTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "end_time", endTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "select_period", selectPeriod, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_start_time", lastBodyRoundStartTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_end_time", lastBodyRoundEndTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_type", lastBodyRoundType, true);
		SharedPreferenceUtils.putValue(context, "role_analyze_habit", "time", System.currentTimeMillis(), true);
	}
	
	@Override
	public void onDestroyView() {
		ElneriaLog.i("AAA", "trend onDestoryView");
		// Cleared so a later view creation does not take the tool path in initData again.
		app.setFromTool(false);
		super.onDestroyView();
		if(popupWindow!=null&&popupWindow.isShowing()){
			 popupWindow.dismiss();
			 popupWindow=null;
		}
	}
	
	@Override
	protected void releaseImg() {
		if(mNoDataRemindTextView!=null){
			// Detaches the background drawable and its callback from the text view before bm is
			// recycled.
			BitmapDrawable bd = (BitmapDrawable) mNoDataRemindTextView.getBackground();
			mNoDataRemindTextView.setBackgroundResource(0);
			if(bd!=null){
				bd.setCallback(null);
				mNoDataRemindTextView.setBackgroundDrawable(null);
				if(bm!=null){
					bm.recycle();
					bm=null;
				}
			}
		}
		mNoDataRemindTextView=null;
		super.releaseImg();
	}
	
	DynamicDataWatcher watcher = new DynamicDataWatcher(){
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			ElneriaLog.i(TAG, "NewTrendFragment update ------");
			// Synchronized on the fragment so two updates do not interleave. It returns when
			// detached or when data is null, and fetches app again because releaseVariable sets it
			// to null.
			synchronized (NewTrendFragment.this) {
				   //已经关闭，直接返回
	            if(getFinalActivity() == null||data== null){
					return;
				}
				if(app == null ){
					app = AppUtil.getApp(getFinalActivity());
				}
				
				if(app == null){
					return;
				}

				// Only Integer payloads are handled, and only the value 7 acts: it hides loading
				// and re-enters initWeightTrendData, which checks the download flags again.
				if(data instanceof Integer){
					int type = Integer.parseInt(data.toString());
					switch (type) {
					case 7://趋势体重下载完成
						ElneriaLog.i(TAG, "NewTrendFragment update OVERDOWNLOADBODAYINDEX ");
						dissMissLoading();
						initWeightTrendData(true);
						break;
					default:
						break;
					}
				}
				
			}
		}
	};

	private void releaseChart(){
		// Releases both chart views before they are replaced or cleared; a null view is skipped.
		if(trendGroup!=null){
			trendGroup.release();
		}

		if(trendView!=null){
			trendView.release();
		}
	}
	
	private void refreshWeightFatMuscleTrendContent(int newType,boolean initData){
		// deletePeriod is reset first. The data then comes from the stored window (initData true)
		// or from the whole history (false), in which case the window is taken from the result
		// further down.
		deletePeriod=-1;
		changeBackGroud(newType);
		 TrendEntity trendEntity;
		 if(initData){
			 trendEntity=getTrendData(newType, startTime, endTime);
		 }else{
			 trendEntity=getTrendData(newType, -1, -1);
		 }
		// After a delete that emptied the window, the current layout is kept and only its no-data
		// notice is shown.
		if (trendEntity == null&&flagDelete) {//没有数据，并且是被删除
			flagDelete = false;
			if(tvToToday !=null){
				tvToToday.setVisibility(View.INVISIBLE);
			}
			showNoDataView();
		} else {
			flagDelete = false;
			saveRoleTrendHabit(getActivity());
			releaseChart();
			// Otherwise the container is cleared; with no points the placeholder from
			// refreshScreenNoData replaces the chart.
			mContainerLayout.removeAllViews();
			if (trendEntity == null) {
				hasData = false;
				refreshScreenNoData(newType);
			} else {
				List<TrendValue> bodyIndexList=trendEntity.getTredData();
				if (bodyIndexList==null||bodyIndexList.isEmpty()) {
					hasData=false;
					refreshScreenNoData(newType);
				}else{
					hasData=true;
					refreshShareButton();
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					// A new layout is inflated on every render, so every chart field is rebound
					// here. References from before this point belong to the discarded layout.
					View trendDataLayout = inflater.inflate(R.layout.weight_tread_layout,null);

					mTrendDateLayout = (RelativeLayout) trendDataLayout.findViewById(R.id.trend_date_layout);
					mTrendDateTextView = (TextView) trendDataLayout.findViewById(R.id.trend_date_text);
					mTrendDateImageView = (ImageView) trendDataLayout.findViewById(R.id.trend_date_img);
					mDataTextView = (TextView) trendDataLayout.findViewById(R.id.data_text);
					mHelpInfoImageView = (ImageView) trendDataLayout.findViewById(R.id.analyze_help_img);
					mDataTimeTextView = (TextView) trendDataLayout.findViewById(R.id.data_time);
					trendGroup = (TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
					trendView = (TrendView) trendDataLayout.findViewById(R.id.trendview);
					tvToToday =(TextView) trendDataLayout.findViewById(R.id.totoday);
					td_kg = (RadioButton) trendDataLayout.findViewById(R.id.td_kg);
					td_bai = (RadioButton) trendDataLayout.findViewById(R.id.td_bai);
					llMax = (LinearLayout) trendDataLayout.findViewById(R.id.max);
					llMin = (LinearLayout) trendDataLayout.findViewById(R.id.min);
					rg_kg= (RadioGroup) trendDataLayout.findViewById(R.id.rg_kg);
					bt_gotobaby= (TextView) trendDataLayout.findViewById(R.id.bt_gotobaby);
					bt_gotobaby.setOnClickListener(this);
					// For fat and muscle the kg toggle is pre-checked when the app-level flag is
					// set. This happens before the listener is attached below, so it does not fire
					// onCheckedChanged.
					if(app.isNewdata_fat && TREND_WEIGHT != newType){
						trendGroup.isNewData=true;
						td_kg.setChecked(true);
					}

					// The toggle label follows the unit that NumUtils.getWeightUnit returns.
					if ("斤".equals(NumUtils.getWeightUnit(getFinalActivity()))) {

						td_kg.setText("斤");
					} else {
						td_kg.setText("kg");
					}
					hasBabyData=BabyModel.hasBabyData(getFinalActivity(),mCurrentRole.getRole_id());

					// With at most 7 points on the weight chart, the baby entry is shown whenever
					// the role has baby data; changeTimeByChartView toggles it later as the cursor
					// moves.
					if(bodyIndexList.size()<=7 && newType==TREND_WEIGHT&&hasBabyData){
						if(bt_gotobaby.getVisibility()!=View.VISIBLE){
							bt_gotobaby.setVisibility(View.VISIBLE);
						}
					}else{
						if(bt_gotobaby.getVisibility()!=View.GONE){
							bt_gotobaby.setVisibility(View.GONE);
						}
					}

					rg_kg.setOnCheckedChangeListener(onCheckedChangeListener);
					mTrendDateImageView.setOnClickListener(this);
					mTrendDateTextView.setOnClickListener(this);
					 // For initData false the window is taken from the data itself.
					 if(!initData){
						 //缩放或者左右移动  初始化开始时间结束时间
						 startTime=trendEntity.getStartTime();
						 endTime=trendEntity.getEndTime();
					 }
					String startTimeStr = DateUtils.getFormatTime(	startTime);
					String endTimeStr ;

					if(DateUtils.isExceedYear(startTime, endTime)){
						endTimeStr = DateUtils.formatLongDate(endTime,"yyyy年M月d日");
					}else{
						endTimeStr = DateUtils.formatLongDate(	endTime,"M月d日");
					}
					if (startTime == endTime) {
						mTrendDateTextView.setText(startTimeStr);
					} else {
						mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
					}
					//当前数据时间段
					refreshTimeSlotText(mDataTimeTextView, R.string.measure_time, selectPeriod,false);
					changeDateImageView(mTrendDateImageView,mTrendDateTextView,newType);
					mHelpInfoImageView.setOnClickListener(this);
					mDataTimeTextView.setOnClickListener(this);
					tvToToday.setOnClickListener(this);
					mContainerLayout .addView(trendDataLayout);
					trendGroup.setCallback(this);
					trendGroup.setFragment(this);
					trendGroup.setMaxMinViews(llMax, llMin);
					trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole,trendEntity, newType, selectPeriod, trendView);
					trendGroup.setToToday(tvToToday);
					trendGroup.addShowMinAndMaxListenering();
					// daysPeriod is refreshed so the popup lists the periods of the type just
					// drawn.
					daysPeriod=trendMode.getDefaultDaysPeriod();
					// Guide order: guide 0 is only marked as shown, never displayed. Guide 30
					// needs trendMode's first index for this type and period to be lower than the
					// local time index of the first plotted point. Guide 1 is the remaining case.
					// isFirst limits this to one decision per instance.
					if(!GuideActivity.showed(getFinalActivity(), app.getRole_id(), 0) && isFirst){
                        //初始化页面数据已完成，标记为已显示
                        SharedPreferenceUtils.putValue(getFinalActivity(), "GuideID", "GuideID" + app.getRole_id() + "_" + 0, true);
                        isFirst = false;
                    } else if(trendMode.getFirstBodyIndexData(trendTypeString,selectPeriod) < trendEntity.getTredData().get(0).getLocal_time_index() 
                            	&& !GuideActivity.showed(getFinalActivity(), app.getRole_id(), 30) && isFirst){
                        guide(30);
                        isFirst = false;
                    } else if(!GuideActivity.showed(getFinalActivity(), app.getRole_id(), 1) && isFirst){
                        guide(1);
                        isFirst = false;
                    }

				}

			}

		}
	}
	/**
	 * Toggles between the two display modes of fat and muscle. td_bai clears isNewData and td_kg
	 * sets it, both on trendGroup and on the application. The window is then queried again and
	 * redrawn; with no data the notice is shown and the method returns before logging. Fat logs
	 * 40136 or 40137, and the other types log 40138 or 40139.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int bubao_id=0;
			switch(checkedId){
				case R.id.td_bai:
					app.isNewdata_fat = false;
					TrendEntity trendEntity = trendMode
							.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString,
									selectPeriod);
					daysPeriod = trendMode.getDefaultDaysPeriod();
					trendGroup.isNewData=false;
					if (trendEntity == null) {
						showNoDataView();
						return;
					}

					trendGroup.setMaxMinValues( trendMode,
							trendTypeString, selectPeriod);
					trendGroup.setDate( mCurrentRole,
							trendEntity, lastTrendType, selectPeriod, trendView);
					trendGroup.setMoving(true);
					if(lastTrendType==TREND_FAT){
						bubao_id=40136;
					}else{
						bubao_id=40138;
					}
					break;
				case R.id.td_kg:
					TrendEntity trendEntity2 = trendMode
							.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString,
									selectPeriod);
					daysPeriod = trendMode.getDefaultDaysPeriod();
					trendGroup.isNewData=true;
					app.isNewdata_fat = true;
					if (trendEntity2 == null) {
						showNoDataView();
						return;
					}
					trendGroup.setMaxMinValues( trendMode,
							trendTypeString, selectPeriod);
					trendGroup.setDate( mCurrentRole,
							trendEntity2, lastTrendType, selectPeriod, trendView);
					trendGroup.setMoving(true);
					if(lastTrendType==TREND_FAT){
						bubao_id=40137;
					}else{
						bubao_id=40139;
					}
					break;
			}
			StatisticsManager.statistics(app,
					40000,bubao_id, 1, "");
		}

	};

	/**
	 * Bound from weight_tread_layout on each weight render; llMax and llMin are also rebound by
	 * the body round layout.
	 */
	RadioGroup rg_kg;
	RadioButton td_kg;
	RadioButton td_bai;
	LinearLayout llMin;
	LinearLayout llMax;
	TextView bt_gotobaby;
	boolean hasBabyData=false;

    /**
     * Sets the date icon and text colour per type; cases 2 and 3 equal TREND_FAT and TREND_MUSCLE.
     * Weight hides the unit toggle. Fat and muscle show it, with the plain or the "_blue"
     * selectors. Body round leaves the toggle untouched because its layout has none.
     */
    private void changeDateImageView(ImageView mTrendDateImageView,TextView mTrendDateTextView,int date){
    	switch(date){
    	case TREND_WEIGHT:
    		mTrendDateImageView.setImageResource(R.drawable.icon_weight_date);
			mTrendDateTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_weight_color));
    		td_kg.setVisibility(View.INVISIBLE);
    		td_bai.setVisibility(View.INVISIBLE);
    		break;
    	case 2:
    		mTrendDateImageView.setImageResource(R.drawable.icon_fat_date);
			mTrendDateTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_fat_color));
    		td_kg.setVisibility(View.VISIBLE);
    		td_bai.setVisibility(View.VISIBLE);
			ColorStateList csll = getResources().getColorStateList(R.color.selector_kg_color);
			td_kg.setTextColor(csll);
			td_bai.setTextColor(csll);
			td_kg.setBackgroundResource(R.drawable.bg_selector_kg_right);
			td_bai.setBackgroundResource(R.drawable.bg_selector_kg_left);
    		break;
    	case 3:
    		mTrendDateImageView.setImageResource(R.drawable.icon_muscle_date);
			mTrendDateTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_muscle_color));
    		td_kg.setVisibility(View.VISIBLE);
    		td_bai.setVisibility(View.VISIBLE);
			ColorStateList csll2 = getResources().getColorStateList(R.color.selector_kg_color_blue);
			td_kg.setTextColor(csll2);
			td_bai.setTextColor(csll2);
			td_kg.setBackgroundResource(R.drawable.bg_selector_kg_right_blue);
			td_bai.setBackgroundResource(R.drawable.bg_selector_kg_left_blue);
    		break;
    	case TREND_BODY_ROUND:
    		mTrendDateImageView.setImageResource(R.drawable.icon_body_round_date);
			mTrendDateTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_body_round_color));
    		break;
    	}
    }
	
	/**
	 * 没有数据时候的提示
	 */
	private void showNoDataView() {
		// 时间段：
		// 0点至4点 0
		// 4点至12点 1
		// 12点至16点 2
		// 16点至20点 3
		// 20点至0点 4
		// 天 5(默认显示的时间段)
		if (selectPeriod!=5&&selectPeriod!=-1&&daysPeriod.size()!=1) {//选择的时间段不是默认的,并且数据量大于一最多为天
			// A specific hour window was chosen and the period list does not have exactly one
			// entry. The window is remembered in deletePeriod and checked again with whole-day
			// period 5. If even that is empty the notice is shown; otherwise only the plain
			// no-data view appears and daysPeriod stays, so the popup still lets the user switch
			// period.
			deletePeriod=selectPeriod;
			String strType = "weight";
			switch(lastTrendType){
			case TREND_WEIGHT:
				strType = "weight";
				break;
			case TREND_FAT:
				strType = "body_fat";
				break;
			case TREND_MUSCLE:
				strType = "muscle_race";
				break;
			}
			TrendEntity trendEntity =trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, strType, 5);
			if(trendEntity==null){
				// The ImageSpan replaces characters 3 to 6 of the notice text with the weight date
				// icon, scaled to the iconsize dimension.
				SpannableString ss = new SpannableString(getString(R.string.notice115));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_weight_date);
				int icon_size = (int) getResources().getDimension(R.dimen.iconsize);
				drawable.setBounds(0, 0, icon_size,icon_size);
				ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(imageSpan,3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
				trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			}else{
				trendGroup.findViewById(R.id.texticon).setVisibility(View.GONE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
			}
			
		}
		else	{
			// Default case: the notice is shown, daysPeriod is set to null so the period popup
			// stops opening, and the period label is greyed.
			SpannableString ss = new SpannableString(getString(R.string.notice115));
			Drawable drawable = getResources().getDrawable(R.drawable.icon_weight_date);
			int icon_size = (int) getResources().getDimension(R.dimen.iconsize);
			drawable.setBounds(0, 0, icon_size,icon_size);
			ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
			ss.setSpan(imageSpan,3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
			trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
			trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			daysPeriod = null;
			mDataTimeTextView.setTextColor(getResources().getColor(R.color.discern_gray));
		}
		// clearData runs in every branch, so the chart never keeps stale points beside the notice.
		trendGroup.clearData();
	}
	
	private void changeBackGroud(int trendType){
		
	}
	
	private TrendEntity getTrendData(int trendType,long trendStartTime,long trendEndTime) {
		// Sets lastTrendType and the column as side effects; types other than fat and muscle query
		// "weight". A start of -1 reads the whole history with the default period.
		lastTrendType = trendType;
		switch (trendType) {
		case TREND_WEIGHT:
			trendTypeString = "weight";
			break;
		case TREND_FAT:
			trendTypeString = "body_fat";
			break;
		case TREND_MUSCLE:
			trendTypeString = "muscle_race";
			break;
		default:
			trendTypeString = "weight";
			break;
		}
		TrendEntity trendEntity;
		if(trendStartTime==-1){
			trendEntity=trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
		}else if(trendStartTime==0){//默认找最多的时间段
			getMostTimePeriod();
			if (app != null) {
				if (app.selectPeriod_weight_fat_muscle == -1) {
					selectPeriod = mostPeriod;
				} else {
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}
			}
			trendEntity=trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString,selectPeriod);
			if(trendEntity==null){
				selectPeriod = 5;
				trendEntity=trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
			}
			if(trendEntity!=null){
				startTime=trendEntity.getStartTime();
				endTime=trendEntity.getEndTime();
			}
			
		}else{
			// Windowed query. If it is empty after a delete, null is returned so the caller shows
			// the notice; otherwise it falls back to period 5 and the full history.
			trendEntity=trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(trendStartTime, trendEndTime, trendTypeString, selectPeriod);
			if(trendEntity==null){
				//判断是否是删除操作引起的
				if (flagDelete) {
					return null;
				}
				selectPeriod = 5;
				trendEntity=trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
			}
			if(trendEntity!=null){
				startTime=trendEntity.getStartTime();
				endTime=trendEntity.getEndTime();
			}
		}
		return trendEntity;
	}
	private TrendEntity getBodyRoundTrendData(int bodyRoundType,long startTime,long endTime) {
		// Also sets lastTrendType, lastBodyRoundType and the column. A start above 0 queries that
		// window and falls back to the role's default data unless flagDelete is set; a start of 0
		// or less always uses the default data.
		lastBodyRoundType = bodyRoundType;
		lastTrendType = TREND_BODY_ROUND;
		switch (bodyRoundType) {
		case BODY_ROUND_XIONG:
			trendTypeString = "chest_measure";
			break;
		case BODY_ROUND_YAO:
			trendTypeString = "waist_measure";
			break;
		case BODY_ROUND_TUN:
			trendTypeString = "rump_measure";
			break;
		case BODY_ROUND_TUI:
			trendTypeString = "thigh_measure";
			break;
		case BODY_ROUND_SHANGBI:
			trendTypeString = "arm_measure";
			break;
		case BODY_ROUND_XIAOTUI:
			trendTypeString = "leg_measure";
			break;
		default:
			trendTypeString = "chest_measure";
			break;
		}
		TrendEntity trendEntity;
		if(startTime>0){
			trendEntity=trendMode.getMeasurDataByType(startTime, endTime,trendTypeString);
			if(trendEntity ==null){
				//判断是否是删除操作引起的
				if (flagDelete) {
					trendEntity=null;
				}else{
					trendEntity=trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
				}
			}
		}else{
			trendEntity=trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
		}
		return trendEntity;
	}

	private List getBodyRoundTrendDataList(int bodyRoundType,long startTime,long endTime) {
		// Returns the raw measurement rows for the popup list and sets the same type fields as
		// getBodyRoundTrendData.
		lastBodyRoundType = bodyRoundType;
		lastTrendType = TREND_BODY_ROUND;
		switch (bodyRoundType) {
			case BODY_ROUND_XIONG:
				trendTypeString = "chest_measure";
				break;
			case BODY_ROUND_YAO:
				trendTypeString = "waist_measure";
				break;
			case BODY_ROUND_TUN:
				trendTypeString = "rump_measure";
				break;
			case BODY_ROUND_TUI:
				trendTypeString = "thigh_measure";
				break;
			case BODY_ROUND_SHANGBI:
				trendTypeString = "arm_measure";
				break;
			case BODY_ROUND_XIAOTUI:
				trendTypeString = "leg_measure";
				break;
			default:
				trendTypeString = "chest_measure";
				break;
		}
		return OperationDB_BodyMeasure.getMeasurDataValue(getActivity(),mCurrentRole.getRole_id(),startTime,endTime,trendTypeString);
	}


	 private boolean bodyRoundDataIsNull(long startTime,long endTime) {
		 // True only when none of the six measurement columns has default data for the role,
		 // whatever window is passed in.
		 TrendEntity trendEntity=getDefaultBodyRoundTrendEntity();
		 if(trendEntity==null){
			 return true;
		 }
		 return false;
	}
	private TrendEntity getDefaultBodyRoundTrendEntity(){
		// Probes the columns in array order and stops at the first non-null result.
		TrendEntity trendEntity=null;
		String type;
		for(int i=0;i<array.length;i++){
			type=array[i];
			trendEntity=trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), type);
			if(trendEntity!=null){
				break;
			}
		}
		return trendEntity;
	}
	private TrendEntity getMeasurDataByType(long startTime,long endTime){
		TrendEntity trendEntity=null;
		String type;
		for(int i=0;i<array.length;i++){
			type=array[i];
			trendEntity=trendMode.getMeasurDataByType(startTime, endTime, type);
			if(trendEntity!=null){
				break;
			}
		}
		return trendEntity;
	}
	private void refreshWalkTrendContent(int trendType,int walkType){
		// Saves the habit, then hands the container to WalkController, which draws the step chart
		// into mContainerLayout with walkType and the share callback.
		deletePeriod=-1;
		releaseChart();
		changeBackGroud(trendType);
		saveRoleTrendHabit(getFinalActivity());
		new WalkController(getFinalActivity(),mContainerLayout,walkType,callback,0);
		
	} 
	private void refreshShareButton() {
		// Does nothing until setCallback has been called.
		if (callback != null) {
			callback.share(hasData,lastTrendType);
		}
	}
	/**
	 * 没有数据时曲线的界面
	 */
	private void refreshScreenNoData(int newType) {
		// Walk goes to refreshScreenNoDataWalk; all other types go to refreshScreenNoDataOthers.
		refreshShareButton();
		switch (newType) {
		case TREND_WALK:
			refreshScreenNoDataWalk(newType);
			break;

		default:
			refreshScreenNoDataOthers(newType);
			break;
		}
	}
	private void refreshScreenNoDataOthers(int newType){
		refreshShareButton();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View trendNoDataLayout = inflater.inflate(R.layout.tread_default_no_data_layout, null);

		boolean isshow = NoLatinTips.isShowCreatePinBaoInTrend(app);
		if(isshow){//显示创建入口
			refreshNoLatin(trendNoDataLayout);
		}else{
			if (newType == TREND_BODY_ROUND) {
				Uri uri = Uri.parse("res:///"+R.drawable.icon_no_body_round_data);
				DraweeController   controller = Fresco.newDraweeControllerBuilder()
						.setUri(uri)
						.setAutoPlayAnimations(true)
						.build();
				SimpleDraweeView draweeView = (SimpleDraweeView) trendNoDataLayout.findViewById(R.id.body_trend);
				draweeView.setController(controller);
				draweeView.setVisibility(View.VISIBLE);
				TextView text =(TextView) trendNoDataLayout.findViewById(R.id.no_data_text);
				text.setText(R.string.body_trend_no_data);
				text.setGravity(Gravity.CENTER);
			}
		}
		// The placeholder fills the container in both directions.
		mContainerLayout.addView(trendNoDataLayout,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void refreshNoLatin(View trendNoDataLayout){
		TextView text =(TextView) trendNoDataLayout.findViewById(R.id.no_data_text);
		TextView tv_create =(TextView) trendNoDataLayout.findViewById(R.id.tv_create);
		tv_create.setVisibility(View.VISIBLE);
		tv_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the host to MainTabActivity, so this entry works only under that activity.
				NoLatinTips.clickAddRoleFromTrend((MainTabActivity) getFinalActivity());
			}
		});
		String trendstr = app.getString(R.string.nolatin_trend_content);
		String trendstr_sub = app.getString(R.string.nolatin_trend_content_sub);
		// Colours the sub string where it occurs inside the content; this relies on it occurring
		// there, since indexOf returns -1 otherwise.
		int start = trendstr.indexOf(trendstr_sub);

		SpannableString spannableString= new SpannableString(trendstr);

		ForegroundColorSpan span= new ForegroundColorSpan(Color.parseColor("#1BAFFA"));
		spannableString.setSpan(span,start, start + trendstr_sub.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(spannableString);
		text.setGravity(Gravity.LEFT);

	}

	private void refreshScreenNoDataWalk(int newType){
	}
	
	/**
	 * 刷新体围曲线界面
	 * 
	 * @param bodyRoundType
	 * @param startTime
	 * @param endTime
	 */
	private void refreshBodyRoundTrendContent(int bodyRoundType,long startTime,long endTime) {
		// deletePeriod is reset, and an unset sub-type becomes waist before any query.
		deletePeriod=-1;
		changeBackGroud(lastTrendType);
		if(bodyRoundType==ANALYSIS){
			bodyRoundType=BODY_ROUND_YAO;
			lastBodyRoundType=bodyRoundType;
		}

		// The data is fetched before the habit save because getBodyRoundTrendData updates
		// lastTrendType, lastBodyRoundType and trendTypeString.
		TrendEntity trendEntity=getBodyRoundTrendData(bodyRoundType, startTime, endTime);
		saveRoleTrendHabit(getActivity());
		// If no measurement has data at all, the whole area shows the placeholder instead of the
		// sub-tab layout.
		boolean isNull=bodyRoundDataIsNull(startTime, endTime);
		if(isNull){
			hasData=false;
			flagDelete = false;
			releaseChart();
			mContainerLayout.removeAllViews();
			refreshScreenNoData(TREND_BODY_ROUND);
		}else{
			// After a delete emptied the window, the existing layout stays. The date icon stays
			// visible only when the column still has data outside this window.
			if (trendEntity == null &&flagDelete) {
				if(trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString)!=null){
					mTrendDateImageView.setVisibility(View.VISIBLE);
					showDimensionNoDataView(startTime, endTime);
				}else{
					mTrendDateImageView.setVisibility(View.GONE);
					oneDimensionHasNotData(0,0);
				}
				flagDelete = false;
			} else {
				flagDelete = false;
				releaseChart();
				mContainerLayout.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				// The layout is rebuilt every time: fields are rebound, icons follow the cached
				// sex, the sub-tab is checked (which also updates currentBodyRoundCheckId) and
				// listeners are attached.
				View trendDataLayout = inflater.inflate(R.layout.body_round_tread_layout,null);
				mTrendDateLayout = (RelativeLayout) trendDataLayout.findViewById(R.id.trend_date_layout);
				mTrendDateTextView = (TextView) trendDataLayout.findViewById(R.id.trend_date_text);
				mTrendDateImageView = (ImageView) trendDataLayout.findViewById(R.id.trend_date_img);
				mXiongRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_xiong);
				mYaoRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_yao);
				mTunRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_tun);
				mTuiRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_tui);
				mShangBiRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_shangbi);
				mXiaoTuiRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_xiaotui);
				mNoDataLayout = (LinearLayout) trendDataLayout.findViewById(R.id.no_data_layout);
				mNoDataRemindTextView = (TextView) trendDataLayout.findViewById(R.id.no_data_text);
				trendGroup=(TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
				trendView=(TrendView) trendDataLayout.findViewById(R.id.trendview);
                llMax = (LinearLayout)trendDataLayout.findViewById(R.id.max);
                llMin= (LinearLayout)trendDataLayout.findViewById(R.id.min);
    
				changeBodyRoundRadioButton();
				trendGroup.setCallback(this);
				setBodyRoundRadionChecked(lastBodyRoundType);
				changeDateImageView(mTrendDateImageView,mTrendDateTextView,TREND_BODY_ROUND);
				mTrendDateLayout.setOnClickListener(this);
				mXiongRBtn.setOnClickListener(this);
				mYaoRBtn.setOnClickListener(this);
				mTunRBtn.setOnClickListener(this);
				mTuiRBtn.setOnClickListener(this);
				mShangBiRBtn.setOnClickListener(this);
				mXiaoTuiRBtn.setOnClickListener(this);
				mContainerLayout.addView(trendDataLayout);
				// A null result or an empty list shows the measurement-specific empty view and
				// hides the date icon.
				if (trendEntity == null) {//没有当前类型的数据
					mTrendDateImageView.setVisibility(View.GONE);
					oneDimensionHasNotData(0,0);
				} else {
					List<TrendValue> bodyIndexList=trendEntity.getTredData();
					if (bodyIndexList==null||bodyIndexList.isEmpty()) {
						mTrendDateImageView.setVisibility(View.GONE);
						oneDimensionHasNotData(startTime,endTime);
					}else{
						mTrendDateImageView.setVisibility(View.VISIBLE);
						hasData=true;
						refreshShareButton();
						mTrendDateTextView.setVisibility(View.VISIBLE);
						mTrendDateImageView.setVisibility(View.VISIBLE);
						mNoDataLayout.setVisibility(View.GONE);
						mNoDataRemindTextView.setVisibility(View.GONE);
						trendGroup.setVisibility(View.VISIBLE);
						// The window is adopted from the result, so the header and later saves
						// match what is drawn.
						lastBodyRoundStartTime = trendEntity.getStartTime();
						lastBodyRoundEndTime = trendEntity.getEndTime();
						String startTimeStr = DateUtils.getFormatTime(lastBodyRoundStartTime);
						String endTimeStr;
						if (DateUtils.isExceedYear(lastBodyRoundStartTime, lastBodyRoundEndTime)) {
							endTimeStr = DateUtils.formatLongDate(lastBodyRoundEndTime,"yyyy年M月d日");
						} else {
							endTimeStr = DateUtils.formatLongDate(lastBodyRoundEndTime, "M月d日");
						}
						if (lastBodyRoundStartTime == lastBodyRoundEndTime) {
							mTrendDateTextView.setText(startTimeStr);
						} else {
							mTrendDateTextView.setText(startTimeStr + " - "+ endTimeStr);
						}
						trendGroup.setMaxMinViews(llMax, llMin);
						trendGroup.setMaxMinValues(trendMode,trendTypeString, selectPeriod);
						trendGroup.setCallback(this);
						trendGroup.setFragment(this);
						// Measurements are always drawn with period -1.
						trendGroup.setDate(mCurrentRole,trendEntity, bodyRoundType, -1, trendView);
						trendGroup.addShowMinAndMaxListenering();
						// Guide 30 appears when trendMode's first measure index for the column is
						// lower than the first plotted point's local time index and the guide has
						// not been shown.
						if(!GuideActivity.showed(getFinalActivity(), app.getRole_id(), 30)
                        && trendMode.getFirstMeasureData(trendTypeString) < trendEntity.getTredData().get(0).getLocal_time_index()){
                    		guide(30);
                   } 
					}
				}
			}
		}
	}

    private void showDimensionNoDataView(long startTime, long endTime) {
        hasData = false;
        refreshShareButton();
        // A start of 0 means no window was chosen, so the header is hidden.
        if (startTime == 0) {//没用选择的时间段
            mTrendDateTextView.setVisibility(View.GONE);
        } else {
            mTrendDateTextView.setVisibility(View.VISIBLE);
            String startTimeStr = DateUtils.getFormatTime(startTime);
            String endTimeStr;
            if (DateUtils.isExceedYear(startTime, endTime)) {
                endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
            } else {
                endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
            }

            if (startTime == endTime) {
                mTrendDateTextView.setText(startTimeStr);
            } else {
                mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
            }

        }
        // Same notice as showNoDataView but with the body round icon over characters 3 to 6; the
        // chart data is then cleared.
        SpannableString ss = new SpannableString(getString(R.string.notice115));
        Drawable drawable = getResources().getDrawable(R.drawable.icon_body_round_date);
        int icon_size = (int) getResources().getDimension(R.dimen.iconsize);
        drawable.setBounds(0, 0, icon_size, icon_size);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(imageSpan, 3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
        trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
        trendGroup.clearData();
    }
	private void oneDimensionHasNotData(long startTime,long endTime) {
		// Hides the chart and shows the measurement-specific empty text and image instead of it.
		hasData=false;
		refreshShareButton();
		trendGroup.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.VISIBLE);
		mNoDataRemindTextView.setVisibility(View.VISIBLE);
		changeBodyRoundNoDataText();
		mTrendDateTextView.setVisibility(View.GONE);
	}
	private void changeBodyRoundNoDataText(){
		// The sex is read from the application's current role rather than the cached sex field. A
		// value of 0 picks the woman drawable and anything else the man drawable; for unknown
		// types the name stays empty.
		String bodyName = "";
		switch(lastBodyRoundType) {
		case BODY_ROUND_XIONG:
			bodyName = getString(R.string.chest_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiong_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiong_man_no_data, 0, 0);
			}
			break;
			
		case BODY_ROUND_YAO:
			bodyName = getString(R.string.waist_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yao_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yao_man_no_data, 0, 0);
			}
			
			break;
			
		case BODY_ROUND_TUN:
			bodyName =  getString(R.string.hip_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tun_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tun_man_no_data, 0, 0);
			}
			
			break;
			
		case BODY_ROUND_TUI:
			bodyName =  getString(R.string.leg_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tui_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tui_man_no_data, 0, 0);
			}
			
			break;
			
		case BODY_ROUND_SHANGBI:
			bodyName =  getString(R.string.arm_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shangbi_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shangbi_man_no_data, 0, 0);
			}
			
			break;
			
		case BODY_ROUND_XIAOTUI:
			bodyName =  getString(R.string.small_round_str);
			if(app.getCurrentRole().getSex() == 0) {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiaotui_woman_no_data, 0, 0);
			}else {
				mNoDataRemindTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiaotui_man_no_data, 0, 0);
			}
			break;
		}
		mNoDataRemindTextView.setText(getString(R.string.body_round_trend_no_data,bodyName));
	}
	
	private void setBodyRoundRadionChecked(int radio_type){
		// Keeps currentBodyRoundCheckId in step with the checked button so onClick ignores taps on
		// the active sub-tab.
		switch(radio_type){
		case BODY_ROUND_XIONG:
			mXiongRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_xiong;
			break;
		case BODY_ROUND_YAO:
			mYaoRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_yao;
			break;
		case BODY_ROUND_TUN:
			mTunRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_tun;
			break;
		case BODY_ROUND_TUI:
			mTuiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_tui;
			break;
		case BODY_ROUND_SHANGBI:
			mShangBiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_shangbi;
			break;
		case BODY_ROUND_XIAOTUI:
			mXiaoTuiRBtn.setChecked(true);
			currentBodyRoundCheckId = R.id.radio_xiaotui;
			break;
		}
	}
	
	private void changeBodyRoundRadioButton(){
		// setCompoundDrawables draws only with bounds set. Each bound is square using
		// getMinimumWidth for both sides, and the calf and upper-arm icons take their size from
		// the thigh icon.
		Drawable drawable_xiong ;
		Drawable drawable_yao ;
		Drawable drawable_tun ;
		Drawable drawable_tui ;
		Drawable drawable_xiaotui ;
		Drawable drawable_shangbi ;
		if(sex==0){
			drawable_xiong = getResources().getDrawable(R.drawable.trend_body_round_woman_xiong);
			drawable_xiong.setBounds(0, 0, drawable_xiong.getMinimumWidth(), drawable_xiong.getMinimumWidth());
			drawable_yao = getResources().getDrawable(R.drawable.trend_body_round_woman_yao);
			drawable_yao.setBounds(0, 0, drawable_yao.getMinimumWidth(), drawable_yao.getMinimumWidth());
			drawable_tun = getResources().getDrawable(R.drawable.trend_body_round_woman_tun);
			drawable_tun.setBounds(0, 0, drawable_tun.getMinimumWidth(), drawable_tun.getMinimumWidth());
			drawable_tui = getResources().getDrawable(R.drawable.trend_body_round_woman_tui);
			drawable_tui.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());

			drawable_xiaotui = getResources().getDrawable(R.drawable.trend_body_round_woman_xiaotui);
			drawable_xiaotui.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());

			drawable_shangbi = getResources().getDrawable(R.drawable.trend_body_round_woman_shangbi);
			drawable_shangbi.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());
		}else{
			drawable_xiong = getResources().getDrawable(R.drawable.trend_body_round_man_xiong);
			drawable_xiong.setBounds(0, 0, drawable_xiong.getMinimumWidth(), drawable_xiong.getMinimumWidth());
			drawable_yao = getResources().getDrawable(R.drawable.trend_body_round_man_yao);
			drawable_yao.setBounds(0, 0, drawable_yao.getMinimumWidth(), drawable_yao.getMinimumWidth());
			drawable_tun = getResources().getDrawable(R.drawable.trend_body_round_man_tun);
			drawable_tun.setBounds(0, 0, drawable_tun.getMinimumWidth(), drawable_tun.getMinimumWidth());
			drawable_tui = getResources().getDrawable(R.drawable.trend_body_round_man_tui);
			drawable_tui.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());

			drawable_xiaotui = getResources().getDrawable(R.drawable.trend_body_round_man_xiaotui);
			drawable_xiaotui.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());

			drawable_shangbi = getResources().getDrawable(R.drawable.trend_body_round_man_shangbi);
			drawable_shangbi.setBounds(0, 0, drawable_tui.getMinimumWidth(), drawable_tui.getMinimumWidth());
		}
		mXiongRBtn.setCompoundDrawables(null, drawable_xiong, null, null);
		mYaoRBtn.setCompoundDrawables(null, drawable_yao, null, null);
		mTunRBtn.setCompoundDrawables(null, drawable_tun, null, null);
		mTuiRBtn.setCompoundDrawables(null, drawable_tui, null, null);
		mShangBiRBtn.setCompoundDrawables(null, drawable_shangbi, null, null);
		mXiaoTuiRBtn.setCompoundDrawables(null, drawable_xiaotui, null, null);
		
	}
	
	private void refreshBodyRoundChatViewData(int type, String trendTypeStr) {
		boolean isNull=bodyRoundDataIsNull(lastBodyRoundStartTime, lastBodyRoundEndTime);
		if(isNull){
			hasData=false;
			refreshScreenNoData(TREND_BODY_ROUND);
		}else{
			TrendEntity trendEntity=getBodyRoundTrendData(type, lastBodyRoundStartTime, lastBodyRoundEndTime);
			if (trendEntity == null) {
				oneDimensionHasNotData(lastBodyRoundStartTime, lastBodyRoundEndTime);
			} else {
				List<TrendValue> bodyIndexList=trendEntity.getTredData();
				if (bodyIndexList==null||bodyIndexList.isEmpty()) {
					oneDimensionHasNotData(lastBodyRoundStartTime, lastBodyRoundEndTime);
				}else{
					hasData=true;
					mNoDataRemindTextView.setVisibility(View.GONE);
					trendGroup.setVisibility(View.VISIBLE);
					trendGroup.setFragment(this);
					trendGroup.setMaxMinValues(trendMode,trendTypeStr, selectPeriod);
					trendGroup.setDate(mCurrentRole,trendEntity, type, -1, trendView);
				}

			}

		}
		saveRoleTrendHabit(getActivity());
	}
	
	@Override
	protected void releaseVariable() {
		// Any exception stops the remaining steps and is only printed. Controller messages are
		// cleared before the controller reference is dropped, and the watcher is removed so no
		// update arrives after release.
		try{
			mContentView=null;
			app=null;
			mCurrentRole = null;
			((TrendController)controller).clearMessage();
			controller=null;
			mWeightRBtn=null;
			mFatRBtn=null;
			mMuscleRBtn=null;
			mWalkRBtn=null;
			mBodyRoundRBtn=null;
			mTrendDateTextView=null;
			mTrendDateImageView=null;
			mHelpInfoImageView=null;
			mDataTimeTextView=null;
			mXiongRBtn=null;
			mYaoRBtn=null;
			mTunRBtn=null;
			mTuiRBtn=null;
			mShangBiRBtn=null;
			mXiaoTuiRBtn=null;
			currentCheckId=-1;
			sex=-1;
			mLinearLayout=null;
			trendMode=null;
			currentBodyRoundCheckId=-1;
			selectPeriod=-1;
			daysPeriod=null;
			startTime=0;
			endTime=0;
			lastTrendType=-1;
			lastBodyRoundType=-1;
			lastBodyRoundStartTime=0;
			lastBodyRoundEndTime=0;
			mNoDataRemindTextView=null;
			if(listPop != null && !listPop.isEmpty()) {
				listPop.clear();
			}
			listPop = null;
			if(antpw != null) {
				antpw.release();
			}
			antpw=null;
			popupWindowNewTrend = null;
			pu=null;
			deletePeriod=-1;
			closeDialog();
			dissMissLoading();
			DynamicDataChange.getInstance().deleteObserver(watcher);
			releaseChart();
			trendView=null;
			super.releaseVariable();
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	
	/** 点击趋势数据点，弹出该点对应时间段内的记录
	 * @param i 从左到右第几个数据 从0开始
	 */
	public void popWindow(int i){
		// A point tap logs the click when a role is present. It then builds the popup title from
		// the point's x text, converted from "yyyyMMdd" to "M月d日", and queries the records inside
		// that point's time range.
		if (mCurrentRole != null) {
			statisticsDateOrTrendPointClick(lastTrendType, false);
		}
		pu = new PopwindowUtils(getActivity());
		String str = trendGroup.chart.getXText(i);
		String time = DateUtils.changeOldTimeStringToNewTimeString(str, "yyyyMMdd", "M月d日");
		//默认最小时间和最大时间
		String startMin = " 00:00";
		String endMax = " 23:59:59";
		// Example: period 1 appends " 04:00" and " 11:59:59" to the day string, parsed with
		// "yyyyMMdd HH:mm" and "yyyyMMdd HH:mm:ss". Period 5 or -1 keeps the whole day and adds no
		// label.
		switch (selectPeriod) {
			case 0:
				time =time.concat(getActivity().getString(R.string.timeslot_str_1));
				startMin = " 00:00";
				endMax = " 03:59:59";
				break;

			case 1:
				time =time.concat(getActivity().getString(R.string.timeslot_str_2));
				startMin = " 04:00";
				endMax = " 11:59:59";
				break;

			case 2:
				time =time.concat(getActivity().getString(R.string.timeslot_str_3));
				startMin = " 12:00";
				endMax = " 15:59:59";
				break;

			case 3:
				time =time.concat(getActivity().getString(R.string.timeslot_str_4));
				startMin = " 16:00";
				endMax = " 19:59:59";
				break;

			case 4:
				time =time.concat(getActivity().getString(R.string.timeslot_str_5));
				startMin = " 20:00";
				endMax = " 23:59:59";
				break;
		}
		if (lastTrendType == TREND_WEIGHT || lastTrendType == TREND_FAT
				|| lastTrendType == TREND_MUSCLE) {
			// Weight, fat and muscle query body index rows by type and role; other types leave
			// listPop unchanged.
			listPop  = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(getActivity(), lastTrendType,
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm", str.concat(startMin)), DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",
							str.concat(endMax)), mCurrentRole.getRole_id());
		}else if(lastTrendType == TREND_BODY_ROUND) {
			//体围按整天查询
			startMin = " 00:00";
			endMax = " 23:59:59";
			listPop = getBodyRoundTrendDataList(lastBodyRoundType,
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm", str.concat(startMin)), DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",
							str.concat(endMax)));
		}
		// The adapter receives this fragment and the same listPop instance that the delete and
		// edit results change later. The body round title carries only the date, without a period
		// label.
		antpw = new AdapterNewTrendPopWindow(getActivity(), this, listPop, lastTrendType,lastBodyRoundType,trendGroup.isNewData);
		if(lastTrendType == TREND_BODY_ROUND) {
			popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, DateUtils.changeOldTimeStringToNewTimeString(str, "yyyyMMdd", "M月d日"), listPop, lastTrendType,lastBodyRoundType,trendGroup.isNewData);
		}else {
			popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, time, listPop, lastTrendType,lastBodyRoundType,trendGroup.isNewData);
		}
	
	}
	

	public void goBodyMeasureDetail(BodyMeasureEntity be,  int position, int position_second) {
		//体围
		Intent i =new Intent(getFinalActivity(), BodyMeasureDetails.class);
		// The reply arrives under REQUEST_GO_WEIGHT_DETAIL; position_second is only added when it
		// is 0 or more.
		i.putExtra("position", position);
		i.putExtra("BodyMeasureEntity", be);
		if(position_second>=0){
			i.putExtra("position_second", position_second);
		}
		i.putExtra(FROMNEWTREND, true);
		startActivityForResult(i, REQUEST_GO_WEIGHT_DETAIL);
		getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
	}
	
	public void goWeightingDetail(BodyIndexEntity bodyIndexEntity ,int position,int position_second) {

		// Routing: a weight of 0 or less only shows a toast. Manual records open the manual detail
		// screen. Records with no body fat open the error screen, and abnormal flag 1 opens the
		// fluctuation screen, both under REQUEST_WEIGHT_ERROR. Everything else opens a first-day
		// or later detail screen. isFirstItem compares the record id with today's body id.
		if(bodyIndexEntity.getWeight() > 0){//需要判断体重下面莫些数据没有的情况选择
			if(bodyIndexEntity.getByHand()){//手动称的，直接进入手称显示页面
				Intent i = new Intent(getFinalActivity(), WeightDetailsNoLatinActivity.class);
				i.putExtra("bodyIndexEntity", bodyIndexEntity);
				i.putExtra("curentRole", app.getCurrentRole());//当前角色
				i.putExtra("position", position);
				i.putExtra("bid", bodyIndexEntity.getId());
				i.putExtra("isFirstItem", (bodyIndexEntity.getId() == app.getTodayBody().getId())?true:false);
				i.putExtra("server_id", bodyIndexEntity.getId_in_server());
				if(position_second>=0){
					i.putExtra("position_second", position_second);
				}
				i.putExtra(FROMNEWTREND, true);
				startActivityForResult(i, REQUEST_GO_WEIGHT_DETAIL);
				getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
			}
			else if(bodyIndexEntity.getBody_fat() <=0){
				Intent i = new Intent(getFinalActivity(),WeightingErrorActivity.class);
				i.putExtra("isFirstItem", ((bodyIndexEntity.getId() == app.getTodayBody().getId())?true:false));
				i.putExtra("bodyIndexEntity", bodyIndexEntity);
				i.putExtra("position", position);
				i.putExtra("bid", bodyIndexEntity.getId());
				i.putExtra("type", 0);
				i.putExtra("server_id", bodyIndexEntity.getId_in_server());
				i.putExtra("key", 1);
				startActivityForResult(i, REQUEST_WEIGHT_ERROR);
			}else {
				if(bodyIndexEntity.getAbnormalFlag()==1){//筛选跳转体重波动指标页面
					Intent i = new Intent(getFinalActivity(),WeightWaveActivity.class);
					i.putExtra("isFirstItem", ((bodyIndexEntity.getId() == app.getTodayBody().getId())?true:false));
		    		i.putExtra("currentBody", bodyIndexEntity);
		    		i.putExtra("position", position);
		    		i.putExtra("bid", bodyIndexEntity.getId());
		    		i.putExtra("type", 0);
					startActivityForResult(i, REQUEST_WEIGHT_ERROR);
				}else{//筛选跳转普通分解页面
					Intent i = new Intent();
					if(app.getCurrentRole() != null) {
						// Compares the record time with the start and end of the day that holds
						// the role's first normal record; a record inside that day opens
						// WeightFirstDetails.
						if(bodyIndexEntity.getTime() >= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[0] &&
								bodyIndexEntity.getTime() <= DateUtils.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]) {//首次新增体重，第一天
							i.setClass(getFinalActivity(), WeightFirstDetails.class);
						}else {//非首次新增非当天的数据
							i.setClass(getFinalActivity(), WeightNoFirstDetails.class);
						}
					}
					i.putExtra("isFirstItem", ((bodyIndexEntity.getId() == app.getTodayBody().getId())?true:false));
					i.putExtra("bodyIndexEntity", bodyIndexEntity);
					i.putExtra("curentRole", app.getCurrentRole());//当前角色
					i.putExtra("position", position);
					i.putExtra("bid", bodyIndexEntity.getId());
					i.putExtra("server_id", bodyIndexEntity.getId_in_server());
					i.putExtra("data_sources", bodyIndexEntity.getData_resources());
					i.putExtra("local_time", bodyIndexEntity.getTime());
					if(position_second>=0){
						i.putExtra("position_second", position_second);
					}
					i.putExtra(FROMNEWTREND, true);
					startActivityForResult(i, REQUEST_GO_WEIGHT_DETAIL);
					getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
				}
				
			}
		} else {

			ElneriaToast.showToast(getFinalActivity(), "快去称重吧！");

		}

	}

	@Override
	public void handlerWalkTopPopup(PedometerDataEntity pde) {

	}

	@Override
	public String getScreenUrl() {
		// No screen URL is reported to the analytics tracker.
		return null;
	}

	@Override
	public JSONObject getTrackProperties() throws JSONException {
		// Page properties for analytics auto tracking; only "$title" is set.
		JSONObject properties = new JSONObject();
		properties.put("$title", "Home_趋势");
		return properties;
	}
}
