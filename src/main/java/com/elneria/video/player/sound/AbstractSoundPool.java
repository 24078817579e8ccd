/*
 * Splits the sound pool into engine hooks, loading, playing, pausing, resuming, stopping and
 * releasing, that a concrete subclass supplies, while LinkedSoundPool's scheduling code calls them
 * and caches the ids loadInternal returns.
 */
package com.elneria.video.player.sound;

import android.app.Application;
import android.content.Context;

import com.elneria.model.SoundEntity;

public abstract class AbstractSoundPool implements IElneriaSoundPool {

    public abstract int loadInternal(Context context, SoundEntity.VoiceEntity entity);

    public abstract void playInternal(SoundEntity.VoiceEntity entity);


    public abstract void pauseAllInternal();

    public abstract void resumeAllInternal();

    public abstract void stopAllInternal();

    public abstract void releaseInternal();

    @Override
    public abstract void loadCommonNumSound(Application context);
}
