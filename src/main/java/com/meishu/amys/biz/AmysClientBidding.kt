package com.meishu.amys.biz

/**
 * 客户端竞价接口定义
 */
interface AmysClientBidding {

    /**
     * 通知广告竞价成功，由广告信息自行组装数据进行上报
     */
    fun notifyWin(extra: Map<String, Any>?)

    /**
     * 通知广告竞价失败，由广告信息自行组装数据进行上报
     */
    fun notifyLoss(extra: Map<String, Any>?)
}
