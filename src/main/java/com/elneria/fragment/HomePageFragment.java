/*
 * Hosts the home screen: a tab strip over a view pager whose first page is the home feed fragment,
 * followed by one page per tab entity. Tab entities load first from a JSON cache in shared
 * preferences keyed by the main role id, then from the getTabsInfo request. When the server JSON
 * differs from the cache, the new JSON is stored, the extra pages are rebuilt, and the header is
 * animated up or down depending on whether the cached and server lists were non-empty. Tab
 * selection drives the host activity's check-in button and the header color. A data-change
 * observer, registered in onViewCreated and removed in onDestroyView, triggers tab refreshes.
 */
package com.elneria.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.dietary_lesson.ui.DietFragment;
import com.elneria.flutter.daily.utils.FlutterSensorUtils;
import com.elneria.fragment.daily.DailyFragment;
import com.elneria.fragment.daily.DailyPopBean;
import com.elneria.fragment.daily.SharpView;
import com.elneria.fragment.lose.LoseFatFragment;
import com.elneria.login.LoginServer;
import com.elneria.member.MemberServer;
import com.elneria.model.dynamic.ChangeRoleEntity;
import com.elneria.model.dynamic.HomePageTabEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ColorUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.svgimageview.SvgImageView;
import com.elneria.widget.viewpager.AutoFitViewPager;
import com.elneria.widget.viewpager.MyOpenPagerAdapter;
import com.elneria.widget.viewpager.SessionEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends ElneriaFragment implements View.OnClickListener {
    private static final int TOP_HEIGHT = 50;
    private static final String TAG = HomePageFragment.class.getSimpleName();
    private com.elneria.widget.viewpager.AutoFitViewPager viewPager;
    private com.google.android.material.tabs.TabLayout tabLayout;
    /**
     * Pages backing the pager adapter, in tab order. After loadData, entry 0 is the home feed with
     * position 0, and each later entry i is built from homePageTabEntities.get(i - 1); tab views,
     * selection handlers and red-dot requests all index into this list.
     */
    private List<SessionEntity> mDatas = new ArrayList<>();
    private MyOpenPagerAdapter mAdapter;
    public PopwindowUtils popwindowUtils;
    private SvgImageView dyn_headimg;
    private Activity activity;
    /**
     * Tab entities currently shown, without the home entry. initTabLayout replaces its contents
     * rather than the list object, so it stays non-null, and the method-local lists of the same
     * name elsewhere are separate objects.
     */
    private List<HomePageTabEntity> homePageTabEntities = new ArrayList<>();
    /**
     * Set in loadData from the cached list and cleared by showNoTabView. It also picks the
     * direction of the avatar translation in both header animators.
     */
    private boolean localMutilTab;//本地缓存是否是多tab，展示上一次的首页样式
    /**
     * Read by initHomeTopLayoutParams together with localMutilTab to choose between the no-tab
     * layout, the downward animation and the upward animation.
     */
    private boolean serverMutilTab;//服务端返回是否是多tab
    /**
     * Index of the selected tab and pager page, where 0 is the home feed. It is set by
     * onTabSelected and reset to 0 whenever initTabLayout rebuilds the tabs.
     */
    private int currentFragmentIndex;
    private LinearLayout homepage_top_layout;
    private LinearLayout homepage_top_out_layout;
    private ViewGroup rootView;
    private RelativeLayout topHeadLayout;
    private ElneriaApplication app;
    /**
     * Status of the last type 3 tab that was built. It starts at -1, so a first build with any
     * other status notifies observers; later builds notify only on a status change or when the
     * host asks for that tab.
     */
    private int LoseFatStatus=-1;
    private boolean isFirstLoad = true;
    /**
     * Header top margin reached by the last upward moveView frame, and the start value of the next
     * downward move. Downward frames reset it to 0.
     */
    private int valueChange = 0;
    /**
     * Avatar top margin reached by the last upward moveView frame, and the start value of the next
     * downward move. Downward frames reset it to 0.
     */
    private int valueChangeHead = 0;
    /**
     * True between the start and end callbacks of moveView's margin animator. A new call uses it
     * to cancel an animation that is still running.
     */
    private boolean isStart = false;
    /**
     * Header background for the home tab. refreshOrnamentView sets it from the theme or a color
     * resource; until then it is 0, which paints the header transparent.
     */
    private int circleColor;

    /**
     * Direction of the last started moveView animation. A call asking for the same direction
     * returns without animating.
     */
    public boolean isUpm = false;

    /**
     * moveView's header-margin animator, kept so a later call can cancel it. valueAnimatorHead is
     * its partner for the avatar margin.
     */
    public ValueAnimator valueAnimator;
    public ValueAnimator valueAnimatorHead;
    /**
     * Reassigned every time a tab view is restyled, so it only holds the views of the most
     * recently touched tab; nothing reads it across calls.
     */
    private ViewHolder holder;
    private LinearLayout dyn_top;
    private RelativeLayout dyn_head_rl;

    /**
     * Avatar top margin in pixels that a downward moveView restores. It is 34 dp converted in
     * onViewCreated, for example 102 px at density 3.
     */
    private int headY;
    /**
     * Bubble shown under the daily tab. Kept so that selecting another tab can dismiss it.
     */
    private PopupWindow dailyPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i(TAG, "DisvoceryFriend--onCreate");
        StatusBarUtils.setStatusBarColor(getFinalActivity());
    }

    /**
     * The inflated rootView is kept across view recreations, so inflation happens once per
     * fragment instance. The removal below detaches the cached view from its old container before
     * it is returned again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_homepage, container, false);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // app is looked up before any data work. loadData and the request callbacks dereference
        // it, and popwindowUtils is recreated on every view creation.
        app= AppUtil.getApp(getFinalActivity());
        popwindowUtils = new PopwindowUtils(getActivity());
        initController();
        ElneriaLog.i(TAG, "DisvoceryFriend--onCreateView");
        // The header views bound here are used by initTabLayout during loadData, which runs later
        // in onViewCreated, so this binding must come first.
        initHeaderView(rootView);
        return rootView;
    }
    public com.elneria.widget.viewpager.AutoFitViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i(TAG, "DisvoceryFriend--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
        headY =ModUtils.dip2px(getFinalActivity(), 34);
        // Paired with deleteObserver in onDestroyView, so each created view registers the watcher
        // once.
        DynamicDataChange.getInstance().addObserver(watcher);
    }
    public LinearLayout getHomepage_top_layout(){
        return homepage_top_layout;
    }
    /**
     * Builds the pager from scratch: home page first, then cached tabs, then a server refresh. The
     * daily bubble request is chained to run after the refresh succeeds.
     */
    private void loadData() {
        // These static distances (11 dp down, 15 dp across) are shared by every instance and read
        // by both header animators. They are set before the isAdded check, so they are updated
        // even when the rest is skipped.
        dyn_header_translate_y = (ModUtils.dip2px(getFinalActivity(),11));
        dyn_header_translate_x = (ModUtils.dip2px(getFinalActivity(),15));
        if (!isAdded()) {
            return;
        }
        // The list is cleared and wrapped in a new adapter. Later changes to mDatas reach the
        // pager only through notifyDataSetChanged in initTabLayout.
        mDatas.clear();
        mAdapter = new MyOpenPagerAdapter(getChildFragmentManager(), mDatas);

        viewPager.setAdapter(mAdapter);
        viewPager.setScanScroll(false);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // destroy and recreate the web and Flutter pages.
        viewPager.setOffscreenPageLimit(5);
        //首页
        DynamicFragment dynamicFragment = new DynamicFragment();
        if (app !=null)
            app.setDynamicFragment(dynamicFragment);
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.name = "首页";
        sessionEntity.fragment = dynamicFragment;
        // Position 0 marks the home entry. The refresh in requestHomePageTabList removes every
        // entry whose position is not 0, so only this one survives a rebuild.
        sessionEntity.position = 0;
        mDatas.add(sessionEntity);

        // Cache key is the fixed prefix followed by the main role id; for main role 12 the key is
        // "home_tab_info_json.012". Only requestHomePageTabList writes this key.
        final String response = (String) SharedPreferenceUtils.getValue(getFinalActivity(), "app_upgrade", "home_tab_info_json.0" + app.getMainRoleId(), String.class);

        List<HomePageTabEntity> homePageTabEntities = JSON.parseArray(response, HomePageTabEntity.class);
        // A missing cache or an empty list leaves localMutilTab false, which later selects the
        // no-tab layout or the upward animation in initHomeTopLayoutParams.
        if(homePageTabEntities!=null&&homePageTabEntities.size()>0){
            localMutilTab =true;
        }else{
            localMutilTab =false;
        }
        // Cached tabs are shown immediately, so the last known layout appears before the network
        // answers.
        initTabLayout(homePageTabEntities);

        // The bubble request waits for the tab refresh so that any DailyFragment pages exist when
        // its callback searches mDatas. If the current role is not the main role, no request is
        // made and the bubble is never requested.
        requestHomePageTabList(new MemberServer.MemberPayListener() {
            @Override
            public void onSuccess() {
                requestDailyBubble();
            }

            @Override
            public void onError(ElneriaError error) {

            }
        });
    }

    /**
     * "daily" selects every tab whose page is a DailyFragment, so with several the last one ends
     * selected. "daily_refresh" first refetches the tabs so a newly added daily tab can be found.
     * "H5" maps position through selectTab. Other codes do nothing.
     */
    public void selectFragment(String code, final int position) {
        switch (code) {
            case "daily":
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).fragment instanceof DailyFragment) {
                        if(tabLayout!=null){
                            tabLayout.getTabAt(i).select();
                        }
                    }
                }
                break;
            case "daily_refresh":
                // onSuccess runs only when requestHomePageTabList actually issues a request
                // (current role equals main role) and that request succeeds; otherwise no tab is
                // selected.
                requestHomePageTabList(new MemberServer.MemberPayListener() {
                    @Override
                    public void onSuccess() {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).fragment instanceof DailyFragment) {
                                if(tabLayout!=null){
                                    tabLayout.getTabAt(i).select();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ElneriaError error) {

                    }
                });
                break;
            case "H5":
                selectTab(position);
                break;

        }
    }

    /**
     * 选中对应的tab
     */
    private void selectTab(int type) {
        // 0 selects the home tab. Other values are shifted down by one before comparing with each
        // page's type, so 3 selects pages of entity type 2 and 1 selects type 0; every match is
        // selected in turn.
        if (type == 0){
            if (tabLayout != null) {
                tabLayout.getTabAt(0).select();
            }
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).type == type - 1 ) {
                if(tabLayout!=null){
                    tabLayout.getTabAt(i).select();
                }
            }
        }
    }

    /**
     * Shorthand used when no position matters; "H5" with position 0 selects the home tab.
     */
    public void selectFragment(String code) {
        selectFragment(code, 0);
    }

    /**
     * Refresh without a completion callback, used by the watcher when a Boolean notification
     * arrives.
     */
    public void requestHomePageTabList(){
        requestHomePageTabList(null);
    }
    /**
     * GET on dietGuide/query. backResponse turns resp into a DailyPopBean, or null when resp is
     * absent. duUi then offers that bean to showDailyPopupWindow once for each DailyFragment page;
     * errors are only logged.
     */
    private void requestDailyBubble(){
        RequestEntity request = new RequestEntity("dietGuide/query",null);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), request, true, new HttpCallable<DailyPopBean>() {
            @Override
            public DailyPopBean backResponse(ResponseEntity response) throws JSONException {
                DailyPopBean popBean = null;
                if (response.getResp() != null) {
                    popBean = JSON.parseObject(response.getResp().toString(), DailyPopBean.class);
                }
                return popBean;
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.d("requestDailyBubbleError", error.toString());
            }

            @Override
            public void duUi(DailyPopBean response) {
                ElneriaLog.d("requestDailyBubble", String.valueOf(response));
                //找到DailyFragment
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).fragment instanceof DailyFragment) {
                        showDailyPopupWindow(i,response);
                    }
                }
            }
        });
    }
    /**
     * Shows the bubble only when all of these hold: the host's bottom tab is index 0 (when the
     * host is MainTabActivity), the home tab is selected, the current role is the main role, and
     * the bean is present with display enabled.
     */
    private void showDailyPopupWindow(final int tabIndex, final DailyPopBean dailyPopBean){
        if(getFinalActivity() instanceof MainTabActivity){
            if(((MainTabActivity)getFinalActivity()).getCurrentIndex()!=0)
                return;
        }
        if(currentFragmentIndex!=0)
            return;
        if(!app.getCurrentIsMainRole()){//不是账号持有人选中的角色，不展示弹窗
            return;
        }
        if(dailyPopBean==null||!dailyPopBean.isDisplay())//没数据或者不展示，不展示弹窗
            return;
        // The anchor is the daily tab's custom view. Its name text view is passed to the host,
        // which draws a guide around it while the bubble is open.
        View tabItem=tabLayout.getTabAt(tabIndex).getCustomView();
        final TextView tv_tab_name = tabItem.findViewById(R.id.tv_tab_name);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.daily_pop, null, false);
        ImageView imageView = view.findViewById(R.id.image);
        TextView tv_content = view.findViewById(R.id.tv_content);
        CardView cardView = view.findViewById(R.id.cardView);

        // measure(0, 0) passes an unspecified spec for both axes, giving the content's natural
        // width. The popup needs that explicit width to compute the centering offset below.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        dailyPopupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        SharpView sharpView = (SharpView) view.findViewById(R.id.arrow);
        //设置气泡和箭头颜色
        try {
            sharpView.setPaintColor(Color.parseColor(dailyPopBean.getColor()));
            cardView.setCardBackgroundColor(Color.parseColor(dailyPopBean.getColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        //设置气泡点击事件
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getFinalActivity() instanceof MainTabActivity){
                    isClickCard = true;
                    dailyPopupWindow.dismiss();
                    ((MainTabActivity)getActivity()).selectFragment("daily");
                }
            }
        });
        Glide.with(getFinalActivity()).load(dailyPopBean.getIconUrl()).into(imageView);
        tv_content.setText(dailyPopBean.getContent());
        // A transparent background drawable is set on the popup.
        dailyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dailyPopupWindow.setOutsideTouchable(false);
        dailyPopupWindow.setTouchable(true);
        // Runs for every dismissal. It records the event, removes the host's guide, and clears
        // isClickCard so the next bubble starts with a background click.
        dailyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                trackDailyPop(dailyPopBean,isClickCard);
                backgroundSet(false,tv_tab_name);
                isClickCard = false;
            }
        });
        //气泡在tab下方水平居中显示
        int offset = dailyPopupWindow.getWidth()/2-tabItem.getWidth()/2;
        dailyPopupWindow.showAsDropDown(tabItem,-offset,0);
        // The host's guide is shown only after the popup is on screen; the dismiss listener
        // removes it.
        backgroundSet(true,tv_tab_name);
        // Records an ad display for the bubble with its id, name, content and icon.
        SuperPropertiesUtils.adDisplay(11,"饮食分析气泡",dailyPopBean.getId()+"",dailyPopBean.getAdName(),dailyPopBean.getContent(),dailyPopBean.getIconUrl(),"");
    }
    /**
     * Shared between the bubble's click listener and its dismiss listener; it is true only while a
     * bubble click is being dismissed.
     */
    private boolean isClickCard;
    /**
     * Sends a DietRecordPop analytics event with the bean's id, name, content and icon, plus the
     * click area: the bubble when isClick is true, otherwise the background. A null bean sends
     * nothing.
     */
    private void trackDailyPop(DailyPopBean dailyPopBean,boolean isClick){
        if(dailyPopBean==null)
            return;
        try {
            JSONObject changdJson = new JSONObject();
            changdJson.put("adId",dailyPopBean.getId());
            changdJson.put("adName",dailyPopBean.getAdName());
            changdJson.put("adContent",dailyPopBean.getContent());
            changdJson.put("iconUrl",dailyPopBean.getIconUrl());
            if(isClick){
                changdJson.put("clickArea","气泡");
            }else{
                changdJson.put("clickArea","背景");
            }
            SensorsDataAPI.sharedInstance().track("DietRecordPop",changdJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the host's daily guide around the tab name when isDaily is true and hides it
     * otherwise. It does nothing when the host is not MainTabActivity.
     */
    private void backgroundSet(boolean isDaily, TextView tv_tab_name){
        if(getFinalActivity() instanceof MainTabActivity){
            if(isDaily){
                ((MainTabActivity) getFinalActivity()).showDailyGuide(tv_tab_name);
            }else{
                ((MainTabActivity) getFinalActivity()).dismissDailyGuide();
            }
        }
    }
    /**
     * Runs only when app exists and the current role is the main role; otherwise nothing is sent
     * and listener is never called. On success, every daily page is refreshed, the cache and tabs
     * are rebuilt if the JSON changed, and listener.onSuccess runs. On error, the failure is only
     * logged.
     */
    public void requestHomePageTabList(final MemberServer.MemberPayListener listener){
        if(app!=null&&app.getCurrentRole().getRole_id()==app.getMainRoleId()){
            RequestEntity request = new RequestEntity("account/getTabsInfo",null);
            request.addParam("userId",app.getUser_id());
            request.setHttpType("get");
            PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), request, true, new HttpCallable<ArrayList<HomePageTabEntity>>() {
                @Override
                public ArrayList<HomePageTabEntity> backResponse(ResponseEntity response) throws JSONException {
                    ArrayList<HomePageTabEntity> homePageTabEntities = new ArrayList<>();
                    // Each element of the resps array is parsed into an entity in server order. A
                    // non-object element throws JSONException out of backResponse.
                    for(int i=0;i<response.getResps().length();i++){
                        HomePageTabEntity entity =JSON.parseObject(response.getResps().getJSONObject(i).toString(), new TypeReference<HomePageTabEntity>(){});
                        homePageTabEntities.add(entity);
                    }
                    return homePageTabEntities;
                }

                @Override
                public void onError(ElneriaError error) {
                    ElneriaLog.i("tabRequest", error.toString());
                }

                @Override
                public void duUi(ArrayList<HomePageTabEntity> homePageTabEntities) {
                    // Records whether the server list is non-empty, for initHomeTopLayoutParams.
                    if(homePageTabEntities.size()>0){
                        serverMutilTab =true;
                    }else{
                        serverMutilTab =false;
                    }
                    // The list is serialized back to JSON so it can be compared as a string with
                    // the cached JSON. The cache is written only from this serialization, so
                    // identical lists produce identical strings.
                    String json = JSON.toJSONString(homePageTabEntities);
                    ElneriaLog.d("HomePageFragment","json = " + json.toString());

                    // Daily Flutter pages are refreshed on every successful response, even when
                    // the tab list did not change.
                    for(int i=0;i<mDatas.size();i++){
                        SessionEntity sessionEntity = mDatas.get(i);
                        if(sessionEntity.fragment instanceof DailyFragment){
                            //刷新DailyFragment的flutter页面
                            DailyFragment dailyFragment = (DailyFragment)(mDatas.get(i).fragment);
                            dailyFragment.refreshFlutterView();
                        }
                    }
                    // Rebuilding happens only when the JSON differs from the cache. An unchanged
                    // list keeps the current pages and selection.
                    if (!json.equals((String) SharedPreferenceUtils.getValue(getFinalActivity(), "app_upgrade", "home_tab_info_json.0" + app.getMainRoleId(), String.class))) {//数据有变化时缓存到本地并更新UI
                        SharedPreferenceUtils.putValue(getFinalActivity(), "app_upgrade", "home_tab_info_json.0" + app.getMainRoleId(), json);

                        // Keeps only the home entry. For example, [home, A, B] becomes [home], and
                        // initTabLayout then appends the new pages after it. A list holding only
                        // home is left as it is.
                        if(mDatas.size()>1){
                            Iterator<SessionEntity> iterator = mDatas.iterator();
                            while(iterator.hasNext()){
                                SessionEntity sessionEntity = iterator.next();

                                if (sessionEntity.position !=0  ){
                                    iterator.remove();

                                }

                            }
                        }
                        initTabLayout(homePageTabEntities);
                        initHomeTopLayoutParams();
                    }
                    // Called after any successful response, whether or not the tabs changed.
                    if(listener!=null){
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Whether the selected tab turned on the host's check-in button; set by onTabSelected and read
     * through getCheckIn.
     */
    private boolean checkIn;

    /**
     * Flutter initial route for the daily page. With user 7, role 3 and main role 3 it starts
     * "daily_home_page?userId=7&roleId=3&mainRoleId=3", followed by whatever
     * RequestEntity.getEnv() returns.
     */
    private String getRouter(){
        String router = "daily_home_page?".concat("userId=")
                + app.getUser_id() + "&roleId=" + app.getCurrentRole().getRole_id()
                + "&mainRoleId=" + app.getMainRoleId()
                + RequestEntity.getEnv();
        return  router;
    }

    /**
     * Flutter initial route for the lose-fat page, built from the bundle filled in initTabLayout.
     * Missing keys read as 0. Both times are multiplied by 1000, so a beginTime of 1600 is sent as
     * 1600000.
     */
    private String getRouterLoseFat(Bundle bundle){
        int campId = bundle.getInt("campId");
        long beginTime = bundle.getLong("beginTime");
        long endTime = bundle.getLong("endTime");
        int coachRoleId = bundle.getInt("coachRoleId");
        int status = bundle.getInt("status");
        String router = "weiya_home?".concat("userId=")
                + app.getUser_id() + "&roleId=" + app.getCurrentRole().getRole_id()
                + "&mainRoleId=" + app.getMainRoleId()
                + "&campId=" + campId
                + "&beginTime=" + beginTime * 1000
                + "&endTime=" + endTime * 1000
                + "&coachRoleId=" + coachRoleId
                + "&status=" + status
                + RequestEntity.getEnv();
        ElneriaLog.d("flutterLog",router);
        return  router;
    }

    /**
     * Copies the given entities, appends one page per entity after the existing entries, and then
     * rebuilds every tab view. Callers must first reduce mDatas to the home entry, as loadData and
     * requestHomePageTabList do, or pages would repeat.
     */
    private void initTabLayout(List<HomePageTabEntity> homePageTabEntities) {
        this.homePageTabEntities.clear();
        if (homePageTabEntities!=null && !homePageTabEntities.isEmpty()){
            this.homePageTabEntities.addAll(homePageTabEntities);
        }

        if (this.homePageTabEntities != null && this.homePageTabEntities.size()>0){
            for(int i=0;i<this.homePageTabEntities.size();i++){
                SessionEntity sessionEntity = new SessionEntity();
                sessionEntity.name = this.homePageTabEntities.get(i).getName();
                // Using the current size makes position equal to the entry's index in mDatas, so
                // only the home entry has position 0.
                sessionEntity.position = mDatas.size();
                sessionEntity.type = this.homePageTabEntities.get(i).getType();
                // Type 0 is a web page built from the entity's url. Types 1 to 4 are handled
                // below, and entities of any other type add no page.
                if(this.homePageTabEntities.get(i).getType()==0){
                    DiscoveryFragment discoveryFragment = new DiscoveryFragment();
                    Bundle ars = new Bundle();
                    ars.putString("urlIndex", this.homePageTabEntities.get(i).getUrl());
                    ars.putBoolean("isRanzhiying", true);
                    discoveryFragment.setArguments(ars);
                    sessionEntity.fragment = discoveryFragment;
                    mDatas.add(sessionEntity);
                }else if (this.homePageTabEntities.get(i).getType() == 1){
                    DietFragment dietFragment = new DietFragment();
                    Bundle ars = new Bundle();
                    ars.putInt("source", 1);
                    dietFragment.setArguments(ars);
                    sessionEntity.fragment = dietFragment;
                    mDatas.add(sessionEntity);
                }else if (this.homePageTabEntities.get(i).getType() == 2){
                    DailyFragment dailyFragment = new DailyFragment();
                    // texture render mode draws Flutter into a TextureView so it composes with the
                    // other views in the pager. Each daily page gets its own engine, and the page
                    // kept is the one the builder returns, cast to DailyFragment.
                    FlutterFragment flutterFragment = DailyFragment.withNewEngine()
                            .initialRoute(getRouter())
                            .renderMode(RenderMode.texture)
                            .build();
                    dailyFragment = (DailyFragment) flutterFragment;
                    sessionEntity.fragment = dailyFragment;
                    mDatas.add(sessionEntity);
                }else if(this.homePageTabEntities.get(i).getType() == 3){
                    Bundle bundle = new Bundle();
                    bundle.putInt("campId",this.homePageTabEntities.get(i).getId());
                    bundle.putLong("beginTime",this.homePageTabEntities.get(i).getBeginTime());
                    bundle.putLong("endTime",this.homePageTabEntities.get(i).getEndTime());
                    bundle.putInt("coachRoleId",this.homePageTabEntities.get(i).getCoachRoleId());
                    bundle.putInt("status",this.homePageTabEntities.get(i).getStatus());
                    LoseFatFragment losefatFragment = new LoseFatFragment();
                    FlutterFragment flutterFragment = LoseFatFragment.withNewEngine()
                            .initialRoute(getRouterLoseFat(bundle))
                            .renderMode(RenderMode.texture)
                            .build();
                    losefatFragment = (LoseFatFragment) flutterFragment;
                    sessionEntity.fragment = losefatFragment;
                    mDatas.add(sessionEntity);
                    // Observers receive a copy of the camp data when the host asked to open this
                    // tab or the status changed since the last build. For example, the first build
                    // with status 1 notifies and stores 1; a later build with status 1 and no
                    // request does not notify.
                    if(getFinalActivity() instanceof  MainTabActivity) {
                        if ((((MainTabActivity) getFinalActivity()).isToLoseFat || (this.homePageTabEntities != null &&
                                this.homePageTabEntities.get(i).getStatus() != LoseFatStatus))){
                            HomePageTabEntity homePageTabEntity = new HomePageTabEntity();
                            homePageTabEntity.setId(bundle.getInt("campId"));
                            homePageTabEntity.setBeginTime(bundle.getLong("beginTime"));
                            homePageTabEntity.setEndTime(bundle.getLong("endTime"));
                            homePageTabEntity.setCoachRoleId(bundle.getInt("coachRoleId"));
                            homePageTabEntity.setStatus(bundle.getInt("status"));
                            DynamicDataChange.getInstance().notifyDataChange(homePageTabEntity);
                        }
                        LoseFatStatus = bundle.getInt("status");
                    }
                }else if (this.homePageTabEntities.get(i).getType() == 4){
                    // Each type 4 tab built records an ad display with its id, title, name, image
                    // and url; selecting it later records a view in onTabSelected.
                    SuperPropertiesUtils.adDisplay(13,"广告tab",this.homePageTabEntities.get(i).getId()+"",
                            this.homePageTabEntities.get(i).getTitle(),this.homePageTabEntities.get(i).getName(),
                            this.homePageTabEntities.get(i).getImg(),this.homePageTabEntities.get(i).getUrl());
                    DiscoveryFragment discoveryFragment = new DiscoveryFragment();
                    Bundle ars = new Bundle();
                    ars.putString("urlIndex", this.homePageTabEntities.get(i).getUrl());
                    discoveryFragment.setArguments(ars);
                    sessionEntity.fragment = discoveryFragment;
                    mDatas.add(sessionEntity);
                }
            }
        }

        // The adapter is told about the new pages before setupWithViewPager, which links swipes
        // and tab selection both ways. Its auto-created tabs are then removed so each tab can be
        // rebuilt with a custom view.
        mAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();

        for (int i=0;i<mDatas.size();i++){
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.homepage_tabitem_layout);
            holder=new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(mDatas.get(i).name);

            // Tab 0 is styled as selected: bold, 20 sp, white, indicator shown, no images. The
            // header takes circleColor, which is 0 (transparent) if refreshOrnamentView has not
            // run yet.
            if(i==0){
                holder.tvTabName.setSelected(true);
                ModUtils.setTypeface(getActivity(),holder.tvTabName,"bold.otf");
                holder.tvTabName.setTextSize(20);
                holder.tvTabName.setTextColor(Color.parseColor("#ffffff"));
                holder.tabIndicatorView.setVisibility(View.VISIBLE);
                homepage_top_out_layout.setBackgroundColor(circleColor);
                holder.image.setVisibility(View.GONE);
                holder.tab_bg.setVisibility(View.GONE);
            }else {
                // Relies on tab i matching homePageTabEntities.get(i - 1), which holds while every
                // entity added a page.
                HomePageTabEntity entity = this.homePageTabEntities.get(i - 1);
                // When both a name and an image are given, the image is an icon beside the name.
                // Otherwise the image fills tab_bg as the tab's background.
                if (!TextUtils.isEmpty(entity.getName()) && !TextUtils.isEmpty(entity.getImg())) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.tab_bg.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(entity.getImg()).into(holder.image);

                }else {
                    holder.image.setVisibility(View.GONE);
                    holder.tab_bg.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(entity.getImg()).into(holder.tab_bg);
                }

                ModUtils.setTypeface(getActivity(),holder.tvTabName,"medium.otf");
                holder.tvTabName.setTextColor(Color.parseColor("#70ffffff"));
                holder.tabIndicatorView.setVisibility(View.INVISIBLE);
                // The icon height is set to 20 dp directly in the layout params; it takes effect
                // at the tab's next layout pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.height= ModUtils.dip2px(getActivity(),20);
            }
        }
        // Rebuilt tabs start on home. The listener is then re-attached so the new tab views get
        // the selection styling.
        currentFragmentIndex = 0;
        setTabLayoutSelectListener();

        // For each diet page, the last red-dot time stored for the main role is sent with the
        // request. The reply decides whether that tab shows a dot.
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).fragment instanceof DietFragment){
                if(getActivity()!=null){
                    long time = (long) SharedPreferenceUtils.getValue(getActivity(), "upgrade_4.0_upgrade_new", "diet_message_tab_red_point_time_" + AppUtil.getApp(getActivity()).getMainRoleId(), Long.class);
                    getDietTabRedPoint(app.getUserId_2(),time,i);
                }
            }
        }
        // When the host asked for the lose-fat tab, it is selected 200 ms later.
        // setSelectedLoseFat only acts if that page is the last one.
        if(getFinalActivity() instanceof MainTabActivity){
            if(((MainTabActivity)getFinalActivity()).isToLoseFat){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedLoseFat();
                    }
                },200);
            }
        }

    }

    /**
     * Binds the tab strip and pager. It must run before loadData, which uses both.
     */
    private void initView(View view) {
        tabLayout =(com.google.android.material.tabs.TabLayout)view.findViewById(R.id.tab_layout);
        viewPager =(com.elneria.widget.viewpager.AutoFitViewPager) view.findViewById(R.id.viewpager);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Removes the previous listener first, so repeated rebuilds leave exactly one listener on the
     * tab strip.
     */
    private void setTabLayoutSelectListener(){
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               // Tabs without a custom view are ignored. Otherwise the tab is restyled as
               // selected, its red dot is hidden, the pager follows, and currentFragmentIndex is
               // updated before any type-specific work.
               if(tab.getCustomView()!=null){
                   holder=new ViewHolder(tab.getCustomView());
                   holder.tvTabName.setSelected(true);
                   ModUtils.setTypeface(getActivity(), holder.tvTabName, "bold.otf");
                   holder.tvTabName.setTextSize(20);
                   holder.tvTabName.setTextColor(Color.parseColor("#ffffff"));
                   holder.tabIndicatorView.setVisibility(View.VISIBLE);
                   holder.tab_red_point_view.setVisibility(View.GONE);
                   viewPager.setCurrentItem(tab.getPosition());
                   currentFragmentIndex = tab.getPosition();

                   // Any tab other than home dismisses the daily bubble and loads its entity. The
                   // casts to MainTabActivity in this branch and in the home branch require the
                   // host to be that activity.
                   if(currentFragmentIndex>0){
                       //消除气泡
                       if(dailyPopupWindow!=null&&dailyPopupWindow.isShowing()){
                           dailyPopupWindow.dismiss();
                       }
                       //取出当前实体
                       if(homePageTabEntities==null||homePageTabEntities.size()<=0)
                           return;
                       HomePageTabEntity homePageTabEntity = homePageTabEntities.get(currentFragmentIndex-1);
                       //广告处理
                       if (homePageTabEntity.getType() == 4){
                           SuperPropertiesUtils.viewAd(13,"广告tab",homePageTabEntity.getId()+"",
                                   homePageTabEntity.getTitle(),homePageTabEntity.getSelectedName(),
                                   homePageTabEntity.getSelectedImg(),homePageTabEntity.getUrl());
                           if(!TextUtils.isEmpty(homePageTabEntity.getSelectedName())
                                   &&!TextUtils.isEmpty(homePageTabEntity.getSelectedImg())){
                               holder.image.setVisibility(View.VISIBLE);
                               holder.tab_bg.setVisibility(View.GONE);
                               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                               layoutParams.height= ModUtils.dip2px(getActivity(),28);
                               layoutParams.width= ModUtils.dip2px(getActivity(),28);
                               Glide.with(getActivity()).load(homePageTabEntity.getSelectedImg()).into(holder.image);
                           }else{
                               holder.image.setVisibility(View.GONE);
                               holder.tab_bg.setVisibility(View.VISIBLE);
                               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tab_bg.getLayoutParams();
                               layoutParams.height= ModUtils.dip2px(getActivity(),28);
                               layoutParams.width= ModUtils.dip2px(getActivity(),70);
                               Glide.with(getActivity()).load(homePageTabEntity.getSelectedImg()).into(holder.tab_bg);
                           }

                       }

                       // Ad tabs always show their selected name. Other tabs fall back to the
                       // plain name when the selected name is empty.
                       if (homePageTabEntity.getType()==4){
                           holder.tvTabName.setText(homePageTabEntity.getSelectedName());
                       }else {
                           holder.tvTabName.setText(
                                   TextUtils.isEmpty(homePageTabEntity.getSelectedName())
                                           ?homePageTabEntity.getName()
                                           :homePageTabEntity.getSelectedName()
                           );
                       }
                       //设置顶部背景颜色
                       ColorUtils.setColorSafe(homePageTabEntity.getColor(),homepage_top_out_layout);
                       List<SessionEntity> sessionEntities = mDatas;
                       // Each type sets the host's check-in state its own way: type 0 when status
                       // is 1, type 1 when status is 2, type 2 always, type 3 only when its page
                       // is a LoseFatFragment. Type 4 leaves the previous state unchanged. Types 2
                       // and 3 then override the color set just above with a fixed one.
                       if(homePageTabEntity.getType()==0){
                           ((MainTabActivity)getFinalActivity()).setPunchCard(homePageTabEntity.getStatus()==1);//底部打卡
                           if(sessionEntities.get(currentFragmentIndex).fragment instanceof DiscoveryFragment){
                               ((DiscoveryFragment)sessionEntities.get(currentFragmentIndex).fragment).refreash();
                           }
                       }else if(homePageTabEntity.getType()==1){
                           ((MainTabActivity)getFinalActivity()).setPunchCard(homePageTabEntity.getStatus()==2);//底部饮食打卡
                           if(sessionEntities.get(currentFragmentIndex).fragment instanceof DietFragment){
                               ((DietFragment)sessionEntities.get(currentFragmentIndex).fragment).clickTab();
                               ((MainTabActivity)getFinalActivity()).hideVirtualUi();
                           }
                       }else if(homePageTabEntity.getType()==2){
                           ((MainTabActivity)getFinalActivity()).setPunchCard(true);//底部打卡
                           if(sessionEntities.get(currentFragmentIndex).fragment instanceof DailyFragment){
                               ((MainTabActivity)getFinalActivity()).hideVirtualUi();
                               FlutterSensorUtils.dailyProperties("ClickDailyTab");
                           }
                           homepage_top_out_layout.setBackgroundColor(Color.parseColor("#0690EF"));
                       }else if (homePageTabEntity.getType()==3){
                           if (sessionEntities.get(currentFragmentIndex).fragment instanceof LoseFatFragment) {
                               ((MainTabActivity) getFinalActivity()).hideVirtualUi();
                               ((MainTabActivity)getFinalActivity()).setPunchCard(true);//底部减脂打卡
                               ((MainTabActivity) getFinalActivity()).setCheckInType(3);
                               ((MainTabActivity) getFinalActivity()).showLoseFatGuide();
                           }
                           homepage_top_out_layout.setBackgroundColor(Color.parseColor("#508CF0"));
                       }else if (homePageTabEntity.getType() == 4){
                           if(sessionEntities.get(currentFragmentIndex).fragment instanceof DiscoveryFragment){
                               ((DiscoveryFragment)sessionEntities.get(currentFragmentIndex).fragment).refreash();
                           }
                       }
                       // When check-in is on, the host gets the tab's id as camp id, the entity
                       // type as check-in type, and the button animation starts. Otherwise the
                       // animation is reverted.
                       if(((MainTabActivity)getFinalActivity()).isPunchCard()){//底部打卡

                           checkIn=true;

                           ((MainTabActivity)getFinalActivity()).setCampId(homePageTabEntities.get(currentFragmentIndex-1).getId());
                           ((MainTabActivity)getFinalActivity()).setCheckInType(homePageTabEntity.getType());
                           ((MainTabActivity)getFinalActivity()).latin_animation_start(1);
                       }else{
                           checkIn=false;
                           ((MainTabActivity)getFinalActivity()).latin_animation_revert();
                       }
                   }else{
                       // Home tab: check-in turns off, the header goes back to circleColor, and
                       // the button animation is reverted.
                       checkIn=false;
                       ((MainTabActivity)getFinalActivity()).setPunchCard(false);
                       homepage_top_out_layout.setBackgroundColor(circleColor);
                       ((MainTabActivity)getFinalActivity()).latin_animation_revert();
                   }

               }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected style: medium, 14 sp, translucent white, indicator
                // hidden. Tab 0 gets its fixed label and no images. Others get their plain name,
                // and ad tabs go back to a 20 dp icon or a 50 x 20 dp background; non-ad tabs keep
                // their image visibility.
                if(tab.getCustomView()!=null){
                        holder=new ViewHolder(tab.getCustomView());
                        holder.tvTabName.setSelected(false);
                        ModUtils.setTypeface(getActivity(), holder.tvTabName, "medium.otf");
                        holder.tvTabName.setTextSize(14);
                        holder.tvTabName.setTextColor(Color.parseColor("#70ffffff"));
                        holder.tabIndicatorView.setVisibility(View.INVISIBLE);
                        if (tab.getPosition() == 0)
                        {
                            holder.tvTabName.setText("首页");
                            holder.image.setVisibility(View.GONE);
                            holder.tab_bg.setVisibility(View.GONE);
                        }else {
                            HomePageTabEntity homePageTabEntity = homePageTabEntities.get(tab.getPosition() - 1);
                                holder.tvTabName.setText(homePageTabEntity.getName());
                                if (homePageTabEntity.getType() == 4) {
                                    if (!TextUtils.isEmpty(homePageTabEntity.getName()) && !TextUtils.isEmpty(homePageTabEntity.getImg())) {
                                        holder.image.setVisibility(View.VISIBLE);
                                        holder.tab_bg.setVisibility(View.GONE);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                                        layoutParams.height = ModUtils.dip2px(getActivity(), 20);
                                        layoutParams.width = ModUtils.dip2px(getActivity(), 20);
                                        Glide.with(getActivity()).load(homePageTabEntity.getImg()).into(holder.image);
                                    } else {
                                        holder.image.setVisibility(View.GONE);
                                        holder.tab_bg.setVisibility(View.VISIBLE);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tab_bg.getLayoutParams();
                                        layoutParams.height = ModUtils.dip2px(getActivity(), 20);
                                        layoutParams.width = ModUtils.dip2px(getActivity(), 50);
                                        Glide.with(getActivity()).load(homePageTabEntity.getImg()).into(holder.tab_bg);
                                    }
                                }
                        }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }
    /**
     * Whether the selected tab enabled check-in; false on the home tab.
     */
    public boolean getCheckIn(){
        return checkIn;
    }

    /**
     * Posts to the calling thread's looper, so the Handler must be created on a thread with a
     * looper. It selects the last tab only when its page is a DietFragment; otherwise nothing
     * happens.
     */
    public void setSelectedDiet(){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SessionEntity> sessionEntities = mDatas;
                if(sessionEntities.get(mDatas.size()-1).fragment instanceof DietFragment){
                    if(tabLayout!=null){
                        tabLayout.getTabAt(mDatas.size()-1).select();
                    }
                }
            }
        });
    }

    /**
     * Same as setSelectedDiet, but selects the last tab only when its page is a LoseFatFragment.
     * initTabLayout calls it 200 ms after a rebuild.
     */
    public void setSelectedLoseFat(){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<SessionEntity> sessionEntities = mDatas;
                if(sessionEntities.get(mDatas.size()-1).fragment instanceof LoseFatFragment){
                    if(tabLayout!=null){
                        tabLayout.getTabAt(mDatas.size()-1).select();
                    }
                }
            }
        });
    }


    /**
     * Static, so shared by every instance of this fragment. loadData sets them in pixels, and both
     * header animators translate the avatar by them.
     */
    private static int dyn_header_translate_x;
    private static int dyn_header_translate_y;
    /**
     * Binds the header views used by the animators and the tab styling, and routes avatar clicks
     * to onClick.
     */
    private void initHeaderView(View view){
        dyn_headimg = (SvgImageView) view.findViewById(R.id.dyn_headimg);
        homepage_top_out_layout = (LinearLayout) view.findViewById(R.id.homepage_top_out_layout);
        homepage_top_layout = (LinearLayout) view.findViewById(R.id.homepage_top_layout);
        dyn_top = (LinearLayout) view.findViewById(R.id.dyn_top);
        dyn_head_rl = (RelativeLayout) view.findViewById(R.id.dyn_head_rl);
        dyn_head_rl.setOnClickListener(this);
        topHeadLayout = (RelativeLayout) view.findViewById(R.id.topHeadLayout);
    }

    /**
     * The header bar and avatar container, exposed to subclasses.
     */
    protected View getTopView() {
        return dyn_top;
    }

    protected View getHeadView(){
        return dyn_head_rl;
    }

    /**
     * 重置头部view
     */
    protected void refreshOrnamentView(boolean showHead) {
        // Uses the theme's title background when the theme's version is above the default id and
        // it is complete; otherwise the color resource. The header is repainted only while the
        // home tab is selected, so other tabs keep their own color.
        circleColor = 0;
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        if (currentTheme != null && currentTheme.getVersion() > ThemeModel.DEFAULT_THEME_ID && currentTheme.isCompleted()) {
            circleColor = Color.parseColor(currentTheme.getMainPageTitleBackground());
        }else{
            circleColor =  getResources().getColor(R.color.dynamic_top_bg);
        }
        if(circleColor!=0&&currentFragmentIndex<=0){
            homepage_top_out_layout.setBackgroundColor(circleColor);
            dyn_top.setBackgroundColor(circleColor);
        }
    }

    /**
     * 刷新头像数据
     */
    protected void refreshHead() {
        // The avatar is updated only when app, the current role and the avatar view all exist.
        if(app!=null&&app.getCurrentRole() != null && dyn_headimg!=null) {
            ModUtils.initHeadImage(app, dyn_headimg, app.getCurrentRole().getHead_portrait_url(),
                    app.getCurrentRole().getSex());
        }
    }
    public HomePageTabEntity getCurrentEntity(){
        //首页(index 0)没有对应的tab实体
        if(homePageTabEntities!=null&&currentFragmentIndex>0&&homePageTabEntities.size()>currentFragmentIndex-1){
            return homePageTabEntities.get(currentFragmentIndex-1);
        }
        return null;
    }

    /**
     * Non-main roles always get the no-tab layout. Otherwise: cached tabs but none from the server
     * animate down; no tabs either way give the no-tab layout; server tabs animate up.
     */
    protected void initHomeTopLayoutParams() {
        if (app.getRole_id() != app.getMainRoleId()) {//不是主角色，去掉多Tab
            showNoTabView();
        }else if(localMutilTab && !serverMutilTab) {//界面上是多tab，本次不是多tab，进入下移动画流程
            // Reached only when the server list is empty, and initTabLayout has just copied that
            // list, so this check passes on that path.
            if(homePageTabEntities.isEmpty()){
                showDownAnimator(500,null);
            }
        }else {
            if(!serverMutilTab){//如果本次不是多tab，那么进入无页签配置代码流程
                showNoTabView();
            }else{//如果本次是多tab，那么进入上移动画流程
                showUPAnimator(500,null);
            }
        }

    }

    /**
     * 无页签，配置代码流程
     */
    private void showNoTabView() {
        // Clears localMutilTab and lays out the header without tabs. This happens only while the
        // home feed is selected and its score view and header views exist.
        localMutilTab = false;
        if(mDatas.get(currentFragmentIndex).fragment instanceof DynamicFragment){
            DynamicFragment fragment = (DynamicFragment) (mDatas.get(currentFragmentIndex).fragment);
            View score_ll = fragment.getdyn_score_ll();
            View body_top = fragment.getdyn_head();
            if (score_ll != null && dyn_head_rl != null && homepage_top_layout!=null) {
                // The tab bar is pushed up by 50 dp and made invisible, and the score view moves
                // down by half that. At density 3 that gives -150 px and 75 px.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homepage_top_layout.getLayoutParams();
                layoutParams.topMargin = -ModUtils.dip2px(getFinalActivity(),50);
                homepage_top_layout.setAlpha(0);

                RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) score_ll.getLayoutParams();
                scoreParams.topMargin = ModUtils.dip2px(getFinalActivity(),50)/2;

                ((RelativeLayout.LayoutParams) dyn_head_rl.getLayoutParams())
                        .setMargins(0,
                                ModUtils.dip2px(getFinalActivity(), 45),
                                ModUtils.dip2px(getFinalActivity(), 30),0);
                // The header avatar is hidden. The feed's own head shows for USER2VISITOR and
                // USER2USER, and is hidden for VISITOR2USER and VISTOR2VISITOR.
                dyn_head_rl.setVisibility(View.GONE);
                if(app !=null) {
                    LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                    switch (loginState) {
                        case USER2VISITOR:
                        case USER2USER:
                            body_top.setVisibility(View.VISIBLE);
                            break;
                        case VISITOR2USER:
                        case VISTOR2VISITOR:
                            body_top.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }

    }

    /**
     * 向下移动动画
     * */
    protected void showDownAnimator(int duration,final ChangeRoleEntity changeRoleEntity) {
        ElneriaLog.d("animator", "down");
        // A role change with no tabs is reported as finished at once, and nothing is animated.
        if(changeRoleEntity!=null&&homePageTabEntities.size()==0)
        {
            changeRoleEntity.setEndAnimation(true);
            DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
            return;
        }

        // Switching the pager to 0 selects the home tab through the link set up by
        // setupWithViewPager, which sets currentFragmentIndex to 0. The cast below relies on that.
        if(!(mDatas.get(currentFragmentIndex).fragment instanceof DynamicFragment)){//不在首页时切换至首页
            viewPager.setCurrentItem(0);
        }
        DynamicFragment fragment = (DynamicFragment) (mDatas.get(currentFragmentIndex).fragment);
        ElneriaLog.d("HeaderFooterAdapter", "showDownAnimator");
        View score_ll = fragment.getdyn_score_ll();
        View body_top = fragment.getdyn_head();
        // The feed's head is hidden during the animation and shown again at its end. The header
        // avatar is shown only for the two user login states.
        body_top.setVisibility(View.GONE);
        if(app !=null) {
            LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
            switch (loginState) {
                case USER2VISITOR:
                case USER2USER:
                    dyn_head_rl.setVisibility(View.VISIBLE);
                    break;
                case VISITOR2USER:
                case VISTOR2VISITOR:
                    dyn_head_rl.setVisibility(View.GONE);
                    break;
            }
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homepage_top_layout.getLayoutParams();
        final RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) score_ll.getLayoutParams();

        // The margin animates from its current value to -50 dp, and the score margin mirrors it at
        // minus half. At density 3 the margin goes 0 to -150 and the score margin goes 0 to 75.
        ValueAnimator va = ValueAnimator.ofInt(layoutParams.topMargin, -ModUtils.dip2px(getFinalActivity(),50));
        va.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();
                        scoreParams.topMargin = - layoutParams.topMargin /2;
                        homepage_top_layout.requestLayout();
                        score_ll.requestLayout();
                    }
                }
        );

        ObjectAnimator oa1 = null,oa2 = null;
        // With cached tabs, the avatar slides from its place to 15 dp left and 11 dp down. Without
        // them, it slides back to its place from 15 dp right and 11 dp up.
        if(localMutilTab){
            oa1 = ObjectAnimator.ofFloat(dyn_head_rl, "translationY", 0,  dyn_header_translate_y);
            oa2 = ObjectAnimator.ofFloat(dyn_head_rl, "translationX", 0,  -dyn_header_translate_x);
        }else{
            oa1 = ObjectAnimator.ofFloat(dyn_head_rl, "translationY", -dyn_header_translate_y,  0);
            oa2 = ObjectAnimator.ofFloat(dyn_head_rl, "translationX", dyn_header_translate_x, 0);
        }
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(homepage_top_layout,"alpha",new float[]{1.0F,0.0F});
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa1, va,oa5,oa2);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end hands the head back to the feed, hides the header avatar, and reports
                // the role change as finished.
                super.onAnimationEnd(animation);
                body_top.setVisibility(View.VISIBLE);
                dyn_head_rl.setVisibility(View.GONE);
                if(changeRoleEntity!=null){
                    changeRoleEntity.setEndAnimation(true);
                    DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
                }
            }
        });
        animatorSet.setDuration(duration);
        // The start is posted to the header view, so it runs after the work already queued on the
        // UI thread, including any pending layout.
        homepage_top_layout.post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });
    }

    /**
     * 向上移动动画
     *
     * */
    protected void showUPAnimator(int duration,final ChangeRoleEntity changeRoleEntity) {
        ElneriaLog.d("animator", "up");
        // With no tabs there is nothing to reveal. A role change is reported as finished, and the
        // method returns.
        if(homePageTabEntities.isEmpty()){
            if(changeRoleEntity!=null)
            {
                changeRoleEntity.setEndAnimation(true);
                DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
            }
            return ;
        }
        // As in showDownAnimator, switching to page 0 updates currentFragmentIndex before the
        // cast.
        if(!(mDatas.get(currentFragmentIndex).fragment instanceof DynamicFragment)){//不在首页时切换至首页
            viewPager.setCurrentItem(0);
        }
        DynamicFragment fragment = (DynamicFragment) (mDatas.get(currentFragmentIndex).fragment);
        View viewByTag = fragment.getdyn_score_ll();
        // Runs only when the feed's score view and the header avatar exist.
        if(viewByTag!=null&&dyn_head_rl!=null){

            View body_top = fragment.getdyn_head();
            homepage_top_layout.setVisibility(View.VISIBLE);
            body_top.setVisibility(View.GONE);
            if(app !=null) {
                LoginServer.LoginState loginState = LoginServer.getLoginState(app.getCurrentUser(), app.getCurrentRole());
                switch (loginState) {
                    case USER2VISITOR:
                    case USER2USER:
                        dyn_head_rl.setVisibility(View.VISIBLE);
                        break;
                    case VISITOR2USER:
                    case VISTOR2VISITOR:
                        dyn_head_rl.setVisibility(View.GONE);
                        break;
                }
            }

            final RelativeLayout.LayoutParams score_params = (RelativeLayout.LayoutParams) viewByTag.getLayoutParams();
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homepage_top_layout.getLayoutParams();
            // The margin animates back to 0 and the score margin follows at minus half. From -150,
            // the score margin goes from 75 to 0.
            ValueAnimator va = ValueAnimator.ofInt(layoutParams.topMargin, 0);
            va.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();
                            score_params.topMargin = - layoutParams.topMargin /2;
                            viewByTag.requestLayout();
                            homepage_top_layout.requestLayout();
                        }
                    }
            );
            va.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the margin animation ends, the host refreshes its daily text.
                    if(getFinalActivity() instanceof MainTabActivity){
                        ((MainTabActivity)getFinalActivity()).refreshDailyText();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator oa5 = ObjectAnimator.ofFloat(homepage_top_layout,"alpha",new float[]{0.0F,1.0F});
            ObjectAnimator oa1 = null,oa2 = null;
            // The reverse of showDownAnimator's translation. With cached tabs, the avatar returns
            // from 15 dp left and 11 dp down; without them, it moves 15 dp right and 11 dp up.
            if(localMutilTab){
                oa1 = ObjectAnimator.ofFloat(dyn_head_rl, "translationY", dyn_header_translate_y, 0);
                oa2 = ObjectAnimator.ofFloat(dyn_head_rl, "translationX", -dyn_header_translate_x, 0);
            }else{
                oa1 = ObjectAnimator.ofFloat(dyn_head_rl, "translationY", 0, -dyn_header_translate_y);
                oa2 = ObjectAnimator.ofFloat(dyn_head_rl, "translationX",  0,dyn_header_translate_x);
            }
            animatorSet.playTogether(oa1, va,oa5,oa2);
            animatorSet.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A role change is reported as finished only after the whole set ends.
                    if(changeRoleEntity!=null)
                    {
                        changeRoleEntity.setEndAnimation(true);
                        DynamicDataChange.getInstance().notifyDataChange(changeRoleEntity);
                    }
                }
            });
            animatorSet.setDuration(duration);
            homepage_top_layout.post(new Runnable() {
                @Override
                public void run() {
                    animatorSet.start();
                }
            });
        }
    }

    /**
     * Turns clicks on every tab view on or off. It expects the tab strip's first child to be a
     * LinearLayout holding one view per tab.
     */
    private void setTabClick(boolean isClick) {
        if (tabLayout == null) {
            return;
        }
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(isClick);
            }
        }


    }
    /**
     * 移动view,tab判断
     *
     * @param isUp
     */
    public void moveView(boolean isUp) {
        ElneriaLog.i("moveView", "moveView---------isUp=" + isUp + "--isUpm=" + isUpm + "--isStart=" + isStart);
        // A call for the direction already taken is ignored. This also holds while that animation
        // is still running, because isUpm is set at its start.
        if (isUp == isUpm) {
            return;
        }
        // cancel also delivers onAnimationEnd, so isStart is cleared and the tabs become clickable
        // again before the new animation starts.
        if (isStart && valueAnimator!=null) {

            valueAnimator.cancel();
        }
        // Only the home tab moves the header. On other tabs, the first child fragment is scrolled
        // to the top when it is the home feed, and isUpm stays unchanged.
        if (tabLayout!=null&&tabLayout.getSelectedTabPosition() !=0){
            if(getChildFragmentManager().getFragments().get(0) instanceof DynamicFragment){
                ((DynamicFragment) getChildFragmentManager().getFragments().get(0)).scrollListToTop();
            }
            return;
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homepage_top_layout.getLayoutParams();
        // Moving up goes from the current margin to -62 dp. Moving down goes from valueChange to
        // 0. At density 2, up runs 0 to -124 and the following down runs -124 to 0.
        valueAnimator = ValueAnimator.ofInt(isUp ? layoutParams.topMargin : valueChange, isUp ? -ModUtils.dip2px(getFinalActivity(), 62) : 0);


        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) dyn_head_rl.getLayoutParams();
        // The avatar moves up to -70 dp and back down to headY. A down move starts from the last
        // upward value.
        valueAnimatorHead = ValueAnimator.ofInt(isUp ? layoutParams1.topMargin : valueChangeHead, isUp ? -ModUtils.dip2px(getFinalActivity(), 70) : headY);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator,valueAnimatorHead);
        valueAnimator.addUpdateListener(

                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();

                        homepage_top_layout.requestLayout();

                        // Upward frames record the current margin, so an interrupted upward move
                        // hands its position to the next downward move.
                        valueChange = isUp ? layoutParams.topMargin : 0;
                    }
                }
        );

        valueAnimatorHead.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        layoutParams1.topMargin = (Integer) valueAnimator.getAnimatedValue();

                        dyn_head_rl.requestLayout();
                        valueChangeHead = isUp ? layoutParams1.topMargin : 0;
                    }
                }
        );
        // The listener sits only on the header animator, and both animators share the set's
        // timing. Tabs stay unclickable, and isStart stays true, while it runs.
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setTabClick(false);
                isStart = true;
                isUpm = isUp;
                ElneriaLog.i("moveView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isStart = false;
                ElneriaLog.i("moveView", "onAnimationEnd");
                setTabClick(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 500 ms with an accelerate-decelerate curve.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dyn_head_rl:
            case R.id.dyn_head_r2:
                ((DynamicFragment) getChildFragmentManager().getFragments().get(0)).checkState();
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        ElneriaLog.i("shake", "停止了onPause");
    }

    /**
     * Returns the page at currentFragmentIndex; it throws if called before loadData has filled
     * mDatas.
     */
    public Fragment getCurrentFragment() {
        return mDatas.get(currentFragmentIndex).fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        ElneriaLog.i("shake", "开始了onResume 地址=="+this);
        if(getFinalActivity() instanceof MainTabActivity){
            if(currentFragmentIndex==0&&mDatas.get(currentFragmentIndex).fragment instanceof DynamicFragment &&mDatas.get(currentFragmentIndex).fragment.isAdded()){
                ((DynamicFragment) mDatas.get(currentFragmentIndex).fragment).onResume();//刷新首页
            }
            if(currentFragmentIndex>0){
                if(mDatas.get(currentFragmentIndex).fragment instanceof DiscoveryFragment){
                    ((DiscoveryFragment)mDatas.get(currentFragmentIndex).fragment).refreash();
                }else if(mDatas.get(currentFragmentIndex).fragment instanceof DietFragment){
                    ((DietFragment)mDatas.get(currentFragmentIndex).fragment).refreshFragment();
                }else if(mDatas.get(currentFragmentIndex).fragment instanceof DailyFragment){
                    //DailyFragment此处不做刷新
                }
            }
        }
    }
    /**
     * Refreshes the header only when the selected page is a daily page; refreshViewWeiYa does the
     * same for the lose-fat page.
     */
    public void refreshView(){
        if(mDatas.get(currentFragmentIndex).fragment instanceof DailyFragment){
            ((DailyFragment)mDatas.get(currentFragmentIndex).fragment).refreshHeader();
        }
    }

    public void refreshViewWeiYa(){
        if(mDatas.get(currentFragmentIndex).fragment instanceof LoseFatFragment){
            ((LoseFatFragment)mDatas.get(currentFragmentIndex).fragment).refreshHeader();
        }
    }

    /**
     * GET on dietMessage/getTabsRedPoint with the user id and the last stored time. The reply
     * shows or hides the dot on tab i and stores the returned lastTime for the next query. A
     * missing or null isRedPoint leaves the dot unchanged; selecting the tab hides it.
     */
    public void getDietTabRedPoint(long id,long time,final int i){
        RequestEntity request=new RequestEntity("dietMessage/getTabsRedPoint",null);
        request.addParam("userId",id);
        request.addParam("lastTime",time);
        request.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(), request, true, new HttpCallable<JSONObject>() {

            @Override
            public JSONObject backResponse(ResponseEntity response) throws JSONException {
                return response.getResp();
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.i("tabRequest", error.toString());
            }

            @Override
            public void duUi(JSONObject response) {
                try {
                    if(response.has("isRedPoint")&&!response.isNull("isRedPoint")){
                        if(response.getBoolean("isRedPoint")){
                            if(tabLayout.getTabAt(i) != null){
                                holder=new ViewHolder(tabLayout.getTabAt(i).getCustomView());
                                holder.tab_red_point_view.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(tabLayout.getTabAt(i) != null){
                                holder=new ViewHolder(tabLayout.getTabAt(i).getCustomView());
                                holder.tab_red_point_view.setVisibility(View.GONE);
                            }
                        }
                    }
                    if(response.has("lastTime")&&!response.isNull("lastTime")){
                        if (getActivity() != null) {
                            SharedPreferenceUtils.putValue(getActivity(), "upgrade_4.0_upgrade_new", "diet_message_tab_red_point_time_" + app.getMainRoleId(), response.getLong("lastTime"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A Boolean notification refetches the tabs. The Integer 85 refreshes the selected page when
     * it is a web page, and other data is ignored.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof Boolean){
                requestHomePageTabList();
            }else if (data instanceof Integer &&((Integer) data == 85)&&mDatas.get(currentFragmentIndex).fragment instanceof DiscoveryFragment){
                DiscoveryFragment fragment = (DiscoveryFragment) (mDatas.get(currentFragmentIndex).fragment);
                   fragment.refreash();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the observer added in onViewCreated. rootView is kept, so the next onCreateView
        // reuses it.
        DynamicDataChange.getInstance().deleteObserver(watcher);
        super.onDestroyView();
    }

    /**
     * Looks up the views of one homepage_tabitem_layout tab. A new holder is made on every use,
     * since none is stored on the view.
     */
    class ViewHolder{
        TextView tvTabName;
        View tabIndicatorView;
        View tab_red_point_view;
        ImageView image;
        RelativeLayout rl_root;
        ImageView tab_bg;
        public ViewHolder(View convertView) {
            tvTabName= (TextView) convertView.findViewById(R.id.tv_tab_name);
            tabIndicatorView=convertView.findViewById(R.id.tab_item_indicator);
            tab_red_point_view=convertView.findViewById(R.id.tab_red_point_view);
            image=convertView.findViewById(R.id.image);
            rl_root=convertView.findViewById(R.id.rl_root);
            tab_bg=convertView.findViewById(R.id.tab_bg);
        }
    }

    private void initController() {

    }

    @Override
    protected void releaseVariable() {

    }




}
