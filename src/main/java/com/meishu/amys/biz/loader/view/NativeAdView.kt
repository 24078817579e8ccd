/*
 * Contract for a native ad template: implementations expose their root, tip, close, image and
 * optional video, title and container views, get onAdLoaded or onAdLoadFail, and may override
 * release, which does nothing by default.
 */
package com.meishu.amys.biz.loader.view

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meishu.amys.biz.param.DisplayType

interface NativeAdView {

    val rootView: View

    val adTipView: TextView

    val closeButton: ImageView

    val adImageView: List<ImageView>

    val adVideoView: TextureView?

    val adSdkContainer: ViewGroup?
        get() = null
    val adVideoVolumeView: ImageView?
        get() = null

    val adTitleView: TextView?

    val adSubTitleView: TextView?

    fun onAdLoaded(displayType: DisplayType, width: Int, height: Int)

    fun onAdLoadFail()

    fun release() {}

}
