// Stand-in for the ad mediation SDK (not rebuilt): loads native ads through AmysAdEngine, which reports no ad here.
package com.meishu.amys.biz.nativead

import android.content.Context
import com.meishu.amys.biz.AmysAdError
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.callback.AdSdkCallBack

class AmysNativeAd(context: Context, private val param: AmysAdParam, private val listener: AmysNativeAdListener) {
    private val engine = AmysAdEngine(context)

    init {
        engine.setAdCallback(object : AdSdkCallBack {
            override fun onAdLoaded() = listener.onAdLoaded(listOfNotNull(engine.getNativeAdInfo()))
            override fun onAdEmpty() = listener.onAdError(AmysAdError(0, 21, "广告加载为空"))
            override fun onAdFail(errorCode: Int, errorMsg: String) = listener.onAdError(AmysAdError(0, errorCode, errorMsg))
        })
    }

    fun loadNativeFeedAd() = engine.loadNativeFeedAd(param)
}
