/*
 * Holds one day's pedometer record for a role: dates, total steps, goal, calorie, mileage and
 * sport-time totals, and a raw data string that getDataJsonArray parses into a JSONArray on
 * demand. The full constructor derives day_of_week from local_date through DateUtils, but the
 * no-argument constructor and setLocal_date do not, so day_of_week follows local_date only when
 * set through that constructor or setDay_of_week. Week, month, count and time-range fields sit
 * beside the daily ones with plain accessors and no logic linking them.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class PedometerDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 60 * 24 / 5 = 1440 / 5 = 288, the number of five-minute slots in a day; the integer division
	 * is exact here.
	 */
	public static final int HAS_5MINIT_PER_DAY = 60 * 24 / 5;


	public long[] getWeekStartTimeAndEndTime() {
		return weekStartTimeAndEndTime;
	}

	public void setWeekStartTimeAndEndTime(long[] weekStartTimeAndEndTime) {
		this.weekStartTimeAndEndTime = weekStartTimeAndEndTime;
	}

	/**
	 * Stays null until setWeekStartTimeAndEndTime is called.
	 */
	private long[] weekStartTimeAndEndTime = null;

	public long getWeekOrMonthSportDays() {
		return weekOrMonthSportDays;
	}

	public void setWeekOrMonthSportDays(long weekOrMonthSportDays) {
		this.weekOrMonthSportDays = weekOrMonthSportDays;
	}

	private long weekOrMonthSportDays;


	public long getStardCount() {
		return stardCount;
	}

	public void setStardCount(long stardCount) {
		this.stardCount = stardCount;
	}

	private long stardCount;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	private long count;

	public long getWeek() {
		return week;
	}

	public void setWeek(long week) {
		this.week = week;
	}

	private long week;

	public long getMonth() {
		return month;
	}

	public void setMonth(long month) {
		this.month = month;
	}

	private long month;

	public int getGoal_step() {
		return goal_step;
	}

	public void setGoal_step(int goal_step) {
		this.goal_step = goal_step;
	}

	private int id;
	private long role_id;
	private int local_date;
	private int server_date;
	private int total_step;
	private String data;
	private float total_calorie;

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

	private float total_mileage;
	private float total_sport_time;
	private int day_of_week;

	private int goal_step;

	public PedometerDataEntity() {

	}

	/**
	 * local_date is expected as an eight-digit yyyyMMdd number, because it is turned into a string
	 * and parsed with that pattern before DateUtils.getWeekendByTimestamp gives day_of_week.
	 * Calorie, mileage and sport-time totals are not parameters and stay 0 until set.
	 */
	public PedometerDataEntity(int id, long role_id, int goal_step, int local_date, int server_date, int total_step, String data) {
		this.id = id;
		this.role_id = role_id;
		this.local_date = local_date;
		this.server_date = server_date;
		this.total_step = total_step;
		this.data = data;
		this.goal_step = goal_step;
		day_of_week = DateUtils.getWeekendByTimestamp(DateUtils.changeStringToTimestamp(Integer.toString(local_date), "yyyyMMdd"));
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
	 * Parses data afresh on each call, so edits to the returned array never reach data; malformed
	 * text is logged and an empty JSONArray is returned instead.
	 */
	public JSONArray getDataJsonArray() {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonArray = new JSONArray();
		}

		return jsonArray;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PedometerDataEntity [id=" + id + ", \n\trole_id=" + role_id + ", \n\tlocal_date=" + local_date + ", \n\tserver_date=" + server_date + ", \n\ttotal_step=" + total_step + ", \n\ttotal_calorie=" + total_calorie + ", \n\ttotal_mileage=" + total_mileage + ", \n\ttotal_sport_time=" + total_sport_time + ", \n\tday_of_week=" + day_of_week
				+ ", \n\tdata=" + data + ", \n\tgoal_step=" + goal_step + "]";
	}

	/**
	 * Shorter variant of toString that leaves out id, role_id, server_date, day_of_week, data and
	 * goal_step.
	 */
	public String toStringNew() {
		return "PedometerDataEntity [local_date=" + local_date + ", \n\ttotal_step=" + total_step + ", \n\ttotal_calorie=" + total_calorie + ", \n\ttotal_mileage=" + total_mileage + ", \n\ttotal_sport_time=" + total_sport_time + "]";
	}
}
