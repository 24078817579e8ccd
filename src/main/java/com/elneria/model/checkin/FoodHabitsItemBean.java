package com.elneria.model.checkin;

import java.io.Serializable;

/**
 * One answer of the eating-habits form; in a grid, group and subquestionId name the cell.
 */
public class FoodHabitsItemBean implements Serializable {
	private boolean check;
	private String content;
	private int group;
	private String gridTitle;
	private int questionId;
	private int answerId;
	private int subquestionId;
	private int itemValue;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getGridTitle() {
		return gridTitle;
	}

	public void setGridTitle(String gridTitle) {
		this.gridTitle = gridTitle;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public int getSubquestionId() {
		return subquestionId;
	}

	public void setSubquestionId(int subquestionId) {
		this.subquestionId = subquestionId;
	}

	public int getItemValue() {
		return itemValue;
	}

	public void setItemValue(int itemValue) {
		this.itemValue = itemValue;
	}
}
