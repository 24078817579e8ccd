/*
 * Hosts a web page in an activity, building its start URL from the launch intent plus a query
 * string of app, user, device and signature values. The intent's "type" picks the page: 18 and
 * 10000 load a fixed device page and add a "mac" parameter, and any other value loads the intent's
 * "url". onCreate must run setTitle before initEvents, because initEvents attaches a listener to
 * back_img, which setTitle binds. The web view's callbacks record each started page in urlQueue,
 * drive the progress bar and show a no-network layout. The back arrow and back key use urlQueue to
 * decide between stepping back and closing the screen.
 */
package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.util.MD5Util;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives clicks for the back arrow and reload button, and all JS and page callbacks from the web
 * view; most JS callbacks have empty bodies here.
 */
public class CommonIntelWebViewNew extends ElneriaActivity implements
		View.OnClickListener, ElneriaJSCallbackListener {
	private ElneriaWebView webView;
	private String webViewUrl;
	/**
	 * Seconds since the epoch, set once in onCreate; for example 1234567 ms becomes 1234. Keeping
	 * it fixed makes each createUrl(webViewUrl) call put the same timestamp and sign in the URL,
	 * which the start-page comparisons rely on.
	 */
	private long timestamp;
	private ElneriaApplication app;
	private ProgressBar progressBar;
	private RelativeLayout noNetworkLayout;
	private TextView reload_btn;
	/**
	 * Launch mode from the intent, -1 when absent; it selects the start page and the "method"
	 * value that is sent and signed.
	 */
	private int type;
	/**
	 * Extra query pairs appended at the end of every URL built by createUrl; only the "mac" entry
	 * is ever added, and only for types 18 and 10000.
	 */
	private HashMap<String, String> urlParams;
	private static final String TAG = "CommonIntelWebView";
	private ImageView back_img;
	/**
	 * Stack of page URLs, pushed as pages start loading. Back handling pops one entry and compares
	 * it with the start URL, so it must hold an entry whenever the web view can go back.
	 */
	private Stack<String> urlQueue = new Stack<String>();

	@Override
	protected void initData() {
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this, null);
		StatusBarUtils.statusBarLightMode(this);
		setContentView(R.layout.win_common_intel_webview_new);
		app = (ElneriaApplication) getApplicationContext();
		urlParams = new HashMap<String, String>();
		type = getIntent().getIntExtra("type", -1);
		if (type == 18
				|| type == 10000) {
			urlParams.put("mac", getIntent().getStringExtra("mac"));//设备MAC
			// The device page comes from one of two fixed hosts, chosen by whether
			// RequestEntity.appver is "100"; in the second case RequestEntity.isPre adds a port.
			webViewUrl = TextUtils.equals(RequestEntity.appver, "100") ? "http://203.0.113.20:9989/app/s3lite/bound1.html"
					: "https://a.vendor.example"
							+ (RequestEntity.isPre ? ":10000" : "")
							+ "/app/s3lite/bound1.html";// 设备url
		} else {
			webViewUrl = getIntent().getStringExtra("url");
		}
		timestamp = System.currentTimeMillis() / 1000;
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void setTitle() {
		back_img = (ImageView) findViewById(R.id.back_img);
	}

	@Override
	protected void initViews() {
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		noNetworkLayout.setOnClickListener(this);
		reload_btn = (TextView) findViewById(R.id.no_network_btn);
		reload_btn.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// A horizontal ClipDrawable over a solid colour, clipped from the left, so the visible
		// strip grows from the left edge as progress rises.
		ColorDrawable colorDrawable_green = new ColorDrawable(
				Color.parseColor("#4ec1fd"));
		ClipDrawable clipDrawable = new ClipDrawable(colorDrawable_green,
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(clipDrawable);
		webView = (ElneriaWebView) findViewById(R.id.common_intel_webview);
		webView.setBackgroundColor(Color.parseColor("#eeeff3"));
		webView.setJsCallbackListener(this);
		// With no network the page is never loaded and nothing is pushed; the reload button later
		// loads it.
		if (!NetWorkUtils.isNetworkConnected(this)) {
			webView.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			webView.loadUrl(createUrl(webViewUrl));
			// Records the start URL by rebuilding it; this gives the same string as the loaded URL
			// because timestamp does not change.
			urlQueue.push(createUrl(webViewUrl));
		}
	}

	@Override
	protected void initEvents() {
		back_img.setOnClickListener(this);
	}

	@Override
	protected void releaseVariable() {
		// Clears the cache, drops child views and destroys the web view, then nulls the field so
		// later code sees that it has been released.
		if (webView != null) {
			webView.clearCache(true);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps on every clickable view here.
		if (ModUtils.isFastDoubleClick()) {
			return;
		}
		// The reload button does nothing but show a toast until a network is available again.
		if (v.getId() == R.id.no_network_btn) {
			boolean isHasNet = HttpUtils.isNetworkConnected(this);
			if (!isHasNet) {
				ElneriaToast.showToast(this, R.string.toast_no_network);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.back_img:
			if (webView.canGoBack()) {
				// Popping the start URL means the user is back on the first page, so the activity
				// closes instead of going back in history.
				if (urlQueue.pop().equals(createUrl(webViewUrl))) { // 主页面
					finish();
				} else {
					webView.goBack();
					resetTitle();
				}
			} else
				finish();
			break;
		case R.id.no_network_btn:
			// Swaps the no-network layout back for the web view and reloads the start page;
			// onPageStarted then records it in urlQueue.
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			resetTitle();
			webView.loadUrl(createUrl(webViewUrl));
			break;
		}
	}

	/**
	 * Appends, in this fixed order, version, userId, roleId, appver, timestamp, os, lang, method,
	 * timeZone, userType, sign, device_id, pushToken, any urlParams pairs and finally webver=18.
	 * Any exception, including a null url making the StringBuffer constructor throw, is printed
	 * and makes the method return null.
	 */
	private String createUrl(String url) {
		StringBuffer buffer = null;
		try {
			buffer = new StringBuffer(url);
			// Joins with "&" when the URL already has a query, for example "p.html?a=1" becomes
			// "p.html?a=1&version=…", and otherwise starts one with "?".
			if (url.contains("?"))
				buffer.append("&");
			else
				buffer.append("?");
			buffer.append("version=").append(
					PhoneUitl.getApkVersion(app.getApplicationContext()));// apk版本号
			buffer.append("&");
			buffer.append("userId=").append(app.getUser_id());
			buffer.append("&");
			buffer.append("roleId=").append(app.getCurrentRole().getRole_id());
			buffer.append("&");
			buffer.append("appver=").append(RequestEntity.appver);// 服务器api号
			buffer.append("&");
			buffer.append("timestamp=").append(timestamp);
			buffer.append("&");
			buffer.append("os=").append("android");
			buffer.append("&");
			buffer.append("lang=").append(PhoneUitl.getLanguage());
			buffer.append("&");
			buffer.append("method=").append(getMethodStr());
			buffer.append("&");
			buffer.append("timeZone=").append(PhoneUitl.getTimeZone());// 时区
			buffer.append("&");

			// userType is "-1" when the current user's isVisitor() returns -1 and "1" otherwise;
			// the role's getVirtual() value leads to the same string on both branches.
			if (app.getCurrentUser().isVisitor() == -1) {
				if (app.getCurrentRole().getVirtual() == -1) {
					buffer.append("userType=").append(
							"-1");
				} else {
					buffer.append("userType=").append("-1");
				}
			} else {
				if (app.getCurrentRole().getVirtual() == -1) {
					buffer.append("userType=").append("1");
				} else {
					buffer.append("userType=").append("1");
				}
			}
			buffer.append("&");
			String appver = RequestEntity.appver;
			String methodName = getMethodStr();
			String deviceId = PhoneUitl.getDeviceId(app);
			String sign = "";
			// The sign is computed in two rounds: first an upper-case MD5 of timestamp followed by
			// the upper-case MD5 of the method name and the upper-case MD5 of appver, then an
			// upper-case MD5 of the device id followed by that first result.
			String ENCRT_KEY_SERVER = MD5Util
					.getMD5String(timestamp
							+ MD5Util
							.getMD5String(methodName).toUpperCase()
							+ MD5Util.getMD5String(appver)
									.toUpperCase()).toUpperCase();
			sign = MD5Util
					.getMD5String(deviceId + ENCRT_KEY_SERVER).toUpperCase();

			buffer.append("sign=").append(sign);
			buffer.append("&");
			buffer.append("device_id=").append(deviceId).append("&");
			// pushToken is the device id prefixed with "android::".
			buffer.append("pushToken").append("=")
					.append("android::").append(deviceId);
			// HashMap iteration order is not fixed, so the order of these pairs can differ between
			// builds of the map.
			if (urlParams != null && urlParams.size() > 0) {
				for (String key : urlParams.keySet()) {
					buffer.append("&").append(key).append("=")
							.append(urlParams.get(key));
				}
			}
			buffer.append("&").append("webver").append("=")
					.append("18");
		} catch (Exception e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer == null ? null : buffer.toString();
	}

	/**
	 * Maps type 18 to "current_device_bind_more", 10000 to "bound" and anything else, including
	 * the default -1, to "openView".
	 */
	private String getMethodStr() {
		String methodStr = "";
		switch (type) {
		case 18:
			methodStr = "current_device_bind_more";
			break;
		case 10000:
			methodStr = "bound";
			break;
		default:
			methodStr = "openView";
			break;
		}
		return methodStr;
	}

	@Override
	public void pullDown(boolean isUp) {

	}

	@Override
	public void previewImage(int type, ArrayList<String> name, int total,
			int current) {

	}

	@Override
	public void noMoreRemind(boolean isCheck) {

	}

	/**
	 * 加载进度条
	 *
	 * @param newProgress
	 */
	@Override
	public void onProgressChanged(int newProgress) {
		// Skips updates if progressBar has not been bound yet.
		if (progressBar == null) {
			return;
		}
		progressBar.setProgress(newProgress);
	}

	/**
	 * url链接加载
	 *
	 * @param url
	 */
	@Override
	public void onPageStarted(String url) {
		// Checks the network at each page start: offline, it shows the no-network layout and
		// leaves urlQueue unchanged; online, it records the URL and shows the progress bar.
		boolean isHasNet = HttpUtils.isNetworkConnected(this);
		if (!isHasNet) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else {
			urlQueue.push(url);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 页面加载完成
	 */
	@Override
	public void onPageFinished() {
		// Hides the bar without resetting its level; the next page's progress overwrites it.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onDownloadStart(String downloadUrl) {

	}

	@Override
	public void shouldGetMainTheme() {

	}

	@Override
	public void uploadImg(int type, String imgCount) {

	}

	@Override
	public void forBigLink(boolean turnBig) {

	}

	/*
	 * 过滤链接
	 */
	@Override
	public void shouldOverrideUrlLoading(String url) {
		if (null != url) {
			// Compares with a freshly built start URL, which matches only while timestamp and the
			// appended user and device values stay the same.
			if (url.equals(createUrl(webViewUrl))) {
				webView.setShouldOverrideUrlLoading(false);
			}
		}

	}

	@Override
	public void visitorsLogin() {
		Log.i("------","visitorsLogin  监听 4444");
		showBottomDialogLogin();
	}

	/**
	 * Bottom dialog for visitor accounts: the positive button closes it and opens login or
	 * registration, the negative button only closes it.
	 */
	public void showBottomDialogLogin(){
		final DialogFactory bottomDialog = new DialogFactory(this, R.style.bottom_dialog);
		SpannableString vipString = new SpannableString(getString(R.string.bottom_text_visitor_3));
		bottomDialog.createBottomDialog(R.layout.dialog_two_bt_new,vipString,"#00AFF0",
				getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
		bottomDialog.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				bottomDialog.dismiss();
				LoginServer.startLoginOrRegister(CommonIntelWebViewNew.this);

			}
		});

		bottomDialog.setNegativeButton(
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						bottomDialog.dismiss();
					}
				});

		bottomDialog.show();
	}

	@Override
	public void updateUserPhone(String phone_NO) {
		// Updates the in-memory user first, then writes that same object to the local user
		// database.
		app.getCurrentUser().setPhone_no(phone_NO);
		OperationDB_User.updateUserDB(this, app.getCurrentUser());
	}

	@Override
	public void markedRefresh() {

	}

	/**
	 * When back is pressed, the web view can go back and the page popped from urlQueue is not the
	 * start URL, it steps back one page and consumes the key. Because of the && order, the pop
	 * happens only when the first two checks pass. Otherwise the default key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不是主页面时返回上一点击网页
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()
				&& !urlQueue.pop().equals(createUrl(webViewUrl))) {
			webView.goBack();
			resetTitle();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void changeInfo(String passData, String needToServer) {

	}

	@Override
	public void changeSportPlanSuccess() {

	}

	/**
	 * Has an empty body, so the calls after goBack and reload change nothing.
	 */
	private void resetTitle() {

	}

	@Override
	public void sendMessage(String uid, int gender) {

	}

	@Override
	public void popupComment(String appraiseId, String type) {

	}

	@Override
	public void onItemClick(int position, RightIconItem item) {

	}

	@Override
	public void showSubSucessToast() {

	}

	@Override
	public void onReceivedTitle(String title, String url) {

	}

	@Override
	public void operateRefresh(RefreshPraiseOrDelete send) {

	}

	@Override
	public void jumpWeightDetails(String valueInfo, JSONObject testuserInfo, boolean deleteSuccess) {

	}

	@Override
	public void gotoHuanXin(int type) {

	}

	@Override
	public void gotoMsgList(int type) {

	}

	@Override
	public void jumpModifyName(String nickName, int operateType) {

	}

	@Override
	public void gotoPrivacySetPage() {

	}

	@Override
	public void gotoAddFriendPage() {

	}

	@Override
	public void callback(Object callbackobj) {

	}

	@Override
	public void modifyRight(int buttonNum) {

	}

	@Override
	public void keyBack(boolean butBack, String callbackFunName) {

	}

	@Override
	public void setLayerType(boolean canVerticalScroll) {

	}

	@Override
	public void postArticle(int isBlog, int type,
			String callbackFunName, String relateId) {

	}

	@Override
	public void jumpChangeInfo() {

	}

	@Override
	public void goPay(String sku_id, String mgs, double price,
			boolean actiBean, String operateType) {

	}

	@Override
	public void openBrowser(String adsUrl) {

	}

	@Override
	public void gotoWeiXin() {

	}

	@Override
	public void saveWebviewPage(String text) {

	}

	@Override
	public void saveImgToAlbum(String imgUrl) {

	}

	@Override
	public void screenShotToSize(int startX, int startY, int width,
			int height, int needSave, int needShare, int needEdit) {

	}

	@Override
	public void saveScreenShotListToAlbum(JSONArray screenshotInfo) {

	}

	@Override
	public void controlShare(JSONObject obj) {

	}

	@Override
	public void controlLeft(int buttonNum, int show, int type,
			boolean controlWebview, boolean isReload, String leftText,
			boolean isClick) {

	}

	@Override
	public void controlRight(int rightNumber, RightTextItem rightTextItem,
			ArrayList<RightIconItem> mItems) {

	}

	@Override
	public void controlTitle(String title, String left, String right,
			String style, String titleColor, int colorValue,
			String rightColor) {
	}

	@Override
	public void keyBoardChange(boolean isShow, String height) {
	}

	@Override
	public void getH5TouchView(boolean canTouch) {
	}

	@Override
	public void copyContent(String content) {
	}

	@Override
	public void popUp(int style, String title, String content,
					  String rightText, String leftText, String buttonUrl,
					  String imgUrl, String logoUrl, String buttonText,
					  String noHintDay, String downloadUrl, String packageId,
					  JSONObject objExtra, JSONArray messages) {

	}

	@Override
	public void setTitleShow(boolean show) {

	}

	@Override
	public void needShowRedPoint(int type, String needShow) {

	}

	@Override
	public void checkIn(int year, int month, int day,
			int is_upload_scheme, boolean isGift) {

	}

	@Override
	public void jumpNativeByType(int recommendType, int id) {

	}

	@Override
	public void jumpCommunityLife(int functionType) {

	}

	@Override
	public void openWebView(String url, int isNeedToken, boolean hasShowBack,
			int fromType) {

	}

	@Override
	public void deleteHistory(int page, int number, boolean isRemoveCurrentUrl) {
		// Steps back one page and pops one urlQueue entry so the stack stays in line with history;
		// all three arguments are ignored.
		webView.goBack();
		resetTitle();
		urlQueue.pop();
	}

	@Override
	public void deleteAccountDialogShow(boolean isShow) {

	}

	@Override
	public void commentStatusCallback(int resultCode, String method) {

	}

	@Override
	public void applyTalentSuccess() {

	}

	@Override
	public void showErrorView() {

	}

	@Override
	public void confirmPayment(int address_id, String goods_id, String specId) {

	}

	@Override
	public void cancelSubscribeMsg() {

	}

	@Override
	public void deleteAccountSuccess(boolean isSuccess) {

	}

	@Override
	public void deleteAccountCancel(boolean isCancel) {

	}

	@Override
	public void homePageFatBurnTabShow(boolean isShow) {

	}

	@Override
	public void jumpToTargetPage() {

	}

	@Override
	public void jumpToFatReductionCamp() {

	}

	@Override
	public void jumpFriend(String uid, boolean isFriend, String note, String info,
						   String desc, int relation) {

	}

	@Override
	public void jumpProfile(long userId, String nickname) {

	}

	@Override
	public void campAnswerSuccess(long camp_id) {

	}

	@Override
	public void bingWeChat(int b) {

	}

	@Override
	public void jumpXiaoHongShu() {

	}

	@Override
	public void pushToScaleHelp() {

	}

	/**
	 * This last JS callback also has an empty body.
	 */
	@Override
	public void addWaist(long askId, long answerId, String question, long heightCm) {

	}
}
