/*
 * Wraps a Future so disposing cancels the task with interruption, only once even when dispose is
 * called concurrently.
 */
package com.meishu.amys.rx

import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

class FutureDisposable(
    private val future: Future<*>
) : AdDisposable {

    private val disposed = AtomicBoolean(false)

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            future.cancel(true)
        }
    }

    override fun isDisposed(): Boolean = disposed.get()
}
