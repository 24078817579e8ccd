// Stand-in for the ad mediation SDK (not rebuilt): what an ad request tells the engine.
package com.meishu.amys.biz.request

import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.RtbInfo

interface AdRequestListener {
    fun onAdRequestStart(extra: String)
    fun onAdRequestEmpty(adInfo: AdvertisementInfo?)
    fun onAdRequestFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?)
    fun onAdRequestSuccess(adInfoList: List<AdvertisementInfo>, defaultAdInfo: AdvertisementInfo?)
    fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo)
    fun onAdInfoRequestSuccess(rtbInfo: RtbInfo?, buyerId: String?, sdkInfo: String?)
    fun onAdInfoRequestFail(errorCode: Int, errorMsg: String)
}
