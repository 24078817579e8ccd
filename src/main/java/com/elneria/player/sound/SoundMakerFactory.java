/*
 * Lazily creates and hands out one shared SoundMaker; release drops it, so the next call builds a
 * new one with an empty duration cache.
 */
package com.elneria.player.sound;

public class SoundMakerFactory {
    private static SoundMaker soundMaker;

    public static SoundMaker getInstance() {
        if (null == soundMaker) {
            soundMaker = new SoundMaker();
        }
        return soundMaker;
    }

    public static void release() {
        soundMaker = null;
    }

}
