/*
 * Sets up and starts the GDT ad SDK. isSupported decides whether this source may be used at all.
 * initSdk sets extra user data and the app-list flag, then setConfig applies the host's privacy
 * consents, and only after that does it create and start the SDK. The outcome goes to the
 * InitCallback: success comes from the start listener, and failure is reported with code 3 when
 * starting fails or code 2 when anything throws during setup.
 */
package com.meishu.amys.biz.initializer

import android.content.Context
import com.meishu.amys.app.AmysAdDataInstance
import com.meishu.amys.constant.Config
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.util.AdUtils
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.SDKStatus
import java.util.HashMap

class GdtSdkInitializer : AdSdkInitializer {

    /**
     * This source id is what isSupported passes to Config.isAdSourceDisable.
     */
    override fun getAdSource(): Int = 6

    override fun getVersion(): String = SDKStatus.getIntegrationSDKVersion()

    override fun setConfig() {
        // Each GDT privacy key mirrors one flag from AmysAdDataInstance.privacyConfig, and the
        // whole map goes to GlobalSetting in a single call.
        val agree = HashMap<String, Boolean>()
        val config = AmysAdDataInstance

        agree["mac_address"] = config.privacyConfig.isCanUseMacAddress
        agree["android_id"] = config.privacyConfig.isCanUseAndroidId
        agree["device_id"] = config.privacyConfig.isCanUsePhoneState
        agree["oaid"] = config.privacyConfig.isCanUseOaid
        agree["cell_id"] = config.privacyConfig.isCanUseLocation
        GlobalSetting.setAgreeReadPrivacyInfo(agree)
        // The personalized state is 1 when personalized ads are allowed and 0 otherwise.
        GlobalSetting.setPersonalizedState(if (config.privacyConfig.isAllowPersonalAds) 1 else 0)
    }

    /**
     * Returns false for international builds or when this source id is disabled in Config;
     * otherwise the result depends on AdUtils.isSupport with the GDTAdSdk class name and the "gdt"
     * tag.
     */
    override fun isSupported(): Boolean {
        return if (Config.isIntl || Config.isAdSourceDisable(getAdSource())) false else AdUtils.isSupport(
            "com.qq.e.comm.managers.GDTAdSdk",
            "gdt"
        )
    }

    override fun initSdk(context: Context, appId: String, callback: AdSdkInitializer.InitCallback?) {
        try {
            adLog("gdt SDK 初始化 appId:$appId")
            val extraInfoMap = java.util.HashMap<String, String>()
            // Longitude, latitude and location time are sent as their toString forms, whatever
            // values LocalInfo currently holds.
            extraInfoMap["lng"] = LocalInfo.getInstance().longitude.toString()
            extraInfoMap["lat"] = LocalInfo.getInstance().latitude.toString()
            extraInfoMap["loc_time"] = LocalInfo.getInstance().loctime.toString()
            // A null WX_APPID value is sent as an empty string rather than being left out of the
            // map.
            extraInfoMap["wxopenid"] = AmysAdVariable.WX_APPID.get() as String? ?: ""

            GlobalSetting.setExtraUserData(extraInfoMap)
            GlobalSetting.setEnableCollectAppInstallStatus(AmysAdDataInstance.privacyConfig.isCanUseAppList)
            GlobalSetting.setAgreePrivacyStrategy(true)
            // Privacy consents and the personalization state are applied here, before
            // initWithoutStart and start.
            setConfig()

            // The SDK receives the application context, not the context passed in; start must
            // follow initWithoutStart.
            GDTAdSdk.initWithoutStart(context.applicationContext, appId)
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    callback?.onSuccess()
                }
                // An asynchronous start failure is reported with code 3 and the exception message,
                // which shows as null when the exception is null.
                override fun onStartFailed(e: Exception?) {
                    callback?.onFail(3, "gdt onStartFailed:${e?.message}")
                }
            })
        } catch (th: Throwable) {
            // Anything thrown synchronously in the setup steps above is reported with code 2 and
            // the throwable's message, which may be null.
            callback?.onFail(2, th.message)
        }
    }
}
