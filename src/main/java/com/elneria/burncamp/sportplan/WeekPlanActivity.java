/*
 * Shows a training camp's weekly exercise plan as a row of week tabs and, for the chosen week, a
 * pager of day pages filled by PlanPagerAdapter. The week list comes from
 * RemoteDataSource.getWeekSchema, or is a single week built locally when isRequestWeek returns
 * false, and disposeTabLayout turns it into tabs. Each tab selection goes through
 * disposeTabItemClick, which either reuses a cached PlayListEntity or asks the presenter to load
 * one; showListData receives that entity, caches it under the current tab and fills the header and
 * pager. Events from VideoNotifyUtils reach update(), and taps route out to tests, check-in, plan
 * changes, playback and exercise demos. loadPosition, listEntity and the three hash maps carry
 * state between these calls.
 */
package com.elneria.burncamp.sportplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.FileDownloader;
import com.elneria.R;
import com.elneria.burncamp.BaseBurnActivity;
import com.elneria.burncamp.data.WeekSchemaEntity;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.fitnesstest.TestingActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.PlayListEntity;
import com.elneria.model.WeekListEntity;
import com.elneria.player.ui.indicator.SpringIndicator;
import com.elneria.video.player.sound.SoundMakerFactory;
import com.elneria.video.player.sound.SoundPoolFactory;
import com.elneria.video.player.ui.demonstrate.VideoDemonstrateAct;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 描述：一周运动计划
 **/

public class WeekPlanActivity extends BaseBurnActivity implements ExpandableListView.OnChildClickListener, Observer, View.OnClickListener {
    /**
     * Request code for VideoDemonstrateAct, started from onChildClick and checked again in
     * onActivityResult.
     */
    private static final int INTENT_REQUEST_CODE = 100;
    private SpringIndicator vpiplan;
    private ViewPager vpplan;
    private PlanPagerAdapter adapter;
    private TextView w_title, w_descrption, w_detail;
    private VideoElneriaEntity.JumpWeekTrainEntity entity;
    public static int status;

    protected TextView titleText, title_right_in;
    private TextView backImageView;
    private SimpleDraweeView ivbg;
    private PlanPagerAdapter.StartHolder startHolder;
    private PlayListEntity listEntity;

    /**
     * Static fields are shared by every instance of this activity; the static block sets them to
     * zero when the class loads and initView resets platformCode to zero on each onCreate.
     */
    public static int platformCode = 0;
    private PopupWindow popupWindow;
    private ArrayList<TitleRightItemEntity> data = new ArrayList<>();
    private TitleRightMoreAdapter titleRightMoreAdapter;

    /**
     * Index of the tab whose week data is being loaded or shown; showListData stores its result
     * under this key, so it must still name the requesting tab when the result comes back.
     */
    private int loadPosition;

    private TabSelectListener tabSelectListener;
    private TabLayout tabLayout;
    private LinearLayout campOverLayout;
    private TextView campOverTextView, testing_warn, sport_protocol;
    private TextView no_network_btn;
    private LinearLayout weekNoSchemaLayout;
    private RelativeLayout no_network_layout;
    private TextView weekNoSchemaInfo;
    /**
     * Week entries behind the tabs; with campOver the tab at index size() has no entry here and
     * stands for the camp-over page.
     */
    private ArrayList<WeekSchemaEntity> weekSchemaEntityArrayList;
    /**
     * Cache of loaded week plans keyed by tab position; disposeTabLayout clears it and
     * disposeTabItemClick reads it to avoid a second load.
     */
    private HashMap<Integer, PlayListEntity> playListEntityHashMap = new HashMap<>();
    /**
     * Positions of day pages whose start view was tapped, passed to the presenter; it is cleared
     * whenever a new week plan is shown.
     */
    private HashMap<Integer, String> clickStartMap;
    /**
     * JumpYouYangEvent objects keyed by dayIndex that arrived while no adapter existed; they are
     * applied to the next adapter for day indexes 0 to 6.
     */
    private HashMap<Integer, VideoNotifyEvent.JumpYouYangEvent> integerIntegerHashMap;
    private WeekSchemaEntity currentWeekEntity;
    public static long roleId = 0;
    /**
     * 计划开营日期
     */
    public static long beginTime = 0;
    public static int campId = 0;
    public static int coachRoleId = 0;
    public static int endTime = 0;
    public boolean campOver;
    private String description;
    private String url;
    private boolean physicalFlag;
    private String sportProtocolUrl;
    private boolean questionFlag;
    private String fatOrderId;

