// Stand-in for Samsung Health data: the connection to Samsung Health always fails, through the listener, on the main thread.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HealthDataStore {
    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnectionFailed(new HealthConnectionErrorResult()));
    }

    public void disconnectService() {
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}
