/*
 * Turns server-side advertisement records into ready-to-use ad loaders for banner, native, splash,
 * reward and interstitial formats. Every public factory first stamps a computed fetch timeout and
 * the request id onto the given AdvertisementInfo, then either builds an in-process API loader or
 * asks a vendor AdSdkLoader for one. Vendor loaders are found through a fixed table of ad-source
 * codes to class names, created reflectively through AmysDexClassLoader and cached for reuse. The
 * Rtb-prefixed factories differ from the plain ones mainly by forwarding an RTBBiddingAdListener
 * and fixed true flags. Any failure, including a thrown Throwable, is logged and turned into a
 * null return.
 */
package com.meishu.amys.biz.manager

import android.content.Context
import android.view.ViewGroup

import com.meishu.amys.app.AmysDexClassLoader
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AdSdkLoader
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.loader.api.AmysNativeApiAdLoader
import com.meishu.amys.biz.loader.api.RewardApiAdLoader
import com.meishu.amys.biz.loader.api.ScreenApiAdLoader
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.res.AdResourceLoadListener
import com.meishu.amys.res.AdVideoDownloadListener
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rtb.splash.RtbSplashApiAdLoader
import com.meishu.amys.util.AdUtils

/**
 * Single process-wide instance, so the loader cache below is shared by every caller and lives as
 * long as the object does.
 */
object AdLoaderManager {
    const val TAG = "AdLoaderManager"
    /**
     * Cache of vendor loaders keyed by ad-source code, filled only by getLoader; nothing in this
     * object ever removes an entry, so each code is created at most once after a successful
     * creation.
     */
    private val loaderMap = LinkedHashMap<Int, AdSdkLoader>()

    /**
     * Lookup table from ad-source code (AdvertisementInfo.adType) to the fully qualified class
     * name of its vendor loader; ten codes are listed, and any code not present here yields no
     * vendor loader at all. Built lazily on first access.
     */
    private val LOADER_MAP: Map<Int, String> by lazy {
        mapOf(
            20 to "com.meishu.amys.biz.loader.CsjSdkLoader",
            33 to "com.meishu.amys.biz.loader.KsSdkLoader",
            94 to "com.meishu.amys.biz.loader.JdSdkLoader",
            50 to "com.meishu.amys.biz.loader.BaiduSdkLoader",
            6 to "com.meishu.amys.biz.loader.GdtSdkLoader",
            61 to "com.meishu.amys.biz.loader.MsSdkLoader",
            151 to "com.meishu.amys.biz.loader.VlionSdkLoader",
            53 to "com.meishu.amys.biz.loader.UbixSdkLoader",
            111 to "com.meishu.amys.biz.loader.GoogleSdkLoader",
            157 to "com.meishu.amys.biz.loader.StarsSdkLoader",
        )
    }

    /**
     * Computes the fetch budget in milliseconds. Starts from the total time for
     * param.tolerateTime, subtracts the time already spent since param.startTimeout, and then
     * clamps. Example: total 5000, started 1500 ms ago, param.fetchTimeout 4000 gives 3500, then
     * min(3500, 4000) = 3500. If only 800 ms remain, 800 is not above 1000, so 4000 is returned
     * instead.
     */
    private fun getFetchTimeout(param: AmysAdParam): Long {
        // Total budget for the whole ad request, as reported by AdUtils for the tolerated time.
        var fetchTimeout = AdUtils.getAdTotalTime(param.tolerateTime)
        //测量多个广告开始加载到加载的时间差
        val curTime = System.currentTimeMillis()
        // The elapsed time is only subtracted when both the budget and the start timestamp are
        // positive and the clock is past the start, so a missing start time or a start time in the
        // future never changes the budget.
        if (fetchTimeout > 0 && param.startTimeout > 0 && curTime > param.startTimeout) {
            fetchTimeout = fetchTimeout - (curTime - param.startTimeout)
        }
        // A remaining budget above one second is kept but never allowed to exceed the per-fetch
        // limit; anything at or below 1000, including a negative value after the subtraction,
        // falls back to param.fetchTimeout unchanged.
        if (fetchTimeout > 1000) {
            fetchTimeout = minOf(fetchTimeout, param.fetchTimeout)
        } else {
            fetchTimeout = param.fetchTimeout
        }
        return fetchTimeout
    }

