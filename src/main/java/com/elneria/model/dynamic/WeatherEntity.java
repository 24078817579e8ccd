/*
 * Serializable holder for one place's weather: current sky, temperature and humidity, today's day
 * and night descriptions with codes, today's and tomorrow's low and high temperatures, wind force,
 * visibility and an aqi flag. Fields are public and also have matching getter/setter pairs, so
 * callers may use either. The accessors only read or assign the field.
 */
package com.elneria.model.dynamic;

import java.io.Serializable;

public class WeatherEntity implements Serializable{
	/**
	 * An explicit value keeps the stream id from changing when the class is recompiled, since Java
	 * serialization matches stored and current forms by it.
	 */
	private static final long serialVersionUID = 1L;
	public String city_name;
	public String sky_descript;
	public int sky_code;
	public String day_desc;
	public int day_code;
	public String night_desc;
	public int night_code;
	public int temperature;
	public int low_temp;
	public int tomorrow_low_temp;
	public int high_temp;
	public int tomorrow_high_temp;
	public int humidity;
	public int wind_force;
	public int visibility;
	public int flag_aqi;
	public String tomorrow_day_desc;
	public int tomorrow_day_code;
	
	/**
	 * This describle accessor pair reads and writes the tomorrow_day_desc field; there is no field
	 * spelled that way.
	 */
	public String getTomorrow_day_describle() {
		return tomorrow_day_desc;
	}

	public void setTomorrow_day_describle(String tomorrow_day_describle) {
		this.tomorrow_day_desc = tomorrow_day_describle;
	}

	public int getTomorrow_day_code() {
		return tomorrow_day_code;
	}

	public void setTomorrow_day_code(int tomorrow_day_code) {
		this.tomorrow_day_code = tomorrow_day_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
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

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getLow_temp() {
		return low_temp;
	}

	public void setLow_temp(int low_temp) {
		this.low_temp = low_temp;
	}
	
	public int getHigh_temp() {
		return high_temp;
	}

	public void setHigh_temp(int high_temp) {
		this.high_temp = high_temp;
	}
	
	public int getTomorrow_low_temp() {
		return tomorrow_low_temp;
	}

	public void setTomorrow_low_temp(int tomorrow_low_temp) {
		this.tomorrow_low_temp = tomorrow_low_temp;
	}

	public int getTomorrow_high_temp() {
		return tomorrow_high_temp;
	}

	public void setTomorrow_high_temp(int tomorrow_high_temp) {
		this.tomorrow_high_temp = tomorrow_high_temp;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getWind_force() {
		return wind_force;
	}

	public void setWind_force(int wind_force) {
		this.wind_force = wind_force;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getFlag_aqi() {
		return flag_aqi;
	}

	public void setFlag_aqi(int flag_aqi) {
		this.flag_aqi = flag_aqi;
	}

	
}
