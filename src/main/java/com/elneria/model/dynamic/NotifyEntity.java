/*
 * Serializable notification whose content string is parsed according to its type, filling mac,
 * description, latinName or roleId. setType must be called before setContent, because the switch
 * reads the type already stored.
 */
package com.elneria.model.dynamic;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyEntity implements Serializable{
	/**
	 * 	消息类型，2、3、4 时按类型解析 content
	 */
	private int type;
	/**
	 * long  时间戳
	 */
	private long time;
	/**
	 * json类型 
	 */
	private String content;
	private String description;
	private String mac;
	private String latinName;
	private long roleId;
	private long date;
	public String getLatinName() {
		return latinName;
	}
	public void setLatinName(String latinName) {
		this.latinName = latinName;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	/**
	 * Parses the string as a decimal long. Null or non-numeric text throws NumberFormatException
	 * and leaves date unchanged.
	 */
	public void setDate(String date) {
		this.date = Long.parseLong(date);
	}
	public void setContent(String content) {
		// The raw content is stored before any parsing, so getContent returns it even when parsing
		// fails.
		this.content = content;
	switch (type) {
		case 2:
			try {
				JSONObject object=new JSONObject(content);
				// getString throws on a missing key, so fields read before it keep their new
				// values and later ones keep their old values. For example, with no description
				// key, mac is set but description and latinName are unchanged.
				mac = object.getString("mac");
				description = object.getString("description");
				// Type 2 takes latinName from the deviceName key.
				latinName = object.getString("deviceName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				JSONObject object=new JSONObject(content);
				mac = object.getString("mac");
				description = object.getString("description");
				// Type 3 reads the latinName key directly.
				latinName = object.getString("latinName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4://json类型  
			try {
				JSONObject object=new JSONObject(content);
				// roleId is optional here and keeps its previous value when the key is absent.
				if(object.has("roleId"))
					roleId = object.getLong("roleId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
	
		// Other types store the content only and leave the parsed fields untouched.
		default:
			break;
		}
	}
	/**
	 * Two notifications are equal when type and time match, whatever their content.
	 */
	@Override
	public boolean equals (Object obj)
	{
		if (!(obj instanceof NotifyEntity))
			return false;
		NotifyEntity toBeCompared = (NotifyEntity) obj;
		if (this.getType() == toBeCompared.getType() && this.getTime() == toBeCompared.getTime()) 
		{   
            return true;   
        } 
		else 
        {   
            return false;   
        }   
	}
}
