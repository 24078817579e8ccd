/*
 * Plain holder for current weather readings with public fields and accessors that only read or
 * assign them.
 */
package com.elneria.model.dynamic;

/**
 * 天气实体
 */
public class WeatherInfoEntity {
	public int temperature;
	public double humidity;
	public String skyDescrible;
	public int wind_force;//风力
	public int visibility;//能见度
	public int flag_aqi;//pm2.5值

	public void setSkyDescrible(String skyDescrible) {
		this.skyDescrible = skyDescrible;
	}

	public String getSkyDescrible() {
		return this.skyDescrible;
	}

	public void setTemperature(int temperature){
		this.temperature = temperature;
	}

	public int getTemperature() {
		return this.temperature;
	}

	public void setHumidity(double humidity){
		this.humidity = humidity;
	}

	public double getHumidity(){
		return this.humidity;
	}

	public void setWindForce(int wind_force){
		this.wind_force = wind_force;
	}

	/**
	 * The wind force, visibility and aqi getters return double although the fields are int, so
	 * callers get the widened value; for example, a wind force of 3 reads as 3.0.
	 */
	public double getWindForce(){
		return this.wind_force;
	}

	public void setVisibility(int visibility){
		this.visibility = visibility;
	}

	public double getVisibility(){
		return this.visibility;
	}

	public void setFlagAqi(int flag_aqi){
		this.flag_aqi = flag_aqi;
	}

	public double getFlagAqi(){
		return this.flag_aqi;
	}
}
