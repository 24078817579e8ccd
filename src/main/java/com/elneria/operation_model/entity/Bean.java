package com.elneria.operation_model.entity;

/**
 * A coupon row: its value, name and validity.
 */
public class Bean {
	private int value;
	private String name;
	private String detail;

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}
}
