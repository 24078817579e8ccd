package com.elneria.model.visitor;

/**
 * A row of the guest records list: type 0 a time header, 1 a measurement.
 */
public class VisitorBaseModel {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
