/*
 * A RelativeLayout with a float height property; the setter writes it into the layout params and
 * redraws.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ElneriaRelativeLayout extends RelativeLayout {

	private float mHeight;

	public ElneriaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMHeight() {
		return mHeight;
	}

	public void setMHeight(float mHeight) {

		this.mHeight = mHeight;
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Casting truncates, so 120.7 gives 120; layout params must exist, so the view needs a
		// parent first.
		this.getLayoutParams().height = (int) mHeight;

		this.setLayoutParams(params);
		this.invalidate();
	}

}
