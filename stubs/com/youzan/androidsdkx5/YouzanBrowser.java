// Stand-in for the Youzan shop SDK's browser: a plain X5 web view; with no Youzan host behind it, its JavaScript bridge raises no events.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdkx5.plugin.SaveImageListener;

public class YouzanBrowser extends WebView {
    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Event event) {
    }

    public void setSaveImageListener(SaveImageListener listener) {
    }

    public void needLoading(boolean need) {
    }

    public void sync(YouzanToken token) {
    }

    public void syncNot() {
    }

    public void receiveFile(int requestCode, Intent data) {
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
