/*
 * Shows a scrolling calendar, one group per month from the earliest recorded measurement day up to
 * the current month, and lets the user pick a start day and an end day by tapping cells or by
 * choosing a preset range. onCreate must run initMeasureData before initData, because the grid is
 * only built when measureData holds at least one day. Taps go through
 * setStartCalendarAndEndCalendar, which updates selectStartCalendar, selectEndCalendar, the shaded
 * cells (shadowList) and hasDataCount, then disposeBottomState decides whether confirming is
 * allowed. For parentType "analyze" the chosen range is checked by the "trend/calendarEffect"
 * request before returning; for other values, startTime and endTime go back at once as yyyyMMdd
 * longs in the result intent.
 */
package com.elneria.activity.trend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.CalendarAdapter;
import com.elneria.animation.AnimationUtils;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_BodyIndexNew;
import com.elneria.model.trend.CalendarItem;
import com.elneria.model.trend.DateEntity;
import com.elneria.model.trend.DatepickerParam;
import com.elneria.model.trend.TrendModelBase;
import com.elneria.model.trend.TrendValue;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.trend.CalendarListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 选择日历的页面
 *
 */
public class DateSelectActivity extends ElneriaActivity implements
		View.OnClickListener {

	private TextView confirmButton;
	private LinearLayout calendarBottomtextLayout,calendarBottomWarnLayout;
	private CalendarAdapter calendarAdapter;
	/**
	 * Number of days in the current range, both ends included, whose yyyyMMdd string is in
	 * measureData; reset on every tap and only counted up again by disposeSelectShadow.
	 */
	private int hasDataCount;
	private TextView calendarStartTextView;
	private TextView calendarConnectTextView;
	private TextView calendarEndTextView;
	private TextView calendarWarnTextView;
	/**
	 * Cells strictly between the start and end day that were marked setBetween(true), kept so
	 * clearSelectShadow can unmark exactly those cells.
	 */
	private ArrayList<CalendarItem> shadowList;
	/**
	 * Holds startDate, the first measured day, and currentDay, today; both are set only when
	 * initData finds measurement data.
	 */
	private DatepickerParam mDatepickerParam;
	private CalendarListView calendarListView;
	private TextView calendar_text;
	// listview的数据源
	private ArrayList<String> groupData;
	/**
	 * One map per month, in the same order as groupData; each is keyed by week row and then by
	 * column 0 to 6, holding a CalendarItem for a real day or "" for a blank cell before the
	 * month's first day or after its last.
	 */
	private ArrayList<HashMap<Integer, HashMap<Integer, Object>>> childData;

	/**
	 * The selected range ends; selectEndCalendar is null while only a start is picked, and the tap
	 * logic swaps the cells so the start is never later than the end.
	 */
	public CalendarItem selectStartCalendar;
	public CalendarItem selectEndCalendar;
	/**
	 * Days that have measurements, in ascending order as strings of the values from selectDays;
	 * they are looked up with getCalendarStr's yyyyMMdd text.
	 */
	private ArrayList<String> measureData;
	private String type;
	/**
	 * Chooses the confirmation rules: "trend" needs at least one measured day in the range,
	 * "analyze" needs at least two plus a server check.
	 */
	private String parentType;
	private RadioGroup date_radiogroup;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Toggled on the Timer thread and read by mHandler to choose the connector colour for each
	 * blink.
	 */
	private boolean change = false;
	/**
	 * Range code sent back as the "date" extra; the preset radio buttons set 2 to 5, while a range
	 * picked from the calendar keeps whatever value is current, 6 unless a preset changed it.
	 */
	private int date=6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_date_select);
		// type and parentType are read only when a non-empty "type" extra exists; otherwise both
		// stay null, measureData stays empty and no calendar is built.
		if (getIntent() != null && getIntent().getStringExtra("type") != null&&!getIntent().getStringExtra("type").equals("")) {
			type = getIntent().getStringExtra("type");
			parentType = getIntent().getStringExtra("parentType");
		}
		setTitle();
		initView();
		initEvents();
		initController();
		// Must come before initData, which reads measureData to decide whether to build the month
		// groups.
		initMeasureData();
		initData();
	}

	private void initView() {
		calendarListView = (CalendarListView) findViewById(R.id.myListView);
		confirmButton = (TextView) findViewById(R.id.calendar_bottom_button);
		confirmButton.setOnClickListener(confirmButtonListener);
		// Stays disabled until disposeBottomState finds a full range with enough measured days.
		confirmButton.setEnabled(false);
		calendarStartTextView = (TextView) findViewById(R.id.calendar_start_tv);
		calendarConnectTextView = (TextView) findViewById(R.id.calendar_connect_tv);
		calendarEndTextView = (TextView) findViewById(R.id.calendar_end_tv);
		calendarWarnTextView = (TextView) findViewById(R.id.calendar_warn_tv);
		calendarBottomtextLayout = (LinearLayout) findViewById(R.id.calendar_connect_layout);
		calendarBottomWarnLayout = (LinearLayout) findViewById(R.id.calendar_warn_layout);
		calendar_text = (TextView) findViewById(R.id.calendar_text);

		TextView date_title = (TextView) findViewById(R.id.date_title);
		ModUtils.setTypeface(DateSelectActivity.this,date_title,"bold.otf");

		date_radiogroup = (RadioGroup) findViewById(R.id.date_radiogroup);

		AnimationUtils.showAnima(findViewById(R.id.topText),200);
	}
	/**
	 * Created as a field on the main thread, so the colour change posted from the Timer thread is
	 * applied on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 is the blink tick: the connector "-" alternates between a translucent tint
			// and the normal dark grey.
			if(msg.what==0){
				if(change){
					calendarConnectTextView.setTextColor(Color.parseColor("#70e2a381"));
				}else{
					calendarConnectTextView.setTextColor(Color.parseColor("#474747"));
				}
			}
		};
	};
	/**
	 * 开启Timer，做文字闪烁用
	 */
	public void startFlicker(){
		// Starts ticking at once and then every 600 ms; each tick flips change and posts message
		// 0, so one full blink cycle lasts 1.2 s.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(change){
					change=false;
					mHandler.sendEmptyMessage(0);
				}else{
					change=true;
					mHandler.sendEmptyMessage(0);
				}
			}
		};

		timer.schedule(timerTask, 0, 600);

	}
	/**
	 * 关闭Timer
	 */
	public void cancelTimer(){
		// The null check makes repeated calls harmless; the colour is reset so the connector
		// doesn't stay in its faded state.
		if(timer!=null){
			timer.cancel();
			timerTask.cancel();
			timer = null;
			calendarConnectTextView.setTextColor(Color.parseColor("#474747"));
		}

	}
	private void initMeasureData() {
		measureData = new ArrayList<String>();
		// Without a type there is nothing to query and measureData stays an empty list, which
		// initData treats as "no data".
		if (type == null||type.equals("")) {
			return;
		}
		// Asks for the current role's measured days up to today's formatted date, in ascending
		// order, so the first entry is the earliest day and the last entry the latest.
		List<DateEntity> list = TrendModelBase.selectDays(this,
				mApp.getCurrentRole().getRole_id(),
				Long.valueOf(DateUtils.getFormatDate(DateUtils.getCurrentDateTime()
						.getTimeInMillis())), type, "asc",parentType);
		if(list==null){
			return;
		}
		// An empty result leaves minTime and maxTime at 0.
		if(list.size()>0){
			minTime=list.get(0).getDateTime();
			maxTime=list.get(list.size()-1).getDateTime();
		}

		for (DateEntity entity : list) {
			measureData.add(entity.getDateTime() + "");
		}
	}

	/**
	 * Builds the month groups only when measured days exist; the calendar starts at the month of
	 * the earliest measured day and continues for getTotalDiffer(start, today) groups.
	 */
	@Override
	protected void initData() {
		mDatepickerParam = new DatepickerParam();
		if (null != measureData && measureData.size() > 0) {
			if (measureData.get(0) != null) {
				mDatepickerParam.startDate = DateUtils.getCalendar(measureData
						.get(0));
			}
			mDatepickerParam.currentDay = DateUtils.getCurrentDateTime();
			
			// The start is cloned so the month arithmetic below never changes
			// mDatepickerParam.startDate.
			final Calendar localCalendar = (Calendar) mDatepickerParam.startDate
					.clone();
			final int totalDiffer = DateUtils.getTotalDiffer(localCalendar,
					mDatepickerParam.currentDay);

			groupData = new ArrayList<String>();
			childData = new ArrayList<HashMap<Integer, HashMap<Integer, Object>>>();

			calendarAdapter = new CalendarAdapter(this, groupData, childData,
					mDatepickerParam, measureData);
			calendarListView.setAdapter(calendarAdapter);

			// The adapter is attached with empty lists first; the delayed runnable fills them 200
			// ms later and then expands the groups.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// releaseResource nulls these lists in onDestroy, so a runnable that fires
					// after the activity is gone stops here.
					if (groupData == null || childData == null) {
						return;
					}
					for (int i = 0; i < totalDiffer; i++) {
						//遍历出从某天开始到当前时间之间所有的月份天数
						HashMap<Integer, HashMap<Integer, Object>> calendarItemMap = new HashMap<Integer, HashMap<Integer, Object>>();

						// Year label: the start year plus (start month + i) / 12 whole years; for
						// example a November start (MONTH 10) with i = 2 gives 12 / 12 = 1, so the
						// January group shows the next year.
						Calendar tempCalendar = (Calendar) localCalendar.clone();
						tempCalendar.add(Calendar.YEAR, ((localCalendar
								.get(Calendar.MONTH) + i) / 12));

						Calendar calendar = (Calendar) localCalendar.clone();
						calendar.add(Calendar.MONTH, i);

						groupData.add(tempCalendar.get(Calendar.YEAR) + "年"
								+ (calendar.get(Calendar.MONTH) + 1) + "月");

						//获取该月的第一天是星期几 -1 是因为 Calendar 上周日是第一天算的 0~6
						calendar.set(Calendar.DAY_OF_MONTH, 1);
						// DAY_OF_WEEK runs 1 (Sunday) to 7, so the month's first day lands in
						// column 0 to 6 with Sunday as column 0.
						int monthStartDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
						//获取本月的所有天数
						int currentMonthMaxDate = calendar
								.getActualMaximum(Calendar.DATE);

						// Rows needed = ceil((leading blanks + days in month) / 7); a 31-day month
						// starting on Wednesday (offset 3) needs ceil(34 / 7) = 5 rows.
						int WeekOfMonth = (int) Math.ceil((monthStartDay + currentMonthMaxDate) / 7.0f);

						for (int j = 0; j < WeekOfMonth; j++) {

							HashMap<Integer, Object> integerHashMap = new HashMap<Integer, Object>();
							calendarItemMap.put(j, integerHashMap);

							// Row 0 leaves columns before the offset blank and numbers the rest
							// from 1; only the month's first day gets the next-to-last constructor
							// flag set.
							if (j == 0) {
								for (int k = 0; k < 7; k++) {
									if (k >= monthStartDay) {
										Calendar dayCalendar = (Calendar) calendar.clone();
										dayCalendar.set(Calendar.DAY_OF_MONTH,
												(k - monthStartDay + 1));
										if(k==monthStartDay){
											CalendarItem calendarItem = new CalendarItem(
													dayCalendar, i, j, k, WeekOfMonth,
													false, false, false, true,false);
											integerHashMap.put(k, calendarItem);
										}else{
											CalendarItem calendarItem = new CalendarItem(
													dayCalendar, i, j, k, WeekOfMonth,
													false, false, false, false,false);
											integerHashMap.put(k, calendarItem);
										}
									} else {
										integerHashMap.put(k, "");
									}
								}
							} else if (j == WeekOfMonth - 1) {
								// Days already used by rows 0 to rows-2 are (7 - offset) + (rows -
								// 2) * 7; with offset 3, 31 days and 5 rows that is 4 + 21 = 25,
								// so the last row holds number = 6 days, 26 to 31.
								int dayCount = (7 - monthStartDay)
										+ (WeekOfMonth - 2) * 7;
								int number = currentMonthMaxDate
										- dayCount;
								for (int m = 0; m < 7; m++) {
									if (m < number) {
										Calendar dayCalendar = (Calendar) calendar.clone();
										// Day in the last row = (7 - offset) + (j - 1) * 7 + m +
										// 1; only the month's final day, at m = number - 1, gets
										// the last constructor flag set.
										dayCalendar.set(Calendar.DAY_OF_MONTH,
												(7 - monthStartDay)
														+ (j - 1) * 7 + m + 1);
										if(m==(number-1)){
											CalendarItem calendarItem = new CalendarItem(
													dayCalendar, i, j, m, WeekOfMonth,
													false, false, false, false,true);
											integerHashMap.put(m, calendarItem);	
										}else{
											CalendarItem calendarItem = new CalendarItem(
													dayCalendar, i, j, m, WeekOfMonth,
													false, false, false, false,false);
											integerHashMap.put(m, calendarItem);
										}
									} else {
										integerHashMap.put(m, "");
									}
								}
							} else {
								// Middle rows are always full; with offset 3 the row j = 1 starts
								// at day (7 - 3) + 0 + 0 + 1 = 5.
								for (int k = 0; k < 7; k++) {
									Calendar dayCalendar = (Calendar) calendar.clone();
									dayCalendar.set(Calendar.DAY_OF_MONTH,
											(7 - monthStartDay) + (j - 1) * 7
													+ k + 1);
									CalendarItem calendarItem = new CalendarItem(
											dayCalendar, i, j, k, WeekOfMonth, false,
											false, false, false,false);
									integerHashMap.put(k, calendarItem);
								}
							}
						}
						childData.add(calendarItemMap);
					}
					// Every month is expanded so the list shows all days without group headers
					// needing a tap.
					for (int i = 0; i < groupData.size(); i++) {
						calendarListView.expandGroup(i);
					}
					// Scrolls to the last group, the current month.
					calendarListView.setSelectedGroup(groupData.size() - 1);
				}
			}, 200);
		}
	}

	/**
	 * Handles the title back control and day cells; any view other than title_left is expected to
	 * carry its CalendarItem as its tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Leaving is immediate when nothing is selected; once a day is picked, a dialog asks
			// before the selection is lost.
			if (selectStartCalendar == null && selectEndCalendar == null) {
				finish();
				overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
			} else {
				DialogFactory factory = new DialogFactory(this);
				factory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.calendar_exit_info), getString(R.string.quit), getString(R.string.button_cancel));
						factory.setNegativeButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				factory.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
					}
				});
				factory.show();
			}
			break;
		default:
			CalendarItem item = (CalendarItem) v.getTag();
			setStartCalendarAndEndCalendar(item);
			break;
		}
	}

	/**
	 * The button is enabled only by disposeBottomState's both-ends branch, and every tap disables
	 * it first, so both selections are set when this runs.
	 */
	private View.OnClickListener confirmButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// For "analyze" the display strings in "yyyy年M月d日" form are turned into yyyyMMdd and
			// sent for a server check; the result is returned from getTrendCalendarEffect.
			if(parentType!=null&&parentType.equals("analyze")){
				getTrendCalendarEffect(DateUtils.changeOldTimeStringToNewTimeString(selectStartCalendar.getCalendarStr(), "yyyy年M月d日", "yyyyMMdd"), DateUtils.changeOldTimeStringToNewTimeString(selectEndCalendar.getCalendarStr(), "yyyy年M月d日", "yyyyMMdd"));
			}else{
				StatisticsUtils.putValue(DateSelectActivity.this, AppUtil.getRoleId(DateSelectActivity.this), "confirm", parentType);
				Intent intent = new Intent();
				// getCalendarStr yields yyyyMMdd text, so the extras are dates written as
				// eight-digit longs, not millisecond timestamps.
				intent.putExtra("startTime", Long.valueOf(getCalendarStr(selectStartCalendar.getCalendar())));
				intent.putExtra("endTime", Long.valueOf(getCalendarStr(selectEndCalendar.getCalendar())));
				intent.putExtra("date",date);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);

			}
		}
	};
	/**
	 * 设置开始日历和结束日历
	 *
	 * * 背景和事件的处理 ： 1,当前无开始日历，结束日历 2，当前有开始日历，无结束日历 (分情况) (1),点击小于开始日历
	 * (2),点击等于开始日历 (3),点击大于开始日历 3，当前有开始日历，结束日历 (分情况) (1),点击的是原先的开始日历
	 * (2),点击的是原先的结束日历 (3),点击的是中间阴影日历
	 *
	 * @param calendar
	 */
	private void setStartCalendarAndEndCalendar(CalendarItem calendar) {
		// Any tap cancels a previous confirmation state; disposeBottomState turns the button back
		// on only when the new state qualifies.
		hasDataCount = 0;
		confirmButton.setEnabled(false);
		if (selectStartCalendar == null && selectEndCalendar == null) {
			selectStartCalendar = calendar;
			selectStartCalendar.setStartSelected(true);
			selectStartCalendar.setEndSelected(false);
			calendarAdapter.notifyDataSetChanged();
		} else if (selectStartCalendar != null && selectEndCalendar == null) {
			// Tapping the only selected day again clears the selection entirely.
			if (DateUtils.compareCal(calendar.getCalendar(),
					selectStartCalendar.getCalendar()) == 0) {
				selectStartCalendar.setStartSelected(false);
				selectStartCalendar.setEndSelected(false);
				selectStartCalendar = null;
				calendarAdapter.notifyDataSetChanged();
			} else if (DateUtils.compareCal(calendar.getCalendar(),
					selectStartCalendar.getCalendar()) == -1) {
				// A tap before the start turns the old start into the end, keeping the start
				// earlier than the end.
				selectEndCalendar = selectStartCalendar;
				selectEndCalendar.setStartSelected(false);
				selectEndCalendar.setEndSelected(true);
				selectStartCalendar = calendar;
				selectStartCalendar.setStartSelected(true);
				selectStartCalendar.setEndSelected(false);
				disposeSelectShadow(selectStartCalendar, selectEndCalendar);
			} else if (DateUtils.compareCal(calendar.getCalendar(),
					selectStartCalendar.getCalendar()) == 1) {
				// A tap after the start becomes the end; disposeSelectShadow then shades the days
				// between and counts measured days.
				selectEndCalendar = calendar;
				selectEndCalendar.setEndSelected(true);
				selectEndCalendar.setStartSelected(false);
				disposeSelectShadow(selectStartCalendar, selectEndCalendar);
			}
		} else if (selectStartCalendar != null && selectEndCalendar != null) {
			// Tapping the start of a full range drops it, and the old end becomes the single
			// start.
			if (DateUtils
					.compareCal(calendar.getCalendar(),
							selectStartCalendar.getCalendar()) == 0) {
				selectStartCalendar.setStartSelected(false);
				selectStartCalendar.setEndSelected(false);
				selectStartCalendar = selectEndCalendar;
				selectStartCalendar.setStartSelected(true);
				selectStartCalendar.setEndSelected(false);
				selectEndCalendar = null;
			} else if (DateUtils.compareCal(calendar.getCalendar(),
					selectEndCalendar.getCalendar()) == 0) {
				// Tapping the end of a full range drops it and leaves the start as a single
				// selection.
				selectEndCalendar.setStartSelected(false);
				selectEndCalendar.setEndSelected(false);
				selectEndCalendar = null;
			} else {
				// Tapping any other day, inside or outside the range, starts a new selection at
				// that day.
				selectStartCalendar.setStartSelected(false);
				selectStartCalendar.setEndSelected(false);
				selectEndCalendar.setStartSelected(false);
				selectEndCalendar.setEndSelected(false);
				selectStartCalendar = calendar;
				selectStartCalendar.setStartSelected(true);
				selectStartCalendar.setEndSelected(false);
				selectEndCalendar = null;
			}
			// Every full-range tap removes the old shading; shadowList is non-null here because
			// reaching a full range always went through disposeSelectShadow.
			clearSelectShadow();
		}
		// Refreshes the bottom bar, the blinking and the confirm button to match the new
		// selection.
		disposeBottomState();
	}

	/**
	 * 场景：已经有 开始日历和结束日历 处理阴影问题
	 *
	 * @param selectStartCalendar2
	 * @param selectEndCalendar2
	 */
	private void disposeSelectShadow(CalendarItem selectStartCalendar2,
									 CalendarItem selectEndCalendar2) {
		// A new list on every call; clearSelectShadow unmarks the previous cells before a new
		// range can be built.
		shadowList = new ArrayList<CalendarItem>();
		// 计算2个日期的 阴影面积
		HashMap<Integer, HashMap<Integer, Object>> item;
		CalendarItem calendar;
		// Only the months from the start's group to the end's group are scanned; the strict
		// comparisons below leave both end cells unshaded.
		for (int i = selectStartCalendar2.getMonthIndex(); i <= selectEndCalendar2
				.getMonthIndex(); i++) {
			item = childData.get(i);
			// Row and column keys are stored as 0..n-1, so looping to size() visits every cell.
			for (int j = 0; j < item.size(); j++) {
				HashMap<Integer, Object> subItem = item.get(j);

				for (int k = 0; k < subItem.size(); k++) {
					if (!(subItem.get(k) instanceof CalendarItem)) {
						continue;
					}
					calendar = (CalendarItem) subItem.get(k);

					// For adjacent start and end days no cell passes, and hasDataCount can only
					// come from the two ends, 0 to 2.
					if (DateUtils.compareCal(calendar.getCalendar(),
							selectStartCalendar2.getCalendar()) == 1
							&& DateUtils.compareCal(calendar.getCalendar(),
							selectEndCalendar2.getCalendar()) == -1) {
						((CalendarItem) subItem.get(k)).setBetween(true);
						if (measureData.contains(getCalendarStr(calendar
								.getCalendar()))) {
							hasDataCount++;
						}
						shadowList.add(calendar);
					}
				}
			}
		}
		// The two end days count too, so a range whose only measurement is on its start day still
		// gives hasDataCount = 1.
		if (measureData.contains(getCalendarStr(selectStartCalendar
				.getCalendar()))) {
			hasDataCount++;
		}
		if (measureData.contains(getCalendarStr(selectEndCalendar
				.getCalendar()))) {
			hasDataCount++;
		}
		calendarAdapter.notifyDataSetChanged();
	}

	/**
	 * Formats in the default time zone as yyyyMMdd; the same text is used to look up measureData
	 * and to build the result longs.
	 */
	public String getCalendarStr(Calendar calendar) {
		Date date=new Date(calendar.getTimeInMillis());
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/**
	 * Does nothing before the first full range exists, when shadowList is still null.
	 */
	private void clearSelectShadow() {
		if (shadowList != null) {
			for (CalendarItem calendarItem : shadowList) {
				calendarItem.setBetween(false);
			}
			shadowList.clear();
			calendarAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Three states: start only, full range, nothing selected; with a full range and a parentType
	 * other than "trend" or "analyze", including null, nothing is shown and confirm stays
	 * disabled.
	 */
	private void disposeBottomState() {
		// A single start shows "start -" with an empty end, hides any server warning, and makes
		// the connector blink until an end is picked.
		if (selectStartCalendar != null && selectEndCalendar == null) {
			calendarStartTextView.setText(selectStartCalendar.getCalendarStr());
			calendarBottomtextLayout.setVisibility(View.VISIBLE);
			calendarBottomWarnLayout.setVisibility(View.GONE);
			calendarConnectTextView.setText("-");
			calendarEndTextView.setText("");
			calendar_text.setVisibility(View.GONE);
			startFlicker();
		} else if (selectStartCalendar != null && selectEndCalendar != null) {
			if(parentType!=null&&parentType.equals("trend")){
				// "trend" accepts a range with at least one measured day, the ends included.
				if (hasDataCount > 0) {
					calendarStartTextView.setText(selectStartCalendar
							.getCalendarStr());
					// The end date drops its year (getCalendarPartStr) when both ends fall in the
					// same year and keeps the full form when the range crosses a year.
					if(!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())){
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarPartStr());
					}else{
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarStr());
					}
					confirmButton.setEnabled(true);
				}else {
					// Too few measured days: the range is still shown, but a toast explains why
					// confirm stays disabled.
					calendarStartTextView.setText(selectStartCalendar
							.getCalendarStr());
					calendarConnectTextView.setText("-");
					calendar_text.setVisibility(View.GONE);
					if(!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())){
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarPartStr());
					}else{
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarStr());
					}
					ElneriaToast.showBlackToast(this,getString(R.string.calendar_warn_info));
				}
			}else if(parentType!=null&&parentType.equals("analyze")){
				//设置第二种提示和第一种提示
				if(hasDataCount>1){
					// "analyze" needs at least two measured days in the range before the server
					// check can be asked for.
					confirmButton.setEnabled(true);
					if(!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())){
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarPartStr());
					}else{
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarStr());
					}

				}else{
					// With fewer than two measured days the range is still shown and the
					// analyze-specific warning is toasted.
					calendarStartTextView.setText(selectStartCalendar
							.getCalendarStr());
					calendarConnectTextView.setText("-");
					calendar_text.setVisibility(View.GONE);
					if(!isStrideYear(selectStartCalendar.getCalendar(), selectEndCalendar.getCalendar())){
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarPartStr());
					}else{
						calendarEndTextView.setText(selectEndCalendar
								.getCalendarStr());
					}
					ElneriaToast.showBlackToast(this,getString(R.string.calendar_warn_analyze_info));
				}
			}
			// Blinking stops once both ends are set, whether or not the range qualifies.
			this.cancelTimer();
		}else{
			// Nothing selected: clear the range text, show the hint text again and stop blinking.
			calendarStartTextView.setText("");
			calendarConnectTextView.setText("");
			calendarEndTextView.setText("");
			calendar_text.setVisibility(View.VISIBLE);
			this.cancelTimer();
		}

	}

	/**
	 * Sends startDate and endDate as yyyyMMdd text in a GET to "trend/calendarEffect" while the
	 * loading view is up.
	 */
	private void getTrendCalendarEffect(String startTime,String endTime){  
		this.showLoading();
		RequestEntity requestEntity = new RequestEntity("trend/calendarEffect");
		requestEntity.addParam("startDate", startTime);
		requestEntity.addParam("endDate", endTime);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<CalendarEffect>() {

			@Override
			public CalendarEffect backResponse(ResponseEntity responseEntity)
					throws JSONException {
				ElneriaLog.d("response", "------------->"+responseEntity.toString());
				// fastjson maps the response fields by name onto CalendarEffect.
				return JSON.parseObject(responseEntity.getResp().toString(), CalendarEffect.class);
			}

			@Override
			public void onError(ElneriaError error) {
				dissMissLoading();
			}

			@Override
			public void duUi(
					CalendarEffect calendarEffect) {
				//TRUE 表示数据有效，返回 startDate endDate；否则 resString 中是提示语句
				dissMissLoading();
				String res;

				// On "TRUE" the server's own startDate and endDate are returned, which may differ
				// from the requested ones; this path sends no "date" extra.
				if(calendarEffect.getResType().equals("TRUE")){
					StatisticsUtils.putValue(DateSelectActivity.this, AppUtil.getRoleId(DateSelectActivity.this), "confirm", parentType);
					Intent intent = new Intent();
					intent.putExtra("startTime", Long.parseLong(calendarEffect.getStartDate()));
					intent.putExtra("endTime", Long.parseLong(calendarEffect.getEndDate()));
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
				}else{
					res=calendarEffect.getResString();
					// The regex "\\\\n" matches a backslash followed by n as two literal
					// characters, not a newline; the code expects at least two parts, toasting the
					// first and showing the second in the warning bar.
					String resStrings[] = res.split("\\\\n");
					calendarBottomWarnLayout.setVisibility(View.VISIBLE);
					calendarBottomtextLayout.setVisibility(View.GONE);
					// The warning bar replaces the range text bar until the next single-start tap
					// hides it again.
					calendarWarnTextView.setText(resStrings[1]);
					ElneriaToast.showBlackToast(DateSelectActivity.this, resStrings[0]);
				}
			}
		});
	}
	/**
	 * True when the given day is in the same year as mDatepickerParam.currentDay, which is set
	 * only when initData found data.
	 */
	private boolean isCurrentYear(Calendar selectCalendar){
		return selectCalendar.get(Calendar.YEAR)==mDatepickerParam.currentDay.get(Calendar.YEAR);
	}

	/**
	 * True when the two days fall in different calendar years, which picks the full end-date form.
	 */
	private boolean isStrideYear(Calendar selectCalendar,Calendar selectEndCalendar){
		return selectCalendar.get(Calendar.YEAR)!=selectEndCalendar.get(Calendar.YEAR);
	}

	/**
	 * Response body of the range check; it is static so fastjson can create it without an activity
	 * instance, and its setters give the parser a way to fill each field.
	 */
	static class CalendarEffect{
		private int roleId; //角色
		private String startDate; //趋势开始日期
		private String endDate; //趋势结束日期
		private String resType; //反馈状态，TRUE 表示数据有效
		private String resString; //反馈语句
		private String adviseStartDate;
		private String adviseEndDate;
		public int getRoleId() {
			return roleId;
		}
		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}
		public String getStartDate() {
			return startDate;
		}
		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}
		public String getEndDate() {
			return endDate;
		}
		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
		public String getResType() {
			return resType;
		}
		public void setResType(String resType) {
			this.resType = resType;
		}
		public String getResString() {
			return resString;
		}
		public void setResString(String resString) {
			this.resString = resString;
		}
		public String getAdviseStartDate() {
			return adviseStartDate;
		}
		public void setAdviseStartDate(String adviseStartDate) {
			this.adviseStartDate = adviseStartDate;
		}
		public String getAdviseEndDate() {
			return adviseEndDate;
		}
		public void setAdviseEndDate(String adviseEndDate) {
			this.adviseEndDate = adviseEndDate;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key follows the same rule as the title back control: leave at once with no
			// selection, otherwise ask first.
			if (selectStartCalendar == null && selectEndCalendar == null) {
				finish();
				overridePendingTransition(R.anim.activity_dwon,
						R.anim.dialog_exit);
			} else {
				DialogFactory factory = new DialogFactory(this);
				factory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.calendar_exit_info), getString(R.string.quit), getString(R.string.button_cancel));
						factory.setNegativeButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				factory.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
					}
				});
				factory.show();
			}
		}
		// Only the back key is consumed; other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
	}
	/**
	 * Frees the lists so a pending grid-building runnable exits early, and stops the Timer so no
	 * more blink messages are posted.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
	private void releaseResource(){
		if(groupData!=null){
			groupData.clear();
			groupData =null;
		}
		if(childData!=null){
			childData.clear();
			childData = null;
		}
		if(measureData!=null){
			measureData.clear();
			measureData  = null;
		}
		if(shadowList!=null){
			shadowList.clear();
			shadowList = null;
		}
		// cancelTimer checks for null, so this is harmless when no blink was ever started.
		cancelTimer();
	}
	private long minTime,maxTime;//测量数据中最早和最晚的日期

	@Override
	protected void setTitle() {
		// Routes the title back control to onClick, where title_left gets its exit handling.
		TextView titleLeft = (TextView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {
		// The preset ranges skip the calendar; they check the stored data and, when it qualifies,
		// return or verify the range straight away.
		date_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ranges count today as their last day; getOldDateTime(-6) goes back six days so
				// the preset covers 7 days in all, and likewise -29 gives 30 and -89 gives 90.
				long endMillis = System.currentTimeMillis();
				long startMillis=0;
				switch (checkedId){
					case R.id.recent_7_day:
						startMillis = DateUtils.getOldDateTime(-6);
						date=2;
						break;
					case R.id.recent_30_day:
						startMillis = DateUtils.getOldDateTime(-29);
						date=3;
						break;
					case R.id.recent_90_day:
						startMillis = DateUtils.getOldDateTime(-89);
						date=4;
						break;
					case R.id.recent_year_day:
						startMillis = DateUtils.getYearTime(-1);
						date=5;
						break;
					default:
						startMillis = DateUtils.getOldDateTime(-6);
						break;
				}
				// Both ends become yyyyMMdd longs, the same form the calendar path returns.
				startMillis = Long.parseLong(DateUtils.changeTimeStampToFormatTime(startMillis, "yyyyMMdd"));
				endMillis = Long.parseLong(DateUtils.changeTimeStampToFormatTime(endMillis, "yyyyMMdd"));

				// Looks up the role's daily averages of the "weight" field in this range, whatever
				// type the screen was opened with.
				List<TrendValue> list = OperationDB_BodyIndexNew.selectDaysAvgFromBodyIndex(DateSelectActivity.this,
						AppUtil.getRoleId(DateSelectActivity.this), startMillis, endMillis, "weight",
						"desc");

				if(parentType!=null&&parentType.equals("analyze")){
					//设置第二种提示和第一种提示
					if(list!=null&&list.size()>1){
						// As with calendar picks, "analyze" needs more than one day of data and
						// then waits for the server check before returning.
						getTrendCalendarEffect(startMillis+"",endMillis+"");
					}else{
						ElneriaToast.showBlackToast(DateSelectActivity.this,getString(R.string.calendar_warn_analyze_info));
					}
				}else{
					// "trend" returns with the preset range and its date code as soon as one day
					// of data exists; other parentType values do nothing here.
					if(parentType!=null&&parentType.equals("trend")){
						if(list!=null&&!list.isEmpty()){
							StatisticsUtils.putValue(DateSelectActivity.this, AppUtil.getRoleId(DateSelectActivity.this), "confirm", parentType);
							Intent intent = new Intent();
							intent.putExtra("startTime", startMillis);
							intent.putExtra("endTime", endMillis);
							intent.putExtra("date",date);
							setResult(RESULT_OK, intent);
							finish();
							overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
						}else{
							ElneriaToast.showBlackToast(DateSelectActivity.this,getString(R.string.calendar_warn_info));
						}
					}
				}
			}
		});
	}

	/**
	 * Writes a range into calendar_text; the start always carries its year, and the end shows its
	 * year only when isExceedYear reports that the range crosses into another year.
	 */
	public void getPeriodTime(long startTime, long endTime){
		String resStartTime = DateUtils.changeTimeStampToFormatTime(startTime,
				"yyyy年M月d日"); // 2015年12月1日
		String resEndTime="";

		if (DateUtils.isExceedYear(startTime, endTime)) {

			resEndTime = DateUtils.changeTimeStampToFormatTime(endTime,
					"yyyy年M月d日"); // 2015年12月1日

		} else {
			resEndTime = DateUtils.changeTimeStampToFormatTime(endTime,
					"M月d日"); // 12月1日
		}
		calendar_text.setText(resStartTime+"-"+resEndTime);
	}

}
