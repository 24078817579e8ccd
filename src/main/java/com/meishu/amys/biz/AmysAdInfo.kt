package com.meishu.amys.biz

/**
 * 广告信息
 */
interface AmysAdInfo : AmysClientBidding {

  
    /**
     * ecpm
     */
    val eCPM: Double

    /**
     * 广告标题
     */
    val title: String

    /**
     * 广告描述
     */
    val desc: String

    /**
     * 广告来源
     */
    val adSource: String


    /**
     * 广告是否有效
     */
    val isAdValid: Boolean
}
