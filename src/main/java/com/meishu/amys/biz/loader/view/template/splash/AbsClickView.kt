/*
 * Base for splash-ad click prompts: construction inflates the given layout and finds its content
 * TextView, subclasses fill in visuals in init, and getLayoutParams supplies placement margins.
 */
package com.meishu.amys.biz.loader.view.template.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.meishu.amys.util.Utils
import com.meishu.sdk.R

abstract class AbsClickView(
    var context: Context,
    layoutId: Int,
    var fullScreen: Boolean
) {

    /**
     * Inflated with no parent, so the XML root's own layout params are dropped and placement comes
     * from getLayoutParams instead.
     */
    var contentView: ViewGroup = LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
    var contentTv: TextView = contentView.findViewById(R.id.amys_content_tv)

    open fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        val layoutParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Full-screen lifts the prompt higher, 80dp from the bottom instead of 50dp, converted to
        // pixels.
        val height = if (fullScreen) {
            80f
        } else {
            50f
        }
        layoutParams.bottomMargin = Utils.dip2px(context, height)
        return layoutParams
    }

    abstract fun init()

    open fun setContent(content: String) {
        contentTv.text = content
    }

    open fun onFeedback() {}
    open fun release() {}
}
