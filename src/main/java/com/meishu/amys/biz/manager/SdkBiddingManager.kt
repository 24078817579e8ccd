/*
 * Picks a bidding implementation for each ad source and uses it to request or store bidding tokens
 * for ad positions described in a JSON config array. Each config entry carries an adSource number,
 * an appId, a posIdInfo array of position objects and optionally ysSlotId. Entries are filtered by
 * render mode (default 2) and, except for splash ads, by a slot id matched at the same index.
 * Implementations are looked up by source number in a fixed class-name table, created through
 * AmysDexClassLoader on first use and cached in biddingMap. getRemoteBiddingTokens combines the
 * per-position token requests into one stream, while getLocalBiddingTokens hands positions to
 * putBiddingToken. loadSplashBiddingTokens runs the remote path for splash ads using the config
 * held by AmysAdConfigManager.
 */
package com.meishu.amys.biz.manager

import android.content.Context
import com.meishu.amys.app.AmysDexClassLoader
import com.meishu.amys.biz.bidding.AdSdkBidding
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.ext.adLog
import com.meishu.amys.ext.rxAsync
import com.meishu.amys.rx.AdObservable
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap

object SdkBiddingManager {

    private const val TAG = "SdkBiddingManager"
    /**
     * Cache of created implementations keyed by source number, filled only by getBidding.
     */
    private val biddingMap = LinkedHashMap<Int, AdSdkBidding>()

    // ad source id -> bidding implementation class name
    private val BIDDING_MAP by lazy {
        // Source numbers not listed here have no implementation, so getBidding returns null and
        // those entries are skipped.
        mapOf(
            50 to "com.meishu.amys.biz.bidding.BaiduSdkBidding",
            20 to "com.meishu.amys.biz.bidding.CsjSdkBidding",
            6 to "com.meishu.amys.biz.bidding.GdtSdkBidding",
            33 to "com.meishu.amys.biz.bidding.KsSdkBidding",
            61 to "com.meishu.amys.biz.bidding.MsSdkBidding",
            53 to "com.meishu.amys.biz.bidding.UbixSdkBidding",
            157 to "com.meishu.amys.biz.bidding.StarsSdkBidding",
            151 to "com.meishu.amys.biz.bidding.VlionSdkBidding"
        )
    }

    private fun getBidding(adSource: Int): AdSdkBidding? {
        // Uses the cached instance first, and otherwise looks up the class name and creates it. A
        // null creation result is not cached, so the next call for that source tries again.
        return biddingMap[adSource] ?: let{
            BIDDING_MAP[adSource]?.let {
                AmysDexClassLoader.newAdSdkBidding(it)?.let { bidding ->
                    biddingMap[adSource] = bidding
                    bidding
                }
            }
        }
    }

    private fun getBiddingToken(
        adSource: Int,
        context: Context,
        type: AmysAdType,
        param: AmysAdParam,
        posIds: JSONArray?,
        appId: String,
        posId: String,
        coldMode: Boolean
    ): AdObservable<JSONObject>? {
        return getBidding(adSource)?.getBiddingToken(context, type, param, posIds, appId, posId, coldMode)
    }

    /**
     * Always true for splash ads. Otherwise the tags element at index must equal tagId, and if
     * tags is not a JSONArray or is too short the position is accepted. Example: tags ["a","b"]
     * with tagId "b" matches at index 1, fails at index 0 and passes at index 2.
     */
    private fun hasSlotId(type: AmysAdType?, tagId: String?, tags: Any?, index: Int): Boolean {
        if (type == AmysAdType.AD_TYPE_SPLASH) {
            return true
        }
        return if (tags is JSONArray && tags.length() > index) {
            tags[index] == tagId
        } else true
    }

    private fun putBiddingToken(adSource: Int, posIds: JSONArray?, posId: String) {
        getBidding(adSource)?.putBiddingToken(posIds, posId)
    }

    fun destroyBiddingAd(logTracker: AmysAdLogger?) {
        adLog("destroyBiddingAd")
    }

    fun getBaiduBidding(): AdSdkBidding? {
        return getBidding(50)
    }

