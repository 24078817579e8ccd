/*
 * Gives access to the video surface and attaches or detaches control views.
 */
package com.elneria.video.player.ui;

import android.view.View;

public abstract class AbstractPlayerView {
    public abstract View getSurfaceView();

    public abstract void removeControlView(View playerControlView);
    public abstract void addControlView(View playerControlView);
}
