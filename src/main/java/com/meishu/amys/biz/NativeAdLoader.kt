/*
 * Native ad contract exposing its view, plus load, show and destroy.
 */
package com.meishu.amys.biz

import android.app.Activity
import android.view.View

interface NativeAdLoader {
    val adView: View//广告视图
    fun load()
    fun show(activity: Activity)
    fun destroy()
}
