/*
 * Serializable holder of role, camp, week, day, video type, time and a data string.
 */
package com.elneria.video.data;

import java.io.Serializable;

public class CacheEntity implements Serializable{
	public long roleId;
	public String campId;
	public int weekIndex;
	public int currentDay;
	public String data;
	public int videoType;
	public int time;
}
