/*
 * Callback interface with one no-argument method, invoked when an animation ends.
 */
package com.elneria.animation;

public interface AnimationEndListener {
	public void animationEnd();
}
