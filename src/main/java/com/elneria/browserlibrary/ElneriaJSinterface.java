/*
 * Bridges JavaScript in a WebView to native code by turning each call into an android.os.Message
 * posted to the Handler given to the constructor. Once this object is registered with a WebView,
 * page scripts can call each @JavascriptInterface method by its Java name. The method sets what to
 * one of the int codes declared here and, when the call carries an argument, puts the raw String
 * or boxed Boolean in obj. WebView runs these calls on a background thread, so the handler moves
 * the work to its own Looper's thread, where it switches on what and parses obj. Every exposed
 * method returns void, so nothing flows back to the page through a return value.
 */
package com.elneria.browserlibrary;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 提供给前端js调用的接口载体
 *
 */
public class ElneriaJSinterface {
    /**
     * The only state here. Every method posts to it without a null check, so it must be non-null
     * before the page calls any method.
     */
    private Handler handler;

    /**
     * The handler picks the thread that runs the work. A handler bound to the main Looper lets its
     * handleMessage touch views, which the JavaScript bridge thread may not do.
     */
    public ElneriaJSinterface(Handler handler) {
        this.handler = handler;
    }

    /**
     * These codes are the contract with the handler's switch. Each value from 1 through 83 is used
     * exactly once, so a new call needs an unused code such as 84; two calls sharing a code could
     * not be told apart.
     */
    public static final int DELETE_ACCOUNT_CANCEL = 1; //js调用了deleteAccountCancel函数
    public static final int DELETE_ACCOUNT_SUCCESS = 2; //js调用了deleteAccountSuccess函数


    //以下为设置webview参数的接口
    public static final int SET_BACKGROUND_ALPHA = 3;//设置ActionbarBackground的透明度
    public static final int SHOW_DIALOG = 4;//触发弹窗
    public static final int FRIEND_CHANGE_INFO = 5;//修改用户信息
    public static final int FRIEND_SET_RIGHT_BUTTON = 6;//设置右侧按钮
    public static final int FRIEND_CLOSE_ALL_WEBVIEW = 7;//关闭所有webview
    public static final int FRIEND_CLOSE_WEBVIEW = 8;//关闭当前webview
    public static final int FRIEND_CLOSE_PARENT_WEBVIEW = 9;
    /**
     * The value 10 skipped here belongs to BODYFATLINK, declared further down and sent by
     * bodyFatLink. RECOMMEND_FRIEND itself is sent by setRecommendShare.
     */
    public static final int RECOMMEND_FRIEND = 11;
    public static final int SETNOREMIND = 12;//js调用了setNoRemind函数
    public static final int FRIEND_RELOAD = 13;  //reload webview
    public static final int UPLOAD_IMG = 14;  //uploadImg
    public static final int SHOW_TITLE = 15;//设置shouTitle,webView中使用
    public static final int SAVE_IMG = 16;//js调用了saveImg函数
    public static final int RIGHT_BUTTON = 17;//js调用了showRightBtn函数
    public static final int LEFT_BUTTON = 18;//js调用了showLeftBtn函数
    public static final int DELETE_HISTORY = 19;//js调用了deleteHistory函数
    public static final int OPEN_WEBVIEW = 20;//js调用了openWebview函数 打开webview跳转
    public static final int KEY_BACK = 21;//js调用了showBackBtn函数 处理back键的功能

    /**
     * Codes are not declared in numeric order: 32 sits here while 22 to 31 come further down, so
     * scan the whole list before picking a new value.
     */
    public static final int MARKED_ASNEEDTO_REFRESH = 32;//标记online页面需要刷新



    //以下为设置title的接口
    public static final int CHANGE_INFO = 23;
    /**
     * Like CHANGE_INFO just above, these are sent by calls whose names differ: makeDataAccord
     * sends CHANGE_INFO, forbidLink FORBID_LINK, openKeyBoard KEY_BOARD_STATUS_FUNCTION,
     * goToEaseModChat GO_TO_HUANXIN_CHAT and easeModChatDot NEED_TO_SHOW_RED_POINT.
     */
    public static final int FORBID_LINK = 25;
    public static final int KEY_BOARD_STATUS_FUNCTION = 26;
    public static final int GO_PAY = 27;
    public static final int COPY_CONTENT = 28;
    public static final int GOTO_WEIXIN = 29;
    public static final int GO_TO_HUANXIN_CHAT = 30;
    public static final int NEED_TO_SHOW_RED_POINT = 31;
    public static final int ADD_WAIST = 24;//js调用了changeGirth函数
    public static final int UPDATE_USER_PHONE = 42;//js调用updateUsePhone函数，去掉前后空格
    public static final int CANCEL_SUBSCRIBE_MSG = 75;//全部取消订阅
    /**
     * Sent by jumpToFatReductionCamp with no payload.
     */
    public static final int LOSEFATINDEX = 81;//跳转减脂营

