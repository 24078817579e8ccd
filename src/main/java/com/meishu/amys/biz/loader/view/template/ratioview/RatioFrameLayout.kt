// Stand-in for the ad mediation SDK (not rebuilt): a frame sized to the width and height its owner works out.
package com.meishu.amys.biz.loader.view.template.ratioview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setRatio(mode: RatioDatumMode, width: Float, height: Float) {
        layoutParams?.let {
            it.width = width.toInt()
            it.height = height.toInt()
            layoutParams = it
        }
    }
}
