/*
 * Hosts the account-deletion web page in an in-app web view and lets the page drive the flow
 * through script callbacks: deleteAccountDialogShow shows a loading indicator, deleteAccountCancel
 * closes the screen, and deleteAccountSuccess runs the local sign-out and cleanup in
 * deleteAccount. A stack of visited page addresses, together with the isBack flag set in
 * onPageStarted, lets the title back button and the hardware back key step back through pages
 * inside the web view or close the activity. A connectivity check at start, on page start and on
 * reload switches between the web view and a no-network layout. Visitor accounts are offered a
 * bottom dialog that leads to login or registration.
 */
package com.elneria.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.login.LoginServer;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注销账户
 *
 */
public class DeleteAccountAct extends ElneriaActivity implements View.OnClickListener, ElneriaJSCallbackListener {
    /**
     * Application object used to build page addresses and to reach the current user; it is set to
     * null in releaseVariable.
     */
    private ElneriaApplication app;
    private TextView titleBack,titleText;
    private ElneriaWebView webView;
    private RelativeLayout noNetworkLayout;
    private TextView reload_btn;
    /**
     * Fixed once in initData, so every createUrl call with the same base yields the same string;
     * onPageStarted relies on this to recognise the start page with equals.
     */
    private long timestamp;
    /**
     * Pages visited inside the web view, with the current page on top; pushed when a start page is
     * loaded and in onPageStarted, popped by both back paths.
     */
    private Stack<String> urlQueue=new Stack<String>();
    /**
     * Start page used unless the app version string is "100", in which case URLCS is loaded
     * instead.
     */
    private String URL = "https://detection.vendor.example/app/appdelete/appdelete11.html";
    private String URLCS = "http://172.17.0.20:9989/app/appdelete/appdelete11.html";

    private String method = "delete_account";
    /**
     * True while the page last started is not one of the two start addresses; back then steps to
     * the previous page instead of finishing.
     */
    private boolean isBack;

    /**
     * initData must run before initViews, which needs app and timestamp to build the start
     * address, and setTitle before initEvents, which registers a listener on titleBack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_delete_account);
        initData();
        setTitle();
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        // Re-applies the title bar colour each time the screen returns to the foreground.
        super.onResume();
        ((RelativeLayout)findViewById(R.id.title_layout)).setBackgroundColor(Color.parseColor("#FF674A"));
    }

    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();
        timestamp = System.currentTimeMillis();
    }

    @Override
    protected void setTitle() {
        titleBack = (TextView) findViewById(R.id.title_left);
        titleBack.setBackgroundResource(R.drawable.icon_back_black);
        ModUtils.setTypeface(this,titleText,"regular.otf");
    }

    @Override
    protected void initViews() {
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        reload_btn = (TextView)findViewById(R.id.no_network_btn);

        webView = (ElneriaWebView) findViewById(R.id.delete_account_webView);
        webView.setJsCallbackListener(this);

        // Offline at creation means nothing is loaded and the stack stays empty until the reload
        // button succeeds.
        if(!HttpUtils.isNetworkConnected(this)){
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }else{
            if (RequestEntity.appver.equals("100")) {
                // Pushed before loading, so the stack already holds this page when onPageStarted
                // fires for it; that call sees the same address on top and does not push it twice.
                urlQueue.push(WebViewUtils.createUrl(app, URLCS,timestamp));
                webView.loadUrl(WebViewUtils.createUrl(app, URLCS,timestamp));
            } else {
                urlQueue.push(WebViewUtils.createUrl(app, URL,timestamp));
                webView.loadUrl(WebViewUtils.createUrl(app, URL,timestamp));
            }
        }
    }

    @Override
    protected void initEvents() {
        titleBack.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);
        reload_btn.setOnClickListener(this);
    }

    @Override
    protected void initController() {
    }

    /**
     * Of the bridge callbacks, only onDownloadStart, onPageStarted, onPageFinished, visitorsLogin
     * and the three deleteAccount callbacks act; the rest ignore the page's requests.
     */
    @Override
    public void callback(Object response) { }

