/*
 * Declares two native methods; the static block loads the filtering_algorithm library when the
 * class initializes.
 */
package com.elneria.algorithm;

public class ResistanceAlg {

	static {
		System.loadLibrary("filtering_algorithm");
	}

	public static native int getFilterData(MeasureData measureData,
			StateVec filterStateVec, StateVec outStateVec);

	public static native String stringFromJNI();
}
