// Stand-in for the Meishu ad SDK: the base of a custom banner adapter.
package com.meishu.sdk.platform.custom.banner;

import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.MsCustomAdapter;

public abstract class MsCustomBannerAdapter extends MsCustomAdapter<BannerAdLoader> {
    public MsCustomBannerAdapter(BannerAdLoader adLoader, SdkAdInfo sdkAdInfo) {
        super(adLoader, sdkAdInfo);
    }

    public abstract void destory();
}
