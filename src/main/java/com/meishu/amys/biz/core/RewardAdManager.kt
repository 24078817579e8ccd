/*
 * Handles a reward ad flow. processReward takes a list of ads and reports a loader and its info
 * through a listener. There are also loading indicator calls, show, clear, and a countdown that
 * calls onTimeOut.
 */
package com.meishu.amys.biz.core

import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.data.model.AdvertisementInfo

interface RewardAdManager {
    fun processReward(
        list: MutableList<AdvertisementInfo>?,
        rewardLoaderListener: OnRewardLoaderListener?
    )

    fun clear()
    fun showLoading()
    fun dismissLoading()
    fun showAd()

    fun startCountDown(callback: OnLoadTimeOutListener?)
    fun stopCountDown()

    interface OnRewardLoaderListener {
        fun onRewardLoader(
            adLoader: AmysAdLoader?,
            info: AdvertisementInfo?
        )
    }

    interface OnLoadTimeOutListener {
        fun onTimeOut()
    }
}
