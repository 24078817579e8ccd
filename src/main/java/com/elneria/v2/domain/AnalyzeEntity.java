/*
 * Mutable holder for a boolean flag and a long array; the setter keeps the caller's array
 * reference and the getter hands back that same array.
 */
package com.elneria.v2.domain;

public class AnalyzeEntity {

    private boolean isHasData;
    private long[] startTimeAndEndTime;

    public boolean isHasData() {
        return isHasData;
    }

    public void setHasData(boolean hasData) {
        isHasData = hasData;
    }

    public long[] getStartTimeAndEndTime() {
        return startTimeAndEndTime;
    }

    public void setStartTimeAndEndTime(long[] startTimeAndEndTime) {
        this.startTimeAndEndTime = startTimeAndEndTime;
    }
}
