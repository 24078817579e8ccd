// Stand-in for the ad mediation SDK (not rebuilt): a native ad from the ad server's own material.
package com.meishu.amys.data.nativead

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.biz.AmysImageInfo
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.nativead.AmysNativeAdInfo
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.res.AdResourceDisplay

class ApiAmysNativeAdInfo(
    private val loader: AmysAdLoader,
    private val adInfo: AdvertisementInfo,
    override val adController: AdResourceDisplay?,
    private val loaderListener: AdLoaderListener?
) : AmysNativeAdInfo {
    override val eCPM: Double get() = adInfo.thirdMediaBidPrice
    override val title: String get() = adInfo.adTitle ?: ""
    override val desc: String get() = adInfo.adContent ?: ""
    override val adSource: String get() = if (adInfo.adTip.isNullOrEmpty()) "广告" else adInfo.adTip
    override val isAdValid: Boolean get() = loader.isAdReady()
    override val materialType: Int get() = adInfo.materialType
    override val imageUrl: String? get() = adInfo.adImageUrl
    override val imageList: List<AmysImageInfo>? get() = null
    override val iconUrl: String? get() = adInfo.icon
    override val actionButtonText: String? get() = adInfo.iconCopywriting
    override val adLogo: Bitmap? get() = null
    override val adLogoUrl: String? get() = null
    override val videoUrl: String? get() = adInfo.adVideoUrl_2
    override val videoView: View? get() = adController?.view

    override fun getVideoWidth(): Int = adController?.videoWidth ?: 0
    override fun getVideoHeight(): Int = adController?.videoHeight ?: 0
    override fun getVideoDuration(): Long = adController?.videoDuration ?: 0L

    override fun registerViewForInteraction(
        activity: Activity?, container: ViewGroup, imageViews: List<View>?, clickViews: List<View>?,
        dislikeView: View?, listener: AmysNativeAdInfo.AdInteractionListener?
    ) = loader.registerViews(activity, container, imageViews, clickViews, dislikeView)

    override fun notifyWin(extra: Map<String, Any>?) {
        loaderListener?.sendWinNotification(extra)
    }

    override fun notifyLoss(extra: Map<String, Any>?) {
        loaderListener?.sendLossNotification(extra)
    }
}
