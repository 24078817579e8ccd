/*
 * Hosts the trend analysis screen: a tab header swaps child pages (body-data trend, step trend,
 * body measurement trend) into the R.id.content container. When BabyModel says the current role is
 * a baby, a baby trend page is shown instead and the tab header is hidden. Child pages get this
 * fragment as their callback and report through share() whether they have data, which trend type
 * is showing and whether it is a baby page. handlerShare later reads those fields to choose the
 * text and category for the share screen. For the baby page this fragment captures the content
 * itself through elneriaShareThread, which is given mSharehandler, and MyHandler messages with
 * what 1 or 100001 lead to handlerShare. onCreateView must run before onViewCreated, because the
 * view setup needs app and fm.
 */
package com.elneria.trend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.share.SecondShareActivity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.PopwindowUtils;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements IShare so child trend pages can report share state back here, and
 * View.OnClickListener for the three tabs and the share button.
 */
public class TrendAnalyseFragment_New extends ElneriaFragment implements IShare, View.OnClickListener {
    // static part of the onClick join point used by the click tracking aspect
    private static JoinPoint.StaticPart onClickJoinPoint;
    private PopupWindow screenShotPopWin;
    private RelativeLayout screenShotLayout;
    private LinearLayout screenShotTopLayout;
    private LayoutInflater screenInflater;
    private PopwindowUtils popwindowUtils;
    private ScreenShotListenManager manager;
    private boolean isComplete;
    /**
     * Child fragment manager, set in onCreateView and null before that, which dismisPopwindow
     * checks.
     */
    private FragmentManager fm = null;
    /**
     * Holds the most recent transaction; initTrendFragment and onClick each begin a new one before
     * replacing the content.
     */
    private FragmentTransaction ft = null;
    private TextView body_trend;
    private TextView body_circumference;
    private TextView step_count;
    private RelativeLayout trend_layout;
    /**
     * Stored in onAttach so getFinalActivity still has an Activity when getActivity() returns
     * null.
     */
    private Activity activity;
    private ElneriaApplication app;
    /**
     * Set by initPage: 1 for a baby role, 2 otherwise. At 1 a click on the body-trend tab swaps
     * nothing.
     */
    private int count;
    int currentIndex;
    ArrayList<TextView> tabTextViewList;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private ViewGroup v;
    private TextView trend_bottom_navigation;
    private TextView step_bottom_navigation;
    private TextView body_circumference_bottom_navigation;
    private TextView share_celiang;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private LinearLayout share_layout;
    private boolean hasData = false;
    private int lastBodyRoundType;
    /**
     * Stays -1 until a child reports a type through share() or the trend tab is clicked. A value
     * with no case in handlerShare gives a share intent that carries only the path and screenshot
     * extras.
     */
    private int lastTrendType = -1;
    private String screenPath;
    /**
     * True when the last share() report came from a baby page; handlerShare then takes its baby
     * branch.
     */
    private boolean isbaby;
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Receives capture results from elneriaShareThread; it holds this fragment only weakly.
     */
    private MyHandler mSharehandler;
    /**
     * Title-bar share button. onClick hides it while the baby page is captured, and handlerShare
     * shows it again.
     */
    private TextView shareTextView;

