// Stand-in for the Meishu ad SDK: why an ad failed to load.
package com.meishu.sdk.core.utils;

public class AdErrorInfo {
    public static final int NO_AD = -1;
    private final int code;
    private final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
