package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * The course report row of the check-in feed (articleType 8); letterId opens the report.
 */
public class FoodCheckInGoOnMessage extends AffectionBaseEntity {
	private String title;
	private String desc;
	private int letterId;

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

	public int getLetterId() {
		return letterId;
	}

	public void setLetterId(int letterId) {
		this.letterId = letterId;
	}
}
