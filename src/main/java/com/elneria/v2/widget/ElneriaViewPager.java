package com.elneria.v2.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes can be slowed down: setScrollDurationFactor multiplies the time
 * a change takes (through a ViewPagerScroller in the pager's scroller field).
 */
public class ElneriaViewPager extends ViewPager {

	public ElneriaViewPager(Context context) {
		super(context);
	}

	public ElneriaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollDurationFactor(double factor) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Object scroller = field.get(this);
			if (!(scroller instanceof ViewPagerScroller)) {
				scroller = new ViewPagerScroller(getContext(), new DecelerateInterpolator());
				field.set(this, scroller);
			}
			((ViewPagerScroller) scroller).setScrollDurationFactor(factor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
