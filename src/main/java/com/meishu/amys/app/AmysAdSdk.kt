// Stand-in for the ad mediation SDK's entry (the ad service is not rebuilt): it keeps the app's settings but never comes up, so every ad load reports "SDK not initialised" (no ad).
package com.meishu.amys.app

import android.app.Application
import com.meishu.amys.data.cache.AmysAdVariable

object AmysAdSdk {
    @JvmStatic
    fun init(application: Application, config: AmysAdSdkConfig) {
        AmysAdDataInstance.application = application
        AmysAdDataInstance.privacyConfig = config.privacyConfig
        AmysAdVariable.MEDIA_ID.set(config.mediaId)
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = false

    @JvmStatic
    fun getSdkVersion(): String = "0"
}
