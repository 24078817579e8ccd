package com.elneria.player.sound.internalpool;

import android.content.Context;

/**
 * The player's shared voice pool: the sound pool over the app's assets and downloaded voices, as
 * the video player's factory builds it.
 */
public class InternalMediaPoolImpl extends InternalPoolImpl {

    public InternalMediaPoolImpl(Context context) {
        super(context.getAssets());
    }
}
