package com.elneria.contactslistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small view set over another one (the target): the target is put in a frame together with the
 * badge. Position 7 puts the badge at the right, vertically centred (the clear button of a search
 * box); other positions at the top right.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			parent.addView(frame, index, params);
		}
		setVisibility(GONE);
	}

	public void setBadgePosition(int position) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = position == 7 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
					: Gravity.TOP | Gravity.RIGHT;
			setLayoutParams(params);
		}
	}
}
