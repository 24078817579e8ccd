/*
 * Holds chart data for weight and fat: the last and second-to-last readings, axis bounds, change
 * rates, double arrays for weight, muscle and fat plus time labels and times, goals, and the day
 * and time span. As in LatinChartData, fields are protected and exposed mostly through getters, so
 * package or subclass code fills them before callers read them.
 */
package com.elneria.model.trend;

import com.elneria.model.dynamic.BodyIndexEntity;

import java.util.ArrayList;

public class LatinChartData2 {
	
/**
 * Same value as LatinChartData.DAYSCEONDS: 86,400,000 milliseconds per day.
 */
public static final long DAYSCEONDS = 1000 * 60 * 60 *24;
	protected String firstXAxisStr;
	protected ArrayList<BodyIndexEntity> bodyIndexEntitys;

	public String getFirstXAxisStr() {
		return firstXAxisStr;
	}

	protected float nextWeight;  // the last get weight 
	protected float nextFat;     // the last get fat
	protected float prevWeight;  // the penultimate weight
	protected float prevFat;     // the penultimate fat
	
	
	public float getPrevFat() {
		return prevFat;
	}

	public float getNextFat() {
		return nextFat;
	}

	// axis min and axis max
	protected float weightAxisMax;
	/**
	 * Only the weight bounds have public getters; fatAxisMax and fatAxisMin are reachable only
	 * from this package or subclasses.
	 */
	protected float weightAxisMin;
	protected float fatAxisMax;
	protected float fatAxisMin;

	protected float fatChange;  //体脂变化率
	protected float weightChange; // 体重变化率
	
	/**
	 * Unlike the other getters these are protected, so code outside the package and class
	 * hierarchy cannot read the change rates.
	 */
	protected float getFatChange() {
		return fatChange;
	}

	protected float getWeightChange() {
		return weightChange;
	}

	public float getWeightAxisMin() {
		return weightAxisMin;
	}

	public float getWeightAxisMax() {
		return weightAxisMax;
	}

	protected String[] timeStrArray; // -- data array 
	/**
	 * Series are double here, where LatinChartData uses float.
	 */
	protected double[] weightArray;  // y3 array
	protected double[] muscleArray;  // y2 array
	protected double[] bodyFatArray; // y1 array
	
	protected long[] timeArray;  // 时间数组
	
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

	protected float goalWeight; // 小秤目标体重
	protected float goalFat; // 小秤目标体脂
	protected int weightingDaysNum;//一共称重天数
	protected int daysCount;    //一共的天数
	protected int indexFlag;
	protected long startTime;
	protected long endTime;
	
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

	public float getPrevWeight() {
		return prevWeight;
	}

	public float getNextWeight() {
		return nextWeight;
	}
}
