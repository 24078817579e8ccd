/*
 * Holds one role's state for noise filtering of a body measurement. It keeps the previous
 * reading's time, weight, resistance, filter period and local time index, plus the fat value from
 * the reading before that. It keeps the same set for the current reading, plus its fat. There is
 * no logic here: callers fill the current fields, read both sets, and are the only ones who move
 * values from current to last. Every numeric field starts at zero, and the morning flag starts at
 * false, until a setter runs.
 */
package com.elneria.NoiseAlgorithm;

public class NoiseBean {

	private long lastTime;// 上一次的时间
	/**
	 * Only the fat from two readings back is kept; no field holds the previous reading's own fat.
	 */
	private float lastLastFat;// 倒数第二次的脂肪
	private float lastWeight;// 上一次的体重
	private float lastResistance;// 上一次的阻抗
	private int lastPeriod;// 上次过滤周期index
	private long lastLocalTimeIndex;// 上次本地化时间
	private int currentPeriod;// 这次的过滤周期
	private long currentTime;// 这次的时间
	private float currentWeight;// 这次的体重
	private float currentResistance;// 这次的阻抗
	private float currentFat;// 这次的脂肪
	/**
	 * Its accessors use the boolean bean form, isBetweenFiveAndTen and setBetweenFiveAndTen, so
	 * property-mapping code sees the name betweenFiveAndTen.
	 */
	private boolean isBetweenFiveAndTen = false;// 判断是否五点到十点之间
	private long roleId;// 角色id

	/**
	 * Spelled Indx, unlike lastLocalTimeIndex, and its accessors keep that spelling, so code that
	 * copies current values into last ones must pair the two names by hand.
	 */
	private long currentLocalTimeIndx;// 当前本地化时间

	public long getLastLocalTimeIndex() {
		return lastLocalTimeIndex;
	}

	public void setLastLocalTimeIndex(long lastLocalTimeIndex) {
		this.lastLocalTimeIndex = lastLocalTimeIndex;
	}

	public long getCurrentLocalTimeIndx() {
		return currentLocalTimeIndx;
	}

	public void setCurrentLocalTimeIndx(long currentLocalTimeIndx) {
		this.currentLocalTimeIndx = currentLocalTimeIndx;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public float getLastLastFat() {
		return lastLastFat;
	}

	public void setLastLastFat(float lastLastFat) {
		this.lastLastFat = lastLastFat;
	}

	public float getLastWeight() {
		return lastWeight;
	}

	public void setLastWeight(float lastWeight) {
		this.lastWeight = lastWeight;
	}

	public float getLastResistance() {
		return lastResistance;
	}

	public void setLastResistance(float lastResistance) {
		this.lastResistance = lastResistance;
	}

	public int getLastPeriod() {
		return lastPeriod;
	}

	public void setLastPeriod(int lastPeriod) {
		this.lastPeriod = lastPeriod;
	}

	public int getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(int currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public float getCurrentWeight() {
		return currentWeight;
	}

	public void setCurrentWeight(float currentWeight) {
		this.currentWeight = currentWeight;
	}

	public float getCurrentResistance() {
		return currentResistance;
	}

	public void setCurrentResistance(float currentResistance) {
		this.currentResistance = currentResistance;
	}

	public float getCurrentFat() {
		return currentFat;
	}

	public void setCurrentFat(float currentFat) {
		this.currentFat = currentFat;
	}

	public boolean isBetweenFiveAndTen() {
		return isBetweenFiveAndTen;
	}

	public void setBetweenFiveAndTen(boolean isBetweenFiveAndTen) {
		this.isBetweenFiveAndTen = isBetweenFiveAndTen;
	}

	@Override
	public String toString() {
		// Lists every field, ending with the current local time index, so a whole filter step can
		// be logged in one line.
		return "NoiseBean{" + "lastTime=" + lastTime + ", lastLastFat="
				+ lastLastFat + ", lastWeight=" + lastWeight
				+ ", lastResistance=" + lastResistance + ", lastPeriod="
				+ lastPeriod + ", lastLocalTimeIndex=" + lastLocalTimeIndex
				+ ", currentPeriod=" + currentPeriod + ", currentTime="
				+ currentTime + ", currentWeight=" + currentWeight
				+ ", currentResistance=" + currentResistance + ", currentFat="
				+ currentFat + ", isBetweenFiveAndTen=" + isBetweenFiveAndTen
				+ ", roleId=" + roleId + ", currentLocalTimeIndx="
				+ currentLocalTimeIndx + '}';
	}
}
