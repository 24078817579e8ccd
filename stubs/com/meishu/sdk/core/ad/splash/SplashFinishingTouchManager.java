// Stand-in for the Meishu ad SDK: keeps a shown splash ad for a follow-up view after the splash page ends (no splash ad loads here, so there is none to keep).
package com.meishu.sdk.core.ad.splash;

import android.view.View;

public class SplashFinishingTouchManager {
    private static final SplashFinishingTouchManager INSTANCE = new SplashFinishingTouchManager();

    public static SplashFinishingTouchManager getInstance() {
        return INSTANCE;
    }

    public void setSplashInfo(ISplashAd splashAd, View splashView) {
    }

    public void setSupportSplashFinishingTouch(boolean support) {
    }
}
