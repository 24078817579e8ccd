/*
 * Keeps per-activity lists of AmysAdManager and a map from container view to manager, fans host
 * lifecycle callbacks out to those managers, and tracks whether each activity is started. All
 * three tables are WeakHashMaps, so an entry disappears once its activity or view is garbage
 * collected. Registering with an activity and a container replaces whatever that container held;
 * with no container, it releases all of the activity's managers first. Managers are released only
 * on the unregister paths, not on destroy or removeAdManager.
 */
package com.meishu.amys.lifecycle

import android.app.Activity
import android.view.View
import com.meishu.amys.biz.core.AmysAdManager
import java.util.WeakHashMap

/**
 * 广告感知管理器,用于管理自带的广告生命周期管理类
 */
object AdLifeCycleManager {

    /**
     * One activity can hold several managers in registration order.
     */
    private val activityAmysAdManager: WeakHashMap<Activity, MutableList<AmysAdManager>> =
        WeakHashMap()

    /**
     * Each view maps to at most one manager, and a later registration on the same view overwrites
     * the earlier one.
     */
    private val viewAmysAdManager: WeakHashMap<View, AmysAdManager> = WeakHashMap()


    /**
     * True after start or resume and false after stop; pause leaves it unchanged, and a missing
     * entry reads as false.
     */
    private val activityVisibilityMap: WeakHashMap<Activity, Boolean> = WeakHashMap()

    fun activityDestroy(activity: Activity) {
        val list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        list?.size?.let {
            // The size is read once and the index is rechecked on each step. If a callback shrinks
            // the list, indexes past its new end are skipped, and managers added during the loop
            // are not called.
            for (index in 0 until it) {
                if (index < list.size) {
                    list[index].onHostDestroy()
                }
            }
        }
        // Managers get onHostDestroy but are not released here; the activity's entries are simply
        // forgotten.
        activityAmysAdManager.remove(activity)
        activityVisibilityMap.remove(activity)
    }

    fun activityPause(activity: Activity) {
        val list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        list?.size?.let {
            for (index in 0 until it) {
                if (index < list.size) {
                    list[index].onHostPause()
                }
            }
        }
    }

    fun activityResume(activity: Activity) {
        val list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        list?.size?.let {
            for (index in 0 until it) {
                if (index < list.size) {
                    list[index].onHostResume()
                }
            }
        }
        activityVisibilityMap[activity] = true

    }

    fun activityStart(activity: Activity) {
        val list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        list?.size?.let {
            for (index in 0 until it) {
                if (index < list.size) {
                    list[index].onHostStart()
                }
            }
        }
        activityVisibilityMap[activity] = true
    }

    fun activityStop(activity: Activity) {
        val list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        list?.size?.let {
            for (index in 0 until it) {
                if (index < list.size) {
                    list[index].onHostStop()
                }
            }
        }
        activityVisibilityMap[activity] = false
    }

    /**
     * 注册广告管理器,以便能相应宿主生命周期
     */

    fun registerAdManger(activity: Activity, adManger: AmysAdManager) {
        var list: MutableList<AmysAdManager>? = activityAmysAdManager[activity]
        if (null == list) {
            list = mutableListOf()
            activityAmysAdManager[activity] = list
        }
        // Registering the same manager twice for one activity does nothing.
        if (!list.contains(adManger)) {
            list.add(adManger)
        }
    }

    /**
     * 移除广告管理器
     */
    fun removeAdManager(adManger: AmysAdManager) {
        // Finds the first view mapped to this exact instance and the last activity list containing
        // it, then drops both links without calling release.
        var removeView: View? = null
        for (view: View in viewAmysAdManager.keys) {
            if (viewAmysAdManager[view] === adManger) {
                removeView = view
                break
            }
        }
        var removeTargetKey: MutableList<AmysAdManager>? = null
        for (list in activityAmysAdManager.values) {
            if (list.contains(adManger)) {
                removeTargetKey = list
            }
        }
        removeView?.let {
            viewAmysAdManager.remove(it)
        }
        removeTargetKey?.run {
            remove(adManger)
        }
    }


    /**
     * 取消注册广告管理器,以便能相应宿主生命周期
     */
    fun unregisterAdManger(activity: Activity, container: View?) {
        // The container's manager is released and unmapped before the activity's managers are
        // released and its entries dropped.
        unregisterAdManger(container)
        unregisterAdManger(activity)
    }

    /**
     * 取消注册广告管理器,以便能相应宿主生命周期
     */
    fun unregisterAdManger(activity: Activity) {
        val list = activityAmysAdManager[activity]
        list?.size?.let {
            for (index in 0 until it) {
                if (index < list.size) {
                    // Release goes to every manager in the list, including ones also mapped to a
                    // container view, but their view mappings stay.
                    list[index].release()
                }
            }
        }
        activityAmysAdManager.remove(activity)
        activityVisibilityMap.remove(activity)
    }

    /**
     * 一个activity可以包含多个广告容器,所以通过view来标记和activity包含广告一致对应关系
     */
    fun registerAdManger(
        container: View?,
        adManger: AmysAdManager
    ) {
        // A null container leaves the view table untouched.
        container?.run {
            viewAmysAdManager[this] = adManger
        }
    }

    /**
     * 一个activity可以包含多个广告容器,所以通过view来标记和activity包含广告一致对应关系
     */
    fun registerAdManger(
        activity: Activity,
        container: View?,
        adManger: AmysAdManager
    ) {
        container?.run {
            // With a container, the manager that held the view is taken out of this activity's
            // list, then released and unmapped. The run block yields Unit, so the fallback below
            // runs only when container is null.
            viewAmysAdManager[this]?.let { old -> activityAmysAdManager[activity]?.remove(old) }
            unregisterAdManger(this)
        } ?: run {
            // Without a container, every manager of the activity is released, and its list and
            // visibility entry are removed before the new manager is added.
            unregisterAdManger(activity)
        }

        // Example: re-registering view V, which held M1, with M2 leaves the activity list without
        // M1 and with M2 appended, and maps V to M2.
        registerAdManger(activity, adManger)
        registerAdManger(container, adManger)
    }

    /**
     * 一个activity可以包含多个广告容器,所以通过view来标记和activity包含广告一致对应关系
     */
    fun unregisterAdManger(container: View?) {
        container?.run {
            val adManager = viewAmysAdManager[this]
            // A null or unmapped container does nothing, and the manager stays in any activity
            // list it was added to.
            adManager?.release()
            adManager?.let {
                viewAmysAdManager.remove(this)
            }
        }
    }

    /**
     * 获取广告具体管理类
     */
    fun getAdManager(container: View): AmysAdManager? {
        return viewAmysAdManager[container]
    }

    /**
     * 判断一个Activity对于广告来说是可见的,目前活着,没有被销毁,有可能经过暂停等
     */
    fun isActivityVisible(activity: Activity): Boolean {
        return activityVisibilityMap[activity] ?: false
    }

}
