// Stand-in for the Meishu ad SDK: a loaded splash ad (none ever loads here).
package com.meishu.sdk.core.ad.splash;

import android.view.View;

import com.meishu.sdk.core.loader.InteractionListener;

public interface ISplashAd {
    void setInteractionListener(InteractionListener listener);

    View getAdView();
}
