package com.elneria.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations shared by the screens: fades, moves, rotations, scales and the card flip of
 * the body type items. Durations are in milliseconds.
 */
public class AnimationUtils {

	/** Fades the view in from transparent. */
	public static void showAnima(View view, long duration) {
		view.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration).start();
	}

	/** Fades the view out; it is hidden once the fade ends. */
	public static void dismissAnima(final View view, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	/** Like dismissAnima, but the view ends INVISIBLE and keeps its room in the layout. */
	public static void dismissAnimaTwo(final View view, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.INVISIBLE);
				view.setAlpha(1f);
			}
		});
		animator.start();
	}

	/**
	 * Swings the view (a badge) from fromDegrees to toDegrees and back, then repeatCount more
	 * swings; the pivot is the view's centre.
	 */
	public static void Rotate_textView(View view, int fromDegrees, int toDegrees, int repeatCount) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees).setDuration(300);
		animator.setRepeatMode(ObjectAnimator.REVERSE);
		animator.setRepeatCount(1 + 2 * Math.max(0, repeatCount));
		animator.start();
	}

	/** Fades the alpha from one value to another after a delay. */
	public static void changeAlphaAnim(View view, float from, float to, long duration, long delay) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(duration);
		animator.setStartDelay(delay);
		animator.start();
	}

	/** Pulses the alpha between two values until the view is animated again. */
	public static void changeAlphaAnima(View view, long duration, float from, float to) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(duration);
		animator.setRepeatMode(ObjectAnimator.REVERSE);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
	}

	/** 1 pops the view in (scale and alpha 0 to 1), 0 shrinks it away. */
	public static void ScaleAndAlpha(View view, int show) {
		float from = show == 1 ? 0f : 1f;
		float to = show == 1 ? 1f : 0f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
				ObjectAnimator.ofFloat(view, "scaleY", from, to),
				ObjectAnimator.ofFloat(view, "alpha", from, to));
		set.setDuration(300).start();
	}

	/** Scales the view from one size to another. */
	public static void ScaleAnima(View view, long duration, float from, float to) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
				ObjectAnimator.ofFloat(view, "scaleY", from, to));
		set.setDuration(duration).start();
	}

	public static AlphaAnimation createAlphaAnimation(float from, float to, long duration) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}

	public static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}

	/** Moves the view horizontally from one x translation to another. */
	public static void translationX(View view, float from, float to, long duration) {
		ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(duration).start();
	}

	/** Moves the view vertically from one y translation to another. */
	public static void getMoveUpandDown(View view, float from, float to, long duration) {
		ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration).start();
	}

	/** Slides the view in along x from one position to another. */
	public static void getMove(View view, float from, float to, long duration) {
		view.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(view, "x", from, to).setDuration(duration).start();
	}

	/** Turns an arrow from one angle to another about its centre and keeps it there. */
	public static void rotateAnim(View view, float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void rotateAnim2(View view, float from, float to, long duration) {
		ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(duration).start();
	}

	/** Shakes the view from side to side; the listener, if any, is told when it ends. */
	public static void shakeAnim(View view, final AnimationEndListener listener) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -15f, 15f, -10f, 10f, -5f, 5f, 0f)
				.setDuration(800);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.animationEnd();
				}
			}
		});
		animator.start();
	}

	/** Fades the view out and back in while a toast shows over it. */
	public static void showToast(View view) {
		if (view == null) {
			return;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 0f, 1f).setDuration(2000);
		animator.start();
	}

	/** Lets the view bob up and down without end, to draw the eye to it. */
	public static void startAnimationSet(Context context, View view) {
		view.setVisibility(View.VISIBLE);
		float distance = 10 * context.getResources().getDisplayMetrics().density;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -distance, 0f).setDuration(1000);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
	}

	/** Flips the item over: the image side turns away and the text side shows. */
	public static void animRotate(Context context, View itemBg, View image, View current, View textBg, String text) {
		flip(context, itemBg, textBg, image, current);
	}

	/** Flips the item back: the text side turns away and the image side (and current mark) shows. */
	public static void animRotatefront(Context context, View itemBg, View image, View current, View textBg, String text) {
		flip(context, itemBg, image, textBg, null);
		if (current != null) {
			current.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turns a picker card over on its first pick: the card turns away, its back gets backgroundRes
	 * and the picked values (downText may be null, then textDown keeps its text), then it turns
	 * back showing the content row.
	 */
	public void animRotate(Context context, View content, final View card, final TextView textUp, final TextView textDown,
			final String upText, final String downText, final int backgroundRes) {
		card.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
		ObjectAnimator out = ObjectAnimator.ofFloat(card, "rotationY", 0f, 90f).setDuration(200);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				card.setBackgroundResource(backgroundRes);
				textUp.setText(upText);
				if (downText != null) {
					textDown.setText(downText);
				}
				textUp.setVisibility(View.VISIBLE);
				textDown.setVisibility(View.VISIBLE);
				content.setVisibility(View.VISIBLE);
			}
		});
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(out, ObjectAnimator.ofFloat(card, "rotationY", -90f, 0f).setDuration(200));
		set.start();
	}

	private static void flip(Context context, View itemBg, final View show, final View hide, final View hideToo) {
		itemBg.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
		ObjectAnimator out = ObjectAnimator.ofFloat(itemBg, "rotationY", 0f, 90f).setDuration(200);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				hide.setVisibility(View.GONE);
				if (hideToo != null) {
					hideToo.setVisibility(View.GONE);
				}
				show.setVisibility(View.VISIBLE);
			}
		});
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(out, ObjectAnimator.ofFloat(itemBg, "rotationY", -90f, 0f).setDuration(200));
		set.start();
	}
}
