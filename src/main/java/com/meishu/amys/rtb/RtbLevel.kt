// Stand-in for the ad mediation SDK (not rebuilt): one level of an ad answer's bidding, with its ads.
package com.meishu.amys.rtb

import com.meishu.amys.data.model.AdvertisementInfo

class RtbLevel {
    var adBiddingType: Int = 0
    var ecmpPrice: Double = 0.0
    var adsList: List<AdvertisementInfo>? = null
}
