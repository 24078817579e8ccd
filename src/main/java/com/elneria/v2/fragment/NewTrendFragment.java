/*
 * Shows one role's trend charts for five categories: weight, fat and muscle from body-index
 * records, walking steps, and body girth measurements. Each category swaps a freshly inflated
 * layout into mContainerLayout. onCreateView builds the title and tab buttons, then initData
 * either restores the last category, range and period saved under "role_trend_habit" or falls back
 * to the default weight trend. Each refresh method queries TrendModelNew, feeds the
 * TrendGroup/TrendView pair of the new layout and writes its state back through
 * saveRoleTrendHabit. Fields such as lastTrendType, trendTypeString, startTime/endTime and
 * selectPeriod are shared mutable state that nearly every method reads, so the order in which they
 * are set matters. Chart callbacks arrive through changeTimeByChartView and popWindow, and results
 * from the picker and detail screens return through onActivityResult.
 */
package com.elneria.v2.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.BodyGirthDetailsAct;
import com.elneria.v2.activity.DateSelectActivity;
import com.elneria.v2.activity.FatVolatilityActivity;
import com.elneria.v2.activity.GuideActivity;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.v2.activity.WeightDetails;
import com.elneria.v2.activity.WeightDetailsNoLatinActivity;
import com.elneria.v2.activity.WeightingErrorActivity;
import com.elneria.v2.activity.WeightingVolatilityActivity2;
import com.elneria.adapter.TimeSlotdapter;
import com.elneria.v2.callback.IUpdateDate;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_BodyIndexNew;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.TrendEntity;
import com.elneria.v2.domain.TrendPedometerEntiy;
import com.elneria.model.trend.TrendValue;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.TrendModelNew;
import com.elneria.v2.model.WeightAndFatWaveModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.RectUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.elneriaShareThread;
import com.elneria.v2.widget.CustomLinearLayout;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.v2.widget.trend.AdapterNewTrendPopWindow;
import com.elneria.v2.widget.trend.TrendGroup;
import com.elneria.v2.widget.trend.TrendView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 趋势图碎片
 */
