// Stand-in for ExoPlayer's TrackGroupArray (com.google.android.exoplayer2.source): MediaPlayer reports no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
