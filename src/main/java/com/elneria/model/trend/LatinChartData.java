/*
 * Holds chart data built from a list of BodyIndexEntity records: first and last, average, maximum
 * and minimum weight, fat and muscle values, per-point time, fat, muscle and weight arrays, goals,
 * and the day and time span. Nearly every field is protected and many have only getters, so code
 * in this package or in subclasses fills them and callers read them afterwards.
 */
package com.elneria.model.trend;

import com.elneria.model.dynamic.BodyIndexEntity;

import java.util.ArrayList;

public class LatinChartData {
	
	/**
	 * Milliseconds in one day: 1000 × 60 × 60 × 24 = 86,400,000, which fits in int before widening
	 * to long.
	 */
	public static final long DAYSCEONDS = 1000 * 60 * 60 *24;
	
	/**
	 * firstXAxisStr is exposed by a getter only; nothing in this class assigns it.
	 */
	protected String firstXAxisStr;	
	protected ArrayList<BodyIndexEntity> bodyIndexEntitys;
	protected String message1;
	protected String message2;
	protected String healthyMessage;
	
	public String getFirstXAxisStr() {
		return firstXAxisStr;
	}

	protected BodyIndexEntity maxWeightBody;      //最大体重点
	protected BodyIndexEntity minWeightBody;      //最小体重点
	
	public BodyIndexEntity getMaxWeightBody() {
		return maxWeightBody;
	}
	public void setMaxWeightBody(BodyIndexEntity maxWeightBody) {
		this.maxWeightBody = maxWeightBody;
	}
	public BodyIndexEntity getMinWeightBody() {
		return minWeightBody;
	}
	public void setMinWeightBody(BodyIndexEntity minWeightBody) {
		this.minWeightBody = minWeightBody;
	}
	public String getMessage1() {
		return message1;
	}
	public void setMessage1(String message1) {
		this.message1 = message1;
	}
	public String getMessage2() {
		return message2;
	}
	public void setMessage2(String message2) {
		this.message2 = message2;
	}
	public String getHealthyMessage() {
		return healthyMessage;
	}
	public void setHealthyMessage(String healthyMessage) {
		this.healthyMessage = healthyMessage;
	}

	protected float firstWeight;    	//第一个体重值
	protected float lastWeight;			//最后一个体重值
	protected float firstFat;			//第一个体脂率值
	protected float lastFat;			//最后一个体脂率值
	protected float firstMuscle;		//第一个肌肉率的值   
	protected float lastMuscle;			//最后一个肌肉率的值
	
	protected float avgFat;				//平均体脂率
	protected float avgMuscle;			//平均肌肉率
	protected float maxFat;       		//最大体脂率
	protected float minFat;       		//最小体脂率
	protected float maxMuscle;    		//最大肌肉率
	protected float minMuscle;
	
	protected float avgWeight;  		//平均体重
	protected float maxWeight;  		//最大体重
	protected float minWeight;  		//最小体重
	
	/**
	 * None of these arrays has a setter, so they can only be assigned through protected access.
	 */
	protected String[] timeStrArray;	//时间数组 --> data array 
	protected float[] bodyFatArray;		//体脂率数组 --> y1 array
	protected float[] muscleArray;		//肌肉率数组 --> y2 array
	protected float[] weightArray;		//体重数组	  --> y3 array	
	protected long[] timeArray;  		//时间数组
	
	protected BodyIndexEntity[] avgBodyIndexEntitys;   // average entries
	
	protected float goalWeight;			// 小秤目标体重
	protected float goalFat;			// 小秤目标体脂
	protected int weightingDaysNum;		//一共有称重数据的天数
	protected int daysCount;			//一共大图可容纳的天数
	protected int indexFlag;
	protected long startTime;			// start time
	protected long endTime;				// end time

	/**
	 * Array getters return the stored arrays themselves, so a caller writing into one changes this
	 * object's data.
	 */
	public float[] getMuscleArray() {
		return muscleArray;
	}
	
	public BodyIndexEntity[] getAvgBodyIndexEntitys() {
		return avgBodyIndexEntitys;
	}

	public float[] getBodyFatArray() {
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

	public int getIndexFlag() {
		return indexFlag;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Packs weightingDaysNum and daysCount into a new two-element array; for example 12 weighed
	 * days in a 30-day view give {12, 30}. The array is fresh on each call, so editing it leaves
	 * the fields unchanged.
	 */
	public int[] getWeightingDays() {
		return new int[]{this.weightingDaysNum,this.daysCount};
	}
	
	/**
	 * Returns the stored list, not a copy.
	 */
	public ArrayList<BodyIndexEntity> getBodyIndexEntitys() {
		return bodyIndexEntitys;
	}

	public float getFirstWeight() {
		return firstWeight;
	}

	/**
	 * First and last weight, fat and muscle values have setters; the averages and extremes below
	 * have only getters, so just package or subclass code can set them.
	 */
	public void setFirstWeight(float firstWeight) {
		this.firstWeight = firstWeight;
	}

	public float getLastWeight() {
		return lastWeight;
	}

	public void setLastWeight(float lastWeight) {
		this.lastWeight = lastWeight;
	}

	public float getFirstFat() {
		return firstFat;
	}

	public void setFirstFat(float firstFat) {
		this.firstFat = firstFat;
	}

	public float getLastFat() {
		return lastFat;
	}

	public void setLastFat(float lastFat) {
		this.lastFat = lastFat;
	}

	public float getFirstMuscle() {
		return firstMuscle;
	}

	public void setFirstMuscle(float firstMuscle) {
		this.firstMuscle = firstMuscle;
	}

	public float getLastMuscle() {
		return lastMuscle;
	}

	public void setLastMuscle(float lastMuscle) {
		this.lastMuscle = lastMuscle;
	}

	public float getAvgFat() {
		return avgFat;
	}

	public float getAvgMuscle() {
		return avgMuscle;
	}

	public float getMaxFat() {
		return maxFat;
	}

	public float getMinFat() {
		return minFat;
	}

	public float getMaxMuscle() {
		return maxMuscle;
	}

	public float getMinMuscle() {
		return minMuscle;
	}
    
	public float getAvgWeight() {
		return avgWeight;
	}

	public float getMaxWeight() {
		return maxWeight;
	}

	public float getMinWeight() {
		return minWeight;
	}

	public String[] getTimeStrArray() {
		return timeStrArray;
	}

	public float[] getWeightArray() {
		return weightArray;
	}
	
}
