package com.elneria.ThreadPoolExecutor;

public abstract class PriorityRunnable2<T> implements Runnable, Comparable<Object> {
    public static final int highPriority = 2;
    public static final int lowPriority = 1;
    private int priority;

    public PriorityRunnable2(int priority) {
        if (priority < 0) {
            throw new IllegalArgumentException();
        }
        this.priority = priority;
    }
    /**
     * Higher priority sorts first: the result is -1 when this priority is larger, so a priority
     * queue takes highPriority (2) before lowPriority (1). Other tasks in the pool's queue compare
     * equal.
     */
    public int compareTo(Object another) {
        if (!(another instanceof PriorityRunnable2)) {
            return 0;
        }
        int my = this.getPriority();
        int other = ((PriorityRunnable2) another).getPriority();
        return my < other ? 1 : my > other ? -1 : 0;
    }

    public int getPriority() {
        return priority;
    }


}
