/*
 * Holds one fat-burn record as plain fields: a boxed start timestamp, a period label, walk and run
 * minutes, total minutes, steps, calories, distance in kilometres, two type codes and a start/end
 * period pair. Each field is read and written only through its getter and setter, with no checks
 * or derived values. A getter returns what was last set, or the Java default (0, 0.0 or null) if
 * nothing was set.
 */
package com.elneria.v2.domain;

/**
 * 消耗的脂肪的数据实体类
 * @ClassName:  FatBurnItemEntity
 */
public class FatBurnItemEntity {
	
	
	//Item的对应的一些字段
	private Long startTime;   		//开始时间
	/**
	 * Several accessors use names that differ from their fields: min_walk is WalkMins, min_run is
	 * RunMins, type_new is NewType and kilometes is Kilomete.
	 */
	private String timePeriod;		//时间段
	private int min_walk;           // 慢走时长
	private int min_run;            //快走时长
	
	private int minutes;			// 运动时长
	private int step ;				// 步数
	private int expand_cal ;		//基础卡路里消耗
	private double kilometes;		//距离 (公里)
	private int type;				//类型
	private int type_new;			//新类型
	/**
	 * The period pair is stored as doubles through setStartPeriod/setEndPeriod, separate from the
	 * String timePeriod label.
	 */
	private double start_period;
	private double end_period;
	
	public int getWalkMins() {
		return min_walk;
	}

	public void setWalkMins(int min_walk) {
		this.min_walk = min_walk;
	}
	public int getRunMins() {
		return min_run;
	}

	public void setRunMins(int min_run) {
		this.min_run = min_run;
	}

	/**
	 * startTime is a boxed Long, so this returns null until a value is set, and unboxing it then
	 * throws.
	 */
	public Long getStartTime() {
		return startTime;
	}



	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setStartPeriod(double period) {
		start_period = period;
	}
	
	public double getStartPeriod() {
		return start_period;
	}
	
	public void setEndPeriod(double period) {
		end_period = period;
	}

	public double getEndPeriod() {
		return end_period;
	}
	
	public void setNewType(int type) {
		type_new = type;
	}
	
	public int getNewType() {
		return type_new;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getStep() {
		return step;
	}
	
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	
	public int getMinutes() {
		return minutes;
	}
	
	public void setExpandCal(int expand_cal) {
		this.expand_cal = expand_cal;
	}

	public int getExpandCal() {
		return expand_cal;
	}

	public void setKilomete(double kilometes) {
		this.kilometes = kilometes;
	}

	public double getKilomete() {
		return kilometes;
	}
	
	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	
	public String getTimePeriod() {
		return timePeriod;
	}
	
}
