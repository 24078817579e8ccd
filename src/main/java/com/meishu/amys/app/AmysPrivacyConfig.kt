package com.meishu.amys.app

import android.location.Location

/**
 * 应用层可动态设置 amys 隐私权限接口
 */
interface AmysPrivacyConfig {

    /**
     * 是否允许个性化广告 true：允许 false：禁止
     */
    val isAllowPersonalAds: Boolean get() = true

    /**
     * 是否允许sdk获取位置信息 true：允许获取地理位置 false：禁止获取地理位置
     */
    val isCanUseLocation: Boolean get() = true

    /**
     * 可以通过此方法传入经纬度信息，让sdk获取
     */
    val location: Location? get() = null

    /**
     * 是否允许sdk读取已安装应用列表 true：允许读取已安装应用列表 false：禁止读取已安装应用列表
     */
    val isCanUseAppList: Boolean get() = true

    /**
     * 此方法提供设备 OAID信息，让sdk获取，配合 isCanUseOaid 来使用
     */
    val oaid: String get() = ""

    /**
     * true:允许读取oaid false:禁止读取oaid
     */
    val isCanUseOaid: Boolean get() = true

    /**
     * 此方法提供存储设备信息的权限，让sdk获取，配合 isCanUseWriteExternal 来使用
     */
    val isCanUseWriteExternal: Boolean get() = true

    /**
     * 此方法提供获取手机imei号信息的权限，让sdk获取，配合 isCanUsePhoneState 来使用
     */
    val isCanUsePhoneState: Boolean get() = true

    /**
     * 此方法提供手机的imei号信息，让sdk获取，配合 isCanUsePhoneState 来使用
     */
    val imei: String get() = ""

    /**
     * 此方法是否允许sdk获取google ad id true:允许 false：禁止
     */
    val isCanUseGaid: Boolean get() = true

    /**
     * 此方法是否提供google ad id信息，让sdk获取，配合 isCanUseGaid 来使用
     */
    val gaid: String get() = ""

    /**
     * 此方法可以提供手机的mac地址，让sdk获取，配合 isCanUseMacAddress 来使用
     */
    val macAddress: String get() = ""

    /**
     * 此方法可以提供手机的android id，让sdk获取，配合 isCanUseAndroidId 来使用
     */
    val androidId: String get() = ""

    /**
     * 是否允许sdk获取android id true：允许 false：禁止
     */
    val isCanUseAndroidId: Boolean get() = true


    /**
     * 是否允许sdk读取Wifi信息 true：允许读取Wifi信息 false：禁止读取Wifi信息
     */
    val isCanUseWifiState: Boolean get() = true

    /**
     * 是否允许sdk获取mac地址 true：允许获取mac地址 false：禁止获取mac地址
     */
    val isCanUseMacAddress: Boolean get() = true

    /**
     * 此方法可以提供手机的应用列表，让sdk获取，配合 isCanUseAppList 来使用
     */
    val appList: List<String>? get() = null

}
