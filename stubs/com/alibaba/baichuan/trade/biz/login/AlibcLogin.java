// Stand-in for Alibaba Baichuan's Taobao sign-in: sign-in fails and sign-out succeeds, through the callback, on the main thread; no session is held.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final int FAILURE_UNAVAILABLE = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(FAILURE_UNAVAILABLE, "Taobao sign-in unavailable"));
    }

    public void logout(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0, null, null));
    }

    public Session getSession() {
        return new Session();
    }
}
