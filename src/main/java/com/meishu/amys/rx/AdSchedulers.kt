/*
 * Shared executors and a main-thread handler, each created lazily on first use, so a pool that is
 * never touched starts no threads.
 */
package com.meishu.amys.rx

import android.os.Handler
import com.meishu.amys.util.AdUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AdSchedulers {

    val io: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /**
     * Two core threads serve every delayed and periodic task submitted here.
     */
    val scheduled: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(2) }

    val mainHandler: Handler by lazy { AdUtils.getMainHandler() }

    @JvmStatic
    fun postMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postMainDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
