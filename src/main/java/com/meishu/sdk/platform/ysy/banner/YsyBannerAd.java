/*
 * Banner ad wrapper registered with the custom banner base class under the "AMYS" platform tag;
 * both showAd overloads pass straight through to the base.
 */
package com.meishu.sdk.platform.ysy.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.platform.custom.banner.MsCustomBannerAd;

public class YsyBannerAd extends MsCustomBannerAd {

    public YsyBannerAd(YsyBannerAdapter adapter) {
        super(adapter, "AMYS");
    }

    @Override
    public void showAd(ViewGroup container) {
        super.showAd(container);
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        super.showAd(activity, container);
    }
}
