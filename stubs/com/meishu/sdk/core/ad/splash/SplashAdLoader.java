// Stand-in for the Meishu ad SDK: loads no splash ad; the listener hears "no ad".
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.BaseAdLoader;

public class SplashAdLoader extends BaseAdLoader {
    private final SplashAdEventListener listener;

    public SplashAdLoader(Activity activity, ViewGroup adContainer, MsAdSlot adSlot, SplashAdEventListener listener, int timeoutMillis) {
        super(activity);
        this.listener = listener;
    }

    public void loadAndShow() {
        reportNoAd(listener);
    }
}
