package com.elneria.model.login;

/**
 * One use of the app (table userAction): when it was opened and closed.
 */
public class UserAction {
	private long user_id;
	private long openTime;
	private long closedTime;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public long getClosedTime() {
		return closedTime;
	}

	public void setClosedTime(long closedTime) {
		this.closedTime = closedTime;
	}
}
