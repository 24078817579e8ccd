/*
 * Loads one template-rendered feed ad through the GDT NativeExpressAD SDK, puts it into a
 * container view and reports each step of its life to an AdLoaderListener, either through the RTB
 * callbacks or the plain ones depending on isRTB. Control runs loadAd, then SDK init, then
 * initSuccess, which builds the SDK object and calls loadAD. The SDK answers through onADLoaded or
 * onNoAD; without preload, onRtbAdShow renders at once, otherwise showAd does it later. Boolean
 * flags such as loadIn, loadOut, isStartShow and isAdRenderFail make each listener event fire at
 * most once. clear tears everything down.
 */
package com.meishu.amys.biz.loader.sdk.native_

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.constant.GdtAdConstants
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.ext.adLog
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.listeners.NegativeFeedbackListener
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError
import java.util.concurrent.TimeUnit

/**
 * 优量汇feed流模版渲染广告
 */
class FeedNativeExpressGdtAdLoader(
    private val  activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var  adContainer: ViewGroup?,
    private var  loaderListener: AdLoaderListener?,
    private  val  width: Int,
    private val  height: Int,
    private  val  adCount: Int,
    private val  biddingListener: RTBBiddingAdListener? = null,
    //是否为预加载
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(), AmysAdLoader,
    RTBBiddingAdListener,
    NativeExpressAD.NativeExpressADListener,
    NativeExpressMediaListener {

    companion object {
        private const val TAG = "FeedNativeExpressGdtAdLoader"
    }

    /**
     * Built inside initSuccess's deferred block and set to null by destroyAd; the loaded views
     * come back through onADLoaded rather than from this object.
     */
    private var nativeExpressAD: NativeExpressAD? = null
    //模板渲染广告view
    private var nativeExpressADView: NativeExpressADView? = null
    //初始化是否完成
    private var isInitSuccess: Boolean = false
    //是否开始加载
    private var loadIn: Boolean = false
    //是否加载完成
    private var loadOut: Boolean = false
    //是否开始展示
    private var isStartShow: Boolean = false

    //渲染成功
    private var isAdRenderSuccess: Boolean = false

    //渲染失败
    private var isAdRenderFail: Boolean = false

    //是否触发全局超时
    private var rtbLevelTimeout: Boolean = false

    //加载SDK广告是否成功
    private var isLoadSuccess: Boolean = false

    //是否广告曝光
    private var isAdExpose: Boolean = false

    //是否广告停止展示
    private var isAdStop: Boolean = false

    //上报竞价失败原因
    private var biddingLossReason = 0
    //上报竞价金额
    private var biddingLossPrice = 0.0
    //竞价成功金额
    private var biddingWinPrice = 0.0
    //获取联盟竞价成功的类型
    private var biddingWinAdType = 0

    /**
     * SDK初始化成功后创建并加载广告
     */
    private fun initSuccess() {
        // The SDK init callback may arrive more than once, so a second call must not build and
        // load a second ad.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // The ad is built only when the observable is subscribed. The timeout below is taken from
        // advertisementInfo.fetchTimeout, and any error, a timeout included, reaches the error
        // lambda as adLoadFail(7, ...).
        val observable = AdObservable.defer {
            // A positive constructor size wins; otherwise the container is measured. For example,
            // width 0 with a 360-wide container gives an ADSize width of 360.
            val containerWidth = if (width > 0) width else AdUtils.getContainerWidth(adContainer)
            val containerHeight = if (height > 0) height else AdUtils.getContainerHeight(adContainer)
            adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
            val biddingToken = advertisementInfo.biddingToken
            // With a bidding token the SDK object is built in its bidding-token form; a null or
            // empty token falls back to the plain constructor.
            if (!biddingToken.isNullOrEmpty()) {
                nativeExpressAD = NativeExpressAD(
                    activity,
                    ADSize(containerWidth, containerHeight),
                    advertisementInfo.adId,
                    this,
                    biddingToken
                )
            } else {
                nativeExpressAD = NativeExpressAD(
                    activity,
                    ADSize(containerWidth, containerHeight),
                    advertisementInfo.adId,
                    this
                )
            }
            val builder = VideoOption.Builder()
            val option = builder.setAutoPlayPolicy(1).setAutoPlayMuted(false).build()
            nativeExpressAD?.setVideoOption(option)
            // This check runs after the SDK object is created, so a global RTB timeout leaves an
            // unloaded object and the observable emits false instead of calling loadAD.
            if(rtbLevelTimeout) {
                // 触发全局超时，不再执行后续广告请求
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer AdObservable.just(false)
            }

            nativeExpressAD?.loadAD(adCount, GdtAdConstants.getLoadAdParams("native_express"))
            adLog("$TAG, loadAD count:$adCount")
            return@defer AdObservable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(advertisementInfo.fetchTimeout),
            TimeUnit.MILLISECONDS)
        // The success value is ignored. Only failure matters here, and adLoadFail's loadOut guard
        // keeps it from reporting twice.
        subscribeAsync(observable, {}, {
            adLoadFail(7,
                "gdt广告加载失败:${it.message}")
        })
    }

    /**
     * 展示失败处理
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail, msg:$msg")
        // Render failure can come from several paths (showing, video caching, rendering
        // exceptions), and this flag limits them to a single onAdRenderFail.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7,
                "gdt广告渲染失败:$msg")
        }
    }

    /**
     * 销毁广告
     */
    private fun destroyAd() {
        // destroy() is wrapped so an SDK exception cannot stop the reference from being dropped or
        // nativeExpressAD from being cleared.
        kotlin.runCatching {
            nativeExpressADView?.destroy()
            nativeExpressADView = null
        }.getOrElse {
            it.printStackTrace()
        }
        nativeExpressAD = null
    }

    /**
     * 广告加载失败
     */
    private fun adLoadFail(code: Int, msg: String) {
        // loadOut is the single "load finished" latch. After success or failure has been reported,
        // later failures are ignored, and nothing is reported unless valid holds.
        if (valid && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(code, msg)
            }
        }
    }

    /**
     * 获取广告信息
     */
    private fun getAdInfo(nativeExpressADView: NativeExpressADView?): String? {
        // Only builds a log string. It returns null when the view or its bound data is missing,
        // and it appends player details when adPatternType is 2.
        val data = nativeExpressADView?.boundData
        if (data != null) {
            val builder = StringBuilder()
            builder.append("title:").append(data.title).append(",")
                .append("desc:").append(data.desc).append(",")
                .append("patternType:").append(data.adPatternType)
            if (data.adPatternType == 2) {
                builder.append(", video info: ")
                    .append(getVideoInfo(data.getProperty(AdData.VideoPlayer::class.java)))
            }
            adLog("$TAG, eCPMLevel = ${data.eCPMLevel}, ECPM: ${data.eCPM}, videoDuration = ${data.videoDuration}, testExtraInfo:${data.extraInfo["mp"]}, request_id:${data.extraInfo["request_id"]}")
            return builder.toString()
        }
        return null
    }

    /**
     * 获取视频信息
     */
    private fun getVideoInfo(data: AdData.VideoPlayer?): String? {
        // Formats state, duration and position as one brace-wrapped string for logging; null when
        // the SDK gives no player.
        if (data != null) {
            val builder = StringBuilder()
            builder.append("{state:").append(data.videoState).append(",")
                .append("duration:").append(data.duration).append(",")
                .append("position:").append(data.currentPosition)
                .append("}")
            return builder.toString()
        }
        return null
    }

    override fun clear() {
        adLog("$TAG, clear loadIn:$loadIn loadOut:$loadOut")
        // If a load was started but never answered, failure code 2 is reported first. This must
        // happen before loaderListener is set to null just below.
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }
        // Setting loadOut and isAdStop makes late SDK callbacks (onADLoaded, onNoAD, onADClosed)
        // return without reporting after teardown.
        loadOut = true
        isAdStop = true
        loaderListener = null
        destroyAd()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun loadAd() {
        adLog("$TAG, loadAd $loadIn, valid: $valid")
        // loadIn makes loadAd one-shot. The start event is sent before ID validation, so an empty
        // appId or adId gives a start followed by failure code 5.
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }
            if(TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(5, "广告ID为空")
                return
            }
            // Init success and failure both flow into the same load-result path: initSuccess on
            // success, failure code 7 on error.
            SdkClientManager.initGdtSdk(activity,advertisementInfo.appId, object : AdSdkInitializer.InitCallback {

                override fun onSuccess() {
                    initSuccess()
                }

                override fun onFail(code: Int, msg: String?) {
                    adLoadFail(7, "gdt广告加载失败:$msg")
                }
            })
        }
    }

    override fun onADClicked(adView: NativeExpressADView?) {
        adLog("$TAG, onADClicked")
        if (isRTB) {
            loaderListener?.onRtbAdClick(advertisementInfo)
        } else {
            loaderListener?.onAdSdkClick()
        }
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        adLog("$TAG, onADClosed")
        // Close is reported once, and never after clear has marked the ad stopped.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdClose(adView)
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        adLog("$TAG, onADExposure isAdExpose:$isAdExpose")
        // Exposure can be signalled repeatedly by the SDK, so only the first one reaches the
        // listener.
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        if (isRTB) {
            loaderListener?.onRtbLoadDetectExposed(adView, advertisementInfo)
        } else {
            loaderListener?.onAdSdkExpose()
        }
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
        adLog("$TAG, onADLeftApplication")
    }

    /**
     * 加载模版渲染信息流广告成功
     *
     */
    override fun onADLoaded(adList: List<NativeExpressADView>?) {
        adLog("$TAG, onNativeExpressAdLoad 加载模版渲染信息流广告成功")
        // The raw SDK load event fires even when loadOut is already set, for example after a
        // timeout failure. The success or failure result below does not.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        // A null or empty list counts as a load failure with code 21, and loadOut is then set
        // inside adLoadFail.
        if (adList.isNullOrEmpty()) {
            //广告返回数为0
            adLoadFail(21, "广告加载为空")
            return
        }
        loadOut = true
        // Only the first returned view is used, even if adCount asked for more.
        nativeExpressADView = adList[0]
        try {
            // The SDK's request_id is copied into advertisementInfo only when it is a String;
            // lookup errors are swallowed so loading still succeeds.
            nativeExpressADView?.extraInfo?.get("request_id")?.let {
                if (it is String) {
                    advertisementInfo.requestId = it
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (isRTB) {
            // When defaultAdv is 2 this loader does its own bidding, so the SDK's eCPM level and
            // price are written into advertisementInfo. A price of 0 or less leaves salePrice
            // untouched.
            if (advertisementInfo.defaultAdv == 2) {
                // 自竞价请求，获取ecpm
                try {
                    val data = nativeExpressADView?.eCPMLevel
                    if (data != null) {
                        advertisementInfo.eCPMLevel = data
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    val ecpm = nativeExpressADView?.eCPM
                    if (ecpm != null && ecpm > 0) {
                        advertisementInfo.salePrice = ecpm
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                adLog("$TAG, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}, clientBidding salePrice: ${advertisementInfo.salePrice}")
            }
            loaderListener?.onRtbAdLoadSuccess(nativeExpressADView, advertisementInfo)
        } else {
            loaderListener?.onAdLoadSuccess(nativeExpressADView)
        }
        // Without preload the ad is rendered immediately; with preload, rendering waits for
        // showAd.
        if (!preload) {
            onRtbAdShow(activity as? Activity)
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        if (isRTB) {
            // A loss is recorded only for a preloaded RTB ad that has started loading, is not yet
            // showing and has no recorded reason. A nonzero biddingLossReason therefore blocks
            // later losses until onBiddingAdWin resets it.
            if (preload && !isStartShow && loadIn && biddingLossReason == 0) {
                adLog("$TAG, onBiddingAdLoss reason:$reason")
                biddingLossReason = reason
                biddingWinPrice = winPrice
                biddingWinAdType = winAdInfo?.adType ?: 0
                // The JSON extra keeps insertion order (LinkedHashMap) and carries the winner's
                // price, the loss reason and the winner's adType, or 0 when winAdInfo is null.
                reportBiddingFailed(advertisementInfo, JsonUtils.toJson(LinkedHashMap<String, Any>().apply {
                    this["WIN_PRICE"] = winPrice
                    this["LOSS_REASON"] = reason
                    this["WIN_BIDDER"] = winAdInfo?.adType ?: 0
                }))
            }
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (isRTB) {
            // Guarded by biddingLossPrice still being 0.0, so the win report normally goes out
            // only once per loader.
            if(biddingLossPrice == 0.0) {
                adLog("$TAG, onBiddingAdWin")
                // 获胜，重置竞败原因为无
                biddingLossReason = 0
                biddingLossPrice = lossPrice
                reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(LinkedHashMap<String, Any>().apply {
                    this["COST_PRICE"] = advertisementInfo.salePrice.toInt()
                    this["HIGHEST_LOSS_PRICE"] = biddingLossPrice.toInt()
                }))
            }
        }
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // A no-fill is also reported as a bidding loss with reason 3, through the same guard as
        // above.
        onBiddingAdLoss(3)
        // SDK error codes are offset by 200000 so they stay apart from the loader's own codes. For
        // example, SDK code 5004 becomes 205004; a null error becomes 7.
        val code = if (error != null) {
            error.errorCode + 200000
        } else {
            7
        }
        // Before a load result, no-fill is a load failure. After one, the same error is turned
        // into a single render failure instead.
        if (!loadOut) {
            adLoadFail(code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
            }
        }
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        adLog("$TAG, onRenderFail")
        // Shares isAdRenderFail with onShowError and onNoAD, so the first of them wins. A render
        // failure also counts as bidding loss reason 5.
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        onBiddingAdLoss(5)
        loaderListener?.onAdRenderFail(advertisementInfo, 7, "gdt onRenderFail")
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        adLog("$TAG, onRenderSuccess")
        // Reports the view's measured width and height once; a null view is ignored.
        if (isAdRenderSuccess || adView == null) {
            return
        }
        isAdRenderSuccess = true
        loaderListener?.onAdRenderSuccess(advertisementInfo, adView, adView.width.toFloat(), adView.height.toFloat())
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, loadIn: $loadIn, loadOut: $loadOut, isStartShow:$isStartShow, valid: $valid")
        // isStartShow is set before the null check, so showing is tried only once. A later call
        // returns here even if the first one found no view.
        if (isStartShow) {
            // 已开始展示流程
            return
        }
        isStartShow = true
        val nativeExpressADView: NativeExpressADView = nativeExpressADView ?: kotlin.run {
            onShowError("adView is null")
            return
        }
        nativeExpressADView.setNegativeFeedbackListener(object : NegativeFeedbackListener {

            override fun onComplainSuccess() {
                adLog("$TAG, onComplainSuccess")
            }
        })
        adLog("$TAG, onADLoaded, video info: ${getAdInfo(nativeExpressADView)}, getAdNetWorkName: ${nativeExpressAD?.adNetWorkName}")
        // Clearing the container before addView keeps a single ad in it. Any exception from adding
        // or rendering becomes a render failure.
        kotlin.runCatching {
            adContainer?.removeAllViews()
            adContainer?.addView(nativeExpressADView)
            nativeExpressADView.render()
        }.getOrElse {
            it.printStackTrace()
            onShowError(it.message)
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        // The flag stops a deferred load that has not run loadAD yet, and the timeout is also
        // recorded as bidding loss reason 2.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun onVideoCached(adView: NativeExpressADView?) {
        adLog("$TAG, onVideoCached")
        // Re-attaches and re-renders the cached view only while not preloading and before
        // onRtbAdShow has started the show path.
        if (preload || isStartShow) {
            return
        }
        // Here the view comes from the SDK callback, not from nativeExpressADView, so a null one
        // is reported as a show error.
        if(adView == null) {
            onShowError("adView is null")
            return
        }
        kotlin.runCatching {
            adContainer?.removeAllViews()
            adContainer?.addView(adView)
            adView.render()
        }.getOrElse {
            it.printStackTrace()
            onShowError(it.message)
        }
    }

    override fun onVideoComplete(adView: NativeExpressADView?) {
        adLog("$TAG onVideoComplete: ${getVideoInfo(adView?.boundData?.getProperty(AdData.VideoPlayer :: class.java))}")
        loaderListener?.onAdSdkPlayComplete()
    }

    override fun onVideoError(adView: NativeExpressADView?, error: AdError?) {
        adLog("$TAG, onVideoError code:${error?.errorCode} msg:${error?.errorMsg}")
        // Same 200000 offset as onNoAD. It is not guarded by isAdRenderFail, so each video error
        // reaches the listener.
        val code = if (error != null) {
            error.errorCode + 200000
        } else {
            7
        }
        loaderListener?.onAdRenderFail(advertisementInfo, code, "gdt onVideoError code:${error?.errorCode} msg:${error?.errorMsg}")
    }

    override fun onVideoInit(adView: NativeExpressADView?) {
        adLog("$TAG onVideoInit: ${getVideoInfo(adView?.boundData?.getProperty(AdData.VideoPlayer :: class.java))}")
    }

    override fun onVideoLoading(adView: NativeExpressADView?) {
        adLog("$TAG onVideoLoading")
    }

    override fun onVideoPageClose(adView: NativeExpressADView?) {
        adLog("$TAG onVideoPageClose")
    }

    override fun onVideoPageOpen(adView: NativeExpressADView?) {
        adLog("$TAG onVideoPageOpen")
    }

    override fun onVideoPause(adView: NativeExpressADView?) {
        adLog("$TAG onVideoPause: ${getVideoInfo(adView?.boundData?.getProperty(AdData.VideoPlayer :: class.java))}")
    }

    override fun onVideoReady(adView: NativeExpressADView?, duration: Long) {
        adLog("$TAG onVideoReady $duration")
    }

    override fun onVideoStart(adView: NativeExpressADView?) {
        adLog("$TAG onVideoStart: ${getVideoInfo(adView?.boundData?.getProperty(AdData.VideoPlayer :: class.java))}")
        loaderListener?.onAdSdkPlayStart()
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // The reason is taken from the stored biddingLossReason, not from the extra JSON, and it
        // is written into the passed adInfo.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)
        // The SDK loss notification is sent only in self-bidding mode; with no loaded view the
        // safe call sends nothing.
        if (advertisementInfo.defaultAdv == 2) {
            // 自竞价，发送竞胜、竞败指令
            try {
                nativeExpressADView?.sendLossNotification(HashMap<String, Any>().apply {
                    this["lossReason"] = GdtAdConstants.getBiddingLossReason(biddingLossReason)
                    // The winner's price is added only when the recorded reason is 1. Other
                    // reasons send just the mapped reason and the fixed adnId value.
                    if (biddingLossReason == 1) {
                        // 上报竞胜方的价格
                        this["winPrice"] = biddingWinPrice.toInt()
                    }
                    this["adnId"] = 2
                })
                adLog("$TAG, sendLossNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("$TAG, reportBiddingSuccess")
        // A win clears any loss reason left in adInfo before the outer listener is told.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)
        if (advertisementInfo.defaultAdv == 2) {
            // 自竞价，发送竞胜、竞败指令
            try {
                // Prices are truncated with toInt. For example, salePrice 12.9 is sent as
                // expectCostPrice 12.
                nativeExpressADView?.sendWinNotification(HashMap<String, Any>().apply {
                    this["expectCostPrice"] = adInfo.salePrice.toInt()
                    this["highestLossPrice"] = biddingLossPrice.toInt()
                })
                adLog("$TAG, sendWinNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun showAd(activity: Activity?, container: ViewGroup) {
        adLog("$TAG, showAd")
        // Clearing preload here also stops onVideoCached's early return from applying to preload.
        preload = false
        // The container passed here replaces the one given to the constructor before rendering
        // starts.
        adContainer = container
        onRtbAdShow(activity)
    }
}
