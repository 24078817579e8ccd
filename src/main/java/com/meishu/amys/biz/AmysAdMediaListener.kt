package com.meishu.amys.biz

/**
 * 视频广告回调扩展类
 */
interface AmysAdMediaListener {
    /**
     * 开始播放视频
     */
    fun onVideoStart() {}

    /**
     * 播放完成
     */
    fun onVideoComplete() {}

    /**
     * 播放错误
     */
    fun onVideoError(adError: AmysAdError) {}
}
