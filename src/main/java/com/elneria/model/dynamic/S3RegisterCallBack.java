package com.elneria.model.dynamic;

/**
 * Tells the home timeline that a Wi-Fi scale was registered; position: the tip row to replace.
 */
public class S3RegisterCallBack {
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
