// Stand-in for the ad mediation SDK's log helpers (the SDK is not rebuilt): finish a log line and write it with adLog.
package com.meishu.amys

import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog

object AdErrorLogger {
    fun log(message: StringBuilder, error: String?) = adLog(message.append(error).toString())

    fun appendTo(message: StringBuilder, error: String?) = log(message, error)
}

object BooleanLogger {
    fun log(message: StringBuilder, value: Boolean) = adLog(message.append(value).toString())

    fun appendTo(message: StringBuilder, value: Boolean) = log(message, value)
}

object AdInfoLogger {
    fun appendTo(adInfo: AdvertisementInfo?, message: StringBuilder) =
        adLog(message.append(adInfo?.adInfo()).toString())
}
