/*
 * Shows the friend page in a WebView and reloads it with a fresh seconds timestamp from createUrl
 * on pull-to-refresh, on a reload result from FriendWebView, or when isRefresh finds the
 * application's reload flag set. onCreate picks the base address from RequestEntity.appver, and
 * the view code later builds on URL and URL_INDEX. JSinterface is created with mHandler, and
 * mHandler acts on three message codes: 6 stores a function name, 5 opens FriendWebView for a
 * result, and 1024, posted by onPageFinished, stops the refresh spinner.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.friend.FriendWebView;
import com.elneria.activity.friend.add.AddFriendActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.discovery.JSinterface;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendFragment extends ElneriaFragment implements SwipeRefreshLayout.OnRefreshListener ,ScreenAutoTracker {
	
	private WebView webView;
	private ElneriaApplication app;
	
	private long timestamp;
	/**
	 * Base address, set in onCreate; URL_INDEX is this plus "friend", and getMethodStr and
	 * isOwnPage both compare page addresses against these prefixes.
	 */
	private String URL = "";
	private String URL_INDEX = "";
	
	/**
	 * Root view kept across onCreateView calls so the inflated tree is reused rather than rebuilt.
	 */
	private ViewGroup v;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView titleImg;
	private TextView middleText;
	private ImageView rightText;
	private ProgressBar progressBar;
	/**
	 * Set by message 6 from the page's JSON "function" value.
	 */
	private String rightFunction;
	
	/**
	 * Saved in onAttach as the fallback that getFinalActivity returns once getActivity() is null.
	 */
	private Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i("elneria", "Friend--onCreate");
		// The cast throws ClassCastException unless the host activity's application is an
		// ElneriaApplication.
		app = (ElneriaApplication)getFinalActivity().getApplication();
		timestamp = System.currentTimeMillis()/1000;
		// An appver of "100" selects the internal server; any other value selects the public one.
		if(RequestEntity.appver.equals("100")){
			URL = "https://172.17.0.20:445/app/";
			URL_INDEX = URL+"friend";
		}else{
			URL = "https://api.example/app/";
			URL_INDEX = URL + "friend";
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(v == null){
			v = (ViewGroup)inflater.inflate(R.layout.fragment_friend, container,false);
		}
		// A view may have only one parent, so the cached root is detached from its previous
		// container before being returned, or the framework's addView would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {  
			parent.removeView(v);  
		} 
		ElneriaLog.i("elneria", "Friend--onCreateView");
		return v;  
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ElneriaLog.i("elneria", "Friend--onViewCreate");
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Registers this fragment with the application so that code holding the application can
		// reach it.
		app.setFriendFragment(this);
	}
	
	private void initView(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.friend_progressBar);
		// A horizontal ClipDrawable with left gravity reveals only the share of its width given by
		// the progress level, so progress 40 of 100 paints the left 40% in the fill colour.
		ClipDrawable pce=new ClipDrawable(new ColorDrawable(Color.parseColor("#4ec1fd")), Gravity.LEFT,ClipDrawable.HORIZONTAL);  
		progressBar.setProgressDrawable(pce);
		webView = (WebView) view.findViewById(R.id.friend_webView);
		SuperPropertiesUtils.showUpWebView(webView, app.getCurrentUser(), app.getMainRole(), app.getCurrentRole());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
		webSettings.setDisplayZoomControls(false); 
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON); 
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		DisplayMetrics metrics = new DisplayMetrics();
		getFinalActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density buckets map as 120 to CLOSE, 160 to MEDIUM, 213, 240 and 320 to FAR, and
		// anything else, such as 480, to MEDIUM.
		int mDensity = metrics.densityDpi;
		if(mDensity==240){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if(mDensity==160){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else if(mDensity==120){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}else if(mDensity==320){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if(mDensity==213){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else{
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);	
		}
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    // setMixedContentMode exists only from API 21, so older devices keep their default
	    // handling of http content inside https pages.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	    }
		// Exposed to page scripts as the global mobileApp; the handler passed in is the one whose
		// message codes are handled below.
		webView.addJavascriptInterface(new JSinterface(getFinalActivity(),mHandler), "mobileApp");
		webView.setWebChromeClient(new MyChromeWebClient());
		webView.setWebViewClient(new MyWebViewClient());
		// With no connection the bar is hidden up front; onPageStarted repeats the same check for
		// every later load.
		if(!NetWorkUtils.isNetworkConnected(getFinalActivity())){
			progressBar.setVisibility(View.GONE);
		}
		webView.loadUrl(createUrl(URL_INDEX));
		initSwipeRefreshLayout(view);
	}

	private void initSwipeRefreshLayout(View view){
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.title_background_color);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// Spinner scales in and travels from 0 to 100 px, the same distance the pull must reach to
		// trigger onRefresh.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(this);
	}
	
	@Override
    public void onRefresh() {
		if(URL_INDEX != null){
			webView.loadUrl(createUrl(URL_INDEX));
		}
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call in message 5; the page reloads
		// only for result code 1 with a "reload" extra of true.
		if(requestCode==0 && resultCode==1){
			if(data !=null){
				boolean isReload = data.getBooleanExtra("reload", false);
				if(isReload){
					if(URL_INDEX != null){
						webView.loadUrl(createUrl(URL_INDEX));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Passes the current time in whole seconds, so 12345 ms becomes 12, letting each load carry a
	 * new stamp.
	 */
	private String createUrl(String url){
		return WebViewUtils.createUrl(AppUtil.getApp(getActivity()), url, System.currentTimeMillis()/1000);
	}
	
	/**
	 * False when the WebView is missing or has no address yet; true only while the shown page
	 * starts with URL_INDEX.
	 */
	private boolean isOwnPage(){
		String current = webView == null ? null : webView.getUrl();
		return current != null && current.startsWith(URL_INDEX);
	}
	
	/**
	 * Strips the URL prefix and keeps text up to the first slash, so URL + "friend/list" gives
	 * "friend"; a url shorter than URL throws StringIndexOutOfBoundsException.
	 */
	private String getMethodStr(String url){
		String result = url.substring(URL.length());
		if(result.contains("/")){
			result = result.substring(0, result.indexOf("/"));
		}
		return result;
	}
	
	/**
	 * Built with the no-argument constructor while the fragment is constructed, so it handles
	 * messages on that thread's Looper.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				// remembers the JS function bound to the right title button
				try{
					// A missing "function" key throws JSONException, which is only logged, leaving
					// rightFunction unchanged.
					JSONObject json = new JSONObject(msg.obj.toString());
					rightFunction = json.getString("function");
				}catch (JSONException e) {
					e.printStackTrace();
				}
	    		break;
			case 5:
				// opens a new web page requested by the JS side
				try{
					// Needs title, rightDisplay, hasRightImg, hasLeftImg, url and animation;
					// rightImg and leftImg are read only when their flags are true, and any
					// missing key ends the case with no page opened.
					JSONObject json = new JSONObject(msg.obj.toString());
					Intent intent = new Intent();
					intent.setClass(getFinalActivity(),FriendWebView.class);
					intent.putExtra("title",json.getString("title"));
					intent.putExtra("rightDisplay", json.getBoolean("rightDisplay"));
					if(json.getBoolean("hasRightImg")){
						intent.putExtra("rightImg", json.getString("rightImg"));
					}
					if(json.getBoolean("hasLeftImg")){
						intent.putExtra("leftImg", json.getString("leftImg"));
					}
					intent.putExtra("url", json.getString("url"));
					intent.putExtra("animation", json.getInt("animation"));
					// startActivityForResult throws IllegalStateException once the fragment is
					// detached. Only the friend page itself may open a page.
					if(isAdded() && isOwnPage()){
						startActivityForResult(intent,0);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1024:
				// page finished loading
				swipeRefreshLayout.setRefreshing(false);
				break;
			}
		}
	};
	
	/**
	 * 
	 * 初始化标题各个
	 */
	private void setTitle(){
		titleImg = (ImageView) getFinalActivity().findViewById(R.id.title_left);
		middleText = (TextView) getFinalActivity().findViewById(R.id.title_middle);
		middleText.setText(getString(R.string.maintab_discovery));
		ModUtils.setTypeface(getFinalActivity(), middleText, "regular.otf");
		rightText = (ImageView) getFinalActivity().findViewById(R.id.title_right);
	}
	
	/**
	 * Passes WebView progress, 0 to 100, straight to the bar drawn by the ClipDrawable.
	 */
	private class MyChromeWebClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(progressBar != null){
				progressBar.setProgress(newProgress);
			}
		}
	}
	class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			// Hands spinner shutdown to mHandler as message 1024 instead of touching
			// swipeRefreshLayout here.
			mHandler.sendEmptyMessage(1024);
			super.onPageFinished(view, url);
		}
	}
	
	/**
	 * Returns the live activity while attached, otherwise the one stored in onAttach, which may
	 * already be finished.
	 */
	@Override
	public Activity getFinalActivity() {
		Activity at = getActivity();
		if(at == null){
			at = activity;
		}
		return at;
	}
	
	public void rightClick(){
		startActivity(new Intent(getFinalActivity(),AddFriendActivity.class));
	}

	/**
	 * Reloads only when the application's isReload() returns true; otherwise the current page
	 * stays.
	 */
	public void isRefresh(){
		if(app.isReload()){
			if(URL_INDEX != null){
				webView.loadUrl(createUrl(URL_INDEX));
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
		
	}

	@Override
	public JSONObject getTrackProperties() throws JSONException {
		JSONObject properties = new JSONObject();
		// Sets the "$title" property reported for this screen by the ScreenAutoTracker analytics
		// callback.
		properties.put("$title", "Friend_亲友首页");
		return properties;
	}

	@Override
	public String getScreenUrl() {
		// No screen address is supplied to the tracker.
		return null;
	}
}
