/*
 * A small push-based stream library: each AdObservable holds a source function that, when called
 * with an AdEmitter, pushes values and then one terminal signal into it. Factory methods build
 * sources, and each operator returns a new observable whose source calls the upstream source with
 * a wrapping emitter that transforms or filters signals before forwarding them downstream. Nothing
 * runs until subscribe runs the chain on the calling thread, or subscribeAsync runs it on
 * AdSchedulers.io. Cancellation is cooperative: wrappers poll isDisposed down the chain, and timed
 * sources schedule work on AdSchedulers.scheduled.
 */
package com.meishu.amys.rx

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class AdObservable<T : Any> private constructor(
    private val source: (AdEmitter<T>) -> Unit
) {
    companion object {
        @JvmStatic
        fun timer(delay: Long, unit: TimeUnit): AdObservable<Long> = create { emitter ->
            val future = AdSchedulers.scheduled.schedule({
                if (!emitter.isDisposed()) {
                    emitter.onNext(0L)
                    emitter.onComplete()
                }
            }, delay, unit)
            if (emitter is DefaultEmitter<Long>) {
                emitter.bindFuture(future)
            }
        }

        @JvmStatic
        fun interval(period: Long, unit: TimeUnit): AdObservable<Long> =
            interval(period, period, unit)

        @JvmStatic
        fun interval(initialDelay: Long, period: Long, unit: TimeUnit): AdObservable<Long> = create { emitter ->
            val counter = AtomicLong(0L)
            // The repeating task has to cancel its own future, which does not exist until
            // scheduleAtFixedRate returns. The reference is filled in just below; if disposal is
            // seen before that, get() is null and the cancel happens on a later tick.
            val futureRef = AtomicReference<Future<*>?>(null)
            val future = AdSchedulers.scheduled.scheduleAtFixedRate({
                if (!emitter.isDisposed()) {
                    emitter.onNext(counter.getAndIncrement())
                } else {
                    futureRef.get()?.cancel(false)
                }
            }, initialDelay, period, unit)
            futureRef.set(future)
            // Only a DefaultEmitter gets the future bound; other emitters rely on the repeating
            // task cancelling itself once isDisposed reports true.
            if (emitter is DefaultEmitter<Long>) {
                emitter.bindFuture(future)
            }
        }

        @JvmStatic
        fun <T : Any> just(value: T): AdObservable<T> = create { emitter ->
            if (!emitter.isDisposed()) {
                emitter.onNext(value)
                emitter.onComplete()
            }
        }

        @JvmStatic
        fun <T : Any> error(error: Throwable): AdObservable<T> = create { emitter ->
            if (!emitter.isDisposed()) {
                emitter.onError(error)
            }
        }

        @JvmStatic
        fun <T : Any> empty(): AdObservable<T> = create { emitter ->
            if (!emitter.isDisposed()) {
                emitter.onComplete()
            }
        }

        @JvmStatic
        fun <T : Any> defer(block: () -> AdObservable<T>): AdObservable<T> = create { emitter ->
            try {
                val observable = block()
                observable.source(object : AdEmitter<T> {
                    override fun onNext(value: T) = emitter.onNext(value)
                    override fun onError(error: Throwable) = emitter.onError(error)
                    override fun onComplete() = emitter.onComplete()
                    override fun isDisposed(): Boolean = emitter.isDisposed()
                })
            } catch (error: Throwable) {
                if (!emitter.isDisposed()) emitter.onError(error)
            }
        }

        @JvmStatic
        fun <T : Any> mergeDelayError(sources: List<AdObservable<T>>): AdObservable<T> = create { emitter ->
            if (sources.isEmpty()) {
                emitter.onComplete()
                return@create
            }
            // Counts the sources not yet terminated. Whichever terminal signal brings it to 0
            // reports the result: with three sources where one errors and two complete, it goes 3,
            // 2, 1, 0 and that single error is delivered.
            val active = AtomicInteger(sources.size)
            val errors = mutableListOf<Throwable>()
            val errorLock = Any()

            sources.forEach { observable ->
                val nested = object : AdEmitter<T> {
                    override fun onNext(value: T) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(value)
                        }
                    }

                    override fun onError(error: Throwable) {
                        // Errors can arrive from different threads, so appends are guarded by
                        // errorLock.
                        synchronized(errorLock) { errors += error }
                        if (active.decrementAndGet() == 0) {
                            finishMerge(emitter, errors)
                        }
                    }

                    override fun onComplete() {
                        if (active.decrementAndGet() == 0) {
                            finishMerge(emitter, errors)
                        }
                    }

                    override fun isDisposed(): Boolean = emitter.isDisposed()
                }
                observable.source(nested)
            }
        }

        // Completes, or reports one error, or a combined error with the others suppressed.
        private fun <T : Any> finishMerge(emitter: AdEmitter<T>, errors: List<Throwable>) {
            if (!emitter.isDisposed()) {
                if (errors.isEmpty()) {
                    emitter.onComplete()
                } else if (errors.size == 1) {
                    emitter.onError(errors[0])
                } else {
                    // With two errors the message reads "Multiple errors (2)", and each original
                    // error is attached as suppressed.
                    val composite = RuntimeException(buildString {
                        append("Multiple errors (")
                        append(errors.size)
                        append(')')
                    })
                    errors.forEach { composite.addSuppressed(it) }
                    emitter.onError(composite)
                }
            }
        }

        @JvmStatic
        fun <T : Any> create(block: (AdEmitter<T>) -> Unit): AdObservable<T> {
            return AdObservable(block)
        }
    }

    fun <R : Any> map(mapper: (T) -> R): AdObservable<R> = create { emitter ->
        source(object : AdEmitter<T> {
            override fun onNext(value: T) {
                if (!emitter.isDisposed()) {
                    try {
                        // If mapper throws, that throwable is sent downstream as an error in place
                        // of the value.
                        emitter.onNext(mapper(value))
                    } catch (error: Throwable) {
                        emitter.onError(error)
                    }
                }
            }

            override fun onError(error: Throwable) = emitter.onError(error)
            override fun onComplete() = emitter.onComplete()
            override fun isDisposed(): Boolean = emitter.isDisposed()
        })
    }

    fun doOnNext(action: (T) -> Unit): AdObservable<T> = create { emitter ->
        source(object : AdEmitter<T> {
            override fun onNext(value: T) {
                if (!emitter.isDisposed()) {
                    try {
                        // The action runs before the value is forwarded. If it throws, the value
                        // is dropped and the error goes downstream.
                        action(value)
                    } catch (error: Throwable) {
                        emitter.onError(error)
                        return
                    }
                    emitter.onNext(value)
                }
            }

            override fun onError(error: Throwable) = emitter.onError(error)
            override fun onComplete() = emitter.onComplete()
            override fun isDisposed(): Boolean = emitter.isDisposed()
        })
    }

    fun <R : Any> flatMap(mapper: (T) -> AdObservable<R>): AdObservable<R> = create { emitter ->
        val active = AtomicInteger(1)
        source(object : AdEmitter<T> {
            override fun onNext(value: T) {
                if (emitter.isDisposed()) return
                try {
                    val mapped = mapper(value)
                    // Incremented before the inner source runs, so an inner source that completes
                    // synchronously cannot bring the count to 0 while the outer source is still
                    // active. If mapper throws, no increment happens.
                    active.incrementAndGet()
                    mapped.source(object : AdEmitter<R> {
                        override fun onNext(value: R) = emitter.onNext(value)
                        override fun onError(error: Throwable) = emitter.onError(error)
                        override fun onComplete() {
                            // Completion goes downstream once the outer source and all inners are done.
                            if (active.decrementAndGet() == 0) emitter.onComplete()
                        }

                        override fun isDisposed(): Boolean = emitter.isDisposed()
                    })
                } catch (error: Throwable) {
                    emitter.onError(error)
                }
            }

            override fun onError(error: Throwable) = emitter.onError(error)
            override fun onComplete() {
                // Example: the outer source emits two values whose inner sources complete
                // synchronously, so the count goes 1, 2, 1, 2, 1. The outer completion then brings
                // it to 0, and downstream completes.
                if (active.decrementAndGet() == 0) emitter.onComplete()
            }
            override fun isDisposed(): Boolean = emitter.isDisposed()
        })
    }

    /**
     * Returns the disposable straight away, while the chain runs later on AdSchedulers.io.
     * Disposing before that task starts means the source is never called.
     */
    fun subscribeAsync(
        onNext: (T) -> Unit = {},
        onError: (Throwable) -> Unit = { it.printStackTrace() },
        onComplete: () -> Unit = {}
    ): AdDisposable {
        val disposable = SimpleDisposable()
        AdSchedulers.io.execute {
            if (disposable.isDisposed()) return@execute
            val emitter = DefaultEmitter<T>(disposable, onNext, onError, onComplete, true)

            try {
                source(emitter)
            } catch (error: Throwable) {
                // An exception thrown synchronously by the source is handed to onError through
                // AdSchedulers.postMain, and disposal is checked again inside the posted block. If
                // the error handler itself throws, that throwable goes to AdRxPlugins.onError.
                if (!disposable.isDisposed()) {
                    AdSchedulers.postMain {
                        if (!disposable.isDisposed()) {
                            try {
                                onError(error)
                            } catch (handlerError: Throwable) {
                                AdRxPlugins.onError(handlerError)
                            }
                        }
                    }
                }
            }
        }
        return disposable
    }

    /**
     * Moves the call to the upstream source onto AdSchedulers.io and skips it if disposal happened
     * before the task ran. The same emitter is passed through without wrapping.
     */
    fun subscribeOn(): AdObservable<T> = create { emitter ->
        AdSchedulers.io.execute {
            if (!emitter.isDisposed()) {
                try {
                    source(emitter)
                } catch (error: Throwable) {
                    if (!emitter.isDisposed()) emitter.onError(error)
                }
            }
        }
    }

    fun timeout(timeout: Long, unit: TimeUnit): AdObservable<T> = create { emitter ->
        val timedOut = AtomicBoolean(false)
        val future = AdSchedulers.scheduled.schedule({
            if (timedOut.compareAndSet(false, true) && !emitter.isDisposed()) {
                // For timeout 5 with TimeUnit.SECONDS the message reads "Timed out after 5
                // SECONDS".
                emitter.onError(TimeoutException("Timed out after $timeout ${unit.name}"))
            }
        }, timeout, unit)
        source(object : AdEmitter<T> {
            override fun onNext(value: T) {
                if (!timedOut.get() && !emitter.isDisposed()) {
                    emitter.onNext(value)
                }
            }

            override fun onError(error: Throwable) {
                future.cancel(false)
                if (timedOut.compareAndSet(false, true)) {
                    emitter.onError(error)
                }
            }

            override fun onComplete() {
                future.cancel(false)
                if (timedOut.compareAndSet(false, true)) {
                    emitter.onComplete()
                }
            }

            // Once the timer has fired, the source sees itself as disposed and can stop producing.
            override fun isDisposed(): Boolean = timedOut.get() || emitter.isDisposed()
        })
    }

    fun take(count: Long): AdObservable<T> = create { emitter ->
        val remaining = AtomicLong(count)
        source(object : AdEmitter<T> {
            override fun onNext(value: T) {
                val left = remaining.decrementAndGet()
                if (left >= 0 && !emitter.isDisposed()) {
                    emitter.onNext(value)
                    if (left == 0L) {
                        emitter.onComplete()
                    }
                }
            }

            override fun onError(error: Throwable) = emitter.onError(error)
            override fun onComplete() = emitter.onComplete()
            override fun isDisposed(): Boolean = emitter.isDisposed()
        })
    }

    /**
     * Runs the whole chain on the calling thread, so synchronous sources have emitted everything
     * before this returns the disposable.
     */
    fun subscribe(
        onNext: (T) -> Unit = {},
        onError: (Throwable) -> Unit = { it.printStackTrace() },
        onComplete: () -> Unit = {}
    ): AdDisposable {
        val disposable = SimpleDisposable()
        val emitter = DefaultEmitter<T>(disposable, onNext, onError, onComplete, false)
        try {
            source(emitter)
        } catch (error: Throwable) {
            // An exception thrown synchronously by the source goes to onError unless already
            // disposed. If the handler itself throws, that throwable is routed to
            // AdRxPlugins.onError.
            if (!disposable.isDisposed()) {
                try {
                    onError(error)
                } catch (handlerError: Throwable) {
                    AdRxPlugins.onError(handlerError)
                }
            }
        }
        return disposable
    }
}
