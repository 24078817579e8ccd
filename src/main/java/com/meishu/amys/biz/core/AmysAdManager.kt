/*
 * Host lifecycle callbacks, closeAd and release for an ad.
 */
package com.meishu.amys.biz.core

interface AmysAdManager {
    fun onHostResume()

    fun onHostStop()

    fun onHostPause()

    fun onHostStart()

    fun onHostDestroy()

    fun closeAd()

    fun release()
}
