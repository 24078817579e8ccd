/*
 * Shows one day's weight, height and head-circumference records for the app's current role.
 * initData asks UpLoadMixData for the day's analysis, and mHandler passes each JSON block to a
 * parse method that fills one section or hides it when its mean is not above zero. If the request
 * fails, requestFailure rebuilds the sections from the local database and shows a retry layout.
 * Deleting a record goes through DynamicController, then updates local rows and notifies
 * DynamicDataChange before reloading or closing. onScroll and a touch-stop handler share
 * scollYStop to fade the normal title and resize a floating bar.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.baby.BabyHeightOrHeadActivity;
import com.elneria.activity.baby.BabyWeightModelActivity;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.share.ShareToImageAct;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.adapter.BabyAddAdapter;
import com.elneria.adapter.BabyDetailsAdapter;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DynamicController;
import com.elneria.controller.SettingsController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BabyData;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.baby.BabySomeTypeDayData;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.RefreshTips;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.dynamic.UpLoadMixData;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.share.WeightDetailShareActivity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one activity instance is the item listener for all three BabyDetailsAdapter lists and the
 * scroll listener of WeightDetailsScrollView. So onItemClick and onScroll must tell the sections
 * apart by record type or by offset, not by which view called them.
 */
public class BabyRecordDetails extends ElneriaActivity implements View.OnClickListener, BabyDetailsAdapter.OnItemClickListener, WeightDetailsScrollView.OnScrollListener {

    public static boolean isNeedShowUp;
    private RecyclerView babyAddRecyclerView;
    private PopupWindow babyAddRecordPopupWindow;
    private BabyAddAdapter babyAddAdapter;
    private LinearLayout babyRecordDetailsGlobleLayout;
    /**
     * Entry codes copied from the doctor block's showList and read by
     * initBabyDetailsAddRecordPopupWindow: 1 adds height, 2 adds weight, 3 adds head. The field is
     * null until a load carries a positive count, and initData sets it back to null before each
     * request.
     */
    private int[] addRecordArray;
    /**
     * Last count read from the doctor block. Handler message 1 shows the add-record layout only
     * while it is above zero, so a stale value from an earlier load still decides that visibility.
     */
    private int addCount = 0;
    /**
     * Text for the add-record layout. parseSDoctorData reads "describe" before "count", so the
     * text is in place when the count branch displays it.
     */
    private String addRecordDescribe;

    private TextView time;
    private SimpleDraweeView head_img;
    private TextView weight_measure_report_txt;
    /**
     * These three report fields are only ever replaced, never reset, so once any load has carried
     * a report for a section, that report stays available for the life of this screen.
     */
    private ReportEntity weightReportEntity;
    private ReportEntity heightReportEntity;
    private ReportEntity headReportEntity;
    private TextView weight_measure_type_txt;
    private TextView height_measure_type_txt;
    private TextView head_measure_type_txt;

    private ImageView sDoctorImg;
    private TextView sDoctorTitle;
    private TextView sDoctorInfo;
    private PopwindowUtils popwindowUtils;

    private RelativeLayout topTitle;
    private TextView titleImageLeft;
    private TextView titleImageRight;
    private TextView middleTextView;
    private ConstraintLayout sDoctorLayout;
    private LinearLayout add_record_layout;
    private TextView addRecordInfo;
    private ImageView addRecordBtn;

    private RelativeLayout weightAlphaTopLay;
    private TextView weightAlphaRight;
    private TextView weightClaimCloseAlpha;
    private TextView roleNameAlpha;

    /**
     * Scroll band sizes in pixels, shared by onScroll and handleStop. topTitleHeight is measured
     * after the first layout; the next three fields are set from 20dp, 20dp and 5dp. Their sum is
     * the offset past which the floating bar counts as fully shown.
     */
    private int topTitleHeight;
    private float originAlphaTitleHeight;
    private float topAlphaHeight;
    private float topAlphaHeightPadding;

    /**
     * topTextSize is how far the floating title's text shrinks at full collapse (6sp in px).
     * topTextOriginSize is its starting size in px, captured before any resize, so every later
     * size is computed from the original rather than compounded.
     */
    private float topTextSize;
    private float topTextOriginSize;

    private TextView refreshTextView;
    private RelativeLayout noNetworkLayout;

    private RelativeLayout weightAverageLayout;

    private SimpleDraweeView weightAverageImg;
    private TextView weightAverageTitle;
    private TextView weightAverageShuzhi;
    private TextView weightAverageUnit;
    private ImageView weightAverageArrowImg;
    private RelativeLayout weightExpandableLayout;
    private LinearLayout weightMsgLay;
    private RelativeLayout weightRelativeLayout;
    private WeightHengTiao weightHengTiao;

    private RelativeLayout heightAverageLayout;
    private SimpleDraweeView heightAverageImg;
    private TextView heightAverageTitle;
    private TextView heightAverageShuzhi;
    private TextView heightAverageUnit;
    private ImageView heightAverageArrowImg;
    private RelativeLayout heightExpandableLayout;
    private LinearLayout heightMsgLay;
    private RelativeLayout heightRelativeLayout;
    private WeightHengTiao heightHengTiao;


    private RelativeLayout headAverageLayout;
    private SimpleDraweeView headAverageImg;
    private TextView headAverageTitle;
    private TextView headAverageShuzhi;
    private TextView headAverageUnit;
    private ImageView headAverageArrowImg;
    private RelativeLayout headExpandableLayout;
    private LinearLayout headMsgLay;
    private RelativeLayout headRelativeLayout;
    private WeightHengTiao headHengTiao;


    private WeightDetailsScrollView scrollView;

    private widgetAddView wigeht;
    private BaseController controller;
    private SettingsController settingController;
    /**
     * localTime is the moment shown in the age text, the share card and the isToday checks.
     * longDate is the day key sent to the server and used in every local database query for this
     * screen.
     */
    private long localTime;
    private long longDate;

    /**
     * timelineId and position identify the feed entry that opened this screen. After a delete they
     * are used to look up and patch that entry and to tell listeners which row changed.
     */
    private long timelineId;
    private int position;
    /**
     * Holds the record chosen for deletion until the delete result arrives in mHandler. While it
     * stays null, deleteBabyDataAndNotifyDynamicRefresh does nothing and returns true.
     */
    private BabyDataModel deleteBabyDataModel = null;
    private WeightOnClickListener weightOnClickListener;
    private HeightOnClickListener heightOnClickListener;
    private HeadOnClickListener headOnClickListener;
    private ElneriaApplication app;
    private int tabLayoutY;
    private RecyclerView weightRecyclerView;
    private BabyDetailsAdapter weightAdapter;
    private List<BabyDataModel> weightList;

    private RecyclerView heightRecyclerView;
    private BabyDetailsAdapter heightAdapter;
    private List<BabyDataModel> heightList;

    private RecyclerView headRecyclerView;
    private BabyDetailsAdapter headAdapter;
    private List<BabyDataModel> headList;

    /**
     * Display strings of the three averages, passed to the share screen. A parse that finds a mean
     * not above zero sets its string to "", so the share screen gets an empty value for that
     * measure.
     */
    private String weightAverageShuzhiString;
    private String heightAverageShuzhiString;
    private String headAverageShuzhiString;
    private ViewGroup share_bottom;

    private RoleEntity currentRole;


    /**
     * Request codes for startActivityForResult. onActivityResult reloads for the three REQUEST_ADD
     * codes without checking resultCode, so even backing out of an entry screen triggers a full
     * reload.
     */
    public static int REQUEST_SHARE = 4;

    public static int REQUEST_ADD_HEIGHT = 1;
    public static int REQUEST_ADD_WEIGHT = 2;
    public static int REQUEST_ADD_HEAD = 3;
    public static int RESULT_ADD_HEIGHT = 5;
    public static int RESULT_ADD_HEAD = 6;
    public static int RESULT_ADD_WEIGHT = 7;


    /**
     * Scroll offset saved by handleStop when a touch scroll settles; it starts at 0. onScroll
     * compares the live offset against it to tell an upward move from a downward one.
     */
    private int scollYStop;
    private int scrollScreenHeight;
    private RelativeLayout share_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent with light-mode icons, so the header image shows behind
        // it; the floating bar later fills that area with the theme color.
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        setContentView(R.layout.baby_record_layout);
        app = (ElneriaApplication) getApplication();
        currentRole = app.getCurrentRole();
        Intent intent = getIntent();
        // Missing extras fall back to 0 for both times and to -1 for timelineId and position. With
        // longDate 0, the request and the database queries run for day key 0.
        if (intent != null) {
            localTime = intent.getLongExtra("localTime", 0);
            longDate = intent.getLongExtra("longDate", 0);
            timelineId = intent.getLongExtra("timelineId", -1);
            position = intent.getIntExtra("position", -1);
        }

        popwindowUtils = new PopwindowUtils(this);

