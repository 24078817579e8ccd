/*
 * Loads, shows and tracks one native ad that is served through an API rather than a third-party
 * SDK, and reports each stage to an AdLoaderListener. loadAd either starts a video load into a
 * TextureView, whose callbacks end the load, or reports success at once. showAd, or a host calling
 * registerViews, then puts the ad on screen, wires clicks and the dislike view, and polls for
 * visibility to report one exposure. Boolean flags make each report fire at most once. clear ends
 * the lifecycle and drops the listener. When isRTB is set, the RTB variants of the callbacks are
 * used and bidding win or loss results are forwarded to biddingListener.
 */
package com.meishu.amys.biz.loader.api

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.nativead.AmysNativeAdInfo
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.nativead.ApiAmysNativeAdInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.ext.adLog
import com.meishu.amys.lifecycle.AdLifeCycleManager
import com.meishu.amys.res.AdResourceDisplay
import com.meishu.amys.res.AdResourceDisplayParam
import com.meishu.amys.res.AdVideoLoadListener
import com.meishu.amys.res.AmysAdResourceLoader
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdViewUtils
import java.util.concurrent.TimeUnit

/**
 * preload only changes the videoLoading display parameter; biddingListener receives the bidding
 * reports built in onBiddingAdWin and onBiddingAdLoss.
 */
