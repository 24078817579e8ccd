// Stand-in for ExoPlayer's IllegalSeekPositionException (com.google.android.exoplayer2): a seek past the last window.
package com.google.android.exoplayer2;

public final class IllegalSeekPositionException extends IllegalStateException {
}
