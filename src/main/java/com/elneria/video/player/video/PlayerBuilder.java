/*
 * Wraps one SimpleExoPlayer and a sound pool to play an action in two phases. First, a video loops
 * without end while timed pre-sounds play. Then the video repeats group × count times, with one
 * cue sound per position discontinuity. prepareSource finds or downloads the video and audio
 * files, counts readiness in prepareFlag and starts the endless loop. play(ActionEntity) then
 * builds the sound arrays and starts the first pre-sound. When the sound pool reports that the
 * pre-sounds have ended, a tagged seek reaches onPositionDiscontinuity, which swaps in the counted
 * loop. initSoundPool must run first, because it creates the arrays and the sound pool and
 * registers this class as the player's listener.
 */
package com.elneria.video.player.video;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.elneria.model.ActionEntity;
import com.elneria.model.SeekEntity;
import com.elneria.model.SoundEntity;
import com.elneria.video.R;
import com.elneria.video.download.FilePath;
import com.elneria.video.download.ElneriaFileDownloader;
import com.elneria.video.player.sound.IElneriaSoundPool;
import com.elneria.video.player.sound.ISoundMaker;
import com.elneria.video.player.sound.OnSoundEndListener;
import com.elneria.video.player.sound.SoundMakerFactory;
import com.elneria.video.player.sound.SoundPoolFactory;
import com.elneria.video.util.Constants;
import com.elneria.video.util.TextUtils;
import com.elneria.video.util.Utils;

/**
 * Android Component : Exoplayer Player 播放器工厂 ，主要负责播放管理
 */

public class PlayerBuilder implements Player.EventListener {
    private static final String TAG = PlayerBuilder.class.getSimpleName();

    private Context context;

    private ISoundMaker soundMaker ;

    private IElneriaSoundPool soundPool;
    // 当前播放的动作
    private ActionEntity currentAction;

    // 当前播放的个性化定时音频
    private SparseArray<SoundEntity> preSoundArray;

    // 当前播放的个性化音频
    private SparseArray<SoundEntity> soundArray;

    // 当前个性化定时音频播放的index
    private int currentPreSoundIndex = 0;

    // 下一个个性化音
    private int currentSoundIndex = -1;

    /**
     * Last URL passed to play(String); a finished download starts playback only if it still
     * matches, so a newer request wins.
     */
    private String currentUrl;

    // 定时音频是否已播放结束
    private boolean preEnd = false;

    // 下载的状态 i ： 0 未完成， 1 完成其一，2完成全部
    private int prepareFlag = 0;


    /**
     * Receiver of download, prepare, finish and error events; it may be null and release() clears
     * it, so every use checks it first.
     */
    private PlayCallback callback;


    // 默认循环
    private LoopingMediaSource loopingSource = null;
    // 按指定次数循环
    private LoopingMediaSource loopingSomeCountSource = null;


    // 播放器状态
    private boolean isPlaying = false;

    /**
     * Set by stop() and by the end of the counted loop; resume() then seeks back to lastPosition
     * and stays paused instead of playing on.
     */
    private boolean isStop = false;

    /**
     * Position in milliseconds that resume() seeks to after a stop; -1 means none, and the seek
     * happens only when the value is above 0.
     */
    private long lastPosition = -1;


    private SimpleExoPlayer player;


    /**
     * Creates the player at once, with adaptive track selection and default buffering; it lives
     * until release(), and build() hands it out.
     */
    public PlayerBuilder(Context context) {
        this.context = context;
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(
                context, trackSelector, new DefaultLoadControl());
    }


    /**
     * 初始化音频池
     */
    public void initSoundPool(Application activity){
        // The arrays and the sound pool are created only here, so play(ActionEntity),
        // prepareSource and onPositionDiscontinuity must not run before this method.
        preSoundArray = new SparseArray<>();
        soundArray = new SparseArray<>();
        Constants.video_type = 0;
        soundPool = SoundPoolFactory.getSoundPool(context.getApplicationContext());
        soundPool.loadCommonSound(activity);
        soundPool.loadCommonNumSound(activity);
        soundMaker = SoundMakerFactory.getInstance() ;
        soundMaker.addCommonTime(activity);
        soundPool.setOnEndListener(new OnSoundEndListener() {
            @Override
            public void onPlay(SoundEntity.VoiceEntity vo) {
            }

            @Override
            public void onCountDown() {

            }


            @Override
            public void onPreEnd(SoundEntity.VoiceEntity vo) {
                Log.d(TAG, "--------onPreEnd()--------");
                // Starts the cue sequence at key 0; onPositionDiscontinuity plays soundArray key 0
                // first and counts up from there.
                currentSoundIndex = 0;
                // 定时音播放完成后回调
                SeekEntity seekEntity = new SeekEntity(SeekEntity.TYPE_FROM_PRE_END);
                // A seek to the start of window 0 tagged TYPE_FROM_PRE_END is how the end of the
                // pre-sounds reaches onPositionDiscontinuity, which then loads the counted loop.
                player.seekTo(0, C.TIME_UNSET, seekEntity);
            }

            @Override
            public void playNextGroup(SoundEntity.VoiceEntity vo) {
            }
        });



        // The listener is registered here rather than in the constructor, so a builder whose
        // initSoundPool is never called receives no player events.
        player.addListener(this);

    }

