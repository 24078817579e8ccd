/*
 * Turns emitter calls into user callbacks, gated by a shared disposable and either run inline or
 * posted to the main thread. Values may arrive any number of times. Error and complete share one
 * flag, so only the first terminal call runs, and that call cancels any bound scheduled task.
 * Callback failures go to the global error handler instead of being thrown.
 */
package com.meishu.amys.rx

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

class DefaultEmitter<T>(
    private val disposable: SimpleDisposable,
    private val onNext: (T) -> Unit,
    private val onError: (Throwable) -> Unit,
    private val onComplete: () -> Unit,
    private val postToMain: Boolean
) : AdEmitter<T> {

    /**
     * Shared by onError and onComplete; the first call to flip it wins and the other returns.
     */
    private val isDone = AtomicBoolean(false)
    /**
     * Set through bindFuture after scheduling, and cancelled without interrupting when a terminal
     * call runs.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null

    fun bindFuture(future: ScheduledFuture<*>) {
        this.scheduledFuture = future
    }

    private fun cancelFuture() {
        scheduledFuture?.cancel(false)
    }

    override fun onNext(value: T) {
        if (disposable.isDisposed()) return
        if (postToMain) {
            AdSchedulers.postMain {
                // Checked again inside the posted task, because dispose may happen while the task
                // waits in the main queue.
                if (!disposable.isDisposed()) {
                    try {
                        onNext.invoke(value)
                    } catch (t: Throwable) {
                        AdRxPlugins.onError(t)
                    }
                }
            }
        } else {
            try {
                onNext.invoke(value)
            } catch (t: Throwable) {
                AdRxPlugins.onError(t)
            }
        }
    }

    override fun onError(error: Throwable) {
        // The flag is set before the disposed check, so a terminal call made after dispose still
        // uses up the single terminal slot.
        if (!isDone.compareAndSet(false, true)) return
        cancelFuture()
        if (disposable.isDisposed()) return
        if (postToMain) {
            AdSchedulers.postMain {
                if (!disposable.isDisposed()) {
                    try {
                        onError.invoke(error)
                    } catch (t: Throwable) {
                        AdRxPlugins.onError(t)
                    }
                }
            }
        } else {
            try {
                onError.invoke(error)
            } catch (t: Throwable) {
                AdRxPlugins.onError(t)
            }
        }
    }

    override fun onComplete() {
        if (!isDone.compareAndSet(false, true)) return
        cancelFuture()
        if (disposable.isDisposed()) return
        if (postToMain) {
            AdSchedulers.postMain {
                if (!disposable.isDisposed()) {
                    try {
                        onComplete.invoke()
                    } catch (t: Throwable) {
                        AdRxPlugins.onError(t)
                    }
                }
            }
        } else {
            try {
                onComplete.invoke()
            } catch (t: Throwable) {
                AdRxPlugins.onError(t)
            }
        }
    }

    override fun isDisposed(): Boolean = disposable.isDisposed()
}
