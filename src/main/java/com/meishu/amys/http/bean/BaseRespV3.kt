// Stand-in for the ad mediation SDK (not rebuilt): an answer of the ad server, with its raw text.
package com.meishu.amys.http.bean

open class BaseRespV3 {
    @Transient
    var body: String? = null
}
