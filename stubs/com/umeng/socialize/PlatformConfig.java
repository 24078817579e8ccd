// Stand-in for Umeng social: per-platform app settings.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    public static class APPIDPlatform {
        public APPIDPlatform(SHARE_MEDIA platform) {
        }
    }
}
