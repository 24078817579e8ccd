// Stand-in for Umeng social (old API): a single sign-on handler; no sign-on screen ever returns to it.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
