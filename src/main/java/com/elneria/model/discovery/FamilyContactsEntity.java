/*
 * Serializable record of one contact. It holds a nickname, a phone number and its pinyin, avatar
 * urls, registration and role flags, a friend id, the server update time, the request state, a
 * phone id, a role id and a user id. Most accessors read or write one field directly, and
 * isAlreadMyRole can also be set from an int.
 */
package com.elneria.model.discovery;

import java.io.Serializable;

public class FamilyContactsEntity implements Serializable{
	private String nickName;
	private String phoneNumer;
	private String pinyin;
	private boolean isRegist;
	private boolean isAlreadMyRole;
	/**
	 * image_url is public and also has accessors, so it can be changed without going through
	 * setImage_url.
	 */
	public String image_url;
	private String friend_user_id;
	private long server_time;	//服务器最近一次更新时间
	private int state = 0;			//好友关系申请的状态
	private int tybe = 0;
	private long phoneID;
	private String roleID;
	/**
	 * userID is a boxed Long and stays null until set, while the primitive phoneID defaults to 0.
	 */
	private Long userID;

	private String large_url;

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
	/**
	 * These accessors drop the "is" from the field name, while the isAlreadMyRole accessors keep
	 * it, as in getIsAlreadMyRole.
	 */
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
	/**
	 * Int overload for sources that store the flag as a number. Only 1 gives true, so 0, 2 or -1
	 * all give false.
	 */
	public void setIsAlreadMyRole(int isAlreadMyRole) {
		this.isAlreadMyRole = isAlreadMyRole == 1;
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
