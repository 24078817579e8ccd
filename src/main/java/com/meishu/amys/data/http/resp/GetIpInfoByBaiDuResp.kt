// Stand-in for the ad mediation SDK (not rebuilt): where the device's IP address is, as an IP-lookup service answers.
package com.meishu.amys.data.http.resp

import com.meishu.amys.http.bean.BaseRespV3

class GetIpInfoByBaiDuResp : BaseRespV3() {
    var data: List<IpInfo>? = null

    class IpInfo {
        var location: String = ""
    }
}
