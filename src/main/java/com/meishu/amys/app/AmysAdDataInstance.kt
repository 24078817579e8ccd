// Stand-in for the ad mediation SDK's shared state (the SDK is not rebuilt): the application, its privacy answers and the device facts that ad requests carry.
package com.meishu.amys.app

import android.app.Application
import android.os.Build

object AmysAdDataInstance {
    var application: Application? = null
    var privacyConfig: AmysPrivacyConfig = object : AmysPrivacyConfig {}
    val applicationInfo = ApplicationInfo()

    class ApplicationInfo {
        val brand: String = Build.BRAND
        val model: String = Build.MODEL
        val osVersion: String = Build.VERSION.RELEASE
        val osLevel: Int = Build.VERSION.SDK_INT
        val language: String = java.util.Locale.getDefault().language
        val cpuNum: Int = Runtime.getRuntime().availableProcessors()
        val clientTime: Long get() = System.currentTimeMillis()
        val appVersion = ""
        val appName = ""
        val packageName: String get() = application?.packageName ?: ""
        val imei = ""
        val oaid = ""
        val gaid = ""
        val androidId = ""
        val macAddress = ""
        val screenDensity = 0f
        val bootMark = ""
        val updateMark = ""
        val ipv6 = ""
        val verCodeOfHms = ""
        val verCodeOfAG = ""
        val hwModel = ""
        val hwName = ""
        val hwMachine = ""
        val hwv = ""
        val osUpdateTime = ""
        val ppi = 0
        val sysMemory = ""
        val sysDiskSize = ""
        val jailBreak = 0
        val userAgent = ""
    }
}
