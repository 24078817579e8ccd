package com.meishu.amys.biz.manager

import com.meishu.amys.data.model.AdvertisementInfo

/**
 * Exposes the outcome of a preload: state, code, message and ad.
 */
interface PreLoadAdLoader {

    fun getPreLoadState(): PreLoadState?

    fun getPreLoadCode(): Int

    fun getPreLoadMsg(): String?

    fun getPreLoadAd(): AdvertisementInfo?
}
