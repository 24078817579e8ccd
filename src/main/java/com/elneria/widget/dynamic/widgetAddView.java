package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adds the advice lines of a body index's report to its open card, one text line each. Margins
 * are in pixels; a sub-health warning is shown in red.
 */
public class widgetAddView {
	private static final int TEXT_COLOR = Color.parseColor("#666666");
	private static final int WARNING_COLOR = Color.parseColor("#FF6C6C");
	private final Context mContext;

	public widgetAddView(Context context) {
		mContext = context;
	}

	public void addView(LinearLayout layout, String text) {
		add(layout, text, 0, 0, TEXT_COLOR, 1);
	}

	public void addview(LinearLayout layout, String text, int marginLeft, int marginTop) {
		add(layout, text, marginLeft, marginTop, TEXT_COLOR, 1);
	}

	/**
	 * remaining counts the lines still to come after this one; the last line (0) gets no space
	 * under it.
	 */
	public void addview(LinearLayout layout, String text, int marginLeft, int marginTop, int remaining) {
		add(layout, text, marginLeft, marginTop, TEXT_COLOR, remaining);
	}

	public void addviewYajiank(LinearLayout layout, String text, int marginLeft, int marginTop) {
		add(layout, text, marginLeft, marginTop, WARNING_COLOR, 1);
	}

	private void add(LinearLayout layout, String text, int marginLeft, int marginTop, int color, int remaining) {
		TextView textView = new TextView(mContext);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textView.setLineSpacing(0, 1.3f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int space = remaining > 0 ? (int) (8 * mContext.getResources().getDisplayMetrics().density) : 0;
		params.setMargins(marginLeft, marginTop, 0, space);
		layout.addView(textView, params);
	}
}