public class NewTrendFragment extends ElneriaFragment implements View.OnClickListener,IUpdateDate{
	/**
	 * Chart container of whichever trend layout was inflated last. It is reassigned on every
	 * inflate, so after mContainerLayout.removeAllViews the old instance is detached but still
	 * referenced until a new layout replaces it. It stays null until the first layout that
	 * contains a chart is shown, which is why onResume and the to-today click check it.
	 */
	private TrendGroup trendGroup;
	/**
	 * Most of these text views live in the inflated sub-layouts (weight, walk or girth) rather
	 * than in the fragment's own layout. They are rebound each time a refresh method inflates, so
	 * only the ones belonging to the currently shown category point at live views.
	 */
	private TextView mTitleText,mTrendDateTextView,mDataTextView,mDataTimeTextView,tvToToday,tvKcal,tvBu,tvKm,tvBu1,tvKm1,tvDaBiaoTian,
	mDayAvgTextView,mDayMaxTextView,mWeekAvgTextView,mWeekMaxTextView,mWeekSumTextView,mMonthAvgTextView,mMonthMaxTextView,mMonthSumTextView,mDayDabiaoTextView;
	/**
	 * Walk day/week/month summary rows, the walk header and footer variants, and the chart's
	 * max/min markers. All are rebound when their owning sub-layout is inflated.
	 */
	private LinearLayout mHelpInfoImageView,mWalkDayLayout,mWalkWeekLayout,mWalkMonthLayout,mContainerLayout,llDayTop,llNotDayTop,llDayBottom,llNotDayBottom,llMax,llMin;
	private ImageView mHeadImageView,mShareImageView,mTrendDateImageView,mWalkLineDay,mWalkLineWeek,mWalkLineMonth;
	private RadioGroup mTreadRadioGroup;
	/** 体重等界面图标 */
	private RadioButton mWeightRBtn, mFatRBtn,mMuscleRBtn,mWalkRBtn, mBodyRoundRBtn,mWalkDayRBtn,mWalkWeekRBtn,mWalkMonthRBtn;
	/** 周围数据界面图标 */
	private RadioButton mXiongRBtn,mYaoRBtn,mTunRBtn,mTuiRBtn;
	/** 界面View */
	private View mContentView;
	private RelativeLayout mTitleLayout;
	/**图表数据对象*/
	private TrendView trendView;
	/** 图片管理器、角色、当前APP、趋势逻辑处理对象*/
	private ImageLoader mImageLoader;
	private RoleEntity mCurrentRole;
	private ElneriaApplication	app;
	private TrendModelNew trendMode;
	/**
	 * Activity captured in onAttach so that getFinalActivity still has something to return once
	 * getActivity() yields null.
	 */
	private Activity activity;
	/** 当前选中的按钮id、性别、时间段 */
	private int currentCheckId = -1,currentWalkCheckId = -1,currentBodyRoundCheckId = -1,sex=-1,selectPeriod = -1;
	private AdapterNewTrendPopWindow antpw;
	private PopupWindow popupWindowNewTrend;
	private PopwindowUtils pu;
	private TextView mNoDataRemindTextView;
	private CustomLinearLayout mLinearLayout;
	private Bitmap bm;
	/**
	 * Period options shown in the time-slot popup. onClick opens the popup only while this is
	 * non-null, and showNoDataView clears it to disable that popup.
	 */
	private List<DaysCount> daysPeriod;
	/**
	 * Records for the tapped chart day, loaded in popWindow; it is a raw List, so
	 * deleteSuccessRefreshList's remove(int) removes by index.
	 */
	private List listPop;
	/**
	 * Millisecond range of the weight/fat/muscle chart, persisted as start_time and end_time; 0
	 * means no saved range. currentTime is captured once in onCreateView and is used only for the
	 * same-day check in isNotRoleTrendHabit.
	 */
	private long startTime,currentTime,endTime;
	/**
	 * Data-type key passed to the model, TrendGroup and DateSelectActivity. Whichever getter or
	 * click ran last sets it, so period queries in the popup use the category currently on screen.
	 */
	private String trendTypeString;
	/**
	 * lastTrendType starts as TREND_WEIGHT. lastBodyRoundType 0 means no girth chosen yet;
	 * refreshBodyRoundTrendContent turns that into chest.
	 */
	private int lastTrendType = 1,lastBodyRoundType = 0;
	/**
	 * The girth range is kept apart from startTime/endTime, so switching between girth and the
	 * weight-type tabs keeps each range.
	 */
	private long lastBodyRoundStartTime,lastBodyRoundEndTime;
	/* 趋势类型*/
	public final static int TREND_WEIGHT = 1,TREND_FAT = 2,TREND_MUSCLE = 3,TREND_WALK = 4,TREND_BODY_ROUND = 5;
	/**修改时间 请求编码*/
	private static final int DATE_SELECT = 18;
	/**
	 * Boolean extra set on detail-screen intents opened from this fragment.
	 */
	public final static String FROMNEWTREND = "fromNewTrend";
	/**
	 * Public static, so any code can read it. onCreateView sets it to true when the start time
	 * that OperationDB_BodyIndexNew returns for the role's weight data is positive.
	 */
	public static boolean hasWeight = true;
	/**
	 * The two request codes tag detail and error screens. RESULT_DELETE_WEIGHT_SUCCESS is the
	 * result code that onActivityResult treats as a deleted record.
	 */
	public final static int	 REQUEST_GO_WEIGHT_DETAIL = 13,REQUEST_WEIGHT_ERROR = 14,RESULT_DELETE_WEIGHT_SUCCESS = 15;
	/*行走的日、周、月类型*/
	public final static int WALK_DAY = 6,WALK_WEEK = 7,WALK_MONTH = 8;
	/**
	 * Time-slot popup, built lazily in showPopUp. Its dismiss listener sets it back to null, so
	 * each new showing is rebuilt with the current selectPeriod and daysPeriod.
	 */
	private PopupWindow popupWindow;
	/**
	 * Window for walk day data. The end is now, or the stored close time when step counting is not
	 * closed; the start is three days earlier.
	 */
	private long pedometerDayEndTime,pedometerDayStartTime;
	/*周围类型*/
	public final static int BODY_ROUND_XIONG=9,BODY_ROUND_YAO=10,BODY_ROUND_TUN=11,BODY_ROUND_TUI=12;
	/**
	 * Stays -1 unless showNoDataView found the selected period empty. In that case it holds that
	 * period, and choosing a period from the popup list then reloads daysPeriod.
	 */
	private int deletePeriod = -1;
	/**
	 * hasData drives the share button's look and whether a share tap proceeds. flagDelete is set
	 * after a weight-type record is deleted, so getTrendData returns null instead of falling back
	 * to default data, and the chart shows the no-data hint in place.
	 */
	private boolean hasData = false,flagDelete;
	/**
	 * Runs on the main thread and receives the result of elneriaShareThread.getBitmap(). Only what
	 * == 1 is handled, and obj must then be the String path of the captured image. Any other
	 * message, or one arriving after releaseVariable cleared app, only reaches super, which leaves
	 * the share button hidden and disabled.
	 */
	private Handler mSharehandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && app != null) {
				String path = (String)msg.obj;
				Intent i = new Intent(getFinalActivity(), ShareToImageAct.class);
				i.putExtra("path", path);
				String shareString = "";
				// Cases 1 to 5 equal TREND_WEIGHT to TREND_BODY_ROUND. Any other value starts the
				// share screen with only the image path. Only muscle, walk and girth add a title
				// background, and the colour extra differs per group.
				switch (lastTrendType) {
				/* 体重、体脂肪、肌肉率趋势图分享页面跳转传值 */
				case 1:
					// Chooses the wording for the role's own data or another family role's data by
					// comparing the current role id with the main role id.
					if(app.getRole_id() == app.getMainRole().getRole_id()){
						shareString = getString(R.string.fenxiang_qushi_weight);
					}else{
						shareString = getString(R.string.fenxiang_qushi_weight_role);
					}
					i.putExtra("shareType", "weightTrendShare");
					i.putExtra("shareParentType", "weightTrend");
					i.putExtra("titel", getString(R.string.fenxiang_titel2)); // 标题
					i.putExtra("content", shareString);
					i.putExtra("color", 1);
					break;
				case 2:
					if(app.getRole_id() == app.getMainRole().getRole_id()){
						shareString = getString(R.string.fenxiang_qushi_weight);
					}else{
						shareString = getString(R.string.fenxiang_qushi_weight_role);
					}
					i.putExtra("shareType", "fatTrendShare");
					i.putExtra("shareParentType", "fatTrend");
					i.putExtra("titel", getString(R.string.fenxiang_titel2)); // 标题
					i.putExtra("content", shareString);
					i.putExtra("color", 1);
					break;
				case 3:
					if(app.getRole_id() == app.getMainRole().getRole_id()){
						shareString = getString(R.string.fenxiang_qushi_mucle);
					}else{
						shareString = getString(R.string.fenxiang_qushi_mucle_role);
					}
					i.putExtra("shareType", "muscleTrendShare");
					i.putExtra("shareParentType", "muscleTrend");
					i.putExtra("titel", getString(R.string.fenxiang_titel2)); // 标题
					i.putExtra("content", shareString);
					i.putExtra("titel_id", R.drawable.background_trend_title);
					i.putExtra("color", 1);
					break;
				/* 行走趋势图分享页面跳转传值 */
				case 4:
					shareString = getString(R.string.fenxiang_qushi_step);
					i.putExtra("shareType", "stepTrendShare");
					i.putExtra("shareParentType", "stepTrend");
					i.putExtra("titel", getString(R.string.fenxiang_titel2)); // 标题
					i.putExtra("content", shareString);
					i.putExtra("titel_id", R.drawable.background__title_yellow);
					i.putExtra("color", 2);
					break;
				/* 周围趋势图分享页面跳转传值 */
				case 5:
					if(app.getRole_id() == app.getMainRole().getRole_id()){
						shareString = getString(R.string.fenxiang_qushi_measure);
					}else{
						shareString = getString(R.string.fenxiang_qushi_measure_role);
					}
					i.putExtra("shareType", "bodyRoundTrendShare");
					i.putExtra("shareParentType", "bodyRoundTrend");
					i.putExtra("titel", getString(R.string.fenxiang_titel2)); // 标题
					i.putExtra("content", shareString);
					i.putExtra("titel_id", R.drawable.background_title_green);
					i.putExtra("color", 3);
					break;
				}
				// Starts the share screen first, then dismisses the loading dialog and re-enables
				// the share button that onClick hid and disabled to prevent a second capture.
				startActivity(i);
				getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				ElneriaLoading.dismissDialog(getFinalActivity());
				if(mShareImageView != null){
					mShareImageView.setVisibility(View.VISIBLE);
					mShareImageView.setClickable(true);
					mShareImageView.setEnabled(true);
				}
			}
			super.handleMessage(msg);
		}
		
	};
	/**
	 * Falls back to the Activity stored in onAttach when the fragment is detached. This gives late
	 * handlers and onDestroyView's unregister call an Activity to use.
	 */
	public  Activity getFinalActivity() {
		Activity act = getActivity();
		if(act == null){
			act = this.activity;
		}
		return act;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here. app and the role must exist before TrendModelNew is built and before
		// initViews, because showTrendRadioButton reads app. initEvents needs the views that
		// initViews found, and initData draws the first chart through trendMode.
		mContentView = inflater.inflate(R.layout.new_trend_fragment, container, false);
		mImageLoader = new ImageLoader(getActivity());
		app = AppUtil.getApp(getActivity());
		mCurrentRole = app.getCurrentRole();
		trendMode = new TrendModelNew(getActivity(), mCurrentRole.getRole_id(),"weight");
		currentTime = System.currentTimeMillis();
		// hasWeight is true when the start time returned for the role's "weight" data is positive.
		hasWeight = OperationDB_BodyIndexNew.selectStartTime(getFinalActivity(), mCurrentRole.getRole_id(), "weight", 5)>0;
		sex = mCurrentRole.getSex();
		initViews();
		initEvents();
		initData(getActivity());
		
		// Registered on the host activity for every view creation and unregistered in
		// onDestroyView, so the two calls pair up across view rebuilds.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Setting_Pedometer);
		filter.addAction(Setting_GoalWeight);
		filter.addAction(Setting_UpdateRoleMessage);
		getFinalActivity().registerReceiver(mReceiver, filter);
		return mContentView;
	}
	
	/**
	 * refreshHeadImage finds its own view lazily, and showTrendRadioButton runs last because it
	 * needs the tab buttons looked up just above.
	 */
	private void initViews() {
		initTitle();
		refreshHeadImage();
		mLinearLayout = (CustomLinearLayout) mContentView.findViewById(R.id.linearLayout);
		/** 体重、体脂肪、肌肉率、行走、周围  RadioGroup控件*/
		mTreadRadioGroup = (RadioGroup) mContentView.findViewById(R.id.trend_radiogroup);
		mWeightRBtn = (RadioButton) mContentView.findViewById(R.id.weight);
		mFatRBtn = (RadioButton) mContentView.findViewById(R.id.fat);
		mMuscleRBtn = (RadioButton) mContentView.findViewById(R.id.muscle);
		mWalkRBtn = (RadioButton) mContentView.findViewById(R.id.walk);
		mBodyRoundRBtn = (RadioButton) mContentView.findViewById(R.id.body_round);
        /**显示体重、体脂肪、肌肉率、行走、周围趋势图 或 无数据提示图界面 */
		mContainerLayout = (LinearLayout) mContentView.findViewById(R.id.container);
		showTrendRadioButton();
	}
	
	private void guide() {
		// Waits for the first layout pass so getGlobalVisibleRect in guideTrend returns real
		// bounds. The listener removes itself, so the guide check runs once per call to guide().
		mTitleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @Override
	        public void onGlobalLayout() {
	        	mTitleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        	guideTrend(mTitleText, GuideActivity.TREND_1);
	        }
	    });
	}

	/** 引导界面
	 * @param view
	 * @param guide
	 */
	private void guideTrend(TextView view, int guide) {
		// Runs only while GuideActivity reports this guide as not yet shown for the role. The
		// highlight rect grows by 30% of the title's width and 50% of its height, so a 200x60 px
		// title passes 60 and 30 to RectUtils.scaleRect.
		if(!GuideActivity.showed(getFinalActivity(), app.getRole_id(), guide)){
			if(view != null){
				TextView trend = view;
				Rect rect = new Rect();
				trend.getGlobalVisibleRect(rect);
				int increaseX = (int)(rect.width() * 0.30f);
				int increaseY = (int)(rect.height() * 0.5f);
				rect = RectUtils.scaleRect(getFinalActivity(), rect, increaseX, increaseY);
				GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide, rect);
			}else{
				GuideActivity.startSelf(getFinalActivity(), app.getRole_id(), guide);
			}
		}
	}
	/**
	 * 体现是否显示体脂肪、肌肉率、步走选框
	 */
	private void showTrendRadioButton(){
		// Weight is the default selection. When getCurrentUserHasLatin is true for the main role,
		// fat and muscle show, and walk shows for old users or when isClosedStep is true. When it
		// is true for another role, walk is hidden and fat/muscle keep their layout visibility.
		// When it is false, fat and muscle are hidden and walk shows.
		currentCheckId = R.id.weight;
		if(app.getCurrentUserHasLatin()){
			if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
				mFatRBtn.setVisibility(View.VISIBLE);
				mMuscleRBtn.setVisibility(View.VISIBLE);
				if(app.isOldUser()){
					mWalkRBtn.setVisibility(View.VISIBLE);
				}else{
					if(SharedPreferenceUtils.isClosedStep(getActivity())){
						mWalkRBtn.setVisibility(View.VISIBLE);
					}else{
						mWalkRBtn.setVisibility(View.GONE);
					}
				}
			}else{
				mWalkRBtn.setVisibility(View.GONE);
			}
		}else{
			mFatRBtn.setVisibility(View.GONE);
			mMuscleRBtn.setVisibility(View.GONE);
			mWalkRBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 控件响应监听器，目前包括
	 */
	private void initEvents() {
		// Only the permanent title and tab views are wired here. Views in the swapped sub-layouts
		// get their listeners in the refresh methods, because they are re-created each time.
		mShareImageView.setOnClickListener(this);
		mWeightRBtn.setOnClickListener(this);
		mFatRBtn.setOnClickListener(this);
		mMuscleRBtn.setOnClickListener(this);
		mWalkRBtn.setOnClickListener(this);
		mBodyRoundRBtn.setOnClickListener(this);
	}

	/**
	 * 加载参数：是否加载上次，是否加载上次下结束时间和起始时间、加载上次周围类型、是否加载上次趋势类型
	 * @param context
	 */
	private void initData(Context context){
		// If step counting is not closed, the walk window ends at the stored close time for this
		// user; otherwise it ends now. Subtracting three days gives the start, for example 12:00
		// on day 10 becomes 12:00 on day 7.
		Calendar mCalendar;
		if(!SharedPreferenceUtils.isClosedStep(context)){
			long closedTime = SharedPreferenceUtils.setAndGetClosedStepTime(context, true, 0L, app.getUser_id());
			mCalendar = DateUtils.getCalendar(closedTime);
		}else{
			mCalendar = Calendar.getInstance();
		}
		pedometerDayEndTime = mCalendar.getTimeInMillis();
		mCalendar.add(Calendar.DAY_OF_MONTH, -3);
		pedometerDayStartTime = mCalendar.getTimeInMillis();
		
		// With no usable saved state, the weight tab opens with period 5 and flag false, so
		// getTrendData loads the default range. Otherwise every saved field is read back, the
		// saved category is drawn, and its tab is checked. setChecked does not fire the click
		// listeners; it only records currentCheckId so that tapping the same tab does not reload.
		if(isNotRoleTrendHabit(context)){//未保存的
			selectPeriod = 5;
			refreshWeightFatMuscleTrendContent(TREND_WEIGHT, false);
		}else{//保存了，加载上次的状态
			startTime = (Long)SharedPreferenceUtils.getValue(context, "role_trend_habit", "start_time", Long.class);
			endTime = (Long)SharedPreferenceUtils.getValue(context, "role_trend_habit", "end_time", Long.class);
			selectPeriod =(Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit", "select_period", Integer.class);
			lastTrendType = (Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_trend_type", Integer.class);
			lastBodyRoundType = (Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_body_round_type", Integer.class);
			lastBodyRoundStartTime = (Long)SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_body_round_start_time", Long.class);
			lastBodyRoundEndTime = (Long)SharedPreferenceUtils.getValue(context, "role_trend_habit", "last_body_round_end_time", Long.class);
			go2CacheTrend(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			changeTrendRaionButtonCheck(lastTrendType);
		}
	}
	
	/**
	 * 加载界面加载应该前往的TrendType。
	 * @param trendType 记住的TrendType
	 * @param lastBodyRoundStartTime 记住周围的开始时间
	 * @param lastBodyRoundEndTime 记住周围的结束时间
	 */
	private void go2CacheTrend(int trendType,long lastBodyRoundStartTime,long lastBodyRoundEndTime) {
		// For weight, fat and muscle, flag true makes getTrendData use the restored
		// startTime/endTime. Walk always reopens on the day view. Girth uses the saved girth type
		// and range. This method also redraws after a deletion.
		switch (trendType) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			refreshWeightFatMuscleTrendContent(trendType, true);
			break;
		case TREND_WALK:
			int walkType = WALK_DAY;
			currentWalkCheckId = R.id.left_rb;
			refreshWalkTrendContent(TREND_WALK, walkType);
			break;
		case TREND_BODY_ROUND:
			refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 缓存的趋势类型，以及选择的时间段
	 * @param trendType 缓存的趋势类型
	 */
	private void changeTrendRaionButtonCheck(int trendType){
		// Checks the tab for the restored category and records its id so a tap on the same tab
		// skips the reload; unknown types change nothing.
		switch(trendType){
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
		case TREND_WALK:
			mWalkRBtn.setChecked(true);
			currentCheckId = R.id.walk;
			break;
		case TREND_BODY_ROUND:
			mBodyRoundRBtn.setChecked(true);
			currentCheckId = R.id.body_round;
			break;
		default:
			break;
	}
	}
	
	/**
	 * 进入趋势图是否前往的是未缓存的界面
	 * @param context 上下文对象
	 * @return true（前往的是未缓存的界面），false（前往的是缓存的界面）
	 */
	private boolean isNotRoleTrendHabit(Context context) {
		// Returns true when no role id was saved (id of 0 or less) or when it belongs to another
		// role. For the same role it returns false; if the last save happened on an earlier day,
		// resetData first zeroes the saved ranges, so initData reads 0 and getTrendData takes its
		// period-then-default path.
		boolean isNotHabit = true;
		long role_id = (Long)SharedPreferenceUtils.getValue(context, "role_trend_habit", "role_id", Long.class);
		if(role_id > 0){
			if(mCurrentRole.getRole_id() != role_id){//上一次角色id不对
				isNotHabit = true;
			}else{//上一次角色id
				long time = (Long)SharedPreferenceUtils.getValue(context, "role_analyze_habit", "time", Long.class);
				long days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, time);
				if(days > 0){//不是同一天，重置缓存时间
					resetData();
					isNotHabit = false;
				}else{//同一天
					isNotHabit = false;
				}
			}
		}
		return isNotHabit;
	}
	
	/**
	 * 缓存时间初始化为0
	 */
	private void resetData() {
		// Clears only the ranges; the saved category, girth type and period survive into the next
		// restore.
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit","start_time", 0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit","end_time", 0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit","last_body_round_start_time", 0L);
		SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit","last_body_round_end_time", 0L);
	}
	
	/**
	 * 初始化标题和UI图
	 */
	public void initTitle() {
		mTitleLayout = (RelativeLayout) mContentView.findViewById(R.id.titelLayout);
		mTitleLayout.setBackgroundResource(R.drawable.background_trend_title);
		mTitleText = (TextView) mContentView.findViewById(R.id.titleMiddleText);
		mShareImageView = (ImageView) mContentView.findViewById(R.id.titleRightText);
		mShareImageView.setBackgroundResource(R.drawable.shared_button_selector);
		mTitleText.setText(R.string.weight);
	}
	
	/**
	 * 显示左上角角色头像
	 */
	private void refreshHeadImage(){
		// Also called by the role-update broadcast, so it re-fetches app when needed. A non-empty
		// URL is loaded through ImageLoader with the URL as tag; otherwise sex 1 gets head_nan and
		// any other value gets head.
		if(mHeadImageView == null){
			mHeadImageView = (ImageView)mContentView.findViewById(R.id.titleLeftText);
		}
		if(app == null)
			app = AppUtil.getApp(getActivity());
		String headImgStr = app.getCurrentRole().getHead_portrait_url();
		if (headImgStr != null&&!"".equals(headImgStr)) {
			mHeadImageView.setTag(headImgStr);
			mHeadImageView.setAdjustViewBounds(true);
			mHeadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageLoader.DisplayImage(headImgStr, getActivity(), mHeadImageView);
		} else {			
			if(app.getCurrentRole().getSex()==1){
				mHeadImageView.setImageResource(R.drawable.head_nan);
			}else{
				mHeadImageView.setImageResource(R.drawable.head);
			}
		}
	}
	
	/**
	 * 无数据跳出分享界面后，提示无数据
	 * @param trendType
	 */
	private void shareNoDataToast(int trendType) {
		// Weight, fat and muscle share one message, and unknown types toast an empty string.
		String string = "";
		switch (trendType) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			string = getString(R.string.fenxiang_qushi_no_weight);
			break;
		case TREND_WALK:
			string = getString(R.string.fenxiang_qushi_no_step);
			break;
		case TREND_BODY_ROUND:
			string = getString(R.string.fenxiang_qushi_no_body_round);
			break;
		default:
			break;
		}
		ElneriaToast.showToast(getFinalActivity(), string);
	}

	@Override
	public void onResume() {
		// Re-enables chart movement when the fragment resumes, for whichever TrendGroup is
		// current.
		if(trendGroup != null){
			trendGroup.setMovingFlag(true);
		}
		super.onResume();
	}

	/**
	 * 点击分享统计
	 * @param roleId 分享角色id
	 * @param trendType 分享趋势类型
	 */
	private void statisticsShare(long roleId,int trendType) {
		// Logs one share event per category under the same type and parent keys that mSharehandler
		// later passes to the share screen.
		switch (trendType) {
		case TREND_WEIGHT:
			StatisticsUtils.putValue(getActivity(), roleId, "weightTrendShare", "weightTrend");
			break;
		case TREND_FAT:
			StatisticsUtils.putValue(getActivity(), roleId, "fatTrendShare", "fatTrend");
			break;
		case TREND_MUSCLE:
			StatisticsUtils.putValue(getActivity(), roleId, "muscleTrendShare", "muscleTrend");
			break;
		case TREND_WALK:
			StatisticsUtils.putValue(getActivity(), roleId, "stepTrendShare", "stepTrend");
			break;
		case TREND_BODY_ROUND:
			StatisticsUtils.putValue(getActivity(), roleId, "bodyRoundTrendShare", "bodyRoundTrend");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Views from every inflated sub-layout register this fragment as listener, so ids from all
		// layouts are handled in this one switch.
		int id = v.getId();
		switch (id) {
		/** 点击分享按钮，前往分享界面 */
		case R.id.titleRightText:
			// Without data only a toast appears. Otherwise the tap is logged, a loading dialog is
			// shown, the share button is hidden and disabled, and capture starts; mSharehandler
			// undoes this once the image path arrives.
			if(!hasData){
				shareNoDataToast(lastTrendType);
				break;
			}
			statisticsShare(app.getCurrentRole().getRole_id(), lastTrendType);
			ElneriaLoading.showLoadingDialog(getFinalActivity());
			mShareImageView.setVisibility(View.GONE);
			mShareImageView.setClickable(false);
			mShareImageView.setEnabled(false);
			new elneriaShareThread(getFinalActivity(), mSharehandler).getBitmap();
			break;
		/**选择为 体重 类型 */
		case R.id.weight:
			// The statistic and lastTrendType are updated even on a repeat tap, but the chart
			// reloads only when the tab changes. Flag true keeps the current startTime/endTime
			// when moving between weight, fat and muscle.
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "weightTrend", "trend");
			trendTypeString = "weight";
			lastTrendType = TREND_WEIGHT;
			if(currentCheckId != id){
				currentCheckId = id;
				refreshWeightFatMuscleTrendContent(TREND_WEIGHT,true);
			}
			break;
		/**选择为 体脂肪 类型*/
		case R.id.fat:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "fatTrend", "trend");
			trendTypeString = "body_fat";
			lastTrendType = TREND_FAT;
			if(currentCheckId != id){
				currentCheckId = id;
				refreshWeightFatMuscleTrendContent(TREND_FAT,true);
			}
			break;
		/**选择为 时间段 类型*/
		case R.id.data_time://弹dialog框
			// Opens the period popup only while daysPeriod is set; it is null before any weight
			// chart loads and after showNoDataView disables periods.
			if(daysPeriod != null){
				showPopUp(v, trendMode.getTimePeriod());
			}
			break;
		/**选择为 解析帮助 类型*/
		case R.id.analyze_help_img:
			statisticsExplainOrTimeslot(lastTrendType,true);
			// Logs the explain statistic for the current weight type, then shows the help dialog
			// with one button that closes it.
			final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getActivity());
			String  string = getResources().getString(R.string.validate_device_error2_button);
			dialog.createAnalyzeHelpDialog(string, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		/**选择为 跳入时间选择大图标 类型*/
		case R.id.trend_date_img:
			// Hides the max/min markers before leaving the screen. trendTypeString tells the
			// picker which data type it serves, and the chosen range comes back through
			// onActivityResult under DATE_SELECT.
			if(trendGroup.getLlMax() != null){
				trendGroup.getLlMax().setVisibility(View.GONE);
			}
			if(trendGroup.getLlMin() != null){
				trendGroup.getLlMin().setVisibility(View.GONE);
			}
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "date", "trend");
			Intent intent =new Intent(getActivity(), DateSelectActivity.class);
			intent.putExtra("parentType", "trend");
			intent.putExtra("type", trendTypeString);
			startActivityForResult(intent, DATE_SELECT);
			getActivity().overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
			break;
		/**选择为 胸围 类型*/
		case R.id.radio_xiong:
			// Each girth button sets the girth type and key, then rebuilds the whole girth layout
			// for the stored girth range only when the selection changed.
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "chest", "bodyRoundTrend");
			lastBodyRoundType = BODY_ROUND_XIONG;
			trendTypeString = "chest_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
			break;
		/**选择为 腰围 类型*/
		case R.id.radio_yao:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "waistline", "bodyRoundTrend");
			trendTypeString = "waist_measure";
			lastBodyRoundType = BODY_ROUND_YAO;
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
			break;
		/**选择为 臀围 类型*/
		case R.id.radio_tun:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "hipline", "bodyRoundTrend");
			trendTypeString = "rump_measure";
			lastBodyRoundType = BODY_ROUND_TUN;
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
			break;
		/**选择为 腿围 类型*/
		case R.id.radio_tui:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "ts", "bodyRoundTrend");
			lastBodyRoundType = BODY_ROUND_TUI;
			trendTypeString = "thigh_measure";
			if(currentBodyRoundCheckId != id){
				currentBodyRoundCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
			break;
		/**选择为 肌肉率 类型*/
		case R.id.muscle:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "muscleTrend", "trend");
			trendTypeString = "muscle_race";
			lastTrendType = TREND_MUSCLE;
			if(currentCheckId != id){
				currentCheckId = id;
				refreshWeightFatMuscleTrendContent(TREND_MUSCLE,true);
			}
			break;
		/**选择为 行走 类型*/
		case R.id.walk:
			// Switching to walk always opens the day sub-tab.
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "stepTrend", "trend");
			trendTypeString = "step";
			lastTrendType = TREND_WALK;
			if(currentCheckId != id){
				currentCheckId = id;
				refreshWalkTrendContent(TREND_WALK,WALK_DAY);
			}
			break;
		/**选择为 周围 类型*/
		case R.id.body_round:
			// trendTypeString is not set here; getBodyRoundTrendData sets it during the refresh.
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "bodyRoundTrend", "trend");
			lastTrendType = TREND_BODY_ROUND;
			if(currentCheckId != id){
				currentCheckId = id;
				refreshBodyRoundTrendContent(lastBodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			}
			break;
		/**选择为 日数据 类型，行走子界面*/
		case R.id.left_rb:
			// Walk sub-tabs keep the current layout. They switch the visible summary row and feed
			// newly fetched data to the existing chart.
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "day", "stepTrend");
			if(currentWalkCheckId != id){
				currentWalkCheckId = id;
				changeWalkRadionButton(WALK_DAY);
				refreshWalkTrendUIData(getWalkTrendData(getActivity(),TREND_WALK,WALK_DAY),WALK_DAY);
			}
			break;
		/**选择为 周数据 类型，行走子界面*/
		case R.id.mid_rb:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "week", "stepTrend");
			if(currentWalkCheckId != id){
				currentWalkCheckId = id;
				changeWalkRadionButton(WALK_WEEK);
				refreshWalkTrendUIData(getWalkTrendData(getActivity(),TREND_WALK,WALK_WEEK),WALK_WEEK);
			}
			break;
		/**选择为 月数据 类型，行走子界面*/
		case R.id.right_rb:
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "month", "stepTrend");
			if(currentWalkCheckId != id){
				currentWalkCheckId = id;
				changeWalkRadionButton(WALK_MONTH);
				refreshWalkTrendUIData(getWalkTrendData(getActivity(),TREND_WALK,WALK_MONTH),WALK_MONTH);
			}
			break;
		/**选择为 至今天 类型*/
		case R.id.totoday:
			// Hides the markers and the to-today link, then asks the chart to scroll to today.
			if(trendGroup != null){
				if(trendGroup.getLlMax() != null){
					trendGroup.getLlMax().setVisibility(View.GONE);
				}
				if(trendGroup.getLlMin() != null){
					trendGroup.getLlMin().setVisibility(View.GONE);
				}
				tvToToday.setVisibility(View.GONE);
				trendGroup.goToToday();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 统计，解释和时间段
	 * @param trendType 趋势类型
	 * @param flag 是否为解释
	 */
	private void statisticsExplainOrTimeslot(int trendType,boolean flag) {
		// Walk and girth types fall to default and log nothing.
		String type = "";
		switch (trendType) {
		case TREND_WEIGHT:
			if(flag){
				type = "weight_trend_explain";
			}else{
				type = "weight_trend_timeslot";
			}
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), type, "weightTrend");
			break;
		case TREND_FAT:
			if(flag){
				type = "fat_trend_explain";
			}else{
				type = "fat_trend_timeslot";
			}
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), type, "fatTrend");
			break;
		case TREND_MUSCLE:
			if(flag){
				type = "muscle_trend_explain";
			}else{
				type = "muscle_trend_timeslot";
			}
			StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), type, "muscleTrend");
			break;
		default:
			break;
	}
	}

	/**选择不同内部周和月和日选项同，调整radiobutton显示与对应的数据
	 * @param walkType 周和月和日
	 */
	private void changeWalkRadionButton(int walkType){
    	// Exactly one button of each day/week/month trio is checked, and only its underline and
    	// summary row are visible.
    	switch (walkType) {
		case WALK_DAY:
			mWalkDayRBtn.setChecked(true);
			mWalkWeekRBtn.setChecked(false);
			mWalkMonthRBtn.setChecked(false);
			mWalkLineDay.setVisibility(View.VISIBLE);
			mWalkLineWeek.setVisibility(View.GONE);
			mWalkLineMonth.setVisibility(View.GONE);
			mWalkDayLayout.setVisibility(View.VISIBLE);
			mWalkWeekLayout.setVisibility(View.GONE);
			mWalkMonthLayout.setVisibility(View.GONE);
			break;
		case WALK_WEEK:
			mWalkDayRBtn.setChecked(false);
			mWalkWeekRBtn.setChecked(true);
			mWalkMonthRBtn.setChecked(false);
			mWalkLineDay.setVisibility(View.GONE);
			mWalkLineWeek.setVisibility(View.VISIBLE);
			mWalkLineMonth.setVisibility(View.GONE);
			mWalkDayLayout.setVisibility(View.GONE);
			mWalkWeekLayout.setVisibility(View.VISIBLE);
			mWalkMonthLayout.setVisibility(View.GONE);
			break;
		case WALK_MONTH:
			mWalkDayRBtn.setChecked(false);
			mWalkWeekRBtn.setChecked(false);
			mWalkMonthRBtn.setChecked(true);
			mWalkLineDay.setVisibility(View.GONE);
			mWalkLineWeek.setVisibility(View.GONE);
			mWalkLineMonth.setVisibility(View.VISIBLE);
			mWalkDayLayout.setVisibility(View.GONE);
			mWalkWeekLayout.setVisibility(View.GONE);
			mWalkMonthLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
    /**
     *  加载体重、体脂肪、肌肉率中的一种信息
     * @param trendType 趋势类型
     * @param flag 是否需要加载开始时间和结束时间内的数据
     */
    private void refreshWeightFatMuscleTrendContent(int trendType,boolean flag){
    	// Flag false loads default data and later copies that range into startTime/endTime. Flag
    	// true queries the current range.
    	deletePeriod = -1;
    	changeTitleText(trendType);
    	changeBackGroud(trendType);
		TrendEntity trendEntity = null;
    	
    	if(flag){
    		trendEntity = getTrendData(trendType,startTime,endTime);
    	}else{
    		trendEntity = getTrendData(trendType,-1,-1);
    	}

		// After a deletion, a null result keeps the existing layout and only swaps in the no-data
		// hint. This path skips removeAllViews and works on the trendGroup that is already
		// inflated.
		if(trendEntity == null && flagDelete){
			flagDelete = false;
			if(tvToToday != null){
				tvToToday.setVisibility(View.GONE);
			}
			showNoDataView();
			return;
		}
		flagDelete = false;
		
		// State is saved before the old views are removed, so the preferences match the range and
		// period chosen by getTrendData.
		saveRoleTrendHabit(getActivity());
		//移除所有视图
		mContainerLayout.removeAllViews();
		if (trendEntity == null) {//直接显示：你还没有数据
			hasData = false;
			refreshScreenNoData(trendType);
        }else{
    	List<TrendValue> tredData =  trendEntity.getTredData();
		// A null or empty point list counts as no data and shows the category's no-data image.
		if(tredData == null || tredData.isEmpty()){
			hasData = false;
			//直接显示：你还没有数据
			refreshScreenNoData(trendType);
		}else{
			hasData = true;
        	refreshShareButton();
			View trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.weight_tread_layout, null);
			mTrendDateTextView = (TextView) trendDataLayout.findViewById(R.id.trend_date_text);
			mTrendDateImageView = (ImageView) trendDataLayout.findViewById(R.id.trend_date_img);
			mDataTextView = (TextView) trendDataLayout.findViewById(R.id.data_text);
			mHelpInfoImageView = (LinearLayout) trendDataLayout.findViewById(R.id.analyze_help_img);
			mDataTimeTextView = (TextView) trendDataLayout.findViewById(R.id.data_time);
			trendGroup = (TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
			
			trendView =(TrendView) trendDataLayout.findViewById(R.id.trendview);
			tvToToday = (TextView) trendDataLayout.findViewById(R.id.totoday);
			llMax = (LinearLayout) trendDataLayout.findViewById(R.id.max);
			llMin = (LinearLayout)trendDataLayout. findViewById(R.id.min);

			// With flag true, getTrendData has already stored the range of a non-null result. With
			// flag false it has not, so the range is taken from the entity here.
			if(!flag){
				startTime = trendEntity.getStartTime();
				endTime = trendEntity.getEndTime();
			}
			// A single day shows one date. Otherwise the end date carries a year only when the
			// range crosses a year, using isExceedYear's decision.
			String startTimeStr = DateUtils.getFormatTime(startTime);
			String endTimeStr;
			if(DateUtils.isExceedYear(startTime, endTime)){
				endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
			}else{
				endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
			}
			if(startTime == endTime){
				mTrendDateTextView.setText(startTimeStr);
			}else{
				mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
			}
			refreshTimeSlotText(mDataTimeTextView,R.string.measure_time,selectPeriod, false);
			/** 点击修改 时间 按钮响应 */
			mTrendDateImageView.setOnClickListener(this);
			/** 点击帮助 按钮响应 */
			mHelpInfoImageView.setOnClickListener(this);
			/** 点击以天数据为内容物提示弹框 按钮响应 */
			mDataTimeTextView.setOnClickListener(this);
			tvToToday.setOnClickListener(this);
			mContainerLayout.addView(trendDataLayout);
			// Gives the chart this fragment as its IUpdateDate callback and fragment, plus the
			// marker views. It then passes the period data, the points and the to-today link
			// before attaching the marker listener.
			trendGroup.setCallback(this);
			trendGroup.setFragment(this);
			trendGroup.setMaxMinViews(llMax, llMin);
			trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
			trendGroup.setDate(mCurrentRole,trendEntity,trendType,selectPeriod,trendView);
			trendGroup.setToToday(tvToToday);
			trendGroup.addShowMinAndMaxListenering();
			// The period list is reloaded after data loads, which enables the period popup.
			daysPeriod = trendMode.getDefaultDaysPeriod();
			// Starts the guide when the value from getFirstBodyIndexData for this type and period
			// is below the first plotted point's local time index.
			if(trendMode.getFirstBodyIndexData(trendTypeString, selectPeriod) < tredData.get(0).getLocal_time_index()){
				guide();
			}
		}
        }
	}

	/**
	 * 趋势图无数据界面值显示的样式
	 */
	private void showNoDataView() {
		// For period 5, unset, or a single period option, the hint shows a calendar icon,
		// daysPeriod is cleared and the period text is greyed, which disables the popup. Otherwise
		// the empty period is recorded in deletePeriod, and the same range is queried with period
		// 5: no data shows the same hint, and data shows the nodata view.
		if(selectPeriod == 5 || selectPeriod==-1 || daysPeriod.size() == 1){
			final SpannableString ss =new SpannableString(getString(R.string.notice115));
			Drawable d = getResources().getDrawable(R.drawable.trend_date);     
			int iconSize = (int)getResources().getDimension(R.dimen.iconsize);
			d.setBounds(0, 0, iconSize, iconSize);
			ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);     
			// The icon replaces characters 3 to 6 of notice115. The text must be at least 7
			// characters long, or setSpan throws IndexOutOfBoundsException.
			ss.setSpan(is, 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
			trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
			trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			daysPeriod = null;
			mDataTimeTextView.setTextColor(getResources().getColor(R.color.discern_gray));
		}else{
			deletePeriod = selectPeriod;
			// Rebuilds the data key from lastTrendType. Anything other than fat or muscle queries
			// "weight".
			String trendType = "weight";
			switch(lastTrendType){
				case TREND_WEIGHT:
					trendType = "weight";
					break;
				case TREND_FAT:
					trendType ="body_fat";
					break;
				case TREND_MUSCLE:
					trendType = "muscle_race";
					break;
				default:
					break;
			}
			TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					startTime, endTime, trendType, 5);
			if(trendEntity == null){
				final SpannableString ss =new SpannableString(getString(R.string.notice115));
				Drawable d = getResources().getDrawable(R.drawable.trend_date);     
				int iconSize = (int)getResources().getDimension(R.dimen.iconsize);
				d.setBounds(0, 0, iconSize, iconSize);
				ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(is, 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
				trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
			}else{
				trendGroup.findViewById(R.id.texticon).setVisibility(View.GONE);
				trendGroup.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
			}
		}
		trendGroup.clearData();
	}

	/**
	 * 根据趋势类型，改变背景和按钮样式
	 * @param trendType 趋势类型
	 */
	private void changeBackGroud(int trendType) {
		// Each group (weight types, walk, girth) has its own colour list, title background and
		// segment drawables. The five tab buttons keep left, middle and right shapes in every
		// theme.
		ColorStateList csl;
		switch (trendType) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			csl = getResources().getColorStateList(R.color.radiobutton_color_trend_default);
			mTitleLayout.setBackgroundResource(R.drawable.background_trend_title);
			mWeightRBtn.setBackgroundResource(R.drawable.radiobtn_week_left);
			mWeightRBtn.setTextColor(csl);
			mFatRBtn.setBackgroundResource(R.drawable.radiobtn_week_mid);
			mFatRBtn.setTextColor(csl);
			mMuscleRBtn.setBackgroundResource(R.drawable.radiobtn_week_mid);
			mMuscleRBtn.setTextColor(csl);
			mWalkRBtn.setBackgroundResource(R.drawable.radiobtn_week_mid);
			mWalkRBtn.setTextColor(csl);
			mBodyRoundRBtn.setBackgroundResource(R.drawable.radiobtn_week_right);
			mBodyRoundRBtn.setTextColor(csl);
			break;
		case TREND_WALK:
			csl = getResources().getColorStateList(R.color.radiobutton_orange_and_white);
			mTitleLayout.setBackgroundResource(R.drawable.background__title_yellow);
			mWeightRBtn.setBackgroundResource(R.drawable.radiobtn_week_step_left);
			mWeightRBtn.setTextColor(csl);
			mFatRBtn.setBackgroundResource(R.drawable.radiobtn_week_step_mid);
			mFatRBtn.setTextColor(csl);
			mMuscleRBtn.setBackgroundResource(R.drawable.radiobtn_week_step_mid);
			mMuscleRBtn.setTextColor(csl);
			mWalkRBtn.setBackgroundResource(R.drawable.radiobtn_week_step_mid);
			mWalkRBtn.setTextColor(csl);
			mBodyRoundRBtn.setBackgroundResource(R.drawable.radiobtn_week_step_right);
			mBodyRoundRBtn.setTextColor(csl);
			break;
		case TREND_BODY_ROUND:
			csl = getResources().getColorStateList(R.color.radiobutton_green_and_white);
			mTitleLayout.setBackgroundResource(R.drawable.background_title_green);
			mWeightRBtn.setBackgroundResource(R.drawable.radiobtn_week_body_round_left);
			mWeightRBtn.setTextColor(csl);
			mFatRBtn.setBackgroundResource(R.drawable.radiobtn_week_body_round_mid);
			mFatRBtn.setTextColor(csl);
			mMuscleRBtn.setBackgroundResource(R.drawable.radiobtn_week_body_round_mid);
			mMuscleRBtn.setTextColor(csl);
			mWalkRBtn.setBackgroundResource(R.drawable.radiobtn_week_body_round_mid);
			mWalkRBtn.setTextColor(csl);
			mBodyRoundRBtn.setBackgroundResource(R.drawable.radiobtn_week_body_round_right);
			mBodyRoundRBtn.setTextColor(csl);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载体重、体脂肪、肌肉率、周围无数据图
	 * @param trendType 趋势类型
	 * @param noDataImg 无数据显示提示图的ImageView
	 */
	private void showTreadNoDataImageView(int trendType, ImageView noDataImg){
		// Decodes the raw drawable into a bitmap for the image's background. Walk and unknown
		// types leave is null and return before the close. For girth, sex 0 selects the woman
		// image and any other value the man image.
		InputStream is = null;
		Bitmap bm;
		switch(trendType){
			case TREND_WEIGHT:
				 is = getResources().openRawResource(R.drawable.weight_trend_no_data);   
			     bm = BitmapFactory.decodeStream(is);
				 BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
				 noDataImg.setBackgroundDrawable(bd);
				break;
			case TREND_FAT:
				 is = getResources().openRawResource(R.drawable.fat_trend_no_data);   
			     bm = BitmapFactory.decodeStream(is);
				 bd = new BitmapDrawable(getResources(), bm);
				 noDataImg.setBackgroundDrawable(bd);
				break;
			case TREND_MUSCLE:
				 is = getResources().openRawResource(R.drawable.muscle_trend_no_data);   
			     bm = BitmapFactory.decodeStream(is);
				 bd = new BitmapDrawable(getResources(), bm);
				 noDataImg.setBackgroundDrawable(bd);
				break;
			case TREND_BODY_ROUND:
				  if(sex == 0){
					  is = getResources().openRawResource(R.drawable.body_round_woman_no_data);   
					  bm = BitmapFactory.decodeStream(is);
					  bd = new BitmapDrawable(getResources(), bm);
					  noDataImg.setBackgroundDrawable(bd);
				  }else{
			    	 is = getResources().openRawResource(R.drawable.body_round_man_no_data);   
			         bm = BitmapFactory.decodeStream(is);
			    	 bd = new BitmapDrawable(getResources(), bm);
				 	 noDataImg.setBackgroundDrawable(bd);
				  }
				break;
			default:
				break;
		}
		if(is == null){
			return;
		}
		 try {
			is.close();
		 } catch (IOException e1) {
			e1.printStackTrace();
		 }
	}
	
	/**
	 * 更改标题
	 * @param trendType 趋势类型
	 */
	private void changeTitleText(int trendType) {
		switch (trendType) {
		case TREND_WEIGHT:
			mTitleText.setText(R.string.weight);
			break;
		case TREND_FAT:
			mTitleText.setText(R.string.fat);
			break;
		case TREND_MUSCLE:
			mTitleText.setText(R.string.muscle);
			break;
		case TREND_WALK:
			mTitleText.setText(R.string.walk);
			break;
		case TREND_BODY_ROUND:
			mTitleText.setText(R.string.body_round);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取数据
	 * @param trendType 趋势类型
	 * @param trendStartTime 趋势的开始时间
	 * @param trendEndTime 趋势的结束时间
	 * @return TrendEntity 趋势的数据实体类
	 */
	private TrendEntity getTrendData(int trendType,long trendStartTime,long trendEndTime){
		// Also sets lastTrendType and trendTypeString. A start of -1 loads default data and leaves
		// the range unchanged. A start of 0 tries selectPeriod, then falls back to period 5
		// default data. Any other start queries that range and period; if that is empty, it falls
		// back to default with period 5, but returns null when flagDelete is set. A non-null
		// result in the last two modes overwrites startTime/endTime.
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
		TrendEntity trendEntity = null;
		if(trendStartTime == -1){
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(),trendTypeString);
		}else if(trendStartTime == 0){
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(),trendTypeString,selectPeriod);
			if(trendEntity == null){
				selectPeriod = 5;
				trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(),trendTypeString);
			}
			if(trendEntity != null){
				startTime = trendEntity.getStartTime();
				endTime = trendEntity.getEndTime();
			}
		}else{
			trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(trendStartTime, trendEndTime, trendTypeString, selectPeriod);
			if(trendEntity == null){
				if(!flagDelete){
					selectPeriod = 5;
					trendEntity = trendMode.getTrendWeighOrFatOrMuscletData(mCurrentRole.getRole_id(),trendTypeString);
				}else{
					return null;
				}
			}
			if(trendEntity != null){
				startTime = trendEntity.getStartTime();
				endTime = trendEntity.getEndTime();
			}
		}
		return trendEntity;
	}

	/**
	 * 获取数据
	 * @param bodyTrendType 周围类型
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return TrendEntity 周围的数据实体类
	 */
	private TrendEntity getBodyRoundTrendData(int bodyTrendType,long startTime,long endTime) {
		// A positive start queries that range for the girth key; 0 or less loads the girth's
		// default data. Unknown girth types use chest.
		lastBodyRoundType = bodyTrendType;
		lastTrendType = TREND_BODY_ROUND;
		switch (bodyTrendType) {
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
			default:
				trendTypeString = "chest_measure";
				break;
		}
		TrendEntity trendEntity = null;
		if(startTime>0){
			trendEntity = trendMode.getMeasurDataByType(startTime, endTime,trendTypeString);
		}else{
			trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), trendTypeString);
		}
		return trendEntity;
	}
	
	/**
	 * 获取数据
	 * @param bodyTrendType 周围类型
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return List 周围的数据实体类列表
	 */
	private List getBodyRoundTrendDataList(int bodyTrendType,long startTime,long endTime) {
		// Same key mapping as getBodyRoundTrendData, but reads raw records for a range straight
		// from OperationDB_BodyMeasure for the day popup.
		lastBodyRoundType = bodyTrendType;
		lastTrendType = TREND_BODY_ROUND;
		switch (bodyTrendType) {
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
			default:
				trendTypeString = "chest_measure";
				break;
		}
		return OperationDB_BodyMeasure.getMeasurDataValue(getActivity(),mCurrentRole.getRole_id(), startTime, endTime, trendTypeString);
	}
	
	/**
	 * Order sets priority: the default lookup below takes the first of chest, waist, rump and
	 * thigh that has data.
	 */
	private final String[] array = {"chest_measure","waist_measure","rump_measure","thigh_measure"};
	/**
	 * The result depends only on getDefaultBodyRoundTrendEntity: true when none of the four girth
	 * types has default data.
	 */
	private boolean bodyRoundDataIsNull(long startTime,long endTime) {
		TrendEntity trendEntity = getDefaultBodyRoundTrendEntity();
		return trendEntity == null;
	}
	
	/**
	 * 取第一个有数据的围度的默认数据，所有围度都没有数据时返回null
	 * @return TrendEntity 周围的数据实体类
	 */
	private TrendEntity getDefaultBodyRoundTrendEntity(){
		TrendEntity trendEntity = null;
		for(String string:array){
			trendEntity = trendMode.getDefultDataFromMeasur(mCurrentRole.getRole_id(), string);
			if(trendEntity != null){
				break;
			}
		}
		return trendEntity;
	}
	
	/**
	 * 判断当前日期区间内是否存在围度有数据
	 * @param startTime
	 * @param endTime
	 * @return
	 */
    private TrendEntity getMeasurDataByType(long startTime,long endTime){
         // Returns the first girth type in array order with data inside the range, or null when
         // none has any.
         TrendEntity trendEntity = null;
		 for(String string:array){
			    trendEntity = trendMode.getMeasurDataByType(startTime, endTime, string);
				if(trendEntity != null){
					break;
				}
		 }
		 return trendEntity;
	}
	/**
	 * 获取行走趋势图的数据和总的行走图的数据
	 * @param context 上下文对象
	 * @param walkTrendType 行走
	 * @param walkType 行走类型
	 * @return TrendPedometerEntiy 行走视图和日、周、月的数据实体类
	 */
	private TrendPedometerEntiy getWalkTrendData(Context context,int walkTrendType,int walkType){
		// Day uses the three-day pedometer window. Week asks for the week number of the window's
		// end and the two weeks before it, so week 20 gives 18 to 20. Month runs from two months
		// before now to the window's end. The summary entity gets the list through setEntity, and
		// all callers pass one of the three WALK constants.
		lastTrendType = walkTrendType;
		TrendPedometerEntiy trendPedometerEntiy = null;
		TrendPedometerEntiy trendPedometerEntiyList = null;
		switch (walkType) {
			case WALK_DAY:
				trendTypeString = "days";
				trendPedometerEntiy = trendMode.getDaysPedometerData(context);
				trendPedometerEntiyList = trendMode.getSportDataDays(pedometerDayStartTime, pedometerDayEndTime);
				break;
			case WALK_WEEK:
				trendTypeString = "week";
				trendPedometerEntiy = trendMode.getDaysPedometerDataWeek(context);
				trendPedometerEntiyList = trendMode.getSportDataWeek((int)DateUtils.
						getWeeksNumByTime(pedometerDayEndTime)-2, (int)DateUtils.getWeeksNumByTime(pedometerDayEndTime));
				break;
			case WALK_MONTH:
				trendTypeString = "moth";
				trendPedometerEntiy = trendMode.getDaysPedometerDataMoth(context);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.add(Calendar.MONTH, -2);
				trendPedometerEntiyList = trendMode.getSportDataMonth(mCalendar.getTimeInMillis(),pedometerDayEndTime);
			break;
		}
		ElneriaLog.i("sqlit", "---------------listSize=="+trendPedometerEntiyList.getDataList().size());
		trendPedometerEntiy.setEntity(trendPedometerEntiyList);
		saveRoleTrendHabit(context);
		return trendPedometerEntiy;
	}

	/**加载行走趋势图的UI（日，周，月选框）
	 * @param trendType 行走趋势类型
	 * @param walkType  日，周，月选框
	 */
	private void refreshWalkTrendContent(int trendType,int walkType) {
		// The data is fetched for walkType, while the summary row is built for WALK_DAY; all shown
		// callers pass WALK_DAY.
		deletePeriod = -1;
		mContainerLayout.removeAllViews();
		changeTitleText(trendType);
		changeBackGroud(trendType);
		TrendPedometerEntiy trendPedometerEntiy = getWalkTrendData(getActivity(),trendType,walkType);

		/**Get walk_tread_layout*/
		View trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.walk_tread_layout, null);

		// Rebinds the sub-tab buttons, underlines and the three summary rows; sub-tab taps then
		// reach onClick's left_rb, mid_rb and right_rb cases.
		mWalkDayRBtn = (RadioButton) trendDataLayout.findViewById(R.id.left_rb);//天数据按钮
		mWalkWeekRBtn = (RadioButton) trendDataLayout.findViewById(R.id.mid_rb);//周数据按钮
		mWalkMonthRBtn = (RadioButton) trendDataLayout.findViewById(R.id.right_rb);//月数据按钮
		mWalkLineDay = (ImageView) trendDataLayout.findViewById(R.id.left_line);//天数据按钮底下指线
		mWalkLineWeek = (ImageView) trendDataLayout.findViewById(R.id.mid_line);//周数据按钮底下指线
		mWalkLineMonth = (ImageView) trendDataLayout.findViewById(R.id.right_line);//月数据按钮底下指线
		mWalkDayLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_day_layout);//天数据那一栏布局
		mWalkWeekLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_week_layout);//周数据那一栏布局
		mWalkMonthLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_month_layout);//月数据那一栏布局
		mDayAvgTextView = (TextView) mWalkDayLayout.findViewById(R.id.left_text);//日平均
		mDayMaxTextView = (TextView) mWalkDayLayout.findViewById(R.id.mid_text);//日最大
		mDayDabiaoTextView = (TextView) mWalkDayLayout.findViewById(R.id.right_text);//日达标率
		mWeekAvgTextView = (TextView) mWalkWeekLayout.findViewById(R.id.left_text);
		mWeekMaxTextView = (TextView) mWalkWeekLayout.findViewById(R.id.mid_text);
		mWeekSumTextView = (TextView) mWalkWeekLayout.findViewById(R.id.right_text);
		mMonthAvgTextView = (TextView) mWalkMonthLayout.findViewById(R.id.left_text);
		mMonthMaxTextView = (TextView) mWalkMonthLayout.findViewById(R.id.mid_text);
		mMonthSumTextView = (TextView) mWalkMonthLayout.findViewById(R.id.right_text);
		mWalkDayRBtn.setOnClickListener(this);
		mWalkWeekRBtn.setOnClickListener(this);
		mWalkMonthRBtn.setOnClickListener(this);
		/**加载walk_tread_layout*/
		mContainerLayout.addView(trendDataLayout);
		/**Get trendGroup、trendView、day、notday、km*/
		trendGroup = (TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
		trendView = (TrendView) trendDataLayout.findViewById(R.id.trendview);
		llDayTop = (LinearLayout) trendDataLayout.findViewById(R.id.day);
		llNotDayTop = (LinearLayout) trendDataLayout.findViewById(R.id.notday);
		llDayBottom = (LinearLayout) trendDataLayout.findViewById(R.id.day1);
		llNotDayBottom = (LinearLayout) trendDataLayout.findViewById(R.id.notday1);
		trendGroup.setCallback(this);
		tvKcal = (TextView) trendDataLayout.findViewById(R.id.kcal);
		tvBu = (TextView) trendDataLayout.findViewById(R.id.bu);
		tvKm = (TextView) trendDataLayout.findViewById(R.id.km);
		tvDaBiaoTian = (TextView) trendDataLayout.findViewById(R.id.dabiaotian);
		tvKm1 = (TextView) trendDataLayout.findViewById(R.id.km1);
		tvBu1 = (TextView) trendDataLayout.findViewById(R.id.bu1);
		refreshWalkTrendUIData(trendPedometerEntiy,WALK_DAY);
	}

	/**加载底一层的布局
	 * @param trendPedometerEntiy 行走趋势界面信息实体类
	 * @param walkDateType 	  日，周，月类型（标识）
	 */
	private void refreshWalkTrendUIData(TrendPedometerEntiy trendPedometerEntiy, int walkDateType) {
		// "#.#" keeps at most one decimal, so 1234.56 becomes "1234.6" and 1200.0 becomes "1200".
		// A null entity zeroes the chosen row. Otherwise hasData depends only on whether any sport
		// data time exists. The day row shows standard/total days, such as "3/7", and feeds the
		// day views to the chart, while week and month feed the other view set.
		DecimalFormat fnum = new DecimalFormat("#.#"); 
		trendView.setType(TREND_WALK);
		if (trendPedometerEntiy == null) {
			hasData = false;
			switch (walkDateType) {
				case WALK_DAY:
					mDayAvgTextView.setText("0");
					mDayMaxTextView.setText("0");
					mDayDabiaoTextView.setText("0/0");
					break;
				case WALK_WEEK:
					mWeekAvgTextView.setText("0");
					mWeekMaxTextView.setText("0");
					mWeekSumTextView.setText("0");
					break;
				 case WALK_MONTH:
					mMonthAvgTextView.setText("0");
					mMonthMaxTextView.setText("0");
					mMonthSumTextView.setText("0");
					break;
			}
		}else{
			if(trendMode.getFirstSportDataTime() != null){
				hasData = true;
			}else{
				hasData = false;
			}
			trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
			trendGroup.setDateWalk(mCurrentRole,trendPedometerEntiy,walkDateType,trendView);
			switch (walkDateType) {
				case WALK_DAY:
					mDayAvgTextView.setText(String.valueOf(trendPedometerEntiy.getDaysAvg()));
					mDayMaxTextView.setText(String.valueOf(trendPedometerEntiy.getDaysMax()));
					mDayDabiaoTextView.setText(String.valueOf(String.valueOf(trendPedometerEntiy.getStandardDays()) + "/" + trendPedometerEntiy.getTotalDays()));
					llDayTop.setVisibility(View.VISIBLE);
					llNotDayTop.setVisibility(View.GONE);
					llDayBottom.setVisibility(View.VISIBLE);
					llNotDayBottom.setVisibility(View.GONE);
					trendGroup.setwalkType(walkDateType);
					trendGroup.setViews(tvKcal, tvBu, tvKm);
					break;
				case WALK_WEEK:
					mWeekAvgTextView.setText(fnum.format(trendPedometerEntiy.getAvg()));
					mWeekMaxTextView.setText(fnum.format(trendPedometerEntiy.getMax()));
					if(trendPedometerEntiy.getTotalPedometer() ==0){
						mWeekSumTextView.setText("0");
					}else{
						mWeekSumTextView.setText(fnum.format(trendPedometerEntiy.getTotalPedometer()));
					}
					llDayTop.setVisibility(View.GONE);
					llNotDayTop.setVisibility(View.VISIBLE);
					llDayBottom.setVisibility(View.GONE);
					llNotDayBottom.setVisibility(View.VISIBLE);
					trendGroup.setwalkType(walkDateType);
					trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);
					break;
				 case WALK_MONTH:
					mMonthAvgTextView.setText(fnum.format(trendPedometerEntiy.getAvg()));
					mMonthMaxTextView.setText(fnum.format(trendPedometerEntiy.getMax()));
					if(trendPedometerEntiy.getTotalPedometer() ==0){
						mMonthSumTextView.setText("0");
					}else{
						mMonthSumTextView.setText(fnum.format(trendPedometerEntiy.getTotalPedometer()));
					}
					llDayTop.setVisibility(View.GONE);
					llNotDayTop.setVisibility(View.VISIBLE);
					llDayBottom.setVisibility(View.GONE);
					llNotDayBottom.setVisibility(View.VISIBLE);
					trendGroup.setwalkType(walkDateType);
					trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);
					break;
			}
		}
		refreshShareButton();
	}

	/**
	 * Only the look changes; a tap on a grey button is still handled, and onClick checks hasData
	 * itself.
	 */
	private void refreshShareButton() {
		if(hasData){
			mShareImageView.setBackgroundResource(R.drawable.shared_button_selector);
		}else{
			mShareImageView.setBackgroundResource(R.drawable.shared_button_hui);
		}
	}
	
	/**
	 * 体重、体脂肪、肌肉率、行走、周围，无数据图片显示
	 * @param trendType 趋势类型
	 */
	private void refreshScreenNoData(int trendType) {
		// Walk does nothing here, so the container stays as the caller left it. Girth and the
		// weight types inflate their own no-data layouts.
		refreshShareButton();
		switch (trendType) {
		case TREND_WALK:
			refreshScreenNoDataWalk(trendType);
			break;
		case TREND_BODY_ROUND:
			refreshScreenNoDataBody(trendType);
			break;
		default:
			refreshScreenNoDataOthers(trendType);
			break;
		}
	}

	/**
	 * 体重、体脂肪、肌肉率，无数据图片显示
	 * @param trendType 趋势类型
	 */
	private void refreshScreenNoDataOthers(int trendType) {
		refreshShareButton();
		View trendNoDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.weight_tread_no_data_layout, null);
		ImageView noDataImg = (ImageView) trendNoDataLayout.findViewById(R.id.no_data_img);
		showTreadNoDataImageView(trendType, noDataImg);
		mContainerLayout.addView(trendNoDataLayout);
	}

	/**
	 * 行走无数据时不做处理
	 * @param trendType
	 */
	private void refreshScreenNoDataWalk(int trendType) {
		
	}

	/**
	 * 周围，无数据图片显示
	 * @param trendType
	 */
	private void refreshScreenNoDataBody(int trendType) {
		// The add icon covers the single character right after the first double quote in the text.
		// Without a quote, indexOf gives -1 and the icon covers character 0.
		View trendNoDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.body_round_tread_no_data_layout, null);
		ImageView noDataImg = (ImageView) trendNoDataLayout.findViewById(R.id.no_data_img);
		showTreadNoDataImageView(trendType, noDataImg);
		TextView textView  = (TextView) trendNoDataLayout.findViewById(R.id.no_data_true_text);
		String string = getString(R.string.body_round_no_data_true_str);
		SpannableString spannableString = new SpannableString(string);
		ImageSpan  iconSpan = new ImageSpan(getActivity(), R.drawable.body_round_trend_add_img);
		int index = string.indexOf("\"");
		spannableString.setSpan(iconSpan, index+1, index + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(spannableString);
		mContainerLayout.addView(trendNoDataLayout);
	}
	
	/**加载周围图表界面
	 * @param bodyRoundType 按钮点击的周围类型
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	private void refreshBodyRoundTrendContent(int bodyRoundType,long startTime,long endTime) {
		// The title and theme follow lastTrendType, which callers have set to girth. A girth type
		// of 0 becomes chest. The no-data image appears only when no girth type has any data;
		// otherwise the girth layout is inflated and its state chosen per girth.
		deletePeriod = -1;
		changeTitleText(lastTrendType);
		changeBackGroud(lastTrendType);
		if(bodyRoundType == 0){
			bodyRoundType = BODY_ROUND_XIONG;
			lastBodyRoundType = bodyRoundType;
		}
		TrendEntity trendEntity = getBodyRoundTrendData(bodyRoundType,startTime,endTime);
		saveRoleTrendHabit(getActivity());
		mContainerLayout.removeAllViews();
		boolean isNull = bodyRoundDataIsNull(startTime,endTime);
		if(isNull){
			hasData = false;
			refreshScreenNoData(TREND_BODY_ROUND);
		}else{
			View trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.body_round_tread_layout, null);
			mTrendDateTextView = (TextView) trendDataLayout.findViewById(R.id.trend_date_text);
			mTrendDateImageView = (ImageView) trendDataLayout.findViewById(R.id.trend_date_img);
			mXiongRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_xiong);
			mYaoRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_yao);
			mTunRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_tun);
			mTuiRBtn = (RadioButton) trendDataLayout.findViewById(R.id.radio_tui);
			mNoDataRemindTextView = (TextView) trendDataLayout.findViewById(R.id.no_data_text);
			trendGroup = (TrendGroup)trendDataLayout.findViewById(R.id.trendgroup);
			trendView = (TrendView) trendDataLayout.findViewById(R.id.trendview);
			changeBodyRoundRadioButton();
			trendGroup.setCallback(this);
			setBodyRoundRadionChecked(lastBodyRoundType);
			mTrendDateImageView.setOnClickListener(this);
			mXiongRBtn.setOnClickListener(this);
			mYaoRBtn.setOnClickListener(this);
			mTunRBtn.setOnClickListener(this);
			mTuiRBtn.setOnClickListener(this);
			mContainerLayout.addView(trendDataLayout);
			// With no data for this girth in the range but default data for it, the date picker
			// stays and a change-date hint appears. With no data at all for this girth, the picker
			// is hidden and a girth-specific message is shown.
			if(trendEntity == null){
				TrendEntity bodyRoundTrendData = getBodyRoundTrendData(bodyRoundType,0,0);
				if(bodyRoundTrendData != null){
					mTrendDateImageView.setVisibility(View.VISIBLE);
					showDimensionNoDataView(startTime,endTime);
				}else{
					mTrendDateImageView.setVisibility(View.GONE);
					oneDimensionHasNotData(startTime, endTime);
				}
			}else{
				List<TrendValue> tredData =  trendEntity.getTredData();
				if(tredData == null || tredData.isEmpty()){
					mTrendDateImageView.setVisibility(View.GONE);
					oneDimensionHasNotData(startTime, endTime);
				}else{
					mTrendDateImageView.setVisibility(View.VISIBLE);
					hasData = true;
					refreshShareButton();
					mTrendDateTextView.setVisibility(View.VISIBLE);
					mTrendDateImageView.setVisibility(View.VISIBLE);
					mNoDataRemindTextView.setVisibility(View.GONE);
					trendGroup.setVisibility(View.VISIBLE);
					// The parameters shadow the fields. With no stored range, the entity's range
					// is adopted and also written to lastBodyRoundStartTime/EndTime for saving.
					if(startTime == 0){
						startTime = trendEntity.getStartTime();
						lastBodyRoundStartTime = startTime;
						endTime = trendEntity.getEndTime();
						lastBodyRoundEndTime = endTime;	
					}
					String startTimeStr = DateUtils.getFormatTime(startTime);
					String endTimeStr;
					if(DateUtils.isExceedYear(startTime, endTime)){
						endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
					}else{
						endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
					}
					if(startTime == endTime){
						mTrendDateTextView.setText(startTimeStr);
					}else{
						mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
					}
					trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
					trendGroup.setFragment(this);
					trendGroup.setDate(mCurrentRole,trendEntity,bodyRoundType,-1,trendView);
					// Starts the guide when the girth's first measure value is below the first
					// plotted point's local time index.
					if(trendMode.getFirstMeasureData(trendTypeString) < tredData.get(0).getLocal_time_index()){
						guide();
					}
				}
			}
		}
	}

	/**
	 * 当前围度在所选时间段内没有数据时，显示此样式
	 * @param startTime
	 * @param endTime
	 */
	private void showDimensionNoDataView(long startTime,long endTime) {
		// A start of 0 hides the date label. Otherwise the label follows the usual one-date or
		// ranged format. The hint uses the girth-coloured calendar icon at the same character
		// offsets as showNoDataView.
		if(startTime == 0){
			mTrendDateTextView.setVisibility(View.GONE);
		}else{
			mTrendDateTextView.setVisibility(View.VISIBLE);
			String startTimeStr = DateUtils.getFormatTime(startTime);
			String endTimeStr;
			if(DateUtils.isExceedYear(startTime, endTime)){
				endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
			}else{
				endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
			}
			if(startTime == endTime){
				mTrendDateTextView.setText(startTimeStr);
			}else{
				mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
			}
		}
		final SpannableString ss =new SpannableString(getString(R.string.notice115));
		Drawable d = getResources().getDrawable(R.drawable.body_round_date);     
		int iconSize = (int)getResources().getDimension(R.dimen.iconsize);
		d.setBounds(0, 0, iconSize, iconSize);
		ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);     
		ss.setSpan(is, 3, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		((TextView) trendGroup.findViewById(R.id.changedata)).setText(ss);
		trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
		trendGroup.clearData();
	}

	/**
	 * 周围的某一个围度没有数据的情况下，显示的界面样式
	 * @param startTime 时间开始
	 * @param endTime 时间结束
	 */
	private void oneDimensionHasNotData(long startTime,long endTime) {
		// The decoded bitmap is kept in bm, so releaseImg can recycle it together with the
		// background it backs.
		hasData = false;
		try {
			trendGroup.setVisibility(View.GONE);
			mNoDataRemindTextView.setVisibility(View.VISIBLE);
			InputStream is = getResources().openRawResource(R.drawable.body_round_no_data_text_bg);
			
			bm = BitmapFactory.decodeStream(is);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			mNoDataRemindTextView.setBackgroundDrawable(bd);
			changeBodyRoundNoDataText();
			if(startTime == 0){
				mTrendDateTextView.setVisibility(View.GONE);
			}else{
				mTrendDateTextView.setVisibility(View.VISIBLE);
				String startTimeStr = DateUtils.getFormatTime(startTime);
				String endTimeStr;
				if(DateUtils.isExceedYear(startTime, endTime)){
					endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
				}else{
					endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
				}
				if(startTime == endTime){
					mTrendDateTextView.setText(startTimeStr);
				}else{
					mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr );
				}
			}
			if(is != null){
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变三围文本内容
	 */
	private void changeBodyRoundNoDataText() {
		// Inserts the chosen girth's name into the no-data message; an unknown type inserts an
		// empty string.
		String string="";
		switch (lastBodyRoundType) {
		case BODY_ROUND_XIONG:
			string = getString(R.string.chest_round_str);
			break;
		case BODY_ROUND_YAO:
			string = getString(R.string.waist_round_str);
			break;
		case BODY_ROUND_TUN:
			string = getString(R.string.hip_round_str);
			break;
		case BODY_ROUND_TUI:
			string = getString(R.string.leg_round_str);
			break;
		default:
			break;
		}
		mNoDataRemindTextView.setText(getString(R.string.body_round_trend_no_data, string));
	}

	/**
	 * 点击按钮响应后，改变三围布局选择框
	 * @param bodyroundtype  周围类型
	 */
	private void setBodyRoundRadionChecked(int bodyroundtype) {
		// Recording the id lets onClick skip a reload when the already-checked girth is tapped
		// again.
		switch (bodyroundtype) {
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
		}
	}

	/**
	 * 设置三维界面图标
	 */
	private void changeBodyRoundRadioButton() {
		// Each icon is square, sized by its minimum width on both sides, and placed above the
		// button text. sex 0 gets the woman set and all other values the man set.
		Drawable xiongDrawable,yaoDrawable,tunDrawable,tuiDrawable;
		if(sex == 0){
		    //设置四个图标
		     xiongDrawable = getResources().getDrawable(R.drawable.trend_body_round_woman_xiong);
		     xiongDrawable.setBounds(0, 0, xiongDrawable.getMinimumWidth(), xiongDrawable.getMinimumWidth());
		     yaoDrawable = getResources().getDrawable(R.drawable.trend_body_round_woman_yao);
		     yaoDrawable.setBounds(0, 0, yaoDrawable.getMinimumWidth(), yaoDrawable.getMinimumWidth());
		     tunDrawable = getResources().getDrawable(R.drawable.trend_body_round_woman_tun);
		     tunDrawable.setBounds(0, 0, tunDrawable.getMinimumWidth(), tunDrawable.getMinimumWidth());
		     tuiDrawable = getResources().getDrawable(R.drawable.trend_body_round_woman_tui);
		     tuiDrawable.setBounds(0, 0, tuiDrawable.getMinimumWidth(), tuiDrawable.getMinimumWidth());
		     //设置RadionButton图标
		     mXiongRBtn.setCompoundDrawables(null, xiongDrawable, null, null);
		     mYaoRBtn.setCompoundDrawables(null, yaoDrawable, null, null);
		     mTunRBtn.setCompoundDrawables(null, tunDrawable, null, null);
		     mTuiRBtn.setCompoundDrawables(null, tuiDrawable, null, null);
		}else{
			//设置四个图标
		     xiongDrawable = getResources().getDrawable(R.drawable.trend_body_round_man_xiong);
		     xiongDrawable.setBounds(0, 0, xiongDrawable.getMinimumWidth(), xiongDrawable.getMinimumWidth());
		     yaoDrawable = getResources().getDrawable(R.drawable.trend_body_round_man_yao);
		     yaoDrawable.setBounds(0, 0, yaoDrawable.getMinimumWidth(), yaoDrawable.getMinimumWidth());
		     tunDrawable = getResources().getDrawable(R.drawable.trend_body_round_man_tun);
		     tunDrawable.setBounds(0, 0, tunDrawable.getMinimumWidth(), tunDrawable.getMinimumWidth());
		     tuiDrawable = getResources().getDrawable(R.drawable.trend_body_round_man_tui);
		     tuiDrawable.setBounds(0, 0, tuiDrawable.getMinimumWidth(), tuiDrawable.getMinimumWidth());
		     //设置RadionButton图标
		     mXiongRBtn.setCompoundDrawables(null, xiongDrawable, null, null);
		     mYaoRBtn.setCompoundDrawables(null, yaoDrawable, null, null);
		     mTunRBtn.setCompoundDrawables(null, tunDrawable, null, null);
		     mTuiRBtn.setCompoundDrawables(null, tuiDrawable, null, null);
		}
	}

	/**
	 * 设置三围图表数据
	 * @param bodyRoundType 周围类型
	 * @param trendTypeString 围度类型字符串
	 */
	private void refreshBodyRoundChatViewData(int bodyRoundType,String trendTypeString){
		// Uses the stored girth range rather than parameters, and updates the views already
		// inflated instead of inflating a new layout; the state is saved at the end in every
		// branch.
		boolean isNull = bodyRoundDataIsNull(lastBodyRoundStartTime,lastBodyRoundEndTime);
		if(isNull){
			hasData = false;
			refreshScreenNoData(TREND_BODY_ROUND);
		}else{
			TrendEntity trendEntity = getBodyRoundTrendData(bodyRoundType,lastBodyRoundStartTime,lastBodyRoundEndTime);
			if(trendEntity == null){
				oneDimensionHasNotData(lastBodyRoundStartTime,lastBodyRoundEndTime);
			}else{
				List<TrendValue> tredData =  trendEntity.getTredData();
				if(tredData == null || tredData.isEmpty()){
					oneDimensionHasNotData(lastBodyRoundStartTime,lastBodyRoundEndTime);
				}else{
					hasData = true;
					mNoDataRemindTextView.setVisibility(View.GONE);
					trendGroup.setVisibility(View.VISIBLE);
					trendGroup.setFragment(this);
					trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
					trendGroup.setDate(mCurrentRole,trendEntity,bodyRoundType,-1,trendView);
				}
			}
		}
		saveRoleTrendHabit(getActivity());
	}
	
	/**
	 * 显示时间段
	 * @param v view
	 */
	private void showPopUp(View v,int period) {
		// Popup width is the help icon's x minus the data text's x, plus the icon width, minus the
		// margin, plus one item height. For example, 600 - 40 + 80 - 20 + 50 gives 670 px.
		int[] location1 = new int[2];
		mHelpInfoImageView.getLocationOnScreen(location1);
		int[] location2 = new int[2];
		mDataTextView.getLocationOnScreen(location2);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int dialog_margin = getResources().getDimensionPixelOffset(R.dimen.popup_offset);
		int popup_width = location1[0] - location2[0] + mHelpInfoImageView.getWidth() - dialog_margin + getResources().getDimensionPixelOffset(R.dimen.timeslot_item_height);
		if(popupWindow == null){
			LinearLayout popupContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_time_frame_selector,null);
			popupContainer.setBackgroundResource(R.drawable.trend_time_backgroud);
			popupContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if((popupWindow != null) && (popupWindow.isShowing())){
						popupWindow.dismiss();
					}
				}
			});
			RelativeLayout  rjLayout = (RelativeLayout) popupContainer.findViewById(R.id.rijun_layout);
			RadioButton rjRadioButton = (RadioButton)popupContainer.findViewById(R.id.item_rj);
			ImageView rjImageView = (ImageView)popupContainer.findViewById(R.id.item_rj_image);
			rjLayout.setVisibility(View.VISIBLE);
			// The separate "rj" row stands for period 5 and is marked only when that period is
			// selected.
			if(selectPeriod == 5){
				rjRadioButton.setChecked(true);
				rjImageView.setVisibility(View.VISIBLE);
			}else{
				rjRadioButton.setChecked(false);
				rjImageView.setVisibility(View.GONE);
			}
			rjLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(trendGroup.getLlMax() != null){
						trendGroup.getLlMax().setVisibility(View.GONE);
					}
					if(trendGroup.getLlMin() != null){
						trendGroup.getLlMin().setVisibility(View.GONE);
					}
					// Re-selecting period 5 just unfreezes the chart. Otherwise the current range
					// is re-queried at period 5 and redrawn, then the label and saved state are
					// updated.
					if(selectPeriod == 5){
						trendGroup.setMovingFlag(true);
						popupWindow.dismiss();
					}else{
						statisticsExplainOrTimeslot(lastTrendType,false);
						selectPeriod = 5;
						TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								startTime, endTime, trendTypeString, selectPeriod);
						trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
						trendGroup.setDate(mCurrentRole,trendEntity,lastTrendType,selectPeriod,trendView);
						refreshTimeSlotText(mDataTimeTextView,R.string.measure_time,selectPeriod, false);
						saveRoleTrendHabit(getActivity());
						popupWindow.dismiss();
					}
				}
			});
			TextView info = (TextView)popupContainer.findViewById(R.id.timeslot_info);
			refreshTimeSlotText(info, R.string.trend_timeslot_popup_bottom, period, true);
			ListView listView = (ListView)popupContainer.findViewById(R.id.listview);
			listView.setAdapter(new TimeSlotdapter(getActivity(), daysPeriod,selectPeriod));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(trendGroup.getLlMax() != null){
						trendGroup.getLlMax().setVisibility(View.GONE);
					}
					if(trendGroup.getLlMin() != null){
						trendGroup.getLlMin().setVisibility(View.GONE);
					}
					// Picking the current period only unfreezes the chart. A new period re-queries
					// the same range, reloads the option list if an empty period had been
					// recorded, then redraws, relabels and saves.
					DaysCount daysCount = (DaysCount)parent.getItemAtPosition(position);
					if(selectPeriod == daysCount.getTime_period()){
						trendGroup.setMovingFlag(true);
						popupWindow.dismiss();
					}else{
						selectPeriod = daysCount.getTime_period();
						statisticsExplainOrTimeslot(lastTrendType,false);
						TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								startTime, endTime, trendTypeString, selectPeriod);
						if(deletePeriod != -1){
							daysPeriod = trendMode.getDefaultDaysPeriod();
						}
						trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
						trendGroup.setDate(mCurrentRole,trendEntity,lastTrendType,selectPeriod,trendView);
						refreshTimeSlotText(mDataTimeTextView,R.string.measure_time,selectPeriod, false);
						saveRoleTrendHabit(getActivity());
						popupWindow.dismiss();
					}
				}
			});
			// Focusable with a background and outside touch, so a tap outside dismisses it.
			// measure(0,0) measures the content with unspecified size before it is shown.
			popupWindow = new PopupWindow(popupContainer ,popup_width,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupContainer.measure(0,0);
		}
		// yoffset is the distance from the tapped view to the screen bottom, less the system
		// action bar height on devices with a smart bar. For example, 1920 - 1000 = 920 places the
		// popup 460 px plus the margin above the bottom.
		int[] dimensions = ScreenUtils.getScreenSize(getActivity());// dimen[0]是宽度，dimen[1]是高度
		int yoffset;
		if(hasSmartBar()){
			yoffset = dimensions[1] - location[1] - Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("action_bar_default_height", "dimen", "android"));
		}else{
			yoffset = dimensions[1] - location[1];
		}
		popupWindow.showAtLocation(mLinearLayout,Gravity.BOTTOM|Gravity.RIGHT, dialog_margin, yoffset/2 + dialog_margin);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
	}
	
	/**
	 * Looks up a hasSmartBar method on android.os.Build by reflection. Where that method is
	 * absent, the exception is printed and false is returned.
	 */
	private boolean hasSmartBar(){
		try { 
				Method method = Class.forName("android.os.Build").getMethod("hasSmartBar"); 
				boolean smartBarExists = (Boolean) method.invoke(null); 
				return smartBarExists; 
		}catch (Exception e) { 
				e.printStackTrace(); 
		} 
		return false; 
	}
	
		/**
	 * 时间段文本设置
	 * @param textView textview
	 * @param stringId string的Id，有“以天数据为”和“测量时间点”多样设置
	 * @param period 时间段类型
	 */
	private void refreshTimeSlotText(TextView textView,int stringId,int period,boolean flag){
		// Periods 0 to 5 insert timeslot_str_1 to timeslot_str_6 into the given format string; any
		// other period leaves ss null. With flag true, characters 4 and 5 get the fixed colour, so
		// the formatted text must be at least 6 characters long.
		SpannableString ss = null;
		switch(period){
			case 0:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_1)));
				break;
			case 1:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_2)));
				break;
			case 2:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_3)));
				break;
			case 3:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_4)));
				break;
			case 4:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_5)));
				break;
			case 5:
				ss =new SpannableString(getString(stringId, getString(R.string.timeslot_str_6)));
				break;
		}
		if(flag){
			ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#0db5ff"));
			ss.setSpan(fc, 4, 6,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
		textView.setText(ss);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the date picker and the delete result from a detail screen act
		// here; REQUEST_WEIGHT_ERROR results go straight to super.
		if(requestCode == DATE_SELECT){
			if(resultCode == Activity.RESULT_OK){
				deletePeriod = -1;
				refreshTrendData(data);
			}
		}else if (requestCode == REQUEST_GO_WEIGHT_DETAIL) {
		  if(resultCode == RESULT_DELETE_WEIGHT_SUCCESS){
	        deleteSuccessRefreshList(data);
		  }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 刷新删除后PoPWindow数据
	 * @param data
	 */
	private void deleteSuccessRefreshList(Intent data) {
		// Removes the row at the returned "position", which defaults to 0. An empty list closes
		// the popup; otherwise its title is refreshed. For weight types, flagDelete makes the
		// redraw show the no-data hint rather than fall back to default data.
		listPop.remove(data.getIntExtra("position", 0));
		antpw.notifyDataSetChanged();
		if(listPop.isEmpty()){
			popupWindowNewTrend.dismiss();
		}else{
		  pu.setPopTitleValue(popupWindowNewTrend.getContentView(),listPop,lastTrendType,lastBodyRoundType);
		}
		if(lastTrendType == TREND_WEIGHT||lastTrendType == TREND_FAT||lastTrendType == TREND_MUSCLE){
		  flagDelete = true;
		}
		go2CacheTrend(lastTrendType,lastBodyRoundStartTime,lastBodyRoundEndTime);
	}

	/**
	 * A null intent does nothing. For weight types the period resets to 5 and the period list is
	 * reloaded; for girth the range goes to the girth fields and the current girth key is queried.
	 * An empty result shows the matching hint, 8 or more points call setType(10001), and walk is
	 * ignored. Saving happens after the switch, even when the hint breaks out of it.
	 */
	private void refreshTrendData(Intent data){
		if(data != null){
			switch (lastTrendType) {
			    case TREND_WEIGHT:
			    case TREND_FAT:
			    case TREND_MUSCLE:
			    		startTime = data.getLongExtra("startTime", 0);
						endTime = data.getLongExtra("endTime", 0);
						selectPeriod = 5;
						TrendEntity trendEntity = trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
								startTime, endTime, trendTypeString, selectPeriod);
						String startTimeStr = DateUtils.getFormatTime(startTime);
						String endTimeStr;
						if(DateUtils.isExceedYear(startTime, endTime)){
							endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
						}else{
							endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
						}
						if(startTime == endTime){
							mTrendDateTextView.setText(startTimeStr);
						}else{
							mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
						}
						daysPeriod = trendMode.getDefaultDaysPeriod();
						refreshTimeSlotText(mDataTimeTextView,R.string.measure_time,selectPeriod, false);
						if(trendEntity == null){
							showNoDataView();
							break;
						}
						trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
						if(trendEntity.getTredData().size()>=8){
							trendGroup.setType(10001);
						}
						trendGroup.setDate(mCurrentRole, trendEntity,lastTrendType, selectPeriod, trendView);
					break;
			case TREND_WALK:
				break;
			case TREND_BODY_ROUND:
				long mlastBodyRoundStartTime = data.getLongExtra("startTime", 0);
				long mlastBodyRoundEndTime = data.getLongExtra("endTime", 0);
				this.lastBodyRoundStartTime = mlastBodyRoundStartTime;
				this.lastBodyRoundEndTime = mlastBodyRoundEndTime;
				TrendEntity trendEntityMeasurData = trendMode.getMeasurDataByType(lastBodyRoundStartTime, lastBodyRoundEndTime,trendTypeString);
				startTimeStr = DateUtils.getFormatTime(lastBodyRoundStartTime);
				if(DateUtils.isExceedYear(lastBodyRoundStartTime, lastBodyRoundEndTime)){
					endTimeStr = DateUtils.formatLongDate(lastBodyRoundEndTime, "yyyy年M月d日");
				}else{
					endTimeStr = DateUtils.formatLongDate(lastBodyRoundEndTime, "M月d日");
				}
				if(lastBodyRoundStartTime==lastBodyRoundEndTime){
					mTrendDateTextView.setText(startTimeStr);
				}else{
					mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
				}
				if(trendEntityMeasurData == null){
					showDimensionNoDataView(lastBodyRoundStartTime, lastBodyRoundEndTime);
					break;
				}
				trendGroup.setMaxMinValues(trendMode,trendTypeString,selectPeriod);
				if(trendEntityMeasurData.getTredData().size()>=8){
					trendGroup.setType(10001);
				}
				trendGroup.setDate(mCurrentRole, trendEntityMeasurData,lastBodyRoundType, -1, trendView);
				break;
			}
			saveRoleTrendHabit(getActivity());
		}
	}

	@Override
	public void changeTimeByChartView(long startTime, long endTime) {
		switch (lastTrendType) {
		case TREND_WEIGHT:
		case TREND_FAT:
		case TREND_MUSCLE:
			this.startTime = startTime;
			this.endTime = endTime;
			trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
					startTime, endTime, trendTypeString, selectPeriod);
			daysPeriod = trendMode.getDefaultDaysPeriod();
			break;
		case TREND_WALK:
			break;
		case TREND_BODY_ROUND:
			this.lastBodyRoundStartTime = startTime;
			this.lastBodyRoundEndTime = endTime;
			break;
		}
		String startTimeStr = DateUtils.getFormatTime(startTime);
		String endTimeStr;
		if(DateUtils.isExceedYear(startTime, endTime)){
			endTimeStr = DateUtils.formatLongDate(endTime, "yyyy年M月d日");
		}else{
			endTimeStr = DateUtils.formatLongDate(endTime, "M月d日");
		}
		if(startTime == endTime){
			mTrendDateTextView.setText(startTimeStr);
		}else{
			mTrendDateTextView.setText(startTimeStr + " - " + endTimeStr);
		}
		saveRoleTrendHabit(getActivity());
	}
	
	/**
	 * Writes the whole view state for the current role. The "role_analyze_habit" time is what
	 * isNotRoleTrendHabit compares by day on the next open.
	 */
	private void saveRoleTrendHabit(Context context) {
		SharedPreferenceUtils.putValue(context, "role_trend_habit","role_id", mCurrentRole.getRole_id());
		SharedPreferenceUtils.putValue(context, "role_trend_habit","last_trend_type", lastTrendType);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "start_time", startTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "end_time", endTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "select_period", selectPeriod);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_start_time", lastBodyRoundStartTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_end_time", lastBodyRoundEndTime);
		SharedPreferenceUtils.putValue(context, "role_trend_habit", "last_body_round_type", lastBodyRoundType);
		SharedPreferenceUtils.putValue(context, "role_analyze_habit", "time", System.currentTimeMillis());
	}

	/**
	 * Action strings matched against incoming intents; senders must use exactly these values.
	 */
	private final String Setting_Pedometer = "com.elneria.setting.change_goal_step";//广播步行目标修改
	private final String Setting_GoalWeight = "com.elneria.setting.change_goal_weight";//广播体重目标修改
	private final String Setting_UpdateRoleMessage = "com.elneria.setting.updateRoleMessage";//广播角色更新修改
	
	/**
	 * Only role updates do anything: they reload the head image. The step-goal and weight-goal
	 * branches are empty.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
				if(Setting_Pedometer.equals(action)){//修改运动步数目标处理
					
				}else if(Setting_GoalWeight.equals(action)){//修改角色目标体重
					
				}else if(Setting_UpdateRoleMessage.equals(action)){//修改角色更新处理
					refreshHeadImage();
				}
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver in onCreateView, through getFinalActivity in case the
		// fragment is already detached.
		getFinalActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void releaseImg() {
		// Clears the no-data text's background before recycling the bitmap that
		// oneDimensionHasNotData decoded. The recycle happens only when that background was
		// present, and the cast expects a BitmapDrawable.
		if(mNoDataRemindTextView != null){
			BitmapDrawable bd = ((BitmapDrawable)mNoDataRemindTextView.getBackground());
			mNoDataRemindTextView.setBackgroundResource(0);
			if(bd != null){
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
		// Resets fields to their unset values: -1 for ids, type and period, 0 for ranges, and null
		// for views and models. Because app becomes null, mSharehandler ignores capture results
		// that arrive afterwards.
		try {
    		mContentView = null;
    		app = null;
    		mCurrentRole = null;
    		mImageLoader = null;
    		mTitleLayout = null;
    		mTitleText = null;
    		mHeadImageView = null;
    		mShareImageView = null;
    		mWeightRBtn = null;
    		mFatRBtn = null;
    		mMuscleRBtn = null;
    		mWalkRBtn = null;
    		mBodyRoundRBtn = null;
    		mTrendDateTextView = null;
    		mTrendDateImageView = null;
    		mHelpInfoImageView = null;
    		mDataTimeTextView = null;
    		mXiongRBtn = null;
    		mYaoRBtn = null;
    		mTunRBtn = null;
    		mTuiRBtn = null;
    		mWalkDayRBtn = null;
    		mWalkWeekRBtn = null;
    		mWalkMonthRBtn = null;
    		mWalkLineDay = null;
    		mWalkLineWeek = null;
    		mWalkLineMonth = null;
    		currentCheckId = -1;
    		sex = -1;
    		mLinearLayout = null;
    		if(trendGroup != null){
    			trendGroup.release();
    		}
    		trendGroup = null;
    		if(trendView != null){
    			trendView.release();
    		}
    		trendView = null;
    		trendMode = null;
    		currentWalkCheckId = -1;
    		currentBodyRoundCheckId = -1;
    		selectPeriod = -1;
    		daysPeriod = null;
    		startTime = 0;
    		endTime = 0;
    		lastTrendType = -1;
    		lastBodyRoundType = -1;
    		lastBodyRoundStartTime = 0;
    		lastBodyRoundEndTime = 0;
    		mNoDataRemindTextView = null;
    		if(listPop!=null&&!listPop.isEmpty()){
    			listPop.clear();
    		}
    		listPop = null;
    		if(antpw != null){
    			antpw.release();
    		}
    		antpw = null;
    		popupWindowNewTrend = null;
    		pu = null;
    		deletePeriod = -1;
            super.releaseVariable();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
     * 显示PoP弹出框
     * @param pointIndex 所选点
     */
    public void popWindow(int pointIndex) {
    	// The tapped point's x text is a yyyyMMdd day. For weight types, selectPeriod picks the
    	// slot window, for example 1 gives 04:00 to 10:59:59, and its name is appended to the
    	// popup title. Girth always uses the whole day. Both bounds are parsed from the day plus
    	// time strings, and the records found back the popup's adapter.
    	if(mCurrentRole != null){
    		StatisticsUtils.putValue(getActivity(), mCurrentRole.getRole_id(), "trend_chart_point", "trend");
    	}
    	pu = new PopwindowUtils(getActivity());
		String dayStr1 = trendGroup.chart.getXText(pointIndex);
        String dayStr2 = DateUtils.changeOldTimeStringToNewTimeString(dayStr1, "yyyyMMdd","M月d日");
        String start;
        String end;
        switch (selectPeriod) {
			case 0:
				dayStr2 = dayStr2.concat(getActivity().getString(R.string.timeslot_str_1));
				start =  " 00:00";
				end = " 03:59:59";
				break;
			case 1:
				dayStr2 = dayStr2.concat(getActivity().getString(R.string.timeslot_str_2));
				start =  " 04:00";
				end = " 10:59:59";
				break;
			case 2:
				dayStr2 = dayStr2.concat(getActivity().getString(R.string.timeslot_str_3));
				start =  " 11:00";
				end = " 15:59:59";
				break;
			case 3:
				dayStr2 = dayStr2.concat(getActivity().getString(R.string.timeslot_str_4));
				start =  " 16:00";
				end = " 19:59:59";
				break;
			case 4:
				dayStr2 = dayStr2.concat(getActivity().getString(R.string.timeslot_str_5));
				start =  " 20:00";
				end = " 23:59:59";
				break;
			default:
				start =  " 00:00";
				end = " 23:59:59";
				break;
		}
        if(lastTrendType == TREND_WEIGHT||lastTrendType == TREND_FAT||lastTrendType == TREND_MUSCLE){
        	listPop = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(getActivity(),lastTrendType,
					DateUtils.getDateStringToLong("yyyyMMdd HH:mm",(dayStr1 + start)), DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",(dayStr1 + end)),mCurrentRole.getRole_id());
		}else if(lastTrendType == TREND_BODY_ROUND){
			start =  " 00:00";
			end = " 23:59:59";
			listPop = getBodyRoundTrendDataList(lastBodyRoundType,DateUtils.getDateStringToLong("yyyyMMdd HH:mm",(dayStr1 + start)), DateUtils.getDateStringToLong("yyyyMMdd HH:mm:ss",(dayStr1 + end)));
		}
        antpw = new AdapterNewTrendPopWindow(getActivity(), this, listPop, lastTrendType,lastBodyRoundType);
        if(lastTrendType == TREND_BODY_ROUND){
        	popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, DateUtils.changeOldTimeStringToNewTimeString(dayStr1, "yyyyMMdd","M月d日"), listPop,lastTrendType,lastBodyRoundType);
        }else{
		  popupWindowNewTrend = pu.initPopuptWindowNewTrend(antpw, dayStr2, listPop,lastTrendType,lastBodyRoundType);
        }
    }
    /**
     *  跳转三围数据详情页面
     * @param bodyMeasureEntity 数据实体类
     * @param position PoPWindow 位置
     * @param position_second 初始位置
     */
    public void goBodyMeasureDetail(BodyMeasureEntity bodyMeasureEntity,int position,int position_second) {
        // Uses REQUEST_GO_WEIGHT_DETAIL, so a deletion reported by the detail screen reaches
        // deleteSuccessRefreshList. position identifies the popup row to remove.
        Intent i = new Intent(getFinalActivity(), BodyGirthDetailsAct.class);
        i.putExtra("position", position);
        i.putExtra("BodyMeasureEntity", bodyMeasureEntity);
        if (position_second >= 0)
            i.putExtra("position_second", position_second);
        i.putExtra(FROMNEWTREND, true);
        startActivityForResult(i, NewTrendFragment.REQUEST_GO_WEIGHT_DETAIL);
        getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
    }
    /**
     *  跳转体测数据详情页面
     * @param body 数据实体类
     * @param position PoPWindow 位置
     * @param position_second 初始位置
     */
    public void goWeightingDetail(BodyIndexEntity body,int position,int position_second) {
		// A weight of 0 or less only shows a toast. A manual entry opens the no-Latin details.
		// Otherwise a fat value of 0 or less opens the error screen, abnormal flag 1 opens weight
		// volatility, flag 2 opens fat volatility, and anything else opens the full details.
		// isFirstItem compares the record's id with today's body id from app.
		if(body.getWeight() > 0){
			if(body.getByHand()){
			    Intent i = new Intent(getFinalActivity(), WeightDetailsNoLatinActivity.class);
			    i.putExtra("bodyIndexEntity", body);
				i.putExtra("position", position);
				i.putExtra("bid", body.getId());
				i.putExtra("isFirstItem",body.getId()==app.getTodayBody().getId() ? true : false);
			    i.putExtra("server_id", body.getId_in_server());
				if (position_second >= 0)
					i.putExtra("position_second", position_second);
				i.putExtra(FROMNEWTREND, true);
				startActivityForResult(i, NewTrendFragment.REQUEST_GO_WEIGHT_DETAIL);
			    getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
		  }else{
			if(body.getBody_fat() <= 0){
			    Intent i = new Intent(getFinalActivity(), WeightingErrorActivity.class);
			    i.putExtra("isFirstItem",body.getId()==app.getTodayBody().getId() ? true : false);
				i.putExtra("bodyIndexEntity", body);
				i.putExtra("position", position);
				i.putExtra("bid", body.getId());
			    i.putExtra("server_id", body.getId_in_server());
				i.putExtra("key", 1);
				startActivityForResult(i, NewTrendFragment.REQUEST_WEIGHT_ERROR);
			}else if(body.getAbnormalFlag() == 1){
				Intent i = new Intent(getFinalActivity(), WeightingVolatilityActivity2.class);
				i.putExtra("isFirstItem",body.getId()==app.getTodayBody().getId() ? true : false);
				i.putExtra("currentBody", body);
				i.putExtra("position", position);
				startActivityForResult(i, NewTrendFragment.REQUEST_WEIGHT_ERROR);
			}else if(body.getAbnormalFlag() == 2){
				Intent i = new Intent(getFinalActivity(), FatVolatilityActivity.class);
				i.putExtra("isFirstItem",body.getId()==app.getTodayBody().getId() ? true : false);
				// Fat volatility needs a comparison record: the entity's own, or one computed from
				// today's body. If neither exists, nothing opens.
				BodyIndexEntity waveBody = body.getAbnormalBodyIndexEntity();
				if(waveBody != null){
					i.putExtra("bodayIndex", waveBody);
				}else{
					WeightAndFatWaveModel weightAndFatWaveModel = new WeightAndFatWaveModel(getFinalActivity(), app.getCurrentRole(), app.getTodayBody());
					BodyIndexEntity temp = weightAndFatWaveModel.getComparedBodyIndex();
					if(temp == null){
						return;
					}
					i.putExtra("bodayIndex", temp);
				}
				i.putExtra("currentBody", body);
				i.putExtra("server_id", body.getId_in_server());
				i.putExtra("position", position);
				startActivityForResult(i, NewTrendFragment.REQUEST_WEIGHT_ERROR);
			}else{
			    Intent i = new Intent(getFinalActivity(), WeightDetails.class);
			    i.putExtra("isFirstItem", body.getId()==app.getTodayBody().getId() ? true : false);
			    i.putExtra("bodyIndexEntity", body);
			    i.putExtra("curentRole", app.getCurrentRole());
				i.putExtra("position", position);
				i.putExtra("bid", body.getId());
			    i.putExtra("server_id", body.getId_in_server());
				if (position_second >= 0)
					i.putExtra("position_second", position_second);
				i.putExtra(FROMNEWTREND, true);
				startActivityForResult(i, NewTrendFragment.REQUEST_GO_WEIGHT_DETAIL);
			    getFinalActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.activity_dwon);
			}
		  }
		}else{
			// A record without a positive weight has no detail screen, so only a fixed prompt
			// toast is shown.
			ElneriaToast.showToast(getFinalActivity(),"快去称重吧！");
		}
    }
}
