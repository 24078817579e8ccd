// Stand-in for ExoPlayer's LoopingMediaSource (com.google.android.exoplayer2.source): a source played a number of times, or endlessly.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;
    private final int loopCount;

    public LoopingMediaSource(MediaSource childSource) {
        this(childSource, Integer.MAX_VALUE);
    }

    public LoopingMediaSource(MediaSource childSource, int loopCount) {
        this.childSource = childSource;
        this.loopCount = loopCount;
    }

    public boolean isEndless() {
        return loopCount == Integer.MAX_VALUE;
    }

    /** loopCount copies of the child's windows; an endless loop adds them once and the player starts them again. */
    @Override
    public void addWindows(List<Uri> windows) {
        for (int i = 0; i < (isEndless() ? 1 : loopCount); i++) {
            childSource.addWindows(windows);
        }
    }
}
