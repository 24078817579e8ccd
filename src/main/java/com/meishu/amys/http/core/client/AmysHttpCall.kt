// Stand-in for the ad mediation SDK's server call (the ad service is not rebuilt): there is no ad server, so every call fails and sends nothing.
package com.meishu.amys.http.core.client

import com.meishu.amys.exception.AdSDKException
import com.meishu.amys.http.bean.BaseRespV3
import okhttp3.Call

class AmysHttpCall<T : BaseRespV3>(private val call: Call, private val type: Class<T>) {
    @Throws(AdSDKException::class)
    fun execute(): T {
        call.cancel()
        throw AdSDKException("no ad server: ${call.request().url()}")
    }
}
