package com.elneria.widget.numberSelectView;

/**
 * Moves a ruler view over time: by a distance, or with a fling velocity that slows down; when it
 * ends, the view settles on a tick.
 */
public interface IFlingRunnable {

    /** The view the runnable moves. */
    interface FlingRunnableView {
        void scrollIntoSlots();

        void trackMotionScroll(int newX);

        int getMinX();

        int getMaxX();
    }

    void startUsingDistance(int start, int distance);

    void startUsingVelocity(int start, int velocity);

    void stop(boolean scrollIntoSlots);

    boolean isFinished();
}
