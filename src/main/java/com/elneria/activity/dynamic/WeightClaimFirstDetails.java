/*
 * Shows the detailed report for one body-composition measurement of a role: score, body type,
 * tabs, doctor advice and expandable per-index rows grouped under three headers. onCreate reads
 * the measurement and role from the intent. initViews then replays a cached analysis response,
 * asks the server for the analysis, or first uploads the measurement so it gets a server id. Every
 * reply goes through httpJavaHandler, whose analysis branch caches the JSON and calls
 * handleSuccess to fill the views, while a failed request makes initRequestFailLayout show a plain
 * list built from the local measurement. Scroll and touch callbacks switch between the normal
 * title bar and a shrinking overlay bar, and the share, delete and goal actions run through
 * onClick, the mhandler handler and the DynamicDataChange observer.
 */
package com.elneria.activity.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.db.OperationDB_Role;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyShareModel;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.model.weight.BodyTypeFactory;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.ScoreReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.share.SecondShareActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScorePeriodUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;
import com.elneria.widget.viewpager.AutoFitViewPager;

import io.bugtags.ui.view.rounded.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with setOnClickListener(this) land in onClick, and the WeightDetailsScrollView
 * found in initViews reports every scroll offset to onScroll.
 */
public class WeightClaimFirstDetails extends ElneriaActivity implements View.OnClickListener, WeightDetailsScrollView.OnScrollListener {

    private LinearLayout globalLayout;
    private TextView middleTextView;
    private TextView titleImageLeft;
    private TextView titleImageRight;
    private TextView bodyTypeTextView;
    private TextView beatTextView;
    private ReportEntity bmiEntity;
    private ReportEntity bodyAgeEntity;
    private TextView scoreTextView;

    private LinearLayout weightDetailsList;
    private RelativeLayout requestFailLayout;

    private TextView topInfo;
    private CircleImageView headImgTop;
    private TextView bodyItemDesc;
    private ElneriaApplication app;
    private BodyIndexEntity currentBody;
    private RoleEntity currentRole;
    private TextView bottomInfo;
    private ImageView closeNotify;
    private RelativeLayout childrenNotifyTips;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private BodyShareModel shareModel;
    private BodyCompositionAnalysisModel model;
    /**
     * Mixed list taken from model.getBodyCompositionData() in handleSuccess. Integer entries 1 to
     * 5 are section markers and ReportEntity entries are index rows, and invitItem reads it by
     * position.
     */
    ArrayList<Object> data;
    /**
     * Replaced by a new widgetAddView for every row in invitItem before that row's init method
     * runs, so the message lines an init method adds always go into the row being built.
     */
    widgetAddView wigeht;
    /**
     * Every expandable panel created by invitItem, so that miss can walk them and close all but
     * one. releaseVariable clears and drops it.
     */
    ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
    /**
     * Set to true when initHead1, initHead3 and initHead2 handle markers 1, 3 and 5. Together the
     * three flags decide which of the three linear lists receives each following row.
     */
    private boolean weidabiao;
    private boolean yidabiao;
    private boolean yajiankang;
    /**
     * Set when the matching header row is hidden because its model count is zero. After the loop,
     * invitItem reads them to zero the top margins that would otherwise leave empty gaps.
     */
    private boolean weidabiaoISGONE;
    private boolean yidabiaoISGONE;
    private boolean yajiankangISGONE;
    private TextView doctor_content;
    private TextView score_txt;
    private TextView bmi_value;
    private LinearLayout yajiankangLinearList;
    private LinearLayout weidabiaoLinearList;
    private LinearLayout yidabiaoLinearList;
    private LinearLayout compareLayout;

    private int fatWight = 123;
    private LinearLayout goSettingGoalLayout;
    /**
     * Placeholders until onCreate reads the real display metrics. invitGoneTop uses the width and
     * density to measure each panel before collapsing it.
     */
    private int nowWidth = 480;
    private int nowHeight = 800;
    private float mDensity = 0;
    private int initProgress = 0;

    private ImageView no_network_refresh_img;
    private TextView no_network_tv;
    private RelativeLayout noNetworkLayout;// 无网络布局
    private TextView noNetworkTv;// 无网络提示信息
    private ImageView weight_comment_progressbar;
    private RelativeLayout doctorCommentDetails, weightclaim_details_bottom;
    private TextView commentTip;
    private TextView guessFoodTitle;
    private TextView guessFoodInfo;
    private TextView guessSportTitle;
    private TextView guessSportInfo;
    private TextView adviseFoodTitle;
    private TextView adviseFoodInfo;
    private TextView adviseSportTitle;
    private TextView adviseSportInfo;
    /**
     * Parsed from adviseWeight when a response has showSetGoal equal to T, and handed to
     * GoalSettingAct as the recommended goal. It stays 0 when no response offered a goal.
     */
    private float adviseWeight;
    private TextView bottomShare;
    private TextView time;
    private TextView body_score_info_txt;
    private RelativeLayout itemGlobalLayout;/*body data item 全局布局*/
    private ImageView delete;
    private View view;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawableBeat;
    /**
     * 详情页全局滚动布局
     */
    private WeightDetailsScrollView scrollView;
    /**
     * 标题栏的title，自定义的title，用于动画变化的title
     */
    private RelativeLayout topTitle;
    /**
     * topTitle 标题栏的高度，详情页的滚动距离超过topTitle的高度以后，就需要topTitle进行动画消失
     */
    private int topTitleHeight;
    private LinearLayout weight_first_global_lay;
    /**
     * 详情页滚动距离
     */
    private int scollYStop;
    /**
     * 标题栏rl布局，用于控制动画消失
     */
    private RelativeLayout weightAlphaTopLay;
    /**
     * 原始透明部分高度，开启动画时的透明部分高度
     */
    private float originAlphaTitleHeight;

    /**
     * 遮罩的高度，当分享布局置顶后，遮罩距离顶部的高度
     */
    private float topAlphaHeight;

    /**
     * 遮罩距离顶部透明区域的高度，为了遮罩与返回按钮对齐，所以需要用topAlphaHeightPadding
     */
    private float topAlphaHeightPadding;

    /**
     * 遮罩页的文字大小变化(左右两侧文字)
     */
    private float topTextSize;
    /**
     * 遮罩页的文字大小变化(左右两侧文字)，原始值
     */
    private float topTextOriginSize;

    private ConstraintLayout weightclaim_details_top_lay;
    private int weightclaim_details_top_lay_height;
    private TextView weightClaimCloseAlpha;
    private TextView weightAlphaRight;
    private TextView roleNameAlpha;
    private ImageView translateImage;
    private ScrollView mScrollView;
    private WeightHengTiao hengtiao;
    /**
     * Chosen in onCreate from RequestEntity.appver. The body_item_desc_tv click opens it in
     * DiscoveryWebView after WebViewUtils adds the app data and the current time in seconds.
     */
    private String url;
    private ImageView iv_firstdetails_doctor;
    private ImageView bodyTypeImageView;
    private LinearLayout bodyTypeLayout;
    /**
     * Set by ReportDirect.JudgeBodyType in initResult. The body-type click forces it into 1..9
     * before sending it to CommonDialogAct.
     */
    private int bodyType;
    private String bodyTypeContent;
    private ConstraintLayout sDoctor;
    /**
     * Name of the preferences file, and key inside it, that caches the analysis response for this
     * measurement. It is built from the role id, the server id and the formatted measurement time,
     * so isUploaded and both upload-result paths rebuild it whenever the server id changes.
     */
    private String cacheShfName;
    private long interval;
    private String dateStr;

    private AutoFitViewPager viewPager;
    private TabLayout tableLayout;
    /**
     * Created in initTabLayout. handleSuccess resets it with initTab and then adds the body-age,
     * BMI and health-risk entries.
     */
    private TabLayoutFactory.Builder mBuilder;

    /**
     * Fills the body-type block. It needs currentRole and currentBody, which onCreate sets before
     * initViews calls this.
     */
    private void initResult() {
        compareLayout = (LinearLayout) findViewById(R.id.compare_layout);
        // The body type is derived from both the role and this measurement, and the same value
        // picks the black image resource and the label text below.
        bodyType = ReportDirect.JudgeBodyType(currentRole, currentBody);

        bodyTypeImageView = (ImageView) findViewById(R.id.body_type_imageview);
        bodyTypeImageView.setOnClickListener(this);
        bodyTypeImageView.setImageResource(BodyTypeFactory.getBodyTypeBlackImgRes(bodyType));

        bodyTypeLayout = (LinearLayout) findViewById(R.id.body_type_layout);
        bodyTypeTextView = (TextView) findViewById(R.id.weight_first_body_type_tv);
        bodyTypeTextView.setOnClickListener(this);
        // The label text depends on the role's sex and age as well as the body type, so two roles
        // with the same type can see different wording.
        bodyTypeTextView.setText(BodyTypeArray.getBodyTypeStrInner(bodyType, currentRole.getSex(), currentRole.getAge()));

        body_score_info_txt = (TextView)findViewById(R.id.body_score_info_txt);
        beatTextView = (TextView) findViewById(R.id.weight_first_beat_tv);
    }

    /**
     * Binds the doctor-comment and advice views and the no-network block. The response handlers
     * fill the advice texts later and null-check each view first, because releaseVariable may
     * already have cleared them.
     */
    private void initDoctorComment() {
        doctor_content = (TextView) findViewById(R.id.doctor_content);
        sDoctor = (ConstraintLayout) findViewById(R.id.s_doctor);
        commentTip = (TextView) findViewById(R.id.comment_tips);
        doctorCommentDetails = (RelativeLayout) findViewById(R.id.doctor_comment_details);

        noNetworkLayout = (RelativeLayout) findViewById(R.id.request_failed_layout);
        noNetworkTv = (TextView) findViewById(R.id.no_network_info);
        noNetworkTv.setTextColor(Color.parseColor("#474747"));
        no_network_tv =  (TextView) findViewById(R.id.no_network_tv);
        // The retry label is the view that triggers the no_network_tv branch of onClick, which
        // re-runs the upload or the analysis request.
        no_network_tv.setOnClickListener(this);

        guessFoodTitle = (TextView) findViewById(R.id.guess_food_title);
        guessFoodInfo = (TextView) findViewById(R.id.guess_food_info);
        guessSportTitle = (TextView) findViewById(R.id.guess_sport_title);
        guessSportInfo = (TextView) findViewById(R.id.guess_sport_info);
        adviseFoodTitle = (TextView) findViewById(R.id.advise_food_title);
        adviseFoodInfo = (TextView) findViewById(R.id.advise_food_info);
        adviseSportTitle = (TextView) findViewById(R.id.advise_sport_title);
        adviseSportInfo = (TextView) findViewById(R.id.advise_sport_info);

        weight_comment_progressbar = (ImageView) findViewById(R.id.weight_comment_progressbar);
    }

    private void disposeBeatNetwork() {

        // With no network, only beatTextView is made visible. When a network is present nothing
        // changes.
        if (!HttpUtils.isNetworkConnected(WeightClaimFirstDetails.this)) {
            beatTextView.setVisibility(View.VISIBLE);
        }
    }

