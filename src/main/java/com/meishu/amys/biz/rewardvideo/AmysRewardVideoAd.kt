// Stand-in for the ad mediation SDK (not rebuilt): loads a reward video ad through AmysAdEngine, which reports no ad here.
package com.meishu.amys.biz.rewardvideo

import android.app.Activity
import android.content.Context
import com.meishu.amys.biz.AmysAdCallBack
import com.meishu.amys.biz.AmysAdError
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.param.AmysAdParam

class AmysRewardVideoAd(context: Context, private val param: AmysAdParam, listener: AmysRewardVideoAdListener) {
    private val engine = AmysAdEngine(context)

    init {
        engine.setAdCallback(AmysAdCallBack(engine, listener))
        engine.setRewardAdListener(object : RewardAdListener {
            override fun onReward(adRequestId: String?) = listener.onReward(engine.getAdInfo())
            override fun onVideoStart() = listener.onVideoStart()
            override fun onVideoComplete() = listener.onVideoComplete()
            override fun onVideoFailed(errorCode: Int, errorMsg: String) = listener.onVideoError(AmysAdError(1, errorCode, errorMsg))
        })
    }

    fun loadAd() = engine.loadRewardAd(param)

    fun isAdReady(): Boolean = engine.isAdReady()

    fun showAd(activity: Activity) = engine.showAd(activity)

    fun destroy() = engine.destroy()
}
