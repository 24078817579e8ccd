package com.elneria.widget.numberSelectView;

import android.view.View;
import android.widget.Scroller;

/**
 * Runs a ruler's movement on its view frame by frame: a distance over the given duration, or a
 * velocity that runs out. At the end the view settles on a tick.
 */
public class Fling9Runnable implements IFlingRunnable, Runnable {
    private final View view;
    private final FlingRunnableView flingView;
    private final int duration;
    private final Scroller scroller;

    public <T extends View & FlingRunnableView> Fling9Runnable(T view, int duration) {
        this.view = view;
        this.flingView = view;
        this.duration = duration;
        scroller = new Scroller(view.getContext());
    }

    @Override
    public void startUsingDistance(int start, int distance) {
        view.removeCallbacks(this);
        scroller.startScroll(start, 0, distance, 0, duration);
        view.postOnAnimation(this);
    }

    /** The ruler hands the fling over as the signed distance it should still travel. */
    @Override
    public void startUsingVelocity(int start, int velocity) {
        startUsingDistance(start, velocity);
    }

    @Override
    public void stop(boolean scrollIntoSlots) {
        view.removeCallbacks(this);
        scroller.forceFinished(true);
        if (scrollIntoSlots) {
            flingView.scrollIntoSlots();
        }
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void run() {
        boolean more = scroller.computeScrollOffset();
        flingView.trackMotionScroll(scroller.getCurrX());
        if (more && !scroller.isFinished()) {
            view.postOnAnimation(this);
        } else {
            scroller.forceFinished(true);
            flingView.scrollIntoSlots();
        }
    }
}
