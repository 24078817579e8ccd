package com.elneria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.checkin.FoodTabActivity;
import com.elneria.activity.common.RanZhiYingCheckInActivity;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.PedometerDetailsToday;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.db.OperationDB_Sport;
import com.elneria.login.LoginServer;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DynamicFragmentModel;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.recyclerview.tools.DividerLine;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.ElneriaRoleAlertDialog;
import com.elneria.widget.dialog.SClaimRoleDialogNew;
import com.elneria.widget.dialog.WeightRecordDialog;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import java.util.ArrayList;

public class DynamicFragment extends ElneriaFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ILable, WeightRecordDialog.IColse, ScreenAutoTracker {

    private static final int MSG_REFRESH = 1024;
    private Activity activity;
    private MessageHandler mhandler;
    private DynamicFragmentModel model;
    private ArrayList<TimeLineEntity> list;
    private ElneriaApplication app;
    private int adviseStep;
    private String toolAnalyseInfo;
    private String toolAnalyseTitleStr;

    private boolean showingLocalMatchNotify;

    private View[] dots;

    private XRecyclerView recyclerView;
    private RelativeLayout healthReportGuide;
    private TextView campUnreadCount;
    private ElneriaRoleAlertDialog mRoleListAlertDialog;

    private TextView toolAnalyseTitle;
    private View tool_pedometer;
    private int stepAnalyzeType;
    private Context mContext;



    @Override
    public void onRefresh() {
        ElneriaLog.i("用户数据","刷新首页"+app.getCurrentRole().toString());
        // The refresh is only queued: MSG_REFRESH is posted to the handler after 1200 ms, and the
        // handler decides what gets reloaded.
        mhandler.sendEmptyMessageDelayed(MSG_REFRESH, 1200L);
    }


    private void addRecyclerViewLine() {
        final DividerLine line = new DividerLine(1);
        line.setHeight((int) mContext.getResources().getDimension(R.dimen.item_lineheight));
        line.setLeft(ModUtils.dip2px(getActivity(), 29));
        line.setWidth(ModUtils.dip2px(getActivity(), 2));
        line.setColor(Color.parseColor("#dbdde1"));
    }