    static {
        // Built once at class load; every onClick reuses this static part to build its join point.
        Factory factory = new Factory("TrendAnalyseFragment_New.java", TrendAnalyseFragment_New.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.trend.fragment.TrendAnalyseFragment_New",
                        "android.view.View", "v", "", "void"), 503);
    }

    public ScreenShotListenManager getManager() {
        return manager;
    }

    public void refreshTitleBackground() {

    }

    /**
     * Puts the body-data trend page back in the content container and selects its tab. It does
     * what the trend tab click does, but it does not read the saved trend type or check count. It
     * relies on fm and share_celiang, so it is only usable after onViewCreated.
     */
    public void resetFirstFragment() {
        // Reuses the tagged instance if the manager still holds one, so that page keeps its state;
        // otherwise a new one is built.
        NewTrendFragment_New indexFragment = (NewTrendFragment_New) fm.findFragmentByTag(NewTrendFragment_New.class.getSimpleName());
        if (indexFragment == null) {
            indexFragment = new NewTrendFragment_New();
        }
        // Set whether the page was found or newly built, so its share() reports reach this
        // fragment.
        indexFragment.setCallback(this);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.content, indexFragment, NewTrendFragment_New.class.getSimpleName());
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
        // host has saved its state.
        beginTransaction.commitAllowingStateLoss();
        setTabTextViewStyle(body_trend, trend_bottom_navigation, true);
        setTabTextViewStyle(step_count, step_bottom_navigation, false);
        setTabTextViewStyle(body_circumference, body_circumference_bottom_navigation, false);
        share_celiang.setText(R.string.share_bg_qushi);
    }

    /**
     * Builds the intent for LongScreenShotActivity from the image path in the message. It uses
     * isbaby and lastTrendType, which the last share() report set, to choose the content text,
     * share type, colour and category.
     */
    private void handlerShare(Message msg, boolean isScreenShot) {
        // msg.obj carries the saved image path as a String.
        String datePath = (String) msg.obj;
        Intent intent = new Intent(getFinalActivity(), LongScreenShotActivity.class);
        intent.putExtra("path", datePath);
        intent.putExtra("isScreenShot", isScreenShot);
        // The three baby trend types use the same share type, title, colour and category 10; only
        // the content text differs.
        if (isbaby) {
            switch (lastTrendType) {
                case 1: // 体重
                    intent.putExtra("content", getString(R.string.fenxiang_qushi_baby_weight));
                    intent.putExtra("shareType", "weightTrendShare");
                    intent.putExtra("shareParentType", "weightTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 10);
                    break;
                case 2: // 身高
                    intent.putExtra("content", getString(R.string.fenxiang_qushi_baby_height));
                    intent.putExtra("shareType", "weightTrendShare");
                    intent.putExtra("shareParentType", "weightTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 10);
                    break;
                case 3: // 头围
                    intent.putExtra("content", getString(R.string.fenxiang_qushi_baby_head));
                    intent.putExtra("shareType", "weightTrendShare");
                    intent.putExtra("shareParentType", "weightTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 10);
                    break;
            }
        } else {
            switch (lastTrendType) {
                case 0://综合分析
                    // Each adult case below that checks roles picks one of two texts, depending on
                    // whether the current role id equals the main role's id.
                    String content = app.getRole_id() == app.getMainRole().getRole_id() ? getString(R.string.fenxiang_qushi_analyze) : getString(R.string.fenxiang_qushi_analyze_role);
                    intent.putExtra("shareType", "analyzeShare");
                    intent.putExtra("shareParentType", "analyze");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 7);
                    break;
                case 1: // 体重
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {
                        content = getString(R.string.fenxiang_qushi_weight);
                    } else {
                        content = getString(R.string.fenxiang_qushi_weight_role);
                    }
                    intent.putExtra("shareType", "weightTrendShare");
                    intent.putExtra("shareParentType", "weightTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 4);
                    break;
                case 2: // 脂肪
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {
                        content = getString(R.string.fenxiang_qushi_weight);
                    } else {
                        content = getString(R.string.fenxiang_qushi_weight_role);
                    }
                    intent.putExtra("shareType", "fatTrendShare");
                    intent.putExtra("shareParentType", "fatTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 8);
                    break;
                case 3:// 肌肉
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {
                        content = getString(R.string.fenxiang_qushi_mucle);
                    } else {
                        content = getString(R.string.fenxiang_qushi_mucle_role);
                    }
                    intent.putExtra("shareType", "muscleTrendShare");
                    intent.putExtra("shareParentType", "muscleTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 5);
                    break;

                // The step trend uses one content text for every role, colour extra 2 and category
                // 3.
                case 4:
                    content = getString(R.string.fenxiang_qushi_step);
                    intent.putExtra("shareType", "stepTrendShare");
                    intent.putExtra("shareParentType", "stepTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 2);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 3);
                    break;

                // The body measurement trend uses colour extra 3 and category 6, with
                // role-dependent text.
                case 5:
                    if (app.getRole_id() == app.getMainRole().getRole_id()) {
                        content = getString(R.string.fenxiang_qushi_measure);
                    } else {
                        content = getString(R.string.fenxiang_qushi_measure_role);
                    }
                    intent.putExtra("shareType", "bodyRoundTrendShare");
                    intent.putExtra("shareParentType", "bodyRoundTrend");
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    intent.putExtra("content", content);
                    intent.putExtra("color", 3);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 6);
                    break;
            }
        }
        // Opens the share screen with the extras built above, then replaces the default transition
        // with the dialog enter animation.
        startActivity(intent);
        getFinalActivity().overridePendingTransition(R.anim.dialog_enter,
                R.anim.activity_up);
        // Ends the loading shown during capture. It also undoes what onClick's baby branch did,
        // showing the button again and restoring the normal background. A null check guards the
        // case where no title view was found.
        dissMissLoading();
        if (shareTextView != null) {
            shareTextView.setVisibility(View.VISIBLE);
            shareTextView.setClickable(true);
            shareTextView.setEnabled(true);
            share_layout.setBackgroundResource(R.drawable.shape_new_trend_bg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria", "TrendAnalyse--onCreate");
        // Created before any view exists, so one handler serves the fragment across view
        // recreations.
        mSharehandler = new MyHandler(TrendAnalyseFragment_New.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fm is refreshed on every call; the child fragment manager carries out all content swaps.
        fm = getChildFragmentManager();
        if (v == null) {
            v = (ViewGroup) inflater.inflate(R.layout.fragment_trend_analyse_new, container, false);
        } else {
            // A reused root may still sit in its old container. A View can have only one parent,
            // so the new container would throw when adding it if it were not removed first.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }
        // app must be set here, because initView, showStep and initShare use it next, in
        // onViewCreated.
        app = AppUtil.getApp(getFinalActivity());
        ElneriaLog.i("elneria", "TrendAnalyse--onCreateView");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "TrendAnalyse--onViewCreate");
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initView finds the views that initEvents registers listeners on, and
        // initPage then styles those tabs and loads the first page.
        initView(view, 0);
        initEvents();
        initPage();
        popwindowUtils = new PopwindowUtils(getActivity());
        screenInflater = LayoutInflater.from(getFinalActivity());
        // Screenshot layouts are inflated without a parent, so they are not attached anywhere yet.
        screenShotLayout = (RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout, null);
        screenShotTopLayout = (LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // manager may be null, and the null check lets pause work either way; when a listener
        // exists, it stops while the screen is hidden.
        if (manager != null) {
            manager.stopListen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view, int mPage) {
        initHead(view);
        shareTextView = (TextView) view.findViewById(R.id.title_right);
        shareTextView.setBackgroundResource(R.drawable.icon_share_black_new);
        // The share button is hidden for a virtual role, and for a no-latin user unless the
        // current role is remote; in every other case it is shown.
        boolean currentRoleIsVirtual = NoLatinTips.currentRoleIsVirtual(getFinalActivity());
        boolean currentRoleIsRemote = NoLatinTips.currentRoleIsRemote(getFinalActivity());
        //隐藏分享按钮
        if ((NoLatinTips.isNoLatinUser(getFinalActivity()) && !currentRoleIsRemote) || currentRoleIsVirtual) {
            shareTextView.setVisibility(View.GONE);
        } else {
            shareTextView.setVisibility(View.VISIBLE);
        }
        // share_layout is the R.id.content container itself, so the baby-page capture in onClick
        // covers whatever child page occupies it.
        share_layout = (LinearLayout) view.findViewById(R.id.content);
        initShare(view);
        // Called after initShare; needs app from onCreateView.
        showStep();
    }

    private void initHead(View view) {
        trend_layout = (RelativeLayout) view.findViewById(R.id.trend_layout);
        body_trend = (TextView) view.findViewById(R.id.trend_text);
        step_count = (TextView) view.findViewById(R.id.step_count);
        body_circumference = (TextView) view.findViewById(R.id.body_circumference);

        trend_bottom_navigation = (TextView) view.findViewById(R.id.trend_bottom_navigation);
        step_bottom_navigation = (TextView) view.findViewById(R.id.step_bottom_navigation);
        body_circumference_bottom_navigation = (TextView) view.findViewById(R.id.body_circumference_bottom_navigation);

        ModUtils.setTypeface(getFinalActivity(), body_trend, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), step_count, "bold.otf");
        ModUtils.setTypeface(getFinalActivity(), body_circumference, "bold.otf");
    }

    /**
     * The step tab is shown only for the main role, and then only if app.isOldUser() or
     * SharedPreferenceUtils.isClosedStep returns true. Any other role hides it.
     */
    private void showStep() {
        long current_role_id = app.getCurrentRole().getRole_id();
        long main_role_id = app.getMainRole().getRole_id();
        if (current_role_id == main_role_id) {
            boolean flag = app.isOldUser();
            if (flag) {
                step_count.setVisibility(View.VISIBLE);
            } else {
                boolean isclosed = SharedPreferenceUtils.isClosedStep(getActivity());
                if (isclosed) {
                    step_count.setVisibility(View.VISIBLE);
                } else {
                    step_count.setVisibility(View.GONE);
                }
            }
        } else {
            step_count.setVisibility(View.GONE);
        }
    }

    private void initShare(View view) {
        share_top = (RelativeLayout) view.findViewById(R.id.share_top);
        share_bottom = (ViewGroup) view.findViewById(R.id.share_bottom);

        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.share_headimg);
        RoleEntity role = app.getCurrentRole();

        // The share header shows the current role's head image, name and a timestamp above the
        // captured content.
        ModUtils.initHeadImage(app, image, role.getHead_portrait_url(), role.getSex());
        TextView name = (TextView) view.findViewById(R.id.share_name);
        TextView time = (TextView) view.findViewById(R.id.share_time);
        share_celiang = (TextView) view.findViewById(R.id.share_celiang);

        // Roles with a positive remote user id show their remark name; all others show their own
        // name.
        if (role.getRemote_user_id() > 0) {
            name.setText(role.getRemark_name());
        } else {
            name.setText(role.getName());
        }

        // The timestamp is taken once, when the view is created, in month-day hour:minute form; it
        // is not refreshed when sharing.
        time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        share_celiang.setText(getString(R.string.share_bg_qushi));
    }

    /**
     * All four views route to onClick, which tells them apart by view id.
     */
    private void initEvents() {
        body_trend.setOnClickListener(this);
        step_count.setOnClickListener(this);
        body_circumference.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
    }


    /**
     * Baby role: count 1 and no tab styling, since initTrendFragment hides the tab header. Other
     * roles: count 2 and the body-trend tab selected.
     */
    private void initPage() {
        boolean b = BabyModel.currentRoleIsBaby(getFinalActivity());
        if (!b) {
            count = 2;
            setTabTextViewStyle(body_trend, trend_bottom_navigation, true);
            setTabTextViewStyle(step_count, step_bottom_navigation, false);
            setTabTextViewStyle(body_circumference, body_circumference_bottom_navigation, false);
        } else {
            count = 1;
        }
        initTrendFragment(b);
    }

    /**
     * 初始化趋势fragment
     */
    private void initTrendFragment(boolean b) {
        // A statistics event with fixed codes is sent each time the page is set up.
        StatisticsManager.statistics((ElneriaApplication) getContext().getApplicationContext(),
                40000, 40100, 1, "");
        if (!b) {
            trend_layout.setVisibility(View.VISIBLE);
            // Reuses a tagged body-data trend page if the child manager still has one, for example
            // after the view was recreated.
            ft = fm.beginTransaction();
            NewTrendFragment_New indexFragment = (NewTrendFragment_New) fm.findFragmentByTag(NewTrendFragment_New.class.getSimpleName());
            if (indexFragment == null) {
                indexFragment = new NewTrendFragment_New();
            }
            indexFragment.setCallback(this);
            ft.replace(R.id.content, indexFragment, NewTrendFragment_New.class.getSimpleName());
            // Uses commit() rather than the allowing-state-loss variant the click handlers use;
            // here it runs from onViewCreated.
            ft.commit();
        } else {
            trend_layout.setVisibility(View.GONE);
            ft = fm.beginTransaction();
            // The baby page is always a new instance rather than one looked up by tag.
            BabyTrendFragment_New indexFragment = new BabyTrendFragment_New();
            indexFragment.setCallback(this);
            ft.replace(R.id.content, indexFragment, BabyTrendFragment_New.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Selected tab: 20sp text with its indicator visible. Unselected tab: 14sp text with its
     * indicator GONE, so it takes no space.
     */
    private void setTabTextViewStyle(TextView textView, TextView textView_button, boolean isChoose) {
        if (isChoose) {
            textView.setTextSize(20);
            textView_button.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(14);
            textView_button.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getFinalActivity() {
        // Falls back to the Activity saved in onAttach once the fragment is detached and
        // getActivity() returns null.
        return getActivity() == null ? activity : getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the screenshot listener if one is set, like onPause, in case onPause did not run
        // first.
        if (manager != null) {
            manager.stopListen();
        }
    }

    @Override
    public void onDestroyView() {
        ElneriaLog.i("elneria", "TrendAnalyse--onDestroyView");
        super.onDestroyView();
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Each branch replaces the content container with a tagged page, reusing the instance the
     * child manager holds or building one, and then restyles the three tabs. The share branch
     * instead starts sharing on the current page.
     */
    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the work, so the finally block can hand it to the
            // click-tracking aspect.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // A transaction is begun on every click, including the share button, whose branch
                // commits nothing.
                ft = fm.beginTransaction();
                switch (v.getId()) {
                    case R.id.body_circumference://三围
                        // Reads the saved body-round type from the role_trend_habit preferences;
                        // the (int) cast unboxes the returned Integer.
                        lastBodyRoundType = (int) SharedPreferenceUtils.getValue(getFinalActivity(),
                                "role_trend_habit", "last_body_round_type", Integer.class);
                        TrendBodyRoundFragment_New indexFragment = (TrendBodyRoundFragment_New) fm.findFragmentByTag(TrendBodyRoundFragment_New.class.getSimpleName());
                        if (indexFragment == null) {
                            indexFragment = new TrendBodyRoundFragment_New();
                        }
                        ft.replace(R.id.content, indexFragment, TrendBodyRoundFragment_New.class.getSimpleName());
                        ft.commitAllowingStateLoss();
                        setTabTextViewStyle(body_trend, trend_bottom_navigation, false);
                        setTabTextViewStyle(step_count, step_bottom_navigation, false);
                        setTabTextViewStyle(body_circumference, body_circumference_bottom_navigation, true);
                        break;

                    case R.id.step_count://计步趋势
                        // The step page gets no callback set here, unlike the trend page.
                        WalkFragment indexFragment1 = (WalkFragment) fm.findFragmentByTag(WalkFragment.class.getSimpleName());
                        if (indexFragment1 == null) {
                            indexFragment1 = new WalkFragment();
                        }
                        ft.replace(R.id.content, indexFragment1, WalkFragment.class.getSimpleName());
                        ft.commitAllowingStateLoss();
                        setTabTextViewStyle(body_trend, trend_bottom_navigation, false);
                        setTabTextViewStyle(step_count, step_bottom_navigation, true);
                        setTabTextViewStyle(body_circumference, body_circumference_bottom_navigation, false);
                        break;
                    case R.id.trend_text://身体数据趋势
                        // The saved trend type is read before the count check, so even a baby
                        // role's click updates lastTrendType.
                        lastTrendType = (int) SharedPreferenceUtils.getValue(getFinalActivity(),
                                "role_trend_habit", "last_trend_type", Integer.class);
                        // count is 1 for a baby role, so the baby page stays. The return still
                        // runs the finally block, so the click is still tracked.
                        if (count == 1) {
                            return;
                        }
                        NewTrendFragment_New indexFragment2 = (NewTrendFragment_New) fm.findFragmentByTag(NewTrendFragment_New.class.getSimpleName());
                        if (indexFragment2 == null) {
                            indexFragment2 = new NewTrendFragment_New();
                        }
                        indexFragment2.setCallback(this);
                        ft.replace(R.id.content, indexFragment2, NewTrendFragment_New.class.getSimpleName());
                        ft.commitAllowingStateLoss();
                        setTabTextViewStyle(body_trend, trend_bottom_navigation, true);
                        setTabTextViewStyle(step_count, step_bottom_navigation, false);
                        setTabTextViewStyle(body_circumference, body_circumference_bottom_navigation, false);

                        // Resets the share header label to the trend text; resetFirstFragment does
                        // the same.
                        share_celiang.setText(R.string.share_bg_qushi);
                        break;


                    case R.id.title_right://分享
                        // Share acts on the first fragment the child manager returns. Each trend
                        // page type starts its own share, except the baby page, which this
                        // fragment captures itself.
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        Fragment fragment = fragments.get(0);
                        if (fragment != null) {
                            if (fragment instanceof NewTrendFragment_New) {
                                ((NewTrendFragment_New) fragment).beginShare();
                            } else if (fragment instanceof TrendBodyRoundFragment_New) {
                                ((TrendBodyRoundFragment_New) fragment).beginShare();
                            } else if (fragment instanceof BabyTrendFragment_New) {
                                // Hides and disables the button and sets the alternate background
                                // before passing share_layout, share_top, share_bottom and a fixed
                                // colour to elneriaShareThread. handlerShare reverses these
                                // changes once MyHandler delivers the result.
                                shareTextView.setVisibility(View.GONE);
                                shareTextView.setClickable(false);
                                shareTextView.setEnabled(false);
                                share_layout.setBackgroundResource(R.drawable.shape_new_trend_bg2);
                                new elneriaShareThread(getFinalActivity(), mSharehandler, getElneriaLoading()).shareNotOnThread(share_layout, share_top, share_bottom, Color.parseColor("#2f2f57"));
                            } else if (fragment instanceof WalkFragment) {
                                ((WalkFragment) fragment).beginShare();
                            }

                        }
                        break;
                }
            } finally {
                // Runs on every path, including early return and exceptions, so the analytics
                // aspect sees each click.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);//sensoradata：埋点aop切面
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * 如果趋势pop弹出的话，关闭pop;true代表拦截
     */
    public boolean dismisPopwindow() {
        // fm is null before onCreateView, when no trend popup can be open, so nothing is
        // intercepted and false is returned.
        if (fm != null) {
            NewTrendFragment_New indexFragment2 = (NewTrendFragment_New) fm.findFragmentByTag(NewTrendFragment_New.class.getSimpleName());
            if (indexFragment2 != null)
                return indexFragment2.dissmissPopwindow();
        }
        return false;
    }

    @Override
    public void share(boolean b, int trendType) {
        // The two-argument form delegates with isbaby false, so handlerShare uses the adult
        // branch.
        share(b, trendType, false);
        ElneriaLog.i("TrendAnalysle", "share hasData = " + b + ", trendType =" + trendType);
    }

    @Override
    public void share(boolean b, int trendType, boolean isbaby) {
        // Only records state. handlerShare reads lastTrendType and isbaby when a capture result
        // arrives, so the last report before sharing wins.
        hasData = b;
        lastTrendType = trendType;
        this.isbaby = isbaby;
        ElneriaLog.i("TrendAnalysle", "share hasData = " + hasData + ", trendType =" + trendType);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive. A
     * message that arrives after the fragment is collected, or while it is not added, is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<TrendAnalyseFragment_New> reference;

        MyHandler(TrendAnalyseFragment_New f) {
            reference = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference != null) {
                if (reference.get() == null)
                    return;
                if (!reference.get().isAdded()) { // 防止fragment 没有绑定activity 时候传递消息过来
                    return;
                }
                // what 1 opens the share screen as a non-screenshot and 100001 as a screenshot;
                // any other value is ignored.
                if (msg.what == 1) {
                    reference.get().handlerShare(msg, false);
                } else if (msg.what == 100001) {
                    reference.get().handlerShare(msg, true);
                }
            }
        }
    }

}
