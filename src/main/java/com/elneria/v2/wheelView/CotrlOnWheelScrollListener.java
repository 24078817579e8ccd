package com.elneria.v2.wheelView;

import com.elneria.video.view.wheelView.CotrlWheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view scrolling started.
 * <p>The onScrollingFinished() method is called when wheel view scrolling ended.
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
