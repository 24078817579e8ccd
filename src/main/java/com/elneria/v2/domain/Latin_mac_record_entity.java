/*
 * Stores one bound device for a user: the user id, MAC string, model code, scene code, a time, a
 * show-weight flag, a local name, and client and server bind times. Most fields are public and
 * also have getters and setters, so they can be changed either way. Two lookups turn codes into
 * display text: getScenceName maps a scene code to a localized string resource, and
 * getDeviceModelName maps the model code to a short fixed name.
 */
package com.elneria.v2.domain;

import android.content.Context;

import com.elneria.R;

/**
 * 设备mac记录本地数据库CLASS
 * 
 * @ClassName: Latin_mac_record_entity
 */
public class Latin_mac_record_entity {

	public long user_id;
	public String latin_mac;
	public int latin_model;
	public int scence;
	public long time;
	private int show_weight;

	public int getShow_weight() {
		return show_weight;
	}

	public void setShow_weight(int show_weight) {
		this.show_weight = show_weight;
	}

	/**
	 * Only the value 1 counts as true; 0, 2 or any other value returns false.
	 */
	public boolean isShow_weight() {
		return show_weight == 1;

	}

	public String getLatin_name() {
		return latin_name;
	}

	public void setLatin_name(String latin_name) {
		this.latin_name = latin_name;
	}

	public long getBind_client_time() {
		return bind_client_time;
	}

	public void setBind_client_time(long bind_client_time) {
		this.bind_client_time = bind_client_time;
	}

	public long getBind_server_time() {
		return bind_server_time;
	}

	public void setBind_server_time(long bind_server_time) {
		this.bind_server_time = bind_server_time;
	}

	/**
	 * Static, and uses the Context only to read string resources. Key 0 and any key outside 1 to 4
	 * return the empty string, so a caller cannot tell an unknown scene from key 0.
	 */
	public static String getScenceName(Context mContext, int key) {
		String preStr = "";
		switch (key) {
			case 0://智能家居
				preStr ="";
				break;
			case 1://通用
				preStr = mContext.getString(R.string.scenario_select5);
				break;
			case 2://健身房
				preStr = mContext.getString(R.string.scenario_select6);
				break;
			case 3://酒店
				preStr = mContext.getString(R.string.scenario_select7);
				break;
			case 4://微商店
				preStr = mContext.getString(R.string.scenario_select8);
				break;
			default:
				break;
		}
		return preStr;
	}

	// 本地名称
	public String latin_name = "";

	// 本地绑定时间
	public long bind_client_time;

	// 服务器绑定时间
	public long bind_server_time;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getLatin_mac() {
		return latin_mac;
	}

	public void setLatin_mac(String latin_mac) {
		this.latin_mac = latin_mac;
	}

	public int getLatin_model() {
		return latin_model;
	}

	public void setLatin_model(int latin_model) {
		this.latin_model = latin_model;
	}

	public int getScence() {
		return scence;
	}

	public void setScence(int scence) {
		this.scence = scence;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Codes 2 and 10000 both give "S2", and unlisted codes such as 4, 5 or 9 give the empty
	 * string.
	 */
	public String getDeviceModelName() {

		String preStr = "";
		switch (latin_model) {
			case 1://latin 后续添加case 
				preStr = "Latin";
				break;
			case 2://S2
				preStr = "S2";
				break;
			case 3://S1
				preStr = "S1";
				break;
			case 6://C1
				preStr = "C1";
				break;
			case 7://CC
				preStr = "CC";
				break;
			case 8://S3
				preStr = "S3";
				break;
			case 10000:
				preStr = "S2";
				break;
			default:
				break;
		}
		return preStr;
	}

}
