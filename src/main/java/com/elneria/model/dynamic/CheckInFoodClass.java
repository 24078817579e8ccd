package com.elneria.model.dynamic;

/**
 * The diet course entry of the home tools (dietDTO, parsed by fastjson); status 0 not joined.
 */
public class CheckInFoodClass {
	private boolean diet;
	private String title;
	private String describe;
	private int dietId;
	private int status;

	public boolean isDiet() {
		return diet;
	}

	public void setDiet(boolean diet) {
		this.diet = diet;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getDietId() {
		return dietId;
	}

	public void setDietId(int dietId) {
		this.dietId = dietId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
