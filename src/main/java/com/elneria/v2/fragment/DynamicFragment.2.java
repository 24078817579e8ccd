package com.elneria.v2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.bluetoothscan.ElneriaBlueToothProfile;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.sport.arithmetic.SportArithmetic;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.LoginOrRegisterAct;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.NetWorkAct;
import com.elneria.v2.activity.ShareToImageAct;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.DataClaimItemEntitiy;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.RoleEntity;
import com.elneria.v2.domain.SportTipEntity;
import com.elneria.v2.domain.TimeLineEntity;
import com.elneria.v2.domain.WeatherEntity;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.ResponseEntity;
import com.elneria.v2.internet.http.JsonHttpResponseHandler;
import com.elneria.v2.log.ElneriaLog;
import com.elneria.v2.mainCircle.MtimerTask;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.v2.mainCircle.ElneriaProgressRelativeLayout;
import com.elneria.v2.model.DynamicFragmentModel;
import com.elneria.v2.model.PedometerFaceActivityModel;
import com.elneria.v2.model.PedometerRanZhiActivityModel;
import com.elneria.v2.utils.DataClaimPushJump;
import com.elneria.v2.utils.DateUtils;
import com.elneria.v2.utils.GetWeatherNet;
import com.elneria.v2.utils.ModUtils;
import com.elneria.v2.utils.ElneriaFileUtils;
import com.elneria.v2.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.utils.VersionCheckUtils;
import com.elneria.v2.widget.BottomLayout;
import com.elneria.v2.widget.InsertListView.CustomArrayAdapter;
import com.elneria.v2.widget.InsertListView.InsertionListView;
import com.elneria.v2.widget.InsertListView.OnRowAdditionAnimationListener;
import com.elneria.v2.widget.PopwindowUtils;
import com.elneria.v2.widget.ShakeListener;
import com.elneria.v2.widget.ViewPagerScroller;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;
import com.elneria.widget.thermodynamicChart.ThermodynamicChartView;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@className DynamicFragment.java
 *@description 动态fragment
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class DynamicFragment extends ElneriaFragment implements View.OnClickListener, OnRowAdditionAnimationListener, BottomLayout.OnScrollYListener, ThermodynamicChartView.OnChartDrawCompletedListener, ExpandableListView.OnGroupClickListener,
        InsertionListView.onTipListViewScrollToBottomListener, ExpandableListView.OnChildClickListener, ElneriaProgressRelativeLayout.Listener, GetWeatherNet.OnWeatherListener, SHWeightHelper.ShealthConnectionListener{

    // Shared by every instance. It is set to null on logout and replaced on each day change, so
    // readers elsewhere must allow for either.
    public static PedometerDataEntity pedometerEntity;//计步数据

    private boolean mOnPause;
    private boolean sportGuideIsShow = false;//运动引导图是否显示
    
    // UI message codes for handler4ThisFragment. They must stay distinct from 11011, which closes
    // the sliding menu.
    private final int HIDEHITSIN5S = 1000;
    private final int SHOWNONETF = 1001;
    
    private Activity activity;

    //当前步数和缓存当前步数
    private int currentStep = 0;
    private int currentCacheStep = 0;
    private int childPosition;//标签列表上点击Item的childPosition位置
    private int groupPosition;//标签列表上点击Item的groupPosition位置
    
    private TextView weightCycle_centerTextView;
    //两种圈
    private ElneriaArcProgress weightCycle_arcProgress;
    private TextView sportCycle_centerTextView;
    private ElneriaArcProgress sportCycle_arcProgress;
    private TextView sportCycle_topTextView;
    private TextView sportCycle_bottomTextView;
 
    private List<Item> tipsListViewDatas;
    private BottomLayout bottomLayout;//底部表标签

    private ImageView imageHead;

    private ImageView shackMobileImage;
    private TextView shackMobile;

    private LinearLayout weatherText;//用于显示天气

    private ImageView mask;
    
    
    private ImageView sharedButton;
    private RelativeLayout netRelative;
    private ImageView image_notNet;
    private TextView textMiddle;

    private TextView weather;

    private  ViewPager topViewPager;//顶部viewpager
    private ViewPagerScroller viewPagerScroll;

    private ViewGroup v;
    //标签列表
    public InsertionListView tipsListView; //标签内容
    private CustomArrayAdapter tipsAdapter; //标签适配器
    private ImageView view_pager_point_left;
    private ImageView view_pager_point_right;
    private LinearLayout shackLayout;
    private TextView yaoyiyaoText;
    private View background_orange;
    private ElneriaProgressRelativeLayout sportCycle; //运动圈
    private ElneriaProgressRelativeLayout weightCycle;//体重圈

    private PopwindowUtils popUtils;
    private boolean wether_flag = true;
    private DynamicFragmentModel dynamicFragmentModel;
    
    //是否已离开前台
    private boolean isOutHome = false;
    private boolean isUploadAppLog = false;
    
    private MtimerTask timtask;
    private VersionCheckUtils vcu;

    //天气相关
    private GetWeatherNet weatherNet;

    private BluetoothAdapter mBtAdapter;//蓝牙相关
    private ElneriaBlueToothProfile blueToothProfile;

    ElneriaAlertDialogNew dialog;

    float y = 0f;
    float x = 0f;

    boolean addBodyIndexTips = false;

    private final View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weather://天气点击
                    // An alpha of 0 means the weather panel is hidden. The transparent mask
                    // catches the next outside tap and closes it.
                    if (weatherText.getAlpha() == 0f) {
                        weatherText.setVisibility(View.VISIBLE);
                        AnimationUtils.ScaleAndAlpha(weatherText, 1);
                        mask.setVisibility(View.VISIBLE);
                        mask.setBackgroundColor(0x00000000);
                        mask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnimationUtils.ScaleAndAlpha(weatherText, 0);
                                mask.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        AnimationUtils.ScaleAndAlpha(weatherText, 0);
                        mask.setVisibility(View.GONE);
                    }
                    break;
                case R.id.wether_image://天气主体图标点击
                    // Popup offset is the sum of the head image, weather bar, status bar and
                    // weather panel heights. For example, 100+40+24+60 = 224 px.
                    int a = imageHead.getHeight() + weather.getHeight() + ModUtils.getStatusBarHeight(getFinalActivity()) + weatherText.getHeight();
                    popUtils.getMainPopupWindow(weatherText, mask, a);
                    mask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationUtils.ScaleAndAlpha(weatherText, 0);
                            mask.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.sharedButton:
                	//防止连续点击
                	if (ModUtils.isFastDoubleClick()){
                		break;
                	}
                    // The sport page can sit at either index, so the tag of the child view, not
                    // the page index, decides between sharing steps and sharing weight.
                    int id = topViewPager.getCurrentItem();
                    if (id == 0) {
                        if(topViewPager.getChildAt(0).getTag().equals("sport")){//分享步数
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicStepShare", "dynamic");
                        	shareStep();
                        }else{//分享体重
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicWeightShare", "dynamic");
                        	shareWeight();
                        }
                    } else {
                        if(topViewPager.getChildAt(1).getTag().equals("sport")){//分享步数
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicStepShare", "dynamic");
                        	shareStep();
                        }else{//分享体重
                        	StatisticsUtils.putValue(getActivity(),app.getCurrentRole().getRole_id(), "dynamicWeightShare", "dynamic");
                        	shareWeight();
                        }
                    }
                    getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    break;
                case R.id.image_notNet: {
                    // Taps are ignored while the no-network hint is already showing, so a second
                    // show and hide cycle is not queued.
                    if (textMiddle.getVisibility() == View.VISIBLE) break;
                    Message msg = new Message();
                    msg.what = SHOWNONETF;
                    // Only the message code is sent. The Message object itself is not delivered.
                    handler4ThisFragment.sendEmptyMessage(msg.what);
                    hideNotesIn5S();
                }
                break;
                case R.id.textMiddle:
                    Intent inte = new Intent(getFinalActivity(), NetWorkAct.class);
                    getFinalActivity().startActivity(inte);
                    getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    break;
            }
        }
    };

    private final Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    Intent i = new Intent(getFinalActivity(), ShareToImageAct.class);
                    i.putExtra("path", path);
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", getString(R.string.fenxiang_zhuye) + "http://share.example/app");
                    i.putExtra("color", 2);
                    startActivity(i);
                    sharedButton.setVisibility(View.VISIBLE);
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    break;
                // 退出登录返回
                case 2:
                	// The user action time is recorded while the current user is still loaded,
                	// before any data is cleared.
                	OperationDB_User.updateUserAction(getFinalActivity(),System.currentTimeMillis(),app.getCurrentUser().getUser_id());
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    stopService();
                	// Reset the shared step entity and the step arithmetic so the next account
                	// starts from zero.
                	pedometerEntity = null;
                	new SportArithmetic().pedometer_init(0L);
                    Intent intent = new Intent(getFinalActivity(), LoginOrRegisterAct.class);
                    startActivity(intent);
                    OperationDB_Role.deleteAllRoles(getFinalActivity());
                    ElneriaApplication app = (ElneriaApplication) getFinalActivity().getApplication();
                    getFinalActivity().finish();
                    String userName = "";
                    // The login name is captured before clearAllData runs. Phone number wins over
                    // email, and if both are empty the saved name is "".
                    if (!app.getCurrentUser().getPhone_no().equals("")) {
                        userName = app.getCurrentUser().getPhone_no();
                    } else if (!app.getCurrentUser().getEmail().equals("")) {
                        userName = app.getCurrentUser().getEmail();
                    }
                    SharedPreferenceUtils.clearFile(getFinalActivity(),"user-Info");
                    SharedPreferenceUtils.clearFile(getFinalActivity(),"NEW_WEIGHTING_RECORD");
                    app.clearAllData();
                    SharedPreferenceUtils.putValue(getFinalActivity(), "userName", "userName", userName);
                    SharedPreferenceUtils.savePsd(getFinalActivity(), "");
                    // exit runs last, after the activity is finished and the name is saved again,
                    // so the login screen started above can prefill it.
                    app.exit();
                    break;
            }
        }
    };

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            if (app.getCurrentUserHasLatin()) {
                switch (arg0) {
                    case 1: {
                        // On page 1 with a device, the pager is added to the menu's ignored views
                        // so horizontal swipes move the pager. Page 0 does the opposite, and users
                        // without a device get the reverse.
                        if (app.getCurrentUserHasDevice() > 0) {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().addIgnoredView(topViewPager);
                        } else {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().removeIgnoredView(topViewPager);
                        }

                        view_pager_point_left.setEnabled(false);
                        view_pager_point_right.setEnabled(true);
                        background_orange.setAlpha(1f);
                         sharedButton.setVisibility(View.VISIBLE);
                        // In Latin mode shake listening runs only on page 0. It stops when page 1
                        // is selected.
                        mShakeListener.stop();
                        if (textMiddle.isShown()) {
                            textMiddle.setText(R.string.not_net1);
                        }
                        ElneriaLog.i("dynamic2","----------------onPageChangeListener--arg0="+arg0);
                        //更换分享按钮的图标
                        refrashShareButton();
                    } break;
                    default: {
                        mShakeListener.start(sakeListener);

                        view_pager_point_left.setEnabled(true);
                        view_pager_point_right.setEnabled(false);

                        if (app.getCurrentUserHasDevice() > 0) {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().removeIgnoredView(topViewPager);
                        }else {
                            ((MainActivity) getFinalActivity()).getSlidingMenu().addIgnoredView(topViewPager);
                        }

                        background_orange.setAlpha(0f);
                        if (app.getCurrentUserHasLatin()) {
                            if(sharedButton != null) {
                                sharedButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if(sharedButton != null) {
                                sharedButton.setVisibility(View.GONE);
                            }
                        }
                        if (textMiddle.isShown()) {
                            textMiddle.setText(R.string.not_net2);
                        }
                        //更换分享按钮的图标
                        ElneriaLog.i("dynamic2","----------------onPageChangeListener2222--arg0="+arg0);
                        refrashShareButton();
                    } break;
                }
            } else {
                noLatinPagerSelect(arg0);
            }
            if (viewPagerScroll != null) {
                // Restores normal paging speed after the 1500 ms guided scroll set for the
                // weight-page broadcast.
                viewPagerScroll.mScrollDuration = 500;//重置viewpager的切换速度
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if(app.getCurrentUserHasLatin()) {
                // arg1 is the scroll offset, from 0 to 1. At offset 0 nothing is set, so the
                // resting alpha comes from onPageSelected.
                if (arg1 !=0) {
                    background_orange.setAlpha(arg1);
                    if(image_notNet.isShown()){
                        // The no-network bar fades out toward the middle of a swipe and back in:
                        // offset 0.25 gives 0.5, 0.5 gives 0, and 0.75 gives 0.5.
                        netRelative.setAlpha(Math.abs(1 - arg1*2));
                    }
                }
            }else {
                if (arg1 !=0) {
                    // Without a Latin scale the orange background uses the inverse offset, because
                    // the page order is reversed.
                    background_orange.setAlpha(1-arg1);
                    if(image_notNet.isShown()){
                        netRelative.setAlpha(Math.abs(1 - arg1*2));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private ShakeListener mShakeListener = null;

    final ShakeListener.OnShakeListener sakeListener = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            // Locks on the listener object itself, so shake callbacks run one at a time. Shakes
            // while paused are ignored.
            synchronized(this) {
                if(!mOnPause){
                    ElneriaLog.e("dynamic2","------------DynamicFragment---shakeshake");
                    shackLayout.setVisibility(View.VISIBLE);
                    shackMobile.setVisibility(View.VISIBLE);
                    shackMobileImage.setVisibility(View.VISIBLE);

                    // Users with a Latin scale may shake without limit. Others may only while
                    // fewer than 20 body-index records with the 0 flag exist for the current role.
                    if (app.getCurrentUserHasLatin() || OperationDB_BodyIndex.queryBodyIndexCountByHandOrNot(getFinalActivity(), app.getCurrentRole().getRole_id(), 0) < 20) {
                        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
                            mShakeListener.stop();
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Request code 3 marks the enable-Bluetooth result. Listening stays
                            // stopped until that flow restarts it.
                            startActivityForResult(enableIntent, 3);
                        } else {//蓝牙已经开启
                            // All timing fields restart at this shake. The failure uploads in
                            // bluetoothHandler measure elapsed time from here.
                            shakeTime = System.currentTimeMillis();
                            connectTime = 0;
                            weightSuccessTime = 0;
                            shake_to_connect_diff_time = 0;
                            if (shackLayout.getVisibility() == View.INVISIBLE) {
                                shackLayout.setVisibility(View.VISIBLE);
                            }
                            ElneriaLog.i("dynamic2","onShakeListener.onShake()");
                            ElneriaLog.e("bluetooth","恢复请上秤");
                            shackMobile.setText(R.string.stand_up_please);
                            startVibrato(); //定义的震动
                            mShakeListener.stop();
                            blueToothProfile.startScanOrConnect(app.getCurrentRole());
                            if (bottomLayout.isTopState()){
                                // Waits 800 ms before collapsing the bottom layout, so the "stand
                                // up please" state is shown first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomLayout.scrollToBottom();
                                    }
                                }, 800);
                            }
                        }
                    }else{
                        mShakeListener.stop();
                        final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                        dialog.createDialog("摇一摇体验次数已达到最大限制，若您已拥有PICOOC智能体脂秤，请前往 设定-验证设备，连接成功后即可继续使用啦~", "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing the limit dialog resumes shake listening that was
                                // stopped just above.
                                mShakeListener.start(sakeListener);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                String action = intent.getAction();
                if(action.equals(Intent.ACTION_PACKAGE_REPLACED)){
                    String packageName = intent.getData().getSchemeSpecificPart();
                    vcu.deleteAPK(packageName);
                }else if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                    // -1 is the fallback when the download id extra is missing.
                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    vcu.step(reference);
                }
                else if ("com.elneria.latin.refresh.content".equals(action)) {//角色切换,刷新页面
                    setShakeState();
                	// An unchanged role id means the role did not really switch. In that case the
                	// menu just closes after 200 ms, and none of the page, list or Bluetooth state
                	// is rebuilt.
                	long old_rid =  intent.getLongExtra("CURRENT_ROLE_OLD_ID",0);
                	if(old_rid!=app.getCurrentRole().getRole_id()){
                		
                		long new_rid = intent.getLongExtra("CURRENT_ROLE_ID", 0);
                		if(new_rid > 0){
                			boolean addRoleInMystery =  intent.getBooleanExtra("addRoleInMystery", false);
                			if(addRoleInMystery){
                				ElneriaToast.show(context, context.getResources().getString(R.string.notice111), 2000);
                			}
                			tipsAdapter.updateDataClaim(new_rid);
                		}
                		// Stop the scale link first, then send message 11 so a weighing in
                		// progress for the old role ends its arc with the old role's data before
                		// the pages refresh.
                		blueToothProfile.stop();
                		bluetoothHandler.sendEmptyMessage(11);
                		refreshList();
                		if (app.getCurrentUserHasLatin()) {
                			refrashViewPager(true);
                		} else {
                			refreshViewPagerByNoLatian();
                		}
                		refreshViewPagerBottomPoiot();
                		refreshHead();
                		refreshShareIcon();
                		if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//主操作人时才启动天气
                			// Weather polling runs only for the main operator and when
                			// isClosedStep is true. The timer and the weather client are created
                			// once and reused.
                			if(SharedPreferenceUtils.isClosedStep(getFinalActivity())){
                				if(weatherNet == null){
                					weatherNet = new GetWeatherNet(getFinalActivity());
                					weatherNet.setOnShakeListener(DynamicFragment.this);
                				}
                				if(timtask == null){
                					// Timer period 15 * 60 * 1000 = 900,000 ms, which is 15
                					// minutes.
                					timtask = new MtimerTask(handler, 15 * 60 * 1000, false, 0);
                				}
                				
                				startGetWeather();
                				
                			}
                		}
                		if(intent.getBooleanExtra("IS_NEED_TO_CLOSE_MENU", true)){
                			// Message 11011 closes the sliding menu after 500 ms, unless the
                			// sender sets IS_NEED_TO_CLOSE_MENU to false.
                			handler4ThisFragment.sendEmptyMessageDelayed(11011, 500);// 0.5秒后关闭滑动菜单
                		}
                	}else{
                		handler4ThisFragment.sendEmptyMessageDelayed(11011, 200);// 0.2秒后关闭滑动菜单
                	}
                    
                }else if("com.elneria.setting.updateRoleMessage".equals(action)){//修改个人资料
                    refreshInfor();
                    //修改个人信息后，将相关的fat，weight改掉
                    for(int i = 1 ; i <= tipsAdapter.getGroupCount()-1 ; i++){
                        if(tipsAdapter.getItem(i) instanceof BodyIndexEntity){
                            if(((BodyIndexEntity)tipsAdapter.getItem(i)).getWeightReportEntity() != null){
                                ((BodyIndexEntity)tipsAdapter.getItem(i)).cleanWeightAndFatReport();
                                ((BodyIndexEntity)tipsAdapter.getItem(i)).initWeightAndFatReport(app.getMainRole());
                                tipsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }else if(tipsAdapter.getItem(i) instanceof BodyIndexMergeEntity){
                            for(int k = 0;k<((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().size()-1 ; k++){
                                if(((BodyIndexEntity)((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k)).getWeightReportEntity() != null){
                                    ((BodyIndexEntity)((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k)).cleanWeightAndFatReport();
                                    ((BodyIndexEntity)((BodyIndexMergeEntity)tipsAdapter.getItem(i)).getBodyIndexs().get(k)).initWeightAndFatReport(app.getMainRole());
                                    tipsAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                } else if ("com.elneria.setting.change_goal_weight".equals(action)) {
                    long rid = intent.getLongExtra("CURRENT_ROLE_ID", 0);
                    // A goal change for a role other than the one shown is ignored here.
                    if (rid == app.getCurrentRole().getRole_id()) {
                        refreshWeightPage(true);
                    }
                } else if ("com.elneria.setting.change_goal_step".equals(action)) {
                    if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {
                        if(pedometerEntity != null && app != null && app.getMainRole() != null){
                            pedometerEntity.setGoal_step(app.getMainRole().getGoal_step());
                        }
                        ((MainActivity) getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(),
                                app.getTodayBody(), pedometerEntity));
                        ((MainActivity) getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(),
                                app.getTodayBody(), pedometerEntity));
                        if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id() && app.getMainRole().getGoal_step() > 0 && tipsListView != null){
                            SharedPreferenceUtils.savePedometerState(getFinalActivity(),app.getUser_id(),app.getMainRole().getRole_id(), 1);
                            // The type-14 timeline entry is inserted at most once per main role.
                            // The count check keeps it from being added again on later goal
                            // changes.
                            if(OperationDB.queryTimeLineCountByRoleIdAndType(getFinalActivity(),app.getMainRole().getRole_id(),14) <= 0){
                                TimeLineEntity timeLineEntity = new TimeLineEntity();
                                timeLineEntity.setLocal_time(System.currentTimeMillis());
                                timeLineEntity.setLocal_id(app.getUser_id());
                                timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                                timeLineEntity.setType(14);
                                timeLineEntity.setRole_id(app.getMainRole().getRole_id());
                                OperationDB.insertTimeLineIndexDB(getFinalActivity(), timeLineEntity);

                                Item i = new Item();
                                i.setTime(timeLineEntity.getLocal_time());
                                i.setType(14);
                                tipsListView.add(i);
                            }
                        }
                        refreshSportCycle(currentStep);
                        startGetWeather();
                    }
                } else if ("com.elneria.sport.step.change".equals(action)) {//步数变化广播,更新当前步数
                	if((sportCycle_arcProgress != null) && (app != null) && (app.getMainRole() != null)) {
                		currentStep = intent.getIntExtra("STEP", 0);
                		
                		// Assumes pedometerEntity was already built by the init-step broadcast or
                		// by a day change, since it is written here without a null check.
                		pedometerEntity.setTotal_step(currentStep);
                		pedometerEntity.setTotal_calorie(intent.getFloatExtra("cal", 0));
                		pedometerEntity.setTotal_mileage(intent.getFloatExtra("mil", 0));
                		pedometerEntity.setTotal_sport_time(intent.getFloatExtra("minit", 0));
                		ElneriaLog.e("bluetooth", "总步数 = " + pedometerEntity.getTotal_step());
                		if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//如果是主操作人,才要更新UI
                			float persent = 0;
                			RoleEntity mainRole = app.getMainRole();
                			
                			if ((mainRole != null) && (mainRole.getGoal_step() > 0)) {
                				persent = (currentStep / mainRole.getGoal_step()) * 100;
                			}
                			sportCycle.refreshView(persent);
                			sportCycle_arcProgress.initProgressForSport(app.getMainRole().getGoal_step(), currentStep);

                			sportCycle_centerTextView.setText(String.valueOf(currentStep));
                			if (app.getMainRole().getGoal_step() > 0) {
                				if (currentStep >= app.getMainRole().getGoal_step()) {
                					sportCycle_bottomTextView.setText(" ");
                				} else if (currentStep%100 == 0) {
                					sportCycle_bottomTextView.setText(getStillWorkString(currentStep,app.getMainRole().getGoal_step()));
                				}
                			}
                			if (app.getMainRole().getGoal_step() > 0) {
                				if (currentStep >= app.getMainRole().getGoal_step()) {
                					sportCycle_topTextView.setText(R.string.reach_the_standard);
                					sportCycle_topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                				} else {
                					sportCycle_topTextView.setText(app.getMainRole().getGoal_step()+"");
                					sportCycle.refreshBrow(app.getTodayBody(),app.getMainRole(), app.getCurrentUserHasLatin(),currentStep);
                				}
                			}
                			// The share button is refreshed the first time steps go above 0 while
                			// it is visible but disabled.
                			if(sharedButton.getVisibility() == View.VISIBLE && currentStep > 0 && !sharedButton.isEnabled()){
                				refreshStepShareButton();
                			}
                		}
                	}
                } else if ("com.elneria.sport.init.step.message".equals(action)) {//取得初始化的步数
                	currentStep = intent.getIntExtra("STEP", 0);
                	// Dates are compared as yyyyMMdd integers. An entity from an earlier day is
                	// replaced rather than updated.
                	if((null !=  DynamicFragment.pedometerEntity) && (Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")) == DynamicFragment.pedometerEntity.getLocal_date())){
            			DynamicFragment.pedometerEntity.setTotal_step(currentStep);
            		}else{
            			initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd")),currentStep);
            		}
                	DynamicFragment.pedometerEntity.setTotal_calorie(intent.getFloatExtra("cal", 0));
                	DynamicFragment.pedometerEntity.setTotal_mileage(intent.getFloatExtra("mil", 0));
                	DynamicFragment.pedometerEntity.setTotal_sport_time(intent.getFloatExtra("minit", 0));
                	if (app.getCurrentRole().getRole_id()  == app.getCurrentUser().getRole_id()) {//如果是主操作人,才要更新热力图
	               		String s = intent.getStringExtra("data");
                		//根据json生成历史步数
	                	if( s != null && !"".equals(s)){
	                			JSONArray ja;
	                			try {
	                				ja = new JSONArray(s);
	                				pedometerEntity.setData(ja.toString());
	                				// The chart is drawn for a moment 10 s ahead, the same offset
	                				// the day-change branch uses.
	                				refreshThermodynamicChartView(System.currentTimeMillis() + 10 * 1000);
	                			} catch (JSONException e) {
                					e.printStackTrace();
	                			}
	                	}
                	}
                }
                else if("com.elneria.dynamic.tips.add.tip".equals(action)){//向最后添加一条新数据
                    shackLayout.setVisibility(View.VISIBLE);
                    // The first tip after switching to a device is animated, shows the switch
                    // dialog and rebuilds the pager. A per-user flag then makes later tips insert
                    // without animation.
                    if (!(Boolean) SharedPreferenceUtils.getValue(getFinalActivity(), "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(), Boolean.class)){
                        Item item = (Item) intent.getSerializableExtra("item");
                        tipsListView.add(item);
                        refreshWeightPage(false);
                        SharedPreferenceUtils.putValue(getFinalActivity(), "ELNERIA", "fromNoDeviceToHasDevice" + app.getCurrentUser().getUser_id(),true);

                        final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(getFinalActivity());
                        String s = "您已经切换至有秤模式";
                        dialog.createDialog(s, "恭喜您切换成功","我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        refrashViewPager(false);
                    } else {
                        Item item = (Item) intent.getSerializableExtra("item");
                        tipsListView.addForHasNoAnim(item);
                        tipsAdapter.notifyDataSetChanged();
                    }

                }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    ElneriaLog.d("mark", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getFinalActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        ElneriaLog.i("dynamic2","当前网络名称：" + name);
                        // When the network comes up, weather is fetched only while wether_flag is
                        // set. A lost network still calls startGetWeather.
                        if(wether_flag){
                            ElneriaLog.i("elneria","action开启了GetWeatherNet");
                            startGetWeather();
                        }
                        netWorkChange(true);
                    } else {
                        ElneriaLog.i("dynamic2", "没有可用网络");
                        netWorkChange(false);
                        startGetWeather();
                    }
                } else if (action.equals("com.elneria.has.new.data.claim")){
                    refreshList();
                    // Navigation happens only for a claim opened from the background, and the flag
                    // is cleared after it so it fires once.
                    if (DataClaimPushJump.getInstance(activity).isBg()){
                        DataClaimEntitiy dataClaimEntity = OperationDB.selectDataClaimEntityByRoleIdAndClaimIdAndState(
                                activity, DataClaimPushJump.getInstance(activity).getRoleId(),
                                DataClaimPushJump.getInstance(activity).getClaimId(), 1);
                        if (dataClaimEntity != null){
                            BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexByLocalId(activity, dataClaimEntity.getRole_id(), dataClaimEntity.getBodyId(), 0);
                            if (dataClaimEntity != null){
                                // 找到bodyindex所在的position
                                caculateBodyIndexEntityPosition(tipsListViewDatas, dataClaimEntity.getBodyId());
                                goWeightingDetail(bodyIndexEntity, groupPosition, childPosition);
                                //重置后台跳转标记
                                DataClaimPushJump.getInstance(activity).setBg(false);
                            }
                        }
                    }
                } else if (action.equals("com.elneria.data.claim.count.change")){
                    int count = intent.getIntExtra("data_claim_count", 0);
                    addOrRefreshDataClaimTips(count);
                } else if (action.equals("com.elneria.has.new.push.data.claim")){
                    // 不处理
                } else if (action.equals("com.elneria.home.out.app.success")){
                	//退出应用
                	mShakeListener.stop();
                    isOutHome = true;
                    // Marks the app as left and asks for today's steps to be stored and uploaded
                    // to the server.
                    isUploadAppLog = true;
                    Intent i = new Intent("com.elneria.out.app.insert.step");
                    i.putExtra("IS_UPLOAD_VALUE_TO_SERVER", true);
                    getFinalActivity().sendBroadcast(i);
                    if(app != null && app.getCurrentUser() != null){
                    	OperationDB_User.updateUserAction(getFinalActivity(),System.currentTimeMillis(),app.getCurrentUser().getUser_id());
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)){//手机锁屏黑屏幕
                	mShakeListener.stop();
                    isOutHome = true;
                    ElneriaLog.e("dynamic2","动态fragment --黑屏广播了了");
                } else if (action.equals("com.elneria.is.tomorrow.refresh.add.step.item")){//跨天的广播
                    ElneriaLog.e("pix","接收到跨天的广播了~~~");
                    //跨天增加item
                    if (pedometerEntity!=null && pedometerEntity.getTotal_step() > 0){
                        SportTipEntity sportDataEntity = new SportTipEntity();
                        // Pins the closing day's entry at its local midnight plus 86390*1000 =
                        // 86,390,000 ms, which is 23:59:50. The entry then sorts inside the old
                        // day and matches the "23:59" label below.
                        sportDataEntity.setTime(
                                DateUtils.changeFormatTimeToTimeStamp(Integer.toString(pedometerEntity.getLocal_date()), "yyyyMMdd")+
                                        86390*1000
                        );
                        sportDataEntity.setTimeStr("23:59");
                        sportDataEntity.setGoalStep(pedometerEntity.getGoal_step());
                        sportDataEntity.setCurrentStep(pedometerEntity.getTotal_step());
                        sportDataEntity.setPedometer_data_id(pedometerEntity.getId());
                        sportDataEntity.setMileage(pedometerEntity.getTotal_mileage());

                        tipsListView.add(sportDataEntity);
                    }

                    //10秒后重新获取天气
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(weatherNet != null){
                                weatherNet.start();
                            }
                        }
                    },10*1000);

                    Object v = tipsListView.getItemAtPosition(0);
                    // Only a type-1 head row has its date label recomputed for the new day.
                    if(v instanceof Item && ((Item)v).getType()==1){
                        String s = DateUtils.getWeekAndDate(((Item)v).getTime(), DateUtils.isCurrentYear(((Item)v).getTime(), "MM月dd日"));
                        ((Item)v).setTimeStr(s);
                        
                    }

                    // The date is taken 10 s ahead of now. A day-change broadcast that arrives a
                    // few seconds before midnight still starts the new day's counter at 0 steps.
                    initPedometerEntity(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()+10*1000, "yyyyMMdd")),0);
                    currentStep = pedometerEntity.getTotal_step();
                    refreshThermodynamicChartView(System.currentTimeMillis()+10*1000);
                    refreshSportCycle(currentStep);
                }else if(action.equals("com.elneria.refresh.DynamicFragment_DynamicUserFragment")){
                    ElneriaLog.e("debug","数据全部load完成");
                    refreshWeightPage(false);
                    refreshList();
                }else if(action.equals("com.elneria.closed.step")){
                    refrashViewPager(false);
                    refreshViewPagerBottomPoiot();
                    startService();
                    startStepService();
                    startGetWeather();
                    topViewPager.setCurrentItem(0);
                    ElneriaLog.i("elneria","--------------收到管闭或者打开步数的广播了");
                }
                else if(action.equals("com.elneria.open.remoe.weight.pager")){//滑到viewpager位置1
                    boolean isUseIt = SharedPreferenceUtils.isRemoeWeightPager(getFinalActivity(), true, true, app.getUser_id());
                    // The guided scroll uses 1500 ms and is allowed once: the second
                    // isRemoeWeightPager call clears the flag.
                    if (isUseIt) { if (topViewPager != null) { viewPagerScroll.mScrollDuration = 1500;}
                        topViewPager.setCurrentItem(1, true);
                        SharedPreferenceUtils.isRemoeWeightPager(getFinalActivity(), false, false, app.getUser_id());
                        // The sport guide appears 700 ms after the scroll, once it has finished,
                        // but not while the fragment is paused.
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPause){
                                    sportGuideIsShow = false;
                                } else {
                                    sportGuide();
                                }
                            }
                        }, 700);
                    }
                }else if(action.equals("com.elneria.close.weather.progressbar")){//关闭天气loading
                    int type = intent.getIntExtra("type", 0);
                    WeatherEntity entiy = (WeatherEntity) intent.getSerializableExtra("entiy");
                    onWeatherEnd(type,entiy);

                }else if("com.elneria.feedback.read".equals(action)){
                	feedbackIsRead(context,true,false);
                }else if("com.elneria.feedback.unread".equals(action)){
                	ElneriaLog.i("DynamicFragment", "有未读的意见反馈");
                	feedbackIsRead(context,false,false);
                }else if(action.equals("com.elneria.sport.change")){
                	((MainActivity) getFinalActivity()).setRanZhiModel(new PedometerRanZhiActivityModel(getFinalActivity(), app.getMainRole(),
                			app.getTodayBody(), pedometerEntity));
                	((MainActivity) getFinalActivity()).setFaceModel(new PedometerFaceActivityModel(getFinalActivity(), app.getMainRole(),
                			app.getTodayBody(), pedometerEntity));
                	tipsAdapter.notifyDataSetChanged();
                }else if(action.equals("com.elneria.bind.more")){
                    refreshList();
                } else if (action.equals("com.elneria.longtime_noused")) {
                    refreshList();
                } else if (action.equals("com.elneria.delete.jd.leyu.item")){
                    if (tipsAdapter != null){
                    	tipsAdapter.deleteTimeLineData(intent);
                    }
                }else if(action.equals("com.elneria.change_role")){
                	if(app.getCurrentRole().getRole_id() != DataClaimPushJump.getInstance(context).getRoleId()){
                		((MainActivity) getFinalActivity()).getLeftMenuFragment().selecte(1, OperationDB_Role.selectRoleDB(context, DataClaimPushJump.getInstance(context).getRoleId()));
                	}
                } else if(action.equals("com.elneria.delete.data")){
					refreshList(intent);
				}
            }
        }

        private void addOrRefreshDataClaimTips(int count) {
            // Only the first 30 groups are scanned, or groupCount - 1 if that is smaller. For
            // example, 12 groups scans 0..11 and 50 groups scans 0..29. Position 0 doubles as "not
            // found", so a type-7 row in group 0 is never matched.
            int a = 30 >= tipsAdapter.getGroupCount() ? tipsAdapter.getGroupCount() - 1 : 30;
            int position = 0;
            for (int i = 0; i < a; i++) {
                if (tipsAdapter.getItemViewType(i) == 7){
                    position = i;
                    break;
                }
            }
            // A positive count updates the existing claim row or appends a new one. A count of 0
            // removes the row only if one was found.
            if (count > 0){
                if (position > 0){
                    Item item = tipsAdapter.getItem(position);
                    if (item instanceof DataClaimItemEntitiy){
                        ((DataClaimItemEntitiy) item).setCount(count);
                        tipsAdapter.notifyDataSetChanged();
                    }
                } else {
                    DataClaimItemEntitiy dataClaimItemEntitiy = new DataClaimItemEntitiy(count);
                    dataClaimItemEntitiy.setTime(System.currentTimeMillis());
                    tipsListView.add(dataClaimItemEntitiy);
                }
            } else {
                if (position > 0) {
                    dynamicFragmentModel.deleteTipsItemByPosition(position);
                    tipsAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each timer tick fetches weather only while the app is in the foreground.
            if (weatherNet != null) {
                if (ModUtils.isRunningForeground(getFinalActivity())) {
                    weatherNet.start();
                }
            }
        }
    };

    /**本fragment内处理UI事件的handler
     * */
    private final Handler handler4ThisFragment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            switch (msgWhat){
                case SHOWNONETF:
                    GoGoShinning();
                    break;
                case 11011:
                    if (((MainActivity) getFinalActivity()).getSlidingMenu().isMenuShowing()) {
                        ((MainActivity) getFinalActivity()).getSlidingMenu().showContent();
                    }
                    break;
                case HIDEHITSIN5S:
                    GoGofindACave();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    
    private final Handler bluetoothHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 406://连接超时
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_TIMEOUT \r\n");
            	ElneriaLog.e("bluetooth", "恢复摇一摇 BLUETOOTH_CONNECT_TIMEOUT");
                if(shackMobile != null && app !=null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    // Shake listening resumes only while the dynamic fragment is the one shown, so
                    // a hidden page never reacts to shakes.
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    // Without a Latin scale the shake prompt is hidden again after each attempt.
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                    if(app != null && app.getCurrentRole() != null && app.getCurrentUser() != null){
                    	// Timeout uploads put time since the shake in the second slot. Connect
                    	// failure (case 6) puts it in the first slot.
                    	AsyncMessageUtils.uploadBluetooth_connect_failed_time(0, System.currentTimeMillis() - shakeTime, 0, app.getCurrentRole().getRole_id(), 1);
                    }
                    setShakeState();
                }
                break;
            case 6://连接失败
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_FAILD\r\n");
        	  ElneriaLog.e("bluetooth", "恢复摇一摇 MESSAGE_CONNECT_FAILD");
                if(shackMobile != null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                    if(app != null && app.getCurrentRole() != null){
                    	AsyncMessageUtils.uploadBluetooth_connect_failed_time(System.currentTimeMillis() - shakeTime, 0, 0, app.getCurrentRole().getRole_id(), 2);
                    }
                }
                break;

                case 7://连接异常中断
                	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_CONNECT_LOST\r\n");
                	sendEmptyMessageDelayed(401, 1000);
        	  // No weight today ends the arc at 0 and shows the "not weighed yet" text instead of
        	  // a reading.
        	  if(app.getTodayBody().getWeight() <= 0){//拿不到体重数据
        		  weightCycle_arcProgress.endWeighting(0, 0, true);
        		  weightCycle.showOrHideCenterText("还没称重哦~", true);
        	  }else{
        		  weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(), app.getTodayBody()), app.getTodayBody().getWeight(), true);
        	  }
              setShakeState();
       	  	  addBodyIndexTips = false;
              // The lost-connection upload reports shake-to-connect time in the first slot and
              // connect-to-loss time in the third slot.
              AsyncMessageUtils.uploadBluetooth_connect_failed_time( shake_to_connect_diff_time, 0, System.currentTimeMillis() - connectTime, app.getCurrentRole().getRole_id(), 2);
        	  ElneriaToast.showToast(getFinalActivity(), "没有成功接收到您的数据:)");
                break;
            // Bluetooth error recovery: turn the adapter off, turn it back on 2 s later, then at 3
            // s run the connection-lost handling (message 7) to reset the arc and the shake state.
            case 8://蓝牙异常
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_BLUETOOTH_ERROR, close bt\r\n");
                mBtAdapter.disable();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//两秒后重新打开蓝牙
                    @Override
                    public void run() {
                    	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: open bt...\r\n");
                        mBtAdapter.enable();
                    }
                }, 2000);
                if(app.getCurrentRole().getRole_id() == app.getCurrentRole().getRole_id()){
                    sendEmptyMessageDelayed(7,3000);
                    blueToothProfile.stop();
                }
                break;
            case 9://不支持BLE
        	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: MESSAGE_NOTSUPPORT_BLE\r\n");
                sendEmptyMessageDelayed(401, 1000);
                ElneriaToast.showToast(getFinalActivity(), getFinalActivity().getString(R.string.notice16));
                break;

            case 512: //成功
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS_NEW\r\n");
                if(msg != null && msg.obj != null){
                    BodyIndexEntity Body = (BodyIndexEntity)msg.obj;
                    ElneriaLog.i("dynamic2","Body.getRole_id() "+ Body.getRole_id() + "---mainroleID=" + app.getCurrentRole().getRole_id());
                    	// Only a result for the currently selected role is shown. Results for
                    	// other roles are dropped here.
                    	if(Body == null || app == null || app.getCurrentRole() == null || (Body.getRole_id() == app.getCurrentRole().getRole_id())){
                    		addBodyIndexTips = true;
                    		weightSuccess(Body);
                    	}
                }else{
                    sendEmptyMessageDelayed(7,3000);//停掉蓝牙，重设摇一摇状态
                    blueToothProfile.stop();
                }
                break;
                
                case 511: //成功
                	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: WEIGHTING_SUCCESS\r\n");
                	if(msg != null && msg.obj != null){
                		BodyIndexEntity body = (BodyIndexEntity)msg.obj;
                		ElneriaLog.e("debug", "称重成功 " + body);
	                    addBodyIndexTips = true;
	                    weightSuccess(body);
	                    // After a successful weighing the link is stopped at 2 s, and the shake
	                    // state is reset at 4 s, after that stop.
	                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//两秒后主动停止蓝牙
	    					
	    					@Override
	    					public void run() {
	    						ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: active stop\r\n");
	    						if(blueToothProfile != null){
                                	blueToothProfile.stop();
                                }
	    					}
	    				}, 2000);
	    				sendEmptyMessageDelayed(401,4000);
                	}else{
	                	sendEmptyMessageDelayed(7,3000);//停掉蓝牙，重设摇一摇状态
	                	if(blueToothProfile != null){
	                		blueToothProfile.stop();
	                	}
                	}
                    break;
            case 11: //角色切换,停止连接
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: CHANGE_ROLE_TO_STOP_CONNECT: weightCycle_arcProgress end\r\n");
            	sendEmptyMessageDelayed(401, 1000);
            	if((app != null) && (app.getTodayBody() != null) && (weightCycle_arcProgress != null)) {
                    weightCycle_arcProgress.endWeighting(DynamicFragmentModel.calculateWeightDegree(app.getCurrentRole(),app.getTodayBody()) ,app.getTodayBody().getWeight(),true);
                    addBodyIndexTips = false;
            	}
            	break;
            case 401://重置摇一摇
            	ElneriaLog.e("bluetooth", "恢复摇一摇 BLUETOOTH_RESET");
                if(shackMobile != null){
                    shackMobile.setText(R.string.shakeing_before_weighting);
                    if (mShakeListener != null && (((MainActivity) getFinalActivity()).getCurrentFragment() instanceof DynamicFragment)) {//判断当前的fragment是动态的,若是动态的才start
                        mShakeListener.start(sakeListener);
                    }
                    if (!app.getCurrentUserHasLatin()){
                        shackLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case 405://连接成功
            	ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS \r\n");
                if(weightCycle_centerTextView.getVisibility() == View.VISIBLE){
                    weightCycle.showOrHideCenterText("",false);
                    weightCycle_arcProgress.setTextRelevantParameter(app.getTodayBody().getWeight(),-1,"kg");
                }
                
                // connectTime and shake_to_connect_diff_time feed the lost-connection upload in
                // case 7.
                connectTime = System.currentTimeMillis();
                shake_to_connect_diff_time = connectTime - shakeTime;
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(ElneriaFileUtils.getSDPath() + "/elneria", "bluetooth.txt",  DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   DynamicFragement: BLUETOOTH_CONNECT_SUCCESS: startWeighting... \r\n");
                weightCycle_arcProgress.startWeighting();
                weightCycle.refreshView(0);
                if(yaoyiyaoText != null){
                    yaoyiyaoText.setVisibility(View.GONE);
                }
                if(msg == null && msg.obj == null) {
                	shackMobile.setText(R.string.connected_latin_success);
                	break;
                }
                BluetoothDevice mDevice = (BluetoothDevice)msg.obj;
                if(mDevice != null && mDevice.getName() != null){
                	// The "Dual-SPP" device name picks one success text. Any other named device
                	// gets the other text.
                	if(mDevice.getName().equals("Dual-SPP")){
                		shackMobile.setText(R.string.connected_latin_success);
                	}else{
                		shackMobile.setText(R.string.connected_latin_s_success);
                	}
                }else{
                	shackMobile.setText(R.string.connected_latin_success);
                }

                break;
            case 403://正在连接
                if(shackMobile != null){
                    shackMobile.setText(R.string.connecting);
                    if (mShakeListener != null) {
                        mShakeListener.stop();
                    }
                }
                break;
            }
        }
    };

    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ResponseEntity re = new ResponseEntity(errorResponse);
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = Integer.parseInt(re.getResultCode());
            // For result code 9750 the whole resp object is passed on as text, instead of the
            // message.
            if (msg.arg2 == 9750) {
                msg.obj = re.getMessage() == null ? "" : re.getResp().toString();
            } else {
                msg.obj = re.getMessage() == null ? "" : re.getMessage();
            }
            mhandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            ElneriaLog.i("http", "失败了:" + content);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = content;
            mhandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            ResponseEntity re = new ResponseEntity(response);
            String method = re.getMethod();
            ElneriaLog.i("http", "成功:" + re.toString());
            // This flag is written for every successful response, whatever the method.
            SharedPreferenceUtils.putValue(getActivity(), "main_fragment", "is_loseweight_clicked" + app.getCurrentRole().getRole_id(), true);
            if ("user_logout".equals(method)) {
                Message msg = new Message();
                msg.obj = re.getMessage();
                msg.what = 2;
                mhandler.sendMessage(msg);
            } else if ("upload_pedometer_data".equals(method)) {
                try {
                    long local_id = re.getResp().getLong("local_id");
                    long server_time = re.getResp().getLong("server_time");
                    // server_time is in seconds. For example, 1,000,000,000 s becomes
                    // 1,000,000,000,000 ms before formatting as yyyyMMdd.
                    String st = DateUtils.changeTimeStampToFormatTime(1000L * server_time, "yyyyMMdd");
                    OperationDB_Sport.updateServerDataToPedometerByLocalId(getFinalActivity(), local_id, Integer.parseInt(st));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    //上传步数后退出登录
                    ElneriaLoading.dismissDialog(getFinalActivity());
                    // Runs in finally, so logout goes ahead after a step upload even if local_id
                    // or server_time cannot be read.
                    loginOut();
                }
            }
        }
    };
    
    // Time from the shake to a successful connection, in ms. It is set in case 405 and reset to 0
    // on each shake.
    private long shake_to_connect_diff_time;//从摇一摇到连接成功的时间差,单位毫秒
    private long shakeTime = 0;
    private long connectTime = 0;
    private long weightSuccessTime = 0;

    private ElneriaApplication app;

    ServiceConnection sc = null;

    public DynamicFragment(){
        // Keeps this instance across configuration changes, so the handlers, receiver and timing
        // fields are not rebuilt.
        setRetainInstance(true);//保留实例
    }
}
