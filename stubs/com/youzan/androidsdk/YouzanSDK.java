// Stand-in for the Youzan shop SDK: the shop sign-in fails through the callback, on the main thread.
package com.youzan.androidsdk;

import android.os.Handler;
import android.os.Looper;

public class YouzanSDK {
    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender, final YzLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail("Youzan shop unavailable"));
    }
}
