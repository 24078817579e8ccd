/*
 * Defines the data-access contract for SDK configuration and ad fetching. Ads can be fetched by
 * slot, size and bidding info, or by a token and buyer id pair. Results are nullable, and the
 * annotated methods may throw AdSDKException.
 */
package com.meishu.amys.data.datasource

import com.meishu.amys.data.http.resp.AdSdkConfigInfoResp
import com.meishu.amys.data.http.resp.AdvertisementInfoResp
import com.meishu.amys.exception.AdSDKException

interface AdSdkDataSource {


     /**
      * Maps a request id to a domain, or null when there is none.
      */
     fun queryDomain(appReqId: String): String?

     @Throws(AdSDKException::class)
     fun getAdSdkConfig(appReqId: String): AdSdkConfigInfoResp?

     fun createRequestData(slotId: String, bid: String, width: Int, height: Int, biddingExtInfo: String?): Map<String, String>?

     @Throws(AdSDKException::class)
     fun getAdvertisement(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdvertisementInfoResp?

     @Throws(AdSDKException::class)
     fun getAdInfo(
        token: String,
        buyerId: String
    ): AdvertisementInfoResp?

     @Throws(AdSDKException::class)
     fun getAdInfo(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdvertisementInfoResp?

}
