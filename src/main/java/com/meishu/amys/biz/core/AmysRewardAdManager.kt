/*
 * Loads a reward ad for one slot by working through a list of candidate ads in order.
 * processReward takes the head of the list: it either builds an SDK reward loader for it, or
 * caches it and shows a single API ad in its place. Two intercepting listeners sit between the
 * loaders and the caller's listeners, and while preload is true they hold back most callbacks.
 * showAd clears that flag so that later callbacks pass through. A reward error while an SDK entry
 * is current calls processReward again with the rest of the list. startCountDown arms a timeout
 * that reports failure unless a load success calls stopCountDown first.
 */
package com.meishu.amys.biz.core

import android.app.Activity
import android.content.Context
import android.view.View
import com.meishu.amys.BooleanLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.manager.AdLoaderManager
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dialog.WaitDialog
import com.meishu.amys.ext.adLog
import com.meishu.amys.res.AdResourceLoadListener
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import com.meishu.amys.util.AdViewUtils
import java.util.concurrent.TimeUnit

/**
 * 激励广告处理类
 */
class AmysRewardAdManager(
    private val activity: Context,
    private val param: AmysAdParam,
    private val logTracker: AmysAdLogger?,
    private var loadListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener?,
    private var resourceLoadListener: AdResourceLoadListener?,
    private var preload: Boolean
) : BaseTaskManager(), RewardAdManager {

    companion object {
        const val TAG = "AmysRewardAdManager"
        const val DEFAULT_AD_VIDEO =
            "https://appres.example/default_ad_video.mp4"//默认视频
        const val AD_DEFAULT_TITLE = "激励视频"

        /**
         * Builds the fallback entry used when showRewardApiAd receives null; defaultAdv = 1 marks
         * it as the default rather than a served ad.
         */
        fun createDefaultAdInfo(): AdvertisementInfo {
            return AdvertisementInfo().apply {
                adTitle = AD_DEFAULT_TITLE
                adVideoUrl = DEFAULT_AD_VIDEO
                redirectUrl = AmysAdVariable.AD_DEFAULT_VIDEO_REDIRECT_URL.get()
                defaultAdv = 1
            }
        }
    }

    /**
     * Replaced on every processReward call and handed each created loader before its loadAd runs,
     * so the caller can keep a handle to it.
     */
    private var onRewardListener: RewardAdManager.OnRewardLoaderListener? = null
    /**
     * The SDK entry currently loading. Null means no SDK entry is in flight, and the reward
     * onError uses this to choose between reporting failure and trying the next candidate.
     */
    private var advertisementInfo: AdvertisementInfo? = null
    /**
     * The caller's own list object, shortened in place as candidates are consumed.
     */
    private var advertisementInfoList: MutableList<AdvertisementInfo>? = null
    /**
     * Set by startCountDown and cleared by stopCountDown; only one timer is tracked, so a second
     * start overwrites the handle to the first.
     */
    private var countDownDisposable: AdDisposable? = null
    private var loadingView: WaitDialog? = null

    // 默认广告信息
    private var defaultAdInfo: AdvertisementInfo? = null
        get() {
            // Created on first read and never reset in this class, so every later read returns the
            // same instance.
            if (field == null) {
                field = createDefaultAdInfo()
            }
            return field
        }

    /**
     * 拦截加载回调，预加载时不向外分发大部分回调
     */
    private val adLoaderInterceptListener: AdLoaderListener = object :
        AdLoaderListener {
        override fun onAdItemChecked(position: Int) {
            if (preload) return
            loadListener?.onAdItemChecked(position)
        }

        // Not gated by preload, and sent to resourceLoadListener together with the current entry
        // rather than to loadListener.
        override fun onAdLoadFail(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onAdLoadFail $errorCode $errorMsg")
            resourceLoadListener?.onResourceLoadFail(errorCode, errorMsg, advertisementInfo)
        }

        // Not gated, so the caller sees the start of a load even while preloading.
        override fun onAdLoadStart() {
            adLog("$TAG, onAdLoadStart")
            loadListener?.onAdLoadStart()
        }

        // Not gated: a successful load cancels the timeout and is reported even during preload, so
        // a preloaded ad can signal readiness.
        override fun onAdLoadSuccess(adView: View?) {
            adLog("$TAG, onAdLoadSuccess")
            stopCountDown()
            loadListener?.onAdLoadSuccess(adView)
        }

        override fun onAdClose(v: View?) {
            adLog("$TAG, onAdClose")
            // Same pattern for the rest of the callbacks: they are dropped while preload is true
            // and forwarded once showAd has cleared it.
            if (preload) return
            loadListener?.onAdClose(v)
        }

        override fun onAdRenderFail(info: AdvertisementInfo?, code: Int, msg: String) {
            adLog("$TAG, onAdRenderFail, code: $code, msg: $msg")
            if (preload) return
            loadListener?.onAdRenderFail(info, code, msg)
        }

        override fun onAdRenderSuccess(info: AdvertisementInfo?, view: View?, w: Float, h: Float) {
            adLog("$TAG, onAdRenderSuccess width: $w, height: $h")
            if (preload) return
            loadListener?.onAdRenderSuccess(info, view, w, h)
        }

        override fun onAdSdkExpose() {
            adLog("$TAG, onAdSdkExpose")
            if (preload) return
            loadListener?.onAdSdkExpose()
        }

        override fun onAdSdkClick() {
            adLog("$TAG, onAdSdkClick")
            if (preload) return
            loadListener?.onAdSdkClick()
        }

        override fun onAdSdkPlayStart() {
            adLog("$TAG, onAdSdkPlayStart")
            if (preload) return
            loadListener?.onAdSdkPlayStart()
        }

        override fun onAdSdkPlayProgress(duration: Long, currentPosition: Long) {
            adLog("$TAG, onAdSdkPlayProgress")
            if (preload) return
            loadListener?.onAdSdkPlayProgress(duration, currentPosition)
        }

        override fun onAdSdkPlayComplete() {
            adLog("$TAG, onAdSdkPlayComplete")
            if (preload) return
            loadListener?.onAdSdkPlayComplete()
        }

        override fun onAdSdkReward() {
            adLog("$TAG, onAdSdkReward")
            if (preload) return
            loadListener?.onAdSdkReward()
        }

        override fun onAdSkip() {
            adLog("$TAG, onAdSkip")
            if (preload) return
            loadListener?.onAdSkip()
        }

        override fun onAdCountDownFinish() {
            adLog("$TAG, onAdCountDownFinish")
            if (preload) return
            loadListener?.onAdCountDownFinish()
        }

        override fun sendDisplayNotification(info: Map<String, Any>?) {
            adLog("$TAG, sendDisplayNotification")
            if (preload) return
            loadListener?.sendDisplayNotification(info)
        }

        override fun sendWinNotification(info: Map<String, Any>?) {
            adLog("$TAG, sendWinNotification")
            if (preload) return
            loadListener?.sendWinNotification(info)
        }

        override fun sendLossNotification(info: Map<String, Any>?) {
            adLog("$TAG, sendLossNotification")
            if (preload) return
            loadListener?.sendLossNotification(info)
        }

    }

    /**
     * Gates reward callbacks the same way, except that onError and onADLoad always pass through.
     */
    private val rewardAdInterceptListener: RewardAdListener = object : RewardAdListener {
        override fun onReward(adRequestId: String?) {
            adLog("$TAG, onReward")
            if (preload) return
            rewardAdListener?.onReward(adRequestId)
        }

        override fun onVideoComplete() {
            adLog("$TAG, onVideoComplete")
            if (preload) return
            rewardAdListener?.onVideoComplete()
        }

        override fun onVideoSkip() {
            adLog("$TAG, onVideoSkip")
            if (preload) return
            rewardAdListener?.onVideoSkip()
        }

        override fun onVideoStart() {
            adLog("$TAG, onVideoStart")
            if (preload) return
            rewardAdListener?.onVideoStart()
        }

        // The error always reaches rewardAdListener whatever the preload state, because it drives
        // the retry below.
        override fun onError(code: Int, message: String) {
            adLog("$TAG, onError $code $message")
            rewardAdListener?.onError(code, message)
            // With [sdkA, sdkB]: when A fails, advertisementInfo is A, so processReward runs on
            // [sdkB]. When B then fails, processReward sees an empty list, processEmptyAd reports
            // code 5 and resets advertisementInfo to null, so any further error goes straight to
            // onAdLoadFail.
            if (advertisementInfo == null) {
                loadListener?.onAdLoadFail(code, message)
            } else {
                // 当前广告出错，尝试列表中的下一个
                processReward(advertisementInfoList, onRewardListener)
            }
        }

        override fun onDeeplinkCallback(success: Boolean) {
            adLog("$TAG, onDeeplinkCallback $success")
            if (preload) return
            rewardAdListener?.onDeeplinkCallback(success)
        }

        override fun onADExpose() {
            adLog("$TAG, onADExpose")
            if (preload) return
            rewardAdListener?.onADExpose()
        }

        override fun onVideoProgress(duration: Long, currentPosition: Long) {
            if (preload) return
            rewardAdListener?.onVideoProgress(duration, currentPosition)
        }

        override fun onADClick() {
            adLog("$TAG, onADClick")
            if (preload) return
            rewardAdListener?.onADClick()
        }

        override fun onADClose(adRequestId: String?) {
            adLog("$TAG, onADClose")
            if (preload) return
            rewardAdListener?.onADClose(adRequestId)
        }

        override fun onVideoFailed(code: Int, message: String) {
            adLog("$TAG, onVideoFailed")
            if (preload) return
            rewardAdListener?.onVideoFailed(code, message)
        }

        // Passes through during preload so a preloaded ad can report that it has loaded.
        override fun onADLoad() {
            adLog("$TAG, onADLoad")
            rewardAdListener?.onADLoad()
        }
    }

    /**
     * 处理空广告
     */
    private fun processEmptyAd(code: Int, msg: String) {
        // Clears the current entry and any candidates left over, so nothing remains to retry and a
        // later reward error takes the failure branch.
        adLog("$TAG, processEmptyAd code:$code, msg:$msg")
        advertisementInfo = null
        advertisementInfoList?.clear()
        // 错误回调
        loadListener?.onAdLoadFail(code, msg)
    }

    /**
     * 渲染api广告
     */
    private fun showRewardApiAd(advertisementInfo: AdvertisementInfo?) {
        adLog("$TAG, showRewardApiAd $advertisementInfo")
        // A null entry falls back to the lazily built default ad.
        val ad = advertisementInfo ?: defaultAdInfo!!
        // api广告展示
        val apiRewardAdLoader = AdLoaderManager.getRewardApiAdLoader(
            activity, ad, param, AdUtils.getBid(logTracker),
            adLoaderInterceptListener, rewardAdInterceptListener, null, preload, false
        )
        // A missing loader is reported with code 9 straight to loadListener. The state is already
        // cleared on this path, so nothing else needs resetting.
        if (apiRewardAdLoader != null) {
            onRewardListener?.onRewardLoader(apiRewardAdLoader, ad)
            apiRewardAdLoader.loadAd()
        } else {
            loadListener?.onAdLoadFail(9, "广告类型不支持")
        }
    }

    override fun showAd() {
        // Does not start a load by itself. It only switches the intercepting listeners to
        // forwarding mode for the callbacks that follow.
        BooleanLogger.log(LogMessageBuilder.build("$TAG, showAd preload:"), preload)
        preload = false
    }

    override fun clear() {
        // Delegates to release from BaseTaskManager.
        release()
    }

    override fun showLoading() {
        adLog("$TAG, showLoading")
        // The dialog is built only for an Activity context; with any other Context, show is
        // skipped through the safe call.
        if (loadingView == null && activity is Activity) {
            loadingView = AdViewUtils.createRewardWaitDialog(activity)
        }
        loadingView?.show()
    }

    override fun dismissLoading() {
        // Dropping the reference makes the next showLoading build a fresh dialog.
        if (loadingView != null) {
            adLog("$TAG, dismissLoading")
            loadingView?.dismiss()
            loadingView = null
        }
    }

    override fun processReward(
        advertisementInfoList: MutableList<AdvertisementInfo>?,
        listener: RewardAdManager.OnRewardLoaderListener?
    ) {
        BooleanLogger.log(LogMessageBuilder.build("$TAG, processReward preload:"), preload)
        onRewardListener = listener
        // Null or empty input ends the attempt with code 5.
        if (advertisementInfoList.isNullOrEmpty()) {
            processEmptyAd(5, "广告信息为空")
            return
        }
        // The head is taken and removed from the caller's list in place, and the remainder is kept
        // for later retries.
        val info = advertisementInfoList[0]
        advertisementInfo = info
        advertisementInfoList.removeAt(0)
        this.advertisementInfoList = advertisementInfoList
        // A non-SDK entry is cached under the slot id and shown as an API ad. Clearing
        // advertisementInfo and the list throws away the remaining candidates, so a later reward
        // error fails instead of retrying.
        if (!info.isSdkAd) {
            // 非sdk广告，缓存后清除请求信息并展示api广告
            AdUtils.cacheAd(param.slotId, info)
            advertisementInfo = null
            advertisementInfoList.clear()
            showRewardApiAd(info)
            return
        }
        val sdkRewardLoader = AdLoaderManager.getSdkRewardLoader(
            activity, info, AdUtils.getBid(logTracker), param,
            adLoaderInterceptListener, rewardAdInterceptListener, preload
        )
        // The caller receives the loader before loadAd starts, so it is registered before any
        // callback can arrive.
        if (sdkRewardLoader != null) {
            onRewardListener?.onRewardLoader(sdkRewardLoader, info)
            sdkRewardLoader.loadAd()
        } else {
            // An unsupported SDK entry ends the whole attempt with code 9 instead of moving on to
            // the next candidate.
            processEmptyAd(9, "广告类型不支持")
        }
    }


    override fun startCountDown(onLoadTimeOutListener: RewardAdManager.OnLoadTimeOutListener?) {
        // The timeout is read from config in seconds, for example 5 gives a 5-second timer.
        val timeout = AmysAdConfigManager.rewardAdLoadTimeout
        adLog("$TAG, startCountDown timeout:$timeout")
        // The timer emits once when the timeout elapses. The callback notifies the caller's
        // timeout listener and then reports failure code 2, using the emitted value as the
        // message.
        countDownDisposable =
            subscribeAsync(AdObservable.timer(timeout.toLong(), TimeUnit.SECONDS), { aLong: Long ->
                // 超时回调
                adLog("$TAG, onTimeOut")
                onLoadTimeOutListener?.onTimeOut()
                loadListener?.onAdLoadFail(2, aLong.toString())
            })
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposing stops a pending timeout from firing; calling this when no timer is set does
        // nothing.
        countDownDisposable?.dispose()
        countDownDisposable = null
    }
}
