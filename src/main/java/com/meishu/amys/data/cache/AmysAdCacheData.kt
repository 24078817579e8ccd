/*
 * Wraps one typed cache entry that lives in a shared in-memory map. Under PERSIST_STORAGE it also
 * lives in a persistent store, which is MMKV when supported and SharedPreferences otherwise. All
 * instances share the companion's single CacheContainer, so entries are told apart only by key
 * plus an optional _itemKey suffix. get reads memory first, falls back to the store only for
 * PERSIST_STORAGE entries, decodes by the declared type and caches what it read. set updates
 * memory at once and hands the store write to executeTask. Types other than the basic ones are
 * kept as Gson JSON text.
 */
package com.meishu.amys.data.cache

import android.content.SharedPreferences
import com.google.gson.Gson
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.ext.executeTask
import com.meishu.amys.http.bean.BaseRespV3
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

/**
 * 广告缓存数据容器
 */
class AmysAdCacheData<T>(
    private val key: String,
    private val cachePolicy: CachePolicy,
    private val userData: Boolean,
    internal val type: Type,
    private val defaultValue: T
) {
    /**
     * MEMORY_CACHE entries never touch the store in get or set. PERSIST_STORAGE entries are both
     * read from and written to it.
     */
    enum class CachePolicy {
        // 仅在内存中
        MEMORY_CACHE,

        // 内存中 + 持久化
        PERSIST_STORAGE
    }

    companion object {

        const val MODULE_NAME = "ad_sdk"

        /**
         * A single container serves every instance and every T, so two instances built with the
         * same key read and overwrite the same entry.
         */
        private val cacheData: CacheContainer by lazy {
            CacheContainer(MODULE_NAME)
        }

        internal val gson: Gson by lazy {
            Gson()
        }
    }

    /**
     * Reads the entry under the bare key, with no suffix.
     */
    fun get(): T = get(null)

    fun set(t: T) = set(null, t)

    /**
     * 获取缓存
     * @param itemKey 自定义key
     */
    @Suppress("UNCHECKED_CAST")
    fun get(itemKey: String?): T {
        // With key "cfg" and itemKey "42" the lookup key becomes "cfg_42". A null or empty itemKey
        // leaves it as "cfg".
        var key = key
        if (!itemKey.isNullOrEmpty()) {
            key += "_$itemKey"
        }
        val memory = cacheData.moduleMemoryCache
        val persist =
            cacheData.getModulePersistStorage(LocalInfo.getInstance().application)
        // The store is consulted only when memory holds nothing for this key.
        var tmp: Any? = memory[key]
        var hasError = false
        // persist is null when neither MMKV nor a context produced a store, and then only memory
        // is used.
        if (null != persist && tmp == null && cachePolicy == CachePolicy.PERSIST_STORAGE) {
            try {
                // A key absent from the store returns defaultValue at once and caches nothing, so
                // the next get checks the store again.
                if (!persist.contains(key)) {
                    return defaultValue
                }
                // mmkv
                if (SdkClientManager.isSupportMMKV() && persist is MMKV) {
                    // type is compared with Java class objects. Int::class.java is the primitive
                    // int class, so a Type given as the boxed Integer class does not match and
                    // goes to the JSON branch.
                    when (type) {
                        Int::class.java -> {
                            tmp = persist.decodeInt(key)
                        }

                        Boolean::class.java -> {
                            tmp = persist.decodeBool(key)
                        }

                        Long::class.java -> {
                            tmp = persist.decodeLong(key)
                        }

                        Float::class.java -> {
                            tmp = persist.decodeFloat(key)
                        }

                        Double::class.java -> {
                            tmp = persist.decodeDouble(key)
                        }

                        String::class.java -> {
                            tmp = persist.decodeString(key)
                        }

                        else -> {
                            // Stored JSON is parsed against the full Type, so generic types keep
                            // their type arguments.
                            persist.decodeString(key, null)?.let {
                                tmp = gson.fromJson<T>(it, type)
                            }
                        }
                    }
                } else {
                    // sp  SharedPreferences
                    when (type) {
                        Int::class.java -> {
                            tmp = persist.getInt(key, 0)
                        }

                        Boolean::class.java -> {
                            tmp = persist.getBoolean(key, false)
                        }

                        Long::class.java -> {
                            tmp = persist.getLong(key, 0L)
                        }

                        Float::class.java -> {
                            tmp = persist.getFloat(key, 0f)
                        }

                        String::class.java -> {
                            tmp = persist.getString(key, null)
                        }

                        else -> {
                            persist.getString(key, null)?.let {
                                tmp = gson.fromJson(it, type)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // A throw before tmp is assigned leaves it null, so this get returns defaultValue.
                hasError = true
                e.printStackTrace()
            }
        }
        return if (tmp != null) {
            // 异常的情况下尽可能 重试
            if (!hasError) {
                memory[key] = tmp!!
            }
            // The cast to T is unchecked. A stored value of another type fails with
            // ClassCastException where the caller uses it, not at this line.
            tmp as T
        } else {
            // The default is returned but never written to memory, so a MEMORY_CACHE miss stays a
            // miss.
            defaultValue
        }
    }

    /**
     * Setting null removes the key from memory and, under PERSIST_STORAGE, from the store. A
     * non-null value replaces the entry in both.
     */
    fun set(itemKey: String?, t: T) {
        var key = key
        if (!itemKey.isNullOrEmpty()) {
            key += "_$itemKey"
        }
        val memory = cacheData.moduleMemoryCache
        val persist =
            cacheData.getModulePersistStorage(LocalInfo.getInstance().application)
        // The memory map is a ConcurrentHashMap, which rejects null values, so null is handled by
        // removing the key instead.
        if (t == null) {
            memory.remove(key)
        } else {
            memory[key] = t
        }
        if (null != persist) {
            if (cachePolicy == CachePolicy.PERSIST_STORAGE) {
                // Memory is already updated before this task, so a get right after set sees the
                // new value even if the store write has not run yet.
                executeTask {
                    try {
                        if (t == null) {
                            if (SdkClientManager.isSupportMMKV() && persist is MMKV) {
                                persist.removeValueForKey(key)
                            } else {
                                persist.edit().remove(key).apply()
                            }
                            return@executeTask
                        }

                        // mmkv
                        if (SdkClientManager.isSupportMMKV() && persist is MMKV) {
                            when (type) {
                                Int::class.java -> {
                                    persist.encode(key, t as Int)
                                }

                                Boolean::class.java -> {
                                    persist.encode(key, t as Boolean)
                                }

                                Long::class.java -> {
                                    persist.encode(key, t as Long)
                                }

                                Float::class.java -> {
                                    persist.encode(key, t as Float)
                                }

                                String::class.java -> {
                                    persist.encode(key, t as String)
                                }

                                else -> {
                                    // A BaseRespV3 with a non-empty body is stored as its raw body
                                    // string rather than as the Gson JSON of the whole object.
                                    // With an empty body, the whole object is stored as JSON.
                                    if (t is BaseRespV3) {
                                        if (!t.body.isNullOrEmpty()) {
                                            persist.encode(key, t.body)
                                            return@executeTask
                                        }
                                    }
                                    persist.encode(key, gson.toJson(t))
                                }
                            }
                        } else {
                            // sp  SharedPreferences
                            val editor = persist.edit()
                            // There is no Double case here, so on SharedPreferences a Double is
                            // written as JSON text. get reads it back through its own JSON branch,
                            // which also lacks a Double case.
                            when (type) {
                                Int::class.java -> {
                                    editor.putInt(key, t as Int).apply()
                                }

                                Boolean::class.java -> {
                                    editor.putBoolean(key, t as Boolean).apply()
                                }

                                Long::class.java -> {
                                    editor.putLong(key, t as Long).apply()
                                }

                                Float::class.java -> {
                                    editor.putFloat(key, t as Float).apply()
                                }

                                String::class.java -> {
                                    editor.putString(key, t as String).apply()
                                }

                                else -> {
                                    if (t is BaseRespV3) {
                                        if (!t.body.isNullOrEmpty()) {
                                            editor.putString(key, t.body).apply()
                                            return@executeTask
                                        }
                                    }
                                    editor.putString(key, gson.toJson(t)).apply()
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Write failures are only printed. Memory already holds the new value, so
                        // memory and store can differ until a later set succeeds.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
