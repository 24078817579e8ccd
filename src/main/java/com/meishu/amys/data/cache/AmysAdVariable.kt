// Stand-in for the ad mediation SDK's stored values (the SDK is not rebuilt): the ids, tokens and counters that it keeps between ads.
package com.meishu.amys.data.cache

import com.google.gson.reflect.TypeToken
import com.meishu.amys.data.cache.AmysAdCacheData.CachePolicy.MEMORY_CACHE
import com.meishu.amys.data.model.AdDayActionInfo
import com.meishu.amys.data.model.AdvertisementInfo
import org.json.JSONArray
import org.json.JSONObject

object AmysAdVariable {
    val MEDIA_ID = AmysAdCacheData<String?>("media_id", MEMORY_CACHE, false, String::class.java, null)
    val WX_APPID = AmysAdCacheData<String?>("wx_appid", MEMORY_CACHE, false, String::class.java, null)
    val AD_GDT_BUYER_ID = AmysAdCacheData<String?>("gdt_buyer_id", MEMORY_CACHE, false, String::class.java, null)
    val AD_STARS_BUYER_ID = AmysAdCacheData<String?>("stars_buyer_id", MEMORY_CACHE, false, String::class.java, null)
    val AD_DEFAULT_VIDEO_REDIRECT_URL = AmysAdCacheData<String?>("default_video_redirect_url", MEMORY_CACHE, false, String::class.java, null)
    val AD_EXPOSE_TIME = AmysAdCacheData("expose_time", MEMORY_CACHE, true, Long::class.java, 0L)
    val AD_SKIP_TIME = AmysAdCacheData("skip_time", MEMORY_CACHE, true, Long::class.java, 0L)
    val AD_ACTION_INFO = AmysAdCacheData<AdDayActionInfo?>("action_info", MEMORY_CACHE, true, AdDayActionInfo::class.java, null)
    val AD_IMAGE_CACHE_TIME = AmysAdCacheData<Map<String, AdvertisementInfo?>?>(
        "image_cache_time", MEMORY_CACHE, false, object : TypeToken<Map<String, AdvertisementInfo?>>() {}.type, null
    )
    val AD_SPLASH_VIDEO_CACHE_TIME = AmysAdCacheData<Map<String, AdvertisementInfo?>?>(
        "splash_video_cache_time", MEMORY_CACHE, false, object : TypeToken<Map<String, AdvertisementInfo?>>() {}.type, null
    )
    val AD_RESOURCE_CACHE_TIME = AmysAdCacheData<Map<String, Long>?>(
        "resource_cache_time", MEMORY_CACHE, false, object : TypeToken<Map<String, Long>>() {}.type, null
    )
    private val AD_SDK_TOKEN = AmysAdCacheData<String?>("sdk_token", MEMORY_CACHE, false, String::class.java, null)
    private val AD_BIDDING_WIN_INFO = AmysAdCacheData<String?>("bidding_win_info", MEMORY_CACHE, false, String::class.java, null)

    /** There is no ad server: requests go to this machine, where nothing answers. */
    fun getApiBaseUrl(useHttp: Boolean = false): String = (if (useHttp) "http" else "https") + "://localhost/"

    fun getAdSdkToken(adSource: Int, adId: String): String? = AD_SDK_TOKEN.get("${adSource}_$adId")

    fun setAdSdkToken(adSource: Int, adId: String, token: String?) = AD_SDK_TOKEN.set("${adSource}_$adId", token)

    fun setAdBiddingWinInfo(winAdn: Int, price: Int) = AD_BIDDING_WIN_INFO.set("$winAdn,$price")

    /** Adds one ad source's buyer id and token to the tokens sent with an ad request. */
    fun putBuyerToken(adSource: Int, tokens: JSONArray?, tokenJson: JSONObject, adId: String, buyerId: String?, token: String?) {
        tokenJson.put("adType", adSource).put("adId", adId).put("buyerId", buyerId ?: "").put("token", token ?: "")
        tokens?.put(tokenJson)
    }
}
