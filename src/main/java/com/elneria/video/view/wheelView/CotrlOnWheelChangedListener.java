package com.elneria.video.view.wheelView;

/**
 * Listener for changes of the current item on a CotrlWheelView.
 */
public interface CotrlOnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(CotrlWheelView wheel, int oldValue, int newValue);
}
