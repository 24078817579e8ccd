/*
 * Exposes a preloaded ad together with its load state, code and message.
 */
package com.meishu.amys.biz.manager

import com.meishu.amys.data.model.AdvertisementInfo

interface PreLoadAdLoader {

    val preLoadState: PreLoadState?

    val preLoadCode: Int

    val preLoadMsg: String?

    fun getPreLoadAd(): AdvertisementInfo?
}
