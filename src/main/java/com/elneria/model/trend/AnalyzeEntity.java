/*
 * Holds a has-data flag and a long array; the setter keeps the caller's array itself, so later
 * writes to it show through the getter.
 */
package com.elneria.model.trend;

public class AnalyzeEntity {
	private boolean isHasData;
	private long[] startTimeAndEndTime;

	public boolean isHasData() {
		return isHasData;
	}

	public void setHasData(boolean isHasData) {
		this.isHasData = isHasData;
	}

	public long[] getStartTimeAndEndTime() {
		return startTimeAndEndTime;
	}

	public void setStartTimeAndEndTime(long[] startTimeAndEndTime) {
		this.startTimeAndEndTime = startTimeAndEndTime;
	}
}
