/*
 * Hosts a two-tab screen: a trend tab holding NewTrendFragment (or BabyTrendFragment for a baby
 * role) and an analysis tab holding AnalyzeFragment, swapped into R.id.content through the child
 * fragment manager. Child fragments report back through the IShare callbacks, and the fragment
 * keeps whether they have data, the trend type and the baby flag. A tap on the title share button
 * renders the content area with the share header and footer through elneriaShareThread. A
 * screenshot caught while the fragment is resumed offers a share popup. Both paths end in
 * MyHandler, which calls handlerShare to open ShareToImageAct with extras chosen from the stored
 * trend type.
 */
package com.elneria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.share.ShareToImageAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.fragment.baby.BabyTrendFragment;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The Sensors Data annotation keeps this fragment out of the SDK's automatic page-view events;
 * page statistics are sent by hand through StatisticsManager instead.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class TrendAnalyseFragment extends ElneriaFragment implements IShare, View.OnClickListener {
    
    private TextView trendText;
    private TextView analyseText;
    private TextView shareTextView;
    private LinearLayout content;

    /**
     * Child fragment manager taken in onCreateView; ft is rebuilt with a new transaction on each
     * use, because a committed transaction cannot be reused.
     */
    private FragmentManager fm = null;
    private FragmentTransaction ft = null;
    /**
     * Root view inflated once and kept, so later onCreateView calls return the same tree instead
     * of inflating again.
     */
    private ViewGroup v;
    private ElneriaApplication app;
    private boolean isComplete;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private TextView share_celiang;
    private ImageView mCursorTrendImg;
    private ImageView mCursorAnalyseImg;
    private Activity activity;
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    ArrayList<TextView> tabTextViewList;
    int currentIndex;
    /**
     * Created in onCreate and passed to every share thread; it is the only route by which a
     * finished share image gets back to handlerShare.
     */
    private MyHandler mSharehandler;
    /**
     * Set only through share(); until a child fragment reports data, tapping share shows a no-data
     * toast instead of rendering.
     */
    private boolean hasData = false;
    /**
     * Starts at -1, which matches no case in handlerShare or shareNoDataToast, so before any child
     * report the Intent carries only the path and screenshot flag.
     */
    private int lastTrendType = -1;
    /**
     * Picks which table in handlerShare is used: the baby table (types 1 to 3) or the adult table
     * (types 0 to 5).
     */
    private boolean isbaby;
    private RelativeLayout titleLayout;
    private View analyse_top_layout;
    private View trend_top_layout;
    
    /**
     * Number of visible tabs: 2 for adult roles, 1 for a baby role; onClick uses it to ignore
     * trend-tab taps when only the baby trend page exists.
     */
    private int count;
    
    
    /**
     * Replaced with a new instance on every onResume and stopped in onPause and onDestroy.
     */
    private ScreenShotListenManager manager;
    private PopupWindow screenShotPopWin;
    private PopwindowUtils popwindowUtils;
    /**
     * Path of the most recent screenshot, written by onShot and read when the popup's share button
     * is tapped.
     */
    private String screenPath;
    private LayoutInflater screenInflater;
    /**
     * Footer and header layouts for screenshot sharing, inflated once in onViewCreated with no
     * parent so the share thread can attach them around the captured image.
     */
    private RelativeLayout screenShotLayout;
    private LinearLayout screenShotTopLayout;
    
    public ScreenShotListenManager getManager() {
        return manager;
    }
    
    /**
     * Static class holding only a weak reference, so a queued share message does not keep a
     * destroyed fragment in memory; messages that arrive after the fragment is gone are dropped.
     */
    private static class MyHandler extends Handler{
        WeakReference<TrendAnalyseFragment> reference;
        MyHandler(TrendAnalyseFragment fragmeng){
            reference = new WeakReference<TrendAnalyseFragment>(fragmeng);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrendAnalyseFragment fragmeng = reference.get();
            // isAdded is checked because handlerShare calls getString and startActivity, which
            // need the fragment attached to an activity.
            if(reference!=null && fragmeng!=null && fragmeng.isAdded()){
            	// what 1 is treated as a normal share and 100001 as a screenshot share; msg.obj
            	// must be the image path String in both cases.
            	if(msg.what==1){
            		fragmeng.handlerShare(msg,false);
            	}else if(msg.what==100001){
            		fragmeng.handlerShare(msg,true);
            	}
            }
        }
    }
    
    /**
     * Builds the ShareToImageAct Intent from the stored isbaby and lastTrendType. For example, an
     * adult role with lastTrendType 3 that is the main role gets content fenxiang_qushi_mucle,
     * shareType muscleTrendShare, parent type muscleTrend, color 1 and category 5.
     */
    private void handlerShare(Message msg,boolean isSreenShot){
    	String path = (String) msg.obj;
        Intent i = new Intent(getFinalActivity(), ShareToImageAct.class);
        i.putExtra("path", path);
        i.putExtra("isScreenShot", isSreenShot);
        // Baby table: types 1, 2 and 3 differ only in content text; all three send the
        // weightTrendShare type and category 10.
        if(isbaby){
            String content = "";
            switch (lastTrendType) {
                case 1:
                    content = getString(R.string.fenxiang_qushi_baby_weight);
                    i.putExtra("content", content);
                    i.putExtra("shareType", "weightTrendShare");
                    i.putExtra("shareParentType", "weightTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,10);
                    break;
                case 2:
                    content = getString(R.string.fenxiang_qushi_baby_height);
                    i.putExtra("content", content);
                    i.putExtra("shareType", "weightTrendShare");
                    i.putExtra("shareParentType", "weightTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,10);
                    break;
                case 3:
                    content = getString(R.string.fenxiang_qushi_baby_head);
                    i.putExtra("content", content);
                    i.putExtra("shareType", "weightTrendShare");
                    i.putExtra("shareParentType", "weightTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,10);
                    break;
            }
        }else{

            String content = "";
            switch (lastTrendType) {
                case 0:
                    // The app's current role id is compared with the main role's id, so the text
                    // for the user's own data differs from the text used when showing another
                    // role's data.
                    if (app.getRole_id() == app.getMainRole().getRole_id())
                        content = getString(R.string.fenxiang_qushi_analyze);
                    else
                        content = getString(R.string.fenxiang_qushi_analyze_role);
                    i.putExtra("shareType", "analyzeShare");
                    i.putExtra("shareParentType", "analyze");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,7);
                    break;
                case 1:
                    if (app.getRole_id() == app.getMainRole().getRole_id())
                        content = getString(R.string.fenxiang_qushi_weight);
                    else
                        content = getString(R.string.fenxiang_qushi_weight_role);
                    i.putExtra("shareType", "weightTrendShare");
                    i.putExtra("shareParentType", "weightTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color", 1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,4);
                    break;
                case 2:
                    if (app.getRole_id() == app.getMainRole().getRole_id())
                        content = getString(R.string.fenxiang_qushi_weight);
                    else
                        content = getString(R.string.fenxiang_qushi_weight_role);
                    i.putExtra("shareType", "fatTrendShare");
                    i.putExtra("shareParentType", "fatTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,8);
                    break;
                case 3:
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {
                        content = getString(R.string.fenxiang_qushi_mucle);
                    } else {
                        content = getString(R.string.fenxiang_qushi_mucle_role);
                    }
                    i.putExtra("shareType", "muscleTrendShare");
                    i.putExtra("shareParentType", "muscleTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color",1);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,5);
                    break;
                // The step trend has no per-role text variant and uses color 2; body measurement
                // below uses color 3.
                case 4:
                    content = getString(R.string.fenxiang_qushi_step);
                    i.putExtra("shareType", "stepTrendShare");
                    i.putExtra("shareParentType", "stepTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color", 2);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,3);
                    break;
                case 5:
                    if (app.getRole_id() == app.getMainRole().getRole_id())
                        content = getString(R.string.fenxiang_qushi_measure);
                    else
                        content = getString(R.string.fenxiang_qushi_measure_role);
                    i.putExtra("shareType", "bodyRoundTrendShare");
                    i.putExtra("shareParentType", "bodyRoundTrend");
                    i.putExtra("titel", getString(R.string.fenxiang_titel2));
                    i.putExtra("content", content);
                    i.putExtra("color", 3);
                    i.putExtra(ShareToImageAct.SHARECATEGORY,6);
                    break;
            }
        }
        // After launching the share screen the loading dialog is closed and the share button,
        // hidden in onClick, is shown and enabled again.
        startActivity(i);
        ((Activity) getFinalActivity()).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        dissMissLoading();
        if (shareTextView != null) {
            shareTextView.setVisibility(View.VISIBLE);
            shareTextView.setClickable(true);
            shareTextView.setEnabled(true);
        }
    }

    public TrendAnalyseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria","TrendAnalyse--onCreate");
        // Created before any view exists, so the handler is ready before the first share tap or
        // screenshot.
        mSharehandler = new MyHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    
        fm = this.getChildFragmentManager();
        // A View can have only one parent, so the cached root is detached from its previous
        // container before being returned again.
        if (v == null)
            v = (ViewGroup) inflater.inflate(R.layout.fragment_trend_analyse, container, false);
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // app must be set here, before onViewCreated, because initView reads it in
        // refreshTitleBackground and initShare.
        app = AppUtil.getApp(getFinalActivity());
        ElneriaLog.i("elneria","TrendAnalyse--onCreateView");
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria","TrendAnalyse--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the views, initEvents attaches listeners to them, and
        // initPage lays out the tabs and commits the first child fragment.
        initView(view,0);
        initEvents();
        initPage();
        popwindowUtils = new PopwindowUtils(getActivity());
        screenInflater = LayoutInflater.from(getFinalActivity());
        screenShotLayout = (RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout, null);
        screenShotTopLayout = (LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout, null);
    }

    /**
     * Registers a listener that, for each new screenshot, counts the event, closes any popup still
     * open so only one shows, stores the path and opens a new share popup.
     */
    public void initScreenListen() {
        manager = ScreenShotListenManager.newInstance(getFinalActivity());
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {

            @Override
            public void onShot(String imagePath) {
                StatisticsManager.statistics(app, 31700, 31701, 4, "");
                if (screenShotPopWin != null) {
                    screenShotPopWin.dismiss();
                }
                ElneriaLog.i("devlog", imagePath);
                screenPath = imagePath;
                screenShotPopWin = popwindowUtils.initPopuptWindowScreenShot(new ScreenShareClick());
            }
        });
        manager.startListen();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(manager!=null){
            manager.stopListen();
        }
    }
    
    /**
     * 截屏的点击分享
     */
    class ScreenShareClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatisticsManager.statistics(app, 31700, 31702, 4, "");
            screenShotPopWin.dismiss();
            new elneriaShareThread(getFinalActivity(), mSharehandler, getElneriaLoading()).screenShotShare(screenPath, screenShotTopLayout, screenShotLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initScreenListen();
    }
    
    /**
     * Finds the title, tab, cursor and share views and fills the share header; tabNum is not read.
     */
    private void initView(View v,int tabNum) {

        titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
        refreshTitleBackground();
        trendText = (TextView) v.findViewById(R.id.trend_text);
        mCursorTrendImg = (ImageView) v.findViewById(R.id.top_tab_trend_cursor);
        analyseText = (TextView) v.findViewById(R.id.analyse_text);
        mCursorAnalyseImg = (ImageView) v.findViewById(R.id.top_tab_analyse_cursor);
        shareTextView = (TextView)v.findViewById(R.id.title_right);
        shareTextView.setBackgroundResource(R.drawable.icon_share_black);
        
        boolean current_is_virtual = NoLatinTips.currentRoleIsVirtual(getFinalActivity());
        boolean current_is_remote = NoLatinTips.currentRoleIsRemote(getFinalActivity());
        boolean isNoLatinUser = NoLatinTips.isNoLatinUser(getFinalActivity());
        
        // 非拉丁用户的本人角色不显示分享按钮
        if(isNoLatinUser){
            if(!current_is_virtual&&!current_is_remote){
                shareTextView.setVisibility(View.GONE);
            }
        }
        analyse_top_layout = v.findViewById(R.id.analyse_top_layout);
        trend_top_layout = v.findViewById(R.id.trend_top_layout);
        content = (LinearLayout)v.findViewById(R.id.content);
        initShare(v);

    }

    /**
     * Does nothing until both app and titleLayout are set. A theme color string is used only when
     * the current theme has a version above 0 and is completed; otherwise the default title color
     * resource applies.
     */
    public void refreshTitleBackground(){
        if(app != null && titleLayout != null){
            ThemeModel mThemeModel = ThemeManager.getInstance().getCurrentTheme();
            if(mThemeModel != null && mThemeModel.getVersion() > 0 && mThemeModel.isCompleted()){
               //显示自定义的背景色
                titleLayout.setBackgroundColor(Color.parseColor(mThemeModel.getMainPageTitleBackground()));
            }else{
                //显示默认的
                titleLayout.setBackgroundResource(R.color.title_background_color);
            }
        }
    }

    /**
     * Fills the share header with the current role's avatar, name and time. Remote roles
     * (remote_user_id above 0) show their remark name instead of their own name.
     */
    private void initShare(View v) {
        share_top = (RelativeLayout)v.findViewById(R.id.share_top);
        share_bottom = (ViewGroup)v.findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView)v.findViewById(R.id.share_headimg);
        RoleEntity role = app.getCurrentRole();

        ModUtils.initHeadImage(app,share_headimg,role.getHead_portrait_url(),role.getSex());
        TextView share_name = (TextView)v.findViewById(R.id.share_name);
        TextView share_time = (TextView)v.findViewById(R.id.share_time);
        share_celiang = (TextView)v.findViewById(R.id.share_celiang);
        share_name.setText(role.getRemote_user_id()>0?role.getRemark_name():role.getName());
        // The time is taken when the view is built, not when the share happens.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        share_celiang.setText(getString(R.string.share_bg_qushi));
    }

    private void initEvents() {
        trendText.setOnClickListener(this);
        analyseText.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        analyse_top_layout.setOnClickListener(this);
        trend_top_layout.setOnClickListener(this);
    }

    /**
     * For an adult role two tabs are shown, the trend tab selected and aligned right beside the
     * analysis tab; for a baby role the trend tab is centered and the analysis tab and trend
     * cursor are hidden.
     */
    private void initPage() {
        boolean ccurrentRoleIsBaby = BabyModel.currentRoleIsBaby(getFinalActivity());
        if(!ccurrentRoleIsBaby){
            count = 2;
            setTabTextViewStyle(trendText, true);
            setTabTextViewStyle(analyseText, false);
            setCursorImgShow(0);
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)trendText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Passing 0 as the anchor clears that rule, so each branch removes the other branch's
            // positioning.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            analyse_top_layout.setVisibility(View.VISIBLE);
        }else{
            count = 1;
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)trendText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            analyse_top_layout.setVisibility(View.GONE);
            mCursorTrendImg.setVisibility(View.GONE);
        }
        initTrendFragment(ccurrentRoleIsBaby);
    }
    
    /**
     * Places the trend page in R.id.content and registers this fragment as its share callback, so
     * the page can report data and trend type through share().
     */
    private void initTrendFragment(boolean ccurrentRoleIsBaby) {

        StatisticsManager.statistics((ElneriaApplication)getContext().getApplicationContext(), 40000, 40100, 1, "");
        
        if(!ccurrentRoleIsBaby){
            ft = fm.beginTransaction();
            // An existing NewTrendFragment is found by its class-name tag and reused; the baby
            // branch always creates a new BabyTrendFragment.
            NewTrendFragment newTrendFragment = (NewTrendFragment) fm.findFragmentByTag(NewTrendFragment.class.getSimpleName());
            if (newTrendFragment == null) {
                newTrendFragment = new NewTrendFragment();
            }
            newTrendFragment.setCallback(this);
            ft.replace(R.id.content, newTrendFragment, NewTrendFragment.class.getSimpleName());
            ft.commit();
        }else{
            ft = fm.beginTransaction();
            BabyTrendFragment babyTrendFragment =new BabyTrendFragment();
            babyTrendFragment.setCallback(this);
            ft.replace(R.id.content, babyTrendFragment, BabyTrendFragment.class.getSimpleName());
            ft.commit();
        }
    }

    private void setTabTextViewStyle(TextView tv, boolean checked) {
        if (checked) {
            tv.setAlpha(1F);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tv.setAlpha(0.8F);
            tv.setTypeface(Typeface.DEFAULT);
        }
    }
    
    /**
     * Hides both cursor images whatever index is passed, so no tab cursor is ever shown.
     */
    private void setCursorImgShow(int index) {
        
        mCursorTrendImg.setVisibility(View.GONE);
        mCursorAnalyseImg.setVisibility(View.GONE);

    }

    /**
     * Falls back to the activity stored in onAttach when getActivity returns null, as it does once
     * the fragment is detached.
     */
    @Override
    public Activity getFinalActivity() {
        Activity realActivity = getActivity();
        if (realActivity == null)
            realActivity = activity;
        return realActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(manager!=null){
            manager.stopListen();
        }
    }
    
    @Override
    public void onDestroyView() {
        ElneriaLog.i("elneria","TrendAnalyse--onDestroyView");
        super.onDestroyView();
    }
    
    /**
     * Clears isComplete along with whatever the base class releases.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        isComplete = false;
    }
    
    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Types 1 to 3 share one message; -1 or any type outside 0 to 5 leaves the toast text empty.
     */
    private void shareNoDataToast(int lastTrendType) {
        String noDataTips = "";
        switch (lastTrendType) {
            case 0:
                noDataTips = getString(R.string.fenxiang_no_analyze);
                break;
            case 1:
                noDataTips = getString(R.string.fenxiang_qushi_no_weight);
                break;
            case 2:
                noDataTips = getString(R.string.fenxiang_qushi_no_weight);
                break;
            case 3:
                noDataTips = getString(R.string.fenxiang_qushi_no_weight);
                break;
            case 4:
                noDataTips = getString(R.string.fenxiang_qushi_no_step);
                break;
            case 5:
                noDataTips = getString(R.string.fenxiang_qushi_no_body_round);
                break;

        }
        ElneriaToast.showToast(getFinalActivity(), noDataTips);
    }
    
    /**
     * Handles tab switches and the share button; tab switches use commitAllowingStateLoss, so a
     * tap made after state saving does not throw.
     */
    @Override
    public void onClick(View v) {
        ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.trend_text:
            case R.id.trend_top_layout:
                StatisticsManager.statistics((ElneriaApplication)getContext().getApplicationContext(), 40000, 40100, 1, "");
                // With a single baby tab there is no other page to return to, so only the
                // statistics call runs.
                if (count != 1) {
                    NewTrendFragment newTrendFragment = (NewTrendFragment) fm.findFragmentByTag(NewTrendFragment.class.getSimpleName());
                    if (newTrendFragment == null) {
                        newTrendFragment = new NewTrendFragment();
                    }
                    newTrendFragment.setCallback(this);
                    ft.replace(R.id.content, newTrendFragment, NewTrendFragment.class.getSimpleName());
                    ft.commitAllowingStateLoss();
                    setTabTextViewStyle(trendText, true);
                    setTabTextViewStyle(analyseText, false);
                    setCursorImgShow(0);
                    // The footer label is switched with the tab so a shared image is labelled as
                    // trend or as analysis.
                    share_celiang.setText(R.string.share_bg_qushi);
                }
                break;
            case R.id.analyse_text:
            case R.id.analyse_top_layout:
                SuperPropertiesUtils.staticsAnalyzeClick();
                AnalyzeFragment analyzeFragment = (AnalyzeFragment) fm.findFragmentByTag(AnalyzeFragment.class.getSimpleName());
                if (analyzeFragment == null) {
                    analyzeFragment = new AnalyzeFragment();
                }
                analyzeFragment.setCallback(this);
                ft.replace(R.id.content, analyzeFragment, AnalyzeFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();
                
                setTabTextViewStyle(trendText, false);
                setTabTextViewStyle(analyseText, true);
                setCursorImgShow(1);
                share_celiang.setText(R.string.share_bg_fenxi);
                break;
            case R.id.title_right:
                StatisticsManager.statistics((ElneriaApplication)getContext().getApplicationContext(), 40000, 40300, 1, "");
                // Without data from the current child page nothing is rendered; a toast matching
                // the last trend type is shown instead.
                if (!hasData) {
                    shareNoDataToast(lastTrendType);
                    break;
                }
                // The button is hidden and disabled so repeated taps cannot start a second render;
                // handlerShare shows it again.
                shareTextView.setVisibility(View.GONE);
                shareTextView.setClickable(false);
                shareTextView.setEnabled(false);
                // Renders the content area framed by the share header and footer on the given
                // background color; the result reaches handlerShare through mSharehandler.
                new elneriaShareThread(getFinalActivity(), mSharehandler, getElneriaLoading()).shareNotOnThread(content, share_top, share_bottom, Color.parseColor("#2f2f57"));
                break;
        }
    }
    
    /**
     * Two-argument form used by adult pages; it forwards with isbaby false, so the adult table in
     * handlerShare applies.
     */
    @Override
    public void share(boolean hasData, int trendType) {
        share(hasData, trendType, false);
        ElneriaLog.i("TrendAnalysle", "share hasData = " + hasData + ", trendType =" + trendType);
    }

    /**
     * Called by child fragments whenever their data or type changes; the values are only stored
     * and used at the next share tap.
     */
    @Override
    public void share(boolean hasData, int trendType, boolean isbaby) {
        this.hasData = hasData;
        this.lastTrendType = trendType;
        this.isbaby = isbaby;
        ElneriaLog.i("TrendAnalysle", "share hasData = " + hasData + ", trendType =" + trendType);
    }

}
