/*
 * Contract for a cancellable resource that reports whether it was released.
 */
package com.meishu.amys.rx

interface AdDisposable {
    fun dispose()
    fun isDisposed(): Boolean
}
