/*
 * Routes ad SDK setup by numeric ad source to initializer objects that are created by class name
 * through a dex class loader and cached one per source. Ad source 6 has a coalesced start-up path:
 * the first caller with a new app id starts initialization, later callers wait in a shared queue,
 * and on completion the queue is drained and every waiting listener gets the same result. The app
 * id that succeeded is kept in gdtAppId, which makes repeat calls with that id succeed at once and
 * gates config pushes in updateAdConfig. Init and token events go to one lazily created logger
 * under a lock, so each event is logged with the cold mode set just before it.
 */
package com.meishu.amys.biz.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.meishu.amys.app.AmysAdDataInstance
import com.meishu.amys.app.AmysDexClassLoader
import com.meishu.amys.app.AmysPrivacyConfig
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.logger.CommonAdLogger
import com.meishu.amys.ext.adLog
import com.meishu.amys.util.AdUtils
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

object SdkClientManager {

    private const val TAG = "SdkClientManager"

    /**
     * Set only after ad source 6 initializes successfully; compared against the requested id in
     * initGdtSdk and checked for null in updateAdConfig.
     */
    internal var gdtAppId: String? = null

    // Listeners waiting for the GDT SDK initialization that is in progress
    internal val gdtCallbacks = arrayListOf<AdSdkInitializer.InitCallback>()
    /**
     * One lock object per ad type, created on first request by getMutex.
     */
    private val mutexMap = ConcurrentHashMap<Int, Any>()
    /**
     * Created on first use by getLogTracker and reused after that.
     */
    private var logTracker: AmysAdLogger? = null
    private val reportLock = Any()
    /**
     * Initializers already created, keyed by ad source, filled by getInitializer on first lookup.
     */
    private val initializerMap = LinkedHashMap<Int, AdSdkInitializer>()

    // Ad source id -> initializer class name, instantiated through the dex class loader
    private val INITIALIZER_MAP by lazy {
        mapOf(
            20 to "com.meishu.amys.biz.initializer.CsjSdkInitializer",
            33 to "com.meishu.amys.biz.initializer.KsSdkInitializer",
            94 to "com.meishu.amys.biz.initializer.JdSdkInitializer",
            50 to "com.meishu.amys.biz.initializer.BaiduSdkInitializer",
            6 to "com.meishu.amys.biz.initializer.GdtSdkInitializer",
            61 to "com.meishu.amys.biz.initializer.MsSdkInitializer",
            151 to "com.meishu.amys.biz.initializer.VlionSdkInitializer",
            53 to "com.meishu.amys.biz.initializer.UbixSdkInitializer",
            111 to "com.meishu.amys.biz.initializer.GoogleSdkInitializer",
            157 to "com.meishu.amys.biz.initializer.StarsSdkInitializer"
        )
    }

    /**
     * A source missing from INITIALIZER_MAP, or one whose class cannot be created, returns null
     * and caches nothing, so a later call tries again.
     */
    private fun getInitializer(adSource: Int): AdSdkInitializer? {
        initializerMap[adSource]?.let { return it }
        val className = INITIALIZER_MAP[adSource] ?: return null
        val initializer =
            AmysDexClassLoader.newAdSdkInitializer(className) ?: return null
        initializerMap[adSource] = initializer
        return initializer
    }

    private fun getMutex(adType: Int): Any {
        // Stores the found or new object back, so later calls for the same ad type get the same
        // lock object.
        val mutex = mutexMap[adType] ?: Any()
        mutexMap[adType] = mutex
        return mutex
    }

    /**
     * The bid comes from AdUtils, computed with the shared logger.
     */
    fun getBid(): String {
        return AdUtils.getBid(getLogTracker())
    }

    fun getLogTracker(): AmysAdLogger {
        return logTracker ?: CommonAdLogger().apply {
            logTracker = this
        }
    }

    /**
     * Every failure reaches the caller through callback.onFail with code 1, including exceptions
     * the initializer throws synchronously, so callers only need to handle the callback.
     */
    private fun initSdk(
        adSource: Int,
        context: Context,
        appId: String,
        callback: AdSdkInitializer.InitCallback
    ) {
        try {
            val initializer = getInitializer(adSource)
            if (initializer == null) {
                callback.onFail(1, "initializer unavailable")
                return
            }
            initializer.initSdk(context, appId, callback)
        } catch (t: Throwable) {
            callback.onFail(1, t.message)
        }
    }


    private fun isSupported(adSource: Int): Boolean {
        // False when no initializer can be obtained for the source.
        return getInitializer(adSource)?.isSupported() ?: false
    }

    private fun setConfig(adSource: Int) {
        getInitializer(adSource)?.setConfig()
    }

    internal fun getVersion(adSource: Int): String {
        // An empty string stands in when no initializer exists, so reports still get a version
        // value.
        return getInitializer(adSource)?.getVersion() ?: ""
    }

    fun isSupportGdt(): Boolean = isSupported(6)

    fun isSupportMMKV(): Boolean = AdUtils.isSupport("com.tencent.mmkv.MMKV", "mmkv")

    fun initGdtSdk(appId: String?, onStartListener: AdSdkInitializer.InitCallback) {
        initGdtSdk(AmysAdDataInstance.application, appId, onStartListener)
    }

