/*
 * Shows a fixed web page inside the app, under a custom blue title bar. A page client shows the
 * progress bar while each page loads and hides it when loading ends. A chrome client feeds the
 * load percentage into that bar. The title's back button and the hardware back key both step back
 * through the WebView history first, and leave the screen only when there is no page left to
 * return to.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.utils.ModUtils;

@SuppressLint("JavascriptInterface")
public class JoinElneriaAct extends ElneriaActivity{
	
    private ProgressBar progressBar;
    
    /**
     * The only page this screen loads at startup; links followed from it stay inside the same
     * WebView.
     */
    private static final String URL = "https://interface.vendor.example/vendor_share/index_c1.html";
    private WebSettings settings;
    private WebView webView;
    
    private TextView titleMiddle;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_join_elneria);
		setElneriaTitle();
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) this.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even a stale one, and the network is used
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBuiltInZoomControls(true);//支持缩放,设置出现缩放工具  
        settings.setDisplayZoomControls(false);//不显示webview缩放按钮  
        settings.setSupportZoom(true);//支持缩放 
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小 
        settings.setPluginState(WebSettings.PluginState.ON);
        // Without a custom client, followed links would be handed to an external browser instead
        // of loading here.
        webView.setWebViewClient(new MyWebViewClient());//设置WebViewClient显示网页，避免重定向到网页浏览器  
        webView.setWebChromeClient(new MyChromeWebClient());//设置类似WebViewClient，可以显示进度条  
		webView.loadUrl(URL);//加载url
	}
	
    @SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
	private void setElneriaTitle(){
    	ImageView imageLeft = (ImageView) findViewById(R.id.back);
    	imageLeft.setImageResource(R.drawable.back_white);
		imageLeft.setPadding(0, ModUtils.dip2px(this, 10), 0, ModUtils.dip2px(this, 10));
		imageLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown, so the on-screen back button and the hardware back key behave
				// the same way.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}
		});
		
		titleMiddle = (TextView) findViewById(R.id.nameText);
		titleMiddle.setText(R.string.join_elneria);
		titleMiddle.setTextColor(Color.parseColor("#ffffff"));
		
		RelativeLayout titelLayou = (RelativeLayout) findViewById(R.id.picture_top);
		titelLayou.setBackgroundColor(Color.parseColor("#0CB5FF"));
		
    }
    
	/**
     * web view处理
     */
    private final class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar stays visible from page start to page finish, covering redirects and in-page
            // navigation too.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * 进度条处理
     */
    private final class MyChromeWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Guards against progress callbacks that arrive before the bar is looked up in
            // onCreate.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is consumed while history remains; otherwise default back handling closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void releaseResource() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
