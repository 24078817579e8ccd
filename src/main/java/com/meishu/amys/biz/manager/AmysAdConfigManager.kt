// Stand-in for the ad mediation SDK's remote settings (the ad service is not rebuilt): no settings come from a server, so each one keeps its default.
package com.meishu.amys.biz.manager

import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import org.json.JSONArray

object AmysAdConfigManager {
    /** The ad sources that bid for each kind of ad, with their tokens: none here. */
    val adSDKBiddingArray: JSONArray? = null
    val adBannerSDKBiddingArray: JSONArray? = null
    val adFeedSDKBiddingArray: JSONArray? = null
    val adRewardSDKBiddingArray: JSONArray? = null
    val adScreenSDKBiddingArray: JSONArray? = null

    /** Seconds that a reward ad may take to load. */
    val rewardAdLoadTimeout = 10

    /** The share of an ad's price that is bid. */
    val bidRatio = 1.0

    /** Shortest slide-up, in dp, that opens a splash ad. */
    val adFlingMinDp = 50

    /** The installed apps that ad requests may name: none. */
    val applist: List<String>? = null

    fun getAdIntConfig(key: String, defaultValue: Int): Int = defaultValue

    fun getAdLongConfig(key: String, defaultValue: Long): Long = defaultValue

    fun getBudgetCacheImgList(): List<BudgetImages>? = null

    fun <T : Any> subscribeAsync(
        observable: AdObservable<T>,
        onNext: (T) -> Unit = {},
        onExcept: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {}
    ): AdDisposable = observable.subscribeAsync(onNext, onExcept, onComplete)
}
