// Stand-in for the Meishu ad SDK: the privacy settings an app gives the SDK.
package com.meishu.sdk.core;

public interface MSAdConfig {
    boolean getCanUseSdkPersonalRecommend();

    boolean enableOaid();

    CustomController customController();

    interface CustomController {
        boolean isCanUseLocation();

        boolean isCanUsePhoneState();

        boolean isCanUseAndroidId();

        String getAndroidId();

        boolean canReadInstalledPackages();
    }
}
