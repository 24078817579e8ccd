// Stand-in for the Meishu ad SDK: an interstitial ad's load events.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.loader.BaseAdLoader;

public interface InterstitialAdEventListener extends BaseAdLoader.AdFailureCallback {
    void onAdReady(InterstitialAd ad);
}
