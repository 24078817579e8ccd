// Stand-in for the Getui push SDK: an item that a periodic task runs when it is due.
package com.igexin.push.e.b;

public interface c {
    boolean b();

    void a();

    void a(long timeMillis);
}
