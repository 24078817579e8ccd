// Stand-in for the ad mediation SDK (not rebuilt): an ad's part in real-time bidding; the loaders report how their bid went.
package com.meishu.amys.rtb

import com.meishu.amys.data.model.AdvertisementInfo

interface RTBBiddingAdListener {
    fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {}
    fun onBiddingAdLoss(reason: Int, winPrice: Double = 0.0, winAdInfo: AdvertisementInfo? = null) {}
    fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {}
    fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {}
}
