/*
 * Fetches guidance tabs and body-composition analysis for a weighing, and delivers the parsed
 * results as Messages to a Handler supplied by the caller. The two guidance GET requests go
 * through the shared HttpCallBack, which builds a GuidanceExplainPacket and posts REQUEST_SUCCEED,
 * or REQUEST_FAILED when the request or parsing fails. The analysis path runs through
 * BodyIndexController with the loopj handler. A record without a server id is uploaded first, and
 * the upload reply updates the local database and then requests the analysis. A successful
 * analysis reply is cached in shared preferences under cacheShfName, laid out into a fixed-slot
 * list whose size and layout come from itemCount, and posted as REQUEST_ANALYZE_SUCCEED.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.common.BodyIndexController;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.device.GuidanceExplain;
import com.elneria.model.device.GuidanceExplainBody;
import com.elneria.model.device.GuidanceExplainButton;
import com.elneria.model.device.GuidanceExplainPacket;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analysis state lives in the instance fields cacheShfName and itemCount. The reply handler
 * reads them when a reply arrives, so calls that overlap on one instance share that state.
 */
public class GuidanceExplainController extends BaseController{
	/**
	 * These codes are set as Message.what on messages posted to uiHandler. REQUEST_FAILED carries
	 * text in obj, REQUEST_SUCCEED carries a GuidanceExplainPacket under "packet", and
	 * REQUEST_ANALYZE_SUCCEED carries the slot list under "list".
	 */
	public static final int REQUEST_FAILED = 4107;
    public static final int REQUEST_SUCCEED = 4108;
    public static final int REQUEST_ANALYZE_SUCCEED = 4109;
    /**
     * Held for the controller's lifetime and used for string resources, shared preferences,
     * database updates and weight-unit conversion.
     */
    private  Context context;
    /**
     * Fetched once in the constructor. Its user id, role id and current role feed the unit
     * conversion and the sex test in the control advice text.
     */
    private ElneriaApplication app;
    /**
     * Every message this controller sends is posted here, and clearMessage empties its queue.
     */
    private Handler uiHandler;
    /**
     * One callback instance serves both guidance requests and tells them apart by the method name
     * in the reply.
     */
    private HttpCallBack callBack = new HttpCallBack();
    /**
     * Names the preference file and key for the analysis cache. It is set in getBodyIndexAnalyze
     * only when the record already has a server id, and read when a successful analysis reply
     * arrives, so it holds the name from the latest such call.
     */
    private String cacheShfName;
    /**
     * Sets both the size of the posted list and the layout. A value of 0 or below means the
     * analysis is cached only, 1 to 21 selects the older layout, and anything above 21 selects the
     * newer one.
     */
    private int itemCount;
    /**
     * Given to BodyIndexController for both the upload and the analysis request, so both replies
     * arrive in onSuccess below and are told apart by method name.
     */
    private final JsonHttpResponseHandler httpJavaHandler= new JsonHttpResponseHandler(){
        // A reply with a "result" key is wrapped in a ResponseEntity for its method and code. A
        // reply without it keeps result "0" and a null entity, so it falls through to the last
        // branch and does nothing there. If "method" is also missing, the trace is printed and
        // method stays empty.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ResponseEntity entity = null;
            String method =  "";
            String result = "0";
            if(response.has("result")){
                entity = new ResponseEntity(response);
                method = entity.getMethod();
                result = entity.getResultCode();
            }else{
                try {
                    method = response.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only a 200 reply for the analysis method is cached and parsed. Result codes other
            // than 200 and 8064 go to the upload handling below, which also needs a parsed entity
            // and the upload method name.
            if("200".equals(result)){
                if(method.equals(HttpUtils.BODYINDEXANALYZE)){
                    // Stores the full reply text in a preference file named cacheShfName, under a
                    // key of the same name. It then records that name, as both key and value, in
                    // the "local_weight_analyze_files" file.
                    SharedPreferenceUtils.putValue(context, cacheShfName, cacheShfName, response.toString());
                    SharedPreferenceUtils.putValue(context, "local_weight_analyze_files", cacheShfName, cacheShfName);
                    // With itemCount at 0 or below, the reply stays cached but no list is built or
                    // posted. For example, itemCount 26 takes the newer layout and itemCount 21
                    // the older one.
                    if(itemCount > 0){
                        if(itemCount > 21){
                            handleBodyIndexAnalyzeNewSuccess(response);
                        }else{
                            handleBodyIndexAnalyzeSuccess(response);
                        }
                    }
                }
            }else if("8064".equals(result)){
                // 8064 needs no handling
            }else{
                // For an upload reply, each element of "body_indexs" links a local record to its
                // server copy. After the loop, the last element's record is re-read and its
                // analysis requested, so a successful upload leads straight into
                // getBodyIndexAnalyze.
                if(entity != null && method.equals(HttpUtils.UPLOADBODYINDEX)){
                    JSONArray id_in_serverJson;
                    try {
                        id_in_serverJson = entity.getResp().getJSONArray("body_indexs");
                        BodyIndexEntity bodyIndexEntity = null;
                        for(int i = 0 ; i < id_in_serverJson.length() ; i++){
                            // The JSON "id" becomes id_in_sqlite and "local_id" becomes
                            // id_in_server, and both go to updateBodyIndexAfterUploadToServer with
                            // server_time. getLong throws if any of these keys or role_id is
                            // missing, which ends the loop with earlier elements already written.
                            long id_in_sqlite = id_in_serverJson.getJSONObject(i).getLong("id");
                            long id_in_server = id_in_serverJson.getJSONObject(i).getLong("local_id");
                            String firmware_version = null;
                            long server_time = id_in_serverJson.getJSONObject(i).getLong("server_time");
                            long role_id = id_in_serverJson.getJSONObject(i).getLong("role_id");

                            // isNull is true for a missing key as well as for a JSON null, so
                            // firmware_version stays null in both cases.
                            if(!id_in_serverJson.getJSONObject(i).isNull("firmware_version")){
                                firmware_version = id_in_serverJson.getJSONObject(i).getString("firmware_version");
                            }
                            // Icons are stored and broadcast only when the key exists, context is
                            // set and the array text is non-empty. The database write happens
                            // before DynamicDataChange is notified with the same server id, icon
                            // text and role id.
                            if(id_in_serverJson.getJSONObject(i).has("landmarkIcons")){
                                String localmarkIconString = id_in_serverJson.getJSONObject(i).getJSONArray("landmarkIcons").toString();
                                if(context != null && !TextUtils.isEmpty(localmarkIconString)){
                                    OperationDB_BodyIndex.updateBodyIndexMilestone(context, id_in_server, role_id, localmarkIconString);
                                    DynamicDataChange dynamicDataChange = DynamicDataChange.getInstance();
                                    LandmarkIconEntity landmarkIconEntity = new LandmarkIconEntity (id_in_server, localmarkIconString, role_id);
                                    dynamicDataChange.notifyDataChange(landmarkIconEntity);
                                }
                            }
                            // Runs for each element, whether or not it carried icons.
                            OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(context, id_in_sqlite, id_in_server, server_time, firmware_version);

                            // The record is re-read by role and server id after the update.
                            // bodyIndexEntity is overwritten on each pass, so only the last
                            // element's record is left when the loop ends.
                            bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexByLocalId
                                    (context, role_id, id_in_server, 0);
                        }
                        // An empty array or a failed final lookup leaves bodyIndexEntity null, and
                        // then no analysis is requested. Otherwise the re-read record's server id
                        // decides in getBodyIndexAnalyze whether it is fetched or uploaded.
                        if(bodyIndexEntity != null){
                            getBodyIndexAnalyze(bodyIndexEntity,AppUtil.getApp(context).getUser_id(),bodyIndexEntity.getRole_id());
                        }
                    } catch (JSONException e) {
                        // A malformed element stops the rest of the upload handling, including the
                        // analysis request, and only a stack trace is printed.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Both failure overloads are empty. A failed upload or analysis request therefore posts no
        // message, unlike the guidance requests, which post REQUEST_FAILED.
        @Override
        public void onFailure(Throwable e, String errorResponse) {
        }
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
        }
    };

    /**
     * Stores the caller's Context and Handler. itemCount starts at 0, so setItemCount must be
     * called before an analysis reply arrives for any list to be posted.
     */
    public GuidanceExplainController(Context context, Handler handler) {
        this.context =  context;
        this.app = AppUtil.getApp(context);
        this.uiHandler = handler;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * The count must cover the chosen layout. The older layout writes slots up to 20, and the
     * newer one writes slots up to 25 plus the heart-rate slot at itemCount - 2.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }


    /**
     * A null token makes removeCallbacksAndMessages drop every pending callback and message on
     * this Handler, including any posted there by other code.
     */
    public void clearMessage(){
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends GET "guide/getTab" with the user, role and type. The reply reaches HttpCallBack, whose
     * switch matches this exact method string, so the two must change together.
     */
    public void getGuidanceExplainInfo(long userId, long roleId, int type){
        RequestEntity entity = new RequestEntity("guide/getTab",
                "5.2");
        entity.addParam("userId", userId);
        entity.addParam("roleId", roleId);
        entity.addParam("type", type);
        OkHttpUtilsElneria.OkGet(context, entity, callBack);
    }

    /**
     * Sends the same three parameters to "tip/getQuotas". That reply is parsed into
     * introduction-plus-detail items and also yields the "nums" count.
     */
    public void getGuidanceExplainInfoNew(long userId, long roleId, int type){
        RequestEntity entity = new RequestEntity("tip/getQuotas"
        );
        entity.addParam("userId", userId);
        entity.addParam("roleId", roleId);
        entity.addParam("type", type);
        OkHttpUtilsElneria.OkGet(context, entity, callBack);

    }

    /**
     * A record with a positive server id is analysed directly. One with a server id of 0 or below
     * is first uploaded as a one-item list, and the upload reply in onSuccess re-reads it and
     * calls this method again. The upload branch leaves cacheShfName unchanged.
     */
    public void getBodyIndexAnalyze(BodyIndexEntity bodyIndexEntity,long userId,long roleId){
        if(bodyIndexEntity.getId_in_server() > 0){
            // The reply is cached under the record's own name, as the weighing's report names it.
            cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(roleId, bodyIndexEntity.getId_in_server(), DateUtils.getFormatDate(bodyIndexEntity.getTime()));
            // The reply returns to httpJavaHandler, which caches it under the name set on the line
            // above.
            BodyIndexController.getBodyIndexAnalyze(context, userId,roleId, bodyIndexEntity.getId_in_server(), httpJavaHandler);
        }else{
            ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
            list.add(bodyIndexEntity);
            BodyIndexController.uploadBodyIndexDataByJava(false, context, list, userId,roleId, httpJavaHandler);
        }
    }

    /**
     * 解析分析结果
     */
    private void handleBodyIndexAnalyzeSuccess(JSONObject object){
        // Builds the older layout from the reports, BMI, muscle mass, body age, body-type text and
        // score. Slots 0 and 1 are not written here and stay null, as does any slot whose report
        // is absent. The highest slot written is 20, so itemCount must be at least 21.
        try {
            // Capacity alone does not give the list a size. The nulls added in the loop below make
            // set() by position possible.
            ArrayList<GuidanceExplainBody> list = new ArrayList<>(itemCount);
            for(int i = 0; i < itemCount; i++){
                list.add(null);
            }
            JSONObject responseObj = object.getJSONObject("resp");
            JSONObject json = responseObj.getJSONObject("reports");

            // Good, middle and bad reports are joined in that order, and each is parsed with the
            // reply's top-level bodyType. If two reports share a body type, the later one's slots
            // replace the earlier one's.
            ArrayList<ReportEntity> reportsList = new ArrayList<>();
            // getJSONArray throws when any of the three arrays is missing. The whole layout is
            // then abandoned and no message is posted.
            JSONArray goodeportsArray = json.getJSONArray("goodReports");
            for (int j = 0; j < goodeportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(goodeportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }
            JSONArray middleReportsArray = json.getJSONArray("middleReports");
            for (int j = 0; j < middleReportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(middleReportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }
            JSONArray badReportsArray = json.getJSONArray("badReports");
            for (int j = 0; j < badReportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(badReportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }

            // 解析报告
            for (ReportEntity reportEntity : reportsList) {

                // Each report starts with its value converted to the user's weight unit and a
                // state background taken from its hazard level. Most cases below replace that
                // value, but weight (4) and bone (3) keep the converted one. Body types outside 1
                // to 8 add nothing to the list.
                GuidanceExplainBody body = new GuidanceExplainBody();
                body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, reportEntity.GetValue(), app.getUserId_2(),app.getRole_id())));
                body.setStateBg(BodyCompositionSectionGlobal.getStateImage(reportEntity.GetHazardLevel()));

                switch (reportEntity.GetBodyType()) {
                    case 8:
                        // The int cast truncates rather than rounds, so 1450.8 kcal is shown as
                        // "1450". This replaces the unit-converted value set above.
                        body.setValue(String.valueOf((int)(reportEntity.GetValue())));
                        body.setImgUrl("res:///2131232925");
                        body.setContent(ComponentBodyTypeEnum.BMR.getName());
                        body.setUnit("kcal");
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getBmrStateName(context, reportEntity.GetStateCode()));
                        list.set(12,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232933");
                        body.setContent(context.getString(R.string.standard_bmr));
                        body.setUnit("kcal/天");
                        body.setUnitSize(13);
                        // The standard BMR comes from the report's second number and is truncated
                        // the same way.
                        body.setValue(String.valueOf((int)(reportEntity.GetNum2())));
                        list.set(13, body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232928");
                        body.setContent(context.getString(R.string.ideal_heat));
                        body.setUnit("kcal");
                        body.setUnitSize(13);
                        // The ideal heat text is used exactly as the report supplies it, with no
                        // conversion.
                        body.setValue(reportEntity.getIdealHeat());
                        list.set(14,body);

                        break;

                    case 7:
                        body.setImgUrl("res:///2131232926");
                        body.setContent(ComponentBodyTypeEnum.PROTEIN.getName());
                        // Protein keeps one decimal place through caclutSaveOnePoint and is shown
                        // as a percentage rather than a weight.
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnit("%");
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getProteinStateName(context, reportEntity.GetStateCode()));
                        list.set(9,body);
                        break;

                    case 6:
                        body.setImgUrl("res:///2131232932");
                        // Water follows the protein pattern, one decimal with a percent unit, in
                        // slot 10.
                        body.setContent(ComponentBodyTypeEnum.WATER.getName());
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getWaterStateName(context, reportEntity.GetStateCode()));
                        list.set(10,body);
                        break;

                    case 5:
                        // The INFAT value is rounded to a whole number and gets no unit or unit
                        // size.
                        body.setValue(String.valueOf(NumUtils.roundFloatToInt(reportEntity.GetValue())));
                        body.setImgUrl("res:///2131232931");
                        body.setContent(ComponentBodyTypeEnum.INFAT.getName());
                        body.setState(BodyCompositionSectionGlobal.getInfatStateName(context, reportEntity.GetStateCode()));
                        list.set(11,body);
                        break;

                    case 4:
                        body.setImgUrl("res:///2131232934");
                        body.setContent(ComponentBodyTypeEnum.WEIGHT.getName());
                        // The weight slot keeps the value converted at the top of the loop and
                        // takes the matching unit text, so value and unit follow the same user and
                        // role.
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getWeightStateName(context, reportEntity.GetStateCode()));
                        list.set(2,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232935");
                        body.setContent(context.getString(R.string.weight_ideal));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        // The ideal weight arrives as text. Empty text gives "0", and text that
                        // Float.parseFloat rejects is logged and also gives "0". A valid number is
                        // converted to the user's unit.
                        if(com.elneria.commonlibrary.util.TextUtils.isEmpty(reportEntity.GetValueString()))
                            body.setValue("0");
                        else {
                            try {
                                body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, Float.parseFloat(reportEntity.GetValueString()), app.getUserId_2(), app.getRole_id())));
                            } catch (Exception ex) {
                                body.setValue("0");
                                ElneriaLog.d(GuidanceExplainController.class.getSimpleName(), "Passer real weight have exception: " + ex);
                            }
                        }
                        list.set(3,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232936");
                        body.setContent(context.getString(R.string.weight_no_fat));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        // Fat-free weight reads the report's mass field, the same field that the
                        // fat and muscle cases read for their own weights.
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        list.set(4,body);
                        break;

                    case 3:
                        // Bone keeps the unit-converted value from the top of the loop.
                        body.setImgUrl("res:///2131232927");
                        body.setContent(ComponentBodyTypeEnum.BONE.getName());
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getBoneStateName(context, reportEntity.GetStateCode()));
                        list.set(15,body);
                        break;

                    case 2:
                        body.setImgUrl("res:///2131232937");
                        body.setContent(ComponentBodyTypeEnum.FAT.getName());
                        // Fat fills two slots: the percentage with one decimal in slot 5, then the
                        // fat weight from the mass field in slot 6.
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getFatStateName(context, reportEntity.GetStateCode()));
                        list.set(5,body);
                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131231520");
                        body.setContent(context.getString(R.string.fat_weight));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        list.set(6,body);
                        break;

                    case 1:
                        body.setImgUrl("res:///2131232929");
                        body.setContent(ComponentBodyTypeEnum.MUSCLE.getName());
                        // Muscle follows the fat pattern, with the percentage in slot 7 and the
                        // muscle weight in slot 8.
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getMuscleStateName(context, reportEntity.GetStateCode()));
                        list.set(7,body);
                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232051");
                        body.setContent(context.getString(R.string.muscle_weight));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        list.set(8,body);
                        break;
                }
            }

            // 解析bmi
            ReportEntity bmiReport = BodyIndexController.parseReport(json.getJSONObject("bmiReport"), json.getInt("bodyType"));
            // BMI is shown as the String.valueOf text of the report value, with no rounding, unit
            // conversion or unit.
            GuidanceExplainBody bmiBody = new GuidanceExplainBody();
            bmiBody.setImgUrl("res:///2131231019");
            bmiBody.setContent(context.getString(R.string.bmi));
            bmiBody.setValue(String.valueOf(bmiReport.GetValue()));
            list.set(16,bmiBody);

            // 解析肌肉量
            ReportEntity muscleMassReport = BodyIndexController.parseReport(json.getJSONObject("muscleMassReport"), json.getInt("bodyType"));
            // Muscle mass is read from getNum and passed through NumUtils.roundValue, not the
            // weight-unit conversion used for the other masses.
            GuidanceExplainBody muscleMassBody = new GuidanceExplainBody();
            muscleMassBody.setImgUrl("res:///2131232930");
            muscleMassBody.setContent(context.getString(R.string.muscle_mass));
            muscleMassBody.setValue(String.valueOf(NumUtils.roundValue(muscleMassReport.getNum())));
            list.set(18,muscleMassBody);
            //儿童角色不显示身体年龄
            if (!AppUtil.getApp(context).getCurrentRole().isChildren()){
                // 设置身体年龄
                int bodyAge = responseObj.getInt("bodyAge");
                // bodyAge is read only for non-child roles, so a child's reply may omit it. For
                // other roles, getInt throws if the key is missing, which abandons the whole list.
                // A value of 0 or below leaves slot 17 null.
                if (bodyAge > 0) {
                    GuidanceExplainBody body = new GuidanceExplainBody();
                    body.setImgUrl("res:///2131231020");
                    body.setContent(context.getString(R.string.third_stnl));
                    body.setValue(String.valueOf(bodyAge));
                    list.set(17,body);
                }
            }

            // 设置体型
            GuidanceExplainBody body = new GuidanceExplainBody();
            // The body-type text and the score are copied as strings from the reports object, into
            // slots 19 and 20. getString throws if either key is missing.
            body.setContent(context.getString(R.string.third_stlx));
            body.setValue(json.getString("bodyTypeText"));
            list.set(19,body);

            // 设置总分
            body = new GuidanceExplainBody();
            body.setContent(context.getString(R.string.third_stdf));
            body.setValue(json.getString("score"));
            body.setUnit(context.getString(R.string.weight_score_unit));
            // The score's unit uses size 14, while the other slots in this layout use 13.
            body.setUnitSize(14);
            list.set(20,body);

            //  to UIHandler
            Message message = uiHandler.obtainMessage();
            // The list travels in the Bundle under "list". putParcelableArrayList requires
            // GuidanceExplainBody to be Parcelable, and the null slots go along as they are.
            message.what = REQUEST_ANALYZE_SUCCEED;
            Bundle data = new Bundle();
            data.putParcelableArrayList("list",list);
            message.setData(data);
            if(uiHandler != null){
                uiHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Any JSONException aborts the layout after the trace is printed. The UI then receives
            // no message for this reply, although the reply text is already cached.
            e.printStackTrace();
        }
    }

