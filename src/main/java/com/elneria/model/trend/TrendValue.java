/*
 * A single chart point: a main value, a second value, a local time index and a position. It sorts
 * by main value alone, which lets a list of points be ordered to find its lowest and highest
 * entries.
 */
package com.elneria.model.trend;

/**
 * Trend 图表显示的数值
 */
public class TrendValue implements Comparable<TrendValue>{
    public TrendValue() {
    }

    /**
     * second_value and position keep their default 0.
     */
    public TrendValue(float value, long local_time_index) {
        this.value = value;
        this.local_time_index = local_time_index;
    }

    private float value;
    private float second_value;
    private long local_time_index;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getSecond_value() {
        return second_value;
    }

    public void setSecond_value(float second_value) {
        this.second_value = second_value;
    }

    public long getLocal_time_index() {
        return local_time_index;
    }

    public void setLocal_time_index(long local_time_index) {
        this.local_time_index = local_time_index;
    }

    @Override
    public int compareTo(TrendValue other) {
        // Only value is compared, so points with equal values compare as 0 whatever their times;
        // Float.compare sorts NaN above every number and -0.0 below 0.0.
        return Float.compare(this.value, other.getValue());
    }
}
