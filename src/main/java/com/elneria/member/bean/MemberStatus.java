package com.elneria.member.bean;

/**
 * The user's membership (/members, parsed and cached by fastjson); endTime in seconds.
 */
public class MemberStatus {
	private boolean member;
	private long endTime;

	public boolean isMember() {
		return member;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
