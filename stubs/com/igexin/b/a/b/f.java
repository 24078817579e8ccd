// Stand-in for the Getui push SDK: its task manager, which schedules nothing.
package com.igexin.b.a.b;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public boolean a(com.igexin.push.e.b.f task) {
        return false;
    }
}
