package com.elneria.burncamp.data;

/**
 * A week of the fat-burning camp's plan (campScheme; times in ms).
 */
public class WeekSchemaEntity {
	private long roleId;
	private int campId;
	private int weekIndex;
	private long startTime;
	private long endTime;
	private String title;
	private String weekNum;
	private boolean isCurrentWeek;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getCampId() {
		return campId;
	}

	public void setCampId(int campId) {
		this.campId = campId;
	}

	public int getWeekIndex() {
		return weekIndex;
	}

	public void setWeekIndex(int weekIndex) {
		this.weekIndex = weekIndex;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeekNum() {
		return weekNum;
	}

	public void setWeekNum(String weekNum) {
		this.weekNum = weekNum;
	}

	public boolean isIsCurrentWeek() {
		return isCurrentWeek;
	}

	public void setIsCurrentWeek(boolean isCurrentWeek) {
		this.isCurrentWeek = isCurrentWeek;
	}
}
