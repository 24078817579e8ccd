/*
 * Hosts a WebView page with a signed query string, a title bar that switches between the user's
 * head image and a back arrow, and a bottom share sheet. initView loads the index URL and pushes
 * it onto urlQueue. MyWebViewClient.onPageStarted then pushes each new URL and switches the title
 * bar and the sliding-menu touch mode, and disposeBack pops the stack to go back while isBack is
 * set. Page script reaches the app through the JSinterface registered as mobileApp, which is
 * handed mHandler; a message with what 0 fills the share fields and shows the share button. The
 * share sheet buttons go through discoveryOnClick to startFenXiang, which picks a channel by key.
 */
package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.commonlibrary.util.MD5Util;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.ImageLoader;
import com.elneria.v2.widget.JSinterface;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class DiscoveryFragment extends ElneriaFragment{

	private ElneriaApplication app;
	private WebView webView;
	private WebSettings settings;
	private ImageView logo,shareImg,titleImgInfo,titleBack;
	private TextView reload_btn;
	private TextView titleText;
	private Activity activity;
	private ImageLoader imageLoader;
	private RelativeLayout noNetworkLayout,discoveryLogoLayout;
	private ThirdPartLogin thirdPart;
	private PopupWindow sharePopWin;
	/**
	 * Channel keys passed to startFenXiang; the values 0 to 4 must match the case labels there.
	 */
	private final int sinaKey = 0, weiXinKey = 1, weiXinCrileKey = 2,qqZoneKey = 3, savePhotoKey = 4;
	/**
	 * Share content set from page JSON in mHandler and read when a share button is tapped; each is
	 * null until a page reports isShare true.
	 */
	private String shareTitle,shareDesc,shareType,shareUrl,shareIconUrl;
	/**
	 * Icon downloaded in the background for the current page; null means startFenXiang falls back
	 * to the bundled icon.
	 */
	private Bitmap shareBitmap;
	/**
	 * Seconds since the epoch, fixed once in onCreateView; every URL built by createUrl reuses it
	 * in both the timestamp parameter and the sign.
	 */
	private long timestamp;
	private View v;
    /**
     * True while a non-index page is shown and the back arrow is visible; disposeBack only
     * navigates when it is set.
     */
    private boolean isBack;

	public boolean isBack() {
		return isBack;
	}
	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

    /**
     * URL is the prefix that getMethodStr strips by length; URL_INDEX is the landing page, whose
     * method segment is lst.
     */
    private String URL = "https://detection.example/",URL_INDEX= "https://detection.example/lst";

    /**
     * Navigation history with the current page URL on top; index entries pushed here are the
     * signed strings from createUrl.
     */
    private Stack<String> urlQueue = new Stack<String>();
    
	public DiscoveryFragment() {
		// Keeps this instance across configuration changes, so fields such as urlQueue and the
		// share data survive while the view is rebuilt.
		setRetainInstance(true);
    }

    @SuppressLint({ "JavascriptInterface", "NewApi","JavascriptInterface"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.discovery_fragment, container, false);
		imageLoader = new ImageLoader(getActivity());
		app = (ElneriaApplication) getFinalActivity().getApplication();
		// Taken before initView so the first createUrl call already signs with this value.
		timestamp = System.currentTimeMillis()/1000;
		thirdPart = new ThirdPartLogin(getFinalActivity());
		thirdPart.setShareParentType("discovery");
		// shareType is still null at this point; mHandler sets it again once a page reports share
		// data.
		thirdPart.setShareType(shareType);
		initView();
        refreashHeadImage();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elneria.setting.updateRoleMessage");
        // Paired with unregisterReceiver in onDestroyView; each view creation registers once, so
        // the two calls must stay balanced.
        getFinalActivity().registerReceiver(mReceiver, filter);
		return v;
	}

	private void initView() {
		titleText = (TextView) v.findViewById(R.id.titleMiddleText);
		titleText.setText(R.string.discovery);
		shareImg = (ImageView) v.findViewById(R.id.titleRightText);
		shareImg.setVisibility(View.GONE);
		shareImg.setOnClickListener(discoveryOnClick);
		noNetworkLayout = (RelativeLayout) v.findViewById(R.id.no_network_layout);
		noNetworkLayout.setOnClickListener(discoveryOnClick);
		reload_btn = (TextView) v.findViewById(R.id.no_network_btn);
		reload_btn.setOnClickListener(discoveryOnClick);
		logo = (ImageView) v.findViewById(R.id.titleLeftText);
        titleBack = (ImageView) v.findViewById(R.id.discovery_title_back);
        titleImgInfo = (ImageView) v.findViewById(R.id.head_img_info);
        discoveryLogoLayout = (RelativeLayout) v.findViewById(R.id.discovery_logo_layout);
		webView = (WebView) v.findViewById(R.id.discovery_webView);// 获得WebView对象
		webView.setBackgroundColor(Color.parseColor("#b8ced4"));
	    settings = webView.getSettings();// 设置WebView属性，能够执行Javascript脚本
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
		settings.setPluginState(PluginState.ON);
		settings.setUseWideViewPort(true); 
        settings.setLoadWithOverviewMode(true);
		DisplayMetrics metrics = new DisplayMetrics(); 
		getFinalActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // 240, 160 and 120 are the high, medium and low density values. High, extra-high and TV
        // use FAR, low uses CLOSE, and medium or any other density falls to MEDIUM.
        if (mDensity == 240) {
			settings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity == 160) {
			settings.setDefaultZoom(ZoomDensity.MEDIUM); //中等
        } else if(mDensity == 120) {
			settings.setDefaultZoom(ZoomDensity.CLOSE);
        } else if(mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(ZoomDensity.MEDIUM); //中等
        }
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyChromeWebClient());
		// Exposes JSinterface to page script under the name mobileApp; it is handed mHandler,
		// which parses messages with what 0 as page share data.
		webView.addJavascriptInterface(new JSinterface(getFinalActivity(),mHandler), "mobileApp");
		// An offline start leaves the WebView hidden and nothing on the stack; the reload button
		// later pushes and loads the index page.
		if(!HttpUtils.isNetworkConnected(getFinalActivity())){
			webView.setVisibility(View.GONE);
		}else{
            // Pushed before loading so onPageStarted finds the same URL on top and does not push
            // it a second time.
            urlQueue.push(createUrl(URL_INDEX));
            webView.loadUrl(createUrl(URL_INDEX));
		}
		
		View shareView = LayoutInflater.from(getFinalActivity()).inflate(R.layout.fenxiang_bootom, null);
		ImageView shareSina = (ImageView) shareView.findViewById(R.id.fen_sina);
		shareSina.setOnClickListener(discoveryOnClick);
		
		ImageView shareWeixin = (ImageView) shareView.findViewById(R.id.fen_weixin);
		shareWeixin.setOnClickListener(discoveryOnClick);
		
		ImageView shareWeixinCircle = (ImageView) shareView.findViewById(R.id.fen_weixinCrirle);
		shareWeixinCircle.setOnClickListener(discoveryOnClick);
		
		ImageView shareQQZone = (ImageView) shareView.findViewById(R.id.fen_qqZone);
		shareQQZone.setOnClickListener(discoveryOnClick);
		
		ImageView shareMessage = (ImageView) shareView.findViewById(R.id.fen_baochun);
		shareMessage.setOnClickListener(discoveryOnClick);
        {
            shareMessage.setImageBitmap(null);
            shareMessage.setImageResource(R.drawable.sty_myselector_fenxiangsix);
        }

		sharePopWin = new PopupWindow(shareView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focus lets the key listener below receive the back key while the popup is open.
		shareView.setFocusable(true); // 这个很重要
		shareView.setFocusableInTouchMode(true);
		shareView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDismiss=false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissOperateMenu(getActivity());
					isDismiss=true;
				}
				return isDismiss;
			}
		});
		// A touch on the sheet that reaches this listener dismisses it and is consumed.
		shareView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissOperateMenu(getActivity());
				return true;
			}
		});
		sharePopWin.setFocusable(true); // 获得焦点
		// A background drawable together with outside-touchable lets a touch outside the sheet
		// dismiss it, which fires poponDismissListener and undoes the dim.
		sharePopWin.setBackgroundDrawable(new BitmapDrawable());
		sharePopWin.setOutsideTouchable(true);
		// 刷新状态
		sharePopWin.update();
	}
	
	/**
	 * Restores full window alpha before dismissing, because showPopupWindows dimmed it to 0.5;
	 * does nothing if the sheet is not showing.
	 */
	private void dismissOperateMenu(Activity context){
		if(sharePopWin != null && sharePopWin.isShowing()){
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = 1f;
			context.getWindow().setAttributes(lp);
			sharePopWin.dismiss();
		}
	}
	
	/**
	 * Dims the host window to half alpha and shows the sheet at the bottom of this fragment's
	 * view; the dismiss listener set afterwards restores the alpha however the sheet closes.
	 */
	private void showPopupWindows() {
		final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// 设置背景颜色变暗
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		sharePopWin.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 底部弹出
		sharePopWin.setOnDismissListener(new poponDismissListener());
	}

	// 添加弹窗消失监听事件
	class poponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Runs on every dismissal, including outside touches, so the window returns to alpha 1.
		 */
		@Override
		public void onDismiss() {
			final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 1f;
			getActivity().getWindow().setAttributes(lp);
		}
	}
	/**
	 * Puts the title bar in its home state and clears isBack, then shows the current role's head
	 * image. A non-empty portrait URL goes through imageLoader; otherwise a bundled default is
	 * chosen by sex, where 1 picks head_nan and any other value picks head.
	 */
	private void refreashHeadImage(){
        if(null==app){
            app=AppUtil.getApp(getFinalActivity());
        }
        isBack = false ;
        discoveryLogoLayout.setVisibility(View.VISIBLE);
        titleImgInfo.setVisibility(View.VISIBLE);
        titleBack.setVisibility(View.GONE);

        String headImgStr = app.getCurrentRole().getHead_portrait_url();

        if (headImgStr!=null && !"".equals(headImgStr)) {
            logo.setTag(headImgStr);
            logo.setAdjustViewBounds(true);
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.DisplayImage(headImgStr, getActivity(), logo  );
        }else {
            try {
                InputStream is;
                Bitmap bm;
                if (app.getCurrentRole().getSex() == 1) {
                    is = getResources().openRawResource(R.drawable.head_nan);
                    bm = BitmapFactory.decodeStream(is);
                    BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
                    logo.setImageDrawable(bd);
                } else {
                    is = getResources().openRawResource(R.drawable.head);
                    bm = BitmapFactory.decodeStream(is);
                    BitmapDrawable bd = new BitmapDrawable(this.getResources(), bm);
                    logo.setImageDrawable(bd);
                }
                // Both branches above assign is, so the stream is closed after decoding.
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Puts the title bar in its page state: hides the logo and info image, shows the back arrow
	 * and sets isBack so disposeBack will act.
	 */
	private void refreshBackImage(){
        if(null==app){
            app=AppUtil.getApp(getFinalActivity());
        }
        isBack = true;
        discoveryLogoLayout.setVisibility(View.GONE);
        titleImgInfo.setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
    }

	/**
	 * getActivity returns null once the fragment is detached; then the Activity saved in onAttach
	 * is used, so late callbacks still get a context.
	 */
	public Activity getFinalActivity(){
		Activity act = getActivity();
		if(act == null){
			act = activity;
		}
		return act;
	}

    /**
     * Refreshes the head image when the role-message update broadcast arrives.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.elneria.setting.updateRoleMessage".equals(action)) {
                refreashHeadImage();
            }
        }
    };

    /**
     * Pops the current page and reloads the one beneath it. Example: the stack [index, A, B]
     * becomes [index, A] and A loads; onPageStarted then finds A on top, pushes nothing and, since
     * A is not the index, keeps the back arrow.
     */
    public void disposeBack(){
        if(isBack && (urlQueue !=null && !urlQueue.isEmpty())){
            urlQueue.pop();
            webView.loadUrl(urlQueue.peek());
        }
    }

    class MyWebViewClient extends WebViewClient {
    	/**
    	 * Shows the loading dialog, records the URL and sets the title bar. A URL that differs
    	 * from the top is pushed; the index URL restores full-screen sliding and the head image,
    	 * and any other URL disables sliding and shows the back arrow. The stack and title bar are
    	 * left alone while the stack is empty.
    	 */
    	@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		ElneriaLoading.showLoadingDialog(getFinalActivity(), "discovery");
            if(urlQueue!=null&&urlQueue.size()>0){
                if(url!=null && !url.equals(urlQueue.peek())){
                    urlQueue.push(url);
                    ((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                // Compared with a freshly built index URL; it equals the pushed one only while
                // every createUrl parameter, the push token included, is unchanged.
                if(url != null && url.equals(createUrl(URL_INDEX))){
                    ((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                    refreashHeadImage();
                }else {
                    ((SlidingFragmentActivity)getActivity()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    refreshBackImage();
                }
            }
			super.onPageStarted(view, url, favicon);
		}
		
    	@Override
		public void onPageFinished(WebView view, String url) {
    		// Closes the dialog opened in onPageStarted.
    		ElneriaLoading.dismissDialog(getFinalActivity());
			super.onPageFinished(view, url);
		}
	}
    
    private class MyChromeWebClient extends WebChromeClient {
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		super.onProgressChanged(view, newProgress);
    	}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroyView() {
		// Matches the registerReceiver call in onCreateView.
		getFinalActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ElneriaLog.e("qianmo2", "onDestroyView");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
	
	/**
	 * Runs the request on the calling thread, so it has to be called off the main thread; every
	 * exception is printed and swallowed.
	 */
	private void httpGet(String url){
		String uriAPI = createUrl(url);
		HttpGet httpRequest = new HttpGet(uriAPI);
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Appends the query parameters, then a two-stage sign: first the uppercase MD5 of timestamp +
	 * uppercase MD5 of the method segment + uppercase MD5 of appver, then the uppercase MD5 of the
	 * stored signToken followed by that value. Only the push token is URL-encoded. Returns null if
	 * UTF-8 encoding fails.
	 */
	private String createUrl(String url) {
		String stringUrl = null;
		try{
			StringBuffer getUrl = new StringBuffer(url);
			getUrl.append("?");
			getUrl.append("version=" + android.os.Build.VERSION.SDK_INT+ "&");
			getUrl.append("userId=" + app.getUser_id() + "&");
			getUrl.append("appver=" + RequestEntity.appver + "&");
			getUrl.append("timestamp=" + timestamp + "&");
			getUrl.append("os=android&");
			getUrl.append("lang=" + ModUtils.getLanguage() + "&");
			// For URL_INDEX this is lst; the same segment feeds the sign below.
			getUrl.append("method=" + getMethodStr(url) + "&");
			getUrl.append("timeZone=" + ModUtils.getTimeZone() + "&");
			
			String sign = MD5Util.getMD5String(new StringBuilder().append(
					timestamp).append(
					MD5Util.getMD5String(getMethodStr(url)).toUpperCase())
					.append(MD5Util.getMD5String(RequestEntity.appver).toUpperCase())
					.toString()).toUpperCase();
			// Reads the token and signToken saved in preferences; both go into the URL, the
			// signToken only through the sign.
			Bundle bun = TokenSharedPreferenceUtils.getPushToken(getFinalActivity());
			String token = bun.getString("token");
			String signToken = bun.getString("signToken");
			sign = MD5Util.getMD5String(new StringBuilder().append(signToken).append(sign).toString()).toUpperCase();
			getUrl.append("sign=" + sign + "&");
			getUrl.append("pushToken=" + URLEncoder.encode(token,"UTF-8"));
			stringUrl = getUrl.toString();
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return stringUrl;
	}
	
	/**
	 * Drops the URL prefix and keeps the text up to the first slash. Example: URL_INDEX gives lst,
	 * and a URL ending in lst/2 also gives lst. The argument must start with URL, because the cut
	 * is by length only.
	 */
	private String getMethodStr(String url) {
		String methodStr = url.substring(URL.length());
		if(methodStr.contains("/")) {
			methodStr = methodStr.substring(0, methodStr.indexOf("/"));
		}
		return methodStr;
	}
	
	/**
	 * Handles the title-bar, reload and share-sheet buttons; rapid repeat taps are dropped before
	 * any branch runs.
	 */
	private OnClickListener discoveryOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(ModUtils.isFastDoubleClick()){
				return;
			}
			// Reload is refused with a toast while offline, leaving the no-network layout in
			// place.
			if (id == R.id.no_network_btn && !HttpUtils.isNetworkConnected(getFinalActivity())) {
				ElneriaToast.showToast(getFinalActivity(), "网络不可用");
				return;
			}
			switch (id) {
			case R.id.no_network_btn:
				noNetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
                // Same push-then-load order as in initView, so onPageStarted does not add a
                // duplicate entry.
                urlQueue.push(createUrl(URL_INDEX));
                webView.loadUrl(createUrl(URL_INDEX));
				break;
			case R.id.titleRightText:// 分享
				// Hides the soft keyboard first; the same button opens or closes the sheet, and
				// only opening it records a statistic.
				closeSoftInput();
				if (sharePopWin != null && sharePopWin.isShowing()) {
					dismissOperateMenu(getFinalActivity());
				} else {
					showPopupWindows();
					StatisticsUtils.putValue(getFinalActivity(), app.getCurrentRole().getRole_id(), shareType, "discovery");
				}
				break;
			case R.id.fen_sina:// 新浪分享
				startFenXiang(sinaKey, shareTitle, shareUrl, shareDesc);
				break;
			case R.id.fen_weixin:// 微信分享
				startFenXiang(weiXinKey, shareTitle, shareUrl, shareDesc);
				break;
			case R.id.fen_weixinCrirle:// 微圈分享
				startFenXiang(weiXinCrileKey, shareTitle, shareUrl, shareDesc);
				break;
			case R.id.fen_qqZone:// qq分享
				startFenXiang(qqZoneKey, shareTitle, shareUrl, shareDesc);
				break;
			case R.id.fen_baochun:// 分享到短信
				startFenXiang(savePhotoKey, shareTitle, shareUrl, shareDesc);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Hides the keyboard only when some view holds focus, since its window token is what gets
	 * passed.
	 */
	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getFinalActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getFinalActivity().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Bound to the thread that creates the fragment's fields, so handleMessage can touch views.
	 * Message what 0 carries page JSON: title, backgroundColor and isShare are read first, then
	 * shareIcon, shareUrl, shareTitle and shareDesc when isShare is true. A missing key throws
	 * JSONException and skips the rest.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					refreshTitleStyle(jsonObject.getString("title"),jsonObject.getString("backgroundColor"),jsonObject.getBoolean("isShare"));
					if(jsonObject.getBoolean("isShare")){
						shareIconUrl = jsonObject.getString("shareIcon");
						// Downloads the icon off the main thread and stores it on completion;
						// until then startFenXiang uses the bundled icon.
						new AsyncTask<String, Void, Bitmap>() {

					        @Override
					        protected Bitmap doInBackground(String... params) {

					            return ImageUtils.downloadImage(shareIconUrl);
					        }

					        @Override
					        protected void onPostExecute(Bitmap result) {

					            super.onPostExecute(result);
					            shareBitmap = result;
					        }

					    }.execute();
						// Read after the download has started, so a missing key here skips the
						// remaining fields while the download still runs.
						shareUrl = jsonObject.getString("shareUrl");
						shareTitle = jsonObject.getString("shareTitle");
						shareDesc = jsonObject.getString("shareDesc");
						shareType = jsonObject.getString("shareTitle");
						thirdPart.setShareType(shareType);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Shares through the channel chosen by key, using shareBitmap or the bundled icon. Keys 0 and
	 * 4 send shareDesc immediately followed by shareUrl as one text; keys 1 to 3 pass title,
	 * description and URL separately. Any other key does nothing.
	 */
	public void startFenXiang(int key, String shareTitle, String shareUrl,String shareDesc) {
		Resources res = this.getResources();
		Bitmap bitm;
		if(shareBitmap != null){
			bitm = shareBitmap;
		}else{
			bitm = BitmapFactory.decodeResource(res, R.drawable.discovery_share_icon);
		}
		switch (key) {
		case 0:// 新浪分享
			thirdPart.shareSina(getFinalActivity(), bitm, new StringBuilder().append(shareDesc).append(shareUrl).toString());
			break;
		case 1:// 微信分享
			thirdPart.weinxinContent(getFinalActivity(), bitm, shareTitle, shareDesc, shareUrl);
			break;
		case 2:// 微圈分享
			thirdPart.weinxinCircleContent(getFinalActivity(), bitm, shareTitle, shareDesc, shareUrl);
			break;
		case 3:// qq分享
			thirdPart.shareQQNew(getFinalActivity(), bitm, shareTitle, shareDesc, shareUrl);
			break;
		case 4:// 分享到短信
			// Opens the messaging app with the text prefilled; if starting it throws, a toast is
			// shown at most once per 2000 ms, tracked through timeShow.
			try{
				 	Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("sms_body", new StringBuilder().append(shareDesc).append(shareUrl).toString());
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					getFinalActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					DateUtils.getFormatDate(System.currentTimeMillis());
			}catch(Exception e){
				if (System.currentTimeMillis() - timeShow > 2000) {
					Toast.makeText(getFinalActivity(), "在Android 5.1系统中暂时不支持短信分享喔，请您选择其他的分享渠道～", 2000).show();
					timeShow = System.currentTimeMillis();
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Time of the last SMS-failure toast in milliseconds; it starts at 0, so the first failure
	 * always shows the toast.
	 */
	private long timeShow;
	/**
	 * Shows the share button when the page allows sharing; otherwise recycles the previous page's
	 * icon so a later share falls back to the bundled one.
	 */
	private void refreshTitleStyle(String title,String colorStr,boolean isShare){
		if(isShare){
			shareImg.setVisibility(View.VISIBLE);
		}else{
			if(shareBitmap != null){
				shareBitmap.recycle();
				shareBitmap = null;
			}
			shareImg.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		v = null;
		if(webView != null){
			webView.clearCache(true);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		
		if(urlQueue != null){
			urlQueue.clear();
			urlQueue = null;
		}
		
		if(sharePopWin!=null){
			sharePopWin = null;			
		}
		if(shareBitmap != null){
			shareBitmap.recycle();
			shareBitmap = null;
		}
		
		URL = null;
		URL_INDEX = null;
	}
}
