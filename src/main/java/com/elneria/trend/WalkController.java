/*
 * Drives the walking-trend screen. It inflates the trend layout into a host LinearLayout, loads
 * step data for a day, week or month view (walkType 6, 7 or 8) from a TrendModelNew, and hands
 * that data to a TrendGroup chart together with the text views the chart should fill. The chart
 * reports its selected entry back through the IUpdateDate callback, and setWalkInfoBottom then
 * writes distance, calories, active time, step totals and daily averages with styled unit
 * suffixes. Radio button clicks switch walkType and reload data, and the last entity shown is kept
 * as a view tag for the detail click and beginShare. The constructor must run initStr,
 * initCurrentTime and initTime before the first load, because the load reads the time ranges they
 * compute.
 */
package com.elneria.trend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.elneria.share.ShareWalkTrendActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Implements IUpdateDate so TrendGroup can push the chart's selected entry here, and
 * OnClickListener for the three period radio buttons. Each instance owns one inflated layout.
 */
@SuppressWarnings("deprecation")
public class WalkController implements IUpdateDate, OnClickListener {
    /**
     * The hosting Activity, used as the context, for resources and string lookups, and to start
     * the detail, info and share screens.
     */
    private Activity activity;
    private final ElneriaApplication app;

    private final int mLeftMargin;
    private final RoleEntity mCurrentRole;

    /**
     * Built for the current role's id, so every trend and sport-data query made here is scoped to
     * that role.
     */
    private final TrendModelNew trendMode;

    /**
     * Share-state listener; may be null, which refreshShareButton allows for.
     */
    private final IShare callback;

    /**
     * Possible values of the fromWhere constructor argument, which is kept in the fromWhere field.
     */
    public final static int FROM_TABTREND = 0;
    public final static int FROM_WALKTREND = 1;
    /**
     * Set by getWalkTrendData to "days", "week" or "moth" and passed to setMaxMinValues, so it
     * always describes the most recent load.
     */
    private String trendTypeString;

    /**
     * True only when the last refresh got a non-null entity and the model reports a first sport
     * data time; forwarded to the share callback.
     */
    private boolean hasData;

    private final TrendGroup trendGroup;
    private final TrendView trendView;

    /**
     * llday shows the day's step total when it is positive and llday_zore replaces it for zero;
     * llDayTop and llNotDayTop switch between the day header and the week/month header. llday also
     * carries the last displayed entity as its tag.
     */
    private final RelativeLayout llday, llday_zore,llDayTop,llNotDayTop;
    /**
     * tvBu holds the day step total. tvBu1, tvKm1 and tvDaBiaoTian hold the week/month step total,
     * the daily average line and the standard-days line.
     */
    private  final TextView tvBu,tvDaBiaoTian,tvKm1,tvBu1,tvbu_zore,bu_unit_zore;

     private  final ImageView nextImage;
    private final DecimalFormat format;
    int fromWhere;


    private final int trend_white;
    private final int trend_walk_popup_black;


/*
* 以下为新UI 使用的字段
* */

    private final View trendDataLayout;

    /**
     * One radio button and one bottom panel per period; changeWalkRadionButton keeps them in step.
     */
    private final RadioButton mWalkDayRBtn;
    private final RadioButton mWalkWeekRBtn;
    private final RadioButton mWalkMonthRBtn;

    private final LinearLayout mWalkDayLayout;
    private final LinearLayout mWalkWeekLayout;
    private final LinearLayout mWalkMonthLayout;



    /**
     * Despite their names, setBottom writes distance, calories and active time into these three
     * views, and the same holds for the week and month trios below.
     */
    private final TextView mDayAvgTextView;
    private final TextView mDayMaxTextView;
    private final TextView mDayDabiaoTextView;

    private final TextView mWeekAvgTextView;
    private final TextView mWeekMaxTextView;
    private final TextView mWeekSumTextView;

    /**
     * Label views above the week and month values, rewritten by refreshBottomStr depending on
     * whether the shown period is the current one.
     */
    private final TextView mWeekLeftTextView;
    private final TextView mWeekMidTextView;
    private final TextView mWeekRightTextView;

    private final TextView mMonthAvgTextView;
    private final TextView mMonthMaxTextView;
    private final TextView mMonthSumTextView;

    private final TextView mMonthLeftTextView;
    private final TextView mMonthMidTextView;
    private final TextView mMonthRightTextView;


    //区分是日，周，还是月  6代表日 7代表周，8代表月
    private int walkType = 6;

    /**
     * Entry point used by TrendGroup when the chart selects an entry; it shows that entry with the
     * walkType currently in effect.
     */
    @Override
    public void handlerWalkTopPopup(PedometerDataEntity entity) {
        handleWalkInfo(entity, walkType);
    }

