// Stand-in for the Sensors Data analytics SDK: the woven click aspect, which records nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class DialogOnClickAspectj {
    private static final DialogOnClickAspectj INSTANCE = new DialogOnClickAspectj();

    public static DialogOnClickAspectj aspectOf() {
        return INSTANCE;
    }

    public void onClickAOP(JoinPoint joinPoint) {
    }
}
