// Stand-in for the ad mediation SDK (not rebuilt): asks the ad server for a slot's ads through AdSdkHttpManager; with no ad server, every request fails.
package com.meishu.amys.biz.request

import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.constant.AmysAdErrorCode
import com.meishu.amys.data.http.resp.AdvertisementInfoResp
import com.meishu.amys.biz.manager.AdSdkHttpManager
import com.meishu.amys.rx.AdObservable
import java.util.concurrent.TimeUnit

class CommonAdRequest(
    private val slotId: String,
    private val bid: String,
    private var listener: AdRequestListener?
) : BaseTaskManager(), AmysAdRequest {

    override fun requestAd(width: Int, height: Int, biddingExtInfo: String?, totaltimeout: Long, needCache: Boolean) {
        listener?.onAdRequestStart(slotId)
        onAnswer(AdSdkHttpManager.getAdvertisement(slotId, bid, width, height, biddingExtInfo), totaltimeout)
    }

    override fun requestAdInfo(token: String, totaltimeout: Long, needCache: Boolean) {
        listener?.onAdRequestStart(slotId)
        onAnswer(AdSdkHttpManager.getAdInfo(token, bid), totaltimeout)
    }

    override fun requestAdInfo(width: Int, height: Int, biddingExtInfo: String?, totaltimeout: Long) {
        subscribeAsync(AdSdkHttpManager.getAdInfo(slotId, bid, width, height, biddingExtInfo).timeout(totaltimeout, TimeUnit.MILLISECONDS),
            { listener?.onAdInfoRequestSuccess(it.data, it.buyerId, it.sdkInfo) },
            { listener?.onAdInfoRequestFail(AmysAdErrorCode.AD_REQUEST_NETWORK_ERROR, AmysAdErrorCode.AD_REQUEST_NETWORK_ERROR_DESC) })
    }

    private fun onAnswer(answer: AdObservable<AdvertisementInfoResp>, totaltimeout: Long) {
        subscribeAsync(answer.timeout(totaltimeout, TimeUnit.MILLISECONDS), {
            val rtbInfo = it.data
            if (rtbInfo != null) listener?.onRtbInfoRequestSuccess(rtbInfo) else listener?.onAdRequestEmpty(null)
        }, {
            listener?.onAdRequestFail(AmysAdErrorCode.AD_REQUEST_NETWORK_ERROR, AmysAdErrorCode.AD_REQUEST_NETWORK_ERROR_DESC, null)
        })
    }

    override fun clear() {
        listener = null
        release()
    }
}
