// Stand-in for the Youzan shop SDK: tells shop pages by their address.
package com.youzan.androidsdk.tool;

public class WebUtil {
    public static boolean isYouzanPage(String url) {
        return url != null && url.contains("youzan");
    }
}
