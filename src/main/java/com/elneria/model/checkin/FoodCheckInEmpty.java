package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * The "no check-in yet" row of the check-in feed (articleType 9).
 */
public class FoodCheckInEmpty extends AffectionBaseEntity {
	private String title;
	private String desc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
