package com.elneria.model.community;

/**
 * A tab of a user's profile (subscribe/myHomeTab); type 1 names a topic tab.
 */
public class ProfileTabEntity {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
