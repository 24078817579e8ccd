package com.elneria.model.discovery;

/**
 * A friend of the user (table MyFriends, with the pinyin of the name for sorting) or a row of the
 * step or weight ranking.
 */
public class FirendEntity {
	private long user_id;
	private long friend_user_id;
	private long role_id;
	private String name;
	private String pinyin;
	private int sex;
	private String image_url;
	private long server_time;
	private int device;
	private String score;
	private int time;
	private int type;
	private int my_key;
	private int ranking;
	private long is_new;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getFriend_user_id() {
		return friend_user_id;
	}

	public void setFriend_user_id(long friend_user_id) {
		this.friend_user_id = friend_user_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMy_key(int my_key) {
		this.my_key = my_key;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public void setIs_new(long is_new) {
		this.is_new = is_new;
	}
}
