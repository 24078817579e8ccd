/*
 * Plain holder for a day count with its local date, start time, sort index and time period.
 * Callers set and read every value; nothing is derived here.
 */
package com.elneria.v2.domain;

public class DaysCount {
    private int Count;

    private long localDate;

    private int sortingIndex;

    private long startTime ;

    private int time_period;




    public long getLocalDate() {
        return localDate;
    }

    public void setLocalDate(long localDate) {
        this.localDate = localDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSortingIndex() {
        return sortingIndex;
    }

    public void setSortingIndex(int sortingIndex) {
        this.sortingIndex = sortingIndex;
    }

    public int getCount() {
        return Count;
    }

    /**
     * Writes the capitalised field Count. The parameter differs only in case, so no this. is
     * needed.
     */
    public void setCount(int count) {
        Count = count;
    }

    public int getTime_period() {
        return time_period;
    }

    public void setTime_period(int time_period) {
        this.time_period = time_period;
    }
}
