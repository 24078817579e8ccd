/*
 * Shows a help page in a WebView, and swaps in an offline panel with a reload button when there is
 * no connection. onCreate reads the isUsLocalTitle extra before the init steps run, because
 * initViews uses it to pick the first address. That address is either the intent's "url" extra, or
 * URL or URLCS passed through WebViewUtils.createUrl with the current time in seconds. The two
 * inner clients drive the progress bar and recheck connectivity at each page start. Both the back
 * key and the title-bar button step back through web history before closing the screen, and
 * releaseVariable stops and destroys the WebView.
 */
package com.elneria.activity.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.WebViewUtils;

public class QuestionAct extends ElneriaActivity implements android.view.View.OnClickListener{
	
	/**
	 * Default help page; URLCS is loaded instead whenever RequestEntity.appver equals "100", on
	 * the first load and on reload alike.
	 */
	private final static String URL = "https://help.example/app/newhelp/index1.html";
	private final static String URLCS = "http://172.17.0.20:9989/app/newhelp/index1.html";
	private WebSettings settings;
	private TextView backImageView;
	private TextView titleText;
	private WebView webView;
	/**
	 * When true, the page address is taken as is from the intent's "url" extra and no timestamp is
	 * added; it stays false when the intent lacks the extra.
	 */
	private boolean isUsLocalTitle = false;
    private ProgressBar progressBar;
    private RelativeLayout noNetworkLayout;
    private TextView reload_btn;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_question);
        // Must run before initViews, which reads isUsLocalTitle to choose the first address.
        if (getIntent() != null) {
            isUsLocalTitle = getIntent().getBooleanExtra("isUsLocalTitle",false);
        }
		// Order matters: setTitle finds backImageView and initViews finds reload_btn, and
		// initEvents attaches listeners to both, so it has to come after them.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}
	@Override
	protected void setTitle() {
		// The left title item is a TextView shown as a back button through its background
		// drawable; its clicks go to onClick.
		backImageView = (TextView)this.findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
		ModUtils.setTypeface(this, titleText, "regular.otf");
	}
	@Override
	protected void initViews() {
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        reload_btn = (TextView) findViewById(R.id.no_network_btn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		
		// 0 is a fully transparent ARGB colour, so the layout behind shows through until the page
		// paints.
		webView.setBackgroundColor(0); // 设置背景色
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存，优先使用缓存
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		// Together with overview mode, the page is laid out at a wide viewport and then zoomed out
		// to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(WebSettings.PluginState.ON);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyChromeWebClient());

		// When offline at startup nothing is loaded; the no-network panel replaces the WebView and
		// progress bar until reload succeeds.
		if(NetWorkUtils.isNetworkConnected(getApplicationContext())) {
		    if (isUsLocalTitle) {
                webView.loadUrl(getIntent().getStringExtra("url"));
            } else {
                if(RequestEntity.appver.equals("100")){
                    // The timestamp is in seconds, e.g. 9876543 ms / 1000 = 9876, and is taken
                    // fresh on every call, so each load builds a new address.
                    webView.loadUrl(WebViewUtils.createUrl(AppUtil.getApp(this),URLCS,System.currentTimeMillis()/1000));
                }else {
                    webView.loadUrl(WebViewUtils.createUrl(AppUtil.getApp(this),URL,System.currentTimeMillis()/1000));
                }
            }
		}else{
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		reload_btn.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; only with no history left does the default handling
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 表示按返回键
			webView.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void initController() {}
	@Override
	protected void initData() {}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Matches onKeyDown, so the title-bar button and the system back key behave alike.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.no_network_btn:
			// Reload chooses the address the same way as the first load.
			if(NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                noNetworkLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (isUsLocalTitle) {
                    webView.loadUrl(getIntent().getStringExtra("url"));
                } else if(RequestEntity.appver.equals("100")){
                    webView.loadUrl(WebViewUtils.createUrl(AppUtil.getApp(this),URLCS,System.currentTimeMillis()/1000));
                }else {
                    webView.loadUrl(WebViewUtils.createUrl(AppUtil.getApp(this),URL,System.currentTimeMillis()/1000));
                }
			}else{
				// Still offline: the panel stays up and only a toast is shown.
				ElneriaToast.showToast(this,getString(R.string.toast_no_network));
			}
			break;
		}
	}

	private final class MyChromeWebClient extends WebChromeClient {

	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        super.onProgressChanged(view, newProgress);
	        // Guarded because releaseVariable sets progressBar to null.
	        if(progressBar != null){
	        	progressBar.setProgress(newProgress);
	        }
	    }

	    @Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	    }

	}
    private final class MyWebViewClient extends WebViewClient {

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg,
                Message continueMsg) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Connectivity is checked again at every page start, including history navigation, so
            // losing the network later also swaps in the offline panel.
            if(!HttpUtils.isNetworkConnected(QuestionAct.this.getApplicationContext())) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
            	progressBar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	// Hidden once the page finishes; onPageStarted shows it again for the next load while
        	// online.
        	if(progressBar != null) {
        		progressBar.setVisibility(View.GONE);
        	}
            super.onPageFinished(view, url);
        }
    }
    @Override
	protected void releaseVariable() {
    	super.releaseVariable();
    	if (webView != null) {
    		// Loading is stopped before the WebView is destroyed.
    		webView.stopLoading();
    		webView.destroy();
    	}
    	webView = null;
    	settings = null;
    	progressBar = null;
    	backImageView = null;
    	titleText = null;
	}
    @Override
    protected void releaseImg() {
    	super.releaseImg();
    }
}
