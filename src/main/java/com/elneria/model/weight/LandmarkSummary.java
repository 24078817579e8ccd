package com.elneria.model.weight;

/**
 * The landmark a weighing reached (landmark/getLandmarkView).
 */
public class LandmarkSummary {
	private String summary;
	private String normalImageUrl;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNormalImageUrl() {
		return normalImageUrl;
	}

	public void setNormalImageUrl(String normalImageUrl) {
		this.normalImageUrl = normalImageUrl;
	}
}
