/*
 * Wraps a loaded full-screen video ad as the interstitial the base class expects. Validity comes
 * from the ad's readiness, and showing is delegated to the ad.
 */
package com.meishu.sdk.platform.ysy.interstitial;

import android.app.Activity;

import com.meishu.amys.biz.screenvideo.AmysScreenVideoAd;
import com.meishu.sdk.platform.custom.interstitial.MsCustomInterstitialAd;

public class YsyInterstitialAd extends MsCustomInterstitialAd {

    private final AmysScreenVideoAd amysScreenVideoAd;

    public YsyInterstitialAd(YsyInterstitialAdapter adapter, AmysScreenVideoAd amysScreenVideoAd) {
        super(adapter, "AMYS");
        this.amysScreenVideoAd = amysScreenVideoAd;
    }

    @Override
    public boolean isAdValid() {
        return amysScreenVideoAd != null ? amysScreenVideoAd.isAdReady() : true;
    }

    @Override
    public void showAd(Activity activity) {
        // The base class's showAd runs first. The ad is displayed only when both the ad and the
        // activity are non-null.
        super.showAd(activity);
        if (amysScreenVideoAd != null && activity != null) {
            amysScreenVideoAd.showFullScreenAd(activity);
        }
    }
}
