// Stand-in for the ad mediation SDK's event reports (the SDK and its statistics server are not rebuilt): every report is dropped.
package com.meishu.amys.biz.logger

import com.meishu.amys.data.model.AdvertisementInfo
import java.util.UUID

interface AmysAdLogger {
    /** The id of the ad request that these reports belong to. */
    val bid: String

    fun setAdSlot(slotId: String) {}
    fun setColdMode(coldMode: Int) {}
    fun setGrayTypeFlag(grayTypeFlag: Int) {}
    fun adNotNeeded(reason: String) {}
    fun adRequestStart(extra: String) {}
    fun adRequestTokens(tokens: String) {}
    fun adRequestEmpty(adInfo: AdvertisementInfo?) {}
    fun adRequestFail(adInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {}
    fun adRequestSuccess(adInfo: AdvertisementInfo?) {}
    fun adListRequestSuccess(adInfoList: List<AdvertisementInfo>) {}
    fun adLoadEmpty(adInfo: AdvertisementInfo?) {}
    fun adLoadRtbStart(adInfo: AdvertisementInfo?) {}
    fun adLoadRtbFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {}
    fun apiAdLoadStart(adInfo: AdvertisementInfo?) {}
    fun apiAdLoadSuccess(adInfo: AdvertisementInfo?) {}
    fun apiAdLoadFail(adInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {}
    fun sdkAdLoadStart(adInfo: AdvertisementInfo?) {}
    fun sdkAdLoaded(adInfo: AdvertisementInfo?) {}
    fun sdkAdLoadSuccess(adInfo: AdvertisementInfo?) {}
    fun sdkAdLoadFail(adInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {}
    fun sdkAdRenderSuccess(adInfo: AdvertisementInfo?, width: Float, height: Float) {}
    fun sdkAdRenderFail(adInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {}
    fun sdkAdSubExposed(adInfo: AdvertisementInfo?) {}
    fun sdkAdSubClick(adInfo: AdvertisementInfo?, downXY: IntArray?, upXY: IntArray?, width: Int, height: Int) {}
    fun adShow(adInfo: AdvertisementInfo?) {}
    fun adExposed(adInfo: AdvertisementInfo?, width: Int, height: Int) {}
    fun adClick(adInfo: AdvertisementInfo?, downXY: IntArray?, upXY: IntArray?, width: Int, height: Int, clickType: Int) {}
    fun adClose(adInfo: AdvertisementInfo?) {}
    fun adSkip(adInfo: AdvertisementInfo?) {}
    fun adCountDownFinish(adInfo: AdvertisementInfo?) {}
    fun adReward(adInfo: AdvertisementInfo?) {}
    fun adPlayStart(adInfo: AdvertisementInfo?) {}
    fun adPlayProgress(adInfo: AdvertisementInfo?, duration: Long, currentPosition: Long) {}
    fun adPlayComplete(adInfo: AdvertisementInfo?) {}
    fun adSensorChanged(speed: FloatArray?, angle: FloatArray?, extra: String) {}
    fun splashAdTotalTimeout(adInfo: AdvertisementInfo?, extra: String) {}
    fun rewardAdTimeout(adInfo: AdvertisementInfo?, extra: String) {}
    fun downloadVideoStart(adInfo: AdvertisementInfo?) {}
    fun downloadVideoSuccess(adInfo: AdvertisementInfo?) {}
    fun downloadVideoFailed(adInfo: AdvertisementInfo?, errorMsg: String) {}
    fun biddingSuccessResult(adInfo: AdvertisementInfo, result: Int, message: String, extra: String?) {}
    fun biddingFailResult(adInfo: AdvertisementInfo, result: Int, message: String, extra: String?) {}
    fun adBiddingWin(adInfo: AdvertisementInfo?, extra: String?) {}
    fun adBiddingLoss(adInfo: AdvertisementInfo?, extra: String?) {}
    fun adBiddingDisplay(adInfo: AdvertisementInfo?, extra: String?) {}
    fun requestAdDeepUrls(adInfo: AdvertisementInfo?, isSuccess: Boolean) {}
    fun adDeepLink(adInfo: AdvertisementInfo?, result: Int, msg: String) {}
    fun adSdkInit(adSource: Int, appId: String, sdkVersion: String, duration: Long, errorCode: Int, errorMsg: String) {}
    fun adSdkToken(adSource: Int, appId: String, adId: String, duration: Long, errorCode: Int, errorMsg: String?) {}
}

class CommonAdLogger : AmysAdLogger {
    override val bid: String = UUID.randomUUID().toString()
}
