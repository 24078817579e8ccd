/*
 * Native ad load callbacks; implementers must supply all but onAdLoaded, which does nothing by
 * default.
 */
package com.meishu.amys.biz

interface NativeAdLoadCallback {
    fun onAdLoad(loader: NativeAdLoader, appId: String, adId: String, bid: String,
                 adType: String, width: Int, height: Int)
    fun onAdLoaded(loader: NativeAdLoader) {

    }
    fun onError(code: Int, msg: String)
    fun onNoAdData()

}
