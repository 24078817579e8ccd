/*
 * Shows one web page in a WebView, chosen by the "indexURL" Intent extra or, for any unknown
 * index, by the Intent's own url and title extras. onCreate sets fields, wires the title bar,
 * configures the WebView and loads the chosen page, then adjusts the share bar. A page can send
 * share data through the JavaScript bridge to mHandler, which stores it for shareClick to send to
 * a chosen channel. Network state decides between loading and a no-network panel whose button
 * retries the same URL. Back navigation walks WebView history before finishing, and several
 * actions post statistics events under shareParentType.
 */
package com.elneria.activity.settings;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.discovery.JSinterface;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class ElneriaWebViewAct extends ElneriaActivity implements View.OnClickListener {
	private WebView webView;
	/**
	 * URL holds the page actually loaded. handleUrl overwrites it before the first load, and the
	 * retry button reloads it, so it must be set before either runs.
	 */
	private String URL = "http://www.bodyscale.example";
	private String URLone= "http://www.bodyscale.example";
	private String URLTwo= "http://m.weibo.cn/u/1000000000";
    private String URL_QQGROUP= "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY";
    private String URLTHREE = "https://detection.bodyscale.example/app/appbuy/appbuy.html";
	private String URLRECOMMEND_FRIEND = "https://detection.bodyscale.example/app/appbuy/apprecommend.html";
	private String URLDEVICEQUESTION = "https://a.bodyscale.example/app/s3lite/noresponse.html ";
	private String URLROLEMANAGER = "https://a.bodyscale.example/app/s3lite/bound.html";
	private String URLROLEMANAGERINDEX = "https://a.bodyscale.example/app/s3lite/";
	private String URLROLEMANAGERCS = "http://172.17.0.20:9989/app/s3lite/bound.html";
	private String URLROLEMANAGERCSINDEX = "http://172.17.0.20:9989/app/s3lite/";
	private String URLWEIGHRETRYFAILED = "https://a.bodyscale.example/app/s3lite/noBound1.html";

	/**
	 * Values of the "indexURL" extra. Any other value, including the default 0 when the extra is
	 * absent, falls to the default case of handleUrl.
	 */
	public static final int URL_HOMEPAGE = 1;
    public static final int URL_HOMEWEIBO = 2;
    public static final int URL_GOUMAI = 3;
    public static final int URL_QQ_GROUP=4;
	public static final int URL_RECOMMEND_FRIEND = 5;
	public static final int URL_DEVICE_QUESTION = 6;
	public static final int URL_ROLE_MANAGER = 7;
	public static final int URL_WEIGH_RETRY_FAILED = 8;

    /**
     * index is read once in initData and later decides share-bar visibility, back-button
     * statistics and the statistics sent from finish.
     */
    private int index;
    private String url;
	private String title;
    private String deviceMac;
    private ProgressBar progressBar;
	private TextView titleText;
	private RelativeLayout noNetworkLayout;
	private TextView backImageView, reload_btn;
	private ElneriaApplication app;
	private WebSettings settings ;
    private LinearLayout shareBottom;
    public static final String sinaStr = "#示例生活#@示例品牌";
    // 分享组件
  	private ThirdPartLogin thirdPart;
  	/**
  	 * Filled asynchronously after the page sends share data, so a share tapped earlier passes
  	 * whatever bitmap is held then, null until the first download completes.
  	 */
  	private Bitmap shareBitmap;
  	private String shareIconUrl;
  	private String shareUrl;
  	private String shareTitle;
  	private String shareDesc;
  	/**
  	 * Set by any share tap that passes the permission check; finish reads it to choose between two
  	 * statistics events.
  	 */
  	private boolean isShare;

	private int shareParentType ;

	/**
	 * Request code that onActivityResult matches to log the SMS composer returning.
	 */
	public static final int REQ_SMS = 0x65;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_elneria_webview);
		thirdPart = new ThirdPartLogin(this);
		// Used as the parent code for every statistics event this screen posts, and also given to
		// thirdPart.
		shareParentType = 71000;
		thirdPart.setShareParentType(shareParentType);
		// Order matters: initData sets index before anything reads it, and setTitle must run
		// before initViews because handleUrl writes into titleText.
		initData();
		setTitle();
		initViews();
		initBottom();
		initEvents();
		initController();
	}

	private void initBottom() {
		findViewById(R.id.share_save).setVisibility(View.GONE);
		findViewById(R.id.share_message).setVisibility(View.VISIBLE);
		findViewById(R.id.share_bottom).setBackgroundColor(getResources().getColor(R.color.title_background_color_old));
	}

	@Override
	protected void initData() {
		// Defaults to 0 when the extra is missing, which selects the default branch that uses the
		// url and title extras.
		index = getIntent().getIntExtra("indexURL", 0);
		url = getIntent().getStringExtra("url");
		deviceMac = getIntent().getStringExtra("deviceMac");
		title = getIntent().getStringExtra("title");
		app = (ElneriaApplication) getApplication();
	}

	@Override
	protected void setTitle() {
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
		titleText = (TextView) findViewById(R.id.title_middle);
		ModUtils.setTypeface(ElneriaWebViewAct.this,titleText,"regular.otf");
	}

	@Override
	protected void initViews() {
		 noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		 reload_btn=(TextView) findViewById(R.id.no_network_btn);
         shareBottom = (LinearLayout)findViewById(R.id.share_bottom);
		 progressBar = (ProgressBar)findViewById(R.id.progressBar);
		 webView = (WebView) findViewById(R.id.webView);
		 settings= webView.getSettings();

		 
		 // JavaScript is needed for the page to reach the bridge registered below.
		 settings.setJavaScriptEnabled(true);
		 settings.setJavaScriptCanOpenWindowsAutomatically(true);
		 settings.setBuiltInZoomControls(true);
		 settings.setDisplayZoomControls(false);
		 settings.setSupportZoom(true);
		 settings.setPluginState(WebSettings.PluginState.ON);
		 webView.setWebViewClient(new MyWebViewClient());
		 webView.setWebChromeClient(new MyChromeWebClient());
		 // The bridge object receives mHandler; share data arrives in mHandler's 0x0b case, where
		 // it is parsed.
		 webView.addJavascriptInterface(new JSinterface(this, mHandler), "recommendShare");
		 WebSettings webSetting = webView.getSettings();
		 webSetting.setUseWideViewPort(true);
		 webSetting.setLoadWithOverviewMode(true);
		 // handleUrl must run first so that URL, the argument of load, holds the selected page.
		 handleUrl(index);
		load(URL);
	}

	/**
	 * Maps index to a page and a title. For example, 5 loads URLRECOMMEND_FRIEND with a resource
	 * title, while 0 uses the url and title extras, so both may be null if the Intent lacks them.
	 */
	private void handleUrl(int index) {
		switch (index) {
		case URL_HOMEPAGE:
            URL = URLone;
			titleText.setText(getString(R.string.home_page));
			break;
		case URL_HOMEWEIBO:
			URL = URLTwo;
			titleText.setText(getString(R.string.home_weibo));
			break;
		case URL_GOUMAI:
			URL = URLTHREE;
			titleText.setText(getString(R.string.home_goumai));
			break;
		case URL_QQ_GROUP:
            URL = URL_QQGROUP;
			titleText.setText("示例QQ服务群");
			// This second assignment replaces the custom-scheme link set two lines above, so the
			// web link is what gets loaded.
			URL = "http://jq.qq.com/?_wv=1027&k=YOUR_QQ_GROUP_SHORT_KEY";
			break;
		case URL_RECOMMEND_FRIEND:
			URL = URLRECOMMEND_FRIEND;
			titleText.setText(getString(R.string.setting_recommend_friend));
			break;
		case URL_DEVICE_QUESTION:
			URL = URLDEVICEQUESTION;
			titleText.setText(getString(R.string.device_question_title));
			break;
		case URL_ROLE_MANAGER:
			// An appver of "100" selects the alternate base address; any other value uses the
			// default host.
			if (RequestEntity.appver.equals("100")){
				URL = createUrl(URLROLEMANAGERCS);
			}else {
				URL = createUrl(URLROLEMANAGER);
			}
			ElneriaLog.i("elneria","url = " + URL);
			titleText.setText(getString(R.string.role_manager_title));
			break;
		case URL_WEIGH_RETRY_FAILED:
				URL = createUrl(URLWEIGHRETRYFAILED);
				titleText.setText(R.string.title_device_not_bind);
				break;
		default:
			URL = url;
			titleText.setText(title);
			break;
		}
	}

	/**
	 * Loads only when a network is connected; otherwise it swaps the WebView for the no-network
	 * panel, and the page is loaded later by the retry button.
	 */
	private void load(String url) {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            if (index == URL_RECOMMEND_FRIEND) {
                shareBottom.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

	/**
	 * Passes the current time in whole seconds to WebViewUtils.createUrl; for example, 12,345 ms
	 * becomes 12 through integer division.
	 */
	private String createUrl(String url) {
		long  measure_time = System.currentTimeMillis()/1000;
		return WebViewUtils.createUrl(AppUtil.getApp(this),url, measure_time);
	}

	/**
	 * True only for an https URL whose host equals the host of the recommend page or of the
	 * role-manager base. A null URL, another scheme or a missing host gives false.
	 */
	private boolean isTrustedPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		String host = page.getHost();
		if (!"https".equals(page.getScheme()) || host == null) {
			return false;
		}
		return host.equals(Uri.parse(URLRECOMMEND_FRIEND).getHost())
				|| host.equals(Uri.parse(URLROLEMANAGERINDEX).getHost());
	}

	/**
	 * Cuts off the base prefix by length, then keeps the text up to the first slash. For example,
	 * base + "a/b" gives "a", and base + "bound.html" gives "bound.html". The URL must be at least
	 * as long as the base, or substring throws.
	 */
	private String getMethodStr( String url) {
    	String method;
		if (RequestEntity.appver.equals("100")){
			method = url.substring(URLROLEMANAGERCSINDEX.length());
		}else {
			method = url.substring(URLROLEMANAGERINDEX.length());
		}
		if(method.contains("/")){
			method =  method.substring(0,method.indexOf("/"));
		}
    	return method;
	}

	@Override
	protected void initEvents() {
		
		backImageView.setOnClickListener(this);
		reload_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// The join point is built before handling so that the finally block can pass it to the
			// click aspect even when handling throws.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.title_left:

					// Statistics are posted on every back tap, before deciding between history and
					// finish.
					handlerStatistics();
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
					break;

				case R.id.no_network_btn:
					if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
						noNetworkLayout.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						// Reloads URL, the page chosen at start, not the last history entry.
						webView.loadUrl(URL);

					}else {
						ElneriaToast.showToast(ElneriaWebViewAct.this, getString(R.string.toast_no_network));
					}
					break;

				default:
					break;
				}
			} finally {
				// click tracking runs after the click has been handled
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable thrown) {
			// rethrow throws the original Throwable unchecked, so checked exceptions propagate
			// unchanged. Its return type only lets this throw statement compile.
			throw rethrow(thrown);
		}
	}

	/**
	 * Only indices 5 and 3 post an event; every other index posts nothing.
	 */
	private void handlerStatistics() {
		switch (index) {
			case URL_RECOMMEND_FRIEND:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 71000, 71001, 1, "");
				break;
			case URL_GOUMAI:
				StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 71100, 71101, 1, "");
				break;
		}

	}

	/**
	 * Returns false if startActivity throws, for example when no installed app handles this URI
	 * scheme.
	 */
	public boolean joinQQGroup() {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

	private class MyChromeWebClient extends WebChromeClient {

		public MyChromeWebClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Null check because progress callbacks could arrive before initViews assigns the bar.
			if (null != progressBar) {
				progressBar.setProgress(newProgress);
			}
		}
	}

	class MyWebViewClient extends WebViewClient {
		/**
		 * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应。
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The network is rechecked on every page start, so a link followed while offline also
			// switches to the no-network panel.
			if (HttpUtils.isNetworkConnected(getApplicationContext())) {

				progressBar.setVisibility(View.VISIBLE);
			} else {
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
            // Shows the share bar again after each finished load, but only for the recommend page.
            if(index==URL_RECOMMEND_FRIEND){
                if(!shareBottom.isShown()){
                    shareBottom.setVisibility(View.VISIBLE);
                }
            }
			super.onPageFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ElneriaLog.e("ElneriaWebViewAct", "shouldOverrideUrlLoading url: " + url);
			Intent intent;
			try {
				if (url.startsWith("tel:")) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.startsWith("taobao:")) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return true;
				} else if (url.startsWith("tmall:")) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return false;
		}
	}

    /**
     * A no-argument Handler binds to the creating thread's looper, so the share fields below are
     * written on the UI thread. Case 0x0b parses msg.obj as JSON. It acts only when its "isShare"
     * is true and the current page passes isTrustedPage.
     */
    private Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case 0x0b:
								try {
									JSONObject json = new JSONObject(msg.obj.toString());
									// The JSON "isShare" is unrelated to the isShare field, which
									// only tracks share taps.
									if(json.getBoolean("isShare") && isTrustedPage(webView.getUrl())){
										shareIconUrl = json.getString("shareIcon");
										// The icon is downloaded off the UI thread, and
										// onPostExecute stores the bitmap back on the UI thread.
										new AsyncTask<String, Void, Bitmap>() {
											@Override
											protected Bitmap doInBackground(String... strings) {
												return ImageUtils.downloadImage(shareIconUrl);
											}
											@Override
											protected void onPostExecute(Bitmap bitmap) {
												super.onPostExecute(bitmap);
												shareBitmap = bitmap;
											}
										}.execute();
										// A missing key throws JSONException, which is caught and
										// ignored. Fields assigned before the failing key stay
										// set: with shareTitle absent, the download has started
										// and shareUrl is updated, but shareTitle and shareDesc
										// keep their old values.
										shareUrl = json.getString("shareUrl");
										shareTitle = json.getString("shareTitle");
										shareDesc = json.getString("shareDesc");
									}
								} catch (JSONException e) {
								}
								break;
							default:
									break;
						}
				};
    };

	/**
	 * On success, a response whose method equals pget_buy_url loads the URL in its "latin_jd"
	 * field. Both failure paths dismiss the loading indicator and show a toast.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject object) {
			ElneriaLog.i("http", "失败了:" + object);
			dissMissLoading();
			ResponseEntity entity = new ResponseEntity(object);
			ElneriaToast.showBlackToast(ElneriaWebViewAct.this, entity.getMessage());
		}

		@Override
		public void onFailure(Throwable e, String s) {
			dissMissLoading();
			ElneriaToast.showToast(ElneriaWebViewAct.this, s);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject object) {
			ResponseEntity entity = new ResponseEntity(object);
			ElneriaLog.i("http", "成功了:" + entity.toString());
			String method = entity.getMethod();
			JSONObject resp = entity.getResp();
			dissMissLoading();
			if (method.equals(HttpUtils.pget_buy_url)) {
				try {
					String buyUrl = resp.getString("latin_jd");
					webView.loadUrl(buyUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Clears the navigation history kept by this WebView.
		webView.clearHistory();
	}

    /**
     * Without storage permission the tap only requests it, with request code 1, and returns, so
     * the user must tap again. isShare is set before the double-click guard, so a suppressed fast
     * tap still counts as sharing. The child codes 1, 2, 6, 3 and 5 identify the tapped channel.
     */
    public void shareClick(View v) {
		if (!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			PermissionUtil.requestPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE,1);
			return;
		}
		isShare = true;
		if (ModUtils.isFastDoubleClick(1000)) {
			return;
		}
		switch (v.getId()) {
		case R.id.share_sina:
			startFenXiang(0);
			StatisticsManager.statistics(mApp,shareParentType, 1,1,"");
			break;
		case R.id.share_weixin:
			startFenXiang(1);
			StatisticsManager.statistics(mApp,shareParentType, 2,1,"");
			break;
		case R.id.share_weifriend:
			startFenXiang(2);
			StatisticsManager.statistics(mApp,shareParentType, 6,1,"");
			break;
		case R.id.share_qq:
			startFenXiang(3);
			StatisticsManager.statistics(mApp,shareParentType, 3,1,"");
			break;
		case R.id.share_message:
			startFenXiang(5);
			StatisticsManager.statistics(mApp,shareParentType, 5,1,"");
			break;
		}
	}



	/**
	 * Ids 0–3 and 5 each map to one channel; any other id does nothing. All channels use the share
	 * fields as last set by mHandler.
	 */
	public void startFenXiang(int id) {
		ElneriaLog.i("share",shareTitle+"***"+shareUrl+"******"+shareDesc);
		switch (id) {
		
		case 0:
			// The text is the description, sinaStr and the URL joined with no separators.
			thirdPart.shareSina(ElneriaWebViewAct.this,shareBitmap, shareDesc+sinaStr+shareUrl);
			break;
		case 1:
			thirdPart.weinxinNewTwo(ElneriaWebViewAct.this,shareDesc, shareBitmap,shareTitle, shareUrl);
			break;
		case 2:
			thirdPart.weinxinCircleNewTwo(ElneriaWebViewAct.this, shareDesc,shareBitmap,shareTitle, shareUrl);
			break;
		case 3:
			thirdPart.shareQQNew(ElneriaWebViewAct.this, shareBitmap, shareTitle, shareDesc, shareUrl);
			break;
		case 5:
			try {
				 String smsBody = shareTitle+shareUrl+shareDesc;
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				// Only the description and URL go into the message body.
				sendIntent.putExtra("sms_body", shareDesc+shareUrl);
				startActivityForResult(sendIntent, REQ_SMS);

			} catch (Exception e) {
				// 付记：短信平台无法发送短信
				StatisticsManager.statistics(mApp,shareParentType, 5,1,"0");
				e.printStackTrace();
			}
			break;
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("StatisticsManager",requestCode + ":"+ resultCode + ":"+ data);
        //short message
        if(REQ_SMS == requestCode){
            // Logs on any return from the composer, whatever resultCode is.
            StatisticsManager.statistics(mApp,shareParentType, 5,1,"1");
        }
    }

	@Override
	protected void initController() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first; the activity handles the key normally only when
		// no history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Only the recommend page posts a leave event: child code 7 if any share was tapped, 8
		// otherwise.
		if(index== URL_RECOMMEND_FRIEND){
			if(isShare){
				StatisticsManager.statistics(mApp, shareParentType, 7, 1, "");
			} else {
				StatisticsManager.statistics(mApp, shareParentType, 8, 1, "");
			}
		}
	}

	/**
	 * Static description of onClick, built once in the static initializer and passed to
	 * Factory.makeJP on each click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// Must run before any click, which the static block ensures by calling it when the class
		// loads.
		Factory factory = new Factory("ElneriaWebViewAct.java", ElneriaWebViewAct.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.elneria.activity.settings.ElneriaWebViewAct", "android.view.View", "v", "", "void"), 332);
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
