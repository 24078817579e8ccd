/*
 * Animates an object's translationX between two positions and reports start, repeat, end and
 * cancel events to a registered listener. Each event carries an integer key, so the caller can
 * tell which step of a sequence fired; a key of 0 suppresses every callback.
 */
package com.elneria.v2.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class UserAnimation {
	/** 动画过程接口 */
	public interface userAnimationListener {
		void onAnimationStart(int key);

		void onAnimationRepeat(int key);

		void onAnimationEnd(int key);

		void onAnimationCancel(int key);
	}

	/**
	 * Must be set with setUserAnimationListener before move_left is called with a non-zero key,
	 * because the callbacks call it directly.
	 */
	private userAnimationListener liser;

	public void setUserAnimationListener(userAnimationListener liser) {
		this.liser = liser;
	}

	/**
	 * Static, so it is shared by all instances, and each move_left call replaces it.
	 */
	private static ObjectAnimator upmator;

	/**
	 * 滑动动画，key 为0时，代表没有动画过程回掉listener
	 * 
	 * @param listview
	 * @param startdistance
	 *            开始的位置
	 * @param enddistance
	 *            结束的位置
	 * @param duration
	 *            动画的长度
	 * @param key
	 *            在流程中的过程（执行的第几个动画）
	 */
	public synchronized void move_left(Object listview, int startdistance,
			int enddistance, int duration, final int key) {
		// "translationX" is resolved by reflection to a setTranslationX setter on the target, so
		// the target must have one. The int positions are converted to floats.
		upmator = ObjectAnimator.ofFloat(listview, "translationX",
				startdistance, enddistance);

		upmator.setDuration(duration);
		upmator.start();
		upmator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (key != 0) {
					liser.onAnimationStart(key);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				if (key != 0) {
					liser.onAnimationRepeat(key);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (key != 0) {
					liser.onAnimationEnd(key);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if (key != 0) {
					liser.onAnimationCancel(key);
				}
			}
		});
	}
}
