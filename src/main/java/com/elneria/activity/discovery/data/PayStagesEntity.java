package com.elneria.activity.discovery.data;

/**
 * One instalment choice of an order: its price, its fee, and whether it is the selected one.
 */
public class PayStagesEntity {

	private String price;
	private String fee;
	private boolean selected;

	public String getPrice() {
		return price;
	}

	public String getFee() {
		return fee;
	}

	public boolean isSelected() {
		return selected;
	}
}
