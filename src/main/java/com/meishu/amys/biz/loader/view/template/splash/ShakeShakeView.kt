// Stand-in for the ad mediation SDK (not rebuilt): the "shake to open" area of an ad; no shake is detected here, so it only shows its text.
package com.meishu.amys.biz.loader.view.template.splash

import android.content.Context
import android.widget.TextView
import com.meishu.sdk.R

class ShakeShakeView(
    context: Context,
    logView: TextView?,
    onShake: (IntArray?, IntArray?) -> Unit,
    onSensorChanged: (FloatArray?, FloatArray?, String) -> Unit,
    mode: Int,
    combType: Int,
    rockSpeed: Float,
    rockAngle: Float,
    fullScreen: Boolean
) : AbsClickView(context, R.layout.amys_big_click_view, fullScreen) {
    override fun init() {}
}
