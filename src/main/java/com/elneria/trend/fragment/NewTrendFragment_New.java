/*
 * Shows the current role's weight, body-fat or muscle trend as a chart. The user can pick a
 * measuring period, set the date range on another screen or by dragging the chart, and read an
 * analysis text loaded from a server. onCreateView sets up the model, controller and handler;
 * initData then chooses the period, range and trend type from saved "role_trend_habit" preferences
 * or from defaults. initWeightTrendData either waits for a body-index download or rebuilds the
 * chart. startTime, endTime, selectPeriod, lastTrendType and trendTypeString are shared state that
 * every refresh path reads, and saveRoleTrendHabit writes them back.
 */
package com.elneria.trend.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.GuideActivity;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.BodyMeasureDetailsNew;
import com.elneria.activity.dynamic.WeightDetailsNoLatinActivity;
import com.elneria.activity.dynamic.WeightFirstDetails;
import com.elneria.activity.dynamic.WeightNoFirstDetails;
import com.elneria.activity.trend.BabyTrendActivity;
import com.elneria.activity.trend.DateSelectActivity;
import com.elneria.activity.trend.TrendMeasureHelpActivity;
import com.elneria.activity.weight.WeightWaveActivity;
import com.elneria.activity.weight.WeightingErrorActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.TrendController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TimePeriodModel;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendPreAnalysisModel;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.share.ShareWeightTrendActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.activity.AnalyzeActivity;
import com.elneria.trend.view.AdapterTrendPopWindow;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.CustomLinearLayout;
import com.elneria.widget.common.Loading_View;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to TrendGroup as a callback, so the chart reports its visible range through the
 * overridden changeTimeByChartView. The ScreenAutoTracker methods at the end give the analytics
 * SDK a screen title.
 */
