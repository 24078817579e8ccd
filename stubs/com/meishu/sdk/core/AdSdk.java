// Stand-in for the Meishu ad SDK: never set up, so it has no ad config and no device id to share.
package com.meishu.sdk.core;

public class AdSdk {
    public static MSAdConfig adConfig() {
        return null;
    }

    public static String getLocalOaid() {
        return "";
    }
}