    fun initGdtSdk(
        context: Context?,
        appId: String?,
        onStartListener: AdSdkInitializer.InitCallback
    ) {
        // The check, enqueue and start all run under the queue's lock, so only one caller can find
        // the queue empty and start initialization.
        synchronized(gdtCallbacks) {
            // Fails at once without queueing: the report gets an empty app id and version, zero
            // duration and error code 1.
            if (context == null || appId.isNullOrEmpty()) {
                adLog("gdt SDK appId为空")
                reportAdSdkInit(6, "", "", 0L, 1, "appId为空")
                onStartListener.onFail(1, "appId为空")
                return
            }
            // TextUtils.equals compares content, so any id that differs from the last successful
            // one, including the first call while gdtAppId is null, takes the queueing path.
            if (!TextUtils.equals(appId, gdtAppId)) {
                gdtCallbacks.add(onStartListener)
                // Only the caller that brings the queue to size 1 starts initialization; with
                // three calls before it finishes, sizes go 1, 2, 3 and the second and third just
                // wait for the same outcome, even if they passed a different app id.
                if (gdtCallbacks.size > 1) {
                    adLog("gdt SDK 初始化中")
                    return
                }
                val startTime = System.currentTimeMillis()
                initSdk(
                    6,
                    context,
                    appId,
                    object : AdSdkInitializer.InitCallback {
                        override fun onFail(code: Int, msg: String?) {
                            val duration = System.currentTimeMillis() - startTime
                            adLog("gdt SDK 初始化失败，time:$duration, msg:$msg")
                            reportAdSdkInit(
                                6,
                                appId,
                                getVersion(6),
                                duration,
                                1,
                                "gdt onStartFailed:$msg"
                            )
                            // The queue is copied and cleared under the lock, so listeners run
                            // outside it and any request after this point starts a fresh
                            // initialization.
                            val callbacks = synchronized(gdtCallbacks) {
                                gdtCallbacks.toList().apply {
                                    gdtCallbacks.clear()
                                }
                            }
                            // With an Activity context the listeners run on its UI thread, each
                            // inside its own try/catch so one throwing listener does not stop the
                            // rest; otherwise they run on the thread that delivered the result.
                            if (context is Activity) {
                                context.runOnUiThread {
                                    for (callback in callbacks) {
                                        try {
                                            callback.onFail(code, msg)
                                        } catch (t: Throwable) {
                                            t.printStackTrace()
                                        }
                                    }
                                }
                            } else {
                                for (callback in callbacks) {
                                    callback.onFail(code, msg)
                                }
                            }
                        }

                        override fun onSuccess() {
                            // Recorded before the queue is drained, so a same-id call arriving
                            // after the drain succeeds immediately instead of starting again.
                            gdtAppId = appId
                            val duration = System.currentTimeMillis() - startTime
                            adLog("gdt SDK 初始化完成耗时:$duration")
                            reportAdSdkInit(
                                6,
                                appId,
                                getVersion(6),
                                duration,
                                0,
                                ""
                            )
                            val callbacks = synchronized(gdtCallbacks) {
                                val list = gdtCallbacks.toList().apply {
                                    gdtCallbacks.clear()
                                }
                                list
                            }
                            if (context is Activity) {
                                context.runOnUiThread {
                                    for (callback in callbacks) {
                                        try {
                                            callback.onSuccess()
                                        } catch (t: Throwable) {
                                            t.printStackTrace()
                                        }
                                    }
                                }
                            } else {
                                for (callback in callbacks) {
                                    callback.onSuccess()
                                }
                            }
                        }
                    })
            } else {
                // Same app id as the last success: the listener is told success with no report and
                // no queueing.
                adLog("gdt SDK 已初始化")
                onStartListener.onSuccess()
            }
        }
    }

    /**
     * The privacy config is always stored, but it is pushed to the ad source 6 initializer only
     * after that source has initialized successfully.
     */
    fun updateAdConfig(privacyConfig: AmysPrivacyConfig) {
        AmysAdDataInstance.privacyConfig = privacyConfig
        if (gdtAppId != null) {
            setConfig(6)
        }
    }

    internal fun reportAdSdkInit(
        adSource: Int,
        appId: String,
        sdkVersion: String,
        duration: Long,
        errorCode: Int,
        errorMsg: String
    ) {
        // The lock keeps setting the cold mode and recording the event together, so concurrent
        // reports cannot swap modes; init reports always use mode 0.
        synchronized(reportLock) {
            val tracker = getLogTracker()
            tracker.setColdMode(0)
            tracker.adSdkInit(adSource, appId, sdkVersion, duration, errorCode, errorMsg)
        }

    }

    fun reportAdSdkToken(
        adSource: Int,
        appId: String,
        adId: String,
        duration: Long,
        coldMode: Boolean,
        errorCode: Int,
        errorMsg: String?
    ) {
        synchronized(reportLock) {
            val tracker = getLogTracker()
            // Token reports use mode 1 when coldMode is true, otherwise 2.
            tracker.setColdMode(if (coldMode) 1 else 2)
            tracker.adSdkToken(adSource, appId, adId, duration, errorCode, errorMsg)
        }
    }

    fun reportAdDex(
        type: Int,
        errorCode: Int,
        errorMsg: String
    ) {

    }

}
