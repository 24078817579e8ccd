// Stand-in for the ad mediation SDK (not rebuilt): one ad request to the ad server.
package com.meishu.amys.biz.request

interface AmysAdRequest {
    fun requestAd(width: Int, height: Int, biddingExtInfo: String?, totaltimeout: Long, needCache: Boolean)
    fun requestAd(width: Int, height: Int, totaltimeout: Long, needCache: Boolean) =
        requestAd(width, height, null, totaltimeout, needCache)
    fun requestAdInfo(width: Int, height: Int, biddingExtInfo: String?, totaltimeout: Long)
    fun requestAdInfo(token: String, totaltimeout: Long, needCache: Boolean)
    fun clear()
}
