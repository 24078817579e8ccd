/*
 * Holds step-count trend figures: average and maximum values, day counts, a total, a data list,
 * and flags for old and new data, all set and read through accessors without checks. It can also
 * point to a second instance of its own type through entity.
 */
package com.elneria.model.dynamic;

import java.util.ArrayList;

public class TrendPedometerEntiy {

	private float Avg;
	private float Max;
	private int daysAvg;
	private int daysMax;
	private float totalPedometer;
	private int totalDays;
	private ArrayList<PedometerDataEntity> dataList;
	private boolean hasOldData;
	private boolean hasNewData;
	/**
	 * Null by default; a chain of instances can form only through setEntity.
	 */
	private TrendPedometerEntiy entity;

	private float Avg_step ;
	private float Max_step ;
	private int standardDays ;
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
	 * Returns the held list itself, not a copy.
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

	/**
	 * 平均值
	 */
	public float getAvg() {
		return Avg;
	}

	/**
	 * The field is capitalised and the parameter is not, so the plain assignment reaches the
	 * field. Renaming the parameter to Avg would shadow the field and make the assignment a no-op.
	 */
	public void setAvg(float avg) {
		Avg = avg;
	}

	public float getMax() {
		return Max;
	}

	public void setMax(float max) {
		Max = max;
	}
	public int getStandardDays() {
		return standardDays;
	}

	public void setStandardDays(int standardDays) {
		this.standardDays = standardDays;
	}

	public float getTotalPedometer() {
		return totalPedometer;
	}
	/**
	 * 总运动量
	 */
	public void setTotalPedometer(float totalPedometer) {
		this.totalPedometer = totalPedometer;
	}

    public float getAvg_step() {
        return Avg_step;
    }

    /**
     * Uses the same case-distinguished assignment as setAvg, which setMax and setMax_step also
     * rely on.
     */
    public void setAvg_step(float avg_step) {
        Avg_step = avg_step;
    }

    public float getMax_step() {
        return Max_step;
    }

    public void setMax_step(float max_step) {
        Max_step = max_step;
    }



}
