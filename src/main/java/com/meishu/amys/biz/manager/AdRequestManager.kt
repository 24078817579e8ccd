/*
 * Builds and starts ad requests for each placement type (splash, banner, feed and native variants,
 * reward, screen) and works out the ad size each request asks for. Every public entry point
 * creates a CommonAdRequest from the slot id, a bid from AdUtils.getBid and the caller's listener,
 * returns it at once, and issues the fetch through one of three routes. If param.token is set, the
 * token route is used. If AmysAdConfigManager holds a non-empty bidding array for the placement,
 * bidding tokens are collected first. Otherwise a plain request is sent. Bidding goes through
 * requestBiddingAd or requestBiddingAdInfo: they store the bid in shared state, try remote tokens
 * under a token timeout, fall back to locally assembled tokens, and pass on whatever remains of
 * the total timeout. The "...Info" variants call requestAdInfo instead of requestAd, never check
 * param.token and carry no cache flag.
 */
package com.meishu.amys.biz.manager

import android.content.Context
import android.view.ViewGroup
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.biz.request.AdRequestListener
import com.meishu.amys.biz.request.AmysAdRequest
import com.meishu.amys.biz.request.CommonAdRequest
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.ext.adLog
import com.meishu.amys.util.AdUtils
import java.util.concurrent.TimeUnit
import org.json.JSONArray

object AdRequestManager {

    /**
     * Prefix on every log line written by this object, so its entries can be filtered from the
     * shared log.
     */
    const val TAG = "AdRequestManager"

