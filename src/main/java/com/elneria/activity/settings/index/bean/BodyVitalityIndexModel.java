package com.elneria.activity.settings.index.bean;

import java.util.List;

/**
 * The body vitality index: score, section (interval) and the sections' bounds (time in seconds).
 */
public class BodyVitalityIndexModel {
	private float score;
	private long time;
	private int interval;
	private List<String> descriptions;
	private List<RangeListBean> rangeList;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public List<String> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<String> descriptions) {
		this.descriptions = descriptions;
	}

	public List<RangeListBean> getRangeList() {
		return rangeList;
	}

	public void setRangeList(List<RangeListBean> rangeList) {
		this.rangeList = rangeList;
	}

	public static class RangeListBean {
		private float end;
		private String intervalName;

		public float getEnd() {
			return end;
		}

		public void setEnd(float end) {
			this.end = end;
		}

		public String getIntervalName() {
			return intervalName;
		}

		public void setIntervalName(String intervalName) {
			this.intervalName = intervalName;
		}
	}
}
