/*
 * Base factory for per-SDK ad loaders. Each method builds an AmysAdLoader for one ad format and
 * returns null by default, so a subclass overrides only the formats its SDK supports, and callers
 * must treat null as an unsupported format. The non-RTB methods take loadOnly and isRTB flags plus
 * an optional RTBBiddingAdListener; the rtb-prefixed methods drop both flags.
 */
package com.meishu.amys.biz.loader

import android.content.Context
import android.view.ViewGroup
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.rtb.RTBBiddingAdListener

abstract class AdSdkLoader {

    /**
     * Splash is the only format whose factory also takes an AdDetectorListener.
     */
    open fun getSdkSplashLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener?,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    /**
     * The general listener is nullable here and reward events go to a separate RewardAdListener; a
     * bid string is passed as well.
     */
    open fun getSdkRewardLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        bid: String,
        param: AmysAdParam,
        listener: AdLoaderListener?,
        rewardListener: RewardAdListener?,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    /**
     * The draw, feed-native, banner-native and feed factories share the same parameters and differ
     * only by name, so the caller picks the format by choosing the method.
     */
    open fun getSdkDrawNativeLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        parent: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    open fun getSdkFeedNativeLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        parent: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    open fun getSdkBannerNativeLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        parent: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    open fun getSdkFeedLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        parent: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    /**
     * The screen format takes no parent container, and its load listener is nullable.
     */
    open fun getSdkScreenLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        listener: AdLoaderListener?,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null

    /**
     * Banner loaders take a parent container but no nativeAdType or bid.
     */
    open fun getSdkBannerLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? = null


    //rtb
    open fun getRtbSplashSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener?,
        rtbListener: RTBBiddingAdListener?
    ): AmysAdLoader? =null


    /**
     * The RTB screen variant requires a non-null loadListener, unlike getSdkScreenLoader.
     */
    open fun getRtbScreenSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?
    ): AmysAdLoader? = null


    /**
     * The RTB reward variant likewise requires loadListener and keeps the RewardAdListener
     * optional.
     */
    open fun getRtbRewardSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rewardAdInteractionListener: RewardAdListener?,
        rtbListener: RTBBiddingAdListener?
    ): AmysAdLoader? = null

    /**
     * The RTB banner variant matches getSdkBannerLoader without the loadOnly and isRTB flags.
     */
    open fun getRtbBannerSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        rtbListener: RTBBiddingAdListener?
    ): AmysAdLoader? = null

}
