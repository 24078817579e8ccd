/*
 * Success callback for clearBudgetCacheImage that ignores the flag and only logs.
 */
package com.meishu.amys.res

import com.meishu.amys.ext.adLog

internal object ClearBudgetCacheImageSuccess : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        adLog("AmysAdResourceLoader, clearBudgetCacheImage success")
    }
}
