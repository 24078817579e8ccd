/*
 * Event statistics record; counts starts at 1 for each new event.
 */
package com.elneria.model.factory;

/**
 * 事件统计实体类
 *
 */

public class StatisticsEvent {
	public String activityParentType;
	public String activityType;
	public long roleId;
	public int counts = 1;
	public String date;
}
