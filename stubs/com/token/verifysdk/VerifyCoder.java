// Stand-in for the captcha verify SDK: its page never opens, which callers treat as a cancelled captcha.
package com.token.verifysdk;

import android.app.Activity;

public class VerifyCoder {
    private static final VerifyCoder INSTANCE = new VerifyCoder();

    public static VerifyCoder getVerifyCoder() {
        return INSTANCE;
    }

    public void setShowtitle(boolean showTitle) {
    }

    public void setJson(String json) {
    }

    public void startVerifyActivityForResult(Activity activity, String url, int requestCode) {
    }
}
