package com.elneria.member.bean;

/**
 * One permission to check: its id and the time it is asked for.
 */
public class MemberPermissionQuery {
	private int permissionId;
	private long time;

	public int getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(int permissionId) {
		this.permissionId = permissionId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
