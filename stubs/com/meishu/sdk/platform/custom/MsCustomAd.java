// Stand-in for the Meishu ad SDK: the base of an ad that a custom adapter loaded.
package com.meishu.sdk.platform.custom;

public abstract class MsCustomAd {
    private final String platform;

    protected MsCustomAd(MsCustomAdapter<?> adapter, String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isAdValid() {
        return true;
    }

    public void destroy() {
    }
}
