package com.elneria.popwindow;

import android.graphics.drawable.Drawable;

/**
 * One choice of a QuickAction popup: its id, title, icon, and the address of its picture (a
 * family member's head), if any.
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;
	private final String url;

	public ActionItem(int actionId, String title, Drawable icon, String url) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
		this.url = url;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
