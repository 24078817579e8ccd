/*
 * Holds a trend series of TrendValue points over a start to end range. It also keeps flags for
 * whether older and newer data exist, and the maximum and minimum points within that range. The
 * max, min and series references start as null and are only filled by their setters.
 */
package com.elneria.v2.domain;

import com.elneria.model.trend.TrendValue;
import java.util.List;

public class TrendEntity {

	//是否有老数据
	private boolean hasOldData;
	//是否有新数据
	private boolean hasNewData;
	private long startTime;
	private long endTime;
	//最大趋势
	//比如本周 是指本周内 最大最小
	private TrendValue MaxTrend = null;
	private TrendValue MinTrend = null;
	//趋势数据
	private List<TrendValue> tredData =null;
	
	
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

	/**
	 * Assigns to the capitalised field MaxTrend, as setMinTrend does for MinTrend.
	 */
	public void setMaxTrend(TrendValue maxTrend) {
		MaxTrend = maxTrend;
	}

	public TrendValue getMinTrend() {
		return MinTrend;
	}

	public void setMinTrend(TrendValue minTrend) {
		MinTrend = minTrend;
	}

	

	/**
	 * Returns the stored list itself, so callers share it with this object.
	 */
	public List<TrendValue> getTredData() {
		return tredData;
	}

	public void setTredData(List<TrendValue> tredData) {
		this.tredData = tredData;
	}
	
	

}
