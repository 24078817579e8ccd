package com.elneria.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.share.ShareAcivity;
import com.elneria.activity.weight.WeightingActivity;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_Role;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.theme.ThemeModel;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.RegexUtil;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.PedometerCircle;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.ElneriaRoleAlertDialog;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.dynamic.ShakeListener;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends ElneriaFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

    private ElneriaApplication app;
    private BigTagModel bigTagModel;
    private ScreenShotListenManager manager;
    private DynamicFragmentModel model;
    private int stepAnalyzeType;
    private String toolAnalyseInfo;
    private TextView toolAnalyseTitle;
    private String toolAnalyseTitleStr;
    private TextView toolCurrentStep;
    private TextView toolGoalStep;
    private PedometerCircle toolPedometerCircle;

    private RelativeLayout topHeadLayout;

    private ElneriaRoleAlertDialog mRoleListAlertDialog;
    private BluetoothAdapter mBtAdapter;
    private ShakeListener mShakeListener;
    private boolean isShowGoodDialog;
    private Toast localMatchNotifyToast;
    public boolean isDelete;
    private RelativeLayout dyn_head_rl;
    private LinearLayout dyn_top;

    private void goWeigh() {
        boolean isHasS3Lite = OperationDB_Latin_record.isHasS3Lite(getContext(), 3, app.getUser_id());
        boolean isHasNotS3Lite = OperationDB_Latin_record.isHasNotS3Lite(getContext(), 3, app.getUser_id());
        // When the query reports S3Lite records and no non-S3Lite records, weighing starts without
        // checking Bluetooth. Any other device mix needs an enabled adapter.
        if (isHasS3Lite && !isHasNotS3Lite) {
            handlerShake2Weigh();
        } else if (mBtAdapter != null && mBtAdapter.isEnabled()) {

            handlerShake2Weigh();
        } else {

            // Stop shake detection while the enable-Bluetooth prompt is up. It is started again in
            // onActivityResult under request code 3.
            mShakeListener.stop();
            Intent mEnabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mEnabler, 3);
        }
    }

    private void handlerShake2Weigh() {
        // A shake is ignored while the role list dialog is open.
        if (mRoleListAlertDialog != null && mRoleListAlertDialog.isShowing()) {
            return;
        }
        // Stop listening before leaving for WeightingActivity. onResume registers the listener
        // again.
        mShakeListener.stop();
        SuperPropertiesUtils.staticsClickTab(2, "ClickTabWeight");
        Intent intent = new Intent(getFinalActivity(),
                WeightingActivity.class);
        startActivity(intent);
        if (null != app) {
            StatisticsManager.statistics(app, 30100, 30141, 12, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ElneriaLog.i("shake", "开始了onResume 地址==" + this);
        Activity a = getFinalActivity();
        if (a instanceof MainTabActivity) {
            // Only tab index 1 registers the shake listener. Other tabs return before
            // refreshShakeStatus and before the pending-order jump.
            if (((MainTabActivity) a).getCurrentItem() != 1) {
                return;
            }
        }//判断当前是不是在该界面，不是就不去注册
        refreshShakeStatus();
        // While the app holds a non-empty order id, every resume on this tab opens the order web
        // view.
        if (app != null && !android.text.TextUtils.isEmpty(app.getOrderId())) {
            WebViewUtils.jumpSchemaOrderWebView(getFinalActivity(), app.getOrderId());
        }
    }

    private void refreshShakeStatus() {
        // With no current user the listener is neither started nor stopped. The listener runs only
        // for a user with at least one device and a non-baby role.
        if (mShakeListener != null && app.getCurrentUser() != null) {
            if (app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                // A failure to start the listener is printed and ignored so onResume can finish.
                try {
                    mShakeListener.start(sakeListener, getFinalActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mShakeListener.stop();
            }
        }
    }

    //检查通知
    public void checkNotify() {
        if (getActivity() != null) {
            NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(getActivity());
            notifyCreateUtils.showNotifyList();
        }
    }

    private void startLocalMatchHeadFadeAnimator(String localMatchName){
        // A top bar alpha of at least 0.1 counts as visible, so it animates. Otherwise the visible
        // head layout animates, or else the parent HomePageFragment's head view.
        if (dyn_top != null && dyn_top.getAlpha() >= 0.1){
            AnimationUtils.showToast(topHeadLayout);
        } else {
            if (dyn_head_rl != null && dyn_head_rl.getVisibility() == View.VISIBLE ){
                AnimationUtils.showToast(dyn_head_rl);
            }else if (getParentFragment() instanceof HomePageFragment){
                AnimationUtils.showToast(((HomePageFragment) getParentFragment()).getHeadView());
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View toastRoot = inflater.inflate(R.layout.toast_local_match_notify, null);
        TextView text_toast = (TextView) toastRoot.findViewById(R.id.notify_content);
        text_toast.setText(getResources().getString(R.string.local_match_save_notify_one, localMatchName));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) text_toast.getLayoutParams();

        // Same visibility test as above: the head layout case uses 20dp top and 79dp right
        // margins, and every other case uses 9dp and 60dp.
        if (dyn_head_rl != null && dyn_head_rl.getVisibility() == View.VISIBLE  && dyn_top != null && dyn_top.getAlpha() <0.1 ){
            layoutParams.setMargins(0, ModUtils.dip2px(getFinalActivity(), 20),
                    ModUtils.dip2px(getFinalActivity(), 79), 0);
        }else {
            layoutParams.setMargins(0, ModUtils.dip2px(getFinalActivity(), 9),
                    ModUtils.dip2px(getFinalActivity(), 60), 0);
        }
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        // The theme colour applies only to a completed, non-default theme whose colour string
        // parses. Otherwise the layout's text colour stays.
        if (null != theme && theme.getVersion() > ThemeModel.DEFAULT_THEME_ID && theme.isCompleted()) {
            if (RegexUtil.isColor(theme.getCommonColorValue())) {
                text_toast.setTextColor(Color.parseColor(theme.getCommonColorValue()));
            }
        }

        text_toast.setLayoutParams(layoutParams);

        // Kept in a field so onPause can cancel a toast that is still showing.
        localMatchNotifyToast = new Toast(getActivity());
        localMatchNotifyToast.setView(toastRoot);
        localMatchNotifyToast.setDuration(Toast.LENGTH_LONG);
        localMatchNotifyToast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, 0);
        localMatchNotifyToast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        ElneriaLog.i("shake", "停止了onPause");
        //停止摇晃监听
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if (localMatchNotifyToast != null){
            localMatchNotifyToast.cancel();
        }

        if (manager != null) {
            manager.stopListen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // The dialog flag comes from the ShareAcivity result. With no bigTagModel the method
            // returns before any guide or dialog.
            case 102:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    isShowGoodDialog = intent.getBooleanExtra(
                            ShareAcivity.ISSHOW_DIALOG, false);
                }
                if (bigTagModel == null) {
                    return;
                }
                if (bigTagModel.getLabelReportDTO() != null) {
                    startWeightRecordGudie(bigTagModel);
                } else {
                    showGoodDialog();
                }
                break;
            case 2:
                openRecordDialog(bigTagModel);
                break;

            case 3:
                // The shake listener is restarted whether or not the user turned Bluetooth on.
                // Weighing is not started from here; a new shake calls goWeigh again.
                if (resultCode == Activity.RESULT_OK) {
                    ElneriaLog.i("shake", "打开了蓝牙");
                    // The current user is read without a null check here, unlike in
                    // refreshShakeStatus.
                    if (mShakeListener != null && app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                        mShakeListener.start(sakeListener, getFinalActivity());
                    }
                } else {
                    ElneriaLog.i("shake", "没打开蓝牙");
                    if (mShakeListener != null && app.getCurrentUser().getHas_device() > 0 && !app.getCurrentRole().isBaby()) {
                        mShakeListener.start(sakeListener, getFinalActivity());
                    }
                }

                break;
            case 103:
                // The Tmall bind notice needs three things: a matching device record, the
                // preference flag set during registration, and the main role as the current role.
                if (OperationDB_Latin_record.existTmallDevice(getFinalActivity(),app.getUserId_2(),300)){
                    boolean isFromeRegister = (Boolean) SharedPreferenceUtils.getValue(getFinalActivity(),"tmall_bind_frome_register","tmall_bind_frome_register"+app.getUser_id(),Boolean.class);
                    if (isFromeRegister){
                        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()){
                            NotifyCreateUtils notifyCreateUtils = new NotifyCreateUtils(getActivity());
                            notifyCreateUtils.disposeBindTmall();
                        }
                    }
                }
                break;
            case 104:
                startMilestone(bigTagModel);
                break;
            case 291:
                // Only result code 4110 shows a toast. A missing "is_current_role" extra counts as
                // true and uses the current-role text.
                if (resultCode == 4110) {
                    ElneriaToast.showToast(getFinalActivity(),
                            intent.getBooleanExtra("is_current_role", true) ?
                                    getFinalActivity().getResources().getString(R.string.update_children_height_success_for_current)
                                    : getFinalActivity().getResources().getString(R.string.update_children_height_success, intent.getStringExtra("role_name")));
                }
            // Case 291 runs on into default, which only breaks.
            default:
                break;

        }

    }

    private void showGoodDialog() {
        // The flag is reset before the virtual-role return, so it is cleared on every path.
        isShowGoodDialog = false;//这个在从ShareActivity中取出来，现在需要重置
        if(app.getCurrentRole().getVirtual()==1){
            return;
        }
        // The milestone is stored under the main role id as a string key.
        int milestone = (int) BaseSharedPreferenceUtils.getValue(getFinalActivity(),
                "good_milestone", app.getMainRoleId() + "", Integer.class);

        int n = (milestone - 2) % 10;

    }


    /**
     * Returns "0" when the text is not valid JSON or has no "weight" key.
     */
    private String JsonToString(String s){
        String result = "0";
        try {
            JSONObject jsonObject = new JSONObject(s);
            result = jsonObject.getString("weight");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    public void refreshPedometerToolFail(){
        // The type is set to 1 before the early return, so it changes even when nothing is drawn.
        stepAnalyzeType=1;
        if(app == null || app.getMainRole() == null || getFinalActivity() == null){
            return;
        }
        int mainRoleId = app.getMainRole().getRole_id();
       int goal_step = OperationDB_Role.selectRoleGoalStep(getFinalActivity(),mainRoleId);
        // A goal of 0 means no goal is stored. 8000 is used instead, which also keeps the progress
        // division below from dividing by zero.
        if(goal_step == 0){
            goal_step = 8000;
        }
        PedometerDataEntity pedometerEntity = null;
        if(model!=null&&model.getPedometerEntity()!=null){
            // The loaded model's entry wins. Otherwise today's row is read, with the date as the
            // yyyyMMdd string parsed to an eight-digit int.
            pedometerEntity = model.getPedometerEntity();
        }else{
            //PS:首页默认显示当天信息
            int currentDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
            pedometerEntity = OperationDB_Sport.getPedometerDataByRid(getFinalActivity(), app.getMainRole().getRole_id(), currentDate);
        }

        if (pedometerEntity != null) {
            if(toolCurrentStep!=null){
                toolCurrentStep.setText(String.valueOf(pedometerEntity.getTotal_step()));
            }
            if(toolGoalStep!=null){
                toolGoalStep.setText(String.valueOf(goal_step));
            }
            // Reaching the goal exactly counts as achieved.
            if (pedometerEntity.getTotal_step() >= goal_step) {
                if(toolAnalyseTitle!=null){
                    toolAnalyseTitle.setText(app.getString(R.string.pedometer_analyse_info1));     //PS:目标达成
                    toolAnalyseTitleStr = app.getString(R.string.pedometer_analyse_info1);
                }
            } else {
                if(toolAnalyseTitle!=null){
                    toolAnalyseTitle.setText(app.getString(R.string.pedometer_analyse_info));
                    toolAnalyseTitleStr = app.getString(R.string.pedometer_analyse_info);
                }
            }

            toolAnalyseInfo = "";
            if(toolPedometerCircle!=null){
                // Float ratio, e.g. 6000 / 8000 = 0.75. Above the goal it exceeds 1, e.g. 10000 /
                // 8000 = 1.25.
                toolPedometerCircle.setProgress((float) pedometerEntity.getTotal_step() / (float) goal_step);
            }
        }
    }

    public void deleteWeightRecord(final Activity activity, final int propertyId, final TimeLineEntity entity, int role_id) {
        String unshow_delete_dialog = "unshow_delete_dialog";
        boolean isNotDialog = (Boolean) SharedPreferenceUtils.getValue(activity, "user-Info", unshow_delete_dialog, Boolean.class);
        // Role id 3 or the stored "unshow_delete_dialog" preference deletes at once without a
        // confirmation dialog.
        if (role_id == 3 || isNotDialog) {
            showLoading();
            model.setLocation("首页");
            model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), propertyId, entity.getId(),false);
        } else {
            entity.getWeightEntity();
            String cancel = activity.getString(R.string.deleteOtherTips);
            String message = activity.getString(R.string.weight_delete_msg);
            String settingBtnText = activity.getString(R.string.weight_delete_no);
            String cloudBtnText = activity.getString(R.string.weight_delete_cancel);
            String localBtnText = activity.getString(R.string.weight_delete_delete);


            DialogFactory dialogFactory = new DialogFactory(activity, R.style.bottom_dialog);
            dialogFactory.createDialogTemplateTen(cancel, message, settingBtnText, cloudBtnText, localBtnText,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This button only dismisses the dialog and records a statistics
                            // event. Nothing is deleted.
                            isDelete = false;
                            dialogFactory.dismiss();
                            SuperPropertiesUtils.statiscDeleteBodyIndex(false, 0, "", entity.getLocal_id(), 0, "首页",true);

                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Both buttons clear isDelete. Only this one shows loading and
                            // deletes, with the same call as the no-dialog path.
                            isDelete = false;
                            dialogFactory.dismiss();
                            showLoading();
                            model.setLocation("首页");
                            model.deleteBdoyInexTips(entity.getLocal_id(), entity.getType(), propertyId, entity.getId(),false);
                        }
                    });

        }
    }

    /*判断是否处理感觉冲突*/
    public void disposeFeelConflict() {
        // The feel-conflict dialog appears only when ThirdJump holds a non-empty open id and type,
        // that open id differs from the current user id, ThirdJump is not logged in, and no
        // conflict has been flagged yet.
        if (ThirdJump.getInstance(getFinalActivity()).getOpenId() != null && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals("")
                && ThirdJump.getInstance(getFinalActivity()).getType() != null && !ThirdJump.getInstance(getFinalActivity()).getType().equals("")
                && !ThirdJump.getInstance(getFinalActivity()).getOpenId().equals(String.valueOf(app.getUser_id()))
                && !ThirdJump.getInstance(getFinalActivity()).isLogin() && !ThirdJump.getInstance(getFinalActivity()).isConflict()) {//如果账号不一样
            // Flag the conflict before showing the dialog so later calls do not stack a second
            // dialog.
            ThirdJump.getInstance(getFinalActivity()).setConflict(true);
            final DialogFactory dialogFactory = new DialogFactory(getFinalActivity());
            dialogFactory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.feel_dialog_conflict_info), getString(R.string.feel_conflict_confirm), getString(R.string.feel_conflict_cancel));
            dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The upload is started before the local data is cleared and the app exits.
                    new UpLoadMixData(app, null).start(app.getMainRole().getRole_id(), app.getUser_id());
                    app.clearAllData();
                    app.clearFriendData();
                    app.clearDynamicFragment();
                    app.exit();

                }
            });
            dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handlerLoginOut();
                }
            });
            dialogFactory.show();
        }
    }

}
