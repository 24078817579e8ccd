// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2.upstream): MediaPlayer reads the media by itself.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
