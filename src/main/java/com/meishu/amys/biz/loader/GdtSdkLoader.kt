/*
 * Picks and builds the loader for each ad format (banner, feed, reward, full-screen video, splash)
 * for one ad SDK, returning null whenever SdkClientManager.isSupportGdt() reports no support, so
 * callers must handle a null loader. Banner and splash share one rule for choosing between a
 * direct loader and an RTB loader: direct only when the request is neither RTB nor load-only, a
 * container is given and the ad's bidding type is not 2. The direct banner and splash loaders and
 * the RTB banner loader are created from class-name strings through AmysDexClassLoader, while the
 * other loaders are constructed directly.
 */
package com.meishu.amys.biz.loader

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.meishu.amys.app.AmysDexClassLoader
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.sdk.native_.FeedNativeExpressGdtAdLoader
import com.meishu.amys.biz.loader.sdk.reward.RewardGdtAdLoader
import com.meishu.amys.biz.loader.sdk.screen.FullScreenVideoGdtAdLoader
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rtb.splash.RtbSplashGdtAdLoader
import com.meishu.amys.util.AdUtils

class GdtSdkLoader : AdSdkLoader() {


    override fun getSdkBannerLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? {
        // The banner loaders need an Activity taken from the context or container; if none is
        // found the method returns null even when the SDK is supported.
        val act = AdUtils.getActivity(activity, container)
        return if (SdkClientManager.isSupportGdt() && act != null) {
            // bidding type 2 always goes through the RTB loader
            if (!isRTB && !loadOnly && (container != null && adInfo.getAdBiddingType() != 2)) {
                // The direct banner loader is named by a string and built through
                // AmysDexClassLoader; unlike the RTB branch it gets no bidding listener.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.biz.loader.sdk.banner.BannerGdtAdLoader",
                    act,
                    adInfo,
                    container,
                    param.getBannerSize(),
                    param.getAdCount(),
                    loadListener
                )
            } else {
                // Reached when any direct-path condition fails. For example, isRTB=false,
                // loadOnly=false and a non-null container with bidding type 2 still land here.
                // biddingListener is passed as given and may be null.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.rtb.banner.RtbBannerGdtAdLoader",
                    act,
                    adInfo,
                    container,
                    param.getBannerSize(),
                    param.getAdCount(),
                    loadListener,
                    biddingListener
                )
            }
        } else {
            null
        }
    }

    override fun getSdkFeedLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? {
        // Feed loading needs no Activity check; loadOnly and isRTB are forwarded so the loader
        // itself handles the RTB and load-only cases.
        return if (SdkClientManager.isSupportGdt()) {
            FeedNativeExpressGdtAdLoader(
                activity,
                adInfo,
                container,
                loadListener,
                param.getWidth(),
                param.getHeight(),
                param.getAdCount(),
                biddingListener, loadOnly, isRTB
            )
        } else {
            null
        }
    }

    override fun getSdkRewardLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        bid: String,
        param: AmysAdParam,
        loadListener: AdLoaderListener?,
        rewardAdListener: RewardAdListener?,
        biddingListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? {
        return if (SdkClientManager.isSupportGdt()) {
            // Both loadListener and rewardAdListener are nullable and are passed unchanged along
            // with the bid string.
            RewardGdtAdLoader(
                activity,
                adInfo,
                bid,
                loadListener,
                rewardAdListener,
                biddingListener, loadOnly, isRTB
            )
        } else {
            null
        }
    }

    override fun getSdkScreenLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        loadListener: AdLoaderListener?,
        biddingListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? {
        // Full-screen video needs a real Activity: a context that is not an Activity, such as an
        // application context, yields null. The smart cast lets activity be passed as an Activity
        // below.
        return if (SdkClientManager.isSupportGdt() && activity is Activity) {
            FullScreenVideoGdtAdLoader(
                activity,
                adInfo,
                loadListener,
                biddingListener, loadOnly, isRTB
            )
        } else {
            null
        }
    }

    override fun getSdkSplashLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener?,
        biddingListener: RTBBiddingAdListener?,
        loadOnly: Boolean,
        isRTB: Boolean
    ): AmysAdLoader? {

        return if (SdkClientManager.isSupportGdt()) {
            // bidding type 2 always goes through the RTB loader
            if (!isRTB && !loadOnly && (container != null && adInfo.getAdBiddingType() != 2)) {
                // The direct splash loader is built by class name and gets the detector listener
                // but no bidding listener.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.biz.loader.sdk.splash.SplashGdtAdLoader",
                    activity,
                    adInfo,
                    container,
                    param.getSplashAdConfig(),
                    param.getWidth(),
                    param.getHeight(), loadListener, detectorListener
                )
            } else {
                // Chosen when the request is RTB or load-only, the container is null, or the
                // bidding type is 2. For example, loadOnly=true with a valid container still comes
                // here. Unlike the banner RTB loader, this class is constructed directly.
                RtbSplashGdtAdLoader(
                    activity,
                    adInfo,
                    container,
                    param.getSplashAdConfig(),
                    param.getWidth(),
                    param.getHeight(), loadListener, detectorListener, biddingListener
                )
            }
        } else if (SdkClientManager.isSupportGdt()) {
            RtbSplashGdtAdLoader(
                activity,
                adInfo,
                container,
                param.getSplashAdConfig(),
                param.getWidth(),
                param.getHeight(), loadListener, detectorListener, biddingListener
            )
        } else {
            // Null when the SDK is not supported.
            null
        }
    }
}
