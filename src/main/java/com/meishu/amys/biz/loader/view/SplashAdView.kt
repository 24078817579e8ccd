/*
 * Contract for a splash ad view: it supplies root, image, skip and SDK container views, with
 * video, extra container and volume views null by default, then receives onAdLoaded layout flags
 * and countdown, per-tick updates, and stopTick or release.
 */
package com.meishu.amys.biz.loader.view

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

interface SplashAdView {
  fun getRootView(): View

  fun getAdImageView(): ImageView

  fun getAdSkipView(): View

  fun getAdVideoView(): TextureView?
    = null

  fun getAdSdkContainer(): ViewGroup

  fun getMsAdSdkContainer(): ViewGroup?
    = null

  fun getAdVideoVolumeView(): ImageView?
    = null

  fun onAdLoaded(fullScreen: Boolean, api: Boolean, enableHotArea: Boolean,
                 sourceWidth: Int, sourceHeight: Int, countDown: Int, contentShowFlag: Int,
                 clickAreaLimitFlag: Int, label: String? = "", showImage: Boolean = false,
  )

  fun onAdTick(countDown: Int)

  fun onAdLoadFail()

  fun release()

  fun stopTick()
}
