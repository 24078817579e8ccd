/*
 * Contract for each ad SDK integration: report its source id and version, apply privacy settings,
 * check availability, and initialize asynchronously, with the outcome reported through
 * InitCallback.
 */
package com.meishu.amys.biz.initializer

import android.content.Context

interface AdSdkInitializer {
    fun getAdSource(): Int
    fun getVersion(): String
    fun setConfig()
    fun isSupported(): Boolean
    fun setMerak(merak: Boolean) {}
    fun initSdk(context: Context, appId: String, callback: InitCallback?)

    interface InitCallback {
        fun onSuccess()
        fun onFail(code: Int, msg: String?)
    }
}
