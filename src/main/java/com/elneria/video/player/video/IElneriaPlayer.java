/*
 * Declares the player operations a controller relies on: binding a view, playing a MediaSource,
 * seeking by window index with a seek entity, pausing and resuming, reading the position and
 * window index, and releasing.
 */
package com.elneria.video.player.video;

import com.google.android.exoplayer2.source.MediaSource;
import com.elneria.model.SeekEntity;
import com.elneria.video.player.ui.AbstractPlayerView;

public interface IElneriaPlayer {
    void setPlayerView(AbstractPlayerView mPlayer);

    void play(MediaSource mMedia);

    void seekTo(int index, SeekEntity seek);

    long getCurrentPosition();

    void resume();

    void pause();

    void releaseData();

    int getCurrentWindowIndex();

    void startPlay();

    void reStart();
}
