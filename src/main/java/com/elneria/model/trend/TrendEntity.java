/*
 * Chart data for one trend view: the time range shown, the list of TrendValue points, the maximum
 * and minimum points, and two flags for whether newer and older data exist. It holds state only,
 * through getters and setters.
 */
package com.elneria.model.trend;

import java.util.List;

/**
 * Trend页面图表 数据对象
 */
public class TrendEntity {

    private long startTime;
    private long endTime;
    /**
     * Both extremes stay null until set, so readers must check before use.
     */
    private TrendValue MaxTrend = null;
    private TrendValue MinTrend = null;
    /**
     * Both flags default to false.
     */
    private boolean hasNewData;
    private boolean hasOldData;

    public boolean isHasOldData() {
        return hasOldData;
    }

    public void setHasOldData(boolean hasOldData) {
        this.hasOldData = hasOldData;
    }

    public boolean isHasNewData() {
        return hasNewData;
    }

    public void setHasNewData(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {


        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public TrendValue getMaxTrend() {
        return MaxTrend;
    }

    public void setMaxTrend(TrendValue maxTrend) {
        MaxTrend = maxTrend;
    }

    public TrendValue getMinTrend() {
        return MinTrend;
    }

    public void setMinTrend(TrendValue minTrend) {
        MinTrend = minTrend;
    }

    public List<TrendValue> getTredData() {
        return tredData;
    }

    public void setTredData(List<TrendValue> tredData) {
        this.tredData = tredData;
    }

    /**
     * Declared after its accessors but still starts as null; setTredData keeps the given list
     * itself.
     */
    private List<TrendValue> tredData = null;

}