    static {
        platformCode = 0;
        beginTime = 0;
        campId = 0;
        coachRoleId = 0;
        endTime = 0;
        roleId = 0;
    }

    public boolean isCampOver() {
        return campOver;
    }

    private Serializable extra;
    private RemoteDataSource remoteDataSource;

    /**
     * 是否从服务端获取周运动计划数据
     */
    protected boolean isRequestWeek() {
        return true;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void changeWeekPlan(String campId, int rwxPlanRoleId) {
    }

    /**
     * The observer is registered before any view lookup so events arriving during setup are not
     * lost; onDestroy unregisters it. setTitle must run before initData because initData and
     * onClick rely on title_right_in and backImageView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView1());
        VideoNotifyUtils.getDefault().register(this);
        vpiplan = (SpringIndicator) findViewById(R.id.vpi_plan);
        vpplan = (ViewPager) findViewById(R.id.vp_plan);
        w_title = (TextView) findViewById(R.id.w_title);
        w_descrption = (TextView) findViewById(R.id.w_descrption);
        w_detail = (TextView) findViewById(R.id.w_detail);

        testing_warn = (TextView) findViewById(R.id.testing_warn);
        TextUtils.setTypeface(this, testing_warn, "regular.otf");
        testing_warn.setOnClickListener(this);

        sport_protocol = (TextView) findViewById(R.id.sport_protocol);
        sport_protocol.setOnClickListener(this);

        ivbg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        setTitle();
        vpiplan.setLabelBgColor(getLabelBgColor());
        vpiplan.setOnPageChangeListener(onPageChangeListener);
        clickStartMap = new HashMap<>();
        integerIntegerHashMap = new HashMap<>();

        campOverLayout = findViewById(R.id.campover_layout);
        campOverTextView = findViewById(R.id.campover_info);
        weekNoSchemaLayout = findViewById(R.id.week_noschema_layout);
        weekNoSchemaInfo = findViewById(R.id.week_noschema_info);

        TextUtils.setTypeface(this, campOverTextView, "regular.otf");
        TextUtils.setTypeface(this, weekNoSchemaInfo, "regular.otf");

        no_network_layout = findViewById(R.id.no_network_layout);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_btn.setOnClickListener(this);
        initView();

        // Offline at start shows only the no-network layout and skips loading; no_network_btn
        // later calls initData, which hides that layout again.
        if (!BaseModUtils.isNetworkConnected(this)) {
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            initData();
        }

    }


    /**
     * Hooks for subclasses: title text, layout resource and indicator label colour.
     */
    protected String getTitleString() {
        return "";
    }

    public int getContentView1() {
        return R.layout.activity_week_plan;
    }

    protected int getLabelBgColor() {
        return Color.parseColor("#00C294");
    }

    /**
     * All three callbacks are empty; it is handed to the indicator in onCreate.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void setTitle() {
        titleText = (TextView) findViewById(R.id.title_middle_in);
        backImageView = (TextView) findViewById(R.id.title_left_in);
        backImageView.setBackgroundResource(R.drawable.icon_back_black);
        backImageView.setOnClickListener(this);

        title_right_in = (TextView) findViewById(R.id.title_right_in);
        title_right_in.setOnClickListener(this);
        title_right_in.setBackgroundResource(R.drawable.icon_more_white);
    }

    @Override
    public void startLoading() {

    }

    private ViewHolder holder;

    /**
     * Wraps one custom tab view built from week_plan_tabitem_layout; a new holder is made on every
     * use, not cached on the view.
     */
    class ViewHolder {
        TextView tab_title;
        TextView tab_content;
        ImageView tabImage;

        public ViewHolder(View inflate) {
            tab_title = inflate.findViewById(R.id.tab_title);
            tab_content = inflate.findViewById(R.id.tab_content);
            tabImage = inflate.findViewById(R.id.tab_bg);
        }
    }

    /**
     * Selected tabs get 20sp titles, a tinted background and a visible date line; unselected ones
     * get 16sp, no background and a hidden date line. Selecting also starts loading that week via
     * disposeTabItemClick.
     */
    class TabSelectListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_title.setTextSize(20);
            holder.tabImage.setBackgroundColor(Color.parseColor("#3300C294"));
            holder.tab_content.setVisibility(View.VISIBLE);
            disposeTabItemClick(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_title.setTextSize(16);
            holder.tabImage.setBackground(null);
            holder.tab_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(String progress) {

    }

    @Override
    public void loadSuccess() {

    }

    /**
     * Passed to each PlanPagerAdapter; subclasses may override it.
     */
    protected boolean getFlag() {
        return true;
    }

    protected void initView() {
        platformCode = 0;
    }

    @Override
    protected void initData() {
        // Local path: one week from beginTime to six days later, that is beginTime + 518,400,000
        // ms, marked current when DateUtils returns 0 for beginTime. It returns before the menu
        // item, the no-network layout and the intent extra are touched.
        if (!isRequestWeek()) {

            showLoading();

            weekSchemaEntityArrayList = new ArrayList<>();
            WeekSchemaEntity weekSchemaEntity = new WeekSchemaEntity();
            weekSchemaEntity.setCampId(campId);
            weekSchemaEntity.setStartTime(beginTime);
            weekSchemaEntity.setEndTime(beginTime + 6 * 24 * 3600 * 1000L);
            weekSchemaEntity.setWeekIndex(1);
            weekSchemaEntity.setTitle("");
            weekSchemaEntity.setWeekNum("第一周");
            weekSchemaEntity.setIsCurrentWeek(DateUtils.getWeekFlagByTimestamp(beginTime) == 0);
            weekSchemaEntityArrayList.add(weekSchemaEntity);

            disposeTabLayout(weekSchemaEntityArrayList);

            return;
        }

        // initData runs again on retry, refresh events and onActivityResult, so the menu list is
        // emptied first to keep a single entry.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        data.add(new TitleRightItemEntity("调整运动计划", R.drawable.change_sport_plan, true));
        titleRightMoreAdapter = new TitleRightMoreAdapter(this, data);

        no_network_layout.setVisibility(View.GONE);
        // entity is only replaced when the extra has the expected type; its roleId and campId
        // drive the request below and later clicks.
        extra = getIntent().getSerializableExtra("intent_video_jumpweek");
        if (extra instanceof VideoElneriaEntity.JumpWeekTrainEntity) {
            entity = (VideoElneriaEntity.JumpWeekTrainEntity) extra;
        }

        showLoading();

        remoteDataSource = new RemoteDataSource(WeekPlanActivity.this);
        remoteDataSource.getWeekSchema(entity.roleId, entity.campId, new VideoRepository.WeekSchemaCallback() {
            @Override
            public void onSuccess(ArrayList<WeekSchemaEntity> weekSchemaEntityArrayList, boolean physicalFlag, String description, String url,
                                  String sportProtocolUrl, boolean campOver, boolean questionFlag, String fatOrderId) {
                // The response flags are stored before disposeTabLayout because it reads
                // physicalFlag, description and campOver.
                WeekPlanActivity.this.physicalFlag = physicalFlag;
                WeekPlanActivity.this.description = description;
                WeekPlanActivity.this.url = url;
                WeekPlanActivity.this.campOver = campOver;
                WeekPlanActivity.this.sportProtocolUrl = sportProtocolUrl;
                WeekPlanActivity.this.questionFlag = questionFlag;
                WeekPlanActivity.this.fatOrderId = fatOrderId;

                disposeTabLayout(weekSchemaEntityArrayList);
            }

            @Override
            public void onError() {
                // A failed request only hides the loading indicator; the tabs and pager keep
                // whatever they showed before.
                dissMissLoading();
            }
        });
    }

    private void disposeTabLayout(ArrayList<WeekSchemaEntity> weekSchemaEntityArrayList) {
        // An empty list only dismisses the loading indicator and returns before any other view or
        // field changes.
        if (weekSchemaEntityArrayList.size() <= 0) {
            dissMissLoading();
            return;
        }

        // The test prompt is shown only when physicalFlag is set, keeping its layout text when
        // description is empty.
        if (physicalFlag) {
            testing_warn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(description)) {
                testing_warn.setText(description);
            }
        }

        // The cache is cleared because tab positions are rebuilt from the new list and old entries
        // could belong to other weeks.
        this.weekSchemaEntityArrayList = weekSchemaEntityArrayList;
        playListEntityHashMap.clear();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        holder = null;

        // With campOver one extra tab is added after the weeks and the menu button is hidden; for
        // example 4 weeks give 5 tabs, and tab 4 is the camp-over tab.
        int size = weekSchemaEntityArrayList.size();
        if (campOver) {
            if (title_right_in != null) {
                title_right_in.setVisibility(View.GONE);
            }
            size++;
        }
        // Old tabs and the old listener are removed so a rebuild does not stack tabs or fire a
        // stale listener.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
            if (tabSelectListener != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectListener);
            }
        }

