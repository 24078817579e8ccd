// Stand-in for the Meishu ad SDK: the base of a custom feed-ad adapter.
package com.meishu.sdk.platform.custom.recycler;

import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.MsCustomAdapter;

import java.util.List;

public abstract class MsCustomRecyclerAdapter extends MsCustomAdapter<RecyclerMixAdLoader> {
    public MsCustomRecyclerAdapter(RecyclerMixAdLoader adLoader, SdkAdInfo sdkAdInfo) {
        super(adLoader, sdkAdInfo);
    }

    public void onFeedAdLoad(List<MsCustomRecyclerFeedAd> ads) {
    }

    public void onFeedAdClicked(MsCustomRecyclerFeedAd ad) {
    }

    public void onFeedAdExposure(MsCustomRecyclerFeedAd ad) {
    }

    public void onNativeExpressAdLoad(List<MsCustomRecyclerExpressAd> ads) {
    }

    public void onExpressAdRenderSuccess(MsCustomRecyclerExpressAd ad) {
    }

    public void onExpressAdClicked(MsCustomRecyclerExpressAd ad) {
    }

    public void onExpressAdExposure(MsCustomRecyclerExpressAd ad) {
    }

    public void onExpressAdClosed(MsCustomRecyclerExpressAd ad) {
    }
}
