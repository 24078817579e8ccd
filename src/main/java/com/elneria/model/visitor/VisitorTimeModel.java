package com.elneria.model.visitor;

/**
 * The time header of a guest measurement (seconds).
 */
public class VisitorTimeModel extends VisitorBaseModel {
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
