/*
 * Contract for a pool that preloads sounds named by actions or common lists, plays a SoundEntity
 * as a timed sequence, pauses, resumes and stops it, and reports progress to one
 * OnSoundEndListener set by setOnEndListener.
 */
package com.elneria.player.sound;

import android.app.Application;
import android.content.Context;

import com.elneria.model.ActionEntity;
import com.elneria.model.SoundEntity;

import java.util.ArrayList;

public interface IElneriaSoundPool {
    void play(Context context, SoundEntity soundEntity);
    void resume();
    void pause();
    void stopAll();
    void release();
    void add(Context context,SoundEntity.VoiceEntity entity);
    void loadListSound(Context context, ArrayList<ActionEntity> list);
    void loadActionSound(Context context, ActionEntity nextAction);
    void loadCommonSound(Application application);
    void loadCommonNumSound(Application application);
    void releaseAllSound();
    void setOnEndListener(OnSoundEndListener listener);
}
