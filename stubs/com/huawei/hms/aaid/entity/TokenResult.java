// Stand-in for Huawei push: a push token result (none is ever issued).
package com.huawei.hms.aaid.entity;

public class TokenResult {
    private String token;

    public String getToken() {
        return token;
    }
}
