package com.elneria.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.controller.BaseController;
import com.elneria.controller.DeviceController;
import com.elneria.controller.SettingsController;
import com.elneria.controller.TmallController;
import com.elneria.controller.WelcomeController;
import com.elneria.fragment.DiscoveryFriendFragment;
import com.elneria.fragment.HomePageFragment;
import com.elneria.fragment.SettingsFragment;
import com.elneria.fragment.SettingsFragmentNew;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.member.MemberPermissionServer;
import com.elneria.model.dynamic.BubbleModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.model.main.PayOrderModel;
import com.elneria.model.msgnotify.TabSettingRedPoint;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class MainTabActivity extends ElneriaFragmentActivity implements View.OnClickListener,
        Observer, View.OnTouchListener {
    /**
     * 圆点标识
     */
    private View setting_red, discovery_red;
    /**
     * 记录当前页签下标
     */
    private int currentIndex = 0;
    private BaseController controller;
    private DeviceController deviceController;
    private SettingHandler handler;
    private DeviceHandler deviceHandler;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private SettingsController settingsController;
    private TmallController tmallController;

    private ElneriaApplication app;

    private Timer timer;

    private DialogFactory dialogFactory;
    private PayOrderModel payOrderModel;
    private PayOrderModel.RemindDOListBean remindDOListBean;
    private BubbleModel[] bubbleModels = new BubbleModel[5];
    private ImageView[] bubbleImages;

    private DynamicGroupModel[] dynamicGroupModels = new DynamicGroupModel[5];
    private RadioGroup rgs;

    /**
     * 获得当前页签index
     */
    public int getCurrentItem() {
        // Returns a 1-based tab number, 1 to 5, or -1 when the group is missing or no known button
        // is checked. The fragments list is 0-based, so a result of 5 pairs with fragments.get(4)
        // and 4 with fragments.get(3).
        if(rgs == null){
            return -1;
        }
        int currentItem = -1;
        switch (rgs.getCheckedRadioButtonId()) {
            case R.id.tab_rb_a:
                currentItem = 1;
                break;
            case R.id.tab_rb_b:
                currentItem = 2;
                break;
            case R.id.tab_rb_c:
                currentItem = 3;
                break;
            case R.id.tab_rb_d:
                currentItem = 4;
                break;
            case R.id.tab_rb_e:
                currentItem = 5;
                break;

        }
        return currentItem;
    }

    @Override
    protected void initData() {
        MemberPermissionServer.init(this);
        requestRadioButton();
        requestBottomBubble();

    }

    private void requestRadioButton(){
        RequestEntity request = new RequestEntity("dymicIcon/list");
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, request, true, new HttpCallable<ArrayList<DynamicGroupModel>>() {
            @Override
            public ArrayList<DynamicGroupModel> backResponse(ResponseEntity response) throws JSONException {
                ArrayList<DynamicGroupModel> list = new ArrayList<>();
                for(int i = 0; i < response.getResps().length(); i++){
                    list.add(JSON.parseObject(response.getResps().getJSONObject(i).toString(),new TypeReference<DynamicGroupModel>(){}));
                }
                return list;
            }

            @Override
            public void duUi(ArrayList<DynamicGroupModel> responseEntity) {
                decodeRadioGroup(responseEntity);
            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    /**
     * Fills dynamicGroupModels from the server list, then restyles every filled tab button.
     */
    private void decodeRadioGroup(List<DynamicGroupModel> dynamicGroupModelList){
        // A null or empty list leaves the slots and the button styles untouched.
        if(dynamicGroupModelList != null && !dynamicGroupModelList.isEmpty()){
            for (int i = 0; i < dynamicGroupModelList.size(); i++){
                int type = dynamicGroupModelList.get(i).getType();
                // Server type maps to a tab slot: 1 to slot 4, 2 to slot 3, 3 to slot 1, 4 to slot
                // 0. Slot 2 is never filled here, and other types are ignored. When two entries
                // share a type, the later one wins.
                switch (type){
                    case 1:
                        dynamicGroupModels[4] = dynamicGroupModelList.get(i);
                        break;
                    case 2:
                        dynamicGroupModels[3] = dynamicGroupModelList.get(i);
                        break;
                    case 3:
                        dynamicGroupModels[1] = dynamicGroupModelList.get(i);
                        break;
                    case 4:
                        dynamicGroupModels[0] = dynamicGroupModelList.get(i);
                        break;
                }
            }
            initRadioButtonDynamic();
        }
    }

    private void initRadioButtonDynamic(){
        if(dynamicGroupModels == null || dynamicGroupModels.length == 0){
            return;
        }
        for(int i = 0; i < dynamicGroupModels.length; i++){
            if(dynamicGroupModels[i] != null){
                // currentIndex is 0-based like the slots, so only the tab at currentIndex gets the
                // selected style.
                if(i == currentIndex){
                    setRadioButtonStyle(dynamicGroupModels[i],i,true);
                }else{
                    setRadioButtonStyle(dynamicGroupModels[i],i,false);
                }
            }
        }
    }

    /**
     * Fetches per-tab bubble images for the current user and shows or hides the bubble over each
     * tab.
     */
    private void requestBottomBubble(){
        RequestEntity entity = new RequestEntity("dymicIcon/bubble/list",null);
        // app must already be set before initData runs, because the user id is read here.
        entity.addParam("userId", app.getUser_id());
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, entity, true, new HttpCallable<ArrayList<BubbleModel>>() {

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("lipeng",error.toString());
            }

            @Override
            public ArrayList<BubbleModel> backResponse(ResponseEntity response) throws JSONException {
                ArrayList<BubbleModel> bubbleModelList = new ArrayList<>();
                ElneriaLog.d("zjy",response.getResps().toString());
                for(int i = 0; i < response.getResps().length(); i++){
                    BubbleModel bubbleModel = JSON.parseObject(response.getResps().getJSONObject(i).toString(),new TypeReference<BubbleModel>(){});
                    // A bubble is marked for display only when it has a non-empty image; the
                    // others stay hidden in decodeBubble.
                    if(!TextUtils.isEmpty(bubbleModel.img)){
                        bubbleModel.isShow = true;
                    }
                    bubbleModelList.add(bubbleModel);

                }
                return bubbleModelList;
            }

            @Override
            public void duUi(ArrayList<BubbleModel> responseEntity) {
                for (int i = 0; i < responseEntity.size(); i++){
                    int type = responseEntity.get(i).type;
                    // Uses the same type-to-slot mapping as the tab icons, so a bubble and its
                    // icon land on the same tab index.
                    switch (type){
                        case 1:
                            bubbleModels[4] = responseEntity.get(i);
                            break;
                        case 2:
                            bubbleModels[3] = responseEntity.get(i);
                            break;
                        case 3:
                            bubbleModels[1] = responseEntity.get(i);
                            break;
                        case 4:
                            bubbleModels[0] = responseEntity.get(i);
                            break;
                    }
                }
                decodeBubble();
            }
        });
    }

    private void decodeBubble(){
        for (int i = 0; i < bubbleModels.length; i++){
            // Every slot without a bubble to show is hidden, including slot 2, which the mapping
            // never fills. bubbleImages needs at least as many entries as bubbleModels (5) and
            // must be set before this runs.
            if(bubbleModels[i] != null && bubbleModels[i].isShow){
                bubbleImages[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(bubbleModels[i].img).into(bubbleImages[i]);
            }else{
                bubbleImages[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initController() {
        controller = new WelcomeController(this.getApplicationContext(), handler,
                null);
        settingsController = new SettingsController(this, handler);
        deviceController = new DeviceController(this, deviceHandler, null);
        tmallController = new TmallController(this, handler);
    }


    /**
     * Applies server switches keyed by functionType. For the filter switches, the value is saved
     * per user and the cached static is reset.
     */
    private void parseAbTestResponse(JSONArray data) {
        try {
            // Each entry needs integer "functionType" and "function" keys. A missing key throws,
            // which stops the loop. Entries already handled stay applied and later ones are
            // skipped.
            for (int i = 0; i < data.length(); i++) {
                JSONObject bean = data.getJSONObject(i);
                int functionType = bean.getInt("functionType");
                int function = bean.getInt("function");
                switch (functionType) {
                    case 1://趋势分析
                        ElneriaApplication.trend_abTest = false;
                        if (ElneriaApplication.trend_abTest) {
                            fragments.set(1, new TrendAnalyseFragment_New());
                        }
                        break;
                    case 2:
                        ElneriaApplication.analyze_abTest_type = function;
                        break;
                    case 3:
                        // The type is stored before the weight icon is refreshed, so the refresh
                        // reads the new value.
                        ElneriaApplication.latin_abTest_type = function;
                        disposeTabWeightIcon(this.getApplicationContext(), app.getUser_id());
                        break;
                    case 4:
                        ElneriaApplication.my_abTest_type = 1;
                        if (ElneriaApplication.my_abTest_type == 1) {
                            // Replacing index 4 requires the list to hold at least five fragments.
                            // Otherwise set throws IndexOutOfBoundsException.
                            fragments.set(4, new SettingsFragmentNew());
                        }
                        break;
                    case 5://去噪
                        // A nonzero function turns the switch on, for example function 0 gives
                        // false and function 2 gives true.
                        FilterSaveModel.saveNoiseSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.NOISESWITCH = null;//置空后 noiseSwitch重新赋值
                        break;
                    case 6://异值处理
                        FilterSaveModel.saveFilterSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.FILERSWITCH = null;//置空后 filerSwitch开关重新赋值
                        break;
                    case 7:
                        FilterSaveModel.saveAbnormalDataSwitch(this, app.getUser_id(), function != 0);
                        FilterSaveModel.ABNORMALDATASWITCH = null;//置空后 abnormalDataSwitch开关重新赋值
                        break;
                    case 9://剔除非会员数据
                        FilterSaveModel.saveMemberSwitch(this, app.getUser_id(), function != 0);
                        // Unlike the three cases above, the member switch cache is set directly
                        // from the same value that was saved.
                        FilterSaveModel.ABMEMBERSWITCH = function != 0;
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyEvent.RedPointEvent) {
            NotifyEvent.RedPointEvent event = (NotifyEvent.RedPointEvent) data;
            // Both roles are dereferenced without a null check. Red dots are only shown when the
            // current role is the main role.
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            ElneriaLog.i("redpoint", event.toString());
            if (event.showDiscover) {
                if (getCurrentItem() == 4) {
                    SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_discover", false);
                    if (fragments.get(3) instanceof DiscoveryFriendFragment) {
                    }

                } else {
                    showDiscoveryReddot();
                }
            }
            if (event.showFriend) {
                // 如果是主角色，显示圆点
                if (currentRole.getRole_id() == mainRole.getRole_id()) {
                    if (getCurrentItem() == 4) {
                        SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_discover", false);
                        if (fragments.get(3) instanceof DiscoveryFriendFragment) {
                        }
                    } else {
                        showDiscoveryReddot();
                    }
                }
            }
            if (event.showFeedback) // 显示我的
            {
                if (currentRole.getRole_id() == mainRole.getRole_id()) {
                    if (ElneriaApplication.my_abTest_type != 0) {
                        // Tab 5 is the settings tab. While it is open, the dot is shown or hidden
                        // on the item inside the fragment, not on the tab. On any other tab, the
                        // tab dot follows the saved dismiss state.
                        if (getCurrentItem() == 5) {
                            if (event.letFeedBackShow) {
                                TabSettingRedPoint.saveHelpAndFeed(this, app.getUserId_2(), 3);
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).showItemReddot();
                                }
                            } else {
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).dismissItemReddot();
                                }
                            }
                        } else {
                            if (TabSettingRedPoint.isDismissSettingTabRed(this, app.getUserId_2())) {
                                dissMissSettingReddot();
                            } else {
                                showSettingReddot();
                            }
                        }
                    } else {
                        // When my_abTest_type is 0, the visible state is stored in the
                        // "red_tab_setting" preference instead of TabSettingRedPoint, and the tab
                        // dot follows letFeedBackShow directly.
                        if (getCurrentItem() == 5) {
                            if (event.letFeedBackShow) {
                                SharedPreferenceUtils.putValue(this, "user-Info", "red_tab_setting", false);
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).showItemReddot();
                                }
                            } else {
                                Fragment fragment = fragments.get(4);
                                if (fragment instanceof SettingsFragment) {
                                    ((SettingsFragment) fragment).dismissItemReddot();
                                }
                            }
                        } else {
                            if (event.letFeedBackShow) {
                                showSettingReddot();
                            } else {
                                dissMissSettingReddot();
                            }
                        }
                    }
                }
            }
        } else if (data instanceof Integer) {
            Integer key = (Integer) data;
            // -100 exits the whole app. -10000 reloads the message list, which later reports back
            // through MsgNotifyUnRead.
            if (key == -100)// 退出应用
            {
                AppUtil.getApp(this).exit();
            } else if (key == -10000) {// 异步请求
                // 加载消息列表
                AsyncMessageUtils.getMsgAndNotifyTabRed(this, app.getUser_id(), null);

            }
        } else if (data instanceof NotifyEvent.MsgNotifyUnRead) {// 未读消息的数量
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            NotifyEvent.MsgNotifyUnRead msgNotifyUnRead = (NotifyEvent.MsgNotifyUnRead) data;
            int unReadMsgCount = msgNotifyUnRead.num;
            if (currentRole.getRole_id() == mainRole.getRole_id()) {

                if (getCurrentItem() == 5) {
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showUnReadCount();
                    }
                    if (fragment instanceof SettingsFragmentNew) {
                        ((SettingsFragmentNew) fragment).showUnReadCount();
                    }
                } else {
                    if (unReadMsgCount > 0 || msgNotifyUnRead.existNotice) {
                        showSettingReddot();
                    } else {
                        if (ElneriaApplication.my_abTest_type == 0) {
                            // With nothing unread, the dot is hidden only if no other source has
                            // raised it. mShowSettingRed being true keeps a dot that was set by
                            // feedback, OTA or skin events.
                            if (!mShowSettingRed) {
                                dissMissSettingReddot();
                            }
                        } else {
                            if (TabSettingRedPoint.isDismissSettingTabRed(this, app.getUserId_2())) {
                                dissMissSettingReddot();
                            }
                        }
                    }
                }
            }

            // The loop is started only while timer is still null, so repeated unread events do not
            // start it again.
            if (timer == null) {
                startLoop();
            }
        } else if (data instanceof NotifyEvent.OtaUpdateNotify) {
            ElneriaLog.i("elneria", "设备ota信息更新");
            RoleEntity currentRole = app.getCurrentRole();
            RoleEntity mainRole = app.getMainRole();
            if (currentRole.getRole_id() == mainRole.getRole_id()) {
                if (getCurrentItem() == 5) {//显示Tab上有一红点，点击去设备管理
                    Fragment fragment = fragments.get(4);
                    if (fragment instanceof SettingsFragment) {
                        ((SettingsFragment) fragment).showDeviceManagerRedPoint();
                    }
                    if (fragment instanceof SettingsFragmentNew) {
                        ((SettingsFragmentNew) fragment).refreshAdapter();
                    }
                } else {
                    showSettingReddot();
                }
            }
        } else if (data instanceof NotifyEvent.PayRefreshEvent) {
            NotifyEvent.PayRefreshEvent payRefreshEvent = (NotifyEvent.PayRefreshEvent) data;
            if (payRefreshEvent.mType == -1) {
                // The handled reminder is removed before the first remaining entry is picked, so
                // remindDOListBean is not offered again. The current dialog is closed before the
                // next one opens.
                if (payOrderModel != null && payOrderModel.getRemindDOList().size() > 0 && remindDOListBean != null) {
                    payOrderModel.getRemindDOList().remove(remindDOListBean);
                }

                if (dialogFactory != null) {
                    dialogFactory.dismiss();
                }
                if (payOrderModel != null && payOrderModel.getRemindDOList().size() > 0) {
                    disposePayOrderDialog(payOrderModel.getRemindDOList().get(0));
                }
                // After a payment refresh, the home tab reloads its tab list whether or not
                // another reminder is shown.
                Fragment fragment = fragments.get(0);
                if (fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).requestHomePageTabList();
                }
            }
        }
        if (data instanceof NotifyEvent.SkinRedPoint) {

            // This event can only raise the settings dot. Nothing in this branch hides it.
            if (((NotifyEvent.SkinRedPoint) data).isShowRedPoint) {
                showSettingReddot();
            }
        }
    }

    private void showDiscoveryReddot() {
        mShowDiscoveryRed = true;
        if (discovery_red != null) {
            discovery_red.setVisibility(View.GONE);
        }
    }

    private void dissmissDiscoveryReddot() {
        if (discovery_red != null) {
            mShowDiscoveryRed = false;
            discovery_red.setVisibility(View.GONE);
        }
    }

    private boolean mShowSettingRed = false;
    private boolean mShowDiscoveryRed = false;

    /**
     * The flag records the wanted state even when the dot view is not yet set. refreshReddot and
     * the unread handler read it later.
     */
    private void showSettingReddot() {
        mShowSettingRed = true;
        if (setting_red != null) {
            setting_red.setVisibility(View.VISIBLE);

        }
    }

    private void dissMissSettingReddot() {
        mShowSettingRed = false;
        if (setting_red != null) {
            setting_red.setVisibility(View.GONE);
        }
    }


    /**
     * 移除设置页签的Fragment
     */
    public void removeSettingFragment() {
        // Requires at least five fragments, because the settings fragment sits at index 4.
        if (fragments == null || 4 >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(4);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        if (fragment.isAdded() && fragment != null && mFragmentTransaction != null) {
            mFragmentTransaction.remove(fragment);
            // commitAllowingStateLoss lets the removal go through after the activity state is
            // saved, where commit() would throw IllegalStateException.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 刷新界面 显示相关的小红点
     */
    public void refreshReddot() {
        if (app == null) {
            return;
        }

        RoleEntity currentRole = app.getCurrentRole();
        RoleEntity mainRole = app.getMainRole();
        if (currentRole == null || mainRole == null) {
            return;
        }

        long currentRoleId = currentRole.getRole_id();
        long mainRoleId = mainRole.getRole_id();

        // A role id of 0 is treated as not loaded yet, and no dot changes are made.
        if (currentRole.getRole_id() == 0 || mainRole.getRole_id() == 0)
            return;

        // Main role: the dots are restored from the saved flags. Any other role: a settings dot
        // left over from the main role is cleared.
        if (mainRoleId == currentRoleId) {
            if ((Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_tab_setting", Boolean.class) || TabSettingRedPoint.getIsShowSettingRed(this, app.getUserId_2())) {
                showSettingReddot();
            }
            if ((Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_tab_discover", Boolean.class)) {
                showDiscoveryReddot();
            }
        } else {

            if (mShowSettingRed) {
                mShowSettingRed = false;
                dissMissSettingReddot();
            }

            Boolean value = (Boolean) SharedPreferenceUtils.getValue(this, "user-red_point_new",
                    "red_discover", Boolean.class);
            if (mShowDiscoveryRed) {
                if (false == value) {
                    mShowDiscoveryRed = false;
                    dissMissSettingReddot();
                }
            }

        }
    }


}
