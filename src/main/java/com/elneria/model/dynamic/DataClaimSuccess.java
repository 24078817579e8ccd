package com.elneria.model.dynamic;

/**
 * Tells the home timeline that a measurement was assigned to a member.
 */
public class DataClaimSuccess {
	private String roleName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
