/*
 * Ties asynchronous work to one owner: subscribeAsync starts each observable through rxAsync and
 * adds the returned disposable to a shared composite, and release disposes them all together and
 * then marks the manager invalid.
 */
package com.meishu.amys.base

import com.meishu.amys.ext.rxAsync
import com.meishu.amys.rx.AdCompositeDisposable
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable

/**
 * 资源管理
 */
abstract class BaseTaskManager {

    
    /**
     * This is cleared by release and stays false afterwards, since nothing in this class sets it
     * back.
     */
    var valid: Boolean = true
    /**
     * 订阅管理器（用于异步任务的生命周期管理）
     */
    private val mCompositeSubscription = AdCompositeDisposable()

    /**
     * A subclass that overrides this must call super, or its subscriptions are never disposed.
     */
    open fun release() {
        mCompositeSubscription.dispose()
        valid = false
    }


    /**
     * 异步线程执行事务
     * @param observable 可被订阅的事物，具体实现参考[AdObservable]
     * @param onNext     订阅对象收到后的回调
     * @param onError    出现异常时的回调
     * @param onComplete 订阅对象结束时的回调
     */
    fun <T : Any> subscribeAsync(observable: AdObservable<T>,
                           onNext: (T) -> Unit = {},
                           onError: (Throwable) -> Unit = { it.printStackTrace() },
                           onComplete: () -> Unit = {}
    ): AdDisposable =
        observable.rxAsync(onNext, onError, onComplete)
            .also { mCompositeSubscription.add(it) }
    


}
