package com.elneria.model;

/**
 * How often a report shows its food and sport entry (indexShowRule).
 */
public class IndexShowRule {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
