package com.elneria.recyclerview.tools;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens or closes a view in 300 ms by sliding its bottom margin: a closed view (margin minus its
 * height) opens to margin 0; an open one closes and is hidden at the end.
 */
public class ViewExpandAnimation extends Animation {
	private final View mAnimatedView;
	private final ViewGroup.MarginLayoutParams mViewLayoutParams;
	private final int mMarginStart;
	private final int mMarginEnd;
	private final boolean mIsVisibleAfter;
	private boolean mWasEndedAlready = false;

	public ViewExpandAnimation(View view) {
		setDuration(300);
		mAnimatedView = view;
		mViewLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mIsVisibleAfter = view.getVisibility() == View.VISIBLE;
		mMarginStart = mViewLayoutParams.bottomMargin;
		mMarginEnd = mMarginStart == 0 ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			mViewLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			mAnimatedView.requestLayout();
		} else if (!mWasEndedAlready) {
			mViewLayoutParams.bottomMargin = mMarginEnd;
			mAnimatedView.requestLayout();
			if (mIsVisibleAfter) {
				mAnimatedView.setVisibility(View.GONE);
			}
			mWasEndedAlready = true;
		}
	}
}
