// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2, the app's modified 2.x): the states and the listener
// that SimpleExoPlayer reports to; a window change carries the SeekEntity of the seek that caused it.
package com.google.android.exoplayer2;

import com.elneria.model.SeekEntity;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerError(ExoPlaybackException error);

        /** The next window began (a default SeekEntity, reason 0) or a seek happened (its SeekEntity, reason 1). */
        void onPositionDiscontinuity(SeekEntity entity, int reason);
    }
}
