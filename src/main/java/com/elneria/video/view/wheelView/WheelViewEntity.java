/*
 * Mutable holder of three public int fields, with no behavior or checks.
 */
package com.elneria.video.view.wheelView;

public class WheelViewEntity {
	public int itemMin;
	public int itemMax;
	public int itemValue;
}
