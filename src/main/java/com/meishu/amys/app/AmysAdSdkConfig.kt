// Stand-in for the ad mediation SDK's settings (the ad service is not rebuilt): what the app hands to AmysAdSdk.init.
package com.meishu.amys.app

class AmysAdSdkConfig private constructor(
    val mediaId: String?,
    val debug: Boolean,
    val privacyConfig: AmysPrivacyConfig
) {
    class Builder {
        private var mediaId: String? = null
        private var debug = false
        private var privacyConfig: AmysPrivacyConfig = object : AmysPrivacyConfig {}

        fun setMediaId(mediaId: String?) = apply { this.mediaId = mediaId }

        /** Turns the SDK's log on. */
        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setPrivacyConfig(privacyConfig: AmysPrivacyConfig) = apply { this.privacyConfig = privacyConfig }

        fun build() = AmysAdSdkConfig(mediaId, debug, privacyConfig)
    }
}
