/*
 * Hosts one web page inside a fragment and connects it to native screens. onCreate reads the page
 * key and flags from the arguments, and onViewCreated binds the views. onFragmentFirstVisible
 * loads the page built by WebViewUtils.createUrl, pushes that URL on urlQueue and may start an
 * expert-recommendation request. After that, the page drives the app through the
 * ElneriaJSCallbackListener methods, and the fragment replies by running JavaScript in the page.
 * shouldOverrideUrlLoading keeps only the URL on top of urlQueue in this WebView and hands every
 * other link to another screen or app. Reloads are triggered by activity results, RxBus events and
 * the tab-click hook. The shared handler receives controller results while it is registered.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.activity.checkin.DietRecordListActivity;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.activity.checkin.FoodKnowledge;
import com.elneria.activity.common.MessageAct;
import com.elneria.activity.common.PhotoReviewActivity;
import com.elneria.activity.common.PostArticleActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.discovery.YouzanActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.settings.ModifyNickNameActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.burncamp.fitnesstest.TestingActivity;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.DiscoveryController;
import com.elneria.controller.HuanxinController;
import com.elneria.db.OperationDB;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.fragment.food.FoodBaseFragment;
import com.elneria.huanxin.HuanxinActivityNew;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.model.discovery.RecommandEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.youzan.androidsdk.tool.WebUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides serving as the page's JavaScript callback target, the fragment is a click listener for
 * its own views, an analytics screen tracker, an Observer fed by NotifyUtils and the confirm
 * listener for the web dialogs built in popUp.
 */
public class TestFragment extends FoodBaseFragment implements View.OnClickListener,ElneriaJSCallbackListener, ScreenAutoTracker, Observer, PopwindowUtils.WebViewFuctionConfirmListener{

	/**
	 * Used as the request code by checkIn and gotoMsgList. onActivityResult reloads the page when
	 * such a request returns DiscoveryWebView.CHECKIN_SUCCESS. openWebView uses the literal 7, so
	 * its results fall under the same check.
	 */
	public static int REQUEST_CHECKIN_CODE = 7;
	
	private boolean isRefresh;
	
	/**
	 * Wrapped by WebViewUtils.createUrl with this fragment's timestamp before it is opened in
	 * jumpToPersonalCenter.
	 */
	private static final String DISCOVERY_PERSONAL_CENTER_URL = "https://web.example/web/personal/index.html";

	/** 绑定标题相关 **/
	private ImageView titleImg;
	private TextView middleText;
	private ImageView rightText;
	/**
	 * Root view, inflated once per fragment instance and kept across onDestroyView, so a
	 * re-created view shows the same WebView with its loaded page.
	 */
	private View v;
	/** 绑定标题相关 **/

	/** 绑定网络请求状态显示 **/
	private RelativeLayout noNetworkLayout;
	private TextView reload_btn;
	private ProgressBar progressBar;
	/** 绑定网络请求状态显示 **/

	/** 绑定webview **/
	private ElneriaApplication app;
	private ElneriaWebView webView;
	/** 绑定webview **/
	private String URL_INDEX = "";
	private boolean isBack;
	/**
	 * Seconds since the epoch, taken once in onCreate. Every createUrl call from this instance
	 * uses the same value, so reloads rebuild an identical URL, not one with a newer time.
	 */
	private long timestamp;

	/**
	 * Its top is the only URL that shouldOverrideUrlLoading lets this WebView keep. URLs are
	 * pushed at first visibility and on each successful retry, and the shown code never pops them,
	 * so a retry pushes a duplicate of the same URL.
	 */
	private Stack<String> urlQueue = new Stack<String>();
	/**
	 * Set in onAttach. getFinalActivity falls back to it when getActivity() returns null, and
	 * showBottomDialogLogin uses it directly.
	 */
	private Activity activity;
	
	/**
	 * Collects recommendation entries in the handler. It is cleared only before a new request
	 * (first visibility and disposeDiscoveryTabClick), not when a response arrives.
	 */
	private ArrayList<RecommandEntity> list = new ArrayList<RecommandEntity>();
	private DialogFactory dialogFactory;
	private DiscoveryController controller;

	/**
	 * String forms of the user ids from the latest recommendation response. Every entry is added
	 * pre-checked, so this starts as the full id list.
	 */
	private ArrayList<String> checkedList = new ArrayList<String>();
	/**
	 * Recorded by gotoHuanXin and sent as the "source" extra by goToChatActivity. The handler path
	 * can run goToChatActivity later, and it then uses the value from the last gotoHuanXin call.
	 */
	private int chatSource;
	/**
	 * When true, the expert-recommendation request at first visibility is skipped.
	 */
	private boolean isRanzhiying;

