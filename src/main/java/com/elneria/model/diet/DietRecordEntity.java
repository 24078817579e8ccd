package com.elneria.model.diet;

/**
 * A diet course the user took (parsed by fastjson; times in seconds).
 */
public class DietRecordEntity {
	private int dietId;
	private int dietStatus;
	private long beginTime;
	private long endTime;

	public int getDietId() {
		return dietId;
	}

	public void setDietId(int dietId) {
		this.dietId = dietId;
	}

	public int getDietStatus() {
		return dietStatus;
	}

	public void setDietStatus(int dietStatus) {
		this.dietStatus = dietStatus;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
