package com.elneria.v2.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller put into a ViewPager in place of its own, to set how long a page change takes:
 * mScrollDuration in milliseconds (0 keeps the pager's own duration), times the duration factor.
 */
public class ViewPagerScroller extends Scroller {

	public int mScrollDuration;
	private double mFactor = 1;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDurationFactor(double factor) {
		mFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) ((mScrollDuration > 0 ? mScrollDuration : duration) * mFactor));
	}
}
