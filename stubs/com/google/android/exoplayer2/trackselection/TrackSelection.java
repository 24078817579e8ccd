// Stand-in for ExoPlayer's TrackSelection (com.google.android.exoplayer2.trackselection): MediaPlayer chooses the tracks.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
