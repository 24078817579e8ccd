/*
 * Drives the iotxUser account endpoints (bind, unbind, bind state, role list and relation upload)
 * and reports each result to a UI Handler as a Message. Every request goes through
 * OkHttpUtilsElneria's dedicated GET or JSON POST helpers with one shared HttpCallBack. That
 * callback maps the response method string to a what code, and failures post REQUEST_FAILED with
 * the exception message. parseTmallRelation stands apart from the network flow: it turns a
 * relation JSON object plus a RoleEntity into a TmallRelationEntity and, as a side effect,
 * replaces the app-wide jyFamily list.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.tmall.RelationEntity;
import com.elneria.model.tmall.TmallJyFamilyEntity;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmallController extends BaseController {
    /**
     * Each success code belongs to one endpoint; clearMessage removes exactly these six codes.
     */
    public static final int REQUEST_FAILED = 4122;// 请求失败
    public static final int REQUEST_TMALL_BIND_SUCCESS = 4123;// 绑定成功
    public static final int REQUEST_TMALL_UNBIND_SUCCESS = 4124;// 解绑成功
    public static final int REQUEST_TMALL_BIND_STATE_SUCCESS = 4125;// 返回绑定状态成功
    public static final int REQUEST_TMALL_GET_ROLE_LIST_SUCCESS = 4126;// 获取roles成功
    public static final int REQUEST_TMALL_UPLOAD_RELATION_SUCCESS = 4127;
    private Context context;
    private Handler uiHandler;
    /**
     * Shared by all five requests, so a response is told apart only by its method string, not by
     * which call sent it.
     */
    private HttpCallBack callBack = new HttpCallBack();

    public TmallController(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }


    /**
     * 绑定天猫精灵
     */
    public void tmallBind(String topAccessToken, String tbOpenId, long userId) {
        // The method string here must match a case label in onResponseSuccess, or the reply posts
        // nothing.
        RequestEntity entity = new RequestEntity("iotxUser/bind", "5.2");
        entity.addParam("topAccessToken", topAccessToken);
        entity.addParam("tbOpenId", tbOpenId);
        entity.addParam("userId", userId);
        // Asynchronous: the outcome arrives later as REQUEST_TMALL_BIND_SUCCESS or REQUEST_FAILED.
        OkHttpUtilsElneria.OkGetForTmall(context, entity, callBack);
    }

    /**
     * 解绑天猫精灵
     */
    public void tmallUnBind(long userId) {
        RequestEntity entity = new RequestEntity("iotxUser/unbind", "5.2");
        entity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGetForTmall(context, entity, callBack);
    }

    /**
     * 查询天猫精灵绑定状态
     */
    public void tmallState(long userId) {
        RequestEntity entity = new RequestEntity("iotxUser/bindState", "5.2");
        entity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGetForTmall(context, entity, callBack);
    }

    public void getTmallRoleList(long userId) {
        RequestEntity entity = new RequestEntity("iotxUser/roleList", "5.2");
        entity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGetForTmall(context, entity, callBack);
    }
    public void uploadTmallRelation(long userId, String json) {
        RequestEntity entity = new RequestEntity("iotxUser/uploadMap", "5.2");
        entity.addParam("userId", userId);
        // The relation data is sent as the raw JSON string body, with userId as a request
        // parameter.
        OkHttpUtilsElneria.OkPostTmallJson(context, entity, json, callBack);
    }


    class HttpCallBack extends ElneriaCallBack{

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }

        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
            e.printStackTrace();
            ElneriaLog.i("elneria", "error=" + e.getMessage());
            // The exception message, which may be null, becomes the failure text in obj.
            sendFailedMessage(e.getMessage());
        }

        @Override
        public void onResponseSuccess(ResponseEntity response, int id) {
            ElneriaLog.i("elneria", "onResponse=" + response.toString());
            String method = response.getMethod();
            // One message is obtained up front and sent by whichever case matches; in the default
            // case and on a bind-state parse failure it is never sent.
            Message message = uiHandler.obtainMessage();
            switch (method) {
                case "iotxUser/bind":
                    message.what = REQUEST_TMALL_BIND_SUCCESS;
                    uiHandler.sendMessage(message);
                    break;
                case "iotxUser/unbind":
                    message.what = REQUEST_TMALL_UNBIND_SUCCESS;
                    uiHandler.sendMessage(message);
                    break;
                case "iotxUser/bindState":
                    try {
                        message.what = REQUEST_TMALL_BIND_STATE_SUCCESS;
                        // obj holds a Boolean from the "state" field. If that field is missing or
                        // not a boolean, the exception is printed and no message at all is posted.
                        message.obj = response.getResp().getBoolean("state");
                        uiHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "iotxUser/roleList":
                    // obj carries the whole resp JSONObject, and the receiver parses the roles
                    // itself. A null resp is reported as REQUEST_FAILED with the no_network text.
                    if (response.getResp() != null) {
                        message.what = REQUEST_TMALL_GET_ROLE_LIST_SUCCESS;
                        message.obj = response.getResp();
                        uiHandler.sendMessage(message);
                    } else {
                        sendFailedMessage(context.getString(R.string.no_network));
                    }
                    break;
                case "iotxUser/uploadMap":
                    message.what = REQUEST_TMALL_UPLOAD_RELATION_SUCCESS;
                    uiHandler.sendMessage(message);
                    break;
                default:
                    break;

            }
        }

        /**
         * Builds a REQUEST_FAILED message whose obj is err, which may be null.
         */
        private void sendFailedMessage(String err) {
            Message message = uiHandler.obtainMessage();
            message.obj = err;
            message.what = REQUEST_FAILED;
            if (uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }
    }

    public void clearMessage() {
        // Removes queued messages of each code so none of them is delivered later; uiHandler must
        // be non-null.
        uiHandler.removeMessages(REQUEST_FAILED);
        uiHandler.removeMessages(REQUEST_TMALL_BIND_SUCCESS);
        uiHandler.removeMessages(REQUEST_TMALL_UNBIND_SUCCESS);
        uiHandler.removeMessages(REQUEST_TMALL_BIND_STATE_SUCCESS);
        uiHandler.removeMessages(REQUEST_TMALL_GET_ROLE_LIST_SUCCESS);
        uiHandler.removeMessages(REQUEST_TMALL_UPLOAD_RELATION_SUCCESS);
    }

    /**
     * Reads five optional arrays from jsonObject, each skipped when it is absent or JSON null.
     * jyFamilyUserList becomes TmallJyFamilyEntity items, and the male, female, surplus male and
     * surplus female nickname lists become RelationEntity items. Role fields are copied from
     * roleEntity, with the birthday reformatted and the height scaled.
     */
    public TmallRelationEntity parseTmallRelation(JSONObject jsonObject, RoleEntity roleEntity) {
        // The app-wide jyFamily list is cleared first and only replaced at the end, so if parsing
        // throws, the app is left with the emptied old list.
        if (AppUtil.getApp(context).getJyFamilyList() != null) {
            AppUtil.getApp(context).getJyFamilyList().clear();
        }
        TmallRelationEntity tmallRelationEntity = new TmallRelationEntity();
        ArrayList<TmallJyFamilyEntity> jyFamilyList = new ArrayList<>();
        ArrayList<RelationEntity> maleList = new ArrayList<>();
        ArrayList<RelationEntity> surplusMaleList = new ArrayList<>();
        ArrayList<RelationEntity> femalList = new ArrayList<>();
        ArrayList<RelationEntity> surplusFemaleList = new ArrayList<>();
        try {
            if (jsonObject.has("jyFamilyUserList") && !jsonObject.isNull("jyFamilyUserList")) {
                JSONArray jyFamilyArr = jsonObject.getJSONArray("jyFamilyUserList");
                for (int i = 0; i < jyFamilyArr.length(); i++) {
                    // fastjson maps each element's JSON text onto the entity by field name. An
                    // element that is not an object makes getJSONObject throw, which jumps to the
                    // catch.
                    TmallJyFamilyEntity jyFamilyEntity = JSON.parseObject(jyFamilyArr.getJSONObject(i).toString(), new TypeReference<TmallJyFamilyEntity>() {
                    });
                    jyFamilyList.add(jyFamilyEntity);
                }
            }
            if (jsonObject.has("surplusFemaleNicknameList") && !jsonObject.isNull("surplusFemaleNicknameList")) {
                JSONArray surplusFemaleArr = jsonObject.getJSONArray("surplusFemaleNicknameList");
                for (int i = 0; i < surplusFemaleArr.length(); i++) {
                    RelationEntity surplusFemalEntity = JSON.parseObject(surplusFemaleArr.getJSONObject(i).toString(), new TypeReference<RelationEntity>() {
                    });
                    surplusFemaleList.add(surplusFemalEntity);
                }
            }
            if (jsonObject.has("femaleNicknameList") && !jsonObject.isNull("femaleNicknameList")) {
                JSONArray femaleNicArr = jsonObject.getJSONArray("femaleNicknameList");
                for (int i = 0; i < femaleNicArr.length(); i++) {
                    RelationEntity femalEntity = JSON.parseObject(femaleNicArr.getJSONObject(i).toString(), new TypeReference<RelationEntity>() {
                    });
                    femalList.add(femalEntity);
                }
            }
            if (jsonObject.has("surplusMaleNicknameList") && !jsonObject.isNull("surplusMaleNicknameList")) {
                JSONArray surplusArr = jsonObject.getJSONArray("surplusMaleNicknameList");
                for (int i = 0; i < surplusArr.length(); i++) {
                    RelationEntity relationEntity = JSON.parseObject(surplusArr.getJSONObject(i).toString(), new TypeReference<RelationEntity>() {
                    });
                    surplusMaleList.add(relationEntity);
                }
            }
            if (jsonObject.has("maleNicknameList") && !jsonObject.isNull("maleNicknameList")) {
                JSONArray maleArr = jsonObject.getJSONArray("maleNicknameList");
                for (int i = 0; i < maleArr.length(); i++) {
                    RelationEntity relationEntity = JSON.parseObject(maleArr.getJSONObject(i).toString(), new TypeReference<RelationEntity>() {
                    });
                    maleList.add(relationEntity);
                }
            }

            // A fresh entity replaces the initial one. If any array read throws earlier, the catch
            // runs and the initial empty entity is returned with no role fields or lists set.
            tmallRelationEntity = new TmallRelationEntity();
            // The birthday goes from yyyyMMdd to yyyy-MM-dd; for example, 19900512 becomes
            // 1990-05-12.
            tmallRelationEntity.setBirthDay(DateUtils.changeOldTimeStringToNewTimeString(roleEntity.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
            tmallRelationEntity.setName(roleEntity.getName());
            tmallRelationEntity.setSex(String.valueOf(roleEntity.getSex()));
            // The height is divided by 100 as a float and passed through
            // ModUtils.caclutSaveTwoPoint before being turned into a string; a stored 175 gives an
            // input of 1.75.
            tmallRelationEntity.setHeight(String.valueOf(ModUtils.caclutSaveTwoPoint((float) roleEntity.getHeight() / 100)));
            tmallRelationEntity.setYpRoleId(String.valueOf(roleEntity.getRole_id()));
            tmallRelationEntity.setHeadUrl(roleEntity.getHead_portrait_url());
            // The role count is set to 1 because the entity describes only the single roleEntity
            // passed in.
            tmallRelationEntity.setRoleCount(1);
            // The app-wide list is replaced only here, after every array has parsed successfully.
            AppUtil.getApp(context).setJyFamilyList(jyFamilyList);
            tmallRelationEntity.setMaleList(maleList);
            tmallRelationEntity.setSurplusMaleList(surplusMaleList);
            tmallRelationEntity.setFemalList(femalList);
            tmallRelationEntity.setSurplusFemaleList(surplusFemaleList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmallRelationEntity;
    }
}
