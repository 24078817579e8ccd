// Stand-in for the ad mediation SDK (not rebuilt): what AmysAdEngine tells the ad's owner.
package com.meishu.amys.callback

import android.view.View

interface AdSdkCallBack {
    fun onAdLoaded() {}
    fun onAdEmpty() {}
    fun onAdFail(errorCode: Int, errorMsg: String) {}
    fun onAdRendered(view: View?, width: Float, height: Float) {}
    fun onAdExposed() {}
    fun onAdClick() {}
    fun onAdSkip() {}
    fun onAdCountDownFinish() {}
    fun onDeeplinkCallback(result: Boolean) {}

    /** Returns true when the owner closes the ad itself. */
    fun onAdClose(view: View?): Boolean = false

    fun onSplashAdClose(jumpToMain: Boolean) {}
}
