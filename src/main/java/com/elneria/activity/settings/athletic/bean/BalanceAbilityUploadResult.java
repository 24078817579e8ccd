package com.elneria.activity.settings.athletic.bean;

/**
 * The answer to balanceAbility/upload: the server id of the measurement.
 */
public class BalanceAbilityUploadResult {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
