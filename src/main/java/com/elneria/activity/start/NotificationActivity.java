/*
 * Shows a web page named by the launching Intent inside a WebView, with a title bar whose back or
 * close button follows a stack of visited URLs and a bottom popup for sharing the page. onCreate
 * reads the url, include_id and push_tag extras, builds the views, and loads the page through
 * createUrl. Page script reaches the activity through a JSinterface that is given mHandler.
 * mHandler treats message 0 as JSON that restyles the title bar and fills the share fields, and it
 * downloads the share icon in the background. Popup buttons go through shareClick to
 * startFenXiang, which passes those share fields to ThirdPartLogin or to an SMS intent. Back
 * navigation pops the URL stack until one entry remains, then leaves the activity.
 */
package com.elneria.activity.start;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.login.UserEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.discovery.JSinterface;

import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends ElneriaActivity implements View.OnClickListener {

    private static final String TAG       = NotificationActivity.class.getSimpleName();
    private WebView             wv_notify;
    private ProgressBar         pb_notify;
    private TextView            tv_notify_title;
    private TextView            tv_notify_no_network;
    private ImageView           iv_notify_back;
    private ImageView           iv_notify_share;
    private ImageView           tv_notify_close;
    /**
     * URLs reported by onPageStarted, with no two equal entries next to each other, so the top is
     * the page being shown. Its size decides whether the back or the close button is visible and
     * whether back moves inside the WebView or leaves the activity.
     */
    private Stack<String>       urlStack;
    /**
     * Read from the Intent with a default of 0. Only the value 1 lets createUrl rewrite the
     * address.
     */
    private int                 include_id;
    private String              mUrl;
    private ElneriaApplication   app;
    /**
     * Counted as a notification click only when it equals the literal "push_tag" and a user is
     * logged in. It is also written to the log when leaving.
     */
    private String              push_tag;
    private RelativeLayout rl_notify;

    private boolean isShare;
    private ThirdPartLogin thirdPart;
    /**
     * Set to 60300 in onCreate. It is handed to ThirdPartLogin and used as the first category of
     * every share statistic.
     */
    private int shareParentType;//分享类型
    private PopupWindow sharePopWin;
    protected String shareIconUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareType;//分享类型
    /**
     * Filled asynchronously by the icon download in mHandler, and recycled and cleared when a
     * later message hides sharing. It can still be null when a share starts before the download
     * finishes.
     */
    private Bitmap shareBitmap;
    /**
     * The values 0 to 4 select branches in startFenXiang. The message channel uses the literal 5
     * instead of a named key.
     */
    private final int sinaKey      = 0;//新浪分享
    private final int weiXinKey    = 1;//微信好友分享
    private final int weiXinCrileKey = 2;//微信朋友圈分享
    private final int qqZoneKey    = 3;//QQ分享
    private final int savePhotoKey = 4;//图片保存
    private long timeShow;
    /**
     * Base prefix chosen in onCreate and stripped by getMethodStr.
     */
    private String URL             = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_notification);
        app = (ElneriaApplication) getApplication();
        // Picks the base prefix from the application version string kept in RequestEntity.
        if (RequestEntity.appver.equals("100")) {
            URL = "https://172.17.0.20:445/";
        } else {
            URL = "https://a.scale-vendor.example/";
        }
        // Created before the first load because onPageStarted reads it as soon as loading begins.
        urlStack = new Stack<>();
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        include_id = intent.getIntExtra("include_id", 0);
        push_tag = intent.getStringExtra("push_tag");
        // Must run before the clients are set, because wv_notify is only assigned here. It also
        // registers the JavaScript interface before the page can call it.
        initViews();
        wv_notify.setWebViewClient(new MyWebViewClient());
        wv_notify.setWebChromeClient(new MyWebChromeClient());
        wv_notify.loadUrl(createUrl(mUrl));
        thirdPart = new ThirdPartLogin(this);
        shareParentType = 60300;
        thirdPart.setShareParentType(shareParentType);
        // Reassigns app from the application context. createUrl has already used the earlier value
        // during the first load.
        app = (ElneriaApplication) this.getApplicationContext();
        UserEntity currentUser = app.getCurrentUser();
        if (currentUser != null && "push_tag".equals(push_tag)) {
            ElneriaLog.i("openurl", "统计埋点：" + push_tag);
            StatisticsUtils.putValue(this, currentUser.getRole_id(), push_tag, "notification_click");
        }
    }

    /**
     * include_id为1且用户已登录时，由WebViewUtils生成url
     */
    private String createUrl(String mUrl2) {
        // The address passes through unchanged unless include_id is 1, app is set and a user is
        // logged in. For example, include_id 0 returns mUrl as given, including null.
        String createUrl = mUrl2;
        if (include_id == 1 && app != null && app.getCurrentUser() != null) {
            createUrl = WebViewUtils.createUrl(AppUtil.getApp(this),
                    mUrl2, include_id);
        }
        return createUrl;

    }

    /**
     * Returns the first path segment after the URL prefix. For example, URL + "detail/5" gives
     * "detail" and URL + "list" gives "list". A string that does not contain the prefix gives
     * "lst".
     */
    private String getMethodStr(String endStr) {
        if (!endStr.contains(URL)) {
            return "lst";
        }
        endStr = endStr.substring(URL.length());
        if (endStr.contains("/")) {
            return endStr.substring(0, endStr.indexOf("/"));
        }
        return endStr;
    }

    /**
     * Restores full window opacity before dismissing, undoing the 0.5 dim applied by
     * showPopupWindows. The dismiss listener restores it again, which is harmless.
     */
    protected void dismissOperateMenu(NotificationActivity activity) {
        if (sharePopWin != null && sharePopWin.isShowing()) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);

            sharePopWin.dismiss();
        }
    }

    /**
     * The share icon appears only for a shareable page with a logged-in user. Otherwise the old
     * bitmap is freed so a previous page's icon cannot be shared. Null or empty title and colour
     * leave the current ones in place. Color.parseColor expects forms such as "#RRGGBB".
     */
    private void refreshTitleStyle(String title, String backgroudColor, boolean isComShare, boolean isLogin) {
        if (isComShare && isLogin) {
            iv_notify_share.setVisibility(View.VISIBLE);
        } else {
            if(shareBitmap!=null){
                shareBitmap.recycle();
                shareBitmap = null;
            }
            iv_notify_share.setVisibility(View.GONE);
        }
        if (backgroudColor != null && !backgroudColor.equals("")) {
            rl_notify.setBackgroundColor(Color.parseColor(backgroudColor));
        }
        if (title != null && !title.equals("")) {
            tv_notify_title.setText(title);
        }
    }

    @Override
    protected Dialog getElneriaLoading() {
        return super.getElneriaLoading();
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity.
     * handleMessage therefore runs on that thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Example: {"isShare":false,"title":"A","backgroundColor":"#FFFFFF"} hides
                        // the share icon, sets the title and colour, and leaves the share fields
                        // unchanged. getBoolean and getString throw JSONException on a missing
                        // key, so the catch below skips the whole update.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        boolean isComShare = jsonObject.getBoolean("isShare");
                        boolean isLogin = app.getCurrentUser() != null;
                        String title = jsonObject.getString("title");
                        String backgroundColor = jsonObject.getString("backgroundColor");
                        String newIconUrl = null;
                        String newUrl = null;
                        String newTitle = null;
                        String newDesc = null;
                        String newType = null;
                        // The share keys are read before refreshTitleStyle. A missing key
                        // therefore aborts before any view or field changes.
                        if (isComShare && isLogin) {
                            newIconUrl = jsonObject.getString("shareIcon");
                            newUrl = jsonObject.getString("shareUrl");
                            newTitle = jsonObject.getString("shareTitle");
                            newDesc = jsonObject.getString("shareDesc");
                            newType = jsonObject.getString("shareTag");
                        }
                        refreshTitleStyle(title, backgroundColor, isComShare, isLogin);
                        if (isComShare && isLogin) {
                            // Assigned before execute because doInBackground reads this field, not
                            // a parameter.
                            shareIconUrl = newIconUrl;
                            // 下载分享图标
                            AsyncTask<String, Void, Bitmap> task=new AsyncTask<String, Void, Bitmap>(){
                                @Override
                                protected Bitmap doInBackground(String... params) {
                                    return ImageUtils.downloadImage(shareIconUrl);
                                }

                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    super.onPostExecute(bitmap);
                                    // onPostExecute runs on the main thread, so the bitmap is
                                    // stored there.
                                    shareBitmap = bitmap;
                                }
                            };
                            task.execute();
                            // These fields are set right after execute, so the text is ready
                            // before the icon arrives.
                            shareUrl = newUrl;
                            shareTitle = newTitle;
                            shareDesc = newDesc;
                            shareType = newType;
                        }
                    } catch (JSONException e) {
                        ElneriaLog.i(TAG, "页面消息解析失败：" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {
        wv_notify = (WebView) findViewById(R.id.wv_notify);
        pb_notify = (ProgressBar) findViewById(R.id.pb_notify);
        tv_notify_title = (TextView) findViewById(R.id.tv_notify_title);
        tv_notify_title.setOnClickListener(this);
        tv_notify_no_network = (TextView) findViewById(R.id.tv_notify_no_network);
        tv_notify_no_network.setOnClickListener(this);
        iv_notify_back = (ImageView) findViewById(R.id.iv_notify_back);
        iv_notify_back.setOnClickListener(this);
        tv_notify_close = (ImageView) findViewById(R.id.tv_notify_close);
        tv_notify_close.setOnClickListener(this);
        iv_notify_share = (ImageView) findViewById(R.id.iv_notify_share);
        iv_notify_share.setOnClickListener(this);
        rl_notify = (RelativeLayout) findViewById(R.id.rl_notify);
        WebSettings wSet = wv_notify.getSettings();

        // 开启JavaScript支持
        wSet.setJavaScriptEnabled(true);
        // 开启js弹出窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启内置缩放
        wSet.setBuiltInZoomControls(true);
        // 不显示缩放控件
        wSet.setDisplayZoomControls(false);
        // 放大缩小
        wSet.setSupportZoom(true);
        // 是否允许插件,设置启用或者禁用任何插件。
        wSet.setPluginState(WebSettings.PluginState.ON);
        // 使用宽视口
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        // Page script reaches the interface under the name "mobileApp". The handler passed here is
        // the one that processes message 0.
        wv_notify.addJavascriptInterface(new JSinterface(NotificationActivity.this, mHandler),
                "mobileApp");

        // The popup reuses the share_bottom layout with the save entry hidden and the message
        // entry shown. It is 70dp high and spans the full width.
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        view.findViewById(R.id.share_save).setVisibility(View.GONE);
        view.findViewById(R.id.share_message).setVisibility(View.VISIBLE);
        sharePopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ModUtils.dip2px(NotificationActivity.this, 70));
        // Focus lets the key listener below see the back key while the popup holds focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissOperateMenu(NotificationActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Any touch that reaches the content view itself dismisses the popup and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissOperateMenu(NotificationActivity.this);
                return true;
            }
        });
        sharePopWin.setFocusable(true);
        // A background drawable plus outside-touchable makes a tap outside the popup dismiss it,
        // on platform versions that require a background for this.
        sharePopWin.setBackgroundDrawable(new BitmapDrawable());
        sharePopWin.setOutsideTouchable(true);
        sharePopWin.update();

    }

    /**
     * These lifecycle hooks are left empty; all setup happens in onCreate and initViews.
     */
    @Override
    protected void setTitle() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initController() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //WebChromeClient类提供的方法，获取加载进度
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            int progess;
            // Maps 0 to 100 onto 20 to 100, so the bar never looks empty. For example, 0 gives 20,
            // 50 gives 40 + 20 = 60, and 100 gives 80 + 20 = 100.
            progess = (int) (newProgress * 0.8) + 20;
            pb_notify.setProgress(progess);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is ignored; the title bar changes only through handler message 0.
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    }

    //记录加载过的url，并更新标题栏的返回和关闭按钮
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hiding the WebView exposes tv_notify_no_network, whose click handler reloads the
            // page and shows the view again.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ElneriaLog.i("openurl", "加载了：" + url);
            // The first URL is pushed here, and the check below then skips it because the top
            // already equals it. Example: [A] then loading B gives [A, B], while reloading B
            // leaves [A, B].
            if (urlStack.isEmpty()) {
                urlStack.push(url);
            }
            if (urlStack != null && !urlStack.peek().equals(url)) {
                urlStack.push(url);
            }
            if (pb_notify.getVisibility() == View.GONE) {
                pb_notify.setVisibility(View.VISIBLE);
            }
            // One entry shows close; more entries show back. The else branch switches only when
            // back is not already visible.
            if (urlStack.size() <= 1 && url != null) {
                tv_notify_close.setVisibility(View.VISIBLE);
                iv_notify_back.setVisibility(View.GONE);
            } else {
                if (iv_notify_back.getVisibility() != View.VISIBLE) {
                    tv_notify_close.setVisibility(View.GONE);
                    iv_notify_back.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar on finish, whether or not the load succeeded.
            pb_notify.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notify_back:
                // Ignores a second tap within 800 ms.
                if (ModUtils.isFastDoubleClick(800)) {
                    return;
                }
                goback();
                break;
            case R.id.tv_notify_close:
                if (ModUtils.isFastDoubleClick(800)) {
                    return;
                }
                // onBackPressed moves back inside the stack when it has more than one entry, and
                // otherwise leaves the activity.
                onBackPressed();
                break;
            case R.id.tv_notify_title:
                wv_notify.scrollTo(0, 0);
                break;
            case R.id.tv_notify_no_network:
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                // Retries the current top of the stack, or the initial address when nothing has
                // been recorded.
                if (!urlStack.isEmpty()) {
                    wv_notify.loadUrl(urlStack.peek());
                } else {
                    wv_notify.loadUrl(createUrl(mUrl));
                }
                wv_notify.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_notify_share:
                // Hides the keyboard so it does not cover the bottom popup.
                closeSoftInput();
                if (sharePopWin != null && sharePopWin.isShowing()) {
                    dismissOperateMenu(this);
                } else {
                    showPopupWindows();
                }
                break;
        }
    }

    /**
     * 监听分享按钮的回调
     * @param view 被点击的分享按钮
     */
    public void shareClick(View view) {
        // Without storage permission this asks with request code 1 and returns, so the user must
        // tap the share button again after granting it.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            return;
        } else {
            isShare = true;
        }

        if (ModUtils.isFastDoubleClick(1000)) {
            return;
        }
        switch (view.getId()) {
            case R.id.share_sina:
                startFenXiang(sinaKey);
                // Each branch starts the share first, then records a statistic with
                // shareParentType and a per-channel code.
                StatisticsManager.statistics(mApp, shareParentType, 1, 1, ""); // 新浪微博
                break;
            case R.id.share_weixin:
                startFenXiang(weiXinKey);
                StatisticsManager.statistics(mApp, shareParentType, 2, 1, ""); // 微信好友
                break;
            case R.id.share_weifriend:
                startFenXiang(weiXinCrileKey);
                StatisticsManager.statistics(mApp, shareParentType, 6, 1, ""); // 朋友圈
                break;
            case R.id.share_qq:
                startFenXiang(qqZoneKey);
                StatisticsManager.statistics(mApp, shareParentType, 3, 1, ""); // qq
                break;
            case R.id.share_message:
                startFenXiang(5);
                StatisticsManager.statistics(mApp, shareParentType, 5, 1, ""); // 短信
                break;
        }
    }

    /**
     * 分享
     * @param share_mode 分享的类型
     */
    public void startFenXiang(int share_mode) {
        // The share fields come from the last handler message. The channel number picks which
        // ThirdPartLogin call or intent receives them.
        ElneriaLog.i("share", shareTitle + "***" + shareUrl + "******" + shareDesc);
        switch (share_mode) {
            case sinaKey: // 新浪微博
                thirdPart.shareSina(NotificationActivity.this, shareBitmap, shareDesc
                        + "#示例生活#@示例品牌" + shareUrl);
                break;
            case 1:// 微信好友
                thirdPart.weinxinNewTwo(NotificationActivity.this, shareDesc, shareBitmap,
                        shareTitle, shareUrl);
                break;
            case weiXinCrileKey:// 微信朋友圈
                thirdPart.weinxinCircleNewTwo(NotificationActivity.this, shareDesc, shareBitmap,
                        shareTitle, shareUrl);
                break;
            case qqZoneKey:// qq
                thirdPart.shareQQNew(NotificationActivity.this, shareBitmap, shareTitle, shareDesc,
                        shareUrl);
                break;
            case 5:// 短信
                // "smsto:" with no recipient lets the user choose one. The body is the description
                // followed directly by the share URL.
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", shareDesc + shareUrl);
                startActivityForResult(sendIntent, 101);
                break;
        }
    }

    /**
     * 分享弹对话框
     */
    private void showPopupWindows() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup shows. The dismiss listener below
        // restores it through the same lp object.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Anchored to the first child of the content view at the bottom centre.
        sharePopWin.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Set again on each show, replacing the earlier listener.
        sharePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                NotificationActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    private void closeSoftInput() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        View view = getCurrentFocus();
        if (null != view) {
            // Only runs when some view has focus, since the token comes from that view.
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void goback() {
        if (urlStack != null && !urlStack.isEmpty()) {
            // Pops the current page and loads the new top. Because the top then equals the loaded
            // URL, onPageStarted does not push it again. Example: [A, B, C] becomes [A, B] and
            // shows B. Popping [A] leaves an empty stack, and loading the initial address pushes
            // it back.
            ElneriaLog.i("openurl", "出栈" + urlStack.pop());
            ElneriaLog.i("openurl", "栈大小" + urlStack.size());
            if (!urlStack.isEmpty()) {
                wv_notify.loadUrl(urlStack.peek());
            } else {
                wv_notify.loadUrl(createUrl(mUrl));
            }
        } else if (urlStack.isEmpty()) {
            wv_notify.loadUrl(createUrl(mUrl));
        }
        // Brings the WebView back if an earlier load error hid it.
        if (wv_notify.getVisibility() == View.GONE) {
            wv_notify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if(ModUtils.isFastDoubleClick(800)){
            return;
        }
        // With more than one entry, the back key stays inside the page history.
        if (urlStack.size() > 1) {
            goback();
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns the most recent task. On newer platforms it reports only
            // the caller's own tasks, which still include this one.
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
            int numActivities = rti.get(0).numActivities;// 当前任务栈中的个数

            ElneriaLog.i("openurl", "当前任务栈中的个数：" + numActivities);
            ElneriaLog.i(TAG, "Notification: " + push_tag + "  numActivities: " + numActivities);
            ElneriaLog.i(TAG, "app.getCurrentRole().getRole_id(): " + app.getCurrentRole().getRole_id());
            // A count of 1 means no app screen sits behind this page. WelcomeActivity is then
            // started in a cleared task, so leaving does not close the app.
            if (numActivities == 1) {
                ElneriaLog.i("openurl", "启动应用，然后关闭这个页面");
                Intent startApp = new Intent(this, WelcomeActivity.class);
                startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startApp);
            } else {
                ElneriaLog.i("openurl", "直接关闭这个页面");
            }

            // Finishes this activity in both cases, after WelcomeActivity has been started when
            // needed.
            super.onBackPressed();

        }
    }

}
