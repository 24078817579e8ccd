// Stand-in for ExoPlayer's ConcatenatingMediaSource (com.google.android.exoplayer2.source): sources played one after another.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void addWindows(List<Uri> windows) {
        for (MediaSource source : mediaSources) {
            source.addWindows(windows);
        }
    }
}
