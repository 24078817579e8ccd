// Stand-in for Umeng social (old API): sign-in is cancelled and profile requests fail, through the listener, on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    private static final int STATUS_FAILED = -1;
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancel(platform));
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(STATUS_FAILED, null));
    }

    public static class Config {
        public void setSsoHandler(UMSsoHandler handler) {
        }

        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
