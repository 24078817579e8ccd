package com.elneria.model.baby;

/**
 * The average of one kind of a baby's records (type) on one day (date, yyyyMMdd or "0").
 */
public class BabySomeTypeDayData {
	private int type;
	private String date;
	private float averageValue;
	private int count;

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getAverageValue() {
		return averageValue;
	}

	public void setAverageValue(float averageValue) {
		this.averageValue = averageValue;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
