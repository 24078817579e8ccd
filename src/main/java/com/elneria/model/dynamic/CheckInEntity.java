package com.elneria.model.dynamic;

/**
 * Public-field holder. type and count both default to 0.
 */
public class CheckInEntity {
	
	public int type;
	public int count;
}
