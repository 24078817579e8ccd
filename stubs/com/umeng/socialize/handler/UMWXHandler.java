// Stand-in for Umeng social's WeChat handler: WeChat is not installed, so it has no WeChat API to hand out.
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.PlatformConfig;

public class UMWXHandler {
    public void onCreate(Context context, PlatformConfig.APPIDPlatform config) {
    }

    public IWXAPI getWXApi() {
        return null;
    }
}
