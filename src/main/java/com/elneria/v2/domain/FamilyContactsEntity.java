/*
 * Serializable contact entry for the family list. It holds phone-contact data (phone id, name,
 * number, pinyin), server-side user, role and friend ids, image URLs, and flags for whether the
 * contact is registered and is already one of the user's roles.
 */
package com.elneria.v2.domain;

import java.io.Serializable;

public class FamilyContactsEntity implements Serializable{
	/**
	 * tybe and state start at 0 until set.
	 */
	private int tybe = 0;
	private int state = 0;
	private long phoneID;		//手机id
	private String nickName;	//名字
	private String phoneNumer;	//手机号
	private String friend_user_id;
	private String large_url;
	/**
	 * A boxed Long, so getUserID can return null when no user id was set.
	 */
	private Long userID;
	/**
	 * Public, so it can be written directly as well as through setImage_url.
	 */
	public String image_url;
	private boolean isAlreadMyRole;
	private boolean isRegist;
	private String pinyin;//名字的全拼
	private String roleID;
	private long server_time;
	
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getLarge_url() {
		return large_url;
	}
	public void setLarge_url(String large_url) {
		this.large_url = large_url;
	}
	
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getFriend_user_id() {
		return friend_user_id;
	}
	public void setFriend_user_id(String friend_user_id) {
		this.friend_user_id = friend_user_id;
	}
	public long getServer_time() {
		return server_time;
	}
	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	public int getTybe() {
		return tybe;
	}
	public void setTybe(int tybe) {
		this.tybe = tybe;
	}
	public long getPhoneID() {
		return phoneID;
	}
	public void setPhoneID(long phoneID) {
		this.phoneID = phoneID;
	}
	public boolean isRegist() {
		return isRegist;
	}
	public void setRegist(boolean isRegist) {
		this.isRegist = isRegist;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhoneNumer() {
		return phoneNumer;
	}
	public void setPhoneNumer(String phoneNumer) {
		this.phoneNumer = phoneNumer;
	}
	public boolean getIsAlreadMyRole() {
		return isAlreadMyRole;
	}
	public void setIsAlreadMyRole(boolean isAlreadMyRole) {
		this.isAlreadMyRole = isAlreadMyRole;
	}
	public void setIsAlreadMyRole(int isAlreadMyRole) {
		// Only 1 counts as true. Every other integer, including 2 or -1, sets false.
		this.isAlreadMyRole = (isAlreadMyRole ==1?true:false);
	}
	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	public Long getUserID() {
		return userID;
	}
	public void setUserID(Long userID) {
		this.userID = userID;
	}
}
