// Stand-in for the Youzan shop SDK: asked before an image on a shop page is saved.
package com.youzan.androidsdkx5.plugin;

import android.content.ActivityNotFoundException;

import com.tencent.smtt.sdk.WebView;

public interface SaveImageListener {
    boolean onSaveImage(WebView.HitTestResult hitTestResult) throws ActivityNotFoundException;
}