        // The listener is attached only after the loop, so tabs added here do not trigger loads
        // while they are built.
        tabSelectListener = new TabSelectListener();

        for (int i = 0; i < size; i++) {

            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.week_plan_tabitem_layout);
            holder = new ViewHolder(tabAt.getCustomView());

            // loadPosition ends on the camp-over tab when campOver is set, else on the last week
            // flagged current; if neither applies it keeps its earlier value.
            if (campOver && i == size - 1) {
                holder.tab_title.setText(getString(R.string.sport_test_info14));
                holder.tab_content.setText("");
                loadPosition = i;
            } else {
                WeekSchemaEntity weekSchemaEntity = weekSchemaEntityArrayList.get(i);

                // Tab subtitles show the week's first and last day, for example a week from the
                // 3rd to the 9th of May gives "5月3日 - 5月9日".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
                String start = simpleDateFormat.format(new Date(weekSchemaEntity.getStartTime()));
                String end = simpleDateFormat.format(new Date(weekSchemaEntity.getEndTime()));

                holder.tab_title.setText(weekSchemaEntity.getWeekNum());
                holder.tab_content.setText(start + " - " + end);

                if (weekSchemaEntity.isIsCurrentWeek()) {
                    loadPosition = i;
                }
            }

            TextUtils.setTypeface(this, holder.tab_title, "bold.otf");
            TextUtils.setTypeface(this, holder.tab_content, "regular.otf");

