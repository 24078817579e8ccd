package com.elneria.model.checkin;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The diet course questionnaire with the earlier answers and the course plan (dietServicePlan).
 * questionObject gathers the answers that the question screens give, one JSON object each.
 */
public class FoodHabitsTime implements Serializable {
	private int dietId;
	private int womanQuestionId;
	private ArrayList<FoodHabitsBean> questioinData;
	private ArrayList<ClassQuestionModel> questionModels;
	private ArrayList<String> answerList;
	private String answerStr;
	private ArrayList<JSONObject> questionObject = new ArrayList<JSONObject>();
	private String theme;
	private String title;
	private String describe;
	private long suggestTimestamp;
	private long beginTimestamp;
	private long endTimestamp;
	private int count;
	private boolean question;
	private ArrayList<String> hint;
	private String selectDate;

	public int getDietId() {
		return dietId;
	}

	public void setDietId(int dietId) {
		this.dietId = dietId;
	}

	public int getWomanQuestionId() {
		return womanQuestionId;
	}

	public void setWomanQuestionId(int womanQuestionId) {
		this.womanQuestionId = womanQuestionId;
	}

	public ArrayList<FoodHabitsBean> getQuestioinData() {
		return questioinData;
	}

	public void setQuestioinData(ArrayList<FoodHabitsBean> questioinData) {
		this.questioinData = questioinData;
	}

	public ArrayList<ClassQuestionModel> getQuestionModels() {
		return questionModels;
	}

	public void setQuestionModels(ArrayList<ClassQuestionModel> questionModels) {
		this.questionModels = questionModels;
	}

	public ArrayList<String> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(ArrayList<String> answerList) {
		this.answerList = answerList;
	}

	public void setAnswerStr(String answerStr) {
		this.answerStr = answerStr;
	}

	public ArrayList<JSONObject> getQuestionObject() {
		return questionObject;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setSuggestTimestamp(long suggestTimestamp) {
		this.suggestTimestamp = suggestTimestamp;
	}

	public long getBeginTimestamp() {
		return beginTimestamp;
	}

	public void setBeginTimestamp(long beginTimestamp) {
		this.beginTimestamp = beginTimestamp;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setQuestion(boolean question) {
		this.question = question;
	}

	public void setHint(ArrayList<String> hint) {
		this.hint = hint;
	}

	public String getSelectDate() {
		return selectDate;
	}

	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}
}
