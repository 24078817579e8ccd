// Stand-in for ExoPlayer's ExoPlayer interface (com.google.android.exoplayer2): the player type whose states the code names.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
