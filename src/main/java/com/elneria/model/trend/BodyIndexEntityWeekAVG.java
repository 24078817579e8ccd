/*
 * Extends BodyIndexEntity with a week's start and end times and the number of days in that week
 * that have weight data, kept alongside the inherited weight, body fat, muscle and time values.
 */
package com.elneria.model.trend;

import com.elneria.model.dynamic.BodyIndexEntity;

public class BodyIndexEntityWeekAVG extends BodyIndexEntity{

	private static final long serialVersionUID = 1L;
	
	private long weekStartTime;  						//一周的开始时间
	private long weekEndTime;							//一周的结束时间
	private int weekWeightDays;    						//一周有称重数据的天数
	
	public BodyIndexEntityWeekAVG(float weight,
			float body_fat,
			float muscle_race,
			long time, 
			long weekStartTime,
			long weekEndTime, 
			int weekWeightDays) {
		// Fills the inherited values through BodyIndexEntity's setters after the no-argument super
		// constructor, then stores the week range and day count directly.
		super();
		this.setWeight(weight);
		setBody_fat(body_fat);
		setMuscle_race(muscle_race);
		setTime(time);
		this.weekStartTime = weekStartTime;
		this.weekEndTime = weekEndTime;
		this.weekWeightDays = weekWeightDays;
	}

	public long getWeekStartTime() {
		return weekStartTime;
	}

	public void setWeekStartTime(long weekStartTime) {
		this.weekStartTime = weekStartTime;
	}

	public long getWeekEndTime() {
		return weekEndTime;
	}
	
	public void setWeekEndTime(long weekEndTime) {
		this.weekEndTime = weekEndTime;
	}

	public int getWeekWeightDays() {
		return weekWeightDays;
	}

	public void setWeekWeightDays(int weekWeightDays) {
		this.weekWeightDays = weekWeightDays;
	}
	
}
