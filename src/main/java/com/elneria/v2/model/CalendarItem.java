/*
 * Holds one day cell of a month-grid date picker: its Calendar date, its month, row and column
 * position, its month's row count, and flags for a selected start, end or in-between day and for
 * month boundaries. It is a mutable bean: the constructor sets every field, setters change them
 * one at a time, and three methods format the date as text.
 */
package com.elneria.v2.model;

import java.util.Calendar;

public class CalendarItem {
	/**
	 * 日期数据
	 */
	private Calendar calendar;
	
	/**
	 * 月份的index
	 */
	private int monthIndex;
	/**
	 * 在月份中的行数
	 */
	private int lineIndex;
	/**
	 * 在行中的位置
	 */
	private int lineDataIndex;
	/**
	 * 在月份中的总行数
	 */
	private int lineCount;
	/**
	 * 是否是开始item
	 */
	private boolean isStartSelected;
	/**
	 * 是否是结尾item
	 */
	private boolean isEndSelected;
	/**
	 * 是否在开始结尾item之间
	 */
	private boolean isBetween;
	/**
	 * 是否是开始月份的第一天
	 */
	private boolean isMonthStart;
	/**
	 * 是否是结尾月份的最后一天
	 */
	private boolean isMonthEnd;

	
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
	 * isStart and isEnd fill isStartSelected and isEndSelected; all ten values are stored as
	 * given, with no check that start, end and between exclude each other.
	 */
	public CalendarItem(Calendar calendar, int monthIndex, int lineIndex, int lineDataIndex, int lineCount,
			boolean isStart, boolean isEnd, boolean isBetween, boolean isMonthStart,boolean isMonthEnd) {
		super();
		this.calendar = calendar;
		this.monthIndex = monthIndex;
		this.lineIndex = lineIndex;
		this.lineDataIndex = lineDataIndex;
		this.lineCount = lineCount;
		isStartSelected = isStart;
		isEndSelected = isEnd;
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
		// Prints month index, row and column joined by dashes, then the date; Calendar.MONTH is
		// zero-based, so 1 is added, turning MONTH 0 into 1月. Throws NullPointerException if
		// calendar is null.
		return monthIndex + "-" + lineIndex + "-" + lineDataIndex +"="+ calendar.get(Calendar.YEAR) +"年"+ (calendar.get(Calendar.MONTH) + 1)+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}
	
	/**
	 * 拿到日期
	 * @return
	 */
	public String getCalendarStr() {
		// Same date text as the tail of toString: year, month plus one, and day of month, each
		// followed by its Chinese unit.
		return calendar.get(Calendar.YEAR) +"年"+ (calendar.get(Calendar.MONTH) + 1)+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}
	
	
	public String getCalendarPartStr() {
		// Omits the year, giving only month and day.
		return (calendar.get(Calendar.MONTH) + 1)+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}
}
