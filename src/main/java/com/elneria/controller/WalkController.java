/*
 * Builds and drives a walking-trend panel: it inflates a layout into the given container, loads
 * step data for a day, week or month range from TrendModelNew, and hands that data to a TrendGroup
 * chart along with the text views the chart should fill. The constructor runs initStr,
 * initCurrentTime and initTime before the first getWalkTrendData call, because that call reads the
 * chart time window, and later code reads the labels and the current week and month. The three
 * radio buttons switch the period through onClick, which reloads the data and repaints the panel.
 * When the chart reports a selected entry through handlerWalkTopPopup, handleWalkInfo and
 * setWalkInfoBottom format its mileage, calories, active time and step figures into text with
 * styled units. After each refresh, whether data exists is reported to the IShare callback.
 */
package com.elneria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.dynamic.PedometerDetailsNew;
import com.elneria.activity.trend.walk.WalkInfoActity;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Serves as the chart's IUpdateDate callback, registered with trendGroup.setCallback, and as the
 * click listener of the three period radio buttons.
 */
public class WalkController implements IUpdateDate, View.OnClickListener {
    private final TrendGroup trendGroup;
    private final TrendView trendView;
    private final View trendDataLayout;
    /**
     * Uses the one-decimal pattern "#.#", so 3.46 km prints as "3.5" and 3.0 prints as "3".
     * setWalkInfoBottom also uses it to print whole step counts without grouping separators.
     */
    private final DecimalFormat format;
    private String trendTypeString;
    /**
     * initUnitStyle fills these unit strings, and the constructor calls it before the first
     * refresh. KM is a literal; the others come from string resources.
     */
    private String KM;//公里
    private String DAKA;//千卡
    private String SHI;//时

    private String RIJUN;//日均

    private String DABIAO; //达标
    private String BU;//步
    private String FEN;
    private final TextView mWeekMaxTextView;
    private final TextView mWeekMidTextView;
    private final TextView mWeekRightTextView;
    private final TextView mWeekSumTextView;
    private final TextView mWeekAvgTextView;
    private final TextView mWeekLeftTextView;
    private final TextView mMonthMaxTextView;
    private final TextView mMonthMidTextView;
    private final TextView mMonthRightTextView;
    private final TextView mMonthSumTextView;
    private final TextView mMonthAvgTextView;
    private final TextView mMonthLeftTextView;
    private final RadioButton mWalkDayRBtn;
    private final RadioButton mWalkWeekRBtn;
    private final RadioButton mWalkMonthRBtn;
    private final LinearLayout mWalkDayLayout;
    private final LinearLayout mWalkWeekLayout;
    private final LinearLayout mWalkMonthLayout;
    private final TextView mDayAvgTextView;
    private final TextView mDayMaxTextView;
    private final TextView mDayDabiaoTextView;
    /**
     * These are the pixel size and color for unit suffixes in the bottom row (mileage, calories
     * and time). The top_ pair styles the step unit shown above the chart.
     */
    private int bottom_unit_size;
    private int bottom_unit_color;

    private int top_unit_size;
    private int top_unit_color;
    private final int trend_walk_popup_black;
    private final TextView tvBu;

    private final TextView tvKm1;
    private final TextView tvBu1;
    private final TextView tvDaBiaoTian;
    private final TextView tvbu_zore;
    private final ImageView nextImage;
    private final RelativeLayout llday_zore;
    private final RelativeLayout llday;

    private final RelativeLayout llNotDayTop;

    private final RelativeLayout llDayTop;
    /**
     * These are values a caller may pass as fromWhere. The constructor only stores that argument.
     */
    final static public int FROM_TABTREND=0;
    final static public int FROM_WALKTREND=1;
    private final ElneriaApplication app;
    private final IShare callback;
    /**
     * Set by every refreshWalkTrendUIData call and reported through refreshShareButton. It is true
     * only when data was loaded and the model has a first sport record time.
     */
    private boolean hasData;
    private final int trend_white;
    /**
     * initStr builds these period labels. The current_ variants are shown for the ongoing week or
     * month, the cur_ variants for any other period, and the plain week_ and month_ parts are the
     * shared suffixes.
     */
    private String current_week_left;

    private String current_week_mid;

    private String current_week_right;
    private String week_left;
    private String week_mid;
    private String week_right;
    private String current_month_left;
    private String current_month_mid;
    private String current_month_right;
    private String month_left;
    private String month_mid;
    private String month_right;
    private String cur_week_left;

    private String cur_week_mid;

    private String cur_week_right;
    private String cur_month_left;

    private String cur_month_mid;

