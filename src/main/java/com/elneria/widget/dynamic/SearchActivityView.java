package com.elneria.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The top bar of the search screen, which holds the search box and the cancel button and slides
 * in when the screen opens.
 */
public class SearchActivityView extends LinearLayout {

	public SearchActivityView(Context context) {
		super(context);
	}

	public SearchActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
