// Stand-in for Huawei Mobile Services: reports the services missing, so no Huawei push starts.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
