// Stand-in for the ad mediation SDK (not rebuilt): passes AmysAdEngine's events on to an ad listener.
package com.meishu.amys.biz

import android.view.View
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.callback.AdSdkCallBack

internal open class AmysAdCallBack(private val engine: AmysAdEngine, private val listener: AmysAdListener) : AdSdkCallBack {
    override fun onAdLoaded() = listener.onAdLoaded(engine.getAdInfo())
    override fun onAdEmpty() = listener.onAdError(AmysAdError(0, 21, "广告加载为空"))
    override fun onAdFail(errorCode: Int, errorMsg: String) =
        listener.onAdError(AmysAdError(if (engine.isAdLoaded) 1 else 0, errorCode, errorMsg))
    override fun onAdExposed() = listener.onAdShow(engine.getAdInfo())
    override fun onAdClick() = listener.onAdClick(engine.getAdInfo())
    override fun onAdClose(view: View?): Boolean {
        listener.onAdClose(engine.getAdInfo())
        return false
    }
}