    //校验角色状态
    public void checkState() {
        // Nothing happens until the application reference has been set.
        if (null != app) {
            switch (LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole())) {
                case USER2VISITOR:
                    LoginServer.startUserInfoActivity(mContext);
                    break;
                case USER2USER:
                    // The role dialog is opened only on API 21 and above. On older versions, a
                    // logged-in user's tap on the head does nothing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        clickHead();
                    }
                    break;
                case VISITOR2USER:
                case VISTOR2VISITOR:
                    showBottomDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public void showBottomDialog(){
        DialogFactory dialog = new DialogFactory(mContext, R.style.bottom_dialog);
        // The visitor prompt offers login or register. Cancel only closes the dialog.
        SpannableString spannableString = new SpannableString(this.getString(R.string.bottom_text_visitor));
        dialog.createBottomDialog(R.layout.dialog_two_bt_new, spannableString, "#00AFF0", getString(R.string.bottom_text_regist_login), getString(R.string.body_measure_cancel));
        dialog.setPositiveButton((dialog1, which) -> {
            dialog.dismiss();
            LoginServer.startLoginOrRegister(mContext);
        });
        dialog.setNegativeButton((dialog12, which) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public void scrollListToTop(){
        // recyclerView is null until the views exist, so a call made earlier is ignored.
        if(null != recyclerView){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 创建角色对话框
     * @param isAddRoles 能否添加角色
     * @param claim 声明数据
     * @param entity 测量结果
     * @param model 数据模型
     */
    public void createRoleDialog(final boolean isAddRoles, final DataClaimEntitiy claim, final TimeLineEntity entity, DynamicFragmentModel model){
        // A positive numeric claim id opens the role list straight away. Any other id first
        // uploads the claim data, and the role list opens only from the success callback. The
        // error callback is empty, so a failed upload shows nothing.
        if(!android.text.TextUtils.isEmpty(claim.getClaim_id()) && Integer.valueOf(claim.getClaim_id()) > 0){
            new SClaimRoleDialogNew(getFinalActivity(), getElneriaLoading()).createRoleListDialog(isAddRoles, claim, entity);
        }else{
            DynamicFragmentModel.uploadClimData(getFinalActivity(), claim.getTime(), claim.getWeight(), claim.getElectric_resistance(),
                    claim.getMac(), claim.getResistance_5K(), claim.getPhase_angle_5K(),claim.getElectric_resistance(),
                    claim.getPhase_angle_50K(), claim.getResistance_250K(), claim.getPhase_angle_250K(),claim.getPhase_angle_flag(),
                    claim.getHeart_rate_flag(), claim.getHeart_rate(), entity,
                    new BackResultInterface() {

                        @Override
                        public void result(Object e) {
                            // The activity is fetched again inside the callback because the upload
                            // can finish after the fragment has left its activity. In that case no
                            // dialog is created.
                            Activity activity = getFinalActivity();
                            if(activity != null){
                                new SClaimRoleDialogNew(activity, getElneriaLoading()).createRoleListDialog(isAddRoles, claim, entity);
                            }
                        }

                        @Override
                        public void error(Object e) {
                        }
                    }, claim.getState());
        }
    }

    private void handlerAddRole(final DataClaimEntitiy dataClaimEntitiy, final int type, final long timeLine_id, final int position, final long local_id) {
        ElneriaLog.i("qianmo2", "localId=" + timeLine_id);
        final DialogFactory dialog = new DialogFactory(getFinalActivity(), R.style.bottom_dialog);
        dialog.createDialogTemplateOne(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent showIntent = new Intent(getFinalActivity(),
                        AddUsersAct.class);
                showIntent.putExtra("timeLine_id", timeLine_id);
                showIntent.putExtra("position", position);
                showIntent.putExtra("local_id", local_id);
                showIntent.putExtra("dynType", type);
                showIntent.putExtra("isfroms3", true);
                // The cut-off is inclusive. A weight of 30.0 allows creating a baby role, while
                // 30.1 does not.
                if (dataClaimEntitiy.getWeight() <= 30.0F) {
                    showIntent.putExtra("canCreateBaby", true);
                } else {
                    showIntent.putExtra("canCreateBaby", false);
                }
                startActivityForResult(showIntent, 0);
                // The transition override is called right after startActivityForResult so that it
                // applies to the launch just made.
                getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
                        R.anim.activity_up);
            }
        });

    }

    /**
     * Only tool_pedometer maps to "1". Every other view, including null-safe non-matches, maps to
     * "2".
     */
    private String getCurrentItemValue(View view) {//返回item值
        if (view.equals(tool_pedometer)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Exactly one dot is enabled when selected is within range. An out-of-range index leaves every
     * dot disabled.
     */
    private void setDots(int selected) { //设置当前被选中的小点
        int length = dots.length;
        for (int i = 0; i < length; i++) {
            if (selected == i) {
                dots[i].setEnabled(true);
            } else {
                dots[i].setEnabled(false);
            }
        }
    }

    /**
     * 点击头像
     */
    public void clickHead() {
        StatisticsManager.statistics(app, 30100, 30101, 1, "");
        // This keeps a second role dialog from stacking on one that is still showing.
        if (null != mRoleListAlertDialog && mRoleListAlertDialog.isShowing()) {
            return;
        }
        mRoleListAlertDialog = new ElneriaRoleAlertDialog(mContext, loadingDialog, R.style.translucent);
        mRoleListAlertDialog.createRoleListDialog(getFinalActivity(), model.getRolesData());
        // The list scrolls back to the top when the role dialog opens, and then the body index for
        // the current user and role is requested.
        recyclerView.smoothScrollToPosition(0);
        model.downloadWechatBodyIndex(app.getUserId_2(),app.getRoleId());
    }


    @Override
    public void onClick(View v) {
        // A fast repeat click or an open local-match notice swallows every click below, for all
        // view ids.
        if (ModUtils.isFastDoubleClick() || showingLocalMatchNotify) {
            return;
        }
        switch (v.getId()) {
            case R.id.health_report_guide:
                healthReportGuide.setVisibility(View.GONE);
                // This clears the application-wide flag as well as hiding the guide view.
                ElneriaApplication.isShowWindow = false;
                break;
            case R.id.dyn_refresh:
                if (model != null) {
                    model.getBigTagData();
                }
                break;
            case R.id.dyn_rl:
                StatisticsManager.statistics(app, 30100, 30103, 1, "");
                if (list != null) {
                    // A non-baby role opens the first entry whose local id matches today's body
                    // record and whose type is 0. A baby role instead matches type 64 entries
                    // dated today, comparing the baby data time formatted as yyyyMMdd and read as
                    // a long. That branch does not break out of the loop.
                    long localId = app.getTodayBody().getId();
                    for (TimeLineEntity entity : list) {
                        if (app.getCurrentRole().isBaby()) {
                            if (app.getTodayBabyData() != null && entity.getDate() ==
                                    Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getTodayBabyData().getTime(),
                                            "yyyyMMdd")) && entity.getType() == 64) {
                                goToBabyDetails(entity);
                            }
                        } else {
                            if (entity.getLocal_id() == localId && entity.getType() == 0) {
                                goToWeightDetails(entity);
                                break;
                            }
                        }

                    }
                }
                break;
            case R.id.pager_tool_pedometer:
                StatisticsManager.statistics(app, 30100, 30105, 1, "");
                if (stepAnalyzeType == 1) {
                    Intent intent = new Intent(getFinalActivity(), PedometerDetailsToday.class);
                    // Today's date is the yyyyMMdd string parsed to an int, which is the key used
                    // for the sport database lookup.
                    int today = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System
                            .currentTimeMillis(), "yyyyMMdd"));
                    PedometerDataEntity entity = OperationDB_Sport.getPedometerDataByRid(
                            getFinalActivity(), app.getMainRole().getRole_id(), today);
                    // A missing database row is replaced by an empty entity, so the step
                    // comparison and the intent extra never get null.
                    if (entity == null) {
                        entity = new PedometerDataEntity();
                    }
                    // The in-memory pedometer entity wins only when it has strictly more total
                    // steps than the stored one. On a tie, the stored entity is kept.
                    if (model != null && model.getPedometerEntity() != null
                            && model.getPedometerEntity().getTotal_step() > entity.getTotal_step()) {
                        entity = model.getPedometerEntity();
                    }
                    intent.putExtra("entity", entity);
                    intent.putExtra("analyseInfo", toolAnalyseInfo);
                    intent.putExtra("analyseTitle", toolAnalyseTitleStr);
                    intent.putExtra("key", 1);
                    startActivity(intent);
                } else {//去步行目标设置
                    // While the analysis title still shows the loading text, opening goal settings
                    // is blocked and a toast is shown instead.
                    if (getString(R.string.loading_data).equals(toolAnalyseTitle.getText())) {
                        ElneriaToast.showToast(getFinalActivity(), R.string.loading_data_click_notify);

                    } else {
                        StatisticsManager.statistics((ElneriaApplication) getFinalActivity().getApplicationContext(),
                                30100, 30227, 1, "");
                        Intent intent = new Intent(getFinalActivity(), GoalSettingAct.class);
                        intent.putExtra("shortcut", "walkSetting");
                        intent.putExtra("recommend_walk_goal", adviseStep);
                        intent.putExtra("fromDynamic", true);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.pager_tool_trend:
                SuperPropertiesUtils.staticsClickTrend("首页趋势栏");
                FragmentActivity activity = getActivity();
                if (activity instanceof MainTabActivity) {
                    // The from-tool flag is set before the tab switch and only when the host is
                    // MainTabActivity.
                    app.setFromTool(true);
                    ((MainTabActivity) activity).setCurrentNewFragment();
                    SuperPropertiesUtils.staticsClickTab(3, "ClickTabTrend");// 首页-tab统计
                }
                break;

            case R.id.dyn_head_r2:
            case R.id.dyn_head_rl:
                checkState();
                break;

            case R.id.camp_layout:
                StatisticsManager.statistics(app, 30100, 30231, 1, "");
                // Each tool tap checks that the view tag is a ToolBurnEntity, so an untagged or
                // differently tagged view only records statistics.
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent10 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.campUrl)) {
                        WebViewUtils.setToolBurnDynamic(toolBurnEntity.campId);
                        // createUrl gets the current time in whole seconds, because milliseconds
                        // divided by 1000 drops the remainder.
                        intent10.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.campUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent10, 101);
                    }
                    // The unread badge is hidden on every tap with a ToolBurnEntity tag, even when
                    // campUrl is empty and nothing opens.
                    campUnreadCount.setVisibility(View.GONE);
                }
                break;
            case R.id.food_layout:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent2 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    // An empty campLeftUrl opens nothing, but the statistics event has already
                    // been sent.
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.campLeftUrl)) {
                        WebViewUtils.setToolBurnFood(toolBurnEntity.campId);
                        intent2.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.campLeftUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent2, 101);
                    }
                }
                break;
            case R.id.quick_check:
                if (v.getTag() instanceof ToolBurnEntity) {
                    SuperPropertiesUtils.staticsPunchCard("首页");
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent checkInIntent = new Intent();
                    checkInIntent.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                    checkInIntent.putExtra("isFrom", 1);
                    // checkInFoodClass is read without a null check, so the tag must carry it for
                    // this view.
                    checkInIntent.putExtra("campId", toolBurnEntity.checkInFoodClass.getDietId());
                    startActivity(checkInIntent);
                }
                break;
            case R.id.daka_layout:
                StatisticsManager.statistics(app, 30100, 30230, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    SuperPropertiesUtils.staticsPunchCard("首页");
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent1 = new Intent();
                    intent1.setClass(getFinalActivity(),
                            RanZhiYingCheckInActivity.class);
                    intent1.putExtra("sourceType", 0);
                    intent1.putExtra("campId", toolBurnEntity.campId);
                    intent1.putExtra("targetCampId", 0);
                    intent1.putExtra("campUrl", toolBurnEntity.campUrl);
                    startActivityForResult(intent1, 101);
                }
                break;
            case R.id.no_check_layout:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                break;
            case R.id.no_check_tv:
                StatisticsManager.statistics(app, 30100, 30232, 1, "");
                break;
            case R.id.food_class_lay: //食课
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity mToolBurnEntity = (ToolBurnEntity) v.getTag();
                    // A food class status of 0 opens the course list. Any other status goes to
                    // check-in with the diet id.
                    if (mToolBurnEntity.checkInFoodClass.getStatus() == 0) {
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(),
                                FoodTabActivity.class);
                        startActivity(intent1);
                    }else{
                        SuperPropertiesUtils.staticsPunchCard("首页");
                        Intent checkInIntent = new Intent();
                        checkInIntent.setClass(getActivity(), RanZhiYingCheckInActivity.class);
                        checkInIntent.putExtra("isFrom", 1);
                        checkInIntent.putExtra("campId", mToolBurnEntity.checkInFoodClass.getDietId());
                        startActivity(checkInIntent);
                    }
                }
                break;
            case R.id.sport_layout:
                StatisticsManager.statistics(app, 30100, 30262, 1, "");
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    // A non-empty physicalUrl opens a plain web view and returns, so the week plan
                    // screen is never started for it.
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.physicalUrl)) { //非训练营
                        WebViewUtils.jumpToNormalWebView(getFinalActivity(),toolBurnEntity.physicalUrl);
                        return;
                    }
                    Intent weekTrainIntent = new Intent(getFinalActivity(), WeekPlanActivity.class);
                    VideoElneriaEntity.JumpWeekTrainEntity mJumpWeekTrainEntity = new VideoElneriaEntity.JumpWeekTrainEntity();
                    mJumpWeekTrainEntity.campId = String.valueOf(toolBurnEntity.campId);
                    mJumpWeekTrainEntity.roleId = app.getCurrentRole().getRole_id();
                    mJumpWeekTrainEntity.weekIndex = toolBurnEntity.weekIndex;
                    weekTrainIntent.putExtra("intent_video_jumpweek", mJumpWeekTrainEntity);
                    startActivityForResult(weekTrainIntent,101);
                }
                break;

            case R.id.my_class:
                SuperPropertiesUtils.staticsSeeFoodClass("首页工具栏");
                Intent checkInIntent1 = new Intent();
                checkInIntent1.setClass(getActivity(), FoodTabActivity.class);
                startActivity(checkInIntent1);
                break;

            case R.id.open_wechat:
                if (ModUtils.checkPackage(getFinalActivity(),"com.tencent.mm")) {
                    Uri uri = Uri.parse("weixin://");
                    Intent wechat_chooser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(wechat_chooser);
                }else {
                    ElneriaToast.showToast(getFinalActivity(), "未安装微信客户端！");
                }
                break;
            case R.id.pager_tool_burn:
                if (v.getTag() instanceof ToolBurnEntity) {
                    ToolBurnEntity toolBurnEntity = (ToolBurnEntity) v.getTag();
                    Intent intent1 = new Intent(getFinalActivity(), DiscoveryWebView.class);
                    if (!android.text.TextUtils.isEmpty(toolBurnEntity.mLinkUrl)) {
                        intent1.putExtra("url", WebViewUtils.createUrl(app,toolBurnEntity.mLinkUrl,System.currentTimeMillis()/1000));
                        startActivityForResult(intent1, 101);
                    }
                }
                break;
            default:
                break;
        }
    }
}
