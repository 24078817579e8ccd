// Stand-in for the ad mediation SDK (not rebuilt): a subscription that only remembers whether it was disposed.
package com.meishu.amys.rx

import java.util.concurrent.atomic.AtomicBoolean

class SimpleDisposable : AdDisposable {
    private val disposed = AtomicBoolean(false)

    override fun dispose() = disposed.set(true)

    override fun isDisposed(): Boolean = disposed.get()
}
