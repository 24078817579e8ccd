/*
 * Carries a completion rate, a grade and a share message, each set and read through plain
 * accessors; no logic here ties the three together.
 */
package com.elneria.v2.domain;

public class SportShareResult {
	private int complete_rate;
	private int grade;
	private String shareMessage;
	
	public void setCompleteRate(int complete_rate) {
		this.complete_rate = complete_rate;
	}
	public int getCompleteRate() {
		return complete_rate;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getGrade() {
		return grade;
	}
	public String getShareMessage() {
		return shareMessage;
	}
	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}
	
	

}
