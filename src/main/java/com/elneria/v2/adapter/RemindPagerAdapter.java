package com.elneria.v2.adapter;

import android.app.Activity;
import android.view.View;

import com.elneria.adapter.DynPagerAdapter;

import java.util.List;

/**
 * The pages of the reminder guide, views that the screen built, in its order.
 */
public class RemindPagerAdapter extends DynPagerAdapter {

	public RemindPagerAdapter(List<View> views, Activity activity) {
		super(views);
	}
}
