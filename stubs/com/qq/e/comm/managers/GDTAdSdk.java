// Stand-in for the GDT (Tencent) ad SDK: never starts (no ad server can be reached); the start listener hears the failure on the main thread.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartFailed(new Exception("GDT ad SDK unavailable")));
    }

    public static IGDTAdManager getGDTAdManger() {
        return null;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
