/*
 * Shows a Youzan store page in a YouzanBrowser web view and bridges its SDK events to the app's
 * login, sharing, file picking and WeChat mini-program launching. onViewCreated builds the views,
 * then subscribes to the SDK events (setupViews must run first because it assigns mView), and
 * finally loads the argument URL or the default link, stamped by WebViewUtils.createUrl with the
 * current time. Without a title bar, any navigation away from the loaded URL opens in a new
 * YouzanActivity that shows one. Auth events either log the current user into Youzan and bind the
 * account on the app server, or offer a register/login dialog. Pages can also call openWeaApp on
 * the "mobileApp" JavaScript object to launch a mini program.
 */
package com.elneria.activity.discovery;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.util.Log;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.login.LoginServer;
import com.elneria.model.login.RoleEntity;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.WxUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.event.AbsWxPayEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.goods.WxPayModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;
import com.youzan.androidsdkx5.YouzanBrowser;
import com.youzan.androidsdkx5.plugin.SaveImageListener;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class YouzanFragment extends WebViewFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Activity mContext;
    /**
     * onActivityResult treats this request code as a login result; every other code is passed to
     * the web view as a file-chooser result.
     */
    private final static int CODE_REQUEST_LOGIN = 0x1000;
    ElneriaApplication application;
    private YouzanBrowser mView;
    private TextView title_left;
    private TextView middle_text;
    private SwipeRefreshLayout mRefreshLayout;
    private DialogFactory dialogFactory;


    /**
     * Holds the URL loaded in onViewCreated; its top is what shouldOverrideUrlLoading lets load in
     * place. It is pushed once in this class and cleared in onDestroy.
     */
    private Stack<String> urlQueue = new Stack<>();

    /*****
     * 有赞登录失败时剩余的重试次数
     *********/
    private int tryNum = 2;
    /**
     * Used only to share pages to a WeChat friend from the share event.
     */
    private ThirdPartLogin thirdPart;
    private RelativeLayout title_layout;

    public YouzanFragment() {
    }

    /**
     * The activity given here is replaced by requireActivity() in onViewCreated, so a fragment
     * recreated through the no-argument constructor still gets one.
     */
    public YouzanFragment(Activity context) {
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = requireActivity();
        application = AppUtil.getApp(requireActivity());
        thirdPart = new ThirdPartLogin(requireActivity());
        setupViews(view);
        setupYouzan();
        // getArguments() is expected to be non-null; a missing or empty URL falls back to
        // RequestEntity.youzanLink.
        String url = getArguments().getString(YouzanActivity.KEY_URL);
        if (url == null || TextUtils.isEmpty(url)) {
            url = RequestEntity.youzanLink;
        }
        Log.e("sss", url);
        // The timestamp is Unix time in seconds (milliseconds divided by 1000).
        String newUrl = WebViewUtils.createUrl(AppUtil.getApp(requireActivity()), url, System.currentTimeMillis() / 1000);
        Log.e("sss", newUrl);
        JSHookAop.loadUrl(mView, newUrl);
        mView.loadUrl(newUrl);
        // Pushing the final URL lets shouldOverrideUrlLoading recognise it as this page's own URL
        // rather than a link to open elsewhere.
        if (urlQueue != null) urlQueue.push(newUrl);
        mView.needLoading(false);
    }

    private void setupViews(@NonNull View view) {
        mView = getWebView();
        // getBoolean returns false when the extra is absent, so the title bar is hidden unless the
        // caller asks for it.
        final boolean showTitle = getArguments().getBoolean(YouzanActivity.KEY_SHOETITLE);
        title_layout = view.findViewById(R.id.title_layout_new);
        title_layout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        title_left = (TextView) view.findViewById(R.id.title_left);
        middle_text = (TextView) view.findViewById(R.id.middle_text);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        middle_text.setText(R.string.loading_page);
        middle_text.setVisibility(View.VISIBLE);

        ModUtils.setTypeface(getContext(), middle_text, "bold.otf");

        mRefreshLayout.setColorSchemeResources(R.color.title_background_color);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setProgressViewOffset(true, 0, 100);
        mRefreshLayout.setDistanceToTriggerSync(100);//手势刷新距离
        mRefreshLayout.setProgressViewEndTarget(true, 100);
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first AbsStateEvent enables it.
        mRefreshLayout.setEnabled(false);
        // Pages reach JsInterfaceImpl as the JavaScript object "mobileApp".
        mView.addJavascriptInterface(new JsInterfaceImpl(), "mobileApp");
        mView.getSettings().setJavaScriptEnabled(true);
        // With no cache and app cache off, every load is fetched from the network.
        mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mView.getSettings().setAppCacheEnabled(false);
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses any page whose certificate fails the check instead of showing
                // it.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                ElneriaLog.i("------", "shouldOverrideUrlLoading: " + s);
                if(showTitle){
                    return super.shouldOverrideUrlLoading(webView, s);
                }else if (s.equals(urlQueue.peek())) {
                    return super.shouldOverrideUrlLoading(webView, s);
                }
                Intent intent = new Intent(requireActivity(), YouzanActivity.class);
                intent.putExtra(YouzanActivity.KEY_URL, s);
                intent.putExtra(YouzanActivity.KEY_SHOETITLE, true);
                requireActivity().startActivity(intent);
                return true;
            }
        });

        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps back through page history and closes the activity only when
                // there is none.
                if (!mView.pageGoBack()) mContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupYouzan() {
        mView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isLogin) {
                if (application == null || !isLogin) {
                    return;
                }
                // The state is derived from the current user and role; only USER2USER logs into
                // Youzan, the listed visitor and free states show the login dialog, and any other
                // state is ignored.
                LoginServer.LoginState state = LoginServer.getLoginState(application.getCurrentUser(), application.getCurrentRole());

                switch (state) {
                    case USER2USER:
                        long user_id = application.getUserId_2();
                        RoleEntity role_select = application.getCurrentRole();
                        youZanLogin(user_id, role_select, context);
                        break;
                    case USER2VISITOR:
                    case VISTOR2VISITOR:
                    case VISITOR2USER:
                    case FREE2NOTROLE:
                    case FREE2ROLE:
                        showBottomDialog();
                        break;
                }
            }
        });
        mView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent chooserIntent, int REQUEST_CHOOSER) throws ActivityNotFoundException {
                // The picked file comes back through onActivityResult, which passes it to
                // receiveFile.
                YouzanFragment.this.startActivityForResult(chooserIntent, REQUEST_CHOOSER);
            }
        });
        mView.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // Fired as the page's state changes: shows the page title, stops the refresh
                // spinner and enables pull-to-refresh.
                middle_text.setText(mView.getTitle());
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setEnabled(true);
            }
        });
        mView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // A null share model is ignored; otherwise image, title, description and link go
                // to a WeChat friend share.
                if (goodsShareModel != null) {
                    String img = goodsShareModel.getImgUrl();
                    String desc = goodsShareModel.getDesc();
                    String title = goodsShareModel.getTitle();
                    String link = goodsShareModel.getLink();
                    thirdPart.shareWeiXinFriendWeb(mContext, img, title, desc, link);
                }
            }
        });
        mView.subscribe(new AbsPaymentFinishedEvent() {
            @Override
            public void call(Context context, TradePayFinishedModel tradePayFinishedModel) {

            }
        });
        mView.setSaveImageListener(new SaveImageListener() {
            @Override
            public boolean onSaveImage(WebView.HitTestResult hitTestResult) throws ActivityNotFoundException {
                // Without storage write permission it requests it (request code 1) and returns
                // true; with the permission it returns false.
                if (!PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtil.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    return true;
                }
                return false;
            }
        });
        mView.subscribe(new AbsWxPayEvent() {
            @Override
            public void call(Context context, WxPayModel wxPayModel) {
                // The mini-program type arrives as a string; a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                jumpToWechat(mContext, wxPayModel.getAppId(), wxPayModel.getPath(), Integer.parseInt(wxPayModel.getMiniprogramType()));
            }
        });
    }

    public void youZanLogin(long userId, RoleEntity roleEntity, Context context) {
        // The user id is sent as text and sex as its string form; the third profile argument is
        // passed as an empty string.
        YouzanSDK.yzlogin(String.valueOf(userId), roleEntity.getHead_portrait_url(), "", roleEntity.getName(), roleEntity.getSex() + "", new YzLoginCallback() {
            @Override
            public void onSuccess(final YouzanToken youzanToken) {
                // Posting to the web view runs the token sync and the server binding on the view's
                // thread after the SDK callback returns.
                mView.post(() -> {
                    mView.sync(youzanToken);
                    loginOrRegister(context, youzanToken.getYzOpenId());
                });
            }

            @Override
            public void onFail(final String s) {
                // Each failure while tryNum is above zero starts another login and then lowers the
                // count; the count is never reset in this class, so retries are shared by all
                // logins of this fragment.
                if (tryNum > 0) {
                    youZanLogin(userId, roleEntity, context);
                    tryNum--;
                } else {
                    ElneriaToast.showToast(context, "网络错误，请稍后再试");
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns whether the web view went back a page; YouzanActivity finishes only when this is
        // false.
        return getWebView().pageGoBack();
    }

    @Override
    public void onRefresh() {
        mView.reload();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result other than RESULT_OK tells the web view the sync did not happen;
        // RESULT_OK needs no action here.
        if (CODE_REQUEST_LOGIN == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                mView.syncNot();
            }
        } else {
            mView.receiveFile(requestCode, data);
        }
    }

    public void showBottomDialog() {
        // A new DialogFactory is built on each call, replacing the previous one held in
        // dialogFactory.
        dialogFactory = new DialogFactory(mContext, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(getString(R.string.bottom_text_visitor_4)), "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel), false);
        dialogFactory.setPositiveButton((dialog, which) -> {
            dialogFactory.dismiss();
            // Dismissing first also fires the dismiss listener below, so choosing login also steps
            // the page back or closes the activity, as cancelling does.
            LoginServer.startLoginOrRegister(mContext);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        dialogFactory.setNegativeButton((dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        dialogFactory.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the dialog leaves the page that required login.
                if (!mView.pageGoBack()) mContext.finish();
            }
        });
        dialogFactory.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        urlQueue.clear();
    }

    private void loginOrRegister(Context context, String youzanCode) {
        // Binds the Youzan open id to an app account on the server with a POST to
        // youzan/account/loginOrRegister.
        RequestEntity requestEntity = new RequestEntity("youzan/account/loginOrRegister", null);
        requestEntity.addParam("yzOpenId", youzanCode);
        requestEntity.setHttpType("post");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity requestEntity) throws JSONException {
                JSONObject json = requestEntity.getResp();
                // Unwraps the nested "resp" object; a response without it throws JSONException.
                // The result and any error are only logged.
                json = json.getJSONObject("resp");
                return json;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("-------", error.toString());
            }

            @Override
            public void duUi(JSONObject res) {
                ElneriaLog.i("------", res.toString());
            }
        });

    }

    /**
     * 跳转小程序
     *
     * @param context   上下文
     * @param appId     小程序原始ID
     * @param path      小程序路径，为空时不指定
     * @param envVerson 小程序类型
     * @return 是否已发起跳转
     */
    private boolean jumpToWechat(Activity context, String appId, String path, int envVerson) {
        // An empty id stops with a toast before checking for WeChat.
        if (TextUtils.isEmpty(appId)) {
            ElneriaToast.showToast(context, "小程序id为空，请检查！");
            return false;
        }
        if (isWeiXinAvailable(context)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appId;
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            // The type comes from the payment event's model and is passed through unchanged.
            req.miniprogramType = envVerson;
            api.sendReq(req);
            return true;
        } else {
            ElneriaToast.showToast(context, "跳转失败，请先安装微信！");
            return false;
        }
    }

    private boolean isWeiXinAvailable(Activity context) {
        // Availability is judged by the UMeng share SDK's installed-app check for WeChat.
        return UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the page history when the fragment leaves its activity.
        mView.clearHistory();
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment and, below, the id of the web view inside it, both
        // supplied to the WebViewFragment base class.
        return R.layout.fragment_youzan;
    }

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    private class JsInterfaceImpl {

        /**
         * JavaScript interface methods are invoked off the UI thread, so the launch is posted with
         * runOnUiThread.
         */
        @JavascriptInterface
        public void openWeaApp(final String params) {
            Log.e("sss", "openWeaApp:" + params);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 参数格式：原始ID|路径
                    String[] parts = params.split("\\|");
                    // Example: "gh_x|pages/a" gives userName "gh_x" and path "pages/a". split
                    // drops trailing empty strings, so "gh_x|" yields one part and is ignored; any
                    // parts after the second are also ignored.
                    if (parts.length < 2) return;
                    String path = parts[1];
                    String userName = parts[0];
                    WxUtils.jumpToWechat(requireActivity(), userName, path);
                }
            });
        }
    }
}
