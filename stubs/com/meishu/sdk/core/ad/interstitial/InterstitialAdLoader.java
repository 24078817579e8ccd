// Stand-in for the Meishu ad SDK: loads no interstitial ad; the listener hears "no ad".
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.BaseAdLoader;

public class InterstitialAdLoader extends BaseAdLoader {
    private final InterstitialAdEventListener listener;

    public InterstitialAdLoader(Activity activity, MsAdSlot adSlot, InterstitialAdEventListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAd() {
        reportNoAd(listener);
    }
}
