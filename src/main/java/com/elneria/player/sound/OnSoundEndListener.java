/*
 * Callbacks that LinkedSoundPool.handlePlay fires on the main thread, chosen by each voice's type
 * and category.
 */
package com.elneria.player.sound;

import com.elneria.model.SoundEntity.VoiceEntity;

public interface OnSoundEndListener {
    void onPlay(VoiceEntity entity);
    void onPreEnd(VoiceEntity entity);
    void onCountDown();
    void playNextGroup(VoiceEntity voiceEntity);
}
