/*
 * Shows the web page named by the "url" extra in a WebView and lets that page drive the title bar
 * and sharing. A JSinterface bound as "mobileApp" posts to mHandler, whose JSON payload shows or
 * hides the share button, downloads the share icon in the background and stores the share texts.
 * Each page start pushes its URL onto urlQueue. Comparing the URL with the start URL decides
 * whether the top-left button shows cancel (close the screen) or back (step the page back). The
 * share popup dims the window while open and sends each channel tap to startFenXiang, which hands
 * the stored texts to ThirdPartLogin or the SMS composer.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.JSinterface;
import com.elneria.v2.widget.loading.ElneriaLoading;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/** 新版本的发现模块下实现后台动态更改 */
public class DiscoveryActivity extends ElneriaActivity implements View.OnClickListener {
	/**新浪*/
	private final int sinaKey = 0;
	/**微信*/
	private final int weiXinKey = 1;
	/**微信朋友圈*/
	private final int weiXinCrileKey = 2 ;
	/**qq空间*/
	private final int qqZoneKey = 3 ;
	/**短信分享*/
	private final int savePhotoKey = 4 ;
	
	/**分享按钮*/
	private ImageView shareImg ; 
	private Activity activity ;
	/**p弹出的分享迷你界面*/
	private PopupWindow sharePopWin ;
	/**
	 * Time in ms of the last SMS-failure toast; it starts at 0, so the first failure always shows
	 * one.
	 */
	private long timeShow;
	private ElneriaApplication app;
	/**webview设置*/
	private WebView webView;
	/**webview设置*/
	private WebSettings settings;
	/**
	 * Start page taken from the intent; onPageStarted compares each URL with it to choose between
	 * the cancel and back icons.
	 */
	private String URL="";
	private ThirdPartLogin thirdPart;
	/**
	 * Set only by mHandler when the page sends isShare true; until then they stay null.
	 */
	private String shareTitle,shareUrl,shareDesc,shareType,shareIconUrl;
	/**
	 * Icon downloaded from the page's shareIcon URL; while null, startFenXiang decodes the bundled
	 * discovery_share_icon instead.
	 */
	private Bitmap shareBitmap;
	/**
	 * True while the current page differs from URL; it makes the title button and the back key
	 * step back instead of closing.
	 */
	private boolean isBack;
	private ImageView titleBack;
	private TextView titleText;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity);
		if(getIntent()!=null){
			URL=getIntent().getStringExtra("url");
		}
		app = (ElneriaApplication)getApplication();
		thirdPart=new ThirdPartLogin(this);//微信sdk的创建
		thirdPart.setShareParentType("discovery");
		// shareType is still null at this point; mHandler sets it again once the page sends its
		// share data.
		thirdPart.setShareType(shareType);
		initView();
	}

	/**初始化界面*/
	private void initView() {
		RelativeLayout titleTopLayout = (RelativeLayout)findViewById(R.id.discovery_title_top);
		titleBack=(ImageView) findViewById(R.id.discovery_title_back);
		// Adds 10dp of vertical padding, converted to pixels, around the back icon.
		titleBack.setPadding(0, ModUtils.dip2px(this,10.0f),0, ModUtils.dip2px(this,10.0f));
		titleBack.setOnClickListener(this);
		titleBack.setImageResource(R.drawable.canel);
		shareImg = (ImageView) findViewById(R.id.discovery_title_share);
		shareImg.setVisibility(View.GONE);
		shareImg.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.discovery_webView);
		webView.setBackgroundColor(Color.parseColor("#b8ced4"));
		
		// 设置webview
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		// 以下这几个是必须加上的，不然有的手机加载会有问题
		settings.setPluginState(WebSettings.PluginState.ON);// 触发插件，当webview出现要显示需要插件时，就自动触发插件执行
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Maps screen density to a default zoom: 240 dpi, XHIGH and TV get FAR, 160 gets MEDIUM
		// and 120 gets CLOSE. Any other value, such as 480, falls back to MEDIUM.
		int mDensity = metrics.densityDpi;
		if (mDensity == 240) {
			settings.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(ZoomDensity.MEDIUM);
		}
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// 设置此方法可在WebView中响应超链接
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyChromeWebClient());
        // The page reaches JSinterface as window.mobileApp; JSinterface posts to mHandler, which
        // acts on message 0.
        webView.addJavascriptInterface(new JSinterface(this, mHandler), "mobileApp");
		webView.loadUrl(URL);
		// Seeding the stack with the start URL lets onPageStarted track pages, since it does
		// nothing on an empty stack. Because the first load equals the top, it is not pushed
		// twice.
		urlQueue.push(URL);
		
		
		View fenxiang_bootom = LayoutInflater.from(this).inflate(R.layout.fenxiang_bootom, null);
		ImageView mImDialog = (ImageView)fenxiang_bootom.findViewById(R.id.fen_sina);
		mImDialog.setOnClickListener(this);
		mImDialog = (ImageView)fenxiang_bootom.findViewById(R.id.fen_weixin);
		mImDialog.setOnClickListener(this);
		mImDialog = (ImageView)fenxiang_bootom.findViewById(R.id.fen_weixinCrirle);
		mImDialog.setOnClickListener(this);
		mImDialog = (ImageView)fenxiang_bootom.findViewById(R.id.fen_qqZone);
		mImDialog.setOnClickListener(this);
		mImDialog = (ImageView)fenxiang_bootom.findViewById(R.id.fen_baochun);
		mImDialog.setOnClickListener(this);
		// Clears any bitmap before setting the selector drawable on the last channel icon.
		mImDialog.setImageBitmap(null);
		mImDialog.setImageResource(R.drawable.sty_myselector_fenxiangsix);
		
		// Full-width, content-height popup; it is only built here and is shown later by
		// showPopupWindows.
		sharePopWin = new PopupWindow(fenxiang_bootom, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fenxiang_bootom.setFocusable(true);
		fenxiang_bootom.setFocusableInTouchMode(true);
		// While the popup is open, the back key dismisses it and is consumed.
		fenxiang_bootom.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
		    	if(keyCode == KeyEvent.KEYCODE_BACK){
		    		dismissOperateMenu(DiscoveryActivity.this);
		    		result = true;
		    	}
				return result;
			}
        });
		// Touches not taken by the channel icons' own click handling dismiss the popup.
		fenxiang_bootom.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissOperateMenu(DiscoveryActivity.this);
				return true;
			}
        });
		// A focusable popup receives key events, which the key listener above needs.
		sharePopWin.setFocusable(true);
	}
	
	/**消除分享的div*/
	private void dismissOperateMenu(Activity context){
		// Restores the full window opacity that showPopupWindows lowered; it does nothing when the
		// popup is absent or already hidden.
		if(sharePopWin != null && sharePopWin.isShowing()){
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = 1.0f;
			context.getWindow().setAttributes(lp);
			sharePopWin.dismiss();
		}
	}
	/**展现popupwindow*/
	private void showPopupWindows() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup is shown, anchored at the
		// bottom centre of linearLayout_bg.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		sharePopWin.showAtLocation((View) findViewById(R.id.linearLayout_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId() ;
		// Taps that ModUtils.isFastDoubleClick reports as too quick are ignored for every view,
		// including the share channels.
		if(ModUtils.isFastDoubleClick()){
			return;
		}
		switch(viewId){
			case R.id.discovery_title_back://左上角的返回按钮
				// Example: the stack is [URL, B] and page B is showing. Pop leaves [URL]; goBack
				// loads URL, and onPageStarted finds it equal to the top (no push) and to URL, so
				// the cancel icon returns and isBack becomes false.
				if(isBack){//如果是子窗体的情况，需要返回上一个页面
					if(urlQueue!=null&&!urlQueue.isEmpty()){
						urlQueue.pop();
						webView.goBack();
					}
				}else{
					setResult(RESULT_CANCELED);
					finish();
				}
				break;
			case R.id.discovery_title_share://右上角的分享
				closeSoftInput();
				if(sharePopWin != null && sharePopWin.isShowing()){
					dismissOperateMenu(DiscoveryActivity.this);
				}else{
					showPopupWindows();
					// Opening the popup records a statistics entry for the current role and share
					// type; closing it records nothing.
					StatisticsUtils.putValue(this, app.getCurrentRole().getRole_id(), shareType, "discovery");
				}
				break;
			case R.id.fen_sina:
				startFenXiang(sinaKey,shareTitle,shareUrl,shareDesc);//sina
				break;
			case R.id.fen_weixin:
				startFenXiang(weiXinKey,shareTitle,shareUrl,shareDesc);//weixin
				break;
			case R.id.fen_weixinCrirle:
				startFenXiang(weiXinCrileKey,shareTitle,shareUrl,shareDesc);//weixinCrile
				break;
			case R.id.fen_qqZone:
				startFenXiang(qqZoneKey,shareTitle,shareUrl,shareDesc);//qqzone
				break;
			case R.id.fen_baochun:
				startFenXiang(savePhotoKey,shareTitle,shareUrl,shareDesc);//sms
				break;
		}
	}
	
	/**隐藏键盘 */
	private void closeSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}

	/**
	 * 开始社交分享
	 * @param key 哪个渠道分享 list: sina 0, weixin 1, weixincile 2, qqZone 3, 短信 4
	 */
	public void startFenXiang(int key,String shareTitle,String shareUrl,String shareDesc) {
		Resources res = getResources();
		Bitmap bitm = null;
		// Uses the icon downloaded by mHandler if it has arrived; otherwise it decodes the bundled
		// icon on each call.
		if(shareBitmap!=null){
			bitm=shareBitmap;
		}else{
			bitm = BitmapFactory.decodeResource(res, R.drawable.discovery_share_icon);
		}
		switch(key){
			case weiXinCrileKey:
				thirdPart.weinxinCircleContent(this, bitm,shareTitle,shareDesc,shareUrl);
				break;
			case weiXinKey:
				thirdPart.weinxinContent(this, bitm,shareTitle,shareDesc,shareUrl);
				break;
			case qqZoneKey:
				thirdPart.shareQQNew(this, bitm,shareTitle,shareDesc,shareUrl);
				break;
			case sinaKey:
				// Sina gets one string: the description with the URL appended directly.
				thirdPart.shareSina(this, bitm,shareDesc+shareUrl);
				break;
			case savePhotoKey:
				// Opens the SMS composer with the description plus URL as the message body. If
				// starting it throws, the catch shows a toast at most once every 2 seconds.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("sms_body", shareDesc+shareUrl);
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					//添加切换动画
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					DateUtils.getFormatDate(System.currentTimeMillis());
				} catch (Exception e) {
					// Example: failures at 10000 ms and 11000 ms show one toast, since 1000 is not
					// over 2000; a third failure at 12500 shows another.
					if (System.currentTimeMillis() - timeShow > 2000) {// 距上次提示超过2秒才再次提示
						Toast.makeText(DiscoveryActivity.this, "在Android 5.1系统中暂时不支持短信分享喔，请您选择其他的分享渠道～", 2000)
						.show();
						timeShow=System.currentTimeMillis();
					}
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
    	// The title button uses WebView history, but this pops the stack and reloads the URL now
    	// on top. The back key returns false in both branches.
    	if(keyCode == KeyEvent.KEYCODE_BACK){//按返回键
			if(isBack){//如果是子窗体的情况，需要返回上一个页面
				if(urlQueue!=null&&!urlQueue.isEmpty()){
					urlQueue.pop();
					webView.loadUrl(urlQueue.peek());
				}
			}else{
				setResult(RESULT_CANCELED);
				finish();
			}
    		result = false;
    	}else {
    		result = super.onKeyDown(keyCode, event);
		}
    	return result;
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
	protected void releaseImg() {
		
		super.releaseImg();
	}

	private class MyChromeWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
	}
	 class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A loading dialog is shown at every page start and dismissed in onPageFinished.
			ElneriaLoading.showLoadingDialog(DiscoveryActivity.this, "discovery");
			// Each URL that differs from the current top is pushed; after releaseVariable the
			// stack is null and this block is skipped.
			if(urlQueue!=null&&urlQueue.size()>0){//通过这个队列来动态显示左上角的按钮：返回、取消
				if(url!=null&&!url.equals(urlQueue.peek())){
					urlQueue.push(url);
				}
				// Only an exact match with the start URL shows the cancel icon; any other page
				// shows back and sets isBack.
				if(url!=null&&url.equals(URL)){
					titleBack.setImageBitmap(null);
					titleBack.setImageResource(R.drawable.canel);
					isBack=false;
				}else{
					titleBack.setImageBitmap(null);
					titleBack.setImageResource(R.drawable.back_white);
					isBack=true;
				}
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			ElneriaLoading.dismissDialog(DiscoveryActivity.this);
			super.onPageFinished(view, url);
		}
	}
	 
	 private void refreshTitleStyle(String title,String colorStr,boolean isShare){
		// When sharing is turned off, the downloaded icon is recycled and cleared, so a later
		// share falls back to the bundled icon.
		if(isShare){//分享小按钮的显示隐藏
			shareImg.setVisibility(View.VISIBLE);
		}else{
			if(shareBitmap!=null){
				shareBitmap.recycle();
				shareBitmap=null;
			}
			shareImg.setVisibility(View.GONE);
		}
	 }
	 
		/** 发现页状态栈 */
		private Stack<String> urlQueue = new Stack<String>();
		/**
		 * 从H5回调更改不同返回按钮并且加入后台可以设置的标题信息
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is parsed as JSON; a missing key or bad value throws JSONException,
				// which is caught and printed, and the remaining steps are skipped.
				switch (msg.what) {
				case 0:
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// title, backgroundColor and isShare must all be present before the share
						// button changes; the share fields are read afterwards, so a missing one
						// can leave the button shown with older texts.
						refreshTitleStyle(jsonObject.getString("title"), jsonObject
								.getString("backgroundColor"), jsonObject.getBoolean("isShare"));
						if(jsonObject.getBoolean("isShare")){
							shareIconUrl = jsonObject.getString("shareIcon");
							// The icon downloads off the main thread and onPostExecute stores it
							// on the main thread, so shares made before it finishes use the
							// bundled icon.
							new AsyncTask<String, Void, Bitmap>(){
								@Override
								protected Bitmap doInBackground(String... params) {
									return ImageUtils.downloadImage(shareIconUrl);
								}
								@Override
								protected void onPostExecute(Bitmap result) {
									super.onPostExecute(result);
									shareBitmap=result;
								}
							}.execute();
							shareUrl = jsonObject.getString("shareUrl");
							shareTitle = jsonObject.getString("shareTitle");
							shareDesc = jsonObject.getString("shareDesc");
							// The type passed to ThirdPartLogin and to the statistics call is read
							// from the shareTitle key.
							shareType = jsonObject.getString("shareTitle");
							thirdPart.setShareType(shareType);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				}
			}
		};
		
		@Override
	    protected void releaseVariable() {
	       	super.releaseVariable();
	       	// clearCache(true) also deletes the disk cache files. Child views are removed before
	       	// destroy, and the field is nulled.
	       	if (webView != null) {
	       		webView.clearCache(true);
	       		webView.removeAllViews();
	       		webView.destroy();
	       		webView = null;
	       	}
	       	// urlQueue and sharePopWin are nulled; onPageStarted, both back handlers and
	       	// dismissOperateMenu test for null first.
	       	if(urlQueue!=null){
	       		urlQueue.clear();
	       		urlQueue = null;
	       	}
	       	if(sharePopWin!=null){
	       		sharePopWin = null;
	       	}
	       	if(shareBitmap!=null){
	       		shareBitmap.recycle();
	       		shareBitmap=null;
	       	}
	    }
}
