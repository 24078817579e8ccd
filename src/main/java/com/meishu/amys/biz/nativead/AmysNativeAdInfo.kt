// Stand-in for the ad mediation SDK (not rebuilt): a loaded native ad that the app lays out itself.
package com.meishu.amys.biz.nativead

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.biz.AmysAdInfo
import com.meishu.amys.biz.AmysImageInfo
import com.meishu.amys.res.AdResourceDisplay

interface AmysNativeAdInfo : AmysAdInfo {
    val materialType: Int
    val imageUrl: String?
    val imageList: List<AmysImageInfo>?
    val iconUrl: String?
    val actionButtonText: String?
    val adLogo: Bitmap?
    val adLogoUrl: String?
    val videoUrl: String?
    val videoView: View?
    val adController: AdResourceDisplay?

    fun getVideoWidth(): Int
    fun getVideoHeight(): Int
    fun getVideoDuration(): Long

    fun registerViewForInteraction(
        activity: Activity?, container: ViewGroup, imageViews: List<View>?, clickViews: List<View>?,
        dislikeView: View?, listener: AdInteractionListener?
    )

    interface AdInteractionListener {
        fun onAdClick(adRef: AmysNativeAdInfo)
        fun onAdShow(adRef: AmysNativeAdInfo)
        fun onAdClose(adRef: AmysNativeAdInfo)
    }
}
