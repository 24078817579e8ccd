/*
 * A do-nothing implementation of ElneriaJSCallbackListener: every overridden method has an empty
 * body, so it can be passed to code that requires this listener when none of the callbacks should
 * have any effect. It keeps no state and every method is void, so calls may come in any order, any
 * number of times, and none depends on another.
 */
package com.elneria.member.activity;

import com.elneria.browserlibrary.ElneriaJSCallbackListener;
import com.elneria.browserlibrary.RightIconItem;
import com.elneria.browserlibrary.RightTextItem;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can be shared by several callers without any of them seeing the
 * others' calls.
 */
public class noJsListener implements ElneriaJSCallbackListener {
    /**
     * The argument is never read, so a null obj is accepted without any exception.
     */
    @Override
    public void callback(Object obj) {

    }

    @Override
    public void changeInfo(String avatar, String name) {

    }

    @Override
    public void setTitleShow(boolean isShow) {

    }

    @Override
    public void bingWeChat(int isJumpEnter) {

    }

    @Override
    public void jumpNativeByType(int sourceType, int sourceId) {

    }

    @Override
    public void markedRefresh() {

    }



    @Override
    public void setLayerType(boolean enable) {

    }

    @Override
    public void sendMessage(String content, int sendType) {

    }

    @Override
    public void gotoWeiXin() {

    }

    /**
     * None of the seven arguments is read, so any icon resource id, colour value or text passed
     * here is simply dropped.
     */
    @Override
    public void controlLeft(int type, int iconRes, int color, boolean isShow, boolean isClose, String text, boolean isBack) {

    }

    @Override
    public void controlTitle(String head, String pack, String border, String arrow, String color, int mode, String bgUrl) {

    }

    /**
     * Progress values are discarded with no range check, so negative numbers or numbers above 100
     * pass silently like any other.
     */
    @Override
    public void onProgressChanged(int progress) {

    }

    /**
     * Neither textItem nor the list is touched, so null or empty inputs are equally harmless and
     * the list is not modified.
     */
    @Override
    public void controlRight(int type, RightTextItem textItem, ArrayList<RightIconItem> list) {

    }

    @Override
    public void onItemClick(int index, RightIconItem item) {

    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void deleteHistory(int bestType, int index, boolean isDel) {

    }

    @Override
    public void keyBoardChange(boolean isShow, String lastLog) {

    }

    @Override
    public void gotoHuanXin(int from) {

    }

    @Override
    public void pullDown(boolean isOpen) {

    }

    /**
     * The payment request is taken and dropped: no url is opened, and nothing is reported back
     * because the method is void and empty.
     */
    @Override
    public void confirmPayment(int payType, String vipType, String url) {

    }

    /**
     * All seven geometry arguments, sampleSize included, are ignored, so zero or negative sizes
     * raise nothing because no arithmetic is done.
     */
    @Override
    public void screenShotToSize(int x, int y, int startX, int startY, int width, int height, int sampleSize) {

    }

    @Override
    public void uploadImg(int type, String page) {

    }

    @Override
    public void jumpWeightDetails(String startDate, JSONObject unit, boolean isCurrent) {

    }

    @Override
    public void visitorsLogin() {

    }

    @Override
    public void previewImage(int type, ArrayList<String> list, int index, int urlType0) {

    }

    @Override
    public void modifyRight(int type) {

    }

    @Override
    public void jumpProfile(long id, String getType) {

    }

    @Override
    public void jumpCommunityLife(int userIId) {

    }

    @Override
    public void jumpChangeInfo() {

    }

    @Override
    public void checkIn(int oldDay, int curDay, int yearDate, int monthDate, boolean flag) {

    }

    @Override
    public void getH5TouchView(boolean flag) {

    }

    @Override
    public void saveWebviewPage(String page) {

    }

    @Override
    public void keyBack(boolean isBan, String msg) {

    }

    @Override
    public void jumpFriend(String oliverID, boolean isDoctor, String tip, String mobile, String synopsis, int friendStatusID) {

    }

    @Override
    public void gotoAddFriendPage() {

    }

    @Override
    public void openWebView(String id, int regType, boolean titleType, int titleId) {

    }

    @Override
    public void openBrowser(String id) {

    }

    @Override
    public void gotoPrivacySetPage() {

    }

    @Override
    public void gotoMsgList(int id) {

    }

    @Override
    public void postArticle(int msgId, int total, String docReply, String replyCount) {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void noMoreRemind(boolean close) {

    }

    @Override
    public void pushToScaleHelp() {

    }

    @Override
    public void operateRefresh(RefreshPraiseOrDelete praise) {

    }

    @Override
    public void commentStatusCallback(int status, String tab) {

    }

    @Override
    public void shouldGetMainTheme() {

    }

    @Override
    public void onReceivedTitle(String webTitle, String url) {

    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void updateUserPhone(String userId) {

    }

    /**
     * Takes fourteen parameters, the last two declared final; neither is read, so final only stops
     * the empty body from reassigning them, and null JSON values are fine.
     */
    @Override
    public void popUp(int analyst, String isVoice, String settingUrl, String startDate, String endDate, String strBeginActivity, String startTime,
                      String logo, String isTall01, String isWaterPressure,String isTall02,String isFat,
                      final JSONObject mapWeb,  final JSONArray arrHeight) {

    }

    @Override
    public void jumpModifyName(String oliverName, int id) {

    }

    @Override
    public void copyContent(String content) {

    }

    @Override
    public void showSubSucessToast() {

    }

    /**
     * Like the rest, an empty body: imgUrl is neither inspected nor fetched.
     */
    @Override
    public void saveImgToAlbum(String imgUrl) {
    }

    @Override
    public void forBigLink(boolean isIncrease) {

    }

    @Override
    public void jumpXiaoHongShu() {

    }

    @Override
    public void needShowRedPoint(int MinePositionRed, String TabNotice) {

    }

    @Override
    public void controlShare(JSONObject jsonObject) {

    }

    /**
     * Returns void and does nothing with url, so its caller gets no decision back to act on.
     */
    @Override
    public void shouldOverrideUrlLoading(String url) {

    }

    @Override
    public void jumpToFatReductionCamp() {

    }

    @Override
    public void jumpToTargetPage() {

    }

    @Override
    public void homePageFatBurnTabShow(boolean result) {

    }

    @Override
    public void deleteAccountCancel(boolean deleteOrCancel) {

    }

    @Override
    public void deleteAccountDialogShow(boolean show) {

    }

    @Override
    public void deleteAccountSuccess(boolean isSuccess) {

    }

    @Override
    public void applyTalentSuccess() {

    }

    @Override
    public void changeSportPlanSuccess() {

    }

    @Override
    public void addWaist(long id, long pid, String param0, long param1) {

    }

    @Override
    public void popupComment(String questionId, String param0) {

    }

    @Override
    public void campAnswerSuccess(long drawNum) {

    }

    /**
     * The double id and the other arguments are discarded, and no order state is kept between this
     * call and confirmPayment.
     */
    @Override
    public void goPay(String html, String orderId, double id, boolean isMember, String param0) {

    }

    @Override
    public void cancelSubscribeMsg() {

    }

    /**
     * The JSONArray is neither iterated nor kept, so nothing is saved from it.
     */
    @Override
    public void saveScreenShotListToAlbum(JSONArray array) {

    }


}
