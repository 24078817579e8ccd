/*
 * Holds pedometer trend statistics: a list of PedometerDataEntity periods, and counts of total
 * days and goal-reaching days with their average and maximum. Average, maximum and total steps are
 * floats, and two flags mark whether older and newer data exist. The object can also hold another
 * instance of its own type in entity, which is null until set. Nothing here computes the figures;
 * callers fill each one through its setter.
 */
package com.elneria.v2.domain;

import java.util.ArrayList;

public class TrendPedometerEntiy{
	private boolean hasOldData;
	private boolean hasNewData;
	//计步时间段数据
	private ArrayList<PedometerDataEntity> dataList;
	//达标平均天数
	private int daysAvg;
	//达标最大天数
	private int daysMax;
	//统计总天数
	private int totalDays;
	//达标天数
	private int standardDays;
	//平均步数
	private float Avg;
	//最大步数
	private float Max;
	//总步数
	private float totalPedometer;
	
	/**
	 * A second instance of the same type, never read by this class itself, so what it holds
	 * depends on the caller that sets it.
	 */
	private TrendPedometerEntiy entity;
	
	public TrendPedometerEntiy getEntity() {
		return entity;
	}
	public void setEntity(TrendPedometerEntiy entity) {
		this.entity = entity;
	}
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
	/**
	 * Returns the stored ArrayList itself, not a copy.
	 */
	public ArrayList<PedometerDataEntity> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<PedometerDataEntity> dataList) {
		this.dataList = dataList;
	}
	public int getDaysAvg() {
		return daysAvg;
	}
	public void setDaysAvg(int daysAvg) {
		this.daysAvg = daysAvg;
	}
	public int getDaysMax() {
		return daysMax;
	}
	public void setDaysMax(int daysMax) {
		this.daysMax = daysMax;
	}
	public int getTotalDays() {
		return totalDays;
	}
	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}
	public int getStandardDays() {
		return standardDays;
	}
	public void setStandardDays(int standardDays) {
		this.standardDays = standardDays;
	}
	/**
	 * Avg and Max are capitalised fields; setAvg and setMax assign to them directly.
	 */
	public float getAvg() {
		return Avg;
	}
	public void setAvg(float avg) {
		Avg = avg;
	}
	public float getMax() {
		return Max;
	}
	public void setMax(float max) {
		Max = max;
	}
	public float getTotalPedometer() {
		return totalPedometer;
	}
	public void setTotalPedometer(float totalPedometer) {
		this.totalPedometer = totalPedometer;
	}

	
}
