/*
 * Plays short voice clips through one SoundPool. loadInternal turns a voice entry into a sound ID,
 * reading from app assets or from a downloaded file, and playInternal starts a clip at full or
 * reduced volume. Each started stream ID is kept so stopAllInternal can stop the clips one by one.
 * Pause and resume act on the whole pool, and releaseInternal frees the pool, after which it
 * cannot play again.
 */
package com.elneria.video.player.sound.internalpool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.ParcelFileDescriptor;
import android.util.SparseIntArray;

import com.elneria.model.SoundEntity;
import com.elneria.video.download.FilePath;
import com.elneria.video.player.sound.LinkedSoundPool;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class InternalPoolImpl extends LinkedSoundPool {

    private final SoundPool soundPool;
    private int streamId;
    /**
     * Used as a set of live stream IDs: key and value are the same ID, so only the keys matter.
     */
    private final SparseIntArray streamIdArray;
    private final AssetManager assetManager;

    public InternalPoolImpl(AssetManager assetManager) {
        this.assetManager = assetManager;
        // Allows up to 10 streams at once on the music stream; the two constructors differ only in
        // the stream type passed here.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        streamIdArray = new SparseIntArray(10);
    }
    public InternalPoolImpl(AssetManager assetManager,int type) {
        this.assetManager = assetManager;
        soundPool = new SoundPool(10, type, 1);
        streamIdArray = new SparseIntArray(10);
    }

    @Override
    public void playInternal(SoundEntity.VoiceEntity voiceEntity) {

        float leftVolume = 1.F;
        float rightVolume = 1.F;
        //如果需要降低音量
        if (voiceEntity.isLow) {
            //设置降低音量
            leftVolume = leftVolume * .7f;
            rightVolume = rightVolume * .7f;
        }
        // Priority 0, no looping (loop 0) and normal playback rate 1.
        streamId = soundPool.play(voiceEntity.soundId, leftVolume, rightVolume, 0, 0, 1);
        streamIdArray.put(streamId, streamId);
    }

    @Override
    public void resumeAllInternal() {
        soundPool.autoResume();
    }

    @Override
    public void pauseAllInternal() {
        soundPool.autoPause();
    }

    @Override
    public void stopAllInternal() {
        int size = streamIdArray.size();
        for (int i = 0; i < size; i++) {
            int key = streamIdArray.keyAt(i);
            soundPool.stop(key);
        }
        streamIdArray.clear();
    }

    @Override
    public void releaseInternal() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
        }
    }

    @Override
    public int loadInternal(Context context,SoundEntity.VoiceEntity voiceEntity) {
        // Stays -1 when the type is neither 0 nor 1, or when opening the source throws.
        int soundId = -1;
        if (voiceEntity.type == 0) {//本地assets
            try {
                AssetFileDescriptor afd = assetManager.openFd(voiceEntity.name);
                soundId = soundPool.load(afd, 0);
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (voiceEntity.type == 1) {//已下载到本地的文件
            try {
                File file = FilePath.getVideoFile(context, voiceEntity.name);
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    // Loads the whole file: offset 0 and a length equal to the file size.
                    soundId = soundPool.load(fd, 0, file.length(), 0);
                    pfd.close();
                }
            } catch (IOException ignored) {
            }
        }
        return soundId;
    }
}