    /**
     * Stores tokens for every position whose renderMode (default 2) equals the given one. An
     * exception stops the loop and is only printed, so entries after a malformed one are not
     * processed.
     */
    fun getLocalBiddingTokens(posIds: JSONArray, adSDKBiddingArray: JSONArray, renderMode: Int) {
        try {
            val adSDKLen = adSDKBiddingArray.length()
            adLog("getLocalBiddingTokens adSDKLen:$adSDKLen")
            if (adSDKLen > 0) {
                for (i in 0 until adSDKLen) {
                    val jsonObj = adSDKBiddingArray.getJSONObject(i)
                    val adSource = jsonObj.optInt("adSource")
                    val tagIds = jsonObj.opt("posIdInfo")

                    if (tagIds is JSONArray) {
                        for (j in 0 until tagIds.length()) {
                            val obj = tagIds[j]
                            if (obj is JSONObject && renderMode == obj.optInt("renderMode", 2)) {
                                val tagId = obj.optString("posId")
                                putBiddingToken(adSource, posIds, tagId)
                            }
                        }
                    }
                }
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    fun getRemoteBiddingTokens(
        context: Context?,
        type: AmysAdType,
        param: AmysAdParam,
        posIds: JSONArray?,
        adSDKBiddingArray: JSONArray,
        coldMode: Boolean,
        renderMode: Int
    ): AdObservable<JSONObject>? {
        try {
            val adSDKLen = adSDKBiddingArray.length()
            adLog("getRemoteBiddingTokens adSDKLen:$adSDKLen")
            // Without a context or with an empty array, nothing is requested and null is returned.
            if (context != null && adSDKLen > 0) {
                val observableList = ArrayList<AdObservable<JSONObject>>()
                for (i in 0 until adSDKLen) {
                    val jsonObj = adSDKBiddingArray.getJSONObject(i)
                    val adSource = jsonObj.optInt("adSource")
                    val appId = jsonObj.optString("appId")
                    val tagIds = jsonObj.opt("posIdInfo")
                    val ysSlotId = jsonObj.opt("ysSlotId")

                    if (tagIds is JSONArray) {
                        for (j in 0 until tagIds.length()) {
                            val obj = tagIds[j]

                            // ysSlotId is matched by position: the j-th posIdInfo entry is checked
                            // against the j-th ysSlotId element.
                            if (obj is JSONObject && hasSlotId(type, param.slotId, ysSlotId, j)) {

                                val renderModeT = obj.optInt("renderMode", 2)
                                if (renderMode == renderModeT) {
                                    val posId = obj.optString("posId")
                                    val observable = getBiddingToken(
                                        adSource,
                                        context,
                                        type,
                                        param,
                                        posIds,
                                        appId,
                                        posId,
                                        coldMode
                                    )
                                    // Sources with no implementation yield null here and are left
                                    // out of the combined stream.
                                    if (observable != null) {
                                        observableList.add(observable)
                                    }
                                }
                            }
                        }
                    }
                }
                if (observableList.isNotEmpty()) {
                    adLog("getRemoteBiddingTokens mergeDelayError")
                    // All collected token requests are combined into one stream.
                    return AdObservable.mergeDelayError(observableList)
                }
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
        // Reached when no request was built or an exception was caught.
        return null
    }

    /**
     * Returns true as soon as any entry's adSource matches, and a missing adSource reads as 0
     * through optInt. An element that is not a JSON object makes getJSONObject throw out of this
     * method.
     */
    fun hasAdSDKBidding(adSDKBiddingArray: JSONArray, adSource: Int): Boolean {
        val adSDKLen = adSDKBiddingArray.length()
        for (i in 0 until adSDKLen) {
            val jsonObj = adSDKBiddingArray.getJSONObject(i)
            val adSourceT = jsonObj.optInt("adSource")
            if (adSource == adSourceT) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing when the config holds no bidding entries.
     */
    fun loadSplashBiddingTokens(context: Context?, coldMode: Boolean) {
        val adSDKBiddingArray = AmysAdConfigManager.adSDKBiddingArray
        if (adSDKBiddingArray != null && adSDKBiddingArray.length() > 0) {
            adLog("$TAG, loadSplashBiddingTokens 获取tokens信息")
            val timeRef = System.currentTimeMillis()
            // A default-built param is enough here: for splash ads hasSlotId ignores the slot id,
            // and posIds is passed as null with render mode 2.
            val param: AmysAdParam = AmysAdParam.Builder().build()
            val observable = getRemoteBiddingTokens(
                context, AmysAdType.AD_TYPE_SPLASH,
                param, null, adSDKBiddingArray, coldMode, 2
            )
            // The value handler does nothing, so tokens are not used here. Only the elapsed time is
            // logged, on failure and on completion.
            observable?.rxAsync(
                {},
                {
                    val count = System.currentTimeMillis() - timeRef
                    adLog("$TAG, loadSplashBiddingTokens ${it.message} 获取tokens失败耗时:$count")
                },
                {
                    val count = System.currentTimeMillis() - timeRef
                    adLog("$TAG, loadSplashBiddingTokens 获取tokens完成耗时:$count")
                })
        }
    }
}
