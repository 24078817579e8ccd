// Stand-in for the ad mediation SDK's entry (the ad service is not rebuilt): it keeps the app's settings; every ad request then fails, as there is no ad server (no ad).
package com.meishu.amys.app

import android.app.Application
import com.meishu.amys.constant.Config
import com.meishu.amys.data.cache.AmysAdVariable

object AmysAdSdk {
    private var initSuccess = false

    @JvmStatic
    fun init(application: Application, config: AmysAdSdkConfig) {
        AmysAdDataInstance.application = application
        AmysAdDataInstance.privacyConfig = config.privacyConfig
        AmysAdVariable.MEDIA_ID.set(config.mediaId)
        Config.LOGGING = config.debug
        initSuccess = true
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initSuccess

    @JvmStatic
    fun getSdkVersion(): String = "0"
}
