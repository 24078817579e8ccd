// Stand-in for the ad mediation SDK (not rebuilt): the ad server's answer to an ad request.
package com.meishu.amys.data.http.resp

import com.meishu.amys.data.model.RtbInfo
import com.meishu.amys.http.bean.BaseRespV3

class AdvertisementInfoResp : BaseRespV3() {
    var data: RtbInfo? = null
    var buyerId: String? = null
    var sdkInfo: String? = null
}
