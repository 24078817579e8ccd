// Stand-in for the ad mediation SDK (not rebuilt): an ad's container that records where it was tapped (clickType 0); no slide-up gesture is detected here.
package com.meishu.amys.biz.loader.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class AdDetectorContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val clickXY = IntArray(2)
    var clickType = 0
        private set
    private var adContentView: View? = null
    private var adClickView: View? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            clickXY[0] = ev.x.toInt()
            clickXY[1] = ev.y.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setAdContentView(view: View?) {
        adContentView = view
    }

    fun setAdClickView(view: View?) {
        adClickView = view
    }

    fun setUsingSlideUpGesture(usingSlideUp: Boolean, usingSingleTapUp: Boolean) {}

    fun setFlingMinDistance(minDistance: Int) {}

    fun stopDetector() {
        adContentView = null
        adClickView = null
    }
}
