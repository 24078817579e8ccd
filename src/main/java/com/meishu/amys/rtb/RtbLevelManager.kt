// Stand-in for the ad mediation SDK's bidding (the ad service is not rebuilt): no ad source bids here, so every level ends with no winner and no fallback ad.
package com.meishu.amys.rtb

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.manager.PreLoadStateListener
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.res.AdResourceLoadListener
import com.meishu.amys.res.AdVideoDownloadListener

internal class RtbLevelManager(
    context: Context,
    container: ViewGroup?,
    loadOnly: Boolean,
    nativeAdType: NativeAdType,
    param: AmysAdParam,
    private val loaderListener: AdLoaderListener,
    rewardAdListener: RewardAdListener?,
    detectorListener: AdDetectorListener,
    resourceLoadListener: AdResourceLoadListener,
    downloadListener: AdVideoDownloadListener,
    logTracker: AmysAdLogger?,
    mainHandler: Handler,
    preLoadStateListener: PreLoadStateListener
) : RtbAdManager {
    override val isClientBiddingFinish = true
    override val maxAdInfo: AdvertisementInfo? = null
    override val coverAdInfo: AdvertisementInfo? = null

    override fun loadClientBiddingAd(type: AmysAdType, renderMode: Int) {}
    override fun loadCoverAd(type: AmysAdType, adInfo: AdvertisementInfo, isRtb: Boolean) {}
    override fun startRtb(type: AmysAdType, level: Int, adsList: List<AdvertisementInfo>?, grayTypeFlag: Int) =
        loaderListener.onRtbNextLevel()
    override fun setRtbFinish() = loaderListener.onAdRtbFinish()
    override fun onTotalTimeout() {}
    override fun isLevelTimeout() = false
    override fun hasMaxAd() = false
    override fun hasCoverAd() = false
    override fun showMaxRtbAd(activity: Activity?) {}
    override fun showCoverAd(activity: Activity?) {}
    override fun getRtbAdInfo(adInfo: AdvertisementInfo?): AdvertisementInfo? = adInfo
    override fun closeAd() {}
    override fun clear() {}
}
