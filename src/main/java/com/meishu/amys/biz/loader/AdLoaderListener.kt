/*
 * Callback interface that ad loaders use to report an ad's lifecycle: load start, success and
 * failure, exposure, clicks, playback, countdown, skip, reward and close. It also carries bidding
 * (RTB) events, most of which take the AdvertisementInfo involved. Every listener must implement
 * the abstract members, while the RTB, render, notification and bidding members have empty
 * defaults, so an implementer overrides only what it needs. AdSdkLoader factory methods receive it
 * as loadListener.
 */
package com.meishu.amys.biz.loader

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.data.model.AdvertisementInfo

interface AdLoaderListener {
    fun onAdCountDownFinish()
    fun onAdSkip()
    fun onAdLoadFail(errCode: Int, errMsg: String)
    fun onAdLoadSuccess(view: View?)
    fun onAdClose(view: View?)
    fun onAdSdkExpose()
    fun onAdSdkClick()
    fun onAdSdkPlayComplete()
    fun onAdSdkReward()
    /**
     * The win, loss and display notifications take an optional price map, and by default they do
     * nothing.
     */
    fun sendWinNotification(price: Map<String, Any>?) {}
    fun sendLossNotification(price: Map<String, Any>?) {}
    fun sendDisplayNotification(price: Map<String, Any>?) {}
    fun onAdLoadStart()
    fun onAdSdkPlayStart()
    fun onAdSdkPlayProgress(totalTime: Long, currentPosition: Long)
    fun onAdRenderSuccess(adInfo: AdvertisementInfo?, view: View?, width: Float, height: Float) {}
    fun onAdRenderFail(adInfo: AdvertisementInfo?, errCode: Int, errorMsg: String) {}
    fun onDeeplinkCallback(isSuccess: Boolean) {}
    fun onRtbAdShow(adLoader: AmysAdLoader?, info: AdvertisementInfo?) {}

    fun onRtbLoadDetectExposed(view: View?, adInfo: AdvertisementInfo) {}
    fun onRtbNextLevel() {}
    fun onAdRtbFinish() {}
    fun onAdSdkLoaded(adInfo: AdvertisementInfo) {}

    /**
     * Success and winning are reported as separate flags, and bidType may be null.
     */
    fun onBiddingResult(
        adInfo: AdvertisementInfo,
        isSuccess: Boolean,
        isWinner: Boolean,
        message: String,
        bidType: String?
    ) {
    }

    fun onAdItemChecked(value: Int)
    fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {}

    fun onRtbAdSkip(adInfo: AdvertisementInfo) {}

    fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {}

    fun onRtbAdClick(adInfo: AdvertisementInfo) {}
    fun onRtbAdLoadSuccess(adView :View?,adInfo: AdvertisementInfo) {}

    fun onRtbAdLoadFail(code: Int, errorMsg: String, adInfo: AdvertisementInfo) {

    }

    /**
     * jumpToMain defaults to false, so callers may leave it out.
     */
    fun onSplashAdClose(jumpToMain: Boolean = false) {}

    fun onRegisterViews(activity: Activity?, container: ViewGroup?) {}
}
