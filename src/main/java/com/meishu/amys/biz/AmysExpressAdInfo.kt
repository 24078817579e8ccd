/*
 * Adapts an AdvertisementInfo to AmysAdInfo: the price and text properties read from that model on
 * each access, validity asks the loader, and win and loss notices go to the loader listener.
 */
package com.meishu.amys.biz

import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.data.model.AdvertisementInfo

class AmysExpressAdInfo(private val loader: AmysAdLoader?,
                        private val adInfo: AdvertisementInfo,
                        private val loaderListener: AdLoaderListener?
) : AmysAdInfo {

    override val eCPM: Double
        get() = adInfo.thirdMediaBidPrice

    override val title: String
        get() = adInfo.adTitle

    override val desc: String
        get() = adInfo.adContent

    override val adSource: String
        get() {
            // A null or empty tip falls back to the fixed label, so adSource is never empty.
            return if (adInfo.adTip.isNullOrEmpty()) "广告"
            else adInfo.adTip
        }

    override val isAdValid: Boolean
        get() {
            // A null loader gives false.
            return loader?.isAdReady() == true
        }
    
    override fun notifyLoss(extra: Map<String, Any>?) {
        // With a null listener, the notice is silently dropped.
        loaderListener?.sendLossNotification(extra)
    }

    override fun notifyWin(extra: Map<String, Any>?) {
        loaderListener?.sendWinNotification(extra)
    }
}
