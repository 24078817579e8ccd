// Stand-in for the ad mediation SDK (not rebuilt): the small "tap to open" area of an ad.
package com.meishu.amys.biz.loader.view.template.splash

import android.content.Context
import com.meishu.sdk.R

class SmallClickView(context: Context, fullScreen: Boolean) : AbsClickView(context, R.layout.amys_big_click_view, fullScreen) {
    override fun init() {}
}
