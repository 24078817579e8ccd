/*
 * Error callback that only logs a failed image load: the url, followed by the throwable's message,
 * or its toString when the message is null.
 */
package com.meishu.amys.res

import com.meishu.amys.AdErrorLogger
import com.meishu.amys.LogMessageBuilder

internal class AmysAdResourceLoaderLoadImage10(private val imageUrl: String) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AdErrorLogger.log(LogMessageBuilder.build("AmysAdResourceLoader, ").append(imageUrl).append(" load fail:"), throwable.message ?: throwable.toString())
    }
}
