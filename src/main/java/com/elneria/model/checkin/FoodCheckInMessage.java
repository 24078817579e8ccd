package com.elneria.model.checkin;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * A coach letter in the check-in feed (articleType 6, parsed by fastjson).
 */
public class FoodCheckInMessage extends AffectionBaseEntity {
	private String title;
	private String desc;
	private String letterCommentUrl;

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

	public String getLetterCommentUrl() {
		return letterCommentUrl;
	}

	public void setLetterCommentUrl(String letterCommentUrl) {
		this.letterCommentUrl = letterCommentUrl;
	}
}