        // Order matters here. setTitle creates titleImageLeft and titleImageRight, which the theme
        // code inside initViews restyles. initEvents needs the average layouts that initViews
        // finds. initController must run before any handler message that casts controller.
        setTitle();
        initViews();
        initEvents();
        initController();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the three add request codes triggers a reload, whatever the result. Every list
        // and adapter is emptied first so that initData's new rows do not stack on the old ones.
        if (requestCode == REQUEST_ADD_HEIGHT
                || requestCode == REQUEST_ADD_HEAD
                || requestCode == REQUEST_ADD_WEIGHT) {
            weightRecyclerView.removeAllViews();
            weightAdapter.clearDataSource();
            heightRecyclerView.removeAllViews();
            headAdapter.clearDataSource();
            headRecyclerView.removeAllViews();
            heightAdapter.clearDataSource();
            // The add-record list is null-checked because it is only used when its view has been
            // set up; the three section lists are always created in initViews.
            if (babyAddRecyclerView != null) {
                babyAddRecyclerView.removeAllViews();
            }
            if (babyAddAdapter != null) {
                babyAddAdapter.clearDataSource();
            }
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pairs a touch listener, which detects when a finger-driven scroll comes to rest, with the
     * scroll callback that handles every offset change.
     */
    private void initScrollView() {

        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // lastY is the offset seen at the previous poll. It starts at 0, so if the view is
            // already at the top when the finger lifts, the first poll treats the scroll as
            // stopped.
            private int lastY = 0;
            // Private message code, so polling messages can be told apart on this handler. The
            // handler is created on the main thread and runs its polling there.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Polls every 5 ms after the finger lifts. For example, offsets 300, 340,
                        // 360, 360 give two reposts, then a stop at 360, because two polls in a
                        // row saw the same value.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();

                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift starts polling. Returning false leaves the event to the
                // scroll view, so normal scrolling and flinging still happen.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }

            // Records the resting offset in scollYStop and, when the page rests past the full
            // band, snaps the floating bar to one of two end states so it never stays half
            // resized.
            private void handleStop(Object param) {
                ScrollView sv = (ScrollView) param;
                scollYStop = sv.getScrollY();

                ElneriaLog.i("lipeng", scollYStop + "YYYYYYYYYYYY");

                // The sum is the offset where the floating bar is fully shown. With a 150px title
                // and 20dp equal to 60px and 5dp equal to 15px, it is 150 + 60 + 15 + 60 = 285. A
                // stop below that leaves the bar as onScroll left it.
                if (scollYStop < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {

                } else {
                    RelativeLayout.LayoutParams weightClaimTopLayParamsAlha = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();

                    // Snaps by current height: taller than 55dp snaps to the full title height
                    // with close and share buttons visible; otherwise it snaps to the collapsed
                    // height, topTitleHeight minus topAlphaHeight, with those buttons hidden. In
                    // both cases the normal title buttons are hidden.
                    if (weightClaimTopLayParamsAlha.height > ModUtils.dip2px(BabyRecordDetails.this, 55)) {
                        weightAlphaTopLay.setVisibility(View.VISIBLE);
                        weightClaimTopLayParamsAlha.height = topTitleHeight;
                        weightAlphaRight.setAlpha(1);
                        weightClaimCloseAlpha.setAlpha(1);
                        weightAlphaTopLay.setAlpha(1);
                        weightAlphaTopLay.setLayoutParams(weightClaimTopLayParamsAlha);
                        titleImageLeft.setAlpha(0);
                        titleImageRight.setAlpha(0);

                    } else {
                        weightAlphaTopLay.setVisibility(View.VISIBLE);

                        weightClaimTopLayParamsAlha.height = (int) (topTitleHeight - topAlphaHeight);
                        weightAlphaRight.setAlpha(0);
                        weightClaimCloseAlpha.setAlpha(0);
                        weightAlphaTopLay.setAlpha(1);
                        weightAlphaTopLay.setLayoutParams(weightClaimTopLayParamsAlha);
                        titleImageLeft.setAlpha(0);
                        titleImageRight.setAlpha(0);

                    }

                }

            }

        });
        scrollView.setOnScrollListener(this);
    }

    @Override
    protected void initViews() {

        // The scroll view is set up first so its listeners exist before the sections below are
        // filled.
        initScrollView();
        weight_measure_report_txt = (TextView) findViewById(R.id.weight_measure_report_txt);
        ModUtils.setTypeface(this, weight_measure_report_txt, "bold.otf");
        time = (TextView) findViewById(R.id.weight_measure_time_txt);
        long today = Long.parseLong(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));

        // The header text is the baby's age at localTime, computed from the role's real birthday.
        // It reads the role from the application again rather than from currentRole.
        time.setText(DateUtils.getBabyAge(app.getApplicationContext(), localTime, app.getCurrentRole().getRealBirthday()));
        babyRecordDetailsGlobleLayout = (LinearLayout) findViewById(R.id.baby_record_detail_global_lay);

        head_img = (SimpleDraweeView) findViewById(R.id.head_img);
        // Sets a 0.85 aspect ratio on the header image and shows the bundled background until
        // validThemeRefreshView runs. That method loads the theme image instead when a non-default
        // theme is active.
        head_img.setAspectRatio(0.85f);
        head_img.setImageURI(Uri.parse("res:///" + R.drawable.weightclaimheadbabybg));

        sDoctorImg = (ImageView) findViewById(R.id.s_doctor_img);
        sDoctorTitle = (TextView) findViewById(R.id.s_doctor_text);
        sDoctorInfo = (TextView) findViewById(R.id.doctor_content);

        noNetworkLayout = findViewById(R.id.request_failed_layout);
        sDoctorLayout = findViewById(R.id.s_doctor_layout);
        refreshTextView = findViewById(R.id.no_network_tv);
        refreshTextView.setOnClickListener(this);

        add_record_layout = findViewById(R.id.add_record_layout);
        addRecordInfo = findViewById(R.id.add_record_info);
        addRecordBtn = findViewById(R.id.add_record_btn);
        addRecordBtn.setOnClickListener(this);

        // The three sections inflate the same child layout, so every child id repeats. Lookups are
        // scoped to each section's parent view; a top-level findViewById would return the first
        // match only.
        weightRelativeLayout = (RelativeLayout) findViewById(R.id.baby_record_weight_layout);
        weightHengTiao = weightRelativeLayout.findViewById(R.id.hengtiao);
        weight_measure_type_txt = weightRelativeLayout.findViewById(R.id.baby_record_shuzhi);
        weight_measure_type_txt.setText(R.string.baby_record_weight);
        weightRecyclerView = weightRelativeLayout.findViewById(R.id.recyclerView);
        // Each list gets its layout manager and divider before its adapter. The adapter starts
        // with null data and is filled by the parse methods or requestFailure.
        initWeightRecyclerViewConfig();
        weightAdapter = new BabyDetailsAdapter(this, null);
        weightRecyclerView.setAdapter(weightAdapter);

        weightAverageLayout = weightRelativeLayout.findViewById(R.id.baby_record_detail_average_lay);
        // The tag holds the expand state that WeightOnClickListener toggles; "close" matches the
        // collapsed panel at start.
        weightAverageLayout.setTag("close");
        weightExpandableLayout = weightRelativeLayout.findViewById(R.id.expandable_lay);
        weightMsgLay = weightRelativeLayout.findViewById(R.id.baby_record_msg_lay);

        weightAverageImg = (SimpleDraweeView) weightRelativeLayout.findViewById(R.id.average_img);
        weightAverageTitle = weightRelativeLayout.findViewById(R.id.average_title);
        weightAverageShuzhi = weightRelativeLayout.findViewById(R.id.shuzhi);
        ModUtils.setTypeface(this, weightAverageShuzhi, "medium.otf");
        weightAverageUnit = weightRelativeLayout.findViewById(R.id.unit);
        weightAverageArrowImg = weightRelativeLayout.findViewById(R.id.arrow_img);
        weightAdapter.setOnItemClickListener(this);

        heightRelativeLayout = (RelativeLayout) findViewById(R.id.baby_record_height_layout);
        heightHengTiao = heightRelativeLayout.findViewById(R.id.hengtiao);
        height_measure_type_txt = heightRelativeLayout.findViewById(R.id.baby_record_shuzhi);
        height_measure_type_txt.setText(R.string.baby_record_height);
        heightRecyclerView = heightRelativeLayout.findViewById(R.id.recyclerView);
        initHeightRecyclerViewConfig();
        heightAdapter = new BabyDetailsAdapter(this, null);
        heightRecyclerView.setAdapter(heightAdapter);

        heightAverageLayout = heightRelativeLayout.findViewById(R.id.baby_record_detail_average_lay);
        heightAverageLayout.setTag("close");
        heightExpandableLayout = heightRelativeLayout.findViewById(R.id.expandable_lay);
        heightMsgLay = heightRelativeLayout.findViewById(R.id.baby_record_msg_lay);

        heightAverageImg = (SimpleDraweeView) heightRelativeLayout.findViewById(R.id.average_img);
        heightAverageTitle = heightRelativeLayout.findViewById(R.id.average_title);
        heightAverageShuzhi = heightRelativeLayout.findViewById(R.id.shuzhi);
        ModUtils.setTypeface(this, heightAverageShuzhi, "medium.otf");
        heightAverageUnit = heightRelativeLayout.findViewById(R.id.unit);
        heightAverageArrowImg = heightRelativeLayout.findViewById(R.id.arrow_img);
        heightAdapter.setOnItemClickListener(this);

