// Stand-in for the ad mediation SDK (not rebuilt): what downloading an ad's video tells its owner.
package com.meishu.amys.res

import com.meishu.amys.data.model.AdvertisementInfo

interface AdVideoDownloadListener {
    fun downloadStart(adInfo: AdvertisementInfo?)
    fun downloadSuccess(adInfo: AdvertisementInfo?)
    fun downloadFailed(adInfo: AdvertisementInfo?, errorMsg: String)
}
