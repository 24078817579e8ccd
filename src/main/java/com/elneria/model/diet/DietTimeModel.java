package com.elneria.model.diet;

/**
 * The day header of the diet knowledge list.
 */
public class DietTimeModel extends DietBaseModel {
	private String timeStr;

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
