/*
 * Turns a Bluetooth weight reading held in a BodyIndexEntity into stored records. It stamps the
 * reading with flags, a day index and the role's height, sex and age, writes a body index row and
 * a timeline row to the local database, and queues an upload on PicThreadPoolExecutor. The
 * Activity entry points run this work as an ElneriaCallable. Readings whose abnormal flag selects
 * the claim path get a data claim row and then a match request, with a local-match fallback on
 * error; the other readings are stored directly, optionally after a noise check. Results reach
 * callers through BackResultInterface and DynamicDataChange, upload messages come back through
 * mHandler, and static helpers build per-role reference readings from earlier normal data.
 */
package com.elneria.model.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.elneria.NoiseAlgorithm.NoiseResult;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynamicFragmentTopModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightAndFatWaveModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.weight.LocalMatchEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightMeasurementModel {

    /**
     * Log tag, used when a JSONException is raised while building the local-match fallback.
     */
    private static final String TAG = WeightMeasurementModel.class.getSimpleName();
    /**
     * 此类用于封装封装体重、体脂相关数据
     *
     */
    public static final int RESOURCES_FROM_BLUETOOTH = 0;
    public static final int RESOURCES_FROM_WIFI= 1;
    /**
     * Built with mHandler, the handler that reacts to the UPLOADBODYINDEXT and UPLOADBODYINDEFIELD
     * codes; both upload tasks in this class call uploadBodyIndexDataByJava on it.
     */
    WeightMeasureController controller;
    /**
     * Message codes read in mHandler: -1 forwards a message to weightHandelr and publishes the
     * BigTagModel in msg.obj, while -2 publishes a fresh BigTagModel whose abnormal flag is -1.
     */
    public static final int UPLOADBODYINDEXT = -1;
    public static final int UPLOADBODYINDEFIELD = -2;
    /**
     * The model must be constructed on a thread that has a Looper, because mHandler uses the
     * no-argument Handler constructor, which binds to the constructing thread's looper.
     */
    public WeightMeasurementModel(Context context) {
        controller = new WeightMeasureController(context, mHandler);
    }
    /**
     * Caller's handler, set by the Context overload of getEncapsulationBodyIndex and cleared by
     * removeHandler; the only message it is sent from here has what equal to -1.
     */
    Handler weightHandelr;
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADBODYINDEXT:
                    if (msg == null) {
                        return;
                    }
                    // The caller's handler is notified only while one is still registered, so a
                    // caller that has called removeHandler receives nothing.
                    if (weightHandelr != null) {
                        Message message = weightHandelr.obtainMessage();
                        message.what = -1;
                        weightHandelr.sendMessage(message);
                    }
                    // The obj may be absent; in that case only the caller's handler hears about
                    // the upload.
                    if(msg.obj!=null) {
                        BigTagModel bigTagModel = (BigTagModel) msg.obj;
                        DynamicDataChange.getInstance().notifyDataChange(bigTagModel);
                    }
                    break;
                case UPLOADBODYINDEFIELD:
                    // The -2 code carries no payload here, so a new BigTagModel with abnormal flag
                    // -1 is published and observers still receive a tag.
                    BigTagModel bigTagModel = new BigTagModel();
                    bigTagModel.setAbnormalFlag(-1);
                    DynamicDataChange.getInstance().notifyDataChange(bigTagModel);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Drops every pending message and callback on both handlers and forgets weightHandelr, so
     * later -1 messages are no longer forwarded; call it before the caller's handler stops being
     * valid.
     */
    public void removeHandler(){
        mHandler.removeCallbacksAndMessages(null);
        if(weightHandelr!=null){
            weightHandelr.removeCallbacksAndMessages(null);
            weightHandelr=null;
        }
    }

    /**
     * 封装体重对象
     *
     * @param body
     * @param weightHandelr
     */
    public TimeLineEntity getEncapsulationBodyIndex(Context mContext, BodyIndexEntity body, Handler weightHandelr) {
        // Stored for mHandler, which forwards the -1 upload message to this handler; it stays set
        // until removeHandler runs or the next call replaces it.
        this.weightHandelr = weightHandelr;
        final ElneriaApplication app = AppUtil.getApp(mContext);
        // Every reading entering here is marked as not entered by hand and starts with abnormal
        // flag -1.
        body.setByHand(false);
        body.setAbnormalFlag(-1);
        // The yyyyMMdd string is parsed as a long, so local day indexes compare numerically in
        // calendar order.
        body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd")));//日期
        int abnormalFlag_compareLatin = 3;
        // For both kinds of user the JSON abnormal_flag ends up 0 when body fat is above 0 and 3
        // otherwise; for example, body fat 0 gives 3.
        if (AppUtil.getApp(mContext).getCurrentUserHasLatin()) {
            //拉丁用户服务器会判断异常，本地不判断异常,正常都传非 abnormal
            if(body.getBody_fat()>0){
                abnormalFlag_compareLatin = 0;
            }else{
                abnormalFlag_compareLatin=3;
            }
            JSONObject abnormalJsonObject_compareLatin = new JSONObject();
            try {
                abnormalJsonObject_compareLatin.put("abnormal_flag", abnormalFlag_compareLatin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.setAbnormalJsonObject(abnormalJsonObject_compareLatin);

        } else {
            JSONObject abnormalJsonObject = new JSONObject();
            abnormalFlag_compareLatin=body.getBody_fat()>0 ? 0 : 3;
            try {
                abnormalJsonObject.put("abnormal_flag", abnormalFlag_compareLatin);
                body.setAbnormalJsonObject(abnormalJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //体重数据来自蓝牙
        body.setData_resources(RESOURCES_FROM_BLUETOOTH);
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        // This overload takes the role id, height, sex and age from the main role, whereas
        // createTimeLine uses the body's own role id and the current role.
        timeLineEntity.setRole_id(app.getMainRole().getRole_id());//id
        timeLineEntity.setLocal_time(body.getTime());//时间戳
        timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));//日期
        body.setHeight(app.getMainRole().getHeight());
        body.setSex(app.getMainRole().getSex());
        body.setAge(app.getMainRole().getAge());

        timeLineEntity.setType(0);//体重
        if (timeLineEntity.getType() == 0) {

            // The body index row is inserted before the upload is queued, so the entity already
            // carries its local id when the background task reads it.
            final long id = OperationDB_BodyIndex.insertBodyIndeDB(mContext, body);
            body.setId(id);
           // Priority 1 task on the shared pool; the upload's first argument is true when the
           // abnormal flag is 0 or below.
           PriorityRunnable task=new PriorityRunnable(1){

                @Override
                public Object doSth() {
                    controller.uploadBodyIndexDataByJava(body.getAbnormalFlag()<=0, mContext,
                            body, app.getUser_id(), body.getRole_id(),
                                app.getMainRole().getRemote_user_id(), null,
                                app.getMainRole().getRole_id(),false,true);

                    // Only while the target still equals -10000f and the reading's flag is 0, the
                    // target becomes goal weight minus this weight, passed through
                    // caclutSaveOnePoint; for example, goal 60 and weight 65.4 give about -5.4.
                    if(app.getMainRole().getWeight_change_target()==-10000f&&body.getAbnormalFlag()==0){
                        app.getMainRole().setWeight_change_target(ModUtils.caclutSaveOnePoint(app.getMainRole().getGoal_weight() - body.getWeight()));
                    }
                    AsyncMessageUtils.updateFirstWeight(mContext,app.getMainRole(),body);
                    return null;
                }
               
            };
             // The task runs asynchronously, so the timeline row below may be written before the
             // upload finishes.
             PicThreadPoolExecutor.getThreadPooll().sumitTask(task);
            timeLineEntity.setType(0);
            // local_id links the timeline row to the body index row inserted above.
            timeLineEntity.setLocal_id(id);

            JSONObject jsonObject = new JSONObject();
            try {
                // Raw and processed weight are sent as a statistics event before the content JSON
                // is built.
                String content = "weight = " + body.getWeight() + ", handle weight = " + ModUtils.caclutSaveOnePoint(body.getWeight());
                StatisticsManager.statistics(app,180000,180001
                        ,11,content+"");
                // Timeline content holds weight and body fat as strings after caclutSaveOnePoint,
                // with server_id starting at 0.
                jsonObject.put("weight", "" + ModUtils.caclutSaveOnePoint(body.getWeight()));
                jsonObject.put("bodyFat", "" + ModUtils.caclutSaveOnePoint(body.getBody_fat()));
                jsonObject.put("abnormalFlag", body.getAbnormalFlag());
                jsonObject.put("byHand", body.getByHand());
                jsonObject.put("server_id", 0);
                jsonObject.put("data_sources", body.getData_resources());
                jsonObject.put("phaseAngleAbnormalFlag", body.getPhase_angle_flag());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            timeLineEntity.setContent(jsonObject.toString());

        }


        // initDynData is called on the filled entity before it is inserted; the returned entity
        // carries the new timeline row id.
        timeLineEntity.initDynData();

        //插入时间轴数据
        final long tlId = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
        timeLineEntity.setId(tlId);

        return timeLineEntity;


    }

    /**
     * Activity overload: run() builds the timeline and then claims or stores the reading, and duUi
     * receives the resulting EncapsulationEntity to request matching or notify observers; any
     * exception reaches backUi.error with its message.
     */
    public void getEncapsulationBodyIndex(final Activity mContext, final BodyIndexEntity body, final BackResultInterface backUi) {
        final ElneriaApplication app = AppUtil.getApp(mContext);

        ElneriaCallable<EncapsulationEntity> pc = new ElneriaCallable<EncapsulationEntity>() {
            @Override
            public EncapsulationEntity run() {
                // createTimeLine resets the abnormal flag to -1 and fills the abnormal JSON; the
                // branch below reads the flag as it stands after that call.
                final TimeLineEntity timeLineEntity = createTimeLine(mContext,body);
                EncapsulationEntity entity = new EncapsulationEntity();
                // Claim path: a flag above 0 other than 3, 9 and 10. For example, flag 2 goes
                // here, while flag 3 is stored directly like a flag 0 reading.
                if ((body.getAbnormalFlag() > 0)
                        && body.getAbnormalFlag() != 3
                        && body.getAbnormalFlag() != 9
                        && body.getAbnormalFlag() != 10) {
                    entity.timeLineEntity = timeLineEntity;
                    entity.isNeedRequest = true;

                    // The claim row's id becomes the timeline's local_id; nothing is written to
                    // the body index table on this path.
                    WeightMeasurementModel.inserDataClaim(mContext, body, timeLineEntity, app);//插入体脂数据认领相关数据
                } else {
                    NoiseResult noiseResult = null;
                    // The noise check runs only for flag 0 with the user's noise switch on; the
                    // previous reading is set by createTimeLine only when a Latin user's wave
                    // model reported noise.
                    if (body.getAbnormalFlag() == 0 && FilterSaveModel.getNoiseSwitch(mContext, app.getUser_id())) {
                        noiseResult = NoiseGoToHelp.noiseBluetoothAlgorithm(mContext, body, timeLineEntity.getNoiseBeforeMode().lastBodyIndexEntity);
                    }
                    // detailEntity is the same object as timeLineEntity, not a copy;
                    // insertBodyIndex fills it and stores it.
                    TimeLineEntity detailEntity = timeLineEntity;
                    detailEntity.setType(0);
                    insertBodyIndex(mContext, body, detailEntity, app, noiseResult, null);
                    entity.timeLineEntity = detailEntity;
                    entity.isNeedRequest = false;
                    entity.noiseResult = noiseResult;
                }
                return entity;
            }

            @Override
            public void error(Exception e) {
                backUi.error(e.getMessage());
            }

            @Override
            public void duUi(EncapsulationEntity result) {
                if (result.isNeedRequest) {
                    // The claim path continues with a match request using claim type 0.
                    getEncapsulationBodyIndexRequest(app, mContext, body, result.timeLineEntity, backUi, 0);
                } else {
                    // Flags 3, 9 and 10 publish a BigTagModel carrying that flag; any other flag
                    // on this path publishes the Integer 27 notification.
                    if(body.getAbnormalFlag()!= 3
                            &&body.getAbnormalFlag()!= 9
                            &&body.getAbnormalFlag()!= 10) {
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(27));
                    }else{
                        BigTagModel bigTagModel = new BigTagModel();
                        bigTagModel.setAbnormalFlag(body.getAbnormalFlag());
                        DynamicDataChange.getInstance().notifyDataChange(bigTagModel);
                    }
                    // The extra Integer 45 notification is sent only when isClosedStep is true and
                    // the current role is the main role.
                    if(SharedPreferenceUtils.isClosedStep(mContext)&&app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()){
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
                    }

                    backUi.result(result);
                }

            }

        };
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(mContext, true, pc);
    }

    /**
     * Variant driven by a FatModelCaculate: same flow as the overload above, but the claim
     * decision, the claim type and whether the reading is stored depend on that calculation.
     */
    public void getEncapsulationBodyIndexNew(final Activity mContext, final BodyIndexEntity body,final FatModelCaculate fatModelCaculate, final BackResultInterface backUi) {
        final ElneriaApplication app = AppUtil.getApp(mContext);
        ElneriaCallable<EncapsulationEntity> pc = new ElneriaCallable<EncapsulationEntity>() {
            @Override
            public EncapsulationEntity run() {
                final TimeLineEntity timeLineEntity = createTimeLine(mContext,body);
                EncapsulationEntity entity1 = new EncapsulationEntity();
                // Kept on the result so duUi can choose the claim type; the claim type is copied
                // only for algorithm type 1 and stays 0 otherwise.
                entity1.fatModelCaculate=fatModelCaculate;
                if(fatModelCaculate.getFat_algorithm_type()==1){
                    entity1.claimType = fatModelCaculate.getClaimType();
                }
                // Because && binds tighter than ||, this reads as flag equals 1 or a positive
                // match type. For example, flag 2 with match type 0 takes the local path, and any
                // flag with match type 1 takes the claim path.
                if ((body.getAbnormalFlag() > 0)&&body.getAbnormalFlag() == 1
                        ||fatModelCaculate.getFatModelMatchType()>0) {
                    entity1.timeLineEntity = timeLineEntity;
                    entity1.isNeedRequest = true;

                    WeightMeasurementModel.inserDataClaim(mContext, body, timeLineEntity, app);//插入体脂数据认领相关数据
                } else {
                    NoiseResult noiseResult = null;
                    if (body.getAbnormalFlag() == 0 && FilterSaveModel.getNoiseSwitch(mContext, app.getUser_id())) {
                        noiseResult = NoiseGoToHelp.noiseBluetoothAlgorithm(mContext, body, timeLineEntity.getNoiseBeforeMode().lastBodyIndexEntity);
                    }
                    TimeLineEntity deteailEntity = timeLineEntity;
                    deteailEntity.setType(0);
                    // For algorithm type 1 the reading is stored only when neither the BMI nor the
                    // electric re-measure reminder is set; otherwise the timeline is returned
                    // unsaved, with no body index row and no upload.
                    if(fatModelCaculate.getFat_algorithm_type()==1){
                        if(!fatModelCaculate.isRemindCorrectMeasureBmi()&&!fatModelCaculate.isRemindCorrectMeasureElectric()){
                            insertBodyIndex(mContext,body,deteailEntity,app,noiseResult,fatModelCaculate);
                        }
                    }else{
                        insertBodyIndex(mContext,body,deteailEntity,app,noiseResult,fatModelCaculate);
                    }
                    entity1.timeLineEntity = deteailEntity;
                    entity1.isNeedRequest = false;
                    entity1.noiseResult = noiseResult;
                }
                return entity1;
            }

            @Override
            public void error(Exception e) {
                backUi.error(e.getMessage());
            }

            @Override
            public void duUi(EncapsulationEntity result) {
                if (result.isNeedRequest) {
                    // The null check guards the algorithm-type test; only type 1 passes the stored
                    // claimType.
                    if(result.fatModelCaculate!=null&&result.fatModelCaculate.getFat_algorithm_type()==1){
                        getEncapsulationBodyIndexRequest(app, mContext, body, result.timeLineEntity, backUi, result.claimType);
                    }else{
                        getEncapsulationBodyIndexRequest(app, mContext, body, result.timeLineEntity, backUi, 0);
                    }

                } else {
                    // In this variant, flags 11 and 12 are published as a BigTagModel along with
                    // 3, 9 and 10.
                    if(body.getAbnormalFlag()!= 3
                            &&body.getAbnormalFlag()!= 9
                            &&body.getAbnormalFlag()!= 10
                            &&body.getAbnormalFlag()!= 11
                            &&body.getAbnormalFlag()!= 12) {
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(27));
                    }else{
                        BigTagModel bigTagModel = new BigTagModel();
                        bigTagModel.setAbnormalFlag(body.getAbnormalFlag());
                        DynamicDataChange.getInstance().notifyDataChange(bigTagModel);
                    }
                    if(SharedPreferenceUtils.isClosedStep(mContext)&&app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()){
                        DynamicDataChange.getInstance().notifyDataChange(new Integer(45));
                    }
                    backUi.result(result);
                }

            }

        };
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(mContext, true, pc);
    }

    /**
     * Prepares the reading and a TimeLineEntity that is not yet stored; it writes nothing to the
     * database and reads the previous reading only when noise is reported. Both Activity overloads
     * call it at the start of their background work.
     */
    public TimeLineEntity createTimeLine(Context mContext,BodyIndexEntity body){
        body.setByHand(false);
        body.setAbnormalFlag(-1);
        body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd")));//日期

        // Carries the previous reading to the noise check; it gets one only when a Latin user's
        // wave model reports noise.
        NoiseBeforeMode noiseBeforeMode = new NoiseBeforeMode();


        if (AppUtil.getApp(mContext).getCurrentUserHasLatin()) {
            //拉丁用户计算异常
            WeightAndFatWaveModel model = new WeightAndFatWaveModel(mContext,AppUtil.getApp(mContext).getCurrentRole(),body);
            // For Latin users the flag comes from WeightAndFatWaveModel, built from the current
            // role and this reading.
            int abnormalFlag = model.getWeightOrFatWaveFlag();//异常标识
            if(model.isInNoise()){
                noiseBeforeMode.lastBodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNew(mContext, body.getRole_id(),System.currentTimeMillis());
            }
            JSONObject abnormalJsonObject_compareLatin = new JSONObject();
            try {
                abnormalJsonObject_compareLatin.put("abnormal_flag", abnormalFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Flags 1 and 2 also record the compared reading: its weight, its body fat, its time
            // in seconds (for example, 12345678 ms becomes 12345), and its heart rate only within
            // 40 to 130 inclusive, so 35 or 131 is left out.
            if(abnormalFlag==1||abnormalFlag==2){
                try {
                abnormalJsonObject_compareLatin.put("weight", model.getComparedBodyIndex().getWeight());
                abnormalJsonObject_compareLatin.put("body_fat", model.getComparedBodyIndex().getBody_fat());
                abnormalJsonObject_compareLatin.put("time", model.getComparedBodyIndex().getTime()/1000);
                    if((model.getComparedBodyIndex().getHeartRate()>=40)&&model.getComparedBodyIndex().getHeartRate()<=130){
                        abnormalJsonObject_compareLatin.put("heartRate", model.getComparedBodyIndex().getHeartRate());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            body.setAbnormalJsonObject(abnormalJsonObject_compareLatin);

        } else {
            JSONObject abnormalJsonObject = new JSONObject();
            // Other users get 0 when body fat is above 0 and 3 otherwise.
            int abnormalFlag_compareLatin = body.getBody_fat()>0 ? 0 : 3;
            try {
                abnormalJsonObject.put("abnormal_flag", abnormalFlag_compareLatin);
                body.setAbnormalJsonObject(abnormalJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        //体重数据来自蓝牙
        body.setData_resources(RESOURCES_FROM_BLUETOOTH);


        TimeLineEntity timeLineEntity = new TimeLineEntity();
        // The role id comes from the body itself here, while height, sex and age below come from
        // the current role.
        timeLineEntity.setRole_id(body.getRole_id());//id
        timeLineEntity.setLocal_time(body.getTime());//时间戳
        timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd"));//日期
        timeLineEntity.setNoiseBeforeMode(noiseBeforeMode);

        body.setHeight(AppUtil.getApp(mContext).getCurrentRole().getHeight());
        body.setSex(AppUtil.getApp(mContext).getCurrentRole().getSex());
        body.setAge(AppUtil.getApp(mContext).getCurrentRole().getAge());

        return timeLineEntity;
    }

    /**
     * @param app
     * @param mContext
     * @param body
     * @param timeLineEntity
     * @param backUi
     * @param claimType
     */
    public void getEncapsulationBodyIndexRequest(final ElneriaApplication app, final Context mContext, final BodyIndexEntity body, final TimeLineEntity timeLineEntity, final BackResultInterface backUi,int claimType) {

        // Claim request: on success the returned timeline is wrapped for backUi, and on error a
        // local match result is stored instead, so both callbacks end in backUi.result.
        requestLocalMatchData(mContext, body, timeLineEntity, new BackResultInterface<TimeLineEntity, String>() {
            @Override
            public void result(TimeLineEntity backstring) {
                EncapsulationEntity entity = new EncapsulationEntity();
                entity.timeLineEntity = backstring;
                backUi.result(entity);
            }

            @Override
            public void error(String msg) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // Fallback: the local match from the database sets the timeline's match result
                    // and type, the content holds that match result serialised by fastjson, and
                    // the timeline row is inserted before initDynData runs.
                    LocalMatchEntity entity = OperationDB.getLocalMatchInfo_new(mContext, body);

                    timeLineEntity.setMatchResult(entity.getMatchResult());
                    timeLineEntity.setLocalMatchEntity(entity);
                    jsonObject.put("matchResult", JSON.toJSONString(entity.getMatchResult()));
                    timeLineEntity.setType(entity.getType());
                    timeLineEntity.setContent(jsonObject.toString());
                    long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
                    timeLineEntity.setId(id);
                    timeLineEntity.initDynData();
                } catch (JSONException e) {
                    // A JSONException is only logged; the timeline, possibly only partly filled,
                    // is still passed on below.
                    ElneriaLog.v(TAG, "LocalMatch JSONException: " + e);
                }
                EncapsulationEntity entity = new EncapsulationEntity();
                entity.timeLineEntity = timeLineEntity;
                backUi.result(entity);
            }
        },claimType);
    }

    /**
     * synchronized on this model, so two readings stored through the same instance do not
     * interleave the first-weight check, the inserts and the upload queueing.
     */
    private synchronized void insertBodyIndex(final Context mContext, final BodyIndexEntity body, TimeLineEntity timeLineEntity,
                                              final ElneriaApplication app, final NoiseResult noiseResult, FatModelCaculate fatModelCaculate) {
        // The first-normal-weight notice is decided before this reading is inserted: it is true
        // when the lookup finds no earlier reading for the role.
        if(body.getAbnormalFlag()==0){
            BodyIndexEntity lastBodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(mContext, body.getRole_id(),System.currentTimeMillis());
            app.setFirstNormalWeightNotify(lastBodyIndexEntity==null);// 设置首次测量体重提醒条件
        }

        final long id = OperationDB_BodyIndex.insertBodyIndeDB(mContext, body);
        ElneriaLog.i("elneria34443", "bid="+id);
        body.setId(id);
        // The saved reading, now carrying its row id, is also kept on the application object.
        app.setTodyBody(body);
        PriorityRunnable task=new PriorityRunnable(1){

            @Override
            public Object doSth() {
                // Uses the current role rather than the main role, and passes the noise result
                // through to the upload.
                controller.uploadBodyIndexDataByJava(body.getAbnormalFlag()<=0, mContext,
                        body, app.getUser_id(), body.getRole_id(),
                        app.getCurrentRole().getRemote_user_id(), null,
                        app.getCurrentRole().getRole_id(),false,false,noiseResult);

                if(app.getCurrentRole().getWeight_change_target()==-10000f&&body.getAbnormalFlag()==0){
                    app.getCurrentRole().setWeight_change_target(ModUtils.caclutSaveOnePoint(app.getCurrentRole().getGoal_weight() - body.getWeight()));
                }
                AsyncMessageUtils.updateFirstWeight(mContext,app.getCurrentRole(),body);
                return null;
            }

        };
        PicThreadPoolExecutor.getThreadPooll().sumitTask(task);
        // Timeline type 0, with local_id pointing at the body index row just inserted.
        timeLineEntity.setType(0);
        timeLineEntity.setLocal_id(id);

        JSONObject jsonObject = new JSONObject();
        try {
            String content = "weight = " + body.getWeight() + ", handle weight = " + ModUtils.caclutSaveOnePoint(body.getWeight());
            StatisticsManager.statistics(app,180000,180001
                    ,11,content+"");
            jsonObject.put("weight", "" + ModUtils.caclutSaveOnePoint(body.getWeight()));
            jsonObject.put("bodyFat", "" + ModUtils.caclutSaveOnePoint(body.getBody_fat()));
            jsonObject.put("abnormalFlag", body.getAbnormalFlag());
            jsonObject.put("byHand", body.getByHand());
            jsonObject.put("server_id", 0);
            jsonObject.put("data_sources", body.getData_resources());
            jsonObject.put("phaseAngleAbnormalFlag", body.getPhase_angle_flag());
            // Unlike the Context overload, the content here also records the heart rate.
            jsonObject.put("heartrate", body.getHeartRate());
        }catch(JSONException e){
            e.printStackTrace();
        }

        timeLineEntity.setContent(jsonObject.toString());

        // initDynData runs before the timeline insert; the row id is then set on the caller's
        // entity, which the Activity overloads return through EncapsulationEntity.
        timeLineEntity.initDynData();

        //插入时间轴数据
        final long tlId = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
        timeLineEntity.setId(tlId);
    }


    /**
     * 插入体脂数据认领相关数据
     *
     * @param context
     * @param body
     * @param timeLineEntity
     * @param app
     */
    public static void inserDataClaim(Context context, BodyIndexEntity body, TimeLineEntity timeLineEntity, ElneriaApplication app) {

        // Builds a claim row from the reading's weight, device MAC, resistance, phase-angle and
        // heart-rate values, with state 106.
        DataClaimEntitiy entitiy = new DataClaimEntitiy(context);
        entitiy.setUser_id(app.getUser_id());

        entitiy.setWeight(body.getWeight());
        entitiy.setRole_id(body.getRole_id());
        // Time is cut to whole seconds, still in milliseconds; for example, 12345678 becomes
        // 12345000.
        entitiy.setTime(body.getTime() / 1000 * 1000);
        entitiy.setState(106);
        entitiy.setMac(body.getElneria_mac());
        entitiy.setElectric_resistance(body.getElectric_resistance());
        entitiy.setResistance_5K(body.getResistance5K());
        entitiy.setPhase_angle_5K(body.getPhaseAngle5K());
        entitiy.setPhase_angle_50K(body.getPhaseAngle50K());
        entitiy.setResistance_250K(body.getResistance250K());
        entitiy.setPhase_angle_250K(body.getPhaseAngle250K());
        entitiy.setPhase_angle_flag(body.getPhase_angle_flag());
        entitiy.setHeart_rate_flag(body.getHeart_rate_flag());
        entitiy.setHeart_rate(body.getHeartRate());
        long id = OperationDB.insertWeightClaimDB(context, entitiy);

        ElneriaLog.e("qianchen", "入库的匹配标签id" + id);
        // local_id here is the claim row id, not a body index id; the timeline itself is not
        // inserted.
        timeLineEntity.setLocal_id(id);
        ElneriaLog.e("qianchen", "入库timeLineEntity的LocalId" + timeLineEntity.getLocal_id());

    }

    /**
     * 获取当前用户下所有角色的参考值
     *
     * @return
     */
    public static ArrayList<BodyIndexEntity> getAllReferValue(Context context, BodyIndexEntity body) {

        // The result has one entry per role of the current user, in the order returned, and is
        // empty when the query returns null or no roles.
        ArrayList<BodyIndexEntity> list = new ArrayList<>();

        //查询userId下所有roleID
        ArrayList<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(context, (AppUtil.getApp(context)).getUser_id());
        if (roles != null) {
            if (roles.size() > 0) {
                for (int i = 0; i < roles.size(); i++) {
                    list.add(getRoleReferValue(context, roles.get(i), body));
                }
            }
        }

        return list;
    }

    /**
     * 获取roleId下的参考值
     *
     * @param context
     * @param role
     * @param body
     * @return
     */
    public static BodyIndexEntity getRoleReferValue(Context context, RoleEntity role, BodyIndexEntity body) {

        // Starts from the latest non-abnormal reading of this role before the new reading's time.
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(context, role.getRole_id(), body.getTime());

        if (bodyIndexEntity == null) {
        } else {

            // 相差超过3天或不足3小时时直接使用上一条数据
            if ((body.getTime() - bodyIndexEntity.getTime() > 259200000L)
                    || (body.getTime() - bodyIndexEntity.getTime() <= 10800000L)) {



            } else {
                BodyIndexEntity bodyIndexSamePeriod = OperationDB_BodyIndex.selectNormalBodyIndexSamePeriodBeforeTimestamp(context, role.getRole_id(), body.getTime(), body.getTrendTimePeriod());
                // The same-period reading replaces it only if it is at most 259200000 ms older
                // than the new reading; otherwise the latest one stays.
                if (bodyIndexSamePeriod != null && (body.getTime() - bodyIndexSamePeriod.getTime()) <= 259200000L) {
                    bodyIndexEntity = bodyIndexSamePeriod;
                }
            }

        }

        // With no earlier reading, a blank entity for the role is returned, so callers still get
        // one entry per role.
        if (bodyIndexEntity == null) {
            bodyIndexEntity = new BodyIndexEntity();
            bodyIndexEntity.setRole_id(role.getRole_id());
        }
        // Age, sex and height always come from the role, overwriting those values on the stored
        // reading object.
        bodyIndexEntity.setAge(role.getAge());
        bodyIndexEntity.setSex(role.getSex());
        bodyIndexEntity.setHeight(role.getHeight());

        return bodyIndexEntity;
    }

    /**
     * Result passed from run() to duUi and then to backUi: the timeline, whether a match request
     * is still needed, the noise result, and, in the FatModelCaculate variant, the claim type and
     * the calculation.
     */
    public static class EncapsulationEntity {
        public TimeLineEntity timeLineEntity;
        public boolean isNeedRequest = false;
        public NoiseResult noiseResult;
        public int claimType;
        public FatModelCaculate fatModelCaculate;
    }

    
    
    /**
     * Forwards the reading's weight, resistance and phase-angle values, device MAC and heart-rate
     * data to DynamicFragmentTopModel.uploadClimData; the result or error arrives through bri.
     */
    private void requestLocalMatchData(Context mContext, BodyIndexEntity body, TimeLineEntity timeLineEntity, BackResultInterface bri,int claimType) {
        DynamicFragmentTopModel.uploadClimData(mContext, body.getTime(), body.getWeight(), body.getElectric_resistance(), body.getElneria_mac(),
                body.getResistance5K(), body.getPhaseAngle5K(), body.getElectric_resistance(), body.getPhaseAngle50K(),
                body.getResistance250K(), body.getPhaseAngle250K(), body.getPhase_angle_flag(), body.getHeart_rate_flag(), body.getHeartRate(),
                timeLineEntity, bri,claimType);
    }

}
