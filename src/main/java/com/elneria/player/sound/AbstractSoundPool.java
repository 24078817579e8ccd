/*
 * Adds to IElneriaSoundPool the backend hooks that LinkedSoundPool drives. loadInternal returns
 * the id that pool keeps per voice, and the other hooks play, pause, resume, stop or release the
 * loaded sounds.
 */
package com.elneria.player.sound;

import android.app.Application;
import android.content.Context;

import com.elneria.model.SoundEntity;

public abstract class AbstractSoundPool implements IElneriaSoundPool{
    @Override
    public abstract void loadCommonNumSound(final Application application);

    public abstract void resumeAllInternal();

    public abstract void pauseAllInternal();

    public abstract void stopAllInternal();

    public abstract void releaseInternal();

    public abstract void playInternal(SoundEntity.VoiceEntity entity);

    public abstract int loadInternal(Context application, SoundEntity.VoiceEntity entity);
}
