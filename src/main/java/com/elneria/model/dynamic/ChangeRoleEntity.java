/*
 * Bundles a current role, a second role, a DataClaimEntitiy and an end-animation flag, each with a
 * plain getter and setter and no checks.
 */
package com.elneria.model.dynamic;

import com.elneria.model.login.RoleEntity;

/**
* @ClassName:  ChangeRoleEntity   
* @Description: 用于跳转的实体
 */
public class ChangeRoleEntity {

	private RoleEntity currentRole;
	private RoleEntity role;
	private DataClaimEntitiy mDataClaimEntity;
	/**
	 * Starts false, so the flag reads false until setEndAnimation(true) is called.
	 */
	private boolean isEndAnimation=false;
	
	
	
	public boolean isEndAnimation() {
		return isEndAnimation;
	}

	public void setEndAnimation(boolean isEndAnimation) {
		this.isEndAnimation = isEndAnimation;
	}

	public DataClaimEntitiy getDataClaimEntity() {
		return mDataClaimEntity;
	}

	public void setDataClaimEntity(DataClaimEntitiy mDataClaimEntity) {
		this.mDataClaimEntity = mDataClaimEntity;
	}

	public RoleEntity getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(RoleEntity currentRole) {
		this.currentRole = currentRole;
	}

	public RoleEntity getRole() {
		return role;
	}

	public void setRole(RoleEntity role) {
		this.role = role;
	}

}
