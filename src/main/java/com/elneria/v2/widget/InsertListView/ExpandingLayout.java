package com.elneria.v2.widget.InsertListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout that can be held at an expanded height, and that tells its listener its new
 * height each time its size changes.
 */
public class ExpandingLayout extends LinearLayout {

	private OnSizeChangedListener mSizeChangedListener;
	private int mExpandedHeight = -1;

	public ExpandingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** A height in pixels, or a negative value such as MATCH_PARENT to measure freely. */
	public void setExpandedHeight(int expandedHeight) {
		mExpandedHeight = expandedHeight;
		requestLayout();
	}

	public void setSizeChangedListener(OnSizeChangedListener listener) {
		mSizeChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mExpandedHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mExpandedHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedListener != null) {
			mSizeChangedListener.onSizeChanged(h);
		}
	}
}