    /**
     * 解析分析结果
     */
    private void handleBodyIndexAnalyzeNewSuccess(JSONObject object){
        // Builds the newer layout with the same parsing steps, but shifts slots to make room for
        // control advice texts (4, 9, 12), ideal body fat (7), health risk (25) and heart rate at
        // itemCount - 2. The highest fixed slot is 25, so itemCount must be at least 26 here.
        try {
            ArrayList<GuidanceExplainBody> list = new ArrayList<>(itemCount);
            for(int i = 0; i < itemCount; i++){
                list.add(null);
            }
            JSONObject responseObj = object.getJSONObject("resp");
            JSONObject json = responseObj.getJSONObject("reports");

            ArrayList<ReportEntity> reportsList = new ArrayList<>();
            JSONArray goodeportsArray = json.getJSONArray("goodReports");
            for (int j = 0; j < goodeportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(goodeportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }
            JSONArray middleReportsArray = json.getJSONArray("middleReports");
            for (int j = 0; j < middleReportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(middleReportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }
            JSONArray badReportsArray = json.getJSONArray("badReports");
            for (int j = 0; j < badReportsArray.length(); j++) {
                ReportEntity reportEntity = BodyIndexController.parseReport(badReportsArray.getJSONObject(j), json.getInt("bodyType"));
                reportsList.add(reportEntity);
            }

            // 解析报告
            for (ReportEntity reportEntity : reportsList) {

                GuidanceExplainBody body = new GuidanceExplainBody();
                // As in the older layout, each case below keeps or replaces this converted
                // starting value.
                body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, reportEntity.GetValue(), app.getUserId_2(),app.getRole_id())));
                body.setStateBg(BodyCompositionSectionGlobal.getStateImage(reportEntity.GetHazardLevel()));

                switch (reportEntity.GetBodyType()) {

                    case 7:
                        body.setImgUrl("res:///2131232926");
                        body.setContent(ComponentBodyTypeEnum.PROTEIN.getName());
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnit("%");
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getProteinStateName(context, reportEntity.GetStateCode()));
                        // Protein, water and INFAT keep their older formatting but move to slots
                        // 13, 14 and 15.
                        list.set(13,body);
                        break;

                    case 6:
                        body.setImgUrl("res:///2131232932");
                        body.setContent(ComponentBodyTypeEnum.WATER.getName());
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getWaterStateName(context, reportEntity.GetStateCode()));
                        list.set(14,body);
                        break;

                    case 5:
                        body.setValue(String.valueOf(NumUtils.roundFloatToInt(reportEntity.GetValue())));
                        body.setImgUrl("res:///2131232931");
                        body.setContent(ComponentBodyTypeEnum.INFAT.getName());
                        body.setState(BodyCompositionSectionGlobal.getInfatStateName(context, reportEntity.GetStateCode()));
                        list.set(15,body);
                        break;

                    case 4:
                        body.setImgUrl("res:///2131232934");
                        body.setContent(ComponentBodyTypeEnum.WEIGHT.getName());
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getWeightStateName(context, reportEntity.GetStateCode()));
                        list.set(2,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232935");
                        body.setContent(context.getString(R.string.weight_ideal));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        if(com.elneria.commonlibrary.util.TextUtils.isEmpty(reportEntity.GetValueString()))
                            body.setValue("0");
                        else {
                            try {
                                body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, Float.parseFloat(reportEntity.GetValueString()), app.getUserId_2(), app.getRole_id())));
                            } catch (Exception ex) {
                                body.setValue("0");
                                ElneriaLog.d(GuidanceExplainController.class.getSimpleName(), "Passer real weight have exception: " + ex);
                            }
                        }
                        list.set(3,body);


                        // The weight-control text comes from getQuotaStrByBodyType with quota 4.
                        // The report's getBodyType picks the advice group, the control value times
                        // ten (passed through caclutIntPoint) gives the sign, and the absolute
                        // control value converted to the user's unit gives the amount. A null
                        // result is stored as the value.
                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232902");
                        body.setContent(context.getString(R.string.weight_control));
                        body.setValue(getQuotaStrByBodyType(4,reportEntity.getBodyType(),
                                ModUtils.caclutIntPoint(reportEntity.getControlValue() * 10), NumUtils.changeWeightUnitFloatString(context, Math.abs(reportEntity.getControlValue()), app.getUserId_2(), app.getRole_id())));
                        list.set(4,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232936");
                        body.setContent(context.getString(R.string.weight_no_fat));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        // Fat-free weight moves to slot 5 because slot 4 now holds the
                        // weight-control text.
                        list.set(5,body);
                        break;

                    case 3:
                        body.setImgUrl("res:///2131232927");
                        body.setContent(ComponentBodyTypeEnum.BONE.getName());
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getBoneStateName(context, reportEntity.GetStateCode()));
                        // Bone moves to slot 19 with the same unit-converted value.
                        list.set(19,body);
                        break;

                    case 2:
                        body.setImgUrl("res:///2131232937");
                        body.setContent(ComponentBodyTypeEnum.FAT.getName());
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getFatStateName(context, reportEntity.GetStateCode()));
                        list.set(6,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131231902");
                        body.setContent(context.getString(R.string.ideal_body_fat));
                        body.setUnit("%");
                        body.setUnitSize(13);
                        // The ideal body fat comes from the report's second number, kept to one
                        // decimal and shown as a percent.
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetNum2())));
                        list.set(7,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131231520");
                        body.setContent(context.getString(R.string.fat_weight));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        list.set(8,body);


                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131231517");
                        body.setContent(context.getString(R.string.fat_control));
                        // The fat-control text uses quota 9 with the same three derived inputs as
                        // the weight control.
                        body.setValue(getQuotaStrByBodyType(9,reportEntity.getBodyType(),
                                ModUtils.caclutIntPoint(reportEntity.getControlValue() * 10), NumUtils.changeWeightUnitFloatString(context, Math.abs(reportEntity.getControlValue()), app.getUserId_2(), app.getRole_id())));
                        list.set(9,body);
                        break;

                    case 1:
                        body.setImgUrl("res:///2131232929");
                        body.setContent(ComponentBodyTypeEnum.MUSCLE.getName());
                        body.setValue(String.valueOf(ModUtils.caclutSaveOnePoint(reportEntity.GetValue())));
                        body.setUnitSize(13);
                        body.setUnit("%");
                        body.setState(BodyCompositionSectionGlobal.getMuscleStateName(context, reportEntity.GetStateCode()));
                        list.set(10,body);
                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232051");
                        body.setContent(context.getString(R.string.muscle_weight));
                        body.setUnit(NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        body.setUnitSize(13);
                        body.setValue(String.valueOf(NumUtils.changeWeightUnitFloatString(context, (float) reportEntity.getMass(), app.getUserId_2(), app.getRole_id())));
                        list.set(11,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232048");
                        body.setContent(context.getString(R.string.muscle_control));
                        // The muscle-control text uses quota 12. For muscle, the amount appears
                        // only when the control sign is positive.
                        body.setValue(getQuotaStrByBodyType(12,reportEntity.getBodyType(),
                                ModUtils.caclutIntPoint(reportEntity.getControlValue() * 10), NumUtils.changeWeightUnitFloatString(context, Math.abs(reportEntity.getControlValue()), app.getUserId_2(), app.getRole_id())));
                        list.set(12,body);
                        break;

                    case 8:
                        body.setValue(String.valueOf((int)(reportEntity.GetValue())));
                        body.setImgUrl("res:///2131232925");
                        body.setContent(ComponentBodyTypeEnum.BMR.getName());
                        body.setUnit("kcal");
                        body.setUnitSize(13);
                        body.setState(BodyCompositionSectionGlobal.getBmrStateName(context, reportEntity.GetStateCode()));
                        // The BMR group moves to slots 16 to 18 with the same truncation as the
                        // older layout.
                        list.set(16,body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232933");
                        body.setContent(context.getString(R.string.standard_bmr));
                        body.setUnit("kcal/天");
                        body.setUnitSize(13);
                        body.setValue(String.valueOf((int)(reportEntity.GetNum2())));
                        list.set(17, body);

                        body = new GuidanceExplainBody();
                        body.setImgUrl("res:///2131232928");
                        body.setContent(context.getString(R.string.ideal_heat));
                        body.setUnit("kcal");
                        body.setUnitSize(13);
                        body.setValue(reportEntity.getIdealHeat());
                        list.set(18,body);

                        break;
                }
            }

            // 解析bmi
            ReportEntity bmiReport = BodyIndexController.parseReport(json.getJSONObject("bmiReport"), json.getInt("bodyType"));
            GuidanceExplainBody bmiBody = new GuidanceExplainBody();
            bmiBody.setImgUrl("res:///2131231019");
            bmiBody.setContent(context.getString(R.string.bmi));
            bmiBody.setValue(String.valueOf(bmiReport.GetValue()));
            // BMI moves to slot 20, body age to 21, muscle mass to 22, body-type text to 23 and
            // score to 24.
            list.set(20,bmiBody);

            // 解析肌肉量
            ReportEntity muscleMassReport = BodyIndexController.parseReport(json.getJSONObject("muscleMassReport"), json.getInt("bodyType"));
            GuidanceExplainBody muscleMassBody = new GuidanceExplainBody();
            muscleMassBody.setImgUrl("res:///2131232930");
            muscleMassBody.setContent(context.getString(R.string.muscle_mass));
            muscleMassBody.setValue(String.valueOf(NumUtils.roundValue(muscleMassReport.getNum())));
            list.set(22,muscleMassBody);

            //儿童角色不显示身体年龄
            if (!AppUtil.getApp(context).getCurrentRole().isChildren()){
                // 设置身体年龄
                int bodyAge = responseObj.getInt("bodyAge");
                if (bodyAge > 0) {
                    GuidanceExplainBody body = new GuidanceExplainBody();
                    body.setImgUrl("res:///2131231020");
                    body.setContent(context.getString(R.string.third_stnl));
                    body.setValue(String.valueOf(bodyAge));
                    list.set(21,body);
                }
            }
            // 设置体型
            GuidanceExplainBody body = new GuidanceExplainBody();
            body.setContent(context.getString(R.string.third_stlx));
            body.setValue(json.getString("bodyTypeText"));
            list.set(23,body);

            // 设置总分
            body = new GuidanceExplainBody();
            body.setContent(context.getString(R.string.third_stdf));
            body.setValue(json.getString("score"));
            body.setUnit(context.getString(R.string.weight_score_unit));
            body.setUnitSize(14);
            list.set(24,body);

            // 健康风险
            ReportEntity healthRiskEn = BodyIndexController.parseReport(json.getJSONObject("healthRiskReport"), json.getInt("bodyType"));
            // Health risk is shown when its number is 0 or more, and a negative number leaves slot
            // 25 null. Unlike heart rate, this report key must exist, or getJSONObject throws and
            // the list is abandoned.
            if(healthRiskEn.getNum() >= 0){
                GuidanceExplainBody healthBody = new GuidanceExplainBody();
                healthBody.setImgUrl("res:///2131231707");
                healthBody.setContent(context.getString(R.string.third_health));
                healthBody.setValue(String.valueOf(healthRiskEn.getNum()));
                healthBody.setStateBg(BodyCompositionSectionGlobal.getHealthRiskStateColor(healthRiskEn.getState_code()));
                healthBody.setState(healthRiskEn.getState());
                list.set(25,healthBody);
            }
            // 心率
            if (!json.isNull("heartRateReport")){
                // Heart rate is optional: a missing or null key skips it, and only a number above
                // 0 is shown, truncated to an int. Its slot counts back from the end, so with
                // itemCount 28 it lands in slot 26.
                ReportEntity heartRateEn = BodyIndexController.parseReport(json.getJSONObject("heartRateReport"), json.getInt("bodyType"));
                if(heartRateEn.getNum() > 0){
                    GuidanceExplainBody heartRateBody = new GuidanceExplainBody();
                    heartRateBody.setImgUrl("res:///2131231709");
                    heartRateBody.setContent(context.getString(R.string.third_heart_rate));
                    heartRateBody.setValue(String.valueOf((int)heartRateEn.getNum()));
                    list.set(itemCount - 2,heartRateBody);
                }
            }

            //  to UIHandler
            Message message = uiHandler.obtainMessage();
            // Posted with the same code and key as the older layout, so the receiver sees a single
            // message type for both layouts.
            message.what = REQUEST_ANALYZE_SUCCEED;
            Bundle data = new Bundle();
            data.putParcelableArrayList("list",list);
            message.setData(data);
            if(uiHandler != null){
                uiHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the advice sentence for one quota: 4 is weight control, 9 fat control and 12 muscle
     * control, and any other quota type returns null. control is read only for its sign or for
     * zero. value is the amount, already in the user's unit. A zero control gives the plain info
     * text, and for quotas 4 and 9 a nonzero control with bodyType outside 1 to 9 leaves the
     * result null.
     */
    private String getQuotaStrByBodyType(int quotaType,int bodyType, int control,float value){
        String num = null;
        String res = null;
        // Whole values such as "3.0" take the integer path. Every other value is printed as its
        // absolute float text.
        if(String.valueOf(value).endsWith(".0")){
            // The amount goes into a format string as num immediately followed by the unit text
            // from NumUtils.getWeightUnit, with no space in between. The Math.abs calls keep a
            // minus sign out of the sentence, since the sign is carried by control alone.
            num = String.valueOf(Math.abs(ModUtils.caclutIntPoint(value)));

        }else{
            num = String.valueOf(Math.abs(value));
        }
        switch (quotaType){
            case 4:
                if(control == 0){
                    res = context.getString(R.string.weight_control_info);
                }else{
                    // The two bodyType groups for weight do not overlap, so at most one assigns
                    // res. In the first group a positive control gives the plain text. In the
                    // second group a positive control gives the plain text for sex 0, and the
                    // info2 sentence with the amount for any other sex value.
                    if(bodyType == 2 || bodyType == 3 || bodyType == 5 || bodyType == 6 || bodyType == 9){
                        if(control < 0){
                            res = String.format(context.getString(R.string.weight_control_info1), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        }else{
                            res = context.getString(R.string.weight_control_info);
                        }
                    }
                    if(bodyType == 1 || bodyType == 4 || bodyType == 7 || bodyType == 8){
                        if(control < 0){
                            res = String.format(context.getString(R.string.weight_control_info1), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        }else{
                            if(app.getCurrentRole().getSex() == 0){
                                res = context.getString(R.string.weight_control_info);
                            }else{
                                res = String.format(context.getString(R.string.weight_control_info2), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                            }
                        }
                    }
                }
                break;
            case 9:
                if(control == 0){
                    res = context.getString(R.string.fat_control_info);
                }else{
                    // For fat the groups are 1, 2, 3, 5, 9 and 4, 6, 7, 8, and the sex test in the
                    // second group is reversed. There, sex 0 gets the info2 sentence with the
                    // amount and other values get the plain text.
                    if(bodyType == 1 || bodyType == 2 || bodyType == 3 || bodyType == 5 || bodyType == 9){
                        if(control < 0){
                            res = String.format(context.getString(R.string.fat_control_info1), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        }else{
                            res = context.getString(R.string.fat_control_info);
                        }
                    }
                    if(bodyType == 4 || bodyType == 6 || bodyType == 7 || bodyType == 8){
                        if(control < 0){
                            res = String.format(context.getString(R.string.fat_control_info1), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                        }else{
                            if(app.getCurrentRole().getSex() == 0){
                                res = String.format(context.getString(R.string.fat_control_info2), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                            }else{
                                res = context.getString(R.string.fat_control_info);
                            }
                        }
                    }
                }
                break;
            case 12:
                if(control == 0){
                    res = context.getString(R.string.muscle_control_info);
                }else{
                    // Muscle ignores bodyType and sex, and a negative control gives the same plain
                    // text as zero. For example, a positive control with value 1.5 and unit text
                    // "kg" fills muscle_control_info1 with "1.5kg".
                    res = control < 0 ? context.getString(R.string.muscle_control_info) : String.format(context.getString(R.string.muscle_control_info1), num+NumUtils.getWeightUnit(context, app.getUserId_2(), app.getRole_id()));
                }
                break;
        }

        return res;
    }

    /**
     * Receives OkHttp replies for the two guidance requests, parses them inside the callback, and
     * posts either the packet or a failure text to uiHandler.
     */
    class HttpCallBack extends ElneriaCallBack {

        /**
         * The failure message carries the localized request_failed text in obj and no Bundle,
         * unlike the success messages.
         */
        private void sendFailedMessage() {
            Message message = uiHandler.obtainMessage();
            message.obj = context.getResources().getString(
                    R.string.request_failed);
            message.what = REQUEST_FAILED;
            if (uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }


        /**
         * Older tab format: title and tabs are required, and getJSONArray throws when tabs is
         * missing. The button is parsed only when its key is present and not JSON null.
         */
        private GuidanceExplainPacket parseGuidanceExplains(JSONObject object)
                throws JSONException {
            GuidanceExplainPacket packet = new GuidanceExplainPacket();
            packet.title = object.getString("title");
            JSONArray tabs_json = object
                    .getJSONArray("tabs");

            if(!object.isNull("button"))
            {
                JSONObject button_json =object
                        .getJSONObject("button");
                if(button_json!=null)
                    packet.button=parseGuidanceExplainButton(button_json);
            }
            if(tabs_json!=null)
                packet.list=parseGuidanceExplains(tabs_json);
            return packet;
        }

        /**
         * All five button fields are read with getString, so a missing one throws and the whole
         * reply is reported through REQUEST_FAILED.
         */
        private GuidanceExplainButton parseGuidanceExplainButton(JSONObject object)throws JSONException{
            GuidanceExplainButton btn =  new GuidanceExplainButton();
            btn.color = object.getString("color");
            btn.image = object.getString("image");
            btn.text = object.getString("text");
            btn.link = object.getString("link");
            btn.webTitle = object.getString("webTitle");
            return btn;
        }

        /**
         * This overload is chosen by argument type. It maps an array of tab objects in order,
         * keeping image, title and content, and casts each element to JSONObject.
         */
        private List<GuidanceExplain> parseGuidanceExplains(JSONArray json_content)
                throws JSONException {
            List<GuidanceExplain> list = new ArrayList<GuidanceExplain>();
            int size = json_content.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = (JSONObject) json_content.get(i);
                GuidanceExplain detail = new GuidanceExplain();
                detail.image = json.getString("image");
                detail.title = json.getString("title");
                detail.content = json.getString("content");
                list.add(detail);
            }
            return list;
        }

        /**
         * The newer format carries no title or button, so only the packet's list is set.
         */
        private GuidanceExplainPacket parseGuidanceExplainsNew(JSONObject object)
                throws JSONException {
            GuidanceExplainPacket packet = new GuidanceExplainPacket();
            packet.list = parseGuidanceExplainTabs(object);
            return packet;
        }

        /**
         * optInt returns 0 when "quotasNum" is absent or not a number, so this call does not
         * throw.
         */
        private int parseNums(JSONObject object) throws JSONException{
            return object.optInt("quotasNum");
        }

        /**
         * An introduction, when present, becomes the first item, with its description, label and
         * reminder in content, contentTwo and contentThree. The "detail" array is required, and
         * its items follow in order with description in content. For example, an introduction plus
         * three details gives four items, with the introduction at index 0.
         */
        private List<GuidanceExplain> parseGuidanceExplainTabs(JSONObject object)
                throws JSONException
        {
            List<GuidanceExplain> list = new ArrayList<GuidanceExplain>();
            if(object.has("introduction")){
                JSONObject included = object
                        .getJSONObject("introduction");
                GuidanceExplain explain = new GuidanceExplain();
                explain.backgroundColor = included.getString("backgroundColor");
                explain.image = included.getString("imgUrl");
                explain.content = included.getString("description");
                explain.contentTwo = included.getString("label");
                explain.contentThree = included.getString("friendlyReminder");
                list.add(explain);
            }

            JSONArray quotas = object.getJSONArray("detail");
            for(int i = 0; i < quotas.length(); i++)
            {
                JSONObject json =(JSONObject)quotas.get(i);
                GuidanceExplain explain = new GuidanceExplain();
                explain.backgroundColor = json.getString("backgroundColor");
                explain.image = json.getString("imgUrl");
                explain.title = json.getString("title");
                explain.content = json.getString("description");
                list.add(explain);
            }
            return list;
        }
        /**
         * The progress, before and after hooks are not used by these requests.
         */
        @Override
        public void inProgress(float progress, long total, int id) {

        }

        @Override
        public void onAfterm(int id) {

        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        /**
         * A transport error is logged with its exception message and turned into one
         * REQUEST_FAILED message.
         */
        @Override
        public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int id) {
            e.printStackTrace();
            ElneriaLog.i("elneria", "error=" + e.getMessage());
            sendFailedMessage();
        }

        /**
         * Dispatches on the reply's method name, and a method other than the two requested is
         * logged but posts nothing. Both cases post REQUEST_SUCCEED, and the tip/getQuotas message
         * differs only by also carrying "nums".
         */
        @Override
        public void onResponseSuccess(ResponseEntity entity, int id) {
            ElneriaLog.i("elneria", "onResponse=" + entity.toString());
            switch (entity.getMethod()){
                case "guide/getTab":
                    try {
                        GuidanceExplainPacket packet =  parseGuidanceExplains(entity.getResp());
                        Message message = uiHandler.obtainMessage();
                        message.what = REQUEST_SUCCEED;
                        Bundle data = new Bundle();
                        data.putParcelable("packet", packet);
                        message.setData(data);
                        if (uiHandler != null) {
                            uiHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is reported the same way as a transport error, so the UI
                        // cannot tell the two apart.
                        sendFailedMessage();
                    }
                    break;

                case "tip/getQuotas":
                    try {
                        GuidanceExplainPacket packet =  parseGuidanceExplainsNew(entity.getResp());
                        // The count defaults to 0 when the reply omits it, so the message always
                        // carries "nums" on this path.
                        int num = parseNums(entity.getResp());
                        Message message = uiHandler.obtainMessage();
                        message.what = REQUEST_SUCCEED;
                        Bundle data = new Bundle();
                        data.putParcelable("packet", packet);
                        data.putInt("nums",num);
                        message.setData(data);
                        if (uiHandler != null) {
                            uiHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendFailedMessage();
                    }
                    break;
            }
        }
    }
}
