package com.elneria.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The month list of the date picker: every month stays open under its title (a tap on a title
 * does not close it), and the list can jump to a month.
 */
public class CalendarListView extends ExpandableListView {

	public CalendarListView(Context context) {
		this(context, null);
	}

	public CalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}
}
