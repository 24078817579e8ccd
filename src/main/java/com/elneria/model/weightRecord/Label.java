package com.elneria.model.weightRecord;

/**
 * A label chip: its text, colors, type and key.
 */
public class Label {
	public String name;
	public String wordColor;
	public String backgroundColor;
	public int labelType;
	public String key;
}
