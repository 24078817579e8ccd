package com.elneria.model.trend;

/**
 * The extremes of a trend chart's values; the second pair belongs to its second line.
 */
public class TrendMaxAndMin {
	private float maxValue;
	private float minValue;
	private float maxValue_second;
	private float minValue_second;

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public float getMaxValue_second() {
		return maxValue_second;
	}

	public void setMaxValue_second(float maxValue_second) {
		this.maxValue_second = maxValue_second;
	}

	public float getMinValue_second() {
		return minValue_second;
	}

	public void setMinValue_second(float minValue_second) {
		this.minValue_second = minValue_second;
	}
}