    /**
     * Turns a token array into the string passed as bidding extra info: null, an empty array or
     * any throwable while reading it all give null. For example, [] gives null and ["a"] gives
     * "[\"a\"]".
     */
    private fun getBiddingExtInfo(tokens: JSONArray?): String?{
        try{
            if(tokens != null && tokens.length() > 0){
                return tokens.toString()
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Logs how many tokens there are, the time budget and the cache flag, then starts the full ad
     * request. A null tokens array is logged as null and sent as null extra info.
     */
    private fun requestAd(
            request: AmysAdRequest?,
            tokens: JSONArray?,
            totaltimeout: Long,
            width: Int,
            height: Int,
            needCache: Boolean
    ){
        adLog(LogMessageBuilder.start("$TAG, requestAd 获取tokens:")
                .append(tokens?.length())
                .append(" totaltimeout:").append(totaltimeout)
                .append(" needCache:").append(needCache)
                .toString())
        // The safe call means a null request logs and then does nothing else.
        request?.requestAd(width, height, getBiddingExtInfo(tokens), totaltimeout, needCache)
    }

    /**
     * Same as requestAd but calls the request's requestAdInfo overload, which takes no cache flag.
     */
    private fun requestAdInfo(
            request: AmysAdRequest?,
            tokens: JSONArray?,
            totaltimeout: Long,
            width: Int,
            height: Int
    ){
        adLog(LogMessageBuilder.start("$TAG, requestAdInfo 获取tokens:")
                .append(tokens?.length())
                .append(" totaltimeout:").append(totaltimeout)
                .toString())
        request?.requestAdInfo(width, height, getBiddingExtInfo(tokens), totaltimeout)
    }

    /**
     * Collects bidding tokens for the providers in adSDKBiddingArray, then starts the ad request
     * with the time left over. When the remote source exists, the request is issued from inside
     * the subscription callbacks and not before this method returns, so callers learn the result
     * only through the listener. Token time is subtracted from totaltimeout. For example, with
     * totaltimeout 5000 and a 600 ms token timeout that expires, the ad request gets about 4400
     * ms.
     */
    private fun requestBiddingAd(
            activity: Context,
            type: AmysAdType,
            request: AmysAdRequest?,
            param: AmysAdParam,
            bid: String?,
            adSDKBiddingArray: JSONArray,
            totaltimeout: Long,
            tokentimeout: Long,
            width: Int,
            height: Int,
            needCache: Boolean,
            coldMode: Boolean,
            renderMode: Int
    ){
        // Writes the bid into process-wide state before tokens are fetched, so the last request to
        // reach this line sets the value any reader sees.
        AmysAdVariable.AD_STARS_BUYER_ID.set(bid)
        // A var so that the failure callback can swap in a fresh array and the lambdas pick up the
        // new one.
        var tokens = JSONArray()
        // The remote token call receives this same array. On success it is this array, not a new
        // one, that is sent, so anything written into it during the call is included. A null
        // result means no remote route and sends the code down the local-only branch.
        val observable = SdkBiddingManager.getRemoteBiddingTokens(activity, type, param, tokens, adSDKBiddingArray, coldMode,
                renderMode)

        if(observable != null){
            adLog( "$TAG, requestBiddingAd 获取tokens信息")
            // Start time lets both callbacks measure how long token collection took and subtract
            // it from the total budget.
            val start = System.currentTimeMillis()
            // The timeout operator makes the token source fail if it has not produced in time,
            // which routes a slow fetch into onExcept rather than holding the ad request. Both
            // callbacks still issue the request, so a token failure never stops the ad fetch; it
            // only switches to local tokens.
            AmysAdConfigManager.subscribeAsync(observable
                            .timeout(tokentimeout, TimeUnit.MILLISECONDS),
                    onExcept = {
                        val takes = System.currentTimeMillis() - start
                        adLog( LogMessageBuilder.start("$TAG, requestBiddingAd ")
                                .append(it.message)
                                .append(" 获取tokens失败耗时:")
                                .append(takes)
                                .toString())
                        //本地组装token；
                        tokens = JSONArray()
                        SdkBiddingManager.getLocalBiddingTokens(tokens, adSDKBiddingArray, renderMode)
                        requestAd(request, tokens,  totaltimeout - takes, width, height, needCache)
                    },
                    onComplete = {
                        val takes = System.currentTimeMillis() - start
                        adLog( "$TAG, requestBiddingAd 获取tokens完成耗时:$takes")
                        requestAd(request, tokens,  totaltimeout - takes, width, height, needCache)
                    }
            )
        }else{
            // No remote source: tokens are assembled locally into the still-empty array and the
            // full totaltimeout is used, since no time was spent waiting.
            SdkBiddingManager.getLocalBiddingTokens(tokens, adSDKBiddingArray, renderMode)
            requestAd(request, tokens,  totaltimeout, width, height, needCache)
        }
    }

    /**
     * Mirrors requestBiddingAd step for step, but finishes with requestAdInfo and has no cache
     * flag. Any change to the token timing or fallback logic must be made in both methods.
     */
    private fun requestBiddingAdInfo(
            context: Context,
            type: AmysAdType,
            request: AmysAdRequest?,
            param: AmysAdParam,
            bid: String?,
            adSDKBiddingArray: JSONArray,
            totaltimeout: Long,
            tokentimeout: Long,
            width: Int,
            height: Int,
            coldMode: Boolean,
            renderMode: Int
    ){
        // Same shared write of the bid as in requestBiddingAd, done before any token work.
        AmysAdVariable.AD_STARS_BUYER_ID.set(bid)
        var tokens = JSONArray()
        val observable = SdkBiddingManager.getRemoteBiddingTokens(context, type, param, tokens, adSDKBiddingArray, coldMode,
                renderMode)

        // Remote route: budget left for requestAdInfo is totaltimeout minus the measured token
        // time, whether the fetch completed or failed and fell back to local tokens.
        if(observable != null){
            adLog( "$TAG, requestBiddingAdInfo 获取tokens信息")
            val start = System.currentTimeMillis()
            AmysAdConfigManager.subscribeAsync(observable
                            .timeout(tokentimeout, TimeUnit.MILLISECONDS),
                    onExcept = {
                        val takes = System.currentTimeMillis() - start
                        adLog( LogMessageBuilder.start("$TAG, requestBiddingAdInfo ")
                                .append(it.message)
                                .append(" 获取tokens失败耗时:")
                                .append(takes)
                                .toString())
                        //本地组装token；
                        tokens = JSONArray()
                        SdkBiddingManager.getLocalBiddingTokens(tokens, adSDKBiddingArray, renderMode)
                        requestAdInfo(request, tokens,  totaltimeout - takes, width, height)
                    },
                    onComplete = {
                        val takes = System.currentTimeMillis() - start
                        adLog( "$TAG, requestBiddingAdInfo 获取tokens完成耗时:$takes")
                        requestAdInfo(request, tokens,  totaltimeout - takes, width, height)
                    }
            )
        }else{
            // Without a remote source, local tokens go out with the whole budget.
            SdkBiddingManager.getLocalBiddingTokens(tokens, adSDKBiddingArray, renderMode)
            requestAdInfo(request, tokens,  totaltimeout, width, height)
        }
    }

    /**
     * Generic native request used when nativeAdType matches none of the specific cases. It never
     * looks at any bidding array: a non-empty param.token takes the token route, otherwise a plain
     * request goes out at the computed native size. Both routes use a fixed 5000 ms timeout, and
     * caching follows !param.remoteOnly.
     */
    private fun requestNativeAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestNativeAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        // A null or empty token both fall through to the size-based request.
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestNativeAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_NATIVE
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            request.requestAd(width, height,  5000L,!param.remoteOnly)
        }
        return request
    }

    /**
     * Size-based info request for the generic native case with no token check and no bidding; the
     * null argument means no bidding extra info is sent.
     */
    private fun requestNativeAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_NATIVE
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        adLog( "$TAG, requestNativeAdInfo requestAdInfo")
        request.requestAdInfo(width, height, null, 5000L)
        return request
    }