        headRelativeLayout = (RelativeLayout) findViewById(R.id.baby_record_head_layout);
        headHengTiao = headRelativeLayout.findViewById(R.id.hengtiao);
        head_measure_type_txt = headRelativeLayout.findViewById(R.id.baby_record_shuzhi);
        head_measure_type_txt.setText(R.string.baby_record_head);
        headRecyclerView = headRelativeLayout.findViewById(R.id.recyclerView);
        initHeadRecyclerViewConfig();
        headAdapter = new BabyDetailsAdapter(this, null);
        headRecyclerView.setAdapter(headAdapter);

        headAverageLayout = headRelativeLayout.findViewById(R.id.baby_record_detail_average_lay);
        headAverageLayout.setTag("close");
        headExpandableLayout = headRelativeLayout.findViewById(R.id.expandable_lay);
        headMsgLay = headRelativeLayout.findViewById(R.id.baby_record_msg_lay);

        headAverageImg = (SimpleDraweeView) headRelativeLayout.findViewById(R.id.average_img);
        headAverageTitle = headRelativeLayout.findViewById(R.id.average_title);
        headAverageShuzhi = headRelativeLayout.findViewById(R.id.shuzhi);
        ModUtils.setTypeface(this, headAverageShuzhi, "medium.otf");
        headAverageUnit = headRelativeLayout.findViewById(R.id.unit);
        headAverageArrowImg = headRelativeLayout.findViewById(R.id.arrow_img);

        headAdapter.setOnItemClickListener(this);


