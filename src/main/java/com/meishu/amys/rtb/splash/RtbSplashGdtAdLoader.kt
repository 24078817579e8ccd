/*
 * Loads and shows a splash ad from the GDT SDK as one bidder in a real-time bidding round, and
 * reports each stage to an AdLoaderListener. loadAd starts SDK initialization. initSuccess then
 * builds a SplashAD, with a bidding token when one is present, and fetches it without showing. The
 * SDK's SplashADListener callbacks settle the load as a success or a failure. Showing happens
 * later through showRtbAd, which attaches an ImageSplashAdView and hands its SDK container to
 * showAd. Boolean flags shared by all callbacks keep each outcome from being reported twice, and
 * clear ends the lifecycle.
 */
package com.meishu.amys.rtb.splash

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.AdInfoLogger
import com.meishu.amys.BooleanLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.config.SplashAdLoadConfig
import com.meishu.amys.biz.loader.view.SplashAdView
import com.meishu.amys.biz.loader.view.template.splash.ImageSplashAdView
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
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 优量汇 开屏加载器
 */
internal class RtbSplashGdtAdLoader(
    private val activity: Context,
    internal val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val adWidth: Int,
    private val adHeight: Int,
    internal val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), AmysAdLoader, SplashADListener, RTBBiddingAdListener {

    /**
     * Created in initSuccess and set back to null by clear, so every SDK call on it uses a safe
     * call and does nothing after clearing.
     */
    private var splashAd: SplashAD? = null
    /**
     * Created lazily by getSplashAdView on first show and released in clear.
     */
    private var splashAdView: SplashAdView? = null

    /**
     * loadIn and loadOut together bound the load phase: a load result is reported only while
     * loadIn is true and loadOut is false.
     */
    private var loadIn = false//是否开始加载
    private var loadOut = false//是否加载结束（加载失败或成功）

    private var isInitSuccess = false//是否SDK初始化成功

    private var isAdExpose = false//是否广告曝光
    /**
     * Guards onSplashAdClose so the listener hears about a close at most once.
     */
    private var isAdClose = false
    /**
     * A click suppresses the skip report in onADDismissed and the countdown report from the
     * 6-second timer.
     */
    private var isAdClick = false
    /**
     * Once true, clicks are ignored, ticks no longer update isTickFinish, and a dismissal only
     * reports a close.
     */
    private var isAdStop = false//广告执行生命周期是否中断
    private var isAdRenderFail = false//在竟价成功，但渲染异常的情况下，确保竟价结果只回调一次
    private var isTickFinish = false//是否倒计时结束
    private var isStartShow = false//是否开始执行广告展示

    /**
     * Keeps onAdSdkLoaded to one call, even if onADLoaded arrives after loadOut is already set.
     */
    private var isLoadSuccess = false
    /**
     * Shared by the 5-second exposure timeout started in onRtbAdShow and the 6-second countdown
     * started in onADExposure. Disposing it cancels whichever one is pending.
     */
    private var countDownDisposable: AdDisposable? = null//倒计时
    /**
     * Set by onRtbLevelTimeout; checked in initSuccess before fetchAdOnly so a late initialization
     * does not start a request.
     */
    private var rtbLevelTimeout = false// RTB 竞价超时

    /**
     * Zero means no loss has been recorded yet; onBiddingAdLoss only records the first nonzero
     * reason.
     */
    private var biddingLossReason: Int = 0
    private var biddingWinPrice: Double = 0.0
    private var biddingWinAdType: Int = 0
    private var biddingLossPrice: Double = 0.0//最高竞败价

    /**
     * Ignored when loadAd never started, when a result was already delivered, or after clear, so
     * at most one failure reaches the listener per load.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("RTB_GDT, adLoadFail, code: " + errorCode + ", msg: " + errorMsg)
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(
                errorCode,
                errorMsg, advertisementInfo
            )
        }
    }

    /**
     * Clears the container first so the ad view is its only child; any exception here is turned
     * into a show error by onRtbAdShow.
     */
    private fun addAdView() {
        val adView = getSplashAdView().getRootView()
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }

    /**
     * Built with the application context, and built once, so repeated calls return the same view.
     */
    private fun getSplashAdView(): SplashAdView {
        var adView = splashAdView
        if (adView == null) {
            adLog("RTB_GDT, create ImageSplashAdView")
            adView = ImageSplashAdView(
                activity.applicationContext,
                detectorListener,
                config, advertisementInfo
            )
            splashAdView = adView
        }
        return adView
    }

    /**
     * Runs once even if the init callback fires again. Because of the timeout, a fetch that does
     * not emit within fetchTimeout fails the load with code 7.
     */
    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true
        subscribeAsync(AdObservable.defer {

            val biddingToken = advertisementInfo.biddingToken
            // A null or empty token picks the plain constructor; any other token goes to the
            // bidding constructor.
            if (null == biddingToken || biddingToken.isEmpty()) {//上游不是竞价
                splashAd = SplashAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout).toInt()
                )
            } else {//上游是竞价的 并且发起了竞价请求 走竞价逻辑
                splashAd = SplashAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout).toInt(),
                    biddingToken
                )
            }

            // The SplashAD is still constructed above, but the fetch is skipped and the observable
            // completes with false, so no load result follows from this path.
            if (rtbLevelTimeout) {//触发全局超时， 不再执行后续广告加载
                adLog("RTB_GDT, 触发全局超时，不再执行后续广告请求")
                return@defer AdObservable.just(false)
            }

            // fetchAdOnly loads without showing; the result arrives later through onADLoaded or
            // onNoAD.
            splashAd?.fetchAdOnly()
            adLog("RTB_GDT, fetchAdOnly")
            AdObservable.just(true)
        }.timeout(
            AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout),
            TimeUnit.MILLISECONDS
        ), {}, {
            adLoadFail(7, LogMessageBuilder.start("gdt广告加载失败:").append(it.message).toString())
        })
    }

    /**
     * Render failure is reported once, guarded by isAdRenderFail, but the close is always
     * attempted, so a failed show still releases the splash screen.
     */
    private fun onShowError(msg: String?) {
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT onShowError, isAdRenderFail:"),
            isAdRenderFail
        )
        if (!isAdRenderFail) {                     // 竞败上报
            onBiddingAdLoss(5) //渲染失败
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7,
                "gdt广告渲染失败:" + msg
            )
        }

        onSplashAdClose()
    }

    private fun onSplashAdClose() {
        if (!isAdClose) {
            loaderListener?.onSplashAdClose()
            isAdClose = true
        }
    }

    /**
     * If a load is still pending, it is failed with code 2 before loadOut is set. After that,
     * isAdStop makes any late SDK callbacks inert and the pending timer is cancelled.
     */
    override fun clear() {
        if (!valid) return
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, clear, loadIn: ").append(loadIn)
                .append(", loadOut: "),
            loadOut
        )
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAd = null
        splashAdView?.release()
        release()
    }

    /**
     * Only empties the container. The flags, the timer and the SDK object are left as they are;
     * clear handles those.
     */
    override fun closeAd() {
        adLog("RTB_GDT, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * Mirrors the SDK's validity into advertisementInfo.isValid. Returns false when no ad exists
     * yet or when the SDK throws.
     */
    override fun isAdReady(): Boolean {
        return try {
            val ready = splashAd?.isValid == true
            advertisementInfo.isValid = ready
            ready
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only the first call on a valid loader proceeds. loadIn is set before the ID check so that
     * adLoadFail, which requires loadIn, can report an empty app or ad ID.
     */
    override fun loadAd() {
        val sb: StringBuilder = LogMessageBuilder.start("RTB_GDT, load ad, loadIn: ").append(loadIn)
            .append(", loadOut: ").append(loadOut)
            .append(", valid: ").append(valid).append(", adInfo: ")
        AdInfoLogger.appendTo(advertisementInfo, sb)
        if (!loadIn) {
            if (!valid) return
            loadIn = true
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        } else {//避免多次触发
            return
        }
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "广告ID" + "为空")
            return
        }

        // Initialization may finish asynchronously. Success continues in initSuccess, and failure
        // ends the load with code 7.
        SdkClientManager.initGdtSdk(
            activity,
            advertisementInfo.appId,
            object : AdSdkInitializer.InitCallback {
                override fun onSuccess() {
                    initSuccess()
                }

                override fun onFail(code: Int, msg: String?) {
                    adLoadFail(7, "gdt广告加载失败:" + msg)
                }
            })
    }

    override fun onADClicked() {
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, onADClicked, isAdStop:").append(
                isAdStop
            ).append(", isAdClick:"), isAdClick
        )
        if (isAdStop) return
        isAdClick = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * Picks one outcome per dismissal. If the tick reached its end, the countdown finished. If the
     * ad was exposed and not clicked, the user skipped it. Otherwise the ad is treated as closed.
     * After isAdStop is set, later dismissals only close.
     */
    override fun onADDismissed() {
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, onADDismissed, isAdStop: ").append(
                isAdStop
            ).append(", isAdClick:")
                .append(isAdClick).append(", isTickFinish: ").append(isTickFinish)
                .append(", isAdExpose:"), isAdExpose
        )
        if (isAdStop) {
            onSplashAdClose()
            return
        }
        isAdStop = true
        if (isTickFinish) {  //倒计时结束
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if (isAdExpose && !isAdClick) {    // 未倒计时结束，但用户点了'跳过'
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            onSplashAdClose()
        }
    }

    override fun onADExposure() {
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, onADExposure isAdExpose:").append(
                isAdExpose
            ).append(", isAdRenderFail:"), isAdRenderFail
        )
        // The listener hears exposure at most once, and never after a render failure or clear.
        if (isAdExpose || isAdRenderFail) return
        if (!valid) return
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(
            splashAdView?.getAdSdkContainer(),
            advertisementInfo
        )
        //广告曝光时启动倒计时
        val countDown: AdObservable<Long> =
            AdObservable.timer(6, TimeUnit.SECONDS)
        // Disposing here cancels the 5-second exposure timeout from onRtbAdShow, since exposure
        // arrived in time.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(countDown, {
            adLog(
                LogMessageBuilder.start("RTB_GDT, countDown timeout, isAdStop:")
                    .append(isAdStop).append(", isAdClick:").append(isAdClick)
                    .toString()
            )
            // A click or an earlier dismissal already ended the lifecycle, so the timer does not
            // also report a countdown finish.
            if (isAdStop || isAdClick) return@subscribeAsync
            if (!valid) return@subscribeAsync
            isAdStop = true
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        })
    }

    /**
     * onAdSdkLoaded fires on the first call even when loadOut is already set. The rest runs only
     * if no result was delivered, so a load success never follows a load failure or clear.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        adLog("RTB_GDT, onADLoaded expireTimestamp: $expireTimestamp")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) return
        loadOut = true

        // The expiry is compared against elapsedRealtime in milliseconds. For example, a timestamp
        // 1,830,000 ms ahead gives 1830 s, then 30 minutes and 30 seconds.
        val duration = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000 // 广告过期时长(单位:s)
        val minute = duration / 60
        val seconds = duration - 60 * minute
        adLog(
            "RTB_GDT, onADLoaded, 加载成功,广告将在:"
                    + minute + "分" + seconds
                    + "秒后过期，请在此之前展示(showAd)"
        )
        try {
            val requestId = splashAd?.extraInfo?.get("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Prices are read from the SDK only when defaultAdv is 2. A non-positive ECPM leaves
        // salePrice unchanged. For example, an ECPM of 1000 with bidRatio 0.8 gives a
        // thirdMediaBidPrice of 800.
        if (advertisementInfo.defaultAdv == 2) {
            try {
                val ecpm = splashAd?.getECPM()
                if (ecpm != null && ecpm > 0) {
                    advertisementInfo.salePrice = ecpm
                    advertisementInfo.thirdMediaBidPrice =
                        advertisementInfo.salePrice * AmysAdConfigManager.bidRatio
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            try {
                val ecpmLevel = splashAd?.getECPMLevel()
                if (ecpmLevel != null) {
                    advertisementInfo.ecpmLevel = ecpmLevel
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }


            adLog(
                LogMessageBuilder.start("RTB_GDT, onADLoaded: eCPMLevel:")
                    .append(advertisementInfo.ecpmLevel).append(", clientBidding:")
                    .append(advertisementInfo.salePrice).toString()
            )
        }

        // Reported with adContainer as it stands now; showRtbAd may replace it later.
        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
    }

    override fun onADPresent() {
        adLog("RTB_GDT, onADPresent")
    }

    override fun onADTick(tick: Long) {
        if (isAdStop) return
        adLog("RTB_GDT, onADTick tick: $tick")
        // Any remaining time of 500 ms or less marks the countdown as finished, so a dismissal
        // after that reports a countdown finish instead of a skip.
        if (tick <= 500) { // 剩余不足 500ms 视为倒计时结束
            isTickFinish = true
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {

        // Records only the first loss, only after loading started and before showing began. A
        // later reason cannot overwrite the one already sent.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("RTB_GDT, onBiddingAdLoss reason:$reason")

            biddingLossReason = reason
            biddingWinPrice = winPrice
            // A null winner is reported as bidder type 0.
            biddingWinAdType = winAdInfo?.adType ?: 0

            val bidFailedData = LinkedHashMap<String, Any>()
            bidFailedData["WIN_PRICE"] = winPrice
            bidFailedData["LOSS_REASON"] = reason
            bidFailedData["WIN_BIDDER"] = biddingWinAdType
            reportBiddingFailed(advertisementInfo, JsonUtils.toJson(bidFailedData))
        }

    }

    /**
     * Ignored once a nonzero losing price is stored. It also resets the loss reason so the failure
     * path stays clear.
     */
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice != 0.0) return
        adLog("RTB_GDT, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice

        val bidSuccessData = LinkedHashMap<String, Any>()
        // Both prices are truncated to whole numbers, so a salePrice of 12.9 is sent as 12.
        bidSuccessData["COST_PRICE"] = advertisementInfo.salePrice.toInt()
        bidSuccessData["HIGHEST_LOSS_PRICE"] = biddingLossPrice.toInt()
        reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(bidSuccessData))
    }

    /**
     * The error is sent to the bidding result first. The same error then counts as a load failure
     * if no result was delivered, or as a one-time render failure after a successful load.
     */
    override fun onNoAD(error: AdError?) {

        AdErrorLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, onNoAD loadOut:").append(loadOut).append(" code:")
                .append(error?.errorCode).append(" msg:"),
            error?.errorMsg
        )

        onBiddingAdLoss(3)//加载失败

        // SDK codes are offset by 200000, so SDK code 4001 becomes 204001; a null error uses 7.
        val errorCode = if (null == error) {
            7
        } else {
            200000 + error.errorCode
        }

        if (!loadOut) {
            adLoadFail(
                errorCode,
                LogMessageBuilder.start("gdt onNoAD code:").append(error?.errorCode).append(" msg:")
                    .append(error?.errorMsg).toString()
            )
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, errorCode,
                LogMessageBuilder.start("gdt onNoAD code:").append(error?.errorCode).append(" msg:")
                    .append(error?.errorMsg).toString()
            )
        }

    }

    override fun onRtbAdShow(activity: Activity?) {
        BooleanLogger.appendTo(
            LogMessageBuilder.start("RTB_GDT, onRtbAdShow, isLoadSuccess:").append(
                isLoadSuccess
            ).append(", isStartShow: "), isStartShow
        )
        // isStartShow is set before any view work, so a second show call does nothing, even if the
        // first one failed.
        if (isStartShow) return
        adLog(LogMessageBuilder.start("RTB_GDT onRtbAdShow isReady:").append(isAdReady()).toString())
        isStartShow = true

        try {
            addAdView()
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        // showAd is posted to the container's queue so it runs after addAdView has attached the
        // SDK container.
        adContainer?.post {

            try {
                splashAd?.showAd(splashAdView?.getAdSdkContainer())
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }

            splashAdView?.onAdLoaded(
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                advertisementInfo.clickAreaLimitFlag
            )

            // If no exposure arrives within 5 seconds, a render failure with code 19 is reported.
            // onADExposure cancels this by disposing the same disposable.
            countDownDisposable =
                subscribeAsync(AdObservable.timer(5, TimeUnit.SECONDS), {
                     adLog(
                        LogMessageBuilder.start("RTB_GDT, show timeout isAdExpose:")
                            .append(isAdExpose).append(", isAdRenderFail:")
                            .append(isAdRenderFail).toString()
                    )

                    // A late timer stays silent if exposure already happened, a render failure was
                    // already reported, or the loader was cleared.
                    if (isAdExpose || isAdRenderFail) return@subscribeAsync
                    if (!valid) return@subscribeAsync
                    onBiddingAdLoss(5)//渲染失败
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo, 19,
                        "广告曝光超时"
                    )
                })

        }

    }

    /**
     * The flag stops a fetch that has not started yet. The loss report only takes effect if no
     * earlier reason was recorded.
     */
    override fun onRtbLevelTimeout() {
        adLog("RTB_GDT, onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)//超时竞败
    }

    override fun reportBiddingFailed(
        adInfo: AdvertisementInfo,
        extra: String?
    ) {
        adLog(
            LogMessageBuilder.start("RTB_GDT, reportBiddingFailed reason:")
                .append(biddingLossReason).toString()
        )

        // Stamps the recorded reason on the shared info before forwarding, so the upstream
        // listener sees it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)

        // The SDK is notified only when defaultAdv is 2. The winning price is included only for
        // reason 1, and notification errors are swallowed so reporting cannot break the loader.
        if (advertisementInfo.defaultAdv == 2) {
            try {
                val lossInfo: MutableMap<String, Any> = HashMap()
                lossInfo["lossReason"] =
                    GdtAdConstants.getBiddingLossReason(biddingLossReason)
                if (biddingLossReason == 1) {
                    lossInfo["winPrice"] = biddingWinPrice.toInt()
                }
                lossInfo["adnId"] = 2

                splashAd?.sendLossNotification(lossInfo)
                adLog("RTB_GDT, sendLossNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    override fun reportBiddingSuccess(
        adInfo: AdvertisementInfo,
        extra: String?
    ) {
        adLog("RTB_GDT, reportBiddingSuccess")
        // Clears any loss reason on the shared info, so a win report never carries a stale reason.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)

        // The SDK gets the win notice only when defaultAdv is 2, with the same truncated prices as
        // the success JSON.
        if (advertisementInfo.defaultAdv == 2) {
            try {
                val winInfo: MutableMap<String, Any> = HashMap()
                winInfo["expectCostPrice"] = adInfo.salePrice.toInt()
                winInfo["highestLossPrice"] = biddingLossPrice.toInt()

                splashAd?.sendWinNotification(winInfo)
                adLog("RTB_GDT, sendWinNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The container passed here replaces the one given at construction, so the view is attached
     * where the caller shows it.
     */
    override fun showRtbAd(
        activity: Activity?,
        container: ViewGroup
    ) {
        adContainer = container
        onRtbAdShow(activity)
    }

    /**
     * Cancels whichever timer is pending and stops the view's own tick, but leaves the lifecycle
     * flags unchanged.
     */
    override fun stopCountDown() {
        adLog("RTB_GDT, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    companion object {
        private const val TAG = "RTB_GDT"
    }
}
