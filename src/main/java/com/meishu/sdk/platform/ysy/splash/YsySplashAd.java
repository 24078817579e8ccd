/*
 * Wraps a loaded AmysSplashAd for the custom splash framework, forwarding readiness checks and
 * display into a container; YsySplashAdapter builds it after a load.
 */
package com.meishu.sdk.platform.ysy.splash;

import android.view.ViewGroup;

import com.meishu.amys.biz.splash.AmysSplashAd;
import com.meishu.sdk.platform.custom.splash.MsCustomSplashAd;

public class YsySplashAd extends MsCustomSplashAd {
    private final AmysSplashAd amysSplashAd;

    public YsySplashAd(YsySplashAdapter adapter, AmysSplashAd amysSplashAd) {
        super(adapter, "AMYS");
        this.amysSplashAd = amysSplashAd;
    }

    @Override
    public boolean isAdValid() {
        if (amysSplashAd != null) {
            return amysSplashAd.isAdReady();
        }
        return true;
    }

    @Override
    public void showAd(ViewGroup container) {
        // The parent's showAd runs first, even when the container is null and the SDK ad is then
        // not shown.
        super.showAd(container);
        if (amysSplashAd != null && container != null) {
            amysSplashAd.showAd(container);
        }
    }
}
