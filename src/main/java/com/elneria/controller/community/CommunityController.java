/*
 * Loads and updates a user's community profile data (profile details, privacy switch,
 * introduction, remark name) and reports results to the UI through Android Handler messages. Each
 * request method sends a call whose response arrives at the shared httpCallback. The callback
 * identifies the request by the method path in the response and posts a message whose "what" is
 * one of the constants below and whose "obj" carries the result. The instance is built with the
 * Handler constructor of the base class, so uiHandler is set and mCommunityView stays null.
 */
package com.elneria.controller.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.community.ProfileEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityController extends CommunityControllerBase {

    /**成功获取我的社区界面数据*/
    public static final int REQUEST_SUCCEED_GET_MY_PROFILE_DATA = 4097;
    /**成功修改简介*/
    public static final int REQUEST_SUCCEED_MODIFY_INTRODUCE = 4098;
    /**成功获取隐私状态*/
    public static final int REQUEST_SUCCEED_GET_PRIVACY_STATE = 4099;
    /**成功设置隐私状态*/
    public static final int REQUEST_SUCCEED_SET_PRIVACY_STATE = 4100;
    /**成功修改备注名*/
    public static final int REQUEST_SUCCEED_MODIFY_REMARKNAME = 4101;
    /**失败*/
    public static final int REQUEST_FAILED = 4106;
    /**网络异常*/
    public static final int REQUEST_ERROR = 4111;
    /**账户被停用*/
    public static final int REQUEST_ACCOUNT_DELTE = 4127;

    public CommunityController(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 社区掉结口
     __/follow/getUserDetialNative
     * 单接口返回所需要的数据，包括5个部分
     */
    public void getProfileData(long followUserId) {
        RequestEntity entity = new RequestEntity(
                "follow/getUserDetialNative", "5.1");
        entity.addParam("followUserId", followUserId);
        OkHttpUtilsElneria.OkGetForCommunity(mContext, entity, httpCallback);
    }

    /**__/follow/getUserPrivacySwitchState 获得用户隐私设置的状态(0,1)*/
    public void getPrivacyState(long userId, int userType, int privacyType,
                                long timestamp) {
        // The result arrives as REQUEST_SUCCEED_GET_PRIVACY_STATE with the switch value as an
        // Integer.
        RequestEntity entity = new RequestEntity(
                "follow/getUserPrivacySwitchState", "5.1");
        entity.addParam("userId", userId);
        entity.addParam("userType", userType);
        entity.addParam("privacyType", privacyType);
        entity.addParam("timestamp", timestamp);
        OkHttpUtilsElneria.OkGetForCommunity(mContext, entity, httpCallback);

    }

    /**__/follow/updateUserPrivacySwitchState 更新用户隐私设置的状态(0,1)*/
    public void setPrivacyState(long userId, int userType, int privacyType,
                                long timestamp, int switchState) {
        // This update is also sent with the GET helper; the result arrives as
        // REQUEST_SUCCEED_SET_PRIVACY_STATE.
        RequestEntity entity = new RequestEntity(
                "follow/updateUserPrivacySwitchState", "5.1");
        entity.addParam("userId", userId);
        entity.addParam("userType", userType);
        entity.addParam("privacyType", privacyType);
        entity.addParam("timestamp", timestamp);
        entity.addParam("switchState", switchState);
        OkHttpUtilsElneria.OkGetForCommunity(mContext, entity, httpCallback);

    }

    /**__/expert/modifySynopsis 修改简介*/
    public void modifyIntroduce(long userId, String introduce) {
        // Sent as a POST; success produces REQUEST_SUCCEED_MODIFY_INTRODUCE with no obj.
        RequestEntity entity = new RequestEntity(
                "expert/modifySynopsis", "5.1");
        entity.addParam("userId", userId);
        entity.addParam("synopsis", introduce);
        OkHttpUtilsElneria.OkPostForCommunity(mContext, entity, httpCallback);
    }

    /**__/follow/updateUserRemarksName 修改备注名*/
    public void modifyRemarkName(Context con, long userId, long follow_userId,
                                 String remarkName) {

        // Unlike the other requests, the fields go into a JSON body posted as a string, and the
        // Context passed by the caller is used instead of mContext.
        RequestEntity entity = new RequestEntity(
                "follow/updateUserRemarksName", "5.1");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("followUserId", follow_userId);
            jsonObject.put("remarksName", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostJsonCommunity(con, entity,jsonObject.toString(), httpCallback);
    }

    /**
     * Shared by every request of this controller. Results are routed by the method path in the
     * response, so a new request needs a branch in onResponseSuccess or its reply is ignored.
     */
    ElneriaCallBack httpCallback = new ElneriaCallBack() {

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int position) {
            ElneriaLog.i("http", "失败了:" + entity.getMessage());
            // 8503: 账户被停用
            if (entity.getResultCodeInt() == 8503) {
                Message message = uiHandler.obtainMessage();
                message.what = CommunityController.REQUEST_ACCOUNT_DELTE;
                message.obj = entity.getMessage();
                uiHandler.sendMessage(message);
            } else {
                Message failMsg = uiHandler.obtainMessage();
                failMsg.what = CommunityController.REQUEST_FAILED;
                failMsg.obj = entity.getMessage();
                uiHandler.sendMessage(failMsg);
            }
            if (entity != null)
                if (mCommunityView != null) {
                    mCommunityView.onFailure("加载失败:" + entity.getMessage());
                }

        }

        @Override
        public void onResponseSuccess(ResponseEntity entity, int position) {
            ElneriaLog.i("http", "成功了:" + entity.toString());
            if (entity != null) {
                JSONObject resp = entity.getResp();
                String method = entity.getMethod();
                int methodItem = -1;
                // Any method path not listed here returns with no message posted.
                if ("follow/getUserDetialNative".equals(method)) {
                    methodItem = 0;
                } else if ("expert/modifySynopsis".equals(method)) {
                    methodItem = 1;
                } else if ("follow/getUserPrivacySwitchState".equals(method)) {
                    methodItem = 2;
                } else if ("follow/updateUserPrivacySwitchState".equals(method)) {
                    methodItem = 3;
                } else if ("follow/updateUserRemarksName".equals(method)) {
                    methodItem = 4;
                }  else {
                    return;
                }

                switch (methodItem) {
                    case 0:
                        // If the response has no "resp" object, or parsing throws because a
                        // required section is missing, no message is posted and the UI waits.
                        if (resp != null) {
                            try {
                                ProfileEntity mProfileEntity = parseProfileData(resp);
                                Message msg = uiHandler.obtainMessage();
                                msg.what = REQUEST_SUCCEED_GET_MY_PROFILE_DATA;
                                msg.obj = mProfileEntity;
                                uiHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        try {
                            Message msg = uiHandler.obtainMessage();
                            msg.what = REQUEST_SUCCEED_MODIFY_INTRODUCE;
                            uiHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2:
                        // When "switchState" is absent the posted value is 0.
                        int switchState = 0;
                        try {
                            boolean has = resp.has("switchState");
                            if (has) {
                                switchState = resp.getInt("switchState");
                            }
                            Message msg = uiHandler.obtainMessage();
                            msg.what = REQUEST_SUCCEED_GET_PRIVACY_STATE;
                            msg.obj = switchState;
                            uiHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            int switchState3 = 0;
                            boolean has3 = resp.has("switchState");
                            if (has3) {
                                switchState3 = resp.getInt("switchState");
                            }
                            Message msg3 = uiHandler.obtainMessage();
                            msg3.what = REQUEST_SUCCEED_SET_PRIVACY_STATE;
                            msg3.obj = switchState3;
                            uiHandler.sendMessage(msg3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            // When "remarksName" is absent, obj is null.
                            String remarkName = null;
                            boolean has4 = resp.has("remarksName");
                            if (has4) {
                                remarkName = resp.getString("remarksName");
                            }
                            Message msg4 = uiHandler.obtainMessage();
                            msg4.what = REQUEST_SUCCEED_MODIFY_REMARKNAME;
                            msg4.obj = remarkName;
                            uiHandler.sendMessage(msg4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }

        }
    };

    /**
     * Reads the "userInfo", "shareInfo" and "indexInfo" sections. Each of these, and "smartTag"
     * inside indexInfo, is required: getJSONObject throws if one is missing, and the caller then
     * drops the whole result. Most single fields are optional, and the ones that also check isNull
     * keep a JSON null from being read as a value.
     */
    private ProfileEntity parseProfileData(JSONObject json) throws Exception {
        JSONObject proResult = json.getJSONObject("userInfo");
        ProfileEntity entity = new ProfileEntity();
        if (proResult.has("id"))
            entity.id = proResult.getLong("id");
        if (proResult.has("name"))
            entity.name = proResult.getString("name");
        if (proResult.has("headUrl"))
            entity.headUrl = proResult.getString("headUrl");
        if (proResult.has("desc") && !proResult.isNull("desc"))
            entity.desc = proResult.getString("desc");
        if (proResult.has("synopsis") && !proResult.isNull("synopsis"))
            entity.synopsis = proResult.getString("synopsis");
        if (proResult.has("followerCount"))
            entity.followerCount = proResult.getInt("followerCount");
        if (proResult.has("sex"))
            entity.sex = proResult.getInt("sex");
        if (proResult.has("draftCount"))
            entity.draftCount = proResult.getInt("draftCount");
        if (proResult.has("concernCount"))
            entity.concernCount = proResult.getInt("concernCount");
        if (proResult.has("myDynamicsCount"))
            entity.myDynamicsCount = proResult.getInt("myDynamicsCount");
        if (proResult.has("praiseColNum"))
            entity.praiseColNum = proResult.getInt("praiseColNum");
        if (proResult.has("relationship"))
            entity.relationship = proResult.getInt("relationship");
        if (proResult.has("userType") && !proResult.isNull("userType"))
            entity.userType = proResult.getInt("userType");
        if (proResult.has("myselfUserType") && !proResult.isNull("myselfUserType"))
            entity.myselfUserType = proResult.getInt("myselfUserType");
        if (proResult.has("remarksName") && !proResult.isNull("remarksName"))
            entity.remarksName = proResult.getString("remarksName");
        // When "expertApply" is present it must be an object; its status and refusal text are both
        // optional.
        if (proResult.has("expertApply")) {
            JSONObject expertResult = proResult.getJSONObject("expertApply");
            if (expertResult.has("status") && !expertResult.isNull("status"))
                entity.superStatus = expertResult.getInt("status");
            if (expertResult.has("refusal") && !expertResult.isNull("refusal"))
                entity.refuseMessage = expertResult.getString("refusal");
        }
        // shareInfo部分
        JSONObject shareResult = json.getJSONObject("shareInfo");
        if (shareResult.has("shareTitle") && !shareResult.isNull("shareTitle"))
            entity.shareTitle = shareResult.getString("shareTitle");
        if (shareResult.has("shareDesc") && !shareResult.isNull("shareDesc"))
            entity.shareDesc = shareResult.getString("shareDesc");
        if (shareResult.has("shareUrl") && !shareResult.isNull("shareUrl"))
            entity.shareUrl = shareResult.getString("shareUrl");
        if (shareResult.has("shareIcon") && !shareResult.isNull("shareIcon"))
            entity.shareIcon = shareResult.getString("shareIcon");

        // indexInfo部分
        JSONObject showResult = json.getJSONObject("indexInfo");
        if (showResult.has("step"))
            entity.step = showResult.getInt("step");
        if (showResult.has("measuredDataDisplay"))
            entity.measuredDataDisplay = showResult.getBoolean("measuredDataDisplay");
        if (showResult.has("myselfMeasuredDataDisplay"))
            entity.myselfMeasuredDataDisplay = showResult.getBoolean("myselfMeasuredDataDisplay");

        // smartTag部分
        JSONObject smartTagResult = showResult.getJSONObject("smartTag");
        // "message" acts as the presence flag; once it is there, "strTime" and "showIcon" must be
        // present too or the parse fails.
        if (smartTagResult.has("message")) {
            entity.message = smartTagResult.getString("message");
            entity.strTime = smartTagResult.getString("strTime");
            entity.showIcon =smartTagResult.getBoolean("showIcon");
        }
        // bodyInfo部分
        entity.weightList = new ArrayList<TrendValue>();
        entity.fatList = new ArrayList<TrendValue>();
        entity.dateList = new ArrayList<String>();

        // Declared outside the loop, so an entry without "time" reuses the date of the previous
        // entry. For example, entries with times "a" and then none give dates ["a", "a"]; a first
        // entry without time gives null.
        String strTime=null;
        // Without a "bodyInfo" key, showBodyInfo keeps the default value of ProfileEntity; only an
        // array that is present sets it to true or false.
        if (showResult.has("bodyInfo")){
            JSONArray bodyResult = showResult.getJSONArray("bodyInfo");
            if (bodyResult.length()>0){
                entity.showBodyInfo = true;
                for (int j = 0; j < bodyResult.length(); j++) {
            JSONObject object = bodyResult.getJSONObject(j);
                    // Each entry adds one item to each of the three lists, so index j lines up
                    // weight, fat and date. A null or missing weight or fat still adds a
                    // TrendValue with its default value, which keeps the positions aligned.
                    TrendValue trendValueWeight = new TrendValue();
                    TrendValue trendValueFat = new TrendValue();
                    trendValueWeight.setPosition(j);
                    trendValueFat.setPosition(j);

                    if (object.has("weight") && !object.isNull("weight"))
                        trendValueWeight.setValue(ModUtils.caclutSaveOnePoint(object.getDouble("weight")));

                    if (object.has("bodyFat") && !object.isNull("bodyFat"))
                        trendValueFat.setValue(ModUtils.caclutSaveOnePoint(object.getDouble("bodyFat")));

                    if (object.has("time"))
                        strTime = object.getString("time");

                    entity.weightList.add(trendValueWeight);
                    entity.fatList.add(trendValueFat);
                    entity.dateList.add(strTime);
                }

                }else{
                entity.showBodyInfo = false;
            }
        }
        return entity;
    }
    /**
     * 清空消息队列
     */
    public void clearMessage() {
        // Removes pending messages for all eight result codes, so a screen being closed does not
        // receive results after it is gone.
        uiHandler.removeMessages(REQUEST_FAILED);
        uiHandler.removeMessages(REQUEST_SUCCEED_GET_MY_PROFILE_DATA);
        uiHandler.removeMessages(REQUEST_SUCCEED_MODIFY_INTRODUCE);
        uiHandler.removeMessages(REQUEST_SUCCEED_GET_PRIVACY_STATE);
        uiHandler.removeMessages(REQUEST_SUCCEED_SET_PRIVACY_STATE);
        uiHandler.removeMessages(REQUEST_SUCCEED_MODIFY_REMARKNAME);
        uiHandler.removeMessages(REQUEST_ERROR);
        uiHandler.removeMessages(REQUEST_ACCOUNT_DELTE);
    }

}