    /**
     * Returns the cached vendor loader for an ad-source code, creating and caching it on first
     * use. Returns null for codes not in LOADER_MAP or when reflective creation fails.
     */
    private fun getLoader(adSource: Int): AdSdkLoader? {
        // Cache hit returns immediately, so the class is loaded through AmysDexClassLoader only on
        // the first successful request per code.
        var loader = loaderMap[adSource]
        if (loader != null) {
            return loader
        }
        // An unknown ad-source code returns null without touching the class loader or the cache.
        val className = LOADER_MAP[adSource] ?: return null
        // Reflective creation by class name; a null result is not cached, so a later call for the
        // same code tries creating it again.
        loader = AmysDexClassLoader.newAdSdkLoader(className)
        if (loader != null) {
            loaderMap[adSource] = loader
            return loader
        }
        return null
    }

    /**
     * 活动页 Banner 加载器
     */
    fun getApiBannerLoader(
        activity: Context,
        adInfoList: List<AdvertisementInfo>,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        resourceLoadListener: AdResourceLoadListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // An empty list returns null before any AdvertisementInfo is modified.
        if (adInfoList.isEmpty()) {
            return null
        }
        // Only the first record receives the timeout and request id, but the whole list is still
        // handed to the loader.
        val adInfo: AdvertisementInfo = adInfoList[0]
        // Each public factory in this object writes fetchTimeout and appReqId onto the caller's
        // record before the try block, so those values stay set even when loader creation then
        // fails and null is returned.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // The RTB banner loader is chosen whenever the caller only wants to load, has no
            // container to show into, or the record's adBiddingType is 2; the plain banner loader
            // is used only with a container, loadOnly false and any other bidding type.
            if (loadOnly || container == null || adInfo.adBiddingType == 2) {
                // Built by class name; the null sits in the argument slot that
                // getRtbBannerApiAdLoader fills with its bidding listener.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.rtb.banner.RtbBannerApiAdLoader",
                    activity,
                    adInfo,
                    adInfoList,
                    container,
                    param.bannerSize,
                    loadListener,
                    resourceLoadListener,
                    null,
                    param.displayType
                )
            } else {
                // The plain banner loader takes one argument fewer than the RTB one: there is no
                // bidding-listener slot before displayType.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.biz.loader.api.BannerApiAdLoader",
                    activity,
                    adInfo,
                    adInfoList,
                    container,
                    param.bannerSize,
                    loadListener,
                    resourceLoadListener,
                    param.displayType
                )
            }
        } catch (throwable: Throwable) {
            // Catching Throwable also covers errors from reflective construction, so callers only
            // ever see null and must handle it.
            throwable.printStackTrace()
            adLog("$TAG, getApiBannerLoader return null")
            null
        }
    }

    /**
     * 活动页 Native 加载器
     */
    fun getApiNativeLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // Same timeout and request-id stamping as every other factory, done before the type
        // dispatch so unsupported types still leave the record modified.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Chooses the API loader by native ad type; NATIVE_FEED_AD and NATIVE_BANNER_AD build
            // exactly the same loader with the same arguments as the supported EXPRESS_FEED_AD
            // case.
            when (nativeAdType) {
                NativeAdType.EXPRESS_FEED_AD -> {
                    // EXPRESS_FEED_AD is served only for adPositionType 3, 4, 5 or 6; any other
                    // position type returns null after a log line.
                    if (adInfo.adPositionType == 5 ||
                        adInfo.adPositionType == 6 ||
                        adInfo.adPositionType == 3 ||
                        adInfo.adPositionType == 4
                    ) {
                        // Non-bidding call: null in the bidding-listener slot, the caller's
                        // loadOnly flag, and false as the last flag, where getRtbNativeApiAdLoader
                        // passes the listener, true and true.
                        AmysNativeApiAdLoader(
                            activity,
                            adInfo,
                            loadListener,
                            param.width,
                            param.height,
                            param.adCount,
                            null,
                            loadOnly,
                            false
                        )
                    } else {
                        // Unsupported position type for express feed; the log message means the
                        // type is not supported.
                        adLog("$TAG, getApiNativeLoader 类型不支持")
                        null
                    }
                }

                NativeAdType.EXPRESS_DRAW_FEED_AD -> {
                    // The draw-feed loader is created by class name and, unlike the other
                    // branches, also receives the container, param.nativeAdLoadCallback and the
                    // bid string.
                    AmysDexClassLoader.newAmysAdLoader(
                        "com.meishu.amys.biz.loader.api.NativeApiAdLoader",
                        activity,
                        adInfo,
                        container,
                        loadListener,
                        param.nativeAdLoadCallback,
                        bid,
                        param.width,
                        param.height,
                        param.adCount,
                        null,
                        loadOnly,
                        false
                    )
                }

                NativeAdType.NATIVE_FEED_AD -> {
                    // Identical construction to the express-feed branch, but without the
                    // position-type check.
                    AmysNativeApiAdLoader(
                        activity,
                        adInfo,
                        loadListener,
                        param.width,
                        param.height,
                        param.adCount,
                        null,
                        loadOnly,
                        false
                    )
                }

                NativeAdType.NATIVE_BANNER_AD -> {
                    AmysNativeApiAdLoader(
                        activity,
                        adInfo,
                        loadListener,
                        param.width,
                        param.height,
                        param.adCount,
                        null,
                        loadOnly,
                        false
                    )
                }

                else -> {
                    // Any NativeAdType value not matched above is reported as unsupported and
                    // yields null.
                    adLog("$TAG, getApiNativeLoader 类型不支持")
                    null
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Construction errors from any branch end here as a logged null.
            adLog("$TAG, getApiNativeLoader return null")
            null
        }
    }

    /**
     * 活动页开屏广告加载器
     */
    fun getApiSplashLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        downloadListener: AdVideoDownloadListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // Splash factory; the timeout and request id are set before choosing between the RTB and
        // plain splash loaders.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Same selection rule as the API banner factory: loadOnly, a missing container or
            // adBiddingType 2 selects the RTB splash loader.
            if (loadOnly || container == null || adInfo.adBiddingType == 2) {
                // Constructed directly rather than by class name, with null for the bidding
                // listener and false as the final flag, whereas getRtbSplashApiAdLoader defaults
                // that flag to true.
                RtbSplashApiAdLoader(
                    activity,
                    adInfo,
                    container,
                    param.splashAdConfig,
                    param.width,
                    param.height,
                    param.coldMode,
                    loadListener,
                    detectorListener,
                    downloadListener,
                    null,
                    false
                )
            } else {
                // The plain splash loader is loaded by class name and needs a container, which the
                // branch condition guarantees is non-null here.
                AmysDexClassLoader.newAmysAdLoader(
                    "com.meishu.amys.biz.loader.api.SplashApiAdLoader",
                    activity,
                    adInfo,
                    container,
                    param.splashAdConfig,
                    param.width,
                    param.height,
                    param.coldMode,
                    loadListener,
                    detectorListener,
                    downloadListener
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any Throwable from either branch is logged and converted to null.
            adLog("$TAG, getApiSplashLoader return null")
            null
        }
    }

    /**
     * 活动页 激励广告加载器
     */
    fun getRewardApiAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rewardAdListener: RewardAdListener?,
        biddingListener: RTBBiddingAdListener?,
        preload: Boolean = false,
        isRTB: Boolean = false
    ): AmysAdLoader? {
        // Reward factory for the in-process API loader; preload and isRTB both default to false
        // and are forwarded unchanged.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // The bid is passed both as appReqId on the record and as its own constructor
            // argument.
            RewardApiAdLoader(
                activity,
                adInfo,
                bid,
                loadListener,
                rewardAdListener,
                biddingListener,
                preload,
                isRTB
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, getRewardApiAdLoader return null")
            null
        }
    }

    /**
     * 活动页 Banner 加载器
     */
    fun getRtbBannerApiAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loaderListener: AdLoaderListener?,
        resourceLoadListener: AdResourceLoadListener?,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB banner factory; the listeners are nullable here, unlike the non-RTB banner factory.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Same class as the RTB branch of getApiBannerLoader, but the single record is wrapped
            // in a one-element list and the real bidding listener fills the slot that the other
            // call leaves null.
            AmysDexClassLoader.newAmysAdLoader(
                "com.meishu.amys.rtb.banner.RtbBannerApiAdLoader",
                activity,
                adInfo,
                arrayListOf(adInfo),
                container,
                param.bannerSize,
                loaderListener,
                resourceLoadListener,
                biddingListener,
                param.displayType
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, getRtbBannerApiAdLoader return null")
            null
        }
    }

    /**
     * 活动页 按id 从sdk 获取
     */
    fun getRtbBannerSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // Vendor banner path for bidding: the record's adType selects the vendor loader through
        // getLoader.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // apply runs on the nullable result of the whole safe-call chain, so the log fires
            // both when no vendor loader exists for adType and when the vendor returns no banner
            // loader.
            getLoader(adInfo.adType)?.getSdkBannerLoader(
                activity,
                adInfo,
                container,
                param,
                loadListener,
                biddingListener,
                true,
                true
            ).apply {
                if (this == null) {
                    adLog("$TAG, ${adInfo.adType} getRtbBannerSdkAdLoader null")
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getRtbBannerSdkAdLoader null")
            null
        }
    }

    /**
     * 活动页 信息流/模版 加载器
     */
    fun getRtbNativeApiAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB native API factory; the dispatch mirrors getApiNativeLoader, including the
        // position-type rule for express feed.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            when (nativeAdType) {
                NativeAdType.EXPRESS_FEED_AD -> {
                    // Same adPositionType 3, 4, 5 or 6 restriction as the non-RTB express-feed
                    // branch.
                    if (adInfo.adPositionType == 5 ||
                        adInfo.adPositionType == 6 ||
                        adInfo.adPositionType == 3 ||
                        adInfo.adPositionType == 4
                    ) {
                        // Bidding variant: the listener is forwarded and both trailing flags are
                        // fixed to true regardless of any caller setting.
                        AmysNativeApiAdLoader(
                            activity,
                            adInfo,
                            loadListener,
                            param.width,
                            param.height,
                            param.adCount,
                            biddingListener,
                            true,
                            true
                        )
                    } else {
                        adLog("$TAG, getRtbNativeApiAdLoader 类型不支持")
                        null
                    }
                }

                NativeAdType.EXPRESS_DRAW_FEED_AD -> {
                    // Draw-feed loader by class name with the bidding listener and the two true
                    // flags.
                    AmysDexClassLoader.newAmysAdLoader(
                        "com.meishu.amys.biz.loader.api.NativeApiAdLoader",
                        activity,
                        adInfo,
                        container,
                        loadListener,
                        param.nativeAdLoadCallback,
                        bid,
                        param.width,
                        param.height,
                        param.adCount,
                        biddingListener,
                        true,
                        true
                    )
                }

                NativeAdType.NATIVE_FEED_AD -> {
                    // Same arguments as the express-feed branch; no position-type check applies
                    // here.
                    AmysNativeApiAdLoader(
                        activity,
                        adInfo,
                        loadListener,
                        param.width,
                        param.height,
                        param.adCount,
                        biddingListener,
                        true,
                        true
                    )
                }

                NativeAdType.NATIVE_BANNER_AD -> {
                    AmysNativeApiAdLoader(
                        activity,
                        adInfo,
                        loadListener,
                        param.width,
                        param.height,
                        param.adCount,
                        biddingListener,
                        true,
                        true
                    )
                }

                else -> {
                    // Unmatched native types return null, logged as unsupported.
                    adLog("$TAG, getRtbNativeApiAdLoader 类型不支持")
                    null
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, getRtbNativeApiAdLoader return null")
            null
        }
    }

    /**
     * 活动页 信息流/模版 从sdk 获取
     */
    fun getRtbNativeSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB native vendor factory: each native type maps to a different method on the same
        // vendor loader found by adType.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Each branch calls getLoader on its own; the cache makes repeated lookups for the
            // same adType cheap after the first creation.
            val loader = when (nativeAdType) {
                NativeAdType.EXPRESS_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkFeedLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            biddingListener,
                            true,
                            true
                        )

                NativeAdType.EXPRESS_DRAW_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkDrawNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            biddingListener,
                            true,
                            true
                        )

                NativeAdType.NATIVE_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkFeedNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            biddingListener,
                            true,
                            true
                        )

                NativeAdType.NATIVE_BANNER_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkBannerNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            biddingListener,
                            true,
                            true
                        )

                else -> {
                    // Unsupported types produce null, which the check below then logs a second
                    // time with the adType.
                    adLog("$TAG, getRtbNativeSdkAdLoader NativeAdType:$nativeAdType not support")
                    null
                }
            }
            // A single null check covers all three null sources: unknown adType, vendor returning
            // null, or an unsupported native type.
            if (loader == null) {
                adLog("$TAG, ${adInfo.adType} getRtbNativeSdkAdLoader null")
                null
            } else {
                loader
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getRtbNativeSdkAdLoader null")
            null
        }
    }

    /**
     * 活动页 激励广告，从sdk 获取
     */
    fun getRtbRewardSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        rewardAdListener: RewardAdListener?,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB reward vendor factory; unlike the banner, native and splash paths, the reward and
        // screen vendor paths also copy param.mediaExtra onto the record.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        adInfo.mediaExtra = param.mediaExtra
        return try {
            // The bid is forwarded explicitly to the vendor reward method in addition to being
            // stored as appReqId.
            getLoader(adInfo.adType)
                ?.getSdkRewardLoader(
                    activity,
                    adInfo,
                    bid,
                    param,
                    loadListener,
                    rewardAdListener,
                    biddingListener,
                    true,
                    true
                ).apply {
                    // Logs when either the vendor loader is missing for adType or it returns no
                    // reward loader.
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getRtbRewardSdkAdLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getRtbRewardSdkAdLoader null")
            null
        }
    }

    /**
     * 活动页 插屏广告，从sdk 获取
     */
    fun getRtbScreenSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB interstitial vendor factory; mediaExtra is copied onto the record like in the reward
        // path.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        adInfo.mediaExtra = param.mediaExtra
        return try {
            // Vendor lookup by adType; the two trailing true flags match the other bidding vendor
            // paths.
            getLoader(adInfo.adType)
                ?.getSdkScreenLoader(
                    activity,
                    adInfo,
                    param,
                    loadListener,
                    biddingListener,
                    true,
                    true
                ).apply {
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getRtbScreenSdkAdLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getRtbScreenSdkAdLoader null")
            null
        }
    }

    /**
     * 活动页 开屏广告加载器
     */
    fun getRtbSplashApiAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loaderListener: AdLoaderListener?,
        detectorListener: AdDetectorListener?,
        adVideoDownloadListener: AdVideoDownloadListener?,
        biddingListener: RTBBiddingAdListener?,
        isRTB: Boolean = true
    ): AmysAdLoader? {
        // RTB splash API factory; isRTB defaults to true, so callers get bidding behaviour unless
        // they pass false explicitly.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Same class that getApiSplashLoader builds for its RTB branch, but here with the
            // caller's bidding listener and isRTB flag.
            RtbSplashApiAdLoader(
                activity,
                adInfo,
                container,
                param.splashAdConfig,
                param.width,
                param.height,
                param.coldMode,
                loaderListener,
                detectorListener,
                adVideoDownloadListener,
                biddingListener,
                isRTB
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, getRtbSplashApiAdLoader return null")
            null
        }
    }

    /**
     * 活动页 开屏广告，从sdk 获取
     */
    fun getRtbSplashSdkAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener?,
        biddingListener: RTBBiddingAdListener?
    ): AmysAdLoader? {
        // RTB splash vendor factory; the detector listener and bidding listener may both be null.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // The null check after apply covers both a missing vendor loader and a vendor that
            // cannot supply a splash loader.
            getLoader(adInfo.adType)
                ?.getSdkSplashLoader(
                    activity,
                    adInfo,
                    container,
                    param,
                    loadListener,
                    detectorListener,
                    biddingListener,
                    true,
                    true
                ).apply {
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getRtbSplashSdkAdLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getRtbSplashSdkAdLoader null")
            null
        }
    }

    /**
     * 活动页 插屏广告加载器
     */
    fun getScreenApiAdLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener?,
        biddingListener: RTBBiddingAdListener?,
        preload: Boolean = false,
        isRTB: Boolean = false
    ): AmysAdLoader? {
        // Interstitial API factory; preload and isRTB default to false and are forwarded
        // unchanged, as is param.displayType.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Constructed directly, so only a thrown Throwable from the constructor leads to the
            // null return below.
            ScreenApiAdLoader(
                activity,
                adInfo,
                loadListener,
                detectorListener,
                biddingListener,
                param.displayType,
                preload,
                isRTB
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, getScreenApiAdLoader return null")
            null
        }
    }

    /**
     * 按id 从sdk 获取
     */
    fun getSdkBannerLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // Non-bidding vendor banner factory keyed by adType.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // Null in the bidding-listener slot, the caller's loadOnly, and false as the last
            // flag, where getRtbBannerSdkAdLoader passes the listener, true and true.
            getLoader(adInfo.adType)?.getSdkBannerLoader(
                activity,
                adInfo,
                container,
                param,
                loadListener,
                null,
                loadOnly,
                false
            ).apply {
                if (this == null) {
                    adLog("$TAG, ${adInfo.adType} getSdkBannerLoader null")
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getSdkBannerLoader null")
            null
        }
    }

    /**
     * 信息流，从sdk 获取
     */
    fun getSdkNativeLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        nativeAdType: NativeAdType,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // Non-bidding vendor native factory, mirroring getRtbNativeSdkAdLoader with the caller's
        // loadOnly and false instead of two true flags.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // The native type selects which vendor method is called; the vendor loader itself is
            // always chosen by adInfo.adType.
            val loader = when (nativeAdType) {
                NativeAdType.EXPRESS_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkFeedLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            null,
                            loadOnly,
                            false
                        )

                NativeAdType.EXPRESS_DRAW_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkDrawNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            null,
                            loadOnly,
                            false
                        )

                NativeAdType.NATIVE_FEED_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkFeedNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            null,
                            loadOnly,
                            false
                        )

                NativeAdType.NATIVE_BANNER_AD ->
                    getLoader(adInfo.adType)
                        ?.getSdkBannerNativeLoader(
                            activity,
                            adInfo,
                            nativeAdType,
                            container,
                            param,
                            bid,
                            loadListener,
                            null,
                            loadOnly,
                            false
                        )

                else -> {
                    // Native types outside the four handled ones return null with a log naming the
                    // type.
                    adLog("$TAG, getSdkNativeLoader NativeAdType:$nativeAdType not support")
                    null
                }
            }
            // Logs once more with the adType so missing-vendor and unsupported-type cases share
            // one message.
            if (loader == null) {
                adLog("$TAG, ${adInfo.adType} getSdkNativeLoader null")
                null
            } else {
                loader
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getSdkNativeLoader null")
            null
        }
    }

    /**
     * 激励广告，从sdk 获取
     */
    fun getSdkRewardLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        bid: String,
        param: AmysAdParam,
        loadListener: AdLoaderListener?,
        rewardAdListener: RewardAdListener?,
        preload: Boolean = false,
    ): AmysAdLoader? {
        // Non-bidding vendor reward factory; mediaExtra is copied onto the record before the
        // vendor call, as in the RTB reward path.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        adInfo.mediaExtra = param.mediaExtra
        return try {
            // The caller's preload value fills the slot the RTB reward path sets to true, and the
            // last flag is false.
            getLoader(adInfo.adType)
                ?.getSdkRewardLoader(
                    activity,
                    adInfo,
                    bid,
                    param,
                    loadListener,
                    rewardAdListener,
                    null,
                    preload,
                    false
                ).apply {
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getSdkRewardLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getSdkRewardLoader null")
            null
        }
    }

    /**
     * 插屏广告，从sdk 获取
     */
    fun getSdkScreenLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener?,
        preload: Boolean = false,
    ): AmysAdLoader? {
        // Non-bidding vendor interstitial factory; copies mediaExtra and forwards preload in place
        // of the RTB path's fixed true.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        adInfo.mediaExtra = param.mediaExtra
        return try {
            // Null bidding listener; apply logs whenever the chain yields null for any reason.
            getLoader(adInfo.adType)
                ?.getSdkScreenLoader(
                    activity,
                    adInfo,
                    param,
                    loadListener,
                    null,
                    preload,
                    false
                ).apply {
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getSdkScreenLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getSdkScreenLoader null")
            null
        }
    }

    /**
     * 按id 从sdk 获取
     */
    fun getSdkSplashLoader(
        activity: Context,
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        param: AmysAdParam,
        bid: String,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        loadOnly: Boolean
    ): AmysAdLoader? {
        // Non-bidding vendor splash factory; here the detector listener is required and non-null.
        val timeout = getFetchTimeout(param)
        adInfo.fetchTimeout = timeout
        adInfo.appReqId = bid
        return try {
            // The caller's loadOnly and a false last flag replace the two true flags used by
            // getRtbSplashSdkAdLoader.
            getLoader(adInfo.adType)
                ?.getSdkSplashLoader(
                    activity,
                    adInfo,
                    container,
                    param,
                    loadListener,
                    detectorListener,
                    null,
                    loadOnly,
                    false
                ).apply {
                    if (this == null) {
                        adLog("$TAG, ${adInfo.adType} getSdkSplashLoader null")
                    }
                }
        } catch (throwable: Throwable) {
            // As in every factory, a Throwable from lookup or vendor code is logged with the
            // adType and returned as null.
            throwable.printStackTrace()
            adLog("$TAG, ${adInfo.adType} getSdkSplashLoader null")
            null
        }
    }
}
