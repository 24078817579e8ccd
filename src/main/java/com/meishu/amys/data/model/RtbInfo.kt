// Stand-in for the ad mediation SDK (not rebuilt): the bidding levels of one ad answer.
package com.meishu.amys.data.model

import com.meishu.amys.rtb.RtbLevel

class RtbInfo {
    var grayTypeFlag: Int = 0
    var adsMap: Map<Int, RtbLevel>? = null
    var adDefaultInfo: AdvertisementInfo? = null
}
