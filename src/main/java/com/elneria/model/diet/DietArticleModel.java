package com.elneria.model.diet;

/**
 * A diet knowledge article of the course (parsed by fastjson).
 */
public class DietArticleModel extends DietBaseModel {
	private String title;
	private String lead;
	private String icon;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
