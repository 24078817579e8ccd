// Stand-in for the Meishu ad SDK: a splash ad from a custom adapter.
package com.meishu.sdk.platform.custom.splash;

import android.view.ViewGroup;

import com.meishu.sdk.platform.custom.MsCustomAd;

public abstract class MsCustomSplashAd extends MsCustomAd {
    public MsCustomSplashAd(MsCustomSplashAdapter adapter, String platform) {
        super(adapter, platform);
    }

    public void showAd(ViewGroup container) {
    }
}
