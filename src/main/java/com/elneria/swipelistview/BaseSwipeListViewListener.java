package com.elneria.swipelistview;

/**
 * A swipe list listener that does nothing: listeners extend it and override what they need.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {
	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onChoiceStarted() {
	}

	/** -1 keeps the list's swipe mode. */
	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
