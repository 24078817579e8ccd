package com.meishu.amys.biz.feed

import com.meishu.amys.biz.AmysAdListener

/**
 * @Description: 信息流广告的监听回调
 */
interface AmysFeedAdListener : AmysAdListener {
}