    public void setPlayCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public interface PlayCallback{
        void onDownloadFail(String msg);

        void onPrepare();

        void onPlayFinish();

        void onPlayError(String simpleName);
    }

    public PlayerBuilder setSurfaceView(final SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
        return this;
    }

    public PlayerBuilder setTextureView(final TextureView mTextureView){
        player.setVideoTextureView(mTextureView);
        return this;
    }


    /**
     * Stops current playback, then plays the local file, or downloads it first; returns this for
     * chaining.
     */
    public PlayerBuilder play(final String url){

        this.currentUrl = url ;
        player.stop();
        Log.i("test", "播放" + url);
        if (!FilePath.isExist(context, url)) {
            Log.i("test", "下载" + url);
            ElneriaFileDownloader.downloadSingle(context, url, new ElneriaFileDownloader.DownLoadListener() {
                @Override
                public void startZip() {
                }

                @Override
                public void onProgress(String name, float progress) {
                }

                @Override
                public void onSuccess() {
                    // If play was called again with another URL during the download, this result
                    // is dropped.
                    if(currentUrl != null && currentUrl.equals(url))
                    playUrl(url);
                }

                @Override
                public void onError(String error) {
                    if(callback!=null)
                        callback.onDownloadFail(error);
                }

                @Override
                public void onStop() {
                }
            });
        }else{
            playUrl(url);
        }
        return this;
    }

    public void play(ActionEntity entity){
        if (entity != currentAction)
            this.currentAction = entity;

        // The sound arrays are built only when both files are local; otherwise prepareSource
        // fetches them and this call starts nothing.
        if(FilePath.isExist(context, entity.vedioUrl) && FilePath.isExist(context, entity.audioUrl)){
            soundMaker.makeActionSound(entity, preSoundArray, soundArray);

        }else{
            prepareSource(entity);
            return;
        }

        // Both arrays must be non-empty to start; if either is empty, the action is prepared
        // again, which clears both arrays.
        if(preSoundArray.size() > 0 && soundArray.size() > 0){
            isPlaying = true;
            isStop = false;
            // Key 0 is the first pre-sound; the sound pool's onPreEnd callback takes over from
            // there.
            soundPool.play(context, preSoundArray.get(0));
            currentPreSoundIndex ++ ;
        }else{
            prepareSource(entity);
        }
    }

