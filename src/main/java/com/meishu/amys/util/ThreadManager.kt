// Stand-in for the ad mediation SDK's thread pools (the SDK is not rebuilt): one pool for short tasks, one for long ones.
package com.meishu.amys.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadManager {
    private val shortPool: ExecutorService = Executors.newFixedThreadPool(2)
    private val longPool: ExecutorService = Executors.newCachedThreadPool()

    fun getShortPool(): ExecutorService = shortPool

    fun getLongPool(): ExecutorService = longPool
}
