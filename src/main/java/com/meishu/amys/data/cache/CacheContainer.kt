/*
 * Holds one module's caches: a ConcurrentHashMap memory map and a lazily opened persistent store.
 * The store is MMKV when supported and otherwise a private SharedPreferences file; both are named
 * moduleName_module.
 */
package com.meishu.amys.data.cache

import android.content.Context
import android.content.SharedPreferences
import com.meishu.amys.biz.manager.SdkClientManager
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

/**
 * 缓存容器
 */
class CacheContainer(private val moduleName: String) {

    private var modulePersistStorage: SharedPreferences? = null


    val moduleMemoryCache: MutableMap<String, Any> by lazy { ConcurrentHashMap<String, Any>() }


    /**
     * Opens the store on the first call and keeps it. If the MMKV attempt throws, it falls back to
     * SharedPreferences. If the store is still null (MMKV unavailable and context null), the next
     * call tries again.
     */
    fun getModulePersistStorage(context: Context?): SharedPreferences? {
        if (modulePersistStorage == null) {
            if (SdkClientManager.isSupportMMKV()) {
                try {
                    modulePersistStorage =
                        MMKV.mmkvWithID("${moduleName}_module") as SharedPreferences
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            if (modulePersistStorage == null && context != null) {
                modulePersistStorage =
                    context.getSharedPreferences("${moduleName}_module", Context.MODE_PRIVATE)
            }
        }
        return modulePersistStorage
    }

}
