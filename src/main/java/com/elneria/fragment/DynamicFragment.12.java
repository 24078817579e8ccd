package com.elneria.fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.DBHelper;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.elneria.login.LoginOrRegisterAct;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.recyclerview.adapter.widget.HeaderFooterAdapter;
import com.elneria.recyclerview.holder.widget.HeaderHolder;
import com.elneria.sport.PedometerServiceNew;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.common.PedometerCircle;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed fragment. It drives the step card, logout and the prompt after a weighing that started
 * from a third-party jump.
 */
@SuppressWarnings("ALL")
public class DynamicFragment extends ElneriaFragment 
	  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {
    private static final JoinPoint.StaticPart ajc$tjp_0 = null;

    private MessageHandler                   mhandler;
    private ElneriaApplication app;

    private RelativeLayout                   dyn_head_rl,dyn_score_ll;

    public static boolean isShow            = false;

    private RecyclerView.Adapter             adapter;

    //计步今天的步数
    private TextView                         toolCurrentStep;
    //计步目标步数
    private TextView                         toolGoalStep;
    //计步分析主文
    private TextView                         toolAnalyseTitle;
    //环形进度条
    private PedometerCircle toolPedometerCircle;
    //分析主文内容
    private String toolAnalyseInfo, toolAnalyseTitleStr;
    //步数布局
    private RelativeLayout                   stepLayout;


    private Context mContext;

    private void resetBigtag(){
    	  try {
              getFinalActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      Uri tree = Uri.parse("");
                      Uri support = Uri.parse("");
                  }
              });
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    /**
     * Runs only when ThirdJump has a type and its jump flag is set. A non-empty openId takes the
     * first branch, which sends the values as a broadcast. An empty openId opens the third-party
     * schema URI instead.
     */
    public void disposeThirdWeightDialog(final  BodyIndexEntity entity) {
        //对第三方跳转进行处理
        if (TextUtils.isEmpty(ThirdJump.getInstance(getFinalActivity()).getType())
                || ThirdJump.getInstance(getFinalActivity()).isJump() == false) {
            return;
        }
        if(!TextUtils.isEmpty(ThirdJump.getInstance(getFinalActivity()).getOpenId())){//C端第三方跳转
            // The dialog appears only for the main role, a measurement with abnormal flag 0, an
            // openId equal to the signed-in user id, and a jump not yet confirmed.
            if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
                    && entity.getAbnormalFlag() == 0
                    && ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
                    && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
                // Confirm is set before the dialog is shown, so later calls skip the dialog
                // whichever button is pressed.
                ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
                DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
                dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,
                        getString(R.string.feel_dialog_info), String.format(getString(R.string.feel_dialog_confirm), "Feel"), getString(R.string.feel_dialog_cancel));
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90005, 1, "");
                        dialog.dismiss();
                    }
                });
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90002, 1, "");
                        // 第三方跳转，返回第三方数据处理
                        Intent intent = new Intent("com.elneria.weight.success");
                        Bundle bundle = new Bundle();
                        bundle.putFloat("weight", entity.getWeight());
                        bundle.putFloat("body_fat_race",  entity.getBody_fat());
                        bundle.putFloat("muscle_rate", entity.getMuscle_race());
                        bundle.putFloat("water_rate", entity.getWater_race());
                        bundle.putFloat("protein_race", entity.getProtein_race());
                        bundle.putFloat("bone_mass", entity.getBone_mass());
                        bundle.putInt("bmr", (int)entity.getBmr());
                        bundle.putFloat("bmi", entity.getBmi());
                        bundle.putInt("viseral_fat_level", (int)entity.getInfat());
                        // Score, bmr and visceral fat level are cast to int, so a score of 86.7 is
                        // sent as 86.
                        bundle.putInt("body_score", (int)ReportDirect.getScoreList(app.getCurrentRole(), entity)[0]);
                        bundle.putLong("timestamp", entity.getTime());
                        intent.putExtras(bundle);
                        getFinalActivity().sendBroadcast(intent);
                        //上传第三方成功后退出登录
                        UpLoadMixData upLoadMixData = new UpLoadMixData(app, null);
                        upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
                        app.clearAllData();
                        app.clearFriendData();
                        app.clearDynamicFragment();
                        app.exit();
                    }
                });
                dialogFactory.show();
            }
        }else{//B端第三方跳转
            if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()
                    && entity.getAbnormalFlag() == 0 && !ThirdJump.getInstance(getFinalActivity()).isConfirm()){
                ThirdJump.getInstance(getFinalActivity()).setConfirm(true);
                DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
                dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text,
                        getString(R.string.feel_dialog_info), String.format(getString(R.string.feel_dialog_confirm), ThirdJump.getInstance(getFinalActivity()).getType()), getString(R.string.feel_dialog_cancel));
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90005, 1, "");
                        dialog.dismiss();
                    }
                });
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(), 90000, 90004, 1, "");
                        // The URI is built before the app data is cleared, because createThirdUri
                        // reads the current role for body_score.
                        Uri thirdUri = Uri.parse(createThirdUri(ThirdJump.getInstance(getFinalActivity()).getJsonArray(), entity));
                        Intent thirdIntent = new Intent("android.intent.action.VIEW", thirdUri);
                        UpLoadMixData upLoadMixData = new UpLoadMixData(app, null);
                        upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
                        app.clearAllData();
                        app.clearFriendData();
                        app.clearDynamicFragment();
                        app.exit();
                        startActivity(thirdIntent);
                    }
                });
                dialogFactory.show();
            }
        }

    }
    private String createThirdUri(JSONArray sourceJsonArray, BodyIndexEntity entity) {
        StringBuffer sb = new StringBuffer("");
        // A null entity or a null array gives an empty string, with no schema.
        if (entity == null || sourceJsonArray == null) {
            return sb.toString();
        }
        try {
            sb.append(ThirdJump.getInstance(getFinalActivity()).getClientSchema());
            sb.append("?");
            String[] fuckArray = new String[sourceJsonArray.length()];
            // Each code from 1 to 11 adds one key=value piece, in array order. Any other code
            // leaves its slot null. A non-integer element throws, the join below is skipped, and
            // the result is just the schema followed by "?".
            for (int i = 0; i < sourceJsonArray.length(); i++) {
                if (sourceJsonArray.getInt(i) == 1) {
                    // Floats print in Java's default form, so a weight of 65.5f gives
                    // "weight=65.5".
                    fuckArray[i] = "weight=" + entity.getWeight();
                } else if (sourceJsonArray.getInt(i) == 2) {
                    fuckArray[i] = "body_fat_race=" + entity.getBody_fat();
                } else if (sourceJsonArray.getInt(i) == 3) {
                    fuckArray[i] = "muscle_rate=" + entity.getMuscle_race();
                } else if (sourceJsonArray.getInt(i) == 4) {
                    fuckArray[i] = "water_rate=" + entity.getWater_race();
                } else if (sourceJsonArray.getInt(i) == 5) {
                    fuckArray[i] = "protein_race=" + entity.getProtein_race();
                } else if (sourceJsonArray.getInt(i) == 6) {
                    fuckArray[i] = "bone_mass=" + entity.getBone_mass();
                } else if (sourceJsonArray.getInt(i) == 7) {
                    fuckArray[i] = "bmr=" + (int)entity.getBmr();
                } else if (sourceJsonArray.getInt(i) == 8) {
                    fuckArray[i] = "bmi=" + entity.getBmi();
                } else if (sourceJsonArray.getInt(i) == 9) {
                    fuckArray[i] = "viseral_fat_level=" + (int)entity.getInfat();
                } else if (sourceJsonArray.getInt(i) == 10) {
                    fuckArray[i] = "body_score=" + (int)ReportDirect.getScoreList(app.getCurrentRole(), entity)[0];
                } else if (sourceJsonArray.getInt(i) == 11) {
                    fuckArray[i] = "timestamp=" + entity.getTime();
                }
            }
            sb.append(StringUtils.spliteStrArray(fuckArray, "&"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The habit caches are cleared first on every path, including the early return.
     */
    private void handlerLoginOut(){
        // 清空analyse_habit缓存
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_analyze_habit");
        // 清空trend—habit缓存
        SharedPreferenceUtils.clearFile(getFinalActivity(), "role_trend_habit");
        // 清除数据
        if(app == null || app.getCurrentRole() == null || app.getMainRole() == null) {
            StatisticsManager.statistics(app, 20200, 20210, 11, ""); //数数退出登录页面打点
            stopService();
            String account = "";
            if (app != null && app.getCurrentRole() != null) {
                // The phone number is preferred over the email. If both are empty, the account
                // stays "".
                if (!app.getCurrentUser().getPhone_no().equals("")) {
                    account = app.getCurrentUser().getPhone_no();
                } else if (!app.getCurrentUser().getEmail().equals("")) {
                    account = app.getCurrentUser().getEmail();
                }
                clearConfigFile(account);
            }

            return;
        }
        app.clearMapData();
        DynamicDataChange.getInstance().notifyDataChange(new Integer(46));
        //如果是主角色跳转到快照
        if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
            // The network check comes before showLoading, so no loading view is shown while
            // offline. A non-main role gets no upload at all.
            if (!HttpUtils.isNetworkConnected(getFinalActivity())) {
                ElneriaToast.showToast(getFinalActivity(), getString(R.string.network_fail));
                return;
            }
            showLoading();
            UpLoadMixData upLoadMixData = new UpLoadMixData(getFinalActivity(), mhandler);
            upLoadMixData.start(app.getMainRole().getRole_id(), app.getUser_id());
        }
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        RequestEntity requestEntity = new RequestEntity("user_logout", "5.1");
        requestEntity.setMethodJava("account/logout");
        requestEntity.addParam("user_id", ((ElneriaApplication) getFinalActivity().getApplication()).getUser_id());
        // The reply is handled by httpHandler. This method clears nothing itself.
        HttpUtils.getJson(getFinalActivity(), requestEntity, httpHandler);
    }

    /**清除配置缓存**/
    private void clearConfigFile(String account) {
        SharedPreferenceUtils.clearFile(getFinalActivity(), "user-Info");
        //增量同步体验单中的记录
        SharedPreferenceUtils.clearFile(getFinalActivity(), "NEW_WEIGHTING_RECORD");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_complete");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "is_download_step");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "main_fragment");
        //清空自动切换本地比赛的配置
        SharedPreferenceUtils.clearFile(getFinalActivity(), "local_match_assign_notify_type");
        //登出后清空跳转绑定
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump_settings");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "bind_phone_jump_time");
        SharedPreferenceUtils.clearFile(getFinalActivity(), "force_bind_phone");
        TokenSharedPreferenceUtils.clearBaidu(mContext);
        TokenSharedPreferenceUtils.clearBaidu(getActivity());

        // The account is written after the clears, into a file that is not cleared here, so the
        // user name survives logout while the password is blanked.
        SharedPreferenceUtils.putValue(getFinalActivity(),
                "userName",
                "userName", account);
        SharedPreferenceUtils.savePsd(getFinalActivity(), "");
        SharedPreferenceUtils.saveIsFromQQ(getFinalActivity(), false);

        // The database is cleared off the main thread. onPostExecute then runs on the main thread,
        // so the login screen opens only after the database is cleared.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                DBHelper.clearDb(getFinalActivity());
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                dissMissLoading();
                Intent intent = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
                getFinalActivity().finish();
                app.exit();
                startActivity(intent);
            };
        }.execute();
    }

    /**
     * 停止计步服务
     */
    private void stopService() {
        Intent service = new Intent(getFinalActivity(), PedometerServiceNew.class);
        getFinalActivity().stopService(service);
        NotificationManager nm = (NotificationManager) getFinalActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the pedometer one.
        nm.cancelAll();
    }




    /**
     * 计步中获取步数,目标,今天运动分析
     * @param type
     * @param jsonObject
     */
    private void disposeStepByType(int type,JSONObject jsonObject){
        try {
            // Type 1 shows the step layout and fills in its counts. Any other type hides the
            // layout and reads adviseWord and adviseStep instead. A missing key throws and is
            // caught, so fields set before it keep their new values.
            if(type==1){

                    if(stepLayout!=null) {
                        stepLayout.setVisibility(View.VISIBLE);
                    }

                // 步数
                if (toolCurrentStep != null) {
                    toolCurrentStep.setText(String.valueOf(jsonObject.getInt("totalStep")));
                }
                //目标步数
                if (toolGoalStep != null) {
                    toolGoalStep.setText(String.valueOf(jsonObject.getInt("goalStep")));
                }
                //文案
                if (toolAnalyseTitle != null) {
                    toolAnalyseTitle.setText(jsonObject.getString("title"));
                }
                //运动分析的内容  和 首页的标题
                toolAnalyseInfo = jsonObject.getString("detail");
                toolAnalyseTitleStr = jsonObject.getString("title");
                //将运动分析文案保存到application中
                if(app!=null){
                    app.setToolAnalyseInfo(toolAnalyseInfo);
                }
                //环形进度条
                if (toolPedometerCircle != null) {
                    // The cast to float comes first so the division is not floored: 6000 of 8000
                    // steps gives 0.75. A goalStep of 0 gives Infinity or NaN rather than an
                    // exception.
                    toolPedometerCircle.setProgress((float) jsonObject.getInt("totalStep") / jsonObject.getInt("goalStep"));
                }
            }else{
                if(stepLayout!=null) {
                        stepLayout.setVisibility(View.GONE);
                }

                if (toolPedometerCircle != null) {
                    toolPedometerCircle.setProgress((float) jsonObject.getInt("totalStep") / jsonObject.getInt("goalStep"));
                }
                if (toolAnalyseTitle != null) {
                    toolAnalyseTitle.setText(jsonObject.getString("adviseWord"));
                }

                adviseStep = jsonObject.getInt("adviseStep");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 长时间未称重 动态提示
     * @param con
     * @param role_id
     */
    private void disposeLongTimeWeigh(Context con,long role_id){
        // isShow is static, so one flag suppresses this prompt for every instance.
        if(isShow){
            return;
        }
        Long LAST_TIME = 0L;
        // Only a role with a stored measurement before now is checked. Without one, no prompt is
        // shown.
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(con, role_id, System.currentTimeMillis());
        if(bodyIndexEntity != null){
            LAST_TIME = (Long) SharedPreferenceUtils.getValue(mContext, "long_time_weigh",  "long_time_weigh_key_" + app.getCurrentRole().getRole_id(), Long.class);
            // The later of the stored prompt time and the newest weighing is used, so showing a
            // prompt restarts the 60-day count.
            if(bodyIndexEntity.getTime() >LAST_TIME){
                LAST_TIME = bodyIndexEntity.getTime();
            }
            long days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), LAST_TIME );
            // When the day count reaches 60, now is stored before the tip is requested. The next
            // prompt therefore needs another 60 days without a weighing.
            if(days >= 60){
                SharedPreferenceUtils.putValue(getContext(), "long_time_weigh",  "long_time_weigh_key_" + app.getCurrentRole().getRole_id(), System.currentTimeMillis());
                DynTipUtils.getInstance().getTips(getActivity(), 9);
            }
        }
    }

    /**
     * Set only by the non-type-1 branch of disposeStepByType.
     */
    private int adviseStep;

    public HeaderHolder getHeader() {
        // adapter must be a HeaderFooterAdapter; any other type throws ClassCastException here.
        return ((HeaderFooterAdapter) adapter).getHeader();
    }

    public View getdyn_score_ll() {
        return dyn_score_ll;
    }
    public View getdyn_head() {
        return dyn_head_rl;
    }
}
