package com.meishu.amys.biz.loader.config

import android.view.View
import java.lang.ref.WeakReference

/**
 * @Description 开屏广告外部业务参数
 */
data class SplashAdLoadConfig(
    val placeHolder: Int = 0,     // 广告占位图
    val logo: Int = 0,            // 广告logo图标
    val errorDrawable: Int = 0,   // 广告加载错误图标
    val logoView: WeakReference<View>? = null,       // 广告旁边自定义View
)
