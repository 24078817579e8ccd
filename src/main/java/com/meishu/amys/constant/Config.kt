package com.meishu.amys.constant

object Config {
    /**
     * 是否使用国际化服务
     */
    var isIntl = false

    /**
     * 是否打开日志
     */
    @JvmField
    var LOGGING = false

    /**
     * 关闭广告请求频次控制
     */
    var disableFreq = false

    /**
     * 失效广告源列表
     */
    var disableAdSources: List<Int>? = null

    /**
     * testAddr
     */
    var testAddr = 0

    /**
     * 判断adSource是否不可用
     *
     * @param adSource ad source
     * @return true if disable, otherwise false
     */
    fun isAdSourceDisable(adSource: Int): Boolean {
        // A null list means nothing is disabled, so every adSource is reported usable.
        return disableAdSources?.contains(adSource) ?: false
    }
}
