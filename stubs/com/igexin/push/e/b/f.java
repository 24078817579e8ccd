// Stand-in for the Getui push SDK: a timed task for its task manager, which runs none here.
package com.igexin.push.e.b;

import java.util.concurrent.TimeUnit;

public abstract class f {
    protected boolean q_3;

    protected f(long delayMillis, byte type) {
    }

    public final void a(long delay, TimeUnit unit) {
    }

    protected abstract void b();

    public abstract int c();
}
