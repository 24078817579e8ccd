package com.elneria.huanxin;

import android.content.Context;

import com.hyphenate.chat.ChatClient;

/**
 * The customer-service chat's session: started with the main screen, ended at logout.
 */
public class DemoHelperNew {
    private static final DemoHelperNew INSTANCE = new DemoHelperNew();

    private ChatClient client;

    public static DemoHelperNew getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (client == null) {
            client = ChatClient.getInstance();
        }
    }

    /** Ends the session; the callback, when given, runs once it is over. */
    public synchronized void logout(boolean unbindToken, Runnable callback) {
        client = null;
        if (callback != null) {
            callback.run();
        }
    }
}
