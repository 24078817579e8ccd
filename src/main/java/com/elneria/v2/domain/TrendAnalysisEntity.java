/*
 * Gathers a body-measurement trend over a date range: start and end times, date labels, the list
 * of BodyIndexEntity records, and separately held records. Those records cover the first and last
 * weights, the minimum and maximum weight, and the minimum and maximum fat rate. It also keeps the
 * day count, whether today is included, and fat and muscle flag codes. Nothing here selects those
 * records or computes the flags, so each stays null or 0 until a caller sets it.
 */
package com.elneria.v2.domain;

import java.util.List;

public class TrendAnalysisEntity {

	//开始日期
	private long startTime;
	//结束日期
	private long endTime;
	//日期列表
	private String [] backString;
	//最近的体重
	private BodyIndexEntity firstBody;
	//当前最后一个有体重的那一天
	private BodyIndexEntity lastBody;
	//当前日期内的最大体重与最小体重
	private BodyIndexEntity minBody;
	/**
	 * Paired with minBody; both are plain references that a caller may set to records inside list
	 * or to other objects.
	 */
	private BodyIndexEntity maxBody;
	//当前日期内 脂肪率最重与最轻
	private BodyIndexEntity fatMinBody;
	/**
	 * Paired with fatMinBody for the fat-rate extremes, set independently of minBody and maxBody.
	 */
	private BodyIndexEntity fatMaxBody;
	//天数 
	private int daysPeriod;
	//是否有当天
	private boolean isToday;

	//脂肪标记
	private int fatFlag;
	//肌肉标记
	private int muscleFlag;
	//体重数据
	private List<BodyIndexEntity> list;
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	

	/**
	 * Returns the stored array itself, so edits by a caller show up in this object.
	 */
	public String[] getBackString() {
		return backString;
	}

	public void setBackString(String[] backString) {
		this.backString = backString;
	}

	public BodyIndexEntity getMinBody() {
		return minBody;
	}

	public void setMinBody(BodyIndexEntity minBody) {
		this.minBody = minBody;
	}

	public BodyIndexEntity getFatMinBody() {
		return fatMinBody;
	}

	public void setFatMinBody(BodyIndexEntity fatMinBody) {
		this.fatMinBody = fatMinBody;
	}

	public BodyIndexEntity getFatMaxBody() {
		return fatMaxBody;
	}

	public void setFatMaxBody(BodyIndexEntity fatMaxBody) {
		this.fatMaxBody = fatMaxBody;
	}

	public BodyIndexEntity getFirstBody() {
		return firstBody;
	}

	public void setFirstBody(BodyIndexEntity firstBody) {
		this.firstBody = firstBody;
	}

	public BodyIndexEntity getLastBody() {
		return lastBody;
	}

	public void setLastBody(BodyIndexEntity lastBody) {
		this.lastBody = lastBody;
	}

	public BodyIndexEntity getMaxBody() {
		return maxBody;
	}

	public void setMaxBody(BodyIndexEntity maxBody) {
		this.maxBody = maxBody;
	}

	public int getDaysPeriod() {
		return daysPeriod;
	}

	public void setDaysPeriod(int daysPeriod) {
		this.daysPeriod = daysPeriod;
	}

	/**
	 * isToday() and setToday follow the boolean accessor pattern for the isToday field.
	 */
	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public int getFatFlag() {
		return fatFlag;
	}

	public void setFatFlag(int fatFlag) {
		this.fatFlag = fatFlag;
	}

	public int getMuscleFlag() {
		return muscleFlag;
	}

	public void setMuscleFlag(int muscleFlag) {
		this.muscleFlag = muscleFlag;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until setList is called.
	 */
	public List<BodyIndexEntity> getList() {
		return list;
	}

	public void setList(List<BodyIndexEntity> list) {
		this.list = list;
	}

}
