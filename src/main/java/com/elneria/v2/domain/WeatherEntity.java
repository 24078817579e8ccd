/*
 * Holds one weather snapshot as public fields with getter and setter pairs: the current sky,
 * daytime and night conditions, each as a text description plus an integer code, then the current,
 * low and high temperatures, tomorrow's daytime condition and temperature range, humidity, wind
 * force, visibility and flag_aqi. No method computes anything, so each value is whatever the last
 * setter or direct field write stored. Unset int fields read as 0 and unset strings as null.
 * Because the fields are public, callers can skip the accessors entirely.
 */
package com.elneria.v2.domain;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
	/**
	 * Fixing the id keeps serialized instances readable after compatible edits; changing it makes
	 * earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Integer code for tomorrow's daytime condition, paired with the text in tomorrow_day_desc.
	 */
	public int tomorrow_day_code;

	public String tomorrow_day_desc;

	/**
	 * The accessor pair uses the name describle, while the field, and therefore serialization and
	 * direct access, uses tomorrow_day_desc.
	 */
	public String getTomorrow_day_describle() {
		return tomorrow_day_desc;
	}

	public void setTomorrow_day_describle(String des) {
		this.tomorrow_day_desc = des;
	}

	public int getTomorrow_day_code() {
		return tomorrow_day_code;
	}

	public void setTomorrow_day_code(int code) {
		this.tomorrow_day_code = code;
	}

	public String city_name;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String sky_descript;

	public int sky_code;

	public String getSky_descript() {
		return sky_descript;
	}

	public void setSky_descript(String sky_descript) {
		this.sky_descript = sky_descript;
	}

	public int getSky_code() {
		return sky_code;
	}

	public void setSky_code(int sky_code) {
		this.sky_code = sky_code;
	}

	public String day_desc;// 白天天气描述

	public int day_code;// 白天天气代码

	public String getDay_desc() {
		return day_desc;
	}

	public void setDay_desc(String day_desc) {
		this.day_desc = day_desc;
	}

	public int getDay_code() {
		return day_code;
	}

	public void setDay_code(int day_code) {
		this.day_code = day_code;
	}

	public String night_desc;// 黑夜天气描述

	/**
	 * Night condition code, paired with night_desc.
	 */
	public int night_code;

	public String getNight_desc() {
		return night_desc;
	}

	public void setNight_desc(String night_desc) {
		this.night_desc = night_desc;
	}

	public int getNight_code() {
		return night_code;
	}

	public void setNight_code(int night_code) {
		this.night_code = night_code;
	}

	public int temperature;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int low_temp;

	public int getLow_temp() {
		return low_temp;
	}

	public void setLow_temp(int low_temp) {
		this.low_temp = low_temp;
	}

	public int high_temp;

	public int getHigh_temp() {
		return high_temp;
	}

	public void setHigh_temp(int high_temp) {
		this.high_temp = high_temp;
	}

	public int tomorrow_low_temp;

	public int getTomorrow_low_temp() {
		return tomorrow_low_temp;
	}

	public void setTomorrow_low_temp(int tomorrow_low_temp) {
		this.tomorrow_low_temp = tomorrow_low_temp;
	}

	public int tomorrow_high_temp;

	public int getTomorrow_high_temp() {
		return tomorrow_high_temp;
	}

	public void setTomorrow_high_temp(int tomorrow_high_temp) {
		this.tomorrow_high_temp = tomorrow_high_temp;
	}

	/**
	 * Stored as an int here, while WeatherInfoEntity keeps humidity as a double.
	 */
	public int humidity;

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int wind_force;

	public int getWind_force() {
		return wind_force;
	}

	public void setWind_force(int wind_force) {
		this.wind_force = wind_force;
	}

	public int visibility;

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int flag_aqi;

	public int getFlag_aqi() {
		return flag_aqi;
	}

	public void setFlag_aqi(int flag_aqi) {
		this.flag_aqi = flag_aqi;
	}

}
