/*
 * Wraps one engine instance for a feed ad. Load and show calls pass the shared param to the
 * engine. The engine reports back through adSdkCallBack and videoAdListener, which forward events
 * to the current AmysFeedAdListener and AmysAdMediaListener with the engine's ad info or an
 * AmysAdError. Both callbacks read the listener fields on every call, so replacing a listener
 * takes effect without new callback objects. The callbacks are registered in the second init
 * block, after their properties exist.
 */
package com.meishu.amys.biz.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.biz.AmysAdError
import com.meishu.amys.biz.AmysAdInfo
import com.meishu.amys.biz.AmysAdMediaListener
import com.meishu.amys.biz.core.AmysAdEngine
import com.meishu.amys.biz.loader.VideoAdListener
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.callback.AdSdkCallBack

class AmysFeedAd(
    private val context: Context,
    private val param: AmysAdParam,
    feedAdListener: AmysFeedAdListener,
) {
    private val AmysAdEngine: AmysAdEngine

    private var feedAdListener: AmysFeedAdListener
    private var adMediaListener: AmysAdMediaListener? = null

    /**
     * Runs before the callback properties below are initialized, so they would still be null here;
     * only the listener and engine are set.
     */
    init {
        this.feedAdListener = feedAdListener
        AmysAdEngine = AmysAdEngine(context)
    }

    /**
     * The same callback object is registered again; it already reads feedAdListener on each call.
     */
    fun setFeedAdListener(listener: AmysFeedAdListener) {
        feedAdListener = listener
        AmysAdEngine.setAdCallback(adSdkCallBack)
    }

    fun setAdMediaListener(listener: AmysAdMediaListener) {
        this.adMediaListener = listener
        AmysAdEngine.setVideoAdListener(videoAdListener)
    }



    /**
     * The bundle argument is not read; the result is the engine's request id.
     */
    fun getBuyerId(bundle: Map<String?, Any?>?): String? {
        return AmysAdEngine.getRequestId()
    }

    /**
     * 获取SDK信息
     */
    fun getSDKInfo(): String? {
        // Loads native ad info for param before asking the engine for its SDK info string.
        AmysAdEngine!!.loadNativeAdInfo(param!!)
        return AmysAdEngine!!.getSdkInfo(param)
    }

    fun getAdInfo(): AmysAdInfo? {
        return AmysAdEngine.getAdInfo()
    }

    fun isAdReady(): Boolean {
        return AmysAdEngine.isAdReady()
    }

    fun loadAd() {
        AmysAdEngine.loadNativeExpressAd(param!!)
    }

    fun loadAd(token: String) {
        // Writes the token into the shared param, so later loads without a token still send it.
        param.token = token
        AmysAdEngine.loadNativeExpressAd(param)
    }

    fun loadAndShow(container: ViewGroup) {
        AmysAdEngine.loadNativeExpressAd(container, param)
    }

    fun loadAndShow(container: ViewGroup, token: String) {
        param.token = token
        AmysAdEngine.loadNativeExpressAd(container, param)
    }

    fun showAd(container: ViewGroup) {
        AmysAdEngine.showAd(container)
    }

    private val adSdkCallBack: AdSdkCallBack =
        object : AdSdkCallBack{
            override fun onAdLoaded() {
                feedAdListener.onAdLoaded(AmysAdEngine!!.getAdInfo())
            }

            override fun onAdEmpty() {
                feedAdListener.onAdError(
                    AmysAdError(0, 21, "广告加载为空")
                )
            }

            // The first AmysAdError field is 0 when the engine has not loaded an ad, including
            // when isAdLoaded is null, and 1 once it has; e.g. a failure after loading gives (1,
            // errorCode, errorMsg).
            override fun onAdFail(errorCode: Int, errorMsg: String) {
                if (AmysAdEngine!!.isAdLoaded != true) {
                    feedAdListener.onAdError(
                        AmysAdError(0, errorCode, errorMsg)
                    )
                } else {
                    feedAdListener.onAdError(
                        AmysAdError(1, errorCode, errorMsg)
                    )
                }
            }

            override fun onAdExposed() {
                feedAdListener.onAdShow(AmysAdEngine!!.getAdInfo())
            }

            override fun onAdClose(view: View?): Boolean {
                feedAdListener.onAdClose(AmysAdEngine!!.getAdInfo())
                // Returns false after notifying the listener.
                return false
            }

            override fun onAdClick() {
                feedAdListener.onAdClick(AmysAdEngine!!.getAdInfo())
            }

        }

    private val videoAdListener: VideoAdListener =
        object :VideoAdListener{
            override fun onVideoStart() {
                adMediaListener?.onVideoStart()
            }

            override fun onVideoComplete() {
                adMediaListener?.onVideoComplete()
            }

            override fun onVideoFailed(errorCode: Int, errorMsg: String) {
                // Video failures are reported with 1 as the first field.
                adMediaListener?.onVideoError(
                    AmysAdError(
                        1, errorCode, errorMsg)
                )
            }
        }

    // 回调对象初始化完成后再注册到引擎
    init {
        AmysAdEngine.setAdCallback(adSdkCallBack)
        AmysAdEngine.setVideoAdListener(videoAdListener)
    }

    fun destroy() {
        AmysAdEngine.destroy()
    }
}
