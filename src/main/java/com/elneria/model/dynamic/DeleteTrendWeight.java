/*
 * Holds a body index id that starts at 0 and a position that starts at -1.
 */
package com.elneria.model.dynamic;

public class DeleteTrendWeight {
	private int position = -1;	
	private int bodyIndexId = 0;
	public int getBodyIndexId() {
		return bodyIndexId;
	}

	public void setBodyIndexId(int bodyIndexId) {
		this.bodyIndexId = bodyIndexId;
	}
}
