/*
 * Handle returned by the AdSdkLoader factories. Only loadAd, closeAd and clear are abstract; every
 * other member defaults to a no-op or a fixed value, so each SDK loader overrides just the
 * lifecycle, show, timeout and view-registration hooks it uses.
 */
package com.meishu.amys.biz.loader

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.biz.manager.PreLoadStateListener
import com.meishu.amys.biz.nativead.AmysNativeAdInfo

interface AmysAdLoader {

    /**
     * A null result means the loader exposes no native ad info.
     */
    fun getNativeAdInfo(): AmysNativeAdInfo? = null

    fun loadAd()
    fun onRtbAdShow(ctx:Activity?) {}
    fun showAd(ctx: Activity?) {}
    fun showAd(ctx: Activity?, container: ViewGroup) {}
    fun showRtbAd(ctx: Activity?,container: ViewGroup){}
    fun closeAd()
    fun hostPause() {}
    fun hostStart() {}
    fun hostStop() {}
    fun hostResume() {}
    fun hostDestroy() {}
    fun clear()
    /**
     * Returns false unless a loader overrides it.
     */
    fun onVibrateEvent():Boolean{return false}

    /**
     * 竞价层级等待超时
     */
    fun onRtbLevelTimeout() {}

    /**
     * 总超时，包含所有竞价层级
     */
    fun onTotalTimeout() {}

    fun stopCountDown(){}

    fun getAdView():View?{return null}

    fun setPreInitListener(listener: PreLoadStateListener?){}

    /**
     * Returns true by default, so loaders that do not override it report ready at once.
     */
    fun isAdReady(): Boolean {return true}

    /**
     * Forwards to the six-argument overload with null creativeViews; that overload is empty by
     * default, so a loader must override it for either form to register anything.
     */
    fun registerViews(ctx: Activity?, parentView: ViewGroup?, imageViews: List<View>?, clickViews: List<View>?,dislikeView:View?){
        registerViews(ctx,parentView,imageViews,clickViews,null,dislikeView)
    }
    fun registerViews(ctx: Activity?, parentView: ViewGroup?, imageViews: List<View>?, clickViews: List<View>?, creativeViews: List<View>?,dislikeView:View?){}
}
