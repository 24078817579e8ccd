package com.elneria.model.checkin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of the eating-habits form: its title, its order (type) and its rows of answers.
 */
public class FoodHabitsBean implements Serializable {
	private String title;
	private int type;
	private ArrayList<ArrayList<FoodHabitsItemBean>> data;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<ArrayList<FoodHabitsItemBean>> getData() {
		return data;
	}

	public void setData(ArrayList<ArrayList<FoodHabitsItemBean>> data) {
		this.data = data;
	}
}
