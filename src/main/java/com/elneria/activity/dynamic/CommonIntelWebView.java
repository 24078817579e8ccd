/*
 * Hosts an ElneriaWebView whose start URL and title depend on the intent's integer "type" extra,
 * and lets the page drive the native title bar through ElneriaJSCallbackListener callbacks.
 * onCreate must set type and webViewUrl before setTitle and initViews run, because both read them.
 * A stack of URLs, seeded when the first page loads and grown on each page start, decides whether
 * the back arrow or back key steps back through page history or closes the screen. For type 27 a
 * bottom share popup is built. Its text, link and image come from the first right-side icon the
 * page sends through controlRight, and its buttons route through shareClick to startFenXiang.
 */
package com.elneria.activity.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginServer;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many listener methods further down have empty bodies; the ones that change state are the
 * progress, title, page-start, page-finish, right-side, history, guest-login and phone callbacks.
 */
public class CommonIntelWebView extends ElneriaActivity implements View.OnClickListener, ElneriaJSCallbackListener {

    private static final String TAG = "CommonIntelWebView";
    private RelativeLayout noNetworkLayout;
    private ElneriaWebView webView;
    private TextView reload_btn, titleImageLeft, titleCancel, titleRightText, titleRightRedPointOne,
            titleRightRedPointTwo, titleRightRedPointThree;
    private ProgressBar progressBar;
    private SimpleDraweeView titleImageRight, titleCollectImageRight;
    private String webViewUrl, shareIconUrl, shareUrl, shareTitle, shareDesc, shareType;
    private int shareContentType;  //shareContentType 0常规分享
    /**
     * Statistics parent type and label for this screen; only type 27 sets them (31200 and 31202),
     * so for every other type both stay 0 and ThirdPartLogin receives 0.
     */
    private int shareParentType, shareLable;
    /**
     * Filled asynchronously by disposeShare and stays null until that download's onPostExecute
     * assigns it.
     */
    private Bitmap shareBitmap; //分享到第三方图片的Bitmap
    private HashMap<String, String> urlParams;
    /**
     * URLs used for back navigation: initViews pushes the start URL, onPageStarted pushes each
     * started URL while online, and the back arrow, back key and deleteHistory each pop one entry.
     */
    private Stack<String> urlQueue = new Stack<>();
    /**
     * Screen variant from the intent extra, -1 when absent; it picks the URL in onCreate, the
     * title in setTitle, the share popup in initViews and the name in getMethodStr. startFenXiang
     * has its own parameter named type that hides this field.
     */
    private int type;
    private PopupWindow sharePopWin;
    private long timestamp;
    private ThirdPartLogin thirdPart;
    private RelativeLayout titleLayout;
    private TextView middleTextView;
    private ElneriaApplication app;

    /**
     * Type 27 takes the "web_view_url" extra, 18 and 10000 use the fixed bound page and store the
     * "mac" extra in urlParams, and anything else, including the -1 default, takes the "url"
     * extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_common_intel_webview);
        app = (ElneriaApplication) getApplicationContext();
        urlParams = new HashMap<>();
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 27:
                webViewUrl = getIntent().getStringExtra("web_view_url");
                shareParentType = 31200;
                shareLable = 31202;
                break;
            case 18:
            case 10000:
                urlParams.put("mac", getIntent().getStringExtra("mac"));
                // When RequestEntity.appver equals "100" the fixed local address is used;
                // otherwise the public host is used, with port 10000 added when
                // RequestEntity.isPre is true.
                webViewUrl = TextUtils.equals(RequestEntity.appver, "100") ? "http://172.17.0.20:9989/app/s3lite/bound1.html" : "https://a.service.example" + (RequestEntity.isPre ? ":10000" : "") + "/app/s3lite/bound1.html";
                break;
            default:
                webViewUrl = getIntent().getStringExtra("url");
        }

        // ThirdPartLogin is created after the switch so it receives the shareParentType chosen
        // there.
        thirdPart = new ThirdPartLogin(this);
        thirdPart.setShareParentType(shareParentType);
        timestamp = System.currentTimeMillis() / 1000;
        // setTitle runs before initViews so lastTitleString and lastTitleColor exist before the
        // page is loaded and any handler can call resetTitle.
        setTitle();
        initViews();
    }

    /**
     * Binds the title bar views and their click listeners, then sets the middle text by type: 38
     * uses the "title" extra, 27 formats the "report_title" extra into a string resource, 18 and
     * 10000 use fixed strings, and any other type keeps the layout's text.
     */
    @Override
    protected void setTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        middleTextView = (TextView) findViewById(R.id.title_middle);
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
        titleCancel = (TextView) findViewById(R.id.discovery_title_cancel);
        titleCancel.setText(getString(R.string.button_close));
        titleCancel.setOnClickListener(this);
        titleImageLeft.setOnClickListener(this);
        titleImageRight = (SimpleDraweeView) findViewById(R.id.title_right);
        titleImageRight.setOnClickListener(this);
        titleCollectImageRight = (SimpleDraweeView) findViewById(R.id.title_right_collect);
        titleCollectImageRight.setOnClickListener(this);
        titleRightRedPointOne = (TextView) findViewById(R.id.title_right_red_point_one);
        titleRightRedPointTwo = (TextView) findViewById(R.id.title_right_red_point_two);
        titleRightRedPointThree = (TextView) findViewById(R.id.title_right_red_point_three);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setOnClickListener(this);

