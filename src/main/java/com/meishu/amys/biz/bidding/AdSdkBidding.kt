/*
 * Declares what a bidding ad source provides: a source id, a fetch of a buyer token that returns
 * an optional observable of one JSON object, and a synchronous write of stored values into the
 * token array. It also declares win exposure, win click and per-format release hooks, which do
 * nothing by default.
 */
package com.meishu.amys.biz.bidding

import android.content.Context
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.rx.AdObservable
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * @Description 广告竞价相关
 */
interface AdSdkBidding {
    /**
     * 广告来源，gdt:6
     */
    val adSource: Int

    /**
     * May return null; the GDT implementation returns null when its SDK is unsupported, so callers
     * must check for null before subscribing.
     */
    fun getBiddingToken(
        context: Context, type: AmysAdType, param: AmysAdParam, tokens: JSONArray?, appId: String, adId: String,
        coldMode: Boolean
    ): AdObservable<JSONObject>?

    fun putBiddingToken(tokens: JSONArray?, adId: String)

    /**
     * The default body is empty, so an implementer overrides only the hooks it needs.
     */
    fun setWinAdExpose(winAdInfo: AdvertisementInfo?) {
    }

    fun setWinAdClick(winAdInfo: AdvertisementInfo?) {
    }

    /**
     * 释放开屏广告
     */
    fun destroySplashAd(logTracker: AmysAdLogger?) {

    }

    /**
     * 释放信息流广告
     */
    fun destroyNativeAd() {
    }

    /**
     * 释放激励广告
     */
    fun destroyRewardAd(logTracker: AmysAdLogger?) {
    }

    /**
     * 释放插屏广告
     */
    fun destroyFullScreenVideoAd(logTracker: AmysAdLogger?) {
    }

    /**
     * 释放横幅广告
     */
    fun destroyBannerAd(logTracker: AmysAdLogger?) {
    }
}
