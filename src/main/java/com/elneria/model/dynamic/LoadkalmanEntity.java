/*
 * Holds three values that fastjson reads and writes under the JSON keys named in each JSONField
 * annotation, so renaming a field does not change the key.
 */
package com.elneria.model.dynamic;

import com.alibaba.fastjson.annotation.JSONField;

public class LoadkalmanEntity {
	
	/**
	 * The key must match the incoming JSON exactly for the value to be filled.
	 */
	@JSONField(name = "kfPMatrix")
	private float kfPMatrix;   //	矩阵p
	
	@JSONField(name= "kfResistance")
	private float kfResistance;	//	电阻
	
	@JSONField(name= "kfSign" )
	private int kfSign;  //	kf计算标志位
	

	public float getKfPMatrix() {
		return kfPMatrix;
	}

	public void setKfPMatrix(float kfPMatrix) {
		this.kfPMatrix = kfPMatrix;
	}

	public float getKfResistance() {
		return kfResistance;
	}

	public void setKfResistance(float kfResistance) {
		this.kfResistance = kfResistance;
	}

	public int getKfSign() {
		return kfSign;
	}

	public void setKfSign(int kfSign) {
		this.kfSign = kfSign;
	}
	
	
}
