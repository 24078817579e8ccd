/*
 * Carries a weight-related result as private fields with plain getters and setters. The fields
 * cover state and default codes, a default value, a hazard level, an anchor image flag, a state
 * percentage, goal and weight messages, and arrays of weights and modify messages. The arrays are
 * kept by reference: setWeightArray and setModifyMessage store the caller's array, and the getters
 * return that same array. A change made through any reference is therefore seen by every holder.
 */
package com.elneria.v2.domain;

public class WeightInfoWithoutLatin {
	
	private int stateCode;
	
	private int defaultCode;
	
	private float defaultValue;
	
	/**
	 * Set independently of modifyMessage; nothing in the class ties this count to that array's
	 * length.
	 */
	private int modifyMsgLen;
	
	private float[] weightArray;
	  
	private String[] modifyMessage;
	
	private int hazard_level;
	
	private String goalMessage;

	/**
	 * Plain float with no range enforced; the setter stores any value given.
	 */
	private float state_persent;

	private int ancher_image_flag;

	private String weightMessage;

	 
	 
	public float getStatePersent() {
		return this.state_persent;
	}
	
	public void setStatePersent(float persent) {
		this.state_persent = persent;
	}
	
	public int getHazardLevel() {
		return this.hazard_level;
	}
	
	public void setHazardLevel(int level) {
		this.hazard_level = level;
	}

	 public int getAncherFlag() {
		 return this.ancher_image_flag;
	 }

	 public void setAncherFlag(int flag) {
		 this.ancher_image_flag = flag;
	 }

	public int getStateCode() {
		return this.stateCode;
	}
	
	public void setStateCode(int code) {
		this.stateCode = code;
	}
	
	public int getDefaultCode() {
		return this.defaultCode;
	}
	
	public void setDefaultCode(int code) {
		this.defaultCode = code;
	}
	
	public float getDefaultValue() {
		return this.defaultValue;
	}

	public void  setDefaultValue(float value) {
		this.defaultValue = value;
	}
	
	public int getModifyMsgLen() {
		return this.modifyMsgLen;
	}
	
	public void setModifyMsgLen(int len) {
		this.modifyMsgLen = len;
	}
	
	public void setModifyMessage(String[] message) {
		this.modifyMessage = message;
	}
	
	public String[] getModifyMessage() {
		return this.modifyMessage;
	}

	public String getGoalMessage() {
		return this.goalMessage;
	}
	public void setGoalMessage(String message) {
		this.goalMessage = message;
	}
	
	public void setWeightArray(float[] array) {
		this.weightArray = array;
	}

	public float[] getWeightArray() {
		return this.weightArray;
	}

	public void setWeightMessage(String message) {
		this.weightMessage = message;
	}

	public String getWeightMessage() {
		return this.weightMessage;
	}
}
