// Stand-in for the ad mediation SDK (not rebuilt): how an ad's video is to be played.
package com.meishu.amys.res

data class AdResourceDisplayParam(
    val enableReloadIfFail: Boolean = true,
    val videoAutoPlayWifi: Boolean = false,
    val videoReplay: Boolean = false,
    val videoLoading: Boolean = true,
)
