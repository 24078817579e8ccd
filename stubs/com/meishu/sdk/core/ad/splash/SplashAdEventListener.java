// Stand-in for the Meishu ad SDK: a splash ad's load and show events.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.BaseAdLoader;

public interface SplashAdEventListener extends BaseAdLoader.AdFailureCallback {
    void onAdReady(ISplashAd ad);

    void onAdPresent(ISplashAd ad);

    void onAdSkip(ISplashAd ad);

    void onAdTimeOver(ISplashAd ad);

    void onAdTick(long millisUntilFinished);
}
