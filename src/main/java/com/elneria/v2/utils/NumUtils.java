/*
 * Rounding helpers built on BigDecimal, plus one-decimal string formatting through a shared
 * DecimalFormat set to HALF_UP.
 */
package com.elneria.v2.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumUtils {
	
	/**
	 * Pattern #0.0 always prints one decimal and at least one integer digit, e.g. 2.25 gives 2.3
	 * and .5 gives 0.5.
	 */
	private static DecimalFormat f = new DecimalFormat("#0.0");

	static{
		f.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	/**
	 * 将数据保留指定的小数位，并按指定的舍入方式舍入
	 * @param value
	 * @param scale
	 * @param roundingMode
	 * @return
	 */
	public static float round(float value, int scale, int roundingMode) { 
	      // new BigDecimal(float) takes the float's exact binary value, so a float stored just
	      // under a .5 boundary rounds down.
	      BigDecimal bd = new BigDecimal(value); 
	      return bd.setScale(scale, roundingMode).floatValue();
   	}

	/**
	 * 将float类型进行四舍五入
	 * @param value
	 * @return
	 */
	public static int roundFloatToInt(float value){
		// Mode 4 is BigDecimal.ROUND_HALF_UP: 2.5 becomes 3 and -2.5 becomes -3.
		return new BigDecimal(value).setScale(0,4).intValue();
	}

	/**
	 * 将double类型进行四舍五入
	 * @param value
	 * @return
	 */
	public static int roundDoubleToInt(double value){
		return new BigDecimal(value).setScale(0,4).intValue();
	}
	
	public static String roundValue(float value){
		return f.format(value);
	}
	
	public static String roundValue(double value){
		return f.format(value);
	}
	

}
