/*
 * Holds a float grade with a top and a bottom text label, filled either by the three-argument
 * constructor or by the setters; the no-argument constructor leaves both texts null and the grade
 * 0.
 */
package com.elneria.commonlibrary.entity;

public class HistogramEntity {
	private  float grade;
	private  String bottomText;
	private  String topText;
	
	public HistogramEntity(){}
	/**
	 * Arguments arrive in top, bottom, grade order, which differs from the field order above.
	 */
	public HistogramEntity(String topText,String bottomText,float grade){
		this.bottomText=bottomText;
		this.topText=topText;
		this.grade=grade;
	}
	public String getBottomText() {
		return bottomText;
	}
	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	public String getTopText() {
		return topText;
	}
	public void setTopText(String topText) {
		this.topText = topText;
	}

	
}
