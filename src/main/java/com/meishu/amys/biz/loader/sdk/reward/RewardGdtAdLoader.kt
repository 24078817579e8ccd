/*
 * Wraps one RewardVideoAD from the qq.e rewarded video SDK in the app's loader contract. loadAd
 * either reuses an ad held in the shared companion map or initialises the SDK through
 * SdkClientManager, after which initSuccess builds the ad in a background task and calls loadAD.
 * The SDK answers through rewardVideoADListener, whose handleAd records the load, copies request
 * id and price data into advertisementInfo, notifies both listeners and shows the ad at once
 * unless preloading. The flags loadIn, loadOut and isShow make a load start once, a success be
 * handed out once and the ad be shown once. Bidding outcomes go to biddingListener and, when
 * defaultAdv is 2, to the SDK as win or loss notices.
 */
package com.meishu.amys.biz.loader.sdk.reward

import android.app.Activity
import android.content.Context
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.constant.GdtAdConstants
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.ext.adLog
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError
import java.util.concurrent.TimeUnit

class RewardGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val bid: String,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    private val biddingListener: RTBBiddingAdListener? = null,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(
), AmysAdLoader, RTBBiddingAdListener {
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Set when loadAd begins, so a second loadAd call returns without doing anything.
     */
    private var loadIn = false
    /**
     * Set once a result is handed out, either a success in handleAd or a failure in adLoadFail;
     * later onADLoad or onVideoCached calls are then ignored.
     */
    private var loadOut = false
    /**
     * Keeps a repeated SDK init success callback from building a second ad.
     */
    private var isInitSuccess = false
    /**
     * Set on the first show; it also turns onBiddingAdLoss into a no-op once the ad has been
     * shown.
     */
    private var isShow = false
    // A later loader that took this loader's cached ad. The ad keeps reporting to the listener it
    // was built with, so its callbacks are passed on to that loader.
    private var taker: RewardGdtAdLoader? = null

    /**
     * Before any result is out, this reports a load failure (RTB or plain variant) to both
     * listeners; after one is out, it reports a render failure instead. In every case both
     * listeners are dropped and release() runs, so later callbacks on this loader reach no one. If
     * valid is false and nothing was handed out, nothing is reported.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && !loadOut) {
            loadOut = true

            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            rewardAdListener?.onError(errorCode, errorMsg)
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
            rewardAdListener?.onError(errorCode, errorMsg)
        }
        loaderListener = null
        rewardAdListener = null
        release()
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // Any throw in the deferred block, or the block not emitting within
        // AdUtils.getAdLoadTimeOut(fetchTimeout) milliseconds, ends in adLoadFail with code 7.
        subscribeAsync(AdObservable.defer {
            val biddingToken = advertisementInfo.biddingToken
            // A non-empty biddingToken selects the constructor that takes the token; otherwise the
            // plain constructor is used.
            if (biddingToken.isNullOrEmpty()) {
                rewardVideoAD = RewardVideoAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    rewardVideoADListener, false
                )
            } else {
                rewardVideoAD = RewardVideoAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    rewardVideoADListener, false, biddingToken
                )
            }
            // mediaExtra is passed to the SDK as custom data for server-side reward verification,
            // and it is set before loadAD is called.
            val options = ServerSideVerificationOptions.Builder().setCustomData(advertisementInfo.mediaExtra).build()
            rewardVideoAD?.setServerSideVerificationOptions(options)
            // After onRtbLevelTimeout the ad is still built, but loadAD is skipped and the task
            // emits false.
            if (rtbLevelTimeout) {
                adLog("RewardGdtAdLoader, 触发全局超时，不再执行后续广告请求")
                return@defer AdObservable.just(false)
            }
            rewardVideoAD?.loadAD()
            adLog("RewardGdtAdLoader, loadAD")
            return@defer AdObservable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout), TimeUnit.MILLISECONDS), onError = {
            adLoadFail(7, "gdt广告加载失败:${it.message}")
        })
    }

    /**
     * A single listener instance is passed to every RewardVideoAD this loader builds; its methods
     * read and change this loader's state.
     */
    private val rewardVideoADListener: RewardVideoADListener = object : RewardVideoADListener {

        /**
         * 广告加载成功回调
         */
        override fun onADLoad() {
            adLog("RewardGdtAdLoader, onADLoad loadOut:$loadOut")
            handleAd()
        }

        /**
         * 视频素材缓存成功回调
         */
        override fun onVideoCached() {
            adLog("RewardGdtAdLoader, onVideoCached loadOut:$loadOut")
            // onADLoad and onVideoCached both go to handleAd; whichever arrives first hands out
            // the result, and the loadOut check makes the other one a no-op.
            handleAd()
        }

        /**
         * 激励达成回调
         */
        override fun onReward(map: Map<String, Any>?) {
            adLog("RewardGdtAdLoader, onReward")
            // Once another loader has taken this ad, the event goes to that loader's listener and
            // is not reported here; the other callbacks below follow the same rule.
            taker?.let { return it.rewardVideoADListener.onReward(map) }
            loaderListener?.onAdSdkReward()
            rewardAdListener?.onReward(bid)
        }

        /**
         * 视频播放完毕回调
         */
        override fun onVideoComplete() {
            adLog("RewardGdtAdLoader, onVideoComplete")
            taker?.let { return it.rewardVideoADListener.onVideoComplete() }
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        /**
         * 广告曝光的回调
         */
        override fun onADExpose() {
            adLog("RewardGdtAdLoader, onADExpose")
            taker?.let { return it.rewardVideoADListener.onADExpose() }
            loaderListener?.onAdSdkPlayStart()
            rewardAdListener?.onVideoStart()
            // RTB loads report exposure through onRtbLoadDetectExposed with the slot info, and
            // plain loads use onAdSdkExpose.
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(
                    null,
                    advertisementInfo
                )
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        /**
         * 广告关闭时的回调
         */
        override fun onADClose() {
            adLog("RewardGdtAdLoader, onADClose")
            taker?.let { return it.rewardVideoADListener.onADClose() }
            rewardAdListener?.onADClose(bid)
            loaderListener?.onAdClose(null)
        }

        /**
         * 广告点击的回调
         */
        override fun onADClick() {
            adLog("RewardGdtAdLoader, onADClick")
            taker?.let { return it.rewardVideoADListener.onADClick() }
            if (isRTB) {
                loaderListener?.onRtbAdClick(
                    advertisementInfo
                )
            } else {
                loaderListener?.onAdSdkClick()
            }
        }

        private fun handleAd() {
            if (loadOut) {
                return
            }
            val ad = rewardVideoAD
            if (ad == null) {
                // A missing ad reports bidding loss reason 3 and then fails with code 21.
                onBiddingAdLoss(3)
                adLoadFail(21, "广告加载为空")
                return
            }
            val id = advertisementInfo.id ?: ""
            // The loader is stored under the id before loadOut is set, so a later loader with the
            // same id can pick this ad up.
            map[(advertisementInfo.id ?: "")] = this@RewardGdtAdLoader
            loadOut = true
            // 防止sdk错误
            try {
                (rewardVideoAD?.extraInfo?.get("request_id") as? String)?.let {
                    advertisementInfo.requestId = it
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // The SDK price fields are read only when defaultAdv is 2. A positive ecpm becomes
            // salePrice, and thirdMediaBidPrice is salePrice times bidRatio: for example, ecpm
            // 1000 with bidRatio 0.8 gives 800. A zero, negative or null ecpm leaves both prices
            // unchanged.
            if (advertisementInfo.defaultAdv == 2) {
                try {
                    val eCPM = rewardVideoAD?.ecpm
                    if (eCPM != null && eCPM > 0) {
                        advertisementInfo.salePrice = eCPM
                        advertisementInfo.thirdMediaBidPrice = advertisementInfo.salePrice * AmysAdConfigManager.bidRatio
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    val eCPMLevel = rewardVideoAD?.ecpmLevel
                    if (eCPMLevel != null) {
                        advertisementInfo.eCPMLevel = eCPMLevel
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                adLog("RewardGdtAdLoader, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}, clientBidding:${advertisementInfo.salePrice}")
            }
            if (isRTB) {
                loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
            } else {
                loaderListener?.onAdLoadSuccess(null)
            }
            rewardAdListener?.onADLoad()
            // Without preload and with an Activity context, the ad is shown at once and its cache
            // entry is removed.
            if (!preload && activity is Activity) {
                show(activity)
                map.remove(id)
            }
        }

        // Errors on a taken ad go to the taker. Otherwise bidding loss reason 4 is reported and
        // the SDK code is offset by 200000, so SDK code 5004 becomes 205004; a null error gives
        // code 7.
        override fun onError(error: AdError?) {
            AdErrorLogger.log(
                StringBuilder("RewardGdtAdLoader, onError code:").append(error?.errorCode).append(" msg:"),
                error?.errorMsg
            )
            taker?.let { return it.rewardVideoADListener.onError(error) }
            onBiddingAdLoss(4)
            var errorCode = 7
            if (error != null) {
                errorCode = 200000 + error.errorCode
            }
            adLoadFail(errorCode, "gdt onError code:${error?.errorCode} msg:${error?.errorMsg}")
        }

        /**
         * 广告展示的回调
         */
        override fun onADShow() {
            adLog("RewardGdtAdLoader, onADShow")
        }


    }

    /**
     * Reports a render failure with code 7 to both listeners and drops them. Unlike adLoadFail, it
     * does not call release().
     */
    private fun onShowError(msg: String?) {
        adLog("RewardGdtAdLoader onShowError msg:$msg")
        loaderListener?.onAdRenderFail(advertisementInfo, 7, "bd广告渲染失败:$msg")
        rewardAdListener?.onError(7, "bd广告渲染失败:$msg")
        loaderListener = null
        rewardAdListener = null
    }

    /**
     * Shows the ad only while valid, only after a result is out, and only once. A throw from
     * showAD is reported through onShowError.
     */
    private fun show(activity: Activity) {
        adLog("RewardGdtAdLoader, show, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (valid && loadOut && !isShow) {
            isShow = true
            try {
                rewardVideoAD?.showAD(activity)
            } catch (e: Throwable) {
                e.printStackTrace()
                onShowError(e.message)
            }
        }
    }

    /**
     * Runs once per loader and never when the loader is invalid. It announces the start to the
     * listener before taking either the cached path or the SDK path.
     */
    override fun loadAd() {
        adLog("RewardGdtAdLoader, loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        if (isRTB) {
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        } else {
            loaderListener?.onAdLoadStart()
        }
        val id = advertisementInfo.id ?: ""
        // Takes an ad cached by an earlier loader with the same id. This path skips the appId
        // check and SDK init and reports the load done at once.
        val cached = map[id]
        // rewardVideoAD is taken from the cache even when preloading. In that case the cached
        // branch is skipped, and initSuccess later replaces it with a newly built ad.
        rewardVideoAD = cached?.rewardVideoAD
        val ad = rewardVideoAD
        if (!preload && ad != null) {
            adLog("RewardGdtAdLoader loadAd isValid:${isAdReady()}")
            // Registering as taker makes the earlier loader's listener forward all later SDK
            // events for this ad to this loader.
            cached?.taker = this
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
            } else {
                loaderListener?.onAdLoadSuccess(null)
            }
            rewardAdListener?.onADLoad()
            if (activity is Activity) {
                show(activity)
                map.remove(id)
            }
            return
        }
        // appId and adId must both be non-empty; otherwise the load fails with code 5.
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(5, "广告ID为空")
            return
        }
        // 初始化
        SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object : AdSdkInitializer.InitCallback {
            override fun onSuccess() {
                initSuccess()
            }

            override fun onFail(code: Int, msg: String?) {
                adLoadFail(7, "gdt广告加载失败:${msg}")
            }

        })
    }

    override fun closeAd() {

    }

    /**
     * preload is cleared first, so an ad that has not loaded yet is shown by handleAd when it
     * arrives, provided the constructor's context is an Activity. The cache entry for the id is
     * removed in either case.
     */
    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("RewardGdtAdLoader, showAd return, activity is null")
            onShowError("activity is null")
            return
        }
        preload = false
        val id = advertisementInfo.id ?: ""
        show(activity)
        map.remove(id)
    }

    /**
     * Copies the SDK's isValid into advertisementInfo.valid. With no ad the result is false, and a
     * throw also returns false but leaves valid unchanged.
     */
    override fun isAdReady(): Boolean {
        return try {
            val boolean = rewardVideoAD?.isValid == true
            advertisementInfo.valid = boolean
            return boolean
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Marks the timeout so that an initSuccess task which has not reached loadAD skips it. It also
     * reports bidding loss reason 2.
     */
    override fun onRtbLevelTimeout() {
        adLog("RewardGdtAdLoader, onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    private var rtbLevelTimeout = false

    /**
     * A load that started but has not finished is failed with code 2 before teardown. Clearing the
     * companion map drops the cached ads of every loader, not only this one's.
     */
    override fun clear() {
        adLog("RewardGdtAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }
        loaderListener = null
        rewardAdListener = null
        rewardVideoAD = null
        map.clear()
        release()
    }

    /**
     * biddingLossPrice also serves as the already-reported flag: once it is nonzero, later wins
     * are ignored. Both prices are truncated to Int, so a salePrice of 812.6 is sent as 812.
     */
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("RewardGdtAdLoader, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(LinkedHashMap<String, Any>().apply {
            put("COST_PRICE", advertisementInfo.salePrice.toInt())
            put("HIGHEST_LOSS_PRICE", biddingLossPrice.toInt())
        }))
    }

    private var biddingLossPrice = 0.0

    private var biddingWinPrice = 0.0

    /**
     * 0 means no loss has been recorded yet; onBiddingAdLoss keeps only the first reason it
     * records.
     */
    private var biddingLossReason = 0

    private var biddingWinAdType = 0

    /**
     * Acts only for a preloaded loader that has not been shown and whose loadAd has started. The
     * first reason is kept and reported together with the win price and the winner's adType, which
     * is 0 when unknown.
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        if (!preload || isShow) {
            return
        }
        if (loadIn && biddingLossReason == 0) {
            adLog("RewardGdtAdLoader, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            biddingWinAdType = winAdInfo?.adType ?: 0
            reportBiddingFailed(advertisementInfo, JsonUtils.toJson(LinkedHashMap<String, Any>().apply {
                put("WIN_PRICE", winPrice)
                put("LOSS_REASON", reason)
                put("WIN_BIDDER", biddingWinAdType)
            }))
        }
    }

    /**
     * Stamps the stored reason on adInfo and forwards the report to biddingListener. When
     * defaultAdv is 2, it also sends the SDK a loss notice with the reason mapped by
     * GdtAdConstants, adding winPrice only for reason 1. Throws from the SDK are printed and
     * swallowed.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog("RewardGdtAdLoader, reportBiddingFailed reason:${biddingLossReason}")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)
        if (advertisementInfo.defaultAdv == 2) {
            try {
                rewardVideoAD?.sendLossNotification(HashMap<String, Any>().apply {
                    put("lossReason", GdtAdConstants.getBiddingLossReason(biddingLossReason))
                    if (biddingLossReason == 1) {
                        put("winPrice", biddingWinPrice.toInt())
                    }
                    put("adnId", 2)
                })
                adLog("RewardGdtAdLoader, sendLossNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When defaultAdv is 2, the SDK's win notice carries adInfo.salePrice and biddingLossPrice,
     * both truncated to Int.
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("RewardGdtAdLoader, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)
        if (advertisementInfo.defaultAdv == 2) {
            try {
                rewardVideoAD?.sendWinNotification(HashMap<String, Any>().apply {
                    put("expectCostPrice", adInfo.salePrice.toInt())
                    put("highestLossPrice", biddingLossPrice.toInt())
                })
                adLog("RewardGdtAdLoader, sendWinNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "RewardGdtAdLoader"
        /**
         * Process-wide cache of the loaders holding a loaded ad, keyed by advertisementInfo.id, or
         * "" when the id is null. A later loader with the same id picks up the ad of a preloading
         * one, and every loader shares this one map.
         */
        private val map = mutableMapOf<String, RewardGdtAdLoader>()
    }
}
