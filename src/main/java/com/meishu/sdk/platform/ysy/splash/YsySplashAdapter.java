/*
 * Connects the Amys splash SDK to the custom splash adapter. loadCustomAd resolves the app token
 * and initialises the SDK through YsyInitManager, and on success loadAdWithCallback creates and
 * loads an AmysSplashAd. Its listener records the eCPM and builds a YsySplashAd wrapper on load,
 * then reports exposure, click, skip and time-over against that wrapper. Init, build and SDK
 * failures all end in onError.
 */
package com.meishu.sdk.platform.ysy.splash;

import android.text.TextUtils;

import com.meishu.amys.LogMessageBuilder;
import com.meishu.amys.biz.AmysAdError;
import com.meishu.amys.biz.AmysAdInfo;
import com.meishu.amys.biz.param.AmysAdParam;
import com.meishu.amys.biz.splash.AmysSplashAd;
import com.meishu.amys.biz.splash.AmysSplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.core.utils.LogUtil;
import com.meishu.sdk.platform.custom.splash.MsCustomSplashAdapter;
import com.meishu.sdk.platform.ysy.YsyInitManager;

import org.json.JSONObject;

public class YsySplashAdapter extends MsCustomSplashAdapter {

    private static final String TAG = "YsySplashAdapter";
    /**
     * Replaced on each load and handed to the wrapper, which shows the same instance that was
     * loaded.
     */
    private AmysSplashAd amysSplashAd;
    /**
     * Null until onAdLoaded; events arriving before then are dropped by the null checks below.
     */
    private YsySplashAd ysySplashAd;

    public YsySplashAdapter(SplashAdLoader adLoader, SdkAdInfo reqInfo) {
        super(adLoader, reqInfo);
    }

    /**
     * Runs only after SDK init succeeds. Anything it throws is caught by the caller in
     * loadCustomAd.
     */
    private void loadAdWithCallback(String pid) {
        // step1:创建Request参数
        AmysAdParam adParam = new AmysAdParam.Builder()
                .setSlotId(pid)
                .build();

        // step2:创建展示广告实例
        amysSplashAd = new AmysSplashAd(getContext(), adParam, new AmysSplashAdListener() {
            @Override
            public void onAdError(AmysAdError adError) {
                LogUtil.e(TAG, LogMessageBuilder.begin("ysy onAdError, code=").append(adError.getErrorCode()).append(", msg=").append(adError.getErrorMsg()).toString());
                YsySplashAdapter.this.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onAdLoaded(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdLoaded");
                if(adInfo != null) {
                    try {
                        // The cast truncates a fractional eCPM, so 8.7 is stored as the string
                        // "8".
                        int ecpm = (int) adInfo.getECPM();
                        if (getSdkAdInfo() != null) {
                            getSdkAdInfo().setEcpm(String.valueOf(ecpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The wrapper is created before onRenderSuccess so later callbacks find
                // ysySplashAd set. null is passed as the first argument.
                ysySplashAd = new YsySplashAd(YsySplashAdapter.this, amysSplashAd);
                onRenderSuccess(null, ysySplashAd);
            }

            @Override
            public void onAdShow(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdShow");
                if (ysySplashAd != null) {
                    onAdExposure(ysySplashAd);
                }
            }

            @Override
            public void onAdClick(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdClick");
                if (ysySplashAd != null) {
                    // The outer-class qualifier is needed because the listener declares methods of
                    // the same names, which hide the adapter's.
                    YsySplashAdapter.this.onAdClick(ysySplashAd);
                }
            }

            @Override
            public void onAdSkip(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdSkip");
                if (ysySplashAd != null) {
                    YsySplashAdapter.this.onAdSkip(ysySplashAd);
                }
            }

            @Override
            public void onAdClose(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdClose");
                if (ysySplashAd != null) {
                    YsySplashAdapter.this.onAdSkip(ysySplashAd);
                }
            }


            @Override
            public void onAdTimeOver(AmysAdInfo adInfo) {
                LogUtil.e(TAG, "ysy onAdTimeOver");
                if (ysySplashAd != null) {
                    YsySplashAdapter.this.onAdTimeOver(ysySplashAd);
                }
            }
        });

        // step3:加载广告
        amysSplashAd.loadAd();
    }

    @Override
    public void loadCustomAd(String appID, String appToken, String pid, String extras) {
        // Extras are consulted only for an empty token. For example, extras {"app_key":"k2"} gives
        // token "k2". Unparsable extras are ignored and the empty token is passed on.
        if (TextUtils.isEmpty(appToken) && !TextUtils.isEmpty(extras)) {
            //appToken为空时尝试从广告位数据extras获取app_key参数
            try {
                JSONObject extrasObj = new JSONObject(extras);
                if (extrasObj.has("app_key")) {
                    appToken = extrasObj.optString("app_key");
                }
            } catch (Throwable ignored) {}
        }
        //初始化Ysy sdk，成功后按广告位ID pid加载广告
        YsyInitManager.getInstance().initSdk(getContext(), appID, appToken, new YsyInitManager.InitCallback() {

            @Override
            public void onSuccess() {
                // Any throwable while building or loading is reported as code -1 with "ad load
                // error".
                try {
                    loadAdWithCallback(pid);
                } catch (Throwable throwable) {
                    YsySplashAdapter.this.onError(-1, "ad load error");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Init failures are passed on with the SDK's own code and message.
                YsySplashAdapter.this.onError(code, msg);
            }
        });
    }

}