    private void disposeNetwork() {
        // Without a network, hides the comment, the advice details, the spinner and the goal
        // block, and shows the no-network layout. When connected, nothing is touched.
        if (!HttpUtils.isNetworkConnected(WeightClaimFirstDetails.this)) {
            commentTip.setVisibility(View.GONE);
            doctorCommentDetails.setVisibility(View.GONE);
            weight_comment_progressbar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The share listener set in initViews disables titleImageRight while a screenshot is
        // prepared. Coming back to the page turns it on again, as message 1 of mhandler also does.
        if(titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12300 is the request code the change_goal click passes to startActivityForResult. Any
        // result from GoalSettingAct, even a cancel, refreshes the goal block.
        if(requestCode == 12300) {
             refreshSettingGoalLayout();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The notify bookkeeping below runs only when the page was not opened with the uiType
        // flag.
        if (!getIntent().getBooleanExtra("uiType", false)) {
            // Reads a per-role state from the local_match_assign_notify_type preferences, keyed by
            // the application's current role id. It also records this page's role id as
            // assignRole, even when the two ids differ.
            int stop = (Integer) SharedPreferenceUtils.getValue(this, "local_match_assign_notify_type", String.valueOf(app.getCurrentRole().getRole_id()), Integer.class);
            SharedPreferenceUtils.putValue(this, "local_match_assign_notify_role", "assignRole", currentRole.getRole_id());


            // Only states 0 and -1 advance, to 1 and 2. Any other stored value is left as it is.
            if (stop == 0) {
                SharedPreferenceUtils.putValue(this, "local_match_assign_notify_type", String.valueOf(app.getCurrentRole().getRole_id()), 1);

            } else if (stop == -1) {
                SharedPreferenceUtils.putValue(this, "local_match_assign_notify_type", String.valueOf(app.getCurrentRole().getRole_id()), 2);

            }

        }
        // overridePendingTransition has to follow finish() to replace the exit animation, so
        // super.finish() comes first.
        super.finish();
        // key 2 gets its own exit animation. Otherwise a page opened from the new trend screen
        // zooms out, and any other entry keeps the default transition.
        if(getIntent().getIntExtra("key", 0) == 2){
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }else{
            if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend",false)) {
                overridePendingTransition(0,R.anim.zoom_out);
            }
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void releaseVariable() {
        // The response handlers and the observer check app == null and return early, so clearing
        // it first stops late network callbacks from touching the released views.
        app = null;
        // Pairs with addObserver in onCreate. Without it, DynamicDataChange would keep notifying
        // this activity after it is gone.
        DynamicDataChange.getInstance().deleteObserver(this.watcher);
        view = null;
        wigeht = null;
        if (data != null) {
            data.clear();
        }
        data = null;

        if (listener != null) {
            listener.clear();
        }
        listener = null;
        currentRole = null;
        currentBody = null;
        // Calls release on the model before the field is dropped, since the model was built with
        // this activity as its context.
        if (model != null) {
            model.release();
        }
        if (shareModel != null) {
            shareModel = null;
        }
        // Stops the spinner animation started by the retry clicks before dropping the reference.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        animationDrawable = null;

        if (weight_comment_progressbar != null) {
            weight_comment_progressbar = null;
        }
        commentTip = null;
        // Containers are emptied of children before their fields are nulled.
        if (noNetworkLayout != null) {
            noNetworkLayout.removeAllViews();
        }
        noNetworkLayout = null;
        guessFoodInfo = null;
        guessFoodTitle = null;
        guessSportInfo = null;
        guessSportTitle = null;
        adviseFoodInfo = null;
        adviseFoodTitle = null;
        adviseSportInfo = null;
        adviseSportTitle = null;
        bodyTypeTextView = null;
        beatTextView = null;
        delete = null;
        if (doctorCommentDetails != null) {
            doctorCommentDetails.removeAllViews();
        }
        doctorCommentDetails = null;
        if(globalLayout != null){
            globalLayout.removeAllViews();
        }
        globalLayout = null;
        bmi_value = null;
        childrenNotifyTips = null;
        closeNotify = null;
        if (goSettingGoalLayout != null) {
            goSettingGoalLayout.removeAllViews();
        }
        goSettingGoalLayout = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is made transparent with light-mode icons before the layout is set, so
        // the top layout draws behind it.
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.statusBarLightMode(this);

        setContentView(R.layout.win_weightclaim_first_details);
        globalLayout = (LinearLayout) findViewById(R.id.weight_first_details_lay);
        weight_first_global_lay = (LinearLayout) findViewById(R.id.weight_first_global_lay);

        // Also serves as the released-or-not marker that the response handlers and releaseVariable
        // depend on.
        app = (ElneriaApplication) this.getApplication();

        // Selects between two hosts for the target description page, depending on whether appver
        // equals 100.
        if(RequestEntity.appver.equals("100")){
            url = "http://203.0.113.20:9989/app/appnewtag/targetDescription.html";
        }else {
            url = "https://a.example/app/appnewtag/targetDescription.html";
        }

        // The intent must carry the measurement. The role is optional, and note the extra key is
        // spelled curentRole.
        currentBody = (BodyIndexEntity) this.getIntent().getSerializableExtra("bodyIndexEntity");
        currentRole = (RoleEntity) this.getIntent().getSerializableExtra("curentRole");

        // Without a role extra, the role is loaded from the local database by the measurement's
        // role id.
        if (currentRole == null) {
            currentRole = OperationDB_Role.selectRoleDB(WeightClaimFirstDetails.this, currentBody.getRole_id());
        }

        // Registered here and removed in releaseVariable. The watcher below reacts to the integer
        // codes -1 and -2.
        DynamicDataChange.getInstance().addObserver(this.watcher);
        StatisticsUtils.putValue(this, currentRole.getRole_id(), "new_weight_detail_act", "dynamic");
        shareModel = new BodyShareModel(currentRole, currentBody);

        // This first model, built with the code from getCode, only supplies the initial score in
        // initViews. handleSuccess later replaces it with one built from the server reports.
        model = new BodyCompositionAnalysisModel(this, currentRole, currentBody, this.getCode());

        // The real screen width and density replace the 480x800 placeholders before any panel is
        // measured.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        nowWidth = dm.widthPixels;
        nowHeight = dm.heightPixels;
        mDensity = dm.density;

        // Computed with whatever server id the intent's measurement has. initViews calls
        // isUploaded, which rereads the id from the database and recomputes this name.
        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));

        // setTitle must run before initViews, because initViews attaches the share listener to the
        // titleImageRight found here.
        setTitle();
        initViews();
    }

    @Override
    protected void setTitle() {
        middleTextView = (TextView) findViewById(R.id.title_middle);
        middleTextView.setText(getString(R.string.weight_details_title));
        ModUtils.setTypeface(this, middleTextView, "medium.otf");

        topTitle = (RelativeLayout) findViewById(R.id.win_top_title_layout);
        // topTitleHeight stays 0 until the first layout pass, so onScroll treats every offset
        // above 0 as beyond the first band until then. The listener removes itself so the height
        // is read only once.
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 先移除，再获取高度
                topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topTitleHeight = topTitle.getHeight();
            }
        });

        // Width of the scroll band in which the title buttons fade out. For example, 20 dp is 60
        // px at density 3.
        originAlphaTitleHeight = ModUtils.dip2px(this, 20);

