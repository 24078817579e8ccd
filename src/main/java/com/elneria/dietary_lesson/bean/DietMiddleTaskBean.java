package com.elneria.dietary_lesson.bean;

import java.util.List;

/**
 * A task card of the diet course home (diet/middleTasks, parsed by fastjson); buttonStatus 0
 * not yet, 1 to do, 2 done, and the button of that type gives the label.
 */
public class DietMiddleTaskBean {
	private int type;
	private int checkId;
	private String name;
	private String desc;
	private String descColor;
	private int buttonStatus;
	private List<ButtonBean> button;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescColor() {
		return descColor;
	}

	public void setDescColor(String descColor) {
		this.descColor = descColor;
	}

	public int getButtonStatus() {
		return buttonStatus;
	}

	public void setButtonStatus(int buttonStatus) {
		this.buttonStatus = buttonStatus;
	}

	public List<ButtonBean> getButton() {
		return button;
	}

	public void setButton(List<ButtonBean> button) {
		this.button = button;
	}

	public static class ButtonBean {
		private int type;
		private String name;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
