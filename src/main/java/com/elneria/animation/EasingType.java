package com.elneria.animation;

/**
 * this is all kinds Easing Animation effect.
 */
public class EasingType {
	/**
	 * IN speeds up, OUT slows down, INOUT does both.
	 */
	public static enum Type {
		IN, OUT, INOUT;
	}
}
