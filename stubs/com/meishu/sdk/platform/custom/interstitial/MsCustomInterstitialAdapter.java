// Stand-in for the Meishu ad SDK: the base of a custom interstitial-ad adapter.
package com.meishu.sdk.platform.custom.interstitial;

import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.MsCustomAdapter;

public abstract class MsCustomInterstitialAdapter extends MsCustomAdapter<InterstitialAdLoader> {
    public MsCustomInterstitialAdapter(InterstitialAdLoader adLoader, SdkAdInfo sdkAdInfo) {
        super(adLoader, sdkAdInfo);
    }
}
