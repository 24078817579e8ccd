/*
 * A plain ListView subclass that adds only the XML-inflation constructor.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TipsListView extends ListView {

	public TipsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
