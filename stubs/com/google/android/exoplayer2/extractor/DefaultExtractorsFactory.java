// Stand-in for ExoPlayer's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor): MediaPlayer demuxes by itself.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
