/*
 * Holds one third-party entry: an id, a name, a friend user id, an image URL, a platform-type code
 * and a state code, all read and written through accessors.
 */
package com.elneria.v2.domain;

public class ThirdPartEntity {
	
	
	private String thirdPart_id;
	private String name;
	private String friend_user_id;
	/**
	 * Public as well as having accessors, so callers can change it without going through
	 * setImage_url.
	 */
	public String image_url;
	
	//第三方平台类型
	private int tybe = 0;
	
	//当前状态
	private int state = 0;

	public String getFriend_user_id() {
		return friend_user_id;
	}

	public void setFriend_user_id(String friend_user_id) {
		this.friend_user_id = friend_user_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The platform-type code starts at 0, as does state, until a setter replaces it.
	 */
	public int getTybe() {
		return tybe;
	}

	public void setTybe(int tybe) {
		this.tybe = tybe;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThirdPart_id() {
		return thirdPart_id;
	}

	public void setThirdPart_id(String thirdPart_id) {
		this.thirdPart_id = thirdPart_id;
	}
	
}
