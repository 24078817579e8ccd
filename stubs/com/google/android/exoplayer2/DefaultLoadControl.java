// Stand-in for ExoPlayer's DefaultLoadControl (com.google.android.exoplayer2): MediaPlayer buffers by itself.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
