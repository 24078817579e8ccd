package com.elneria.v2.mainCircle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size until the text fits its width (inside its
 * padding); setTextSize sets the largest size it starts from.
 */
public class SizeAdjustingTextView extends TextView {

	private float mMaxTextSize;

	public SizeAdjustingTextView(Context context) {
		super(context);
		mMaxTextSize = getTextSize();
	}

	public SizeAdjustingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
		fit(getWidth());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w);
	}

	private void fit(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0 || mMaxTextSize <= 0) {
			return;
		}
		float size = mMaxTextSize;
		getPaint().setTextSize(size);
		String text = getText().toString();
		while (size > 1 && getPaint().measureText(text) > available) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
