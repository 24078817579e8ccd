/*
 * Circular easing curve chosen by the EasingType.Type passed in, built from quarter-circle arcs; a
 * null type yields 0.
 */
package com.elneria.animation;

import android.view.animation.Interpolator;

public class CircInterpolator implements Interpolator{
	
	private EasingType.Type type;


	public CircInterpolator(EasingType.Type type) {
		this.type = type;
	}

	public float getInterpolation(float time) {
		if (type == EasingType.Type.IN)
			return in(time);
		else if (type == EasingType.Type.OUT)
			return out(time);
		else if (type == EasingType.Type.INOUT)
			return inout(time);
		return 0;
	}
	
	/**
	 * 加速效果
	 */
	private float in(float time){
		// Equals 1 - sqrt(1 - t²), so 0 maps to 0 and 1 maps to 1.
		return (float)-(Math.sqrt(1-time*time)-1);
	}
	
	/**
	 * 减速效果
	 */
	private float out(float time){
		return (float)Math.sqrt(1-(time-1)*(time-1));
	}
	
	/**
	 * 加速 + 减速 效果
	 */
	private float inout(float time){
		// At 0.5 the second branch runs and gives 0.5 * (0 + 1) = 0.5, so both halves meet there.
		if (time/0.5 < 1)
			return (float) (-0.5 * (Math.sqrt(1 - (time / 0.5) * (time / 0.5)) - 1));
		return (float) (0.5 * (Math.sqrt(1 - ((time / 0.5) - 2) * ((time / 0.5) - 2)) + 1));
	}

}
