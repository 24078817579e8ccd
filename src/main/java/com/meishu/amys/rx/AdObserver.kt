/*
 * Consumer callbacks that receive values, an error or a completion notice.
 */
package com.meishu.amys.rx

interface AdObserver<T> {
    fun onNext(value: T)
    fun onError(error: Throwable)
    fun onComplete()
}
