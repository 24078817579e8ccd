/*
 * Plain holder with public fields for one action's id, name, counts, sport type, unit and group
 * time.
 */
package com.elneria.video.data.sportresult;

public class ActionInfo {
    public int actionCount;
    public int sportType;
    public int unit;
    public int actionId;
    public int completeNum;
    public long groupTime;
    public String actionName;
}
