package com.elneria.activity.settings.index.bean;

/**
 * One past body vitality index (newIndex/vigorIndexDetail history; time in seconds).
 */
public class BodyVitalityIndexHistoryModel {
	private long time;
	private float score;
	private String description;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
