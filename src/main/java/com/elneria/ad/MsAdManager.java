/*
 * Decides whether an interstitial ad may be shown for a position and, if so, loads and shows it
 * through the Meishu SDK. A request fetches the limit for the position, and the server copy
 * replaces the copy cached in shared preferences only when its limit fields differ.
 * checkAdShowLimit picks a rule from adFrequency and the unit, and checkPeriod counts shows within
 * the current day, week or month before writing the updated entity back. showAdFromSDK builds the
 * slot and forwards SDK callbacks to the caller's listener.
 */
package com.elneria.ad;

import android.app.Activity;

import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.LogUtil;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.operation_model.utils.SPUtils;

public class MsAdManager {
    private static final String TAG = "美数广告";

    /**
     * volatile combined with the double-checked lock in getInstance lets one instance be created,
     * and other threads see it only once it is fully built.
     */
    private static volatile MsAdManager instance;

    private MsAdManager() {
    }

    public static MsAdManager getInstance() {
        if (instance == null) {
            synchronized (MsAdManager.class) {
                if (instance == null) {
                    instance = new MsAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns once the request is submitted; the limit check and any ad happen later, in the
     * request callbacks.
     */
    public void loadAndShowInterstitialAd(Activity activity, int adPosition, IAdListener listener) {
        //验证是否需要展示广告，需要则从美数SDK获取并展示广告
        loadAdShowLimits(activity, adPosition, listener);
    }

    private void loadAdShowLimits(Activity activity, int adPosition, IAdListener listener) {
        RequestEntity entity = new RequestEntity("illustration/findByAdPosition", null);
        entity.addParam("adPosition", adPosition);
        entity.setHttpType("get");

        PicThreadPoolExecutor.getThreadPooll().sumitRequest(activity, entity, true, new HttpCallable<AdShowLimitEntity>() {
            @Override
            public AdShowLimitEntity backResponse(ResponseEntity responseEntity) {
                // The cached entity is read first so it serves as the fallback when the code isn't
                // 200 or the body is null; it may itself be null.
                AdShowLimitEntity limitFromLocal = loadLimitFromLocal(activity, adPosition);
                if (responseEntity.getResultCodeInt() == 200) {
                    if (responseEntity.getResp() != null) {
                        Gson gson = new Gson();
                        String json = responseEntity.getResp().toString();
                        AdShowLimitEntity entity1 = gson.fromJson(json, AdShowLimitEntity.class);
                        // When the limit fields match, the cached entity is kept so its period
                        // start and show count survive. When they differ, the parsed entity and
                        // its raw JSON replace the cache, with whatever counters the response
                        // carries (0 when absent).
                        if (!entity1.equals(limitFromLocal)) {
                            limitFromLocal = entity1;
                            saveToLocal(activity, adPosition, json);
                        }
                    }
                }
                return limitFromLocal;
            }

            @Override
            public void duUi(AdShowLimitEntity entity) {
                checkAdShowLimit(activity, adPosition, entity, listener);
            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    private void saveToLocal(Activity activity, int adPosition, String json) {
        String spKey = "";
        // Maps the AdConst position codes onto their preference keys; loadLimitFromLocal uses the
        // same mapping.
        switch (adPosition) {
            case 0:
                spKey = AdConst.SP_KEY_AD_POSITION_TREND;
                break;
            case 1:
                spKey = AdConst.SP_KEY_AD_POSITION_LIGHT_LIFE;
                break;

            case 2:
                spKey = AdConst.SP_KEY_AD_POSITION_ANALYSIS;
                break;

            default:
                break;
        }
        SPUtils.put(activity, AdConst.SP_NAME_AD, spKey, json);
    }

    private AdShowLimitEntity loadLimitFromLocal(Activity activity, int adPosition) {
        String spKey = "";
        switch (adPosition) {
            case 0:
                spKey = AdConst.SP_KEY_AD_POSITION_TREND;
                break;
            case 1:
                spKey = AdConst.SP_KEY_AD_POSITION_LIGHT_LIFE;
                break;

            case 2:
                spKey = AdConst.SP_KEY_AD_POSITION_ANALYSIS;
                break;

            default:
                break;
        }
        // A missing, empty or unparsable cached value yields null, which checkAdShowLimit treats
        // as no ad.
        try {
            String json = (String) SPUtils.get(AdConst.SP_NAME_AD, spKey, "");
            if (json!=null&&!json.isEmpty()){
                Gson gson = new Gson();
                AdShowLimitEntity entity = gson.fromJson(json, AdShowLimitEntity.class);
                return entity;
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    // 检查广告是否应该展示
    private void checkAdShowLimit(Activity activity, int adPosition, AdShowLimitEntity entity, IAdListener listener) {
        // 本地无缓存且接口未返回限制信息
        if (entity == null) {
            return;
        }
        // adFrequency 0 blocks the ad and 1 shows it every time. Any other value applies a count
        // limit for the period named by unit (day, week or month), and an unrecognised unit shows
        // nothing.
        if (entity.getAdFrequency() == 0) {
            //禁止调用美数广告
            Log.e(TAG, "禁止调用广告");
            return;
        } else if (entity.getAdFrequency() == 1) {
            //无限制
            Log.e(TAG, "不限制，每次都调用广告");
            showAdFromSDK(activity, listener);
            return;
        } else if (entity.getUnit().equals("日")) {
            Log.e(TAG, "每日限制");
            // Each period test compares firstShowTime, the start of the current counting period,
            // with the current time.
            checkPeriod(activity, adPosition, entity, DateUtils.isSameDay(entity.getFirstShowTime(), System.currentTimeMillis()), listener);
        } else if (entity.getUnit().equals("周")) {
            Log.e(TAG, "每周限制");
            checkPeriod(activity, adPosition, entity, DateUtils.getWeekOfYearByTimestamp(entity.getFirstShowTime()) == DateUtils.getWeekOfYearByTimestamp(System.currentTimeMillis()), listener);
        } else if (entity.getUnit().equals("月")) {
            Log.e(TAG, "每月限制");
            checkPeriod(activity, adPosition, entity, DateUtils.isSameMonth(System.currentTimeMillis(), entity.getFirstShowTime()), listener);
        }
    }

    /**
     * Example: unit day, frequency 3, hasShowCount 2, firstShowTime earlier today. Since 2 < 3,
     * the ad loads and the count becomes 3. A later call the same day fails 3 < 3 and shows
     * nothing, and the next day starts a new period, shows the ad and resets the count to 1.
     */
    private void checkPeriod(Activity activity, int adPosition, AdShowLimitEntity entity, boolean isSamePeriod, IAdListener listener) {
        // 判断是否需要重新计算次数
        if (isSamePeriod) {
            if (entity.getHasShowCount() < entity.getFrequency()) {
                Log.e(TAG, "没有超过限制次数，可以展示");
                showAdFromSDK(activity, listener);
                // The count rises when loading starts, not on exposure, so a load that fails still
                // uses up one show.
                entity.setHasShowCount(entity.getHasShowCount() + 1);
            } else {
                Log.e(TAG, "已经超过限制次数，不展示");
            }
        } else {
            Log.e(TAG, "已经到新的周期，重新计算次数");
            if (entity.getFrequency() > 0) {
                Log.e(TAG, "限制次数大于0，可以展示");
                showAdFromSDK(activity, listener);
                entity.setHasShowCount(1L);
            } else {
                Log.e(TAG, "限制次数为0，不展示");
            }
            // The period start is reset even when frequency is 0, so the new period is measured
            // from this call.
            entity.setFirstShowTime(System.currentTimeMillis());
        }
        // Saved on every path, including when nothing was shown, so the cache holds the counters
        // from this check.
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        saveToLocal(activity, adPosition, json);

    }

    private void showAdFromSDK(Activity activity, IAdListener listener) {
        String pid = AdConst.PID_MS_INTERSTITIAL_AD;
        MsAdSlot adSlot = new MsAdSlot.Builder().setPid(pid).setIsClickToClose(true).build();

        // The SDK delivers the loaded ad to onAdReady, which shows it at once; interaction
        // callbacks are forwarded only when a listener was given, while load errors go to
        // onAdError.
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity, adSlot, new InterstitialAdEventListener() {
            @Override
            public void onAdError(AdErrorInfo adError) {
                Log.e(TAG, "获取插屏广告失败:" + adError.getMessage());
                if (listener != null) {
                    listener.onAdError(adError);
                }

            }

            @Override
            public void onAdReady(InterstitialAd interstitialAd) {
                if (listener != null) {
                    interstitialAd.setInteractionListener(new InteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.d(TAG, "onAdClicked");
                            listener.onAdClicked();
                        }

                        @Override
                        public void onAdExposure() {
                            LogUtil.e(TAG, "onAdExposure:ecpm=" + interstitialAd.getData().getEcpm());
                            listener.onAdExposure();
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtil.d(TAG, "onAdClosed");
                            listener.onAdClosed();
                        }
                    });
                }

                LogUtil.d(TAG, "开始展示广告：pid=" + pid);
                interstitialAd.showAd();
            }
        });
        // Loading begins here, and nothing is shown until onAdReady fires.
        interstitialAdLoader.loadAd();
        LogUtil.d(TAG, "开始加载广告：pid=" + pid);
    }
}
