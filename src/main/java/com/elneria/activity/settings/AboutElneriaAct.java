/*
 * Builds the about screen. It shows the app version and routes taps on its rows to a store rating,
 * an update check, a fixed web page, a help web view, a WeChat public account dialog, a privacy
 * page, agreements and the permission statement. Most row taps first log a statistics event and
 * then start another activity or a view intent. The WeChat API handle and clipboard are obtained
 * in initData and used later by the dialog's positive button. An update check started from its row
 * is kept in check, so that onActivityResult with request code 100 can install the file it
 * reports.
 */
package com.elneria.activity.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.app.ElneriaApplication;
import com.elneria.login.ElneriaAgreementAct;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.CheckUpdateApp;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.runtime.DialogOnClickAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registers itself as the IWXAPIEventHandler given to handleIntent, but both callbacks are empty,
 * so incoming WeChat requests and responses are ignored.
 */
public class AboutElneriaAct extends ElneriaActivity implements View.OnClickListener, IWXAPIEventHandler{

    private TextView backImageView;
    private RelativeLayout goodLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout serviceLayout;
    private TextView serviceText;

    private TextView versionText;

    private DialogFactory dialogFactory;

    private RelativeLayout wechatPublicLayout;
    private TextView wechatPublicText;
    private TextView userRemindText;
    private TextView userRemindRanText;
    /**
     * Assigned only when the update row is tapped; it stays null otherwise, which onActivityResult
     * checks before installing.
     */
    private CheckUpdateApp check;

