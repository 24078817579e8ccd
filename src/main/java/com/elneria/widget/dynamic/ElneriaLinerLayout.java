/*
 * A LinearLayout subclass that only forwards the three standard constructors to its parent, so it
 * inflates from XML or is built in code like a plain LinearLayout.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ElneriaLinerLayout extends LinearLayout {
	private float lastX;
	private float lastY;

	public ElneriaLinerLayout(Context context) {
		super(context);
	}
	
	public ElneriaLinerLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public ElneriaLinerLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}

}
