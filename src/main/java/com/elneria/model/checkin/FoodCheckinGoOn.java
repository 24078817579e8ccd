package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * The "go on with the course" row of the check-in feed (articleType 7; extendStatus 0 to 3).
 */
public class FoodCheckinGoOn extends AffectionBaseEntity {
	private String title;
	private String desc;
	private int extendStatus;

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

	public int getExtendStatus() {
		return extendStatus;
	}

	public void setExtendStatus(int extendStatus) {
		this.extendStatus = extendStatus;
	}
}
