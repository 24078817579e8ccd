package com.elneria.model.settings;

/**
 * A fat-burning camp of the user (campCommon/campEntryService), parsed by RanZhiYingFactory.
 * hasNew: how many new messages the camp has.
 */
public class RanZhiYingModel {
	private String beginTime;
	private String endTime;
	private int weeks;
	private int campId;
	private String campName;
	private String campUrl;
	private int hasNew;
	private String campType;
	private String time;
	private String showName;

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}

	public void setCampId(int campId) {
		this.campId = campId;
	}

	public String getCampName() {
		return campName;
	}

	public void setCampName(String campName) {
		this.campName = campName;
	}

	public String getCampUrl() {
		return campUrl;
	}

	public void setCampUrl(String campUrl) {
		this.campUrl = campUrl;
	}

	public int isHasNew() {
		return hasNew;
	}

	public void setHasNew(int hasNew) {
		this.hasNew = hasNew;
	}

	public String getCampType() {
		return campType;
	}

	public void setCampType(String campType) {
		this.campType = campType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
