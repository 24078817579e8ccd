/*
 * Holds two public boolean flags that default to false until assigned.
 */
package com.elneria.model.trend;

public class BarEntity {

	public boolean is_goal;
	public boolean is_today;
}
