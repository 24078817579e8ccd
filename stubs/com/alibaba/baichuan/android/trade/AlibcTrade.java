// Stand-in for Alibaba Baichuan (Taobao/Tmall shop SDK): no shop page opens; the callback gets a failure, on the main thread.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static final int FAILURE_UNAVAILABLE = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
            WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
            Map<String, String> exParams, final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(FAILURE_UNAVAILABLE, "Taobao shop unavailable"));
        return FAILURE_UNAVAILABLE;
    }
}