public class NewTrendFragment_New extends ElneriaFragment implements
		View.OnClickListener, IUpdateDate, ScreenAutoTracker {
	/**
	 * Plain int ids used as switch keys and request codes. Of the trend ids, only TREND_WEIGHT,
	 * TREND_FAT and TREND_MUSCLE lead to chart loading in the methods below. ANALYSIS (0) is
	 * turned into TREND_WEIGHT by go2CacheTrend and is also the default position read in
	 * deleteSuccessRefreshList.
	 */
	public static final int WALK_DAY = 6;
	public static final int TREND_WEIGHT = 1;
	public static final int TREND_FAT = 2;
	public static final int TREND_MUSCLE = 3;
	public static final int TREND_WALK = 4;
	public static final int TREND_BODY_ROUND = 5;
	public static final int BODY_ROUND_XIONG = 9;
	public static final int BODY_ROUND_YAO = 10;
	public static final int BODY_ROUND_TUN = 11;
	public static final int BODY_ROUND_TUI = 12;
	/**
	 * Request code for the detail screens opened from the point popup. onActivityResult treats
	 * result RESULT_DELETE_WEIGHT_SUCCESS as a deletion and result 5 as an edit.
	 */
	public static final int REQUEST_GO_WEIGHT_DETAIL = 13;
	public static final int REQUEST_WEIGHT_ERROR = 14;
	public static final int RESULT_DELETE_WEIGHT_SUCCESS = 15;
	public static final int BODY_ROUND_SHANGBI = 16;
	public static final int BODY_ROUND_XIAOTUI = 17;
	public static final int WALK_WEEK = 7;
	public static final int WALK_MONTH = 8;
	public static final int ANALYSIS = 0;

	private static final String TAG = "NewTrendFragment_New";
	private static final int TREND_ANALYSE_ACTION = 201;
	/**
	 * Request code for DateSelectActivity; only a RESULT_OK answer changes the range, in
	 * refreshTrendData.
	 */
	public static final int DATE_SELECT = 18;

	/**
	 * Static, so it is shared by every instance. Each onCreateView recomputes it as true when
	 * OperationDB_BodyIndexNew.selectStartTime returns a positive value for the role's weight
	 * data.
	 */
	public static boolean hasWeight = true;

	private View mContentView;
	private TrendGroup trendGroup;
	private TrendView trendView;
	private ElneriaApplication app;
	private RoleEntity mCurrentRole;
	private RadioGroup mTreadRadioGroup;
	private RadioButton mWeightRBtn, mFatRBtn, mMuscleRBtn;
	private TextView mTrendDateTextView;
	private TextView mDataTimeTextView;
	/**
	 * Resource id of the trend radio button last applied. onClick compares against it so that
	 * tapping the already active button does not reload the chart.
	 */
	private int currentCheckId = -1;
	private CustomLinearLayout mLinearLayout;
	private LinearLayout mContainerLayout;
	private TrendModelNew trendMode;
	/**
	 * Raw list of the rows shown in the chart-point popup. popWindow fills it, and the delete and
	 * edit results shrink or patch it in place.
	 */
	private List listPop;
	/** 时间选择 */
	private int selectPeriod = -1;
	/**
	 * Period choices offered by the period dialog, reloaded from trendMode after most queries.
	 * showNoDataView sets it to null, and then the period_layout click is ignored.
	 */
	private ArrayList<DaysCount> daysPeriod;
	private MessageHandler mHandler;
	private long startTime;
	private long endTime;
	/**
	 * Trend id currently shown. getTrendData overwrites it as a side effect, and it also picks
	 * analytics labels and the share tab.
	 */
	private int lastTrendType = TREND_WEIGHT;
	private int lastBodyRoundType = ANALYSIS;
	private boolean hasData = false;
	/**
	 * -1 normally. showNoDataView stores selectPeriod here when a non-default period has no data,
	 * and a later period pick then reloads daysPeriod.
	 */
	private int deletePeriod = -1;
	private TextView mNoDataRemindTextView;
	private RadioGroup rg_kg;
	private RadioButton td_kg;
	private RadioButton td_bai;
	private AdapterTrendPopWindow antpw;
	private PopwindowUtils pu;
	/**
	 * Period that trendMode reports as most used, or -1 while the role's download-complete flag is
	 * false. Whenever app.selectPeriod_weight_fat_muscle is -1, it is copied into selectPeriod.
	 */
	private int mostPeriod;
	private TextView bt_gotobaby;
	private PopupWindow popupWindow;
	private LinearLayout llMax;
	private LinearLayout llMin;
	private BaseController controller;
	/**
	 * Set just before reloading after a deletion. getTrendData and
	 * refreshWeightFatMuscleTrendContent then keep the existing chart in a no-data state instead
	 * of falling back to another range. Both refresh paths clear it again.
	 */
	private boolean flagDelete;
	/**
	 * True until the user taps one of the trend buttons. Every analytics call passes it along.
	 */
	private boolean defaultTrend = true;
	private View trendDataLayout;
	private PopupWindow popupWindowNewTrend;
	/**
	 * Time taken when the view is created. isNotRoleTrendHabit compares it with the saved
	 * "role_analyze_habit" time to decide whether to clear saved ranges.
	 */
	private long currentTime;
	private LinearLayout no_latin_layout;
	private Bitmap bm;
	/**
	 * guide() starts GuideActivity only while this is false.
	 */
	private boolean isShowTrendDot = false;
	private TextView tvToToday;
	private RelativeLayout perioid_layout;
	private Loading_View loading_view;
	private ConstraintLayout current_compare_layout;
	private RelativeLayout trend_analyse_ing_layout;
	private RelativeLayout request_failed_layout;
	private AnimationDrawable animationDrawable;
	private ImageView animation_img;
	private TextView no_network_tv;
	private TextView find_all_analyse;
	private TextView analyse_content;
	private TextView measure_period_txt;
	private IShare callback;
	/**
	 * Host activity saved in onAttach so that getFinalActivity has a fallback. onDestroyView sets
	 * it to null, and the network callbacks check it before touching views.
	 */
	private Activity activity;
	private LinearLayout has_data_layout;
	private LinearLayout no_data_layout;
	private RelativeLayout trend_date_layout;
	/**
	 * True after each onCreate. The guide chain in refreshWeightFatMuscleTrendContent sets it to
	 * false, so at most one guide step is handled per creation.
	 */
	private boolean isFirst;
	private boolean hasBabyData;
	private int width;

	/**
	 * Prefers the live getActivity() and falls back to the activity saved in onAttach. Callbacks
	 * that run while the fragment is detached still get a context, until onDestroyView clears the
	 * fallback.
	 */
	@Override
	public Activity getFinalActivity() {
		Activity activity = getActivity();
		if (activity == null){
			return this.activity;
		}
		return activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void setCallback(IShare callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = true;
		ElneriaLog.i("elneria", "trend onCreate");
	}
	
	@Override
	public void onPause() {
		ElneriaLog.i("elneria", "trend onPause");
		super.onPause();
	}

	/**
	 * The inflated root is kept in mContentView and reused when the view is created again. It is
	 * detached from its old parent first; adding a view that already has a parent throws
	 * IllegalStateException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "trend onCreateView");
		if(mContentView == null){
			mContentView = inflater.inflate(R.layout.new_trend_fragment_new, container, false);
		}
		ViewGroup p = (ViewGroup) mContentView.getParent();
		if(p != null){
			p.removeView(mContentView);
		}

		// Order matters here. app and mCurrentRole must exist before TrendModelNew is built and
		// before initViews reads app. The controller must exist before initData, because
		// initWeightTrendData checks it and may start a download through it.
		width = ScreenUtils.getScreenSize(getFinalActivity())[0];
		app = AppUtil.getApp(getActivity());
		mHandler = new MessageHandler(this);
		mCurrentRole = app.getCurrentRole();
		trendMode = new TrendModelNew(getActivity(), mCurrentRole.getRole_id(), "weight");
		currentTime = System.currentTimeMillis();
		hasWeight = OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(), mCurrentRole.getRole_id(), "weight", 5) > 0;
		// Registers the download watcher. releaseVariable removes it again.
		DynamicDataChange.getInstance().addObserver(watcher);
		
		initViews();
		initEvents();
		initController();
		initData(getActivity());
		
		return mContentView;
	}

	/**
	 * Looks up the views that live for the whole fragment. The chart views themselves belong to
	 * trendDataLayout, which is inflated again on every refresh.
	 */
	private void initViews() {
		has_data_layout = mContentView.findViewById(R.id.has_data_layout);
		no_data_layout = mContentView.findViewById(R.id.no_data_layout);
		trend_date_layout = mContentView.findViewById(R.id.trend_date_layout);
		perioid_layout = mContentView.findViewById(R.id.period_layout);
		mTrendDateTextView = (TextView) mContentView.findViewById(R.id.trend_date_text);
		mDataTimeTextView =  (TextView) mContentView.findViewById(R.id.data_time);
		loading_view = mContentView.findViewById(R.id.loading_layout);
		no_latin_layout = (LinearLayout)mContentView.findViewById(R.id.no_latin_layout);
		mLinearLayout = (CustomLinearLayout) mContentView.findViewById(R.id.linearLayout);
		mTreadRadioGroup = (RadioGroup) mContentView.findViewById(R.id.trend_radiogroup);
		mWeightRBtn = (RadioButton) mContentView.findViewById(R.id.weight);
		mFatRBtn = (RadioButton) mContentView.findViewById(R.id.fat);
		mMuscleRBtn = (RadioButton) mContentView.findViewById(R.id.muscle);
		td_kg = (RadioButton)mContentView.findViewById(R.id.td_kg);
		td_bai = (RadioButton)mContentView.findViewById(R.id.td_bai);
		rg_kg = (RadioGroup)mContentView.findViewById(R.id.rg_kg);
		// Same unit restore as in refreshWeightFatMuscleTrendContent: for fat or muscle, a saved
		// app.isNewdata_fat checks td_kg. Checking it also fires onCheckedChangeListener once that
		// listener is registered.
		if (app.isNewdata_fat && TREND_WEIGHT != lastTrendType) {
			trendGroup.isNewData = true;
			td_kg.setChecked(true);
		}
		// The unit button shows 斤 only when NumUtils reports that unit. Any other value shows kg.
		if ("斤".equals(NumUtils.getWeightUnit(getFinalActivity()))) {
			td_kg.setText("斤");
		} else {
			td_kg.setText("kg");
		}
		rg_kg.setOnCheckedChangeListener(onCheckedChangeListener);
		mContainerLayout = (LinearLayout) mContentView.findViewById(R.id.container);
		showTrendRadioButton();
	}

	private void initController() {
		controller = new TrendController(getActivity(), mHandler);
	}

	/**
	 * Waits for the next global layout so that mDataTimeTextView has real screen coordinates. The
	 * listener removes itself on the first call, so each guide() call launches GuideActivity at
	 * most once. The text's left and top are passed on so the guide can point at it.
	 */
	private void guide(int guideID){
		if (app != null && mLinearLayout != null) {
			mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if(mLinearLayout != null){
						mLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if(!isShowTrendDot){
							int dataTimeLeft = 0, dataTimeTop = 0;
							if(mDataTimeTextView != null){
								int[] location = new int[2];
								mDataTimeTextView.getLocationOnScreen(location);
								dataTimeLeft = location[0];
								dataTimeTop = location[1];
							}
							guideTrend(mLinearLayout, guideID, dataTimeLeft, dataTimeTop);
						}
					}
				}
			});
		}
	}

	/**
	 * Both branches call GuideActivity.startSelf with the same arguments, so the container
	 * argument does not change the outcome.
	 */
	private void guideTrend(CustomLinearLayout container, int guideID, int dataTimeLeft, int dataTimeTop) {
		if (container != null) {
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guideID, dataTimeLeft, dataTimeTop);
		}else {
			GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guideID, dataTimeLeft, dataTimeTop);
		}
	}

	/**
	 * Selects the weight button id. The fat and muscle buttons are made visible only when the
	 * current role is the main role; for other roles they keep the visibility set in the layout.
	 */
	private void showTrendRadioButton() {
		currentCheckId = R.id.weight;
		if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
			mFatRBtn.setVisibility(View.VISIBLE);
			mMuscleRBtn.setVisibility(View.VISIBLE);
		}
	}

	/** 注册事件 */
	private void initEvents() {
		// Only the three trend buttons are wired here. The date, period, to-today and report views
		// get this listener in refreshWeightFatMuscleTrendContent and getTrendAnalyseReport, after
		// trendDataLayout exists.
		mWeightRBtn.setOnClickListener(this);
		mFatRBtn.setOnClickListener(this);
		mMuscleRBtn.setOnClickListener(this);
	}
	
	private void getMostTimePeriod(){
    	// The preference is stored per role id. Until it is true, mostPeriod stays -1, which
    	// callers copy into selectPeriod as the unset value.
    	boolean isComplete = (boolean)SharedPreferenceUtils.getValue(getActivity(), "is_download_complete",String.valueOf(app.getRole_id()), Boolean.class);

    	if(isComplete){
    		mostPeriod = trendMode.getMostTimePeriodByStartTime(mCurrentRole.getRole_id(), 0, System.currentTimeMillis());
    	}else{
    		mostPeriod = -1;
    	}
	}

	/** 初始化界面数据 */
	private void initData(Context context) {
		
		// mostPeriod must be known before any branch below copies it into selectPeriod.
		getMostTimePeriod();
		
		// Coming from the tool entry fixes the period to 5 and passes usedSavedTime false.
		// getTrendData then asks for the default data set, and the refresh takes the range from
		// that result.
		if(app.isFromTool()){
			selectPeriod = 5;
			app.selectPeriod_weight_fat_muscle = selectPeriod;
			lastTrendType = TREND_WEIGHT;
			initWeightTrendData(false);//趋势
		}else{
			// isNotRoleTrendHabit may also zero the saved ranges when the habit is from an earlier
			// day, so the reads below then see 0. getTrendData treats a start of 0 as "recompute
			// period and range".
			if (isNotRoleTrendHabit(context)) { // 角色没有点击习惯,则以体重趋势最新一次时间段显示
				if(app.selectPeriod_weight_fat_muscle == -1){
					selectPeriod = mostPeriod;
				}else{
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}
				lastTrendType = TREND_WEIGHT;
				initWeightTrendData(true);//趋势
			} else { // 角色有点击习惯
				startTime = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "start_time", Long.class);
				endTime = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "end_time",Long.class);
				lastTrendType = (int) SharedPreferenceUtils.getValue(context,"role_trend_habit", "last_trend_type", Integer.class);
				lastBodyRoundType = (int) SharedPreferenceUtils.getValue(context, "role_trend_habit","last_body_round_type", Integer.class);
				if(app.selectPeriod_weight_fat_muscle == -1){
					// If the app has no global period and the saved type is not weight, fat or
					// muscle, selectPeriod keeps its earlier value, -1 on a fresh fragment.
					if(lastTrendType == 1 || lastTrendType == 2 || lastTrendType == 3){
						selectPeriod = mostPeriod;
					}
				}else{
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}
				go2CacheTrend(lastTrendType);
						
			}
		}
		// Sends the trend-entry event once per initData, after lastTrendType has its final value.
		enterTrendStatistics();
	}

	/**
	 * Sends a time-range change event with the trigger text, the stage code, the range as strings
	 * and the label of the current trend. Trend types other than the three handled ones send an
	 * empty label.
	 */
	private void selectTimeStageStatistics(String trigger, int timeStageType) {
		String current = "";
		switch (lastTrendType) {
		case TREND_WEIGHT:
			current = getString(R.string.weight_trend);
			break;
		case TREND_FAT:
			current = getString(R.string.fat_trend);
			break;
		case TREND_MUSCLE:
			current = getString(R.string.muscle_trend);
			break;
		default:
			break;
		}
		SuperPropertiesUtils.staticsTrendAdjustTime(trigger, defaultTrend, timeStageType, startTime + "", endTime + "", current);
	}

	/**
	 * Same label lookup as selectTimeStageStatistics, but sends the newly chosen period instead of
	 * a stage code.
	 */
	private void selectPeriodStatistics() {
		String currentString = "";
		switch (lastTrendType) {
		case TREND_WEIGHT:
			currentString = getString(R.string.weight_trend);
			break;
		case TREND_FAT:
			currentString = getString(R.string.fat_trend);
			break;
		case TREND_MUSCLE:
			currentString = getString(R.string.muscle_trend);
			break;
		default:
			break;
		}
		SuperPropertiesUtils.staticsTrendAdjustPeriod(defaultTrend, selectPeriod, startTime + "", endTime + "", currentString);
	}

	/**
	 * Sends nothing for trend types other than weight, fat and muscle.
	 */
	private void enterTrendStatistics() {
		switch (lastTrendType) {
		case TREND_WEIGHT:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.weight));
			break;
		case TREND_FAT:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.fat));
			break;
		case TREND_MUSCLE:
			SuperPropertiesUtils.staticsTrendTarget(defaultTrend, getString(R.string.muscle));
			break;
		default:
			break;
		}
	}

	/**
	 * ANALYSIS has no break, so it rewrites lastTrendType to weight and falls into the weight
	 * case. A saved type of 0 therefore loads the weight chart, and unknown ids do nothing.
	 */
	private void go2CacheTrend(int trendTypeId) {
		switch (trendTypeId) {
		case ANALYSIS:
			lastTrendType = TREND_WEIGHT;
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			initWeightTrendData(true);
			break;
		}
	}

	/**
	 * Called from MessageHandler after the controller answers. It always reuses the saved range
	 * (usedSavedTime true).
	 */
	private void go2TrendHandlerHttp(int trendTypeId) {
		mTreadRadioGroup.setVisibility(View.VISIBLE);
		switch (trendTypeId) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			refreshWeightFatMuscleTrendContent(trendTypeId, true);
			break;
		}
	}

	/**
	 * Offline, or with no controller, it draws straight from local data. Online, it shows the
	 * loading view and returns while a global body-index download runs, or while this role's
	 * download flag is false; in that case it also starts downloadWeight. The watcher or
	 * MessageHandler later calls back into a refresh path.
	 */
	private void initWeightTrendData(final boolean usedSavedTime) {
		if (!NetWorkUtils.isNetworkConnected(getActivity()) || controller == null) {
		} else {
			ElneriaLog.i(TAG, "initWeightTrendData  ElneriaApplication.isDownLoadBodyIndex: " + ElneriaApplication.isDownLoadBodyIndex);
			if (ElneriaApplication.isDownLoadBodyIndex) {
				loading_view.setVisibility(View.VISIBLE);
				return;
			}
			boolean isComplete = (boolean) SharedPreferenceUtils.getValue(getActivity(), "is_download_complete",String.valueOf(app.getRole_id()), Boolean.class);
			ElneriaLog.i(TAG, "initWeightTrendData  complete: " + isComplete);
			if (!isComplete) {
				loading_view.setVisibility(View.VISIBLE);
				((TrendController) controller).downloadWeight(getActivity(), app.getUser_id(), app.getRole_id());
				return;
			}
		}
		changeTrendRaionButtonCheck(lastTrendType);
		refreshWeightFatMuscleTrendContent(lastTrendType, usedSavedTime);
	}

	/**
	 * Setting a button checked does not fire onClick, so a programmatic change does not loop back
	 * into initWeightTrendData. currentCheckId is kept in step by hand.
	 */
	private void changeTrendRaionButtonCheck(int trendType) {
		mTreadRadioGroup.setVisibility(View.VISIBLE);
		switch (trendType) {
		case TREND_WEIGHT:
			mWeightRBtn.setChecked(true);
			currentCheckId = R.id.weight;
			break;
		case TREND_FAT:
			mFatRBtn.setChecked(true);
			currentCheckId = R.id.fat;
			break;
		case TREND_MUSCLE:
			mMuscleRBtn.setChecked(true);
			currentCheckId = R.id.muscle;
			break;
		}
	}

	/**
	 * Returns true when no role was saved (id 0 or less) or the saved role differs from the
	 * current one. For the same role it returns false. If the helper reports a positive day gap
	 * since the last save, for example a save on the previous day, the saved ranges are zeroed
	 * first.
	 */
	private boolean isNotRoleTrendHabit(Context context) {
		long roleId = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "role_id", Long.class);
		if (roleId > 0) {
			if (mCurrentRole.getRole_id() != roleId) {
				return true;
			}
			long oldTime = (long) SharedPreferenceUtils.getValue(context, "role_analyze_habit", "time", Long.class);
			long betweenDays = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, oldTime);
			if (betweenDays > 0) {
				resetData();
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Clears only the range keys. Role id and trend type stay, so the habit path is still taken
	 * but has to compute a fresh range.
	 */
	private void resetData() {
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "start_time", 0l);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "end_time", 0l);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "last_body_round_start_time", 0l);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "last_body_round_end_time", 0l);
	}

	@Override
	public void onResume() {
		// Restores the chart's moving flag, which setMovingFlag also sets after period picks.
		if (trendGroup != null) {
			trendGroup.setMovingFlag(true);
		}
		ElneriaLog.i("elneria", "trend onResume");
		super.onResume();
	}

	/** 按钮点击事件 */
	@Override
	public void onClick(View v) {
		// For the three trend buttons, the period is taken from the global choice, or from
		// mostPeriod when that is -1, and the chart is reloaded with the saved range. Re-tapping
		// the active button only sends the analytics event.
		int id = v.getId();
		switch (id) {
		case R.id.weight:
			defaultTrend = false;
			trendTypeString = "weight";
			lastTrendType = TREND_WEIGHT;
			enterTrendStatistics();
			if(app.selectPeriod_weight_fat_muscle == -1){
				selectPeriod = mostPeriod;
			}else{
				selectPeriod = app.selectPeriod_weight_fat_muscle;
			}
			if (currentCheckId != id) {
				currentCheckId = id;
				initWeightTrendData(true);
			}
			break;
		case R.id.fat:
			defaultTrend = false;
			trendTypeString = "body_fat";
			lastTrendType = TREND_FAT;
			enterTrendStatistics();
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
		case R.id.muscle:
			defaultTrend = false;
			if (app.selectPeriod_weight_fat_muscle == -1) {
				selectPeriod = mostPeriod;
			} else {
				selectPeriod = app.selectPeriod_weight_fat_muscle;
			}
			trendTypeString = "muscle_race";
			lastTrendType = TREND_MUSCLE;
			enterTrendStatistics();
			if (currentCheckId != id) {
				currentCheckId = id;
				initWeightTrendData(true);
			}
			break;
		case R.id.trend_date_layout: {
			// The floating max and min labels are hidden by alpha before leaving the chart, so
			// they do not stay visible over stale positions.
			if(trendGroup.getLlMax() != null){
				trendGroup.getLlMax().setAlpha(0);
			}
			if(trendGroup.getLlMin() != null){
				trendGroup.getLlMin().setAlpha(0);
			}
			statisticsDateOrTrendPointClick(lastTrendType, true);
			Intent intent = new Intent(getActivity(), DateSelectActivity.class);
			intent.putExtra("parentType", "trend");
			// trendTypeString tells DateSelectActivity which data series the range applies to. The
			// answer comes back as DATE_SELECT in onActivityResult.
			intent.putExtra("type", trendTypeString);
			startActivityForResult(intent, DATE_SELECT);
			getActivity().overridePendingTransition(R.anim.dialog_enter,R.anim.activity_up);
			}
			break;
		case R.id.period_layout:
			// daysPeriod is null when showNoDataView found no other period to offer, so the period
			// dialog is not opened.
			if (daysPeriod == null) {
				return;
			}
			showPopUp(v, mostPeriod);
			break;
		case R.id.totoday:
			if (trendGroup != null) {
				if (trendGroup.getLlMax() != null) {
					trendGroup.getLlMax().setAlpha(0);
				}
				if (trendGroup.getLlMin() != null) {
					trendGroup.getLlMin().setAlpha(0);
				}
				// Hides the to-today link before scrolling the chart, so it disappears at once
				// rather than waiting for the next range callback.
				tvToToday.setVisibility(View.INVISIBLE);
				trendGroup.goToToday();
			}
			break;
		case R.id.helpeText:
			startActivity(new Intent(getFinalActivity(), TrendMeasureHelpActivity.class));
			break;
			
		case R.id.no_network_tv: //重新加载
			if(!HttpUtils.isNetworkConnected(getFinalActivity())){ // 无网络
				ElneriaToast.showToast(getFinalActivity(), getString(R.string.toast_no_network));
			}else{
				// Repeated taps within 1000 ms are dropped, so a burst of taps does not send
				// several report requests.
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				getTrendAnalyseReport();
			}
			break;
			
		case R.id.find_all_analyse:  //查看全部分析
			SuperPropertiesUtils.staticsAnalyzeClick();
			Intent intent = new Intent(getFinalActivity(), AnalyzeActivity.class);
			Bundle bundle = new Bundle();
			// Passes the range and period of the current chart, so the analysis screen starts on
			// the same selection.
			bundle.putParcelableArrayList("daysPeriod", daysPeriod);
			bundle.putLong("startTime", startTime);
			bundle.putLong("endTime", endTime);
			bundle.putInt("selectPeriod", selectPeriod);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.measure_period_txt: //时间段测量说明
			startActivity(new Intent(getFinalActivity(), TrendMeasureHelpActivity.class));
			break;
			
		case R.id.bt_gotobaby:
			startActivity(new Intent(getFinalActivity(), BabyTrendActivity.class));
			StatisticsManager.statistics(app, 240000, 240004, 1, "");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always sets dialogFactory to null, even when the dialog was not showing.
	 */
	private void closeDialog() {
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	/**
	 * Chooses one of two analytics event indexes per trend type, depending on whether the date or
	 * a chart point was tapped. Types outside the switch send index 0.
	 */
	private void statisticsDateOrTrendPointClick(int type, boolean isDate) {
		int index = 0;
		switch (type) {
		case TREND_WEIGHT:
			index = isDate ? 40106 : 40108;
			break;
		case TREND_FAT:
			index = isDate ? 40110 : 40112;
			break;
		case TREND_MUSCLE:
			index = isDate ? 40114 : 40116;
			break;
		case TREND_BODY_ROUND:
			index = isDate ? 40122 : 40124;
			break;
		}
		StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(), 40000, index, 1, "");
	}

	/**
	 * Same scheme as statisticsDateOrTrendPointClick, with the index pairs swapped per flag. Body
	 * round has no case here, so it sends 0.
	 */
	private void statisticsExplainOrTimeslot(int type, boolean isDate) {
		int index = 0;
		switch (type) {
		case TREND_WEIGHT:
			index = isDate ? 40109 : 40107;
			break;
		case TREND_FAT:
			index = isDate ? 40113 : 40111;
			break;
		case TREND_MUSCLE:
			index = isDate ? 40117 : 40115;
			break;
		}
		StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(), 40000, index, 1, "");
	}

	/**
	 * Called before the container's views are removed, so the chart and trend view release their
	 * resources before new ones are inflated.
	 */
	private void releaseChart() {
		if (trendGroup != null) {
			trendGroup.release();
		}
		if (trendView != null) {
			trendView.release();
		}
	}

	/**
	 * Series name passed to every trendMode query: "weight", "body_fat" or "muscle_race".
	 * getTrendData and the trend buttons set it.
	 */
	private String trendTypeString;
	private DialogFactory dialogFactory;
	
	/** 刷新体重、体脂、肌肉趋势数据 */
	private void refreshWeightFatMuscleTrendContent(int trendType, boolean usedSavedTime) {
		// Rebuilds the whole chart area for one trend. usedSavedTime chooses between the saved
		// range and the default data set. Apart from the delete case, each call replaces
		// trendDataLayout and rebinds every chart field, so later clicks and report callbacks
		// reach the newest views.
		deletePeriod = -1;
		TrendEntity trendEntity;
		if (usedSavedTime) { // 是否使用最后手动选择时间
			trendEntity = getTrendData(trendType, startTime, endTime);
		} else {
			trendEntity = getTrendData(trendType, -1, -1);
		}
	    // When a deletion left the saved range empty, getTrendData returns null without a
	    // fallback. The existing layout is kept and turned into its no-data state instead of being
	    // replaced.
	    if (trendEntity == null && flagDelete) {
	    	flagDelete = false;
	    	if(tvToToday != null){
				tvToToday.setVisibility(View.INVISIBLE);
	    	}
	    	showNoDataView();
	    	return;
	    }
		flagDelete = false;
		// The habit is saved before the old chart is torn down, using the type and range
		// getTrendData may just have changed.
		saveRoleTrendHabit(getActivity());
		// Release, then removeAllViews, so the container never holds two trend layouts and the old
		// chart is released before it is dropped.
		releaseChart();
		mContainerLayout.removeAllViews();

		if (trendEntity == null) {
			hasData = false;
			refreshScreenNoData();
		} else {
			List<TrendValue>  tredData = trendEntity.getTredData();
			// A result with an empty point list is handled exactly like no result at all.
			if(tredData == null || tredData.isEmpty()){
				hasData = false;
				refreshScreenNoData();
			}else {
				has_data_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);

				hasData = true;
				refreshShareButton();

				trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.weight_tread_layout_new, null);
				current_compare_layout = trendDataLayout.findViewById(R.id.current_compare_layout);
				trend_analyse_ing_layout = trendDataLayout.findViewById(R.id.trend_analyse_ing_layout);
				request_failed_layout = trendDataLayout.findViewById(R.id.request_failed_layout);
				no_network_tv = trendDataLayout.findViewById(R.id.no_network_tv);
				find_all_analyse = trendDataLayout.findViewById(R.id.find_all_analyse);
				measure_period_txt = trendDataLayout.findViewById(R.id.measure_period_txt);
				animation_img = trendDataLayout.findViewById(R.id.animation_img);
				// The report spinner is the background of animation_img, so the layout must give
				// that view an AnimationDrawable background for this cast.
				animationDrawable = (AnimationDrawable)animation_img.getBackground();

				trendGroup = trendDataLayout.findViewById(R.id.trendgroup);
				trendView = trendDataLayout.findViewById(R.id.trendview);
				tvToToday = trendDataLayout.findViewById(R.id.totoday);
				llMax = (LinearLayout) trendDataLayout.findViewById(R.id.max);
				llMin = (LinearLayout) trendDataLayout.findViewById(R.id.min);
				bt_gotobaby = trendDataLayout.findViewById(R.id.bt_gotobaby);
				analyse_content = trendDataLayout.findViewById(R.id.analyse_content);
				no_network_tv.setOnClickListener(this);
				bt_gotobaby.setOnClickListener(this);

				if (firstTrendAnalyseTips()) {
					showTrendAnalyseTipsPopWindow();
				}

				if (app.isNewdata_fat && TREND_WEIGHT != trendType) {
					trendGroup.isNewData = true;
					td_kg.setChecked(true);
				}
				if ("斤".equals(NumUtils.getWeightUnit(getFinalActivity()))) {
					td_kg.setText("斤");
				} else {
					td_kg.setText("kg");
				}

				hasBabyData = BabyModel.hasBabyData(getFinalActivity(), mCurrentRole.getRole_id());
				// The baby link is shown only for a weight trend with 7 or fewer points when the
				// role has baby data. For example 5 points with baby data shows it, and 8 points
				// hides it. changeTimeByChartView toggles it again while scrolling.
				if(tredData.size() <= 7 && lastTrendType == TREND_WEIGHT && hasBabyData){
					if(bt_gotobaby.getVisibility() != View.VISIBLE){
						bt_gotobaby.setVisibility(View.VISIBLE);
					}
				}else {
					if(bt_gotobaby.getVisibility() != View.GONE){
						bt_gotobaby.setVisibility(View.GONE);
					}
				}

				trend_date_layout.setOnClickListener(this);
				// With a default query the range comes from the entity. With a saved range,
				// getTrendData has already copied the entity's range into the fields.
				if (!usedSavedTime) {
					startTime = trendEntity.getStartTime();
					endTime = trendEntity.getEndTime();
				}
				mTrendDateTextView.setText(DateUtils.getPeriodTime(startTime, endTime));
				mDataTimeTextView.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));
				changeDateImageView(mTrendDateTextView, mDataTimeTextView, trendType);

				perioid_layout.setOnClickListener(this);
				tvToToday.setOnClickListener(this);

				// The layout is added to the container before the chart is set up.
				mContainerLayout.addView(trendDataLayout);
				trendGroup.setCallback(this);
				trendGroup.setFragment(this);
				trendGroup.setMaxMinViews(llMax, llMin);
				trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
				trendGroup.setDate(mCurrentRole, trendEntity, trendType, selectPeriod, trendView, false);
				trendGroup.setToToday(tvToToday);
				trendGroup.addShowMinAndMaxListenering();
				// Reloaded after setDate, using the model that the query above just ran on.
				daysPeriod = trendMode.getDefaultDaysPeriod();

				// At most one guide step per creation. When guide 0 has not been shown, only its
				// preference flag is set. Guide 30 is launched when trendMode's first value for
				// the series and period is below the first chart point's local_time_index. Guide 1
				// is the last choice.
				if (!GuideActivity.showed(getFinalActivity(), app.getRole_id(), 0) && isFirst) {
					SharedPreferenceUtils.putValue(getFinalActivity(), "GuideID", "GuideID" + app.getRole_id() + "_0", true);
					isFirst = false;
				}
				else if (trendMode.getFirstBodyIndexData(trendTypeString,selectPeriod) < trendEntity.getTredData().get(0).getLocal_time_index() 
						&& !GuideActivity.showed(getFinalActivity(), app.getRole_id(), 30) && isFirst) {
					guide(30);
					isFirst = false;
				}
				else if (!GuideActivity.showed(getFinalActivity(), app.getRole_id(), 1) && isFirst) {
					guide(1);
					isFirst = false;
				}
				// Each rebuilt chart fetches its own report, because the report views were just
				// inflated.
				getTrendAnalyseReport(); //获取分析报告
			}
		}
	}

	/**
	 * Both range texts use the weight chart colour for every type. The unit toggle is hidden for
	 * weight, and for fat or muscle it is shown with the matching colour selector.
	 */
	private void changeDateImageView(TextView trendDateTextView, TextView dataTimeTextView, int trendType) {
		trendDateTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_weight_color));
		dataTimeTextView.setTextColor(getActivity().getResources().getColor(R.color.chart_weight_color));
		switch (trendType) {
		case TREND_WEIGHT: {
			rg_kg.setVisibility(View.GONE);
		}
		break;
		case TREND_FAT: {
			rg_kg.setVisibility(View.VISIBLE);
			ColorStateList color = getResources().getColorStateList(R.color.selector_fat_kg_color);
			td_kg.setTextColor(color);
			td_bai.setTextColor(color);
		}
		break;
		case TREND_MUSCLE: {
			rg_kg.setVisibility(View.VISIBLE);
			ColorStateList color = getResources().getColorStateList(R.color.selector_muscle_kg_color);
			td_kg.setTextColor(color);
			td_bai.setTextColor(color);
		}
		break;
		}
	}

	private void showNoDataView() {
		trendView.setVisibility(View.GONE);
		// With period 5, no period set, or only one period offered, the plain empty icon is shown.
		// daysPeriod is set to null, which blocks the period dialog, and the slot text turns gray.
		if (selectPeriod == 5 || selectPeriod == -1 || daysPeriod.size() == 1) {
			trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
			trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			daysPeriod = null;
			mDataTimeTextView.setTextColor(getResources().getColor(R.color.discern_gray));
		} else {
			// For another period, it checks whether the same range has any data at period 5. The
			// nodata view is shown if it does, the empty icon if it does not, and the period is
			// remembered in deletePeriod.
			deletePeriod = selectPeriod;
			String trendType = "weight";
			switch (lastTrendType) {
			case TREND_FAT:
				trendType = "body_fat";
				break;
			case TREND_MUSCLE:
				trendType = "muscle_race";
				break;

			default:
				break;
			}
			TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendType, 5);
			if (trendEntity == null) {
				trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			} else {
				trendGroup.findViewById(R.id.texticon).setVisibility(View.GONE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
			}
		}
		// Clears the chart's data after the empty-state views are set.
		trendGroup.clearData();
	}

	/**
	 * Also sets lastTrendType and trendTypeString as side effects. A start of -1 loads the default
	 * data set. A start of 0 recomputes the period from the global choice or mostPeriod, then
	 * queries it. Any other start queries that range at selectPeriod. In both of the last two
	 * modes, an empty result falls back to period 5 and the default set.
	 */
	private TrendEntity getTrendData(int trendTypeId_weigh_fat_muscle, long startTime_select, long endTime_select) {
		lastTrendType = trendTypeId_weigh_fat_muscle;
		switch (lastTrendType) {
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
		if (startTime_select == -1) {
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
		} else if (startTime_select == 0){
			getMostTimePeriod();
			if(app != null){
				if(app.selectPeriod_weight_fat_muscle == -1){
					selectPeriod = mostPeriod;
				}else{
					selectPeriod = app.selectPeriod_weight_fat_muscle;
				}
			}
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString, selectPeriod);
			// For example, a recomputed period of 2 with no data becomes period 5, and startTime
			// and endTime become the range of the default set.
			if (trendEntity == null) {
				selectPeriod = 5;
				trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
			}
			if (trendEntity != null) {
				startTime = trendEntity.getStartTime();
				endTime = trendEntity.getEndTime();
			}
		} else {
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime_select, endTime_select, trendTypeString, selectPeriod);
			if (trendEntity == null) {
				// After a deletion, no fallback is made, so the caller can show an empty chart for
				// the same range.
				if(flagDelete){
					return null;
				}
				selectPeriod = 5;
				trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(), trendTypeString);
			}
			if (trendEntity != null) {
				startTime = trendEntity.getStartTime();
				endTime = trendEntity.getEndTime();
			}
		}

		return trendEntity;
	}

	private void refreshShareButton() {
		// Tells the host whether sharing makes sense for the current trend. No callback means
		// nothing is sent.
		if (callback != null) {
			callback.share(hasData, lastTrendType);
		}
	}

	/**
	 * Swaps the whole content to the no-data layout and updates the share state, without inflating
	 * trendDataLayout.
	 */
	private void refreshScreenNoData() {
		refreshShareButton();
		has_data_layout.setVisibility(View.GONE);
		no_data_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the bottom period dialog for daysPeriod, marking mostPeriod and the current
	 * selectPeriod. Both listeners redraw the chart over the unchanged range, update the slot
	 * text, save the habit, fetch a new report and send the period event. The plain click listener
	 * always resets to period 5 for this fragment and globally.
	 */
	private void showPopUp(View view, int period) {
		statisticsExplainOrTimeslot(lastTrendType, false);
		
		new DialogFactory(getFinalActivity(), R.style.bottom_dialog).createPeriodDialog2(daysPeriod, period, selectPeriod, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(trendGroup.getLlMax() != null){
					trendGroup.getLlMax().setAlpha(0);
				}
				if(trendGroup.getLlMin() != null){
					trendGroup.getLlMin().setAlpha(0);
				}
				trendGroup.setMovingFlag(true);
				selectPeriod = 5;
				app.selectPeriod_weight_fat_muscle = 5;
				TrendEntity trendEntity1 = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);
				trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
				trendGroup.setDate(mCurrentRole, trendEntity1, lastTrendType, selectPeriod, trendView, false);
				mDataTimeTextView.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));
				saveRoleTrendHabit(getActivity());
				getTrendAnalyseReport();
				selectPeriodStatistics();
			}
		}, new TimePeriodModel.ItemClickListener() {
			@Override
			public void onItemClick(int period) {
				if(trendGroup.getLlMax() != null){
					trendGroup.getLlMax().setAlpha(0);
				}
				if(trendGroup.getLlMin() != null){
					trendGroup.getLlMin().setAlpha(0);
				}
				// Choosing the period that is already active changes nothing except the chart's
				// moving flag.
				if (selectPeriod == period) {
					trendGroup.setMovingFlag(true);
					return;
				}
				selectPeriod = period;
				app.selectPeriod_weight_fat_muscle = period;
				statisticsExplainOrTimeslot(lastTrendType, false);

				TrendEntity trendEntity1 = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);

                // After showNoDataView marked an empty period, daysPeriod is reloaded so the next
                // dialog lists the current choices.
                if(deletePeriod != -1){
                    daysPeriod = trendMode.getDefaultDaysPeriod();
                }
				trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
				trendGroup.setDate(mCurrentRole, trendEntity1, lastTrendType, selectPeriod, trendView, false);
				mDataTimeTextView.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));
				saveRoleTrendHabit(getActivity());
				getTrendAnalyseReport();
				selectPeriodStatistics();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only DATE_SELECT and REQUEST_GO_WEIGHT_DETAIL are handled. super is called for every
		// code afterwards.
		if (requestCode == DATE_SELECT) { //更改时间
			if (resultCode == Activity.RESULT_OK) {
				deletePeriod = -1;
				refreshTrendData(data);
			}
		} else if (requestCode == REQUEST_GO_WEIGHT_DETAIL) { //从 趋势的 点击弹出进入详情 (删除，修改)
			if (resultCode == RESULT_DELETE_WEIGHT_SUCCESS) {
				getActivity().setIntent(data);
				deleteSuccessRefreshList(data);
			} else if (resultCode == 5) {
				editSuccessRefreshlist(data);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Removes the deleted row from the open popup. The popup is closed when the list becomes
	 * empty; otherwise its title is refreshed. flagDelete makes the reload keep the chart in an
	 * empty state if the range now has no data.
	 */
	private void deleteSuccessRefreshList(Intent data) {
		// The argument is an int, so List.remove(int) removes by index. A missing "position" extra
		// removes index 0.
		listPop.remove(data.getIntExtra("position", ANALYSIS));
		antpw.notifyDataSetChanged();
		if(listPop.isEmpty()){
			popupWindowNewTrend.dismiss();
		}else {
			pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType, lastBodyRoundType, trendGroup.isNewData);
		}
		flagDelete = true;
		go2CacheTrend(lastTrendType);
	}

	/**
	 * Copies the six measurements from the returned entity onto the row at "position". The index
	 * is checked against the list size, so -1 or a stale index skips the patch but still reloads.
	 */
	private void editSuccessRefreshlist(Intent data) {
		BodyMeasureEntity bme = (BodyMeasureEntity) data.getSerializableExtra("BodyMeasureEntity");
		int position = data.getIntExtra("position", -1);
		if (listPop != null && position != -1 && position <= listPop.size() - 1) {
			BodyMeasureEntity currentBodyMeasureEntity = null;
			currentBodyMeasureEntity = (BodyMeasureEntity) listPop.get(position);
			currentBodyMeasureEntity.setChest_measure(bme.getChest_measure());
			currentBodyMeasureEntity.setWaist_measure(bme.getWaist_measure());
			currentBodyMeasureEntity.setThigh_measure(bme.getThigh_measure());
			currentBodyMeasureEntity.setRump_measure(bme.getRump_measure());
			currentBodyMeasureEntity.setArm_measure(bme.getArm_measure());
			currentBodyMeasureEntity.setLeg_measure(bme.getLeg_measure());
			antpw.notifyDataSetChanged();
			BodyMeasureEntity cbme = (BodyMeasureEntity) listPop.get(position);
			// A row whose measurement for lastBodyRoundType is now 0 is dropped from the popup
			// list.
			if(cbme.getMeasureData(lastBodyRoundType) == 0){
				listPop.remove(position);
			}
			if(listPop.size() > 0){
				pu.setPopTitleValue(popupWindowNewTrend.getContentView(), listPop, lastTrendType, lastBodyRoundType , trendGroup.isNewData);
			}else {
				popupWindowNewTrend.dismiss();
			}
		}
		
		go2CacheTrend(lastTrendType);
	}

	/**
	 * A null intent changes nothing. For the three trend types, an unchanged range only sends a
	 * stage-1 event and returns without saving or fetching a report. A new range forces period 5
	 * for this fragment and globally, then redraws over the chosen range.
	 */
	private void refreshTrendData(Intent data) {
		if (data == null) {
			return;
		}
		if (lastTrendType == TREND_WEIGHT || lastTrendType == TREND_FAT || lastTrendType == TREND_MUSCLE) {
			if (startTime == data.getLongExtra("startTime", 0) && endTime == data.getLongExtra("endTime", 0)) {
				selectTimeStageStatistics(getString(R.string.modify_time_stage), 1);
				return;
			}
			int timeType = data.getIntExtra("date", 1);
			startTime = data.getLongExtra("startTime", 0);
			endTime = data.getLongExtra("endTime", 0);
			selectTimeStageStatistics(getString(R.string.modify_time_stage), timeType);
			selectPeriod = 5;
			app.selectPeriod_weight_fat_muscle = 5;
			TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);

			mTrendDateTextView.setText(DateUtils.getPeriodTime(startTime, endTime));
			daysPeriod = trendMode.getDefaultDaysPeriod();
			mDataTimeTextView.setText(ModUtils.refreshTimeSlotText(getFinalActivity(), selectPeriod));
			trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
			// Results with 8 or more points switch the chart type before setDate.
			if (trendEntity != null && trendEntity.getTredData().size() >= 8) {
				trendGroup.setType(10001);
			}
			trendGroup.setDate(mCurrentRole, trendEntity, lastTrendType, selectPeriod, trendView, false);
		}
		saveRoleTrendHabit(getActivity());
		getTrendAnalyseReport();
	}

	@Override
	public void changeTimeByChartView(long startTime, long endTime,int len) {
		mHandler.removeMessages(TREND_ANALYSE_ACTION);
		if(!TrendGroup.ISMOVING){
			saveRoleTrendHabit(getActivity());
			selectTimeStageStatistics(getString(R.string.finger_zoom), 6);
			Message message = new Message();
			message.what = TREND_ANALYSE_ACTION;
			mHandler.sendMessageDelayed(message, 1000);
		}
		if (lastTrendType == TREND_WEIGHT || lastTrendType == TREND_FAT || lastTrendType == TREND_MUSCLE) {
			if(!TrendGroup.ISMOVING){
				// The query's result is not kept here; only the daysPeriod read from the model
				// right after it is used.
				trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);
				daysPeriod = trendMode.getDefaultDaysPeriod();
			}
			// An unchanged range returns before the label and baby-link updates.
			if(this.startTime == startTime && this.endTime == endTime){
				return;
			}
			this.startTime = startTime;
			this.endTime = endTime;
			if(!TrendGroup.ISMOVING){
				saveRoleTrendHabit(getActivity());
			}
			
		}
		mTrendDateTextView.setText(DateUtils.getPeriodTime(startTime, endTime));
		
		// The baby link is shown only when the chart reports len 0 on a weight trend for a role
		// with baby data; otherwise it is hidden.
		if(len == 0 && lastTrendType == TREND_WEIGHT && hasBabyData){
			if(bt_gotobaby.getVisibility() != View.VISIBLE){
				bt_gotobaby.setVisibility(View.VISIBLE);
			}
		}else {
			if(bt_gotobaby.getVisibility() != View.GONE){
				bt_gotobaby.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Builds a GET request with role, range, period, order and user. It is submitted under TAG, so
	 * shutDownTask(TAG) in onDestroyView covers it.
	 */
	private void getPreAnalyzeData(long roleId, long startDate, long endDate, int period, String orderType,long userId){
		RequestEntity requestEntity = new RequestEntity(HttpUtils.GET_TREND_PRE_ANALYZE, RequestEntity.appver);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("endDate", endDate);
		requestEntity.addParam("startDate", startDate);
		requestEntity.addParam("period", period);
		requestEntity.addParam("orderType", orderType);
		requestEntity.addParam("userId", userId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), TAG, requestEntity,true,
				new HttpCallable<TrendPreAnalysisModel>() {
					@Override
					public TrendPreAnalysisModel backResponse(ResponseEntity response) throws JSONException {
						// A response without a body gives null instead of a parsed model.
						return response.getResp() != null ? JSON.parseObject(response.getResp().toString(), TrendPreAnalysisModel.class) : null;

					}

					@Override
					public void onError(ElneriaError error) {
						ElneriaLog.e(TAG, error.toString());
						// activity is null once onDestroyView ran, so a late error leaves the
						// released views alone.
						if (activity != null) {
							trend_analyse_ing_layout.setVisibility(View.GONE);
							animationDrawable.stop();
							request_failed_layout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void duUi(TrendPreAnalysisModel responseModel) {
						if (activity != null) {
							refreshTrendAnalyseReport(responseModel);
						}
					}
				});
	}

	/**
	 * Needs the views from the latest refreshWeightFatMuscleTrendContent. Period 5, labelled daily
	 * average, shows a fixed local text and sends no request. Other periods show the failure panel
	 * when offline, or start the spinner and request the report when online.
	 */
	private void getTrendAnalyseReport() {
		if (selectPeriod == 5) {   //日均
			trend_analyse_ing_layout.setVisibility(View.GONE);
			current_compare_layout.setVisibility(View.VISIBLE);
			measure_period_txt.setVisibility(View.VISIBLE);
			find_all_analyse.setVisibility(View.INVISIBLE);
			measure_period_txt.setOnClickListener(this);
			analyse_content.setText(getString(R.string.rijun_desc));
		}else {
			current_compare_layout.setVisibility(View.INVISIBLE);
			if(!HttpUtils.isNetworkConnected(getFinalActivity())){ // 网络异常
				trend_analyse_ing_layout.setVisibility(View.GONE);
				animationDrawable.stop();
				request_failed_layout.setVisibility(View.VISIBLE);
			}else {
				trend_analyse_ing_layout.setVisibility(View.VISIBLE);
				animationDrawable.start();
				request_failed_layout.setVisibility(View.GONE);
				long role_id = app.getRole_id();
				long start_date = startTime;
				long end_date = endTime;
				// In this branch selectPeriod is never 5, so the period sent is selectPeriod
				// itself.
				getPreAnalyzeData(role_id, start_date, end_date, selectPeriod==5?-1:selectPeriod, "desc", app.getUser_id());
			}
		}
	}

	/**
	 * Writes the whole selection under "role_trend_habit" for the current role. The
	 * "role_analyze_habit" time written last is what isNotRoleTrendHabit later compares to decide
	 * whether saved ranges are from an earlier day.
	 */
	private void saveRoleTrendHabit(Context context) {
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "role_id", mCurrentRole.getRole_id(), true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_trend_type", lastTrendType, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "start_time", startTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "end_time", endTime, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "select_period", selectPeriod, true);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_type", lastBodyRoundType, true);
		SharedPreferenceUtils.putValue(context, "role_analyze_habit", "time", System.currentTimeMillis(), true);
	}

	@Override
	public void onDestroyView() {
		ElneriaLog.i("AAA", "trend onDestoryView");
		activity= null;
		mHandler.removeMessages(TREND_ANALYSE_ACTION);
		app.setFromTool(false);
		super.onDestroyView();
		PicThreadPoolExecutor.getThreadPooll().shutDownTask(TAG);
		if(animationDrawable != null){
			animationDrawable.stop();
		}
		dissmissPopwindow();
	}
	
	@Override
	protected void releaseImg() {
		if (mNoDataRemindTextView != null) {
			BitmapDrawable bd = (BitmapDrawable) mNoDataRemindTextView.getBackground();
			mNoDataRemindTextView.setBackgroundResource(0);
			if (bd != null) {
				bd.setCallback(null);
				mNoDataRemindTextView.setBackgroundDrawable(null);
				if (bm != null) {
					bm.recycle();
					bm = null;
				}
			}
		}
		mNoDataRemindTextView = null;
		super.releaseImg();
		
	}
	
	@Override
	protected void releaseVariable() {
		try {
			mContentView = null;
			app = null;
			mCurrentRole = null;
			((TrendController) controller).clearMessage();
			controller = null;
			mWeightRBtn = null;
			mFatRBtn = null;
			mMuscleRBtn = null;
			mTrendDateTextView = null;
			mDataTimeTextView = null;
			currentCheckId = -1;
			mLinearLayout = null;
			trendMode = null;
			selectPeriod = -1;
			daysPeriod = null;
			startTime = 0;
			endTime = 0;
			lastTrendType = -1;
			lastBodyRoundType = -1;
			mNoDataRemindTextView = null;
			if (listPop != null && !listPop.isEmpty()) {
				listPop.clear();
			}
			listPop = null;
			if (antpw != null) {
				antpw.release();
			}
			antpw = null;
			popupWindowNewTrend = null;
			pu = null;
			deletePeriod = -1;
			closeDialog();

            DynamicDataChange.getInstance().deleteObserver(watcher);
			releaseChart();
			trendView = null;
			super.releaseVariable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts a chart x position into its day text, then opens the popup for that day.
	 */
	public void popWindow(int pos) {
		String day = trendGroup.chart.getXText(pos);
		popWindow(day);
	}
	
	/**
	 * day is a "yyyyMMdd" string. Periods 0 to 4 narrow the query to a slot of the day and append
	 * the slot's name to the title. Any other period queries the whole day from 00:00 to 23:59:59.
	 * For period 2, day D is queried from D 12:00 to D 15:59:59.
	 */
	public void popWindow(String day) {
		if (mCurrentRole != null) {
			statisticsDateOrTrendPointClick(lastTrendType, false);
		}
		pu = new PopwindowUtils(getActivity());
		String title = DateUtils.changeOldTimeStringToNewTimeString(day, "yyyyMMdd", "M月d日");
		// These local strings hide the startTime and endTime fields, so building the popup does
		// not change the chart range.
		String startTime = " 00:00";
		String endTime = " 23:59:59";
		
		switch (selectPeriod) {
		case 0:
			endTime = " 03:59:59";
			title = title.concat(getActivity().getString(R.string.timeslot_str_1));
			break;
		case 1:
			startTime = " 04:00";
			endTime = " 11:59:59";
			title = title.concat(getActivity().getString(R.string.timeslot_str_2));
			break;
		case 2:
			startTime = " 12:00";
			endTime = " 15:59:59";
			title = title.concat(getActivity().getString(R.string.timeslot_str_3));
			break;
		case 3:
			startTime = " 16:00";
			endTime = " 19:59:59";
			title = title.concat(getActivity().getString(R.string.timeslot_str_4));
			break;
		case 4:
			startTime = " 20:00";
			title = title.concat(getActivity().getString(R.string.timeslot_str_5));
			break;
		}

		// The lower bound is parsed without seconds and the upper bound with seconds, matching the
		// two time strings above.
		listPop = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(getActivity(), lastTrendType,
				DateUtils.getDateStringToLong("yyyyMMdd HH:mm", day.concat(startTime)),
				DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss", day.concat(endTime)),
				mCurrentRole.getRole_id());
		
		// The adapter gets this fragment so that rows can call goWeightingDetail or
		// goBodyMeasureDetail. Their results come back through onActivityResult.
		antpw = new AdapterTrendPopWindow(getActivity(), this, listPop, lastTrendType, lastBodyRoundType, trendGroup.isNewData);
		popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, title, listPop, lastTrendType, lastBodyRoundType, trendGroup.isNewData);
	}
	
	/**
	 * True only when the data-upgrade flag is set and the tip has not yet been shown.
	 */
	private boolean firstTrendAnalyseTips() {
		boolean fromDataUpgrade = false;
		fromDataUpgrade = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "upgrade_4.0_upgrade_new", "from_data_upgrade_4.0_new", Boolean.class);
		if (fromDataUpgrade) {
			boolean tipShow = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "app_upgrade", "trend_analyse_tips_show", Boolean.class);
			return !tipShow;
		} else {
			return false;
		}
	}

	private void showTrendAnalyseTipsPopWindow() {

		// Posted to the layout's queue so the code runs after layout, when getLocationOnScreen
		// returns real positions.
		current_compare_layout.post(new Runnable() {
			@Override
			public void run() {
				View contentView = LayoutInflater.from(getFinalActivity()).inflate(R.layout.trend_analyse_popwindow, null, false);
				TextView content = contentView.findViewById(R.id.trend_analyse_pop_content);
				ModUtils.setTypeface(getFinalActivity(), content, "bold.otf");
				String start = getString(R.string.body_tend_analyse1);
				String subStr = getFinalActivity().getString(R.string.body_tend_analyse2);
				content.setText(ModUtils.setTextColor(getFinalActivity(), start, new String[]{subStr}, getResources().getColor(R.color.yellow)));
				popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setFocusable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);

				int[] location = new int[2];
				current_compare_layout.getLocationOnScreen(location);
				// measure(0, 0) measures with unspecified size, giving the popup's natural height.
				// y is the layout's top minus that height, so the tip sits just above it: a layout
				// top of 900 and a height of 120 give 780.
				contentView.measure(0, 0);
				int imageHeight = contentView.getMeasuredHeight(); // 高度
				int y = location[1] - imageHeight;
				int left = ModUtils.dip2px(getFinalActivity(), 14);
				popupWindow.showAtLocation(current_compare_layout, Gravity.START | Gravity.TOP, left, y);

				// The shown flag is set as soon as the tip is displayed, so firstTrendAnalyseTips
				// returns false afterwards.
				SharedPreferenceUtils.putValue(getFinalActivity(), "app_upgrade", "trend_analyse_tips_show", true);
			}});
		
	}
	
	/**
	 * Replaces the spinner with the server's message. The link to all analyses is shown only when
	 * the model allows it; otherwise it becomes invisible but keeps its space.
	 */
	private void refreshTrendAnalyseReport(TrendPreAnalysisModel responseModel) {
		animationDrawable.stop();
		trend_analyse_ing_layout.setVisibility(View.GONE);
		current_compare_layout.setVisibility(View.VISIBLE);
		measure_period_txt.setVisibility(View.GONE);
		if(responseModel.isShowEntrance()){
			find_all_analyse.setVisibility(View.VISIBLE);
		}else {
			find_all_analyse.setVisibility(View.INVISIBLE);
		}
		find_all_analyse.setOnClickListener(this);
		analyse_content.setText(responseModel.getAnalyzeMessage());
	}

	// 体重数据下载完成后刷新趋势
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		// Runs on whatever thread notifies the observable and locks the fragment instance while it
		// works. Null data or no activity is ignored. The Integer value 7 hides the loading view
		// and reloads with the saved range; other values do nothing here.
		@Override
		public void update(Observable o, Object data) {
			super.update(o, data);
			ElneriaLog.i(TAG, "NewTrendFragment update ------");
			synchronized (NewTrendFragment_New.this) {
				if (getFinalActivity() == null || data == null) return;
				if (app == null) {
					app = AppUtil.getApp(getFinalActivity());
				}
				if (app == null) return;
				if (data instanceof Integer && Integer.parseInt(data.toString()) == 7) {
					ElneriaLog.i(TAG, "NewTrendFragment update OVERDOWNLOADBODAYINDEX ");
					loading_view.setVisibility(View.GONE);
					initWeightTrendData(true);
				}
			}
		}
	};

	/**
	 * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class MessageHandler extends Handler {
		WeakReference<NewTrendFragment_New> ref;

		MessageHandler(NewTrendFragment_New trendFragment) {
			ref = new WeakReference<NewTrendFragment_New>(trendFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (ref == null || ref.get() == null){
				return;
			}
			switch (msg.what) {
			// what 5 and 6 are handled the same way: while the content view exists, the loading
			// view is hidden and the current trend is reloaded over the saved range.
			case 5:
				if (ref.get().mContentView != null) {
					ref.get().loading_view.setVisibility(View.GONE);
					ref.get().go2TrendHandlerHttp(ref.get().lastTrendType);
				}
				break;
			case 6:
				if (ref.get().mContentView != null) {
					ref.get().loading_view.setVisibility(View.GONE);
					ref.get().go2TrendHandlerHttp(ref.get().lastTrendType);
				}
				break;
			// The delayed message queued by changeTimeByChartView.
			case TREND_ANALYSE_ACTION:
				ElneriaLog.d("------------->","getTrendAnalyseReport") ;
				ref.get().getTrendAnalyseReport();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Switches the fat or muscle chart between the two units. It stores the choice in
	 * app.isNewdata_fat and trendGroup.isNewData and redraws over the current range and period. An
	 * empty result shows the no-data view and returns before the analytics event. Checking td_kg
	 * in code also runs this listener.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int actionId = 0;
			TrendEntity trendEntity;
			switch (checkedId) {
				case R.id.td_bai:
					app.isNewdata_fat = false;
					trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);
					daysPeriod = trendMode.getDefaultDaysPeriod();
					trendGroup.isNewData = false;
					if (trendEntity == null) {
						showNoDataView();
						return;
					} else {
						trendView.setVisibility(View.VISIBLE);
					}
					trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole, trendEntity, lastTrendType, selectPeriod, trendView, false);
					trendGroup.setMoving(true);
					actionId = (lastTrendType == TREND_FAT) ? 40136 : 40138;
					break;
				case R.id.td_kg:
					trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, trendTypeString, selectPeriod);
					daysPeriod = trendMode.getDefaultDaysPeriod();
					trendGroup.isNewData = true;
					app.isNewdata_fat = true;
					if (trendEntity == null) {
						showNoDataView();
						return;
					} else {
						trendView.setVisibility(View.VISIBLE);
					}
					trendGroup.setMaxMinValues(trendMode, trendTypeString, selectPeriod);
					trendGroup.setDate(mCurrentRole, trendEntity, lastTrendType, selectPeriod, trendView, false);
					trendGroup.setMoving(true);
					actionId = (lastTrendType == TREND_FAT) ? 40137 : 40139;
					break;
			}
			StatisticsManager.statistics(app, 40000, actionId, 1, "");

		}
	};

	@Override
	public JSONObject getTrackProperties() throws JSONException {
		JSONObject properties = new JSONObject();
		properties.put("$title", "Home_趋势");
		return properties;
	}

	@Override
	public String getScreenUrl() {
		return null;
	}

	@Override
	public void handlerWalkTopPopup(PedometerDataEntity pedometerData) {

	}

	/**
	 * Opens the body-measure detail for a popup row. second_pos is sent only when it is 0 or more.
	 * The result returns as REQUEST_GO_WEIGHT_DETAIL and is handled by deleteSuccessRefreshList or
	 * editSuccessRefreshlist.
	 */
	public void goBodyMeasureDetail(BodyMeasureEntity entity, int pos, int second_pos) {
		Intent intent = new Intent(getFinalActivity(), BodyMeasureDetailsNew.class);
		intent.putExtra("position", pos);
		intent.putExtra("BodyMeasureEntity", entity);
		if (second_pos >= 0) {
			intent.putExtra("position_second", second_pos);
		}
		intent.putExtra(FROMNEWTREND, true);
		startActivityForResult(intent,REQUEST_GO_WEIGHT_DETAIL);
		getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
	}

	public static final String FROMNEWTREND = "fromNewTrend";

	/**
	 * 查看点击的数据详情
	 * @param currentBodyIndexEntity
	 * @param position
	 * @param second_position
	 */
	public void goWeightingDetail(BodyIndexEntity currentBodyIndexEntity, int position, int second_position) {
		// Routes a tapped weight row to a screen. Zero weight shows a toast; manual entries open
		// the no-latin detail; rows with body fat of 0 or less open the error screen; abnormalFlag
		// 1 opens the wave screen; all others open a first or later detail. Only the detail
		// screens use REQUEST_GO_WEIGHT_DETAIL, which onActivityResult handles.
		if (currentBodyIndexEntity.getWeight() > 0) {
			if(currentBodyIndexEntity.getByHand()){
				Intent intent = new Intent(getFinalActivity(), WeightDetailsNoLatinActivity.class);
				intent.putExtra("bodyIndexEntity", currentBodyIndexEntity);
				intent.putExtra("curentRole", app.getCurrentRole());
				intent.putExtra("position", position);
				intent.putExtra("bid",currentBodyIndexEntity.getId());
				intent.putExtra("isFirstItem", currentBodyIndexEntity.getId() == app.getTodayBody().getId());
				intent.putExtra("server_id",currentBodyIndexEntity.getId_in_server());
				if (second_position >= 0) {
					intent.putExtra("position_second", second_position);
				}
				intent.putExtra(FROMNEWTREND, true);
				startActivityForResult(intent, REQUEST_GO_WEIGHT_DETAIL);
				getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
			}else {
				if(currentBodyIndexEntity.getBody_fat() <= 0){
					Intent intent = new Intent(getFinalActivity(), WeightingErrorActivity.class);
					intent.putExtra("isFirstItem",currentBodyIndexEntity.getId()==app.getTodayBody().getId());
					intent.putExtra("bodyIndexEntity", currentBodyIndexEntity);
					intent.putExtra("position", position);
					intent.putExtra("bid",currentBodyIndexEntity.getId());
					intent.putExtra("type", 0);
					intent.putExtra("server_id",currentBodyIndexEntity.getId_in_server());
					intent.putExtra("key", 1);
					startActivityForResult(intent, REQUEST_WEIGHT_ERROR);
				}else {
					if (currentBodyIndexEntity.getAbnormalFlag() == 1) {
						Intent intent = new Intent(getFinalActivity(), WeightWaveActivity.class);
						intent.putExtra("isFirstItem", currentBodyIndexEntity.getId() == app.getTodayBody().getId());
						intent.putExtra("currentBody",currentBodyIndexEntity);
						intent.putExtra("position", position);
						intent.putExtra("bid", currentBodyIndexEntity.getId());
						intent.putExtra("type", 0);
						startActivityForResult(intent, REQUEST_WEIGHT_ERROR);
					} else {
						Intent intent = new Intent();
						if (app.getCurrentRole() != null) {
							// Index 0 and 1 are the start and end of the day holding the role's
							// first normal server-time record. A row inside that day opens
							// WeightFirstDetails, any other row WeightNoFirstDetails.
							if (currentBodyIndexEntity.getTime() >= DateUtils
									.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex
											.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[0]
									&&
									currentBodyIndexEntity.getTime() <= DateUtils
											.getDayStartTimeAndEndTimeByTimestamp(OperationDB_BodyIndex
													.queryFirstBodyIndexServerTimeNormal(getFinalActivity(), app.getCurrentRole().getRole_id()))[1]
							)
								intent.setClass(getFinalActivity(), WeightFirstDetails.class);
							else
								intent.setClass(getFinalActivity(), WeightNoFirstDetails.class);
						}
						intent.putExtra("isFirstItem", currentBodyIndexEntity.getId() == app.getTodayBody().getId());
						intent.putExtra("bodyIndexEntity", currentBodyIndexEntity);
						intent.putExtra("curentRole", app.getCurrentRole());
						intent.putExtra("position", position);
						intent.putExtra("bid", currentBodyIndexEntity.getId());
						intent.putExtra("server_id", currentBodyIndexEntity.getId_in_server());
						intent.putExtra("data_sources", currentBodyIndexEntity.getData_resources());
                        intent.putExtra("local_time", currentBodyIndexEntity.getTime());
						if (second_position >= 0) {
							intent.putExtra("position_second", second_position);
						}
						intent.putExtra(FROMNEWTREND, true);
						startActivityForResult(intent, REQUEST_GO_WEIGHT_DETAIL);
						getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
					}
				}
			}
		}else{
			ElneriaToast.showToast(getFinalActivity(), "快去称重吧！");
		}
	}

	/**
	 * Returns true if either popup was open. When the tip popup is open, it returns right after
	 * closing it.
	 */
	public boolean dissmissPopwindow() {
		boolean dismissed = false;
		if (null != popupWindowNewTrend && popupWindowNewTrend.isShowing()) {
			popupWindowNewTrend.dismiss();
			dismissed = true;
		}
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return dismissed;
	}

	/**
	 * Maps the trend to the share screen's tab: 0 weight, 1 fat, 2 muscle, and 0 for any other
	 * type. The current period, unit flag and range are passed along, so the shared chart matches
	 * the one on screen.
	 */
	protected void beginShare() {
		Intent intent = new Intent(getFinalActivity(), ShareWeightTrendActivity.class);
		int position = 0;
		switch (lastTrendType) {
		case TREND_WEIGHT:
			position = 0;
			break;
		case TREND_FAT:
			position = 1;
			break;
		case TREND_MUSCLE:
			position = 2;
			break;
		}
		intent.putExtra("position", position);
		intent.putExtra("selectPeriod", selectPeriod);
		intent.putExtra("isNewData", app.isNewdata_fat);
		intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
		startActivity(intent);
	}
}
