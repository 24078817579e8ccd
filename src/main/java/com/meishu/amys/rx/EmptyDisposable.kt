/*
 * Disposable that reports disposed from the start; dispose does nothing.
 */
package com.meishu.amys.rx

class EmptyDisposable : AdDisposable {
    override fun dispose() {}
    override fun isDisposed(): Boolean = true
}
