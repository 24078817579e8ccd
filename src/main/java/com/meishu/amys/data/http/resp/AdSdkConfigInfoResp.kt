// Stand-in for the ad mediation SDK (not rebuilt): the ad server's answer with the SDK settings.
package com.meishu.amys.data.http.resp

import com.meishu.amys.http.bean.BaseRespV3

class AdSdkConfigInfoResp : BaseRespV3() {
    var replaceInfosStr: String? = null
    var dpReplaceInfosStr: String? = null
}
