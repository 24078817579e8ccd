/*
 * Pairs the key and value strings of a weighing item with an int icon.
 */
package com.elneria.model;

public class WeighItemModel {
	public String weighItemValue;
	public String weighItemKey;
	public int weighItemIcon;
}
