/*
 * Describes one day cell in a month grid: its Calendar, logical month, row and column indices, a
 * row count, and flags for range start, range end, in between, month start and month end. All
 * state arrives through the constructor and can be changed by setters; three string methods format
 * the held Calendar.
 */
package com.elneria.model.trend;

import java.util.Calendar;

public class CalendarItem {
	private Calendar calendar;   //日期
	private int monthIndex;      //月份索引 - 逻辑上的
	private int lineIndex;       //行索引 - 逻辑上的
	private int lineDataIndex;   //每一行的列索引 - 逻辑上的
	private int lineCount;
	private boolean isStartSelected;  //是否起始点
	private boolean isEndSelected;    //是否结束点
	private boolean isBetween;        //是否在两者之间
    private boolean isMonthStart;  //是否本月的第一个点
    private boolean isMonthEnd;    //是否本月的最后一个点
    
	public int getLineCount() {
		return lineCount;
	}

	public boolean isMonthStart() {
        return isMonthStart;
    }

    public void setMonthStart(boolean isMonthStart) {
        this.isMonthStart = isMonthStart;
    }

    public boolean isMonthEnd() {
        return isMonthEnd;
    }

    public void setMonthEnd(boolean isMonthEnd) {
        this.isMonthEnd = isMonthEnd;
    }

    public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	/**
	 * Takes every field positionally; the five booleans run start, end, between, month start,
	 * month end, so swapping two of them still compiles.
	 */
	public CalendarItem(Calendar calendar, int monthIndex, int lineIndex,
			int lineDataIndex, int lineCount,boolean isStartSelected,boolean isEndSelected,boolean isBetween,
			boolean isMonthStart,boolean isMonthEnd) {
		this.calendar = calendar;
		this.monthIndex = monthIndex;
		this.lineIndex = lineIndex;
		this.lineDataIndex = lineDataIndex;
		this.lineCount = lineCount;
		this.isStartSelected = isStartSelected;
		this.isEndSelected = isEndSelected;
		this.isBetween = isBetween;
		this.isMonthStart = isMonthStart;
        this.isMonthEnd = isMonthEnd;
	}

	public int getMonthIndex() {
		return monthIndex;
	}

	public void setMonthIndex(int monthIndex) {
		this.monthIndex = monthIndex;
	}

	public int getLineIndex() {
		return lineIndex;
	}

	public void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

	public int getLineDataIndex() {
		return lineDataIndex;
	}

	public void setLineDataIndex(int lineDataIndex) {
		this.lineDataIndex = lineDataIndex;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public boolean isStartSelected() {
		return isStartSelected;
	}

	public void setStartSelected(boolean isStartSelected) {
		this.isStartSelected = isStartSelected;
	}

	public boolean isEndSelected() {
		return isEndSelected;
	}

	public void setEndSelected(boolean isEndSelected) {
		this.isEndSelected = isEndSelected;
	}

	public boolean isBetween() {
		return isBetween;
	}

	public void setBetween(boolean isBetween) {
		this.isBetween = isBetween;
	}

	@Override
	public String toString() {
		 // Example: indices 0, 2, 3 with MONTH 4 and day 9 give "0-2-3=<year>年5月9日";
		 // Calendar.MONTH counts from 0, hence the +1.
		 return monthIndex + "-" + lineIndex + "-" + lineDataIndex + "="
		 + calendar.get(Calendar.YEAR) + "年"
		 + (calendar.get(Calendar.MONTH) + 1) + "月"
		 + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	public String getCalendarStr() {
		// Same year-month-day text as toString without the index prefix; a null calendar makes
		// this and the other string methods throw NullPointerException.
		return  calendar.get(Calendar.YEAR) + "年"
		+(calendar.get(Calendar.MONTH) + 1) + "月"
		+ calendar.get(Calendar.DAY_OF_MONTH)+"日";
	}
	
	public String getCalendarStr2() {
		// The leading "" turns the chain into string concatenation; without it year and month+1
		// would be added as ints. Parts are not zero-padded, so MONTH 10 and day 3 give the year
		// followed by "113".
		return "" +
		 calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) 
		 + calendar.get(Calendar.DAY_OF_MONTH);
	}
	public String getCalendarPartStr() {
		// Month and day only, e.g. MONTH 0 and day 5 give "1月5日".
		return (calendar.get(Calendar.MONTH) + 1) + "月"
		+ calendar.get(Calendar.DAY_OF_MONTH)+"日";
	}
	
}
