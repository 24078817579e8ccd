// Stand-in for ExoPlayer's TrackSelector (com.google.android.exoplayer2.trackselection): MediaPlayer chooses the tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
