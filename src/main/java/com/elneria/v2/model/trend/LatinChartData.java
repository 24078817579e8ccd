/*
 * Holds the series and summary figures for a body-index trend chart. These cover arrays of weight,
 * muscle, fat, times and labels, min, max and average values, first and last readings, goals, and
 * message texts. Nothing here computes them: every field is protected and most have only getters,
 * so subclasses or other classes in this package must fill them before the getters are read. The
 * array getters return the stored arrays themselves, so changes a caller makes to an array show up
 * here.
 */
package com.elneria.v2.model.trend;

import com.elneria.v2.domain.BodyIndexEntity;

import java.util.ArrayList;

public class LatinChartData {
	
	protected ArrayList<BodyIndexEntity> bodyIndexEntitys;
	/**
	 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000, which fits in int arithmetic
	 * before it is widened to long.
	 */
	public static final long DAYSCEONDS = 1000*60*60*24;
	protected float[] weightArray;
	protected float[] muscleArray; 
	/**
	 * Stored as whole records, unlike the float series. Nothing here ties its length to the other
	 * arrays.
	 */
	protected BodyIndexEntity[] avgBodyIndexEntitys;
	protected float[] bodyFatArray;
	protected long[] timeArray;
	protected String[] timeStrArray;
	/**
	 * Exposed on its own by getWeightingDaysNum and also packed together with daysCount by
	 * getWeightingDays.
	 */
	protected int weightingDaysNum;
	protected int daysCount;

	protected int indexFlag;
	protected float goalWeight;
	protected float goalFat;
	protected long startTime;
	protected long endTime;
	

	
	protected float minWeight;
	protected float maxWeight;
	protected float avgWeight;
	
	protected float firstWeight;
	protected float lastWeight;
	protected float firstFat;
	protected float lastFat;
	
	protected float firstMuscle;
	protected float lastMuscle;
	
	protected float minFat;
	protected float maxFat;
	protected float avgFat;
	
	protected float minMuscle;
	protected float maxMuscle;
	protected float avgMuscle;
	
	protected String healthyMessage;
	protected String message1;
	protected String message2;
	
	/**
	 * Kept as whole records alongside the float minWeight and maxWeight. Unlike those floats,
	 * these records, along with the messages and the first and last values, also have setters.
	 */
	protected BodyIndexEntity minWeightBody;
	protected BodyIndexEntity maxWeightBody;
	protected String firstXAxisStr;

	public String getFirstXAxisStr() {
		return firstXAxisStr;
	}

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
	
   public float getAvgWeight(){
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
	 * Builds a new two-element array on each call: index 0 is the weighing-day count and index 1
	 * is the total day count, e.g. {12, 30}.
	 */
	public int[] getWeightingDays() {
		int[] retNum = new int[2];
		retNum[0] = weightingDaysNum;
		retNum[1] = daysCount;
		return retNum;
	}

	/**
	 * Returns the list reference as stored, or null if it was never set.
	 */
	public ArrayList<BodyIndexEntity> getBodyIndexEntitys() {
		return bodyIndexEntitys;
	}

	public float getFirstWeight() {
		return firstWeight;
	}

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

	


}
