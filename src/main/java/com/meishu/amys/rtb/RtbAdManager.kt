// Stand-in for the ad mediation SDK (not rebuilt): runs the bidding between the ads of one request.
package com.meishu.amys.rtb

import android.app.Activity
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.model.AdvertisementInfo

interface RtbAdManager {
    val isClientBiddingFinish: Boolean
    val maxAdInfo: AdvertisementInfo?
    val coverAdInfo: AdvertisementInfo?

    fun loadClientBiddingAd(type: AmysAdType, renderMode: Int)
    fun loadCoverAd(type: AmysAdType, adInfo: AdvertisementInfo, isRtb: Boolean)
    fun startRtb(type: AmysAdType, level: Int, adsList: List<AdvertisementInfo>?, grayTypeFlag: Int)
    fun setRtbFinish()
    fun onTotalTimeout()
    fun isLevelTimeout(): Boolean
    fun hasMaxAd(): Boolean
    fun hasCoverAd(): Boolean
    fun showMaxRtbAd(activity: Activity?)
    fun showCoverAd(activity: Activity?)
    fun getRtbAdInfo(adInfo: AdvertisementInfo?): AdvertisementInfo?
    fun closeAd()
    fun clear()
}