        //不同页面的标题文案不一样，根据不同页面设置标题
        if (type == 38) {
            middleTextView.setText(getIntent().getStringExtra("title"));
        } else if (type == 27) {
            middleTextView.setText(getString(R.string.monthly_report_details_title, getIntent().getStringExtra("report_title")));
        } else if (type == 18) {
            lastTitleString = getString(R.string.dyn_item_bind_user_so_many_title);
            middleTextView.setText(lastTitleString);
        } else if (type == 10000) {
            lastTitleString = getString(R.string.role_manager_title);
            middleTextView.setText(lastTitleString);
        }
        // Whatever text and color the title has at this point become the baseline that resetTitle
        // restores after back navigation.
        lastTitleString = middleTextView.getText().toString();
        lastTitleColor = middleTextView.getCurrentTextColor();
    }

    @Override
    protected void initViews() {
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        noNetworkLayout.setOnClickListener(this);
        reload_btn = (TextView) findViewById(R.id.no_network_btn);
        reload_btn.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A ClipDrawable clipped from the left reveals a width proportional to the progress level,
        // so with the bar's default maximum of 100 a page at 40 shows 40 percent of the bar in
        // this color.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.parseColor("#4ec1fd")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);
        webView = (ElneriaWebView) findViewById(R.id.common_intel_webview);
        webView.setBackgroundColor(Color.parseColor("#eeeff3"));
        webView.setJsCallbackListener(this);
        // Offline at start, the page is not loaded and nothing is pushed onto urlQueue; the reload
        // button in the no-network layout loads it later.
        if (!NetWorkUtils.isNetworkConnected(this)) { //无网络状态
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            webView.loadUrl(createUrl(webViewUrl));
            // This entry marks the start page: the back handlers compare each popped entry with a
            // fresh createUrl(webViewUrl).
            urlQueue.push(createUrl(webViewUrl));
        }

        // Only type 27 builds the share popup; for other types sharePopWin stays null and a
        // title_right click does nothing.
        if (type == 27) {
            View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
            view.findViewById(R.id.share_save).setVisibility(View.GONE);
            view.findViewById(R.id.share_message).setVisibility(View.VISIBLE);
            // Full-width popup 70 dp tall, with the save button hidden and the message button
            // shown.
            sharePopWin = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this, 70));
            view.setFocusable(true);//让popupWindow获取焦点
            view.setFocusableInTouchMode(true);//View能够处理焦点事件
            // With the content view focusable, the back key reaches this listener while the popup
            // has focus and closes the popup instead of leaving the screen.
            view.setOnKeyListener(new View.OnKeyListener() {//给View设置监听
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: //处理返回事件
                            dismissOperateMenu(CommonIntelWebView.this);
                            return true;
                    }
                    return false;
                }
            });
            // A touch that reaches the popup's content view itself dismisses the popup and is
            // consumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissOperateMenu(CommonIntelWebView.this);
                    return true;
                }
            });

            sharePopWin.setFocusable(true);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it; update applies these settings to the showing window.
            sharePopWin.setBackgroundDrawable(new BitmapDrawable());
            sharePopWin.setOutsideTouchable(true);
            sharePopWin.update();
        }
    }

    /**
     * Left empty; setTitle and initViews do all the setup.
     */
    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initController() {
    }

    /**
     * Static join point describing onClick, built once when the class loads and passed with each
     * click to the click-tracking aspect.
     */
    private final static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("CommonIntelWebView.java", CommonIntelWebView.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.activity.dynamic.CommonIntelWebView", "android.view.View", "v", "", "void"), 260);
    }

    @Override
    public void onClick(View v) {
        // The join point is built before any check so that the finally block reports every click,
        // including ones dropped as fast double clicks.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);

        try {
            // Repeated taps inside ModUtils' double-click window are ignored.
            if (ModUtils.isFastDoubleClick()) {
                return;
            }

            // Reload is refused with a toast while still offline, leaving the no-network layout in
            // place.
            if ((v.getId() == R.id.no_network_btn)) {
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, R.string.toast_no_network);
                    return;
                }
            }

            switch (v.getId()) {
                case R.id.no_network_btn:
                    noNetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    // The title is restored before reloading; nothing is pushed here, and urlQueue
                    // gains the URL through onPageStarted.
                    resetTitle();
                    webView.loadUrl(createUrl(webViewUrl));
                    break;
                // Back arrow: with history available the top URL is popped; if it is not the start
                // URL the WebView steps back and the title is restored, otherwise the screen
                // closes. For example, with the start URL and then A on the stack, the first press
                // pops A and goes back, and the next pops the start URL and finishes.
                case R.id.title_left:
                    if (webView.canGoBack()) {
                        if (!urlQueue.pop().equals(createUrl(webViewUrl))) {
                            webView.goBack();
                            resetTitle();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    break;
                // Toggles the share popup, which exists only for type 27; opening it logs a
                // statistics event with this screen's parent type and label.
                case R.id.title_right:
                    if (sharePopWin != null && sharePopWin.isShowing()) {
                        dismissOperateMenu(this);
                    } else if (sharePopWin != null) {
                        StatisticsManager.statistics(app, shareParentType, shareLable, 1, "");
                        showPopupWindows();
                    }
                    break;
            }
        } finally {
            // Runs after the switch and after every early return, so the aspect sees each click
            // once.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }


    /**
     * Dims the activity window to half alpha, shows the popup at the bottom centre over the
     * report_linearLayout_bg view, and registers a dismiss listener that returns alpha to 1
     * however the popup closes.
     */
    private void showPopupWindows() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        sharePopWin.showAtLocation((View) findViewById(R.id.report_linearLayout_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        //添加pop窗口关闭事件
        sharePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * 关闭操作菜单
     *
     * @param activity
     */
    private void dismissOperateMenu(Activity activity) {
        // Acts only while the popup is showing; alpha is set back to 1 before dismissing, and the
        // dismiss listener from showPopupWindows sets it again.
        if (sharePopWin != null && sharePopWin.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            sharePopWin.dismiss();
        }
    }

    /**
     * Clears the cache, detaches child views and destroys the WebView, then drops the field so the
     * destroyed view is not used again.
     */
    @Override
    protected void releaseVariable() {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Builds the loadable URL through WebViewUtils, passing the application and the current time
     * in seconds.
     */
    private String createUrl(String url) {
        return WebViewUtils.createUrl(app, url, System.currentTimeMillis() / 1000);
    }

    /**
     * Maps the screen type to a method name; other types, including -1, fall back to "openView".
     */
    private String getMethodStr() {
        String methodStr = "openView";
        switch (type) {
            case 18:
                methodStr = "current_device_bind_more";
                break;
            case 10000:
                methodStr = "bound";
                break;
        }
        return methodStr;
    }

    //分享点击
    public void shareClick(View v) {
        // Sharing needs read-storage permission; without it the permission is requested with
        // request code 1 and this tap shares nothing.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(CommonIntelWebView.this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            return;
        }
        // Drops a tap that falls inside the window checked by ModUtils.isFastDoubleClick(1000).
        if (ModUtils.isFastDoubleClick(1000)) {
            return;
        }
        // Each button calls startFenXiang with its channel code and logs a statistics label that
        // differs from that code; for example share_weixin passes 1 and logs 2, and share_sina
        // passes 0 and logs 1.
        switch (v.getId()) {
            case R.id.share_message: //信息
                startFenXiang(5);
                StatisticsManager.statistics(mApp, shareParentType, 5, 1, "");
                break;
            case R.id.share_weixin://微信
                startFenXiang(1);
                StatisticsManager.statistics(mApp, shareParentType, 2, 1, "");
                break;
            case R.id.share_weifriend://微信朋友圈
                startFenXiang(2);
                StatisticsManager.statistics(mApp, shareParentType, 6, 1, "");
                break;
            case R.id.share_sina://新浪
                startFenXiang(0);
                StatisticsManager.statistics(mApp, shareParentType, 1, 1, "");
                break;
            case R.id.share_qq://QQ
                startFenXiang(3);
                StatisticsManager.statistics(mApp, shareParentType, 3, 1, "");
                break;
            default:
                break;
        }

    }

    //调起分享
    public void startFenXiang(int type) {
        // The int parameter hides the type field, so the cases here are channel codes, not screen
        // types. Each channel sets ThirdPartLogin parameters, logs the share start, then hands
        // over shareDesc, shareTitle, shareUrl and shareBitmap, which are still null if
        // disposeShare has not filled them. A code with no case, such as 4, does nothing.
        ElneriaLog.i(TAG, shareTitle + "***" + shareUrl + "******" + shareDesc);
        switch (type) {
            case 0: //新浪
                // The code passed to ThirdPartLogin and SuperPropertiesUtils differs from the case
                // number: case 0 uses 3, case 1 uses 1, case 2 uses 2, case 3 uses 4 and case 5
                // uses 6, each with 21.
                thirdPart.setParams(false, false, 21, 3);
                SuperPropertiesUtils.staticsStartShare(3, 21, false, false);
                // This channel receives a single text made of the description, fixed tags and the
                // link.
                thirdPart.shareSina(this, shareBitmap, shareDesc + "#示例生活#@示例品牌" + shareUrl);
                break;
            case 1: //微信
                thirdPart.setParams(false, false, 21, 1);
                SuperPropertiesUtils.staticsStartShare(1, 21, false, false);
                thirdPart.weinxinNewTwo(this, shareDesc, shareBitmap, shareTitle, shareUrl);
                break;
            case 2: //微信朋友圈
                thirdPart.setParams(false, false, 21, 2);
                SuperPropertiesUtils.staticsStartShare(2, 21, false, false);
                thirdPart.weinxinCircleNewTwo(this, shareDesc, shareBitmap, shareTitle, shareUrl);
                break;
            case 3: //QQ
                thirdPart.setParams(false, false, 21, 4);
                SuperPropertiesUtils.staticsStartShare(4, 21, false, false);
                thirdPart.shareQQNew(this, shareBitmap, shareTitle, shareDesc, shareUrl, shareIconUrl);
                break;

            // Both the start and a successful result are logged as soon as the composer is
            // requested, without waiting for request code 101 to come back.
            case 5: //短信
                SuperPropertiesUtils.staticsStartShare(6, 21, false, false);
                SuperPropertiesUtils.staticsResultOfShare(true, 6, 21, false, false);

                // ACTION_SENDTO with an empty smsto: address opens a message composer with
                // sms_body prefilled as the description followed by the link.
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", shareDesc + shareUrl);
                this.startActivityForResult(it, 101);
                break;
        }
    }

    /**
     * 监听页面加载进度
     *
     * @param newProgress
     */
    @Override
    public void onProgressChanged(int newProgress) {
        // The WebView's progress value drives the clipped bar; the null check skips updates when
        // the bar is not bound.
        if (progressBar != null)
            progressBar.setProgress(newProgress);
    }

    /**
     * Title text captured at the end of setTitle; resetTitle puts it back.
     */
    private String lastTitleString;

    /**
     * Title text color captured together with lastTitleString.
     */
    private int lastTitleColor;

    @Override
    public void onReceivedTitle(String url, String title) {
        // A received page title goes through recoveryTitle, which also resets the right-side
        // controls.
        recoveryTitle(title);
    }

    private void recoveryTitle(String title) {
        // All right-side icons, text and red points are hidden first, so controls set for an
        // earlier page do not stay visible until controlRight runs again; the back arrow is
        // restored below.
        titleImageRight.setVisibility(View.GONE);
        titleCollectImageRight.setVisibility(View.GONE);
        titleRightRedPointOne.setVisibility(View.GONE);
        titleRightRedPointTwo.setVisibility(View.GONE);
        titleRightRedPointThree.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);

        titleImageLeft.setVisibility(View.VISIBLE);
        titleImageLeft.setText("");
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);

        // An empty or null title keeps the current text, color and alpha; otherwise the title
        // becomes white at full alpha over the theme background.
        if (!TextUtils.isEmpty(title)) {
            middleTextView.setText(title);
            middleTextView.setTextColor(Color.parseColor("#ffffff"));
            middleTextView.setAlpha(1f);
            setThemeTitle();
            titleLayout.setAlpha(1f);
        }
    }

    /**
     * Restores the baseline after back navigation: theme background, then the saved color and
     * text. The text alpha and layout alpha that controlTitle may have changed are not reset here.
     */
    private void resetTitle() {
        setThemeTitle();
        middleTextView.setTextColor(lastTitleColor);
        middleTextView.setText(lastTitleString);
    }

    @Override
    public void onPageStarted(String url) {
        // Offline, the no-network layout replaces the WebView. Online, the URL is recorded on
        // urlQueue and the progress bar is shown until onPageFinished hides it.
        if (!HttpUtils.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            urlQueue.push(url);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void jumpWeightDetails(String userId, JSONObject dataObj, boolean flag) {

    }

    @Override
    public void shouldOverrideUrlLoading(String toUrl) {
        // Only the exact raw webViewUrl, not its createUrl form, turns the WebView's override flag
        // off; any other URL leaves the flag unchanged.
        if (toUrl != null && toUrl.equals(webViewUrl)) {
            webView.setShouldOverrideUrlLoading(false);
        }
    }

    @Override
    public void modifyRight(int type) {

    }

    @Override
    public void forBigLink(boolean isBigLink) {

    }

    @Override
    public void deleteAccountCancel(boolean success) {

    }

    @Override
    public void deleteAccountDialogShow(boolean show) {

    }

    @Override
    public void deleteAccountSuccess(boolean success) {

    }

    @Override
    public void noMoreRemind(boolean remind) {

    }

    @Override
    public void copyContent(String content) {

    }

    @Override
    public void setTitleShow(boolean show) {

    }

    @Override
    public void jumpXiaoHongShu() {

    }

    @Override
    public void jumpFriend(String id, boolean isFriend, String name, String icon, String relationStatus, int contentType) {

    }

    @Override
    public void jumpProfile(long id, String type) {

    }

    @Override
    public void postArticle(int id, int topicType, String title, String topicContent) {

    }

    @Override
    public void jumpCommunityLife(int lifeId) {

    }

    @Override
    public void previewImage(int startPos, ArrayList<String> images, int commId, int lifeId) {

    }

    @Override
    public void openWebView(String url, int id, boolean isLongEnter, int type) {

    }

    @Override
    public void operateRefresh(RefreshPraiseOrDelete refresh) {

    }

    @Override
    public void confirmPayment(int id, String productId, String orderNum) {

    }

    @Override
    public void popupComment(String commId, String lifeId) {

    }

    @Override
    public void controlRight(int rightType, RightTextItem textItem, ArrayList<RightIconItem> list) {
        // The size is read before the switch, so list must be non-null for every rightType.
        int size = list.size();
        RelativeLayout.LayoutParams redPointOneParams = (RelativeLayout.LayoutParams) titleRightRedPointOne.getLayoutParams();
        RelativeLayout.LayoutParams redPointTwoParams = (RelativeLayout.LayoutParams) titleRightRedPointTwo.getLayoutParams();
        RelativeLayout.LayoutParams redPointThreeParams = (RelativeLayout.LayoutParams) titleRightRedPointThree.getLayoutParams();
        // rightType 0 shows icons, 1 shows a text button, and any other value hides every
        // right-side control and red point.
        switch (rightType) {
            case 0:
                // An empty list with rightType 0 changes nothing and keeps the previous right-side
                // state.
                if (size > 0) {
                    titleRightText.setVisibility(View.GONE);
                    // One icon: shown in titleImageRight with red point two. Red dot type 2 gives
                    // a 16 by 12 dp badge showing getRedDotNum; any other type gives an 8 by 8 dp
                    // plain dot.
                    if (size == 1) {
                        titleCollectImageRight.setVisibility(View.GONE);
                        titleImageRight.setVisibility(View.VISIBLE);
                        titleImageRight.setImageURI(Uri.parse(list.get(0).getIconUrl()));
                        if (list.get(0).isRedDotShow()) {
                            titleRightRedPointTwo.setVisibility(View.VISIBLE);
                            if (list.get(0).getRedDotType() == 2) {
                                redPointTwoParams.width = ModUtils.dip2px(this, 16);
                                redPointTwoParams.height = ModUtils.dip2px(this, 12);
                                titleRightRedPointTwo.setLayoutParams(redPointTwoParams);
                                titleRightRedPointTwo.setText("" + list.get(0).getRedDotNum());
                            } else {
                                redPointTwoParams.width = ModUtils.dip2px(this, 8);
                                redPointTwoParams.height = ModUtils.dip2px(this, 8);
                                titleRightRedPointTwo.setText("");
                                titleRightRedPointTwo.setLayoutParams(redPointTwoParams);
                            }
                        } else {
                            titleRightRedPointTwo.setVisibility(View.GONE);
                        }
                        titleImageRight.setTag(list.get(0));
                        // Share data is parsed only when the first icon's native type is 0.
                        if (list.get(0).getNativeType() == 0) {
                            disposeShare(list);
                        }
                    } else if (size == 2) {
                        titleImageRight.setImageURI(Uri.parse(list.get(0).getIconUrl()));
                        titleImageRight.setVisibility(View.VISIBLE);
                        if (list.get(0).getNativeType() == 0) {
                            disposeShare(list);
                        }
                        if (list.get(0).isRedDotShow()) {
                            titleRightRedPointTwo.setVisibility(View.VISIBLE);
                            if (list.get(0).getRedDotType() == 2) {
                                redPointTwoParams.width = ModUtils.dip2px(this, 16);
                                redPointTwoParams.height = ModUtils.dip2px(this, 12);
                                titleRightRedPointTwo.setLayoutParams(redPointTwoParams);
                                titleRightRedPointTwo.setText("" + list.get(0).getRedDotNum());
                            } else {
                                redPointTwoParams.width = ModUtils.dip2px(this, 8);
                                redPointTwoParams.height = ModUtils.dip2px(this, 8);
                                titleRightRedPointTwo.setText("");
                                titleRightRedPointTwo.setLayoutParams(redPointTwoParams);
                            }
                        } else {
                            titleRightRedPointTwo.setVisibility(View.GONE);
                        }
                        titleCollectImageRight.setImageURI(Uri.parse(list.get(1).getIconUrl()));
                        titleCollectImageRight.setVisibility(View.VISIBLE);
                        if (list.get(1).isRedDotShow()) {
                            titleRightRedPointOne.setVisibility(View.VISIBLE);
                            if (list.get(1).getRedDotType() == 2) {
                                redPointOneParams.width = ModUtils.dip2px(this, 16);
                                redPointOneParams.height = ModUtils.dip2px(this, 12);
                                titleRightRedPointOne.setLayoutParams(redPointOneParams);
                                titleRightRedPointOne.setText("" + list.get(1).getRedDotNum());
                            } else {
                                redPointOneParams.width = ModUtils.dip2px(this, 8);
                                redPointOneParams.height = ModUtils.dip2px(this, 8);
                                titleRightRedPointOne.setText("");
                                titleRightRedPointOne.setLayoutParams(redPointOneParams);
                            }
                        } else {
                            titleRightRedPointOne.setVisibility(View.GONE);
                        }
                        titleImageRight.setTag(list.get(0));
                        titleCollectImageRight.setTag(list.get(1));
                    } else {
                        titleCollectImageRight.setVisibility(View.GONE);
                        titleImageRight.setVisibility(View.VISIBLE);
                        titleImageRight.setImageResource(R.drawable.icon_more_white);
                        titleImageRight.setTag("more");
                    }
                }
                break;
            // textItem must be non-null here. A missing text keeps the previous label, a missing
            // color gives white and a missing opacity gives 1. A malformed value throws:
            // Color.parseColor throws IllegalArgumentException, and Float.parseFloat throws
            // NumberFormatException, for example for an opacity of "half".
            case 1:
                titleCollectImageRight.setVisibility(View.GONE);
                titleImageRight.setVisibility(View.GONE);
                titleRightText.setVisibility(View.VISIBLE);
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(textItem.getText()))
                    titleRightText.setText(textItem.getText());
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(textItem.getTextColor()))
                    titleRightText.setTextColor(Color.parseColor(textItem.getTextColor()));
                else
                    titleRightText.setTextColor(Color.parseColor("#ffffff"));
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(textItem.getOpacity()))
                    titleRightText.setAlpha(Float.parseFloat(textItem.getOpacity()));
                else titleRightText.setAlpha(1f);
                // Red point three sits beside the text button and uses the same 16 by 12 or 8 by 8
                // dp sizing by red dot type.
                if (textItem.isRedDotShow()) {
                    titleRightRedPointThree.setVisibility(View.VISIBLE);
                    if (textItem.getRedDotType() == 2) {
                        redPointThreeParams.width = ModUtils.dip2px(this, 16);
                        redPointThreeParams.height = ModUtils.dip2px(this, 12);
                        titleRightRedPointThree.setLayoutParams(redPointThreeParams);
                        titleRightRedPointThree.setText("" + textItem.getRedDotNum());
                    } else {
                        redPointThreeParams.width = ModUtils.dip2px(this, 8);
                        redPointThreeParams.height = ModUtils.dip2px(this, 8);
                        titleRightRedPointThree.setText("");
                        titleRightRedPointThree.setLayoutParams(redPointThreeParams);
                    }
                } else {
                    titleRightRedPointThree.setVisibility(View.GONE);
                }
                break;
            default:
                titleCollectImageRight.setVisibility(View.GONE);
                titleImageRight.setVisibility(View.GONE);
                titleRightText.setVisibility(View.GONE);
                titleRightRedPointOne.setVisibility(View.GONE);
                titleRightRedPointTwo.setVisibility(View.GONE);
                titleRightRedPointThree.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty argument resets its property rather than keeping it: text color goes white, text
     * alpha and layout alpha go to 1, and the background returns to the theme through
     * setThemeTitle. Only an empty title keeps the current text. For example, ("Report", "",
     * "0.5", "#000000", "") gives white text at half alpha on black at full layout alpha. A
     * malformed color or alpha throws as in controlRight.
     */
    @Override
    public void controlTitle(String title, String titleColorAlpha, String textAlpha, String titleBackgroundColor, String titleLayoutAlpha, int toEndColor, String titleBackgroundColorInit) {
        if (!TextUtils.isEmpty(title)) {
            middleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(titleColorAlpha)) {
            middleTextView.setTextColor(Color.parseColor(titleColorAlpha));
        } else {
            middleTextView.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!TextUtils.isEmpty(textAlpha)) {
            middleTextView.setAlpha(Float.parseFloat(textAlpha));
        } else {
            middleTextView.setAlpha(1f);
        }
        if (!TextUtils.isEmpty(titleBackgroundColor)) {
            titleLayout.setBackgroundColor(Color.parseColor(titleBackgroundColor));
        } else {
            setThemeTitle();
        }
        if (!TextUtils.isEmpty(titleLayoutAlpha)) {
            titleLayout.setAlpha(Float.parseFloat(titleLayoutAlpha));
        } else {
            titleLayout.setAlpha(1f);
        }
    }

    @Override
    public void controlLeft(int showClose, int showArrow, int closePos, boolean closeContentCHinese, boolean closeContentNull, String closeBackgroundHex, boolean closeBackgroundNull) {

    }

    @Override
    public void onItemClick(int position, RightIconItem item) {

    }

    /**
     * Ignores its arguments: it always steps back one page, restores the title and pops the top of
     * urlQueue, keeping the stack in step with the WebView's history.
     */
    @Override
    public void deleteHistory(int type, int deleteCurrent, boolean isDefault) {
        webView.goBack();
        resetTitle();
        urlQueue.pop();
    }

    @Override
    public void needShowRedPoint(int data, String deviceMac) {

    }

    @Override
    public void saveImgToAlbum(String url) {
    }

    @Override
    public void saveWebviewPage(String url) {
    }

    @Override
    public void sendMessage(String content, int type) {
    }

    @Override
    public void uploadImg(int type, String url) {
    }

    @Override
    public void changeInfo(String type, String typeString) {
    }

    @Override
    public void gotoPrivacySetPage() {
    }

    @Override
    public void gotoHuanXin(int userId) {
    }

    @Override
    public void cancelSubscribeMsg() {
    }

    @Override
    public void campAnswerSuccess(long campId) {

    }

    @Override
    public void jumpChangeInfo() {

    }

    @Override
    public void jumpNativeByType(int type, int tag) {

    }

    @Override
    public void showSubSucessToast() {

    }

    @Override
    public void jumpModifyName(String type, int userId) {

    }

    @Override
    public void controlShare(JSONObject data) {
    }

    /**
     * A guest-login request from the page opens the bottom login dialog.
     */
    @Override
    public void visitorsLogin() {
        Log.i("------", "visitorsLogin  监听 3333");
        showBottomDialogLogin();
    }


    /**
     * Builds a two-button bottom dialog from the application context; the positive button
     * dismisses it and opens login or registration through LoginServer, and the negative button
     * only dismisses it.
     */
    public void showBottomDialogLogin() {
        DialogFactory bottomDialog = new DialogFactory(app.getApplicationContext(),R.style.bottom_dialog);
        bottomDialog.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(getString(R.string.bottom_text_visitor_3)),"#00AFF0",
                getString(R.string.bottom_text_regist_login),getString(R.string.body_measure_cancel));
        bottomDialog.setPositiveButton((dialog, which) -> {
            bottomDialog.dismiss();
            LoginServer.startLoginOrRegister(app.getApplicationContext());
        });
        bottomDialog.setNegativeButton((dialog,which)->{
            bottomDialog.dismiss();
        });
        bottomDialog.show();
    }

    /**
     * The in-memory current user is updated first, so updateUserDB writes the new phone number.
     */
    @Override
    public void updateUserPhone(String phone) {
        // 绑定手机号成功
        app.getCurrentUser().setPhone_no(phone);
        OperationDB_User.updateUserDB(this, app.getCurrentUser());
    }

    @Override
    public void homePageFatBurnTabShow(boolean value) {

    }

    @Override
    public void callback(Object obj) {

    }

    @Override
    public void bingWeChat(int type) {

    }

    @Override
    public void goPay(String payType, String productId, double price, boolean isSubscribe, String activityId) {

    }

    @Override
    public void gotoMsgList(int tag) {

    }

    @Override
    public void commentStatusCallback(int status, String dynamicId) {

    }

    @Override
    public void applyTalentSuccess() {

    }

    @Override
    public void saveScreenShotListToAlbum(JSONArray data) {

    }

    @Override
    public void popUp(int showBottom, String title, String leftContent, String rightContent, String middleContent,
                      String closeContentHex, String noPromptHex, String leftJson, String rightJson, String middleJson, String leftCallbackName, String rightCallbackName,
                      JSONObject closeJson, JSONArray closeJSONArray) {

    }

    @Override
    public void gotoAddFriendPage() {

    }

    @Override
    public void setLayerType(boolean open) {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void changeSportPlanSuccess() {

    }
    @Override
    public void getH5TouchView(boolean isActiveSlide) {

    }

    @Override
    public void shouldGetMainTheme() {

    }

    @Override
    public void onDownloadStart(String url) {
    }

    @Override
    public void keyBack(boolean is, String value) {

    }

    @Override
    public void keyBoardChange(boolean show, String url) {

    }

    @Override
    public void pushToScaleHelp() {

    }

    @Override
    public void pullDown(boolean isDrag) {

    }

    @Override
    public void checkIn(int year, int month, int day, int num, boolean success) {

    }

    @Override
    public void addWaist(long timestamp, long time, String weightTime, long weight) {

    }

    @Override
    public void jumpToTargetPage() {

    }

    @Override
    public void jumpToFatReductionCamp() {

    }

    /**
     * The back key follows the back arrow except when there is no history or the popped entry is
     * the start URL; the event then goes to super.onKeyDown. The entry is popped even in that
     * case. Other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                if (!urlQueue.pop().equals(createUrl(webViewUrl))) {
                    webView.goBack();
                    resetTitle();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void markedRefresh() {

    }

    @Override
    public void screenShotToSize(int w, int h, int top, int startX, int startY, int marginLeft, int marginTop) {

    }

    @Override
    public void openBrowser(String url) {

    }

    @Override
    public void gotoWeiXin() {
    }

    /**
     * Reads share data from the JSON text of the first icon's content. "shareIcon" is required: if
     * it is missing, getString throws, the exception is printed and every share field keeps its
     * previous value. "shareType" is optional; when it is absent, shareContentType keeps its last
     * value, which starts at 0.
     */
    private void disposeShare(final ArrayList<RightIconItem> list) {
        try {
            JSONObject jsonObject = new JSONObject(list.get(0).getContent().toString());
            shareIconUrl = jsonObject.getString("shareIcon");

            if (!jsonObject.isNull("shareType")) {
                shareContentType = jsonObject.getInt("shareType");
            }

            // Only content type 0 fills the share fields; for example
            // {"shareIcon":"x","shareType":1} updates the icon URL and type but keeps the earlier
            // link, title and description.
            if (shareContentType == 0) {
                // The icon is downloaded off the main thread and assigned to shareBitmap in
                // onPostExecute on the main thread, so a share started before the download
                // finishes uses the previous bitmap.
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
                // These keys are read after the download has started. A missing key throws here,
                // leaves the fields after it unchanged, and the download still completes.
                shareUrl = jsonObject.getString("shareUrl");
                shareTitle = jsonObject.getString("shareTitle");
                shareDesc = jsonObject.getString("shareDesc");
                shareType = jsonObject.getString("shareTag");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