    @Override
    public void controlTitle(String url, String title, String left, String right, String color, int leftImageResId,String actionCode) {
    }

    @Override
    public void controlLeft(int leftIconResId, int leftColorResId, int backgroundResId,
                            boolean isShowLeftIcon, boolean isShowLeftText, String leftText, boolean isHideTop) { }

    @Override
    public void setTitleShow(boolean isShow) {
    }

    @Override
    public void controlRight(int rightIconItem, RightTextItem rightTextItem,
                             ArrayList<RightIconItem> rightIconItems) {
    }

    @Override
    public void controlShare(JSONObject shareJsonObject) {
    }

    @Override
    public void modifyRight(int rightIconItem) {
    }

    @Override
    public void onDownloadStart(String url) {
        // Downloads are handed to whatever app handles a view intent for the address instead of
        // being fetched here.
        Uri content_url = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, content_url));
    }

    @Override
    public void onPageStarted(String url) {
        // A page start while offline swaps in the no-network layout, so the reload button can
        // restart from the start page.
        if (!HttpUtils.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            showLoading();
            // Pages are recorded only once the start page is on the stack. Example: stack [start],
            // page A starts, A is pushed and isBack becomes true; back pops A and loads start,
            // whose start event matches the top, so nothing is pushed and isBack is false; the
            // next back closes the screen.
            if (urlQueue != null && urlQueue.size() > 0) {
                if ((url != null) && (!url.equals(urlQueue.peek()))) {
                    urlQueue.push(url);
                }

                // Both built addresses are checked because either start page may be the one in
                // use.
                if (url != null && (url.equals(WebViewUtils.createUrl(app,URL,timestamp))||url.equals(WebViewUtils.createUrl(app,URLCS,timestamp)))){
                    isBack=false;
                }else {
                    isBack=true;
                }

            }
        }
    }

    @Override
    public void onPageFinished() {
        // Closes the loading indicator opened in onPageStarted or deleteAccountDialogShow.
        dissMissLoading();
    }

    @Override
    public void showErrorView() {}

    @Override
    public void deleteHistory(int history, int index, boolean status) {}

    @Override
    public void goPay(String packageName, String className, double price, boolean oneTime, String from) { }

    @Override
    public void pushToScaleHelp() { }

    @Override
    public void jumpModifyName(String deviceCode, int position) { }

    @Override
    public void noMoreRemind(boolean deviceCode) {}

    @Override
    public void screenShotToSize(int x, int y, int scrollY, int winWidth, int winHeight, int leftMargin, int topMargin) {}

    @Override
    public void showSubSucessToast() {
    }

    @Override
    public void saveImgToAlbum(String string) {
    }

    @Override
    public void operateRefresh(RefreshPraiseOrDelete type) {
    }

    @Override
    public void jumpNativeByType(int type,int dailyId) { }

    @Override
    public void jumpWeightDetails(String date,JSONObject object,boolean refresh) { }

    @Override
    public void previewImage(int index, ArrayList<String> list, int leftMargin, int topMargin) {
    }

    @Override
    public void confirmPayment(int aliPay, String orderAlPay, String chargeAlPay) { }

    @Override
    public void jumpFriend(String isAddFriend,boolean isFriend,String user_id,String user_name,String phoneNum,int bodyF) {
    }

    @Override
    public void postArticle(int countNumPos,int processPosFood,String momentTextTitle,String momentText) {

    }

    @Override
    public void popupComment(String status, String reply) {

    }

    @Override
    public void onReceivedTitle(String title, String emailString) {

    }

    @Override
    public void shouldOverrideUrlLoading(String hourseUrl) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void getH5TouchView(boolean isTouch){
    }

    @Override
    public void shouldGetMainTheme() {

    }

    @Override
    public void copyContent(String copyString) {

    }

    @Override
    public void keyBack(boolean isBack,String status) {
    }

    @Override
    public void gotoAddFriendPage() {

    }

    @Override
    public void visitorsLogin() {
        Log.i("------","visitorsLogin  监听 5555");
           // Called when the page reports a visitor action.
           showBottomDialogLogin();
    }
    public void  showBottomDialogLogin(){
        SpannableString spannableString = new SpannableString(
                getString(R.string.bottom_text_visitor));
        // Each button dismisses the dialog itself; the positive one then opens the login or
        // registration flow with this activity as context.
        final DialogFactory f = new DialogFactory(this, R.style.bottom_dialog);
        f.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, "#00AFF0", getString(R.string.login_go_register), getString(R.string.body_measure_cancel));
        f.setPositiveButton( new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
               f.dismiss();
                LoginServer.startLoginOrRegister(DeleteAccountAct.this);

            }
        });
        f.setNegativeButton( new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
              f.dismiss();
            }
        });
        f.show();
    }

    @Override
    public void gotoMsgList(int gotoWeiXin) {

    }

    @Override
    public void gotoWeiXin() {

    }

    @Override
    public void jumpXiaoHongShu() {

    }

    @Override
    public void keyBoardChange(boolean Action,String Status) {

    }

    @Override
    public void saveScreenShotListToAlbum(JSONArray stringList) {

    }
    @Override
    public void needShowRedPoint(int redPoint, String showRedPoint) {}
    @Override
    public void jumpToTargetPage() {
    }
    @Override
    public void setLayerType(boolean isLayerType) {

    }

    @Override
    public void addWaist(long type,long user_id,String waist,long waistWeight) {

    }

    @Override
    public void commentStatusCallback(int hasClick,String reply) {

    }

    @Override
    public void cancelSubscribeMsg() {
    }

    @Override
    public void deleteAccountCancel(boolean show) {
        // The page asks to leave the deletion flow; only a true value closes the screen.
        if(show){
           finish();
        }

    }

    @Override
    public void deleteAccountSuccess(boolean show) {
        if(show){
            // Runs the local cleanup only when the page reports success with true.
            deleteAccount();
        }
    }

    @Override
    public void deleteAccountDialogShow(boolean show) {
        if (show){
            // Loading stays visible until onPageFinished or the end of deleteAccount dismisses it.
            showLoading();
        }
    }

    @Override
    public void homePageFatBurnTabShow(boolean show) {
    }

    @Override
    public void gotoHuanXin(int show) {
    }

    @Override
    public void gotoPrivacySetPage() {

    }

    @Override
    public void forBigLink(boolean link) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps arriving in quick succession are dropped before any branch runs.
        if (ModUtils.isFastDoubleClick()){
            return;
        }
        // The reload button while still offline keeps the no-network layout and shows a toast;
        // once online it falls through to the last branch.
        if (id == R.id.no_network_btn && !HttpUtils.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ElneriaToast.showToast(this, getString(R.string.network_fail));
        } else if (id == R.id.title_left) {
            noNetworkLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Same rule as the hardware back key: step back in the stack while on an inner page,
            // otherwise close.
            if(isBack){
                if (urlQueue == null || urlQueue.isEmpty()) {
                } else {
                    urlQueue.pop();
                    webView.loadUrl(urlQueue.peek());
                }
            }else {
                finish();
            }
        } else if (id == R.id.no_network_btn) {
            noNetworkLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Reload pushes the start address again and loads it, choosing the base by the same
            // version check as initViews.
            if (RequestEntity.appver.equals("100")) {
                urlQueue.push(WebViewUtils.createUrl(app, URLCS,timestamp));
                webView.loadUrl(WebViewUtils.createUrl(app, URLCS,timestamp));
            } else {
                urlQueue.push(WebViewUtils.createUrl(app, URL,timestamp));
                webView.loadUrl(WebViewUtils.createUrl(app, URL,timestamp));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled here and super.onKeyDown is not called for it, so
        // navigation is decided by isBack and the stack alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                if (urlQueue == null || urlQueue.isEmpty()) {
                } else {
                    urlQueue.pop();
                    webView.loadUrl(urlQueue.peek());
                }
            }else {
                finish();
            }
            return false;

        }
        return  super.onKeyDown(keyCode, event);
    }

    /**
     * 注销账户
     */
    private void deleteAccount() {
        // Offline: only a toast is shown and no user data is touched.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this,getString(R.string.network_fail));
            return ;
        }
        // Records the current time against the current user's id before any user data is cleared.
        OperationDB_User.updateUserAction(this,System.currentTimeMillis(), app.getCurrentUser().getUser_id());
        stopService();
        new SportArithmetic().pedometer_init(0L);
        // The login screen is started and this activity finished, but the method keeps running
        // through the cleanup below.
        startActivity(new Intent(this, LoginOrRegisterAct.class));
        OperationDB_Role.deleteAllRoles(this);

        finish();
        // The login name is read before the preference files and application data are cleared, so
        // it survives: the phone number is preferred, the email is the fallback, and an empty
        // string is stored when both are empty.
        String usrName="";
        if(!app.getCurrentUser().getPhone_no().equals("")){
            usrName=app.getCurrentUser().getPhone_no();
        }else if(!app.getCurrentUser().getEmail().equals("")){
            usrName=app.getCurrentUser().getEmail();
        }
        SharedPreferenceUtils.clearFile(this,  "user-Info");
        SharedPreferenceUtils.clearFile(this, "NEW_WEIGHTING_RECORD");
        app.clearAllData();
        // The saved name is written after clearFile, so clearing the files does not remove it,
        // while the stored password is replaced with an empty value.
        SharedPreferenceUtils.putValue(this, "userName", "userName", usrName);
        SharedPreferenceUtils.savePsd(this, "");
        dissMissLoading();
        // Application exit comes last, after every store has been updated.
        app.exit();
    }

    private void stopService() {
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        app = null;
        titleBack = null;
        noNetworkLayout = null;
        reload_btn = null;
        // The web view's cache is cleared and the view destroyed before the reference is dropped,
        // so it is not reused after release.
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // The stack is emptied and then set to null; both back paths check for null before using
        // it.
        if(urlQueue != null){
            urlQueue.clear();
            urlQueue = null;
        }
    }

    /**
     * These remaining bridge callbacks, down to uploadImg, are empty, so page calls to them have
     * no effect on this screen.
     */
    @Override
    public void applyTalentSuccess() {
    }

    @Override
    public void bingWeChat(int type) {
    }

    @Override
    public void campAnswerSuccess(long campId) {
    }

    @Override
    public void changeInfo(String key, String value) {
    }

    @Override
    public void changeSportPlanSuccess() {
    }

    @Override
    public void checkIn(int year, int month, int day, int type, boolean status) {
    }

    @Override
    public void jumpChangeInfo() {
    }

    @Override
    public void jumpCommunityLife(int type) {
    }

    @Override
    public void jumpProfile(long userId, String userName) {
    }

    @Override
    public void jumpToFatReductionCamp() {
    }

    @Override
    public void markedRefresh() {
    }

    @Override
    public void onItemClick(int position, RightIconItem rightIconItem) {
    }

    @Override
    public void openBrowser(String url) {
    }

    @Override
    public void openWebView(String url, int type, boolean showTitle, int from) {
    }

    @Override
    public void popUp(int type, String title, String content, String left, String right, String leftColor,
                      String rightColor, String leftAction, String rightAction, String image, String link,
                      String extra, JSONObject object, JSONArray array) {
    }

    @Override
    public void pullDown(boolean enable) {
    }

    @Override
    public void saveWebviewPage(String url) {
    }

    @Override
    public void sendMessage(String message, int type) {
    }

    @Override
    public void updateUserPhone(String phone) {
    }

    @Override
    public void uploadImg(int type, String path) {
    }

}
