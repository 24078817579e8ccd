/*
 * Bounce easing curve chosen by the EasingType.Type passed in; out joins four parabolas, in
 * mirrors out, and inout runs in then out over each half of the time.
 */
package com.elneria.animation;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	public float getInterpolation(float time) {
		if (type == EasingType.Type.IN)
			return in(time);
		else if (type == EasingType.Type.OUT)
			return out(time);
		else if (type == EasingType.Type.INOUT)
			return inout(time);
		// Only a null type reaches here, giving 0.
		return 0;
	}
	
	private float out(float time){
		if (time < (1 / 2.75))
			return (float) (7.5625 * time * time);
		else if (time < (2 / 2.75))
			return (float) (7.5625 * (time - (1.5 / 2.75)) * (time - (1.5 / 2.75)) + .75);
		else if (time < (2.5 / 2.75))
			return (float) (7.5625 * (time - (2.25 / 2.75)) * (time - (2.25 / 2.75)) + .9375);
		else
			return (float) (7.5625 * (time - (2.625 / 2.75)) * (time - (2.625 / 2.75)) + .984375);
	}
	
	private float in(float time){
		return 1.0f - out(1.0f - time);
	}

	private float inout(float time) {
		// At 0.25 this is in(0.5) * 0.5 = (1 - 0.765625) * 0.5 = 0.1171875.
		return (time < 0.5f ? in(time * 2) * .5f : out(time * 2f - 1f) * .5f + .5f);
	}
}
