/*
 * Wraps an existing video surface view and puts custom control views into that surface's parent,
 * so the controls overlay the video without needing to know its layout.
 */
package com.elneria.video.player.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class PlayerView extends AbstractPlayerView {

    private View surfaceview;

    public PlayerView(View player) {
        surfaceview = player;
    }

    @Override
    public View getSurfaceView() {
        return surfaceview;
    }

    @Override
    public void addControlView(View custom) {
        if (custom == null)
            return;
        ViewParent parentview = surfaceview.getParent();
        // If the surface has no ViewGroup parent yet, the control is silently not added.
        if (parentview instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parentview;
            // A view can have only one parent, and addView throws for a child that is already
            // attached, so the control is detached from wherever it currently sits first.
            ViewGroup viewByPlayer = (ViewGroup) custom.getParent();
            if (viewByPlayer != null) {
                viewByPlayer.removeView(custom);
            }
            if (parentViewGroup != null) {
                parentViewGroup.addView(custom);
            }
        }
    }

    @Override
    public void removeControlView(View custom) {
        if (custom == null)
            return;
        ViewGroup viewgroup = (ViewGroup) custom.getParent();
        if (viewgroup != null)
            viewgroup.removeView(custom);
    }
}
