/*
 * Keeps one lazily created SoundMaker; release drops it, so the next call builds one with an empty
 * duration map.
 */
package com.elneria.video.player.sound;

public class SoundMakerFactory {
    private static SoundMaker soundMaker;

    public static SoundMaker getInstance() {
        if (soundMaker == null) {
            soundMaker = new SoundMaker();
        }
        return soundMaker;
    }

    public static void release() {
        soundMaker = null;
    }
}
