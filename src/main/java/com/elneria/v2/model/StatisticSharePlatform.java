/*
 * Plain holder for one share-event record, with count starting at 1.
 */
package com.elneria.v2.model;

public class StatisticSharePlatform {

    public StatisticSharePlatform(){

    }

    public long roleId;
    public String sharePlatform;
    public String shareType;
    public String shareParentType;
    public String date;
    public int shareSuccess;
    public int count = 1;
}
