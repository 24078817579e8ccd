// Stand-in for the ad mediation SDK (not rebuilt): loads a full-screen video ad through AmysAdEngine, which reports no ad here.
package com.meishu.amys.biz.screenvideo

import android.app.Activity
import android.content.Context
import com.meishu.amys.biz.AmysAdCallBack
import com.meishu.amys.biz.AmysAdError
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.biz.loader.VideoAdListener
import com.meishu.amys.biz.param.AmysAdParam

class AmysScreenVideoAd(context: Context, private val param: AmysAdParam, listener: AmysScreenVideoAdListener) {
    private val engine = AmysAdEngine(context)

    init {
        engine.setAdCallback(AmysAdCallBack(engine, listener))
        engine.setVideoAdListener(object : VideoAdListener {
            override fun onVideoStart() = listener.onVideoStart()
            override fun onVideoComplete() = listener.onVideoComplete()
            override fun onVideoFailed(errorCode: Int, errorMsg: String) = listener.onVideoError(AmysAdError(1, errorCode, errorMsg))
        })
    }

    fun loadFullScreenAd() = engine.loadFullScreenVideoAd(param)

    fun isAdReady(): Boolean = engine.isAdReady()

    fun showFullScreenAd(activity: Activity) = engine.showAd(activity)
}
