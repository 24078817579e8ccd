/*
 * Hosts a web page inside a fragment and connects the page's JavaScript bridge to native screens,
 * dialogs and refresh logic. The start address comes from the "urlIndex" argument and is built by
 * WebViewUtils.createUrl with a timestamp fixed in onCreate. It is loaded on first visibility,
 * from the reload button, on pull-to-refresh, on RxBus events and after some activity results.
 * Page requests arrive through the ElneriaJSCallbackListener overrides, which launch activities,
 * show dialogs or run JavaScript back in the page. A Handler receives DiscoveryController and
 * chat-controller replies. Observers are registered in onCreate, initView, onViewCreated and
 * onResume, and are released in onDestroyView or onDestroy.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.elneria.activity.discovery.data.WxPayModel;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.settings.ModifyNickNameActivity;
import com.elneria.ad.AdConst;
import com.elneria.ad.MsAdManager;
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
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.discovery.RecommandEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.observable.affection.AffectionDataChage;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.youzan.androidsdk.tool.WebUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends FoodBaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ElneriaJSCallbackListener,  ScreenAutoTracker,Observer, PopwindowUtils.WebViewFuctionConfirmListener {

    /**
     * Request code shared by the check-in screen and the message list. onActivityResult reloads
     * the current page when either returns DiscoveryWebView.CHECKIN_SUCCESS.
     */
    public static int REQUEST_CHECKIN_CODE = 7;
    private static final String DISCOVERY_PERSONAL_CENTER_URL = "https://a.app.example/web/personal/index.html";
    /**
     * Matches a dotted JavaScript identifier path. Each segment starts with a letter, underscore
     * or dollar sign and continues with word characters or dollar signs. "page.close" and "$cb_1"
     * match; "alert(1)", "a;b" and "a." do not. confirm uses it to decide which names it may call.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private TextView   middleText;
    private ImageView rightText ,titleImg;
    private ElneriaWebView webView;
    private View v;
    private ProgressBar progressBar;
    private RelativeLayout noNetworkLayout;
    /**
     * Holds start addresses that were pushed before being loaded. shouldOverrideUrlLoading
     * compares a navigation with the top entry, so a load of the current start page stays in this
     * WebView instead of opening a new screen.
     */
    private Stack<String> urlQueue = new Stack<String>();
    private TextView  reload_btn;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ElneriaApplication app;
    private Activity activity;
    private RelativeLayout title_layout;
    private TextView middleTextView;
    private DialogFactory dialogFactory;
    private DiscoveryController controller;
    /**
     * Seconds since the epoch, taken once in onCreate. Every createUrl call in this class passes
     * this same value, so reloads rebuild an identical address instead of using a fresh time.
     */
    private long timestamp;
    /**
     * Recommended experts parsed from a REQUEST_GET_RECOMMAND reply. It is cleared before each new
     * request and shown by showRecommandDialog.
     */
    private ArrayList<RecommandEntity> list = new ArrayList<RecommandEntity>();
    /**
     * User ids as strings, filled in step with list. All of them start out selected and are handed
     * to the dialog as its checked set.
     */
    private ArrayList<String> checkedList = new ArrayList<String>();
    private boolean isBack;
    private boolean isRefresh;
    /**
     * Read from the arguments. 0 or 3 inflate the discovery layout and 1 inflates the profile
     * layout. 3 also enables the title-bar handling, and 0 sends unmatched links to an external
     * viewer.
     */
    private int pageSource;
    /**
     * Last background colour and opacity reported by the page through controlTitle.
     */
    public String bgColor;
    public String bgOpacity;
    private RelativeLayout title_layout_fixed;
    private TextView middleTextViewFixed;
    /**
     * Defaults to true when the argument is missing. On page source 3, false shows the fixed title
     * bar instead of the regular one.
     */
    private boolean isSale;
    /**
     * On page source 3, a value of 1 starts the host activity's check-in animation.
     */
    private int status;
    public boolean isRanzhiying;
    public boolean isHomePage;
    /**
     * Start page address. It stays empty without arguments, becomes null when the arguments lack
     * "urlIndex", and can be replaced through refreash(String).
     */
    private  String URL_INDEX = "";
    /**
     * When true, each time the fragment becomes visible to the user, setUserVisibleHint requests
     * an interstitial ad.
     */
    private boolean isLightLife = false;
    /**
     * Stored by gotoHuanXin so that goToChatActivity can still forward it when it runs later from
     * a handler message.
     */
    private int chatSource;
    /**
     * 刷新推荐专家数据
     */
    public void disposeDiscoveryTabClick() {
        if (webView != null) {
            // Each script in this class is passed to JSHookAop.loadUrl and then to
            // webView.loadUrl, in that order.
            JSHookAop.loadUrl(webView, "javascript:hidePublishComponent()");
            webView.loadUrl("javascript:hidePublishComponent()");
        }
        try {
            //更新关注红点数字
            if(app.redNumber > 0 ){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("num",app.redNumber);
                String url = "javascript:getFollowStatus("+jsonObject.toString()+")";
                JSHookAop.loadUrl(webView, url);
                webView.loadUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // controller exists only after onFragmentFirstVisible has run, so a tab click before that
        // only runs the scripts above.
        if (controller != null) {
            if (list != null) {
                list.clear();
            }
            // 如果未关注弹出窗口
            if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {// 只有登陆用户才能关注
                boolean isShow = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "recommand_dialog"+app.getUser_id(), Boolean.class);
                if (!isShow) {
                    controller.getExpertRecommend(app.getUserId_2(), app.getMainRoleId());
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. The same instance is passed to DiscoveryController and registered with
     * HuanxinController in onResume.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onPageFinished to stop the pull-to-refresh spinner once a load
                // completes.
                case 1024:
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    break;
                case DiscoveryController.REQUEST_GET_RECOMMAND:// 推荐专家数据
                    try {
                        // Clears ids left from an earlier reply so they do not stay preselected in
                        // the new dialog.
                        if (checkedList != null && checkedList.size() > 0) {
                            checkedList.clear();
                        }
                        // msg.obj must be a JSONArray of JSONObjects. Missing fields keep the
                        // entity's defaults. Each entry records its index and starts checked. For
                        // example, two objects with userId 5 and 9 give checkedList ["5","9"].
                        JSONArray array = (JSONArray) msg.obj;
                        if(array.length() > 0){
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objStr = (JSONObject) array.get(i);
                                RecommandEntity entity  = new RecommandEntity();
                                if(objStr.has("headUrl")){
                                   entity.setHeadUrl(objStr.getString("headUrl"));
                                }
                                if(objStr.has("userName")){
                                    entity.setTitle(objStr.getString("userName"));
                                }
                                if(objStr.has("dsc")){
                                    entity.setContent(objStr.getString("dsc"));
                                }
                                if(objStr.has("userId")){
                                    entity.setUserId(objStr.getLong("userId"));
                                }
                                entity.setPosition(i);
                                entity.setCheck(true);
                                list.add(entity);
                                checkedList.add(String.valueOf(entity.getUserId()));
                            }
                            // The dialog opens only when the reply held at least one expert, and
                            // it is built from the whole accumulated list.
                            showRecommandDialog(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4118: // 跳转到客服聊天页面
                    goToChatActivity();
                    break;
                case DiscoveryController.REQUEST_DETECTION_FOLLOW:
                    ElneriaToast.showBlackToast(getFinalActivity(),getString(R.string.detection_success));
                    break;
                case DiscoveryController.REQUEST_ERROR:
                    // For errors, msg.obj carries the text shown in the toast.
                    ElneriaToast.showBlackToast(getFinalActivity(), msg.obj.toString());
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once. Missing booleans and ints default to false or 0, except isSale,
        // which defaults to true. A missing "urlIndex" makes URL_INDEX null, which is why the
        // refresh methods check it.
        if (getArguments() != null) {
            URL_INDEX = getArguments().getString("urlIndex");
            isRanzhiying = getArguments().getBoolean("isRanzhiying");
            isRefresh = getArguments().getBoolean("isRefresh");
            pageSource =  getArguments().getInt("pageSource");
            isSale = getArguments().getBoolean("isSale",true);
            status = getArguments().getInt("status");
            isHomePage = getArguments().getBoolean("isHomePage",false);
            isLightLife = getArguments().getBoolean("isLightLife",false);
        }
        ElneriaLog.i("dev_tag","Discovery--onCreate"+URL_INDEX);
        // The arguments are read before the application is taken from the activity stored by
        // onAttach, which runs before onCreate.
        app = (ElneriaApplication) getFinalActivity().getApplication();
        timestamp = System.currentTimeMillis() / 1000;
        // The check keeps the same subscriber from being registered twice. onDestroy unregisters
        // it.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in v and inflated only on the first call, so the page and its
        // WebView state survive view re-creation.
        if (v == null) {
            if(pageSource == 0 || pageSource ==3){
                v = inflater.inflate(R.layout.fragment_discovery, container, false);
            }
            if(pageSource ==1){
                v = inflater.inflate(R.layout.fragment_profile_webview, container, false);
            }

        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        ElneriaLog.i("discovery","Discovery--onCreateView");
        return v;

    }

    private void handleTitle() {
        // Only page source 3 switches between the two title bars. The status 1 branch casts the
        // host to MainTabActivity, so that host is required in that case.
        if(pageSource == 3){
            if(!isSale){
                title_layout.setVisibility(View.GONE);
                title_layout_fixed.setVisibility(View.VISIBLE);
            }else{
                title_layout.setVisibility(View.VISIBLE);
                title_layout_fixed.setVisibility(View.GONE);
            }
            if(status == 1){
                ((MainTabActivity)getFinalActivity()).latin_animation_start(1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("discovery","Discovery--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        // initView must run before handleTitle, which uses the title layouts that initView looks
        // up.
        initView(view);
        handleTitle();
        // The matching deleteObserver call is in onDestroy.
        AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
    }

    public void showCheckIn(){
        // Repeats the status check from handleTitle and also sets the check-in type to 0 on the
        // MainTabActivity host.
        if(pageSource == 3&&status == 1){
            ((MainTabActivity)getFinalActivity()).latin_animation_start(1);
            ((MainTabActivity)getFinalActivity()).setCheckInType(0);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // 断网点击刷新按钮
        if (noNetworkLayout == null) {
            // Each view is looked up again only if it is still null. The same bindings as in
            // initView are applied, so calling this before initView also works.
            noNetworkLayout = (RelativeLayout) v.findViewById(R.id.no_network_layout);
            noNetworkLayout.setOnClickListener(this);
        }
        if (reload_btn == null) {
            reload_btn = (TextView) v.findViewById(R.id.no_network_btn);
            reload_btn.setOnClickListener(this);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) v.findViewById(R.id.discovery_progressBar);
            ClipDrawable d = new ClipDrawable(
                    new ColorDrawable(Color.parseColor("#4ec1fd")),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(d);
        }
        if (webView == null) {
            webView = (ElneriaWebView) v.findViewById(R.id.discovery_webView);
            webView.setBackgroundColor(Color.parseColor("#eeeff3"));
            webView.setJsCallbackListener(this);
            webView.setForbigLink(true);
        }
        // 网络不存在应当直接显示另外一个无网络页面
        if (!NetWorkUtils.isNetworkConnected(getFinalActivity())) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            if (noNetworkLayout != null) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);


        } else {
            if (urlQueue != null) {
                // The address is pushed before the load, so the first navigation callback for it
                // finds it on top of urlQueue and is not redirected.
                urlQueue.push(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
            }
            if (webView != null) {


                String urlStr = WebViewUtils.createUrl(app, URL_INDEX, timestamp);
                JSHookAop.loadUrl(webView, urlStr);
                webView.loadUrl(urlStr);
            }
        }
        final String url = (String) SharedPreferenceUtils.getValue(getFinalActivity(), "push_open_url_address", "push_open_url_address",
                String.class);
        // A non-empty address saved under "push_open_url_address" opens in DiscoveryWebView with
        // request code 0. The preference file is then cleared so the address opens only once.
        if (!url.equals("")) {

            Intent intent = new Intent();
            intent.setClass(getFinalActivity(), DiscoveryWebView.class);
            intent.putExtra("url", WebViewUtils.createUrl(app, url, timestamp));
            startActivityForResult(intent, 0);
            SharedPreferenceUtils.clearFile(getFinalActivity(), "push_open_url_address");
        }
        // The controller is created once per fragment instance. The once-per-user recommendation
        // check runs here only for instances that are not ranzhiying pages.
        if (controller == null) {
            controller = new DiscoveryController(getFinalActivity(),handler);
            if(!isRanzhiying){
                if (list != null) {
                    list.clear();
                }
                // 如果未关注弹出窗口
                if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {// 只有登陆用户才能关注
                    boolean isShow = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "user-Info", "recommand_dialog"+app.getUser_id(), Boolean.class);
                    if (!isShow) {
                        controller.getExpertRecommend(app.getUserId_2(), app.getMainRoleId());
                    }
                }
            }
        }
        // Pull-to-refresh is set up after the first load has started and uses the view cached in
        // v.
        initSwipeRefreshLayout();

    }


    private void initView(View v) {
        noNetworkLayout = (RelativeLayout) v.findViewById(R.id.no_network_layout);
        noNetworkLayout.setOnClickListener(this);
        reload_btn = (TextView) v.findViewById(R.id.no_network_btn);
        reload_btn.setOnClickListener(this);

        progressBar = (ProgressBar) v.findViewById(R.id.discovery_progressBar);
        ClipDrawable d = new ClipDrawable(
                new ColorDrawable(Color.parseColor("#4ec1fd")), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);

        webView = (ElneriaWebView) v.findViewById(R.id.discovery_webView);
        webView.setBackgroundColor(Color.parseColor("#eeeff3"));
        webView.setJsCallbackListener(this);
        webView.setForbigLink(true);

        // Records a statistics event each time the view is created.
        StatisticsManager.statistics(app, 60000,
                60001, 1, "");

        // Registration is tied to the view lifecycle. onDestroyView unregisters it and update
        // receives its events.
        NotifyUtils.getDefault().register(this);

        title_layout = (RelativeLayout) v.findViewById(R.id.title_layout);
        middleTextView = (TextView) v.findViewById(R.id.title_middle);
        title_layout_fixed = (RelativeLayout) v.findViewById(R.id.title_layout_fixed);
        middleTextViewFixed = (TextView) v.findViewById(R.id.title_middle_fixed);

    }
    private void handleAd() {
        // The interstitial needs a live activity, so nothing is requested when none is available.
        if (getFinalActivity() != null) {
            MsAdManager.getInstance().loadAndShowInterstitialAd(getFinalActivity(), AdConst.AD_POSITION_LIGHT_LIFE, null);
        }
    }
    private void initSwipeRefreshLayout() {
        // The spinner runs from 0 to 100 pixels and a pull of 100 pixels triggers onRefresh.
        // isRefresh true turns pull-to-refresh off, though getH5TouchView can switch it back on
        // later.
        swipeRefreshLayout = v.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.title_background_color);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (isRefresh) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the start address. The spinner stops when onPageFinished posts message 1024.
        refreash();
    }
    @Override
    public void sendMessage(String url, int value) {
        // Only "selectHomeTab" is handled, and only when the host is MainTabActivity, which
        // receives value. Other names are ignored.
        switch (url){
            case "selectHomeTab":
                if (getFinalActivity()instanceof MainTabActivity){
                    ((MainTabActivity)getFinalActivity()).selectHomeFragment(value);
                }
                break;
            default:
        }
    }

    @Override
    public void onDownloadStart(String urlStr) {
        // Downloads are handed to whichever app accepts an ACTION_VIEW for the address.
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    @Override
    public void onProgressChanged(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);

    }

    @Override
    public void onPageStarted(String url) {
        if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished() {
        try {
            // The follow count is sent again after every load, because a freshly loaded page has
            // not received it yet.
            if(app.redNumber > 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("num",app.redNumber);
                String al = "javascript:getFollowStatus("+jsonObject.toString()+")";
                JSHookAop.loadUrl(webView, al);
                webView.loadUrl(al);
            }
            progressBar.setVisibility(View.GONE);
            handler.sendEmptyMessage(1024);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void shouldOverrideUrlLoading(String url) {
        try {
            // Branches are tested in order and the first match wins. Each hand-off branch sets the
            // override flag to true before starting another screen. Only the branch for the
            // current top of urlQueue sets it to false. Custom app schemes and telephone links go
            // to external apps through ACTION_VIEW.
            if (url.startsWith("tel:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } else if(url.startsWith("taobao:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else if(url.startsWith("tmall:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }  else if(WebViewUtils.isTmallLink(url)) {
                webView.setShouldOverrideUrlLoading(true);
                WebViewUtils.openTmall(getFinalActivity(), url);
            }
            else if(url.startsWith("weixin:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }else if(url.startsWith("openapp.jdmobile:")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }else if (WebUtil.isYouzanPage(url) || url.contains("youzan.com")) {
                webView.setShouldOverrideUrlLoading(true);
                Intent i = new Intent(getFinalActivity(), YouzanActivity.class);
                i.putExtra("url", url);
                i.putExtra("showTitle", true);
                startActivity(i);
            }else if (pageSource ==0 && !TextUtils.isEmpty(url)) {
                webView.setShouldOverrideUrlLoading(true);
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            }
            else if (url.equals(urlQueue.peek())) {
                webView.setShouldOverrideUrlLoading(false);
            } else {
                webView.setShouldOverrideUrlLoading(true);
                // 拦截程序内的请求并打开新的DiscoveryWebView
                Intent i = new Intent();
                i.setClass(getFinalActivity(), DiscoveryWebView.class);
                i.putExtra("url", url);
                startActivityForResult(i, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void controlTitle(String title, String titleColor,
                             String titleOpacity, String bgColor, String bgOpacity,
                             int navBarType, String icon) {
        // The values are stored and forwarded to a FatBurnTabActivity host whatever the page
        // source is.
        this.bgColor = bgColor;
        this.bgOpacity = bgOpacity;
        if(getFinalActivity() instanceof FatBurnTabActivity){
            ((FatBurnTabActivity)getFinalActivity()).controlTitleBg(bgColor,bgOpacity);
        }
        if(pageSource == 3){
            middleTextView.setTextColor(0xff212948);
            middleTextViewFixed.setTextColor(0xffffffff);
            // titleOpacity is a float string from 0 to 1 and is applied as view alpha. An empty
            // value restores full opacity.
            if(!TextUtils.isEmpty(titleOpacity)){
                middleTextView.setAlpha(Float.parseFloat(titleOpacity));
            }else{
                middleTextView.setAlpha(1);
            }
            if(!TextUtils.isEmpty(bgColor)){
                // bgColor must be in a form Color.parseColor accepts, such as "#RRGGBB". Otherwise
                // IllegalArgumentException propagates from here.
                title_layout.setBackgroundColor(Color.parseColor(bgColor));
                title_layout_fixed.setBackgroundColor(Color.parseColor(bgColor));
                this.bgColor = bgColor;
            }else{
                title_layout.setBackgroundColor(0xFFFFFFFF);
                title_layout_fixed.setBackgroundColor(0xFFFFFFFF);
            }
            if(!TextUtils.isEmpty(bgOpacity)){
                // The opacity is scaled to 0 to 255 and truncated. For example, "0.5" gives 127
                // because 127.5 is cast down. mutate keeps the alpha change off drawables that
                // share this state. Only the regular bar's background receives the opacity.
                title_layout.getBackground().mutate().setAlpha((int)(255 * Float.parseFloat(bgOpacity)));
            }else{
                title_layout.setAlpha(1);
            }

        }
    }

    @Override
    public void controlLeft(int leftImgFunction, int backPage, int isSingleBack, boolean isWX, boolean showLeftImg, String jsFuncName, boolean showLeftText) {
        if(getFinalActivity() instanceof FatBurnTabActivity){
            ((FatBurnTabActivity)getFinalActivity()).controlLeft(leftImgFunction);
        }
    }

    @Override
    public void controlRight(int showRight, RightTextItem rightTextItem, ArrayList<RightIconItem> rightIconlist) {
        // Reads the first icon, so the page must send at least one. A native type of 0 asks a
        // FatBurnTabActivity host to handle sharing with the whole list.
        if(rightIconlist.get(0).getNativeType() == 0 ){
            if(getFinalActivity() instanceof FatBurnTabActivity){
                ((FatBurnTabActivity)getFinalActivity()).disposeShare(rightIconlist);
            }
        }
    }

    @Override
    public void setTitleShow(boolean isShow) {
        if(getFinalActivity() instanceof FatBurnTabActivity){
            ((FatBurnTabActivity)getFinalActivity()).setTitleShow(isShow);
        }
    }

    @Override
    public void openWebView(String url, int openType, boolean isGoWinxin, int closeType) {
        // Bridge calls always use type 0, so they open DiscoveryWebView.
        openWebView(url, openType, isGoWinxin, closeType, 0);
    }

    public void openWebView(String url, int openType, boolean isGoWinxin, int closeType, int type) {
        try {
            // Type 5 opens the store activity. Other types start DiscoveryWebView with request
            // code 7, the initial value of REQUEST_CHECKIN_CODE, so a CHECKIN_SUCCESS result
            // reloads this page.
            if(type != 5){
                Intent i = new Intent();
                i.setClass(getFinalActivity(), DiscoveryWebView.class);
                i.putExtra("url", url);
                i.putExtra("newStyle", isGoWinxin);
                i.putExtra("navBarType",pageSource);
                i.putExtra("navBarType",closeType);
                startActivityForResult(i, 7);
            }else{
                Intent i = new Intent(getFinalActivity(), YouzanActivity.class);
                i.putExtra("url", url);
                i.putExtra("showTitle", true);
                startActivity(i);
            }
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

    public void showBottomDialogLogin() {
        // Uses the activity stored by onAttach. Free users only get a notice. Other users get a
        // bottom dialog whose two buttons both dismiss it and report the click to analytics; the
        // positive button also starts login or registration.
        if (LoginServer.isFreeUser()) {
            ElneriaToast.showBlackToast(activity, "当前服务升级中，敬请期待~");
        } else {
            final DialogFactory factory = new DialogFactory(activity,
                    R.style.bottom_dialog);
            factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(
                            getString(R.string.bottom_text_visitor_3)), "#00AFF0",
                    getString(R.string.bottom_text_regist_login),
                    getString(R.string.body_measure_cancel));
            factory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    factory.dismiss();
                    LoginServer.startLoginOrRegister(activity);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            factory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    factory.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });

            factory.show();
        }
    }

    @Override
    public void gotoHuanXin(int source) {
        // The source is saved first because the chat may open later from the handler.
        chatSource = source;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("YOUR_IM_SERVICE_ID");
        // The chat opens at once only if the service conversation has local messages and a
        // download time has been recorded. Otherwise HuanxinController is asked to download
        // messages. The handler registered in onResume opens the chat when it receives message
        // 4118.
        if (conversation != null && conversation.getAllMsgCount() > 0){
            // getValue returns an Object that is unboxed to a long. A stored 0 is treated as no
            // recorded download and triggers a download.
            long downloadMessageTime = (long)SharedPreferenceUtils.getValue(app, "HUANXIN_MESSAGE_INFO",
                    "TIME", Long.class);
            if(downloadMessageTime == 0){
                HuanxinController.getInstance(getFinalActivity().getApplicationContext()).downloadMessages(app.getUser_id());
            }else{
                goToChatActivity();
            }
        }else{
            HuanxinController.getInstance(getFinalActivity().getApplicationContext()).downloadMessages(app.getUser_id());
        }
    }
    private void goToChatActivity(){
        StatisticsManager.statistics(
                (ElneriaApplication) getFinalActivity().getApplicationContext(),
                70800, 70803, 1, "");
        // Visitor details come from the main role's name, phone number and email. The remaining
        // fields are sent as empty strings.
        VisitorInfo info = ContentFactory.createVisitorInfo(null);
        info.nickName(app.getMainRole().getName()).name("").qq("")
                .phone(app.getMainRole().getPhone_no()).companyName("").description("")
                .email(app.getMainRole().getEmail());
        QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
        String queueName = "燃脂营客服";
        queueIdentityInfo.queueName(queueName);
        Intent intent = new Intent(getFinalActivity(), HuanxinActivityNew.class);
        intent.putExtra("from", 1023);
        intent.putExtra("extra_service_im_number",
                "YOUR_IM_SERVICE_ID");
        intent.putExtra("extra_title_name", getString(R.string.help_and_feedback_service));
        intent.putExtra("extra_visitor_info", info);
        intent.putExtra("extra_queue_info", queueIdentityInfo);
        intent.putExtra("source",chatSource);
        startActivity(intent);
        // After the chat screen is launched, the help red-point flag is cleared and the saved
        // help-and-feedback count is reset to 0 for the user.
        SharedPreferenceUtils.putValue(getFinalActivity(), "user-red_point_new", "red_activity_help", false);
        TabSettingRedPoint.saveHelpAndFeed(getFinalActivity(), app.getUserId_2(), 0);

    }
    @Override
    public void callback(Object o) {
        // Dispatch is by entity type. The test entity launches immediately with
        // FLAG_ACTIVITY_CLEAR_TOP and leaves pCl null, so it is not started twice. The other three
        // only choose a class for the launch below. Any other object leaves pCl null and is
        // ignored.
        Class<?> pCl = null;
        Intent intent = new Intent();
        if (o instanceof VideoElneriaEntity.JumpTestEntity) {//测试
            intent.setClass(getFinalActivity(), TestingActivity.class);
            intent.putExtra("intent_video_jumptest", (VideoElneriaEntity.JumpTestEntity) o);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (o instanceof VideoElneriaEntity.GetSportEntity) {//测试结果
            pCl = TestResultAct.class;
            intent.putExtra("intent_video_getsport", (VideoElneriaEntity.GetSportEntity) o);
            intent.putExtra("isFrom", 1);
        } else if (o instanceof VideoElneriaEntity.JumpWeekTrainEntity) {//周计划
            pCl = WeekPlanActivity.class;
            intent.putExtra("intent_video_jumpweek", (VideoElneriaEntity.JumpWeekTrainEntity) o);
        } else if (o instanceof VideoElneriaEntity.GetTrainDetailEntity) {//运动结果
            pCl = SportResultAct.class;
            intent.putExtra("intent_video_getweek", (VideoElneriaEntity.GetTrainDetailEntity) o);
        }
        if (pCl != null) {
            intent.setClass(getFinalActivity(), pCl);
            startActivity(intent);
        }

    }

    @Override
    public void checkIn(int source, int campId, int resId, int index, boolean isUpdate) {
        // Records a punch-card statistic before launching. The page sends a 1-based index, which
        // is passed on 0-based, so index 1 becomes "selectedIndex" 0.
        SuperPropertiesUtils.staticsPunchCard("燃脂营首页");
        Intent intent = new Intent();
        intent.setClass(getFinalActivity(), RanZhiYingCheckInActivity.class);
        intent.putExtra("sourceType",source);
        intent.putExtra("campId",campId);
        intent.putExtra("targetCampId",resId);
        intent.putExtra("isFrom",0);
        intent.putExtra("selectedIndex",index - 1);
        intent.putExtra("checked",isUpdate);
        startActivityForResult(intent,REQUEST_CHECKIN_CODE);
    }

    @Override
    public void postArticle(int source, int campId, String content, String photoId) {
        // campId is passed as "articleId". Request code 5 lets onActivityResult reload the start
        // page when the screen returns result 6. The transition runs on the host activity right
        // after the start.
        Intent postAct = new Intent();
        postAct.setClass(getFinalActivity(), PostArticleActivity.class);
        postAct.putExtra("publishType", source);
        postAct.putExtra("articleId", campId);
        postAct.putExtra("content",content);
        startActivityForResult(postAct, 5);
        getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
                R.anim.activity_up);
    }

    @Override
    public void previewImage(int position, ArrayList<String> list, int picId, int source) {
        // The image list, start position, picture id and source type are passed as extras to
        // PhotoReviewActivity.
        Intent intent = new Intent();
        intent.setClass(getFinalActivity(), PhotoReviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("dataList", list);
        intent.putExtra("checkId", picId);
        intent.putExtra("type", source);
        startActivity(intent);
    }

    @Override
    public void jumpProfile(long  followId, String sukEventKey) {
        // The profile jump is recorded in analytics with the page-supplied event key before
        // ProfileTabActivity opens for followId.
        SuperPropertiesUtils.staticsGotoProfile(sukEventKey, 0, "");
        Intent intent = new Intent(getFinalActivity(), ProfileTabActivity.class);
        intent.putExtra("userId", followId);
        startActivity(intent);
    }

    @Override
    public void popUp(int pageTypeValue, String promptTitleText, String promptTextColor, String promptTextBgColor,
                       String promptHintText, String promptBodyTextLorem, String firstButtonText,
                       String firstButtonTextColor, final String firstButtonFuncName, String secondeButtonText,
                       String secondeButtonTextColor, String secondeButtonFuncName,JSONObject jsonObject,
                       JSONArray jsonArray) {
        // Only type 2 is acted on. It builds a common dialog from the page's JSON and passes this
        // fragment as the confirm listener, so a button's function name ends up in confirm. Types
        // 0, 1 and others do nothing.
        switch (pageTypeValue){
            case 0:
                break;
            case 1:
                break;
            case 2: //webView 通用弹框
                final DialogFactory dialogFactory = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
                dialogFactory.createWebviewCommonDialog(R.layout.dialog_webview_common,
                        jsonObject, jsonArray, this);
                dialogFactory.show();

                break;
            default:
        }
    }

    @Override
    public void jumpCommunityLife(int isLifeTabPage) {
        // isLifeTabPage is used as a tab index in the parent CommunityFragment, so it must be
        // within that layout's tab count.
        if(getParentFragment() != null && getParentFragment() instanceof CommunityFragment){
            ((CommunityFragment)getParentFragment()).getTabLayout().getTabAt(isLifeTabPage).select();
        }
    }

    @Override
    public void getH5TouchView(boolean isTouch) {
        // While the page reports a touch, the parent pager's swiping and pull-to-refresh are
        // disabled so gestures stay in the page. They are enabled again when the touch ends. This
        // replaces the enabled state chosen from isRefresh.
        ElneriaLog.i("dev_tag",""+isTouch);
        if(getParentFragment() != null){
            if(getParentFragment() instanceof CommunityFragment){
                ((CommunityFragment)getParentFragment()).getViewPager().setScanScroll(!isTouch);
                swipeRefreshLayout.setEnabled(!isTouch);
            }
            if(getParentFragment() instanceof HomePageFragment){
                ((HomePageFragment)getParentFragment()).getViewPager().setScanScroll(!isTouch);

                swipeRefreshLayout.setEnabled(!isTouch);
            }
        }
    }

    @Override
    public void shouldGetMainTheme() {
        ThemeManager.getInstance().getCurrentTheme().getHomePage();
        // Asks the page to run getMainTheme with an empty string argument.
        String url = "javascript:getMainTheme('')";
        JSHookAop.loadUrl(webView,url);
        webView.loadUrl(url);
    }

    @Override
    public void gotoMsgList(int source) {
        // Uses REQUEST_CHECKIN_CODE so that a CHECKIN_SUCCESS result from the message list reloads
        // the page.
        Intent intent = new Intent();
        intent.setClass(getFinalActivity(), MessageAct.class);
        intent.putExtra("campId",source);
        startActivityForResult(intent,REQUEST_CHECKIN_CODE);
    }

    @Override
    public void jumpChangeInfo() {
        Intent intent = new Intent(getFinalActivity(),ChangeInforAct.class);
        startActivity(intent);
    }

    @Override
    public void jumpModifyName(String name, int source) {
        // Passes the current nickname, the camp id and an "isFrom" of 2 to the rename screen,
        // started with request code 101.
        Intent intent = new Intent(getFinalActivity(), ModifyNickNameActivity.class);
        intent.putExtra("nickname",name);
        intent.putExtra("campId",source);
        intent.putExtra("isFrom",2);
        startActivityForResult(intent,101);
    }

    @Override
    public void homePageFatBurnTabShow(boolean isShow) {
        // Broadcasts the flag through DynamicDataChange so its observers can show or hide the
        // fat-burn tab.
        DynamicDataChange.getInstance().notifyDataChange(isShow);
    }

    @Override
    public void jumpNativeByType(int type, int articleId) {
        // Type 1 opens food knowledge, with articleId passed as "dietId". Type 2 opens the diet
        // record list. Type 3 opens the diet course with source 4. Other types are ignored.
        switch (type){
            case 1:
                Intent intent = new Intent();
                intent.setClass(getFinalActivity(), FoodKnowledge.class);
                intent.putExtra("dietId",articleId);
                startActivity(intent);
                break;
            case 2:
                Intent intent1 = new Intent();
                intent1.setClass(getFinalActivity(), DietRecordListActivity.class);
                startActivity(intent1);
                break;
            case 3:
                Intent intent2 = new Intent();
                intent2.putExtra("source",4);
                intent2.setClass(getFinalActivity(), DietCourseActivity.class);
                startActivity(intent2);
                break;
        }
    }



    @Override
    public void showSubSucessToast() {
        // The popup appears until the user ticks its checkbox once. The flag is stored per user
        // id, and unticking never sets it back to false.
        boolean checked = (boolean)SharedPreferenceUtils.getValue(getFinalActivity(), "subscribe", "subscribe_success"+app.getUser_id(), Boolean.class);
        if(!checked){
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
                        SharedPreferenceUtils.putValue(getFinalActivity(), "subscribe", "subscribe_success" + app.getUser_id(), true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        }
    }

    @Override
    public void cancelSubscribeMsg() {

        // Looks up the user's local timeline entry of type 76. If there is one, it is deleted, and
        // a WaveEntity carrying the deleted entry is broadcast so that observers can remove it.
        TimeLineEntity entity = OperationDB.queryTimeLineByLocalIdType(getFinalActivity(), app.getUser_id(), 76);
        if(entity != null) {
            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(getFinalActivity(), app.getUser_id(), 76);
            WaveEntity waveEntity = new WaveEntity();
            waveEntity.setDeleteEntity(entity);
            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
        }

    }

    public void trackWebViewSensorsData(JSONObject obj, String eventName) {
        // Forwards a page event to the analytics SDK. Any exception is printed and not rethrown.
        try {
            SensorsDataAPI.sharedInstance().track(eventName, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWechatService(String weChatID) {
        // Uses getActivity directly and hands the id to WxPayModel's customer-service call.
        WxPayModel wxPayModel = new WxPayModel(getActivity());
        wxPayModel.wxCustomerService(weChatID);
    }

    @Override
    public void markedRefresh() {

    }

    @Override
    public void updateUserPhone(String phone) {

    }

    @Override
    public void setLayerType(boolean isCancel) {

    }

    @Override
    public void modifyRight(int modifyType) {

    }

    @Override
    public void operateRefresh(RefreshPraiseOrDelete object) {

    }

    @Override
    public void keyBoardChange(boolean isShow, String jsFuncName) {

    }

    @Override
    public void confirmPayment(int type, String userName, String orderId) {

    }

    @Override
    public void saveImgToAlbum(String url) {

    }

    @Override
    public void saveWebviewPage(String ratio) {

    }

    @Override
    public void deleteHistory(int showTagType, int showTaskGroupType, boolean isShowing) {

    }

    @Override
    public void forBigLink(boolean isForBig) {

    }

    @Override
    public void pullDown(boolean showTagType) {

    }

    @Override
    public void gotoPrivacySetPage() {

    }

    @Override
    public void gotoAddFriendPage() {

    }

    @Override
    public void needShowRedPoint(int showTagType, String showTaskGroupType) {

    }

    @Override
    public void jumpFriend(String name, boolean top, String nameList, String title, String url1, int url2) {

    }

    @Override
    public void popupComment(String nickName, String commentType) {

    }

    @Override
    public void pushToScaleHelp() {

    }

    @Override
    public void noMoreRemind(boolean isShow) {

    }

    @Override
    public void addWaist(long dateString, long weight, String localId, long waistLineResult) {

    }

    @Override
    public void applyTalentSuccess() {

    }

    @Override
    public void copyContent(String content) {

    }

    @Override
    public void onItemClick(int type, RightIconItem item) {

    }

    @Override
    public void saveScreenShotListToAlbum(JSONArray array) {

    }

    @Override
    public void openBrowser(String url) {

    }

    @Override
    public void commentStatusCallback(int status, String goodsId) {

    }

    /**
     * Empty public method that is not an interface override.
     */
    public void openWeaApp(String weaRoute) {

    }

    @Override
    public void bingWeChat(int bindWechat) {

    }

    @Override
    public void goPay(String prePayId, String goodsId, double currentTimeMillis, boolean buyState, String orderType) {

    }

    @Override
    public void deleteAccountDialogShow(boolean flag) {

    }

    @Override
    public void deleteAccountCancel(boolean flag) {

    }

    @Override
    public void changeSportPlanSuccess() {

    }

    @Override
    public void campAnswerSuccess(long finalAcountId) {

    }

    @Override
    public void changeInfo(String userInfoName, String weChatCode) {

    }

    @Override
    public void controlShare(JSONObject sourcePage) {

    }

    @Override
    public void onReceivedTitle(String title, String relative) {

    }

    @Override
    public void uploadImg(int count, String param) {

    }

    @Override
    public void jumpWeightDetails(String bodyData, JSONObject plumpData, boolean leanBodyMass) {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void keyBack(boolean keyBackNum, String param) {

    }

    @Override
    public void confirm(String function) {
        // Runs the function with no arguments only if it is non-empty and the whole name matches
        // JS_FUNCTION_NAME. For example, "page.close" becomes javascript:page.close(), while null,
        // "" or "alert(1)" are ignored.
        if(!TextUtils.isEmpty(function) && JS_FUNCTION_NAME.matcher(function).matches()){
            String url = "javascript:"+function + "()";
            JSHookAop.loadUrl(webView,url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void deleteAccountSuccess(boolean flag) {

    }

    @Override
    public void screenShotToSize(int width, int height, int left, int top, int index, int num, int radius) {

    }

    @Override
    public void jumpToTargetPage() {

    }

    @Override
    public void jumpToFatReductionCamp() {

    }

    @Override
    public void jumpXiaoHongShu() {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Supplies the screen title used by the analytics SDK's automatic screen tracking.
        JSONObject properties = new JSONObject();
        properties.put("$title", "Community_社区首页");
        return properties;
    }

    private void setTitle() {

        // Looks up the title views in the host activity's layout, sets the discovery title text
        // and applies the regular font.
        titleImg = (ImageView) getFinalActivity().findViewById(
                R.id.title_left);

        middleText = (TextView) getFinalActivity().findViewById(R.id.title_middle);
        middleText.setText(getString(R.string.maintab_discovery));
        ModUtils.setTypeface(getFinalActivity(), middleText,
                "regular.otf");
        rightText = (ImageView) getFinalActivity().findViewById(
                R.id.title_right);

    }

    public Activity getFinalActivity() {
        // Falls back to the activity saved in onAttach when the fragment is detached, so late
        // callbacks still get a context. The result is null only before the first attach.
        return this.getActivity() == null ? activity : this.getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for getFinalActivity and for the login dialog, which uses this field directly.
        this.activity = activity;
    }

    /**
     * RxBus is registered in onCreate and released here; the AffectionDataChage observer added in
     * onViewCreated and the HuanxinController handler set in onResume are also removed here.
     */
    @Override
    public void onDestroy() {
        // The handler is removed while getFinalActivity can still return the stored activity.
        HuanxinController.getInstance(getFinalActivity()).removeUiHandler(handler);
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        AffectionDataChage.getInstance().deleteObserver(affectionDataWatcher);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView != null){
            // Clears the WebView cache, including files on disk. The WebView reference and the
            // cached root view are kept for reuse.
            webView.clearCache(true);
        }

        // Pairs with the NotifyUtils registration in initView.
        NotifyUtils.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A too-fast second tap is still reported to analytics but has no other effect.
        if (ModUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            case R.id.no_network_btn:
                // When still offline, only a toast is shown and the no-network layout stays in
                // place.
                if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
                    ElneriaToast.showToast(getFinalActivity(),
                            R.string.toast_no_network);
                    break;
                }
                // 无网络层
                noNetworkLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (urlQueue != null) {
                    // The start address is pushed before it loads, as in onFragmentFirstVisible.
                    // Taps on the no-network layout itself match no case and are only tracked.
                    urlQueue.push(WebViewUtils.createUrl(app, URL_INDEX, timestamp));
                    String url = WebViewUtils.createUrl(app, URL_INDEX, timestamp);
                    JSHookAop.loadUrl(webView, url);
                    webView.loadUrl(url);
                }
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first two checks are exclusive and both reload the start address with loadUrl.
        // Request 0 needs result 1, non-null data and a true "reload" extra; request 5 needs
        // result 6.
        if (requestCode == 0 && resultCode == 1 && data != null && data.getBooleanExtra("reload", false)) {
            if (URL_INDEX != null) {
                webView.removeAllViews();
                String url = WebViewUtils.createUrl(app, URL_INDEX, timestamp);
                JSHookAop.loadUrl(webView,url);
                webView.loadUrl(url);
            }
        } else if (requestCode == 5 && resultCode ==  6) {
            if (URL_INDEX != null) {
                webView.removeAllViews();
                String url = WebViewUtils.createUrl(app, URL_INDEX, timestamp);
                JSHookAop.loadUrl(webView,url);
                webView.loadUrl(url);
            }
        }
        // Result 7 with "isRefreshPage" reloads whatever page is current, for any request code.
        // reload keeps the current page, while loadUrl would return to the start address.
        if(resultCode == 7 && data != null){
            boolean isRefreshPage = data.getBooleanExtra("isRefreshPage",false);
            if(isRefreshPage){
                webView.removeAllViews();
                webView.reload();
            }
        }
        // Covers both the check-in screen and the message list, since both use
        // REQUEST_CHECKIN_CODE.
        if(requestCode == REQUEST_CHECKIN_CODE && resultCode == DiscoveryWebView.CHECKIN_SUCCESS){
            webView.removeAllViews();
            webView.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshWebView() {
        // Reloads whatever page is current, not the start address.
        if (webView != null) {
            webView.removeAllViews();
            webView.reload();
        }
    }
        public void jumpToPersonalCenter() {
        Intent intent = new Intent();
        intent.setClass(getFinalActivity(), DiscoveryWebView.class);
        // The fixed personal-center address is built with the same timestamp and flagged with
        // "isFromPersonal". Request code 0 lets a result of 1 with "reload" set reload the start
        // page.
        intent.putExtra("url", WebViewUtils.createUrl(app, DISCOVERY_PERSONAL_CENTER_URL, timestamp));
        intent.putExtra("isFromPersonal", true);
        startActivityForResult(intent, 0);

    }
    public void refreash() {
        // Does nothing when URL_INDEX is null, for example when the arguments lacked "urlIndex",
        // or before the WebView exists.
        if (URL_INDEX != null && webView != null) {
            webView.removeAllViews();
            String url = WebViewUtils.createUrl(app, URL_INDEX, timestamp);
            JSHookAop.loadUrl(webView,url);
            webView.loadUrl(url);
        }
    }

    public void lifeRefreash(String articleId) {
        if (URL_INDEX != null && webView != null) {
            // The spinner is shown here and stops when onPageFinished posts message 1024.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
            webView.removeAllViews();
            // The parameter is appended with "&", so URL_INDEX should already contain a query
            // string. For example, "…?a=1" with id 42 gives "…?a=1&lastArticleId=42" before
            // createUrl processes it.
            String url = WebViewUtils.createUrl(app, URL_INDEX+"&lastArticleId="+articleId, timestamp);
            JSHookAop.loadUrl(webView,url);
            webView.loadUrl(url);
        }
    }
    public void refreash(String str) {
        // Only replaces the start address. Nothing loads until the next refresh.
        URL_INDEX = str;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the application's shared discovery list whenever this fragment resumes.
        if(app.getDiscoveryList() != null && app.getDiscoveryList().size() > 0){
            app.getDiscoveryList().clear();
        }
        // Registered again on every resume and removed only in onDestroy.
        HuanxinController.getInstance(getFinalActivity()).setUiHandler(handler);
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    /**
     * 从Rxbus 中获取信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        // Runs on the main thread. 1003 reloads the start page. 1004 casts the host to
        // MainTabActivity and selects "rzy_refresh". 4097 passes obj.data as the article id to
        // lifeRefreash, except in ranzhiying instances. Other codes are ignored.
        switch (obj.what) {
            case 1003:
                refreash();
                break;
            case 1004:
                ((MainTabActivity) getActivity()).selectFragment("rzy_refresh");
                break;
            case 4097:
                if(!isRanzhiying){
                    lifeRefreash(obj.data.toString());
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ad is requested each time a light-life instance becomes visible to the user, not
        // only the first time.
        if(isVisibleToUser){
            if (isLightLife) {
                handleAd();
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    class CloseListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismisses whichever dialog the dialogFactory field holds, that is, the one created
            // by the latest showRecommandDialog.
            dialogFactory.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    private void showRecommandDialog(ArrayList<RecommandEntity> list){
        // A new factory replaces the previous one on each call. The shared checkedList preselects
        // entries. The per-user flag is saved after show, which stops later automatic requests.
        if(list != null && list.size() > 0) {
            dialogFactory = null;
            dialogFactory = new DialogFactory(getFinalActivity());
            dialogFactory.createRecommandDialog(list, R.layout.dialog_recommand, new CloseListener(), new FollowListener());
            dialogFactory.setCheckedList(checkedList);
            dialogFactory.disposeDataList(list);
            dialogFactory.show();
            SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info","recommand_dialog"+app.getUser_id(), true);
        }
    }

    class FollowListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first. The checked ids, combined by
            // StringUtils.spliteListArray with ",", are then sent to detectionFollow. The handler
            // toasts REQUEST_DETECTION_FOLLOW or REQUEST_ERROR replies.
            dialogFactory.dismiss();
            if(controller!=null && dialogFactory != null && dialogFactory.getCheckedList() != null){
                String userId = StringUtils.spliteListArray(dialogFactory.getCheckedList(),",");
                controller.detectionFollow(app.getUserId_2(),userId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    /**
     * Reloads the start page when an AffectionDeleteEntity arrives, or a RefreshPraiseOrDelete of
     * type 1. Other data is ignored after the base update runs.
     */
    private final AffectionDataChage.AffectionDataWatcher affectionDataWatcher = new AffectionDataChage.AffectionDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            if (data instanceof AffectionDeleteEntity) {
                refreash();
            }else if(data instanceof RefreshPraiseOrDelete&&((RefreshPraiseOrDelete) data).getType() == 1){
                refreash();
            }
        }
    };


    @Override
    public void update(Observable o, Object arg) {
        // Receives NotifyUtils events. A ModifyEvent opens the sport-modify screen unless
        // WebViewUtils.jumpSportModify is already set. A SportResultEvent opens the sport result.
        // Both pass the current role's sex.
        if(arg instanceof NotifyEvent.ModifyEvent){
            NotifyEvent.ModifyEvent event = (NotifyEvent.ModifyEvent)arg;
            if(!WebViewUtils.jumpSportModify) {
                WebViewUtils.jumpSportModify(getFinalActivity(), event.campId, event.orderId, app.getCurrentRole().getSex(), event.source);
            }
        }else if(arg instanceof NotifyEvent.SportResultEvent){
            NotifyEvent.SportResultEvent resultEvent = (NotifyEvent.SportResultEvent)arg;
            WebViewUtils.jumpSportResult(getFinalActivity(),resultEvent.campId,resultEvent.orderId,app.getCurrentRole().getSex());
        }
    }

}
