/*
 * Supplies sound pools: one shared IElneriaSoundPool built lazily under a class lock, and a new
 * LinkedSoundPool on every request.
 */
package com.elneria.player.sound;

import android.content.Context;
import android.util.Log;

import com.elneria.player.sound.internalpool.InternalMediaPoolImpl;
import com.elneria.player.sound.internalpool.InternalPoolImpl;

public class SoundPoolFactory {
    private static IElneriaSoundPool internalPool;

    /**
     * The outer null test skips the lock once the pool exists; the inner test stops two threads
     * that both saw null from building two pools.
     */
    public static IElneriaSoundPool getSoundPool(Context context) {
        if (null == internalPool) {
            synchronized (SoundPoolFactory.class) {
                if (null == internalPool) {
                    Log.e("----------->", "create Sound Pool");
                    internalPool = new InternalMediaPoolImpl(context);
                }
            }
        }
        return internalPool;
    }


    public static LinkedSoundPool getLinkSoundPool(Context context) {

        // Not cached, so each caller gets its own instance, and release below never touches it.
        LinkedSoundPool linkedSoundPool = new InternalPoolImpl(context.getAssets(),2);

        return linkedSoundPool;
    }


    /**
     * After release, the next getSoundPool call builds a new pool.
     */
    public static void release() {
        if(internalPool != null){
            internalPool.release();
            internalPool = null;

        }
    }
}
