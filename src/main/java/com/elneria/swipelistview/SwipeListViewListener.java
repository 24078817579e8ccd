/*
 * Callbacks that a swipeable list reports to: reaching the first or last item, swipes starting,
 * moving, opening and closing, taps on the front or back view, choice changes, list changes and
 * dismissals.
 */
package com.elneria.swipelistview;

public interface SwipeListViewListener {
	/** 第一个列表项  */	
	public void onFirstListItem();
	/** 最后一个列表项      */	
	public void onLastListItem();	
	/**   开始打开          */	
	public void onStartOpen(int position, int action, boolean right);	
	/**    开始关闭         */	
	public void onStartClose(int position, boolean right);
	/**  点击前视图          */	
	public void onClickFrontView(int position);
	/**   点击后视图         */	
	public void onClickBackView(int position);
	/**   打开              */	
	public void onOpened(int position, boolean toRight) ;
	/**   关闭              */	
	public void onClosed(int position, boolean fromRight);	
	/**
	 * Called with the position and its new selected state when a choice changes; onChoiceStarted
	 * and onChoiceEnded bracket a run of such changes.
	 */
	public void onChoiceChanged(int position, boolean selected);	
	public void onChoiceEnded();	
	public void onChoiceStarted();	
	/**
	 * Returns an int swipe mode chosen for the given position.
	 */
	public int onChangeSwipeMode(int position);	
	/**	 列表更改                   */
	public void onListChanged();
	/**  滑动                      */
	public void onMove(int position, float x);	
	/**  移除数据后调用，参数为被移除项的position      */
	public void onDismiss(int[] reverseSortedPositions);	
}