    /**
     * Builds request data for the HTTP layer without sending anything. Size is always worked out
     * as for a splash ad, whatever the slot's real type. No bidding info is included, and a null
     * map comes back when AdSdkHttpManager returns one.
     */
    fun createRequestData(activity: Context, param: AmysAdParam, adLogger: AmysAdLogger?): Map<String, String>?{
        val bid = AdUtils.getBid(adLogger)
        val type = AmysAdType.AD_TYPE_SPLASH
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        return AdSdkHttpManager.createRequestData(param.slotId, bid, width, height, null)
    }

    /**
     * Picks the requested height in priority order. A positive param.height always wins. Otherwise
     * the ad type decides: splash uses the splash height, and banner, or native with
     * NATIVE_BANNER_AD, use the banner height for param.bannerSize. Other native ads use the
     * container height. Example: param.height 0 with AD_TYPE_BANNER gives
     * AdUtils.getBannerHeight(activity, bannerSize, adContainer). Every caller in this object
     * omits adContainer, so it is null there.
     */
    fun getHeight(activity: Context, type: AmysAdType, param: AmysAdParam, adContainer: ViewGroup? = null): Int{
        // Zero or negative means no explicit height was given, so the helpers below derive one.
        if(param.height > 0){
            return param.height
        }
        if(type == AmysAdType.AD_TYPE_SPLASH){
            return AdUtils.getSplashHeight(adContainer)
        }
        if(type == AmysAdType.AD_TYPE_BANNER){
            return AdUtils.getBannerHeight(activity, param.bannerSize, adContainer)
        }
        if(type == AmysAdType.AD_TYPE_NATIVE){
            // Native banners share banner sizing, which lets requestNativeBannerAd pass
            // AD_TYPE_NATIVE and still get banner dimensions.
            if(param.nativeAdType == NativeAdType.NATIVE_BANNER_AD){
                return AdUtils.getBannerHeight(activity, param.bannerSize, adContainer)
            }
            return AdUtils.getContainerHeight(adContainer)
        }
        // Reward, screen and any other type end here; unlike the native case and getWidth's
        // fallback, this call passes true.
        return AdUtils.getContainerHeight(adContainer, true)
    }

