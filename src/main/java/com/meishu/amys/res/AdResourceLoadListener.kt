// Stand-in for the ad mediation SDK (not rebuilt): what loading an ad's image tells its owner.
package com.meishu.amys.res

import com.meishu.amys.data.model.AdvertisementInfo

interface AdResourceLoadListener {
    fun onResourceLoadStart(adInfo: AdvertisementInfo?) {}
    fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo? = null) {}
    fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null) {}
}
