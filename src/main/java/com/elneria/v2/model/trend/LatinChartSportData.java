/*
 * Holds step-trend data for a date range: a list of pedometer records plus totals, averages, day
 * counts and labels. The step, goal-step and time arrays and the min/max steps are built lazily
 * from the first daysCount entries of sportList on the first call and then cached. So sportList
 * and daysCount must be set before that call, and later changes to the list are not reflected. The
 * other fields are only read back through getters.
 */
package com.elneria.v2.model.trend;

import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

//运动趋势类
public class LatinChartSportData {
	protected long[] stepArray;
	protected long[] goalStepArray;
    protected int[][] daysWeekForSeason;
    protected String[] weekPeriodStrForSeason;
    protected String []  timeStrArray;
	protected int  indexFlag;//表示要查询from～to时间段内的步数
	protected int standardCount;
	protected ArrayList<PedometerDataEntity> sportList;
	protected int daysCount;

	protected long startTime;
	protected long endTime;
	public static final long DAYSCEONDS = 1000*60*60*24;
	protected long[] timeArray;
	protected long[] maxAndMinArray;

	protected double totalCal;
	protected double totalDistance;
	protected long totalSteps;

	protected long avgSteps;
	protected double avgCal;
	protected double avgDistance;
	protected int sportDays;//有效个数
	protected String datePeriodStr;
	public String[] getWeekPeriodStrForSeason() {
		return weekPeriodStrForSeason;
	}
	public int[][] getWeekDetailsForSeason(){
		return daysWeekForSeason;
	}
	public String getDatePeriodString(){
		return datePeriodStr;
	}
	public int getStandardCount() {
		return standardCount;
	}

	public double getAvgDistance() {
		return avgDistance;
	}
	

	public double getAvgExpandCal() {
		return avgCal;
	}

	public  double getTotalDistance(){
		return totalDistance;
	}

	public  double getTotalExpandCal(){
		return totalCal;
	}
	public long getAvgSteps() {
		return avgSteps;
	}
	/**
	 * Returns sportDays, whereas getTotalDays returns daysCount, the count that sizes the lazily
	 * built arrays.
	 */
	public int  getRealTotalDays(){
		return sportDays;
	}
	public int getTotalDays() {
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
	 * Throws IndexOutOfBoundsException if sportList holds fewer than daysCount entries. If
	 * daysCount is zero, it caches an empty array.
	 */
	public long[] getStepArray(){
		if(stepArray==null){
			stepArray = new long[daysCount];
			for (int i = 0; i < daysCount; i++) {
				PedometerDataEntity sport = sportList.get(i);
				stepArray[i] = sport.getTotal_step();
			}
			return stepArray;
		}else{
			return stepArray;
		}
			

	}
	
	public long[] getGoalStepArray(){
		if(goalStepArray==null){
			goalStepArray = new long[daysCount];
			for (int i = 0; i < daysCount; i++) {
				PedometerDataEntity sport = sportList.get(i);
				goalStepArray[i] = sport.getGoal_step();
			}
			return goalStepArray;
		}else{
			return goalStepArray;
		}

	}

	public String[] getTimeStrArray(){
		return timeStrArray;
	}

	public long[] getTimeArray(){
		if(timeArray==null){
			timeArray = new long[daysCount];
			for (int i = 0; i < daysCount; i++) {
				PedometerDataEntity sport = sportList.get(i);
				// The integer date is turned into its decimal digits and parsed with the yyyyMMdd
				// pattern by DateUtils.
				int date = sport.getLocal_date();
				timeArray[i] =  DateUtils.changeFormatTimeToTimeStamp(Integer.toString(date), "yyyyMMdd");
			}
			return timeArray;
		}else{
			return timeArray;
		}
	}

	/**
	 * Index 0 is the minimum and index 1 the maximum, counting only days with positive steps. The
	 * first loop seeds both from the first positive day, and the second loop scans onward from it.
	 * Example: steps 0, 500, 200, 0, 900 seed both at 500 and end as {200, 900}. If no day is
	 * positive, both stay 0.
	 */
	public long[] getMaxAndMinStep() {
		if(maxAndMinArray==null){
			maxAndMinArray = new long[2];
			int j;
			for ( j = 0; j < daysCount; j++) {
				long step = sportList.get(j).getTotal_step();
				if(step>0){
					maxAndMinArray[0]=step;
					maxAndMinArray[1]=step;
					break;
				}
			}
			// Starts at the seeded index, which equals daysCount when no positive day exists, so
			// this loop is then skipped.
			for (int i = j; i < daysCount; i++) {
				long step = sportList.get(i).getTotal_step();
				if(step>0&&step>maxAndMinArray[1])
					maxAndMinArray[1]=step;
				if(step>0&&step<maxAndMinArray[0])
					maxAndMinArray[0]=step;
			}
			return maxAndMinArray;
		}else{
			return maxAndMinArray;
		}
	}

	public long getTotalSteps() {
		return totalSteps;
	}

}
