/*
 * Declares one callback that receives a start time and end time as longs.
 */
package com.elneria.v2.callback;

public interface IUpdateDate {

    public void changeTimeByChartView(long startTime, long endTime);


}
