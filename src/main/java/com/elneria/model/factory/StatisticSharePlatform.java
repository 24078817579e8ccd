/*
 * Share statistics record; count starts at 1, so each new instance counts one share.
 */
package com.elneria.model.factory;

/**
 * 统计分享的平台
 */


public class StatisticSharePlatform {
	public int shareSuccess;
	public int count = 1;
	public long roleId;
	public String sharePlatform;
	public String shareType;
	public String shareParentType;
	public String date;
}
