/*
 * Static helpers that each send one request to the backend and deliver its result. Each builds a
 * RequestEntity from a path and an API version. GET calls carry query parameters set with
 * addParam, and "postJson" calls carry body parameters set with addBodyParam. The request goes to
 * the shared PicThreadPoolExecutor pool with an anonymous HttpCallable, whose backResponse turns
 * the ResponseEntity into the callable's type and whose duUi and onError take the parsed value or
 * an ElneriaError. Some helpers pass results to a caller's BackResultInterface. Others write them
 * into local storage through OperationDB_BodyIndex or FilterSaveModel. The class holds no state of
 * its own, so calls may come in any order.
 */
package com.elneria.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.athletic.bean.BalanceMode;
import com.elneria.activity.settings.athletic.bean.RemindPage;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.checkin.CocahInfor;
import com.elneria.model.community.DailyState;
import com.elneria.model.device.DeviceGifBean;
import com.elneria.model.dynamic.LoadkalmanEntity;
import com.elneria.model.dynamic.NoiseMarkEntity;
import com.elneria.model.dynamic.VigorResultModel;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.FunctionDetailEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequest {
    /**
     * Posts a noise value for the server-side body index, then writes the noise the server sends
     * back into the local row found by localId. The local value therefore follows the response,
     * not the noise argument. The caller gets no result, and if the request fails the local row
     * stays unchanged.
     */
    public static void updateNoiseByServerId(final Context mContext, long serverId, final long localId, long roleId, int noise){
        RequestEntity entity = new RequestEntity("noise/update", "5.1");
        entity.addBodyParam("bodyIndexId", serverId);
        entity.addBodyParam("roleId", roleId);
        entity.addBodyParam("noise", noise);
        entity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                // getInt throws JSONException if the response has no integer "noise" key, and then
                // the database update on the next line never runs.
                int noise = entity.getResp().getInt("noise");
                OperationDB_BodyIndex.updateBodyIndexNoiseByLocalId(mContext, localId, noise);
                return null;
            }

            @Override
            public void duUi(String object) {

            }

            @Override
            public void onError(ElneriaError elneriaError) {

            }
        });
    }
    /**
     * Posts the mark without a callback. backResponse returns null and duUi is empty, so whatever
     * the server answers is discarded.
     */
    public static void uploadMark(Context context, long serverId, int handle, int noise, int[] labels) {
        RequestEntity entity = new RequestEntity("noise/mark", "5.1");
        entity.addBodyParam("bodyIndexId",serverId);
        entity.addBodyParam("handled", handle);
        entity.addBodyParam("noise", noise);
        entity.addBodyParam("labels", labels);
        entity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<String>() {

            @Override
            public void onError(ElneriaError elneriaError) {

            }

            @Override
            public void duUi(String object) {

            }

            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                return null;
            }
        });
    }
    /**
     * Sends the same body as the overload without a callback, but reports to backResultInterface.
     * backResponse returns null, so a successful call hands the callback no data and acts only as
     * a completion signal.
     */
    public static void uploadMark(Context context, long serverId, int handle, int noise, int[] labels, final BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("noise/mark", "5.1");
        entity.addBodyParam("bodyIndexId",serverId);
        entity.addBodyParam("handled", handle);
        entity.addBodyParam("noise", noise);
        entity.addBodyParam("labels", labels);
        entity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<String>() {

            @Override
            public void onError(ElneriaError elneriaError) {

                // Only the exception's message string reaches the callback, not the ElneriaError
                // itself.
                backResultInterface.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(String object) {

                backResultInterface.result(object);
            }

            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                return null;
            }
        });
    }
    /**
     * Same "noise/mark" path as uploadMark, but sent as a GET with query parameters instead of a
     * JSON body. Errors are passed to the callback's error method.
     */
    public static void downloadMark(Context context, long bodyIndexId, long roleId, final BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("noise/mark", "5.1");
        entity.addParam("bodyIndexId",bodyIndexId);
        entity.addParam("roleId",roleId);
        entity.setHttpType("get");
        // The response is read as a NoiseMarkEntity rather than as a String, unlike the two
        // uploadMark overloads.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<NoiseMarkEntity>() {

            @Override
            public void duUi(NoiseMarkEntity object) {

                // Both paths check for null; a null callback simply discards the
                // result.
                if(backResultInterface != null){

                    backResultInterface.result(object);
                }
            }

            @Override
            public void onError(ElneriaError elneriaError) {

                if(backResultInterface != null){

                    backResultInterface.error(elneriaError.getException().getMessage());
                }
            }

            @Override
            public NoiseMarkEntity backResponse(ResponseEntity entity) throws JSONException {

                JSONObject jsonObject = entity.getResp();
                String depositEntityStr = jsonObject.toString();
                // The org.json object is turned back into text so that fastjson can bind it to
                // NoiseMarkEntity, because the two libraries use different object types.
                NoiseMarkEntity kalmanEntity = JSON.parseObject(depositEntityStr, new TypeReference<NoiseMarkEntity>(){});
                return kalmanEntity;
            }
        });
    }
    /**
     * Posts the three filter values and roleId to "kalman/stateVector" and ignores the response.
     * downLoadKalman reads the same path with GET, so values written here come back there under
     * the same field names.
     */
    public static void uploadKalman(Context context, long roleId, float kfPMatrix, float kfResistance, float kfSign) {
        RequestEntity entity = new RequestEntity("kalman/stateVector", "5.1");
        entity.addBodyParam("kfPMatrix",kfPMatrix);
        entity.addBodyParam("kfResistance", kfResistance);
        entity.addBodyParam("kfSign",kfSign);
        entity.addBodyParam("roleId",roleId);
        entity.setHttpType("postJson");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<String>() {

            @Override
            public void onError(ElneriaError elneriaError) {

            }

            @Override
            public void duUi(String object) {

            }

            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                return null;
            }
        });
    }

    /**
     * Fetches the stored filter state for roleId and writes it into FilterSaveModel under that
     * roleId. Nothing is written if the request fails, since onError is empty.
     */
    public static void downLoadKalman(final Context mContext, final long roleId) {
        RequestEntity entity = new RequestEntity("kalman/stateVector", "5.1");
        entity.addParam("roleId",roleId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<LoadkalmanEntity>() {

            @Override
            public void duUi(LoadkalmanEntity object) {

                // The fields map one to one: kfSign becomes the init flag, kfResistance becomes
                // the last Z estimate, and kfPMatrix becomes P. uploadKalman sends these fields
                // under the same names, so the two calls round-trip.
                FilterSaveModel.saveInitFlag(mContext, roleId, object.getKfSign());
                FilterSaveModel.saveLastZEsti(mContext, roleId, object.getKfResistance());
                FilterSaveModel.saveP(mContext, roleId, object.getKfPMatrix());
            }

            @Override
            public void onError(ElneriaError elneriaError) {

            }

            @Override
            public LoadkalmanEntity backResponse(ResponseEntity entity) throws JSONException {

                JSONObject jsonObject = entity.getResp();
                String depositEntityStr = jsonObject.toString();
                LoadkalmanEntity kalmanEntity = JSON.parseObject(depositEntityStr, new TypeReference<LoadkalmanEntity>(){});
                return kalmanEntity;
            }
        });

    }
    /**
     * 获取饮食打卡记录
     * @param date 查询起始日期
     */
    public static void dailyRecordState(Context context, int recordType, String date, long roleId,final BackResultInterface<DailyState,String> backResultInterface){

        // The roleId argument goes to the server as the "userId" parameter.
        RequestEntity entity = new RequestEntity("myDailyRecord/recordStatus", "5.1");
        entity.addParam("userId", roleId);
        entity.setHttpType("get");
        entity.addParam("date", date);
        // Only a recordType of 3 is sent as 1, and every other value is sent as 0. For example, 3
        // gives 1, and both 0 and 2 give 0.
        entity.addParam("recordType", recordType == 3 ? 1 : 0);

        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<DailyState>() {
            @Override
            public DailyState backResponse(ResponseEntity entity) throws JSONException {

                // The counts sit in a "resp" object nested inside getResp(). The keys "0" to "3"
                // must each hold an int, or getInt throws JSONException and no DailyState is
                // built.
                JSONObject jsonObject = entity.getResp().getJSONObject("resp");
                DailyState dailyState = new DailyState();
                dailyState.setState0(jsonObject.getInt("0"));
                dailyState.setState1(jsonObject.getInt("1"));
                dailyState.setState2(jsonObject.getInt("2"));
                dailyState.setState3(jsonObject.getInt("3"));
                return dailyState;
            }

            @Override
            public void onError(ElneriaError elneriaError) {

                backResultInterface.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(DailyState object) {
                backResultInterface.result(object);
            }
        });
    }
    /**
     * The roleId argument is sent as "coachRoleId". On failure callBack.error receives null
     * instead of a message, unlike the other callback helpers here.
     */
    public static void getCoachInfor(Context context,long roleId,int type,final BackResultInterface callBack){
        RequestEntity entity = new RequestEntity("loseFat/getCoachInfo", "5.1");
        entity.addParam("coachRoleId", roleId);
        entity.addParam("type", type);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<CocahInfor>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(null);
            }

            @Override
            public void duUi(CocahInfor object) {
                callBack.result(object);
            }

            @Override
            public CocahInfor backResponse(ResponseEntity entity) throws JSONException {
                // Reads the "resp" member of getJsonObject() rather than using getResp(), and
                // binds its text to CocahInfor with fastjson.
                CocahInfor cocahInfor= JSON.parseObject(entity.getJsonObject().get("resp").toString(),CocahInfor.class);
                return cocahInfor;
            }
        });
    }

    //获取配速方案提示页面
    public static void getRemindPage(Context context,final BackResultInterface callBack){
        // Plain GET with no parameters. The "resp" member of the raw JSON is bound to RemindPage
        // in the same way as in getCoachInfor.
        RequestEntity entity = new RequestEntity("balanceAbility/remindPage", "5.1");
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<RemindPage>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(RemindPage object) {
                callBack.result(object);
            }

            @Override
            public RemindPage backResponse(ResponseEntity entity) throws JSONException {
                RemindPage remindPage= JSON.parseObject(entity.getJsonObject().get("resp").toString(),RemindPage.class);
                return remindPage;
            }
        });
    }


    //获取功能实验室
    public static void getLaboratoryFunction(Context context,final BackResultInterface callBack){
        // No parsing is done here. The callback receives the response JSON as a string and has to
        // parse it itself.
        RequestEntity entity = new RequestEntity("laboratory/functionLaboratory", "5.1");
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<String>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(String object) {
                callBack.result(object);
            }

            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                return entity.getResp().toString();
            }
        });
    }

    //获取方案
    public static void getLaboratoryAlkaid(Context context,final BackResultInterface callBack){
        RequestEntity entity = new RequestEntity("laboratory/alkaidPlanDetail", "5.1");
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<BalanceMode>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(BalanceMode object) {
                callBack.result(object);
            }

            @Override
            public BalanceMode backResponse(ResponseEntity entity) throws JSONException {
                new ArrayList<>();
                // The whole getResp() object is bound to BalanceMode by fastjson.
                BalanceMode balanceMode = JSON.parseObject(entity.getResp().toString(),BalanceMode.class);
                return balanceMode;
            }
        });
    }

    //获取方案页面
    //方案详情（知易行难页面）
    //指标类型（1： 体重 ， 2： bmi ，3： 年龄 ，4： 身体能量年龄，5： 骨骼肌， 6：去脂体重  7：体脂率 8：基础代谢  9 肌肉  10 体年龄  11 内脏脂肪  12 心肺功能  13 心血管脂肪 14 心血管年龄 15 氨基代谢  16 脉搏波速度   17 上肢肌肉   18 脚部肌肉  19 上肢脂肪   20 脚部脂肪   58 身体能量）
    public static void getLaboratoryAlkaidIndex(Context context, int type, final BackResultInterface callBack){
        // The type argument is sent unchanged as "indexType", and the response is bound to
        // FunctionDetailEntity.
        RequestEntity entity = new RequestEntity("laboratory/alkaidPlanIndexDetail", "5.1");
        entity.addParam("indexType",type);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<FunctionDetailEntity>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(FunctionDetailEntity functionDetailEntity) {
                callBack.result(functionDetailEntity);
            }


            @Override
            public FunctionDetailEntity backResponse(ResponseEntity entity) throws JSONException {
                FunctionDetailEntity functionDetailEntity = JSON.parseObject(entity.getResp().toString(),FunctionDetailEntity.class);
                return functionDetailEntity;
            }
        });
    }

    //获取活力气泡详情
    public static void getVigorBubble(Context context, long serverId, final BackResultInterface callBack){
        // The serverId argument is sent as the "id" query parameter.
        RequestEntity entity = new RequestEntity("newIndex/vigorBubble", "5.1");
        entity.addParam("id",serverId);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<VigorResultModel>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(VigorResultModel vigorResultModel) {
                callBack.result(vigorResultModel);
            }


            @Override
            public VigorResultModel backResponse(ResponseEntity entity) throws JSONException {
                VigorResultModel vigorResultModel = JSON.parseObject(entity.getResp().toString(),VigorResultModel.class);
                return vigorResultModel;
            }
        });
    }
    //appType 设备类型 0: 广播Android 1:广播ios 2: wifi android 3:wifi ;ios 4:非连接设备
    public static void getDeviceGif(Activity mActivity, int modelId, final BackResultInterface callBack){
        // This call uses API version "5.2", while the helpers above use "5.1".
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceGif", "5.2");
        entity.addParam("modelId",modelId);
        // appType is always sent as 0, whatever the caller's device.
        entity.addParam("appType",0);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mActivity, entity, true, new HttpCallable<DeviceGifBean>() {

            @Override
            public void onError(ElneriaError elneriaError) {
                callBack.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(DeviceGifBean deviceGifBean) {
                callBack.result(deviceGifBean);
            }


            @Override
            public DeviceGifBean backResponse(ResponseEntity entity) throws JSONException {
                DeviceGifBean deviceGifBean = JSON.parseObject(entity.getResp().toString(),DeviceGifBean.class);
                return deviceGifBean;
            }
        });
    }

    public static void getScaleMac(Activity mActivity, String mac, final BackResultInterface backResultInterface){
        // This constructor takes no version argument, unlike the other helpers.
        RequestEntity entity = new RequestEntity("device/getScaleMacByMac");
        entity.addParam("mac",mac);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mActivity, entity, true, new HttpCallable<Boolean>() {
            @Override
            public void onError(ElneriaError elneriaError) {
                backResultInterface.error(elneriaError.getException().getMessage());
            }

            @Override
            public void duUi(Boolean aBoolean) {
                backResultInterface.result(aBoolean);
            }


            @Override
            public Boolean backResponse(ResponseEntity entity) throws JSONException {
                // Returns true without reading the response. The callback therefore gets true for
                // any reply that reaches backResponse, and never false, while failures go through
                // error.
                return true;
            }
        });
    }
}
