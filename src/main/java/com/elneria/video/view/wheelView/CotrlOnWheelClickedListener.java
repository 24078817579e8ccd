package com.elneria.video.view.wheelView;

/**
 * Receives the index of the clicked item of a CotrlWheelView.
 */
public interface CotrlOnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(CotrlWheelView wheel, int itemIndex);
}
