/*
 * Holds a day's pedometer snapshot: the current counter's steps, distance and calories beside
 * total steps, distance and calories. Start and end times are strings and the total time is a
 * long. It is a plain holder, and nothing here derives the totals from the current values or
 * checks them against each other.
 */
package com.elneria.v2.domain;

public class TodayDetailEntity {

	//当前计步器步数
	private int setp;
	//当前计步器里程 
	private float kilometre;
	//当前计步器热量
	private int calorie;
	//开始时间
	private String startTime;
	//结束时间
	private String endTime;
	//总时间
	private long totalTime;
	//计步总步数
	private int totalSetp;
	//计步总路程
	private float sotalKilometre;
	//计步总热量
	private int totalCalorie;
	public int getSetp() {
		return setp;
	}
	public void setSetp(int setp) {
		this.setp = setp;
	}
	public float getKilometre() {
		return kilometre;
	}
	public void setKilometre(float kilometre) {
		this.kilometre = kilometre;
	}
	public int getCalorie() {
		return calorie;
	}
	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}
	/**
	 * Start and end are stored as strings, unlike totalTime, so any formatting or parsing happens
	 * in the caller.
	 */
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getTotalSetp() {
		return totalSetp;
	}
	public void setTotalSetp(int totalSetp) {
		this.totalSetp = totalSetp;
	}
	/**
	 * Holds the total distance, separate from kilometre, which holds the current counter's
	 * distance.
	 */
	public float getSotalKilometre() {
		return sotalKilometre;
	}
	public void setSotalKilometre(float sotalKilometre) {
		this.sotalKilometre = sotalKilometre;
	}
	public int getTotalCalorie() {
		return totalCalorie;
	}
	public void setTotalCalorie(int totalCalorie) {
		this.totalCalorie = totalCalorie;
	}
	/**
	 * Stored as a plain long with no unit fixed by this class.
	 */
	public long getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	

	

}
