// Stand-in for Alibaba auth's kernel context: hands out the running application as its context.
package com.ali.auth.third.core.context;

import android.app.ActivityThread;
import android.content.Context;

public class KernelContext {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