internal class AmysNativeApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var loaderListener: AdLoaderListener?,
    private val width: Int,
    private val height: Int,
    private val adCount: Int,
    private val biddingListener: RTBBiddingAdListener? = null,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(), AmysAdLoader, RTBBiddingAdListener, AdVideoLoadListener {

    /**
     * Built lazily by getNativeAdInfo and then reused.
     */
    private var AmysNativeAd: AmysNativeAdInfo? = null
    private var adResourceDisplay: AdResourceDisplay? = null
    /**
     * loadIn is set when a load starts. loadOut is set once a success or failure has been
     * reported, or by clear, so later load results are ignored.
     */
    private var loadIn = false
    private var loadOut = false
    private var isAdStop = false
    private var isAdExpose = false
    private var isPause = false
    private var isStartShow = false
    private var isAdRenderSuccess = false
    private var isAdRenderFail = false
    private var rtbLevelTimeout = false
    private var adContainer: ViewGroup? = null
    private var registerViews = false
    /**
     * Subscription for the exposure poll; it is disposed on exposure, on a new registerViews, on
     * hostStop, on closeAd and on clear.
     */
    private var detectorDisposable:AdDisposable? = null
    /**
     * Bidding state. A loss price of 0.0 and a loss reason of 0 both mean "not yet reported".
     */
    private var biddingWinPrice:Double = 0.0
    private var biddingLossPrice:Double = 0.0
    private var biddingWinAdType:Int = 0
    private var biddingLossReason = 0

    override fun loadAd() {
        adLog("AmysNativeApiAdLoader, loadAd loadIn:$loadIn, valid:$valid, isRTB:$isRTB")
        // The load runs at most once, and only while the base task's valid flag holds.
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }
            // Video ads (hasVideo 1 or template type 3) finish only when the video loads or fails;
            // every other ad counts as loaded at once, with no player.
            if (advertisementInfo.hasVideo == 1 || advertisementInfo.adTemplateType == 3) {
                val textureView = TextureView(activity)
                textureView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                AmysAdResourceLoader.loadVideo(
                    textureView,
                    advertisementInfo.adVideoUrl_2,
                    this,
                    AdResourceDisplayParam(
                        videoReplay = true,
                        videoAutoPlayWifi = true,
                        videoLoading = !preload
                    )
                )
            } else {
                loadOut = true
                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
            }
        }
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // Only the first outcome is reported: after a success or an earlier failure, this does
        // nothing.
        if (valid && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
        }
    }

    override fun getNativeAdInfo(): AmysNativeAdInfo? {
        // The display passed in is whatever adResourceDisplay holds at the first call. Later calls
        // return the same instance, even after a player arrives.
        if (AmysNativeAd == null) {
            AmysNativeAd = ApiAmysNativeAdInfo(
                this,
                advertisementInfo,
                adResourceDisplay,
                loaderListener
            )
        }
        return AmysNativeAd
    }

    override fun onVideoLoadSuccess(player: AdResourceDisplay, width: Int, height: Int) {
        adLog("AmysNativeApiAdLoader, onVideoLoadSuccess, width: $width, height: $height")
        // Once an outcome has been sent, a late or repeated success is dropped and its player,
        // if not the one already kept, is released.
        if (loadOut) {
            if (player !== adResourceDisplay) {
                player.release()
            }
            return
        }
        // Keeping the player lets hostPause, hostResume and clear control and release it.
        adResourceDisplay = player
        loadOut = true
        if (isRTB) {
            loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
        } else {
            loaderListener?.onAdLoadSuccess(null)
        }
    }

    private fun onAdRenderSuccess(view: View) {
        // Guards against a second render report if showAd is reached again.
        if (isAdRenderSuccess) {
            return
        }
        isAdRenderSuccess = true
        loaderListener?.onAdRenderSuccess(advertisementInfo, view, width.toFloat(), height.toFloat())
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("AmysNativeApiAdLoader, onVideoLoadFail, errorCode: $errorCode, errorMsg: $errorMsg")
        adLoadFail(errorCode, errorMsg)
    }

    /**
     * Play start and end are only logged. They do not change any state.
     */
    override fun onAdVideoPlayStart(player: AdResourceDisplay) {
        adLog("AmysNativeApiAdLoader, onAdVideoPlayStart")
    }

    override fun onAdVideoPlayEnd(player: AdResourceDisplay) {
        adLog("AmysNativeApiAdLoader, onAdVideoPlayEnd")
    }

    /**
     * Goes through adLoadFail, so a play failure after a load success sends nothing, because
     * loadOut is already true.
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("AmysNativeApiAdLoader, onAdVideoPlayFail, errorCode: $errorCode, errorMsg: $errorMsg")
        adLoadFail(errorCode, errorMsg)
    }

    override fun showAd(showActivity: Activity?, container: ViewGroup) {
        adLog("AmysNativeApiAdLoader, showAd, loadIn: $loadIn, loadOut: $loadOut, isStartShow:$isStartShow, valid: $valid")
        // showAd runs once. isStartShow also stops any later bidding-loss report.
        if (isStartShow) {
            return
        }
        isStartShow = true
        val nativeAdInfo = getNativeAdInfo()
        if (nativeAdInfo == null) {
            onShowError("ad is null")
            return
        }
        try {
            val view = AdViewUtils.createNativeFeed(activity, showActivity, this, nativeAdInfo)
            // Clears the container first so the feed view is its only child.
            container.removeAllViews()
            container.addView(view)
            onAdRenderSuccess(view)
        } catch (e: Exception) {
            adLog("AmysNativeApiAdLoader, showAd, e:${e.message}")
            onShowError(e.message)
        }
    }

    private fun onShowError(msg: String?) {
        adLog("AmysNativeApiAdLoader onShowError, isAdRenderFail:${isAdRenderFail}, msg:$msg")
        // Only the first render failure is reported, always with code 7.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "api广告渲染失败:$msg")
        }
    }

    override fun registerViews(
        activity: Activity?,
        container: ViewGroup?,
        imageViews: List<View>?,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        dislikeView: View?
    ) {
        // The flag is set before the null check, so a second call with valid views still returns
        // here.
        if (registerViews) {
            return
        }
        registerViews = true
        if (container == null || clickViews == null) {
            onShowError("view is null")
            return
        }
        loaderListener?.onRegisterViews(activity, container)
        adContainer = container
        adLog("AmysNativeApiAdLoader, registerViews image size:${imageViews?.size} click size:${clickViews.size}")
        // Every click view reports a click, once per tap, with no de-duplication.
        clickViews.forEach {
            it.setOnClickListener {_ ->
                adLog("AmysNativeApiAdLoader, onAdClicked ${advertisementInfo.adTitle}")
                if (isRTB) {
                    loaderListener?.onRtbAdClick(advertisementInfo)
                } else {
                    loaderListener?.onAdSdkClick()
                }
            }
        }
        adLog("AmysNativeApiAdLoader, registerViews isActivityVisible:${ if (activity == null || AdLifeCycleManager.isActivityVisible(activity)){true}else{ false} }")
        // Cancels any earlier poll so only one detector runs.
        detectorDisposable?.dispose()
        // Poll every 500 ms until the container and first image are visible on screen, then report the exposure once
        detectorDisposable = subscribeAsync(
            AdObservable.interval(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    val rect = Rect()
                    // getGlobalVisibleRect fills rect with the on-screen part of the container;
                    // the area test below uses it.
                    val containerVisibility = container.visibility == View.VISIBLE && container.isShown && container.getGlobalVisibleRect(rect)
                    val childCount = container.childCount
                    val imageVisibility = if (imageViews.isNullOrEmpty()) {
                        true
                    } else {
                        imageViews[0].visibility == View.VISIBLE && imageViews[0].isShown
                    }
                    adLog("AmysNativeApiAdLoader, onDetector childCount:$childCount, containerVisibility:$containerVisibility, imageVisibility:$imageVisibility")
                    // Example: a container scrolled fully off screen gives a 0-width rect, so the
                    // area is 0, nothing is emitted and polling continues on the next 500 ms tick.
                    if (imageVisibility && containerVisibility && childCount > 0 && rect.width() * rect.height() > 0) {
                        AdObservable.just(true)
                    } else {
                        AdObservable.empty()
                    }
                },
            { _: Boolean ->
                detectorDisposable?.dispose()
                adLog("AmysNativeApiAdLoader, onAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose) {
                    isAdExpose = true
                    if (isRTB) {
                        loaderListener?.onRtbLoadDetectExposed(null,advertisementInfo)
                    } else {
                        loaderListener?.onAdSdkExpose()
                    }
                }
            }
        )
        // The dislike view closes the ad once, guarded by isAdStop.
        dislikeView?.setOnClickListener {
            adLog("AmysNativeApiAdLoader, 广告${advertisementInfo.adTitle}不喜欢点击")
            if (!isAdStop) {
                isAdStop = true
                loaderListener?.onAdClose(dislikeView)
            }
        }
    }

    override fun clear() {
        // A load still in flight is reported as failed with code 2 before teardown.
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }
        // Setting loadOut makes any late video callback release its player and return.
        loadOut = true
        isAdStop = true
        detectorDisposable?.dispose()
        adResourceDisplay?.release()
        adResourceDisplay = null
        // Dropping the listener means nothing is reported after clear.
        loaderListener = null
        release()
    }

    override fun hostResume() {
        adLog("AmysNativeApiAdLoader, hostResume isPause:$isPause")
        // Playback resumes only if hostPause ran earlier.
        if (isPause) {
            isPause = false
            adResourceDisplay?.play()
        }
    }

    override fun hostPause() {
        adLog("AmysNativeApiAdLoader, hostPause")
        isPause = true
        adResourceDisplay?.pause()
    }

    override fun hostStop() {
        adLog("AmysNativeApiAdLoader, hostStop")
        // Stops exposure polling. hostResume does not start it again; only a new registerViews
        // does.
        detectorDisposable?.dispose()
    }

    override fun closeAd() {
        adLog("AmysNativeApiAdLoader, closeAd")
        detectorDisposable?.dispose()
        // Removes the views from the container recorded by registerViews, if any.
        adContainer?.removeAllViews()
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // The win is reported once, while no loss price is stored. A lossPrice of 0.0 leaves the
        // guard open, so another win would report again.
        if (isRTB && biddingLossPrice == 0.0) {
            adLog("AmysNativeApiAdLoader, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            val params = mutableMapOf<String, Any>()
            // Prices are truncated to Int, for example a salePrice of 12.9 becomes 12.
            params["COST_PRICE"] = advertisementInfo.salePrice.toInt()
            params["HIGHEST_LOSS_PRICE"] = biddingLossPrice.toInt()
            reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(params))
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // A loss is reported only for RTB, after loading started, before showing, and only once.
        // Reason 0 counts as "not yet reported".
        if (isRTB && loadIn && !isStartShow && biddingLossReason == 0) {
            adLog("AmysNativeApiAdLoader, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            // A missing winner's ad type is sent as 0.
            biddingWinAdType = winAdInfo?.adType ?: 0
            val params = mutableMapOf<String, Any>()
            // WIN_PRICE stays a Double here, while the win report sends Int values.
            params["WIN_PRICE"] = biddingWinPrice
            params["LOSS_REASON"] = biddingLossReason
            params["WIN_BIDDER"] = biddingWinAdType
            reportBiddingFailed(advertisementInfo, JsonUtils.toJson(params))
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("AmysNativeApiAdLoader, onRtbLevelTimeout")
        rtbLevelTimeout = true
        // A level timeout is passed to the one-argument onBiddingAdLoss with reason 2.
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog("AmysNativeApiAdLoader, reportBiddingFailed reason:$biddingLossReason")
        // Stamps the stored loss reason onto the ad info before forwarding it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("AmysNativeApiAdLoader, reportBiddingSuccess")
        // A success resets the ad info's loss reason to 0 before forwarding.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)
    }

    companion object {
        private const val TAG = "AmysNativeApiAdLoader"
    }

}
