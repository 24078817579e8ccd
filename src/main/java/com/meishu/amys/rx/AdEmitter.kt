/*
 * Producer-side sink that pushes values, an error or completion.
 */
package com.meishu.amys.rx

interface AdEmitter<T> {
    fun onNext(value: T)
    fun onError(error: Throwable)
    fun onComplete()
    fun isDisposed(): Boolean
}
