/*
 * Loads one reward video ad from the URL in its ad info, plays it in a reward video view and shows
 * that view in a full-screen dialog, reporting load, play, click, skip, close and reward events to
 * two optional listeners. loadAd builds the view and registers a player listener. When the player
 * becomes ready, the ad is shown at once if it is not preloading and the context is an Activity;
 * otherwise it waits for a later showAd. A one-second timer counts rewardRemainder down from
 * forceDuration and fires the reward once at zero, and stopCountDown/startCountdown pause and
 * resume it around host pauses and the skip confirmation. For RTB loaders, load results also
 * update the preload state, and bidding wins and losses are reported through biddingListener.
 */
package com.meishu.amys.biz.loader.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.loader.VideoAdListener
import com.meishu.amys.biz.loader.view.PlayerListener
import com.meishu.amys.biz.loader.view.RewardAdView
import com.meishu.amys.biz.loader.view.template.reward.RewardVideoAdView
import com.meishu.amys.biz.manager.PreLoadAdLoader
import com.meishu.amys.biz.manager.PreLoadState
import com.meishu.amys.biz.manager.PreLoadStateListener
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.dialog.FullScreenDialog
import com.meishu.amys.ext.adLog
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdViewUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.concurrent.TimeUnit

/**
 * activity is only a Context here, so onPlayerReady can show the ad directly only when it is an
 * Activity instance. With preload false the ad shows as soon as it is ready and follows host pause
 * and resume.
 */
