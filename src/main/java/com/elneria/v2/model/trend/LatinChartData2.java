/*
 * Holds the series for a second trend-chart form. It uses double arrays for weight, muscle and
 * fat, plus times, labels, goal values, axis bounds, and change and previous/next values. No field
 * is assigned here and there are no setters, so subclasses or classes in this package must fill
 * the protected fields. The getters return the fields as stored, with arrays passed by reference.
 */
package com.elneria.v2.model.trend;

import com.elneria.v2.domain.BodyIndexEntity;

import java.util.ArrayList;

public class LatinChartData2 {

	/**
	 * The same one-day value in milliseconds as in LatinChartData: 86,400,000.
	 */
	public static final long DAYSCEONDS = 1000*60*60*24;
	protected ArrayList<BodyIndexEntity> bodyIndexEntitys;
	protected double[] weightArray;
	protected double[] muscleArray;
	protected double[] bodyFatArray;
	protected long[] timeArray;
	protected String[] timeStrArray;
	protected int weightingDaysNum;
	protected int daysCount;
	protected int indexFlag;
	protected float goalWeight;
	protected float goalFat;
	protected long startTime;
	protected long endTime;

	protected float weightChange;
	protected float fatChange;
	protected float prevWeight;
	protected float nextWeight;
	protected float prevFat;
	protected float nextFat;
	
	protected float weightAxisMin;
	protected float weightAxisMax;
	
	/**
	 * Unlike the weight axis bounds, these have no getter in this class.
	 */
	protected float fatAxisMin;
	protected float fatAxisMax;
	protected String firstXAxisStr;

	public String getFirstXAxisStr() {
		return firstXAxisStr;
	}

	public String[] getTimeStrArray() {
		return timeStrArray;
	}

	public double[] getWeightArray() {
		return weightArray;
	}

	public double[] getMuscleArray() {
		return muscleArray;
	}

	public double[] getBodyFatArray() {
		return bodyFatArray;
	}
	

	public long[] getTimeArray() {
		return timeArray;
	}

	public float getGoalWeight() {
		return goalWeight;
	}

	public float getGoalFat() {
		return goalFat;
	}

	public int getWeightingDaysNum() {
		return weightingDaysNum;
	}

	public int getDaysCount() {
		return daysCount;
	}

	public float getWeightAxisMin() {
		return weightAxisMin;
	}
	
	public float getWeightAxisMax() {
		return weightAxisMax;
	}
	
	/**
	 * Protected, so only this package and subclasses can read the change values. The same holds
	 * for getWeightChange.
	 */
	protected float getFatChange(){
		return fatChange;
	}
	
	protected float getWeightChange(){
		return weightChange;
	}
	
	public float getPrevFat(){
		return prevFat;
	}
	public float getNextFat(){
		return nextFat;
	}
	public int getIndexFlag() {
		return indexFlag;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public float getPrevWeight() {
		return prevWeight;
	}

	public float getNextWeight() {
		return nextWeight;
	}

	

	
}
