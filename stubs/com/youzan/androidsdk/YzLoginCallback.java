// Stand-in for the Youzan shop SDK: the shop sign-in callbacks.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String message);
}
