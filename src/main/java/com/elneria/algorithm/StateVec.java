package com.elneria.algorithm;

/**
 * The fields are package-private, so code outside com.elneria.algorithm must use the accessors.
 * initFlag is a float, not a boolean.
 */
public class StateVec {
	float P;
	float lastZEsti;
	float initFlag;
	public float getP() {
		return P;
	}
	public void setP(float p) {
		P = p;
	}
	public float getLastZEsti() {
		return lastZEsti;
	}
	public void setLastZEsti(float lastZEsti) {
		this.lastZEsti = lastZEsti;
	}
	public float getInitFlag() {
		return initFlag;
	}
	public void setInitFlag(float initFlag) {
		this.initFlag = initFlag;
	}
	@Override
	public String toString() {
		return "StateVec{P=" + P + ", lastZEsti=" + lastZEsti + ", initFlag="
				+ initFlag + "}";
	}
}