    /**
     * Builds the whole view tree into layout and shows the first load. walkType 6, 7 or 8 picks
     * the day, week or month view, listener receives share availability and may be null, and
     * fromWhere is only stored. Order matters: trendMode and the time fields must exist before
     * getWalkTrendData runs, and the unit strings from initUnitStyle must exist before
     * refreshWalkTrendUIData can lead to setWalkInfoBottom.
     */
    @SuppressWarnings("static-access")
    public WalkController(Activity activity, final LinearLayout layout, int walkType, IShare listener, int fromWhere) {
        this.fromWhere = fromWhere;
        this.walkType = walkType;
        // Example: walkType 8 maps to right_rb, and any value other than 7 or 8 maps to left_rb,
        // so a later tap on that same button does not reload.
        currentWalkCheckId = walkType == 7 ? R.id.mid_rb : (walkType == 8 ? R.id.right_rb : R.id.left_rb);
        this.activity = activity;
        app = (ElneriaApplication) this.activity.getApplication();
        this.callback = listener;
        mCurrentRole = app.getCurrentRole();
        trendMode = new TrendModelNew(this.getActivity(), mCurrentRole.getRole_id());

        initStr();

        //初始化页面的时间
        initCurrentTime();
        // initTime reads app and activity, so it runs after both are set; the range it computes
        // feeds the load a few lines below.
        initTime();

        // Clears the host so the layout added near the end of the constructor becomes its only
        // child; any earlier content in the same host is dropped.
        layout.removeAllViews();

        /*这里去拿数据*/
        TrendPedometerEntiy trendPedometerEntiy = getWalkTrendData(getActivity(), walkType);


        /*下面为新UI部分*/
        trendDataLayout = LayoutInflater.from(getActivity()).inflate(R.layout.walk_tread_layout_new, null);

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


        mWalkDayRBtn.setOnClickListener(this);
        mWalkWeekRBtn.setOnClickListener(this);
        mWalkMonthRBtn.setOnClickListener(this);

        trendGroup = (TrendGroup) trendDataLayout.findViewById(R.id.trendgroup);
        trendView = (TrendView) trendDataLayout.findViewById(R.id.trendview);

        llNotDayTop = (RelativeLayout) trendDataLayout.findViewById(R.id.notday);
        llDayTop = (RelativeLayout) trendDataLayout.findViewById(R.id.rl_day);


        llday = (RelativeLayout) trendDataLayout.findViewById(R.id.day);
        llday_zore = (RelativeLayout) trendDataLayout.findViewById(R.id.day_zore);

        // Registers this controller as the chart's IUpdateDate receiver, so chart selections come
        // back through handlerWalkTopPopup.
        trendGroup.setCallback(this);

        tvBu = (TextView) trendDataLayout.findViewById(R.id.bu);
        nextImage = (ImageView) trendDataLayout.findViewById(R.id.next_image);
        tvDaBiaoTian = (TextView) trendDataLayout.findViewById(R.id.dabiaotian);
        tvKm1 = (TextView) trendDataLayout.findViewById(R.id.km);
        tvBu1 = (TextView) trendDataLayout.findViewById(R.id.bu1);

        tvbu_zore = (TextView) trendDataLayout.findViewById(R.id.bu_zore);
        bu_unit_zore = (TextView) trendDataLayout.findViewById(R.id.bu_unit_zore);//步数单位


        // Numeric values use the bold face; the week/month standard-days and average lines use the
        // regular face.
        tvbu_zore.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        bu_unit_zore.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));

        mDayAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mDayMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mDayDabiaoTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));

        mWeekAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mWeekMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mWeekSumTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));

        mMonthAvgTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mMonthMaxTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        mMonthSumTextView.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));

        tvBu.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));
        tvDaBiaoTian.setTypeface(ModUtils.getTypeface(getContext(), "regular.otf"));
        tvKm1.setTypeface(ModUtils.getTypeface(getContext(), "regular.otf"));
        tvBu1.setTypeface(ModUtils.getTypeface(getContext(), "bold.otf"));


        ((ImageView) trendDataLayout.findViewById(R.id.iv_success)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps, so one tap opens one WalkInfoActity
                // and logs one statistics event.
                if (!ModUtils.isFastDoubleClick()) {
                    activity.startActivity(new Intent(activity, WalkInfoActity.class));
                    StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(), 40000, 40133, 1, "");
                }

            }
        });

        // Allows at most one fraction digit with no grouping: mileage 3.46 formats as "3.5", 2.0
        // as "2", and whole step counts such as 12345 as "12345".
        format = new DecimalFormat("#.#");

        trend_white = getResources().getColor(R.color.trend_white);
        trend_walk_popup_black = getResources().getColor(R.color.trend_walk_popup_black);
        // Tapping the day summary opens the details of the entity that setWalkInfoBottom stored as
        // this view's tag.
        llday.setOnClickListener(mTopClickListener);

        // 20 dp converted to pixels for the current screen density.
        mLeftMargin = ModUtils.dip2px(getActivity(), 20);


        // 对色彩，大小的样式进行初始化
        initUnitStyle();

        layout.addView(trendDataLayout);
        // The first load uses the walkType given to the constructor. The radio button states come
        // from the inflated layout until a click calls changeWalkRadionButton.
        refreshWalkTrendUIData(trendPedometerEntiy, walkType);
        // Records the day-walk label as the trend target, whatever walkType was passed.
        SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.day_walk));
    }

    /**
     * Bottom label texts built once by initStr. The week_* and month_* fields are the bare labels;
     * current_* and cur_* prepend two different prefix strings, and refreshBottomStr chooses
     * between them.
     */
    private String week_left;
    private String week_mid;
    private String week_right;

    private String current_week_left;
    private String current_week_mid;
    private String current_week_right;

    private String cur_week_left;
    private String cur_week_mid;
    private String cur_week_right;

    private String month_left;
    private String month_mid;
    private String month_right;

    private String current_month_left;
    private String current_month_mid;
    private String current_month_right;

    private String cur_month_left;
    private String cur_month_mid;
    private String cur_month_right;

    /**
     * Joins each prefix and label by plain concatenation with no separator. The strings are read
     * from resources once, so this instance keeps them as they were at construction.
     */
    private void initStr(){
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
     * Period numbers and day counts for the moment of construction. setWalkInfoBottom compares
     * entity weeks and months against them, so an instance kept across a week or month boundary
     * still uses the old values.
     */
    private long currentWeek;
    private long currentMonth;

    private int dayOfWeek;
    private int dayOfMonth;

    /**
     * currentMonth comes from parsing the string that DateUtils.getMonth returns, so that string
     * must be all digits or Long.parseLong throws NumberFormatException. dayOfWeek and dayOfMonth
     * replace the sport-day divisor for the current week or month in setWalkInfoBottom.
     */
    private void initCurrentTime() {
        currentTimeMillis = System.currentTimeMillis();
        currentWeek = DateUtils.getWeeksNumByTime(currentTimeMillis);
        String currentMonthString = DateUtils.getMonth(currentTimeMillis);

        currentMonth = Long.parseLong(currentMonthString);

        dayOfWeek = DateUtils.getWeekendByTimestamp(currentTimeMillis);
        dayOfMonth = DateUtils.getMonthendByTimestamp(currentTimeMillis);
    }

    private long currentTimeMillis;
    private long pedometerDayStartTime, pedometerDayEndTime;

    /**
     * 这里的起始和结束时间指的是获取数据的起始结束时间 这里获取数据是逆序获取的 7天就需要3天前到今天的时间 30天需要2个月前到今天的时间，以此类推
     */
    private void initTime() {
        // When isClosedStep is false, the end of the day range is a stored time from
        // SharedPreferenceUtils; otherwise it is the current time. The start is three calendar
        // days earlier at the same time of day, e.g. an end on day 10 at 08:00 gives a start on
        // day 7 at 08:00.
        Calendar calendar = null;
        // 判断是否为手动模式
        if (!SharedPreferenceUtils.isClosedStep(activity)) {
            calendar = DateUtils.getCalendar(SharedPreferenceUtils.setAndGetClosedStepTime(activity, true, Long.valueOf("0"), app.getUser_id()));
        } else {
            calendar = Calendar.getInstance();
        }

        pedometerDayEndTime = calendar.getTimeInMillis();

        //往前偏移3天
        calendar.add(Calendar.DATE, -3);
        pedometerDayStartTime = calendar.getTimeInMillis();
    }

    /**
     * Loads the base entity for walkType and attaches a range query result to it with setEntity.
     * For the day view the range is the one from initTime; for the week view it is three week
     * numbers ending with the week of pedometerDayEndTime, e.g. week 20 gives weeks 18 to 20; for
     * the month view it runs from two months before now to pedometerDayEndTime. It also sets
     * trendTypeString, which refreshWalkTrendUIData reads afterwards. walkType must be 6, 7 or 8,
     * because both entities are dereferenced below the switch.
     */
    private TrendPedometerEntiy getWalkTrendData(Context context, int walkType) {
        TrendPedometerEntiy trendPedometerEntiy = null, resultEntity = null;
        switch (walkType) {
            case 6:
                trendTypeString = "days";
                trendPedometerEntiy = trendMode.getDaysPedometerData(context);

                resultEntity = trendMode.getSportDataDays(pedometerDayStartTime, pedometerDayEndTime);

                break;
            case 7:
                trendTypeString = "week";
                trendPedometerEntiy = trendMode.getDaysPedometerDataWeek(context);
                long leftWeek = DateUtils.getWeeksNumByTime(pedometerDayEndTime) - 2;
                long rightWeek = DateUtils.getWeeksNumByTime(pedometerDayEndTime);
                resultEntity = trendMode.getSportDataWeek((int) leftWeek, (int) rightWeek);
                break;

            case 8:
                trendTypeString = "moth";

                trendPedometerEntiy = trendMode.getDaysPedometerDataMoth(context);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -2);

                resultEntity = trendMode.getSportDataMonth(calendar.getTimeInMillis(), pedometerDayEndTime);
                break;

        }
        ElneriaLog.i("sqlit", "---------------listSize==" + resultEntity.getDataList().size());
        trendPedometerEntiy.setEntity(resultEntity);

        return trendPedometerEntiy;
    }

    /**
     * getContext and getActivity both return the stored activity and can be used interchangeably.
     */
    private Activity getContext() {
        return this.activity;
    }

    private Activity getActivity() {
        return this.activity;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    /**
     * Daily average set by the last week or month call to setWalkInfoBottom; beginShare forwards
     * it, so it reflects whichever entity was shown last.
     */
    private long avg_step;
    /**
     * The statistics event is logged on every tap. Navigation happens only when the tag is a
     * PedometerDataEntity with goal_step above zero.
     */
    OnClickListener mTopClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsManager.statistics((ElneriaApplication) getActivity().getApplicationContext(), 40000, 40121, 1, "");
            Intent intent = new Intent(getActivity(), PedometerDetailsNew.class);
            Object tag = v.getTag();
            if (tag != null && tag instanceof PedometerDataEntity) {
                PedometerDataEntity entity = (PedometerDataEntity) tag;
                if (entity.getGoal_step() > 0) {
                    intent.putExtra("entity", entity);
                    activity.startActivity(intent);
                    // Called right after startActivity so the slide animations apply to this
                    // transition.
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        }
    };

    /**
     * Set in the constructor to the button matching the walkType given there. A click reloads data
     * only when it differs from this id.
     */
    private double currentWalkCheckId = R.id.mid_rb;

    /**
     * Each radio button always updates walkType and records a trend-target property, but reloads
     * only when its id differs from currentWalkCheckId, so tapping the selected period just
     * records the property again. A reload runs changeWalkRadionButton, then getWalkTrendData,
     * then refreshWalkTrendUIData; the refresh reads the trendTypeString that the load sets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rb:
                walkType = 6;
                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.day_walk));

                if ((currentWalkCheckId != v.getId()) && (v.getId() == R.id.left_rb)) {
                    currentWalkCheckId = v.getId();
                    changeWalkRadionButton(walkType);
                    refreshWalkTrendUIData(getWalkTrendData(getActivity(), walkType), walkType);
                }

                break;
            case R.id.mid_rb:
                walkType = 7;

                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.week_walk));
                if ((currentWalkCheckId != v.getId()) && (v.getId() == R.id.mid_rb)) {
                    currentWalkCheckId = v.getId();
                    changeWalkRadionButton(walkType);
                    refreshWalkTrendUIData(getWalkTrendData(getActivity(), walkType), walkType);
                }
                break;
            case R.id.right_rb:
                walkType = 8;
                SuperPropertiesUtils.staticsTrendTarget(false, getActivity().getString(R.string.month_walk));
                if ((currentWalkCheckId != v.getId()) && (v.getId() == R.id.right_rb)) {
                    currentWalkCheckId = v.getId();
                    changeWalkRadionButton(walkType);
                    refreshWalkTrendUIData(getWalkTrendData(getActivity(), walkType), walkType);
                }
                break;
        }
    }
    /**
     * For 6, 7 or 8 it leaves exactly one button checked and one bottom panel visible. Any other
     * value changes nothing.
     */
    private void changeWalkRadionButton(int walkType) {
        switch (walkType) {
            case 6:
                mWalkDayRBtn.setChecked(true);
                mWalkWeekRBtn.setChecked(false);
                mWalkMonthRBtn.setChecked(false);

                mWalkDayLayout.setVisibility(View.VISIBLE);
                mWalkWeekLayout.setVisibility(View.GONE);
                mWalkMonthLayout.setVisibility(View.GONE);
                break;

            case 7:
                mWalkDayRBtn.setChecked(false);
                mWalkWeekRBtn.setChecked(true);
                mWalkMonthRBtn.setChecked(false);

                mWalkDayLayout.setVisibility(View.GONE);
                mWalkWeekLayout.setVisibility(View.VISIBLE);
                mWalkMonthLayout.setVisibility(View.GONE);
                break;

            case 8:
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
     * Always sets the chart type to 4 first. With a null entity it zeroes the three values of the
     * panel for sportType and leaves the chart and headers alone. Otherwise it feeds the chart:
     * max/min values before the data, then setViews to say which text views to fill, only tvBu for
     * the day and the three week/month views otherwise. refreshShareButton runs on both paths, so
     * the share state follows hasData.
     */
    private void refreshWalkTrendUIData(TrendPedometerEntiy entity, int sportType) {
        DecimalFormat df = new DecimalFormat("#.#");
        trendView.setType(4);
        if (entity == null) {
            hasData = false;
            final String defaultString = "0";
            switch (sportType) {
                case 6:
                    mDayAvgTextView.setText(defaultString);
                    mDayMaxTextView.setText(defaultString);
                    mDayDabiaoTextView.setText(defaultString);
                    break;

                case 7:
                    mWeekAvgTextView.setText(defaultString);
                    mWeekMaxTextView.setText(defaultString);
                    mWeekSumTextView.setText(defaultString);
                    break;

                case 8:
                    mMonthAvgTextView.setText(defaultString);
                    mMonthMaxTextView.setText(defaultString);
                    mMonthSumTextView.setText(defaultString);

                    break;
            }

        } else {
            // hasData depends on whether the model has any first sport data time, not on the
            // contents of entity.
            if (trendMode.getFirstSportDataTime() != null) {
                hasData = true;
            } else {
                hasData = false;
            }

            //设置新增加一个线条的 最大最小值
            trendGroup.setMaxMinValues(trendMode, trendTypeString, 0);
            trendGroup.setDateWalk(mCurrentRole, entity, sportType, trendView);

            switch (sportType) {
                case 6:
                    llDayTop.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden header's space, so switching
                    // period does not shift the views laid out after it.
                    llNotDayTop.setVisibility(View.INVISIBLE);
                    trendGroup.setwalkType(sportType);
                    trendGroup.setViews(null, tvBu, null);

                    break;

                case 7:
                    llDayTop.setVisibility(View.INVISIBLE);
                    llNotDayTop.setVisibility(View.VISIBLE);

                    trendGroup.setwalkType(sportType);
                    trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);

                    break;
                case 8:
                    llDayTop.setVisibility(View.INVISIBLE);
                    llNotDayTop.setVisibility(View.VISIBLE);

                    trendGroup.setwalkType(sportType);
                    trendGroup.setViews(tvDaBiaoTian, tvBu1, tvKm1);
                    break;

            }
        }

        refreshShareButton();
    }


    /**
     * 根据步数计算折叠显示
     */
    public static int zipStep(int step, int walk_type) {
        // Compresses step counts above a per-period threshold: 30000 for a day, 210000 for a week
        // and 900000 for a month, with the day value used for any other walk_type. Only the excess
        // is divided by three, using integer division, e.g. a day of 60000 steps gives (60000 -
        // 30000) / 3 + 30000 = 40000, and 30002 gives 30000. Counts at or below the threshold are
        // returned unchanged.
        int dayCriticalStep = 30000;
        int weekCriticalStep = 30000 * 7;
        int monthCriticalStep = 30000 * 30;
        int referenceStep = dayCriticalStep;
        int zoomStep = 0;
        switch (walk_type) {
            case 6:
                referenceStep = dayCriticalStep;
                break;
            case 7:
                referenceStep = weekCriticalStep;
                break;
            case 8:
                referenceStep = monthCriticalStep;
                break;
        }

        if (step > referenceStep) {
            zoomStep = (step - referenceStep) / 3 + referenceStep;
        } else {
            zoomStep = step;
        }

        return zoomStep;
    }

    /**
     * Reports hasData with the fixed type 4; the callback is skipped when no listener was given.
     */
    private void refreshShareButton() {
        if (callback != null) {
            callback.share(hasData, 4);
        }

    }

    /**
     * 为新UI 接入最新的数据去填 ，然后按照不同的字体样式进行填充就好
     */
    @SuppressWarnings("deprecation")
    public void setWalkInfoBottom(int type, PedometerDataEntity entity) {
        /*总步数 总热量 总时间 总距离*/
        float mileage = entity.getTotal_mileage();
        // Fills the panel for type from one entity, usually the one the chart selected. Negative
        // mileage and calories are clamped to zero; mileage keeps at most one decimal and calories
        // are truncated, so 12.9 shows as "12".
        if (mileage < 0) {
            mileage = 0;
        }

        float calorie = entity.getTotal_calorie();
        if (calorie < 0) {
            calorie = 0f;
        }

        String mileage_km = format.format(mileage);
        String calorie_k = (int) calorie + "";

        // burn_time is split into hours and minutes, e.g. 135 gives 2 h 15 min. Exactly 60 stays
        // 60 minutes instead of 1 h 0 min, while other whole hours such as 120 show as hours only
        // in setBottom.
        int time = entity.burn_time;
        int hour = time / 60;
        int minus = time % 60;
        if (time == 60) {// 当时间为60时，应该直接显示60分钟
            minus = 60;
            hour = 0;
        }

        // These defaults are replaced for types 6 to 8. For any other type setBottom is not called
        // and the panels keep their previous text.
        TextView textViewAvg = mDayAvgTextView;
        TextView textViewMAX = mDayMaxTextView;
        TextView textViewSum = mDayDabiaoTextView;
        switch (type) {

            case 6:
                textViewAvg = mDayAvgTextView;
                textViewMAX = mDayMaxTextView;
                textViewSum = mDayDabiaoTextView;
                setBottom(textViewAvg, textViewMAX, textViewSum, mileage_km, calorie_k, hour, minus);
                break;
            case 7:
                textViewAvg = mWeekAvgTextView;
                textViewMAX = mWeekMaxTextView;
                textViewSum = mWeekSumTextView;
                setBottom(textViewAvg, textViewMAX, textViewSum, mileage_km, calorie_k, hour, minus);
                break;
            case 8:
                textViewAvg = mMonthAvgTextView;
                textViewMAX = mMonthMaxTextView;
                textViewSum = mMonthSumTextView;
                setBottom(textViewAvg, textViewMAX, textViewSum, mileage_km, calorie_k, hour, minus);
                break;
        }
        int total_step = entity.getTotal_step();

        // Week and month path: the total goes to tvBu1, the entity becomes llday's tag, and the
        // daily average and standard-days line are computed. Totals of zero or less show "0".
        if (type != 6) {
            SpannableStringBuilder stepString;
            if (total_step > 0) {
                stepString = getNoLayoutText(total_step > 0 ? format.format(total_step) : "0", BU, top_unit_size, top_unit_color);
            } else {
                stepString = getNoLayoutText(total_step > 0 ? format.format(total_step) : "0", BU, top_unit_size, top_unit_color);
            }

            tvBu1.setText(stepString);
            llday.setTag(entity);

            // The divisor starts as the entity's sport-day count. For the current week or month it
            // becomes dayOfWeek or dayOfMonth, and a zero falls back to 7 or 30, so the division
            // below gets a non-zero divisor.
            long days = entity.getWeekOrMonthSportDays();


            //判断是否是当前周或当前月，据此刷新底部文案
            if (type == 7) {
                if (entity.getWeek() == currentWeek) {
                    days = dayOfWeek;
                    refreshBottomStr(type, true);
                } else {
                    refreshBottomStr(type, false);
                }
                if (days == 0) {
                    days = 7;
                }
            } else if (type == 8) {
                if (entity.getMonth() == currentMonth) {
                    days = dayOfMonth;
                    refreshBottomStr(type, true);
                } else {
                    refreshBottomStr(type, false);
                }
                if (days == 0) {
                    days = 30;
                }
            }


            // Long integer division truncates, e.g. 20000 steps over 3 days gives 6666.
            avg_step = total_step / days;
            tvKm1.setText(RIJUN + " " + avg_step);

            // The ratio uses the entity's own sport-day count, not the adjusted divisor, e.g. 3
            // standard days out of 5 shows "3/5".
            String stard = entity.getStardCount() + "/" + entity.getWeekOrMonthSportDays();
            tvDaBiaoTian.setText(DABIAO + " " + stard);

        } else {
            // Day path: a positive total shows llday with the count and hides llday_zore, and zero
            // or less swaps them. Visibility is checked first, so only actual changes are applied.
            if (total_step > 0) {
                SpannableStringBuilder stepString;

                stepString = getNoLayoutText(total_step + "", BU, top_unit_size, top_dayunit_color);

                tvBu.setText(stepString);

                if (llday_zore.getVisibility() != View.INVISIBLE) {
                    llday_zore.setVisibility(View.INVISIBLE);
                }
                if (llday.getVisibility() != View.VISIBLE) {
                    llday.setVisibility(View.VISIBLE);
                }
            } else {
                if (llday_zore.getVisibility() != View.VISIBLE) {
                    llday_zore.setVisibility(View.VISIBLE);
                }
                if (llday.getVisibility() != View.INVISIBLE) {
                    llday.setVisibility(View.INVISIBLE);
                }
            }

            // The tag is set even for zero steps, so the top click listener and beginShare always
            // see the last entity; the click listener still requires goal_step above zero.
            llday.setTag(entity);
        }
    }

    /**
     * 根据是否为当前周/月刷新底部标题
     *
     * @param type      7代表周，8代表月
     * @param isCurrent 是否为当前周/月
     */
    private void refreshBottomStr(int type, boolean isCurrent) {
        // Only the left label is compared, because all three labels are always written together.
        // String.equals matches only when getText returns a String with the same content; for any
        // other CharSequence the three labels are simply rewritten.
        switch (type) {
            case 7:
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
            case 8:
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
     * 设置底部三个数值及其单位
     */
    private void setBottom(TextView leftTextView, TextView midTextView, TextView rightTextView, String leftNum, String midNum, int hour, int minute) {
        // The left view shows distance with KM and the middle view shows calories with DAKA. The
        // right view shows only minutes when hour is 0 (e.g. 45 FEN, or the 60 from
        // setWalkInfoBottom), only hours when minute is 0 (e.g. 2 SHI), and both otherwise (2 SHI
        // 15 FEN). Units get the bottom size and color; numbers keep the view's own style.
        leftTextView.setText(getNoLayoutText(leftNum, KM, bottom_unit_size, bottom_unit_color));

        midTextView.setText(getNoLayoutText(midNum, DAKA, bottom_unit_size, bottom_unit_color));


        if (hour == 0) {
            rightTextView.setText(getNoLayoutText(minute + "", FEN, bottom_unit_size, bottom_unit_color));
        } else {
            if (minute == 0) {
                rightTextView.setText(getNoLayoutText(hour + "", SHI, bottom_unit_size, bottom_unit_color));
            } else {
                rightTextView.setText(getNoLayoutText(hour + "", SHI, minute + "", FEN, bottom_unit_size, bottom_unit_color));
            }
        }
    }

    /**
     * Unit span sizes and colors plus unit and label strings, all set by initUnitStyle; they stay
     * 0 or null until it runs.
     */
    private int top_unit_size, top_unit_color, top_dayunit_color;
    private int bottom_unit_size, bottom_unit_color;
    private String KM, DAKA, SHI, FEN, BU, RIJUN, DABIAO;

    /**
     * KM is a fixed literal and the rest come from resources. Top and bottom use the same
     * dimension and color resources, so both unit styles look alike.
     */
    private void initUnitStyle() {
        KM = "KM";
        Resources resources = activity.getResources();
        DAKA = activity.getString(R.string.trent_parse1_step_Cal);
        SHI = activity.getString(R.string.u_hour);
        FEN = activity.getString(R.string.u_min);
        RIJUN = activity.getString(R.string.w_avgday);
        DABIAO = activity.getString(R.string.notice17);
        BU = activity.getString(R.string.notice19);
        bottom_unit_size = resources.getDimensionPixelSize(R.dimen.trend_walk_small_text_size_new);
        bottom_unit_color = resources.getColor(R.color.trend_walk_gary_new);
        top_unit_size = resources.getDimensionPixelSize(R.dimen.trend_walk_small_text_size_new);
        top_unit_color = resources.getColor(R.color.trend_walk_gary_new);
        top_dayunit_color = resources.getColor(R.color.trend_walk_gary_new);
    }

    /**
     * 数值后接单位，单位部分设置字号和颜色
     *
     * @param string1
     * @param string2
     * @param textSize1
     * @param textColor1
     * @return
     */
    SpannableStringBuilder getNoLayoutReText(String string1, String string2, int textSize1, int textColor1) {
        // Gives the same result as the four-argument getNoLayoutText. The text is string1 +
        // string2 and only the string2 part gets the size and color spans, e.g. "3.5" + "KM"
        // styles indices 3 to 5. An empty string2 yields zero-length spans that style nothing
        // visible.
        SpannableStringBuilder sb = new SpannableStringBuilder(string1 + string2);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize1);

        int string1Len = string1.length();
        int string3_4Len = string1.length() + string2.length();

        sb.setSpan(ass, string1Len, string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan string3_4ColorSpan = new ForegroundColorSpan(textColor1);

        sb.setSpan(string3_4ColorSpan, string1Len,
                string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }


    /**
     * INCLUSIVE_INCLUSIVE spans also cover text later inserted at their edges, so appending to the
     * returned builder would extend the unit style.
     */
    SpannableStringBuilder getNoLayoutText(String string1, String string2, int textSize1, int textColor1) {
        SpannableStringBuilder sb = new SpannableStringBuilder(string1 + string2);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize1);

        int string1Len = string1.length();
        int string3_4Len = string1.length() + string2.length();

        sb.setSpan(ass, string1Len, string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan string3_4ColorSpan = new ForegroundColorSpan(textColor1);

        sb.setSpan(string3_4ColorSpan, string1Len,
                string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * Two number-unit pairs, where only string2 and string4 get size and color spans, computed
     * from running lengths. With one-character units, "2" + unit + "15" + unit styles [1,2) and
     * [4,5). Each range needs its own span objects, because setting the same object again would
     * move it rather than add a second span.
     */
    SpannableStringBuilder getNoLayoutText(String string1, String string2, String string3, String string4, int textSize1, int textColor1) {
        SpannableStringBuilder sb = new SpannableStringBuilder(string1 + string2 +
                string3 + string4);

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize1);
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(textSize1);
        int string1Len = string1.length();
        int string3_4Len = string1.length() + string2.length();

        int string5Len = string1.length() + string2.length() + string3.length();
        int string6Len = string1.length() + string2.length() + string3.length() + string4.length();


        sb.setSpan(ass, string1Len, string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        sb.setSpan(ass2, string5Len, string6Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan string3_4ColorSpan = new ForegroundColorSpan(textColor1);

        ForegroundColorSpan string5_6ColorSpan = new ForegroundColorSpan(textColor1);

        sb.setSpan(string3_4ColorSpan, string1Len,
                string3_4Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        sb.setSpan(string5_6ColorSpan, string5Len,
                string6Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return sb;
    }

    /**
     * Last non-null entity displayed; handleWalkInfo compares against it by reference to skip
     * redundant redraws.
     */
    PedometerDataEntity currentEntity;
    /**
     * A non-null entity is shown only when it is a different object from the last one, so the same
     * instance passed twice is not redrawn, even with another type. Null shows a new empty entity
     * every time and leaves currentEntity unchanged.
     */
    public void handleWalkInfo(PedometerDataEntity currentEntity, int type) {
        if (currentEntity != null) {
            if (this.currentEntity != currentEntity) {
                this.currentEntity = currentEntity;
                setWalkInfoBottom(type, currentEntity);
            }
        } else {
            setWalkInfoBottom(type, new PedometerDataEntity());
        }
    }

    /**
     * Passes the chart's moving flag through. trendGroup is final and set in the constructor, so
     * the check only covers the view not being found in the layout.
     */
    public void setMovingFlag(boolean b) {
        if (trendGroup != null) {
            trendGroup.setMovingFlag(b);
        }
    }

    /**
     * Opens the share screen for the entity that the last setWalkInfoBottom call stored as llday's
     * tag. That tag must be set before this runs, since every period reads from it. The switch
     * uses walkType, which a radio tap changes even when no reload happens.
     */
    public void beginShare() {
        Intent intent = new Intent(activity, ShareWalkTrendActivity.class);
        PedometerDataEntity pedometerDataEntity = (PedometerDataEntity) llday.getTag();
        intent.putExtra("entity", (PedometerDataEntity) llday.getTag());
        long startTime = 0, endTime = 0;
        int position = 0;
        switch (walkType) {
            case 6:
                // Day share: local_date is passed as both start and end, with no avg_step extra.
                startTime = pedometerDataEntity.getLocal_date();
                endTime = startTime;
                position = 0;
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                break;
            case 7:
                // local_date is treated as a yyyyMMdd number, turned into a timestamp, widened to
                // its week's start and end, and both bounds are turned back into yyyyMMdd numbers.
                long localDate = pedometerDataEntity.getLocal_date();
                String time = String.valueOf(localDate);
                long timeStamp = DateUtils.changeFormatTimeToTimeStamp(time, "yyyyMMdd");
                long[] dates = DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(timeStamp);
                position = 1;
                intent.putExtra("startTime", Long.parseLong(DateUtils.changeTimeStampToFormatTime(dates[0], "yyyyMMdd")));
                //转换为 yyyyMMdd 格式 的时间
                intent.putExtra("endTime", Long.parseLong(DateUtils.changeTimeStampToFormatTime(dates[1], "yyyyMMdd")));
                intent.putExtra("avg_step", avg_step);
                break;
            case 8:
                long month = pedometerDataEntity.getMonth();
                // A month of 0 returns here without starting the share activity.
                if (month == 0) {
                    return;
                }

                position = 2;
                long[] monthStartAndEnd = DateUtils.getMonthStartAndEnd(month);//单位 时间戳毫秒
                //转换为 yyyyMMdd
                intent.putExtra("startTime", Long.parseLong(DateUtils.changeTimeStampToFormatTime(monthStartAndEnd[0], "yyyyMMdd")));
                // One millisecond is taken off the end bound, so that if it is the first instant
                // of the next month, the formatted end date is still this month's last day.
                intent.putExtra("endTime", Long.parseLong(DateUtils.changeTimeStampToFormatTime((monthStartAndEnd[1] - 1), "yyyyMMdd")));
                intent.putExtra("avg_step", avg_step);
                break;
        }
        // For a walkType outside 6 to 8, only the entity and position 0 are sent.
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Chart time-range changes are received through the interface but ignored by this controller.
     */
    @Override
    public void changeTimeByChartView(long start_time, long end_time, int position) {

    }
}
