/*
 * Weekly summary entry built on BodyIndexEntity. Its constructor fills weight, fat, muscle and
 * time through the parent setters, so setTime's tip tag sync and the protein derivation in
 * setMuscle_race still apply. It also stores the week's start and end times and a day count.
 */
package com.elneria.v2.domain;

public class BodyIndexEntityWeekAVG extends BodyIndexEntity {
	private static final long serialVersionUID = 1L;
	private long weekStartTime;
	private long weekEndTime;
	private int weekWeightDays;

	public BodyIndexEntityWeekAVG(float weight, float fat,
			float muscle_race, long time, long weekStartTime, long weekEndTime,
			int weekWeightDays) {
		// The parent's default constructor sets item type 0, the same as a single measurement.
		super();
		this.setWeight(weight);
		this.setBody_fat(fat);
		this.setMuscle_race(muscle_race);
		this.setTime(time);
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
