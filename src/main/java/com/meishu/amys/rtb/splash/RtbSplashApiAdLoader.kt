// Stand-in for the ad mediation SDK's splash loader for the ad server's own material (the ad service is not rebuilt): there is no material, so loading reports a failure.
package com.meishu.amys.rtb.splash

import android.content.Context
import android.view.ViewGroup
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.config.SplashAdLoadConfig
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.res.AdVideoDownloadListener
import com.meishu.amys.rtb.RTBBiddingAdListener

internal class RtbSplashApiAdLoader(
    context: Context,
    private val advertisementInfo: AdvertisementInfo,
    container: ViewGroup?,
    config: SplashAdLoadConfig?,
    width: Int,
    height: Int,
    coldMode: Boolean,
    private var loaderListener: AdLoaderListener?,
    detectorListener: AdDetectorListener?,
    downloadListener: AdVideoDownloadListener?,
    biddingListener: RTBBiddingAdListener?,
    private val isRTB: Boolean
) : AmysAdLoader {
    override fun loadAd() {
        if (isRTB) {
            loaderListener?.onRtbAdLoadFail(6, "no ad material", advertisementInfo)
        } else {
            loaderListener?.onAdLoadFail(6, "no ad material")
        }
    }

    override fun closeAd() {}

    override fun clear() {
        loaderListener = null
    }
}
