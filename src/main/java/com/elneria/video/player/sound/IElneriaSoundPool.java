package com.elneria.video.player.sound;

import android.app.Application;
import android.content.Context;

import com.elneria.model.ActionEntity;
import com.elneria.model.SoundEntity;

import java.util.ArrayList;

/**
 * Loads voices ahead of time, then plays a SoundEntity as a timed sequence. pause, resume and
 * stopAll act on that running sequence.
 */
public interface IElneriaSoundPool {
    /**
     * 播放声音播放集合的声音
     * @param entity
     */
    void play(Context context, SoundEntity entity);

    /**
     * 恢复暂停的
     */
    void resume();

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止所有的播放的声音
     */
    void stopAll();

    /**
     * 回收声音资源
     */
    void release();
    /**
     *释放所有声音信息
     */
    void releaseAllSound();

    /**
     * 添加声音资源
     * @param entity
     */
    void add(Context context, SoundEntity.VoiceEntity entity);

    /**
     * 加载集合动作声音
     * @param context
     * @param list
     */
    void loadListSound(Context context, ArrayList<ActionEntity> list);

    /**
     * load单个动作声音
     * @param context
     * @param entity
     */
    void loadActionSound(Context context, ActionEntity entity);

    /**
     * 加载公共声音
     * @param context
     */
    void loadCommonSound(Application context);
    /**
     * 加载数字声音
     * @param context
     */
    void loadCommonNumSound(Application context);
  
    /**
     * 设置各个回调
     * @param listener
     */
    void setOnEndListener(OnSoundEndListener listener);
}
