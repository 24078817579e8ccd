/*
 * Contract for a rewarded video ad view: it exposes its skip, shop, close and voice views, plays
 * the URL given to onAdLoaded while reporting to a PlayerListener, and answers pause, resume,
 * countdown and position queries.
 */
package com.meishu.amys.biz.loader.view

import android.view.View

interface RewardAdView {

    fun getRootView(): View

    fun getRewardSkipView(): View

    fun getRewardShopView(): View

    fun getVideoPlayView(): View

    fun getRewardCloseView(): View

    fun getVoiceSwitchView(): View

    fun pause()

    fun resume()

    fun play()

    fun onAdLoaded(url: String, listener: PlayerListener)

    fun onAdLoadFail()

    fun updateCountDown(remainder: Long)

    fun stopTick()

    fun updateRemark(title: String?, context: String?, tip: String?, iconCopywriting: String?, iconUrl: String?)

    fun switchVoice()

    fun release()

    fun getVideoCurrentPosition(): Long

    fun getVideoDuration(): Long

    fun getVideoRemainder(): Long
}
