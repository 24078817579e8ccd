/*
 * Evaluates the straight line through (x1, y1) and (x2, y2) at x, e.g. x=2 on (0,0)-(4,8) gives 4.
 */
package com.elneria.v2.utils;

public class MathUtils {
	
	//y=kx+b 直线方程公式，给定两个点，求y
	public static float getY(float x, float x1, float y1, float x2, float y2){
		float k = (y2 - y1) / (x2 - x1);
		float b = (x2 * y1 - x1 * y2) / (x2 - x1);
		
		return (k * x) + b;
	}

}