        titleImageLeft = (TextView) this.findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_black_close_new);

        titleImageLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the previous one are ignored, so a double tap cannot
                // log twice or call finish twice.
                if (!ModUtils.isFastDoubleClick(1000)) {
                    StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30401, 1, "");
                    finish();
                }
            }
        });

        titleImageRight = (TextView) this.findViewById(R.id.title_right);
        // The right title button starts hidden. Message 1 of mhandler and the key == 2 branch of
        // initViews both keep it hidden.
        titleImageRight.setVisibility(View.GONE);
    }

    private void initBodyScore(String scoreReport) {
        score_txt = (TextView) findViewById(R.id.weight_measure_score_txt);
        // The score report JSON is parsed with fastjson into ScoreReport. The score number is
        // shown as is, and the HTML report text only when it is not empty.
        ScoreReport reporteEntity = JSON.parseObject(scoreReport, ScoreReport.class);
        score_txt.setText(String.valueOf(reporteEntity.getScore()));

        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(reporteEntity.getScoreReport())) {
            body_score_info_txt.setText(Html.fromHtml(reporteEntity.getScoreReport()));
        }

        // The level string must not be empty. Only its first character is used, and it picks the
        // five labels through setScoreLay.
        char  currentLevel= reporteEntity.getScoreLevel().charAt(0);
        setScoreLay(currentLevel);
    }
    /**
     * 设置分数区间
     * @param level
     */
    private void setScoreLay(char level){
        // The array from ScorePeriodUtils needs at least five characters. Each one becomes the
        // text of one of the five score labels, left to right.
        char[] chars = ScorePeriodUtils.getScoreArray(level);
        TextView sspl = (TextView) findViewById(R.id.score_lay_first);
        TextView ssl = (TextView) findViewById(R.id.score_lay_second);
        TextView sl = (TextView) findViewById(R.id.score_lay_three);
        TextView sml = (TextView) findViewById(R.id.score_lay_four);
        TextView fl = (TextView) findViewById(R.id.score_lay_five);
        sspl.setText(chars[0] + "");
        ssl.setText(chars[1] + "");
        sl.setText(chars[2] + "");
        sml.setText(chars[3] + "");
        fl.setText(chars[4] + "");
    }

    /**
     * Maps the scroll offset onto five bands built from H = topTitleHeight, A =
     * originAlphaTitleHeight, P = topAlphaHeightPadding and T = topAlphaHeight. As the page
     * scrolls, the normal title fades first, then the overlay bar appears and shrinks. The value
     * scollYStop, recorded by the touch listener when a fling ends, tells whether the user is
     * moving away from or back toward the last resting point.
     */
    @Override
    public void onScroll(int scrollY) {

        // Band 1, from 0 to H. The title buttons are fully opaque and the overlay is hidden.
        if (scrollY >= 0 && scrollY <= topTitleHeight) {
            ElneriaLog.i("ScrollTitle", "---->11111111");
            titleImageLeft.setAlpha(1);
            titleImageRight.setAlpha(1);
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);

        } else if (scrollY > topTitleHeight && scrollY <= topTitleHeight + originAlphaTitleHeight) {
            // Band 2, from H to H+A. The overlay stays hidden while both title buttons fade
            // linearly.
            ElneriaLog.i("ScrollTitle", "---->2222222222");
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
            // Example with H=150 and A=60: at scrollY=180 the alpha is 1 - 30/60 = 0.5, and at 210
            // it reaches 0.
            titleImageLeft.setAlpha(1 - (scrollY - topTitleHeight) / originAlphaTitleHeight);
            titleImageRight.setAlpha(1 - (scrollY - topTitleHeight) / originAlphaTitleHeight);

        } else if (((float) scrollY) > topTitleHeight + originAlphaTitleHeight
                && ((float) scrollY) < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding) {
            // Band 3, from H+A to H+A+P, is a dead zone where nothing changes, so whatever the
            // previous band set stays on screen.
            ElneriaLog.i("ScrollTitle", "---->33333333333");

        } else if (((float) scrollY) >= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding
                && ((float) scrollY) <= topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {
            // Band 4, from H+A+P to H+A+P+T, shows the overlay.
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            // The alpha rises from 0 to 1 across this band. With H=150, A=60, P=15 and T=60, the
            // band is 225..285, and scrollY=255 gives 1 - 30/60 = 0.5.
            float alpha = 1 - ((topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight - (float) scrollY) / topAlphaHeight);
            // Below the last resting point the overlay also becomes clickable, loses height and
            // shrinks its role name. Above it, only the overlay and its two buttons change
            // opacity.
            if (scrollY > scollYStop) {
                weightAlphaTopLay.setAlpha(alpha);
                weightAlphaTopLay.setClickable(true);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
                float originSize = roleNameAlpha.getTextSize();
                // The height shrinks from H by T times alpha. In the example above, 150 - (int)(60
                // * 0.5) = 120.
                rl.height = topTitleHeight - (((int) (topAlphaHeight * alpha)));
                weightAlphaTopLay.setLayoutParams(rl);

                // The role name shrinks from its original pixel size by topTextSize times alpha.
                // For example, with 42 px and 18 px at alpha 0.5, the size is 42 - 9 = 33 px.
                float size2 = topTextOriginSize - topTextSize * alpha;
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
            } else {
                weightAlphaTopLay.setAlpha(alpha);
                weightAlphaRight.setAlpha(alpha);
                weightClaimCloseAlpha.setAlpha(alpha);
            }
            ElneriaLog.i("ScrollTitle", "---->44444444444");

        } else {
            // Band 5, past the end of band 4. The overlay is always visible here.
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            ElneriaLog.i("ScrollTitle", "---->5555555555555");
            RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
            // When the last resting point is itself past band 4, the overlay animates around that
            // point over a 40 dp distance. Otherwise it is pinned to the fully collapsed state in
            // the final else.
            if (scollYStop > topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {
                ElneriaLog.i("ScrollTitle", "---->66666666666666");

                if (scrollY > scollYStop) {
                    ElneriaLog.i("ScrollTitle", rl2.height + "---->777777777777");

                    // Moving down from the resting point, alpha1 grows with distance and is capped
                    // at 1. At density 3, 40 dp is 120 px, so scrolling 60 px past scollYStop
                    // gives 0.5.
                    float alpha1 = ((float) (scrollY - scollYStop)) / ModUtils.dip2px(this, 40);
                    if (alpha1 > 1) {
                        alpha1 = 1;
                    }
                    // The overlay shrinks only while its height is still above H - A, so once it
                    // has collapsed it stops resizing.
                    if (rl2.height > topTitleHeight - originAlphaTitleHeight) {
                        weightAlphaRight.setAlpha(1 - alpha1);
                        weightClaimCloseAlpha.setAlpha(1 - alpha1);

                        rl2.height = topTitleHeight - (((int) (topAlphaHeight * alpha1)));
                        weightAlphaTopLay.setLayoutParams(rl2);
                        float originSize2 = roleNameAlpha.getTextSize();
                        float size3 = topTextOriginSize - topTextSize * alpha1;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, size3);
                    }
                } else {
                    ElneriaLog.i("ScrollTitle", rl2.height + "---->88888888888888" + (topTitleHeight - originAlphaTitleHeight) + "-------->>>888888888");
                    // Moving back up, alpha1 falls from 1 to 0 over the same 40 dp. With
                    // scollYStop=600 and scrollY=540 it is 1 - 60/120 = 0.5, giving a height of
                    // 150 - 30 = 120 when T is 60.
                    float alpha1 = 1 - ((float) (scollYStop - scrollY)) / ModUtils.dip2px(this, 40);
                    if (alpha1 < 0) {
                        alpha1 = 0;
                    }
                    // The overlay grows again only while its height is below H, so the height
                    // never exceeds the normal title height.
                    if (rl2.height < topTitleHeight) {
                        weightAlphaRight.setAlpha(1 - alpha1);
                        weightClaimCloseAlpha.setAlpha(1 - alpha1);
                        rl2.height = topTitleHeight - (((int) (topAlphaHeight * alpha1)));
                        weightAlphaTopLay.setLayoutParams(rl2);
                        float originSize2 = roleNameAlpha.getTextSize();
                        float size3 = topTextOriginSize - topTextSize * alpha1;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, size3);
                    }
                }
            } else {
                ElneriaLog.i("ScrollTitle", "---->99999999999999");
                // Collapsed state: opaque overlay, every button hidden, height H - T and a fixed
                // 12 sp role name.
                weightAlphaTopLay.setAlpha(1);
                titleImageLeft.setAlpha(0);
                titleImageRight.setAlpha(0);
                weightAlphaRight.setAlpha(0);
                weightClaimCloseAlpha.setAlpha(0);
                rl2.height = (int) (topTitleHeight - topAlphaHeight);
                weightAlphaTopLay.setLayoutParams(rl2);
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModUtils.sp2px(this, 12));
            }
        }
    }

    public void invit() {
        // Kept as a separate entry point. handleSuccess calls this, and it builds the rows through
        // invitItem.
        invitItem();
    }

    /**
     * Turns data into rows. Each position gets a freshly inflated item whose holder is filled by a
     * marker or index initializer. The row is then added to one of three lists chosen by the
     * header flags seen so far, which requires marker 1 to come before 3 and 3 before 5. A row met
     * before marker 1 matches none of the three flag combinations and is not added.
     */
    public void invitItem() {

        int headOnePostion;
        int dataSize;

        // When the model has a stored muscle level with a positive value, the list has one more
        // entry: 15 positions with the spacer at 14, instead of 14 with the spacer at 13.
        if (model.get_storeMuscleLevel() != null && model.get_storeMuscleLevel().getNum() > 0) {
            headOnePostion = 14;
            dataSize = 15;
        } else {
            headOnePostion = 13;
            dataSize = 14;
        }

        for (int i = 0; i < dataSize; i++) {

            // Each pass overwrites the view field, so after the loop it holds the last inflated
            // row.
            view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item, null);

            final RelativeLayout linear;

            final LinearLayout expandable;
            ViewHolder holder = new ViewHolder();
            // A new widgetAddView per row keeps each row's message lines separate.
            wigeht = new widgetAddView(this);

            holder.tvTitle = (TextView) view.findViewById(R.id.textContent);

            holder.shuzhi = (TextView) view.findViewById(R.id.shuzhi);
            holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 0));

            holder.textState = (TextView) view.findViewById(R.id.textState);
            holder.bai_kuang = (RelativeLayout) view.findViewById(R.id.bai_kuang);
            holder.hengtiaoRelative = (RelativeLayout) view.findViewById(R.id.hengtiaoRelative);
            holder.hengTiao = (WeightHengTiao) view.findViewById(R.id.hengtiao);
            holder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
            holder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);
            holder.linear = (RelativeLayout) view.findViewById(R.id.item);
            holder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
            holder.horzhiLine = (HorzhiLine) view.findViewById(R.id.horzhiLine);
            holder.tagLine = view.findViewById(R.id.tag_line);
            // The holder is stored on the row view, although the click handler below finds the
            // arrow through the parent instead.
            view.setTag(holder);

            linear = (RelativeLayout) view.findViewById(R.id.item);
            expandable = (LinearLayout) view.findViewById(R.id.expandable);

            holder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);
            holder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);
            holder.unit = (TextView) view.findViewById(R.id.unit);

            // The spacer position is always the last one, so this branch ends the loop. It adds a
            // hidden 35 dp-high item to the last list and never reads data at that index.
            if (i == headOnePostion) {

                view.setVisibility(view.GONE);
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        ModUtils.dip2px(this, 35));

                view.setLayoutParams(params);
                yidabiaoLinearList.addView(view);
                break;
            }

            ElneriaLog.i("WeightDetails", "i==" + i + " value===" + data.get(i).toString());

            // Integer markers 1 to 5 pick a header or hidden divider initializer, and any other
            // integer leaves the inflated row untouched.
            if (data.get(i) instanceof Integer) {
                Integer dataType = (Integer) data.get(i);
                if (dataType == 1) {/*第一个头*/
                    initHead1(holder, view);
                } else if (dataType == 2) {/*第一个下分割线*/
                    initLine(holder, view);
                } else if (dataType == 3) {/*第二个头*/
                    initHead3(holder, view);

                } else if (dataType == 4) {/*第二个下分割线*/
                    initLineTwo(holder, view);

                } else if (dataType == 5) {/*第三个头*/
                    initHead2(holder, view);
                }
            } else if (data.get(i) instanceof ReportEntity) {
                ReportEntity reportEntity = (ReportEntity) data.get(i);
                // The click handler reads the entity back from this tag to log statistics and set
                // the expanded flag.
                linear.setTag(reportEntity);
                // Body types without a case keep the inflated row as it is, with no value, state
                // or messages.
                switch (ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())) {

                    case BMR:
                        initBMR(holder, reportEntity, view);
                        break;
                    case PROTEIN:
                        initProtein(holder, reportEntity, view);
                        break;
                    case BONE:
                        initBoneMass(holder, reportEntity, view);
                        break;
                    case WEIGHT:
                        initWeight(holder, reportEntity, view);
                        break;
                    case FAT:
                        initBodyFat(holder, reportEntity, view);
                        break;
                    case MUSCLE:
                        initMuscle(holder, reportEntity, view);
                        break;
                    case WATER:
                        initWater(holder, reportEntity, view);
                        break;
                    case INFAT:
                        initInFat(holder, reportEntity, view);
                        break;
                    case MUSCLEQUALITY:
                        initMuscleMass(holder, reportEntity, view);
                        break;
                    default:
                        break;
                }
            }
            // Each row toggles its own panel. The panel's tag tracks state: null means never
            // opened, 1 means open and 2 means closed.
            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 400 ms apart are dropped, so one toggle animation ends before
                    // the next starts.
                    if (!ModUtils.isFastDoubleClick(400)) {

                        // The arrow is looked up from the clicked view's parent, because the
                        // listener sits on the inner item layout.
                        ImageView imageView1 = (ImageView) ((ViewGroup) v.getParent()).findViewById(R.id.liftImageOne);
                        ReportEntity reportEntity = (ReportEntity) v.getTag();
                        if (expandable.getTag() != null) {
                            int i = Integer.parseInt(expandable.getTag().toString());
                            // Tag 1 means the panel is open, so the arrow turns back from 180 to
                            // 360 and the tag records closed.
                            if (i == 1) {
                                AnimationUtils.rotateAnim(imageView1,180, 360);
                                expandable.setTag(2);
                            } else {
                                AnimationUtils.rotateAnim(imageView1,0, 180);
                                expandable.setTag(1);
                                // Statistics are logged on every open. The expanded flag and the
                                // about-index statistic are set only the first time this entity is
                                // opened.
                                statisticsBodyIndex((((ReportEntity) v.getTag())
                                        .GetBodyType()));
                                if (!reportEntity.isExpand()) {
                                    reportEntity.setExpand(true);
                                    v.setTag(reportEntity);
                                    SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity) v.getTag());
                                }

                            }
                        } else {
                            // The first tap on a panel that was never opened is treated as an
                            // open.
                            AnimationUtils.rotateAnim(imageView1,0, 180);
                            expandable.setTag(1);
                            statisticsBodyIndex((((ReportEntity) v.getTag())
                                    .getBodyType()));
                            if (!reportEntity.isExpand()) {
                                reportEntity.setExpand(true);
                                v.setTag(reportEntity);
                                SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity) v.getTag());
                            }

                        }
                        // Both opening and closing go through dismissOrShowOne. The tag logic
                        // above only picks the arrow rotation and the statistics.
                        dismissOrShowOne(expandable);

                    }
                }
            });
            listener.add(expandable);
            // Each panel starts collapsed: it is measured, pushed up by its own height and marked
            // GONE before the row is attached.
            invitGoneTop(expandable);
            // Rows after marker 1 join the first list, rows after marker 3 the second, and rows
            // after marker 5 the third.
            if (weidabiao && !yajiankang && !yidabiao) {
                weidabiaoLinearList.addView(view);
            } else if (weidabiao && yajiankang && !yidabiao) {
                yajiankangLinearList.addView(view);
            } else if (weidabiao && yajiankang && yidabiao) {
                yidabiaoLinearList.addView(view);
            }
        }
        // Covers the one-hidden and two-hidden header cases by zeroing the top margin of the list
        // that would otherwise start with an empty gap. When all three are hidden or none is, the
        // margins are left as the layout sets them.
        if (weidabiaoISGONE && !yajiankangISGONE && !yidabiaoISGONE) {
            ((RelativeLayout.LayoutParams) yajiankangLinearList.getLayoutParams()).topMargin = 0;
        } else if (yajiankangISGONE && !weidabiaoISGONE && !yidabiaoISGONE) {
            ((RelativeLayout.LayoutParams) yajiankangLinearList.getLayoutParams()).topMargin = 0;
        } else if (yidabiaoISGONE && !weidabiaoISGONE && !yajiankangISGONE) {
            ((RelativeLayout.LayoutParams) yidabiaoLinearList.getLayoutParams()).topMargin = 0;
        } else if (weidabiaoISGONE && yajiankangISGONE && !yidabiaoISGONE) {
            ((RelativeLayout.LayoutParams) yajiankangLinearList.getLayoutParams()).topMargin = 0;
            ((RelativeLayout.LayoutParams) yidabiaoLinearList.getLayoutParams()).topMargin = 0;
        } else if (weidabiaoISGONE && yidabiaoISGONE && !yajiankangISGONE) {
            ((RelativeLayout.LayoutParams) yidabiaoLinearList.getLayoutParams()).topMargin = 0;
        } else if (yajiankangISGONE && yidabiaoISGONE && !weidabiaoISGONE) {
            ((RelativeLayout.LayoutParams) yajiankangLinearList.getLayoutParams()).topMargin = 0;
            ((RelativeLayout.LayoutParams) yidabiaoLinearList.getLayoutParams()).topMargin = 0;
        }
    }

    private void statisticsBodyIndex(int bodyType) {
        // Each index type maps to its own event id under group 30400. MUSCLEQUALITY and unknown
        // types fall to default and log nothing.
        switch (ComponentBodyTypeEnum.getEmnuByIndex(bodyType)) {

            case BMR:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30407, 1, "");
                break;
            case PROTEIN:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30410, 1, "");
                break;
            case BONE:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30411, 1, "");
                break;
            case WEIGHT:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30404, 1, "");
                break;
            case FAT:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30405, 1, "");

                break;
            case MUSCLE:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30406, 1, "");

                break;
            case WATER:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30409, 1, "");
                break;
            case INFAT:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30408, 1, "");
                break;
            default:
                break;
        }
    }

    public void invitGoneTop(View view) {

        // The width is exact, the screen width minus 10 dp, while 0 as the height spec means
        // unspecified. For example, 1080 px at density 3 measures at 1050 px, letting the panel
        // report its full height.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (nowWidth - mDensity * 10), View.MeasureSpec.EXACTLY), 0);
        ((RelativeLayout.LayoutParams) view
                .getLayoutParams()).bottomMargin = -(view.getMeasuredHeight());
        // The negative bottom margin equals the measured height, so the panel sits collapsed as
        // well as GONE until its row is tapped.
        view.setVisibility(view.GONE);
    }

    /**
     * Closes every panel except the one passed in. Open panels get their arrow reset and tag 2,
     * and any panel still shown is animated through dismissOrShowOne.
     */
    public void miss(LinearLayout listener1) {

        for (LinearLayout l : listener) {
            if (l != listener1) {
                if (l.getTag() != null) {
                    int i = Integer.parseInt(l.getTag().toString());

                    if (i == 1) {
                        RelativeLayout parent = (RelativeLayout) l.getParent();
                        ImageView imageView = (ImageView) parent.findViewById(R.id.liftImageOne);
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.wight_detail_down);
                        }
                        l.setTag(2);
                    }
                }
                if (l.isShown()) {
                    dismissOrShowOne(l);
                }
            }
        }
    }

    public synchronized void dismissOrShowOne(View view) {
       // synchronized on the activity, so calls from the row click and from miss do not
       // interleave. The same helper serves both opening and closing.
       view.startAnimation(new ViewExpandAnimation(view));
    }

    /**
     * Fills a protein row: colour bar, left image, title, state text and badge from the entity,
     * then the rounded value with a fixed percent unit.
     */
    private void initProtein(ViewHolder holder, ReportEntity reportEntity,
                             View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);

        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getProteinLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getProteinStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.PROTEIN;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The value is rounded by NumUtils.roundValue and appended to an empty string to make
        // text. The percent unit is fixed and not converted.
        holder.shuzhi.setText(NumUtils.roundValue(reportEntity.GetValue())
                + "");
        holder.unit.setText("%");

        int lineLen = reportEntity.GetMessages().length;
        // Null and empty message lines are skipped. Each remaining line becomes a line in the
        // row's expandable area through wigeht, which invitItem set for this row.
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }

    /**
     * Same layout as the protein row, but the value and unit label come from NumUtils helpers
     * given the user id and role id instead of a fixed unit.
     */
    private void initBoneMass(ViewHolder holder, ReportEntity reportEntity,
                              View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getBoneLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getBoneStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The shown value and the unit label must use the same user and role ids, or the number
        // and its unit could disagree.
        holder.shuzhi.setText(NumUtils.changeWeightUnitFloatString(this,reportEntity.GetValue(),app.getUserId_2(),app.getRole_id())
                + "");
        holder.unit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),app.getRole_id()));

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }

    }

    private void initWeight(ViewHolder holder, ReportEntity reportEntity,
                            View view) {
        view.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(holder.shuzhi.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);

        holder.hengTiao.setColorAndBorderArray(reportEntity);
        // Unlike the other rows, the weight row's left image also depends on the role's sex.
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getWeightLeftImage(reportEntity.GetIsStandard(), currentRole.getSex()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getWeightStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The value and unit pass through the same user-and-role-based NumUtils helpers as bone
        // mass.
        holder.shuzhi.setText(NumUtils.changeWeightUnitFloatString(this,reportEntity.GetValue(),app.getUserId_2(),app.getRole_id())
                + "");
        holder.unit.setText(NumUtils.getWeightUnit(this,app.getUserId_2(),app.getRole_id()));

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }


    /**
     * Fat row: rounded value, fixed percent unit, and state text from the fat-specific lookup.
     */
    private void initBodyFat(ViewHolder holder, ReportEntity reportEntity,
                             View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getFatLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getFatStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.FAT;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(NumUtils.roundValue(reportEntity.GetValue())
                + "");
        holder.unit.setText("%");

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }

    }

    /**
     * Muscle row: rounded value, fixed percent unit, and state text from the muscle-specific
     * lookup.
     */
    private void initMuscle(ViewHolder holder, ReportEntity reportEntity,
                            View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getMuscleLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getMuscleStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.MUSCLE;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(NumUtils.roundValue(reportEntity.GetValue())
                + "");
        holder.unit.setText("%");

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }

    /**
     * Water row: rounded value, fixed percent unit, and state text from the water-specific lookup.
     */
    private void initWater(ViewHolder holder, ReportEntity reportEntity,
                           View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getWaterLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getWaterStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.WATER;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(NumUtils.roundValue(reportEntity.GetValue())
                + "");
        holder.unit.setText("%");
        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }

    /**
     * Visceral-fat row with the unit hidden.
     */
    private void initInFat(ViewHolder holder, ReportEntity reportEntity,
                           View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getInfatLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getInfatStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.INFAT;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // Shown as an integer through NumUtils.roundFloatToInt rather than the one-place rounding
        // of the percent rows.
        holder.shuzhi.setText(NumUtils.roundFloatToInt(reportEntity.GetValue())
                + "");
        holder.unit.setVisibility(view.GONE);

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }

    /**
     * BMR row: the value is cut to an integer, and both the value and the Kcal unit are drawn at
     * 90 percent of their layout size.
     */
    private void initBMR(ViewHolder holder, ReportEntity reportEntity,
                         View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getBmrLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getBmrStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // The cast truncates rather than rounds, so 1523.8 shows as 1523.
        holder.shuzhi.setText((int) reportEntity.GetValue() + "");
        // The size is scaled from the view's current size. A 40 px value becomes 36 px, which is
        // safe here because every row is freshly inflated.
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.shuzhi.getTextSize() * 0.9f);
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.unit.getTextSize() * 0.9f);

        int lineLen = reportEntity.GetMessages().length;
        for (String line : reportEntity.GetMessages()) {
            if (line != null && !line.equals("")) {
                wigeht.addView(holder.LinearLayout, line);
            }
        }
    }

    /**
     * Muscle-quality row. It is the only index row that guards against a null message array, and
     * it passes a countdown index to widgetAddView.addview.
     */
    private void initMuscleMass(ViewHolder holder, ReportEntity reportEntity,
                                View view) {
        view.setVisibility(view.VISIBLE);
        holder.hengtiaoRelative.setVisibility(view.VISIBLE);
        holder.shuzhi.setVisibility(view.VISIBLE);
        holder.textState.setVisibility(view.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(reportEntity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal
                .getMuscleQualityLeftImage(reportEntity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(reportEntity.GetBodyType())
                .getName());
        holder.textState.setText(BodyCompositionSectionGlobal
                .getMuscleLevelStateName(this, reportEntity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal
                .getStateImage(reportEntity.GetHazardLevel()));

        int[] standardRange = BodyCompositionSectionGlobal.INFAT;
        reportEntity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(NumUtils.roundValue(reportEntity.GetValue())
                + "");
        holder.unit.setVisibility(view.GONE);

        if (reportEntity.GetMessages() != null) {
            int lineLen = reportEntity.GetMessages().length;
            for (String line : reportEntity.GetMessages()) {
                if (line != null && !line.equals("")) {
                    // The index is decremented before each added line. For two non-empty messages
                    // with lineLen 2, the calls get 1 and then 0.
                    wigeht.addview(holder.LinearLayout, line, 0, 0, --lineLen);
                }
            }
        }
    }

    private void initLine(ViewHolder holder, View view) {
        // Markers 2 and 4 yield rows with no background that are hidden, so they take up no space
        // in the list.
        holder.bai_kuang.setBackgroundDrawable(null);
        view.setVisibility(view.GONE);
    }

    private void initLineTwo(ViewHolder holder, View view) {
        holder.bai_kuang.setBackgroundDrawable(null);
        view.setVisibility(view.GONE);
    }

    /**
     * Header for marker 3, placed with 20 dp above and 8 dp below. It is hidden when the model
     * counts no attention items.
     */
    private void initHead3(ViewHolder holder, View view) {
        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, ModUtils.dip2px(this, 20), 0, ModUtils.dip2px(this, 8));

        item.setLayoutParams(params);

        // The flag is set even when the header is hidden, so the rows that follow still go to the
        // second list.
        yajiankang = true;
        if (model.getBodyAttentionNum() == 0){
            yajiankangISGONE = true;
             view.setVisibility(view.GONE);
            }else{
        view.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.GONE);
        holder.unit.setVisibility(view.GONE);
        holder.textState.setVisibility(View.GONE);
        holder.liftImageOne.setVisibility(View.GONE);
        holder.liftImage.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(view.GONE);
        holder.tagLine.setVisibility(View.GONE);
        // The line colour is set even though the line itself is hidden just above.
        holder.tagLine.setBackgroundColor(Color.parseColor("#50fcb840"));

        if (model.getBodyDangerNum() == 0) {
            // The attention count is inserted into the weight_attention_title format string.
            String text = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
            holder.tvTitle.setText(text);
        } else {
            String text = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
            holder.tvTitle.setText(text);
        }
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
        holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_careful_title));

        // Headers are neither clickable nor enabled, so a tap does not toggle a panel, although
        // invitItem still attaches the toggle listener.
        holder.linear.setClickable(false);
        holder.linear.setEnabled(false);
        }

    }

    /**
     * Header for marker 5. Its wording depends on the three model counts, and it is hidden only
     * when nothing is safe while some danger or attention items exist.
     */
    private void initHead2(ViewHolder holder, View view) {
        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ModUtils.dip2px(this, 20), 0, ModUtils.dip2px(this, 8));
        item.setLayoutParams(params);
        // As with the other headers, the flag is set whether or not the header ends up visible.
        yidabiao = true;
        view.setVisibility(view.VISIBLE);
        holder.linear.setEnabled(false);
        holder.shuzhi.setVisibility(view.GONE);
        holder.unit.setVisibility(view.GONE);
        holder.textState.setVisibility(view.GONE);
        holder.liftImageOne.setVisibility(View.GONE);
        holder.liftImage.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
        holder.tagLine.setVisibility(View.GONE);
        holder.tagLine.setBackgroundColor(Color.parseColor("#503edd1e"));
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
        holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_standard_title));
        // With no danger and no attention items, every index is safe, and weight_safe_title2
        // receives the safe count directly as a format argument.
        if (model.getBodyDangerNum() == 0 && model.getBodyAttentionNum() == 0) {
            holder.tvTitle.setText(getResources().getString(R.string.weight_safe_title2, model.getBodySafeNum()));
        } else if (model.getBodySafeNum() == 0) {

            yidabiaoISGONE = true;
            view.setVisibility(view.GONE);
            } else {
            // With safe items present, the wording depends on whether any attention items exist:
            // weight_safe_title when they do, weight_safe_title1 otherwise.
            if (model.getBodyAttentionNum() != 0) {
                String text = String.format(getString(R.string.weight_safe_title), String.valueOf(model.getBodySafeNum()));

                holder.tvTitle.setText(text);
            } else {
                String text = String.format(getString(R.string.weight_safe_title1), String.valueOf(model.getBodySafeNum()));

                holder.tvTitle.setText(text);
            }
        }

        holder.linear.setClickable(false);
    }

    /**
     * Header for marker 1, with a 10 dp bottom margin and no top margin. It is hidden when the
     * model counts no danger items.
     */
    private void initHead1(ViewHolder holder, View view) {
        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, ModUtils.dip2px(this, 10));

        item.setLayoutParams(params);

        // Set before the visibility check, so rows after marker 1 go to the first list even when
        // this header is hidden.
        weidabiao = true;
        if (model.getBodyDangerNum() == 0) {
            weidabiaoISGONE = true;
            view.setVisibility(view.GONE);
        } else {
            view.setVisibility(view.VISIBLE);


            holder.shuzhi.setVisibility(View.GONE);
            holder.unit.setVisibility(view.GONE);
            holder.textState.setVisibility(View.GONE);
            holder.liftImageOne.setVisibility(View.GONE);
            holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(view.GONE);
            holder.tagLine.setVisibility(View.GONE);
            holder.tagLine.setBackgroundColor(Color.parseColor("#50ff4f4f"));
            // The danger count is inserted into weight_danger_title and shown in the danger
            // colour.
            String text = String.format(getString(R.string.weight_danger_title), String.valueOf(model.getBodyDangerNum()));
            holder.tvTitle.setText(text);
            holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_danger_title));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));

            holder.linear.setClickable(false);
            holder.linear.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 首次测量报告获取
     */
    private void getFirstMeasureAnalyze() {
        // Asks for the first-measurement analysis of this measurement by user, role and server id.
        // The reply is routed by its method name inside httpJavaHandler.
        RequestEntity requestEntity = new RequestEntity(HttpUtils.FIRSTMEASUREANALYZE, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", currentRole.getRole_id());
        requestEntity.addParam("bodyIndexId", currentBody.getId_in_server());

        HttpUtils.getJavaJson(this, requestEntity, httpJavaHandler);
    }

    private void getBodyIndexAnalyze() {
        // Asks for the full index analysis. The reply's BODYINDEXANALYZE branch caches the JSON
        // and calls handleSuccess.
        RequestEntity requestEntity = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", currentRole.getRole_id());
        requestEntity.addParam("bodyIndexId", currentBody.getId_in_server());

        HttpUtils.getJavaJson(this, requestEntity, httpJavaHandler);
    }

    /**
     * Wraps one measurement in a list and passes it to the list overload.
     */
    public void uploadBodyIndexDataByJava(Boolean needBigTag, Context context, BodyIndexEntity bodyIndexEntity, long userId,
                                          long roleId, long remoteUserId, long localRoleId) {
        ArrayList<BodyIndexEntity> bodyIndexList = new ArrayList<BodyIndexEntity>();
        bodyIndexList.add(bodyIndexEntity);
        uploadBodyIndexDataByJava(needBigTag, context, bodyIndexList, userId, roleId, localRoleId);
    }

    public void uploadBodyIndexDataByJava(Boolean needBigTag, Context context, ArrayList<BodyIndexEntity> bodyIndexList,
                                          long userId, long roleId, long localRoleId) {
        // Locks on the passed context while the request body is built, so two uploads from the
        // same context do not build their request bodies at the same time.
        synchronized (context) {
            RequestEntity requestEntity = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);
            JSONArray bodyIndexArray = new JSONArray();
            for (int i = 0; i < bodyIndexList.size(); i++) {
                BodyIndexEntity bodyIndex = bodyIndexList.get(i);
                // Each measurement is serialised with the remote user id found for its own role
                // and the given user id.
                bodyIndexArray.put(bodyIndex.toJsonObject(OperationDB_Role.selectRemote_user_id(context, bodyIndex.getRole_id(), userId)));
            }
            HashMap<String, Object> req = new HashMap<String, Object>();
            req.put("body_indexs", bodyIndexArray);
            req.put("user_id", userId);
            req.put("needBigTag", needBigTag);
            // The whole batch goes in one req parameter holding body_indexs, user_id and
            // needBigTag. userId and roleId are also sent as plain parameters.
            requestEntity.addParam("req", new JSONObject(req));
            requestEntity.addParam("userId", userId);
            requestEntity.addParam("roleId", roleId);
            if (httpJavaHandler != null) {
                HttpUtils.getJavaJsonPost(context, requestEntity, httpJavaHandler);
            } else {
                HttpUtils.getJavaJsonPost(context, requestEntity, httpJavaHandler);
            }
        }
    }

    /**
     * Single handler for the first-measure, upload and analysis requests. Each branch is picked by
     * the method name echoed in the response.
     */
    private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            // Once releaseVariable has cleared app, late replies are ignored so they do not write
            // into released views.
            if (app == null) {
                return;
            }

            // 分段打印响应日志
            int index=0;
            // Logs the response in 1024-character chunks. A 2500-character response logs 0..1024
            // and 1024..2048 inside the loop, then 2048..2500 after it.
            while( index + 1024 < response.toString().length()){
                ElneriaLog.i("javahttp", "response index: " + index+"   "+response.toString().substring(index, index + 1024));
                index+=1024;
            }
            ElneriaLog.i("javahttp", "response index: " + index+"   "+response.toString().substring(index, response.toString().length()));

            ResponseEntity responseEntity = null;
            String method = "";
            // Responses with a result key are wrapped in ResponseEntity for their method. Others
            // are read directly, and if that fails the method stays empty and no branch below
            // runs.
            if (response.has("result")) {
                responseEntity = new ResponseEntity(response);
                method = responseEntity.getMethod();
            } else {
                try {
                    method = response.getString("method");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            if (method.equals(HttpUtils.FIRSTMEASUREANALYZE)) {
                try {
                    JSONObject resp = response.getJSONObject("resp");
                    // Reading bodyAge makes the branch fail early with a JSONException when the
                    // key is missing, before any view is changed.
                    resp.getInt("bodyAge");

                    // Goal advice and the recommended weight are taken only when showSetGoal is T.
                    // adviseWeight otherwise keeps its old value.
                    if (resp.getString("showSetGoal").equals("T")) {
                        TextView changeAdvise = (TextView) findViewById(R.id.goal_advise);
                        if (changeAdvise != null) {
                            changeAdvise.setText(resp.getString("bodyGoalAdvise"));
                        }
                        adviseWeight = Float.parseFloat(resp.getString("adviseWeight"));
                    }

                    // 填充建议数据
                    JSONObject jsonObject = resp.getJSONObject("doctorComment");
                    // The doctor comment and the four advice pairs are filled the same way as in
                    // handleSuccess, and each view is null-checked first.
                    if (commentTip != null) {
                        commentTip.setText(Html.fromHtml(jsonObject.getString("comment")));
                    }
                    if (guessFoodTitle != null) {
                        guessFoodTitle.setText(jsonObject.getString("dietReasonTitle"));
                    }
                    if (guessFoodInfo != null) {
                        guessFoodInfo.setText(Html.fromHtml(jsonObject.getString("dietReasonContent")));
                    }
                    if (guessSportTitle != null) {
                        guessSportTitle.setText(jsonObject.getString("exerciseReasonTitle"));
                    }
                    if (guessSportInfo != null) {
                        guessSportInfo.setText(Html.fromHtml(jsonObject.getString("exerciseReasonContent")));
                    }
                    if (adviseFoodTitle != null) {
                        adviseFoodTitle.setText(jsonObject.getString("dietAdviseTitle"));
                    }
                    if (adviseFoodInfo != null) {
                        adviseFoodInfo.setText(Html.fromHtml(jsonObject.getString("dietAdviseContent")));
                    }
                    if (adviseSportTitle != null) {
                        adviseSportTitle.setText(jsonObject.getString("exerciseAdviseTitle"));
                    }
                    if (adviseSportInfo != null) {
                        adviseSportInfo.setText(Html.fromHtml(jsonObject.getString("exerciseAdviseContent")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equals(HttpUtils.UPLOADBODYINDEX)) {
                try {
                    // Reads the per-measurement results of the upload. On this path responseEntity
                    // was set from the result key.
                    JSONArray bodyIndexs = responseEntity.getResp().getJSONArray("body_indexs");
                    for (int i = 0; i < bodyIndexs.length(); i++) {
                        long id_in_server = bodyIndexs.getJSONObject(i).getLong("id");
                        // The page's measurement takes each returned server id. With one uploaded
                        // measurement this is the id of that measurement.
                        if(currentBody != null){
                            currentBody.setId_in_server(id_in_server);
                        }
                        long localId = bodyIndexs.getJSONObject(i).getLong("local_id");
                        long time = bodyIndexs.getJSONObject(i).getLong("server_time");
                        long roleId = bodyIndexs.getJSONObject(i).getLong("role_id");
                        String firmwareVersion = null;
                        //处理固件版本号
                        if(!bodyIndexs.getJSONObject(i).isNull("firmware_version")){
                            firmwareVersion = bodyIndexs.getJSONObject(i).getString("firmware_version");
                        }

                        // When milestone icons come back, they are stored against the local
                        // measurement and announced through DynamicDataChange so other observers
                        // can update.
                        if(bodyIndexs.getJSONObject(i).has("landmarkIcons")){
                            String landmarkIcons = bodyIndexs.getJSONObject(i).getJSONArray("landmarkIcons").toString();

                            if(WeightClaimFirstDetails.this != null && !TextUtils.isEmpty(landmarkIcons)){
                                OperationDB_BodyIndex.updateBodyIndexMilestone(WeightClaimFirstDetails.this, localId, roleId, landmarkIcons);
                                LandmarkIconEntity landmarkIconEntity = new LandmarkIconEntity(localId, landmarkIcons, roleId);
                                DynamicDataChange.getInstance().notifyDataChange(landmarkIconEntity);
                            }
                        }

                        // The local record is marked with its server id, server time and optional
                        // firmware version.
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightClaimFirstDetails.this, id_in_server, localId, time,firmwareVersion);
                        // The cache name is rebuilt with the new server id, so the analysis
                        // fetched next is cached under the id it belongs to.
                        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), id_in_server, DateUtils.getFormatDate(currentBody.getTime()));
                    }
                    //解析数据包括报告详情显示
                    getBodyIndexAnalyze();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equals(HttpUtils.BODYINDEXANALYZE)) {
                // The raw response is cached under cacheShfName. The name is also recorded as a
                // key in local_weight_analyze_files, which initViews removes again when the cached
                // JSON fails to parse.
                SharedPreferenceUtils.putValue(WeightClaimFirstDetails.this, cacheShfName, cacheShfName, response.toString());
                SharedPreferenceUtils.putValue(WeightClaimFirstDetails.this, "local_weight_analyze_files", cacheShfName, cacheShfName);

                try {
                    // A malformed response is only logged here. The loading view is dismissed
                    // either way on the next line.
                    handleSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dissMissLoading();
            }
        }

        // Error replies may still complete an upload. Every other failure falls through to the
        // string overload, which shows the local list.
        @Override
        public void onFailure(Throwable error, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            if (app == null) {
                return;
            }

            ResponseEntity responseEntity;
            try {
                responseEntity = new ResponseEntity(errorResponse);

                String method = errorResponse.getString("method");
                int code = errorResponse.getInt("code");

                // An upload refused with code 9610 still carries the server id in resp. It is
                // applied like a successful upload and the analysis is requested.
                if (TextUtils.equals(method, HttpUtils.UPLOADBODYINDEX) && code == 9610) {
                    JSONObject resp = errorResponse.getJSONObject("resp");
                    long id_in_server = resp.getLong("server_id");

                    JSONObject body_indexs = resp.getJSONArray("body_indexs").getJSONObject(0);
                    long localId = body_indexs.getLong("local_id");
                    long time = body_indexs.getLong("server_time");
                    long roleId = body_indexs.getLong("role_id");
                    String firmwareVersion = null;
                    if (!body_indexs.isNull("firmware_version")) {
                        firmwareVersion = body_indexs.getString("firmware_version");
                    }

                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightClaimFirstDetails.this, id_in_server, localId, time, firmwareVersion);
                    // The server id is written to the measurement before the cache name is
                    // rebuilt, because the name includes it.
                    WeightClaimFirstDetails.this.currentBody.setId_in_server(id_in_server);
                    cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), id_in_server, DateUtils.getFormatDate(currentBody.getTime()));
                    getBodyIndexAnalyze();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Delegates to the string overload for the fail layout, then dismisses the loading
            // view again.
            onFailure(error, errorResponse.toString());
            dissMissLoading();
        }

        // Any failure that reaches this overload replaces the analysis sections with the plain
        // local list.
        @Override
        public void onFailure(Throwable e, String response) {
            if (app == null) {
                return;
            }
            initRequestFailLayout();
            dissMissLoading();
        }
    };

    /**
     * Fills the whole report from an analysis response, either live or cached. It needs
     * resp.analyze and resp.reports and throws JSONException on a missing required key. Tabs come
     * first, then score and advice; refreshView switches the sections on, and finally a new model
     * built from the graded reports drives invit.
     */
    private void handleSuccess(JSONObject response) throws JSONException {

        // Clears the previous row list before this response rebuilds it.
        if (data != null && data.size() > 0) {
            data.clear();
        }

        JSONObject resp = response.getJSONObject("resp");

        JSONObject analyze = resp.getJSONObject("analyze");

        JSONObject reports = resp.getJSONObject("reports");

        int bodyType = reports.getInt("bodyType");
        String bodyContent = reports.getString("iconString");

        // Resets the tab builder before any tab is added for this response.
        mBuilder.initTab();

        SDoctorModel entity = new SDoctorModel();
        if(resp.has("showPinKeHealth")) {
             entity.showPinKeHealth = resp.getBoolean("showPinKeHealth");
        }
        entity.bodyType = bodyType;
        entity.bodyContent = bodyContent;
        entity.time = currentBody.getTime();
        // The doctor data combines the analyze block, the body age and the doctor comment, which
        // is why bodyAge is read even for children.
        entity.doctor_entity = new ContrastAnalyzeEntity(analyze, resp.getInt("bodyAge"), resp.getJSONObject("doctorComment"));
        // Only non-child roles get the body-age tab, built with its explanatory text.
        if(!currentRole.isChildren()){
            /**
             * 儿童不显示身体年龄
             */
            int bodyAge = resp.getInt("bodyAge");
            String declare = getString(R.string.body_age_declare);
            mBuilder.addBodyAge(String.valueOf(bodyAge), declare);
        }

        // The BMI report is marked level 4, separate from the 1 to 3 used for the graded reports
        // below.
        bmiEntity = WeightDetailsUtils.parseReport(reports.getJSONObject("bmiReport"), bodyType);
        bmiEntity.setLevel(4);
        mBuilder.addBMI(bmiEntity);

        // The health-risk tab is added only when the key exists, is not null and its parsed value
        // is 0 or more.
        if (reports.has("healthRiskReport")
                && !reports.isNull("healthRiskReport")) {
            ReportEntity entity3 = WeightDetailsUtils.parseReport(reports.getJSONObject("healthRiskReport"), bodyType);
            if (entity3.getNum() >= 0) {
                mBuilder.addHealthyRiskIndex(entity3);
            }
        }
        String sc = reports.getJSONObject("scoreReport").toString();
        initBodyScore(sc);

        // Here the goal flag and advice come from the analyze block, not from resp as in the
        // first-measure branch.
        if (analyze.getString("showSetGoal").equals("T")) {
            TextView changeAdvise = (TextView) findViewById(R.id.goal_advise);
            if (changeAdvise != null) {
                changeAdvise.setText(analyze.getString("bodyGoalAdvise"));
            }
            adviseWeight = Float.parseFloat(analyze.getString("adviseWeight"));
        }
        JSONObject jsonObject = resp.getJSONObject("doctorComment");
        if (commentTip != null) {
            commentTip.setText(Html.fromHtml(jsonObject.getString("comment")));
        }
        if (guessFoodTitle != null) {
            guessFoodTitle.setText(jsonObject.getString("dietReasonTitle"));
        }
        if (guessFoodInfo != null) {
            guessFoodInfo.setText(Html.fromHtml(jsonObject.getString("dietReasonContent")));
        }
        if (guessSportTitle != null) {
            guessSportTitle.setText(jsonObject.getString("exerciseReasonTitle"));
        }
        if (guessSportInfo != null) {
            guessSportInfo.setText(Html.fromHtml(jsonObject.getString("exerciseReasonContent")));
        }
        if (adviseFoodTitle != null) {
            adviseFoodTitle.setText(jsonObject.getString("dietAdviseTitle"));
        }
        if (adviseFoodInfo != null) {
            adviseFoodInfo.setText(Html.fromHtml(jsonObject.getString("dietAdviseContent")));
        }
        if (adviseSportTitle != null) {
            adviseSportTitle.setText(jsonObject.getString("exerciseAdviseTitle"));
        }
        if (adviseSportInfo != null) {
            adviseSportInfo.setText(Html.fromHtml(jsonObject.getString("exerciseAdviseContent")));
        }

        // refreshView runs before the rows are built, so the sections are visible by the time
        // invit adds content.
        refreshView(entity.doctor_entity);

        ArrayList<ReportEntity> reportEntities = new ArrayList<ReportEntity>();
        ReportEntity entity1 = null;

        // Good, middle and bad reports are marked levels 3, 2 and 1 and added in that order before
        // the new model groups them.
        JSONArray goodReports = reports.getJSONArray("goodReports");
        for (int i = 0; i < goodReports.length(); i++) {
            entity1 = WeightDetailsUtils.parseReport(goodReports.getJSONObject(i), bodyType);
            entity1.setLevel(3);
            reportEntities.add(entity1);
        }

        JSONArray midReports = reports.getJSONArray("middleReports");
        for (int i = 0; i < midReports.length(); i++) {
            entity1 = WeightDetailsUtils.parseReport(midReports.getJSONObject(i), bodyType);
            entity1.setLevel(2);
            reportEntities.add(entity1);
        }

        JSONArray badReports = reports.getJSONArray("badReports");
        for (int i = 0; i < badReports.length(); i++) {
            entity1 = WeightDetailsUtils.parseReport(badReports.getJSONObject(i), bodyType);
            entity1.setLevel(1);
            reportEntities.add(entity1);
        }

        // Replaces the model from onCreate. The header counts and the muscle-level check in
        // invitItem then come from these reports.
        model = new BodyCompositionAnalysisModel(reportEntities);
        data = model.getBodyCompositionData();

        // data must be assigned before invit, because invitItem reads it by index.
        invit();
    }

    /**
     * Switches from the loading or failed state to the full report. It hides the doctor,
     * no-network and fail blocks and shows the top, compare, item, comment and body-type sections.
     */
    private void refreshView(ContrastAnalyzeEntity entity) {
        if(sDoctor != null){
            sDoctor.setVisibility(View.GONE);
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (requestFailLayout != null) {
            requestFailLayout.setVisibility(View.GONE);
        }
        if(weightclaim_details_top_lay!=null){
            weightclaim_details_top_lay.setVisibility(View.VISIBLE);

        }
        if(compareLayout!=null){
            compareLayout.setVisibility(View.VISIBLE);
        }

        // itemGlobalLayout is used without a null check, so this needs initViews to have run and
        // releaseVariable not to have run, since both paths touch it.
        itemGlobalLayout.setVisibility(View.VISIBLE);
        if (globalLayout != null) {
            globalLayout.setVisibility(View.VISIBLE);
        }
        if (weight_comment_progressbar != null) {
            weight_comment_progressbar.setVisibility(View.GONE);
        }
        if (doctorCommentDetails != null) {
            doctorCommentDetails.setVisibility(View.VISIBLE);
        }
        // beatTextView shows the doctor comment as HTML only when the comment is not empty.
        // Otherwise it keeps its previous text.
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(entity.doctorComment.comment)) {
            beatTextView.setText(Html.fromHtml(entity.doctorComment.comment));
        }
        if (commentTip != null) {
            commentTip.setVisibility(View.VISIBLE);
        }

        if (bodyTypeLayout != null) {
            bodyTypeLayout.setVisibility(View.VISIBLE);
        }
        // Ends with the goal block hidden, because refreshSettingGoalLayout only hides it.
        refreshSettingGoalLayout();

    }

    private void goBack() {
        // Pages opened from the new trend screen return result 15 with their original intent
        // before closing.
        if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend",false)) {
            setResult(15, getIntent());
        }
        this.finish();
    }

    private void refreshSettingGoalLayout() {
        // Each caller ends up with the goal block hidden, whatever the response said about goals.
        findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
    }

    private boolean isUploaded() {
        // Looks up the server id for the local id in the bid extra. A missing extra becomes -1,
        // and any result of 0 or less counts as not uploaded.
        int id = OperationDB_BodyIndex.getBodyIndexServerID(this, (int) this.getIntent().getLongExtra("bid", -1));
        // The id is stored on the measurement and the cache name is rebuilt even when the result
        // is not positive.
        currentBody.setId_in_server(id);
        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));

        return id > 0;
    }

    /**
     * 设置分享布局抬头部分信息展示
     */
    private void initShare() {
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);

        SimpleDraweeView head = (SimpleDraweeView) findViewById(R.id.share_headimg);
        // The share header head image goes through ModUtils, which also gets the role's sex for
        // its choice.
        ModUtils.initHeadImage(mApp, head, currentRole.getHead_portrait_url(), currentRole.getSex());

        TextView name = (TextView) findViewById(R.id.share_name);
        TextView time = (TextView) findViewById(R.id.share_time);
        TextView celiang = (TextView) findViewById(R.id.share_celiang);

        // Roles with a remote user id greater than 0 show their remark name, and all others their
        // own name. The top, bottom and overlay texts use the same rule.
        if (currentRole.getRemote_user_id() > 0) {
            name.setText(currentRole.getRemark_name());
        } else {
            name.setText(currentRole.getName());
        }
        // Share time uses a short month-day and hour-minute pattern without leading zeros on month
        // and day.
        time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "M月d日 HH:mm"));
        celiang.setText(getString(R.string.share_bg_celiang));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    private void initWeightClaimTop() {

        weightclaim_details_top_lay = (ConstraintLayout) findViewById(R.id.weightclaim_details_top_lay);

        // One-shot listener that records the top block's height after the first layout.
        ViewTreeObserver top_vto = weightclaim_details_top_lay.getViewTreeObserver();

        top_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                weightclaim_details_top_lay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                weightclaim_details_top_lay_height = weightclaim_details_top_lay.getHeight();
            }
        });

        headImgTop = (CircleImageView) findViewById(R.id.headimg_top);
        headImgTop.setBorderColor(getResources().getColor(R.color.white));
        headImgTop.setBorderWidth(ModUtils.dip2px(this,2));
        String headImageUrl = currentRole.getHead_portrait_url();
        // A non-empty head URL is loaded with Glide. Otherwise a default head is chosen, the male
        // one for sex 1 and the female one for any other value.
        if (!TextUtils.isEmpty(headImageUrl)) {
            Glide.with(this).load(headImageUrl).into(headImgTop);
        } else {
            if (currentRole.getSex() == 1) {
                headImgTop.setImageResource(R.drawable.default_head_man);
            } else {
                headImgTop.setImageResource(R.drawable.default_head_woman);
            }
        }

        topInfo = (TextView) findViewById(R.id.top_info);
        // With uiType set, the top info line is hidden. Otherwise it shows the role name coloured
        // within the top_info text.
        if (getIntent().getBooleanExtra("uiType", false)) {
            topInfo.setVisibility(View.GONE);
        } else {
            String roleName = currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName();
            String str = String.format(getString(R.string.top_info), roleName);
            topInfo.setText(com.elneria.commonlibrary.util.TextUtils.replaceNameColor(str, roleName, getResources().getColor(R.color.measure_report_role_name)));
        }

        if(getIntent().getBooleanExtra("uiType", false)){
            topInfo.setVisibility(View.GONE);
        }

    }

    /**
     * 设置分享布局底部的信息展示，以及“立即分享”的点击事件
     */
    private void initWeightClaimBottom() {
        // Fills the share footer. The role name is wrapped in a font colour tag and rendered
        // through Html.fromHtml.
        weightclaim_details_bottom = (RelativeLayout) findViewById(R.id.weightclaim_details_bottom);
        String roleName = currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName();
        bottomInfo = (TextView) findViewById(R.id.measure_report_share_info);
        bottomInfo.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));
        bottomShare = (TextView) findViewById(R.id.bottom_share);
        // bottom_share is handled by the bottom_share case in onClick, which starts the same share
        // thread as the overlay's right button.
        bottomShare.setOnClickListener(this);
        Spanned s = Html.fromHtml(String.format(getString(R.string.bottom_info), "<font color=\"" + "#E57b4e" + "\">" + roleName + "</font>"));
        bottomInfo.setText(s);
    }

    // 用于控制alpha滑动页面上半部分，默认不显示
    private void initWeightClaimTopAlpha() {

        // The overlay starts invisible, and onScroll and the touch listener make it visible only
        // past band 3.
        weightAlphaTopLay = (RelativeLayout) findViewById(R.id.weightclaim_alpha_top_lay);
        weightAlphaTopLay.setVisibility(View.INVISIBLE);

        // P is 5 dp, T is 20 dp, and the role name can shrink by up to 6 sp. onScroll and
        // handleStop use these values.
        topAlphaHeightPadding = ModUtils.dip2px(this, 5);
        topAlphaHeight = ModUtils.dip2px(this, 20);
        topTextSize = ModUtils.sp2px(this, 6);

        weightAlphaTopLay.setOnClickListener(this);

        weightClaimCloseAlpha = (TextView) findViewById(R.id.weightclaim_close_alpha);
        weightClaimCloseAlpha.setOnClickListener(this);

        weightAlphaRight = (TextView) findViewById(R.id.weight_alpha_right);
        weightAlphaRight.setOnClickListener(this);

        roleNameAlpha = (TextView) findViewById(R.id.roleName_alpha);
        // The original size is read before any scroll has shrunk the text, so it is the unshrunk
        // base for every later size.
        topTextOriginSize = roleNameAlpha.getTextSize();

        if (currentRole.getRemote_user_id() > 0) {
            roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title, currentRole.getRemark_name()));
        } else {
            roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title, currentRole.getName()));
        }

        // The theme is applied last, after the overlay fields it recolours have been found.
        validThemeRefreshView();
    }

    // 请求失败时显示本地测量数据的简单列表
    private void initRequestFailLayout() {
        // Turns the page into its offline form: the analysis sections are hidden, beatTextView and
        // the no-network block are shown, and the local list is rebuilt. Several views here are
        // used without null checks, so initViews must have run.
        itemGlobalLayout.setVisibility(View.GONE);
        goSettingGoalLayout.setVisibility(View.GONE);
        requestFailLayout.setVisibility(View.VISIBLE);
        compareLayout.setVisibility(View.GONE);
        sDoctor.setVisibility(View.GONE);
        weightclaim_details_top_lay.setVisibility(View.GONE);
        beatTextView.setVisibility(View.VISIBLE);
        if (commentTip != null) {
            commentTip.setVisibility(View.GONE);
        }
        doctorCommentDetails.setVisibility(View.GONE);
        weight_comment_progressbar.setVisibility(View.GONE);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        // Nine fixed rows, whose order is set by the switch below. Each call replaces the rows in
        // weightDetailsList.
        weightDetailsList.removeAllViews();
        for (int i = 0; i < 9; i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item, null);
            // Each holder binds only the fields the initBase methods use. Expandable, state and
            // arrow views are hidden directly on the item.
            ViewHolder holder = new ViewHolder();
            holder.liftImage = (ImageView) itemView.findViewById(R.id.liftImage);
            holder.tvTitle = (TextView) itemView.findViewById(R.id.textContent);
            holder.bai_kuang = (RelativeLayout) itemView.findViewById(R.id.bai_kuang);
            holder.shuzhi = (TextView) itemView.findViewById(R.id.shuzhi);
            holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 0));
            holder.unit = (TextView) itemView.findViewById(R.id.unit);
            holder.horzhiLine = (HorzhiLine) itemView.findViewById(R.id.horzhiLine);
            holder.horzhiLine.setVisibility(View.GONE);
            ((LinearLayout) itemView.findViewById(R.id.expandable)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.textState)).setVisibility(View.GONE);
            ((ImageView) itemView.findViewById(R.id.liftImageOne)).setVisibility(View.GONE);
            switch (i) {
                case 0:
                    initBaseBMR(holder);
                    break;
                case 1:
                    initBaseProtein(holder);
                    break;
                case 2:
                    initBaseBoneMass(holder);
                    break;
                case 3:
                    initBaseWeight(holder);
                    break;
                case 4:
                    initBaseBodyFat(holder);
                    break;
                case 5:
                    initBaseMuscle(holder);
                    break;
                case 6:
                    initBaseWater(holder);
                    break;
                case 7:
                    initBaseInFat(holder);
                    break;
                case 8:
                    initBaseBMI(holder);
                    break;
                default:
                    break;
            }
            weightDetailsList.addView(itemView);
        }
    }

    private void initBaseBMR(ViewHolder holder) {
        // Local BMR row from the stored measurement, cut to an integer and drawn at 90 percent
        // size like the analysed BMR row.
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_daixie);
        holder.tvTitle.setText(ComponentBodyTypeEnum.BMR.getName());
        holder.shuzhi.setText(String.valueOf((int) currentBody.getBmr()));
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.shuzhi.getTextSize() * 0.9f);
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.unit.getTextSize() * 0.9f);
    }

    private void initBaseProtein(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_danbaizhi);
        holder.tvTitle.setText(ComponentBodyTypeEnum.PROTEIN.getName());
        // Rounds half-up to one decimal through BigDecimal. For example, a stored 21.36 shows as
        // 21.4.
        holder.shuzhi.setText(String.valueOf(new BigDecimal(currentBody.getProtein_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        holder.unit.setText("%");
    }

    private void initBaseBoneMass(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_guliang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.BONE.getName());
        holder.shuzhi.setText(String.valueOf(new BigDecimal(currentBody.getBone_mass()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        // The local rows always use kg, without the unit conversion the analysed bone and weight
        // rows apply.
        holder.unit.setText("kg");
    }

    private void initBaseWeight(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_tizhong);
        holder.tvTitle.setText(ComponentBodyTypeEnum.WEIGHT.getName());
        // Weight is shown exactly as stored, without rounding.
        holder.shuzhi.setText(String.valueOf(currentBody.getWeight()));
        holder.unit.setText("kg");
    }

    private void initBaseBodyFat(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_zhifang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.FAT.getName());
        holder.shuzhi.setText(String.valueOf(new BigDecimal(currentBody.getBody_fat()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        holder.unit.setText("%");
    }

    private void initBaseMuscle(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_jirou);
        holder.tvTitle.setText(ComponentBodyTypeEnum.MUSCLE.getName());
        holder.shuzhi.setText(String.valueOf(new BigDecimal(currentBody.getMuscle_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        holder.unit.setText("%");
    }

    private void initBaseWater(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_shuifen);
        holder.tvTitle.setText(ComponentBodyTypeEnum.WATER.getName());
        holder.shuzhi.setText(String.valueOf(new BigDecimal(currentBody.getWater_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
        holder.unit.setText("%");
    }

    private void initBaseInFat(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_neizhang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.INFAT.getName());
        // Visceral fat is cut to an integer, and the unit is hidden as in the analysed row.
        holder.shuzhi.setText(String.valueOf((int) currentBody.getInfat()));
        holder.unit.setVisibility(View.GONE);
    }

    private void initBaseBMI(ViewHolder holder) {
        holder.liftImage.setImageResource(R.drawable.bmi);
        holder.tvTitle.setText("BMI");
        // The BMI title is enlarged by 10 percent, and its row hides the line view as well.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tvTitle.getTextSize() * 1.1f);
        holder.shuzhi.setText(String.valueOf(NumUtils.roundValue(currentBody.getBmi())));
        holder.unit.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatch for every view registered with this listener, including the overlay buttons,
        // retry controls, delete, share, goal, notify close and body type.
        switch (v.getId()) {

            case R.id.weightclaim_close_alpha:
                this.finish();
                break;
            case R.id.weight_alpha_right:
                // The share event id depends on whether the page was opened with a position
                // greater than 0. The share thread reports back through mhandler.
                StatisticsManager.statistics(app, 31500, this.getIntent().getIntExtra("position", -1) > 0 ? 31502 : 31501, 1, "");
                new elneriaShareThread(this, mhandler, getElneriaLoading()).shareWeight(weight_first_global_lay,share_top,share_bottom);

                break;
            case R.id.weightclaim_alpha_top_lay:
                // Tapping the overlay bar scrolls the page back to the top.
                mScrollView.scrollTo(0, 0);
                break;
            case R.id.no_network_img:
                // This retry asks for the first-measure analysis and shows the spinner. It is
                // skipped with a toast when offline.
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }

                noNetworkLayout.setVisibility(View.GONE);
                weight_comment_progressbar.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) weight_comment_progressbar
                        .getBackground();
                animationDrawable.start();
                getFirstMeasureAnalyze();

                break;

            case R.id.no_network_tv:// 重新请求
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                // Retries within 1000 ms are ignored so that a double tap cannot start two
                // requests.
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }

                showLoading();

                // An already uploaded measurement goes straight to the analysis request. Otherwise
                // it is uploaded first, and the upload reply then requests the analysis.
                if (isUploaded()) {
                    noNetworkLayout.setVisibility(View.GONE);
                    weight_comment_progressbar.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) weight_comment_progressbar
                            .getBackground();
                    animationDrawable.start();
                    getBodyIndexAnalyze();
                } else {
                    uploadBodyIndexDataByJava(false, this, this.currentBody, app.getUser_id(), currentRole.getRole_id(), currentRole.getRemote_user_id(), currentRole.getRole_id());
                }

                break;
            case R.id.body_item_desc_tv:
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30418, 1, "");
                Intent intent1 = new Intent();
                intent1.setClass(this, DiscoveryWebView.class);
                // The description page URL carries the current time in seconds through
                // WebViewUtils.
                intent1.putExtra("url", WebViewUtils.createUrl(app, url, System.currentTimeMillis() / 1000));
                startActivity(intent1);
                break;


            case R.id.delete:

                // Deleting needs a network connection and is guarded against double taps before
                // the confirmation flow starts.
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }

                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }

                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30415, 1, "");
                delet_bodyindex_data();
                break;
            case R.id.bottom_share:
                StatisticsManager.statistics(app, 31500, this.getIntent().getIntExtra("position", -1) > 0 ? 31502 : 31501, 1, "");
                new elneriaShareThread(this, mhandler, getElneriaLoading()).shareWeight(weight_first_global_lay,share_top,share_bottom);

                break;

            case R.id.change_goal:
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30414, 1, "");

                // The goal page opens on its body settings shortcut with adviseWeight as the
                // suggestion. Its result returns with code 12300 to onActivityResult.
                Intent intent_goal = new Intent(WeightClaimFirstDetails.this, GoalSettingAct.class);

                intent_goal.putExtra("shortcut", "bodySetting");
                intent_goal.putExtra("recommend_weight_goal", adviseWeight);

                startActivityForResult(intent_goal, 12300);
                break;
            case R.id.notify_close:
                if (childrenNotifyTips != null) {
                    childrenNotifyTips.setVisibility(View.GONE);
                    // Closing the children notice is stored in preferences so that the closed
                    // state is kept.
                    SharedPreferenceUtils.putValue(this, "children_notify", "children_notify", true);
                }
                break;
            case R.id.body_type_imageview:
            case R.id.weight_first_body_type_tv:
                if (ModUtils.isFastDoubleClick(1000)) {
                    return;
                }
                StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30403, 1, "");
                // Values outside 1..9 fall back to 5. For example, 0 or 12 both open type 5.
                if (bodyType > 9 || bodyType < 1) {
                    bodyType = 5;// 避免越界
                }
                // 区分业务流程
                if (AppUtil.isOld(this)) {
                    // 进入老流程
                    Intent intent_standard_body = new Intent(this,
                            CommonDialogAct.class);
                    // AppUtil.isOld chooses dialog type 5, and any other flow gets type 4. Both
                    // receive the same body type, content and title.
                    intent_standard_body.putExtra("type", 5);
                    intent_standard_body.putExtra("bodyType", bodyType);
                    intent_standard_body.putExtra("bodyContent", bodyTypeContent);
                    intent_standard_body.putExtra("title", getString(R.string.body_type_title));
                    startActivity(intent_standard_body);
                } else {
                    Intent intent_standard_body = new Intent(this,
                            CommonDialogAct.class);
                    intent_standard_body.putExtra("type", 4);
                    intent_standard_body.putExtra("bodyType", bodyType);
                    intent_standard_body.putExtra("bodyContent", bodyTypeContent);
                    intent_standard_body.putExtra("title", getString(R.string.body_type_title));
                    startActivity(intent_standard_body);
                }
                break;
            default:
                break;
        }

    }

    private void delet_bodyindex_data() {
        // Normal records, with abnormal flag 0, cannot be deleted when the role has at most one of
        // them: a one-button notice is shown instead. Abnormal records always go to the
        // confirmation.
        if (currentBody.getAbnormalFlag() == 0) {
            // Counts this role's records for the abnormal-flag query with true as its last
            // argument.
            int count = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(WeightClaimFirstDetails.this, currentRole.getRole_id(), true);
            if (count <= 1) {
                DialogFactory dialogFactory = new DialogFactory(WeightClaimFirstDetails.this);
                dialogFactory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_max_two_line_text_one_button, getResources().getString(R.string.notice24), getString(R.string.notice25));
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogFactory.show();
            } else {
                deleteRecordConform();
            }

        } else {
            deleteRecordConform();
        }
    }

    public void setLaoutPamBotton(TextView tv, float x1, float x2, int i) {

    }

    public void setLaoutPam(TextView tv, float x1, float x2, int i) {

        // Positions a label inside a RelativeLayout. The left margin is x1 plus 11 dp, the top
        // margin is x2 and the bottom margin is 2 dp, while the last argument is not read.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                (int) x1 + ModUtils.dip2px(this,11), (int) x2,
                0, ModUtils.dip2px(this,2));


        tv.setLayoutParams(params);
    }

    public void setLaoutPam(ImageView iv, float x1, int i, int j) {
        // Left margin x1 - 25 px + 19 dp, with i and j as top and bottom margins. At density 3, x1
        // = 100 gives 100 - 25 + 57 = 132 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                (int) x1 - 25 + ModUtils.dip2px(this,19), i,
                0, j);
        iv.setLayoutParams(params);
    }

    /**
     * Listens on DynamicDataChange for integer codes. -2 only dismisses the loading view, while -1
     * dismisses it and leaves through goBack. Other data is passed to the parent update only.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable o, Object data) {
            super.update(o, data);
            if (data instanceof Integer) {
                int code = (Integer) data;
                if (code == -2) {
                    dissMissLoading();
                } else if (code == -1) {
                    dissMissLoading();
                    goBack();
                }
            }
        }
    };

    /**
     * Bottom confirmation for deleting this record. Confirming sends a DeleteBodyIndexEntity
     * through DynamicDataChange and leaves the loading view up until the watcher receives -1 or
     * -2.
     */
    private void deleteRecordConform() {
        String inviteMsg = getString(R.string.deleteOtherTips);
        String negativeBtnStr = getString(R.string.v_clear_cancel), positiveBtnStr = getString(R.string.delete);

        SpannableString message = new SpannableString(inviteMsg);
        DialogFactory factory = new DialogFactory(WeightClaimFirstDetails.this, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, message, "#00AFF0", positiveBtnStr, negativeBtnStr);

        factory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The network is checked again after the dialog, because it may have dropped while
                // the dialog was open.
                if (!HttpUtils.isNetworkConnected(WeightClaimFirstDetails.this)) {
                    ElneriaToast.showToast(WeightClaimFirstDetails.this, R.string.notice28);
                } else {
                    showLoading();
                    // From the new trend screen, the timeline id is looked up in the database by
                    // role and bid. Other entries take position and timLine_id from the intent.
                    if (WeightClaimFirstDetails.this.getIntent() != null && WeightClaimFirstDetails.this.getIntent().getBooleanExtra("fromNewTrend",false)) {

                        //删除掉数据 并修改界面
                        DeleteBodyIndexEntity deleteBodyIndexEntityNew = new DeleteBodyIndexEntity();
                            deleteBodyIndexEntityNew.setDynType(getIntent().getIntExtra("type", -1));
                        deleteBodyIndexEntityNew.setLocal_id((int) getIntent().getLongExtra("bid", -1));
                        // A missing timeline row leaves the timeline id unset on the delete
                        // entity.
                        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(app, currentRole.getRole_id(), (int) getIntent().getLongExtra("bid", -1), 0);
                        if (timeLineEntity != null) {
                            deleteBodyIndexEntityNew.setTimLine_id(timeLineEntity.getId());
                        }
                        DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntityNew);
                    } else {
                        DeleteBodyIndexEntity deleteBodyIndexEntity = new DeleteBodyIndexEntity();
                        deleteBodyIndexEntity.setDynType(getIntent().getIntExtra("type", -1));
                        deleteBodyIndexEntity.setPosition(getIntent().getIntExtra("position", -1));
                        deleteBodyIndexEntity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
                        deleteBodyIndexEntity.setTimLine_id(getIntent().getLongExtra("timLine_id", -1));
                        DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntity);
                    }
                }
            }
        });
        factory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling records a not-deleted statistic with the bid and this page's title.
                SuperPropertiesUtils.statiscDeleteBodyIndex(false, 0, "", (int) getIntent().getLongExtra("bid", -1), 0L, getString(R.string.weight_details_title), true);

            }
        });

        factory.show();
    }

    /**
     * Message 1 carries the screenshot path from elneriaShareThread and opens the long-screenshot
     * share page.
     */
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be the screenshot path String. Its value is passed to
                    // LongScreenShotActivity as path.
                    String path = (String) msg.obj;
                    long time1 = DateUtils
                            .getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
                                    System.currentTimeMillis(),
                                    currentBody.getTime());
                    Intent intent = new Intent(WeightClaimFirstDetails.this,
                            LongScreenShotActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("shareType", "newWeightDetailsActShare");
                    intent.putExtra("shareParentType", "dynamic");
                    intent.putExtra("path", path);
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    // The share text differs for the account's main role and for other roles.
                    intent.putExtra("content",
                            currentRole.getRole_id() == app.getMainRole().getRole_id() ?
                                    getString(R.string.fenxiang_weight_content2) : getString(R.string.fenxiang_weight_content2_role));
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 12);
                    intent.putExtra(SecondShareActivity.ISTODAY, DateUtils.isToday(currentBody.getTime()));
                    dissMissLoading();
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);

                    // Restores the title controls that the share listener disabled. onResume does
                    // the same.
                    titleImageLeft.setVisibility(View.VISIBLE);
                    titleImageRight.setClickable(true);

                    // A measurement time of 0 is replaced by now, so its day difference is 0.
                    int day = (int) DateUtils
                            .getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(
                                    System.currentTimeMillis(),
                                    currentBody.getTime() == 0 ? System
                                            .currentTimeMillis()
                                            : currentBody.getTime());

                    // A measurement from the same day retitles the page with newjintian.
                    if(day == 0){
                        middleTextView.setText(getString(R.string.newjintian));
                    }
                    // Unless the page was opened with key 1 or 2, the delete button is shown and
                    // the share button stays hidden.
                    if(getIntent().getIntExtra("key" , 0) != 2 && getIntent().getIntExtra("key" , 0) != 1){
                        delete.setVisibility(View.VISIBLE);
                        titleImageRight.setVisibility(View.GONE);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void initTabLayout() {
        // The builder ties the tab layout, the pager and the outer scroll view together. It must
        // exist before handleSuccess calls initTab on it.
        mBuilder = new TabLayoutFactory.Builder(this,tableLayout,viewPager,mScrollView);
    }

    @Override
    protected void initViews() {
         // Sets up every view and then starts loading. The tab builder, title listeners and
         // section fields are all ready before the first data path, cached or remote, can call
         // handleSuccess.
         tableLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.view_pager);
        mScrollView = (ScrollView) findViewById(R.id.weight_first_scroll);
        initTabLayout();

        iv_firstdetails_doctor = (ImageView) findViewById(R.id.iv_firstdetails_doctor);

        // mScrollView and scrollView are the same view under two types: one reports offsets to
        // onScroll, the other gets the touch listener and the scrollTo call.
        scrollView = (WeightDetailsScrollView) findViewById(R.id.weight_first_scroll);
        scrollView.setOnScrollListener(this);
        // Detects when a fling ends: after the finger lifts, it polls the scroll offset every 5 ms
        // until two readings match, then handleStop snaps the overlay.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            private int   touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;

                    // Only messages with this listener's own message code are handled, and each
                    // poll either stops or schedules the next one.
                    if (msg.what == touchEventId) {
                        // lastY starts at 0, so the first poll after a lift at offset 0 stops at
                        // once. Any other offset keeps polling until the scroll settles.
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
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Returning false leaves the touch to the scroll view, so normal scrolling
                    // still works.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }

                return false;
            }

            // Records the resting offset as scollYStop, which onScroll compares against later.
            // Past band 4, it snaps the overlay to fully open or fully collapsed.
            private void handleStop(Object view) {
                ScrollView scroller = (ScrollView)view;
                scollYStop = scroller.getScrollY();

                ElneriaLog.i("ScrollTitle", scollYStop+"YYYYYYYYYYYY");

                // Resting points inside the first four bands leave the overlay as onScroll left
                // it.
                if(scollYStop < topTitleHeight + originAlphaTitleHeight  + topAlphaHeightPadding + topAlphaHeight){
                    return;

                }

                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams)weightAlphaTopLay.getLayoutParams();
                // Overlays taller than 55 dp snap open to height H with both buttons showing.
                // Shorter ones snap to H - T with the buttons hidden.
                if(rl2.height > ModUtils.dip2px(WeightClaimFirstDetails.this, 55)){
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    rl2.height = topTitleHeight;
                    weightAlphaRight.setAlpha(1);
                    weightClaimCloseAlpha.setAlpha(1);
                    weightAlphaTopLay.setAlpha(1);
                    weightAlphaTopLay.setLayoutParams(rl2);
                    titleImageLeft.setAlpha(0);
                    titleImageRight.setAlpha(0);
                }else{
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    rl2.height = (int) (topTitleHeight - topAlphaHeight);
                    weightAlphaRight.setAlpha(0);
                    weightClaimCloseAlpha.setAlpha(0);
                    weightAlphaTopLay.setAlpha(1);
                    weightAlphaTopLay.setLayoutParams(rl2);
                    titleImageLeft.setAlpha(0);
                    titleImageRight.setAlpha(0);

                }

            }
        });
        time = (TextView) findViewById(R.id.weight_first_time);
        time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "MM月dd日 HH:mm"));
        time.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));
        interval = DateUtils.calculateTime(currentBody.getTime());
        dateStr = DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "yyyy-MM-dd HH:mm:ss");

        itemGlobalLayout = (RelativeLayout) findViewById(R.id.item_global_layout);
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        bodyItemDesc = (TextView) findViewById(R.id.body_item_desc_tv);
        bodyItemDesc.setOnClickListener(this);

        scoreTextView = (TextView) findViewById(R.id.weight_measure_score_txt);
        // Shows the score from the model built in onCreate until handleSuccess fills in the score
        // report.
        scoreTextView.setText(String.valueOf((int) model.getBodyScore()[0]));
        initResult();
        initDoctorComment();
        initWeightClaimTop();
        initWeightClaimBottom();
        initWeightClaimTopAlpha();

        weidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_weidabiaolinearList);
        yajiankangLinearList = (LinearLayout) findViewById(R.id.weight_first_yajiankanglinearList);
        yidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_yidabiaolinearList);
        goSettingGoalLayout = (LinearLayout) findViewById(R.id.goSettingGoalLayout);
        // The share button opens the share only when key is not 1, and it disables itself until
        // mhandler or onResume enables it again.
        titleImageRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ModUtils.isFastDoubleClick(300)) {

                    StatisticsManager.statistics(((ElneriaApplication) getApplicationContext()), 30400, 30402, 1, "");

                    if (WeightClaimFirstDetails.this.getIntent().getIntExtra(
                            "key", 0) != 1) {
                        titleImageRight.setClickable(false);

                        new elneriaShareThread(WeightClaimFirstDetails.this, mhandler,
                                WeightClaimFirstDetails.this.getElneriaLoading()).shareWeight(weight_first_global_lay, share_top, share_bottom);
                    }
                }
            }
        });
        //       分享布局
        initShare();

        requestFailLayout = (RelativeLayout) findViewById(R.id.item_global_request_fail_layout);//网络错误布局
        weightDetailsList = (LinearLayout) findViewById(R.id.weight_first_details_list);

        // The loading view stays up until a response handler, the cached-data runnable or the
        // watcher dismisses it.
        showLoading();
        // 已上传则优先使用本地缓存的报告，否则先上传数据
        if (isUploaded()) {
            // Uploaded measurements try the cached analysis first. An empty cache falls back to
            // the analysis request.
            final String json = (String) SharedPreferenceUtils.getValue(this, cacheShfName, cacheShfName, String.class);
            if (TextUtils.isEmpty(json)) {
                getBodyIndexAnalyze();
            } else {
                // Parsing is posted 100 ms later on the main thread, so initViews, including its
                // key-based visibility changes, finishes before the cached report is applied.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(json);
                            handleSuccess(object);
                            dissMissLoading();

                        } catch (JSONException e) {
                            // A cache that no longer parses is dropped from both its own file and
                            // the index of cached files, and the analysis is fetched again.
                            e.printStackTrace();
                            getBodyIndexAnalyze();
                            SharedPreferenceUtils.clearFile(WeightClaimFirstDetails.this, cacheShfName);
                            SharedPreferenceUtils.removeKey(WeightClaimFirstDetails.this, "local_weight_analyze_files", cacheShfName);
                        }
                    }
                }, 100);
            }
        } else {
            // Measurements not yet on the server are uploaded first. The upload reply stores the
            // new server id and then requests the analysis.
            uploadBodyIndexDataByJava(false, this, this.currentBody, app.getUser_id(), currentRole.getRole_id(), currentRole.getRemote_user_id(), currentRole.getRole_id());
        }

        // key 2 hides the goal block, delete and share. Other entries show delete and, unless they
        // come from the new trend screen, set the per-role force_to_setting_goal_weight flag.
        if(getIntent().getIntExtra("key" , 0) == 2){
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            titleImageRight.setVisibility(View.GONE);
        }else{
            delete.setVisibility(View.VISIBLE);
            refreshSettingGoalLayout();
            if (!this.getIntent().getBooleanExtra("fromNewTrend", false)) {
                SharedPreferenceUtils.putValue(this, "ELNERIA", "force_to_setting_goal_weight" + currentRole.getRole_id(), true);
            }
        }
    }

    private int getCode() {
        // key 1 or 2 gives code 3 and every other entry gives 1. The value is passed to the model
        // constructor in onCreate.
        if (this.getIntent().getIntExtra("key", 0) == 1 || this.getIntent().getIntExtra("key", 0) == 2) {
            return 3;
        }

        return 1;
    }

    /**
     * Maps one snake_case report object onto a ReportEntity, with the numbers rounded half-up to
     * one decimal. Missing required keys throw JSONException, while mass, region and messages are
     * optional.
     */
    private ReportEntity parseReport(JSONObject object) throws JSONException {
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.SetBodyType(object.getInt("report_type"));
        if (!object.isNull("mass")) {
            reportEntity.setMass(object.getDouble("mass"));
        }
        // new BigDecimal(double) keeps the exact binary value before rounding. For example, 18.26
        // becomes 18.3.
        reportEntity.SetNum(new BigDecimal(object.getDouble("num")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        reportEntity.SetNum2(new BigDecimal(object.getDouble("num2")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        reportEntity.SetState(object.getString("state"));
        reportEntity.SetStatecode(object.getInt("state_code"));
        reportEntity.SetIsStandard(object.getBoolean("standardOrNot"));
        // Regions are set only when the key exists and the array is not empty.
        if (object.has("region")) {
            JSONArray regionArray = object.getJSONArray("region");
            if (regionArray.length() > 0) {
                float[] regions = new float[regionArray.length()];
                for (int i = 0; i < regionArray.length(); i++) {
                    regions[i] = (float) regionArray.getDouble(i);
                }
                reportEntity.SetRegionArray(regions, regions.length);
            }
        }
        // Messages are read only when msglen is positive, and the array's own length then sets how
        // many are kept.
        if (object.getInt("msglen") > 0) {
            JSONArray messageArray = object.getJSONArray("messages");
            String[] messages = new String[messageArray.length()];
            for (int i = 0; i < messageArray.length(); i++) {
                messages[i] = messageArray.getString(i);
            }
            reportEntity.SetMessages(messages, messages.length);
        }
        reportEntity.SetHazardLever(object.getInt("hazard_level"));
        reportEntity.SetLineImageFlag(object.getInt("line_image_flag"));
        reportEntity.SetStatePersent(new BigDecimal(object.getDouble("state_persent")).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        reportEntity.SetAncherImageFlag(object.getInt("ancher_image_flag"));
        reportEntity.SetIsSubHealth(object.getBoolean("subHealth"));
        return reportEntity;
    }

    // 非默认主题时替换顶部背景和标题栏颜色
    private void validThemeRefreshView() {
        // Only a theme other than the default changes anything. With the default theme the layout
        // keeps its own background and bar colour.
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
            // The background image path is the theme's zip path plus the icon name with .png
            // added, decoded from that file.
            String backgroundPath = currentTheme.getZipPath() + "/" + currentTheme.getHomePage().getFeedArea()
                    .getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon() + ".png";
            ((ConstraintLayout) findViewById(R.id.weight_first_top_layout))
                    .setBackground(new BitmapDrawable(BitmapFactory.decodeFile(backgroundPath)));
            // The overlay bar takes the theme's colour string, parsed by Color.parseColor.
            weightAlphaTopLay.setBackgroundColor(Color.parseColor(currentTheme.getHomePage().getFeedArea()
                    .getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue()));
        }
    }

}
