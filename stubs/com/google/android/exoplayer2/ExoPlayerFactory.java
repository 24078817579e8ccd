// Stand-in for ExoPlayer's ExoPlayerFactory (com.google.android.exoplayer2): makes the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** MediaPlayer chooses the tracks and buffers by itself: the selector and load control are not used. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer(context);
    }
}
