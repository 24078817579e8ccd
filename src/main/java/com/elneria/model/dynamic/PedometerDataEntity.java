/*
 * Daily pedometer record: step total and goal, calorie, mileage and sport-time totals, local and
 * server day numbers, and raw detail data kept as a JSON array string. The full constructor also
 * derives day_of_week from local_date. The week, month, count and range fields are filled only
 * through their setters.
 */
package com.elneria.model.dynamic;

import com.elneria.commonlibrary.util.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 上传服务器、下载服务器的每日数据实体类
 *
 */
public class PedometerDataEntity implements Serializable{
	private long stardCount;
	private long count;
	private long week;
	private long month;
 	/**
 	 * Null until set; the getter returns the stored array itself.
 	 */
 	private long[] weekStartTimeAndEndTime = null;
	private long weekOrMonthSportDays;
	/**
	 * 目标步数
	 */
	private int goal_step;

	/**
	 * Public field with no accessor; neither constructor sets it and toString leaves it out.
	 */
	public int burn_time;
	/**
	 * 本地日历对应的日子
	 */
	private int local_date;
	/**
	 * 服务器日历对应的日子
	 */
	private int server_date;
	/**
	 * 总步数
	 */
	private int total_step;
	/**
	 * Starts empty, which is not valid JSON, so getDataJsonArray returns an empty array until real
	 * data is set.
	 */
	private String data = "";

	private long role_id;

	private int id;

	private float total_calorie;

	private float total_mileage;

	/**
	 * 一天内的总时长(分钟)
	 */
	private float total_sport_time;

	private int day_of_week;

	private static final long serialVersionUID = 1L;
	/**
	 * 288 is 24 × 60 / 5, the number of five-minute slots in one day.
	 */
	public static final int HAS_5MINIT_PER_DAY=288;


	public PedometerDataEntity(){

	}


	/**
	 * Calorie, mileage and sport-time totals are not taken here and stay 0 until their setters
	 * run.
	 */
	public PedometerDataEntity(int id,long role_id,int goal_step,int local_date, int server_date, int total_step, String data) {
		this.id = id;
		this.role_id = role_id;
		this.local_date = local_date;
		this.server_date = server_date;
		this.total_step = total_step;
		this.data = data;
		this.goal_step = goal_step;
		// local_date is an eight-digit yyyyMMdd integer. Integer.toString turns it back into that
		// text before it is parsed as a timestamp and reduced to a weekday value.
		this.day_of_week = DateUtils.getWeekendByTimestamp(DateUtils.changeStringToTimestamp(Integer.toString(local_date), "yyyyMMdd"));
	}

	public long[] getWeekStartTimeAndEndTime() {
		return weekStartTimeAndEndTime;
	}

	public void setWeekStartTimeAndEndTime(long[] weekStartTimeAndEndTime) {
		this.weekStartTimeAndEndTime = weekStartTimeAndEndTime;
	}

	public long getWeekOrMonthSportDays() {
		return weekOrMonthSportDays;
	}

	public void setWeekOrMonthSportDays(long weekOrMonthSportDays) {
		this.weekOrMonthSportDays = weekOrMonthSportDays;
	}

	public long getStardCount() {
		return stardCount;
	}

	public void setStardCount(long stardCount) {
		this.stardCount = stardCount;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getWeek() {
		return week;
	}

	public void setWeek(long week) {
		this.week = week;
	}

	public long getMonth() {
		return month;
	}

	public void setMonth(long month) {
		this.month = month;
	}

	public int getGoal_step() {
		return goal_step;
	}

	public void setGoal_step(int goal_step) {
		this.goal_step = goal_step;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public int getLocal_date() {
		return local_date;
	}

	/**
	 * Changing local_date does not recompute day_of_week; only the full constructor derives it.
	 */
	public void setLocal_date(int local_date) {
		this.local_date = local_date;
	}

	public int getServer_date() {
		return server_date;
	}

	public void setServer_date(int server_date) {
		this.server_date = server_date;
	}

	public int getTotal_step() {
		return total_step;
	}

	public void setTotal_step(int total_step) {
		this.total_step = total_step;
	}

	public String getData() {
		return data;
	}

	/**
	 * Builds a new array from data on each call. Malformed or empty text logs the exception and
	 * returns an empty array, so the result is never null.
	 */
	public JSONArray getDataJsonArray(){
		try {
			return new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	public void setData(String data) {
		this.data = data;
	}


	public float getTotal_calorie() {
		return total_calorie;
	}


	public void setTotal_calorie(float total_calorie) {
		this.total_calorie = total_calorie;
	}


	public float getTotal_mileage() {
		return total_mileage;
	}


	public void setTotal_mileage(float total_mileage) {
		this.total_mileage = total_mileage;
	}


	public float getTotal_sport_time() {
		return total_sport_time;
	}


	public void setTotal_sport_time(float total_sport_time) {
		this.total_sport_time = total_sport_time;
	}


	public int getDay_of_week() {
		return day_of_week;
	}


	public void setDay_of_week(int day_of_week) {
		this.day_of_week = day_of_week;
	}




	/**
	 * Multi-line dump of the stored day fields. burn_time, the week and month fields and the range
	 * array are left out.
	 */
	@Override
	public String toString() {
		return "PedometerDataEntity [id=" + id + ", \n\trole_id=" + role_id
				+ ", \n\tlocal_date=" + local_date + ", \n\tserver_date="
				+ server_date + ", \n\ttotal_step=" + total_step
				+ ", \n\ttotal_calorie=" + total_calorie + ", \n\ttotal_mileage="
				+ total_mileage + ", \n\ttotal_sport_time=" + total_sport_time
				+ ", \n\tday_of_week=" + day_of_week + ", \n\tdata=" + data
				+ ", \n\tgoal_step=" + goal_step
				+ "]";
	}

	/**
	 * Shorter dump with only the local day and its totals.
	 */
	public String toStringNew() {
		return "PedometerDataEntity ["

				+ "local_date=" + local_date
				+ ", \n\ttotal_step=" + total_step
				+ ", \n\ttotal_calorie=" + total_calorie
				+ ", \n\ttotal_mileage="	+ total_mileage
				+ ", \n\ttotal_sport_time=" + total_sport_time
				+ "]";
	}
}
