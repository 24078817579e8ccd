// Stand-in for the ad SDK's statistics log (the statistics service is not rebuilt): events are kept nowhere.
package com.meishu.amys.dclog

import android.app.Application
import javax.net.ssl.SSLSocketFactory

object DcLog {
    @JvmStatic fun enable(enable: Boolean) {}
    @JvmStatic fun log(logging: Boolean) {}
    @JvmStatic fun log(event: MethodEvent) {}
    @JvmStatic fun setLogServer(url: String) {}
    @JvmStatic fun setSSLSocketFactory(factory: SSLSocketFactory?) {}
    @JvmStatic fun login(userId: String?, sessionId: String?) {}
    @JvmStatic fun onCreate(application: Application, hardwareCode: String?, options: Options) {}
    @JvmStatic fun optionsBuilder() = Options()

    class Options {
        fun detailConfig(config: Map<String, String>) = this
        fun clientType(clientType: Int) = this
        fun deviceModel(deviceModel: String) = this
        fun timerInterval(interval: Long) = this
        fun launchTime(launchTime: Long) = this
        fun whitelist(eventName: String) = this
        fun build() = this
    }
}
