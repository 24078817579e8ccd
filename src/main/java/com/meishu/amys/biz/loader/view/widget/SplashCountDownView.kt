// Stand-in for the ad mediation SDK (not rebuilt): a splash ad's skip button that shows the seconds left.
package com.meishu.amys.biz.loader.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class SplashCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun startCountDown(countDown: Int) {
        text = countDown.toString()
    }

    fun stopCountDown() {}
}
