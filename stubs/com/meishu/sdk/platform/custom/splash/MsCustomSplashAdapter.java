// Stand-in for the Meishu ad SDK: the base of a custom splash-ad adapter.
package com.meishu.sdk.platform.custom.splash;

import android.view.View;

import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.MsCustomAdapter;

public abstract class MsCustomSplashAdapter extends MsCustomAdapter<SplashAdLoader> {
    public MsCustomSplashAdapter(SplashAdLoader adLoader, SdkAdInfo sdkAdInfo) {
        super(adLoader, sdkAdInfo);
    }

    public void onRenderSuccess(View adView, MsCustomSplashAd ad) {
    }

    public void onAdSkip(MsCustomSplashAd ad) {
    }

    public void onAdTimeOver(MsCustomSplashAd ad) {
    }
}
