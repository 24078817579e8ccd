/*
 * Callback for a tab click, given the tab's index and returning a boolean.
 */
package com.elneria.player.ui.indicator;

public interface TabClickListener {
	public boolean onTabClick(int index);
}
