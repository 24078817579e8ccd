/*
 * Drives the profile and settings tab, picking one of two layouts from the login state and whether
 * the current role is the main role: a header-plus-list screen for the main account and visitors,
 * or a fixed screen for family member roles. The list first shows a cached or default function
 * list, which the server list and the non-top ads then replace. The ad request also merges show
 * counts into preferences and fills the top banner. RxBus events, DynamicDataWatcher codes, a
 * role-update broadcast, onResume and activity results trigger partial refreshes. View fields stay
 * null until their layout is bound, so most refresh methods check them first.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.checkin.FatBurnTabActivity;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.device.DeviceManagerAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.dynamic.BodyMeasureTabActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.messages.MsgNotificationAct;
import com.elneria.activity.settings.AboutElneriaAct;
import com.elneria.activity.settings.BindPhoneAct;
import com.elneria.activity.settings.ChangeInforAct;
import com.elneria.activity.settings.GeneralSettingsAct;
import com.elneria.activity.settings.GoalAct;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.settings.HelpAndFeedbackAct;
import com.elneria.activity.settings.InvitePhone;
import com.elneria.activity.settings.ElneriaLabInfoActivity;
import com.elneria.activity.settings.ElneriaLabListActivity;
import com.elneria.activity.settings.ThemeListAct;
import com.elneria.activity.settings.WeightModelActivity;
import com.elneria.activity.settings.WeightUnitActivity;
import com.elneria.activity.settings.athletic.ui.MySportAbilityActivity;
import com.elneria.activity.settings.health.HealthReportActivity;
import com.elneria.activity.settings.index.ui.NewIndexActivity;
import com.elneria.adapter.SettingFragmentAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.FrescoUtils;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.MsgNotifyController;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.internet.core.AsyncMessageUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.login.LoginAct;
import com.elneria.login.LoginServer;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.bean.MemberStatus;
import com.elneria.member.bean.SinglePermissonQuery;
import com.elneria.model.main.FilterSaveModel;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.LoadUnreadNumNewEntity;
import com.elneria.model.settings.MyAdverListModule;
import com.elneria.model.settings.MyAdvertiseModel;
import com.elneria.model.settings.RanZhiYingEntity;
import com.elneria.model.settings.SettingFragmentEntity;
import com.elneria.model.settings.SettingFragmentItemOnClick;
import com.elneria.model.settings.SettingModelNew;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemviewholder.setting.SettingItemViewHolder;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SettingFragmentHelp;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragmentNew extends ElneriaFragment {

    /**
     * Root of the main-role and visitor layout. It is set only in onCreateView, and that method
     * returns it unless the family-member branch returns otherRootView first.
     */
    private View rootView = null;
    /**
     * Root of the family-member layout. The role-update broadcast rebinds it through initOtherView
     * only when it is non-null, so that broadcast has no effect while the main layout is showing.
     */
    private View otherRootView = null;
    private TextView nick_name;
    private TextView nick_name_bottom;
    private LinearLayout head_liner2;
    private RelativeLayout head_liner1;
    private SimpleDraweeView my_header_image;
    private ImageView my_header_image2;
    private TextView tv_member;
    private TextView tv_member_des;
    private ImageView iv_member;
    private TextView msg_red;
    private ImageView message_image;
    private Activity activity;
    /**
     * Entry URL filled asynchronously by initFatBun. goToFatBurning does nothing while it is still
     * null, so a tap before the request returns is silently dropped.
     */
    private String myFatBurnUrl;
    /**
     * Self-introduction text from getMyInformation. checkState and the personal homepage click
     * pass it to ChangeInforAct; it keeps its previous value when a response has no synopsis.
     */
    private String introduceStr;// 详细信息
    /**
     * Request codes used with startActivityForResult; onActivityResult compares against these
     * three constants to decide which part of the family-member screen to redraw.
     */
    public final static int SETTINGWEIGHTUNIT = 3004;
    public final static int SETTINGWEIGHTMODEL = 3005;
    public final static int MSGBACK = 3006;
    private RelativeLayout bind_layout;
    private ElneriaApplication app;
    private SimpleDraweeView adv_img;
    private ImageView iv_edit;
    private SettingModelNew settingModelNew;
    private RelativeLayout adv_img_relative;
    private RelativeLayout msg_layout;
    private XRecyclerView recyclerView;
    private RelativeLayout otherInformationLayout;
    private RelativeLayout mOtherMyGoalLayout;
    private RelativeLayout mOtherMyBodyMeasureLayout;
    private RelativeLayout mRigsterAccountLayout;
    private RelativeLayout mBabyWeightLayout;
    private RelativeLayout mBabyWeightUnitLayout;
    private RelativeLayout mBabyWeightModelLayout;
    private TextView babyWeightUnit;
    private TextView baby_weight_model_content_text;
    private TextView youngWeightProtocol;
    private TextView mRigsterText;
    private SimpleDraweeView user_photo_bg;
    private SimpleDraweeView other_my_body_measure_icon;
    private SimpleDraweeView my_goal_icon;
    private SimpleDraweeView register_user_icon;
    private SimpleDraweeView baby_weight_icon;
    private SimpleDraweeView baby_weight_model_icon;
    private RelativeLayout tmall_layout;
    private SimpleDraweeView tmall_relation_header_image;
    private TextView tmall_nickname;
    private TextView tmall_name;
    private TextView tmall_relation_desc;
    private SimpleDraweeView tmall_relation_img;

    /**
     * Header and footer hook handed to AffectionFooterAdapter. The header view is bound through
     * initHeader only when the adapter creates it, so header fields stay null until the list lays
     * out.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View headview) {
            // Binds every header field and starts the header refreshes; any change to the header
            // layout ids must be reflected in initHeader and initPhotoLayout.
            initHeader(headview);
        }

        // Left empty because initRecyclerView turns the footer off with setNeedFooter(false).
        @Override
        public void createFooterView(View footView) {

        }
    };
    /**
     * Inner adapter holding the function list and ads. initRecyclerView replaces it on each call,
     * so callbacks from earlier requests write into whichever adapter is current when they finish.
     */
    private SettingFragmentAdapter dynAdapter;
    /**
     * Ads left after showAdvertise moves position-0 entries into the banner. It is the same list
     * object as the server module's result list, and updateMsg hands it to setAdData; it is null
     * until the first successful ad response.
     */
    private List<MyAdvertiseModel> list;

    /**
     * Listens for the role-update action and rebuilds the family-member screen in place,
     * re-reading role data, theme icons and baby settings into the existing views.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The otherRootView check keeps this from touching views that were never inflated when
            // the main layout is in use.
            if ("com.elneria.setting.updateRoleMessage".equals(intent.getAction()) && otherRootView != null) {
                initOtherView(otherRootView);
            }
        }
    };

    /**
     * Runs after onAttach, so getFinalActivity can already fall back to the stored activity here.
     * The model created here is shared by every network helper in the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(getFinalActivity());
        settingModelNew = new SettingModelNew(getFinalActivity());
        // isRegistered guards against a second registration if the fragment is created again while
        // the bus still holds it; onDestroy undoes this registration.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    /**
     * Keeps the activity so getFinalActivity still has a context when getActivity() returns null,
     * for example when a late network callback arrives.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Chooses and binds the layout. For USER2USER and the two FREE states the role comparison
     * decides: the main role gets the list layout, while any other role gets the family-member
     * layout, its listeners and the family info query. All visitor states get the list layout.
     * When app or the main role is missing, nothing is inflated and the current rootView is
     * returned.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Added on every view creation and removed in onDestroyView, so each view lifetime
        // registers the watcher once.
        DynamicDataChange.getInstance().addObserver(watcher);
        if (app != null && app.getMainRole() != null && app.getMainRole() != null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
            switch (loginState) {

                case FREE2ROLE:
                case FREE2NOTROLE:
                case USER2USER:
                    // Example: if the main role id is 10 and the selected role id is 10, the list
                    // screen is built; if the selected role id is 12, the family-member screen is
                    // returned instead.
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {//当前用户处理
                        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
                        recyclerView = rootView.findViewById(R.id.recyclerView);
                        initRecyclerView();
                    } else {//家庭成员
                        // initOtherView must run before initOtherEnvent, because the listeners are
                        // attached to fields it assigns, including tmall_layout, which is bound
                        // last.
                        otherRootView = inflater.inflate(R.layout.win_other_user_setting_new, container, false);
                        initOtherView(otherRootView);
                        initOtherEnvent();
                        // The family info result writes into the tmall_* views, which exist only
                        // after initOtherView has bound them above.
                        queryFamilyUserInfo();
                        return otherRootView;
                    }
                    break;
                // Visitor states skip the role comparison and always use the list layout, whatever
                // role is selected.
                case USER2VISITOR:
                case VISTOR2VISITOR:
                case VISITOR2USER:
                    rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
                    recyclerView = rootView.findViewById(R.id.recyclerView);
                    initRecyclerView();
                    break;
            }
        }
        return rootView;
    }

    /**
     * Public refresh for the host. It only acts when the current role is the main role, because
     * each step targets header views that exist only in the list layout.
     */
    public void refreshSettingFragment() {
        if (app != null && app.getCurrentRole() != null &&
                app.getMainRoleId() == app.getRole_id()) {
            refreshPhoneBind();
            showUnReadCount();
            initFatBun();
            requestRedDot();
            showAdvertise();
        }
    }

    /**
     * Delivered on the main thread. Codes 1002 and 1003 rebuild the header and list; 1004 reloads
     * the function list, asks the host to refresh, and re-reads the membership status; 1005
     * switches the host to its daily-refresh tab. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity eventEntity) {
        switch (eventEntity.what) {
            case 1002:
            case 1003:
                Log.i("-----", "收到了通知");
                // The five header refreshes run before initRecyclerView because the rebuilt
                // adapter's header is bound later through initHeader, which repeats most of them
                // for the new views.
                initNickName();
                refreshPhoneBind();
                showUnReadCount();
                initFatBun();
                requestRedDot();
                showAdvertise();
                // recyclerView is null on the family-member screen, so only the list layout is
                // rebuilt here.
                if (recyclerView != null) {
                    initRecyclerView();
                }
                break;
            case 1004:
                updateMsg();
                if (getActivity() instanceof MainTabActivity && getActivity() != null) {
                    ((MainTabActivity) getActivity()).refreshHomeFragment();
                    ((MainTabActivity) getActivity()).refreshBottomButton();
                }
                // Fetches the current membership so the header badge and expiry line match a
                // change that just happened elsewhere.
                RequestEntity requestEntity = new RequestEntity("/members");
                requestEntity.setHttpType("getMember");
                PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), requestEntity, true, new HttpCallable<MemberStatus>() {
                    @Override
                    public MemberStatus backResponse(ResponseEntity responseEntity) throws JSONException {
                        MemberStatus item = null;
                        if (responseEntity.getResp() != null) {
                            item = JSON.parseObject(responseEntity.getResp().toString(), MemberStatus.class);
                        }
                        return item;
                    }

                    @Override
                    public void duUi(MemberStatus memberStatus) {
                        if (memberStatus == null) {
                            return;
                        }
                        if (tv_member != null) {
                            setMemberInfo(memberStatus);
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {

                    }
                });
                break;
            // Only a MainTabActivity host can switch tabs; other hosts ignore the event.
            case 1005:
                if (getActivity() instanceof MainTabActivity && getActivity() != null) {
                    ((MainTabActivity) getActivity()).selectFragment("daily_refresh");
                }
                break;
        }
    }

    /**
     * Builds a fresh adapter pair, wires the header hook and item clicks, then loads the cached
     * list and the ads. Calling it again discards the previous adapter and its data.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getFinalActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Starts with empty lists; initData fills the function list and updateMsg later adds the
        // ad data.
        dynAdapter = new SettingFragmentAdapter(getFinalActivity(), new ArrayList(), new ArrayList());
        AffectionFooterAdapter affectionFooterAdapter = new AffectionFooterAdapter(getFinalActivity(), dynAdapter);
        affectionFooterAdapter.setNeedHeader(true);
        // Header type 6 selects the settings header; setNeedHeader(true) makes the wrapper create
        // it and call createHeaderView.
        affectionFooterAdapter.setHeadType(6);
        affectionFooterAdapter.setNeedFooter(false);
        // The click callbacks are attached before the wrapper is set on the RecyclerView, so rows
        // bound in the first layout pass already have them.
        dynAdapter.setSettingFragmentItemOnClick(settingFragmentItemOnClick);
        recyclerView.setAdapter(affectionFooterAdapter);
        affectionFooterAdapter.setCreateViewListener(createHeaderFooterView);
        // initData shows a local list while showAdvertise requests the ads; both later replace the
        // list data through updateMsg.
        initData();
        showAdvertise();
    }

    /**
     * Shows a list immediately: the object saved in local storage if it has content, otherwise the
     * built-in default list. After a short delay it requests the server list through initList.
     */
    private void initData() {
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(getFinalActivity(), true, new ElneriaCallable<SettingFragmentEntity>() {
            @Override
            public SettingFragmentEntity run() {
                // Reads the previously saved function list from external storage; a null or empty
                // result falls back to the default list in duUi.
                SettingFragmentEntity car = ModUtils.readObjectFromSdCard();
                return car;
            }

            @Override
            public void duUi(SettingFragmentEntity result) {
                if (result != null && result.getResp() != null) {
                    dynAdapter.setData(result.getResp());
                } else {
                    dynAdapter.setData(SettingFragmentHelp.getInitList(getFinalActivity()));
                }
                // refreshTabin(false) runs before notifyDataSetChanged so the redraw uses the
                // updated adapter state.
                dynAdapter.refreshTabin(false);
                dynAdapter.notifyDataSetChanged();
                // The Handler binds to the looper of the thread running duUi. The 370 ms delay
                // lets the local list render before the server request replaces it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initList(false);
                    }
                }, 370);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    private void showAdvertise() {
        // 尝试从缓存中读取是否有未关闭的广告
        String advertise = (String) SharedPreferenceUtils.getValue(getFinalActivity(), "advertise_display_count", "my_advertise" + app.getRole_id(), String.class);
        // Collects one entry per cached ad with its id, its current show count and its position.
        // The server receives these with the shielded ids, and an empty array is sent when nothing
        // is cached.
        JSONArray array = new JSONArray();
        // 如果没有则直接从网络请求最新的数据
        String shieldMyAdIds = "";
        // An empty cache leaves the array empty and shieldMyAdIds empty, so the request asks for
        // ads with no history.
        if (TextUtils.isEmpty(advertise)) {
        } else {
            // 如果存在未关闭的广告
            MyAdverListModule cachedModules = JSON.parseObject(advertise, MyAdverListModule.class);
            if (cachedModules != null && cachedModules.getResultList() != null && cachedModules.getResultList().size() > 0) {
                List<MyAdvertiseModel> resultList = cachedModules.getResultList();
                // Example: one cached ad with id 7, show count 2 and position 0 becomes
                // {"AdId":7,"time":2,"adPosition":0}. A JSONException skips only that entry.
                for (MyAdvertiseModel model : resultList) {
                    // 可以看见我的广告资源
                    JSONObject object = new JSONObject();
                    try {
                        object.put("AdId", model.getId());
                        object.put("time", model.getShowTimes());
                        object.put("adPosition", model.getAdPosition());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The shielded ids come only from the cache, so after a cache reset the server
                // receives an empty value.
                shieldMyAdIds = cachedModules.getShieldMyAdIds();
            }
        }
            // Posts the history and the user id to the ad endpoint. Both failure callbacks still
            // refresh the function list through updateMsg, so a failed ad request does not leave
            // the list stale.
            RequestEntity requestEntity = new RequestEntity("function/getAd");
            requestEntity.setMethodJava("function/getAd");
            requestEntity.addParam("shieldMyAdIds", shieldMyAdIds);
            requestEntity.addParam("adTimeDTOS", array.toString());
            requestEntity.addParam("user_id", AppUtil.getApp(getFinalActivity()).getUser_id());
            ElneriaLog.i("------adTimeDTOS----", array.toString());
            HttpUtils.getJson(getFinalActivity(), requestEntity, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, JSONObject errorResponse) {
                    updateMsg(false);
                }

                @Override
                public void onFailure(Throwable error, String errorResponse) {
                    updateMsg(false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ElneriaLog.i("------ad----", response.toString() + "----ad----" + advertise);
                    ResponseEntity responseEntity = new ResponseEntity(response);
                    // The response is parsed into the same MyAdverListModule shape that the cache
                    // uses, so the two can be compared id by id below.
                    MyAdverListModule module = JSON.parseObject(responseEntity.getResp().toString(), MyAdverListModule.class);
                    // An empty or missing ad list hides the banner and leaves the cache untouched.
                    if (module != null && module.getResultList() != null && module.getResultList().size() > 0) {
                        // Parses the cache string read before the request; advertise is captured
                        // from the enclosing method, so a cache write between request and response
                        // is not seen here.
                        MyAdverListModule cachedModules = JSON.parseObject(advertise, MyAdverListModule.class);
                        List<MyAdvertiseModel> adList = new ArrayList<>();
                        if (cachedModules != null && cachedModules.getResultList() != null && cachedModules.getResultList().size() > 0) {
                            // Nested scan: for each server ad, look for a cached ad with the same
                            // id. The cost is server count times cache count, which is small for a
                            // handful of ads.
                            for (int i = 0; i < module.getResultList().size(); i++) {
                                boolean hasAdCont = false;
                                for (int j = 0; j < cachedModules.getResultList().size(); j++) {
                                    if (module.getResultList().get(i).getId() == cachedModules.getResultList().get(j).getId()) {
                                        // A display number of 0 from the server resets the local
                                        // show count. Otherwise it grows by one per successful
                                        // response; example: cached count 2 becomes 3.
                                        if (module.getResultList().get(i).getDisplayNum() == 0) {
                                            // 重置
                                            cachedModules.getResultList().get(j).setShowTimes(0);
                                        } else {
                                            cachedModules.getResultList().get(j).setShowTimes(cachedModules.getResultList().get(j).getShowTimes() + 1);
                                        }
                                        hasAdCont = true;
                                        break;
                                    }
                                }
                                // Ads not yet cached start with a show count of 1 and are appended
                                // after the loop, so the scan never meets an entry it just added.
                                if (!hasAdCont) {
                                    MyAdvertiseModel myAdvertiseModel = module.getResultList().get(i);
                                    myAdvertiseModel.setShowTimes(1);
                                    adList.add(myAdvertiseModel);
                                }
                            }
                            if (adList.size() > 0) {
                                cachedModules.getResultList().addAll(adList);
                            }
                            for (int i = 0; i < adList.size(); i++) {
                                ElneriaLog.i("---------module----", adList.toString());
                            }
                            // Cached ads that the server no longer returns stay in the saved
                            // module and keep being reported in the next request.
                            SharedPreferenceUtils.putValue(getFinalActivity(), "advertise_display_count", "my_advertise" + app.getRole_id(), JSON.toJSONString(cachedModules));
                        } else {
                            // With no cache, the server module is saved as returned, keeping
                            // whatever show counts it carries.
                            SharedPreferenceUtils.putValue(getFinalActivity(), "advertise_display_count", "my_advertise" + app.getRole_id(), JSON.toJSONString(module));
                        }
                        List<MyAdvertiseModel> top = new ArrayList<>();
                        // list aliases the module's result list, so the removals below also drop
                        // position-0 ads from what updateMsg later passes to setAdData.
                        list = module.getResultList();
                        // Moves position-0 ads into top. The i-- re-checks the element that
                        // shifted into the removed slot. Example: positions [0, 1, 0] leave top
                        // with two ads and list with one.
                        for (int i = 0; i < module.getResultList().size(); i++) {
                            if (module.getResultList().get(i).getAdPosition() == 0) {
                                top.add(module.getResultList().get(i));
                                list.remove(i);
                                i--;
                            }
                        }
                        if (top.size() > 0) {
                            // Every top ad writes to the same banner view, so the last one
                            // decides: its image, visibility and click target replace those of any
                            // earlier top ad.
                            for (int i = 0; i < top.size(); i++) {
                                MyAdvertiseModel myAdvertiseModel = top.get(i);
                                if (myAdvertiseModel == null || TextUtils.isEmpty(myAdvertiseModel.getImage())) {
                                    if (adv_img_relative != null) {
                                        adv_img_relative.setVisibility(View.GONE);
                                    }
                                } else {
                                    // The link is wrapped by createUrl with the current time in
                                    // whole seconds; the same url goes to the display event here
                                    // and to the click event below.
                                    String url = WebViewUtils.createUrl(app, myAdvertiseModel.getLink(), System.currentTimeMillis() / 1000);
                                    SuperPropertiesUtils.adDisplay(2, "“我的”顶部", myAdvertiseModel.getId() + "", myAdvertiseModel.getName(), myAdvertiseModel.getContent(), url);
                                    if (adv_img_relative != null) {
                                        adv_img_relative.setVisibility(View.VISIBLE);
                                    }
                                    FrescoUtils.loadImageGif(myAdvertiseModel.getImage(), adv_img);
                                    // The click opens the raw link, not the wrapped url, and only
                                    // when the link is non-empty; a banner without a link records
                                    // nothing on click.
                                    adv_img.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            if (!TextUtils.isEmpty(myAdvertiseModel.getLink())) {
                                                SuperPropertiesUtils.viewAd(2, "“我的”顶部", myAdvertiseModel.getId() + "", myAdvertiseModel.getName(), myAdvertiseModel.getContent(), url);
                                                WebViewUtils.jumpToWebViewAct(getFinalActivity(), myAdvertiseModel.getLink());
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            if (adv_img_relative != null) {
                                adv_img_relative.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (adv_img_relative != null) {
                            adv_img_relative.setVisibility(View.GONE);
                        }
                    }
                    // Runs after the list split, so the adapter receives the ads with the banner
                    // ads removed.
                    updateMsg(true);
                }
            });
    }

    /**
     * Observer kept in a field so the same instance can be removed in onDestroyView. It reacts
     * only to Integer payloads: 100 reloads the local list, 84 refreshes the family-member
     * register row, and 42 redraws the avatar and nickname.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {

        /**
         * 观察者模式，数据若有变化，就会执行此回调
         */
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            // Non-Integer payloads fall through, and unknown codes match no case.
            if (data instanceof Integer) {
                switch (Integer.parseInt(data.toString())) {
                    case 100:
                        initData();
                        break;
                    case 84:
                        // The register row and its text exist only on the family-member screen;
                        // the null checks skip the update on the list screen.
                        if (mRigsterAccountLayout != null && mRigsterText != null) {
                            changeLocalUserUiDiff();
                        }
                        break;
                    case 42:
                        setHead();
                        initNickName();
                        break;
                }
            }
        }
    };

    /**
     * 初始化广告，设置身体成围，设置的等信息
     */
    private void initList(final boolean isAdvertise) {
        // Both updateMsg overloads request the same function list, so isAdvertise does not change
        // the request that is made.
        updateMsg(isAdvertise);
    }

    /**
     * Row click handlers for the function list. Most of them first record the tap through
     * updateItem with the shared model and adapter, then open the matching screen.
     */
    private SettingFragmentItemOnClick settingFragmentItemOnClick = new SettingFragmentItemOnClick<SettingFragmentAdapter>() {
        // Shared by the handlers that assign it; a handler that declares its own local Intent does
        // not touch this one.
        Intent intent;

        @Override
        public void goToRecipe(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            // The recipe page opens with no extra check here; any membership gating happens inside
            // gotoRecipe.
            super.updateItem(settingModelNew, respBean, dynAdapter);
                MemberPermissionServer.gotoRecipe(getFinalActivity());
        }

        @Override
        public void goToDaily(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            // The loading indicator covers the permission query. Both callbacks dismiss it before
            // acting, so an error does not leave it on screen.
            showLoading();
            // Asks for permission 0. With permission the host switches to its daily tab; without
            // it getDailyNum decides between the daily tab and the purchase page. A null answer
            // only closes the loading indicator.
            MemberPermissionServer.requestSinglePermission(getFinalActivity(),0, new MemberPermissionServer.MemberListener() {
                @Override
                public void onSuccess(SinglePermissonQuery single) {
                    dissMissLoading();
                    if (single != null) {
                        if (single.isPermission()) {
                            goToDailyFragment();
                        } else {
                            getDailyNum(getFinalActivity(), single);
                        }
                    }
                }

                @Override
                public void onError(ElneriaError e) {
                    dissMissLoading();
                    // Shows the message of the wrapped exception from the failed query as a toast.
                    ElneriaToast.showBlackToast(getContext(), e.getException().getMessage());
                }
            });
        }

        // Routes by login state: signed-in users go to GoalAct after the step flag is closed and
        // to GoalSettingAct with the weightSetting shortcut otherwise. USER2VISITOR opens the user
        // info flow, and the other visitor states get the login prompt.
        @Override
        public void goToGoal(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            if (app != null) {
                LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                switch (loginState) {
                    case FREE2ROLE:
                    case FREE2NOTROLE:
                    case USER2USER:
                        if (SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
                            intent = new Intent(getFinalActivity(),
                                    GoalAct.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getFinalActivity(), GoalSettingAct.class);
                            intent.putExtra("shortcut", "weightSetting");
                            startActivity(intent);
                        }
                        break;
                    case USER2VISITOR:
                        LoginServer.startUserInfoActivity(getFinalActivity());
                        break;
                    case VISTOR2VISITOR:
                    case VISITOR2USER:
                        showBottomDialogTarget();
                        break;
                }
            }
        }

        @Override
        public void goToGirth(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            Intent intent = new Intent(getFinalActivity(), BodyMeasureTabActivity.class);
            startActivity(intent);
        }

        // Stores a per-user flag that the friend guide has been seen, then opens the friend page.
        @Override
        public void goToFriend(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            SharedPreferenceUtils.putValue(getFinalActivity(),
                    "friend_guide_new", "setting_is_show_friend_new" + AppUtil.getUserId(getFinalActivity()), true);
            WebViewUtils.jumpMyFriend(getFinalActivity());
        }

        // Clears the red_theme flag before opening the theme list.
        @Override
        public void goToSkin(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            SharedPreferenceUtils.putValue(getFinalActivity(), "user-Info",
                    "red_theme", false);
            startActivity(new Intent(getFinalActivity(),
                    ThemeListAct.class));
        }

        @Override
        public void goToReport(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            startActivity(new Intent(getFinalActivity(),
                    HealthReportActivity.class));
        }

        // functionId 2 selects which lab entry ElneriaLabInfoActivity shows. The tap is recorded
        // after the screen starts, unlike most handlers.
        @Override
        public void goToRecord(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            intent = new Intent();
            intent.setClass(getFinalActivity(),
                    ElneriaLabInfoActivity.class);
            intent.putExtra("functionId", 2);
            startActivity(intent);
            super.updateItem(settingModelNew, respBean, dynAdapter);
        }


        // The entry URL comes from initFatBun. The result uses request code 101, which
        // onActivityResult does not compare against.
        @Override
        public void goToFatBurning(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            if (myFatBurnUrl == null) {
                return;
            }
            intent = new Intent(
                    getFinalActivity(), FatBurnTabActivity.class);
            intent.putExtra("url", myFatBurnUrl);
            startActivityForResult(intent, 101);
            super.updateItem(settingModelNew, respBean, dynAdapter);
        }

        // These two handlers call their own super methods instead of updateItem.
        @Override
        public void goToAthleticAbility(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.goToAthleticAbility(respBean);
            intent = new Intent(getFinalActivity(), MySportAbilityActivity.class);
            startActivity(intent);
        }

        @Override
        public void goToNewIndex(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.goToNewIndex(respBean);
            intent = new Intent(getFinalActivity(), NewIndexActivity.class);
            startActivity(intent);
        }

        // The entrance request picks the destination asynchronously in jumpDietByType; the guide
        // flag is stored per user right away, before the request returns.
        @Override
        public void goToDietClass(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            getDietEntrance();
            SharedPreferenceUtils.putValue(getFinalActivity(),
                    "setting_class_guide_text",
                    "is_show" + app.getUser_id(), true);
        }

        @Override
        public void goToLatin(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            startActivity(new Intent(getFinalActivity(),
                    DeviceManagerAct.class));
        }

        // Only records the tap; no screen is opened.
        @Override
        public void goToTonometer(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);

        }

        // Clears the red point flag for the settings row, using the stored activity as the
        // context.
        @Override
        public void goToSetUP(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            SharedPreferenceUtils.putValue(activity, "user-Info",
                    "show_pi_fu_redpoint_set", false);
            startActivity(new Intent(getFinalActivity(),
                    GeneralSettingsAct.class));
        }

        @Override
        public void goToAboutElneria(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            startActivity(new Intent(getFinalActivity(),
                    AboutElneriaAct.class));
        }

        // The help red flag is cleared after the screen starts; both happen in the same click.
        @Override
        public void goToHelp(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            startActivity(new Intent(getFinalActivity(), HelpAndFeedbackAct.class));
            SharedPreferenceUtils.putValue(
                    getFinalActivity(), "user-Info", "red_tab_setting_item", false);
        }

        // Records a purchase statistic with code 5 and opens the fixed purchase page in the
        // external shop flow.
        @Override
        public void goToBuyLatin(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            SuperPropertiesUtils
                    .staticsBuyScale(5);
            WebViewUtils.openTmall(activity, "https://shop.example");
        }

        @Override
        public void goToLaboratory(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            super.updateItem(settingModelNew, respBean, dynAdapter);
            intent = new Intent(getFinalActivity(), ElneriaLabListActivity.class);
            startActivity(intent);
        }

        //健康顾问 根据url打开
        @Override
        public void goHealthReport(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            // Builds a signed link from the row's functionLink. A non-empty result opens
            // DiscoveryWebView with a statistic; an empty one falls back to the same purchase page
            // goToBuyLatin opens.
            Intent intent = new Intent();
            intent.setClass(activity, DiscoveryWebView.class);
            String url = WebViewUtils.createUrl(app,
                    respBean.getFunctionLink(), System.currentTimeMillis() / 1000);
            if (!TextUtils.isEmpty(url)) {
                SuperPropertiesUtils.staticsMyFunction("健康顾问");
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } else {
                SuperPropertiesUtils
                        .staticsBuyScale(5);
                WebViewUtils
                        .openTmall(activity, "https://shop.example");
            }
        }

        // Opens the row's link in FatBurnTabActivity only when the raw link is non-empty, and
        // records no tap through updateItem.
        @Override
        public void goCommonWebView(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(respBean.getFunctionLink())) {
                intent = new Intent(getFinalActivity(), FatBurnTabActivity.class);
                intent.putExtra("url", WebViewUtils.createUrl(app, respBean.getFunctionLink(),
                        System.currentTimeMillis() / 1000));
                startActivity(intent);
            }
        }

        // Same routing as goHealthReport, without the named statistic.
        @Override
        public void goWebView(SettingFragmentEntity.RespBean.FunctionListBean respBean) {
            Intent intent = new Intent();
            intent.setClass(activity, DiscoveryWebView.class);
            String url = WebViewUtils.createUrl(app,
                    respBean.getFunctionLink(), System.currentTimeMillis() / 1000);
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } else {
                SuperPropertiesUtils
                        .staticsBuyScale(5);
                WebViewUtils
                        .openTmall(activity, "https://shop.example");
            }
        }
    };

    /**
     * Asks for family info only when a device record of type 300 exists for this user id.
     * Otherwise the info area keeps its layout default visibility.
     */
    private void queryFamilyUserInfo() {
        if (OperationDB_Latin_record.existTmallDevice(getFinalActivity(), app.getUserId_2(), 300)) {
            // Tagged with the class name, the same tag that onDestroyView passes to shutDownTask.
            settingModelNew.queryFamilyUserInfo(SettingsFragmentNew.class.getName(), new BackResultInterface<JSONObject, String>() {
                @Override
                public void result(JSONObject respBean) {
                    super.result(respBean);
                    parseFamilyResponse(respBean);
                }
            });
        }
    }

    /**
     * Fills the linked-device area from the family response. A null response hides the area. An id
     * above 0 shows name, relation and one description; otherwise only the name shows and the
     * header image and relation text are hidden.
     */
    private void parseFamilyResponse(JSONObject resp) {
        try {
            if (resp != null) {
                if (tmall_layout != null) {
                    tmall_layout.setVisibility(View.VISIBLE);
                }
                // Example: {"id":"5","nickname":"...","relation":"..."} takes the bound branch. A
                // missing id or "0" takes the unbound branch. Names and relations are cut by
                // subStringForName with a limit of 4.
                if (resp.has("id") && Integer.parseInt(resp.getString("id")) > 0) {
                    if (!resp.isNull("nickname")) {
                        tmall_name.setText(StringUtils.subStringForName(resp.getString("nickname"), 4));
                    }
                    if (!resp.isNull("relation")) {
                        tmall_nickname.setText(StringUtils.subStringForName(resp.getString("relation"), 4));
                    }
                    tmall_relation_desc.setText(getString(R.string.tmall_relation_info1));
                } else {
                    if (!resp.isNull("nickname")) {
                        tmall_name.setText(StringUtils.subStringForName(resp.getString("nickname"), 4));
                    }
                    tmall_relation_header_image.setVisibility(View.GONE);
                    tmall_nickname.setVisibility(View.GONE);
                    tmall_relation_desc.setText(getString(R.string.tmall_relation_info3));
                }
                // A present non-null icon loads as a circle; a missing key loads the bundled
                // default as a circle; an explicit null leaves the image as it was.
                if (resp.has("icon")) {
                    if (!resp.isNull("icon")) {
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setRoundAsCircle(true);
                        tmall_relation_header_image.getHierarchy().setRoundingParams(roundingParams);
                        tmall_relation_header_image.setImageURI(Uri.parse(resp.getString("icon")));
                    }
                } else {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    tmall_relation_header_image.getHierarchy().setRoundingParams(roundingParams);
                    tmall_relation_header_image.setImageURI(Uri.parse("res:///2131232707"));
                }
            } else {
                if (tmall_layout != null) {
                    tmall_layout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initOtherView first; every field used here is assigned there, and all of them share
     * the onClickListener switch.
     */
    private void initOtherEnvent() {
        mOtherMyGoalLayout.setOnClickListener(onClickListener);
        mOtherMyBodyMeasureLayout.setOnClickListener(onClickListener);
        mRigsterAccountLayout.setOnClickListener(onClickListener);
        mBabyWeightUnitLayout.setOnClickListener(onClickListener);
        mBabyWeightModelLayout.setOnClickListener(onClickListener);
        youngWeightProtocol.setOnClickListener(onClickListener);
        tmall_layout.setOnClickListener(onClickListener);
    }

    /**
     * Binds the family-member screen and applies role-specific rules. Later steps override earlier
     * ones: changeLocalUserUiDiff may show the register row, then the virtual-role check and the
     * baby branch can hide it again.
     */
    private void initOtherView(View view) {
        // The shared header binding also sets avatar, nickname and membership for this layout.
        initPhotoLayout(view);
        otherInformationLayout = view.findViewById(R.id.other_information_layout);
        user_photo_bg = view.findViewById(R.id.user_photo_bg);
        mOtherMyGoalLayout = view.findViewById(R.id.other_my_goal_layout);
        mOtherMyBodyMeasureLayout = view.findViewById(R.id.other_my_body_measure_layout);
        mRigsterAccountLayout = view.findViewById(R.id.register_user_layout);
        mBabyWeightLayout = view.findViewById(R.id.baby_weight_layout);
        mBabyWeightUnitLayout = view.findViewById(R.id.baby_weight_unit_layout);
        mBabyWeightModelLayout = view.findViewById(R.id.baby_weight_model_layout);
        babyWeightUnit = view.findViewById(R.id.baby_weight_text);
        baby_weight_model_content_text = view.findViewById(R.id.baby_weight_model_content_text);
        youngWeightProtocol = view.findViewById(R.id.young_weight_protocol);
        mRigsterText = view.findViewById(R.id.register_user_text);
        my_goal_icon = view.findViewById(R.id.my_goal_icon);
        other_my_body_measure_icon = view.findViewById(R.id.other_my_body_measure_icon);
        register_user_icon = view.findViewById(R.id.register_user_icon);
        baby_weight_icon = view.findViewById(R.id.baby_weight_icon);
        baby_weight_model_icon = view.findViewById(R.id.baby_weight_model_icon);
        tmall_relation_img = view.findViewById(R.id.tmall_relation_img);
        // The theme icons are applied before the baby rows become visible, so those rows appear
        // with themed icons.
        refreshOtherUserIconFromTheme();
        changeLocalUserUiDiff();
        if (NoLatinTips.isVirtualRole(getFinalActivity())) {
            mRigsterAccountLayout.setVisibility(View.GONE);
        }
        // Baby roles swap the adult rows for unit, weighing-mode and protocol rows.
        if (app.getCurrentRole().isBaby()) {
            mOtherMyGoalLayout.setVisibility(View.GONE);
            mOtherMyBodyMeasureLayout.setVisibility(View.GONE);
            mRigsterAccountLayout.setVisibility(View.GONE);
            mBabyWeightLayout.setVisibility(View.VISIBLE);
            youngWeightProtocol.setVisibility(View.VISIBLE);
            // Unit 0 selects baby_unit3; any other value selects baby_unit. onActivityResult
            // repeats this mapping after the unit screen closes.
            if (app.getCurrentRole().getBabyWeightUnit() == 0) {
                babyWeightUnit.setText(getString(R.string.baby_unit3));
            } else {
                babyWeightUnit.setText(getString(R.string.baby_unit));
            }
            // The weighing mode is read per role from the role_share preferences. Mode 2 shows
            // weighing alone; 1 and any other value show weighing while holding the baby.
            int mode = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", app.getRole_id() + "_role_change_model", Integer.class);
            switch (mode) {
                case 1:
                    baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                    break;
                case 2:
                    baby_weight_model_content_text.setText(R.string.baby_weight_alone);
                    break;
                default:
                    baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                    break;
            }
        }

        // The tmall_* views are bound last; parseFamilyResponse and initOtherEnvent both depend on
        // them being assigned.
        tmall_relation_header_image = view.findViewById(R.id.tmall_relation_header_image);
        tmall_name = view.findViewById(R.id.tmall_name);
        tmall_nickname = view.findViewById(R.id.tmall_nickname);
        tmall_relation_desc = view.findViewById(R.id.tmall_relation_desc);
        tmall_layout = view.findViewById(R.id.tmall_layout);

    }

    /**
     * A role with a remote user id above 0 already has its own account, so the invite row is
     * hidden and set to the check-account text. Otherwise the row shows an invitation built with a
     * sex-specific word, where sex 1 picks s3_isman. The tag records which variant the text holds.
     */
    private void changeLocalUserUiDiff() {
        if (app.getCurrentRole().getRemote_user_id() > 0) {
            mRigsterAccountLayout.setVisibility(View.GONE);
            mRigsterText.setText(R.string.setting_check_account);
            mRigsterText.setTag(1);
        } else {
            mRigsterAccountLayout.setVisibility(View.VISIBLE);
            String tips = getString(app.getCurrentRole().getSex() == 1 ? R.string.s3_isman : R.string.s3_iswoman);
            mRigsterText.setText(String.format(getString(R.string.invite_use_elneria), tips));
            mRigsterText.setTag(2);
        }

    }

    /**
     * Requests the server function list and pushes the ads and the list into the adapter, ads
     * first, then redraws. The request is tagged with this fragment's toString value.
     */
    private void updateMsg(final boolean isAdvertisement) {
        settingModelNew.getSettingFunctionMsg(toString(), new BackResultInterface<SettingFragmentEntity, String>() {

            @Override
            public void result(SettingFragmentEntity respBean) {
                super.result(respBean);
                // dynAdapter is null on the family-member screen, so the result is dropped there.
                if (dynAdapter != null) {
                    dynAdapter.setAdData(list, true);
                    dynAdapter.setData(respBean.getResp());
                    dynAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same request and update as the overload above, used by the 1004 event.
     */
    private void updateMsg() {
        settingModelNew.getSettingFunctionMsg(toString(), new BackResultInterface<SettingFragmentEntity, String>() {

            @Override
            public void result(SettingFragmentEntity respBean) {
                super.result(respBean);
                if (dynAdapter != null) {
                    dynAdapter.setAdData(list, true);
                    dynAdapter.setData(respBean.getResp());
                    dynAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shared binding for the avatar block in both layouts. By login state it shows head_liner1
     * with membership info for signed-in states, or head_liner2 for free and pure visitor states;
     * setHead and initNickName then adjust the block.
     */
    private void initPhotoLayout(View view) {
        my_header_image = view.findViewById(R.id.my_header_image);
        my_header_image2 = view.findViewById(R.id.my_header_image2);
        head_liner1 = view.findViewById(R.id.head_liner1);
        head_liner2 = view.findViewById(R.id.head_liner2);
        nick_name = view.findViewById(R.id.nick_name);
        nick_name_bottom = view
                .findViewById(R.id.nick_name_bottom);
        iv_edit = view.findViewById(R.id.iv_edit);
        tv_member = view.findViewById(R.id.tv_member);
        tv_member_des = view.findViewById(R.id.tv_member_des);
        iv_member = view.findViewById(R.id.iv_member);
        if (app != null) {
            LoginServer.LoginState loginState_temp = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
            // The state grouping here differs from initNickName and initHeader. Example: FREE2ROLE
            // hides head_liner1 here, initNickName shows it again, and initHeader, which runs
            // after this method, shows it as well.
            switch (loginState_temp) {
                case FREE2ROLE:
                case FREE2NOTROLE:
                case VISTOR2VISITOR:
                    if (head_liner1 != null) {
                        head_liner1.setVisibility(View.GONE);
                    }
                    if (head_liner2 != null) {
                        head_liner2.setVisibility(View.VISIBLE);
                    }
                    if (nick_name_bottom != null) {
                        nick_name_bottom.setVisibility(View.GONE);
                    }
                    break;
                case USER2USER:
                case USER2VISITOR:
                case VISITOR2USER:
                    if (head_liner1 != null) {
                        head_liner1.setVisibility(View.VISIBLE);
                    }
                    if (head_liner2 != null) {
                        head_liner2.setVisibility(View.GONE);
                    }
                    if (nick_name_bottom != null) {
                        nick_name_bottom.setVisibility(View.VISIBLE);
                    }
                    // Uses the status the membership server already holds, so the badge shows
                    // before the 1004 event fetches fresh data.
                    MemberStatus memberStatus = MemberPermissionServer.getMemberStatus();
                    setMemberInfo(memberStatus);
                    break;
            }
        }
        // Loads custom font files by name for the two nickname views.
        ModUtils.setTypeface(getFinalActivity(), nick_name, "bold.otf");//自定义字体
        ModUtils.setTypeface(getFinalActivity(), nick_name_bottom, "regular.otf");
        // Avatar, nickname and edit views all route to checkState(1) through the shared listener.
        my_header_image.setOnClickListener(onClickListener);
        my_header_image2.setOnClickListener(onClickListener);
        nick_name.setOnClickListener(onClickListener);
        nick_name_bottom.setOnClickListener(onClickListener);
        setHead();
        initNickName();
    }

    /**
     * Runs only when the member switch is on for this user or the status counts as a member.
     * Otherwise nothing changes and the views keep their layout defaults.
     */
    private void setMemberInfo(MemberStatus memberStatus) {
        if (FilterSaveModel.getMemberSwitch
                (getContext(), app.getUser_id()) || MemberPermissionServer.isMember(memberStatus)) {
            if (iv_edit != null) {
                iv_edit.setVisibility(View.VISIBLE);
                iv_edit.setOnClickListener(onClickListener);
            }
            if (nick_name_bottom != null) {
                nick_name_bottom.setVisibility(View.GONE);
            }
            if (tv_member != null) {
                tv_member.setVisibility(View.VISIBLE);
                // The click re-checks the same condition against the captured status before
                // opening the member center.
                tv_member.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //获取memberBean判断是否是会员；
                        if (FilterSaveModel.getMemberSwitch
                                (getContext(), app.getUser_id()) || MemberPermissionServer.isMember(memberStatus)) {
                            MemberPermissionServer.gotoMemberCenter(app, getContext());
                        }

                    }
                });
                // For members, the expiry date comes from getMemberStatus() on the membership
                // server, not from the argument, and is formatted as yyyy.MM.dd after a fixed
                // prefix.
                if (MemberPermissionServer.isMember(memberStatus)) {
                    tv_member.setText(R.string.member_own);
                    String endTime = DateUtils.decadeChangeTimeStampToFormatTime(MemberPermissionServer.getMemberStatus().getEndTime(), "yyyy.MM.dd");
                    tv_member_des.setText("会员有效期至" + endTime);
                    if (iv_member != null) {
                        iv_member.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A switched-on non-member sees the member-center entry and its promo text,
                    // with the member icon hidden.
                    tv_member.setText(R.string.member_center);
                    tv_member_des.setText(R.string.member_more);
                    if (iv_member != null) {
                        iv_member.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 对头部view的初始化
     */
    private void initHeader(View view) {
        // initPhotoLayout runs first, so the state switch below overrides its head_liner
        // visibility for this layout.
        initPhotoLayout(view);
        message_image = view.findViewById(R.id.message_image);
        msg_red = view.findViewById(R.id.msg_red);
        TextView personal_homepage = view.findViewById(R.id.personal_homepage);
        if (app != null) {
            LoginServer.LoginState loginState_temp = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
            // Free states also replace the homepage label text; the other signed-in states keep
            // the text from the layout and only show the entry.
            switch (loginState_temp) {
                case FREE2ROLE:
                case FREE2NOTROLE:
                    personal_homepage.setText("个人资料");
                    head_liner1.setVisibility(View.VISIBLE);
                    head_liner2.setVisibility(View.GONE);
                    personal_homepage.setVisibility(View.VISIBLE);
                    break;
                case USER2USER:
                case USER2VISITOR:
                case VISITOR2USER:
                    head_liner1.setVisibility(View.VISIBLE);
                    head_liner2.setVisibility(View.GONE);
                    personal_homepage.setVisibility(View.VISIBLE);
                    break;
                // Pure visitors see the second header block and no homepage entry.
                case VISTOR2VISITOR:
                    head_liner1.setVisibility(View.GONE);
                    head_liner2.setVisibility(View.VISIBLE);
                    personal_homepage.setVisibility(View.GONE);
                    break;
            }
        }
        ModUtils.setTypeface(getFinalActivity(), personal_homepage, "regular.otf");// 自定义字体
        personal_homepage.setOnClickListener(onClickListener);
        view.findViewById(R.id.setting_head).setOnClickListener(onClickListener);
        user_photo_bg = view.findViewById(R.id.user_photo_bg);
        bind_layout = view.findViewById(R.id.bind_layout);
        bind_layout.setOnClickListener(onClickListener);
        adv_img = view.findViewById(R.id.adv_img);
        // 15 dp converted to pixels becomes the radius of all four corners of the banner.
        float round = ModUtils.dip2px(getFinalActivity(), 15);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(getFinalActivity().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(round, round, round, round))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        adv_img.setHierarchy(hierarchy);
        // An aspect ratio of 5.0 makes the height one fifth of the width; example: a 1000 px wide
        // banner is 200 px high.
        adv_img.setAspectRatio(5.0f);
        adv_img_relative = view.findViewById(R.id.adv_img_relative);
        // The banner container is hidden or shown by showAdvertise; the shadow is applied here
        // once.
        ModUtils.setHomeCardShadow(getFinalActivity(), adv_img_relative);
        msg_layout = view.findViewById(R.id.msg_layout);
        loadHeadBgFromTheme();
        msg_layout.setOnClickListener(onClickListener);
        view.findViewById(R.id.cancel_bind_layout).setOnClickListener(onClickListener);
        // The header refreshes run now because the views they write only exist from this point on.
        refreshPhoneBind();
        showUnReadCount();
        initFatBun();
        requestRedDot();
    }

    /**
     * Returns early on the family-member screen before its views are bound. The default theme uses
     * a bundled image; any other theme loads a PNG from the theme's unpacked folder.
     */
    private void loadHeadBgFromTheme() {
        if (user_photo_bg == null) return;
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme.getThemeId() == ThemeModel.DEFAULT_THEME_ID) {
            user_photo_bg.setImageURI(Uri.parse("res:///2131232363"));
        } else {
            String zipPath = theme.getZipPath();
            // Example: zip path /t and background icon bg load /t/bg.png through a file URI from
            // ElneriaFileUtils.
            user_photo_bg.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getMinePageBackgroundIcon() + ".png")));
        }
    }

    //新的红点请求
    private void requestRedDot() {
        // Success ignores the returned model and redraws the badge from the stored counts; a
        // failure leaves the badge as it was.
        AsyncMessageUtils.getMsgAndNotifyMsgNumber(getFinalActivity(), AppUtil.getUserId(getFinalActivity()), new MsgNotifyController.RequestDataListener<LoadUnreadNumNewEntity>() {
            @Override
            public void success(LoadUnreadNumNewEntity model) {
                showUnReadCount();
            }

            @Override
            public void pageFail(String msg) {

            }
        });
    }


    /**
     * 初始化昵称
     */
    private void initNickName() {
        // Without the application object there is no login state, so the nickname is left
        // unchanged.
        if (app == null) {
            return;
        }
        LoginServer.LoginState loginState_temp = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
        switch (loginState_temp) {

            // Free states and USER2VISITOR show a fixed placeholder name instead of role data.
            case FREE2ROLE:
            case FREE2NOTROLE:
            case USER2VISITOR:
                head_liner1.setVisibility(View.VISIBLE);
                head_liner2.setVisibility(View.GONE);
                nick_name.setVisibility(View.VISIBLE);
                nick_name.setText("有品星人");
                break;
            case USER2USER:
            case VISITOR2USER:
                head_liner1.setVisibility(View.VISIBLE);
                head_liner2.setVisibility(View.GONE);
                nick_name.setVisibility(View.VISIBLE);
                // Roles with their own account prefer the remark name when it is non-empty; roles
                // without one always show the role name.
                if (app.getCurrentRole().getRemote_user_id() > 0) {
                    nick_name.setText(com.elneria.commonlibrary.util.TextUtils.isEmpty(app.getCurrentRole().getRemark_name()) ? app.getCurrentRole().getName() : app.getCurrentRole().getRemark_name());
                } else {
                    nick_name.setText(app.getCurrentRole().getName());
                }
                break;
            // Pure visitors get the second header block and an empty, hidden nickname.
            case VISTOR2VISITOR:
                head_liner1.setVisibility(View.GONE);
                head_liner2.setVisibility(View.VISIBLE);
                nick_name.setVisibility(View.GONE);
                nick_name.setText("");
                break;
        }

    }

    /**
     * 设置头像，url为空时按性别使用默认头像
     */
    private void setHead() {
        // Signed-in states with a role load the role's portrait, or a sex-specific default when
        // the URL is empty, as a circle. The other states load one fixed default image.
        if (app == null) {
            return;
        }
        LoginServer.LoginState loginState_temp = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
        String imageUrl = "";
        switch (loginState_temp) {
            case FREE2ROLE:
            case USER2USER:
            case VISITOR2USER:
                imageUrl = app.getCurrentRole().getHead_portrait_url();
                // This return applies only to the branch with a role; it leaves the avatar
                // untouched when the header is not bound.
                if (my_header_image == null) {
                    return;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    initImageView(true);
                    my_header_image.setImageURI(Uri.parse(imageUrl));
                } else {
                    initImageView(true);
                    if (app.getCurrentRole().getSex() == 1) {
                        my_header_image.setImageURI(Uri.parse("res:///2131231353"));
                    } else {
                        my_header_image.setImageURI(Uri.parse("res:///2131231354"));
                    }
                }
                break;
            case FREE2NOTROLE:
            case USER2VISITOR:
            case VISTOR2VISITOR:
                my_header_image.setImageURI(Uri.parse("res:///2131231691"));
                break;
        }

    }

    /**
     * 获取燃脂营入口地址
     */
    private void initFatBun() {

        // Fills myFatBurnUrl for goToFatBurning. It is tagged with the class name so onDestroyView
        // can stop it.
        settingModelNew.getCampEntryService(SettingsFragmentNew.class.getName(), new BackResultInterface<RanZhiYingEntity, String>() {
            @Override
            public void result(RanZhiYingEntity respBean) {
                myFatBurnUrl = respBean.getMyFatBurnUrl();
            }
        });

    }

    /**
     * 设置头像圆形或非圆形
     *
     * @param isTrue
     */
    private void initImageView(boolean isTrue) {
        // true crops the avatar to a circle; false clears the circle rounding.
        RoundingParams param = new RoundingParams();
        param.setRoundAsCircle(isTrue);
        my_header_image.getHierarchy().setRoundingParams(param);
    }

    @Override
    public Activity getFinalActivity() {
        // Falls back to the activity stored in onAttach when the fragment is detached, so late
        // callbacks still have a context.
        Activity a = getActivity();
        return a == null ? activity : a;
    }

    /**
     * 刷新绑定手机界面
     */
    private void refreshPhoneBind() {
        // The bind prompt lives only in the list header, so the method exits before the header is
        // bound, without an application, or without a current user.
        if (bind_layout == null) {
            return;
        }
        if (app == null) {
            return;
        }
        if (app.getCurrentUser() == null) {
            return;
        }
        LoginServer.LoginState loginState_temp = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
        // Free and pure visitor states never show the prompt. VISITOR2USER always shows it.
        // Signed-in users without a phone number see it only while the isCloseApp flag is true,
        // which the prompt's close button clears.
        switch (loginState_temp) {
            case FREE2ROLE:
            case FREE2NOTROLE:
                bind_layout.setVisibility(View.GONE);
                break;
            case USER2USER:
            case USER2VISITOR:
                if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no())) {
                    if (ElneriaApplication.isCloseApp) {
                        bind_layout.setVisibility(View.VISIBLE);
                    } else {
                        bind_layout.setVisibility(View.GONE);
                    }
                } else {
                    bind_layout.setVisibility(View.GONE);
                }
                break;
            case VISTOR2VISITOR:
                bind_layout.setVisibility(View.GONE);
                break;
            case VISITOR2USER:
                bind_layout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the main role has the bind prompt and the device-manager row. Clearing the static
        // device-manager item makes that row work it out again on its next bind.
        if (app != null && app.getMainRole() != null &&
                app.getMainRole() != null && app.getRole_id() == app.getMainRole().getRole_id()) {
            refreshPhoneBind();
            SettingItemViewHolder.show_device_manager_item = null;
        }
        // Refetches the self-introduction on each resume so the edit screen receives current text.
        if (isAdded() && app.getRole_id() == app.getMainRole().getRole_id()) {
            getMyInformation();
        }

    }

    /**
     * 获取个人信息
     */
    private void getMyInformation() {
        // Requests the user's own details with the getCommunity type; only userInfo.synopsis is
        // read.
        RequestEntity requestEntity = new RequestEntity("follow/getMyselfDetial", null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.setHttpType("getCommunity");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), requestEntity, true, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity entity) throws JSONException {
                // Stores the synopsis while parsing; duUi is empty, so introduceStr is the only
                // result.
                if (entity.getResp().has("userInfo")) {
                    JSONObject obj = entity.getResp().getJSONObject("userInfo");
                    if (obj.has("synopsis")) {
                        introduceStr = obj.getString("synopsis");
                    }
                }
                return introduceStr;
            }

            @Override
            public void duUi(String s) {

            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    /**
     * One listener for every clickable view in both layouts, dispatched on the view id. Ids that
     * are absent from a layout never reach their case.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {

                // VISITOR2USER goes to login; signed-in users open phone binding with source 104
                // and record function 22. Other states do nothing.
                case R.id.bind_layout:
                    if (app != null) {
                        // 进入编辑页面前的各种判断
                        LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                        switch (loginState) {
                            case VISITOR2USER:
                                intent = new Intent(getFinalActivity(),
                                        LoginAct.class);
                                startActivity(intent);
                                break;
                            case USER2VISITOR:
                            case USER2USER:
                                Intent intent2 = new Intent(getFinalActivity(),
                                        BindPhoneAct.class);
                                intent2.putExtra("from", 104);
                                startActivity(intent2);
                                SuperPropertiesUtils
                                        .staticsClickFunction(
                                                SuperPropertiesUtils.getFunctionName(22),
                                                ElneriaApplication.my_abTest_type,
                                                SuperPropertiesUtils
                                                        .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                // Page 0 opens the first tab of the message screen; the red-dot flags come from
                // the stored counts.
                case R.id.msg_layout:// 消息列表

                    go2MsgNotify(0);
                    SuperPropertiesUtils
                            .staticsClickFunction(SuperPropertiesUtils.getFunctionName(23),
                                    ElneriaApplication.my_abTest_type,
                                    SuperPropertiesUtils.getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                    break;
                // Clearing the static flag keeps refreshPhoneBind from showing the prompt again
                // for users without a phone.
                case R.id.cancel_bind_layout:// 取消绑定关闭
                    bind_layout.setVisibility(View.GONE);
                    ElneriaApplication.isCloseApp = false;
                    break;

                // For USER2USER, GoalAct opens only for the main role once the step flag is
                // closed. A family member always gets GoalSettingAct with the weightSetting
                // shortcut and the function 1 statistic.
                case R.id.other_my_goal_layout://目标
                    if (app != null) {
                        LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                        switch (loginState) {
                            case USER2USER:
                                if (app.getMainRoleId() == app.getRole_id() &&
                                        SharedPreferenceUtils.isClosedStep(getFinalActivity())) {
                                    intent = new Intent(getFinalActivity(),
                                            GoalAct.class);
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(getFinalActivity(), GoalSettingAct.class);
                                    intent.putExtra("shortcut", "weightSetting");
                                    startActivity(intent);
                                    SuperPropertiesUtils
                                            .staticsClickFunction(SuperPropertiesUtils.getFunctionName(1),
                                                    ElneriaApplication.my_abTest_type,
                                                    SuperPropertiesUtils
                                                            .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                                }
                                break;
                            case USER2VISITOR:
                                LoginServer.startUserInfoActivity(getFinalActivity());
                                break;
                            case VISITOR2USER:
                            case VISTOR2VISITOR:
                                showBottomDialogTarget();
                                break;
                        }
                    }
                    break;
                case R.id.other_my_body_measure_layout://围度记录
                    intent = new Intent(getFinalActivity(), BodyMeasureTabActivity.class);
                    startActivity(intent);
                    break;
                // Passes the role's current unit as the preselection. onActivityResult redraws the
                // label from the role afterwards, whatever the result code. Two function
                // statistics, 25 and 17, are recorded around the launch.
                case R.id.baby_weight_unit_layout://体重单位
                    SuperPropertiesUtils
                            .staticsClickFunction(SuperPropertiesUtils.getFunctionName(25),
                                    ElneriaApplication.my_abTest_type,
                                    SuperPropertiesUtils
                                            .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                    intent = new Intent(getFinalActivity(), WeightUnitActivity.class);
                    intent.putExtra("select", app.getCurrentRole().getBabyWeightUnit());
                    startActivityForResult(intent, SETTINGWEIGHTUNIT);
                    SuperPropertiesUtils
                            .staticsClickFunction(
                                    SuperPropertiesUtils.getFunctionName(17),
                                    ElneriaApplication.my_abTest_type,
                                    SuperPropertiesUtils
                                            .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                    break;
                // The mode label changes only when this screen returns result code 100.
                case R.id.baby_weight_model_layout://称重模式
                    SuperPropertiesUtils
                            .staticsClickFunction(SuperPropertiesUtils.getFunctionName(26),
                                    ElneriaApplication.my_abTest_type,
                                    SuperPropertiesUtils
                                            .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                    intent = new Intent(getFinalActivity(), WeightModelActivity.class);
                    startActivityForResult(intent, SETTINGWEIGHTMODEL);
                    break;
                // Sends the role's name, portrait URL, sex and role id to the invite screen.
                case R.id.register_user_layout:
                    intent = new Intent(getFinalActivity(), InvitePhone.class);
                    intent.putExtra("name", app.getCurrentRole().getName());
                    intent.putExtra("url", app.getCurrentRole().getHead_portrait_url());
                    intent.putExtra("sex", app.getCurrentRole().getSex());
                    intent.putExtra("roleId", app.getCurrentRole().getRole_id());
                    startActivity(intent);
                    break;
                case R.id.young_weight_protocol:
                    WebViewUtils.jumpBabyProtocol(getFinalActivity());
                    break;
                case R.id.tmall_layout:
                    ElneriaToast.showBlackToast(getFinalActivity(), getString(R.string.tmall_relation_info2));
                    break;
                // Free users go to the body setup flow or to profile editing; all others open
                // their profile page with their user id and record function 16.
                case R.id.personal_homepage:// 进入编辑页面前的各种判断
                    if (LoginServer.isFreeUser()) {
                        if (LoginServer.isFreeRole()) {
                            LoginServer.startBodyFinish(getFinalActivity());
                        } else {
                            intent = new Intent(getFinalActivity(), ChangeInforAct.class);
                            if (!TextUtils.isEmpty(introduceStr)) {
                                intent.putExtra("introduceStr", introduceStr);
                            }
                            startActivity(intent);
                        }
                    } else {
                        //进入个人资料详情页
                        intent = new Intent(getFinalActivity(), ProfileTabActivity.class);
                        intent.putExtra("userId", app.getUser_id());
                        intent.putExtra("isSettings", false);
                        startActivity(intent);
                        SuperPropertiesUtils
                                .staticsClickFunction(SuperPropertiesUtils.getFunctionName(16),
                                        ElneriaApplication.my_abTest_type,
                                        SuperPropertiesUtils
                                                .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                    }
                    break;
                case R.id.my_header_image:
                case R.id.my_header_image2:
                case R.id.nick_name:
                case R.id.nick_name_bottom:
                case R.id.other_information_layout:
                case R.id.iv_edit:
                    // All avatar and nickname taps share selection 1, the only value that
                    // checkState acts on for the signed-in and visitor states.
                    checkState(1);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes an edit tap by login state. USER2USER opens body setup for a free role or
     * ChangeInforAct for result 3001. Free states act whatever select is. USER2VISITOR opens user
     * info, and the other visitor states get the login prompt.
     */
    public void checkState(int select) {
        if (app != null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
            switch (loginState) {
                case USER2USER:
                    if (select == 1) {
                        if (LoginServer.isFreeRole()) {
                            LoginServer.startBody(getFinalActivity());
                        } else {
                            Intent intent = new Intent(getFinalActivity(), ChangeInforAct.class);
                            intent.putExtra("introduceStr", introduceStr);
                            startActivityForResult(intent, 3001);
                            SuperPropertiesUtils
                                    .staticsClickFunction(
                                            SuperPropertiesUtils.getFunctionName(17),
                                            ElneriaApplication.my_abTest_type,
                                            SuperPropertiesUtils
                                                    .getCurrentRoleName(AppUtil.getApp(settingModelNew.mContext)));
                        }
                    }
                    break;
                // Free states pass the introduction only when it is non-empty, and start the
                // editor without a result code.
                case FREE2ROLE:
                case FREE2NOTROLE:
                    if (LoginServer.isFreeRole()) {
                        LoginServer.startBodyFinish(getFinalActivity());
                    } else {
                        Intent intent = new Intent(getFinalActivity(), ChangeInforAct.class);
                        if (!TextUtils.isEmpty(introduceStr)) {
                            intent.putExtra("introduceStr", introduceStr);
                        }
                        startActivity(intent);
                    }
                    break;
                case USER2VISITOR:
                    if (select == 1) {
                        LoginServer.startUserInfoActivity(activity);
                    }
                    break;
                case VISTOR2VISITOR:
                case VISITOR2USER:
                    if (select == 1) {
                        showBottomDialog();
                    }
                    break;
            }
        }
    }

    /**
     * 访客帐户，弹出登陆注册页面
     */
    public void showBottomDialog() {
        // Positive dismisses, then opens login or registration; negative only dismisses.
        DialogFactory f = new DialogFactory(activity, R.style.bottom_dialog);
        f.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(
                        getString(R.string.bottom_text_visitor)), "#00AFF0",
                getString(R.string.login_go_register),
                getString(R.string.body_measure_cancel));
        f.setPositiveButton((dialog, which) -> {
            f.dismiss();
            LoginServer.startLoginOrRegister(activity);
        });
        f.setNegativeButton((dialog, which) -> f.dismiss());
        f.show();
    }

    /**
     * 访客账号点击列表，弹出登录注册页面
     */
    public void showBottomDialogTarget() {
        // Same flow as showBottomDialog, with the list-item message and the register-or-login
        // label.
        DialogFactory f = new DialogFactory(activity, R.style.bottom_dialog);
        f.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(
                        getString(R.string.bottom_text_visitor_6)), "#00AFF0",
                getString(R.string.bottom_text_regist_login),
                getString(R.string.body_measure_cancel));
        f.setPositiveButton((dialog, which) -> {
            f.dismiss();
            LoginServer.startLoginOrRegister(activity);
        });
        f.setNegativeButton((dialog, which) -> f.dismiss());
        f.show();
    }

    /**
     * Same flow with the trend message and the continue-share label on the positive button.
     */
    public void showBottomTrendDialog() {
        DialogFactory f = new DialogFactory(activity, R.style.bottom_dialog);
        f.createBottomDialog(R.layout.dialog_two_bt_new,
                new SpannableString(
                        getString(R.string.bottom_text_trend)),
                "#00AFF0",
                getString(R.string.continue_share),
                getString(R.string.body_measure_cancel));
        f.setPositiveButton((dialog, which) -> {
            f.dismiss();
            LoginServer.startLoginOrRegister(activity);
        });
        f.setNegativeButton((dialog, which) -> f.dismiss());
        f.show();
    }

    /**
     * 更新未读消息数
     */
    public void showUnReadCount() {
        if (app == null) {
            return;
        }
        // Counts are stored per user under suffixes _0 and _1 in the user-red_point_new
        // preferences and are summed for one badge.
        int messageNumber = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_0", Integer.class);
        int notifyNumber = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_1", Integer.class);
        int unRead = messageNumber + notifyNumber;
        if (msg_red != null) {
            // Example: 80 plus 30 is 110, shown as 99+; 0 hides the badge; 5 shows 5.
            if (unRead == 0) {
                msg_red.setVisibility(View.GONE);
            } else {
                msg_red.setVisibility(View.VISIBLE);
                if (unRead > 99) {
                    msg_red.setText(String.valueOf(99) + "+");
                } else {
                    msg_red.setText(String.valueOf(unRead));
                }
            }
        }
    }

    /**
     * Each tab's red dot is flagged only when its stored count is above 0. The result code MSGBACK
     * makes onActivityResult refetch the counts when the screen closes.
     */
    public void go2MsgNotify(int page) {
        int messageNumber = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_0", Integer.class);
        int notifyNumber = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "user-red_point_new", app.getUser_id() + "_1", Integer.class);
        Intent intent = new Intent(getFinalActivity(),
                MsgNotificationAct.class);
        intent.putExtra("isShowMsgRed", messageNumber > 0);
        intent.putExtra("isShowNotifyRed", notifyNumber > 0);
        intent.putExtra("type", page);
        startActivityForResult(intent, MSGBACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unit label is re-read from the current role rather than from the returned intent.
        if (requestCode == SETTINGWEIGHTUNIT) {
            if (app.getCurrentRole().getBabyWeightUnit() == 0) {
                babyWeightUnit.setText(getString(R.string.baby_unit3));
            } else {
                babyWeightUnit.setText(getString(R.string.baby_unit));
            }
        } else if (requestCode == SETTINGWEIGHTMODEL) {
            // Result code 100 marks a saved mode change; other codes leave the label as it was.
            if (resultCode == 100) {
                int mode = (int) SharedPreferenceUtils.getValue(getFinalActivity(), "role_share", app.getRole_id() + "_role_change_model", Integer.class);
                switch (mode) {
                    case 1:
                        baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                        break;
                    case 2:
                        baby_weight_model_content_text.setText(R.string.baby_weight_alone);
                        break;
                    default:
                        baby_weight_model_content_text.setText(R.string.holding_baby_weighting);
                        break;
                }
            }
        } else if (requestCode == MSGBACK) {
            // Returning from messages refetches the counts, since reading them may have changed
            // the stored numbers.
            requestRedDot();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addObserver call in onCreateView so a destroyed view no longer receives
        // updates.
        DynamicDataChange.getInstance().deleteObserver(watcher);
        // Stops the tasks tagged with the class name, such as the family info and fat-burn entry
        // requests.
        PicThreadPoolExecutor.getThreadPooll().shutDownTask(SettingsFragmentNew.class.getName());
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the check avoids unregistering twice.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Switching tabs needs a MainTabActivity host; other hosts ignore the call.
     */
    private void goToDailyFragment() {
        if (getActivity() instanceof MainTabActivity && getActivity() != null) {
            ((MainTabActivity) getActivity()).selectFragment("daily");
        }
    }

    /**
     * Without daily permission, checks whether the user already has feed entries. Any meals in
     * singleMealList still open the daily tab; none, or a missing or null list, leads to the
     * membership purchase page.
     */
    private void getDailyNum(Context context, SinglePermissonQuery single) {
        if (single == null) {
            return;
        }
        // Date 0 and page size 20 request the first page of the feed.
        RequestEntity requestEntity = new RequestEntity("myDailyHomePage/loadingMyFeed", null);
        requestEntity.addParam("date", 0);
        requestEntity.addParam("pageSize", 20);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity entity) throws JSONException {
                // The feed sits under a nested resp object inside the response body.
                JSONObject result = entity.getResp().getJSONObject("resp");
                return result;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devuser", "devuser");
            }

            @Override
            public void duUi(JSONObject httpResult) {
                try {
                    if (httpResult.has("singleMealList") && !httpResult.isNull("singleMealList")) {
                        JSONArray jsonArray = httpResult.getJSONArray("singleMealList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            goToDailyFragment();
                        } else {
                            goToMeberSell(single);
                        }
                    } else {
                        goToMeberSell(single);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the purchase page from the permission answer with the daily source, and only when the
     * URL is non-empty.
     */
    private void goToMeberSell(SinglePermissonQuery single) {
        if (!TextUtils.isEmpty(single.getUrl())) {
            String url = single.getUrl();
            MemberPermissionServer.gotoMemberBuy(getFinalActivity(), url, "daily");
        }
    }


    /**
     * Asks which diet entrance to use for the user and the main role, not the selected role.
     * Missing fields default to empty links and type 0.
     */
    private void getDietEntrance() {
        RequestEntity requestEntity = new RequestEntity("diet/entrance", null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getMainRoleId());
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), requestEntity, true, new HttpCallable<JSONObject>() {
            @Override
            public JSONObject backResponse(ResponseEntity entity) throws JSONException {
                JSONObject jsonObject = entity.getResp();
                return jsonObject;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("devuser", "devuser");
            }

            @Override
            public void duUi(JSONObject resp) {
                try {
                    String sellLink = "";
                    if (resp.has("sellLink") && !resp.isNull("sellLink")) {
                        sellLink = resp.getString("sellLink");
                    }
                    String sellName = "";
                    if (resp.has("sellName") && !resp.isNull("sellName")) {
                        sellName = resp.getString("sellName");
                    }
                    // A missing or null showType stays 0, which jumpDietByType treats as no
                    // navigation.
                    int showType = 0;
                    if (resp.has("showType") && !resp.isNull("showType")) {
                        showType = resp.getInt("showType");
                    }
                    jumpDietByType(showType, sellLink, sellName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Type 1 opens sellLink in a web view, type 2 opens the diet course screen with source 3, and
     * any other type does nothing.
     */
    private void jumpDietByType(int showType, String sellLink, String sellName) {
        if (showType == 1) {
            WebViewUtils.jumpWebView(getFinalActivity(), sellLink);
        } else if (showType == 2) {
            Intent intent = new Intent();
            intent.putExtra("source", 3);
            intent.setClass(getFinalActivity(), DietCourseActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Redraws rows without reloading data, so theme changes picked up during binding show at once.
     */
    public void refreshAdapter() {
        if (dynAdapter != null) {
            dynAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads family-member icons from the bundled images for the default theme, or from PNG files
     * named by the theme under its unpacked folder. All seven views must already be bound by
     * initOtherView.
     */
    private void refreshOtherUserIconFromTheme() {
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme.getThemeId() == ThemeModel.DEFAULT_THEME_ID) {
            user_photo_bg.setImageURI(Uri.parse("res:///2131232363"));
            my_goal_icon.setImageURI(Uri.parse("res:///2131232361"));
            other_my_body_measure_icon.setImageURI(Uri.parse("res:///2131232360"));
            register_user_icon.setImageURI(Uri.parse("res:///2131232366"));
            baby_weight_icon.setImageURI(Uri.parse("res:///2131232394"));
            baby_weight_model_icon.setImageURI(Uri.parse("res:///2131232395"));
            tmall_relation_img.setImageURI(Uri.parse("res:///2131232391"));
        } else {
            String zipPath = theme.getZipPath();
            // Each path is the theme folder, a slash, the module icon name and .png, turned into a
            // file URI the image views can load.
            user_photo_bg.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getMinePageBackgroundIcon() + ".png")));
            my_goal_icon.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getOtherArea().getGoalModule().getIcon() + ".png")));
            other_my_body_measure_icon.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getOtherArea().getGirthModule().getIcon() + ".png")));
            register_user_icon.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getOtherArea().getInviteModule().getIcon() + ".png")));
            tmall_relation_img.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getOtherArea().getTmallGenieModule().getIcon() + ".png")));
            baby_weight_icon.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getBabyArea().getUnitModule().getIcon() + ".png")));
            baby_weight_model_icon.setImageURI(ElneriaFileUtils.getUriForFile(getFinalActivity(), new File(zipPath + "/" + theme.getMinePage().getBabyArea().getPatternModule().getIcon() + ".png")));
        }
    }

    /**
     * Reapplies the header background and redraws the list after a theme change.
     * loadHeadBgFromTheme returns early when no background view is bound.
     */
    public void validSkinRefreshView() {
        loadHeadBgFromTheme();
        refreshAdapter();
    }
}
