// Stand-in for the ad mediation SDK (not rebuilt): what a splash ad tells the app.
package com.meishu.amys.biz.splash

import com.meishu.amys.biz.AmysAdInfo
import com.meishu.amys.biz.AmysAdListener

interface AmysSplashAdListener : AmysAdListener {
    fun onAdSkip(adInfo: AmysAdInfo?) {}
    fun onAdTimeOver(adInfo: AmysAdInfo?) {}
}
