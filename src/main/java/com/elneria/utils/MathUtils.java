package com.elneria.utils;

public class MathUtils {

	/**
	 * 根据直线上的两点 (x1, y1)、(x2, y2)，求横坐标为 x 的点的纵坐标
	 * @param x
	 * @return
	 *   (y2-y1)       (y1x2 - x1y2)
	 * = -------  * x + ------------
	 *   (x2-x1)         (x2-x1)
	 */
	public static float getY(float x, float x1, float y1,
							  float x2, float y2) {
		// Needs x1 != x2. Example: points (0,0), (2,4) and x=1 give 2.
		return (y2 - y1) / (x2 - x1) * x + (y1 * x2 - x1 * y2) / (x2 - x1);
	}
}
