/*
 * Shows the help center web page in a WebView with a progress bar. Both the title back arrow and
 * the hardware back key step back through the page history before closing the screen. The
 * WebViewClient toggles the bar's visibility, while the WebChromeClient feeds it progress and
 * replaces the screen title with the page title.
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
import android.widget.TextView;

import com.elneria.R;

@SuppressLint("JavascriptInterface")
public class HelpAct extends ElneriaActivity{
	private WebView webView;	
	private TextView titleMiddle;
	private ProgressBar progressBar;
	private WebSettings settings;
	
	private final static String URL="http://www.vendor.example/site/HelpCenter/index.html";
	@SuppressLint("SetJavaScriptEnabled")
	@Override   
	public void onCreate(Bundle savedInstanceState) {     
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_help);
		setElneriaTitle();
		progressBar=(ProgressBar) this.findViewById(R.id.progressBar) ;
		webView=(WebView) this.findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT); 
		settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one is present, even if stale; the network is used only
		// when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setBuiltInZoomControls(true);   
		settings.setDisplayZoomControls(false);   
		settings.setSupportZoom(true);
		// A wide viewport with overview mode lays the page out at its own width and zooms out to
		// fit the screen. Pinch zoom works without the on-screen zoom buttons.
		settings.setUseWideViewPort(true);   
		settings.setLoadWithOverviewMode(true);   
		settings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyChromeWebClient());   
		webView.loadUrl(URL);
	}
	
	@SuppressLint({ "ResourceAsColor", "JavascriptInterface" })
	private void setElneriaTitle(){
		ImageView leftImg=(ImageView) this.findViewById(R.id.titleLeftText);
		leftImg.setImageResource(R.drawable.back_blue);
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}
				else{
					finish();
				}
			}
		});
		titleMiddle =(TextView) this.findViewById(R.id.titleMiddleText);
		titleMiddle.setText(R.string.setting_gongneng);
		titleMiddle.setTextColor(getResources().getColor(R.color.black_text));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise the default handling closes
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	@Override
	public void finish() {
		super.finish();
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
		
	}
	
	private final class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(view.VISIBLE);

			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
	/**
	 * 网页加载进度
	 *
	 */
	private final class MyChromeWebClient extends WebChromeClient {
		/**
		 * newProgress runs from 0 to 100 and goes straight to the bar.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(progressBar!=null){
				progressBar.setProgress(newProgress);
			}
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(titleMiddle!=null){
					titleMiddle.setText(title);
					titleMiddle.setSingleLine(true);
				}
				// A title beginning with this fixed prefix is replaced by the notice11 string.
				// Other titles are shown as received, on one line.
				if(title.startsWith("【有品")){
					titleMiddle.setText(R.string.notice11);
				}
		}
	}

}
