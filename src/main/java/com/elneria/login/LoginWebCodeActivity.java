/*
 * Loads the page given in the jsurl extra into a WebView with JavaScript enabled and exposes a
 * JsBridge object to it as jsBridge. Links clicked in the page load in the same WebView. On each
 * such navigation the bridge is attached or removed depending on the target host.
 */
package com.elneria.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elneria.R;

public class LoginWebCodeActivity extends Activity {
    private WebView webview;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcode_layout);
        Intent intent = getIntent();
        // The os=android query is appended to the extra's value exactly as it stands.
        String url = intent.getStringExtra("jsurl") + "?os=android";
        initView(url);
    }

    private void initView(String url) {
        webview = (WebView) findViewById(R.id.webcode_webview);
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Host of the starting page, captured once and compared with every link the page follows.
        final String host = Uri.parse(url).getHost();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge is there only for pages on the host of the page this screen was given.
                if (TextUtils.equals(Uri.parse(url).getHost(), host)) {
                    view.addJavascriptInterface(new JsBridge(LoginWebCodeActivity.this), "jsBridge");
                } else {
                    view.removeJavascriptInterface("jsBridge");
                }
                view.loadUrl(url);//设置 点击 网页里面的链接还是在当前的webview里跳转
                // Returning true tells the WebView the navigation was handled here, since loadUrl
                // above has already started it.
                return true;//使用 WebView 加载显示url
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JsBridge(LoginWebCodeActivity.this), "jsBridge");
        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Releases the WebView's resources when the screen is destroyed. The null check covers
            // the case where initView did not run.
            webview.destroy();
        }
    }

}