    private String cur_month_right;
    /**
     * initCurrentTime takes this snapshot once, at construction. setWalkInfoBottom compares
     * entries against currentWeek and currentMonth, and it divides by dayOfWeek or dayOfMonth for
     * the ongoing period.
     */
    private long currentTimeMillis;//当前时间
    private long currentWeek;
    private long currentMonth;
    private int dayOfWeek;
    private int dayOfMonth;
    private final TrendModelNew trendMode;
    private final int mLeftMargin;
    private long pedometerDayStartTime;//计步图表显示的开始时间
    private long pedometerDayEndTime;//计步图表显示的开始结束截止时间，也表示当前使用时间
    private final RoleEntity mCurrentRole;
    int fromWhere;

    /**
     * walkType should be DAYDATA, WEEKDATA or MOTHDATA, because getWalkTrendData and every period
     * switch handle only those three values. The argument overwrites the field initializer of 6.
     */
    public WalkController(Activity act, LinearLayout mContainerLayout, int walkType,IShare callback, int fromWhere) {
        this.fromWhere=fromWhere;
        this.walkType = walkType;
        this.activity = act;
        app = (ElneriaApplication) activity.getApplication();
        this.callback=callback;
        // The current role supplies the role id for the model and is later passed to
        // trendGroup.setDateWalk.
        this.mCurrentRole = app.getCurrentRole();
        trendMode = new TrendModelNew(getActivity(), mCurrentRole.getRole_id());
        initStr();
        initCurrentTime();
        initTime();
        // Existing children of the container are removed, so building the panel again on the same
        // container does not stack panels.
        mContainerLayout.removeAllViews();
        // Data is fetched before any view exists. This works only because initTime has already set
        // the day window, and the call also sets trendTypeString for the later refresh.
        TrendPedometerEntiy walkTrendData = getWalkTrendData(getActivity(), walkType);
        trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.walk_tread_layout, null);
        mWalkDayRBtn = (RadioButton) trendDataLayout.findViewById(R.id.left_rb);
        mWalkWeekRBtn = (RadioButton) trendDataLayout.findViewById(R.id.mid_rb);
        mWalkMonthRBtn = (RadioButton) trendDataLayout.findViewById(R.id.right_rb);
        mWalkDayLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_day_layout);
        mWalkWeekLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_week_layout);
        mWalkMonthLayout = (LinearLayout) trendDataLayout.findViewById(R.id.walk_month_layout);

        mDayAvgTextView = (TextView) mWalkDayLayout.findViewById(R.id.left_text);
        mDayMaxTextView = (TextView) mWalkDayLayout.findViewById(R.id.mid_text);
        mDayDabiaoTextView = (TextView) mWalkDayLayout.findViewById(R.id.right_text);
        mWeekAvgTextView = (TextView) mWalkWeekLayout.findViewById(R.id.left_text);
        mWeekMaxTextView = (TextView) mWalkWeekLayout.findViewById(R.id.mid_text);
        mWeekSumTextView = (TextView) mWalkWeekLayout.findViewById(R.id.right_text);
        mWeekLeftTextView = (TextView) mWalkWeekLayout.findViewById(R.id.avg_week_text);
        mWeekMidTextView = (TextView) mWalkWeekLayout.findViewById(R.id.week_max_text);
        mWeekRightTextView = (TextView) mWalkWeekLayout.findViewById(R.id.walk_sum_text);
        mMonthAvgTextView = (TextView) mWalkMonthLayout.findViewById(R.id.left_text);
        mMonthMaxTextView = (TextView) mWalkMonthLayout.findViewById(R.id.mid_text);
        mMonthSumTextView = (TextView) mWalkMonthLayout.findViewById(R.id.right_text);
        mMonthLeftTextView = (TextView) mWalkMonthLayout.findViewById(R.id.avg_month_text);
        mMonthMidTextView = (TextView) mWalkMonthLayout.findViewById(R.id.month_max_text);
        mMonthRightTextView = (TextView) mWalkMonthLayout.findViewById(R.id.walk_sum_text);
        // All three buttons share this instance as their listener, and onClick tells them apart by
        // view id.
        mWalkDayRBtn.setOnClickListener(this);
        mWalkWeekRBtn.setOnClickListener(this);
        mWalkMonthRBtn.setOnClickListener(this);
        trendGroup = (TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
        trendView = (TrendView) trendDataLayout.findViewById(R.id.trendview);
        llNotDayTop = (RelativeLayout) trendDataLayout.findViewById(R.id.notday);
        llDayTop = (RelativeLayout) trendDataLayout.findViewById(R.id.rl_day);
        llday = (RelativeLayout) trendDataLayout.findViewById(R.id.day);
        llday_zore = (RelativeLayout) trendDataLayout.findViewById(R.id.day_zore);
        // The chart reports back to this object through changeTimeByChartView and
        // handlerWalkTopPopup.
        trendGroup.setCallback(this);
        tvBu = (TextView) trendDataLayout.findViewById(R.id.bu);
        nextImage = (ImageView) trendDataLayout.findViewById(R.id.next_image);
        tvDaBiaoTian = (TextView) trendDataLayout.findViewById(R.id.dabiaotian);
        tvKm1 = (TextView) trendDataLayout.findViewById(R.id.km);
        tvBu1 = (TextView) trendDataLayout.findViewById(R.id.bu1);
        tvbu_zore = (TextView) trendDataLayout.findViewById(R.id.bu_zore);

        mDayAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mDayMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mDayDabiaoTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));

        mWeekAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mWeekMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mWeekSumTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));

        mMonthAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mMonthMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        mMonthSumTextView.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));

        tvBu.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        tvDaBiaoTian.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        tvKm1.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        tvBu1.setTypeface(ModUtils.getTypeface(getContext(), "medium.otf"));
        ImageView iv_success = (ImageView) trendDataLayout.findViewById(R.id.iv_success);
        iv_success.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fast repeat tap is ignored entirely, so it starts no second activity and
                // records no second statistics event.
                if (!ModUtils.isFastDoubleClick()) {
                    activity.startActivity(new Intent(activity, WalkInfoActity.class));
                    StatisticsManager.statistics((ElneriaApplication) getContext()
                            .getApplicationContext(), 40000, 40133, 1, "");
                }

            }
        });

        format = new DecimalFormat("#.#");
        trend_white = getResources().getColor(R.color.trend_white);
        trend_walk_popup_black = getResources().getColor(R.color.trend_walk_popup_black);
        // Tapping the day summary opens the details screen only after setWalkInfoBottom has tagged
        // llday with an entity.
        llday.setOnClickListener(mTopClickListener);
        mLeftMargin = ModUtils.dip2px(getActivity(), 20f);
        /******************统一初始化单位显示********************/
        initUnitStyle();

        // The panel is attached and initUnitStyle has already run, so unit text and sizes are
        // ready when the chart is given data.
        mContainerLayout.addView(trendDataLayout);
        // The checked state of the radio buttons is not set here. It stays as the layout defines
        // it until a button is clicked.
        refreshWalkTrendUIData(walkTrendData, walkType);
    }

    /**
     * Each label is a period prefix joined directly to a shared suffix, such as the current-week
     * prefix followed by the weekly-average suffix. No separator is inserted.
     */
    private void initStr() {
        String current_week = activity.getString(R.string.trend_walk_current_week);
        String current_month = activity.getString(R.string.trend_walk_current_month);
        String cur_week = activity.getString(R.string.trend_walk_cur_week);
        String cur_month = activity.getString(R.string.trend_walk_cur_month);

        week_left = activity.getString(R.string.avg_week);
        week_mid = activity.getString(R.string.week_max);
        week_right = activity.getString(R.string.week_sum);
        current_week_left = current_week + week_left;
        current_week_mid = current_week + week_mid;
        current_week_right = current_week + week_right;
        cur_week_left = cur_week + week_left;
        cur_week_mid = cur_week + week_mid;
        cur_week_right = cur_week + week_right;

        month_left = activity.getString(R.string.avg_month);
        month_mid = activity.getString(R.string.month_max);
        month_right = activity.getString(R.string.month_sum);
        current_month_left = current_month + month_left;
        current_month_mid = current_month + month_mid;
        current_month_right = current_month + month_right;
        cur_month_left = cur_month + month_left;
        cur_month_mid = cur_month + month_mid;
        cur_month_right = cur_month + month_right;
    }

    /**
     * currentMonth is the month string from DateUtils parsed as a long, so that string must hold
     * only digits or parseLong throws NumberFormatException.
     */
    private void initCurrentTime() {
        /**初始化当前时间*/
        currentTimeMillis = System.currentTimeMillis();
        currentWeek = DateUtils.getWeeksNumByTime(currentTimeMillis);
        currentMonth = Long.parseLong(DateUtils.getMonth(currentTimeMillis));
        dayOfWeek = DateUtils.getWeekendByTimestamp(currentTimeMillis);
        dayOfMonth = DateUtils.getMonthendByTimestamp(currentTimeMillis);
    }

    private void initTime() {
        /**初始化计步图表时间*/
        Calendar endCalendar;
        // When isClosedStep reports false, the window ends at the time read through
        // setAndGetClosedStepTime. Otherwise it ends now.
        if (!SharedPreferenceUtils.isClosedStep(activity)) {
            endCalendar = DateUtils.getCalendar(SharedPreferenceUtils.setAndGetClosedStepTime(activity, true, Long.valueOf("0"), app.getUser_id()));
        } else {
            endCalendar = Calendar.getInstance();
        }
        pedometerDayEndTime = endCalendar.getTimeInMillis();

        // The window spans three days back from its end: an end of day 10 at 18:00 gives a start
        // of day 7 at 18:00. add changes endCalendar in place, which is why the end time is read
        // first.
        endCalendar.add(Calendar.DATE, -3);
        pedometerDayStartTime = endCalendar.getTimeInMillis();
    }

    /**
     * Loads a summary entity and a range list for the period, attaches the list to the summary
     * with setEntity, and returns the summary. It also writes trendTypeString, which
     * refreshWalkTrendUIData passes to setMaxMinValues, so it must run before each refresh.
     * dateType must be one of the three period constants, because the log line dereferences the
     * range list.
     */
    private TrendPedometerEntiy getWalkTrendData(Context context, int dateType) {
    	 TrendPedometerEntiy trendPedometerEntiy=null;
         TrendPedometerEntiy trendPedometerEntiyList= null;
        switch (dateType) {
            case WalkController.DAYDATA:
                trendTypeString = "days";
                 trendPedometerEntiy = trendMode.getDaysPedometerData(context);
                 trendPedometerEntiyList = trendMode.getSportDataDays(pedometerDayStartTime,pedometerDayEndTime);
                break;
            case WalkController.WEEKDATA:
                trendTypeString = "week";
                 trendPedometerEntiy = trendMode.getDaysPedometerDataWeek(context);
                 // The week range runs from two weeks before the week number of the window end up
                 // to that week. For example, an end in week 20 asks for weeks 18 to 20.
                 trendPedometerEntiyList = trendMode.getSportDataWeek((int) DateUtils.getWeeksNumByTime(pedometerDayEndTime) - 2, (int) DateUtils.getWeeksNumByTime(pedometerDayEndTime)
                		 );
                break;
            case WalkController.MOTHDATA:
                trendTypeString = "moth";
                 trendPedometerEntiy = trendMode.getDaysPedometerDataMoth(context);
                 // The month range starts two months before now, not before pedometerDayEndTime,
                 // and it ends at pedometerDayEndTime.
                 Calendar mCalendar = Calendar.getInstance();
                 mCalendar.add(Calendar.MONTH, -2);
                 trendPedometerEntiyList = trendMode.getSportDataMonth(mCalendar.getTimeInMillis(), pedometerDayEndTime);
                break;
        }
        ElneriaLog.i("sqlit", "---------------listSize==" + trendPedometerEntiyList.getDataList().size());
        trendPedometerEntiy.setEntity(trendPedometerEntiyList);
        return trendPedometerEntiy;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private Activity getActivity() {
        return activity;
    }

    private Activity getContext() {
        return activity;
    }

    @Override
    public void changeTimeByChartView(long startTime, long endTime, int indexLeft) {
    }


    @Override
    public void handlerWalkTopPopup(PedometerDataEntity pde) {
         // Uses the walkType field. Until a radio button is clicked, it holds the constructor
         // argument.
         handleWalkInfo(pde,walkType);

    }

    /**
     * These period codes are shared by the constructor argument, onClick and
     * changeWalkRadionButton, and they are also the values passed to trendGroup.setwalkType and
     * zipStep.
     */
    private static final int DAYDATA = 6;
    private static final int WEEKDATA = 7;
    private static final int MOTHDATA = 8;
    /**
     * Holds the last selected period. onClick updates it even when the period does not change, and
     * handlerWalkTopPopup renders with it.
     */
    private int walkType = 6;
    /**
     * Compared with the clicked view id so that reloading an already selected period is skipped. A
     * click whose id equals the stored value only records statistics and sets walkType.
     */
    private double currentWalkCheckId = 2131363264;

    @Override
    public void onClick(View v) {
        // Each branch first records a statistics event and updates walkType, then reloads only if
        // the clicked id differs from the last one.
        int id = v.getId();
        switch (id) {
            case R.id.left_rb: {
                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.day_walk));
                walkType = DAYDATA;
                // The int id is widened to double for this comparison, and that conversion is
                // exact for any int.
                if (currentWalkCheckId != id) {
                    currentWalkCheckId = id;
                    changeWalkRadionButton(walkType);
                    TrendPedometerEntiy walkTrendData = getWalkTrendData(getActivity(), walkType);
                    refreshWalkTrendUIData(walkTrendData, walkType);
                }
            }
            break;
            case R.id.mid_rb: {
                walkType = WEEKDATA;
                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.week_walk));
                if (currentWalkCheckId != id) {
                    currentWalkCheckId = id;
                    changeWalkRadionButton(walkType);
                    TrendPedometerEntiy walkTrendData = getWalkTrendData(getActivity(), walkType);
                    refreshWalkTrendUIData(walkTrendData, walkType);
                }
            }
            break;
            case R.id.right_rb: {
                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.month_walk));
                walkType = MOTHDATA;
                if (currentWalkCheckId != id) {
                    currentWalkCheckId = id;
                    changeWalkRadionButton(walkType);
                    TrendPedometerEntiy walkTrendData = getWalkTrendData(getActivity(), walkType);
                    refreshWalkTrendUIData(walkTrendData, walkType);
                }
            }
            break;
        }
    }

    /**
     * Checks exactly one button and shows exactly one of the three bottom rows. The other rows are
     * set to GONE, so they take no space. Any other code leaves everything unchanged.
     */
    private void changeWalkRadionButton(int walkType) {
        switch (walkType) {
            case WalkController.DAYDATA:
                mWalkDayRBtn.setChecked(true);
                mWalkWeekRBtn.setChecked(false);
                mWalkMonthRBtn.setChecked(false);
                mWalkDayLayout.setVisibility(View.VISIBLE);
                mWalkWeekLayout.setVisibility(View.GONE);
                mWalkMonthLayout.setVisibility(View.GONE);
                break;
            case WalkController.WEEKDATA:
                mWalkDayRBtn.setChecked(false);
                mWalkWeekRBtn.setChecked(true);
                mWalkMonthRBtn.setChecked(false);
                mWalkDayLayout.setVisibility(View.GONE);
                mWalkWeekLayout.setVisibility(View.VISIBLE);
                mWalkMonthLayout.setVisibility(View.GONE);
                break;
            case WalkController.MOTHDATA:
                mWalkDayRBtn.setChecked(false);
                mWalkWeekRBtn.setChecked(false);
                mWalkMonthRBtn.setChecked(true);
                mWalkDayLayout.setVisibility(View.GONE);
                mWalkWeekLayout.setVisibility(View.GONE);
                mWalkMonthLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Repaints the chart for the given period and always finishes by reporting hasData to the
     * share callback. With null data, only that period's three bottom values are reset to "0", and
     * the chart is not updated.
     */
    private void refreshWalkTrendUIData(TrendPedometerEntiy trendPedometerEntiy,int walkDateType ) {
    	DecimalFormat format = new DecimalFormat("#.#");
        trendView.setType(4);
        if(trendPedometerEntiy==null){
            hasData = false;
        	switch (walkDateType) {
        		case WalkController.DAYDATA:
        			mDayAvgTextView.setText("0");
        			mDayMaxTextView.setText("0");
        			mDayDabiaoTextView.setText("0");
        			break;
        		case WalkController.WEEKDATA:
        			mWeekAvgTextView.setText("0");
        			mWeekMaxTextView.setText("0");
        			mWeekSumTextView.setText("0");
        			break;
        		case WalkController.MOTHDATA:
        			mMonthAvgTextView.setText("0");
        			mMonthMaxTextView.setText("0");
        			mMonthSumTextView.setText("0");
        			break;
        	}
        }else {
            // hasData depends on whether the model has any first sport record time, not on the
            // contents of the entity passed in.
            if(trendMode.getFirstSportDataTime()!=null){
                hasData = true;
            }else {
                hasData = false;
            }
            // Value bounds are set from the model and trendTypeString before the entity is given
            // to the chart.
            trendGroup.setMaxMinValues(trendMode, trendTypeString, 0);
            trendGroup.setDateWalk(mCurrentRole, trendPedometerEntiy,walkDateType, trendView);
            
        	switch (walkDateType) {
        		case WalkController.DAYDATA:
        			// Day mode shows the day header and hides the other one with INVISIBLE, which
        			// keeps its space in the RelativeLayout. Week and month do the reverse.
        			llDayTop.setVisibility(View.VISIBLE);
        			llNotDayTop.setVisibility(View.INVISIBLE);
        			trendGroup.setwalkType(walkDateType);
		        		// Day mode passes only the step view. Week and month also pass the
		        		// target-days and daily-average views that setWalkInfoBottom fills.
		        		trendGroup.setViews(null, tvBu, null);
        			break;
        		case WalkController.WEEKDATA:
        			llDayTop.setVisibility(View.INVISIBLE);
        			llNotDayTop.setVisibility(View.VISIBLE);
        			trendGroup.setwalkType(walkDateType);
        			trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);
        			break;
        		case WalkController.MOTHDATA:
        			llDayTop.setVisibility(View.INVISIBLE);
        			llNotDayTop.setVisibility(View.VISIBLE);
        			trendGroup.setwalkType(walkDateType);
        			trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);
        			break;
        	}
        }
        refreshShareButton();
    }

    /**
     * Compresses a step total above a per-period cap so that the excess counts at one third. The
     * cap is 30000 for DAYDATA, 210000 for WEEKDATA, 900000 for MOTHDATA and 30000 for any other
     * code. A day total of 45000 becomes 30000 + 15000 / 3 = 35000. Values at or below the cap
     * pass unchanged, and integer division drops remainders, so 30002 stays 30000.
     */
    public static int zipStep(int total_step, int walktype) {
        int step = 30000;
        switch (walktype) {
            case WalkController.DAYDATA:
                step = 30000;
                break;
            case WalkController.WEEKDATA:
                step = 30000 * 7;
                break;
            case WalkController.MOTHDATA:
                step = 30000 * 30;
                break;
        }
        if (total_step > step) {
            total_step = step + (total_step - step) / 3;
        }
        return total_step;
    }

    /**
     * A null callback is skipped. Otherwise hasData is reported with the code 4, the same code
     * refreshWalkTrendUIData gives trendView.setType.
     */
    private void refreshShareButton() {
       if(callback!=null){
           callback.share(hasData,4);
       }
    }

    /**
     * Holds the last entity shown by handleWalkInfo. It is compared by reference so that redrawing
     * the same selection is skipped.
     */
    PedometerDataEntity currentEntity;

    /**
     * Fills the given period's bottom row with mileage, calories and active time, then the step
     * figures above the chart. For week and month these are a total, a daily average and a target
     * fraction; for a day, a single total. Negative mileage and calories are shown as 0.
     */
    public void setWalkInfoBottom(int walkType, PedometerDataEntity pde) {
        float total_mileage = pde.getTotal_mileage();
        if (total_mileage < 0) {
            total_mileage = 0;
        }
        float total_calorie = pde.getTotal_calorie();
        if (total_calorie < 0) {
            total_calorie = 0;
        }
        // Mileage keeps at most one decimal, so 2.46 prints as "2.5". Calories are truncated, so
        // 87.9 shows as "87".
        String mileage = format.format(total_mileage);

        String calorie = (int) total_calorie + "";
		// burn_time is split into hours and minutes, so 135 gives 2 and 15. Exactly 60 is kept as
		// 0 hours and 60 minutes, so setBottom prints it in minutes. 120 gives 2 and 0 and prints
		// in hours only.
		int burn_time = pde.burn_time;
		int hour = burn_time / 60;
		int min = burn_time % 60;
		if (burn_time == 60) {
			hour = 0;
			min = 60;
		}

        switch (walkType) {
            case WalkController.DAYDATA:
                // The views named avg, max, and dabiao or sum receive mileage, calories and time,
                // in that order.
                setBottom(mDayAvgTextView, mDayMaxTextView, mDayDabiaoTextView, mileage, calorie, hour, min);
                break;
            case WalkController.WEEKDATA:
                setBottom(mWeekAvgTextView, mWeekMaxTextView, mWeekSumTextView, mileage, calorie, hour, min);
                break;
            case WalkController.MOTHDATA:
                setBottom(mMonthAvgTextView, mMonthMaxTextView, mMonthSumTextView, mileage, calorie, hour, min);
                break;
        }
        /******************计算日均步数************************/
        int total_step = pde.getTotal_step();
        if (walkType != WalkController.DAYDATA) {
            String str;
            if (total_step > 0) {
                // The #.# pattern prints an int without decimals or grouping, so 12345 shows as
                // "12345".
                str = format.format(total_step);
            } else {
                str = "0";
            }
            SpannableStringBuilder bu = getNoLayoutText(str, BU, top_unit_size, top_unit_color);
            tvBu1.setText(bu);
            long weekOrMonthSportDays = pde.getWeekOrMonthSportDays();
            if (walkType == WalkController.WEEKDATA) {
                long week = pde.getWeek();
                // For the ongoing week, the divisor becomes dayOfWeek from the construction-time
                // snapshot and the current-week labels are used. A past week keeps the entity's
                // own day count.
                if (week == currentWeek) {
                    weekOrMonthSportDays = dayOfWeek;
                    refreshBottomStr(walkType, true);

                } else {
                    refreshBottomStr(walkType, false);
                }
                // A day count of 0 falls back to 7, or to 30 for a month, so the division below
                // never divides by zero.
                if (weekOrMonthSportDays == 0) {
                    weekOrMonthSportDays = 7;
                }
            } else if (walkType == WalkController.MOTHDATA) {
                long month = pde.getMonth();
                if (month == currentMonth) {
                    weekOrMonthSportDays = dayOfMonth;
                    refreshBottomStr(walkType, true);

                } else {
                    refreshBottomStr(walkType, false);
                }
                if (weekOrMonthSportDays == 0) {
                    weekOrMonthSportDays = 30;
                }
            }
            // Integer division truncates, so 10000 steps over 3 days gives 3333.
            long avg_step = total_step / weekOrMonthSportDays;
            tvKm1.setText(RIJUN + avg_step);
            // The denominator is the entity's own day count, read again rather than the
            // substituted divisor, so for the ongoing period it can differ from the number of days
            // used for the average.
            String dabiao = pde.getStardCount() + "/" + pde.getWeekOrMonthSportDays();
            tvDaBiaoTian.setText(DABIAO + dabiao);
        } else {
            if (total_step > 0) {
                // Day mode uses the white day unit color instead of top_unit_color.
                SpannableStringBuilder absoluteSizeSpan = getNoLayoutText(total_step + "", BU, top_unit_size, top_dayunit_color);
                tvBu.setText(absoluteSizeSpan);
                // setVisibility is called only when the state actually changes. A positive total
                // shows llday and hides the zero placeholder.
                if (llday_zore.getVisibility() != View.INVISIBLE) {
                    llday_zore.setVisibility(View.INVISIBLE);
                }
                if (llday.getVisibility() != View.VISIBLE) {
                	llday.setVisibility(View.VISIBLE);
                }
                // mTopClickListener reads this tag to open the details screen. In the zero branch
                // the old tag stays, but llday is hidden.
                llday.setTag(pde);
            } else {
            	if (llday_zore.getVisibility() != View.VISIBLE) {
            		llday_zore.setVisibility(View.VISIBLE);
            	}
                if (llday.getVisibility() != View.INVISIBLE) {
                	llday.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only the left label is compared to decide whether to rewrite. Because this method always
     * sets all three labels together, the left one stands for the whole set. DAYDATA and any other
     * code are ignored.
     */
    private void refreshBottomStr(int walkType, boolean isCurrent) {
        switch (walkType) {
            case WalkController.WEEKDATA:
                if (isCurrent) {

                    if (!current_week_left.equals(mWeekLeftTextView.getText())) {
                        mWeekLeftTextView.setText(current_week_left);
                        mWeekMidTextView.setText(current_week_mid);
                        mWeekRightTextView.setText(current_week_right);
                    }
                } else {
                    if (!cur_week_left.equals(mWeekLeftTextView.getText())) {
                        mWeekLeftTextView.setText(cur_week_left);
                        mWeekMidTextView.setText(cur_week_mid);
                        mWeekRightTextView.setText(cur_week_right);
                    }
                }
                break;
            case WalkController.MOTHDATA:
                if (isCurrent) {
                    if (!current_month_left.equals(mMonthLeftTextView.getText())) {
                        mMonthLeftTextView.setText(current_month_left);
                        mMonthMidTextView.setText(current_month_mid);
                        mMonthRightTextView.setText(current_month_right);
                    }
                } else {
                    if (!cur_month_left.equals(mMonthLeftTextView.getText())) {
                        mMonthLeftTextView.setText(cur_month_left);
                        mMonthMidTextView.setText(cur_month_mid);
                        mMonthRightTextView.setText(cur_month_right);
                    }
                }

                break;

        }
    }

    /**
     * Time shows minutes only when hour is 0, hours only when minutes are 0, and otherwise both.
     * For example, 0h45 gives "45"+FEN, 2h0 gives "2"+SHI, and 1h5 gives "1"+SHI+"5"+FEN. With 0
     * hours and 0 minutes, it shows "0" with the minute unit.
     */
    private void setBottom(TextView tvleft, TextView tvmid, TextView tvright, String mileage, String calorie, int hour, int min) {
        SpannableStringBuilder absoluteSizeSpan = getNoLayoutText(mileage, KM, bottom_unit_size, bottom_unit_color);
        tvleft.setText(absoluteSizeSpan);
        SpannableStringBuilder absoluteSizeSpan1 = getNoLayoutText(calorie, DAKA, bottom_unit_size, bottom_unit_color);
        tvmid.setText(absoluteSizeSpan1);
        if (hour == 0) {
            SpannableStringBuilder fen = getNoLayoutText(min + "", FEN, bottom_unit_size, bottom_unit_color);
            tvright.setText(fen);
        } else {
            if (min == 0) {
                SpannableStringBuilder shi = getNoLayoutText(hour + "", SHI, bottom_unit_size, bottom_unit_color);
                tvright.setText(shi);


            } else {
                SpannableStringBuilder shifen = getNoLayoutText(hour + "", SHI, min + "", FEN, bottom_unit_size, bottom_unit_color);
                tvright.setText(shifen);

            }
        }
    }

    /**
     * Must run before setWalkInfoBottom, which joins these strings, sizes and colors into the
     * displayed text.
     */
    private void initUnitStyle() {
        KM="KM";
        Resources res = activity.getResources();
        DAKA = activity.getString(R.string.trent_parse1_step_Cal);
        SHI=activity.getString(R.string.u_hour);
        FEN=activity.getString(R.string.u_min);
        RIJUN=activity.getString(R.string.w_avgday);
        DABIAO=activity.getString(R.string.notice17);
        BU=activity.getString(R.string.notice19);
        bottom_unit_size = res.getDimensionPixelSize(R.dimen.trend_walk_small_text_size);
        bottom_unit_color = res.getColor(R.color.trend_walk_gary);
        top_unit_size = res.getDimensionPixelSize(R.dimen.trend_walk_popup_unit_text_size);
        top_unit_color = res.getColor(R.color.trend_walk_popup_alpha_black);
       // The day step total above the chart uses white, while week and month use the color read
       // into top_unit_color.
       top_dayunit_color = res.getColor(R.color.trend_white);
        
    }
    private int top_dayunit_color;

    /**
     * Puts the first argument before the second and styles only the second part. For ("Avg",
     * "500"), the size and color spans cover "500", indices 3 to 6.
     */
    SpannableStringBuilder getNoLayoutReText(String unit, String content, int unit_size, int unit_color) {
        String str = unit + content;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(unit_size);
        int start = unit.length();
        int end = str.length();
        style.setSpan(absoluteSizeSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(unit_color);
        style.setSpan(foregroundColorSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Appends the unit after the content and styles only the unit. "5.2" + "KM" gives "5.2KM" with
     * both spans on indices 3 to 5, so the number keeps the view's own size and color.
     */
    SpannableStringBuilder getNoLayoutText(String content, String unit, int unit_size, int unit_color) {
        String str = content + unit;

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(unit_size);
        int start = content.length();
        int end = str.length();
        style.setSpan(absoluteSizeSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(unit_color);
        style.setSpan(foregroundColorSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Builds number, unit, number, unit and styles only the two unit parts. With content "1", a
     * one-character unit, content1 "30" and a one-character unit1, the spans cover indices 1 to 2
     * and 4 to 5.
     */
    SpannableStringBuilder getNoLayoutText(String content, String unit, String content1, String unit1, int unit_size, int unit_color) {
        String str = content + unit + content1 + unit1;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(unit_size);
        // Two span objects of each kind are needed, because setting an already attached span again
        // only moves it, which would leave the first unit unstyled.
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(unit_size);

        int start = content.length();
        int end = start + unit.length();
        style.setSpan(absoluteSizeSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int start1 = content.length() + unit.length() + content1.length();
        int end1 = str.length();
        style.setSpan(absoluteSizeSpan2, start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(unit_color);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(unit_color);
        style.setSpan(foregroundColorSpan1, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(foregroundColorSpan2, start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return style;
    }
    /**
     * Records a statistics event on every tap, but opens PedometerDetailsNew only when the tapped
     * view carries a PedometerDataEntity tag. The entity is passed under the "entity" extra with a
     * slide transition.
     */
    View.OnClickListener mTopClickListener=	new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                    StatisticsManager.statistics((ElneriaApplication) getActivity()
                            .getApplicationContext(), 40000, 40121, 1, "");
                    Intent intent = new Intent(getActivity(), PedometerDetailsNew.class);
                    Object obj = v.getTag();
                    if (obj != null && obj instanceof PedometerDataEntity) {
                        PedometerDataEntity pde = (PedometerDataEntity) obj;
                        intent.putExtra("entity", pde);
                        activity.startActivity(intent);
                        // overridePendingTransition is called right after startActivity, which is
                        // when it applies to that launch.
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }

            }
        };

        /**
         * The constructor assigns this first, because every later setup step reaches resources and
         * the application through it.
         */
        private Activity activity;

        /**
         * isToday is false, so a non-null entity is redrawn only when it is a different object
         * from currentEntity. A null draws an empty PedometerDataEntity and leaves currentEntity
         * unchanged, so the last real entity is still skipped if it arrives again.
         */
        public void handleWalkInfo(PedometerDataEntity pde,int walkType) {
            if (pde != null) {
                boolean isToday = false;

                if (currentEntity != pde || isToday) {
                    currentEntity = pde;
                    setWalkInfoBottom(walkType, pde);
                }
            } else {
                PedometerDataEntity pedemeterEntity = new PedometerDataEntity();
                setWalkInfoBottom(walkType,pedemeterEntity);

            }
        }



        /**
         * Passes the moving state through to the chart group unchanged.
         */
        public void setMovingFlag(boolean bool){
            if(trendGroup!=null){
                trendGroup.setMovingFlag(bool);
            }
    }
    
}
