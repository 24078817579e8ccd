package com.elneria.model.diet;

/**
 * A diet course reminder (parsed by fastjson).
 */
public class DietRemindModel extends DietBaseModel {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
