package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * The calendar header of a day group in the check-in feed (articleType 10).
 */
public class FoodCheckTime extends AffectionBaseEntity {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
