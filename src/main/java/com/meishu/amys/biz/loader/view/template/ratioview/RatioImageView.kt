// Stand-in for the ad mediation SDK (not rebuilt): an image view sized to the width and height its owner works out.
package com.meishu.amys.biz.loader.view.template.ratioview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    fun setRatio(mode: RatioDatumMode, width: Float, height: Float) {
        layoutParams?.let {
            it.width = width.toInt()
            it.height = height.toInt()
            layoutParams = it
        }
    }
}
