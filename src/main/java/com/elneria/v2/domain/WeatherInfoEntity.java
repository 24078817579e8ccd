/*
 * Holds a smaller current-weather reading than WeatherEntity and is not Serializable. Visibility,
 * flag_aqi and wind force are stored as ints but read back as doubles, while humidity is a double
 * throughout.
 */
package com.elneria.v2.domain;

public class WeatherInfoEntity {

	public String skyDescrible;

	public int temperature;

	public double humidity;

	public int wind_force;

	public int visibility;

	public int flag_aqi;

	/**
	 * The int field is widened to double on return, so a stored 7 comes back as 7.0.
	 */
	public double getVisibility() {
		return visibility;
	}

	public void setVisibility(int flag) {
		this.visibility = flag;
	}

	public double getFlagAqi() {
		return flag_aqi;
	}

	public void setFlagAqi(int flag) {
		this.flag_aqi = flag;
	}

	public void setSkyDescrible(String describle) {
		this.skyDescrible = describle;
	}

	public String getSkyDescrible() {
		return skyDescrible;
	}

	public void setTemperature(int temp) {
		this.temperature = temp;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setHumidity(double hum) {
		this.humidity = hum;
	}

	public double getHumidity() {
		return this.humidity;
	}

	public void setWindForce(int wind) {
		this.wind_force = wind;
	}

	public double getWindForce() {
		return this.wind_force;
	}

}
