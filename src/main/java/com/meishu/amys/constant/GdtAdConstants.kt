/*
 * Translates SDK values for the com.qq.e ad library. It wraps a string into LoadAdParams and maps
 * ad types and loss reasons to other codes or bidder names, with a fallback for unmapped input.
 */
package com.meishu.amys.constant

import com.qq.e.comm.constants.LoadAdParams

object GdtAdConstants {

    /**
     * Builds a fresh map on each call, holding only custom_key.
     */
    fun getLoadAdParams(value: String): LoadAdParams {
        val devExtras: MutableMap<String, String> = HashMap()
        devExtras["custom_key"] = value
        val loadAdParams = LoadAdParams()
        loadAdParams.setDevExtra(devExtras)
        return loadAdParams
    }

    /**
     * Unmapped types fall to 5; for example, 33 gives 5.
     */
    fun getChannelId(adType: Int): Int {
        return when (adType) {
            50 -> 1
            20 -> 2
            6 -> 3
            else -> 5
        }
    }

    /**
     * 2 gives 101, and anything outside 1 to 3 gives 10001.
     */
    fun getBiddingLossReason(reason: Int): Int {
        return when (reason) {
            1 -> 1
            2 -> 101
            3 -> 2
            else -> 10001
        }
    }

    /**
     * 获取得标渠道
     *
     * @param adType 渠道
     * @return 得标代码
     */
    fun getBiddingWinBidder(adType: Int): String {
        when (adType) {
            33 -> return "kuai"
            61 -> return "ms"
            151 -> return "vlion"
            20 -> return "csj"
            50 -> return "bqt"
            53 -> return "ubix"
            6 -> return "ylh"
            94 -> return "jzt"
        }
        return "other"
    }
}