    /**
     * Width counterpart of getHeight with the same order: an explicit positive param.width, then
     * splash, banner or native-banner sizing, then the container width. For example, param.width
     * 720 is returned as is for any type.
     */
    fun getWidth(activity: Context, type: AmysAdType, param: AmysAdParam, adContainer: ViewGroup? = null): Int{
        if(param.width > 0){
            return param.width
        }
        if(type == AmysAdType.AD_TYPE_SPLASH){
            return AdUtils.getSplashWidth(adContainer)
        }
        if(type == AmysAdType.AD_TYPE_BANNER){
            return AdUtils.getBannerWidth(activity, param.bannerSize, adContainer)
        }
        if(type == AmysAdType.AD_TYPE_NATIVE){
            if(param.nativeAdType == NativeAdType.NATIVE_BANNER_AD){
                return AdUtils.getBannerWidth(activity, param.bannerSize, adContainer)
            }
            return AdUtils.getContainerWidth(adContainer)
        }
        // Types other than splash, banner and native use the same container width as plain native
        // ads.
        return AdUtils.getContainerWidth(adContainer)
    }

    /**
     * Starts a banner request and returns it at once. A non-empty param.token goes through the
     * token overload of requestAdInfo with a 5000 ms timeout. Otherwise banner size is computed,
     * and the banner bidding array from config decides between token bidding and a plain request.
     * Caching is asked for unless param.remoteOnly is set.
     */
    fun requestBannerAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestBannerAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestBannerAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_BANNER
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            // Read fresh on every call, so a config change applies to the next request without any
            // reset here.
            val adBannerSDKBiddingArray = AmysAdConfigManager.adBannerSDKBiddingArray
            if(adBannerSDKBiddingArray != null && adBannerSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestBannerAd 获取tokens信息")
                // Reports the bidding array as a string to the ad logger before token collection
                // starts; a null logger skips this.
                adLogger?.adRequestTokens(adBannerSDKBiddingArray.toString())

                // Token timeout comes from the "andSdkTokenTimeout" config value with 600 as the
                // default, inside a fixed 5000 ms total. coldMode is always false here, and
                // renderMode is 2, as for feed, reward, screen and splash, while the native banner
                // and native feed paths pass 1.
                requestBiddingAd(activity, type, request, param, bid, adBannerSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 2)
            }else {
                adLog( "$TAG, requestBannerAd requestAd")
                // No bidding providers configured: plain request with null tokens, so no bidding
                // extra info, and the full 5000 ms.
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        // Returned before any async token step finishes, so callers must rely on the listener for
        // the outcome.
        return request
    }

