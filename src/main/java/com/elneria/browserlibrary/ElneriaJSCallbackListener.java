/*
 * Declares the typed callbacks a host implements to react to the embedded web page. They cover
 * page load events (progress, title, start, finish, download, errors), title-bar and button
 * control, moves to native screens, payments, screenshots and image saving, and account and
 * subscription notices. The interface holds no state and sets no call order; each method is a
 * single notification. Its parameters are already split into ints, booleans, strings, JSONObject,
 * JSONArray and lists, unlike the raw strings and booleans that ElneriaJSinterface posts in its
 * messages, so whoever calls these methods must parse those payloads first.
 */
package com.elneria.browserlibrary;

import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于与js交互功能的回调接口
 */
public interface ElneriaJSCallbackListener {

    void onProgressChanged(int progress);

    void onReceivedTitle(String title, String url);

    /**
     * Both the index and the RightIconItem itself are passed, so an implementation can act on the
     * item without looking it up in its own list by position.
     */
    void onItemClick(int position, RightIconItem iconItem);

    void onPageStarted(String url);

    void onPageFinished();

    void onDownloadStart(String url);

    void shouldOverrideUrlLoading(String url);

    void showErrorView();

    /**
     * The parameter is declared as Object, so an implementation must test its runtime type before
     * casting it.
     */
    void callback(Object state);

    void pushToScaleHelp();

    void visitorsLogin();

    void deleteAccountDialogShow(boolean enabled);

    void deleteAccountCancel(boolean enabled);

    void deleteAccountSuccess(boolean enabled);

    void controlTitle(String leftIcon, String title, String leftColor, String rightColor, String bgColor, int titleType, String subTitle);

    void keyBack(boolean enabled, String title);

    void controlLeft(int size, int width, int height, boolean enabled, boolean showTitle, String title, boolean showLeft);

    void controlRight(int type, RightTextItem textItem, ArrayList<RightIconItem> iconItems);

    void shouldGetMainTheme();

    void modifyRight(int index);

    void jumpChangeInfo();

    void jumpNativeByType(int type, int position);

    void markedRefresh();

    void jumpWeightDetails(String url, JSONObject data, boolean showCompareRecord);

    void controlShare(JSONObject data);

    void jumpProfile(long userId, String nickName);

    void operateRefresh(RefreshPraiseOrDelete operate);

    void applyTalentSuccess();

    void gotoPrivacySetPage();

    void gotoAddFriendPage();

    void jumpToTargetPage();

    void pullDown(boolean enabled);

    void jumpCommunityLife(int position);

    void getH5TouchView(boolean enabled);

    void saveWebviewPage(String url);

    void homePageFatBurnTabShow(boolean show);

    void gotoMsgList(int currentItem);

    void jumpModifyName(String userName, int userId);

    void previewImage(int position, ArrayList<String> imagePaths, int width, int height);

    /**
     * Takes fourteen parameters, from button texts and colours to a JSONObject and a JSONArray;
     * adding or reordering one changes the signature that every implementation must match.
     */
    void popUp(int type, String title, String content, String image, String leftText, String rightText, String leftColor, String rightColor, String leftAction, String rightAction, String link, String extra, JSONObject data, JSONArray items);

    void openWebView(String url, int style, boolean isRequireLogin, int companyId);

    void showSubSucessToast();

    void cancelSubscribeMsg();

    /**
     * isNeedBackground is an int, not a boolean, so implementations and callers must agree on
     * which values mean yes.
     */
    void screenShotToSize(int width, int height, int locationX, int locationY,int isNeedBackground, int sourceType,int sourceTypeTwo);

    void saveScreenShotListToAlbum(JSONArray imgList);

    void jumpXiaoHongShu();

    void setLayerType(boolean isHardware);

    /**
     * The amount arrives here as a String, while goPay below takes its price as a double, so the
     * two payment paths handle money in different types.
     */
    void confirmPayment(int orderId, String productName, String amount);

    void jumpToFatReductionCamp();

    void updateUserPhone(String phone);

    void openBrowser(String url);

    void noMoreRemind(boolean noMore);

    void commentStatusCallback(int status, String commentFlowId);

    void popupComment(String commentFlowId, String content);

    void checkIn(int type, int day, int singleCheckPoint, int continuousCheckPoint, boolean isSuccess);

    void changeSportPlanSuccess();

    void postArticle(int cancel_type, int post_id, String post_type, String send_type);

    void bingWeChat(int comeFrom);

    void copyContent(String content);

    void sendMessage(String message, int type);

    void setTitleShow(boolean show);

    /**
     * userId is a String here, while jumpProfile takes a long, addWaist a long and jumpModifyName
     * an int, so callers convert user ids differently for each method.
     */
    void jumpFriend(String userId, boolean showCompareRecord,String goalContent, String avatarUrl,String userNick, int runnerCode);

    void uploadImg(int type, String searchKey);

    void saveImgToAlbum(String imageData);

    void deleteHistory(int type, int position, boolean enabled);

    void goPay(String orderId, String productName, double price, boolean enabled, String extra);

    void gotoWeiXin();

    void gotoHuanXin(int type);

    void needShowRedPoint(int position, String param);

    void forBigLink(boolean forbid);

    void keyBoardChange(boolean enabled, String remark);

    void changeInfo(String type, String info);

    void addWaist(long userId, long businessId, String creatDate, long from);

    void campAnswerSuccess(long campId);

}
