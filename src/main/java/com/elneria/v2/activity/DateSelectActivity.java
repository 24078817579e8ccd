/*
 * Shows a month-by-month calendar from the earliest stored measurement onward, lets the user pick
 * a start and an end day, and returns both to the caller as yyyyMMdd numbers. onCreate reads the
 * type and parentType extras, initMeasureData loads the measured days and their range, and
 * initData lays out each month as week rows after a short delay. Each day tap goes through
 * setStartCalendarAndEndCalendar, which updates the two selections, shades the days between them
 * while counting days with data, and then lets disposeBottomState set the footer text and decide
 * whether confirm is enabled. A Timer blinks the connector text while only a start is picked.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.adapter.CalendarAdapter;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.AnalyzeEntity;
import com.elneria.model.trend.DateEntity;
import com.elneria.v2.model.CalendarItem;
import com.elneria.v2.model.DatepickerParam;
import com.elneria.v2.model.TrendModelBase;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.widget.trend.CalendarListView;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计算日历弹出窗
 * 计算日期弹出窗需要知道 最早的测量时间
 */
public class DateSelectActivity extends ElneriaActivity implements View.OnClickListener {

    private TextView middleText;
    private ImageView titleLeftImg;
    private CalendarListView calendarListView;
    /**
     * One label per month in display order; its index is the month index passed into each
     * CalendarItem, which disposeSelectShadow reads back through getMonthIndex to find that month
     * in childData.
     */
    private ArrayList<String> groupData;
    /**
     * Parallel to groupData: for each month, the row number maps to a map of columns 0 to 6,
     * Sunday first, holding a CalendarItem for a real day or an empty string for a blank cell
     * before the 1st or after the last day.
     */
    private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData;
    /**
     * Measured days as strings of DateEntity.getDateTime values in ascending query order; the
     * first one sets the calendar's start month, and the contains checks compare against yyyyMMdd
     * strings from getCalendarStr.
     */
    private ArrayList<String> measureData;
    private TextView calendarStartTextView;
    private TextView calendarConnectTextView;
    private TextView calendarEndTextView;
    private TextView calendarWarnTextView;
    private TextView calendarRecommendTextView;
    private LinearLayout calendarBottomtextLayout;
    private LinearLayout calendarBottomWarnLayout;
    private Button confirmButton;
    private DatepickerParam mDatepickerParam;
    private CalendarAdapter calendarAdapter;
    /**
     * Both are null before the first tap; once both are set the start is never later than the end,
     * because a tap before the start moves the old start into the end slot.
     */
    public CalendarItem selectStartCalendar;
    public CalendarItem selectEndCalendar;
    /**
     * Days flagged as between by the last disposeSelectShadow call, kept so clearSelectShadow can
     * unflag exactly those days.
     */
    private ArrayList<CalendarItem> shadowList;
    /**
     * Count of measured days in the selected range, ends included; reset on every tap and raised
     * only by disposeSelectShadow, so it stays zero while only a start is picked.
     */
    private int hasDataCount;
    private String type;
    private String parentType;
    /**
     * Taken from the first and last entries of the ascending query result and passed to the
     * analysis check; both stay zero when the query returns no days.
     */
    private long minTime;//最小时间
    private long maxTime;//最大时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_select_activity);
        // type and parentType are read only when type is a non-empty string; otherwise both stay
        // null, initMeasureData returns with an empty list, and no months are built.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
                type = getIntent().getStringExtra("type");
                parentType = getIntent().getStringExtra("parentType");
            }
        }
        // initView must run first because initData attaches the adapter to the list view it finds,
        // and initMeasureData must run before initData because the calendar's range comes from
        // measureData.
        initView();
        initMeasureData();
        initData();
    }

    private void initView() {
        middleText = (TextView) findViewById(R.id.titleMiddleText);
        middleText.setText(getString(R.string.calendar_title));
        middleText.setTextSize(22.0f);
        titleLeftImg = (ImageView) findViewById(R.id.titleLeftText);
        titleLeftImg.setImageResource(R.drawable.canel);
        calendarListView = (CalendarListView) findViewById(R.id.myListView);
        confirmButton = (Button) findViewById(R.id.calendar_bottom_button);
        confirmButton.setOnClickListener(confirmButtonListener);
        // Confirm starts disabled; only disposeBottomState re-enables it, and only for a full
        // range with enough data, which the confirm listener relies on because it reads both
        // selections.
        confirmButton.setClickable(false);
        calendarStartTextView = (TextView) findViewById(R.id.calendar_start_tv);
        calendarConnectTextView = (TextView) findViewById(R.id.calendar_connect_tv);
        calendarEndTextView = (TextView) findViewById(R.id.calendar_end_tv);
        calendarWarnTextView = (TextView) findViewById(R.id.calendar_warn_tv);
        calendarRecommendTextView = (TextView) findViewById(R.id.calendar_recommend_tv);
        calendarBottomtextLayout = (LinearLayout) findViewById(R.id.calendar_connect_layout);
        calendarBottomWarnLayout = (LinearLayout) findViewById(R.id.calendar_warn_layout);
    }

    /**
     * 初始化测量数据
     */
    private void initMeasureData() {
        measureData = new ArrayList<String>();
        // Without a type nothing is queried and measureData stays empty but non-null, which the
        // later contains checks rely on.
        if (type == null || type.equals("")) {
            return;
        }
        // Queries the current role's measured days of this type up to today, passing today in the
        // numeric form of DateUtils.getFormatDate and asking for ascending order.
        List<DateEntity> lsm = TrendModelBase.selectDays(DateSelectActivity.this, mApp.getCurrentRole().getRole_id(),
                Long.valueOf(DateUtils.getFormatDate(DateUtils.getCurrentDateTime().getTimeInMillis())), type, "asc", parentType);
        if (lsm != null) {
            if (lsm.size() > 0) {
                // The ascending order makes the first entry the earliest and the last entry the
                // latest measurement.
                minTime = lsm.get(0).getDateTime();
                maxTime = lsm.get(lsm.size() - 1).getDateTime();
            }
            // Each entry is stored as the string of its date value, the same form
            // DateUtils.getCalendar parses for the start month in initData.
            for (DateEntity saveSumyearWeightms : lsm) {
                measureData.add(String.valueOf(saveSumyearWeightms.getDateTime()));
            }
        }
    }

    private void initData() {
        mDatepickerParam = new DatepickerParam();
        // With no measured days the whole calendar is skipped, leaving groupData, childData and
        // calendarAdapter null.
        if (measureData != null && measureData.size() > 0) {
            if (measureData.get(0) != null) {
                mDatepickerParam.startDate = DateUtils.getCalendar(measureData.get(0));
            }
            mDatepickerParam.currentDay = DateUtils.getCurrentDateTime();
            /**
             * 首先开始日期和现在的日期之间相差月数,等于所有月的个数
             */
            final Calendar localCalendar = (Calendar) mDatepickerParam.startDate.clone();
            final int totalDiffer = DateUtils.getTotalDiffer(localCalendar, mDatepickerParam.currentDay);
            groupData = new ArrayList<String>();
            childData = new ArrayList<HashMap<Integer, HashMap<Integer, Object>>>();
            // The adapter is given the same list objects that the delayed task fills, so it sees
            // the months once they are added.
            calendarAdapter = new CalendarAdapter(DateSelectActivity.this, groupData, childData, mDatepickerParam, measureData);
            calendarListView.setAdapter(calendarAdapter);
            // Building runs on the main thread 200 ms later, after onCreate has returned; until
            // then the list shows no months.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < totalDiffer; i++) {
                        HashMap<Integer, HashMap<Integer, Object>> childDataMap = new HashMap<Integer, HashMap<Integer, Object>>();
                        final Calendar tempYearCalendar = (Calendar) localCalendar.clone();
                        // The year label shifts the start year by the number of year ends that
                        // month i crosses. For a November start (MONTH 10) and i = 2, (10 + 2) /
                        // 12 = 1 year is added, while the month calendar below moves two months to
                        // January.
                        tempYearCalendar.add(Calendar.YEAR, (localCalendar.get(Calendar.MONTH) + i) / 12);
                        final Calendar tempMonthCalendar = (Calendar) localCalendar.clone();
                        tempMonthCalendar.add(Calendar.MONTH, i);
                        groupData.add(tempYearCalendar.get(Calendar.YEAR) + "年" + (tempMonthCalendar.get(Calendar.MONTH) + 1) + "月");
                        // Reset to the 1st so that DAY_OF_WEEK gives the weekday the month opens
                        // on.
                        tempMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        // Column of the 1st, with Sunday as 0 and Saturday as 6, because Calendar
                        // numbers Sunday as 1.
                        final int firstDayofWeek = tempMonthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                        final int maxDays = tempMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // Rows needed for the leading blanks plus all days. Example: a 31-day
                        // month starting on Wednesday has firstDayofWeek 3, and (3 + 31) / 7 =
                        // 4.86 rounds up to 5 rows.
                        final int needLines = (int) Math.ceil((firstDayofWeek + maxDays) / 7f);
                        for (int m = 0; m < needLines; m++) {
                            HashMap<Integer, Object> data = new HashMap<Integer, Object>();
                            childDataMap.put(m, data);
                            // The first row puts blanks before firstDayofWeek and days from 1
                            // after it; k - firstDayofWeek + 1 puts day 1 at column 3 in the
                            // example.
                            if (m == 0) {
                                for (int k = 0; k < 7; k++) {
                                    if (k >= firstDayofWeek) {
                                        final int day = k - firstDayofWeek + 1;
                                        final Calendar dayCalendar = (Calendar) tempMonthCalendar.clone();
                                        dayCalendar.set(Calendar.DAY_OF_MONTH, day);
                                        CalendarItem calendarItem;
                                        // Only the cell holding the 1st is built with the ninth
                                        // constructor argument true; the month's last day gets the
                                        // tenth argument true instead.
                                        if (k == firstDayofWeek) {
                                            calendarItem = new CalendarItem(dayCalendar, i, m, k, needLines, false, false, false, true, false);
                                        } else {
                                            calendarItem = new CalendarItem(dayCalendar, i, m, k, needLines, false, false, false, false, false);
                                        }
                                        data.put(k, calendarItem);
                                    } else {
                                        data.put(k, "");
                                    }
                                }
                            } else if (m == needLines - 1) {
                                // Days left for the last row are all days minus the full middle
                                // rows and the first row's 7 - firstDayofWeek days. In the
                                // example, 31 - 3 * 7 - 4 = 6, so columns 0 to 5 hold days 26 to
                                // 31 and column 6 is blank.
                                int realDaysLeft = maxDays - (needLines - 2) * 7 - (7 - firstDayofWeek);
                                for (int k = 0; k < 7; k++) {
                                    if (k < realDaysLeft) {
                                        // The day is the first row's days, plus seven per earlier
                                        // middle row, plus the column plus one; for row 4, column
                                        // 0 in the example: 4 + 21 + 0 + 1 = 26.
                                        final int day = (7 - firstDayofWeek) + (m - 1) * 7 + k + 1;
                                        final Calendar dayCalendar = (Calendar) tempMonthCalendar.clone();
                                        dayCalendar.set(Calendar.DAY_OF_MONTH, day);
                                        CalendarItem calendarItem;
                                        if (k == realDaysLeft - 1) {
                                            calendarItem = new CalendarItem(dayCalendar, i, m, k, needLines, false, false, false, false, true);
                                        } else {
                                            calendarItem = new CalendarItem(dayCalendar, i, m, k, needLines, false, false, false, false, false);
                                        }
                                        data.put(k, calendarItem);
                                    } else {
                                        data.put(k, "");
                                    }
                                }
                            } else {
                                // Middle rows are always full, so every column holds a day; row 1,
                                // column 0 in the example is 4 + 0 + 0 + 1 = 5.
                                for (int k = 0; k < 7; k++) {
                                    final int day = (7 - firstDayofWeek) + (m - 1) * 7 + k + 1;
                                    final Calendar dayCalendar = (Calendar) tempMonthCalendar.clone();
                                    dayCalendar.set(Calendar.DAY_OF_MONTH, day);
                                    final CalendarItem calendarItem = new CalendarItem(dayCalendar, i, m, k, needLines, false, false, false, false, false);
                                    data.put(k, calendarItem);
                                }
                            }

                        }
                        childData.add(childDataMap);
                    }
                    // Every month is expanded so that all its day rows show, and the list is then
                    // positioned on the last built month.
                    for (int j = 0; j < groupData.size(); j++) {
                        calendarListView.expandGroup(j);
                    }
                    calendarListView.setSelectedGroup(groupData.size() - 1);
                    ElneriaToast.showCalendarToast(DateSelectActivity.this, getString(R.string.into_calendar_info));
                }
            }, 200);
        }
    }

    /**
     * The title's left image closes the screen, asking first only when a start or end is already
     * picked; any other view routed here is expected to carry its CalendarItem as its tag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftText:
                if (selectStartCalendar == null && selectEndCalendar == null) {
                    finish();
                    overridePendingTransition(R.anim.calendar_zoom_in, R.anim.calendar_zoom_out);
                } else {
                    final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(DateSelectActivity.this);
                    dialog.createDialog(getString(R.string.calendar_exit_info), "取消",
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, "退出", new View.OnClickListener() {
                                public void onClick(View v) {
                                    finish();
                                    overridePendingTransition(R.anim.calendar_zoom_in, R.anim.calendar_zoom_out);
                                }
                            });
                }
                break;
            default:
                final CalendarItem clickCalendar = (CalendarItem) v.getTag();
                setStartCalendarAndEndCalendar(clickCalendar);
                break;
        }

    }

    /**
     * 确定开始时间和结束时间的规则
     *
     * @param clickCalendar 点击的日期
     */
    private void setStartCalendarAndEndCalendar(CalendarItem clickCalendar) {
        // Every tap first disables confirm and hides the recommendation, so disposeBottomState at
        // the end must turn on again whatever the new state allows.
        hasDataCount = 0;
        confirmButton.setClickable(false);
        calendarRecommendTextView.setText("");
        calendarRecommendTextView.setVisibility(View.GONE);
        if (selectStartCalendar == null && selectEndCalendar == null) {
            /**
             * 如果开始结束时间都为空的时候,设置这个时间为开始时间
             */
            selectStartCalendar = clickCalendar;
            selectStartCalendar.setStartSelected(true);
            selectStartCalendar.setEndSelected(false);
            // Only a start exists now, so no shading is drawn and hasDataCount stays 0.
            calendarAdapter.notifyDataSetChanged();
        } else if (selectStartCalendar != null && selectEndCalendar == null) {
            /**
             * 只存在开始时间的时候,如果点击的时间与开始时间相同,取消这个开始时间
             */
            if (DateUtils.compareCal(clickCalendar.getCalendar(), selectStartCalendar.getCalendar()) == 0) {
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectStartCalendar = null;
                calendarAdapter.notifyDataSetChanged();
            } else if (DateUtils.compareCal(clickCalendar.getCalendar(), selectStartCalendar.getCalendar()) == -1) {
                /**
                 * 点击的时间在开始时间之前,将开始时间变为结束时间,点击时间变为开始时间
                 */
                selectEndCalendar = selectStartCalendar;
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(true);
                selectStartCalendar = clickCalendar;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                disposeSelectShadow(selectStartCalendar, selectEndCalendar);
            } else if (DateUtils.compareCal(clickCalendar.getCalendar(), selectStartCalendar.getCalendar()) == 1) {
                /**
                 * 点击的时间在开始时间之后,将点击时间变为结束时间
                 */
                selectEndCalendar = clickCalendar;
                selectEndCalendar.setEndSelected(true);
                selectEndCalendar.setStartSelected(false);
                disposeSelectShadow(selectStartCalendar, selectEndCalendar);
            }
        } else if (selectStartCalendar != null && selectEndCalendar != null) {
            // Each of the three cases below leaves a start and no end, so the shading is cleared
            // and disposeBottomState returns the footer to the blinking start-only state.
            if (DateUtils.compareCal(clickCalendar.getCalendar(), selectStartCalendar.getCalendar()) == 0) {
                /**
                 * 刚好点击在开始的位置上,清空开始时间,原结束时间变为开始时间
                 */
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectStartCalendar = selectEndCalendar;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar = null;
            } else if (DateUtils.compareCal(clickCalendar.getCalendar(), selectEndCalendar.getCalendar()) == 0) {
                /**
                 * 刚好点击在结束的位置上,清空结束位置上的时间
                 */
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(false);
                selectEndCalendar = null;
            } else {
                /**
                 * 其他位置 清空 开始时间和结束时间,点击时间变为开始时间
                 */
                selectStartCalendar.setStartSelected(false);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar.setStartSelected(false);
                selectEndCalendar.setEndSelected(false);
                selectStartCalendar = clickCalendar;
                selectStartCalendar.setStartSelected(true);
                selectStartCalendar.setEndSelected(false);
                selectEndCalendar = null;
            }
            // A full range can only exist after disposeSelectShadow ran, so shadowList is set
            // here; this call also refreshes the adapter, which the three cases above do not do
            // themselves.
            clearSelectShadow();
        }
        disposeBottomState();
    }

    /**
     * 处理开始时间和结束时间的阴影处理效果
     *
     * @param selectStartCalendar 开始时间
     * @param selectEndCalendar   结束时间
     */
    private void disposeSelectShadow(CalendarItem selectStartCalendar, CalendarItem selectEndCalendar) {
        // Walks every cell of every month from the start's month index to the end's, flagging days
        // strictly between the two ends and counting those with data; the ends are counted
        // afterwards. Example: start on the 5th, end on the 9th, data on the 5th, 7th and 9th
        // gives 1 day between plus 2 ends, so hasDataCount is 3.
        shadowList = new ArrayList<CalendarItem>();
        for (int i = selectStartCalendar.getMonthIndex(); i <= selectEndCalendar.getMonthIndex(); i++) {
            HashMap<Integer, HashMap<Integer, Object>> data = childData.get(i);
            // Rows and columns are looked up by keys 0 to size - 1, matching how initData numbered
            // them.
            for (int ii = 0; ii < data.size(); ii++) {
                HashMap<Integer, Object> weekRow = data.get(ii);
                for (int iii = 0; iii < weekRow.size(); iii++) {
                    // Blank cells hold empty strings and are skipped.
                    if (weekRow.get(iii) instanceof CalendarItem) {
                        CalendarItem cl = (CalendarItem) weekRow.get(iii);
                        if (DateUtils.compareCal(cl.getCalendar(), selectStartCalendar.getCalendar()) == 1 && DateUtils.compareCal(cl.getCalendar(), selectEndCalendar.getCalendar()) == -1) {
                            ((CalendarItem) weekRow.get(iii)).setBetween(true);
                            if (measureData.contains(getCalendarStr(cl.getCalendar()))) {
                                hasDataCount++;
                            }
                            shadowList.add(cl);
                        }
                    }
                }
            }
        }
        // this. is needed because the parameters hide the fields; callers pass the fields, so both
        // names refer to the same items here.
        if (measureData.contains(getCalendarStr(this.selectStartCalendar.getCalendar()))) {
            hasDataCount++;
        }
        if (measureData.contains(getCalendarStr(this.selectEndCalendar.getCalendar()))) {
            hasDataCount++;
        }
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * 获得yyyyMMdd 格式的字符串
     */
    public String getCalendarStr(Calendar calendar) {
        // Formats in the device's default time zone; the result is both the key for measureData
        // lookups and the value returned to the caller.
        Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(date);
    }

    /**
     * Does nothing before the first range is shaded; otherwise unflags the shaded days, empties
     * the list and redraws.
     */
    private void clearSelectShadow() {
        if (shadowList != null) {
            for (CalendarItem cl : shadowList) {
                cl.setBetween(false);
            }
            shadowList.clear();
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当开始时间和结束时间存在或者不完全存在的时候底部呈现不同的效果
     */
    private void disposeBottomState() {
        // Start only: show the start day, with its year only when that is not the current year,
        // and blink the connector.
        if (selectStartCalendar != null && selectEndCalendar == null) {
            if (isCurrentYear(selectStartCalendar.getCalendar())) {
                calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
            } else {
                calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
            }
            calendarBottomtextLayout.setVisibility(View.VISIBLE);
            calendarBottomWarnLayout.setVisibility(View.GONE);
            calendarConnectTextView.setText("-");
            calendarEndTextView.setText("");
            calendarWarnTextView.setText("");
            calendarRecommendTextView.setText("");
            calendarRecommendTextView.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
            startFlicker();
        } else if (selectStartCalendar != null && selectEndCalendar != null) {
            // For trend, one measured day in the range, ends included, is enough to enable
            // confirm; otherwise the warning row is shown and confirm stays disabled.
            if (parentType != null && parentType.equals("trend")) {
                if (hasDataCount > 0) {
                    calendarWarnTextView.setText("");
                    if (isCurrentYear(selectStartCalendar.getCalendar())) {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
                    } else {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
                    }
                    if (!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())) {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarPartStr());
                    } else {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarStr());
                    }
                    confirmButton.setBackgroundResource(R.drawable.calendar_bottomconfirm);
                    confirmButton.setClickable(true);
                } else {
                    calendarBottomWarnLayout.setVisibility(View.VISIBLE);
                    if (isCurrentYear(selectStartCalendar.getCalendar())) {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
                    } else {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
                    }
                    calendarConnectTextView.setText("-");
                    if (!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())) {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarPartStr());
                    } else {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarStr());
                    }
                    calendarWarnTextView.setText(getString(R.string.calendar_warn_info));
                    confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
                }
                calendarRecommendTextView.setText("");
                calendarRecommendTextView.setVisibility(View.GONE);
            } else if (parentType != null && parentType.equals("analyze")) {
                // For analyze, at least two measured days are needed before the store is asked
                // whether the range has analysis data; with fewer, the warning is shown directly.
                if (hasDataCount > 1) {
                    // Passes the range ends as DateUtils.getFormatDate numbers together with the
                    // earliest and latest measured times.
                    AnalyzeEntity analyzeEntity = TrendModelBase.isHasAnalysisData(this, mApp.getCurrentRole().getRole_id(),
                            Long.valueOf(DateUtils.getFormatDate(selectStartCalendar.getCalendar().getTimeInMillis())),
                            Long.valueOf(DateUtils.getFormatDate(selectEndCalendar.getCalendar().getTimeInMillis())),
                            "body_fat", minTime, maxTime);
                    if (analyzeEntity.isHasData()) {
                        calendarRecommendTextView.setText("");
                        calendarRecommendTextView.setVisibility(View.GONE);
                        calendarWarnTextView.setText("");
                        if (isCurrentYear(selectStartCalendar.getCalendar())) {
                            calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
                        } else {
                            calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
                        }
                        if (!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())) {
                            calendarEndTextView.setText(selectEndCalendar.getCalendarPartStr());
                        } else {
                            calendarEndTextView.setText(selectEndCalendar.getCalendarStr());
                        }
                        confirmButton.setBackgroundResource(R.drawable.calendar_bottomconfirm);
                        confirmButton.setClickable(true);
                    } else {
                        calendarBottomtextLayout.setVisibility(View.GONE);
                        calendarBottomWarnLayout.setVisibility(View.VISIBLE);
                        // When the analysis check returns a suggested range, the selected dates
                        // are blanked and the warning row shows that suggestion, built from the
                        // two entries of getStartTimeAndEndTime.
                        if (analyzeEntity.getStartTimeAndEndTime() != null) {
                            calendarStartTextView.setText("");
                            calendarConnectTextView.setText("");
                            calendarEndTextView.setText("");
                            Calendar recommend_startCalendar = DateUtils.getCalendar(String.valueOf(analyzeEntity.getStartTimeAndEndTime()[0]));
                            Calendar recommend_endCalendar = DateUtils.getCalendar(String.valueOf(analyzeEntity.getStartTimeAndEndTime()[1]));
                            // The suggestion leaves out years when its start is in the current
                            // year, shows only the start year when both ends share a year, and
                            // shows both years when they differ.
                            if (isCurrentYear(recommend_startCalendar)) {
                                calendarWarnTextView.setText("建议选择：".concat((recommend_startCalendar.get(Calendar.MONTH) + 1) + "月").concat((recommend_startCalendar.get(Calendar.DATE)) + "日" + "-").concat((recommend_endCalendar.get(Calendar.MONTH) + 1) + "月").concat((recommend_endCalendar.get(Calendar.DATE)) + "日"));

                            } else if (!isCurrentYear(recommend_startCalendar)) {
                                if (!isStrideYear(recommend_startCalendar, recommend_endCalendar)) {
                                    calendarWarnTextView.setText("建议选择：".concat((recommend_startCalendar.get(Calendar.YEAR)) + "年").concat((recommend_startCalendar.get(Calendar.MONTH) + 1) + "月")
                                            .concat((recommend_startCalendar.get(Calendar.DATE)) + "日").concat("-").concat((recommend_endCalendar.get(Calendar.MONTH) + 1) + "月").concat((recommend_endCalendar.get(Calendar.DATE)) + "日"));
                                } else {
                                    calendarWarnTextView.setText("建议选择：".concat((recommend_startCalendar.get(Calendar.YEAR)) + "年").concat((recommend_startCalendar.get(Calendar.MONTH) + 1) + "月")
                                            .concat((recommend_startCalendar.get(Calendar.DATE)) + "日").concat("-").concat((recommend_endCalendar.get(Calendar.YEAR)) + "年").concat((recommend_endCalendar.get(Calendar.MONTH) + 1) + "月").concat((recommend_endCalendar.get(Calendar.DATE)) + "日"));
                                }
                            }
                            calendarRecommendTextView.setVisibility(View.VISIBLE);
                            calendarRecommendTextView.setText(getString(R.string.calendar_warn_analyze_info));
                            confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
                        } else {
                            calendarBottomWarnLayout.setVisibility(View.VISIBLE);
                            if (isCurrentYear(selectStartCalendar.getCalendar())) {
                                calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
                            } else {
                                calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
                            }
                            calendarConnectTextView.setText("-");
                            if (!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())) {
                                calendarEndTextView.setText(selectEndCalendar.getCalendarPartStr());
                            } else {
                                calendarEndTextView.setText(selectEndCalendar.getCalendarStr());
                            }
                            calendarRecommendTextView.setVisibility(View.GONE);
                            calendarWarnTextView.setText(getString(R.string.calendar_warn_analyze_info));
                            confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
                        }
                    }
                } else {
                    calendarBottomWarnLayout.setVisibility(View.VISIBLE);
                    if (isCurrentYear(selectStartCalendar.getCalendar())) {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarPartStr());
                    } else {
                        calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
                    }
                    calendarConnectTextView.setText("-");
                    if (!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())) {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarPartStr());
                    } else {
                        calendarEndTextView.setText(selectEndCalendar.getCalendarStr());
                    }
                    calendarRecommendTextView.setText("");
                    calendarRecommendTextView.setVisibility(View.GONE);
                    calendarWarnTextView.setText(getString(R.string.calendar_warn_analyze_info));
                    confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
                }
            }
            // Any full range stops the blinking connector and sets its color back to white.
            cancelTimer();
        } else {
            // No start is selected here, so every footer text is cleared, confirm shows its
            // default look and blinking stops.
            calendarStartTextView.setText("");
            calendarConnectTextView.setText("");
            calendarEndTextView.setText("");
            calendarWarnTextView.setText("");
            calendarRecommendTextView.setText("");
            calendarRecommendTextView.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.calendar_bottom_confirm_default);
            cancelTimer();
        }
    }

    /**
     * @param calendar 时间对象
     * @return 是否是当前年
     */
    private boolean isCurrentYear(Calendar calendar) {
        // Compares against the currentDay captured in initData, so the reference year stays fixed
        // while the screen is open.
        return calendar.get(Calendar.YEAR) == mDatepickerParam.currentDay.get(Calendar.YEAR);
    }

    /**
     * @param startCalendar 开始时间
     * @param endCalendar   结束时间
     * @return 是否跨年
     */
    private boolean isStrideYear(Calendar startCalendar, Calendar endCalendar) {
        // True when the two days fall in different years; end labels use the long form only then.
        // Example: a start in December and an end in the next January gives true.
        return startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) ? false : true;
    }

    /**
     * Clickable only after disposeBottomState enabled it for a full range, so both selections are
     * set here; logs a confirm statistic, then sends each end as an eight-digit yyyyMMdd number in
     * the startTime and endTime extras with RESULT_OK.
     */
    private final View.OnClickListener confirmButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            StatisticsUtils.putValue(DateSelectActivity.this, AppUtil.getRoleId(DateSelectActivity.this), "confirm", parentType);
            Intent intent = new Intent();
            intent.putExtra("startTime", Long.valueOf(getCalendarStr(selectStartCalendar.getCalendar())));
            intent.putExtra("endTime", Long.valueOf(getCalendarStr(selectEndCalendar.getCalendar())));
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.calendar_zoom_in, R.anim.calendar_zoom_out);
        }
    };

    /**
     * Blink phase, flipped on the timer thread and read by mHandler on the main thread.
     */
    private boolean change = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created together with the activity on the main thread, so its messages run there and may
     * touch views, which the timer thread must not do.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (change) {
                        calendarConnectTextView.setTextColor(getResources().getColor(R.color.white_alpha_connect_text));
                    } else {
                        calendarConnectTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
            }
        }
    };

    /**
     * Starting at once and then every 600 ms, flips change and posts message 0, so the connector
     * alternates between two colors.
     */
    public void startFlicker() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {

                if (change) {
                    change = false;
                    mHandler.sendEmptyMessage(0);

                } else {
                    change = true;
                    mHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.schedule(timerTask, 0, 600);
    }

    /**
     * Does nothing when no timer runs; otherwise stops it and forces the connector back to white,
     * since the last tick may have left it in the dimmer color.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            calendarConnectTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Back behaves like the title's left image; the method returns true for every key code, so no
     * key reaches the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectStartCalendar == null && selectEndCalendar == null) {
                    finish();
                    overridePendingTransition(R.anim.calendar_zoom_in, R.anim.calendar_zoom_out);
                } else {
                    final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(DateSelectActivity.this);
                    dialog.createDialog(getString(R.string.calendar_exit_info), "取消", new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, "退出", new View.OnClickListener() {
                        public void onClick(View v) {
                            finish();
                            overridePendingTransition(R.anim.calendar_zoom_in, R.anim.calendar_zoom_out);
                        }
                    });
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blinking timer first, then empties and drops the calendar lists.
        cancelTimer();
        releaseResource();
    }

    /**
     * 移除使用的对象
     */
    private void releaseResource() {
        // Each list is cleared before it is nulled; groupData and childData are the same objects
        // the adapter was given.
        if (groupData != null) {
            groupData.clear();
            groupData = null;
        }
        if (childData != null) {
            childData.clear();
            childData = null;
        }
        if (measureData != null) {
            measureData.clear();
            measureData = null;
        }
        if (shadowList != null) {
            shadowList.clear();
            shadowList = null;
        }
    }

}
