/*
 * Adapts a SimpleExoPlayer to the IElneriaPlayer interface and forwards its state, error and
 * position-discontinuity events to a Master. PlayerBuilder is used only to create the player and
 * attach the texture view; its sound logic and its own listener are never set up here. After
 * releaseData the player is null, and the methods that check for that do nothing.
 */
package com.elneria.video.player.video;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.elneria.model.SeekEntity;
import com.elneria.video.player.ui.AbstractPlayerView;
import com.elneria.video.player.ui.Master;

/**
 * 播放器
 */
public class VideoPlayer implements IElneriaPlayer {
    private final Master master;
    private VideoEventListener eventlistener;
    private SimpleExoPlayer exoPlayer;

    public VideoPlayer(Context context, Master master, TextureView textureView) {
        this.exoPlayer = new PlayerBuilder(context)
                .setTextureView(textureView)
                .build();
        this.master = master;
        initListener();
    }

    private void initListener() {
        eventlistener = new VideoEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                master.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                master.onPlayerError(error);
            }

            @Override
            public void onPositionDiscontinuity(SeekEntity entity, int reason) {
                // Passes the current window index along with the seek tag, so the master learns
                // which item the jump landed in and what caused it.
                int currentWindowIndex=getCurrentWindowIndex();
                Log.i("dev_user","播放完毕准备休息-----");
                master.onPositionDiscontinuity(currentWindowIndex,entity);
            }
        };
        exoPlayer.addListener(eventlistener);
    }

    @Override
    public int getCurrentWindowIndex() {
        return exoPlayer.getCurrentWindowIndex();
    }

    @Override
    public long getCurrentPosition() {
        if(exoPlayer!=null){
           return exoPlayer.getCurrentPosition();
        }
        // Reports 0 once the player has been released.
        return 0;
    }

    @Override
    public void reStart() {
        if(exoPlayer!=null){
            // retry() prepares the player again with its last media source.
            exoPlayer.retry();
        }
    }

    @Override
    public void setPlayerView(AbstractPlayerView view) {
        // Nothing happens without a view or its surface; views other than SurfaceView and
        // TextureView are also ignored.
        if(view==null||view.getSurfaceView()==null) return;
        View surfaceView=view.getSurfaceView();
        if(surfaceView instanceof SurfaceView){
            exoPlayer.setVideoSurfaceView(((SurfaceView) surfaceView));
        }else if(surfaceView instanceof TextureView){
            exoPlayer.setVideoTextureView(((TextureView) surfaceView));
        }
    }

    @Override
    public void play(MediaSource videoSource) {
        exoPlayer.setPlayWhenReady(true);
        // Position and state are reset, so any source starts from its beginning.
        exoPlayer.prepare(videoSource, true, true);
    }

    @Override
    public void releaseData() {
        if (exoPlayer!= null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void seekTo(int windowIndex, SeekEntity seekEntity) {
        Log.i("PlayerMaster", "seekTo");
        if (exoPlayer!= null) {
            // C.TIME_UNSET seeks to the window's default position, and the SeekEntity is handed on
            // to the discontinuity callback.
            exoPlayer.seekTo(windowIndex, C.TIME_UNSET, seekEntity);
        }
    }

    @Override
    public void startPlay() {
        Log.i("PlayerMaster", "startPlay");
        //从头开始播放动作
        if(eventlistener!=null){
            // Calls the listener directly with a TYPE_FROM_START tag and reason 0, so the master
            // gets a start event without any seek taking place.
            eventlistener.onPositionDiscontinuity(new SeekEntity(SeekEntity.TYPE_FROM_START),0);
        }
    }

    @Override
    public void pause() {
        Log.i("PlayerMaster", "pause");
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void resume() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }
}
