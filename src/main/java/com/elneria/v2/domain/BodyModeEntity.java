/*
 * Mutable holder for a waist and waist-to-hip assessment: face flags, percentages, assessment
 * codes, the ratio itself, two float arrays, and a mode type with its message. It has no logic
 * beyond capitalised getters and setters.
 */
package com.elneria.v2.domain;

public class BodyModeEntity {
	private int waist_face_flag;
	private int whr_face_flag;
	private float waist_percent;
	private float whr_percent;
	private int	waistassess;	//腰围评价
	private int	whrassess;	//腰髋比评价
	private float waisttohip;		
	private int modetype;
	private String modetype_message;
	/**
	 * Both arrays are stored and returned by reference, not copied, so changing a returned array
	 * changes what this object holds.
	 */
	private float [] whrArray;
	private float [] waistArray;
	public void SetWhrFaceFlag(int whr_face_flag){
		this.whr_face_flag = whr_face_flag;	
	}
	public int GetWhrFaceFlag(){
		return this.whr_face_flag;	
	}
	public void SetWhrPercent(float whr_percent){
		this.whr_percent = whr_percent;	
	}
	public float GetWhrPercent(){
		return this.whr_percent;	
	}
	public void SetWaistFaceFlag(int waist_face_flag){
		this.waist_face_flag = waist_face_flag;	
	}
	public int GetWaistFaceFlag(){
		return this.waist_face_flag;	
	}
	public void SetWaistPercent(float waist_percent){
		this.waist_percent = waist_percent;	
	}
	public float GetWaistPercent(){
		return this.waist_percent;	
	}
	
	public float[] GetWhrArray(){
		return this.whrArray;
	}
	public void SetWhrArray(float [] array){
		this.whrArray = array;
	}
	public float[] GetWaistArray(){
		return this.waistArray;
	}
	public void SetWaistArray(float [] array){
		this.waistArray = array;
	}
	public float GetWaistToHip(){
		return this.waisttohip;
	}
	/**
	 * Writes waisttohip. The parameter name whr refers to the same ratio that whr_percent and
	 * whrassess describe.
	 */
	public void SetWaistToHip(float whr){
		this.waisttohip = whr;
	}
	
	public int GetModeType(){
		return this.modetype;
	}
	/**
	 * The mode type and its message are set separately. Nothing here keeps the two consistent.
	 */
	public void SetModeType(int type){
		this.modetype = type;
	}
	
	public int GetWaistAssess(){
		return this.waistassess;
	}
	public void SetWaistAssess(int assess){
		this.waistassess = assess;
	}
	
	public int GetWhrAssess(){
		return this.whrassess;
	}
	public void SetWhrAssess(int assess){
		this.whrassess = assess;
	}
	
	public String GetModeTypeMessage(){
		return this.modetype_message;
	}
	public void SetModeTypeMessage(String strMessage){
		this.modetype_message = strMessage;
	}
}