        // Runs last: initWeightClaimTopAlpha ends with validThemeRefreshView, which restyles time,
        // head_img and weight_measure_report_txt, and those views must already be found above.
        initShare();
        initWeightClaimTopAlpha();


    }

    /**
     * With a non-default theme, swaps in the theme's header image, bar color, white text and white
     * back icons; otherwise it restores the bundled header image. It must run after both the title
     * views and the floating bar views exist.
     */
    private void validThemeRefreshView() {

        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {

            String themeZipPath = currentTheme.getZipPath();
            // The theme image path is the theme's zip path, a slash, the icon name and ".png",
            // loaded as a file URI. A missing file is left to Fresco's own handling.
            String imagePath = themeZipPath + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyBackgroundItemIcon() + ".png";
            File file = new File(imagePath);
            Uri uri = Uri.fromFile(file);
            head_img.setImageURI(uri);

            // The theme's color string goes through Color.parseColor, which throws
            // IllegalArgumentException for text it cannot read.
            int statusBarColor = Color.parseColor(currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue());
            weightAlphaTopLay.setBackgroundColor(statusBarColor);

            int changeColor = getResources().getColor(R.color.white);
            time.setTextColor(changeColor);
            weight_measure_report_txt.setTextColor(changeColor);

            roleNameAlpha.setTextColor(changeColor);//标题的文字换颜色

            titleImageLeft.setBackgroundResource(R.drawable.icon_back_white);
            titleImageRight.setBackgroundResource(R.drawable.icon_share_black);

            weightClaimCloseAlpha.setBackgroundResource(R.drawable.icon_back_white);
            weightAlphaRight.setBackgroundResource(R.drawable.icon_share_black);

        } else {
            head_img.setImageURI(Uri.parse("res:///" + R.drawable.weightclaimheadbabybg));
        }
    }

    /**
     * Sets up the floating bar that onScroll fades in over the header: it starts INVISIBLE, and
     * its sizes come from dp and sp values converted to pixels for this device.
     */
    private void initWeightClaimTopAlpha() {
        weightAlphaTopLay = (RelativeLayout) this.findViewById(R.id.weightclaim_alpha_top_lay);
        weightAlphaTopLay.setVisibility(View.INVISIBLE);
        topAlphaHeightPadding = ModUtils.dip2px(this, 5);
        topAlphaHeight = ModUtils.dip2px(this, 20);
        topTextSize = ModUtils.sp2px(this, 6);
        weightAlphaTopLay.setOnClickListener(this);

        weightClaimCloseAlpha = (TextView) this.findViewById(R.id.weightclaim_close_alpha);
        weightClaimCloseAlpha.setOnClickListener(this);
        weightAlphaRight = (TextView) this.findViewById(R.id.weight_alpha_right);
        weightAlphaRight.setOnClickListener(this);

        roleNameAlpha = (TextView) this.findViewById(R.id.roleName_alpha);

        // Captured before onScroll ever calls setTextSize, so shrink steps always start from the
        // original size.
        topTextOriginSize = roleNameAlpha.getTextSize();
        roleNameAlpha.setText(getString(R.string.baby_record_detail_title));
        // Called at the end because it restyles roleNameAlpha, weightClaimCloseAlpha and
        // weightAlphaRight, all of which are found just above.
        validThemeRefreshView();

    }


    /**
     * Vertical linear list with default item animations and a divider sized from
     * setting_line_height. Nested scrolling is off, so the outer scroll view handles all
     * scrolling.
     */
    private void initWeightRecyclerViewConfig() {
        weightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        weightRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setColor(Color.parseColor("#D9D9D9"));
        dividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        weightRecyclerView.addItemDecoration(dividerItemDecoration);
        weightRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initHeightRecyclerViewConfig() {
        heightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        heightRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setColor(Color.parseColor("#D9D9D9"));
        dividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        heightRecyclerView.addItemDecoration(dividerItemDecoration);
        heightRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initHeadRecyclerViewConfig() {
        headRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        headRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setColor(Color.parseColor("#D9D9D9"));
        dividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        headRecyclerView.addItemDecoration(dividerItemDecoration);
        headRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Same setup as the section lists but with a lighter divider color; babyAddRecyclerView must
     * be assigned before this runs.
     */
    private void initAddRecordRecyclerViewConfig() {
        babyAddRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        babyAddRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setColor(Color.parseColor("#F0F4F7"));
        dividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        babyAddRecyclerView.addItemDecoration(dividerItemDecoration);
        babyAddRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Fills the share card header with the role's avatar, name and the record time from localTime.
     */
    private void initShare() {
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);

        SimpleDraweeView sharePhoto = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(app, sharePhoto, currentRole.getHead_portrait_url(), currentRole.getSex());

        TextView shareName = (TextView) findViewById(R.id.share_name);
        TextView shareTime = (TextView) findViewById(R.id.share_time);
        ImageView shareCeLiang = (ImageView) findViewById(R.id.share_celiang);

        // For a role with a remote user id above zero the remark name is shown; otherwise the
        // role's own name is used.
        shareName.setText(currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName());
        shareTime.setText(DateUtils.changeTimeStampToFormatTime(localTime , "M月d日 HH:mm"));
    }

    /**
     * Finds the normal title bar and its two buttons, and records the title height once layout has
     * measured it.
     */
    @Override
    protected void setTitle() {
        middleTextView = (TextView) findViewById(R.id.title_middle);
        middleTextView.setText(getString(R.string.baby_record_detail_title));

        topTitle = (RelativeLayout) findViewById(R.id.layout_title);
        // Height is 0 until the first layout pass. Until then every scroll band starts at offset
        // 0, and the first and second bands shrink to nothing.
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so topTitleHeight is read once. Later size changes of the
                // title bar are not picked up.
                topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topTitleHeight = topTitle.getHeight();
            }

        });

        // Width of the band in which the normal title buttons fade out, and the amount the
        // floating bar may shrink in the upward branch of onScroll.
        originAlphaTitleHeight = ModUtils.dip2px(this, 20);

        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setOnClickListener(this);

        titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setOnClickListener(this);
    }

    /**
     * One listener per section toggles that section's expandable panel. They are attached to the
     * average rows found in initViews, so that method must run first.
     */
    @Override
    protected void initEvents() {
        weightOnClickListener = new WeightOnClickListener();
        heightOnClickListener = new HeightOnClickListener();
        headOnClickListener = new HeadOnClickListener();
        weightAverageLayout.setOnClickListener(weightOnClickListener);
        heightAverageLayout.setOnClickListener(heightOnClickListener);
        headAverageLayout.setOnClickListener(headOnClickListener);
    }

    /**
     * Opens a delete confirmation for the tapped record. Its wording depends on whether this
     * record is the last of its type for the day and whether that day is today.
     */
    @Override
    public void onItemClick(BabyDataModel entity, int position) {
        String deleteTxt = null;
        // Example: two weight records give the generic delete text. A single weight record on
        // today's date gives baby_record_delete1 filled with the weight label; on another day it
        // gives baby_record_delete2.
        if (entity.getType() == 1) {
            deleteTxt = countRecords(weightList, 1) > 1 ? getString(R.string.baby_record_delete) : DateUtils.isToday(localTime) ? String.format(getString(R.string.baby_record_delete1), getString(R.string.baby_record_weight)) : String.format(getString(R.string.baby_record_delete2), getString(R.string.baby_record_weight));
        } else if (entity.getType() == 2) {
            deleteTxt = countRecords(heightList, 2) > 1 ? getString(R.string.baby_record_delete) : DateUtils.isToday(localTime) ? String.format(getString(R.string.baby_record_delete1), getString(R.string.baby_record_height)) : String.format(getString(R.string.baby_record_delete2), getString(R.string.baby_record_height));
        } else if (entity.getType() == 3) {
            deleteTxt = countRecords(headList, 3) > 1 ? getString(R.string.baby_record_delete) : DateUtils.isToday(localTime) ? String.format(getString(R.string.baby_record_delete1), getString(R.string.baby_record_head)) : String.format(getString(R.string.baby_record_delete2), getString(R.string.baby_record_head));
        }
        // The second button deletes; the other callbacks do nothing and simply let the popup
        // close.
        popwindowUtils.initNewBottomPopwindow(deleteTxt, getString(R.string.button_delete), getString(R.string.button_cancel), new PopwindowUtils.HandlerListenerExpandThrid() {
            @Override
            public void oneClick() {
            }

            @Override
            public void twoClick() {
                // The entity is stored before the request is sent, so the result handler can find
                // which record to remove locally and how to adjust the stored averages.
                deleteBabyDataModel = entity;
                ((DynamicController) controller).deleteBabyData(entity.getServerId());
            }

            @Override
            public void threeClick() {

            }

            @Override
            public void cancel() {

            }
        });

    }

    // Counts only the records of the given type, so a heading row is not taken for a record.
    private int countRecords(List<BabyDataModel> list, int type) {
        int count = 0;
        for (BabyDataModel model : list) {
            if (model.getType() == type) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drops the previous lists, the add-record codes and the report message rows, then shows the
     * loading view and requests the day's analysis for the current role and user. The reply comes
     * back on mHandler.
     */
    @Override
    protected void initData() {
        // A list is nulled only when it holds items. Each parse method builds a new list anyway,
        // so an empty leftover list does no harm.
        if (weightList != null && weightList.size() > 0) {
            weightList.clear();
            weightList = null;
        }
        if (heightList != null && heightList.size() > 0) {
            heightList.clear();
            heightList = null;
        }
        if (headList != null && headList.size() > 0) {
            headList.clear();
            headList = null;
        }
        if (addRecordArray != null && addRecordArray.length > 0) {
            addRecordArray = null;
        }

        // Message rows are appended by addView on every parse, so they must be cleared before a
        // reload or each refresh would repeat them.
        if (weightMsgLay != null) {
            weightMsgLay.removeAllViews();
        }
        if (heightMsgLay != null) {
            heightMsgLay.removeAllViews();
        }
        if (headMsgLay != null) {
            headMsgLay.removeAllViews();
        }
        showLoading();
        // Results arrive on mHandler: message 64 carries the JSON, and messages 4, 63 and 65 fall
        // back to requestFailure.
        new UpLoadMixData(this, mHandler).startBabyDetails(currentRole.getRole_id(), app.getUser_id(), longDate);

    }

    /**
     * Both controllers post to mHandler. DynamicController also gets the activity's loading view
     * and is cast back to DynamicController wherever it is used.
     */
    @Override
    protected void initController() {
        controller = new DynamicController(this, mHandler, this.getElneriaLoading());
        settingController = new SettingsController(this, mHandler);
    }

    //删除默认刷新宝宝日期数据
    private boolean deleteBabyDataAndNotifyDynamicRefresh() {
        // Returns true when the screen should reload and false when the day has no records left
        // and the screen should close. Without a pending delete it returns true straight away.
        if (deleteBabyDataModel == null) {
            return true;
        }

        // The local record row is removed by server id before the timeline entry is looked up, so
        // it goes even when no entry matches timelineId.
        OperationDB_BabyData.deleteBabyDataByServerId(this, deleteBabyDataModel.getServerId());

        // The timeline entry that opened this screen. Its position is set from the intent so that
        // listeners can match the row; when no entry is found, only the record row is deleted and
        // the method returns true.
        TimeLineEntity model = OperationDB.queryTimeLineDataById(this, timelineId);
        if (model != null) {
            model.setPosition(position);
        }
        if (deleteBabyDataModel != null && model != null) {
            DynBabyDataEntity babyDataEntity = model.getBabyDataEntity();
            // Type 1 is weight and 2 is height; anything else is treated as head circumference. A
            // count already at 0 is left alone, so it never goes negative.
            switch (deleteBabyDataModel.getType()) {
                case 1:
                    if (babyDataEntity.getWeightCount() >= 1) {
                        // Example: count 3, average 4.0 and a deleted 5.0 give (4.0 × 3 − 5.0) / 2
                        // = 3.5, and the count becomes 2.
                        babyDataEntity.setAverageWeight(calculateNewAvg(babyDataEntity.getWeightCount(), babyDataEntity.getAverageWeight(), deleteBabyDataModel.getWeight()));
                        babyDataEntity.setWeightCount(babyDataEntity.getWeightCount() - 1);
                    }
                    break;
                case 2:
                    if (babyDataEntity.getHeightCount() >= 1) {
                        babyDataEntity.setAverageHeight(calculateNewAvg(babyDataEntity.getHeightCount(), babyDataEntity.getAverageHeight(), deleteBabyDataModel.getHeight()));
                        babyDataEntity.setHeightCount(babyDataEntity.getHeightCount() - 1);
                    }
                    break;
                default:
                    if (babyDataEntity.getHeadCircumferenceCount() >= 1) {
                        babyDataEntity.setAverageHeadCircumference(calculateNewAvg(babyDataEntity.getHeadCircumferenceCount(), babyDataEntity.getAverageHeadCircumference(), deleteBabyDataModel.getHeadCircumference()));
                        babyDataEntity.setHeadCircumferenceCount(babyDataEntity.getHeadCircumferenceCount() - 1);
                    }
                    break;
            }
            // The entity's JSON is written back into the timeline content so that the stored copy
            // and the notification carry the new averages.
            model.setContent(babyDataEntity.getJsonStr());
            // When all three counts reach 0 the whole day's timeline row is deleted. A
            // DeleteEntity flagged as a full delete is sent, and false makes the handler finish
            // the screen.
            if (babyDataEntity.getWeightCount() == 0 && babyDataEntity.getHeightCount() == 0 && babyDataEntity.getHeadCircumferenceCount() == 0) {
                OperationDB.deleteTimeLineByRoleIdAndTypeAndDate(this, model.getRole_id(), model.getType(), model.getDate());
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setPosition(position);
                deleteEntity.setDeleteBabyAllData(true);
                // The trend is refreshed unless the deleted day is the application's current
                // "today" baby data date. Both dates are parsed as longs, so they must be numeric
                // strings.
                deleteEntity.setRefreshTrend(Long.parseLong(app.getTodayBabyData().getDate()) == Long.parseLong(babyDataEntity.getDate()) ? false : true);
                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                return false;
            }
            // A partial delete saves the updated entry and sends RefreshTips with the new content.
            // Only a weight delete asks listeners to refresh the trend.
            OperationDB.updateTimeLineIndex(this, model.getId(), model);
            RefreshTips refreshTips = new RefreshTips();
            refreshTips.setPosition(position);
            refreshTips.setType(model.getType());
            refreshTips.setDate(model.getDate());
            refreshTips.setTimeLineContent(model.getContent());
            refreshTips.setRefreshTrend(deleteBabyDataModel.getType() == 1 ? true : false);
            DynamicDataChange.getInstance().notifyDataChange(refreshTips);
        }
        return true;
    }

    /**
     * Fills the doctor card and the add-record prompt. Each key is optional; a JSONException stops
     * at the failing key, and anything set before it stays.
     */
    private void parseSDoctorData(JSONObject sDoctorData) {
        try {
            if (sDoctorData.has("url")) {
                // Loaded through Glide into a 30×50dp target scaled to fit, with a placeholder
                // drawable; both the source and the transformed image are disk-cached.
                Glide.with(this)
                        .load(sDoctorData.getString("url"))
                        .placeholder(R.drawable.s_doctor_normal)
                        .override(ModUtils.dip2px(this, 30), ModUtils.dip2px(this, 50))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new FitCenter(this))
                        .into(sDoctorImg);
            }
            if (sDoctorData.has("title")) {
                sDoctorTitle.setText(sDoctorData.getString("title"));
            }
            if (sDoctorData.has("doctorAnalysis")) {
                sDoctorInfo.setText(sDoctorData.getString("doctorAnalysis"));
            }
            if (sDoctorData.has("describe")) {
                addRecordDescribe = sDoctorData.getString("describe");
            }
            // The count decides whether the add-record layout shows. When "count" is absent, the
            // layout and addRecordArray stay as they were.
            if (sDoctorData.has("count")) {
                addCount = sDoctorData.getInt("count");
                if (addCount > 0) {
                    add_record_layout.setVisibility(View.VISIBLE);
                    addRecordInfo.setText(addRecordDescribe);
                    // The array is sized by count and filled from showList by position. With count
                    // 3 and showList [2], the codes are 2, 0, 0; the zeros match no case in the
                    // add-record popup.
                    addRecordArray = new int[addCount];
                    if (sDoctorData.has("showList")) {
                        JSONArray arrayJSON = sDoctorData.getJSONArray("showList");
                        for (int x = 0; x < arrayJSON.length(); x++) {
                            addRecordArray[x] = arrayJSON.getInt(x);
                        }
                    }
                } else {
                    add_record_layout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the weight section when the mean is above zero; otherwise it hides the section and
     * clears the share string. Values are shown in the user's chosen weight unit through NumUtils.
     */
    private void parseWeightData(JSONObject weightData) {
        try {
            // The test uses the mean after ModUtils.caclutSaveOnePoint, the same function that
            // produces the displayed height and head values.
            if (ModUtils.caclutSaveOnePoint(weightData.getDouble("meanValue")) > 0) {
                weightRelativeLayout.setVisibility(View.VISIBLE);
                weightAverageUnit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), currentRole.getRole_id()));
                wigeht = new widgetAddView(this);
                // The round icon is set only when "headPortraitUrl" is present; the URL itself is
                // not used, and the icon comes from the theme or from a bundled drawable.
                if (weightData.has("headPortraitUrl")) {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    weightAverageImg.getHierarchy().setRoundingParams(roundingParams);

                    ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
                    if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                        String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyWeightItemIcon() + ".png";
                        File file = new File(imagePath);
                        Uri uri = Uri.fromFile(file);
                        weightAverageImg.setImageURI(uri);

                    } else {
                        weightAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_weight));

                    }

                }
                // The mean is converted to the role's weight unit twice, once for the label and
                // once for the share string, so both show the same text.
                weightAverageShuzhi.setText(String.valueOf(NumUtils.changeWeightUnitFloatString(this, (float) weightData.getDouble("meanValue"), app.getUserId_2(), currentRole.getRole_id())));
                weightAverageShuzhiString = String.valueOf(NumUtils.changeWeightUnitFloatString(this, (float) weightData.getDouble("meanValue"), app.getUserId_2(), currentRole.getRole_id()));
                if (weightData.has("report")) {
                    weightReportEntity = parseReport(weightData.getJSONObject("report"));
                }
                // This reads the report parsed in this call or, if "report" was absent, the one
                // kept from an earlier load, when there is one.
                if (weightReportEntity != null) {
                    int length = weightReportEntity.GetMessages().length;
                    String[] messages = weightReportEntity.GetMessages();

                    for (String message : messages) {
                        if (message == null || message.equals("")) {
                        } else {
                            addView(weightMsgLay, message);

                        }
                    }
                    weightHengTiao.setColorAndBorderArray(weightReportEntity);
                    weightHengTiao.setVisibility(View.VISIBLE);

                    weightHengTiao.invalidate();
                }

                // A new list per load. Its rows all come from babyInfo, so there is no heading row
                // here, unlike in requestFailure.
                weightList = new ArrayList<BabyDataModel>();

                JSONArray md = weightData.getJSONArray("babyInfo");
                if (md.length() > 0) {
                    // One record is labelled with the plain measure title; two or more are
                    // labelled as an average. With an empty babyInfo the title keeps its previous
                    // text.
                    if (md.length() > 1) {
                        weightAverageTitle.setText(getString(R.string.baby_record_average_weight));
                    } else {
                        weightAverageTitle.setText(getString(R.string.baby_record_weight));
                    }
                }
                for (int pp = 0; pp < md.length(); pp++) {
                    BabyDataModel entity = new BabyDataModel();
                    JSONObject jsonObject = (JSONObject) md.get(pp);
                    // Each record's localTime is in seconds and is multiplied by 1000 for a
                    // millisecond timestamp shown as HH:mm. For example, 3600 becomes 3,600,000
                    // ms.
                    entity.setRecordTime(DateUtils.changeTimeStampToFormatTime(jsonObject.getLong("localTime") * 1000, "HH:mm"));
                    entity.setWeight(ModUtils.caclutSaveOnePoint(jsonObject.getDouble("value")));
                    entity.setType(jsonObject.getInt("type"));
                    entity.setServerId(jsonObject.getInt("id"));
                    entity.setRecordUnit(NumUtils.getWeightUnit(this, app.getUserId_2(), currentRole.getRole_id()));
                    entity.setRequestState(true);
                    weightList.add(entity);
                }
                // Rows are added to whatever the adapter holds, so callers clear the adapter
                // before reloading.
                weightAdapter.addDataSource(weightList);
            } else {
                weightAverageShuzhiString = "";
                weightRelativeLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one report message as a padded, full-width row. The message is parsed as HTML, so
     * markup in the server text is rendered rather than shown.
     */
    public void addView(LinearLayout lineareLayout, String message) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        int zm = ModUtils.dip2px(this, 10);
        textView.setPadding(zm, zm, zm, zm);
        textView.setTextColor(getResources().getColor(R.color.measure_report_theme));
        textView.setText(Html.fromHtml(message));
        // The size of 14 uses setTextSize's default unit, scaled pixels. Line spacing adds 3.4px
        // and multiplies by 1.2.
        textView.setTextSize(14);
        textView.setLineSpacing(3.4f, 1.2f);
        lineareLayout.addView(textView);
    }

    /**
     * Mirrors parseWeightData for height: same visibility rule, report handling and record
     * parsing, but values are shown in fixed "cm" without unit conversion.
     */
    private void parseHeightData(JSONObject heightData) {
        try {
            if (ModUtils.caclutSaveOnePoint(heightData.getDouble("meanValue")) > 0) {
                heightRelativeLayout.setVisibility(View.VISIBLE);
                heightAverageUnit.setText("cm");
                wigeht = new widgetAddView(this);
                if (heightData.has("headPortraitUrl")) {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    heightAverageImg.getHierarchy().setRoundingParams(roundingParams);
                    ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
                    if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                        String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyHeightItemIcon() + ".png";
                        File file = new File(imagePath);
                        Uri uri = Uri.fromFile(file);
                        heightAverageImg.setImageURI(uri);

                    } else {
                        heightAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_height));

                    }
                }

                // Always true here, since the getDouble on "meanValue" above would have thrown if
                // the key were missing.
                if (heightData.has("meanValue")) {
                    heightAverageShuzhi.setText(String.valueOf(ModUtils.caclutSaveOnePoint(heightData.getDouble("meanValue"))));
                    heightAverageShuzhiString = String.valueOf(ModUtils.caclutSaveOnePoint(heightData.getDouble("meanValue")));
                }

                if (heightData.has("report")) {
                    heightReportEntity = parseReport(heightData.getJSONObject("report"));
                }
                if (heightReportEntity != null) {
                    int length = heightReportEntity.GetMessages().length;
                    String[] messages = heightReportEntity.GetMessages();

                    for (String message : messages) {
                        if (message == null || message.equals("")) {
                        } else {
                            addView(heightMsgLay, message);
                        }
                    }
                    heightHengTiao.setColorAndBorderArray(heightReportEntity);
                    heightHengTiao.setVisibility(View.VISIBLE);
                    heightHengTiao.invalidate();
                }

                heightList = new ArrayList<BabyDataModel>();

                JSONArray md = heightData.getJSONArray("babyInfo");
                if (md.length() > 0) {
                    if (md.length() > 1) {
                        heightAverageTitle.setText(getString(R.string.baby_record_average_height));
                    } else {
                        heightAverageTitle.setText(getString(R.string.baby_record_height));
                    }
                }
                for (int pp = 0; pp < md.length(); pp++) {
                    BabyDataModel entity = new BabyDataModel();
                    JSONObject jsonObject = (JSONObject) md.get(pp);
                    entity.setRecordTime(DateUtils.changeTimeStampToFormatTime(jsonObject.getLong("localTime") * 1000, "HH:mm"));
                    entity.setHeight(ModUtils.caclutSaveOnePoint(jsonObject.getDouble("value")));
                    entity.setType(jsonObject.getInt("type"));
                    entity.setServerId(jsonObject.getInt("id"));
                    entity.setRecordUnit("cm");
                    entity.setRequestState(true);
                    heightList.add(entity);
                }
                heightAdapter.addDataSource(heightList);
            } else {
                heightAverageShuzhiString = "";
                heightRelativeLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors parseHeightData for head circumference, with values in fixed "cm".
     */
    private void parseHeadData(JSONObject headData) {
        try {
            if (ModUtils.caclutSaveOnePoint(headData.getDouble("meanValue")) > 0) {
                headRelativeLayout.setVisibility(View.VISIBLE);
                // Set before the babyInfo check, so an empty babyInfo leaves the average label;
                // one record then switches it to the plain label.
                headAverageTitle.setText(getString(R.string.baby_record_average_head));
                headAverageUnit.setText("cm");
                wigeht = new widgetAddView(this);
                if (headData.has("headPortraitUrl")) {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    headAverageImg.getHierarchy().setRoundingParams(roundingParams);
                    ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
                    if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                        String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyHeadItemIcon() + ".png";
                        File file = new File(imagePath);
                        Uri uri = Uri.fromFile(file);
                        headAverageImg.setImageURI(uri);

                    } else {
                        headAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_head));

                    }

                }
                if (headData.has("meanValue")) {
                    headAverageShuzhi.setText(String.valueOf(ModUtils.caclutSaveOnePoint(headData.getDouble("meanValue"))));
                    headAverageShuzhiString = String.valueOf(ModUtils.caclutSaveOnePoint(headData.getDouble("meanValue")));
                }
                if (headData.has("report")) {
                    headReportEntity = parseReport(headData.getJSONObject("report"));
                }
                if (headReportEntity != null) {
                    int length = headReportEntity.GetMessages().length;
                    String[] messages = headReportEntity.GetMessages();
                    for (String message : messages) {
                        if (message == null || message.equals("")) {
                        } else {
                            addView(headMsgLay, message);
                        }
                    }
                    headHengTiao.setColorAndBorderArray(headReportEntity);
                    headHengTiao.setVisibility(View.VISIBLE);
                    headHengTiao.invalidate();
                }

                headList = new ArrayList<BabyDataModel>();

                JSONArray md = headData.getJSONArray("babyInfo");
                if (md.length() > 0) {
                    if (md.length() > 1) {
                        headAverageTitle.setText(getString(R.string.baby_record_average_head));
                    } else {
                        headAverageTitle.setText(getString(R.string.baby_record_head));
                    }
                }
                for (int pp = 0; pp < md.length(); pp++) {
                    BabyDataModel entity = new BabyDataModel();
                    JSONObject jsonObject = (JSONObject) md.get(pp);
                    entity.setRecordTime(DateUtils.changeTimeStampToFormatTime(jsonObject.getLong("localTime") * 1000, "HH:mm"));
                    entity.setHeadCircumference(ModUtils.caclutSaveOnePoint(jsonObject.getDouble("value")));
                    entity.setType(jsonObject.getInt("type"));
                    entity.setServerId(jsonObject.getInt("id"));
                    entity.setRecordUnit("cm");
                    entity.setRequestState(true);
                    headList.add(entity);
                }
                headAdapter.addDataSource(headList);
            } else {
                headAverageShuzhiString = "";
                headRelativeLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a ReportEntity from one report block. report_type, num, num2, msglen, hazard_level,
     * line_image_flag, state_persent, ancher_image_flag and subHealth are required; a missing one
     * throws to the caller, which then skips the rest of that section.
     */
    private ReportEntity parseReport(JSONObject jsonObject) throws JSONException {
        ReportEntity report = new ReportEntity();
        report.SetBodyType(jsonObject.getInt("report_type"));
        if (jsonObject.has("idealHeat")) {
            report.setIdealHeat(jsonObject.getString("idealHeat"));
        }
        // isNull is true both for a missing key and for a JSON null, so either case leaves mass
        // unset.
        if (!jsonObject.isNull("mass")) {
            report.setMass(jsonObject.getDouble("mass"));
        }
        report.SetNum((float) ModUtils.caclutSaveOnePoint(jsonObject.getDouble("num")));
        report.SetNum2((float) ModUtils.caclutSaveOnePoint(jsonObject.getDouble("num2")));
        if (jsonObject.has("state")) {
            report.SetState(jsonObject.getString("state"));
        }
        if (jsonObject.has("state_code")) {
            report.SetStatecode(jsonObject.getInt("state_code"));
        }
        if (jsonObject.has("standardOrNot")) {
            report.SetIsStandard(jsonObject.getBoolean("standardOrNot"));
        }
        if (jsonObject.has("region")) {
            JSONArray jsonArray = jsonObject.getJSONArray("region");
            if (jsonArray.length() > 0) {
                float[] regionArray = new float[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    regionArray[i] = (float) jsonArray.getDouble(i);
                }
                report.SetRegionArray(regionArray, regionArray.length);
            }
        }
        // Messages are read only when msglen is positive. The array is sized from the messages
        // list itself, not from msglen.
        if (jsonObject.getInt("msglen") > 0) {
            JSONArray messages = jsonObject.getJSONArray("messages");
            String[] msgArray = new String[messages.length()];
            for (int i = 0; i < messages.length(); i++) {
                msgArray[i] = messages.getString(i);
            }
            report.SetMessages(msgArray, msgArray.length);
        }

        report.SetHazardLever(jsonObject.getInt("hazard_level"));
        report.SetLineImageFlag(jsonObject.getInt("line_image_flag"));

        // Rounded half-up to one decimal through BigDecimal; for example, 12.25 becomes 12.3.
        BigDecimal bigPersent = new BigDecimal(jsonObject.getDouble("state_persent"));
        bigPersent = bigPersent.setScale(1, BigDecimal.ROUND_HALF_UP);
        report.SetStatePersent(bigPersent.floatValue());

        report.SetAncherImageFlag(jsonObject.getInt("ancher_image_flag"));
        report.SetIsSubHealth(jsonObject.getBoolean("subHealth"));
        return report;
    }

    /**
     * Removes uri from Fresco's memory and disk caches, so the next request for it loads it again.
     */
    private void clearHeadCache(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
    }

    /**
     * Handles the add button, retry, the close buttons of both title bars and the share buttons of
     * both title bars.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_record_btn:
                initBabyDetailsAddRecordPopupWindow();
                break;
            case R.id.no_network_tv:
                // Retry makes no request while offline, and the offline layout stays visible.
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                // Every section is made visible again before the reload. The parse methods then
                // hide the sections whose mean is not above zero.
                weightRelativeLayout.setVisibility(View.VISIBLE);
                heightRelativeLayout.setVisibility(View.VISIBLE);
                headRelativeLayout.setVisibility(View.VISIBLE);
                sDoctorLayout.setVisibility(View.VISIBLE);
                weightMsgLay.setVisibility(View.VISIBLE);
                heightMsgLay.setVisibility(View.VISIBLE);
                headMsgLay.setVisibility(View.VISIBLE);
                add_record_layout.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                weightRecyclerView.removeAllViews();
                weightAdapter.clearDataSource();
                heightRecyclerView.removeAllViews();
                headAdapter.clearDataSource();
                headRecyclerView.removeAllViews();
                heightAdapter.clearDataSource();
                if (babyAddRecyclerView != null) {
                    babyAddRecyclerView.removeAllViews();
                }
                if (babyAddAdapter != null) {
                    babyAddAdapter.clearDataSource();
                }
                initData();
                break;
            case R.id.title_left:
            case R.id.weightclaim_close_alpha:
                // A 1000 ms guard against double taps, so a quick second tap does not finish a
                // screen underneath.
                if (!ModUtils.isFastDoubleClick(1000))
                    finish();
                break;
            case R.id.title_right:
            case R.id.weight_alpha_right:
                // The add-record layout is hidden before sharing; it shows again only on a later
                // reload with a positive count.
                add_record_layout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(BabyRecordDetails.this, WeightDetailShareActivity.class);
                intent.putExtra("localTime", localTime);//日期
                intent.putExtra("weight", weightAverageShuzhiString);
                intent.putExtra("height", heightAverageShuzhiString);
                intent.putExtra("head", headAverageShuzhiString);
                intent.putExtra("isBaby", true);
                // The share screen gets category 11, the baby flag and whether localTime falls
                // today, along with the three average strings.
                intent.putExtra(ShareToImageAct.SHARECATEGORY, 11);
                intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(localTime));
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Offers only the entries listed in addRecordArray, in a fixed order: height, then weight,
     * then head. Buttons for unlisted entries get empty text.
     */
    public void initBabyDetailsAddRecordPopupWindow() {
        // Nothing opens before a load with a positive count, or while initData has just cleared
        // the array.
        if (addRecordArray == null) {
            return;
        }
        String heightTips = "";
        String weightTips = "";
        String headTips = "";
        // Example: codes [2, 3] leave the height text empty and set the weight and head texts.
        // Repeated codes just set the same text again.
        for (int i = 0; i < addRecordArray.length; i++) {
            switch (addRecordArray[i]) {
                case 1:
                    heightTips = getString(R.string.baby_record_add_height);
                    break;
                case 2:
                    weightTips = getString(R.string.baby_record_add_weight);
                    break;
                case 3:
                    headTips = getString(R.string.baby_record_add_head);
                    break;
            }
        }
        PopwindowUtils popwindowUtils = new PopwindowUtils(this);
        popwindowUtils.initNewBottomPopwindow(heightTips, weightTips, headTips, getString(R.string.button_cancel), new PopwindowUtils.HandlerListenerExpandThrid() {
            @Override
            public void oneClick() {
                // Height and head entry screens start for result, so returning from them reloads
                // this page through onActivityResult.
                startActivityForResult(BabyHeightOrHeadActivity.getIntentFilter(BabyRecordDetails.this, 2, 2), REQUEST_ADD_HEIGHT);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }

            @Override
            public void twoClick() {
                // Users matching NoLatinTips go to a separate weighing screen started without a
                // request code, so returning from it does not reload this page.
                if (NoLatinTips.isNoLatinUser(BabyRecordDetails.this)) {
                    startActivity(new Intent(BabyRecordDetails.this, NoLatinWeightingActivity.class));
                } else {
                    selectBabyWeightModel();
                }
            }

            @Override
            public void threeClick() {
                startActivityForResult(BabyHeightOrHeadActivity.getIntentFilter(BabyRecordDetails.this, 3, 2), REQUEST_ADD_HEAD);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }

            @Override
            public void cancel() {

            }

        });

    }

    /**
     * Offline fallback: rebuilds each section from locally stored data for longDate. It hides
     * report messages, the bar widget, the doctor card and the add-record prompt, and shows the
     * retry layout.
     */
    private void requestFailure() {
        BabySomeTypeDayData weightData = OperationDB_BabyData.getDaySomeTypeData(this, currentRole.getRole_id(), 1, String.valueOf(longDate));
        BabySomeTypeDayData heightData = OperationDB_BabyData.getDaySomeTypeData(this, currentRole.getRole_id(), 2, String.valueOf(longDate));
        BabySomeTypeDayData headData = OperationDB_BabyData.getDaySomeTypeData(this, currentRole.getRole_id(), 3, String.valueOf(longDate));
        weightList = OperationDB_BabyData.getBabyListDataByTypeAndDate(this, currentRole.getRole_id(), 1, String.valueOf(longDate));
        heightList = OperationDB_BabyData.getBabyListDataByTypeAndDate(this, currentRole.getRole_id(), 2, String.valueOf(longDate));
        headList = OperationDB_BabyData.getBabyListDataByTypeAndDate(this, currentRole.getRole_id(), 3, String.valueOf(longDate));
        sDoctorLayout.setVisibility(View.GONE);
        add_record_layout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        //***********************************************weight start***************************************
        if (weightData.getAverageValue() > 0) {
            weightMsgLay.setVisibility(View.GONE);
            weightHengTiao.setVisibility(View.GONE);

            weightRelativeLayout.setVisibility(View.VISIBLE);
            RoundingParams weightParams = new RoundingParams();
            weightParams.setRoundAsCircle(true);
            weightAverageImg.getHierarchy().setRoundingParams(weightParams);
            ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyWeightItemIcon() + ".png";
                File file = new File(imagePath);
                Uri uri = Uri.fromFile(file);
                weightAverageImg.setImageURI(uri);

            } else {
                weightAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_weight));

            }

            if (weightData.getCount() > 1) {
                weightAverageTitle.setText(getString(R.string.baby_record_average_weight));
            } else {
                weightAverageTitle.setText(getString(R.string.baby_record_weight));
            }
            weightAverageShuzhi.setText(String.valueOf(NumUtils.changeWeightUnitFloatString(this, weightData.getAverageValue(), app.getUserId_2(), currentRole.getRole_id())));
            weightAverageShuzhiString = String.valueOf(NumUtils.changeWeightUnitFloatString(this, weightData.getAverageValue(), app.getUserId_2(), currentRole.getRole_id()));
            weightAverageUnit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), currentRole.getRole_id()));
            BabyDataModel weightEntity = new BabyDataModel();
            weightEntity.setDetailsTimeTitle(getString(R.string.baby_record_time));
            weightEntity.setDetailsTypeTitle(getString(R.string.baby_record_weight));
            // A heading row for the time and type columns is put at index 0. It has no record type
            // set, which is why countRecords filters by type.
            weightList.add(0, weightEntity);
            weightAdapter.addDataSource(weightList);
        } else {
            weightRelativeLayout.setVisibility(View.GONE);
        }
        //***********************************************weight end***************************************

        //***********************************************height start***************************************
        if (heightData.getAverageValue() > 0) {
            heightMsgLay.setVisibility(View.GONE);
            heightHengTiao.setVisibility(View.GONE);
            heightRelativeLayout.setVisibility(View.VISIBLE);

            RoundingParams heightParams = new RoundingParams();
            heightParams.setRoundAsCircle(true);
            heightAverageImg.getHierarchy().setRoundingParams(heightParams);

            ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
                String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyHeightItemIcon() + ".png";
                File file = new File(imagePath);
                Uri uri = Uri.fromFile(file);
                heightAverageImg.setImageURI(uri);

            } else {
                heightAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_height));
            }

            if (heightData.getCount() > 1) {
                heightAverageTitle.setText(getString(R.string.baby_record_average_height));
            } else {
                heightAverageTitle.setText(getString(R.string.baby_record_height));
            }
            heightAverageShuzhi.setText(String.valueOf(ModUtils.caclutSaveOnePoint(heightData.getAverageValue())));
            heightAverageShuzhiString = String.valueOf(ModUtils.caclutSaveOnePoint(heightData.getAverageValue()));
            heightAverageUnit.setText("cm");

            BabyDataModel heightEntity = new BabyDataModel();
            heightEntity.setDetailsTimeTitle(getString(R.string.baby_record_time));
            heightEntity.setDetailsTypeTitle(getString(R.string.baby_record_height));
            heightList.add(0, heightEntity);
            heightAdapter.addDataSource(heightList);
        } else {
            heightRelativeLayout.setVisibility(View.GONE);
        }
        //***********************************************height end***************************************

        //***********************************************head start***************************************
        if (headData.getAverageValue() > 0) {
            headMsgLay.setVisibility(View.GONE);
            headHengTiao.setVisibility(View.GONE);
            headRelativeLayout.setVisibility(View.VISIBLE);

            RoundingParams headParams = new RoundingParams();
            headParams.setRoundAsCircle(true);
            headAverageImg.getHierarchy().setRoundingParams(headParams);

            ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {

                String imagePath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getBabyReportArea().getBabyHeadItemIcon() + ".png";
                File file = new File(imagePath);
                Uri uri = Uri.fromFile(file);
                headAverageImg.setImageURI(uri);
            } else {
                headAverageImg.setImageURI(Uri.parse("res:///" + R.drawable.icon_baby_head));

            }

            if (headData.getCount() > 1) {
                headAverageTitle.setText(getString(R.string.baby_record_average_head));
            } else {
                headAverageTitle.setText(getString(R.string.baby_record_head));
            }
            headAverageShuzhi.setText(String.valueOf(ModUtils.caclutSaveOnePoint(headData.getAverageValue())));
            headAverageShuzhiString = String.valueOf(ModUtils.caclutSaveOnePoint(headData.getAverageValue()));
            headAverageUnit.setText("cm");

            BabyDataModel headEntity = new BabyDataModel();
            headEntity.setDetailsTimeTitle(getString(R.string.baby_record_time));
            headEntity.setDetailsTypeTitle(getString(R.string.baby_record_head));
            headList.add(0, headEntity);
            headAdapter.addDataSource(headList);
        } else {
            headRelativeLayout.setVisibility(View.GONE);
        }
        //***********************************************head end***************************************
    }

    /**
     * Maps the scroll offset to five bands. Using the example sizes 150, 60, 15 and 60, these are
     * 0–150, 150–210, 210–225, 225–285 and above 285.
     */
    @Override
    public void onScroll(int scollY) {
        // In the first band the normal title shows fully and the floating bar is hidden.
        if (scollY >= 0 && scollY <= topTitleHeight) {
            ElneriaLog.i("lipeng", "---->11111111");
            titleImageLeft.setAlpha(1);
            titleImageRight.setAlpha(1);
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
        } else if (scollY > topTitleHeight && scollY <= topTitleHeight + originAlphaTitleHeight) {
            ElneriaLog.i("lipeng", "---->2222222222");
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
            // The normal buttons fade across the band. At offset 180, the alpha is 1 − (180 − 150)
            // / 60 = 0.5.
            titleImageLeft.setAlpha(1 - (float) (scollY - topTitleHeight) / originAlphaTitleHeight);
            titleImageRight.setAlpha(1 - (float) (scollY - topTitleHeight) / originAlphaTitleHeight);
        } else if (scollY > topTitleHeight + originAlphaTitleHeight && scollY < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding) {
            ElneriaLog.i("lipeng", "---->33333333333");
        } else if (scollY >= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding && scollY <= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            // The alpha rises from 0 to 1 across the band. At 255 it is 1 − (285 − 255) / 60 =
            // 0.5.
            float alpha = 1 - (float) (topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight - scollY) / topAlphaHeight;

            // Above scollYStop the move is upward. The bar shrinks by alpha × topAlphaHeight and
            // its text shrinks by alpha × topTextSize; at 255 the height is 150 − 30 = 120.
            if (scollY > scollYStop) {

                weightAlphaTopLay.setAlpha(alpha);
                RelativeLayout.LayoutParams weightAlphaTopLayParams = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
                float textSize = roleNameAlpha.getTextSize();

                weightAlphaTopLayParams.height = topTitleHeight - (int) (topAlphaHeight * alpha);
                weightAlphaTopLay.setLayoutParams(weightAlphaTopLayParams);

                textSize = topTextOriginSize - topTextSize * alpha;
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            } else {
                // At or below scollYStop only the transparency changes: the bar and its buttons
                // fade to the same alpha and keep their size.
                weightAlphaTopLay.setAlpha(alpha);
                weightAlphaRight.setAlpha(alpha);
                weightClaimCloseAlpha.setAlpha(alpha);
            }

            ElneriaLog.i("lipeng", "---->44444444444");

        } else {
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            ElneriaLog.i("lipeng", "---->5555555555555");
            RelativeLayout.LayoutParams weightAlphaTopLayParams = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
            // Past the full band, a resting point above the threshold allows live resizing.
            // Otherwise the branch at the end pins the collapsed look.
            if (scollYStop > topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {

                ElneriaLog.i("lipeng", "---->66666666666666");
                //获取文字大小
                float textSize = roleNameAlpha.getTextSize();

                if (scollY > scollYStop) {

                    ElneriaLog.i("lipeng", weightAlphaTopLayParams.height + "---->777777777777");
                    //现在上滑缩小
                    float resetPercent = (float) (scollY - scollYStop) / ModUtils.dip2px(this, 40);
                    if (resetPercent > 1) {
                        resetPercent = 1;
                    }

                    // Resizes only while the bar is taller than topTitleHeight −
                    // originAlphaTitleHeight. A bar already at the collapsed height is left alone.
                    if (weightAlphaTopLayParams.height > topTitleHeight - originAlphaTitleHeight) {
                        weightAlphaRight.setAlpha(1 - resetPercent);
                        weightClaimCloseAlpha.setAlpha(1 - resetPercent);

                        weightAlphaTopLayParams.height = topTitleHeight - (int) (topAlphaHeight * resetPercent);
                        weightAlphaTopLay.setLayoutParams(weightAlphaTopLayParams);

                        textSize = roleNameAlpha.getTextSize();

                        textSize = topTextOriginSize - topTextSize * resetPercent;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


                    } else {
                    }

                } else {//现在下拉放大
                    ElneriaLog.i("lipeng", weightAlphaTopLayParams.height + "---->88888888888888" + (topTitleHeight - originAlphaTitleHeight) + "-------->>>888888888");
                    // Downward travel over 40dp undoes the collapse. At 340 from a stop at 400, 60
                    // / 120 = 0.5 gives 0.5; at 250 the ratio passes 1, the fraction becomes 0,
                    // and the bar is full height with opaque buttons.
                    float resetPercent = (float) (scollYStop - scollY) / ModUtils.dip2px(this, 40);

                    if (resetPercent >= 0 && resetPercent <= 1) resetPercent = 1 - resetPercent;
                    else resetPercent = 0;
                    // Resizes only while the bar is shorter than the full title height.
                    if (weightAlphaTopLayParams.height < topTitleHeight) {
                        weightAlphaRight.setAlpha(1 - resetPercent);
                        weightClaimCloseAlpha.setAlpha(1 - resetPercent);
                        weightAlphaTopLayParams.height = topTitleHeight - (int) (topAlphaHeight * resetPercent);

                        weightAlphaTopLay.setLayoutParams(weightAlphaTopLayParams);

                        textSize = roleNameAlpha.getTextSize();

                        textSize = topTextOriginSize - topTextSize * resetPercent;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


                    } else {
                    }
                }


            } else {
                // The collapsed state: an opaque bar, topAlphaHeight shorter than the title, with
                // all buttons hidden and a fixed 12sp title.
                ElneriaLog.i("lipeng", "---->99999999999999");
                weightAlphaTopLay.setAlpha(1);
                titleImageLeft.setAlpha(0);
                titleImageRight.setAlpha(0);
                weightAlphaRight.setAlpha(0);
                weightClaimCloseAlpha.setAlpha(0);
                weightAlphaTopLayParams.height = (int) (topTitleHeight - topAlphaHeight);
                weightAlphaTopLay.setLayoutParams(weightAlphaTopLayParams);

                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModUtils.sp2px(this, 12));


            }

        }

    }

    /**
     * For roles aged 1 or more that have not yet seen the weighing-mode tip, and while online,
     * asks the settings controller for the reminder state. The answer arrives in mHandler.
     * Otherwise it goes straight to weighing.
     */
    private void selectBabyWeightModel() {

        RoleEntity role = app.getCurrentRole();
        // The stored flag is read as a Boolean under a key made from the role id, and then
        // unboxed.
        if (role.getAge() >= 1
                && !(boolean) SharedPreferenceUtils.getValue(this, "role_share", app.getRole_id() + "_role_model_tips", Boolean.class)
                && NetWorkUtils.isNetworkConnected(this)) {
            settingController.selectRoleRemindState(role.getRole_id());
        } else {
            BabyModel.gotoWeight(this);
        }

    }

    /**
     * Removes one value from a mean. For example, count 2, average 5.0 and value 6.0 give (10.0 −
     * 6.0) / 1 = 4.0. A count of 1 or less gives 0.
     */
    private float calculateNewAvg(int count, float avg, float value) {
        return count > 1 ? ((avg * count - value) / (count - 1)) : 0.0f;
    }


    /**
     * Created on the main thread and handed to UpLoadMixData and both controllers, so their
     * results run here, where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Updates only the add-record visibility, from the count kept by the last doctor
                // parse.
                case 1:
                    dissMissLoading();
                    String str = (String) msg.obj;
                    if (addCount > 0) {
                        add_record_layout.setVisibility(View.VISIBLE);
                    } else {
                        add_record_layout.setVisibility(View.GONE);
                    }
                    break;
                case 66:
                    // baby data deleted
                    dissMissLoading();
                    // A true result empties every list and reloads the day. A false result means
                    // the day has no records left, and the screen closes.
                    if (deleteBabyDataAndNotifyDynamicRefresh()) {
                        weightRecyclerView.removeAllViews();
                        weightAdapter.clearDataSource();
                        heightRecyclerView.removeAllViews();
                        headAdapter.clearDataSource();
                        headRecyclerView.removeAllViews();
                        heightAdapter.clearDataSource();
                        if (babyAddRecyclerView != null) {
                            babyAddRecyclerView.removeAllViews();
                        }
                        if (babyAddAdapter != null) {
                            babyAddAdapter.clearDataSource();
                        }
                        initData();
                    } else {
                        finish();
                    }
                    break;
                // Shows the message text, then falls back to local data. msg.obj must be non-null
                // for toString.
                case 63:
                    dissMissLoading();
                    ElneriaToast.showBlackToast(BabyRecordDetails.this, msg.obj.toString());
                    requestFailure();
                    break;
                case SettingsController.BABY_SELECT_ROLE_REMIND_SUCCESS:
                    // role remind state loaded
                    int remindStatus = (int) msg.obj;
                    if (remindStatus == 0) {
                        BabyRecordDetails.this.startActivityForResult(new Intent(BabyRecordDetails.this, BabyWeightModelActivity.class), REQUEST_ADD_WEIGHT);
                    } else {
                        BabyModel.gotoWeight(BabyRecordDetails.this);
                    }
                    break;
                case 4:
                    dissMissLoading();
                    requestFailure();
                    break;
                case 64:
                    // baby detail analysis loaded
                    try {
                        dissMissLoading();
                        // The four blocks are parsed in order, and each key is required. A missing
                        // block throws and skips the parse calls after it, leaving those sections
                        // as they were.
                        JSONObject jo = (JSONObject) msg.obj;
                        parseSDoctorData(jo.getJSONObject("doctorDTO"));
                        parseWeightData(jo.getJSONObject("weightDTO"));
                        parseHeightData(jo.getJSONObject("heightDTO"));
                        parseHeadData(jo.getJSONObject("headDTO"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Falls back to local data first, then shows the message text from msg.obj.
                case 65:
                    dissMissLoading();
                    requestFailure();
                    ElneriaToast.showBlackToast(BabyRecordDetails.this, msg.obj.toString());
                    break;
                case 3:
                    ((DynamicController) controller).getBabyAnalyze(longDate);

                    break;


            }
        }
    };

    /**
     * Toggles the weight panel. The view tag holds the state, so it survives reloads, and each
     * toggle rotates the arrow by half a turn.
     */
    class WeightOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.baby_record_detail_average_lay) {
                // A 400 ms guard, so a quick second tap does not undo the toggle before the arrow
                // animation ends.
                if (ModUtils.isFastDoubleClick(400)) {
                    return;
                }
                // A null tag or any text other than "close" is treated as open, so the next tap
                // closes the panel.
                if (weightAverageLayout.getTag() != null && weightAverageLayout.getTag().toString().equals("close")) {
                    weightAverageLayout.setTag("open");
                    AnimationUtils.rotateAnim(weightAverageArrowImg, 0, 180);
                    weightExpandableLayout.setVisibility(View.VISIBLE);
                } else {
                    weightAverageLayout.setTag("close");
                    AnimationUtils.rotateAnim(weightAverageArrowImg, 180, 360);
                    weightExpandableLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Same toggle as the weight listener, applied to the height panel.
     */
    class HeightOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.baby_record_detail_average_lay) {
                if (ModUtils.isFastDoubleClick(400)) {
                    return;
                }
                if (heightAverageLayout.getTag() != null && heightAverageLayout.getTag().toString().equals("close")) {
                    heightAverageLayout.setTag("open");
                    AnimationUtils.rotateAnim(heightAverageArrowImg, 0, 180);
                    heightExpandableLayout.setVisibility(View.VISIBLE);
                } else {
                    heightAverageLayout.setTag("close");
                    AnimationUtils.rotateAnim(heightAverageArrowImg, 180, 360);
                    heightExpandableLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Same toggle as the weight listener, applied to the head panel; here the arrow starts
     * rotating before the tag changes.
     */
    class HeadOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.baby_record_detail_average_lay) {
                if (ModUtils.isFastDoubleClick(400)) {
                    return;
                }
                if (headAverageLayout.getTag() != null && headAverageLayout.getTag().toString().equals("close")) {
                    AnimationUtils.rotateAnim(headAverageArrowImg, 0, 180);
                    headAverageLayout.setTag("open");
                    headExpandableLayout.setVisibility(View.VISIBLE);
                } else {
                    headAverageLayout.setTag("close");
                    AnimationUtils.rotateAnim(headAverageArrowImg, 180, 360);
                    headExpandableLayout.setVisibility(View.GONE);
                }
            }
        }

    }
}
