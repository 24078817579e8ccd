/*
 * Splash click prompt that spans the parent width with 15dp side margins, keeps the base 80dp or
 * 50dp bottom margin, and on init plays a hand GIF in its image view unless the Activity is
 * already destroyed.
 */
package com.meishu.amys.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.meishu.amys.util.Utils
import com.meishu.sdk.R

class BigClickView(context: Context, fullScreen: Boolean)
    : AbsClickView(context, R.layout.amys_big_click_view, fullScreen) {

    override fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        // Full width replaces the base wrap-content width, so the side margins set the visible
        // inset.
        val params = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val height = if (fullScreen) {
            80f
        } else {
            50f
        }
        params.bottomMargin = Utils.dip2px(context, height)
        params.leftMargin = Utils.dip2px(context, 15f)
        params.rightMargin = Utils.dip2px(context, 15f)
        return params
    }

    override fun init() {
        val context = this.context
        // Glide.with rejects a destroyed Activity, so the load is skipped rather than attempted.
        if (context is Activity && context.isDestroyed) {
            return
        }
        val imageView: ImageView = contentView.findViewById(R.id.amys_lav_click)
        Glide.with(context).load(R.drawable.amys_ad_hand).asGif().into(imageView)
    }
}
