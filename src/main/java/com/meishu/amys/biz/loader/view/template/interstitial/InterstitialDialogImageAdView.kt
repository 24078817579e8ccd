/*
 * Shows an interstitial dialog image ad through NativeAdView. On onAdLoaded it fits the ratio
 * image to the screen and picks a scale type. Then, unless interstitialShowType is 2, it lays a
 * click overlay holding a shake view for type 1 or a small click view otherwise. Shake results go
 * to the detector listener, and the vibrate callback fires only once. release stops the content
 * detector and frees the click view.
 */
package com.meishu.amys.biz.loader.view.template.interstitial

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.view.NativeAdView
import com.meishu.amys.biz.loader.view.template.ratioview.RatioDatumMode
import com.meishu.amys.biz.loader.view.template.ratioview.RatioImageView
import com.meishu.amys.biz.loader.view.template.splash.AbsClickView
import com.meishu.amys.biz.loader.view.template.splash.ShakeShakeView
import com.meishu.amys.biz.loader.view.template.splash.SmallClickView
import com.meishu.amys.biz.loader.view.widget.AdDetectorContainerLayout
import com.meishu.amys.biz.param.DisplayType
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.util.Utils
import com.meishu.sdk.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.max

class InterstitialDialogImageAdView(
    private val context: Context,
    private val advertisementInfo: AdvertisementInfo? = null,
    private val detectorListener: AdDetectorListener? = null,
) :
    NativeAdView {
    companion object {
        private const val TAG = "InterstitialDialogImageAdView"
    }

    /**
     * Inflated with no parent, so the root's layout attributes apply only once a caller adds it;
     * it must be declared first because the fields below read it during construction.
     */
    override val rootView: View = LayoutInflater.from(context)
        .inflate(R.layout.amys_interstitial_dialog_image_ad_view, null, false)
    private val adContent: AdDetectorContainerLayout =
        rootView.findViewById(R.id.amys_ad_content)
    private val adImage: RatioImageView = rootView.findViewById(R.id.amys_ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.amys_ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.amys_ad_close)
    private val adClickView: AdDetectorContainerLayout =
        rootView.findViewById(R.id.amys_ad_click_view)
    private val adClickContent: AdDetectorContainerLayout =
        rootView.findViewById(R.id.amys_ad_click_content)

    /**
     * Click view built by setupClickView and kept for release; null before loading, for type 2, or
     * after release.
     */
    private var slelectClickView: AbsClickView? = null
    /**
     * Set on the first vibrate detection and never cleared here, so later shakes from the same
     * view are not reported.
     */
    private var adClickFlag: Boolean = false
    private fun selectClickView(adInfo: AdvertisementInfo): AbsClickView? {
        adLog("$TAG, selectClickView interstitialShowType:${adInfo.interstitialShowType}")
        // Type 1 gets a shake view whose speed threshold is at least 1 and whose angle threshold
        // is at least 15.
        return if (adInfo.interstitialShowType == 1) {
            ShakeShakeView(
                context,
                null, { downXY, upXY ->
                    if (!adClickFlag) {
                        adClickFlag = true
                        detectorListener?.onAdVibrateDetect(downXY, upXY)
                    }
                }, { speed, angle, extra ->
                    detectorListener?.onAdSensorChanged(speed, angle, extra)
                }, 1, adInfo.combType, max(adInfo.rockSpeed, 1f), max(
                    adInfo.rockAngle, 15f
                ), false
            )
        } else {
            SmallClickView(context, false)
        }
    }

    private fun setupClickView() {
        val adInfo = advertisementInfo ?: return
        adLog("$TAG, setupClickView interstitialShowType:${adInfo.interstitialShowType}")
        // Type 2 leaves the click layers untouched and builds no click view.
        if (adInfo.interstitialShowType == 2) {
            return
        }
        adClickContent.visibility = View.VISIBLE
        adClickContent.setAdClickView(adClickView)
        adClickView.visibility = View.VISIBLE
        // This listener only logs and reports to the analytics helper, so a tap here triggers
        // nothing else from this class.
        adClickView.setOnClickListener { view ->
            adLog("$TAG, adClickView blocked")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        slelectClickView = selectClickView(adInfo)?.apply {
            init()
            // The click view's size and margins are copied onto adClickContent, but only when its
            // params are margin params.
            val layoutParams = getLayoutParams()
            (adClickContent.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                height = layoutParams.height
                width = layoutParams.width
                topMargin = layoutParams.topMargin
                bottomMargin = layoutParams.bottomMargin
                leftMargin = layoutParams.leftMargin
                rightMargin = layoutParams.rightMargin
            }
            adClickContent.addView(contentView)
        }
    }


    override val adImageView: List<ImageView>
        get() = listOf(adImage)
    override val adTipView: TextView
        get() = adTip
    override val adVideoView: TextureView?
        get() = null
    /**
     * Narrows the nullable container to the content layout, the same layout release stops
     * detecting on.
     */
    override val adSdkContainer: ViewGroup
        get() = adContent
    override val adTitleView: TextView?
        get() = null
    override val adSubTitleView: TextView?
        get() = null
    override val closeButton: ImageView
        get() = adClose

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        adLog("$TAG, onAdLoaded, displayType: $displayType, width: $width, height: $height")
        // Outline clipping exists only from API 21, so older devices show the image unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adImage.clipToOutline = true
        }

        var mode = RatioDatumMode.DATUM_WIDTH
        // The image takes the screen width less 70dp unless its height would pass the screen
        // height less 100dp. With 870 and 2040, a 600x400 creative becomes 870x580 by width; a
        // 300x1000 one would need 2900, so it becomes 612x2040 by height.
        val maxWidth = LocalInfo.getInstance().screenWidth - Utils.dip2px(context, 70f)
        val maxHeight = LocalInfo.getInstance().screenHeight - Utils.dip2px(context, 100f)
        var finalWidth = maxWidth.toFloat()
        var finalHeight = finalWidth * height / width
        if (finalHeight > maxHeight) {
            finalWidth = maxHeight * width.toFloat() / height
            mode = RatioDatumMode.DATUM_HEIGHT
            finalHeight = maxHeight.toFloat()
        }
        adLog("$TAG, onAdLoaded, mode:$mode, finalWidth: $finalWidth, finalHeight: $finalHeight")
        adImage.setRatio(mode, finalWidth, finalHeight)
        // Other display types keep the image's current scale type.
        when (displayType) {
            DisplayType.FIT_PARENT -> adImage.scaleType = ImageView.ScaleType.FIT_XY
            DisplayType.WRAP_CONTENT_CENTER -> adImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            DisplayType.SCALE_WITH_PARENT_WIDTH, DisplayType.NORMAL -> adImage.scaleType =
                ImageView.ScaleType.CENTER_CROP
            else -> {}
        }
        // Runs after sizing, so the click overlay is built only once an ad has loaded.
        setupClickView()
    }

    override fun onAdLoadFail() {
    }

    override fun release() {
        adLog("$TAG, release")
        // Stops detection, then releases and clears the click view so a second release skips it.
        adContent.stopDetector()
        slelectClickView?.release()
        slelectClickView  = null
    }


}
