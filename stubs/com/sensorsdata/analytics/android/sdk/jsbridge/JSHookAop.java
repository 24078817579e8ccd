// Stand-in for the Sensors Data analytics SDK: the web-view bridge hook, which injects nothing (the caller loads the URL itself).
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

public class JSHookAop {
    public static void loadUrl(View webView, String url) {
    }
}
