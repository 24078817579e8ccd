package com.elneria.hellocharts.util;

/**
 * Generated values and amount of values after digits for automatic axis values.
 * 
 */
public class AxisAutoValues {
	/**
	 * Starts as an empty array, never null; decimals is the number of digits after the point.
	 */
	public float values[] = {};

	public int decimals;

	public int valuesNumber;

}
