// Stand-in for the Youzan shop SDK: the WeChat mini program that a shop payment goes through.
package com.youzan.androidsdk.model.goods;

public class WxPayModel {
    private String appId;
    private String path;
    private String miniprogramType;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getMiniprogramType() {
        return miniprogramType;
    }
}
