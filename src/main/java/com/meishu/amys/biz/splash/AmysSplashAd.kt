// Stand-in for the ad mediation SDK (not rebuilt): loads a splash ad through AmysAdEngine, which reports no ad here.
package com.meishu.amys.biz.splash

import android.content.Context
import android.view.ViewGroup
import com.meishu.amys.biz.AmysAdCallBack
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.biz.param.AmysAdParam

class AmysSplashAd(context: Context, private val param: AmysAdParam, listener: AmysSplashAdListener) {
    private val engine = AmysAdEngine(context)

    init {
        engine.setAdCallback(object : AmysAdCallBack(engine, listener) {
            override fun onAdSkip() = listener.onAdSkip(engine.getAdInfo())
            override fun onAdCountDownFinish() = listener.onAdTimeOver(engine.getAdInfo())
            override fun onSplashAdClose(jumpToMain: Boolean) = listener.onAdClose(engine.getAdInfo())
        })
    }

    fun loadAd() = engine.loadSplashAd(param)

    fun isAdReady(): Boolean = engine.isAdReady()

    fun showAd(container: ViewGroup) = engine.showAd(container)
}
