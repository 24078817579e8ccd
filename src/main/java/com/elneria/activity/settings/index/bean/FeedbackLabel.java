package com.elneria.activity.settings.index.bean;

import java.util.List;

/**
 * The feedback question of an index and its answer labels (parsed by fastjson).
 */
public class FeedbackLabel {
	private String title;
	private List<LabelsBean> labels;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<LabelsBean> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelsBean> labels) {
		this.labels = labels;
	}

	public static class LabelsBean {
		private int code;
		private String name;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
