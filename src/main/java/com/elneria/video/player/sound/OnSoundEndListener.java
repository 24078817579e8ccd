package com.elneria.video.player.sound;

import com.elneria.model.SoundEntity;

/**
 * LinkedSoundPool calls these on the main looper, choosing one by the voice's type and category.
 */
public interface OnSoundEndListener {
    /**
     * 一个声音从准备到 播放完毕
     *
     */
    void onPlay(SoundEntity.VoiceEntity entity);

    /**
     * 播放换组声音
     * @param entity 声音体
     */
    void playNextGroup(SoundEntity.VoiceEntity entity);

    /**
     * 当前动作结束
     * @param entity 声音体
     */
    void onPreEnd(SoundEntity.VoiceEntity entity);

    /**
     * 一个集合提示声音倒计时
     */
    void onCountDown();


}
