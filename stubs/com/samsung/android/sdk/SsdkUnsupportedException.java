// Stand-in for the Samsung SDK: this device does not support the Samsung Health SDK.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public static final int LIBRARY_NOT_INSTALLED = 2;
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
