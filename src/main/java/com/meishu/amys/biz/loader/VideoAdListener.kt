/*
 * Playback callbacks for video ads; each has an empty default body, so an implementer overrides
 * only the events it uses.
 */
package com.meishu.amys.biz.loader

interface VideoAdListener {
    /**
     * 视频开始播放
     */
    fun onVideoStart() {}

    /**
     * 视频进度回调
     */
    fun onVideoProgress(
        duration: Long,
        currentPosition: Long
    ) {
    }

    /**
     * 视频播放完成
     */
    fun onVideoComplete() {}

    /**
     * 视频播放跳过
     */
    fun onVideoSkip() {}

    /**
     * 视频播放失败
     */
    fun onVideoFailed(errorCode: Int, errorMsg: String) {}
}
