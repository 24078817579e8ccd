// Stand-in for the Meishu ad SDK: what the ad server says about one ad source.
package com.meishu.sdk.core.domain;

public class SdkAdInfo {
    private String ecpm;
    private int drawing;

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public int getDrawing() {
        return drawing;
    }
}
