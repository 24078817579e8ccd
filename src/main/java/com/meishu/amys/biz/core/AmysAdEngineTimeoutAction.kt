/*
 * A timeout callback for the splash engine, which ignores the Long it receives. It acts only if
 * the ad was not exposed, closed or stopped and the engine is still valid. With ad info present it
 * reports render failure code 19. Otherwise it closes the splash, passing true.
 */
package com.meishu.amys.biz.core

import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog

internal class AmysAdEngineTimeoutAction(private val engine: AmysAdEngine) : (Long) -> Unit {
    /**
     * 开屏广告显示超时，强制关闭
     */
    override fun invoke(it: Long) {
        adLog("AmysAdEngine, show timeout isAdExpose:${engine.isAdExpose}, isAdClose:${engine.isAdClose}, isAdStop:${engine.isAdStop}, valid:${engine.valid}")
        if (!engine.isAdExpose && !engine.isAdClose && !engine.isAdStop && engine.valid) {
            val adInfo: AdvertisementInfo? = engine.advertisementInfo
            if (adInfo != null) {
                //由超时引发的关闭 回调错误
                engine.onAdRenderFail(adInfo, 19, "广告曝光超时")
            } else {
                engine.onSplashAdClose(true)

            }
        }

    }
}