    public static final int OPEN_BROWSER = 43;//游览器打开链接
    public static final int MORE_REMIND = 44;//不再提醒
    public static final int POPUP_COMMENT = 45;//弹出评论
    public static final int COMMENT_STATUS = 46;//评论状态回调
    /**
     * Sent by openSetCard.
     */
    public static final int CHECK_IN = 47; //签到
    public static final int CHANGE_SPORT_PLAN_SUCCESS = 48;//运动计划修改成功通知
    public static final int POST_ARTICLE = 49; //发布文章
    public static final int CAMP_BIND_WEIXIN = 50;  //绑定微信
    public static final int PREVIEW_IMAGE = 51; //预览图片
    public static final int CONTROL_SHARE=52;//控制分享

    public static final int SUBSCRIBE_SUSCESS_DIALOG = 74;//显示订阅成功的小弹框

    public static final int SCREENSHOTTOSIZE = 76;//截屏指定大小和位置的图片
    public static final int SAVESCREENSHOTLISTTOALBUM = 77;//保存截屏列表图片到本地相册

    public static final int GETMAINTHEME = 66;//需要使用主色
    public static final int TOUCH_EVENT=64;
    public static final int SAVEWEBVIEWPAGE = 65;//保存截图

    /**
     * Sent by deleteQuestionnaireTips.
     */
    public static final int CAMP_ANSWER = 56;




    /**
     * Sent by operateRefresh, not by any method named after deleting.
     */
    public static final int DELETEARTICLE = 55;                  //操作刷新
    public static final int PUSHTOSCALEHELP = 53;
    /**
     * Codes 38 to 41 are the only ones posted through the shared sendMessage helper, from
     * jumpSport, getSportResult, getWeekTrain and getTrainDetial in that order.
     */
    public static final int VEDIO_JUMP_SPORT = 38;//跳转运动页面
    public static final int VEDIO_GET_SPORT_RESULT = 39;//获取运动结果
    public static final int VEDIO_GET_WEEK_TRAIN = 40;//获取一周运动
    public static final int VEDIO_GET_TRAIN_DETIAL = 41;//获取运动详情
    public static final int CONTROL_TITLE = 34;//控制标题栏
    public static final int CONTROL_LEFT = 35;//控制左侧按钮
    public static final int CONTROL_RIGHT = 36;//控制右侧按钮
    public static final int CONTROL_RIGHT_INFO = 37;//控制右侧已选内容
    public static final int GOTOPRIVACYSETPAGE = 59;//跳转隐私设置页面
    public static final int GOTOADDFRIENDPAGE = 60;//跳转添加好友页面
    public static final int APPLYTALENTSUCCESS = 61;//申请达人成功
    public static final int SHOWERRORVIEW = 62;//显示错误页面
    public static final int JUMP_LIFE = 63;//跳转生活方式

    public static final int POPUP = 58;
    public static final int GET_TITLE_INFO = 33;//js获取webview title颜色

    public static final int COLLECT = 22;//js调用了setCollect函数

    public static final int BODYFATLINK = 10;//js调用了bodyFatLink函数

    /**
     * JUMP_PROFILE is sent by pushToHomePage, and PAYDIALOG below by confirmPayment.
     */
    public static final int JUMP_PROFILE = 54;
    public static final int PAYDIALOG = 80;

    public static final int JUMP_WEIGHT_DETAILS = 57;

    public static final int JUMPMESSAGE = 67;

    /**
     * FATBURNJUMPMODIFYINFORMATION is sent by modifyUserInfo with no payload,
     * FATBURNJUMPMODIFYNAME by modifyFatburnUserName with the name string, and
     * FATBURN_HOMEPAGE_DISPLAY by controlHomePageFatburnTab.
     */
    public static final int FATBURNJUMPMODIFYINFORMATION = 68;
    public static final int FATBURNJUMPMODIFYNAME = 69;
    public static final int FATBURN_HOMEPAGE_DISPLAY = 70;
    public static final int JUMPTOTARGETPAGE = 71;
    public static final int PULLDOWN = 72;
    public static final int JUMPNATIVE = 73;

