// Stand-in for the Meishu ad SDK: a loaded interstitial ad (none ever loads here).
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.core.loader.InteractionListener;

public interface InterstitialAd {
    void setInteractionListener(InteractionListener listener);

    SdkAdInfo getData();

    void showAd();
}
