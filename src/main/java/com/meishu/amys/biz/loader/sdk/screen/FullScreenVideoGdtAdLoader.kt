/*
 * Loads and shows a GDT full-screen or interstitial video ad and translates its callbacks into
 * AdLoaderListener and RTB bidding events. loadAd initializes the SDK through SdkClientManager,
 * initSuccess then builds a UnifiedInterstitialAD and requests it, and the first of onADReceive or
 * onVideoCached runs handleAd, which reports success, reads the bid price and shows the ad unless
 * preloading. The flags loadIn, loadOut, isShow, isAdExpose, isAdRenderFail and isAdStop turn
 * repeated SDK callbacks into single listener events. clear ends a pending load as a failure and
 * destroys the ad. Bidding wins and losses are reported at most once and forwarded to the SDK when
 * defaultAdv is 2.
 */
package com.meishu.amys.biz.loader.sdk.screen

import android.app.Activity
import android.text.TextUtils
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.constant.GdtAdConstants
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.ext.adLog
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.listeners.ADRewardListener
import com.qq.e.comm.util.AdError
import java.util.concurrent.TimeUnit

/**
 * gdt 全屏
 */
internal class FullScreenVideoGdtAdLoader constructor(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private var loaderListener: AdLoaderListener?,
    private val biddingListener: RTBBiddingAdListener? = null,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(), AmysAdLoader, RTBBiddingAdListener,
    UnifiedInterstitialADListener,
    UnifiedInterstitialMediaListener,
    ADRewardListener {
    /**
     * Set when loadAd starts a request; adLoadFail and onBiddingAdLoss do nothing until it is
     * true.
     */
    private var loadIn = false
    /**
     * True once the load has an outcome: success in handleAd, failure in adLoadFail, or teardown
     * in clear. After that, load callbacks no longer reach the listener.
     */
    private var loadOut = false
    private var isAdExpose = false // 是否展现
    private var isAdStop = false // 广告是否销毁
    private var isAdRenderSuccess = false
    /**
     * Shared by onNoAD, onRenderFail and onShowError, so only the first of them reports a render
     * failure. Once it is set, onADExposure no longer reports exposure.
     */
    private var isAdRenderFail = false
    private var isInitSuccess = false // sdk是否初始化完成
    private var isLoadSuccess = false // 广告是否加载成功
    private var isShow = false
    private var countDownDisposable: AdDisposable? = null
    /**
     * Set by onRtbLevelTimeout. If initSuccess's deferred block has not run yet, it creates the ad
     * but skips the load request.
     */
    private var rtbLevelTimeout = false
    /**
     * Zero means no loss has been recorded yet. Once it is nonzero, onBiddingAdLoss ignores any
     * further calls.
     */
    private var biddingLossReason = 0 // 竞价失败原因
    private var biddingLossPrice = 0.0 // 竞败价格
    private var biddingWinAdType = 0 // 竞胜广告平台
    private var biddingWinPrice = 0.0 //  竞胜广告价格
    private var mFullScreenVideoAd: UnifiedInterstitialAD? = null


    /**
     * - 音视频缓存成功，在此回调后可以调用 show 接口
     */
    override fun onVideoCached() {
        adLog("FullScreenVideoGdtAdLoader, onVideoCached loadOut:$loadOut")
        // Both cache and receive callbacks funnel into handleAd. Whichever arrives first completes
        // the load, and the second hits the loadOut guard.
        handleAd()
    }

    override fun onADReceive() {
        adLog("FullScreenVideoGdtAdLoader, onADReceive loadOut:$loadOut")
        handleAd()
    }

    private fun handleAd() {
        // onAdSdkLoaded is raised once, before the loadOut check, so it still fires when the load
        // has already ended through failure or clear.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }

        // clear sets the ad to null, so a callback arriving after teardown ends here as a loss
        // with reason 3 and failure code 16.
        val ad = mFullScreenVideoAd
        if (ad == null) {
            onBiddingAdLoss(3)
            adLoadFail(16, "广告视图失效")
            return
        }
        // Must be set before the listener and showAd run, because showAd returns early unless
        // loadOut is true.
        loadOut = true
        // bidding 回传requestId
        try {
            (ad.extraInfo?.get("request_id") as? String)?.run { advertisementInfo.requestId = this }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The media and reward listeners are attached only after the ad is received, so video and
        // reward callbacks arrive only for a loaded ad.
        mFullScreenVideoAd?.setMediaListener(this)
        mFullScreenVideoAd?.setRewardListener(this)

        adLog("FullScreenVideoGdtAdLoader, handleAd videoduration:${mFullScreenVideoAd?.videoDuration}" +
            " adPatternType:${mFullScreenVideoAd?.adPatternType}")
        if (isRTB) {
            // The ECPM level and client bid price are read only when defaultAdv is 2. Otherwise,
            // salePrice keeps whatever value advertisementInfo already held.
            if (advertisementInfo.defaultAdv == 2) {
                try {
                    mFullScreenVideoAd?.getECPMLevel()?.let {
                        advertisementInfo.eCPMLevel = it
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                }
                try {
                    // bidding
                    val ecpm = mFullScreenVideoAd?.ecpm
                    // A missing or non-positive ecpm leaves the prices untouched. For example,
                    // ecpm 1000 with a bidRatio of 0.8 gives salePrice 1000 and thirdMediaBidPrice
                    // 800.0.
                    if (ecpm != null && ecpm > 0) {
                        advertisementInfo.salePrice = ecpm
                        advertisementInfo.thirdMediaBidPrice =
                            advertisementInfo.salePrice * AmysAdConfigManager.bidRatio
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                }
                adLog("FullScreenVideoGdtAdLoader, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}" +
                    ", clientBidding:${advertisementInfo.salePrice}")
            }
            loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
        } else {
            loaderListener?.onAdLoadSuccess(null)
        }

        // With preload on, the caller must call showAd itself later. Without it, the ad is shown
        // right after success is reported.
        if (!preload) {
            showAd(activity)
        }
    }

    /**
     * - 广告曝光
     */
    override fun onADExposure() {
        adLog("FullScreenVideoGdtAdLoader, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported once, and never after a render failure, so an ad that failed to
        // render is not counted as shown.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
        }
    }

    /**
     * - 广告点击
     */
    override fun onADClicked() {
        adLog("FullScreenVideoGdtAdLoader, onADClicked")
        if (isRTB) {
            loaderListener?.onRtbAdClick(advertisementInfo)
        } else {
            loaderListener?.onAdSdkClick()
        }
    }

    /**
     * - 填充广告失败回调
     */
    override fun onNoAD(error: AdError?) {
        adLog("FullScreenVideoGdtAdLoader, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        onBiddingAdLoss(3)
        // SDK error codes are offset to keep them apart from this loader's own codes; for example,
        // GDT code 5004 becomes 205004. A null error maps to 7.
        val code = if (null != error) ((error.errorCode + 200000)).toInt() else 7
        // Before the load has an outcome, no-fill is a load failure. After it, the same callback
        // is reported as a render failure, at most once.
        if (!loadOut) {
            adLoadFail(
                code,
                "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
            )
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo, code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
                )
            }
        }
    }

    /**
     * 渲染成功回调
     * 原生广告模板渲染成功后调用
     */
    override fun onRenderSuccess() {
        adLog("FullScreenVideoGdtAdLoader, onRenderSuccess")
        if (isAdRenderSuccess) {
            return
        }
        isAdRenderSuccess = true
        loaderListener?.onAdRenderSuccess(advertisementInfo, null, 0f, 0f)
    }

    /**
     * 渲染失败回调
     * 原生广告模板渲染失败后调用
     */
    override fun onRenderFail() {
        adLog("FullScreenVideoGdtAdLoader, onRenderFail")
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        // A render failure reports a bidding loss with reason 5. onBiddingAdLoss itself ignores
        // the call unless this is a preloaded RTB load that has no earlier loss recorded.
        onBiddingAdLoss(5)
        loaderListener?.onAdRenderFail(
            advertisementInfo, 7,
            "gdt onRenderFail"
        )
    }

    /**
     * sdk 初始化成功后创建广告并发起请求
     */
    private fun initSuccess() {
        // Guards against the init callback running more than once, which would otherwise create
        // and load a second ad.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true

        AdObservable.defer {
            val biddingToken: String? = advertisementInfo.biddingToken
            // A non-empty bidding token selects the constructor that carries the token. A null or
            // empty token falls back to the plain constructor.
            mFullScreenVideoAd = biddingToken?.takeIf {
                it.isNotEmpty()
            }?.run {
                UnifiedInterstitialAD(activity, advertisementInfo.adId, this@FullScreenVideoGdtAdLoader, null, this)
            } ?: run {
                UnifiedInterstitialAD(activity, advertisementInfo.adId, this@FullScreenVideoGdtAdLoader)
            }

            //设置视频奖励信息反传
            val builder = ServerSideVerificationOptions.Builder()
            // mediaExtra is passed as custom data for server-side reward verification.
            val option = builder.setCustomData(advertisementInfo.mediaExtra).build()
            mFullScreenVideoAd?.setServerSideVerificationOptions(option)
            //设置视频相关信息
            val options = VideoOption.Builder().setAutoPlayMuted(false).build()
            mFullScreenVideoAd?.setVideoOption(options)

            if (rtbLevelTimeout) {
                adLog("FullScreenVideoGdtAdLoader, 触发全局超时，不再执行后续广告请求")
                AdObservable.just(false)
            } else {
                // adTemplateType 1 uses loadAD, and any other value uses loadFullScreenAD. showAd
                // makes the same choice between show and showFullScreenAD, so the two must stay
                // paired.
                if (advertisementInfo.adTemplateType == 1) {
                    mFullScreenVideoAd?.loadAD()
                    adLog("FullScreenVideoGdtAdLoader, loadAD")
                } else {
                    mFullScreenVideoAd?.loadFullScreenAD()
                    adLog("FullScreenVideoGdtAdLoader, loadFullScreenAD")
                }
                AdObservable.just(true)
            }
        }.timeout(AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout), TimeUnit.MILLISECONDS)
            .subscribeAsync({}, {
                // Any error reaching this handler ends the load as code 7. adLoadFail drops it if
                // handleAd has already set loadOut.
                adLoadFail(7, "gdt广告加载失败:${it.message}")
            })

    }

    /**
     * - 全屏视频广告 视频初始化完成回调
     */
    override fun onVideoInit() {
        adLog("FullScreenVideoGdtAdLoader, onVideoInit")
    }

    override fun onVideoLoading() {
        adLog("FullScreenVideoGdtAdLoader, onVideoLoading")
    }

    /**
     * - 全屏视频广告，落地页打开
     */
    override fun onVideoPageOpen() {
        adLog("FullScreenVideoGdtAdLoader, onVideoPageOpen")
    }

    /**
     * - 全屏视频广告，落地页关闭
     */
    override fun onVideoPageClose() {
        adLog("FullScreenVideoGdtAdLoader, onVideoPageClose")
    }

    override fun onVideoReady(videoDuration: Long) {
        adLog("FullScreenVideoGdtAdLoader, onVideoLoading duration:$videoDuration")
    }

    override fun onADOpened() {
        adLog("FullScreenVideoGdtAdLoader, onADOpened")
    }

    override fun onVideoStart() {
        adLog("FullScreenVideoGdtAdLoader, onVideoStart")
        loaderListener?.onAdSdkPlayStart()
    }

    /**
     * clear also sets isAdStop, so a close callback after teardown is not reported.
     */
    override fun onADClosed() {
        adLog("FullScreenVideoGdtAdLoader, onADClosed")
        // 屏蔽多次onAdClose调用
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdClose(null)
    }

    override fun onVideoPause() {
        adLog("FullScreenVideoGdtAdLoader, onVideoPause")
    }

    override fun onVideoComplete() {
        adLog("FullScreenVideoGdtAdLoader, onVideoComplete")
        loaderListener?.onAdSdkPlayComplete()
    }

    /**
     * - 全屏视频广告视频素材播放完毕，关闭广告后触发的奖励回调
     */
    override fun onReward(map: Map<String, Any>?) {
        // The reward is forwarded without checking the map. transId is only logged.
        adLog("FullScreenVideoGdtAdLoader, onReward ${map?.get("transId")}")
        loaderListener?.onAdSdkReward()
    }

    /**
     * Unlike the other failure paths, this one neither checks nor sets isAdRenderFail, so each
     * video error reaches the listener.
     */
    override fun onVideoError(error: AdError?) {
        adLog("FullScreenVideoGdtAdLoader, onVideoPlayError code:${error?.errorCode} msg:${error?.errorMsg}")
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            11,
            "gdt onVideoError"
        )
    }

    override fun onADLeftApplication() {
        adLog("FullScreenVideoGdtAdLoader, onADLeftApplication")
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("FullScreenVideoGdtAdLoader, adLoadFail $errorCode $errorMsg")
        // Only the first outcome counts. A failure after success, a second failure, or a failure
        // on an invalid loader is logged but never reported.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
        }
    }

    override fun closeAd() {
        adLog("FullScreenVideoGdtAdLoader, closeAd")
        try {
            mFullScreenVideoAd?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun loadAd() {
        adLog("FullScreenVideoGdtAdLoader, loadAd $loadIn, valid: $valid")

        // Repeated calls, or calls on an invalid loader, do nothing, so the start event fires at
        // most once.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        if (isRTB) {
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        } else {
            loaderListener?.onAdLoadStart()
        }

        // An empty appId or adId fails at once with code 5 and never touches the SDK. loadIn is
        // already set, so adLoadFail will report it.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(
                advertisementInfo.adId
            )
        ) {
            adLoadFail(5, "广告ID为空")
            return
        }

        SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object : AdSdkInitializer.InitCallback {
            override fun onSuccess() {
                initSuccess()
            }

            override fun onFail(code: Int, msg: String?) {
                adLoadFail(7, "gdt广告加载失败:$msg")
            }
        })
    }

    override fun isAdReady(): Boolean {
        try {
            val ready: Boolean =
                (mFullScreenVideoAd != null && (mFullScreenVideoAd?.isValid() == true))
            // Checking readiness also writes the result into advertisementInfo.valid. The log call
            // in showAd has this side effect too.
            advertisementInfo.valid = ready
            return ready
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("FullScreenVideoGdtAdLoader, showAd return, activity is null")
            onShowError("activity is null")
            return
        }
        if (mFullScreenVideoAd == null) {
            adLog("FullScreenVideoGdtAdLoader, showAd return, ad is null")
            onShowError("ad is null")
            return
        }
        adLog("FullScreenVideoGdtAdLoader showAd isReady:${isAdReady()}")
        adLog("FullScreenVideoGdtAdLoader, show, loadIn: " + loadIn + ", loadOut: " + loadOut + ", valid: " + valid)
        // The ad is shown only after a load outcome and at most once. isShow is set before the SDK
        // call, so a call that throws is not retried.
        if (!valid || !loadOut || isShow) {
            return
        }
        isShow = true
        try {
            if (advertisementInfo.adTemplateType == 1) {
                mFullScreenVideoAd?.show(activity)
                adLog("FullScreenVideoGdtAdLoader, show")
            } else {
                mFullScreenVideoAd?.showFullScreenAD(activity)
                adLog("FullScreenVideoGdtAdLoader, showFullScreenAD")
            }
        } catch (e: Throwable) {
            onShowError(e.message)
        }
    }

    private fun onShowError(msg: String?) {
        adLog("FullScreenVideoGdtAdLoader onShowError, isAdRenderFail:$isAdRenderFail, msg:$msg")
        // Shares the single render-failure report with onNoAD and onRenderFail.
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, 7, "gdt广告渲染失败:$msg")
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("FullScreenVideoGdtAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight at teardown is ended as failure code 2, so the listener always
        // gets an outcome for a started load.
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }
        // Setting loadOut and isAdStop before destroy makes late SDK callbacks fall through their
        // guards.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        try {
            mFullScreenVideoAd?.destroy()
            mFullScreenVideoAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Losses are reported only for preloaded RTB loads that have started. The single-argument
        // calls elsewhere rely on the interface's default price and winner.
        if (!isRTB || !preload) {
            return
        }
        if (!loadIn) {
            return
        }
        if (biddingLossReason != 0) {
            return
        }
        adLog("FullScreenVideoGdtAdLoader, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        // A null winner is recorded as ad type 0.
        biddingWinAdType = winAdInfo?.adType ?: 0
        val extra = mapOf("WIN_PRICE" to winPrice, "LOSS_REASON" to reason, "WIN_BIDDER" to biddingWinAdType)
        reportBiddingFailed(advertisementInfo, JsonUtils.toJson(extra))
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (!isRTB) {
            return
        }

        // A repeated win is ignored only once a nonzero loss price has been stored.
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("FullScreenVideoGdtAdLoader, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        // Prices are truncated to whole numbers in the extra JSON; for example, a salePrice of
        // 12.9 becomes 12.
        val extra = mapOf("COST_PRICE" to advertisementInfo.salePrice.toInt(), "HIGHEST_LOSS_PRICE" to biddingLossPrice.toInt())
        reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(extra))
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("FullScreenVideoGdtAdLoader, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)
        if (advertisementInfo.defaultAdv == 2) {
            try {
                // The win notice carries this ad's sale price and the highest losing price, both
                // truncated to Int.
                val winExtra = hashMapOf<String, Any>("expectCostPrice" to adInfo.salePrice.toInt(), "highestLossPrice" to biddingLossPrice.toInt())
                mFullScreenVideoAd?.sendWinNotification(winExtra)
                adLog("FullScreenVideoGdtAdLoader, sendWinNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     *
     * 当竞争失败，回调此方法，各参数的意义如下： 是一个参数 hashmap， 可以带上的参数有: 胜出广告源的eCPM 本次竞价失败的原因
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog("FullScreenVideoGdtAdLoader, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)
        if (advertisementInfo.defaultAdv == 2) {
            try {
                val lossExtra = hashMapOf<String, Any>().apply {
                    // The stored reason is mapped through GdtAdConstants. The winning price is
                    // added only when the reason is 1.
                    this["lossReason"] = GdtAdConstants.getBiddingLossReason(biddingLossReason)
                    if (biddingLossReason == 1) {
                        this["winPrice"] = biddingWinPrice.toInt()
                    }
                    this["adnId"] = 2
                }
                mFullScreenVideoAd?.sendLossNotification(lossExtra)
                adLog("FullScreenVideoGdtAdLoader, sendLossNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("FullScreenVideoGdtAdLoader, onRtbLevelTimeout")
        // Set before reporting the loss, so a deferred request that has not started yet will skip
        // loading. The loss is then recorded with reason 2.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }


    companion object {
        private const val TAG = "FullScreenVideoGdtAdLoader"
    }
}
