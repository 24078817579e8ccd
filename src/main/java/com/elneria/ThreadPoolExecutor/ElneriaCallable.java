package com.elneria.ThreadPoolExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/*
 * CN: 自定义的Callable;
 * run() works on the pool thread; its value goes to duUi, or its exception to error, on the main
 * thread, unless the task was cancelled first (PicThreadPoolExecutor.shutDownTask).
 */
public abstract class ElneriaCallable<T> implements Callable<T> {

    /**
     * Set by the ComparableFutureTask constructor, before call() runs.
     */
    private FutureTask futureTask;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setFutureTask(FutureTask futureTask) {
        this.futureTask = futureTask;
    }

    @Override
    public T call() {
        try {
            final T back = run();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (futureTask == null || !futureTask.isCancelled()) {
                        duUi(back);
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (futureTask == null || !futureTask.isCancelled()) {
                        error(e);
                    }
                }
            });
        }
        return null;
    }

    /**
     * Runs off the main thread.
     */
    public abstract T run() throws Exception;

    /**
     * Runs on the main thread with the value run() returned.
     */
    public abstract void duUi(T t);

    public void error(Exception e) {
    }
}
