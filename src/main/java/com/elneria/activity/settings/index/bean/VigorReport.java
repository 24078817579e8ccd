package com.elneria.activity.settings.index.bean;

import java.util.List;

/**
 * The vitality report of a weighing (vigorReport, parsed by fastjson); flag 1 hides the bar.
 */
public class VigorReport {
	private String report_name;
	private String vigorDevice;
	private int flag;
	private float score;
	private int interval;
	private String vigorDescription;
	private List<String> messages;
	private List<RegionBean> region;

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public String getVigorDevice() {
		return vigorDevice;
	}

	public void setVigorDevice(String vigorDevice) {
		this.vigorDevice = vigorDevice;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getVigorDescription() {
		return vigorDescription;
	}

	public void setVigorDescription(String vigorDescription) {
		this.vigorDescription = vigorDescription;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public List<RegionBean> getRegion() {
		return region;
	}

	public void setRegion(List<RegionBean> region) {
		this.region = region;
	}

	public static class RegionBean {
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
