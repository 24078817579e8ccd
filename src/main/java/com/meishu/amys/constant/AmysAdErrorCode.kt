/*
 * Collects the SDK's ad error constants in one object: numeric codes 1 to 25, Chinese
 * descriptions, two base values and English exception-message fragments. Every member is a const
 * val, so the object has no mutable state and callers read each value only by its name.
 */
package com.meishu.amys.constant

object AmysAdErrorCode {
    // 错误码
    const val AD_REQUEST_TIMEOUT_ERROR = 1
    /**
     * Together with the code above, the numeric codes run from 1 to 25 with no gaps or repeats, so
     * the next free value is 26.
     */
    const val AD_RESULT_OVER_BIZ_ERROR = 2
    const val AD_PARAMETER_INVALID_ERROR = 3
    const val AD_IMAGE_URL_ERROR = 4
    const val AD_SDK_PARAMETER_ERROR = 5
    const val AD_IMAGE_LOAD_ERROR = 6
    const val AD_UNKNOWN_ERROR = 7
    const val AD_STYLE_NOT_SUPPORT = 8
    const val AD_SDK_TYPE_NOT_SUPPORT = 9
    const val AD_VIDEO_LOAD_ERROR = 10
    const val AD_VIDEO_PLAY_ERROR = 11
    const val AD_VIDEO_URL_ERROR = 12
    const val AD_TOTAL_TIMEOUT = 13
    const val AD_IMAGE_NETWORK_ERROR = 14
    const val AD_IMAGE_TIMEOUT_ERROR = 15
    const val AD_UNVALID_ERROR = 16
    const val AD_REQUEST_NETWORK_ERROR = 17
    const val AD_RTB_LOAD_TIME_OUT = 18
    const val AD_SHOW_TIME_OUT = 19
    const val AD_REQUEST_CONFIG_CLOSE = 20
    const val AD_LOAD_EMPTY = 21
    const val AD_BIDDING_FAIL = 22
    const val AD_SHOW_REPEAT = 23
    const val AD_MATERIAL_EMPTY = 24
    const val AD_LOAD_FAIL = 25

    // ad_error_message
    const val AD_REQUEST_NETWORK_ERROR_DESC = "广告请求网络异常"
    /**
     * Descriptions pair with codes by name only. Several of them, such as the container, ID, slot
     * and SDK-init ones, have no numeric code in this object.
     */
    const val AD_REQUEST_CONFIG_LIMIT_DESC = "广告请求太频繁"
    const val AD_RTB_LOAD_TIME_OUT_DESC = "广告竞价超时"
    const val AD_RESULT_OVER_BIZ_ERROR_DESC = "广告异常销毁"
    const val AD_SHOW_TIME_OUT_DESC = "广告曝光超时"
    const val AD_VIEW_UNVALID_DESC = "广告视图失效"
    const val AD_CONTEXT_NOT_ACTIVITY_DESC = "广告上下文非Activity"
    const val AD_LOAD_EMPTY_DESC = "广告加载为空"
    const val AD_LOAD_FAIL_DESC = "广告加载失败"
    const val AD_REQUEST_CONFIG_CLOSE_DESC = "广告配置关闭"
    const val AD_BIDDING_FAIL_DESC = "广告竞价失败"
    const val AD_SHOW_REPEAT_DESC = "广告展示重复"
    const val AD_MATERIAL_EMPTY_DESC = "广告素材为空"
    const val AD_CONTAINER_EMPTY_DESC = "广告容器为空"
    const val AD_INFO_EMPTY_DESC = "广告信息为空"
    const val AD_ID_EMPTY_DESC = "广告ID为空"
    const val AD_SLOT_EMPTY_DESC = "广告位为空"
    const val AD_SDK_NOT_INIT_DESC = "广告SDK未初始化"

    const val AD_REQUEST_TIMEOUT_DESC = "广告请求网络超时"
    const val AD_TOTAL_TIMEOUT_DESC = "广告整体超时"
    const val AD_HTTP_ERROR_DESC = "广告请求接口异常"
    const val AD_SDK_TYPE_NOT_SUPPORT_DESC = "广告类型不支持"
    /**
     * Both bases sit far above every numeric code here, which ends at 25.
     */
    const val AD_HTTP_ERROR_BASE = 100000
    const val AD_SDK_ERROR_BASE = 200000

    // 错误异常
    const val TIMEOUT_EXCEPTION_MESSAGE = "timeout"
    /**
     * Unlike the descriptions above, these fragments are English text.
     */
    const val FAILED_TO_LOAD_RESOURCE = "Failed to load resource"
    const val UNKNOWN_HOST_EXCEPTION_MESSAGE = "No address associated with hostname"
}
