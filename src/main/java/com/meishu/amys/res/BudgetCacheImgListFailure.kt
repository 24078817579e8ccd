/*
 * Logs a loadBudgetCacheImgList failure with the throwable's message, falling back to toString()
 * when the message is null.
 */
package com.meishu.amys.res

import com.meishu.amys.AdErrorLogger
import com.meishu.amys.LogMessageBuilder

internal object BudgetCacheImgListFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AdErrorLogger.log(
            LogMessageBuilder.start("AmysAdResourceLoader, loadBudgetCacheImgList fail:"),
            it.message ?: it.toString())
    }
}
