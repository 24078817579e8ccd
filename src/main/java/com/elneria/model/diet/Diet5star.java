package com.elneria.model.diet;

/**
 * The five-star praise of the coach (parsed by fastjson); flag: it is to be shown.
 */
public class Diet5star {
	private boolean flag;
	private String desc;
	private int dietId;
	private int coachRoleId;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDietId() {
		return dietId;
	}

	public void setDietId(int dietId) {
		this.dietId = dietId;
	}

	public int getCoachRoleId() {
		return coachRoleId;
	}

	public void setCoachRoleId(int coachRoleId) {
		this.coachRoleId = coachRoleId;
	}
}
