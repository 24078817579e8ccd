// Stand-in for the GDT (Tencent) ad SDK: privacy and user settings, which nothing reads here.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> agree) {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void setExtraUserData(Map<String, String> data) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
