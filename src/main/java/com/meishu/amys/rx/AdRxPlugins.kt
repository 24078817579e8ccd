/*
 * Routes errors to one replaceable global handler, or prints the stack trace when none is set.
 */
package com.meishu.amys.rx

object AdRxPlugins {
    @Volatile
    private var errorHandler: ((Throwable) -> Unit)? = null

    fun setErrorHandler(handler: (Throwable) -> Unit) {
        this.errorHandler = handler
    }

    internal fun onError(error: Throwable) {
        // Reads the volatile field once so the check and the call see the same handler.
        val handler = errorHandler
        if (handler != null) {
            handler.invoke(error)
        } else {
            error.printStackTrace()
        }
    }
}