	/**
	 * Receives messages from DiscoveryController and, from onResume to onDestroy, from HuanxinController.
	 * Codes not listed fall through to default and are ignored.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
            switch (msg.what) {
			// onPageFinished sends this code after each finished page, and the handler does
			// nothing with it.
			case 1024:
				break;
			case DiscoveryController.REQUEST_ERROR:
				// msg.obj must be non-null here because toString() is called on it directly.
				ElneriaToast.showBlackToast(getFinalActivity(),msg.obj.toString());
				break;
			case DiscoveryController.REQUEST_DETECTION_FOLLOW:
				ElneriaToast.showBlackToast(getFinalActivity(),getString(R.string.detection_success));
				break;
			// Opens the chat screen with the chatSource saved by the last gotoHuanXin call.
			case 4118:
				goToChatActivity();
				break;
			case DiscoveryController.REQUEST_GET_RECOMMAND:
				try {
					// Cleared so that the ids match only this response. The list field is not
					// cleared here, which is why callers clear it before they request.
					if(checkedList != null && checkedList.size()>0){
						checkedList.clear();
					}
					// A msg.obj that is not a JSONArray throws ClassCastException, which the catch
					// below does not handle.
					JSONArray arry = (JSONArray) msg.obj;
					if(arry.length() > 0){
						for(int i = 0; i < arry.length(); i++){
							JSONObject o = (JSONObject) arry.get(i);
							RecommandEntity entity = new RecommandEntity();
							// A missing key leaves that field at RecommandEntity's default. A
							// missing "userId" still adds an id string to checkedList, taken from
							// whatever getUserId returns.
							if(o.has("headUrl")){
								entity.setHeadUrl(o.getString("headUrl"));
							}
							if(o.has("userName")){
								entity.setTitle(o.getString("userName"));
							}
							if(o.has("dsc")){
								entity.setContent(o.getString("dsc"));
							}
							if(o.has("userId")){
								entity.setUserId(o.getLong("userId"));
							}
							// The position is the index in the response array. For a three-item
							// array the positions are 0, 1 and 2, all checked.
							entity.setPosition(i);
							entity.setCheck(true);
							list.add(entity);
							checkedList.add(String.valueOf(entity.getUserId()));
						}
						// Runs only for a non-empty array, so an empty response shows no dialog.
						showRecommandDialog(list);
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
	private SwipeRefreshLayout swipeRefreshLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here. Missing keys give a null string and false
		// booleans.
		URL_INDEX = getArguments().getString("urlIndex");
		isRanzhiying = getArguments().getBoolean("isRanzhiying");
		isRefresh = getArguments().getBoolean("isRefresh");
		ElneriaLog.i("lipeng","Discovery--onCreate" + URL_INDEX);
		app = (ElneriaApplication) getFinalActivity().getApplication();
		timestamp = System.currentTimeMillis() / 1000;
		// The registration check keeps a second register call from happening. onDestroy undoes the
		// registration.
		if(!RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().register(this);
        }
	}
	private void initSwipeRefreshLayout() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating only when v is null keeps the WebView and its page alive across view
		// re-creation.
		if(v == null){
			v = inflater.inflate(R.layout.fragment_profile_collection, container, false);
		}
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		ElneriaLog.i("elneria","Discovery--onCreateView");
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		ElneriaLog.i("elneria","Discovery--onViewCreate");
		super.onViewCreated(view, savedInstanceState);
		// initView runs on every view creation, so the NotifyUtils registration it makes pairs
		// with the unregistration in onDestroyView.
		initView(view);
	}

	/**
	 * On first visibility, the lookups run only for fields still null. initView normally binds
	 * them already, so these blocks act as a fallback, and the load or offline state is decided
	 * afterward.
	 */
	@Override
	protected void onFragmentFirstVisible() {
		if (noNetworkLayout==null) {
			noNetworkLayout = v.findViewById(R.id.no_network_layout);
			noNetworkLayout.setOnClickListener(this);
		}
		
		if (reload_btn==null) {
			reload_btn = v.findViewById(R.id.no_network_btn);
			reload_btn.setOnClickListener(this);
		}
		
		if (progressBar==null) {
			progressBar = v.findViewById(R.id.discovery_progressBar);
			ClipDrawable drawable=new ClipDrawable(new ColorDrawable(Color.parseColor("#4ec1fd")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
			progressBar.setProgressDrawable(drawable);
		}
		
		if (webView==null) {
			webView = v.findViewById(R.id.discovery_webView);
			webView.setBackgroundColor(Color.parseColor("#eeeff3"));
			webView.setJsCallbackListener(this);
			webView.setForbigLink(true);
		}
		
		// When offline, nothing is pushed or loaded. urlQueue stays empty until the retry button
		// succeeds in onClick.
		if (!NetWorkUtils.isNetworkConnected(getFinalActivity())) {
			if (webView!=null) {
				webView.setVisibility(View.GONE);
			}
			
			if (noNetworkLayout!=null) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
			
			if (progressBar!=null) {
				progressBar.setVisibility(View.GONE);
			}
		}else{
			// The push comes before the load so that shouldOverrideUrlLoading sees the initial URL
			// equal to urlQueue.peek() and keeps it in place instead of opening DiscoveryWebView.
			if (urlQueue != null) {
				urlQueue.push(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
			}
			
			if (webView!=null) {
				JSHookAop.loadUrl(webView, WebViewUtils.createUrl(app, URL_INDEX, timestamp));
				webView.loadUrl(WebViewUtils.createUrl(app, URL_INDEX, timestamp));				
			}
		}

		// A stored URL under "push_open_url_address" is opened once in DiscoveryWebView with the
		// same timestamp. The file is then cleared so the URL is not opened again. Request code 0
		// routes the result through the reload branch of onActivityResult.
		String value = (String) SharedPreferenceUtils.getValue(getFinalActivity(),
				"push_open_url_address", "push_open_url_address",
				String.class);
		if(!value.equals("")){
			Intent intent = new Intent();
			intent.setClass(getFinalActivity(), DiscoveryWebView.class);
			intent.putExtra("url", WebViewUtils.createUrl(app, value, timestamp));
			startActivityForResult(intent, 0);
			SharedPreferenceUtils.clearFile(getFinalActivity(), "push_open_url_address");
		}
		// The controller is created once, and this is the only place the first recommendation
		// request happens. Later requests come from disposeDiscoveryTabClick.
		if (controller == null) {
			controller = new DiscoveryController(getFinalActivity(),handler);
			if (!isRanzhiying) {
				if(list != null){
					list.clear();				
				}
				// A request is made only when the current role is the main role and the per-user
				// "recommand_dialog" flag is false. The response arrives in the handler as
				// REQUEST_GET_RECOMMAND.
				if(app.getCurrentRole().getRole_id()==app.getMainRoleId() && !(Boolean)SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "recommand_dialog"+app.getUser_id(), Boolean.class)){
					controller.getExpertRecommend(app.getUserId_2(), app.getMainRoleId());
				}
			}
		}
		initSwipeRefreshLayout();

	}


	/* 绑定webview 刷新按钮 */
	private void initView(View view) {
		// Binds the status views and the WebView on every view creation. The ClipDrawable is
		// clipped horizontally from the left edge, so a progress value of 50 fills the left half
		// of the bar. A statistics event is also recorded here.
		noNetworkLayout=view.findViewById(R.id.no_network_layout);
		noNetworkLayout.setOnClickListener(this);
		
		reload_btn=view.findViewById(R.id.no_network_btn);
		reload_btn.setOnClickListener(this);
		
		//初始化进度条
		progressBar = (ProgressBar) view.findViewById(R.id.discovery_progressBar);
		ClipDrawable drawable=new ClipDrawable(new ColorDrawable(Color.parseColor("#4ec1fd")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(drawable);
		
		webView = view.findViewById(R.id.discovery_webView);
		webView.setBackgroundColor(Color.parseColor("#eeeff3"));
		webView.setJsCallbackListener(this);
		webView.setForbigLink(true);
		StatisticsManager.statistics(app, 60000,
				60001,
				1, "");

		// Lets update() receive ModifyEvent and SportResultEvent while the view exists.
		NotifyUtils.getDefault().register(this);
		
	}

	/**
	 * Only "selectHomeTab" is acted on, and only when the host is MainTabActivity, which gets
	 * param. Every other message is ignored.
	 */
	@Override
	public void sendMessage(String message, int param) {
		switch (message){
			case "selectHomeTab":
				if(getFinalActivity() instanceof MainTabActivity ){
					((MainTabActivity)getFinalActivity()).selectHomeFragment(param);
				}
				break;
		}
	}

	/**
	 * Hands the download URL to whichever app handles ACTION_VIEW for it.
	 */
	@Override
	public void onDownloadStart(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		
	}

	@Override
	public void onProgressChanged(int newProgress) {
		if (progressBar!=null) {
			progressBar.setProgress(newProgress);
		}
	}

	/**
	 * No null checks here, so the three views must already be bound, as initView does. When
	 * offline, the no-network layout replaces the WebView as soon as a load starts.
	 */
	@Override
	public void onPageStarted(String url) {
		if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}else{
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * When the app holds a positive red count, it is pushed into the page after each load. For
	 * example, redNumber 3 runs javascript:getFollowStatus({"num":3}). The progress bar is then
	 * hidden.
	 */
	@Override
	public void onPageFinished() {
		try {
			if (app.redNumber>0) {
				JSONObject json=new JSONObject();
				json.put("num", app.redNumber);
				
				JSHookAop.loadUrl(webView, "javascript:getFollowStatus("+json.toString()+")");
				webView.loadUrl("javascript:getFollowStatus("+json.toString()+")");				
			}
			
			progressBar.setVisibility(View.GONE);
			
			handler.sendEmptyMessage(1024);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 处理网页中URL地址
	 */
	@Override
	public void shouldOverrideUrlLoading(String url) {
		// Checks run in order: the tel and app-scheme links go to ACTION_VIEW, mall links go to
		// WebViewUtils.openTmall, Youzan pages go to YouzanActivity, the URL equal to urlQueue's
		// top stays in this WebView, and anything else opens in DiscoveryWebView. The override
		// flag is set to true for every hand-off and to false only for the top URL.
		try {
			// 拨号处理
			if (url.startsWith("tel:")) {
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
				return;
			}else if (url.startsWith("taobao:")) {// h5唤起淘宝处理
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url.toString()));
				// The app-scheme launches add FLAG_ACTIVITY_NEW_TASK, and the tel: branch does
				// not.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			}else if (url.startsWith("tmall:")) {
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url.toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} else if (WebViewUtils.isTmallLink(url)) {// 天猫商城 web页面
				webView.setShouldOverrideUrlLoading(true);
				WebViewUtils.openTmall(getFinalActivity(), url);
				return;
			} else if (url.startsWith("weixin:")) {// h5唤起微信处理
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			} else if (url.startsWith("openapp.jdmobile:")) {
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return;
			}else if(WebUtil.isYouzanPage(url)||url.contains("youzan.com")){
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent(getFinalActivity(), YouzanActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("showTitle", true);
				startActivity(intent);
			}else if (url.equals(urlQueue.peek())) {
				webView.setShouldOverrideUrlLoading(false);
			} else {
				webView.setShouldOverrideUrlLoading(true);
				Intent intent = new Intent();
				intent.setClass(getFinalActivity(), DiscoveryWebView.class);
				intent.putExtra("url", url);
				startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the page's background colour and opacity in the public fields. It forwards them only
	 * when the host is FatBurnTabActivity, and the other parameters are not used.
	 */
	@Override
	public void controlTitle(String title, String titleColor, String titleOpacity, String bgColor, String bgOpacity, int navBarType, String icon) {
		this.bgColor = bgColor;
		this.bgOpacity = bgOpacity;
		if(getFinalActivity() instanceof FatBurnTabActivity){
			((FatBurnTabActivity)getFinalActivity()).controlTitleBg(bgColor, bgOpacity);
		}
	}

	/**
	 * Only iconType reaches the host, and only when the host is FatBurnTabActivity.
	 */
	@Override
	public void controlLeft(int iconType, int backNum, int closeWebview, boolean hidden, boolean isHandle, String functionName,boolean isRefreshPage) {
		if(getFinalActivity() instanceof FatBurnTabActivity){
			((FatBurnTabActivity)getFinalActivity()).controlLeft(iconType);
		}
	}
	public String bgColor;
	public String bgOpacity;

	/**
	 * list must hold at least one item, since get(0) is read unguarded. The icon list goes to the
	 * host's share handling only when that first item has native type 0.
	 */
	@Override
	public void controlRight(int type, RightTextItem rightTextItem, ArrayList<RightIconItem> list) {
		if(list.get(0).getNativeType() == 0){
			if(getFinalActivity() instanceof FatBurnTabActivity){
				((FatBurnTabActivity)getFinalActivity()).disposeShare(list);
			}
		}
	}

	@Override
	public void setTitleShow(boolean display) {
		if(getFinalActivity() instanceof FatBurnTabActivity){
			((FatBurnTabActivity)getFinalActivity()).setTitleShow(display);
		}
	}

	@Override
	public void onReceivedTitle(String url, String title) {

	}

	/**
	 * Request code 7 equals REQUEST_CHECKIN_CODE, so a CHECKIN_SUCCESS result from this page
	 * reloads the WebView. The animation argument is not used.
	 */
	@Override
	public void openWebView(String link, int animation, boolean newStyle, int navBarType) {
		try {
			Intent intent = new Intent();
			intent.setClass(getFinalActivity(), DiscoveryWebView.class);
			intent.putExtra("url", link);
			intent.putExtra("newStyle", newStyle);
			intent.putExtra("navBarType", navBarType);
			startActivityForResult(intent, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gotoWeiXin() {
		ModUtils.gotoWinXin(getFinalActivity());
	}

	@Override
	public void visitorsLogin() {
		showBottomDialogLogin();
	}


	/**
	 * Free users get only a toast. Everyone else gets a bottom dialog whose positive button
	 * dismisses it and starts login or registration. Both buttons report the click to analytics
	 * after their action.
	 */
	public void showBottomDialogLogin() {
		if (LoginServer.isFreeUser()){
			ElneriaToast.showBlackToast(activity, "当前服务升级中，敬请期待~");
		}else {
			DialogFactory dialog = new DialogFactory(activity, R.style.bottom_dialog);
			SpannableString span = new SpannableString(this.getString(R.string.bottom_text_visitor_3));
			dialog.createBottomDialog(R.layout.dialog_two_bt_new,
					span,
					"#00AFF0",
					this.getString(R.string.bottom_text_regist_login),
					this.getString(R.string.body_measure_cancel));

			dialog.setPositiveButton((dialog1, which) -> {
                dialog.dismiss();
					LoginServer.startLoginOrRegister(activity);
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
            });

			dialog.setNegativeButton((dialog12, which) -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog12, which);
            });
			dialog.show();
		}
	}

	/**
	 * When the local conversation has messages and the stored "TIME" value is non-zero, chat opens
	 * at once. In every other case, such as no conversation, zero messages or a TIME of 0,
	 * HuanxinController is asked to download messages, and chat is not opened here.
	 */
	@Override
	public void gotoHuanXin(int source) {
		this.chatSource = source;
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("elneria_kr");
		if (conversation != null && conversation.getAllMsgCount() > 0) {
			long time = (Long)SharedPreferenceUtils.getValue(app, "HUANXIN_MESSAGE_INFO", "TIME", Long.class);
			if(time == 0){
				HuanxinController.getInstance(getFinalActivity().getApplicationContext()).downloadMessages(app.getUser_id());
			}else{
				goToChatActivity();			
			}
		}else{
			HuanxinController.getInstance(getFinalActivity().getApplicationContext()).downloadMessages(app.getUser_id());
		}
	}
	/**
	 * Fills the visitor details from the main role and sets the queue name. It opens
	 * HuanxinActivityNew with the saved chatSource, then clears the help red-point preference and
	 * stores a help-and-feedback count of 0.
	 */
	private void goToChatActivity() {
		StatisticsManager.statistics(
				(ElneriaApplication) getFinalActivity()
						.getApplicationContext(),
				70800, 70803,
				1, "");
		VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
		visitorInfo.nickName(app.getMainRole().getName()).name("")
				.qq("")
				.phone(app.getMainRole().getPhone_no()).companyName("")
				.description("").email(app.getMainRole().getEmail());
		QueueIdentityInfo queueIdentityInfo = ContentFactory
				.createQueueIdentityInfo(null);
		queueIdentityInfo.queueName("燃脂营客服");
		Intent intent = new Intent(getFinalActivity(),
				HuanxinActivityNew.class);
		intent.putExtra("from", 1023);
		intent.putExtra("extra_service_im_number", "elneria_kr");
		intent.putExtra("extra_title_name", getString(R.string.help_and_feedback_service));
		intent.putExtra("extra_visitor_info",
				visitorInfo);
		intent.putExtra("extra_queue_info",
				queueIdentityInfo);
		intent.putExtra("source", chatSource);
		startActivity(intent);
		SharedPreferenceUtils.putValue(getFinalActivity(), "user-red_point_new", "red_activity_help", false);
		TabSettingRedPoint.saveHelpAndFeed(getFinalActivity(), app.getUserId_2(), 0);
	}
	
	/**
	 * Dispatches on the runtime type of obj. JumpTestEntity starts TestingActivity directly with
	 * CLEAR_TOP, while the other three types only choose a class, which is started at the end.
	 * Null or any other type leaves clas null, so nothing starts.
	 */
	@Override
	public void callback(Object obj) {
		Intent intent = new Intent();
		Class clas = null;
		if(obj instanceof VideoElneriaEntity.JumpTestEntity){
			intent.setClass(getFinalActivity(), TestingActivity.class);
			intent.putExtra("intent_video_jumptest", (VideoElneriaEntity.JumpTestEntity)obj);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(obj instanceof VideoElneriaEntity.GetSportEntity){
			clas = TestResultAct.class;
			intent.putExtra("intent_video_getsport", (VideoElneriaEntity.GetSportEntity)obj);
			intent.putExtra("isFrom", 1);
		}else if(obj instanceof VideoElneriaEntity.JumpWeekTrainEntity){
			clas = WeekPlanActivity.class;
			intent.putExtra("intent_video_jumpweek", (VideoElneriaEntity.JumpWeekTrainEntity)obj);
		}else if(obj instanceof VideoElneriaEntity.GetTrainDetailEntity){
			clas = SportResultAct.class;
			intent.putExtra("intent_video_getweek", (VideoElneriaEntity.GetTrainDetailEntity)obj);
		}
		if(clas!=null) {
			intent.setClass(getFinalActivity(), clas);
			startActivity(intent);
		}
	}

	/**
	 * The page's 1-based selectedIndex is made 0-based for the check-in screen, so 3 becomes 2.
	 * The result returns under REQUEST_CHECKIN_CODE.
	 */
	@Override
	public void checkIn(int sourceType, int campId, int targetCampId, int selectedIndex, boolean checked) {
		SuperPropertiesUtils.staticsPunchCard("燃脂营首页");
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(), RanZhiYingCheckInActivity.class);
		intent.putExtra("sourceType", sourceType);
		intent.putExtra("campId", campId);
		intent.putExtra("targetCampId", targetCampId);
		intent.putExtra("isFrom", 0);
		intent.putExtra("selectedIndex", selectedIndex - 1);
		intent.putExtra("checked", checked);
		startActivityForResult(intent, REQUEST_CHECKIN_CODE);
	}

	/**
	 * labels is not put in the intent. Request code 5 pairs with result code 6 in
	 * onActivityResult, which reloads the page. The transition override follows
	 * startActivityForResult so that it applies to this launch.
	 */
	@Override
	public void postArticle(int publishType, int articleId, String content, String labels) {
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(), PostArticleActivity.class);
		intent.putExtra("publishType", publishType);
		intent.putExtra("articleId", articleId);
		intent.putExtra("content", content);
		startActivityForResult(intent, 5);
		getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}

	@Override
	public void previewImage(int position, ArrayList<String> urlList, int checkId, int type) {
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(), PhotoReviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("dataList", urlList);
		intent.putExtra("checkId", checkId);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public void jumpProfile(long followId, String source) {
		SuperPropertiesUtils.staticsGotoProfile(source, 0, "");
		Intent intent = new Intent(getFinalActivity(),ProfileTabActivity.class);
		intent.putExtra("userId", followId);
		startActivity(intent);
	}

	/**
	 * Only type 2 builds a dialog, from mainObject and btnArray, with this fragment as its
	 * listener. A button tap then comes back through confirm(function). Types 0, 1 and any other
	 * value do nothing.
	 */
	@Override
	public void popUp(int type, String titleContent, String titleColor, String titleBg, String content,
					  String contentColor, String btn1Content, String btn1Color, final String btn1Function,
					  String btn2Content, String btn2Color, String btn2Function, JSONObject mainObject, JSONArray btnArray) {
		switch (type) {
			case 0:
			case 1:
				break;
			case 2:
				DialogFactory factory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
				factory.createWebviewCommonDialog(R.layout.dialog_webview_common, mainObject,btnArray,this);
				factory.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Selects the tab at index only when the parent fragment is a CommunityFragment.
	 */
	@Override
	public void jumpCommunityLife(int index) {
		if(getParentFragment()!=null){
			if(getParentFragment() instanceof CommunityFragment){
				((CommunityFragment)getParentFragment()).getTabLayout().getTabAt(index).select();
			}
		}
	}

	/**
	 * Paging in the parent's ViewPager is turned off while the page reports true and back on when
	 * it reports false. This applies to both CommunityFragment and HomePageFragment parents.
	 */
	@Override
	public void getH5TouchView(boolean isScroll) {
		ElneriaLog.i("lipeng",isScroll+"");
		if(getParentFragment()!=null ){
			if(getParentFragment() instanceof CommunityFragment){
				((CommunityFragment)getParentFragment()).getViewPager().setScanScroll(!isScroll);
			}
			if(getParentFragment() instanceof HomePageFragment){
				((HomePageFragment)getParentFragment()).getViewPager().setScanScroll(!isScroll);
			}
		}
	}

	/**
	 * The theme lookup result is not kept, and the page is asked to run getMainTheme.
	 */
	@Override
	public void shouldGetMainTheme() {
		ThemeManager.getInstance().getCurrentTheme().getHomePage();
		JSHookAop.loadUrl(webView,"javascript:getMainTheme('')");
		webView.loadUrl("javascript:getMainTheme('')");
	}

	/**
	 * Shares REQUEST_CHECKIN_CODE, so a CHECKIN_SUCCESS result from the message list reloads the
	 * page.
	 */
	@Override
	public void gotoMsgList(int campId) {
		Intent intent = new Intent();
		intent.setClass(getFinalActivity(), MessageAct.class);
		intent.putExtra("campId", campId);
		startActivityForResult(intent, REQUEST_CHECKIN_CODE);
	}

	@Override
	public void jumpChangeInfo() {
		startActivity(new Intent(getFinalActivity(), ChangeInforAct.class));
	}

	/**
	 * onActivityResult has no branch for request code 101, so only its generic resultCode 7 check
	 * can react to this result.
	 */
	@Override
	public void jumpModifyName(String fatBurnName, int campId) {
		Intent intent = new Intent(getFinalActivity(), ModifyNickNameActivity.class);
		intent.putExtra("nickname",fatBurnName);
		intent.putExtra("campId",campId);
		intent.putExtra("isFrom", 2);
		startActivityForResult(intent, 101);
	}

	@Override
	public void homePageFatBurnTabShow(boolean show) {
		DynamicDataChange.getInstance().notifyDataChange(show);
	}

	/**
	 * Types 1, 2 and 3 open the diet knowledge item id, the diet record list and the diet course
	 * screen. Any other type does nothing.
	 */
	@Override
	public void jumpNativeByType(int type, int id) {
		switch (type) {
			case 1:
				Intent intent2 = new Intent();
				intent2.setClass(getFinalActivity(), FoodKnowledge.class);
				intent2.putExtra("dietId", id);
				startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent();
				intent3.setClass(getFinalActivity(), DietRecordListActivity.class);
				startActivity(intent3);
				break;
			case 3:
				Intent intent4 = new Intent();
				intent4.putExtra("source",4);
				intent4.setClass(getFinalActivity(), DietCourseActivity.class);
				startActivity(intent4);
				break;
		}
	}

	/**
	 * The popup appears unless the per-user "subscribe_success" flag is true. Only a checked box
	 * writes the flag, and only as true, so dismissing without checking shows the popup again next
	 * time.
	 */
	@Override
	public void showSubSucessToast() {
		boolean isYuyueDialogShow = (boolean)SharedPreferenceUtils.getValue(getFinalActivity(),
				"subscribe", "subscribe_success"+app.getUser_id(), Boolean.class);
		if(!isYuyueDialogShow){
			final PopwindowUtils popupWindowUtil = new PopwindowUtils(getFinalActivity());
			popupWindowUtil.createSubscribePopupWindow(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowUtil.dismissSubscribeSuccessPopwin();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			},new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						SharedPreferenceUtils.putValue(getFinalActivity(),
								"subscribe", "subscribe_success"+app.getUser_id(), true);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
				}
			});
		}
	}

	/**
	 * Looks up this user's timeline entry of type 76. With none found it returns without
	 * notifying. Otherwise it deletes the entry and hands the deleted entity, wrapped in a
	 * WaveEntity, to DynamicDataChange listeners.
	 */
	@Override
	public void cancelSubscribeMsg() {
		TimeLineEntity deleteTimeEntity = OperationDB.queryTimeLineByLocalIdType(getFinalActivity(),app.getUser_id(),76);
		if(deleteTimeEntity != null){
			OperationDB.deleteTimeLineIndexDataByLocalIdAndType(getFinalActivity(),app.getUser_id(),76);
		}else{
			return;
		}
		WaveEntity model = new WaveEntity();
		model.setDeleteEntity(deleteTimeEntity);
		DynamicDataChange.getInstance().notifyDataChange(model);
	}
	/**
	 * 配置标题相关方法
	 */
	private void setTitle() {
		// Reads the title views from the host activity's layout, not from this fragment's view.
		titleImg = (ImageView) getFinalActivity().findViewById(R.id.title_left);
		middleText = (TextView) getFinalActivity().findViewById(R.id.title_middle);
		middleText.setText(getString(R.string.maintab_discovery));
		ModUtils.setTypeface(getFinalActivity(),middleText,"regular.otf");
		rightText = (ImageView) getFinalActivity().findViewById(R.id.title_right);
	}
	
	/**
	 * Returns the live activity while attached, otherwise the one saved in onAttach. This lets
	 * callbacks arriving while getActivity() is null still get a context.
	 */
	@SuppressWarnings("deprecation")
	public Activity getFinalActivity(){
		if(getActivity() != null){
			return getActivity();
		}else{
			return activity;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		
	}
	/**
	 * Detaches the handler from HuanxinController and drops any queued messages, so no handler
	 * code runs after destruction. It also ends the RxBus registration made in onCreate.
	 */
	@Override
	public void onDestroy() {
		HuanxinController.getInstance(getFinalActivity()).removeUiHandler(handler);
		handler.removeCallbacksAndMessages(null);
        if(RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().unregister(this);
        }
		super.onDestroy();
	}

	/**
	 * clearCache(true) also clears the WebView's disk cache. The WebView and v stay referenced for
	 * a later view re-creation.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView!=null) {
			webView.clearCache(true);
		}

		NotifyUtils.getDefault().unregister(this);
	}
	
	/**
	 * A fast repeat click is only tracked. Retry while offline shows a toast. Retry while online
	 * swaps the layouts, pushes the page URL and loads it. A click on the no-network layout itself
	 * is only tracked.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (ModUtils.isFastDoubleClick()) {// 防止重复点击
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		if (id == R.id.no_network_btn) {
			if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
				ElneriaToast.showToast(getFinalActivity(), R.string.toast_no_network);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
		}
		if (id == R.id.no_network_btn) {
			//点击重试，如果有网络需要隐藏无网络界面
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			if (urlQueue != null) {
				urlQueue.push(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
				JSHookAop.loadUrl(webView,WebViewUtils.createUrl(app, URL_INDEX, timestamp));
				webView.loadUrl(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Request 0 with result 1 and reload=true, or request 5 with result 6, loads the page URL
	 * anew. Separately, result 7 with isRefreshPage=true or a check-in success both reload the
	 * current page, and both can apply to one result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 1) {
			if(data != null){
				boolean isReload = data.getBooleanExtra("reload", false);
				if (isReload && URL_INDEX != null) {
					webView.removeAllViews();
					JSHookAop.loadUrl(webView,WebViewUtils.createUrl(app, URL_INDEX, timestamp));
					webView.loadUrl(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
				}
			}
		}else {
			if (requestCode == 5 && resultCode == 6 && URL_INDEX != null) {
				webView.removeAllViews();
				JSHookAop.loadUrl(webView,WebViewUtils.createUrl(app, URL_INDEX, timestamp));
				webView.loadUrl(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
			}
		}
		if (resultCode == 7 && data != null) {
        	boolean isRefreshPage = data.getBooleanExtra("isRefreshPage", false);
        	if (isRefreshPage) {
        		webView.removeAllViews();
        		webView.reload();
			}
        }
		if (requestCode == REQUEST_CHECKIN_CODE && resultCode == DiscoveryWebView.CHECKIN_SUCCESS) {
			webView.removeAllViews();
			webView.reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Reloads whatever page the WebView currently shows, unlike refreash, which loads the page URL
	 * again.
	 */
	public void refreshWebView(){
		if (webView!=null) {
			webView.removeAllViews();
			webView.reload();
		}
	}
	
	/**
	 * 跳转到发现中的个人中心
	 */
	public void jumpToPersonalCenter(){
        // Request code 0 lets a result of 1 with reload=true reload this fragment's page.
        Intent intent = new Intent();
        intent.setClass(getFinalActivity(), DiscoveryWebView.class);
        intent.putExtra("url", WebViewUtils.createUrl(app, DISCOVERY_PERSONAL_CENTER_URL, timestamp));
        intent.putExtra("isFromPersonal", true);
        startActivityForResult(intent, 0);
	}
	
	/**
	 * Loads the page URL rebuilt with the original timestamp. It does nothing before the WebView
	 * is bound or when URL_INDEX is null, and eventBus triggers it.
	 */
	public void refreash(){
		if (URL_INDEX != null && webView!=null) {
			webView.removeAllViews();
			JSHookAop.loadUrl(webView,WebViewUtils.createUrl(app, URL_INDEX, timestamp));
			webView.loadUrl(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
		}
	}
    
	/**
	 * The application's discovery list is emptied on each resume. The handler is registered here
	 * so that HuanxinController can post to it until onDestroy.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (app.getDiscoveryList() != null &&  app.getDiscoveryList().size() > 0){
			app.getDiscoveryList().clear();
		}
		HuanxinController.getInstance(getFinalActivity()).setUiHandler(handler);
	}
	/**
	 * 点击底部的发现tab时的处理
	 */
	public void disposeDiscoveryTabClick(){

		// Hides the page's publish component and resends a positive red count. It then repeats the
		// recommendation request under the same role and flag rule as first visibility, but only
		// once the controller exists.
		if (webView!=null) {
			JSHookAop.loadUrl(webView, "javascript:hidePublishComponent()");
			webView.loadUrl("javascript:hidePublishComponent()");
        }
		try {
			if (webView!=null && app.redNumber>0) {
				JSONObject json=new JSONObject();
				json.put("num", app.redNumber);
				JSHookAop.loadUrl(webView, "javascript:getFollowStatus("+json.toString()+")");
				webView.loadUrl("javascript:getFollowStatus("+json.toString()+")");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (controller != null) {
			if(list != null){
				list.clear();				
			}
			if(app.getCurrentRole().getRole_id()==app.getMainRoleId() && !(Boolean)SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "recommand_dialog"+app.getUser_id(), Boolean.class)){
				controller.getExpertRecommend(app.getUserId_2(), app.getMainRoleId());
			}
		}
	}

	@Override
	public void saveImgToAlbum(String url) {

	}

	@Override
	public void operateRefresh(RefreshPraiseOrDelete refreshPraiseOrDelete) {
	}

	// 点赞 评论回调函数 里的情况
	@Override
	public void commentStatusCallback(int code, String desc) {
	}

	@Override
	public void modifyRight(int type) {
	}

	@Override
	public void markedRefresh() {
	}

	@Override
	public void pullDown(boolean enable) {
	}

	private void showRecommandDialog(ArrayList<RecommandEntity> list ) {
	}

	/**
	 * Dismisses the dialog, then sends the dialog's checked ids, combined by
	 * StringUtils.spliteListArray with a comma separator, to detectionFollow. The handler shows a
	 * toast on REQUEST_DETECTION_FOLLOW.
	 */
	class FollowListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialogFactory.dismiss();
			if (controller != null && dialogFactory!=null && dialogFactory.getCheckedList()!=null) {
				String checkedString = StringUtils.spliteListArray(dialogFactory.getCheckedList(),",");				
				controller.detectionFollow(app.getUserId_2(), checkedString);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	class CloseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialogFactory.dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * ModifyEvent opens sport modification only while WebViewUtils.jumpSportModify is false.
	 * SportResultEvent always opens sport results. Both pass the current role's sex, and other
	 * data is ignored.
	 */
	@Override
	public void update(Observable o, Object data) {
		if(data instanceof NotifyEvent.ModifyEvent){
			NotifyEvent.ModifyEvent entity = (NotifyEvent.ModifyEvent) data;
			if (!WebViewUtils.jumpSportModify) {
				WebViewUtils.jumpSportModify(getFinalActivity(), entity.campId, entity.orderId, app.getCurrentRole().getSex(), entity.source);
			}
		}else if(data instanceof NotifyEvent.SportResultEvent){
			NotifyEvent.SportResultEvent entity = (NotifyEvent.SportResultEvent) data;
			WebViewUtils.jumpSportResult(getFinalActivity(), entity.campId, entity.orderId, app.getCurrentRole().getSex());
		}
	}

	/**
	 * Runs the named page function with no arguments, so "share" becomes javascript:share(). A
	 * null or empty name does nothing.
	 */
	@Override
	public void confirm(String function) {
		if (!TextUtils.isEmpty(function)) {
			JSHookAop.loadUrl(webView, "javascript:"+function+"()");
			webView.loadUrl("javascript:"+function+"()");
		}
	}

	@Override
	public void forBigLink(boolean type) {

	}

	@Override
	public void confirmPayment(int type, String orderId, String function) {

	}


	@Override
	public void campAnswerSuccess(long campId) {

	}

	@Override
	public void jumpToTargetPage() {

	}

	@Override
	public void pushToScaleHelp() {

	}

	@Override
	public void applyTalentSuccess() {

	}

	@Override
	public void jumpWeightDetails(String serverId, JSONObject object, boolean firstDay) {

	}

	@Override
	public void changeSportPlanSuccess() {

	}

	@Override
	public void changeInfo(String roleHeight, String roleBirth) {

	}

	@Override
	public void jumpToFatReductionCamp() {

	}

	@Override
	public void deleteHistory(int backNum, int closeWebview, boolean isReload) {

	}

	@Override
	public void goPay(String orderId, String url, double price, boolean isRefresh, String function) {

	}

	@Override
	public void noMoreRemind(boolean noMoreRemind) {

	}

	@Override
	public void addWaist(long roleId, long serverId,String girthNum,long time) {

	}

	@Override
	public void gotoAddFriendPage() {

	}

	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {

	}

	@Override
	public void gotoPrivacySetPage() {

	}

	@Override
	public void bingWeChat(int functionType) {

	}

	/**
	 * Supplies the screen title used by the analytics screen tracker.
	 */
	@Override
	public JSONObject getTrackProperties() throws JSONException {
		JSONObject properties = new JSONObject();
		properties.put("$title", "Community_社区首页");
		return properties;
	}

	@Override
	public String getScreenUrl() {
		return null;
	}

	/**
	 * Delivered on the main thread. Only an event whose what is 1003 reloads the page through
	 * refreash.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity event){
		if(event.what==1003){
			refreash();
		}
	}

	@Override
	public void jumpXiaoHongShu() {

	}

	@Override
	public void copyContent(String content) {

	}

	@Override
	public void jumpFriend(String title, boolean rightDisplay, String rightImg, String leftImg, String url, int animation) {

	}

	@Override
	public void setLayerType(boolean state) {

	}

	@Override
	public void saveWebviewPage(String isScroll) {

	}

	@Override
	public void controlShare(JSONObject object) {

	}

	public void trackWebViewSensorsData(JSONObject properties, String eventName) {

	}

	@Override
	public void popupComment(String content, String placeHolder) {

	}

	@Override
	public void updateUserPhone(String phoneNumber) {

	}

	public void openWeaApp(String param) {

	}

	@Override
	public void keyBack(boolean isKeyBack, String function) {

	}

	@Override
	public void keyBoardChange(boolean type, String function) {

	}

	@Override
	public void needShowRedPoint(int type, String function) {

	}

	@Override
	public void screenShotToSize(int width, int height, int left, int top, int index, int num, int radius) {

	}

	@Override
	public void saveScreenShotListToAlbum(JSONArray array) {

	}


	@Override
	public void onItemClick(int type, RightIconItem item) {

	}

	@Override
	public void openBrowser(String url) {

	}

	@Override
	public void uploadImg(int maxNum, String imageType) {

	}

	@Override
	public void showErrorView() {

	}

	public void openWechatService(String url) {

	}

    @Override
    public void deleteAccountCancel(boolean isCancel) {

    }

    @Override
    public void deleteAccountDialogShow(boolean isShow) {

    }

    @Override
    public void deleteAccountSuccess(boolean isSuccess) {

    }
}
