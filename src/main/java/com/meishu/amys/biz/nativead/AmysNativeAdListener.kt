// Stand-in for the ad mediation SDK (not rebuilt): what a native ad load tells the app.
package com.meishu.amys.biz.nativead

import com.meishu.amys.biz.AmysAdError

interface AmysNativeAdListener {
    fun onAdLoaded(list: List<AmysNativeAdInfo>)
    fun onAdError(adError: AmysAdError)
}
