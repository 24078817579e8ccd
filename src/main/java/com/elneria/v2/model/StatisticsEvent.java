/*
 * Plain holder for one activity-event record; counts starts at 1.
 */
package com.elneria.v2.model;

public class StatisticsEvent {
    public long roleId;
    public int counts = 1;
    public String activityType;
    public String activityParentType;
    public String date;

    public StatisticsEvent() {

    }
}
