// Stand-in for the ad mediation SDK (not rebuilt): what loading and playing an ad's video tells its owner.
package com.meishu.amys.res

interface AdVideoLoadListener {
    fun onVideoLoadSuccess(player: AdResourceDisplay, width: Int, height: Int)
    fun onVideoLoadFail(errorCode: Int, errorMsg: String)
    fun onAdVideoPlayStart(player: AdResourceDisplay)
    fun onAdVideoPlayEnd(player: AdResourceDisplay)
    fun onAdVideoPlayFail(errorCode: Int, errorMsg: String)
}
