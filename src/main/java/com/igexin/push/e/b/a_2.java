/*
 * Keeps one shared periodic task that holds a list of c items without duplicates. Each run of b()
 * calls b_2.d() and b_2.l(), then calls a() and a(long) on every item whose b() returns true,
 * passing the current time in milliseconds. It then sets a 360000 ms delay and passes itself to
 * com.igexin.b.a.b.f.a().
 */
package com.igexin.push.e.b;

import com.igexin.push.core.a.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class a_2 extends f {

    private static a_2 b;

    private List<c> a;

    private a_2() {
        super(60000L, (byte) 0);
        q_3 = true;
        a = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static a_2 g() {
        if (b == null) {
            b = new a_2();
        }

        return b;
    }

    private void h() {
        a(360000L, TimeUnit.MILLISECONDS);
    }

    public final boolean a(c item) {
        // contains uses equals, so adding an equal item a second time returns false and add is
        // never reached.
        return a != null && !a.contains(item) && a.add(item);
    }

    @Override
    protected final void b() {
        b_2.d();
        b_2.l();
        Iterator<c> iterator = a.iterator();
        while (iterator.hasNext()) {
            c item = iterator.next();
            if (item.b()) {
                item.a();
                item.a(System.currentTimeMillis());
            }
        }

        // reschedule and hand this task back to the task manager
        a(360000L, TimeUnit.MILLISECONDS);
        com.igexin.b.a.b.f.a().a(this);
    }

    @Override
    public final int c() {
        return 0;
    }

}
