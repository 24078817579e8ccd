// Stand-in for the Meishu ad SDK: a banner from a custom adapter.
package com.meishu.sdk.platform.custom.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.platform.custom.MsCustomAd;

public abstract class MsCustomBannerAd extends MsCustomAd {
    public MsCustomBannerAd(MsCustomBannerAdapter adapter, String platform) {
        super(adapter, platform);
    }

    public void showAd(ViewGroup container) {
    }

    public void showAd(Activity activity, ViewGroup container) {
    }
}
