package com.elneria.video.view.wheelView;

/**
 * A started and a finished callback bracket each scroll of a CotrlWheelView.
 */
public interface CotrlOnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(CotrlWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(CotrlWheelView wheel);
}
