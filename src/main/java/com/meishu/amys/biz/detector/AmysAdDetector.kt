/*
 * Common contract for ad detectors: set a position, then start, pause, resume and clear detection
 * on adView.
 */
package com.meishu.amys.biz.detector

import android.view.View

internal interface AmysAdDetector {

    fun setPosition(position: Int)

    fun startDetect()

    fun pauseDetect()

    fun resumeDetect()

    fun clear()

    val adView:View
}
