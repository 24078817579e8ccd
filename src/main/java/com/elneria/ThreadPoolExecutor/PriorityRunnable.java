package com.elneria.ThreadPoolExecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * A pool task with a priority: doSth() works on the pool thread and a non-null result is handed
 * to doUi() on the main thread. A higher priority runs first (see PriorityRunnable2).
 */
public abstract class PriorityRunnable<T> implements Runnable, Comparable<Object> {

    private final int priority;

    public PriorityRunnable(int priority) {
        if (priority < 0) {
            throw new IllegalArgumentException();
        }
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object another) {
        if (!(another instanceof PriorityRunnable)) {
            return 0;
        }
        int other = ((PriorityRunnable) another).getPriority();
        return priority < other ? 1 : priority > other ? -1 : 0;
    }

    @Override
    public void run() {
        final T t = doSth();
        if (t != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doUi(t);
                }
            });
        }
    }

    protected abstract T doSth();

    protected void doUi(T t) {
    }
}
