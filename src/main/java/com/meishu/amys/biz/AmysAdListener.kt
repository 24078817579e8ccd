package com.meishu.amys.biz

/**
 * 广告事件监听
 */
interface AmysAdListener {
    /**
     * 广告加载成功
     */
    fun onAdLoaded(adInfo: AmysAdInfo?) {}

    /**
     * 广告展示
     */
    fun onAdShow(adInfo: AmysAdInfo?) {}

    /**
     * 广告点击
     */
    fun onAdClick(adInfo: AmysAdInfo?) {}

    /**
     * 广告关闭
     */
    fun onAdClose(adInfo: AmysAdInfo?) {}

    /**
     * 广告错误，均返回AmysAdError
     * 错误码获取及内容参考AmysAdError
     */
    fun onAdError(adError: AmysAdError) {}
}
