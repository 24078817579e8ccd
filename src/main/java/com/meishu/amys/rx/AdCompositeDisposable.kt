/*
 * Collects disposables so one dispose call releases them all; after that, anything passed to add
 * is disposed at once instead of being kept.
 */
package com.meishu.amys.rx

class AdCompositeDisposable {
    @Volatile
    private var isDisposed = false
    private val disposables = ArrayList<AdDisposable>()

    @Synchronized
    fun add(disposable: AdDisposable) {
        // Late additions are disposed immediately, so nothing added after dispose stays held.
        if (isDisposed) {
            disposable.dispose()
        } else {
            disposables.add(disposable)
        }
    }

    fun isDisposed(): Boolean = isDisposed

    @Synchronized
    fun dispose() {
        if (isDisposed) return
        isDisposed = true
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    @Synchronized
    fun remove(disposable: AdDisposable) {
        disposables.remove(disposable)
    }
}
