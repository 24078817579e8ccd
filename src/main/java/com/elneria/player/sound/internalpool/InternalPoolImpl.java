/*
 * Loads voice clips into one Android SoundPool, either from bundled assets or from files on
 * storage, and plays, pauses, resumes, stops and releases them for the LinkedSoundPool base.
 * loadInternal returns the pool's sound id, which playInternal later reads from entity.soundId.
 * Each play call stores its stream id in streamIdArray, which stopAllInternal walks and then
 * empties.
 */
package com.elneria.player.sound.internalpool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.ParcelFileDescriptor;
import android.util.SparseIntArray;

import com.elneria.model.SoundEntity;
import com.elneria.player.sound.LinkedSoundPool;
import com.elneria.video.download.FilePath;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Wraps one SoundPool that plays up to 10 streams at once, and records every stream id it starts
 * so they can be stopped as a group.
 */
public class InternalPoolImpl extends LinkedSoundPool {

    /**
     * Keyed and valued by stream id, so starting a stream whose id is already present overwrites
     * its entry rather than adding a second one.
     */
    private final SparseIntArray streamIdArray;
    private final AssetManager assetManager;

    private final SoundPool soundPool;
    /**
     * Holds only the id from the latest play call; stopping relies on streamIdArray instead.
     */
    private int streamId;

    public InternalPoolImpl(AssetManager assetManager) {
        this.assetManager = assetManager;
        // Allows 10 simultaneous streams on the music stream type; the second constructor differs
        // only in taking the stream type as a parameter.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        streamIdArray = new SparseIntArray(10);
    }

    public InternalPoolImpl(AssetManager assetManager, int streamType) {
        this.assetManager = assetManager;
        soundPool = new SoundPool(10, streamType, 1);
        streamIdArray = new SparseIntArray(10);
    }

    @Override
    public void playInternal(SoundEntity.VoiceEntity entity) {
        // Passed as both left and right volume, so a low entity plays at 70% volume on each
        // channel, while playback speed stays at 1 with no looping and priority 0.
        float rate = 1F;
        if (entity.isLow) {
            rate = 0.7F;
        }
        streamId = soundPool.play(entity.soundId, rate, rate, 0, 0, 1);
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
        int length = streamIdArray.size();
        // Each recorded stream is stopped, and the array is cleared afterwards.
        for(int index = 0; index < length; index++) {
            int key = streamIdArray.keyAt(index);
            soundPool.stop(key);
        }
        streamIdArray.clear();
    }

    @Override
    public void releaseInternal() {
        if(soundPool != null) {
            // Streams are paused before the pool is released; soundPool is final and never
            // recreated, so the instance should not be played after this.
            soundPool.autoPause();
            soundPool.release();
        }
    }

    @Override
    public int loadInternal(Context context, SoundEntity.VoiceEntity entity) {
        // Stays -1 when type is neither 0 nor 1, or when opening the source throws IOException.
        int id = -1;
        try {
            // assets list
            if(entity.type == 0) {
                // Type 0 reads entity.name as an asset path, and the descriptor is closed as soon
                // as load returns.
                AssetFileDescriptor fileDescriptor = assetManager.openFd(entity.name);
                id = soundPool.load(fileDescriptor, 0);
                fileDescriptor.close();

                // external list
            } else if(entity.type == 1) {
                // An IOException in this branch is caught by the inner handler with no log,
                // leaving id at -1.
                try {
                    // Type 1 resolves entity.name to a file through FilePath and loads the whole
                    // file, from offset 0 for voiceFile.length() bytes, at priority 0.
                    File voiceFile = FilePath.getVideoFile(context, entity.name);
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(
                            voiceFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    if(parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        id = soundPool.load(fileDescriptor, 0, voiceFile.length(), 0);
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }

}
