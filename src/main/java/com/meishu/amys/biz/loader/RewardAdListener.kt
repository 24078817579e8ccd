/*
 * Callbacks for a reward ad's life cycle (load, expose, click, close, reward, deep link, error)
 * added to the video callbacks. Every method has an empty default, so implementers override only
 * what they need.
 */
package com.meishu.amys.biz.loader

interface RewardAdListener : VideoAdListener {
    /**
     * 广告展示
     */
    fun onADExpose() {
    }

    /**
     * 广告点击
     */
    fun onADClick() {}

    /**
     * 广告已关闭
     */
    fun onADClose(adRequestId: String?) {}

    /**
     * 广告奖励
     */
    fun onReward(adRequestId: String?) {}

    /**
     * 广告加载成功
     */
    fun onADLoad() {}

    /**
     * DeepLink 回调
     */
    fun onDeeplinkCallback(result: Boolean) {}

    /**
     * 广告加载或者展示过程中遇到错误
     */
    fun onError(errorCode: Int, errorMsg: String) {}


}
