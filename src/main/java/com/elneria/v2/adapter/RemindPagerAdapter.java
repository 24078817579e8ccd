package com.elneria.v2.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The pages of the reminder guide, views that the screen built, in its order.
 */
public class RemindPagerAdapter extends DynamicTopViewPagerAdapter {

	public RemindPagerAdapter(List<View> views, Activity activity) {
		super(views, activity);
	}
}
