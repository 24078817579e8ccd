/*
 * Top-level helpers for the ad code. They log debug messages only when Config.LOGGING is on, hand
 * work to ThreadManager's short or long pool, and wrap asynchronous AdObservable subscription with
 * default callbacks.
 */
package com.meishu.amys.ext

import android.util.Log
import com.meishu.amys.constant.Config
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.ThreadManager

/**
 * 用于输出日志
 */
fun adLog(message: String) {
    if (Config.LOGGING) {
        Log.d("AMYS", message)
    }
}

/**
 * Both adLog functions compile to static methods that take one String, so this one needs a
 * distinct JVM name.
 */
@JvmName("adLogThis")
fun String.adLog() = adLog(this)

/**
 * 执行一些短时间的任务
 */
fun executeTask(runnable: () -> Unit = {}) {
    ThreadManager.getShortPool().execute {
        runnable.invoke()
    }
}

/**
 * 执行一些耗时任务,周期比较长的任务
 */
fun executeThread(runnable: () -> Unit = {}) {
    ThreadManager.getLongPool().execute {
        runnable.invoke()
    }
}

/**
 * 异步订阅数据源
 * @param observable 数据源
 * @param onNext 数据回调
 * @param onError 异常回调
 * @param onComplete 完成回调
 */
fun <T : Any> AdObservable<T>.rxAsync(
    onNext: (T) -> Unit = {},
    onError: (Throwable) -> Unit = { it.printStackTrace() },
    onComplete: () -> Unit = {}
): AdDisposable {
    // With the default arguments, results are dropped and errors only print their stack trace.
    return subscribeAsync(
        onNext,
        onError,
        onComplete
    )
}
