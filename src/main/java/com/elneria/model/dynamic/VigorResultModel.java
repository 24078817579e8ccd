package com.elneria.model.dynamic;

import java.io.Serializable;

/**
 * The vitality bubble of a weighing (vigorResult): shown when display, with the change of score.
 */
public class VigorResultModel implements Serializable {
	private int id;
	private boolean display;
	private String title;
	private float lastScore;
	private float currentScore;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getLastScore() {
		return lastScore;
	}

	public void setLastScore(float lastScore) {
		this.lastScore = lastScore;
	}

	public float getCurrentScore() {
		return currentScore;
	}

	public void setCurrentScore(float currentScore) {
		this.currentScore = currentScore;
	}
}