class RewardApiAdLoader(private val activity: Context, private val advertisementInfo: AdvertisementInfo,
                        private val bid: String, private var loaderListener: AdLoaderListener?,
                        private var rewardAdListener: RewardAdListener? = null,
                        private val biddingListener: RTBBiddingAdListener? = null, private var preload: Boolean = false,
                        private val isRTB: Boolean = false) : BaseTaskManager(), AmysAdLoader, RTBBiddingAdListener, PreLoadAdLoader, PreLoadStateListener {

    private var dialog: Dialog? = null
    private var rewardAdView: RewardAdView? = null
    private var rewardCountDown: AdDisposable? = null
    /**
     * Seconds left before the reward; it only ever decreases, so a countdown that is stopped and
     * restarted continues from where it stopped instead of starting again from forceDuration.
     */
    private var rewardRemainder: Long = advertisementInfo.forceDuration

    private var isPause: Boolean = false
    private var isSkip: Boolean = false
    private var isShow: Boolean = false
    /**
     * loadIn is set once by loadAd; loadOut is set once any load result, success or failure, has
     * been reported. Together they keep results to at most one and let clear detect a load still
     * in flight.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Guards the reward callbacks so they fire at most once per loader.
     */
    private var isReward: Boolean = false
    private var isReady: Boolean = false
    /**
     * Reset in onPlayerReady so completion is reported at most once after the player becomes
     * ready.
     */
    private var hasPlayEnd: Boolean = false

    /**
     * A non-zero biddingLossPrice marks a win as already reported, and a non-zero
     * biddingLossReason marks a loss as already recorded.
     */
    private var biddingLossPrice: Double = 0.0;
    private var biddingLossReason = 0
    private var biddingWinPrice: Double = 0.0
    private var biddingWinAdType: Int = 0

    /**
     * 加载失败回调
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // A failure arriving after a success (loadOut already true), or a second failure, is
        // dropped. Only the RTB path also records the failure as the preload state.
        if (valid && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
                onPreLoadFail(errorCode, errorMsg)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            rewardAdListener?.onError(errorCode, errorMsg)
        }
    }

    /**
     * 显示失败回调
     */
    private fun onShowError(msg: String) {
        adLog("RewardApiAdLoader onShowError msg:$msg")
        // Render failures after loading always use code 7 with a fixed prefix, so they can be told
        // apart from player error codes.
        loaderListener?.onAdRenderFail(advertisementInfo, 7, "api广告渲染失败:$msg")
        rewardAdListener?.onVideoFailed(7, "api广告渲染失败:$msg")
    }

    /**
     * 视频广告播放失败回调
     */
    private fun onVideoFailed(errorCode: Int, errorMsg: String) {
        // 播放失败回调
        adLog("RewardApiAdLoader onVideoFailed $errorCode $errorMsg")
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        rewardAdListener?.onVideoFailed(errorCode, errorMsg)
    }

    private fun showRewardDialog(activity: Activity, rewardVideoAdView: RewardAdView) {
        adLog("RewardApiAdLoader, showRewardDialog")
        // Root and shop clicks report the same click event, RTB or not, before the tracking helper
        // sees the view.
        rewardVideoAdView.getRootView().setOnClickListener {
            adLog("RewardApiAdLoader, onAdSdkClick")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rewardVideoAdView.getVoiceSwitchView().setOnClickListener {
            adLog("RewardApiAdLoader, switchVoice")
            rewardVideoAdView.switchVoice()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rewardVideoAdView.getRewardShopView().setOnClickListener {
            adLog("RewardApiAdLoader, onAdShop")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Skip first pauses the video and timer, then asks for confirmation. isSkip stays true
        // while the confirmation is open, so hostResume cannot restart playback underneath it. The
        // first handler confirms the skip; the second resumes the video and the countdown.
        rewardVideoAdView.getRewardSkipView().setOnClickListener {
            adLog("RewardApiAdLoader, onAdSkip showCloseDialog")
            stopCountDown()
            AdViewUtils.showCloseDialog(activity, { _, _ ->
                adLog("RewardApiAdLoader, onAdSkip")
                isSkip = false
                rewardAdListener?.onVideoSkip()
                loaderListener?.onAdSkip()
                rewardVideoAdView.release()
            }, { di, _ ->
                adLog("RewardApiAdLoader, onAdDismiss")
                isSkip = false
                di?.dismiss()
                rewardAdView?.resume()
                startCountdown()
            })
            isSkip = true
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Close reports onADClose with this loader's bid and releases the view's player.
        rewardVideoAdView.getRewardCloseView().setOnClickListener {
            adLog("RewardApiAdLoader, onAdClose")
            rewardAdListener?.onADClose(bid)
            loaderListener?.onAdClose(rewardVideoAdView.getRewardCloseView())
            rewardVideoAdView.release()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Not cancelable, so the back key cannot dismiss it; the ad leaves the screen through the
        // view's own controls or closeAd.
        dialog = FullScreenDialog(activity, rewardVideoAdView.getRootView()).apply { setCancelable(false) }
        dialog?.show()
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {

        // Without a view, videoRemainder is 0 and no timer starts.
        val videoRemainder = rewardAdView?.getVideoRemainder() ?: 0L

        adLog("RewardApiAdLoader, startCountdown videoRemainder:${videoRemainder}, rewardRemainder:$rewardRemainder")

        // The null check allows only one timer at a time; stopCountDown nulls the field so a later
        // call can start a fresh one.
        if (videoRemainder > 0 && rewardCountDown == null) {
            rewardCountDown?.dispose()
            // interval(0, 1s) ticks immediately and then every second, and take(videoRemainder +
            // 1) ends the timer after that many ticks. For example, with videoRemainder 10 and
            // rewardRemainder 5 there are 11 ticks, and the fifth tick, at 4 s, takes
            // rewardRemainder to 0 and pays the reward. If fewer ticks remain than
            // rewardRemainder, this run ends before the reward.
            rewardCountDown = (AdObservable.interval(0, 1, TimeUnit.SECONDS).take(videoRemainder + 1).subscribeAsync({
                if (rewardRemainder > 0) {
                    rewardRemainder--
                    rewardAdView?.updateCountDown(rewardRemainder)

                    // Reward is paid only on the tick that reaches zero and only once, because
                    // isReward is set.
                    if (rewardRemainder == 0L && !isReward) {
                        adLog("RewardApiAdLoader, onAdReward")
                        loaderListener?.onAdSdkReward()
                        rewardAdListener?.onReward(bid)
                        isReward = true
                    }
                }
                val duration = rewardAdView?.getVideoDuration() ?: 0L
                val currentPosition = rewardAdView?.getVideoCurrentPosition() ?: 0L
                // Progress is reported only once the player knows its duration and has advanced
                // past zero.
                if (duration > 0 && currentPosition > 0) {
                    loaderListener?.onAdSdkPlayProgress(duration, currentPosition)
                    rewardAdListener?.onVideoProgress(duration, currentPosition)
                }
            }))
        }
    }

    /**
     * 开始检测曝光的逻辑
     */
    private fun startExposeTimer() {
        // Exposure is reported straight away, right after the dialog is shown; the RTB path passes
        // the root view for exposure detection.
        adLog("RewardApiAdLoader, exposeTimer timeout")
        if (isRTB) {
            loaderListener?.onRtbLoadDetectExposed(rewardAdView?.getRootView(), advertisementInfo)
        } else {
            loaderListener?.onAdSdkExpose()
        }
        rewardAdListener?.onADExpose()
    }

    /**
     * Closes the UI first, then reports code 2 if a load started without a result. It releases the
     * view and drops both listeners so later player callbacks reach nobody, and finally calls the
     * inherited release.
     */
    override fun clear() {
        adLog("RewardApiAdLoader, clear, loadIn: " + loadIn + ", loadOut: " + loadOut + ", valid: " + valid)
        // 移除当前展示的广告界面
        closeAd()
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
        }

        rewardAdView?.release()
        rewardAdListener = null
        loaderListener = null
        release()
    }

    /**
     * Stops the timer and dismisses the dialog but keeps the view and listeners; isShow stays
     * true, so showAd will not show the ad again.
     */
    override fun closeAd() {
        adLog("RewardApiAdLoader, closeAd")
        stopCountDown()
        isSkip = false
        dialog?.dismiss()
        dialog = null
    }

    override fun hostPause() {
        adLog("RewardApiAdLoader, hostPause preload:" + preload)
        // A preloaded ad that has not been shown ignores host lifecycle; isPause records a real
        // pause so hostResume acts only after one.
        if (!preload) {
            isPause = true
            stopCountDown()
        }
    }

    override fun hostResume() {
        adLog("RewardApiAdLoader, hostResume, preload: " + preload + ", isSkip:" + isSkip + ", isPause: " + isPause)
        // isSkip blocks resuming while the skip confirmation is open; its cancel handler does the
        // resume instead.
        if (!preload && !isSkip && isPause) {
            isPause = false
            rewardAdView?.resume()
            startCountdown()
        }
    }

    override fun loadAd() {
        adLog("RewardApiAdLoader, loadAd, loadIn: " + loadIn + ", loadOut: " + loadOut + ", valid: " + valid)
        // Runs at most once per loader because loadIn is never cleared.
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }
            // The view gets the application context; the Activity is used only later, for the
            // dialog.
            val rewardVideoAdView = RewardVideoAdView(activity.applicationContext, preload)
            val url = advertisementInfo.adVideoUrl_2
            // On an empty URL a loss with reason 5 is offered (recorded only while preloading),
            // then load failure code 12 is reported. rewardAdView stays null, so showAd can never
            // show this loader.
            if (url.isNullOrEmpty()) {
                adLog("RewardApiAdLoader, url is empty")
                onBiddingAdLoss(5)
                adLoadFail(12, "url is empty")
                return;
            }
            // 更新角标图标标题等
            rewardVideoAdView.updateRemark(advertisementInfo.adTitle, advertisementInfo.adContent, advertisementInfo.adTip,
                    advertisementInfo.iconCopywriting, advertisementInfo.icon)
            // 更新激励倒计时
            rewardVideoAdView.updateCountDown(rewardRemainder)
            adLog("RewardApiAdLoader, onAdLoaded")

            // rewardAdView is assigned only after this call returns; the callbacks below read that
            // field, not the local variable.
            rewardVideoAdView.onAdLoaded(url, object : PlayerListener {
                override fun onLoadError(code: Int, msg: String?) {
                    adLog("RewardApiAdLoader, onLoadError, code: $code, msg: $msg")
                    // A load error reports loss reason 5 and falls back to a default message when
                    // msg is null.
                    onBiddingAdLoss(5)
                    adLoadFail(code, msg ?: "广告加载失败")
                    rewardVideoAdView.release()
                }

                override fun onPlayerEnded() {
                    adLog("RewardApiAdLoader, onPlayerEnded, hasPlayEnd: ${hasPlayEnd}")
                    // hasPlayEnd keeps repeated end events from reporting completion twice.
                    if (!hasPlayEnd) {
                        hasPlayEnd = true
                        loaderListener?.onAdSdkPlayComplete()
                        rewardAdListener?.onVideoComplete()
                    }
                }

                override fun onPlayerError(code: Int, msg: String?) {
                    adLog("RewardApiAdLoader, onPlayerError, code: $code, msg: $msg")
                    // A player error pauses the timer, offers loss reason 5 and reports a render
                    // failure with the player's code.
                    stopCountDown()
                    onBiddingAdLoss(5)
                    onVideoFailed(code, msg ?: "广告播放异常")
                    rewardVideoAdView.release()
                    // Dropped so that a later hostResume or the skip dialog cannot restart the countdown.
                    rewardAdView = null
                }

                override fun onPlayerReady() {
                    adLog("RewardApiAdLoader, onPlayerReady, isReady: ${isReady}")
                    // Handled only once; setting loadOut makes any later adLoadFail a no-op, so a
                    // ready ad can no longer be reported as a load failure.
                    if (!isReady) {
                        isReady = true
                        hasPlayEnd = false
                        loadOut = true

                        if (isRTB) {
                            loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                            onPreLoadSuccess(null)
                        } else {
                            loaderListener?.onAdLoadSuccess(null)
                        }
                        rewardAdListener?.onADLoad()

                        // Immediate-show path, the same sequence as showAd: play, dialog,
                        // countdown, exposure.
                        if (!preload) {
                            if (!isShow && activity is Activity) {
                                isShow = true
                                rewardAdView?.play()
                                showRewardDialog(activity, rewardVideoAdView)
                                startCountdown()
                                // 开始曝光计时
                                startExposeTimer()
                            }
                        }
                    }
                }

                override fun onPlayerStart() {
                    adLog("RewardApiAdLoader, onPlayerStart")
                    // 如果已经展示则回调播放开始
                    if (isShow) {
                        loaderListener?.onAdSdkPlayStart()
                        rewardAdListener?.onVideoStart()
                    }
                }
            })
            rewardAdView = rewardVideoAdView
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // 预加载  广告加载过程中 并且未回调过失败
        if (preload && loadIn && biddingLossReason == 0) {
            adLog("RewardApiAdLoader, onBiddingAdLoss reason:" + reason)
            biddingLossReason = reason
            biddingWinPrice = winPrice
            biddingWinAdType = winAdInfo?.adType ?: 0
            // LinkedHashMap keeps the keys in insertion order in the JSON extra.
            val map = LinkedHashMap<String, Any>()
            map["WIN_PRICE"] = winPrice
            map["LOSS_REASON"] = reason
            map["WIN_BIDDER"] = biddingWinAdType
            reportBiddingFailed(advertisementInfo, JsonUtils.toJson(map))
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A win is reported once. A loss price of exactly 0.0 leaves the guard open, so such a win
        // can be reported again.
        if (biddingLossPrice != 0.0) return
        adLog("RewardApiAdLoader, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        val map = LinkedHashMap<String, Any>()
        // Both prices are truncated to Int, for example 12.9 becomes 12.
        map["COST_PRICE"] = advertisementInfo.salePrice.toInt()
        map["HIGHEST_LOSS_PRICE"] = biddingLossPrice.toInt();
        reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(map))
    }

    private var preLoadStateListener: PreLoadStateListener? = null
    override fun getPreLoadAd(): AdvertisementInfo {
        return advertisementInfo
    }

    /**
     * Changed only through onPreLoadFail and onPreLoadSuccess; the setters are private.
     */
    override var preLoadState: PreLoadState = PreLoadState.DEFAULT
        private set
    override var preLoadCode = 0
        private set
    override var preLoadMsg: String? = null
        private set

    /**
     * Records the failure first so the state is already set when the listener from
     * setPreInitListener reads it.
     */
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun onPreLoadSuccess(view: View?) {
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    /**
     * A timeout at the RTB level counts as loss reason 2.
     */
    override fun onRtbLevelTimeout() {
        adLog("RewardApiAdLoader, onRtbLevelTimeout")
        onBiddingAdLoss(2)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        this.preLoadStateListener = listener
    }

    override fun showAd(activity: Activity?) {
        // A null activity is reported as render failure code 7 instead of being ignored.
        if (activity == null) {
            adLog("RewardApiAdLoader, showAd return, activity is null")
            onShowError("activity is null")
            return;
        }
        // Local copy so the null check below smart-casts the view.
        val rewardAdView = rewardAdView
        adLog("RewardApiAdLoader, showAd valid: ${valid}, isReady: ${isReady}, isShow: ${isShow}")
        // Any unmet condition (invalid, not ready, already shown, no view) returns silently.
        // Clearing preload makes host pause and resume apply from now on.
        if (valid && isReady && !isShow && rewardAdView != null) {
            preload = false
            isShow = true
            rewardAdView?.play();
            showRewardDialog(activity, rewardAdView)
            startCountdown()
            // 开始曝光计时
            startExposeTimer()
        }
    }

    /**
     * Pauses the video and disposes the timer but keeps rewardRemainder, so startCountdown resumes
     * the remaining time.
     */
    override fun stopCountDown() {
        adLog("RewardApiAdLoader, stopCountDown")
        rewardAdView?.pause()
        rewardCountDown?.dispose()
        rewardCountDown = null
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog("RewardApiAdLoader, reportBiddingFailed reason:" + biddingLossReason)

        // Writes the recorded loss reason into this loader's own ad info, whatever adInfo was
        // passed, before forwarding.
        advertisementInfo.biddingLossReason = biddingLossReason

        biddingListener?.reportBiddingFailed(adInfo, extra)

    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("RewardApiAdLoader, reportBiddingSuccess")

        // A win clears any loss reason stored earlier on the ad info.
        advertisementInfo.biddingLossReason = 0

        biddingListener?.reportBiddingSuccess(adInfo, extra)
    }

    companion object {
        private const val TAG: String = "RewardApiAdLoader"
    }
}
