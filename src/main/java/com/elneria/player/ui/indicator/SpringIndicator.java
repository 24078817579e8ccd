package com.elneria.player.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of a pager (the days of the week plan): one label per page title, the current one on a
 * round mark in the label colour that slides along as the pages are swiped. A tap on a label turns
 * to its page. The page change listener hears the pager's events.
 */
public class SpringIndicator extends LinearLayout {
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private int position;
	private float offset;

	public SpringIndicator(Context context) {
		this(context, null);
	}

	public SpringIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		markPaint.setColor(Color.parseColor("#00C294"));
	}

	public void setLabelBgColor(int color) {
		markPaint.setColor(color);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int page = i;
			TextView label = new TextView(getContext());
			label.setText(adapter.getPageTitle(i));
			label.setGravity(Gravity.CENTER);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		position = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				position = pos;
				offset = positionOffset;
				invalidate();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int pos) {
				position = pos;
				offset = 0;
				showSelected();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(pos);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		showSelected();
	}

	private void showSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.parseColor("#666666"));
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() > 0) {
			float tabWidth = getWidth() / (float) getChildCount();
			float radius = Math.min(tabWidth, getHeight()) * 0.4f;
			canvas.drawCircle(tabWidth * (position + offset + 0.5f), getHeight() / 2f, radius, markPaint);
		}
		super.dispatchDraw(canvas);
	}
}
