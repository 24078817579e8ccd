// Stand-in for ExoPlayer's MediaSource (com.google.android.exoplayer2.source): what SimpleExoPlayer plays, as a list of windows.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public interface MediaSource {
    /** Adds this source's windows, one media file each, in play order. */
    void addWindows(List<Uri> windows);
}
