/*
 * Shows a purchase web page inside a WebView loaded from the fixed URL. While a page loads, the
 * progress bar is shown when loading starts, fed percentages by the chrome client and hidden again
 * when loading finishes. Both the hardware back key and the title back button step back through
 * the page history and only leave the activity once there is no earlier page. The WebView is
 * stopped and destroyed in onDestroy.
 */
package com.elneria.activity.device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

/**
 * @Description: 加入页面，内嵌购买网页
 * @FileName: com.elneria.activity.device.JoinElneriaAct.java
 */
public class JoinElneriaAct extends ElneriaActivity implements android.view.View.OnClickListener {

    /**
     * Loaded once, from initData.
     */
    private static final String URL = "https://detection.example/app/appbuy/appbuy.html";
    private ProgressBar progressBar;// 进度条
    private WebView webView;
    private WebSettings settings;
    private TextView titleMiddle;
    private TextView imageLeft;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: setTitle must run before initEvents because it looks up imageLeft,
        // and initViews must run before initData because initData loads into webView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_join_elneria);
        setTitle();
        initViews();
        initEvents();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes BACK while the WebView has history; otherwise the activity handles it
        // normally and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        // A transparent background lets the layout behind show through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and only goes to
        // the network when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置使用缓存
        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        // With built-in zoom on but display controls off, pinch zoom works without the on-screen
        // zoom buttons.
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);// 支持缩放
        // Wide viewport together with overview mode fits the page's width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChromeWebClient());
    }

    @Override
    protected void setTitle() {
        imageLeft = (TextView) findViewById(R.id.title_left);
        imageLeft.setBackgroundResource(R.drawable.icon_back_black);
        titleMiddle = (TextView) findViewById(R.id.title_middle);
        titleMiddle.setText(R.string.join_elneria);
        ModUtils.setTypeface(this, titleMiddle, "medium.otf");
    }

    @Override
    protected void initEvents() {
        imageLeft.setOnClickListener(this);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
        webView.loadUrl(URL);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown in which releaseVariable has already cleared the field.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        webView = null;
        settings = null;
        progressBar = null;
        titleMiddle = null;
        imageLeft = null;
    }


    /** 网页加载客户端 */
    private final class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Becomes visible for every navigation, including back navigations and links followed
            // inside the page.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /** 进度条 加载客户端 */
    private final class MyChromeWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Guards against progress callbacks that arrive after releaseVariable has set the bar
            // to null.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Mirrors onKeyDown, so the title arrow and the hardware back key behave the same
                // way.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;
        }
    }

}
