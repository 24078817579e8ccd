/*
 * Plain serializable holder of float measurement values, passed as the first argument to
 * ResistanceAlg.getFilterData. Most fields are public and also have getter and setter pairs, while
 * outlier is private and reachable only through its accessors.
 */
package com.elneria.algorithm;

import java.io.Serializable;

/**
 * Serializable lets instances go through standard Java object serialization, and every field is a
 * primitive float.
 */
public class MeasureData implements Serializable{
	public float time;
	public float getOutlier() {
		return outlier;
	}
	public void setOutlier(float outlier) {
		this.outlier = outlier;
	}



	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public float getZ() {
		return z;
	}
	public void setZ(float z) {
		this.z = z;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getLastTime() {
		return lastTime;
	}
	public void setLastTime(float lastTime) {
		this.lastTime = lastTime;
	}
	public float getLastZMesure() {
		return lastZMesure;
	}
	public void setLastZMesure(float lastZMesure) {
		this.lastZMesure = lastZMesure;
	}
	public float getLastWeight() {
		return lastWeight;
	}
	public void setLastWeight(float lastWeight) {
		this.lastWeight = lastWeight;
	}
	public float getLast2ZMesure() {
		return last2ZMesure;
	}
	public void setLast2ZMesure(float last2ZMesure) {
		this.last2ZMesure = last2ZMesure;
	}
	/**
	 * Each value is 0 until it is set.
	 */
	public float z; 
	public float weight;
	public float lastTime;
    public float lastZMesure;
    public float lastWeight; 
	public float last2ZMesure; 
	private float outlier;
	/**
	 * Prints every field by name, including the private outlier.
	 */
	@Override
	public String toString() {
		return "MeasureData{time=" + time + ", z=" + z + ", weight=" + weight
				+ ", lastTime=" + lastTime + ", lastZMesure=" + lastZMesure
				+ ", lastWeight=" + lastWeight + ", last2ZMesure="
				+ last2ZMesure + ", outlier=" + outlier + "}";
	}

	
}
