package com.elneria.model.trend;

/**
 * A day on which the role has records, for the date picker.
 */
public class DateEntity {
	private long dateTime;

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
}
