/*
 * Hands out one shared sound pool built on first use with double-checked locking, plus separate
 * linked pools; release frees and drops the shared one.
 */
package com.elneria.video.player.sound;

import android.content.Context;
import android.util.Log;

import com.elneria.video.player.sound.internalpool.InternalPoolImpl;

public class SoundPoolFactory {

    private static IElneriaSoundPool internalPool;

    public static IElneriaSoundPool getSoundPool(Context context) {
        if (internalPool == null) {
            synchronized (SoundPoolFactory.class) {
                if (internalPool == null) {
                    Log.e("----------->", "create Sound Pool");
                    internalPool = new InternalPoolImpl(context.getAssets());
                }
            }
        }
        return internalPool;
    }

    /**
     * Builds a new pool with argument 2 on every call; it is not cached, so release leaves it
     * alone.
     */
    public static LinkedSoundPool getLinkSoundPool(Context context) {
        return new InternalPoolImpl(context.getAssets(), 2);
    }

    public static void release() {
        if (internalPool != null) {
            internalPool.release();
            internalPool = null;
        }
    }
}
