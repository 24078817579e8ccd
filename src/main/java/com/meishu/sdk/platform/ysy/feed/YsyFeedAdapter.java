/*
 * Loads feed ads for a recycler placement from the third-party SDK, either as an express ad or as
 * native ad data. loadCustomAd resolves the app key and waits for YsyInitManager to initialize.
 * Then loadAdWithCallback picks a path from the loader's pattern type and the ad info's drawing
 * value. Both paths copy an eCPM into SdkAdInfo before handing the wrapped ads to the base class,
 * and SDK errors are forwarded to onError. The express path keeps its wrapper in a field so that
 * later click, show and close events can be reported against it.
 */
package com.meishu.sdk.platform.ysy.feed;

import android.text.TextUtils;

import com.meishu.amys.LogMessageBuilder;
import com.meishu.amys.biz.AmysAdError;
import com.meishu.amys.biz.AmysAdInfo;
import com.meishu.amys.biz.AmysAdMediaListener;
import com.meishu.amys.biz.feed.AmysFeedAd;
import com.meishu.amys.biz.feed.AmysFeedAdListener;
import com.meishu.amys.biz.nativead.AmysNativeAd;
import com.meishu.amys.biz.nativead.AmysNativeAdInfo;
import com.meishu.amys.biz.nativead.AmysNativeAdListener;
import com.meishu.amys.biz.param.AmysAdParam;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.core.utils.LogUtil;
import com.meishu.sdk.platform.custom.recycler.MsCustomRecyclerAdapter;
import com.meishu.sdk.platform.ysy.YsyInitManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YsyFeedAdapter extends MsCustomRecyclerAdapter {
    private static final String TAG = "YsyFeedAdapter";
    private AmysNativeAd amysNativeAd;
    /**
     * Shared with the listener: onAdLoaded wraps this same instance in YsyFeedExpressAd.
     */
    private AmysFeedAd amysFeedAd;
    /**
     * Null until the express ad loads; click, show and close events that arrive earlier are
     * dropped.
     */
    private YsyFeedExpressAd ysyFeedExpressAd;

    public YsyFeedAdapter(RecyclerMixAdLoader feedAdLoader, SdkAdInfo sdkAdInfo) {
        super(feedAdLoader, sdkAdInfo);
    }

    @Override
    public void loadCustomAd(String mediaId, String appId, final String pid, String extras) {
        String appKey = appId;
        // Same app key resolution as the banner adapter: a non-empty appId first, otherwise
        // app_key from the extras JSON, with parse errors ignored.
        if (TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                if (jsonObject.has("app_key")) {
                    appKey = jsonObject.optString("app_key");
                }
            } catch (Throwable e) {
                //do nothing
            }
        }
        YsyInitManager.getInstance().initSdk(getContext(), mediaId, appKey, new YsyInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadAdWithCallback(pid);
                }catch (Throwable e){
                    // Resolves to the init callback's onError, which forwards to the adapter.
                    onError(-1,"ad load error");
                }
            }

            @Override
            public void onError(int code, String msg) {
                YsyFeedAdapter.this.onError(code,msg);
            }
        });
    }

    private void loadAdWithCallback(String pid){
        // Pattern 200000 defers to getDrawing(): 2 selects express, 1 selects native, and any
        // other value fails with code -1 before any request is made. Pattern 100000 always selects
        // express, and every other pattern type loads native. For example, 200000 with drawing 1
        // calls loadNativeAd.
        int adPatternType = getAdLoader().getAdPatternType();
        boolean isExpress = false;
        if (adPatternType == 200000) {
            switch (getSdkAdInfo().getDrawing()) {
                case 2:
                    isExpress = true;
                    break;
                case 1:
                    break;
                default:
                    onError(-1,"信息流模式不支持");
                    return;
            }
        } else if (adPatternType == 100000) {
            isExpress = true;
        }


        if (isExpress) {
            loadFeedExpressAd(pid);
        } else {
            loadNativeAd(pid);
        }
    }

    private void loadNativeAd(String slotId) {

        AmysAdParam adParam = new AmysAdParam.Builder()
                .setSlotId(slotId)
                .build();

        amysNativeAd = new AmysNativeAd(getContext(), adParam, new AmysNativeAdListener() {
            @Override
            public void onAdLoaded(List<? extends AmysNativeAdInfo> list) {
                LogUtil.e(TAG, "ysy native onAdLoaded");
                // A null or empty list is reported as an error, so onFeedAdLoad is never called
                // with no ads.
                if (list == null || list.isEmpty()) {
                    onError(-1,"ad is null");
                    return;
                }
                try {
                    // Only the first ad's eCPM is recorded, cast to int and stored as a string;
                    // failures here are printed and do not stop delivery.
                    AmysNativeAdInfo amysNativeAdInfo = list.get(0);
                    if (amysNativeAdInfo != null) {
                        int ecpm = (int) amysNativeAdInfo.getECPM();
                        if (getSdkAdInfo() != null) {
                            getSdkAdInfo().setEcpm(String.valueOf(ecpm));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List feedAds = new ArrayList<>();
                // Every ad in the list is wrapped with this adapter, not just the first.
                for (AmysNativeAdInfo adInfo : list) {
                    feedAds.add(new YsyFeedNativeAd(YsyFeedAdapter.this, adInfo));
                }
                onFeedAdLoad(feedAds);
            }

            @Override
            public void onAdError(AmysAdError amysAdError) {
                LogUtil.e(TAG, LogMessageBuilder.start("ysy native onAdError, code=").append(amysAdError.getErrorCode()).append(", msg=")
                        .append(amysAdError.getErrorMsg()).toString());
                onError(amysAdError.getErrorCode(), amysAdError.getErrorMsg());
            }
        });

        // The listener was attached in the constructor, so callbacks are in place before the
        // request starts.
        amysNativeAd.loadNativeFeedAd();
    }

    private void loadFeedExpressAd(String slotId) {

        AmysAdParam adParam = new AmysAdParam.Builder()
                .setSlotId(slotId)
                .build();

        amysFeedAd = new AmysFeedAd(getContext(), adParam, new AmysFeedAdListener() {
            @Override
            public void onAdLoaded(AmysAdInfo amysAdInfo) {
                LogUtil.e(TAG, "ysy express onAdLoaded");

                try {
                    if (amysAdInfo != null) {
                        int ecpm = (int) amysAdInfo.getECPM();
                        if (getSdkAdInfo() != null) {
                            getSdkAdInfo().setEcpm(String.valueOf(ecpm));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // amysFeedAd is read from the field here; it is assigned before loadAd runs, so it
                // is already set when this callback fires.
                ysyFeedExpressAd = new YsyFeedExpressAd(YsyFeedAdapter.this, amysFeedAd);
                List adList = new ArrayList<>();
                adList.add(ysyFeedExpressAd);
                // The ad is delivered and reported as rendered in the same callback, with no
                // render call in between.
                onNativeExpressAdLoad(adList);
                onExpressAdRenderSuccess(ysyFeedExpressAd);
            }

            @Override
            public void onAdError(AmysAdError amysAdError) {
                LogUtil.e(TAG, LogMessageBuilder.start("ysy express onAdError, code=").append(amysAdError.getErrorCode()).append(", msg=")
                        .append(amysAdError.getErrorMsg()).toString());
                onError(amysAdError.getErrorCode(), amysAdError.getErrorMsg());
            }

            @Override
            public void onAdClick(AmysAdInfo amysAdInfo) {
                LogUtil.e(TAG, "ysy express onAdClick");
                if (ysyFeedExpressAd != null) {
                    onExpressAdClicked(ysyFeedExpressAd);
                }
            }

            @Override
            public void onAdShow(AmysAdInfo amysAdInfo) {
                LogUtil.e(TAG, "ysy express onAdShow");
                if (ysyFeedExpressAd != null) {
                    onExpressAdExposure(ysyFeedExpressAd);
                }
            }

            @Override
            public void onAdClose(AmysAdInfo amysAdInfo) {
                LogUtil.e(TAG, "ysy express onAdClose");
                if (ysyFeedExpressAd != null) {
                    onExpressAdClosed(ysyFeedExpressAd);
                }
            }
        });

        // Media events are only logged, and a video error is ignored.
        amysFeedAd.setAdMediaListener(new AmysAdMediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.e(TAG, "ysy express onVideoStart");
            }

            @Override
            public void onVideoError(AmysAdError amysAdError) {
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e(TAG, "ysy express onVideoComplete");
            }
        });
        // The request starts only after both listeners are set.
        amysFeedAd.loadAd();
    }
}
