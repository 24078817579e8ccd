/*
 * Full-width splash prompt for a slide-up gesture: init sets up the inner
 * AdDetectorContainerLayout with slide-up detection, the configured fling distance and the ad
 * content layout, then plays a slide-up GIF and, in full-screen mode, heightens the slide-up area.
 */
package com.meishu.amys.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.meishu.amys.biz.loader.view.widget.AdDetectorContainerLayout
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.util.Utils
import com.meishu.sdk.R

class FullSlideUpView(context: Context,
    val contentLayout: AdDetectorContainerLayout,
    fullScreen: Boolean
)
    : AbsClickView(context, R.layout.amys_layout_full_slide_up, fullScreen) {

    override fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        // No bottom margin here, unlike the base class and BigClickView, so fullScreen only
        // changes the slide-up area height in init.
        return ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun init() {
        val context = this.context
        // Returning early leaves the gesture container unconfigured as well as the GIF unloaded.
        if (context is Activity && context.isDestroyed) {
            return
        }
        val container: AdDetectorContainerLayout =
            contentView.findViewById(R.id.amys_layout_full_slide_up)
        container.setUsingSlideUpGesture(true, false)
        container.setFlingMinDistance(AmysAdConfigManager.adFlingMinDp)
        container.setAdContentView(contentLayout)

        val imageView: ImageView = contentView.findViewById(R.id.amys_lav_full_slide_up)
        Glide.with(context).load(R.drawable.amys_ad_full_slide_up).asGif().into(imageView)

        if (fullScreen) {
            val layout: LinearLayout = contentView.findViewById(R.id.amys_layout_slide_up_click)
            // Only the height field of the existing params changes, to 237dp in pixels, so it
            // applies at the next layout pass.
            layout.layoutParams.height = Utils.dip2px(context, 237f)
        }
    }
}
