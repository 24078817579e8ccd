// Stand-in for ExoPlayer's ExtractorMediaSource (com.google.android.exoplayer2.source): one media file, one window.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    /** MediaPlayer reads and demuxes the file: the factories are not used, and no load events are sent. */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
            Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public void addWindows(List<Uri> windows) {
        windows.add(uri);
    }
}
