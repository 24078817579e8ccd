/*
 * Shows one weight measurement (value, unit and time) passed in by Intent and lets the user either
 * discard it or keep it. The path depends on isFrom: with 1, retry deletes the stored record and
 * save confirms it on the server, uploading it first when it has no server id and then continuing
 * in httpJavaHandler. Otherwise retry opens WeightingActivity, and save inserts the body index and
 * its timeline row locally, then uploads on a pool thread. initData must run before initViews,
 * because the views read bodyIndexEntity and isFrom. The activity observes DynamicDataChange from
 * onCreate until releaseVariable, and closes or stops loading on some integer codes.
 */
package com.elneria.activity.fatmodelnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.DynamicController;
import com.elneria.controller.WeightMeasureController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the three action views registered in initEvents share
 * one onClick that switches on the view id.
 */
public class RemindCorrectMeasureBmi extends ElneriaActivity implements View.OnClickListener {
    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity reachable; it is only handed to DynamicController.
     */
    static class MyHandler extends Handler{
        WeakReference<RemindCorrectMeasureBmi> reference;
        MyHandler(RemindCorrectMeasureBmi baseActivity){
            reference = new WeakReference<RemindCorrectMeasureBmi>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns once the activity has been collected; no message code has a case of its own.
            if(reference == null || reference.get() == null)
                return;
            switch (msg.what){

                default:
                    break;
            }
        }
    }
    private MyHandler handler;
    private TextView weight;
    private TextView unit;
    private TextView time;
    private TextView info;
    private LinearLayout top_layout;
    private TextView bottom_info;
    private TextView bottom_info2;
    private TextView bottom_info3;
    private TextView bottom_info5;
    private TextView bottom_info6;
    private TextView bottom_info8;
    private TextView how_correct_measure_tv;
    private TextView retry_button;
    private TextView save_measure;
    private RelativeLayout bottom_layout;
    private DynamicController controller;
    /**
     * Receives the response to the upload that the isFrom == 1 save path sends when the record has
     * no server id yet. On success it goes on to the confirm request; any failure dismisses
     * loading and finishes.
     */
    private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if(app == null) return;
            super.onSuccess(statusCode, headers, response);

