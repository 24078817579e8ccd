/*
 * Plays short sound files from the app's assets through one shared SoundPool. play loads the named
 * asset asynchronously. Playback starts only in onLoadComplete, which this object receives as the
 * pool's load listener: it plays the sound ID stored by the latest load and records the stream ID.
 * stopPlay pauses every recorded stream, pause and resume act only on the last stream, and
 * releaseSoundPool frees the pool, which the next play creates again. When voiceSwitch is false,
 * play does nothing and streams already playing are left alone.
 */
package com.elneria.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.elneria.commonlibrary.log.ElneriaLog;

import java.io.IOException;

public class SoundPoolUtil implements SoundPool.OnLoadCompleteListener {
    private final SparseIntArray streamIdArray;
    private boolean voiceSwitch;
    private Context mContext;
    private final AssetManager assetManager;
    private static SoundPoolUtil instance = null;
    private int mSoundId; // 音频ID
    private int mStreamID; // 当前音频流ID
    private SoundPool mSoundPool;
    private SoundPoolUtil(Context context){
        voiceSwitch = true;
        mContext = context;
        assetManager =context.getAssets();
        streamIdArray = new SparseIntArray();
    }

    public void setVoiceSwitch(boolean voiceSwitch) {
        this.voiceSwitch = voiceSwitch;
    }

    /**
     * Only the first call creates the instance and keeps its Context; the context passed to any
     * later call is ignored.
     */
    public static SoundPoolUtil getInstance(Context context){
        if (instance ==null){
            synchronized (SoundPoolUtil.class){
                if (instance ==null){
                    instance = new  SoundPoolUtil(context);
                }
            }
        }
        return instance;
    }

    // 检查SoundPool是否需要创建
    private void createSoundPoolIfNeeded() {
        if (null == mSoundPool) {
            // SoundPool.Builder and AudioAttributes exist from API 21 on, and older devices use
            // the older constructor. Both branches allow 10 simultaneous streams on music output.
            if (Build.VERSION.SDK_INT >= 21) {
                final AudioAttributes abs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mSoundPool = new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(abs)
                        .build();
            } else {
                mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            mSoundPool.setOnLoadCompleteListener(this);
        }
    }

    /* 异步需要等待加载完成，音频才能播放成功*/
    public void play(String name) {
        if (!voiceSwitch){
            return;
        }
        createSoundPoolIfNeeded();
        try {
            // Pauses the streams started earlier before the next sound is loaded, so the new sound
            // does not overlap them.
            stopPlay();
            AssetFileDescriptor afd = assetManager.openFd(name);
            try {
                // load returns at once with a sound ID, but the sound cannot play until
                // onLoadComplete fires. The descriptor is closed even if load throws. A missing
                // asset makes openFd throw IOException, which is printed, and nothing plays.
                mSoundId = mSoundPool.load(afd, 0);
            } finally {
                afd.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public  void pause(){
        if (mSoundPool !=null){
            mSoundPool.pause(mStreamID);
        }
    }

    public void resume(){
        if (mSoundPool !=null){
            mSoundPool.resume(mStreamID);
        }
    }

    public void stopPlay() {
        final int size = streamIdArray.size();
        for (int i = 0; i < size; i++) {
            final int key = streamIdArray.keyAt(i);
            mSoundPool.pause(key);
        }
    }

    public void releaseSoundPool(){
        if (mSoundPool !=null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        ElneriaLog.d("SoundPoolUtil","onLoadComplete");
        // 播放音频，第二个参数为左声道音量;第三个参数为右声道音量;第四个参数为优先级;第五个参数为循环次数，0不循环，-1循环;第六个参数为速率，速率最低0.5最高为2，1代表正常速度
        if (mSoundPool!=null){
            mStreamID = mSoundPool.play(mSoundId, 1, 1, 16, 0, 1);
            // The stream ID is stored as both key and value; stopPlay reads only the keys.
            streamIdArray.put(mStreamID, mStreamID);
        }
    }
}
