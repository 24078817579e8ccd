// Stand-in for the Meishu ad SDK: the base of a custom ad-source adapter; the stand-in loaders make no adapters, so the events it is told go nowhere.
package com.meishu.sdk.platform.custom;

import android.content.Context;

import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.core.loader.BaseAdLoader;

public abstract class MsCustomAdapter<L extends BaseAdLoader> {
    private final L adLoader;
    private final SdkAdInfo sdkAdInfo;

    protected MsCustomAdapter(L adLoader, SdkAdInfo sdkAdInfo) {
        this.adLoader = adLoader;
        this.sdkAdInfo = sdkAdInfo;
    }

    public abstract void loadCustomAd(String appId, String appKey, String pid, String extras);

    public Context getContext() {
        return adLoader.getContext();
    }

    public L getAdLoader() {
        return adLoader;
    }

    public SdkAdInfo getSdkAdInfo() {
        return sdkAdInfo;
    }

    public void onError(int code, String message) {
    }

    public void onRenderSuccess(Object ad) {
    }

    public void onAdExposure(Object ad) {
    }

    public void onAdClick(Object ad) {
    }

    public void onAdClosed(Object ad) {
    }
}