            // Logs the response in 1024-character slices. For a 2500-character response the loop
            // logs 0–1024 and 1024–2048, and the line after it logs the last 452 characters from
            // 2048; a response of 1024 characters or less is logged in one piece.
            int index =0;
            int nowIndex = 0;
            while(nowIndex + 1024 < response.toString().length()){
                index = nowIndex +1024;
                String temp = response.toString().substring(nowIndex, index);
                ElneriaLog.i("javahttp", "response index: " + nowIndex + "   "+ temp);
                nowIndex = index;
            }
            String temp = response.toString().substring(nowIndex, response.toString().length());
            ElneriaLog.i("javahttp", "response index: " + nowIndex + "   "+ temp);
            // A response with a "result" key is wrapped in ResponseEntity and its method is read
            // from there; otherwise the top-level "method" is read. If that key is missing, the
            // exception is printed, method stays "" and no further step runs.
            ResponseEntity responseEntity = null;
            String method = "";
            if(response.has("result")){
                responseEntity = new ResponseEntity(response);
                method = responseEntity.getMethod();

            }else{
                try {
                    method = response.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Each element of body_indexs carries the server id, local id and server time, which
            // are written back to the local row. serverId and bodyIndexEntity end up with the id
            // of the last element.
            if(method.equals(HttpUtils.UPLOADBODYINDEX)){
                try {
                    JSONArray array = responseEntity.getResp().getJSONArray("body_indexs");
                    for(int i=0;i<array.length();i++){
                        long index_in_server  = array.getJSONObject(i).getLong("id");
                        if(bodyIndexEntity != null)
                            bodyIndexEntity.setId_in_server(index_in_server);
                        serverId = index_in_server;
                        long local_id = array.getJSONObject(i).getLong("local_id");
                        long server_time = array.getJSONObject(i).getLong("server_time");
                        array.getJSONObject(i).getLong("role_id");
                        String firmware_version = null;
                        // firmware_version stays null when the key is absent or holds JSON null.
                        if(!array.getJSONObject(i).isNull("firmware_version"))
                            firmware_version = array.getJSONObject(i).getString("firmware_version");
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(RemindCorrectMeasureBmi.this, index_in_server, local_id, server_time, firmware_version);
                    }
                    // Without content from the Intent, the timeline row of type 0 for bid under
                    // the current role supplies the old content and timeline id, as in the save
                    // branch of onClick.
                    if(TextUtils.isEmpty(oldContent)){
                        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(RemindCorrectMeasureBmi.this, app.getRole_id(),
                                bid, 0);
                        if(timeLineEntity!=null){
                            oldContent = timeLineEntity.getContent();
                            timLine_id = timeLineEntity.getId();
                        }
                        // Position is only recomputed while the dynamic fragment and the timeline
                        // row exist; otherwise it keeps the Intent value, which defaults to -1.
                        if(app.getDynamicFragment() != null && timeLineEntity != null){
                            position = getCurrentPositionByType(app.getDynamicFragment().getList(), timeLineEntity);
                        }
                    }
                    // Confirms the now-known server id. Success dismisses loading and closes the
                    // screen; an error shows a toast and leaves the screen open.
                    controller.requestConfirmWeightData(serverId, new BackResultInterface<Object, String>(){
                        @Override
                        public void result(Object result) {
                            dissMissLoading();
                            finish();
                        }

                        @Override
                        public void error(String error) {
                            dissMissLoading();
                            ElneriaToast.showBlackToast(RemindCorrectMeasureBmi.this, error);
                        }
                    }, bid, timLine_id, oldContent, position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, JSONObject errorResponse) {
            if(app == null) return;
            // Delegates to the String overload with the JSON text; that overload dismisses loading
            // and finishes without checking app.
            onFailure(error, errorResponse.toString());
        }

        @Override
        public void onFailure(Throwable error, String errorResponse) {
            dissMissLoading();
            finish();
        }

    };
    /**
     * Set in onCreate before initData, which already calls into it.
     */
    private ElneriaApplication app;
    private BodyIndexEntity bodyIndexEntity;
    private long bid;
    private int type;
    /**
     * Server id of the record; values of 0 or below mean none is known yet, and the click handlers
     * then look it up by bid.
     */
    private long serverId;
    /**
     * 1 selects the branch that treats bid as a stored record (delete on retry, confirm on save);
     * any other value treats the measurement as new.
     */
    private int isFrom = 0;
    private String oldContent;
    /**
     * Index of the timeline item in the dynamic fragment's list, or -1 when unknown; it is sent
     * along with deletions and confirmations.
     */
    private int position;
    private long timLine_id;
    private ImageView title_back_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_correct_measure_bmi);
        app=AppUtil.getApp(this);
        handler =new MyHandler(this);

        // Registered before any click can post notifications; removed again in releaseVariable.
        DynamicDataChange.getInstance().addObserver(watcher);
        // The order matters: initViews reads isFrom and bodyIndexEntity through initTopData, so
        // initData comes first. controller is created last and is only used from clicks and the
        // HTTP callback.
        initData();
        initViews();
        initEvents();
        initController();
    }
    @Override
    protected void initViews() {
        weight = (TextView) findViewById(R.id.weight);
        unit = (TextView) findViewById(R.id.unit);
        time = (TextView) findViewById(R.id.time);

        info = (TextView) findViewById(R.id.info);

        top_layout = (LinearLayout) findViewById(R.id.top_layout);

        bottom_info = (TextView) findViewById(R.id.bottom_info);
        bottom_info2 = (TextView) findViewById(R.id.bottom_info2);
        bottom_info3 = (TextView) findViewById(R.id.bottom_info3);
        bottom_info5 = (TextView) findViewById(R.id.bottom_info5);
        bottom_info6 = (TextView) findViewById(R.id.bottom_info6);
        bottom_info8 = (TextView) findViewById(R.id.bottom_info8);

        how_correct_measure_tv = (TextView) findViewById(R.id.how_correct_measure_tv);
        retry_button = (TextView) findViewById(R.id.retry_button);
        save_measure = (TextView) findViewById(R.id.save_measure);

        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);




        ModUtils.setTypeface(this,weight,"bold.otf");
        ModUtils.setTypeface(this,unit,"bold.otf");
        ModUtils.setTypeface(this,time,"regular.otf");
        ModUtils.setTypeface(this,info,"medium.otf");
        ModUtils.setTypeface(this,bottom_info,"medium.otf");
        ModUtils.setTypeface(this,bottom_info2,"regular.otf");
        ModUtils.setTypeface(this,bottom_info3,"medium.otf");
        ModUtils.setTypeface(this,bottom_info5,"regular.otf");
        ModUtils.setTypeface(this,bottom_info6,"medium.otf");
        ModUtils.setTypeface(this,bottom_info8,"regular.otf");
        ModUtils.setTypeface(this,how_correct_measure_tv,"regular.otf");
        ModUtils.setTypeface(this,retry_button,"medium.otf");
        ModUtils.setTypeface(this,save_measure,"regular.otf");

        title_back_img=(ImageView)findViewById(R.id.title_back_img);
        // Clears the compare record on the application and closes; the icon is made visible here
        // only when isFrom == 1.
        title_back_img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(app!=null){
                    app.setFatModelCompareBodyIndex(null);
                }
                finish();
            }
        });
        // For a stored record the retry button gets a different label.
        if(isFrom == 1) {
            retry_button.setText(getString(R.string.fatmodel_info32));
            title_back_img.setVisibility(View.VISIBLE);
        }

        initTopData();

    }

    private void initTopData(){
        // Needs a non-null bodyIndexEntity. The weight is converted to the unit set for the
        // current user and role, and the label comes from the same pair, so number and unit agree.
        float changeWeight= NumUtils.changeWeightUnitFloatString(RemindCorrectMeasureBmi.this, bodyIndexEntity.getWeight(),app.getUserId_2(),app.getRoleId());
        weight.setText(""+changeWeight);
        unit.setText(NumUtils.getWeightUnit(RemindCorrectMeasureBmi.this,app.getUserId_2(),app.getRoleId()));

        // The pattern for the time text comes from a string resource.
        String timeString= DateUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(),getString(R.string.match_detail_data));
        time.setText(timeString);
    }

    @Override
    protected void initEvents() {
        how_correct_measure_tv.setOnClickListener(this);
        retry_button.setOnClickListener(this);
        save_measure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            // The numeric extras default to -1 to mark a missing id; isFrom defaults to 0.
            bodyIndexEntity = (BodyIndexEntity)getIntent().getSerializableExtra("bodyIndexEntity");
            isFrom = getIntent().getIntExtra("isFrom", 0);
            type = getIntent().getIntExtra("type", -1);
            serverId = getIntent().getLongExtra("server_id", -1);
            bid = getIntent().getLongExtra("bid", -1);
            position = getIntent().getIntExtra("position", -1);
            timLine_id = getIntent().getLongExtra("timLine_id", -1);
            oldContent = getIntent().getStringExtra("content");
        }
        // A missing or non-positive id falls back to the entity's own. For example, an Intent
        // without "server_id" gives -1, so serverId becomes bodyIndexEntity.getId_in_server().
        if(bodyIndexEntity != null){
            if(serverId <= 0){
                serverId = bodyIndexEntity.getId_in_server();
            }
            if(bid <= 0){
                bid = bodyIndexEntity.getId();
            }
        }
        // Publishes the entity, even null, as the compare record; back, retry and save clear it
        // again.
        app.setFatModelCompareBodyIndex(bodyIndexEntity);
    }

    @Override
    protected void initController() {
        // The controller gets the weak handler and this screen's loading view.
        controller = new DynamicController(this, handler, getElneriaLoading());
    }

    @Override
    protected void setTitle() {

    }

    /**
     * This override acts only on Integer payloads: -2 dismisses loading, and -1 and 99 also close
     * the screen. This is how the delete posted by retry ends the loading state.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher(){
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            if(arg instanceof Integer){
                int result=(Integer)arg;
                switch(result){
                    case -2:
                        dissMissLoading();
                        break;
                    case -1:
                        dissMissLoading();
                        finish();
                        break;
                    case 99:
                        dissMissLoading();
                        finish();
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.how_correct_measure_tv:
                // Each action runs only when ModUtils.isFastDoubleClick(1000) returns false.
                if(!ModUtils.isFastDoubleClick(1000)){
                    Intent mGuideIntent=new Intent();
                    mGuideIntent.setClass(this,MeasureGuideVideo.class);
            		startActivity(mGuideIntent);
                }
                break;
            case R.id.retry_button:
                if(!ModUtils.isFastDoubleClick(1000)){
                    if(isFrom == 1){
                        // The stored-record delete needs a network connection, even when the row
                        // turns out to be local only.
                        if(!HttpUtils.isNetworkConnected(RemindCorrectMeasureBmi.this)){
                            ElneriaToast.showToast(RemindCorrectMeasureBmi.this,getString(R.string.toast_no_network));
                        }else {
                            if(serverId <= 0)
                                serverId = OperationDB_BodyIndex.getBodyIndexServerID(this, bid);
                            // With a server id the delete is handed to the observers as a
                            // DeleteBodyIndexEntity with type, position, timeline id and local id.
                            // Loading stays up until the watcher receives -2, -1 or 99.
                            if(serverId > 0){
                                showLoading();
                                DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                                entity.setDynType(type);
                                entity.setPosition(position);
                                entity.setTimLine_id(timLine_id);
                                entity.setLocal_id((int)bid);
                                DynamicDataChange.getInstance().notifyDataChange(entity);
                            }else{
                                // Without a server id the body index row and its timeline row are
                                // deleted locally. The list observers get a DeleteEntity holding
                                // the position, and the screen closes at once.
                                OperationDB_BodyIndex.deleteBodyIndeBy_ID(this, bid);
                                OperationDB.deleteTimeLineIndexDataByLocalId(this, timLine_id);
                                DeleteEntity entity =  new DeleteEntity();
                                entity.setPosition(position);
                                DynamicDataChange.getInstance().notifyDataChange(entity);
                                finish();
                            }

                            // Runs after either delete branch, so the compare record is cleared
                            // even while the server delete is still pending.
                            if(app != null){
                                app.setFatModelCompareBodyIndex(null);
                            }
                        }
                    }else{
                        // A new measurement is retried by opening WeightingActivity; this screen
                        // is not finished.
                        startActivity(new Intent(this,WeightingActivity.class));
                        overridePendingTransition(-1, -1);
                    }
                }
                break;

            case R.id.save_measure:
                if(!ModUtils.isFastDoubleClick(1000)){
                    if(!HttpUtils.isNetworkConnected(RemindCorrectMeasureBmi.this)){
                        ElneriaToast.showToast(RemindCorrectMeasureBmi.this,getString(R.string.toast_no_network));
                    }else { showLoading();
                        if(isFrom == 1){
                        if(serverId <= 0)
                            serverId = OperationDB_BodyIndex.getBodyIndexServerID(this, bid);
                        // With no server id even after the DB lookup, the record is uploaded
                        // first, and the confirmation continues in httpJavaHandler.onSuccess.
                        if(serverId <= 0){
                            uploadBodyIndexDataByJava(false, this,bodyIndexEntity,app.getUser_id(),
                                    app.getCurrentRole().getRole_id(),app.getCurrentRole().getRemote_user_id(),app.getCurrentRole().getRole_id());
                        }else{
                            // Fills in the old content, timeline id and list position the same way
                            // as the upload callback.
                            if(TextUtils.isEmpty(oldContent)){
                                TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(this, app.getRole_id(),
                                        bid, 0);
                                if(timeLineEntity!=null){
                                    oldContent = timeLineEntity.getContent();
                                    timLine_id = timeLineEntity.getId();
                                }
                                if(app.getDynamicFragment() != null && timeLineEntity != null){
                                    position = getCurrentPositionByType(app.getDynamicFragment().getList(), timeLineEntity);
                                }
                            }
                            controller.requestConfirmWeightData(serverId, new BackResultInterface<Object, String>(){
                                @Override
                                public void result(Object result) {
                                    dissMissLoading();
                                    finish();
                                }

                                @Override
                                public void error(String error) {
                                    dissMissLoading();
                                    ElneriaToast.showBlackToast(RemindCorrectMeasureBmi.this, error);
                                }
                            }, bid, timLine_id, oldContent, position);
                        }
                    }else{
                        // A new measurement is inserted after 1000 ms on a Handler created on the
                        // main thread, then loading is dismissed and the screen closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                insertBodyindexAndTimeLine();
                                dissMissLoading();
                                finish();
                            }
                        }, 1000);
                    }
                        // The compare record is cleared as soon as a request or insert is
                        // scheduled, before any result arrives.
                        if(app!=null){
                            app.setFatModelCompareBodyIndex(null);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Wraps the single record in a one-element list and delegates to the list overload.
     */
    public void uploadBodyIndexDataByJava(final Boolean needBigTag, Context context, BodyIndexEntity bodyIndex, long user_id, long role_id, long remote_user_id, long local_role_id){
        final ArrayList<BodyIndexEntity> bodyIndexEntities=new ArrayList<BodyIndexEntity>();
        bodyIndexEntities.add(bodyIndex);
        uploadBodyIndexDataByJava(needBigTag, context, bodyIndexEntities, user_id, role_id, local_role_id);
    }

    /**
     * Builds an UPLOADBODYINDEX request. Each record is serialized with the remote user id found
     * in the role table for its role id and user_id. The req object holds body_indexs, user_id and
     * needBigTag, with userId and roleId added as separate params, and the response goes to
     * httpJavaHandler. The block synchronizes on context, so builds on one context do not
     * interleave.
     */
    public void uploadBodyIndexDataByJava(final Boolean needBigTag, Context context, final ArrayList<BodyIndexEntity> bodyIndexEntities, long user_id, long role_id, long remote_user_id){
        synchronized (context) {
            RequestEntity entity=new RequestEntity(HttpUtils.UPLOADBODYINDEX,null);
            JSONArray bodyIndexArray = new JSONArray();
            for(int i=0;i<bodyIndexEntities.size();i++){
                BodyIndexEntity bodyIndex=bodyIndexEntities.get(i);
                long remoteUserId=OperationDB_Role.selectRemote_user_id(context, bodyIndex.getRole_id(), user_id);
                JSONObject bodyIndexObject=bodyIndex.toJsonObject(remoteUserId);
                bodyIndexArray.put(bodyIndexObject);
            }


            HashMap map=new HashMap();
            map.put("body_indexs", bodyIndexArray);
            map.put("user_id", user_id);
            map.put("needBigTag", needBigTag);
            entity.addParam("req", new JSONObject(map));
            entity.addParam("userId", user_id);
            entity.addParam("roleId", role_id);
            if(httpJavaHandler!=null){
                HttpUtils.getJavaJsonPost(context, entity, httpJavaHandler);
            }else{
                HttpUtils.getJavaJsonPost(context, entity, httpJavaHandler);
            }
        }
    }

    /**
     * Does nothing when bodyIndexEntity is null. Otherwise it stores an abnormal_flag of 0,
     * inserts the body index, starts the upload on the pool, builds and inserts the timeline row,
     * and notifies the observers.
     */
    private void insertBodyindexAndTimeLine() {
        if(bodyIndexEntity != null){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("abnormal_flag", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bodyIndexEntity.setAbnormalJsonObject(jsonObject);
            final TimeLineEntity timeLine = new TimeLineEntity();
            timeLine.setRole_id(bodyIndexEntity.getRole_id());
            timeLine.setLocal_time(bodyIndexEntity.getTime());
            timeLine.setDate(DateUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyyMMdd"));
            // The local id is written back before the upload task and the timeline row use it,
            // because both read bodyIndexEntity after this point.
            long local_bodyindex_id = OperationDB_BodyIndex.insertBodyIndeDB(this, bodyIndexEntity);
            bodyIndexEntity.setId(local_bodyindex_id);
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {

                @Override
                public Object doSth() {
                    WeightMeasureController controller = new WeightMeasureController(RemindCorrectMeasureBmi.this, null);
                    // needBigTag is true when getAbnormalFlag() is 0 or negative.
                    Boolean needBigTag = bodyIndexEntity.getAbnormalFlag() <= 0;
                    controller.uploadBodyIndexDataByJava(needBigTag, RemindCorrectMeasureBmi.this, bodyIndexEntity, app.getUser_id(),
                            bodyIndexEntity.getRole_id(), app.getCurrentRole().getRemote_user_id(), null,
                            app.getCurrentRole().getRole_id(), false, false, null);
                    AsyncMessageUtils.updateFirstWeight(RemindCorrectMeasureBmi.this,app.getCurrentRole(),bodyIndexEntity);
                    return null;
                }
            });
            // Type 0 is the type that the stored-record path queries by bid.
            timeLine.setType(0);
            timeLine.setLocal_id(local_bodyindex_id);
            JSONObject jsonObject2 = new JSONObject();
            try {
                // Weight and fat are stored as strings after ModUtils.caclutSaveOnePoint;
                // server_id is 0 because no upload has finished yet.
                jsonObject2.put("weight", ModUtils.caclutSaveOnePoint(bodyIndexEntity.getWeight()) + "");
                jsonObject2.put("bodyFat", ModUtils.caclutSaveOnePoint(bodyIndexEntity.getBody_fat()) + "");
                jsonObject2.put("abnormalFlag", bodyIndexEntity.getAbnormalFlag());
                jsonObject2.put("byHand", bodyIndexEntity.getByHand());
                jsonObject2.put("server_id", 0);
                jsonObject2.put("data_sources",bodyIndexEntity.getData_resources());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            timeLine.setContent(jsonObject2.toString());
            timeLine.initDynData();
            // The id returned by the insert becomes the timeline id that is sent to the observers.
            timeLine.setId(OperationDB.insertTimeLineIndexDB(this, timeLine));
            WeightingNewWegihtEntity newWegihtEntity = new WeightingNewWegihtEntity();
            newWegihtEntity.setFromWeigh(true);
            newWegihtEntity.setTimeLineEntity(timeLine);
            newWegihtEntity.setNewBody(bodyIndexEntity);
            // Observers receive Integer 26 before the new-weight entity; this screen's own watcher
            // has no case for 26.
            DynamicDataChange.getInstance().notifyDataChange(new Integer(26));
            DynamicDataChange.getInstance().notifyDataChange(newWegihtEntity);

        }
    }

    @Override
    protected void releaseVariable() {
        // DynamicDataChange is a shared instance reached through getInstance, and the watcher is
        // an inner object that holds this activity. Removing it here ends that reference.
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Returns the index of the first list item whose type and id equal tl_sdk's, or -1 when none
     * matches. tl_sdk must be non-null.
     */
    private int getCurrentPositionByType(ArrayList<TimeLineEntity> list,
                                         TimeLineEntity tl_sdk){
        // Example: with list items (type 0, id 5) and (type 0, id 7) and tl_sdk of type 0 and id
        // 7, the loop returns 1.
        for(int i=0;i<list.size();i++){
            TimeLineEntity tl_item=list.get(i);
            if(tl_item.getType()==tl_sdk.getType() && tl_item.getId()==tl_sdk.getId()){
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a stored record, back clears the compare record and finishes. Otherwise the event is
        // consumed by returning true, so back does nothing and the user must choose retry or save.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isFrom == 1){
                if(app != null){
                    app.setFatModelCompareBodyIndex(null);
                }
                finish();
                return false;
            }else{
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