    /**
     * 准备视频源
     */
    public void prepareSource(ActionEntity entity) {
        // Resets every playback flag and index so a new action starts clean; prepareFlag goes back
        // to 0 for the two-file count.
        preEnd = false;
        isPlaying = false;
        isStop = false;
        lastPosition = -1;
        currentPreSoundIndex = 0;
        currentSoundIndex = -1;
        prepareFlag = 0;
        // 数据准备

        this.currentAction = entity;
        // Dropping loopingSomeCountSource makes onPositionDiscontinuity rebuild the counted loop
        // from the new action's group and count.
        loopingSource = null;
        loopingSomeCountSource = null;

        soundArray.clear();
        preSoundArray.clear();

        player.stop();
        soundPool.releaseAllSound();

        soundMaker.addActionTime(entity);

        // 下载准备
        if (FilePath.isExist(context, entity.vedioUrl) && FilePath.isExist(context, entity.audioUrl)) {
            // With both files local, this starts the endless loop, loads the action sounds and
            // reports onPrepare 600 ms later on the main thread.
            playUrl(this.currentAction.vedioUrl);
            soundPool.loadActionSound(context, this.currentAction);
            if(callback != null) {
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because release() may clear the callback during the delay.
                        if(callback != null)
                             callback.onPrepare();
                    }
                }, 600L);
            }
            return;
        }

        // Without a network the missing files can't be fetched, so preparation stops with a
        // failure message and prepareFlag stays at 0.
        if (!Utils.isConnectNetWork(context)){
            if(callback!=null)
                callback.onDownloadFail(context.getResources().getString(R.string.toast_no_network));
            return;
        }

        // Each file already on the device counts one toward prepareFlag, and each download counts
        // one when it succeeds. Example: video local gives 1, then the audio download gives 2, so
        // the video starts and onPrepare fires.
        if (FilePath.isExist(context, entity.vedioUrl)) {
            prepareFlag++;
        }else{
            final String url = entity.vedioUrl ;
            ElneriaFileDownloader.downloadSingle(context, entity.vedioUrl, new ElneriaFileDownloader.DownLoadListener() {
                @Override
                public void startZip() {
                }

                @Override
                public void onProgress(String name, float progress) {
                }

                @Override
                public void onSuccess() {
                    // A download for an action that has since been replaced must not start the
                    // wrong video.
                    if (currentAction == null || !TextUtils.equals(url, currentAction.vedioUrl)){
                        // 避免视频源覆盖
                        return;
                    }
                    prepareFlag++;

                    // Only the second file to become ready starts playback, whichever order the
                    // two finish in.
                    if(prepareFlag == 2) {
                        playUrl(currentAction.vedioUrl);
                        if(callback!=null)
                            callback.onPrepare();
                    }
                }

                @Override
                public void onError(String error) {
                    if(callback!=null)
                        callback.onDownloadFail(error);
                }

                @Override
                public void onStop() {
                }
            });
        }


        if (FilePath.isExist(context, entity.audioUrl)) {
            prepareFlag++;
            // Sounds load as soon as the audio file is local, even while the video is still
            // downloading.
            soundPool.loadActionSound(context, entity);
        }else{
            final String url = entity.audioUrl ;
            ElneriaFileDownloader.downloadSingle(context, url, new ElneriaFileDownloader.DownLoadListener() {
                @Override
                public void startZip() {
                }

                @Override
                public void onProgress(String name, float progress) {
                }

                @Override
                public void onSuccess() {
                    if (currentAction == null || !TextUtils.equals(url, currentAction.audioUrl)){
                        // 避免音频源覆盖
                        return;
                    }
                    prepareFlag++;
                    soundPool.loadActionSound(context, currentAction);
                    if(prepareFlag == 2) {
                        playUrl(currentAction.vedioUrl);
                        if(callback!=null)
                            callback.onPrepare();
                    }
                }

                @Override
                public void onError(String error) {
                    if(callback!=null)
                        callback.onDownloadFail(error);

                }

                @Override
                public void onStop() {
                }
            });
        }
    }

    /**
     * Wraps the local file in an endlessly looping source and prepares it with position and state
     * reset, so playback always starts from the beginning.
     */
    private void playUrl(String url) {
        Uri uri = FilePath.urlToUri(context, url);
        MediaSource mediaSource = new MediaBuilder(context).buildMediaSource(uri);
        loopingSource = new LoopingMediaSource(mediaSource);
        player.setPlayWhenReady(true);
        player.prepare(loopingSource, true, true);
    }



    public SimpleExoPlayer build(){
        return player;
    }


    /**
     * Frees the player and all sounds and drops the callback; the player can't be used afterwards,
     * and a pending delayed onPrepare is skipped.
     */
    public void release() {

        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }

        if(soundPool != null){
            soundPool.stopAll();
            soundPool.releaseAllSound();
        }

        if(callback != null){
            callback = null;
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged()  playbackState == STATE_ENDED: " + (playbackState == Player.STATE_ENDED) + "  playWhenReady: " + playWhenReady);
        // The endless loop source does not end, so this marks the end of the group × count passes;
        // an end seen while playWhenReady is false is ignored.
        if(playbackState == Player.STATE_ENDED && playWhenReady){
            if(callback != null) {
                callback.onPlayFinish();
            }
            preEnd = false;
            isPlaying = false;
            isStop = true;
            currentSoundIndex = -1;
            // Parks the resume position 50 ms before the video's end, reading videoTime as
            // milliseconds; for example, 8000 gives 7950. currentAction must be set by then.
            lastPosition = currentAction.videoTime - 50 ;
        }

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if(callback != null){
            try {
                // Only missing-file errors get a message, and any other cause sends null. Example:
                // the cause message "java.io.FileNotFoundException: /a.mp4" yields the prefix
                // followed by ": /a.mp4", the substring that starts at the first colon.
                String errorMsg = null ;
                String msg = error.getCause().getMessage() ;
                if(msg != null && msg.contains("FileNotFoundException"))
                    errorMsg = "文件缺失：" + msg.substring(msg.indexOf(":"));
                callback.onPlayError(errorMsg);
            }catch (Exception e){
                e.printStackTrace();
                callback.onPlayError(null);
            }
        }
    }


    private boolean useExtensionRenderers() {
        return false;
    }

    /**
     * 暂停播放，只做视频和音频的暂停
     */
    public void pause() {
        if(player != null)
            player.setPlayWhenReady(false);

        if(soundPool != null){
            soundPool.pause();
            // Clearing preEnd keeps position discontinuities from playing cue sounds while paused;
            // resume() restores it.
            preEnd = false ;
        }
    }

    public void stop() {
        // Saves the position 50 ms ahead for resume() to seek to.
        lastPosition = player.getCurrentPosition() + 50;
        this.pause();

        isPlaying = false;
        isStop = true;
    }

    /**
     * 回复播放，只做视频和音频的播放
     */
    public void resume() {
        if(player != null) {
            player.setPlayWhenReady(true);

            // After a stop, playback is enabled briefly; 30 ms later the player seeks to
            // lastPosition and pauses again, so the frame shows without playing.
            if (isStop && soundPool != null) {
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastPosition > 0) {
                            SeekEntity seekEntity = new SeekEntity();
                            player.seekTo(player.getCurrentWindowIndex(), lastPosition, seekEntity);
                        }
                        player.setPlayWhenReady(false);
                    }
                }, 30L);
            }
        }
        if(soundPool != null){
            // Sounds resume only if a sequence was playing, and preEnd comes back only once
            // onPreEnd has set currentSoundIndex, that is, after the cue phase has begun.
            if(isPlaying) {
                soundPool.resume();
                if (currentSoundIndex != -1) {
                    preEnd = true;
                }
            }
        }
    }

    /**
     * 重新开始播放
     */
    public void restart(){

        // Replays the endless loop from its start together with the first pre-sound, so the action
        // runs again from its pre-sound phase; nothing happens until sounds have been built.
        if(soundPool != null && currentAction != null){
            if(preSoundArray != null && preSoundArray.size() > 0) {
                // 视频和音频一同播放
                maskPlay();

                isPlaying = true;
                isStop = false;
                soundPool.play(context, preSoundArray.get(0));
            }
        }
    }

    /**
     * 只播放视频
     */
    public void maskPlay(){
        // Resets the cue sequence so discontinuities play no sounds, then prepares the endless
        // loop again from the start; nothing happens before a video has been loaded.
        currentSoundIndex = -1 ;
        preEnd = false;
        if(loopingSource != null){
            player.setPlayWhenReady(true);
            player.prepare(loopingSource, true, true);
        }
    }


    @Override
    public void onPositionDiscontinuity(SeekEntity entity ,int reason) {
        Log.d(TAG, "onPositionDiscontinuity()" + " preEnd:" + preEnd + "  currentSoundIndex: " + currentSoundIndex + "" +
                " (entity.type == TYPE_FROM_PRE_END): " + (entity.type == SeekEntity.TYPE_FROM_PRE_END));


        // 定时音频播完以后continue
        if(entity.type == SeekEntity.TYPE_FROM_PRE_END) {
            preEnd = true;
            // The counted loop is built once per action and reused by later pre-sound ends, for
            // example group 3 and count 10 give 30 passes of the video.
            if (loopingSomeCountSource == null) {
                Uri uri = FilePath.urlToUri(context, currentAction.vedioUrl);
                MediaSource mediaSource = new MediaBuilder(context).buildMediaSource(uri);
                // 次数 * 组数
                loopingSomeCountSource = new LoopingMediaSource(mediaSource, currentAction.group * currentAction.count);
            }
            player.setPlayWhenReady(true);
            player.prepare(loopingSomeCountSource, true, true);
        }

        // Plays one cue per discontinuity during the cue phase, using currentSoundIndex as the
        // SparseArray key. With 3 cues, keys 0, 1 and 2 play, and key 3 exceeds size − 1, so the
        // cues end. This block also runs right after the block above sets preEnd, so the tagged
        // seek itself plays key 0.
        if (preEnd && currentSoundIndex <= soundArray.size() - 1) {
            soundPool.play(context, soundArray.get(currentSoundIndex));
            currentSoundIndex++;
        }

    }

}
