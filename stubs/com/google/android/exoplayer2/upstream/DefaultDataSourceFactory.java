// Stand-in for ExoPlayer's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream): MediaPlayer reads the media by itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
