/*
 * Leaves the loading and track-change callbacks empty, so subclasses of this abstract listener
 * need not implement those two player events.
 */
package com.elneria.video.player.video;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * 视频事件监听
 */
public abstract class VideoEventListener implements Player.EventListener{
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
}
