/*
 * Holds step-reminder state: an array of remaining steps, an array of remaining times, a count of
 * used entries, steps already walked and the index of the current time period. The constructor
 * allocates both arrays with 10 slots. The setters replace the arrays by reference and the getters
 * return them directly, so callers share and can modify the same arrays.
 */
package com.elneria.v2.domain;

/**
 * 运动提醒
 *
 */

public class TargetStepEntity {
	private int[] remind_step;//离提醒步数
	private double[] remind_time_to_sport;//离提醒时间
	/**
	 * Kept apart from the array's own length and never checked against the 10 slots.
	 */
	private int length_remind_step;//remind_step 里的长度
	private int already_step;//已走步数
	private int times;//第几个时间段

	public TargetStepEntity(){
		remind_step = new int[10];
		remind_time_to_sport = new double[10];
	}

	public void setRemindStep(int[] remind_step) {
		this.remind_step = remind_step;
	}
	public int[] getRemindStep() {
		return remind_step;
	}
	public void setRemindTime(double[] remind_time_to_sport) {
		this.remind_time_to_sport = remind_time_to_sport;
	}
	public double[] getRemindTime() {
		return remind_time_to_sport;
	}
	public void setLengthRemindStep(int length_remind_step) {
		this.length_remind_step = length_remind_step;
	}
	/**
	 * Returns length_remind_step, the value stored by setLengthRemindStep.
	 */
	public int getLengthStep() {
		return length_remind_step;
	}
	public void setAlreadyStep(int already_step) {
		this.already_step = already_step;
	}
	public int getAlreadyStep() {
		return already_step;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public int getTimes() {
		return times;
	}
}