    private TextView companyText;
    private TextView guanwangText;
    /**
     * Obtained in initData and written to by the WeChat dialog's positive button.
     */
    private ClipboardManager clipboardManager;
    private IWXAPI mWxApi;
    private RelativeLayout weibo_layout;
    private TextView weibo_text;
    /**
     * Holds the result of the installed-package scan, done once in onCreate.
     */
    private boolean isInstallWeiBo = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_aboutpicooc);
        isInstallWeiBo = isSinaWeiboInstalled(this);
        // initData runs first so mWxApi and clipboardManager exist before any click. setTitle and
        // initViews must precede initEvents, because initEvents attaches listeners to the views
        // they look up.
        initData();
        setTitle();
        initViews();
        initEvents();
        initController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the WeChat dialog if it is still showing, so it is not left attached to a
        // destroyed window.
        closeDialog();

    }

    @Override
    protected void initData() {
        // Creates the WeChat API handle with a fixed app id and registers it; handleIntent then
        // passes any WeChat data in the launch intent to onReq and onResp.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        mWxApi.handleIntent(getIntent(), this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void setTitle() {
        backImageView = (TextView) findViewById(R.id.title_left);
        backImageView.setBackgroundResource(R.drawable.icon_back_black_new);
    }


    @Override
    protected void initViews() {
        versionText = (TextView) findViewById(R.id.version_text);
        goodLayout = (RelativeLayout) findViewById(R.id.good_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        serviceLayout = (RelativeLayout) findViewById(R.id.service_layout);
        wechatPublicLayout = (RelativeLayout) findViewById(R.id.wechat_public_layout);
        wechatPublicText = (TextView) findViewById(R.id.wechat_name_text);
        companyText = (TextView) findViewById(R.id.company_text);
        guanwangText = (TextView) findViewById(R.id.guanwang_text);
        weibo_layout = (RelativeLayout) findViewById(R.id.weibo_layout);
        userRemindText = (TextView) findViewById(R.id.user_remind_text);
        userRemindRanText = (TextView) findViewById(R.id.user_remind_ran_text);
        weibo_text = (TextView) findViewById(R.id.weibo_text);

        ModUtils.setTypeface(this, versionText, "medium.otf");
        ModUtils.setTypeface(this, serviceText, "regular.otf");
        ModUtils.setTypeface(this, wechatPublicText, "regular.otf");
        ModUtils.setTypeface(this, companyText, "regular.otf");
        ModUtils.setTypeface(this, weibo_text, "regular.otf");

        // about_app_version is a format string filled with the installed version from
        // PhoneUitl.getApkVersion.
        versionText.setText(getString(R.string.about_app_version,PhoneUitl.getApkVersion(this)));
        // The permission statement link is wired here rather than in initEvents, but it goes
        // through the same onClick.
        findViewById(R.id.permission_text).setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        backImageView.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        wechatPublicLayout.setOnClickListener(this);
        guanwangText.setOnClickListener(this);
        userRemindText.setOnClickListener(this);
        userRemindRanText.setOnClickListener(this);
        weibo_layout.setOnClickListener(this);
    }

    /**
     * Opens a fixed web address with ACTION_VIEW, so any app that handles it can take it; a null
     * activity is ignored.
     */
    public void openSendWeibo(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent i = new Intent();
        i.setData(Uri.parse("https://weibo.com/acmescale"));
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(i);
    }
    @Override
    protected void initController() {

    }

    /**
     * Runs the switch inside try/finally so the tracking advice gets the join point after every
     * click, even one that throws. The outer catch passes any throwable on unchanged through
     * rethrow$. Each StatisticsManager call uses the same first code plus a code for the row, and
     * is made before the row's action.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.title_left:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70901,
                                1, "");

                        finish();
                        break;
                    case R.id.good_layout:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70908,
                                1, "");

                        // A market URI with this package name opens the app's own store listing.
                        // If no app can handle it, ActivityNotFoundException is caught and only
                        // logged, so the tap has no visible effect.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                        }
                        break;
                    case R.id.update_layout:
                        // A new CheckUpdateApp is created on each tap and replaces any earlier one
                        // in check, so onActivityResult acts on the most recent check.
                        check = new CheckUpdateApp(this, true);
                        check.checkVerson();
                        break;
                    case R.id.weibo_layout:
                        openSendWeibo(this);
                        break;
                    case R.id.service_layout:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70906,
                                1, "");
                        // Reuses the intent variable declared in the rating branch, since switch
                        // cases share one scope; each branch assigns it before use.
                        intent = new Intent(AboutElneriaAct.this, ElneriaWebViewAct.class);
                        intent.putExtra("indexURL", ElneriaWebViewAct.URL_HOMEPAGE);
                        startActivity(intent);
                        break;
                    case R.id.wechat_public_layout:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70905,
                                1, "");
                        handlerWechatDialog();
                        break;
                    case R.id.guanwang_text:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70906,
                                1, "");
                        String websiteUrl = "https://www.acmescale.example/wap/privacy.html";
                        intent = new Intent(this, DiscoveryWebView.class);
                        intent.putExtra("url", websiteUrl);
                        startActivity(intent);
                        break;
                    case R.id.user_remind_text:
                        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70900
                                , 70907,
                                1, "");
                        intent = new Intent(this, ElneriaAgreementAct.class);
                        // Tags the request with this class's name under the from extra.
                        intent.putExtra("from",AboutElneriaAct.class.getName());
                        startActivity(intent);
                        break;
                    case R.id.user_remind_ran_text:
                        WebViewUtils.goToFatBurningCampPact(this);
                        break;
                    case R.id.permission_text:
                        WebViewUtils.goToAuthorityStatement(AboutElneriaAct.this);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Builds and shows a bottom dialog whose message and button labels come from string resources.
     * The dialog is kept in dialogFactory so the negative button and closeDialog can dismiss it.
     */
    private void handlerWechatDialog(){
        String content = this.getString(R.string.about_app_wechat_dialog_content);
        String cancle = this.getString(R.string.v_clear_cancel);
        String ok = this.getString(R.string.button_go_to_wechat);

        dialogFactory = new DialogFactory(this,R.style.bottom_dialog);
        SpannableString spannableString = new SpannableString(content);
        // Colours characters 3 through 14 of the message (end index 15 is exclusive); the resource
        // text must be at least 15 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CB8460")),3,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new,spannableString,ok,cancle);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Conversions.intObject boxes which so it can be stored among the join point's
                    // arguments.
                    JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, dialog, Conversions.intObject(which));
                    try {
                        // The public account name is put on the clipboard first, so it can be
                        // pasted once openWXApp has launched WeChat.
                        ClipData clipData = ClipData.newPlainText("ACMESCALE",AboutElneriaAct.this.getString(R.string.about_app_wechat_public_number));
                        clipboardManager.setPrimaryClip(clipData);
                        mWxApi.openWXApp();
                    } finally {
                        DialogOnClickAspectj.aspectOf().onClickAOP(makeJP);
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }
        });

        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this, dialog, Conversions.intObject(which));
                    try {
                        dialogFactory.dismiss();
                    } finally {
                        DialogOnClickAspectj.aspectOf().onClickAOP(makeJP);
                    }
                } catch (Throwable throwable) {
                    throw rethrow$(throwable);
                }
            }
        });
        dialogFactory.show();

    }

    /**
     * Dismisses and clears the dialog only while it is showing; a dialog that was already
     * dismissed keeps its reference.
     */
    private void closeDialog(){
        if(dialogFactory != null){
            if(dialogFactory.isShowing()){
                dialogFactory.dismiss();
                dialogFactory = null;
            }
        }
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();

    }

    @Override
    protected void releaseImg() {
        super.releaseImg();

    }

    public static boolean isSinaWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo");
    }

    /**
     * Scans every package from getInstalledPackages(0) and compares names exactly. Returns false
     * when no PackageManager is available or no entry matches; the cost grows with the number of
     * installed packages.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Required by IWXAPIEventHandler; handleIntent in initData may call these, and they do
     * nothing.
     */
    @Override
    public void onReq(BaseReq arg0) { }

    @Override
    public void onResp(BaseResp arg0) { }

    /**
     * Static description of the screen's view onClick, set by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    // Join points of the positive and negative dialog button handlers
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static block when the class loads. The two dialog handlers are described under
     * AboutElneriaAct$1 and AboutElneriaAct$2, which match the positive and then the negative
     * listener created in handlerWechatDialog.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AboutElneriaAct.java", AboutElneriaAct.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.AboutElneriaAct", "android.view.View", "v", "", "void"), 172);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.AboutElneriaAct$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 265);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.AboutElneriaAct$2", "android.content.DialogInterface:int", "dialog:which", "", "void"), 274);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is treated as the return from the update flow. check is non-null only
        // after the update row was tapped, and installAPK receives the file that check reports.
        if (requestCode == 100 && check != null) {
            check.installAPK(check.getMfile());
        }
    }

    // Rethrows any throwable from the click advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves unchanged and unwrapped,
        // whether checked or not.
        throw (T) thrown;
    }
}
