package com.elneria.model.community;

/**
 * The user found by phone number (parsed by fastjson).
 */
public class ContactSearchEntity {
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