            // Tab 0 is styled as selected because TabLayout selects the first added tab without
            // calling the listener, which is attached later.
            if (i == 0) {
                holder.tab_title.setTextSize(20);
                holder.tabImage.setBackgroundColor(Color.parseColor("#3300C294"));
            } else {
                holder.tabImage.setBackground(null);
                holder.tab_content.setVisibility(View.GONE);
            }
        }

        tabLayout.addOnTabSelectedListener(tabSelectListener);

        // When the target is tab 0 it is already selected, and selecting it again only reaches the
        // empty onTabReselected, so its week is requested here directly. Any other target is
        // loaded by onTabSelected through the select call below.
        if (loadPosition == 0 && !campOver && presenter != null) {
            currentWeekEntity = this.weekSchemaEntityArrayList.get(loadPosition);

            VideoElneriaEntity.JumpWeekTrainEntity entity = new VideoElneriaEntity.JumpWeekTrainEntity();
            entity.roleId = currentWeekEntity.getRoleId();
            entity.weekIndex = currentWeekEntity.getWeekIndex();
            entity.campId = String.valueOf(currentWeekEntity.getCampId());
            this.extra = entity;
            presenter.loadData(extra);
        } else {
            dissMissLoading();
        }

        // Selecting a different tab runs disposeTabItemClick for it, which then loads or shows
        // that week.
        tabLayout.getTabAt(loadPosition).select();
    }

    @Override
    public void showListData(PlayListEntity listEntity) {
        dissMissLoading();
        // A null plan shows the empty-week layout and hides the indicator and pager.
        if (listEntity == null) {
            dissMissLoading();

            weekNoSchemaLayout.setVisibility(View.VISIBLE);
            vpiplan.setVisibility(View.GONE);
            vpplan.setVisibility(View.GONE);
            return;
        }

        // A plan with videoType 1 is ignored and leaves the current views and cache unchanged.
        if (listEntity.videoType == 1) return;

        if (clickStartMap != null && clickStartMap.size() > 0) {
            clickStartMap.clear();
        }

        // Cached under the tab that requested it, so disposeTabItemClick can show it again without
        // a request.
        playListEntityHashMap.put(loadPosition, listEntity);

        weekNoSchemaLayout.setVisibility(View.GONE);
        vpiplan.setVisibility(View.VISIBLE);
        vpplan.setVisibility(View.VISIBLE);

        this.listEntity = listEntity;
        titleText.setText(getTitleString());
        if (currentWeekEntity != null && w_title != null) {
            if (listEntity.title != null) {
                // The header joins the week label and plan title with a space, for example "第一周"
                // and "Fat burn" give "第一周 Fat burn"; it needs currentWeekEntity, which is set
                // before each load.
                w_title.setText(currentWeekEntity.getWeekNum().concat(" ").concat(listEntity.title));
            }
            TextUtils.setTypeface(this, w_title, "bold.otf");
        }
        if (w_descrption != null) {
            w_descrption.setText(listEntity.description);
            TextUtils.setTypeface(this, w_descrption, "regular.otf");
        }
        if (w_detail != null) {
            w_detail.setText(listEntity.detail);
            TextUtils.setTypeface(this, w_detail, "regular.otf");
        }
        ivbg.setImageURI(listEntity.picture);

        SparseArray<PlayListEntity.DayEntity> weekList = listEntity.getWorkoutMap();
        // Today at local midnight, compared with each DayEntity.time to find today's page.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTime = calendar.getTimeInMillis();
        // A new adapter is built per plan; events stored while no adapter existed are applied for
        // day indexes 0 to 6 and then dropped.
        adapter = new PlanPagerAdapter(this, WeekPlanActivity.this, this, getFlag());
        adapter.setData(weekList, todayTime);
        for (int i = 0; i < 7; i++) {
            VideoNotifyEvent.JumpYouYangEvent jumpYouYangEvent = integerIntegerHashMap.get(i);
            if (jumpYouYangEvent != null)
                adapter.addLebel(jumpYouYangEvent);
        }
        if (integerIntegerHashMap != null && integerIntegerHashMap.size() > 0) {
            integerIntegerHashMap.clear();
        }
        vpplan.setAdapter(adapter);
        // The indicator's old labels are removed before it is bound to the new adapter so they are
        // not duplicated.
        vpiplan.removeAllViews();
        vpiplan.setViewPager(vpplan);
        // Pages follow the SparseArray's ascending key order, so the index of the entry whose time
        // equals todayTime becomes the current page; if none matches the pager stays on its first
        // page.
        for (int i = 0; i < weekList.size(); i++) {
            PlayListEntity.DayEntity dayEntity = weekList.get(weekList.keyAt(i));
            if (dayEntity != null && dayEntity.time == todayTime) {
                vpplan.setCurrentItem(i);
                break;
            }
        }
        dissMissLoading();
    }

    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            finish();

        } else if (v == testing_warn) {
            // Without questionFlag the test opens through DataGetter with the server url when one
            // is set. With it, the intent's fitnessTestUrl opens in a web view, else
            // TestingActivity starts with source 3, this camp, role and fatOrderId, clearing
            // activities above it.
            if (!questionFlag) {
                if (!TextUtils.isEmpty(url)) {
                    DataGetter.getInstance().gotoTest(this, url);
                }
            } else {
                if (entity != null && entity.fitnessTestUrl != null) {
                    DataGetter.getInstance().gotoWebViewAct(this, entity.fitnessTestUrl);
                } else {
                    VideoElneriaEntity.JumpTestEntity jumpTestEntity = new VideoElneriaEntity.JumpTestEntity();
                    jumpTestEntity.campId = entity.campId;
                    jumpTestEntity.roleId = entity.roleId;
                    jumpTestEntity.orderId = fatOrderId;
                    jumpTestEntity.source = 3;
                    Intent intent = new Intent();
                    intent.setClass(this, TestingActivity.class);
                    intent.putExtra("intent_video_jumptest", jumpTestEntity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        } else if (v == sport_protocol) {
            DataGetter.getInstance().gotoSportProtocol(this, sportProtocolUrl);
        } else if (v.getId() == R.id.go_check) {

            // campId is a string here and must parse as an int, or Integer.parseInt throws
            // NumberFormatException.
            DataGetter.getInstance().gotoCheckIn(this, Integer.parseInt(entity.campId));

        } else if (v == no_network_btn) {
            initData();
        } else if (v.getId() == R.id.go_check) {
            DataGetter.getInstance().gotoCheckIn(this, Integer.parseInt(entity.campId));
        } else if (v.getId() == R.id.title_right_in) {
            // Opens the menu popup with the single change-plan item built in initData.
            showTitleRightCommonPop(title_right_in, titleRightMoreAdapter);
        } else {
            // Start views on day pages carry a StartHolder tag; its position is recorded so the
            // presenter can track which day's start was tapped.
            Object tag = v.getTag();
            if (tag instanceof PlanPagerAdapter.StartHolder) {
                startHolder = (PlanPagerAdapter.StartHolder) tag;
                clickStartMap.put(startHolder.position, "");
                if (listEntity != null)
                    presenter.gotoWeekPlanPlay(this, listEntity, startHolder.tvstartplan, startHolder.pb_download, startHolder.ll_start, startHolder.position, clickStartMap);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The expandable list's tag holds the day key in the plan's workout map.
        Object tag = parent.getTag();
        if (tag instanceof Integer) {
            int pos = (int) tag;
            PlayListEntity.DayEntity dayEntity = listEntity.getWorkoutMap().get(pos);

            ArrayList<WeekListEntity.WeekGroup> list = dayEntity.getListEntity().list;

            // Every action of every group is flattened into one list in group order; clickPos is
            // the tapped action's index in it. For groups of sizes 2 and 3, group 1 child 0 gives
            // clickPos 2.
            ArrayList<WeekListEntity.WeekGroup.WeekAction> actionList = new ArrayList<>();
            int clickPos = 0;
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).list.size(); j++) {
                    actionList.add(list.get(i).list.get(j));
                    if (groupPosition == i && childPosition == j) {
                        clickPos = count;
                    }
                    count++;
                }
            }
            Intent intent = new Intent(this, VideoDemonstrateAct.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", actionList);
            bundle.putInt("currentIndex", clickPos);
            // platformCode 2 forces version 2; otherwise the plan's own version is sent.
            bundle.putInt("version", platformCode == 2 ? 2 : listEntity.version);
            intent.putExtra("data", bundle);
            intent.putExtra("fromType", platformCode);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
        // Returning false lets the list view keep its default child-click handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code equal to INTENT_REQUEST_CODE replays a tap on the start view of the
        // current day page, which onClick routes to playback; request 1 with RESULT_OK reloads all
        // weeks.
        if (resultCode == INTENT_REQUEST_CODE) {
            adapter.getPageView(vpplan.getCurrentItem()).findViewById(R.id.ll_start).performClick();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // JumpYouYangEvent labels go to the live adapter, or are stored by dayIndex until
        // showListData builds one; a later event for the same day replaces the stored one.
        if (arg instanceof VideoNotifyEvent.JumpYouYangEvent) {
            VideoNotifyEvent.JumpYouYangEvent jumpYouYangEvent = ((VideoNotifyEvent.JumpYouYangEvent) arg);
            if (adapter != null)
                adapter.addLebel(jumpYouYangEvent);
            else {
                integerIntegerHashMap.put(jumpYouYangEvent.dayIndex, jumpYouYangEvent);
            }

        } else if (arg instanceof VideoNotifyEvent.RefreshWeekPlay) {
            // A refresh event repeats the full load, rebuilding tabs and clearing the plan cache.
            initData();
        } else if (arg instanceof VideoNotifyEvent.FinishAct) {
            ElneriaLog.i("planlog ", "------从薇娅直播进入后关闭页面回调");

            // Closes with result code 0x67 so the caller can tell this exit apart.
            setResult(0x67);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate, releases both sound factories and pauses
        // every FileDownloader task.
        VideoNotifyUtils.getDefault().unregister(this);

        SoundPoolFactory.release();
        SoundMakerFactory.release();
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Tab positions map one to one onto weekSchemaEntityArrayList; only with campOver does
     * position size() show the camp-over page with fixed texts and image instead.
     */
    private void disposeTabItemClick(int position) {
        loadPosition = position;
        if (campOver && loadPosition == weekSchemaEntityArrayList.size()) {
            dissMissLoading();
            campOverLayout.setVisibility(View.VISIBLE);
            vpiplan.setVisibility(View.GONE);
            vpplan.setVisibility(View.GONE);

            ivbg.setImageURI(Uri.parse("res:///2131231251"));
            w_title.setText(getString(R.string.sport_test_info14));
            w_descrption.setText(getString(R.string.sport_test_info15));
            w_detail.setText(getString(R.string.sport_test_info16));
        } else {
            currentWeekEntity = weekSchemaEntityArrayList.get(loadPosition);

            campOverLayout.setVisibility(View.GONE);
            vpiplan.setVisibility(View.VISIBLE);
            vpplan.setVisibility(View.VISIBLE);

            // A cached plan is shown straight away; otherwise a request is sent and showListData
            // fills the page later.
            if (playListEntityHashMap.get(position) != null) {
                showLoading();

                if (clickStartMap != null && clickStartMap.size() > 0) {
                    clickStartMap.clear();
                }

                if (integerIntegerHashMap != null && integerIntegerHashMap.size() > 0) {
                    integerIntegerHashMap.clear();
                }

                // This check reads listEntity as last shown, before it is replaced by the cached
                // plan below.
                if (listEntity == null) {
                    weekNoSchemaLayout.setVisibility(View.VISIBLE);
                    vpiplan.setVisibility(View.GONE);
                    vpplan.setVisibility(View.GONE);
                    ElneriaToast.showBlackToast(WeekPlanActivity.this, getString(R.string.v_retest_error));
                    return;
                } else {
                    weekNoSchemaLayout.setVisibility(View.GONE);
                    vpiplan.setVisibility(View.VISIBLE);
                    vpplan.setVisibility(View.VISIBLE);

                    listEntity = playListEntityHashMap.get(position);
                    titleText.setText(getTitleString());
                    if (listEntity.title != null) {
                        w_title.setText(currentWeekEntity.getWeekNum().concat(" ").concat(listEntity.title));
                    }
                    w_descrption.setText(listEntity.description);
                    w_detail.setText(listEntity.detail);
                    ivbg.setImageURI(listEntity.picture);

                    SparseArray<PlayListEntity.DayEntity> weekList = listEntity.getWorkoutMap();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long todayTime = calendar.getTimeInMillis();
                    // Rebuilds the pager exactly as showListData does, then announces the shown
                    // plan as a PlayWeekListEvent.
                    adapter = new PlanPagerAdapter(this, WeekPlanActivity.this, this, getFlag());
                    adapter.setData(weekList, todayTime);
                    for (int i = 0; i < 7; i++) {
                        VideoNotifyEvent.JumpYouYangEvent jumpYouYangEvent = integerIntegerHashMap.get(i);
                        if (jumpYouYangEvent != null)
                            adapter.addLebel(jumpYouYangEvent);
                    }

                    vpplan.setAdapter(adapter);
                    vpiplan.removeAllViews();
                    vpiplan.setViewPager(vpplan);
                    for (int i = 0; i < weekList.size(); i++) {
                        PlayListEntity.DayEntity dayEntity = weekList.get(weekList.keyAt(i));
                        if (dayEntity != null && dayEntity.time == todayTime) {
                            vpplan.setCurrentItem(i);
                            break;
                        }
                    }
                    VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayWeekListEvent(listEntity));
                    dissMissLoading();
                }
            } else {
                showLoading();

                // The request names the tab's week by role, week index and camp, and extra keeps
                // it as the latest request.
                currentWeekEntity = weekSchemaEntityArrayList.get(loadPosition);

                VideoElneriaEntity.JumpWeekTrainEntity entity = new VideoElneriaEntity.JumpWeekTrainEntity();
                entity.roleId = currentWeekEntity.getRoleId();
                entity.weekIndex = currentWeekEntity.getWeekIndex();
                entity.campId = String.valueOf(currentWeekEntity.getCampId());
                this.extra = entity;
                presenter.loadData(extra);
            }

        }
    }

    /**
     * One row of the title-bar menu: label, icon resource and whether the icon is shown.
     */
    class TitleRightItemEntity {
        public String title;
        public int drawable;
        public boolean isShowIcon;

        public TitleRightItemEntity(String title, int drawable, boolean isShowIcon) {
            this.title = title;
            this.drawable = drawable;
            this.isShowIcon = isShowIcon;
        }
    }

    /**
     * Lists the menu rows; a ViewHolder is stored in each row's tag so recycled rows skip
     * findViewById.
     */
    class TitleRightMoreAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<TitleRightItemEntity> data;

        public ArrayList<TitleRightItemEntity> getData() {
            return data;
        }

        public void setData(ArrayList<TitleRightItemEntity> data) {
            this.data = data;
        }

        public TitleRightMoreAdapter(Context context, ArrayList<TitleRightItemEntity> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.profile_item_layout, null);
                holder = new ViewHolder();
                holder.itemImg = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.itemTv = (TextView) convertView.findViewById(R.id.item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden icons use GONE so the label moves to the left edge.
            if (data.get(position).isShowIcon) {
                holder.itemImg.setVisibility(View.VISIBLE);
                holder.itemImg.setImageResource(data.get(position).drawable);
            } else {
                holder.itemImg.setVisibility(View.GONE);
            }


            holder.itemTv.setText(data.get(position).title);
            return convertView;
        }

        private class ViewHolder {
            ImageView itemImg;
            TextView itemTv;
        }
    }

    /**
     * The popup content is measured with UNSPECIFIED specs to get its natural width before the
     * PopupWindow is created with that width.
     */
    private void showTitleRightCommonPop(View v, TitleRightMoreAdapter adapter) {
        View view = LayoutInflater.from(WeekPlanActivity.this).
                inflate(R.layout.profile_popwin_layout, null, false);
        final ListView listView = (ListView) view.findViewById(R.id.profile_popwin_listview);
        listView.setAdapter(adapter);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        if (view != null) {
            view.measure(w, h);
        }
        final int width = view.getMeasuredWidth();
        popupWindow = new PopupWindow(view, width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside or back
        // dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // Anchored below the title button, shifted 14dp along x, with right gravity.
        popupWindow.showAsDropDown(v, BaseModUtils.dip2px(this, 14), -BaseModUtils.dip2px(this, 0), Gravity.RIGHT);
        // Any row closes the popup and opens the change-plan screen for entity.campId; the list
        // holds one row, the change-plan item.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                DataGetter.getInstance().gotoChangePlanAct(WeekPlanActivity.this, entity.campId, 0, 0, 0, 1);
            }
        });

    }
}
