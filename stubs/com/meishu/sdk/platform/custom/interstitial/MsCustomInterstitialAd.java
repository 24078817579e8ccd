// Stand-in for the Meishu ad SDK: an interstitial ad from a custom adapter.
package com.meishu.sdk.platform.custom.interstitial;

import android.app.Activity;

import com.meishu.sdk.platform.custom.MsCustomAd;

public abstract class MsCustomInterstitialAd extends MsCustomAd {
    public MsCustomInterstitialAd(MsCustomInterstitialAdapter adapter, String platform) {
        super(adapter, platform);
    }

    public void showAd(Activity activity) {
    }
}
