// Stand-in for the ad mediation SDK's helpers (the SDK is not rebuilt): screen units and the network state.
package com.meishu.amys.util

import android.content.Context
import android.net.ConnectivityManager

object Utils {
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** The kind of network in use; not looked up here, so Wi-Fi. */
    fun getNetworkMode(): Int = AdSdkManager.NET_MODE_WIFI

    /** The device's public IP address; not looked up here. */
    fun getNetworkIp(): String = ""
}
