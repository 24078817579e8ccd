/*
 * Carries the result of a body shape assessment as plain values: face flags and percents for WHR
 * and waist, two float arrays, a waist-to-hip value, a mode type with its message, and two
 * assessment codes. There is no logic or checking, only paired Get and Set methods. Every field
 * keeps its Java default of 0 or null until it is set, and nothing here gives the int codes a
 * meaning.
 */
package com.elneria.model.dynamic;

/**
 * 说明：身型
 * 
 */
public class BodyModeEntity {
	private int whr_face_flag ;
	private float whr_percent;
	private int waist_face_flag;
	private float waist_percent;
	private float whrArray[];
	private float waistArray[];
	private float waisttohip;
	private int modetype;
	private int waistassess;
	private int whrassess;
	private String modetype_message;

	public void SetWhrFaceFlag(int whr_face_flag){
		this.whr_face_flag = whr_face_flag;
	}
	public int GetWhrFaceFlag(){;
		return whr_face_flag;
	}
	public void SetWhrPercent(float whr_percent){
		this.whr_percent = whr_percent;
	}
	public float GetWhrPercent(){;
		return whr_percent;
	}
	public void SetWaistFaceFlag(int waist_face_flag){
		this.waist_face_flag = waist_face_flag;
	}
	public int GetWaistFaceFlag(){;
		return waist_face_flag;
	}
	public void SetWaistPercent(float waist_percent){
		this.waist_percent = waist_percent;
	}
	public float GetWaistPercent(){;
		return waist_percent;
	}
	public float[] GetWhrArray(){;
		return whrArray;
	}
	/**
	 * Keeps the caller's array itself, not a copy, so later writes to that array show through
	 * GetWhrArray. SetWaistArray behaves the same way.
	 */
	public void SetWhrArray(float[] whrarray){;
		this.whrArray = whrarray;
	}
	public float[] GetWaistArray(){;
		return waistArray;
	}
	public void SetWaistArray(float[] waistarray){;
		this.waistArray= waistarray;
	}
	public float GetWaistToHip() {
		return waisttohip;
	}
	public void SetWaistToHip(float waisttohip) {
		this.waisttohip = waisttohip;
	}
	public int GetModeType() {
		return modetype;
	}
	public void SetModeType(int modetype) {
		this.modetype = modetype;
	}

	/**
	 * @return the waistassess
	 */
	public int GetWaistAssess() {
		return waistassess;
	}

	/**
	 * @param waistassess the waistassess to set
	 */
	public void SetWaistAssess(int waistassess) {
		this.waistassess = waistassess;
	}
	/**
	 * @return the whrassess
	 */
	public int GetWhrAssess() {
		return whrassess;
	}

	/**
	 * @param whrassess the whrassess to set
	 */
	public void SetWhrAssess(int whrassess) {
		this.whrassess = whrassess;
	}
	/**
	 * @return the modetypemessage
	 */
	public String GetModeTypeMessage() {
		return modetype_message;
	}

	/**
	 * @param modetypemessage the modetypemessage to set
	 */
	public void SetModeTypeMessage(String modetypemessage) {
		this.modetype_message = modetypemessage;
	}

}
