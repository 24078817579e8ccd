/*
 * Declares the contract a playback controller offers to its views and player callbacks: pausing
 * and resuming, warm-up skipping, moving between previous and next items, progress and group-time
 * queries, and receiving ExoPlayer state changes, errors and seek discontinuities. Views call the
 * click and seek methods, and the player side forwards its events through the onPlayer and
 * onPosition methods.
 */
package com.elneria.video.player.ui;

import android.app.Activity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.elneria.model.PlayListEntity;
import com.elneria.model.SeekEntity;

public interface Master {
    void pause(long time);
    void resumeAll();
    void pauseAll();

    void reStart();
    void resumeWarmup();
    void interrupt();

    void clickPause();
    void skipAction();
    void onPlayerError(ExoPlaybackException e);

    int getCurrentWindowIndex();
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onPositionDiscontinuity(int window, SeekEntity seek);

    void playNext();
    boolean getIsPre();

    PlayListEntity.DayEntity getCurrentDayEntity();
    void onClickSeekEnd(SeekEntity seek);

    boolean isTest();

    void pausePlay(int delay);

    void skipWarmUp();

    String getCurrentPercent(int group);
    float getCurrentPlayProgress();

    void showSkipWarmUp();

    void playRelaxEndSound();

    void removeCallback();

    void clickPlayPre();
    void clickPlayNext();

    boolean canNext(int step);
    boolean canPre(int step);
    long[] getGroupTime();

    void endRelax();

    int getVideoType();

    void registerFinishCallback(IPlayCallback callback);

    /**
     * Gives collaborators the hosting Activity, for work that needs an Android context or window.
     */
    Activity getActivity();

    void seekTo(int nextSeek);
}
