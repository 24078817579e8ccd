package com.elneria.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import com.elneria.R;
import com.elneria.activity.baby.BabyWeightModelActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.dynamic.BabyRecordDetails;
import com.elneria.activity.dynamic.NewVersionUpgradeActivity;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.tmall.TmallRelationActivity;
import com.elneria.activity.weight.WeightingUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.controller.SettingsController;
import com.elneria.controller.TmallController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.dynamic.S3DataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.model.tmall.TmallRelationEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PhoneUitl;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen is left out of the analytics SDK's automatic page-view tracking.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener, Observer,View.OnTouchListener
    {

        /**
         * Static, so queued messages hold no strong link to the activity and cannot keep it alive
         * after it is destroyed.
         */
        private static class SettingHandler extends Handler
        {

        
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // The activity is only weakly held. When it has been collected or has no app, the
                // message is dropped.
                if(ref.get() == null || ref.get().app == null)
                {
                    return;
                }
                if(ref != null && ref.get() != null)
                switch (msg.what)
                {
                // device list loaded
                case 4104:
                    ref.get().refreshBottomIconAndBle();
                    Bundle bundle = msg.getData();
                    ArrayList list = bundle.getParcelableArrayList("list");
                    ref.get().refreshFirVersion(list);
                    break;
                case 4146:
                    // msg.obj must be a JSONArray here, or the cast throws.
                    ref.get().parseAbTestResponse((JSONArray)msg.obj);
                    break;
                case 4098:
                case 4101:
                    // Both message codes lead to the same new-register update for the current
                    // user.
                    setIsNewRegister(ref.get().app,ref.get().app.getUser_id());
                    break;
                // app version check
                case 4148:
                    try {
                        JSONObject jsonObject=(JSONObject)msg.obj;
                      String url=jsonObject.getString("url");
                        String version=jsonObject.getString("version");
                          boolean flag= jsonObject.getBoolean("flag");
                        // A negative result means the installed version is older than the
                        // server's, which opens the upgrade screen. A missing url, version or flag
                        // throws before any screen starts.
                        if(PhoneUitl.compareVersion(PhoneUitl.getApkVersion(ref.get()),version)<0) {
                                Intent intent =new Intent(ref.get(),NewVersionUpgradeActivity.class);
                            intent.putExtra("oldVersion",PhoneUitl.getApkVersion(ref.get()));
                            intent.putExtra("newVersion",version);
                                intent.putExtra("url",url);
                            intent.putExtra("flag",flag);
                                ref.get().startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                    // count of new discovery items
                    case 4129:
                        try{
                            JSONObject jsonObject = (JSONObject)msg.obj;
                            if(jsonObject.has("result"))
                            {
                                int redNumber = jsonObject.getInt("result");
                                // Zero or negative counts leave the red dot and the stored
                                // redNumber unchanged.
                                if(redNumber>0)
                                {
                                    ref.get().showDiscoveryReddot();
                                    ref.get().app.redNumber=jsonObject.getInt("result");
                                }
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                case 4133:
                    try {
                        JSONObject jsonObject=(JSONObject) msg.obj;
                        if(jsonObject.has("pagePath")){
                            // A JSON null pagePath is skipped so getInt is not called on it, which
                            // would throw.
                            if(ref.get().app!=null&&!jsonObject.isNull("pagePath")) {
                                ref.get().app.pagePath = jsonObject.getInt("pagePath");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                    // camp tips
                    case 4128 :
                        try {
                            JSONObject jsonObject=(JSONObject) msg.obj;
                            ArrayList<TimeLineEntity> tll = new ArrayList<TimeLineEntity>();
                            if(jsonObject.has("tipsList"))
                            {
                                JSONArray tipsList = jsonObject.getJSONArray("tipsList");
                                OperationDB.bulkinsertCampListAfterDownloadFromServer(ref.get().app, tipsList, tll);
                            }
                            // This is broadcast even when tipsList is absent, with an empty list
                            // and flag false.
                            S3DataEntity s3DataEntity = new S3DataEntity();
                            s3DataEntity.setS3DataList(tll);
                            s3DataEntity.setFlag(false);
                            DynamicDataChange.getInstance().notifyDataChange(s3DataEntity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                        // balance ability timeline entries (type 72)
                        case 4135:
                        try {
                            JSONObject jsonObject=(JSONObject) msg.obj;
                            if(jsonObject.has("isDelList")&&!jsonObject.isNull("isDelList")){
                                JSONArray timearr=jsonObject.getJSONArray("isDelList");
                                if(timearr.length()>0){
                                    for(int i=0;i<timearr.length();i++){
                                        // Each listed local id is deleted as type 72 only if such
                                        // a row exists, and each deletion is broadcast separately.
                                        TimeLineEntity timeLineEntity=OperationDB.queryTimeLineByLocalIdType(ref.get().app,timearr.getLong(i), 72 );
                                        if(timeLineEntity!=null) {
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(ref.get().app, timearr.getLong(i), 72);
                                            WaveEntity waveEntity = new WaveEntity();
                                            waveEntity.setDeleteEntity(timeLineEntity);
                                            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                                        }
                                    }
                                }
                            }
                            
                            if(jsonObject.has("insertList")&&!jsonObject.isNull("insertList")){
                                JSONArray timearr=jsonObject.getJSONArray("insertList");
                                if(timearr.length()>0){
                                    for(int i=0;i<timearr.length();i++){
                                        JSONObject data=timearr.getJSONObject(i);
                                        // An existing type 72 entry with this campId is removed
                                        // and its deletion broadcast first, so the re-insert
                                        // replaces it rather than adding a second copy.
                                        TimeLineEntity timeLineEntity=OperationDB.queryTimeLineByLocalIdType(ref.get().app,data.getLong("campId"), 72 );
                                        if(timeLineEntity!=null) {
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(ref.get().app, data.getLong("campId"), 72);
                                            WaveEntity waveEntity = new WaveEntity();
                                            waveEntity.setDeleteEntity(timeLineEntity);
                                            DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                                        }
                                        ArrayList<TimeLineEntity> tll = new ArrayList<TimeLineEntity>();
                                        OperationDB.bulkinsertSatisfactionListAfterDownloadFromServer(ref.get().app, data, tll);
                                        S3DataEntity s3DataEntity = new S3DataEntity();
                                        s3DataEntity.setS3DataList(tll);
                                        s3DataEntity.setFlag(false);
                                        DynamicDataChange.getInstance().notifyDataChange(s3DataEntity);
                                    }
                                    }
                                }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                // burn fat activation timeline entry (type 51)
                case 4116:
                    try {
                        JSONObject jsonObject=(JSONObject) msg.obj;
                        if(jsonObject.getInt("count")>0) {
                            JSONObject object=new JSONObject();
                            object.put("description",ref.get().getResources().getString(R.string.burn_fat_activation_item_content));
                            object.put("pageUrl",jsonObject.getString("myFatBurnUrl"));
                            long orderId = jsonObject.getLong("orderId");
                            object.put("orderId",orderId);
                            TimeLineEntity timeLineEntity = new TimeLineEntity();
                            timeLineEntity.setLocal_time(System.currentTimeMillis());
                            timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));
                            timeLineEntity.setType(51);
                            timeLineEntity.setContent(object.toString());
                            timeLineEntity.setRole_id(ref.get().app.getMainRole().getRole_id());
                            WaveEntity waveEntity = new WaveEntity();
                            TimeLineEntity oldTimeLine= OperationDB.queryTimeLineDataByType(ref.get(),ref.get().app.getMainRole().getRole_id(),51);
                            // There is at most one type 51 entry per main role: it is inserted
                            // when absent and rewritten in place only when the orderId changed.
                            // With the same orderId nothing is written.
                            if(oldTimeLine==null){
                                long id = OperationDB.insertTimeLineIndexDB(ref.get(),timeLineEntity);
                                waveEntity.setTimeLineEntity(timeLineEntity);
                                // The id is set after the insert because it comes from the
                                // database. The entity is the same object already placed on
                                // waveEntity.
                                timeLineEntity.setId(id);
                            }else{
                                if(oldTimeLine.getOrderId() != orderId ) {
                                    OperationDB.updateTimeLineIndex(ref.get(), oldTimeLine.getId(), timeLineEntity);
                                    waveEntity.setUpdateEntity(timeLineEntity);
                                    timeLineEntity.setId(oldTimeLine.getId());
                                }
                            }
                            timeLineEntity.initDynData();
                            // Listeners are told only while the main role is the one shown. The
                            // stored row is written for the main role either way.
                            if(ref.get().app.getCurrentRole()!=null&&ref.get().app.getCurrentRole().getRole_id()==ref.get().app.getMainRole().getRole_id()) {
                                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
                            }
                        }
                    } catch (JSONException e) {
                    }
                    break;
                // Tmall relation loaded
                case 4126:
                    TmallRelationEntity relationEntity =
                        ref.get().tmallController.parseTmallRelation((JSONObject) msg.obj, ref.get().app.getCurrentRole());
                    Intent intent = new Intent(ref.get(), TmallRelationActivity.class);
                    intent.putExtra("relation", relationEntity);
                    // The relation screen always opens at role index 0.
                    intent.putExtra("roleIndex", 0);
                    ref.get().startActivity(intent);
                    break;
                // Tmall unbind result
                case 4125:
                   // msg.obj must be a Boolean. The Tmall role list is reloaded only on true and
                   // when a controller exists.
                   if ((Boolean)msg.obj&&ref.get().tmallController!=null) {
                       ref.get().tmallController.getTmallRoleList(ref.get().app.getUserId_2());
                   }
                    break;
                    case 4145:
                        // 0 opens the baby weight model screen for a result under
                        // REQUEST_ADD_WEIGHT. Any other value goes straight to weighing.
                        if ((Integer )msg.obj == 0){
                            ref.get().startActivityForResult(new Intent(ref.get(), BabyWeightModelActivity.class),BabyRecordDetails.REQUEST_ADD_WEIGHT);
                        }else {
                            BabyModel.gotoWeight(ref.get());
                        }
                        break;
                    // new function marks
                    case 4136:
                            JSONObject jsonObject = (JSONObject)msg.obj;
                            String marks = null;
                            try {
                                marks = jsonObject.getString("mark");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(marks)){
                                String newIds = SharedPreferenceUtils.getValue(ref.get(),"user-Info","new_function_ids",String.class).toString();
                                if(!TextUtils.isEmpty(newIds))
                                {
                                    // The stored value has the form "userId|ids"; everything after
                                    // the first "|" is kept, and with no "|" indexOf gives -1, so
                                    // the whole string is compared.
                                    String tempnewIds = newIds.substring(newIds.indexOf("|")+1);
                                    String[] ids = marks.split(",");
                                    for (String string : ids) {
                                        // The first id not seen before replaces the stored list
                                        // with the full new marks, sets has_new_function and shows
                                        // the red dot once, then the loop stops.
                                        if(!tempnewIds.contains(string)){
                                            //第一次出现
                                            SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                                    "has_new_function",
                                                    true);
                                            String ids1 =String.valueOf(ref.get().app.getUser_id())+"|"+marks;
                                            SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                                    "new_function_ids",
                                                    ids1);
                                            TabSettingRedPoint.saveNewFunction(ref.get(),ref.get().app.getUserId_2(),2);
                                            ref.get().showSettingReddot();
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    //第一次出现
                                    SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                            "has_new_function",
                                            true);
                                    String ids =String.valueOf(ref.get().app.getUser_id())+"|"+marks;
                                    SharedPreferenceUtils.putValue(ref.get(),"user-Info",
                                            "new_function_ids",
                                            ids);
                                    TabSettingRedPoint.saveNewFunction(ref.get(),ref.get().app.getUserId_2(),2);
                                    ref.get().showSettingReddot();
                                }
                            }

                        break;
                }
            }

        
            WeakReference<MainTabActivity> ref;
        
            SettingHandler(MainTabActivity home1)
            {
                ref = new WeakReference<MainTabActivity>(home1);

            }
        }

        public static class DeviceHandler extends Handler
        {

            WeakReference<MainTabActivity> ref;

            DeviceHandler(MainTabActivity home1)
            {
                ref = new WeakReference<MainTabActivity>(home1);
            }

            @Override
            public void handleMessage(Message msg)
            {
            	if(ref != null && ref.get() != null)
            	{
	                // The loading indicator is dismissed before any message is handled, including
	                // codes with no case.
	                ref.get().dissMissLoading();
	                switch (msg.what){
	                    // getting the device list failed
	                    case 4119:
	                        ref.get().showGetDeviceListFailedDialog();
	                        break;
	                    case 4118:
	                        ref.get().refreshBottomIconAndBle();
	                        // Icons and BLE are refreshed with the loaded device list before the
	                        // weighing screen opens.
	                        WeightingUtils.goToWeighting(ref.get());
	                        break;
	                }
            	}

            }

        }

        private void showGetDeviceListFailedDialog(){
            // The dialog has a title only; the body is an empty span. The dialog field is replaced
            // on each call.
            SpannableString spanStr = new SpannableString("");
            dialog = new DialogFactory(this);
            dialog.createModelTitleOneButton(R.layout.dialog_model_title_one_button, getString(R.string.get_device_list_remind), spanStr,
                            getString(R.string.i_know));
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * The timer is reused, but each call schedules one more repeating task. The first run is
         * after 120000 ms (2 minutes), then every 2 minutes.
         */
        private void startLoop(){
            if(timer==null) {
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the call is moved to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //通知标识
                            AsyncMessageUtils.getMsgAndNotifyTabRed(MainTabActivity.this,app.getUser_id(),null);
                        }
                    });
                }
            },120000L,120000L);
        }

    
    private SettingsController settingsController;

    private ElneriaApplication app;

    private DialogFactory dialog;

    private Timer timer;

    private TmallController tmallController;

    private void outClear(){
        if(app == null){
            app = AppUtil.getApp(getApplicationContext());
        }
        // No app even after the lookup means there is nothing to clear, so logout cleanup is
        // skipped.
        if(app == null){
            return;
        }
        ModUtils.loginOutclear(getApplicationContext());
        String userName = "";
        // The phone number is preferred, then the email. When both are empty, an empty name is
        // passed on.
        if(!app.getCurrentUser().getPhone_no().equals("")){
            userName = app.getCurrentUser().getPhone_no();
        }else if(!app.getCurrentUser().getEmail().equals("")){
            userName = app.getCurrentUser().getEmail();
        }
        app.clearMapData();
        app.clearData();
        clearConfigFile(userName);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initViews() {

    }


    private void uploadBalanceAbilityData() {
        // Balance ability data is uploaded only while the current role is the main role. A null
        // list uploads nothing, and each measure is sent in its own call.
        if(app.getRole_id()== app.getMainRoleId()) {
        ArrayList<SportAbilityModel.MeasureBean> abilityModeldataList =OperationDB_Balance_Ability. selectBalanceAbilityList(this,app.getRoleId());
        if (abilityModeldataList != null) {
            for (int i = 0; i < abilityModeldataList.size(); i++) {
                SportAbilityModel.MeasureBean measureBean=abilityModeldataList.get(i);
                settingsController.uploadBalanceAbility(measureBean);
            }
        }}
    }
}
