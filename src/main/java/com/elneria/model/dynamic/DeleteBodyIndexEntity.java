package com.elneria.model.dynamic;

/**
 * Tells the home timeline that a measurement was deleted: its row (position, 0 when unknown),
 * timeline id, record id and row type.
 */
public class DeleteBodyIndexEntity {
	private int position;
	private long timLine_id;
	private int local_id;
	private int dynType;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public long getTimLine_id() {
		return timLine_id;
	}

	public void setTimLine_id(long timLine_id) {
		this.timLine_id = timLine_id;
	}

	public int getLocal_id() {
		return local_id;
	}

	public void setLocal_id(int local_id) {
		this.local_id = local_id;
	}

	public int getDynType() {
		return dynType;
	}

	public void setDynType(int dynType) {
		this.dynType = dynType;
	}
}
