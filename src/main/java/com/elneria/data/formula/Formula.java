package com.elneria.data.formula;

import com.elneria.v2.arithmetic.ReportDirect;

/**
 * The body indexes of a weighing from its impedance by the older algorithm: [0] weight, [1] fat,
 * [2] muscle, [3] bone, [4] water, [5] BMR, [6] protein, [7] BMI, [8] visceral fat.
 */
public class Formula {

	public static float[] calculateBasicDataByImpedanceOldVersion(int sex, float height, int age, float weight, float impedance) {
		return ReportDirect.calculateBasicDataByImpedanceOldVersion2(sex, height, age, weight, impedance);
	}
}
