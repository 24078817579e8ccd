/*
 * Loads an interstitial through a full-screen video ad. loadCustomAd resolves the app key,
 * initialises the SDK through the shared init manager, and only on success builds and loads an ad
 * for the slot id. The listener turns load, show, click, close and error events into base-class
 * notifications. Because the wrapper ad is created only in onAdLoaded, null checks drop any show,
 * click or close event that arrives before it.
 */
package com.meishu.sdk.platform.ysy.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.meishu.amys.biz.AmysAdError;
import com.meishu.amys.biz.AmysAdInfo;
import com.meishu.amys.biz.param.AmysAdParam;
import com.meishu.amys.biz.screenvideo.AmysScreenVideoAd;
import com.meishu.amys.biz.screenvideo.AmysScreenVideoAdListener;
import com.meishu.amys.LogMessageBuilder;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.core.utils.LogUtil;
import com.meishu.sdk.platform.custom.interstitial.MsCustomInterstitialAdapter;
import com.meishu.sdk.platform.ysy.YsyInitManager;

import org.json.JSONObject;

public class YsyInterstitialAdapter extends MsCustomInterstitialAdapter {

    private static final String TAG = "YsyInterstitialAdapter";
    /**
     * Stays null until onAdLoaded sets it; the show, click and close callbacks depend on this.
     */
    private YsyInterstitialAd ysyInterstitialAd;
    /**
     * Replaced on every loadAdWithCallback call. The wrapper built in onAdLoaded captures
     * whichever instance is current.
     */
    private AmysScreenVideoAd amysScreenVideoAd;

    public YsyInterstitialAdapter(InterstitialAdLoader loader, SdkAdInfo sdkAdInfo) {
        super(loader, sdkAdInfo);
    }

    @Override
    public void loadCustomAd(String appId, String appKey, final String pid, String extra) {
        // The key is read from the extra JSON only when appKey is empty and extra is not. For
        // example, extra {"app_key":"k"} makes appKey "k". A parse failure is ignored and leaves
        // appKey empty.
        if (TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(extra)) {
            try {
                JSONObject extObj = new JSONObject(extra);
                if (extObj.has("app_key")) {
                    appKey = extObj.optString("app_key");
                }
            } catch (Throwable e) {

            }
        }
        YsyInitManager.getInstance().initSdk(getContext(), appId, appKey, new YsyInitManager.InitCallback() {
            @Override
            public void onError(int code, String message) {
                YsyInterstitialAdapter.this.onError(code, message);
            }

            @Override
            public void onSuccess() {
                // Any exception thrown while building or starting the load is reported as code -1.
                try {
                    loadAdWithCallback(pid);
                } catch (Throwable e) {
                    YsyInterstitialAdapter.this.onError(-1, "ad load error");
                }
            }
        });
    }

    private void loadAdWithCallback(String pid) {
        // The ad needs an Activity context. Otherwise an error is reported and no ad is created.
        if (!(getContext() instanceof Activity)) {
            onError(-1, "context is not activity");
            return;
        }
        // The slot id is the only parameter set.
        AmysAdParam adParam = new AmysAdParam.Builder()
                .setSlotId(pid)
                .build();
        amysScreenVideoAd = new AmysScreenVideoAd(getContext(), adParam, new AmysScreenVideoAdListener() {
            @Override
            public void onAdClick(AmysAdInfo info) {
                LogUtil.e(TAG, "ysy onAdClick");
                if (ysyInterstitialAd != null) {
                    YsyInterstitialAdapter.this.onAdClick(ysyInterstitialAd);
                }
            }

            @Override
            public void onAdClose(AmysAdInfo info) {
                LogUtil.e(TAG, "ysy onAdClose");
                if (ysyInterstitialAd != null) {
                    onAdClosed(ysyInterstitialAd);
                }
            }

            @Override
            public void onAdError(AmysAdError error) {
                LogUtil.e(TAG, LogMessageBuilder.builder("ysy onAdError, code=").append(error.getErrorCode())
                        .append(", msg=").append(error.getErrorMsg()).toString());
                // Passes the SDK's own error code and message through unchanged.
                YsyInterstitialAdapter.this.onError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onAdLoaded(AmysAdInfo info) {
                LogUtil.e(TAG, "ysy onAdLoaded");
                if (info != null) {
                    try {
                        // The cast drops any fractional part, so the stored ecpm is an integer
                        // string such as "12".
                        int ecpm = (int) info.getECPM();
                        if (getSdkAdInfo() != null)
                            getSdkAdInfo().setEcpm(String.valueOf(ecpm));
                    } catch (Exception e) {
                        // A failure to read ecpm is only printed, and loading still counts as
                        // successful.
                        e.printStackTrace();
                    }
                }
                ysyInterstitialAd = new YsyInterstitialAd(YsyInterstitialAdapter.this, amysScreenVideoAd);
                // Success is reported as soon as the ad loads; there is no separate render step.
                onRenderSuccess(ysyInterstitialAd);
            }

            @Override
            public void onAdShow(AmysAdInfo info) {
                LogUtil.e(TAG, "ysy onAdShow");
                if (ysyInterstitialAd != null) {
                    onAdExposure(ysyInterstitialAd);
                }
            }

            // Video start, complete and error events are only logged or ignored. None of them is
            // forwarded to the base class.
            @Override
            public void onVideoComplete() {
                LogUtil.e(TAG, "ysy onVideoComplete");
            }

            @Override
            public void onVideoError(AmysAdError error) {

            }

            @Override
            public void onVideoStart() {
                LogUtil.e(TAG, "ysy onVideoStart");
            }
        });
        // Loading starts only after the listener is attached, and every result arrives through
        // that listener.
        amysScreenVideoAd.loadFullScreenAd();
    }
}
