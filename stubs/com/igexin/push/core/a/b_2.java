// Stand-in for the Getui push SDK: the periodic connection checks, which have no push connection to check.
package com.igexin.push.core.a;

public class b_2 {
    public static void d() {
    }

    public static void l() {
    }
}
