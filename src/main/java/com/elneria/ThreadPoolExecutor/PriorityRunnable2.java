package com.elneria.ThreadPoolExecutor;

public abstract class PriorityRunnable2<T> implements Runnable, Comparable<PriorityRunnable2> {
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
     * queue takes highPriority (2) before lowPriority (1).
     */
    public int compareTo(PriorityRunnable2 another) {
        int my = this.getPriority();
        int other = another.getPriority();
        return my < other ? 1 : my > other ? -1 : 0;
    }

    public int getPriority() {
        return priority;
    }


}