    public static final int SETLAYERTYPE = 79;

    public static final int JUMPXIAOHONGSHU = 78;

    /**
     * Holds the highest code in use, 83; VISITORSLOGIN below is 82.
     */
    public static final int SELECTHOMETAB = 83 ;//跳转到首页的某一个tab

    public static final int VISITORSLOGIN = 82;





    /**********************
     * 和js交互
     *************************/

    /**
     * 控制标题栏
     *
     * @param data
     */
    @JavascriptInterface
    public void controlTitle(String data) {
        // Each call allocates a fresh Message instead of taking one from the pool with
        // Message.obtain, as the sendMessage helper does. Either way the handler receives what and
        // obj, and obj here is the unparsed string from JavaScript.
        Message msg = new Message();
        msg.what = CONTROL_TITLE;
        msg.obj = data;
        // The boolean result of sendMessage is ignored, so if the handler's Looper has quit, the
        // call is dropped with no sign to the page.
        handler.sendMessage(msg);
    }

    /**
     * 控制左侧标题栏
     *
     * @param data
     */
    @JavascriptInterface
    public void controlLeft(String data) {
        Message msg = new Message();
        msg.what = CONTROL_LEFT;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 控制右侧按钮
     *
     * @param data
     */
    @JavascriptInterface
    public void controlRight(String data) {
        Message msg = new Message();
        msg.what = CONTROL_RIGHT;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 控制右侧标题及已选内容
     *
     * @param data
     */
    @JavascriptInterface
    public void controlRightInfo(String data) {
        Message msg = new Message();
        msg.what = CONTROL_RIGHT_INFO;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 控制分享内容
     *
     * @param data
     */
    @JavascriptInterface
    public void controlShare(String data){
        Message msg = new Message();
        msg.what=CONTROL_SHARE;
        msg.obj=data;
        handler.sendMessage(msg);
    }



    /**
     * 需要直接使用主色
     * */
    @JavascriptInterface
    public void shouldGetMainTheme() {
        // No obj is set, so the handler sees obj as null and must act on the code alone; every
        // other call that takes no argument behaves the same way.
        Message msg = new Message();
        msg.what = GETMAINTHEME;
        handler.sendMessage(msg);
    }


    /**
     * 点击弹窗取消按钮回调
     *
     * @param cancel
     */
    @JavascriptInterface
    public void deleteAccountCancel(boolean cancel) {
        // The boolean from JavaScript is autoboxed into a Boolean for obj, so the handler must
        // cast obj to Boolean, not String. The same holds for deleteAccountSuccess,
        // setBackgroundAlpha and showDialog.
        Message msg = new Message();
        msg.what = DELETE_ACCOUNT_CANCEL;
        msg.obj = cancel;
        handler.sendMessage(msg);
    }

    /**
     * 点击弹窗确定按钮回调
     */
    @JavascriptInterface
    public void deleteAccountSuccess(boolean index) {
        Message msg = new Message();
        msg.what = DELETE_ACCOUNT_SUCCESS;
        msg.obj = index;
        handler.sendMessage(msg);
    }

    /**
     * 跳转环信聊天
     */
    @JavascriptInterface
    public void goToEaseModChat(String index) {
        // Posted under GO_TO_HUANXIN_CHAT. The argument stays a String even though it is named
        // index, so any number parsing happens in the handler.
        Message msg = new Message();
        msg.what = GO_TO_HUANXIN_CHAT;
        msg.obj = index;
        handler.sendMessage(msg);
    }


    @JavascriptInterface
    public void easeModChatDot(String count) {
        // Posts NEED_TO_SHOW_RED_POINT with the count still a String.
        Message msg = new Message();
        msg.what = NEED_TO_SHOW_RED_POINT;
        msg.obj = count;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setBackgroundAlpha(boolean color) {
        Message msg = new Message();
        msg.what = SET_BACKGROUND_ALPHA;
        msg.obj = color;
        handler.sendMessage(msg);
    }


    /**
     * 打开dialog弹窗
     *
     * @param showDialog
     */
    @JavascriptInterface
    public void showDialog(boolean showDialog) {
        Message message = new Message();
        message.what = SHOW_DIALOG;
        message.obj = showDialog;
        handler.sendMessage(message);
    }


    /**
     * setPageInfo posts FRIEND_CHANGE_INFO (5) with the info string as is.
     */
    @JavascriptInterface
    public void setPageInfo(String info) {
        Message message = new Message();
        message.what = FRIEND_CHANGE_INFO;
        message.obj = info;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void setRightButton(String button) {
        // The only method that checks its argument: a null button posts nothing, whereas the other
        // string methods post a message whose obj is null.
        if (button != null) {
            Message message = new Message();
            message.what = FRIEND_SET_RIGHT_BUTTON;
            message.obj = button;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void closeWebview(String button) {

        // closeWebview, closeAllWebview and closeParentWebview differ only in their codes (8, 7
        // and 9). The argument is forwarded untouched, and its meaning is left to the handler.
        Message message = new Message();
        message.what = FRIEND_CLOSE_WEBVIEW;
        message.obj = button;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void closeAllWebview(String button) {

        Message message = new Message();
        message.what = FRIEND_CLOSE_ALL_WEBVIEW;
        message.obj = button;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void closeParentWebview(String button) {
        Message message = new Message();
        message.what = FRIEND_CLOSE_PARENT_WEBVIEW;
        message.obj = button;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void bodyFatLink() {
        // Posts BODYFATLINK (10) with no payload.
        Message message = new Message();
        message.what = BODYFATLINK;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void setRecommendShare(String param) {
        Message message = new Message();
        // setRecommendShare posts RECOMMEND_FRIEND (11).
        message.what = RECOMMEND_FRIEND;
        message.obj = param;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void setNoRemind(String remind) {
        Message message = new Message();
        message.what = SETNOREMIND;
        message.obj = remind;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void reloadWebview() {
        // No payload. WebView methods must run on the thread the view was created on, so the
        // reload is requested through the handler rather than done on this bridge thread.
        Message message = new Message();
        message.what = FRIEND_RELOAD;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void uploadImg(String data) {
        Message message = new Message();
        message.what = UPLOAD_IMG;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void showTitle(String data) {
        Message message = new Message();
        message.what = SHOW_TITLE;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void saveImg(String data) {
        Message message = new Message();
        message.what = SAVE_IMG;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * 游客模式登录
     */
    @JavascriptInterface
    public void visitorsLogin() {
        // This line uses android.util.Log directly rather than ElneriaWebViewLog, so it is written
        // even when SHOW_LOG is false.
        Log.i("------", "visitorsLogin  \u76d1\u542c 22222");
        // Posts VISITORSLOGIN (82) with no payload after the log line.
        Message message = new Message();
        message.what = VISITORSLOGIN;
        handler.sendMessage(message);
    }


    /**
     *
     * 跳转到首页对应的tab
     *
     */
    @JavascriptInterface
    public void selectHomeTab(String data) {
        // Posts SELECTHOMETAB (83) with the tab data string unparsed.
        Message message = new Message();
        message.what = SELECTHOMETAB;
        message.obj = data;
        handler.sendMessage(message);
    }





    /**
     * 控制右上角按钮
     *
     * @param data
     */
    @JavascriptInterface
    public void showRightBtn(String data) {
        Message message = new Message();
        message.what = RIGHT_BUTTON;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * 控制左上角按钮
     *
     * @param data
     */
    @JavascriptInterface
    public void showLeftBtn(String data) {
        Message message = new Message();
        message.what = LEFT_BUTTON;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void deleteHistory(String data) {
        Message message = new Message();
        message.what = DELETE_HISTORY;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * @param data
     */
    @JavascriptInterface
    public void openWebview(String data) {
        // Any URL checks or parsing of data happen in the handler; this method only forwards the
        // string under OPEN_WEBVIEW.
        Message message = new Message();
        message.what = OPEN_WEBVIEW;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void showBackBtn(String data) {
        Message message = new Message();
        // showBackBtn posts KEY_BACK (21), not a code named after the method.
        message.what = KEY_BACK;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void setCollect(String data) {
        Message message = new Message();
        // setCollect posts COLLECT (22).
        message.what = COLLECT;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void makeDataAccord(String data) {
        Message message = new Message();
        message.what = CHANGE_INFO;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void changeGirth(String data) {
        Message message = new Message();
        // changeGirth posts ADD_WAIST (24).
        message.what = ADD_WAIST;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void forbidLink(String data) {
        Message message = new Message();
        message.what = FORBID_LINK;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void openKeyBoard(String data) {
        Message message = new Message();
        message.what = KEY_BOARD_STATUS_FUNCTION;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void gotoPay(String data) {
        Message message = new Message();
        // Posts GO_PAY with the payment string unparsed.
        message.what = GO_PAY;
        message.obj = data;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void copyContent(String data) {
        Message message = new Message();
        message.what = COPY_CONTENT;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * 跳转至微信公众号
     */
    @JavascriptInterface
    public void gotoWechat() {
        Message message = new Message();
        // Posts GOTO_WEIXIN with no payload.
        message.what = GOTO_WEIXIN;
        handler.sendMessage(message);
    }

    /**
     * 前端回调，在online页标记需要刷新
     */
    @JavascriptInterface
    public void markedAsNeedToRefresh() {
        Message message = new Message();
        message.what = MARKED_ASNEEDTO_REFRESH;
        handler.sendMessage(message);
    }

    /**
     * 前端回调，设置标题颜色
     *
     * @param status
     */
    @JavascriptInterface
    public void getTitleInfo(String status) {
        Message message = new Message();
        // Despite its name, this returns nothing to the page; it only posts GET_TITLE_INFO with
        // the status string.
        message.what = GET_TITLE_INFO;
        message.obj = status;
        handler.sendMessage(message);
    }



    public void sendMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = what;
        handler.sendMessage(msg);
    }


    @JavascriptInterface
    public void jumpSport(String obj) {
        // jumpSport, getSportResult, getWeekTrain and getTrainDetial each forward their string
        // through sendMessage with codes 38, 39, 40 and 41.
        sendMessage(VEDIO_JUMP_SPORT, obj);
    }

    @JavascriptInterface
    public void getSportResult(String obj) {
        sendMessage(VEDIO_GET_SPORT_RESULT, obj);
    }

    @JavascriptInterface
    public void getWeekTrain(String obj) {
        sendMessage(VEDIO_GET_WEEK_TRAIN, obj);
    }

    @JavascriptInterface
    public void getTrainDetial(String obj) {
        sendMessage(VEDIO_GET_TRAIN_DETIAL, obj);
    }

    @JavascriptInterface
    public void updateUsePhone(String phone) {
        Message message = new Message();
        message.what = UPDATE_USER_PHONE;
        // Whitespace is stripped before posting, so " 123 " arrives in obj as "123". A null phone
        // makes trim throw NullPointerException before anything is posted.
        message.obj = phone.trim();
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void openBrowserStore(String data) {
        Message message = new Message();
        // openBrowserStore posts OPEN_BROWSER (43), passing the data string on as is.
        message.what = OPEN_BROWSER;
        message.obj = data;
        handler.sendMessage(message);
    }


    @JavascriptInterface
    public void noMoreRemind(String noMore) {
        Message message = new Message();
        // Posts MORE_REMIND (44) with the flag still a String, unlike the calls above that take a
        // boolean.
        message.what = MORE_REMIND;
        message.obj = noMore;
        handler.sendMessage(message);
    }


    @JavascriptInterface
    public void popupComment(String param) {
        Message message = new Message();
        message.what = POPUP_COMMENT;
        message.obj = param;
        handler.sendMessage(message);
    }

    /**
     * 评论状态回调
     *
     * @param param
     */
    @JavascriptInterface
    public void commentStatusCallback(String param) {
        Message message = new Message();
        message.what = COMMENT_STATUS;
        message.obj = param;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void openSetCard(String param) {
        Message message = new Message();
        // openSetCard posts CHECK_IN (47).
        message.what = CHECK_IN;
        message.obj = param;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void sportChangeCallback(String param) {
        // The param argument is ignored: only CHANGE_SPORT_PLAN_SUCCESS is posted, with obj left
        // null.
        Message message = new Message();
        message.what = CHANGE_SPORT_PLAN_SUCCESS;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void publichArticle(String detailObj) {
        Message message = new Message();
        // publichArticle posts POST_ARTICLE (49) with the detail string.
        message.what = POST_ARTICLE;
        message.obj = detailObj;
        handler.sendMessage(message);
    }

    /**
     * 绑定微信
     *
     * @param params
     */
    @JavascriptInterface
    public void bingWeChat(String params) {
        Message message = new Message();
        // Posts CAMP_BIND_WEIXIN (50).
        message.what = CAMP_BIND_WEIXIN;
        message.obj = params;
        handler.sendMessage(message);
    }
    //跳转科学称配置页面
    @JavascriptInterface
    public void pushToScaleHelp(){
        // Posts PUSHTOSCALEHELP (53) with no payload.
        Message message = new Message();
        message.what = PUSHTOSCALEHELP;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void previewImage(String data) {
        Message message = new Message();
        message.what = PREVIEW_IMAGE;
        message.obj = data;
        handler.sendMessage(message);
    }


    /**
     * 跳转用户详情页
     *
     * @param obj
     */
    @JavascriptInterface
    public void pushToHomePage(String obj) {
        // pushToHomePage posts JUMP_PROFILE (54).
        Message message=new Message();
        message.what=JUMP_PROFILE;
        message.obj=obj;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void operateRefresh(String obj) {
        Message message = new Message();
        // Posts DELETEARTICLE (55), whose name differs from the method's.
        message.what = DELETEARTICLE;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 减脂测试问卷删除提示
     *
     * @param obj
     */
    @JavascriptInterface
    public void deleteQuestionnaireTips(String obj) {
        Message message = new Message();
        // Posts CAMP_ANSWER (56).
        message.what = CAMP_ANSWER;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 跳转体重详情页
     *
     * @param json
     */
    @JavascriptInterface
    public void pushToWeightDetail(String json) {
        Message message = new Message();
        // Posts JUMP_WEIGHT_DETAILS with the JSON string unparsed, so malformed JSON surfaces in
        // the handler, not in this call.
        message.what = JUMP_WEIGHT_DETAILS;
        message.obj = json;
        handler.sendMessage(message);
    }
    @JavascriptInterface
    public void popup(String param){
        Message message=new Message();
        // Posts POPUP (58).
        message.what=POPUP;
        message.obj=param;
        handler.sendMessage(message);
    }

    /**
     * 跳转隐私设置页面
     */
    @JavascriptInterface
    public void gotoPrivacySetPage(){
        Message message=new Message();
        message.what=GOTOPRIVACYSETPAGE;
        handler.sendMessage(message);
    }

    /**
     * 跳转添加好友页面
     */
    @JavascriptInterface
    public void gotoAddFriendPage(){
        Message message=new Message();
        message.what=GOTOADDFRIENDPAGE;
        handler.sendMessage(message);
    }

    /**
     * 申请达人成功，通知刷新
     */
    @JavascriptInterface
    public void applyTalentSuccess(){
        Message message=new Message();
        message.what=APPLYTALENTSUCCESS;
        handler.sendMessage(message);
    }


    /**
     * 显示错误页面
     */
    @JavascriptInterface
    public void showErrorView(){
        // Posts SHOWERRORVIEW (62) with no payload.
        Message message=new Message();
        message.what=SHOWERRORVIEW;
        handler.sendMessage(message);
    }

    /**
     * 跳转生活方式页面
     * @param data
     */
    @JavascriptInterface
    public void selectCommunityIndex(String data){
        Message message=new Message();
        // selectCommunityIndex posts JUMP_LIFE (63).
        message.what=JUMP_LIFE;
        message.obj=data;
        handler.sendMessage(message);
    }

    /**
     * 根据H5滚动状态，改变相关原生控件，比如标题，背景颜色
     */
    @JavascriptInterface
    public void getH5TouchView(String dynamicData){
        Message message=new Message();
        // Each call becomes one queued message, so a page that calls this on every scroll step
        // queues a message for each step.
        message.what=TOUCH_EVENT;
        message.obj=dynamicData;
        handler.sendMessage(message);
    }

    /**
     * 保存截图
     */
    @JavascriptInterface
    public void saveWebviewPage(String params){
        Message message=new Message();
        message.what=SAVEWEBVIEWPAGE;
        message.obj=params;
        handler.sendMessage(message);
    }
    /**
     * 跳转消息列表
     * */
    @JavascriptInterface
    public void gotoMsgList(String params){
        Message message=new Message();
        // Posts JUMPMESSAGE (67) with the params string.
        message.what=JUMPMESSAGE;
        message.obj=params;
        handler.sendMessage(message);
    }


    /**
     * 修改用户信息
     */
    @JavascriptInterface
    public void modifyUserInfo(){
        // Posts FATBURNJUMPMODIFYINFORMATION (68) with no payload.
        Message message=new Message();
        message.what=FATBURNJUMPMODIFYINFORMATION;
        handler.sendMessage(message);
    }

    /**
     * 修改用户名称
     * @param name
     */
    @JavascriptInterface
    public void modifyFatburnUserName(String name){
        Message msg=new Message();
        msg.what=FATBURNJUMPMODIFYNAME;
        msg.obj=name;
        handler.sendMessage(msg);
    }

    /**
     * 减脂营首页tab
     * @param data
     */
    @JavascriptInterface
    public void controlHomePageFatburnTab(String data){
        Message msg=new Message();
        msg.what=FATBURN_HOMEPAGE_DISPLAY;
        msg.obj=data;
        handler.sendMessage(msg);
    }

    /**
     * 跳转到目标日志中心的目标tab
     */
    @JavascriptInterface
    public void jumpToTargetPage(){
        Message msg=new Message();
        // Posts JUMPTOTARGETPAGE (71) with no payload.
        msg.what=JUMPTOTARGETPAGE;
        handler.sendMessage(msg);
    }

    /**
     *
     * 控制下拉状态
     */
    @JavascriptInterface
    public void enablePullDown(String status){
        Message msg=new Message();
        // Posts PULLDOWN (72) with the status still a String; turning it into a boolean is left to
        // the handler.
        msg.what=PULLDOWN;
        msg.obj=status;
        handler.sendMessage(msg);
    }



    /**
     *  减脂营页面跳转原生页面，h5传递页面类型
     * @param type
     */
    @JavascriptInterface
    public void jumpNativeByType(String type){
        Message msg=new Message();
        // Posts JUMPNATIVE (73) with the type as a String, not a number.
        msg.what=JUMPNATIVE;
        msg.obj=type;
        handler.sendMessage(msg);
    }

    /**
     * 显示订阅成功的小弹框
     */
    @JavascriptInterface
    public void showSubSucessToast(){
        Message msg =new Message();
        // Posts SUBSCRIBE_SUSCESS_DIALOG (74) with no payload.
        msg.what = SUBSCRIBE_SUSCESS_DIALOG;
        handler.sendMessage(msg);
    }

    /**
     * 全部取消订阅消息
     * */
    @JavascriptInterface
    public void allCancelSubscribeMsg(){
        Message msg =new Message();
        // Posts CANCEL_SUBSCRIBE_MSG (75) with no payload.
        msg.what = CANCEL_SUBSCRIBE_MSG;
        handler.sendMessage(msg);
    }

    /**
     * 截屏指定大小和位置的图片
     * */
    @JavascriptInterface
    public void screenShotToSize(String json){
        Message msg =new Message();
        // Posts SCREENSHOTTOSIZE (76) with the raw JSON.
        msg.what = SCREENSHOTTOSIZE;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    /**
     * 保存多张列表图片到本地相册
     * */
    @JavascriptInterface
    public void saveScreenShotListToAlbum(String json){
        Message msg =new Message();
        // Posts SAVESCREENSHOTLISTTOALBUM (77) with the raw JSON.
        msg.what = SAVESCREENSHOTLISTTOALBUM;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void jumpXiaoHongShu(){
        // Posts JUMPXIAOHONGSHU (78) with no payload.
        Message msg =new Message();
        msg.what = JUMPXIAOHONGSHU;
        handler.sendMessage(msg);
    }

    /**
     *  设置webview的layerType
     * */
    @JavascriptInterface
    public void setLayerType(String json){
        Message msg =new Message();
        // Posts SETLAYERTYPE (79). The layer type itself must be changed by the handler, since
        // view calls belong on the view's thread.
        msg.what = SETLAYERTYPE;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    /**
     * 确认支付
     * */
    @JavascriptInterface
    public void confirmPayment(String json){
        Message msg =new Message();
        // Posts PAYDIALOG (80), not a code named after the method.
        msg.what = PAYDIALOG;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    /**
     * 跳转至减脂营
     */
    @JavascriptInterface
    public void jumpToFatReductionCamp(){
        // Posts LOSEFATINDEX (81) with no payload.
        Message msg=new Message();
        msg.what=LOSEFATINDEX;
        handler.sendMessage(msg);
    }








}
