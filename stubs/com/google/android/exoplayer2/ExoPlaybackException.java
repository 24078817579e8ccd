// Stand-in for ExoPlayer's ExoPlaybackException (com.google.android.exoplayer2): a playback error and its cause.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