    /**
     * Info variant of requestBannerAd: it skips the param.token check, always sizes as a banner,
     * and uses the same banner bidding array, timeouts and renderMode 2.
     */
    fun requestBannerAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_BANNER
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adBannerSDKBiddingArray = AmysAdConfigManager.adBannerSDKBiddingArray
        if(adBannerSDKBiddingArray != null && adBannerSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestBannerAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adBannerSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adBannerSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false,  renderMode = 2)

        }else {
            adLog( "$TAG, requestBannerAdInfo requestAdInfo")
            requestAdInfo(request, null, 5000L,
                    width, height)
        }
        return request
    }

    /**
     * Express-feed request: same three routes as the banner method, but sized as AD_TYPE_NATIVE
     * and driven by the feed bidding array from config. It is reached from requestNativeTypeAd for
     * EXPRESS_FEED_AD.
     */
    fun requestFeedAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestFeedAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestFeedAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            // Sizing as native means a positive param width or height still wins, and otherwise
            // the container size is used unless nativeAdType is NATIVE_BANNER_AD.
            val type = AmysAdType.AD_TYPE_NATIVE
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adFeedSDKBiddingArray = AmysAdConfigManager.adFeedSDKBiddingArray
            if(adFeedSDKBiddingArray != null && adFeedSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestFeedAd 获取tokens信息")
                adLogger?.adRequestTokens(adFeedSDKBiddingArray.toString())

                requestBiddingAd(activity, type, request, param, bid, adFeedSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 2)
            }else {
                adLog( "$TAG, requestFeedAd requestAd")
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant for express feed: no token check, native sizing, feed bidding array, renderMode
     * 2. Its log lines reuse the requestFeedAd wording, so they cannot be told apart from the full
     * request in the log.
     */
    fun requestFeedAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_NATIVE
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adFeedSDKBiddingArray = AmysAdConfigManager.adFeedSDKBiddingArray
        if(adFeedSDKBiddingArray != null && adFeedSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestFeedAd 获取tokens信息")
            adLogger?.adRequestTokens(adFeedSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adFeedSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false, renderMode = 2)
        }else {
            adLog( "$TAG, requestFeedAd requestAd")
            requestAdInfo(request, null, 5000L, width, height)
        }
        return request
    }

    /**
     * Native banner request: sized as native, which resolves to banner sizing when nativeAdType is
     * NATIVE_BANNER_AD, and uses the banner bidding array. It differs from requestBannerAd only in
     * the ad type passed around and in renderMode 1.
     */
    fun requestNativeBannerAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestNativeBannerAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestNativeBannerAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_NATIVE
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adBannerSDKBiddingArray = AmysAdConfigManager.adBannerSDKBiddingArray
            if(adBannerSDKBiddingArray != null && adBannerSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestNativeBannerAd 获取tokens信息")
                adLogger?.adRequestTokens(adBannerSDKBiddingArray.toString())

                // renderMode 1 here against 2 in requestBannerAd is the only difference in the
                // bidding call between the two banner paths.
                requestBiddingAd(activity, type, request, param, bid, adBannerSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 1)
            }else {
                adLog( "$TAG, requestNativeBannerAd requestAd")
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant of requestNativeBannerAd with banner bidding array, native sizing and
     * renderMode 1, and no token check.
     */
    fun requestNativeBannerAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_NATIVE
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adBannerSDKBiddingArray = AmysAdConfigManager.adBannerSDKBiddingArray
        if(adBannerSDKBiddingArray != null && adBannerSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestNativeBannerAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adBannerSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adBannerSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false, renderMode = 1)
        }else {
            adLog( "$TAG, requestNativeBannerAdInfo requestAdInfo")
            requestAdInfo(request, null, 5000L,
                    width, height)
        }
        return request
    }

    /**
     * Native feed request: same structure as requestFeedAd and the same feed bidding array, but
     * bids with renderMode 1 rather than 2.
     */
    fun requestNativeFeedAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestNativeFeedAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestNativeFeedAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_NATIVE
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adFeedSDKBiddingArray = AmysAdConfigManager.adFeedSDKBiddingArray
            if(adFeedSDKBiddingArray != null && adFeedSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestNativeFeedAd 获取tokens信息")
                adLogger?.adRequestTokens(adFeedSDKBiddingArray.toString())

                requestBiddingAd(activity, type, request, param, bid, adFeedSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 1)
            }else {
                adLog( "$TAG, requestNativeFeedAd requestAd")
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant of requestNativeFeedAd: feed bidding array, native sizing, renderMode 1. When
     * no bidding is configured it still calls requestAdInfo even though the log says requestAd.
     */
    fun requestNativeFeedAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_NATIVE
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adFeedSDKBiddingArray = AmysAdConfigManager.adFeedSDKBiddingArray
        if(adFeedSDKBiddingArray != null && adFeedSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestNativeFeedAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adFeedSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adFeedSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false, renderMode = 1)
        }else {
            adLog( "$TAG, requestNativeFeedAdInfo requestAd")
            requestAdInfo(request, null, 5000L, width, height)
        }
        return request
    }

    /**
     * Picks the request method for a native slot from param.nativeAdType. NATIVE_BANNER_AD and
     * NATIVE_FEED_AD use their native methods, EXPRESS_FEED_AD uses the feed method, and any other
     * value, including one with no case, falls to requestNativeAd, which never bids. The return
     * type is nullable, but each branch returns a non-null request.
     */
    fun requestNativeTypeAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest?{
        return when(param.nativeAdType){
            NativeAdType.NATIVE_BANNER_AD -> {
                requestNativeBannerAd(activity, param, adLogger, listener)
            }
            NativeAdType.NATIVE_FEED_AD ->{
                requestNativeFeedAd(activity, param, adLogger, listener)
            }
            // Express feed reuses the feed path, which bids with renderMode 2 like the non-native
            // placements.
            NativeAdType.EXPRESS_FEED_AD ->{
                requestFeedAd(activity, param, adLogger, listener)
            }
            else -> requestNativeAd(activity, param, adLogger, listener)
        }
    }

    /**
     * Info counterpart of requestNativeTypeAd with the same mapping; the fallback
     * requestNativeAdInfo sends no bidding extra info at all.
     */
    fun requestNativeTypeAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest?{
        return when(param.nativeAdType){
            NativeAdType.NATIVE_BANNER_AD -> {
                requestNativeBannerAdInfo(activity, param, adLogger, listener)
            }
            NativeAdType.NATIVE_FEED_AD ->{
                requestNativeFeedAdInfo(activity, param, adLogger, listener)
            }
            NativeAdType.EXPRESS_FEED_AD ->{
                requestFeedAdInfo(activity, param, adLogger, listener)
            }
            else -> requestNativeAdInfo(activity, param, adLogger, listener)
        }
    }

    /**
     * Rewarded ad request: token route first, otherwise size for AD_TYPE_REWARD, which falls to
     * the container fallbacks of getWidth and getHeight unless param gives sizes. Then it bids
     * with the reward bidding array or sends a plain request, 5000 ms in total, renderMode 2.
     */
    fun requestRewardAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestRewardAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestRewardAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_REWARD
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adRewardSDKBiddingArray = AmysAdConfigManager.adRewardSDKBiddingArray
            if(adRewardSDKBiddingArray != null && adRewardSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestRewardAd 获取tokens信息")
                adLogger?.adRequestTokens(adRewardSDKBiddingArray.toString())

                requestBiddingAd(activity, type, request, param, bid, adRewardSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 2)
            }else {
                adLog( "$TAG, requestRewardAd requestAd")
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant for rewarded ads: no token check, reward sizing and bidding array, renderMode
     * 2.
     */
    fun requestRewardAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_REWARD
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adRewardSDKBiddingArray = AmysAdConfigManager.adRewardSDKBiddingArray
        if(adRewardSDKBiddingArray != null && adRewardSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestRewardAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adRewardSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adRewardSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false, renderMode = 2)
        }else {
            adLog( "$TAG, requestRewardAdInfo requestAdInfo")
            requestAdInfo(request, null, 5000L, width, height)
        }
        return request
    }

    /**
     * Screen ad request with the same shape as requestRewardAd, using AD_TYPE_SCREEN sizing and
     * the screen bidding array.
     */
    fun requestScreenAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestScreenAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestScreenAd requestAdInfo")
            request.requestAdInfo(token,  5000L, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_SCREEN
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adScreenSDKBiddingArray = AmysAdConfigManager.adScreenSDKBiddingArray
            if(adScreenSDKBiddingArray != null && adScreenSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestScreenAd 获取tokens信息")
                adLogger?.adRequestTokens(adScreenSDKBiddingArray.toString())

                requestBiddingAd(activity, type, request, param, bid, adScreenSDKBiddingArray, totaltimeout = 5000L,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = false, renderMode = 2)
            }else {
                adLog( "$TAG, requestScreenAd requestAd")
                requestAd(request, null, 5000L, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant for screen ads: no token check, screen bidding array, renderMode 2.
     */
    fun requestScreenAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_SCREEN
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adScreenSDKBiddingArray = AmysAdConfigManager.adScreenSDKBiddingArray
        if(adScreenSDKBiddingArray != null && adScreenSDKBiddingArray.length() > 0){
            adLog( "$TAG, requestScreenAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adScreenSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adScreenSDKBiddingArray, totaltimeout = 5000L,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 600L),
                    width = width, height = height, coldMode = false, renderMode = 2)
        }else {
            adLog( "$TAG, requestScreenAdInfo requestAdInfo")
            requestAdInfo(request, null, 5000L, width, height)
        }
        return request
    }

    /**
     * Splash request. Unlike the other placements, the caller supplies totaltimeout and it is used
     * on every route. The default token timeout is 300 instead of 600, the general
     * adSDKBiddingArray is used, and param.coldMode is passed on instead of false. Example:
     * totaltimeout 3000 and a remote token fetch taking 250 ms leave 2750 ms for the ad request.
     */
    fun requestSplashAd(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?,
            totaltimeout: Long
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val token = param.token
        adLog( "$TAG, requestSplashAd token:$token")
        val request = CommonAdRequest(param.slotId, bid, listener)
        if(token != null && token.isNotEmpty()){
            adLog( "$TAG, requestSplashAd requestAdInfo")
            // Token route honours the caller's budget instead of the fixed 5000 used elsewhere.
            request.requestAdInfo(token,  totaltimeout, !param.remoteOnly)
        }else{
            val type = AmysAdType.AD_TYPE_SPLASH
            val width = getWidth(activity, type, param)
            val height = getHeight(activity, type, param)
            val adSDKBiddingArray = AmysAdConfigManager.adSDKBiddingArray
            if(adSDKBiddingArray != null && adSDKBiddingArray.length() > 0){
                adLog( "$TAG, requestSplashAd 获取tokens信息")
                adLogger?.adRequestTokens(adSDKBiddingArray.toString())

                // Only splash forwards the caller's coldMode to remote token collection; every
                // other bidding call passes false.
                requestBiddingAd(activity, type, request, param, bid, adSDKBiddingArray, totaltimeout = totaltimeout,
                        tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 300L),
                        width = width, height = height, needCache = !param.remoteOnly, coldMode = param.coldMode, renderMode = 2)
            }else {
                adLog( "$TAG, requestSplashAd requestAd")
                requestAd(request, null, totaltimeout, width, height, needCache = !param.remoteOnly)
            }
        }
        return request
    }

    /**
     * Info variant of requestSplashAd: caller-supplied totaltimeout, splash sizing, general
     * bidding array, 300 default token timeout and param.coldMode, but no token check and no cache
     * flag.
     */
    fun requestSplashAdInfo(
            activity: Context,
            param: AmysAdParam,
            adLogger: AmysAdLogger?,
            listener: AdRequestListener?,
            totaltimeout: Long
    ): AmysAdRequest{
        val bid = AdUtils.getBid(adLogger)
        val request = CommonAdRequest(param.slotId, bid, listener)
        val type = AmysAdType.AD_TYPE_SPLASH
        val width = getWidth(activity, type, param)
        val height = getHeight(activity, type, param)
        val adSDKBiddingArray = AmysAdConfigManager.adSDKBiddingArray
        if(adSDKBiddingArray != null && adSDKBiddingArray.length() > 0){
            // Logged under the bare requestAdInfo name, so these entries do not say they came from
            // the splash path.
            adLog( "$TAG, requestAdInfo 获取tokens信息")
            adLogger?.adRequestTokens(adSDKBiddingArray.toString())

            requestBiddingAdInfo(activity, type, request, param, bid, adSDKBiddingArray, totaltimeout = totaltimeout,
                    tokentimeout =  AmysAdConfigManager.getAdLongConfig("andSdkTokenTimeout", 300L),
                    width = width, height = height, coldMode = param.coldMode, renderMode = 2)
        }else {
            adLog( "$TAG, requestAdInfo requestAdInfo")
            requestAdInfo(request, null, totaltimeout, width, height)
        }
        return request
    }
}
