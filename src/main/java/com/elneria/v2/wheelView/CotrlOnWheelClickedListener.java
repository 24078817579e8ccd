package com.elneria.v2.wheelView;

import com.elneria.video.view.wheelView.CotrlWheelView;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface CotrlOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(CotrlWheelView wheel, int itemIndex);
}
