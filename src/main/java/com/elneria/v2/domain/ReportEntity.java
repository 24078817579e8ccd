/*
 * Holds one report item: name, numeric values, state, standard and sub-health flags, hazard level,
 * image flags, and a region array and a message array, each kept with its own length. Most members
 * are plain Get/Set pairs; the two array setters copy a prefix of their input, while the getters
 * return the stored arrays directly.
 */
package com.elneria.v2.domain;

import java.io.Serializable;

public class ReportEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int report_type;
	private int state_code;
	private String report_name;
	private String num_string;
	private float num;
	private float num2;
	/**
	 * Kept apart from state_code: GetStateCode and SetStatecode use state_code, while getStateCode
	 * alone reads and writes this field.
	 */
	private int stateCode;
	private String[] messages;
	private String state;
	private boolean standardOrNot;
	int hazard_level;
	private String subHealthMsg;
	float state_persent;
	private boolean isSubHealth;
	int ancher_image_flag;
	int line_image_flag;
	private int msglen;

	private float[] region;
	private int region_length;

	public int GetAncherImageFlag() {
		return ancher_image_flag;
	}

	public void SetAncherImageFlag(int anchor_flag) {
		ancher_image_flag = anchor_flag;
	}
	public float GetStatePersent() {
		return state_persent;
	}

	public void SetStatePersent(float persent) {
		state_persent = persent;
	}

	public int GetLineImageFlag() {
		return line_image_flag;
	}

	public void SetLineImageFlag(int flag) {
		line_image_flag = flag;
	}

	public int GetHazardLevel() {
		return hazard_level;
	}

	public void SetHazardLever(int level) {
		hazard_level = level;
	}

	public int GetBodyType() {
		return this.report_type;
	}

	public String GetName() {
		return this.report_name;
	}

	public float GetValue() {
		return this.num;
	}
	
	
	public String GetValueString() {
		return this.num_string;
	}

	public float GetNum2() {
		return this.num2;
	}


	public String GetState() {
		return this.state;
	}

	public int GetStateCode() {
		return this.state_code;
	}

	public boolean GetIsStandard() {
		return this.standardOrNot;
	}

	public float[] GetRegionArray() {
		return region;
	}

	public int GetRegionArrayLength() {
		return region_length;
	}
	public boolean GetIsSubHealth(){
		return this.isSubHealth;
	}
	public String GetSubHealMsg(){
		return this.subHealthMsg;
	}
	
	public String[]	GetMessages(){
		return this.messages;
	}

	public int GetMessgesLen() {
		return this.msglen;
	}

	public void SetBodyType(int body_type) {
		this.report_type = body_type;
	}

	public void SetNum(float num) {
		this.num = num;
	}

	public void SetNum2(float num) {
		this.num2 = num;
	}

	public void SetStatecode(int state_code) {
		this.state_code = state_code;
	}

	public void SetIsStandard(boolean isStand) {
		this.standardOrNot = isStand;
	}

	public void SetIsSubHealth(boolean isSubHealth) {
		this.isSubHealth = isSubHealth;
	}
	
	public void SetName(String name) {
		this.report_name = name;
	}

	public void SetNumString(String string) {
		this.num_string = string;
	}

	public void SetState(String state) {
		this.state = state;
	}

	/**
	 * Copies array[0..length-1] into a new array, so later edits to the caller's array do not
	 * reach it; for example length 2 with {1f, 2f, 3f} stores {1f, 2f}. A length above
	 * array.length throws ArrayIndexOutOfBoundsException partway, after region and region_length
	 * have already been replaced.
	 */
	public void SetRegionArray(float[] array, int length) {
		this.region = new float[length];
		this.region_length = length;
		for (int i = 0; i < length; i++) {
			this.region[i] = array[i];
		}
	}

	public void SetSubHealMsg(String msg) {
		this.subHealthMsg = msg;
	}

	/**
	 * Same prefix copy as SetRegionArray, here for messages and msglen.
	 */
	public void SetMessages(String[] strs,int len) {
		this.messages = new String[len];
		this.msglen = len;
		for(int i = 0 ; i < len;i++){
			this.messages[i] = strs[i];
		}
	}

	// Non-positive codes are normalized to 1 and stored back.
	public int getStateCode() {
		stateCode = (stateCode > 0) ? stateCode : 1;
		return stateCode;
	}

}
