package com.elneria.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup under a view with one row per action item (icon and title). A tap on a row tells the
 * listener the row's position and action id and closes the popup.
 */
public class QuickAction extends PopupWindow {
	private final Context context;
	private final LinearLayout rows;
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Context context) {
		super(context);
		this.context = context;
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.WHITE);
		setContentView(rows);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void addActionItem(final ActionItem action) {
		final int pos = actionItems.size();
		actionItems.add(action);
		TextView row = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding * 2, padding);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		row.setTextColor(Color.parseColor("#333333"));
		row.setText(action.getTitle());
		if (action.getIcon() != null) {
			int size = padding * 2;
			action.getIcon().setBounds(0, 0, size, size);
			row.setCompoundDrawables(action.getIcon(), null, null, null);
			row.setCompoundDrawablePadding(padding);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				dismiss();
			}
		});
		rows.addView(row);
	}

	/** Opens the popup under the anchor, moved right by xOffset pixels. */
	public void show(View anchor, int xOffset) {
		showAsDropDown(anchor, xOffset, 0);
	}
}
