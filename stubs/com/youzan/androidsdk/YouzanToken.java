// Stand-in for the Youzan shop SDK: a shop sign-in token.
package com.youzan.androidsdk;

public class YouzanToken {
    private String yzOpenId;

    public String getYzOpenId() {
        return yzOpenId;
    }
}
