// Stand-in for the ad mediation SDK (not rebuilt): what an ad request asks for.
package com.meishu.amys.biz.param

import com.meishu.amys.biz.NativeAdLoadCallback
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.loader.config.SplashAdLoadConfig
import com.meishu.amys.callback.AdSdkCallBack

class AmysAdParam {
    @JvmField var slotId: String = ""
    @JvmField var areaId: String? = null
    @JvmField var token: String? = null
    @JvmField var mediaExtra: String? = null
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var adCount = 1
    @JvmField var bannerSize = 0
    @JvmField var coldMode = true
    @JvmField var remoteOnly = false
    @JvmField var fetchTimeout = 5000L
    @JvmField var tolerateTime = 0L
    @JvmField var parallelTimeout = 0L
    @JvmField var startTimeout = 0L
    @JvmField var displayType = DisplayType.NORMAL
    @JvmField var nativeAdType = NativeAdType.NATIVE_UNKNOWN_AD
    @JvmField var splashAdConfig = SplashAdLoadConfig()
    @JvmField var callBack: AdSdkCallBack? = null
    @JvmField var rewardAdListener: RewardAdListener? = null
    @JvmField var nativeAdLoadCallback: NativeAdLoadCallback? = null

    fun getWidth() = width

    fun getHeight() = height

    fun getAdCount() = adCount

    fun getBannerSize() = bannerSize

    fun getSplashAdConfig() = splashAdConfig

    class Builder {
        private val param = AmysAdParam()

        fun setSlotId(slotId: String) = apply { param.slotId = slotId }

        fun build() = param
    }
}
