/*
 * Shows the analysed body-composition report for one measurement record from the launching intent,
 * with comparison, doctor comment, score, tabs, sharing, deletion and a collapsing title bar.
 * onCreate resolves the record and role and reads screen metrics, then setTitle and initViews bind
 * views and start loading. A record with a server id loads cached analysis JSON or requests the
 * analysis; a record without one is uploaded first. All requests share httpJavaHandler, which
 * dispatches on the response method: upload results lead to getBodyIndexAnalyze, and analysis
 * results are cached and passed to handleSuccess, which builds the tabs and indicator rows.
 * Failures show placeholder rows built from local values.
 */
package com.elneria.activity.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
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
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.LandmarkIconEntity;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.model.weight.ScoreReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.share.SecondShareActivity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScorePeriodUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ViewHolder;
import com.elneria.utils.WeightDetailsUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.WeightHengTiao;
import com.elneria.widget.dynamic.widgetAddView;
import com.elneria.widget.viewpager.AutoFitViewPager;

import io.bugtags.ui.view.rounded.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重报告详情页
 */
public class WeightClaimNoFirstDetails extends ElneriaActivity implements
    View.OnClickListener,
        OnSizeChangedListener,WeightDetailsScrollView.OnScrollListener{
     /**
      * Role whose report is shown, taken from the "curentRole" extra or, when that extra is
      * absent, loaded from the database by the record's role id. Many later steps dereference it
      * without a null check, so it must be set before setTitle and initViews run.
      */
     private RoleEntity currentRole;
    /**
     * Measurement record from the "bodyIndexEntity" extra. Its server id is rewritten by
     * isUploaded and by upload responses, and that id keys the "new" marker flags in shared
     * preferences and the analysis cache name.
     */
    private BodyIndexEntity currentBody;

    /**
     * Application object; releaseVariable sets it to null, and both HTTP callbacks and the share
     * handler return early when it is null, so responses arriving after release do nothing.
     */
    private ElneriaApplication app;
    private String dateStr;
    private TextView topInfo;
    private TextView bottomInfo;
    private ImageView newImg;
    private RelativeLayout share_top;
    private LinearLayout weightDetailsList;
    private ViewGroup share_bottom;
    private TextView middleTextView;
    private TextView titleImageLeft;
    private TextView titleImageRight;
    private TextView weightClaimCloseAlpha;
    private TextView weightAlphaRight;
    private TextView roleNameAlpha;
    private TextView scoreTextView;
    private TextView scoreUnitTextView;
    private TextView bottomShare;
    private TextView sDoctorTv;
    private RelativeLayout topTitle;
    /**
     * Height of the normal title bar, filled in once by a global layout listener in setTitle. It
     * stays 0 until the first layout pass, so the scroll thresholds in onScroll and handleStop
     * start from 0 until then.
     */
    private int topTitleHeight;
    /**
     * Height of the top report block, recorded once after its first layout by initWeightClaimTop.
     */
    private int weightclaim_details_top_lay_height;
    private CircleImageView headImgTop;

    private TextView tv_guess_food_info;
    private TextView tv_guess_sport_info;
    private TextView tv_advise_food_info;
    private TextView tv_advise_sport_info;
    private TextView tv_guess_food_title;
    private TextView tv_guess_sport_title;
    private TextView tv_advise_food_title;
    private TextView tv_advise_sport_title;
    private LinearLayout weight_no_first_global_lay;
    private LinearLayout doctorCommentLayout;
    private RelativeLayout doctorCommentGlobalLayout;
    private LinearLayout yajiankangLinearList;
    private LinearLayout yidabiaoLinearList;

    private AutoFitViewPager viewPager;
    private TabLayout tableLayout;

    private TextView score_txt;
    private TextView commentTip;
    private RelativeLayout newChangeTipsLay;

    private RelativeLayout weightclaim_details_bottom;

    private TextView tv_doctor_info1;

    private RelativeLayout compareLayout;

    private TextView compareInfoTitle;

    private ImageView  compareWeightArrow;

    private TextView   compareFat;
    private TextView   compareFatValue;
    private ImageView  compareFatArrow;

    private RelativeLayout requestFailLayout;
    private RelativeLayout itemGlobalLayout;
    private RelativeLayout noNetworkCommentLayout;
    private TextView noNetworkCommentTv;
    private RelativeLayout noNetworkCompareLayout;
    private TextView       no_network_tv;

    private ImageView iv_nofirst_doctorimg;
    private ImageView doctor_compare_comment;

    /**
     * Holds the most recently inflated indicator row; invitItem reassigns it on every loop pass,
     * so it only refers to the last row after building.
     */
    private View                view;//一条布局
    /**
     * Flattened row list from BodyCompositionAnalysisModel. Entries are either Integer markers
     * (header or separator rows) or ReportEntity values, and invitItem reads them by position.
     * handleSuccess clears it before a rebuild and releaseVariable empties it.
     */
    ArrayList<Object>           data;
    /**
     * Recommended goal weight parsed from "adviseWeight" when the server reports showSetGoal "T";
     * it is passed to GoalSettingAct as "recommend_weight_goal" and stays 0 when no advice
     * arrived.
     */
    private float adviseWeight;//减肥目标推荐值

    private RelativeLayout doctor_comment_title_layout;
    private LinearLayout goSettingGoalLayout;

    private TextView compareWeight;

    private TextView compareWeightValue;

    private ReportEntity bmiEntity;
    private int bodyType;
    /**
     * Value from DateUtils.calculateTime for the record's time, set in initViews.
     */
    private long interval;
    private TextView analysis_by_synthesis_txt;
    /**
     * Expandable description panels of every indicator row, collected in invitItem so miss can
     * collapse all panels except one; releaseVariable clears it.
     */
    ArrayList<LinearLayout> listener = new ArrayList<>();
    /**
     * Stopped whenever refreshView runs and again in releaseVariable.
     */
    private AnimationDrawable animationDrawableComment;

    /**
     * The three ...ISGONE flags record that a group header was hidden because its count was zero.
     */
    private boolean weidabiaoISGONE;
    private boolean yajiankangISGONE;
    private boolean yidabiaoISGONE;
    /**
     * The three group flags are set to true by initHead1, initHead3 and initHead2 when their
     * marker rows are met. invitItem reads them together to decide which group container receives
     * the following rows.
     */
    private boolean weidabiao;
    private boolean yajiankang;
    private boolean yidabiao;
    /**
     * Helper recreated for every row in invitItem; the row setup methods use it to append one line
     * per report message into the row's expandable area.
     */
    widgetAddView wigeht;
    /**
     * Model built from the merged report list in handleSuccess. It supplies the row list and the
     * danger, attention and safe counts that decide which headers and dividers are hidden.
     */
    private BodyCompositionAnalysisModel model;
    private LinearLayout weidabiaoLinearList;
    private ImageView arrow;

    /**
     * Defaults until onCreate replaces them with the real screen size in pixels; nowWidth sets the
     * measuring width in invitGoneTop.
     */
    private int nowWidth = 480;
    private int nowHeight = 800;
    /**
     * Shared-preferences name for the cached analysis JSON of this record, built from role id,
     * server id and formatted record date. The same string is used as both file name and key, and
     * it is recomputed whenever the server id changes.
     */
    private String cacheShfName;

    private RelativeLayout childrenNotifyTips;
    private TabLayoutFactory.Builder mBuilder;
    /**
     * Screen density from onCreate; 0 before that, which would make the invitGoneTop width just
     * nowWidth.
     */
    private float mDensity = 0;
    /**
     * Height reported through onSizeChanged; the doctor comment open and close animations slide
     * the panel by this distance.
     */
    private int mExpandedHeight;
    /**
     * Original pixel text size of roleNameAlpha, captured before any scroll-driven shrinking so
     * sizes can be recomputed from it rather than compounded.
     */
    private float topTextOriginSize;
    /**
     * Gap of 5dp between the fade-out range of the normal title and the fade-in range of the
     * collapsed bar.
     */
    private float topAlphaHeightPadding;
    /**
     * Scroll offset recorded by handleStop once the view stops moving after the finger lifts;
     * onScroll compares the current offset with it to tell direction relative to the last rest
     * point.
     */
    private int scollYStop;
    /**
     * Amount in pixels (20dp) by which the collapsed bar shrinks and over which it fades in.
     */
    private float topAlphaHeight;
    /**
     * Amount in pixels (6sp) by which the collapsed bar's role name text shrinks at full collapse.
     */
    private float topTextSize;
    /**
     * Scroll range in pixels (20dp) over which the normal title buttons fade out after
     * topTitleHeight.
     */
    private float originAlphaTitleHeight;
    private RelativeLayout weightAlphaTopLay;
    private ConstraintLayout weightclaim_details_top_lay;
    private WeightDetailsScrollView scrollView;


    /**
     * Main-thread handler given to every elneriaShareThread created here; message 1 carries an
     * image path in obj and opens LongScreenShotActivity with it.
     */
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    // releaseVariable sets both fields to null, so a message arriving after
                    // release is dropped.
                    if (currentBody == null || app == null) {
                        return;
                    }
                    if (titleImageLeft == null || titleImageRight == null
                            || middleTextView == null) {
                        return;
                    }
                    DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp
                            (System.currentTimeMillis(), currentBody.getTime());
                    Intent intent = new Intent(WeightClaimNoFirstDetails.this,
                            LongScreenShotActivity.class);
                    // Extras tell the screenshot page the share category, parent type, title and
                    // whether the record is from today.
                    intent.putExtra("type",
                            1);
                    intent.putExtra("shareType", "weightDetailsActShare");
                    intent.putExtra("shareParentType", "dynamic");
                    intent.putExtra("path", path);
                    intent.putExtra("titel", getString(R.string.fenxiang_titel2));
                    // Role ids are compared to pick the content text for the account's main role
                    // versus another family role.
                    if(currentRole.getRole_id()==app.getMainRole().getRole_id()){
                        intent.putExtra("content",getString(R.string.fenxiang_weight_content2));
                    }else{
                        intent.putExtra("content",getString(R.string.fenxiang_weight_content2_role));
                    }
                    intent.putExtra("color", 1);
                    intent.putExtra(SecondShareActivity.SHARECATEGORY, 12);
                    intent.putExtra(SecondShareActivity.ISTODAY,DateUtils.isToday(currentBody.getTime()));
                    // The loading indicator shown by the share thread is closed before the next
                    // page starts.
                    dissMissLoading();
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_enter,
                            R.anim.activity_up);
                    // Restores the title buttons; titleImageRight is made unclickable when a share
                    // starts to block repeated taps.
                    titleImageLeft.setVisibility(View.VISIBLE);
                    titleImageRight.setClickable(true);
                    // Days between now and the record time; a record time of 0 is replaced by now
                    // so the count is 0. Example: a record measured earlier today gives 0, and the
                    // middle title switches to the "today" string.
                    int jishu = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),currentBody.getTime()==0?System.currentTimeMillis():currentBody.getTime());
                    if (jishu == 0) {
                        middleTextView.setText(getString(R.string.newjintian));
                    }
                    // Launch keys 1 and 2 keep the right title view's current visibility; any
                    // other key hides it.
                    if(getIntent().getIntExtra("key",0)==2||getIntent().getIntExtra("key",0)==1){
                    }else{
                        titleImageRight.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.statusBarLightMode(this);
        // The layout must be set before any findViewById in setTitle and initViews.
        setContentView(R.layout.win_weightclaim_no_first_details);

        app =(ElneriaApplication) getApplication();
        // The record extra is required: the role lookup just below and initViews both dereference
        // currentBody.
        currentBody = (BodyIndexEntity) getIntent().getSerializableExtra(
                "bodyIndexEntity");
        currentRole = (RoleEntity)getIntent().getSerializableExtra("curentRole");
        if(currentRole == null){
            currentRole =  OperationDB_Role.selectRoleDB(WeightClaimNoFirstDetails.this,
                    currentBody.getRole_id());
        }
        // The watcher stays registered for the page's lifetime and is removed in releaseVariable.
        DynamicDataChange.getInstance().addObserver(watcher);
        StatisticsUtils.putValue(WeightClaimNoFirstDetails.this, currentRole.getRole_id(), "new_weight_detail_act", "dynamic");

        //获取屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Screen pixels and density are read here because invitGoneTop and the scroll thresholds
        // depend on them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        nowWidth = dm.widthPixels;
        nowHeight = dm.heightPixels;
        mDensity =dm.density;

        // setTitle must run before initViews, which attaches listeners to titleImageRight and
        // hides it, and which reads topTitleHeight-based thresholds set up here.
        setTitle();
        initController();
        initViews();
    }

    /**
     * 旧版用户打开下doctorComment标签
     */
    private void openDoctorCommentIfOldUser() {
        // Treats a user whose account time is earlier than the recorded upgrade time of the
        // installed version as an existing user, opens the doctor comment for them and clears the
        // record's "new" marker. refreshView calls this only on the first visit per user.
        UserEntity user = OperationDB_User.selectUserByUserIdDB(this,app.getUser_id());
        if(user == null){
            return;
        }
        // Stays 0 if the package lookup fails, which makes the upgrade lookup search for version
        // 0.
        int currentVersion=0;
        try {
            currentVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UpgradeVersionInfo upgradeVersionInfo = OperationDB.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(this,user.getUser_id(),currentVersion,"android");
        // Without an upgrade record the threshold stays 0, so a non-negative account time never
        // counts as older and nothing is opened.
        long upgterver =0;
        if(upgradeVersionInfo!=null){
            upgterver = upgradeVersionInfo.getUpgrade_time_server();
        }
        if (user.getTime() < upgterver) {
            if (arrow != null) {
                arrow.setImageResource(R.drawable.wight_detail_up);
            }
            if(doctorCommentLayout!=null){
                doctorCommentLayout.setTag("open");
                doctorCommentLayout.setVisibility(View.VISIBLE);
            }
            if (newImg != null){
                newImg.setVisibility(View.GONE);
            }
            // Stores false under the record's server id so the "new" marker is not shown again for
            // this record.
            if (currentBody != null)
                SharedPreferenceUtils.putValue(this,
                        "is_show_new_img",
                        String.valueOf(currentBody.getId_in_server()),
                        false);
        }
    }

    /**
     * Binds the doctor comment section. Both retry labels use id no_network_tv and both get this
     * listener, so one onClick case serves the comparison and comment retry views; the field ends
     * up pointing at the comment one because initResult runs first.
     */
    private void initDoctorComment() {
        analysis_by_synthesis_txt = (TextView) findViewById(R.id.analysis_by_synthesis_txt);
        sDoctorTv = (TextView) findViewById(R.id.s_doctor_text);
        noNetworkCommentLayout=(RelativeLayout) findViewById(R.id.weight_comment_no_network_layout);
        noNetworkCommentTv = (TextView) noNetworkCommentLayout.findViewById(R.id.no_network_info);
        // The comment area's offline text uses a fixed dark grey, unlike the comparison area's
        // themed colour.
        noNetworkCommentTv.setTextColor(Color.parseColor("#474747"));
        no_network_tv = (TextView) noNetworkCommentLayout.findViewById(R.id.no_network_tv);
        no_network_tv.setOnClickListener(this);

        commentTip=(TextView) findViewById(R.id.comment_tips);
        newImg = (ImageView)findViewById(R.id.weight_new_img);
        doctorLayout = (ConstraintLayout) findViewById(R.id.s_doctor);
        doctor_comment_title_layout = (RelativeLayout) findViewById(R.id.doctor_comment_title_layout);
        doctor_comment_title_layout.setOnClickListener(this);

        tv_guess_food_title = (TextView) findViewById(R.id.guess_food_title);
        tv_guess_food_info = (TextView) findViewById(R.id.guess_food_info);

        tv_guess_sport_title = (TextView) findViewById(R.id.guess_sport_title);
        tv_guess_sport_info = (TextView) findViewById(R.id.guess_sport_info);

        tv_advise_food_title = (TextView) findViewById(R.id.advise_food_title);
        tv_advise_food_info = (TextView) findViewById(R.id.advise_food_info);

        tv_advise_sport_title = (TextView) findViewById(R.id.advise_sport_title);
        tv_advise_sport_info = (TextView) findViewById(R.id.advise_sport_info);
    }

    /**
     * When offline, swaps the doctor image in the comparison block for the retry layout.
     */
    private void disposeCompareNetwork(){
        if(!HttpUtils.isNetworkConnected(this)){
            doctor_compare_comment.setVisibility(View.GONE);
            noNetworkCompareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the comparison block and its retry layout; it must run before refreshView, which
     * writes to these views without null checks.
     */
    private void initResult() {

        compareLayout = (RelativeLayout) findViewById(R.id.compare_layout);
        compareInfoTitle = (TextView) findViewById(R.id.compare_info_title);
        //设置文字字体
        compareInfoTitle.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        compareWeight = (TextView)findViewById(R.id.compare_weight);
        //设置文字字体
        compareWeight.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        compareWeightArrow = (ImageView) findViewById(R.id.compare_weight_arrow);
        compareWeightValue = (TextView)findViewById(R.id.compare_weight_value);
        //设置文字字体
        compareWeightValue.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        compareFat = (TextView)findViewById(R.id.compare_fat);
        //设置文字字体
        compareFat.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        compareFatArrow = (ImageView) findViewById(R.id.compare_fat_arrow);
        compareFatValue =  (TextView)findViewById(R.id.compare_fat_value);
        //设置文字字体
        compareFatValue.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.BOLD));

        noNetworkCompareLayout=(RelativeLayout) findViewById(R.id.request_failed_layout);
        TextView no_network_comment_text = ((TextView)noNetworkCompareLayout.findViewById(R.id.no_network_info));
        no_network_comment_text.setTextColor(getResources().getColor(R.color.weight_detail_top_text_color));
        no_network_tv = (TextView) noNetworkCompareLayout.findViewById(R.id.no_network_tv);
        no_network_tv.setOnClickListener(this);

        tv_doctor_info1 = (TextView) findViewById(R.id.doctor_content);
        doctor_compare_comment = (ImageView) findViewById(R.id.s_doctor_img);
    }
    /**
     * Requests the contrast analysis for the record's server id; httpJavaHandler recognises the
     * reply by PMEASURECONTRASTANALYZE and passes it to refreshView.
     */
    protected void getFirstMeasureAnalyze() {
        RequestEntity entity = new RequestEntity(HttpUtils.PMEASURECONTRASTANALYZE, null);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("roleId", currentRole.getRole_id());
        entity.addParam("bodyIndexId", currentBody.getId_in_server());
        HttpUtils.getJavaJson(this, entity, httpJavaHandler);
    }

    /**
     * Requests the full analysis for the record's server id, which must already be known; the
     * reply is cached under cacheShfName and rendered by handleSuccess.
     */
    private void getBodyIndexAnalyze() {
        RequestEntity entity = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("roleId", currentRole.getRole_id());
        entity.addParam("bodyIndexId", currentBody.getId_in_server());
        HttpUtils.getJavaJson(this, entity, httpJavaHandler);
    }

    /**
     * Wraps a single record in a one-element list and delegates; the list overload looks up each
     * record's remote user id itself.
     */
    public void uploadBodyIndexDataByJava( Boolean whetherNeedBigTag,Context context,
                                           BodyIndexEntity bodyIndexEntity,
                                           long user_id,
                                           long role_id,
                                           long remote_user_id,
                                           long operateRoleId
    ){
        ArrayList<BodyIndexEntity> bodyIndexList = new ArrayList<BodyIndexEntity>();
        bodyIndexList.add(bodyIndexEntity);
        uploadBodyIndexDataByJava(whetherNeedBigTag,context, bodyIndexList, user_id, role_id,operateRoleId);
    }

    public void uploadBodyIndexDataByJava( Boolean whetherNeedBigTag,Context context,
                                           ArrayList<BodyIndexEntity> bodyIndexList,
                                           long user_id,
                                           long role_id,
                                           long operateRoleId
    ){
        // Building and sending are serialised on the passed context, so concurrent uploads from
        // the same context do not interleave.
        synchronized (context) {
            RequestEntity entity = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);
            JSONArray bodyIndexArray = new JSONArray();
            for (int i = 0; i < bodyIndexList.size(); i++) {
                BodyIndexEntity bodyIndex = bodyIndexList.get(i);
                // Each record is serialised with its own role's remote user id, looked up from the
                // local database.
                bodyIndexArray.put(bodyIndex.toJsonObject(OperationDB_Role.selectRemote_user_id(context, bodyIndex.getRole_id(), user_id)));
            }
            HashMap<String, Object> req = new HashMap<>();
            // The records go inside a nested "req" object, while user and role ids are also sent
            // as plain parameters.
            req.put("body_indexs", bodyIndexArray);
            req.put("user_id", user_id);
            req.put("needBigTag", whetherNeedBigTag);
            entity.addParam("req", new JSONObject(req));
            entity.addParam("userId", user_id);
            entity.addParam("roleId", role_id);
            if (httpJavaHandler != null) {
                HttpUtils.getJavaJsonPost(context, entity, httpJavaHandler);
            } else {
                HttpUtils.getJavaJsonPost(context, entity, httpJavaHandler);
            }
        }
    }

    /**
     * One handler serves the upload, analysis and contrast requests; it tells them apart by the
     * "method" value of each response.
     */
    private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response){
            if(app == null){
                return;
            }
            super.onSuccess(statusCode, headers, response);
            // Logs the body in 1024-character slices. Example: a 2500-character body logs slices
            // starting at 0 and 1024 in the loop, then the tail from 2048 to 2500.
            int i=0,len=1024;
            //日志按 1024 字符分段输出
            while(i+len < response.toString().length()){
                ElneriaLog.i("javahttp", "response index: " +i+"   "+ response.toString().substring(i,i+len));
                i=i+len;
            }
            ElneriaLog.i("javahttp", "response index: " +i+"   "+ response.toString().substring(i,response.toString().length()));
            String method = "";
            String statusCodeResult ="0";
            ResponseEntity result = null;
            // Only responses wrapped in "result" carry a result code. Others keep "0" and fall
            // through to the last branch, which handles only an upload answered with 200.
            if(response.has("result")){
                result = new ResponseEntity(response);
                method = result.getMethod();
                statusCodeResult = result.getResultCode();
            }else{
                try {
                    method = response.getString("method");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Handles successful analysis and contrast responses; successful uploads are excluded
            // here and handled in the last branch.
            if("200".equals(statusCodeResult) && !method.equals(HttpUtils.UPLOADBODYINDEX)){
                if(method.equals(HttpUtils.PMEASURECONTRASTANALYZE)){
                    try {
                        // When showSetGoal is "T", the goal advice text and the recommended weight
                        // are taken from the response.
                        if(response.getJSONObject("resp").getString("showSetGoal").equals("T")){
                            //需要设置目标
                            TextView not_goal_advise = (TextView) findViewById(R.id.goal_advise);
                            if(not_goal_advise != null){
                                not_goal_advise.setText(response.getJSONObject("resp").getString("bodyGoalAdvise"));
                            }
                            adviseWeight = Float.parseFloat(response.getJSONObject("resp").getString("adviseWeight"));
                        }
                        ContrastAnalyzeEntity result2 = new ContrastAnalyzeEntity(response.getJSONObject("resp"));
                        // Stops if the views were released while the request was in flight.
                        if (doctor_compare_comment == null){
                            return;
                        }
                        Glide.with(WeightClaimNoFirstDetails.this).load(result2.doctorImgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(WeightClaimNoFirstDetails.this)).into(doctor_compare_comment);
                        refreshView(result2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(method.equals(HttpUtils.BODYINDEXANALYZE)){
                    // Caches the raw response under cacheShfName and records that name in the
                    // "local_weight_analyze_files" index, which initViews uses to drop a cache
                    // entry that fails to parse.
                    SharedPreferenceUtils.putValue(WeightClaimNoFirstDetails.this, cacheShfName,cacheShfName, response.toString());
                    SharedPreferenceUtils.putValue(WeightClaimNoFirstDetails.this, "local_weight_analyze_files",cacheShfName, cacheShfName);
                    try {
                        handleSuccess(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Closes the loading indicator even when parsing failed.
                    dissMissLoading();
                }
            } else if("8064".equals(statusCodeResult)){
                String comment;
                if(result != null){
                    comment = result.getMessage();
                    if( tv_doctor_info1 != null){
                        tv_doctor_info1.setText(comment);
                    }
                    if(commentTip!=null){
                        commentTip.setText(comment);
                    }
                }
            } else {
                // Successful uploads (code 200) skip the first branch and are handled here. Each
                // returned entry overwrites currentBody's server id and the cache name, so with
                // several entries the last one wins. A single-record upload, as this page sends,
                // gives that record's id.
                if ("200".equals(statusCodeResult) && method.equals(HttpUtils.UPLOADBODYINDEX)) {
                    try {
                        JSONArray list = result.getResp().getJSONArray("body_indexs");
                        for (int j = 0; j < list.length(); j++) {
                            long id_in_server = list.getJSONObject(j).getLong("id");
                            if(currentBody != null){
                                currentBody.setId_in_server(id_in_server);
                            }
                            long local_id = list.getJSONObject(j).getLong("local_id");
                            long server_time = list.getJSONObject(j).getLong("server_time");
                            long roleId = list.getJSONObject(j).getLong("role_id");
                            String firmware_version = null;
                            // Firmware version stays null when the field is missing or JSON null.
                            if(!list.getJSONObject(j).isNull("firmware_version")) {
                                firmware_version = list.getJSONObject(j).getString("firmware_version");
                            }
                            // Milestone icons are saved against the local record and broadcast
                            // through DynamicDataChange so observing pages can update.
                            if(list.getJSONObject(j).has("landmarkIcons")) {
                                String landMarkIconStr = list.getJSONObject(j).getJSONArray("landmarkIcons").toString();
                                if(WeightClaimNoFirstDetails.this != null){
                                    if (!TextUtils.isEmpty(landMarkIconStr)) {
                                        OperationDB_BodyIndex.updateBodyIndexMilestone(WeightClaimNoFirstDetails.this, local_id, roleId, landMarkIconStr);
                                        LandmarkIconEntity landmarkIconEntity = new LandmarkIconEntity(local_id, landMarkIconStr,roleId);
                                        DynamicDataChange.getInstance().notifyDataChange(landmarkIconEntity);
                                    }
                                }
                            }
                            // Stores the server id and server time on the local record, so later
                            // isUploaded calls see it as uploaded.
                            OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightClaimNoFirstDetails.this, id_in_server, local_id, server_time, firmware_version);
                            cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(),id_in_server,DateUtils.getFormatDate(currentBody.getTime()));
                        }
                        // The analysis is requested after the loop; with an empty list currentBody
                        // keeps its id and cacheShfName keeps its previous value.
                        getBodyIndexAnalyze();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            if(app == null){
                return;
            }
            String method = "";
            try {
                new ResponseEntity(errorResponse);
                method = errorResponse.getString("method");
                int code =errorResponse.getInt("code");
                if(TextUtils.equals(method, HttpUtils.UPLOADBODYINDEX)&&code==9610){
                    JSONObject jo = errorResponse.getJSONObject("resp");
                    long server_id = jo.getLong("server_id");
                    JSONObject array =jo.getJSONArray("body_indexs").getJSONObject(0);
                    long local_id = array.getLong("local_id");
                    long server_time = array.getLong("server_time");
                    long role_id = array.getLong("role_id");
                    String firmware_version = null;
                    if(!array.isNull("firmware_version")) {
                        firmware_version = array.getString("firmware_version");
                    }
                    OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightClaimNoFirstDetails.this, server_id, local_id, server_time, firmware_version);
                    // The server id from the error body replaces the record's id so the analysis
                    // request and cache name use it.
                    currentBody.setId_in_server(server_id);
                    cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(),server_id,DateUtils.getFormatDate(currentBody.getTime()));
                    getBodyIndexAnalyze();
                }else{
                    onFailure(e, errorResponse.toString());
                }
            } catch (JSONException e1) {
                onFailure(e, errorResponse.toString());
            }
        }
        @Override
        public void onFailure(Throwable e, String errorResponse) {
            if(app == null){
                return;
            }
            initRequestFailLayout();
            dissMissLoading();
        }
    };
    /**
     * Builds the indicator rows from data and model; handleSuccess calls it last.
     */
    public void invit(){
        invitItem();
    }

    /**
     * Builds one row per position of data, placing each row under the most recent group header.
     * allNum is 14 rows, plus 1 when the muscle level report has a positive number; the last
     * position becomes a hidden 35dp spacer in the standard list and ends the loop.
     */
    public void invitItem(){
        itemGlobalLayout.setVisibility(View.VISIBLE);
        requestFailLayout.setVisibility(View.GONE);
        int allNum = 14;
        ReportEntity entity = model.get_storeMuscleLevel();
        // A muscle level report with a value above 0 adds one row, so the spacer moves one
        // position later.
        if (entity != null && model.get_storeMuscleLevel().getNum()>0F)//肌肉等级
        {
            allNum = allNum + 1;
        }
        for(int i=0;i<allNum;i++){
            // Inflating with a null parent drops the XML root's layout params; the spacer below
            // sets its own.
            view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item,null);//一条布局
            LinearLayout expand = (LinearLayout)view.findViewById(R.id.expandable);
            RelativeLayout jilei = (RelativeLayout)view.findViewById(R.id.item);
            ViewHolder holder = new ViewHolder();


            // A fresh message helper per row keeps appended message lines in that row's own area.
            wigeht = new widgetAddView(this);

            holder.tvTitle = (TextView)view.findViewById(R.id.textContent);

            holder.shuzhi = (TextView)view.findViewById(R.id.shuzhi);
            //设置数值的粗体
            holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.NORMAL));
            holder.textState = (TextView)view.findViewById(R.id.textState);
            holder.bai_kuang = (RelativeLayout)view.findViewById(R.id.bai_kuang); //横条和状态部分区域
            holder.hengtiaoRelative = (RelativeLayout)view.findViewById(R.id.hengtiaoRelative);
             holder.hengTiao = (WeightHengTiao) view.findViewById(R.id.hengtiao);
            holder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
            holder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);

            holder.linear = (RelativeLayout) view.findViewById(R.id.item);
            holder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
            holder.horzhiLine = (HorzhiLine) view.findViewById(R.id.horzhiLine);
            holder.tagLine = view.findViewById(R.id.tag_line);
            view.setTag(holder);
            holder.linear = (RelativeLayout) view.findViewById(R.id.item);
            holder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);

            holder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);
            holder.unit = (TextView)view.findViewById(R.id.unit);
            // Divider hiding by position. Example: danger 2, attention 1, safe 5 hides dividers at
            // i = 2 (danger count), 3 (danger plus attention), 5 (that sum plus 2, only when both
            // counts are non-zero) and 12 (all three plus 4).
            if(i == model.getBodyDangerNum()&&model.getBodyDangerNum()!=0){
                holder.horzhiLine.setVisibility(View.GONE);
            }
            if (model.getBodyAttentionNum()+model.getBodyDangerNum()==i){
                holder.horzhiLine.setVisibility(View.GONE);
            }
            if(model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()!=0 && model.getBodyAttentionNum()+model.getBodyDangerNum()+2 ==i){
                holder.horzhiLine.setVisibility(View.GONE);
            }
            if (i==model.getBodyAttentionNum()+model.getBodyDangerNum()+model.getBodySafeNum()+4){
                holder.horzhiLine.setVisibility(View.GONE);
            }

            if (i != allNum-1) {//最后一项单独处理
                Log.i("elneria","i=="+i+" value==="+data.get(i).toString());
                // Integer markers: 1, 3 and 5 become the danger, attention and standard headers,
                // while 2 and 4 become hidden separator rows.
                if(data.get(i) instanceof Integer){
                    if((Integer)data.get(i) == 1){
                        initHead1(holder,view);//危险
                    }else if((Integer)data.get(i) == 2){
                        initLine(holder,view); //危险的线
                    }else if((Integer)data.get(i) == 3){
                        initHead3(holder,view);//需要注意
                    }else if((Integer)data.get(i) == 4){
                        initLineTwo(holder,view);
                    }else if((Integer)data.get(i) == 5){
                        initHead2(holder,view);//标准
                    }
                }else if(data.get(i) instanceof ReportEntity) {
                    ReportEntity report = (ReportEntity)data.get(i);
                    // The report is stored on the clickable row so the click listener can read it
                    // back.
                    jilei.setTag(report);
                    // Types not listed keep the inflated row as it is.
                    switch (ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType())) {//对应数据
                        case BMR:
                            initBMR(holder,report,view);
                            break;
                        case PROTEIN:
                            initProtein(holder,report,view);
                            break;
                        case BONE:
                            initBoneMass(holder,report,view);
                            break;
                        case WEIGHT:
                            initWeight(holder,report,view);
                            break;
                        case FAT:
                            initBodyFat(holder,report,view);
                            break;
                        case MUSCLE:
                            initMuscle(holder,report,view);
                            break;
                        case WATER:
                            initWater(holder,report,view);
                            break;
                        case INFAT:
                            initInFat(holder,report,view);
                            break;
                        case MUSCLEQUALITY:
                           initMuscleMass(holder,report,view);
                           break;
                        default:
                            break;
                    }
                }
                // Expand tag 1 means open and 2 closed; a null tag is a first tap and opens.
                // Opening rotates the arrow 0 to 180, records the per-type statistic, and sends
                // the "see about" property only on the first opening, marked by report.setExpand.
                // Closing rotates 180 to 360.
                jilei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 400 ms of the last accepted tap are ignored.
                        if (!ModUtils.isFastDoubleClick(400)) {
                            ImageView liftImage_tuxiang = (ImageView)((ViewGroup)v.getParent()).findViewById(R.id.liftImageOne);
                            ReportEntity report =(ReportEntity) v.getTag();
                            if(expand.getTag()!=null){
                                if(Integer.parseInt(expand.getTag().toString())==1){
                                    AnimationUtils.rotateAnim(liftImage_tuxiang, 180 , 360 );
                                    expand.setTag(2);
                                } else {
                                    AnimationUtils.rotateAnim(liftImage_tuxiang, 0 , 180 );
                                    expand.setTag(1);
                                    statisticsBodyIndex(((ReportEntity) v.getTag()).getBodyType());
                                    if(!report.isExpand()) {
                                        report.setExpand(true);
                                        v.setTag(report);
                                        SuperPropertiesUtils.statiscSeeAboutIndex(0,(ReportEntity) v.getTag());
                                    }
                                }
                            } else {
                                AnimationUtils.rotateAnim(liftImage_tuxiang, 0 , 180 );
                                expand.setTag(1);
                                statisticsBodyIndex(((ReportEntity) v.getTag()).getBodyType());
                                if(!report.isExpand()) {
                                    report.setExpand(true);
                                    v.setTag(report);
                                    SuperPropertiesUtils.statiscSeeAboutIndex(0,(ReportEntity) v.getTag());
                                }
                            }
                            // Both opening and closing run through the same expand animation; only
                            // the tag and arrow differ.
                            dismissOrShowOne(expand);
                        }
                    }
                });

                listener.add(expand);
                // Each panel starts collapsed: measured, moved out by a negative margin and
                // hidden.
                invitGoneTop(expand);
               // Rows go to the container of the newest header met: danger only, danger plus
               // attention, or all three. A row met before the danger header flag is set matches
               // none of these and is not added.
               if(weidabiao&&!yajiankang&&!yidabiao){//危险的组建添加在危险的线下面
                    weidabiaoLinearList.addView(view);
                }else if(weidabiao && yajiankang&&!yidabiao){
                    yajiankangLinearList.addView(view);
                }else if(weidabiao&& yajiankang&&yidabiao){
                    yidabiaoLinearList.addView(view);
                }
            }else {
                // The last position is a hidden spacer of fixed 35dp height in the standard list.
                view.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ModUtils.dip2px(this,35));
                view.setLayoutParams(lp);
                yidabiaoLinearList.addView(view);
                break;
            }
        }
    }

    /**
     * 数据埋点：各项体成分指标
     */
    private void statisticsBodyIndex(int bodyType) {
        // Sends one statistics event per indicator type under group 30400; types outside the
        // listed eight, such as muscle level, send nothing.
        switch (ComponentBodyTypeEnum.getEmnuByIndex(bodyType)) {//对应数据
            case BMR:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30407, 1, "");
                break;
            case PROTEIN:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30410, 1, "");
                break;
            case BONE:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30411, 1, "");
                break;
            case WEIGHT:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30404, 1, "");
                break;
            case FAT:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30405, 1, "");
                break;
            case MUSCLE:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30406, 1, "");
                break;
            case WATER:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30409, 1, "");
                break;
            case INFAT:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30408, 1, "");
                break;
            default:
                break;
        }

    }
    /**
     * Measures the panel at an exact width of screen width minus 10dp with unspecified height,
     * then sets its bottom margin to minus that height and hides it. Example: 1080 px wide at
     * density 3 measures at 1050 px; a measured height of 240 gives bottomMargin -240. The panel's
     * layout params must be RelativeLayout params.
     */
    public void invitGoneTop(View v){
        int height = (int) (nowWidth - 10 * mDensity);
        v.measure(View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), 0);
        int sp = v.getMeasuredHeight();
        RelativeLayout.LayoutParams l  = (RelativeLayout.LayoutParams)v.getLayoutParams();
        l.bottomMargin= -sp;
        v.setVisibility(View.GONE);
    }


    /**
     * Collapses every collected panel other than e: an open one (tag 1) gets the down arrow and
     * tag 2, and any panel still shown is animated.
     */
    public void miss(LinearLayout e){
        for (LinearLayout panel:listener){
            if (panel != e){

                if(panel.getTag()!=null){
                    if(Integer.parseInt(panel.getTag().toString())==1){
                        ImageView liftImage_tuxiang = (ImageView) ((((RelativeLayout)panel.getParent())).findViewById(R.id.liftImageOne));
                        if (liftImage_tuxiang != null) {
                            liftImage_tuxiang.setImageResource(R.drawable.wight_detail_down);
                        }
                        panel.setTag(2);
                    }
                }

                if (panel.isShown())
                dismissOrShowOne(panel);
            }
        }
    }
    /**
     * Starts a new ViewExpandAnimation on the panel; the callers keep the open or closed tag, not
     * this method.
     */
    public synchronized void dismissOrShowOne(View v){
        v.startAnimation(new ViewExpandAnimation(v));
    }


    /**
     * Danger header row with a 10dp bottom margin. The group flag is set even when the header is
     * hidden for a zero count, so later rows still go to the danger list until the attention
     * header appears.
     */
    private void initHead1(ViewHolder holder,View v){
        RelativeLayout item_layout = (RelativeLayout)v.findViewById(R.id.item);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0, ModUtils.dip2px(this,10));
        item_layout.setLayoutParams(lp);

        //危险的头布局
        weidabiao = true;//危险布局
        if (model.getBodyDangerNum()==0) {
            weidabiaoISGONE = true;

            v.setVisibility(View.GONE);

        }else {
            v.setVisibility(View.VISIBLE);
            holder.shuzhi.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
            holder.textState.setVisibility(View.GONE);
            holder.liftImageOne.setVisibility(View.GONE);
            holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
            // The tag line colour is set although the line stays hidden.
            holder.tagLine.setBackgroundColor(Color.parseColor("#50ff4f4f"));
            String title = String.format(getString(R.string.weight_danger_title),
                    String.valueOf(model.getBodyDangerNum()));
            holder.tvTitle.setText(title);
            holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_danger_title));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
            // Disabling the header row keeps it from reacting to taps after invitItem attaches its
            // click listener.
            holder.linear.setClickable(false);
            holder.linear.setEnabled(false);
        }
    }
    /**
     * Attention header row with 20dp top and 8dp bottom margins; hidden when the attention count
     * is zero.
     */
    private void initHead3(ViewHolder holder,View v){
        RelativeLayout item_layout = (RelativeLayout)v.findViewById(R.id.item);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,ModUtils.dip2px(this,20),0,ModUtils.dip2px(this,8));
        item_layout.setLayoutParams(lp);

        yajiankang = true;
        if (model.getBodyAttentionNum()==0){
            yajiankangISGONE = true;
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
            holder.shuzhi.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
            holder.textState.setVisibility(View.GONE);
            holder.liftImageOne.setVisibility(View.GONE);
            holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
            holder.tagLine.setBackgroundColor(Color.parseColor("#50fcb840"));
            // Both branches format the same title with the attention count.
            if (model.getBodyDangerNum() == 0 ){
                String title = String.format(getString(R.string.weight_attention_title),
                        String.valueOf(model.getBodyAttentionNum()));
                holder.tvTitle.setText(title);
            }else {
                String title = String.format(getString(R.string.weight_attention_title),
                        String.valueOf(model.getBodyAttentionNum()));
                holder.tvTitle.setText(title);
            }
            holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_careful_title));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
            holder.linear.setClickable(false);
            holder.linear.setEnabled(false);
        }
    }
    /**
     * Standard header row. When danger and attention counts are both zero it uses the dedicated
     * "all standard" title; otherwise it is hidden for a zero safe count, or titled by whether any
     * attention items exist.
     */
    private void initHead2(ViewHolder holder,View v){
        RelativeLayout item_layout = (RelativeLayout)v.findViewById(R.id.item);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,ModUtils.dip2px(this,20),0,ModUtils.dip2px(this,8));
        item_layout.setLayoutParams(lp);

        //标准的头布局
        yidabiao = true;
        v.setVisibility(View.VISIBLE);
        holder.linear.setEnabled(false);
        holder.shuzhi.setVisibility(View.GONE);
        holder.unit.setVisibility(View.GONE);
        holder.textState.setVisibility(View.GONE);
        holder.liftImageOne.setVisibility(View.GONE);
        holder.liftImage.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
        holder.tagLine.setVisibility(View.GONE);
        holder.tagLine.setBackgroundColor(Color.parseColor("#503edd1e"));
        holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_standard_title));
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
        if (model.getBodyDangerNum() == 0 && model.getBodyAttentionNum()==0)
        {
            holder.tvTitle.setText(
                    getResources().getString(R.string.weight_safe_title2,
                            model.getBodySafeNum()));
        }else if (model.getBodySafeNum()==0){
            yidabiaoISGONE = true;
            v.setVisibility(View.GONE);
        }else {
            if (model.getBodyAttentionNum() != 0){
                String title = String.format(getString(R.string.weight_safe_title),//正常项
                        String.valueOf(model.getBodySafeNum()));
                holder.tvTitle.setText(title);
            }else {
                String title = String.format(getString(R.string.weight_safe_title1),
                        String.valueOf(model.getBodySafeNum()));
                holder.tvTitle.setText(title);
            }
        }
        holder.linear.setClickable(false);
    }
    /**
     * Separator rows lose their background and are hidden; initLineTwo does the same for marker 4.
     */
    private void initLine(ViewHolder holder,View v){
        holder.bai_kuang.setBackgroundDrawable(null);
        v.setVisibility(View.GONE);
    }
    private void initLineTwo(ViewHolder holder,View v){
        holder.bai_kuang.setBackgroundDrawable(null);
        v.setVisibility(View.GONE);
    }

    /**
     * Returns 3 when the launch key is 1 or 2, and 1 for any other key.
     */
    private int getCode(){
        return (getIntent().getIntExtra("key",0)==1||getIntent().getIntExtra("key",0)==2)?3:1;
    }


    /**
     * Indicator row pattern shared by the row setup methods below: show value and bar, colour the
     * bar from the report, pick icon, title, state text and state background, enable tapping, show
     * the rounded value, then append each non-empty message line. These loops expect GetMessages()
     * to return an array.
     */
    private void initBodyFat(ViewHolder holder, ReportEntity report, View v) { //体脂率
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);

        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(this,report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));

        int[] section = BodyCompositionSectionGlobal.FAT;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        String   jilei_shu = NumUtils.roundValue(report.GetValue());
        holder.shuzhi.setText(jilei_shu+"");
        holder.unit.setText("%");
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
            wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Muscle rate row, same steps as body fat with muscle icons and state names and a "%" unit.
     */
    private void initMuscle(ViewHolder holder, ReportEntity report, View v) {//肌肉率
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(this,report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        int[] section = BodyCompositionSectionGlobal.MUSCLE;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        String   jilei_shu = NumUtils.roundValue(report.GetValue());
        holder.shuzhi.setText(jilei_shu+"");
        holder.unit.setText("%");
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Water rate row, same steps with water icons and state names and a "%" unit.
     */
    private void initWater(ViewHolder holder, ReportEntity report, View v) {
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(this,report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        int[] section = BodyCompositionSectionGlobal.WATER;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        String   jilei_shu = NumUtils.roundValue(report.GetValue());
        holder.shuzhi.setText(jilei_shu+"");
        holder.unit.setText("%");
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Visceral fat row: value rounded to a whole number and no unit shown.
     */
    private void initInFat(ViewHolder holder, ReportEntity report, View v) { //内脂标准
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        int[] section = BodyCompositionSectionGlobal.INFAT;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        // NumUtils.roundFloatToInt turns the value into an integer for display.
        holder.shuzhi.setText(NumUtils.roundFloatToInt(report.GetValue())+"");
        holder.unit.setVisibility(View.GONE);
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Protein row, same steps with protein icons and state names and a "%" unit.
     */
    private void initProtein(ViewHolder holder, ReportEntity report, View v) {
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        int[] section = BodyCompositionSectionGlobal.PROTEIN;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        String  jilei_shu1 = NumUtils.roundValue(report.GetValue());
        holder.shuzhi.setText(jilei_shu1+"");
        holder.unit.setText("%");
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Bone mass row; value and unit are converted to the weight unit chosen for the application's
     * current user and role ids.
     */
    private void initBoneMass(ViewHolder holder, ReportEntity report, View v) {
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(""+NumUtils.changeWeightUnitFloatString(this,report.GetValue(), app.getUserId_2(),app.getRole_id()));
        holder.unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRole_id()));
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Weight row; the left icon also depends on the role's sex, and the value is converted to the
     * chosen weight unit.
     */
    private void initWeight(ViewHolder holder, ReportEntity report, View v) {
        v.setVisibility(View.VISIBLE);
        //进行数据对照
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(report.GetIsStandard(), currentRole.getSex()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText(""+NumUtils.changeWeightUnitFloatString(this,report.GetValue(), app.getUserId_2(),app.getRole_id()));
        holder.unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(),app.getRole_id()));
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Basal metabolism row in Kcal; the value is truncated by the int cast (1523.8 shows 1523).
     */
    private void initBMR(ViewHolder holder, ReportEntity report, View v) {
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.textState.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText((int)report.GetValue()+"");
        // Value and unit text are shrunk to 90% of their current size; each row is newly inflated,
        // so this happens once per row.
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX , (holder.shuzhi.getTextSize() *0.9f));
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX , (holder.unit.getTextSize() *0.9f));
        int len = report.GetMessages().length;
        for (String info:report.GetMessages()) {
            if (info != null && !info.equals(""))
                wigeht.addView(holder.LinearLayout,info);
        }
    }

    /**
     * Routes taps from every view that registered this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_share:
                // A "position" extra above 0 selects event 31502, otherwise 31501.
                StatisticsManager.statistics(app,31500, getIntent().getIntExtra("position",-1)>0?31502:31501, 1,"");
                // The share thread renders the page with its share header and footer and reports
                // back through mhandler.
                new elneriaShareThread(this,mhandler,getElneriaLoading())
                        .shareWeight(weight_no_first_global_lay,share_top, share_bottom);
                break;
            // Opens goal setting with the recommended weight; the result comes back as request
            // 12300 in onActivityResult.
            case R.id.change_goal: {
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    break;
                }
                if (ModUtils.isFastDoubleClick(1000)) {
                    break;
                }
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
                        30400, 30414, 1, "");
                Intent intent = new Intent(this, GoalSettingAct.class);
                intent.putExtra("shortcut", "bodySetting");
                intent.putExtra("recommend_weight_goal", adviseWeight);
                startActivityForResult(intent, 12300);
                break;
            }
            case R.id.doctor_comment_title_layout:
                // Tapping the comment title also clears the record's "new" marker for future
                // visits.
                newImg.setVisibility(View.GONE);
                SharedPreferenceUtils.putValue(this,
                       "is_show_new_img",
                       String.valueOf(currentBody.getId_in_server()),
                       false);
                // Only the tag "close" opens the panel; any other tag, including "open", closes
                // it.
                if(doctorCommentLayout.getTag()!=null&& doctorCommentLayout.getTag().toString().equals("close")){
                    arrow.setImageResource(R.drawable.wight_detail_up);
                    doctorCommentLayout.setTag("open");
                    openExpandingLayout();
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
                            30400, 30413, 1, "");
                }else{
                    doctorCommentLayout.setTag("close");
                    arrow.setImageResource(R.drawable.wight_detail_down);
                    closeExpandingLayout();
                }
                break;
            // Opens the doctor comment, scrolls to its section and clears both the "new" marker
            // and the "new state" flag for this record.
            case R.id.new_change_tips:
                if (ModUtils.isFastDoubleClick(1000)) {
                    break;
                }
                newImg.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.wight_detail_up);
                doctorCommentLayout.setTag("open");
                openExpandingLayout();
                // getY gives the section's offset within its parent, used directly as the scroll
                // target.
                scrollView.scrollTo(0, (int) doctorCommentGlobalLayout.getY());
                SharedPreferenceUtils.putValue(WeightClaimNoFirstDetails.this,
                        "is_show_new_img",
                        String.valueOf(currentBody.getId_in_server()),
                        false);
                SharedPreferenceUtils.putValue(WeightClaimNoFirstDetails.this,
                        "is_show_new_state",
                        String.valueOf(currentBody.getId_in_server()),
                        false);
                break;
            // Retry for the comparison: hides the offline comment view and requests the contrast
            // analysis again.
            case R.id.no_network_img:
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                if (ModUtils.isFastDoubleClick(1000)) {
                    break;
                }
                noNetworkCommentLayout.setVisibility(View.GONE);
                getFirstMeasureAnalyze();
                break;
            // Retry for the full report: an uploaded record is analysed directly; otherwise it is
            // uploaded first and the upload response requests the analysis.
            case R.id.no_network_tv:
                if (!HttpUtils.isNetworkConnected(this)) {
                    ElneriaToast.showToast(this, getString(R.string.toast_no_network));
                    return;
                }
                if (ModUtils.isFastDoubleClick(1000)) {
                    break;
                }
                // Loading stays visible until the analysis response or a failure closes it.
                showLoading();
                if(isUploaded()){
                    noNetworkCompareLayout.setVisibility(View.GONE);
                    getBodyIndexAnalyze();
                }else{
                    uploadBodyIndexDataByJava(false,WeightClaimNoFirstDetails.this,currentBody,
                                app.getUser_id(),currentRole.getRole_id(),currentRole.getRemote_user_id(),currentRole.getRole_id());
                }
                break;
            case R.id.notify_close:
                if(childrenNotifyTips!=null){
                    childrenNotifyTips.setVisibility(View.GONE);
                    // Dismissal is remembered in shared preferences.
                    SharedPreferenceUtils.putValue(this, "children_notify", "children_notify", true);
                }
                break;
            case R.id.weight_alpha_right:
                // Disabled until the share handler or onResume enables it again, so repeated taps
                // start only one share.
                titleImageRight.setClickable(false);
                StatisticsUtils.putValue(this, currentRole.getRole_id(), "weightDetailsActShare", "dynamic");
                new elneriaShareThread(this, mhandler, getElneriaLoading())
                        .shareWeight(weight_no_first_global_lay,share_top, share_bottom);
                break;
            case R.id.weightclaim_alpha_top_lay:
                // Tapping the collapsed bar scrolls back to the top.
                scrollView.scrollTo(0,0);
                break;
            case R.id.weightclaim_close_alpha:
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Going through finish keeps the notification bookkeeping and exit transitions in one
        // place.
        finish();
    }

    /**
     * A normal record (abnormal flag 0) may be deleted only when the role has more than one normal
     * record; otherwise an explanation dialog is shown. Abnormal records go straight to
     * confirmation.
     */
    private void delet_bodyindex_data() {
        if(currentBody.getAbnormalFlag() == 0){
            //判断当前是否只有一个记录
            int  bodyIndexCount = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(this, currentRole.getRole_id(), true);
            if(bodyIndexCount <= 1){
                //报明确提示
                DialogFactory factory = new DialogFactory(this);
                String title = getResources().getString(R.string.notice24);
                String msg  = getString(R.string.notice25);
                factory.createModelMaxTwoLineTextOneButtonDialog(R.layout.dialog_model_max_two_line_text_one_button,title,msg);
                factory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                factory.show();
            }else{
                deleteRecordConform();
            }
        }else{
            deleteRecordConform();
        }

    }

    /**
     * Shows the bottom confirmation dialog. Confirming with network posts a DeleteBodyIndexEntity
     * through DynamicDataChange and keeps loading shown until the watcher receives command -1 or
     * -2; cancelling only records a statistic.
     */
    private void deleteRecordConform()
    {
        String titles = getString(R.string.deleteOtherTips);
        String cancel =  getString(R.string.v_clear_cancel);
        String yes =  getString(R.string.delete);
        SpannableString sp = new SpannableString(titles);
        DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new,sp,"#00AFF0",yes,cancel);
        factory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!HttpUtils.isNetworkConnected(WeightClaimNoFirstDetails.this)) {
                    ElneriaToast.showToast(WeightClaimNoFirstDetails.this, R.string.notice28);
                } else {
                    showLoading();
                    // From the trend page the timeline id is looked up in the database by role and
                    // the "bid" extra; otherwise it and the list position come from the extras.
                    if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
                        DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                        entity.setDynType(getIntent().getIntExtra("type", -1));
                        // The long "bid" extra is narrowed to int, with -1 when absent.
                        entity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
                        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(app,
                            currentRole.getRole_id(), (int) getIntent().getLongExtra("bid", -1), 0);
                       if(timeLineEntity!=null){
                           entity.setTimLine_id(timeLineEntity.getId());
                       }
                        DynamicDataChange.getInstance().notifyDataChange(entity);
                    } else {
                        //通知异动页面进行数据删除
                        DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                        entity.setDynType(getIntent().getIntExtra("type", -1));
                        entity.setPosition(getIntent().getIntExtra("position", -1));
                        entity.setLocal_id((int) getIntent().getLongExtra("bid", -1));
                        entity.setTimLine_id((getIntent().getLongExtra("timLine_id", -1)));
                        DynamicDataChange.getInstance().notifyDataChange(entity);
                    }
                }
            }
        });
        factory.setNegativeButton(new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SuperPropertiesUtils.statiscDeleteBodyIndex(false,0,"",
                        (int) getIntent().getLongExtra("bid", -1), 0,getString(R.string.weight_details_title),true);

            }
        });
        factory.show();
    }


    /**
     * Renders a full analysis response: clears old rows, resets the tabs, adds body type, score,
     * body age for non-children, BMI and an optional health risk tab, then merges good, middle and
     * bad reports with levels 3, 2 and 1 into the model and builds the rows. Missing required keys
     * throw JSONException to the caller.
     */
    private void handleSuccess(JSONObject dataObj) throws JSONException {

        if( data != null &&data.size()>0){
            data.clear();
        }
        JSONObject resp = dataObj.getJSONObject("resp");
        JSONObject analyze = resp.getJSONObject("analyze");
        JSONObject reports = resp.getJSONObject("reports");

        int bodyType = reports.getInt("bodyType");
        // Tabs are reset first so a second response does not append duplicate tabs.
        mBuilder.initTab();
        //添加体型
        SDoctorModel sDoctorModel = new SDoctorModel();
        if(resp.has("showPinKeHealth")){
            sDoctorModel.showPinKeHealth = resp.getBoolean("showPinKeHealth");
        }
        sDoctorModel.bodyType = bodyType;
        sDoctorModel.bodyContent = BodyTypeArray.getBodyTypeStrInner(bodyType,
                 currentRole.getSex(),currentRole.getAge());
        sDoctorModel.time = currentBody.getTime();
        sDoctorModel.doctor_entity = new ContrastAnalyzeEntity(analyze,
                resp.getInt("bodyAge"), resp.getJSONObject("doctorComment"));
        mBuilder.addBodyType(false, sDoctorModel);
        // 测量报告首页构建
        refreshView(sDoctorModel.doctor_entity);
        //构建评分
        initBodyScore(reports.getJSONObject("scoreReport").toString());
        if(!currentRole.isChildren()){
            //非儿童才显示体年龄
            int bodyAge = resp.getInt("bodyAge");
            mBuilder.addBodyAge(String.valueOf(bodyAge),getString(R.string.body_age_declare));
        }
        //BMI 对比
        bmiEntity  = WeightDetailsUtils.parseReport(reports.getJSONObject("bmiReport"), bodyType);
        mBuilder.addBMI(bmiEntity);
        // The health risk tab is added only when the key is present, not JSON null, and its number
        // is 0 or more.
        if(reports.has("healthRiskReport") && reports.isNull("healthRiskReport") == false) {
            ReportEntity entity = WeightDetailsUtils.parseReport(reports.getJSONObject("healthRiskReport"), bodyType);
            if (entity.getNum() >= 0) {
                mBuilder.addHealthyRiskIndex(entity);
            }
        }
        if(analyze.getString("showSetGoal").equals("T")){
            //需要设置目标
            TextView not_goal_advise = (TextView) findViewById(R.id.goal_advise);
            if(not_goal_advise != null){
                not_goal_advise.setText(analyze.getString("bodyGoalAdvise"));
            }
            adviseWeight = Float.parseFloat(analyze.getString("adviseWeight"));
        }

        // Reports are appended good, then middle, then bad; the model receives them in that order
        // with their levels.
        ArrayList<ReportEntity> bodyReportsList = new ArrayList<>();
        //此处加载模块
        JSONArray goodReports = reports.getJSONArray("goodReports");
        for (int i = 0; i < goodReports.length(); i++) {
            ReportEntity entity = WeightDetailsUtils.parseReport(goodReports.getJSONObject(i), bodyType);
            entity.setLevel(3);//等级 1-危险 2-需要注意 3-标准
            bodyReportsList.add(entity);
        }

        JSONArray middleReports = reports.getJSONArray("middleReports");
        for (int i = 0; i < middleReports.length(); i++) {
            ReportEntity entity = WeightDetailsUtils.parseReport(middleReports.getJSONObject(i), bodyType);
            entity.setLevel(2);//等级 1-危险 2-需要注意 3-标准
            bodyReportsList.add(entity);
        }

        JSONArray badReports = reports.getJSONArray("badReports");
        for (int i = 0; i < badReports.length(); i++) {
            ReportEntity entity = WeightDetailsUtils.parseReport(badReports.getJSONObject(i), bodyType);
            entity.setLevel(1);//等级 1-危险 2-需要注意 3-标准
            bodyReportsList.add(entity);
        }


        model = new BodyCompositionAnalysisModel(bodyReportsList);
        data = model.getBodyCompositionData();

        invit();
    }

    /**
     * 将体成分结果第一页分数展示
     *
     * @param contentStr
     */
    private void initBodyScore(String contentStr) {

        ScoreReport report = JSON.parseObject(contentStr, ScoreReport.class);
        if(currentRole.isChildren()){//儿童
            mBuilder.addHealthScore(report);
        }else{//非儿童
            score_txt = (TextView) findViewById(R.id.weight_measure_score_txt);
            //设置文字字体
            ModUtils.setTypeface(this, score_txt, "bold.otf");
            score_txt.setText(String.valueOf(report.getScore()));
            setScoreLay(report.getScoreLevel().charAt(0));
        }
    }

    /**
     * 按分数等级显示五个分段文字
     *
     * @param level 分数等级
     */
    private void setScoreLay(char level) {
        // ScorePeriodUtils must return at least five characters, one per segment label.
        char[] sure_score = ScorePeriodUtils.getScoreArray(level);
        ((TextView) findViewById(R.id.score_lay_first)).setText(sure_score[0]+"");
        ((TextView) findViewById(R.id.score_lay_second)).setText(sure_score[1]+"");
        ((TextView) findViewById(R.id.score_lay_three)).setText(sure_score[2]+"");
        ((TextView) findViewById(R.id.score_lay_four)).setText(sure_score[3]+"");
        ((TextView) findViewById(R.id.score_lay_five)).setText(sure_score[4]+"");
    }

    /**
     * Muscle level row. Unlike the other rows it checks for a null message array and passes a
     * descending index to addview: len starts at the message count and drops before each non-empty
     * message. Example: three non-empty messages get 2, 1, 0; ["a", "", "b"] gives "a" 2 and "b"
     * 1.
     */
    private void initMuscleMass(ViewHolder holder, ReportEntity report, View v) {//肌肉等级
        v.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);

        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(report);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleQualityLeftImage(report.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(report.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleLevelStateName(this, report.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(report.GetHazardLevel()));
        int[] section = BodyCompositionSectionGlobal.INFAT;
        report.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        String   jilei_shu = NumUtils.roundValue(report.GetValue());
        holder.shuzhi.setText(jilei_shu+"");
        holder.unit.setVisibility(View.GONE);
        if (report.GetMessages() != null) {
            int len = report.GetMessages().length;
            for (String info:report.GetMessages()) {
                if (info != null && !info.equals("")) {
                    len--;
                    wigeht.addview(holder.LinearLayout, info, 0, 0, len);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int h) {
        mExpandedHeight = h ;
    }

    /**
     * Waits for the next pre-draw so the layout is current, removes the listener first so it runs
     * once, then slides the panel up by mExpandedHeight while fading it out over 500 ms and sets
     * it GONE at the end.
     */
    private void closeExpandingLayout(){
        //获取 doctorCommentLayout 将其隐藏  添加动画
        doctorCommentLayout.setTag("close");
        final ViewTreeObserver observer2 = doctorCommentLayout.getViewTreeObserver();
        observer2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer2.removeOnPreDrawListener(this);

                ArrayList<Animator> animators = new ArrayList<>();

                animators.add(ObjectAnimator.ofFloat(doctorCommentLayout, View.TRANSLATION_Y, new float[]{0,-mExpandedHeight}));
                animators.add(ObjectAnimator.ofFloat(doctorCommentLayout, View.ALPHA, new float[]{1.0f,0f}));
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(animators);
                animatorSet2.setDuration(500);
                animatorSet2.start();
                // The end listener is added after start; it still fires because the animation ends
                // on a later frame.
                animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        doctorCommentLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * A ScrollView hosts at most one direct child, so the loop adds that child's measured height
     * once.
     */
    public int getScrollViewHeight() {
        int totalHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            totalHeight += scrollView.getChildAt(0).getMeasuredHeight();
        }
               return totalHeight;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables sharing that a share start disabled, for when the user returns from the share
        // page.
        if (titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from goal setting refreshes the goal entry.
        if (requestCode == 12300) {
            refreshSettingGoalLayout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        if(!this.getIntent().getBooleanExtra("uiType",false)){
            int  local_match_notify_type = (Integer)SharedPreferenceUtils.getValue(this, "local_match_assign_notify_type",String.valueOf(app.getCurrentRole().getRole_id()),Integer.class);
            SharedPreferenceUtils.putValue(this,"local_match_assign_notify_role","assignRole",currentRole.getRole_id());
            if( local_match_notify_type == 0){
                SharedPreferenceUtils.putValue(this,"local_match_assign_notify_type",String.valueOf(app.getCurrentRole().getRole_id()),1);
            }else if( local_match_notify_type == -1 ){
                SharedPreferenceUtils.putValue(this,"local_match_assign_notify_type",String.valueOf(app.getCurrentRole().getRole_id()),2);
            }
        }
        super.finish();
        // The transition override must follow super.finish to apply to this exit.
        if (getIntent().getIntExtra("key", 0) == 2) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        }else if(getIntent() != null && getIntent().getBooleanExtra("fromNewTrend",false)){
            overridePendingTransition(0,R.anim.zoom_out);
        }
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void releaseVariable() {
        app =null;
        DynamicDataChange.getInstance().deleteObserver(watcher);
        if(animationDrawableComment!=null){
            animationDrawableComment.stop();
        }
        animationDrawableComment = null;
        arrow=null;
        commentTip=null;
        currentRole=null;
        currentBody=null;
        if(data != null){
            data.clear();
        }
        data=null;
        if(doctor_comment_title_layout != null){
            doctor_comment_title_layout.removeAllViews();
        }
        doctor_comment_title_layout=null;
        doctor_compare_comment=null;
        if(doctorCommentGlobalLayout != null){
            doctorCommentGlobalLayout.removeAllViews();
        }
        doctorCommentGlobalLayout=null;
        if(doctorCommentLayout != null){
            doctorCommentLayout.removeAllViews();
        }
        doctorCommentLayout=null;
        if(goSettingGoalLayout != null){
            goSettingGoalLayout.removeAllViews();
        }
        goSettingGoalLayout=null;
        if(itemGlobalLayout != null){
            itemGlobalLayout.removeAllViews();
        }
        itemGlobalLayout=null;
        if(listener != null){
            listener.clear();
        }
        listener=null;
        if(model != null){
            model.release();
        }
        model=null;
        if(newChangeTipsLay != null){
            newChangeTipsLay.removeAllViews();
        }
        newChangeTipsLay=null;
        newImg = null;
        if(noNetworkCommentLayout != null){
            noNetworkCommentLayout.removeAllViews();
        }
        noNetworkCommentLayout=null;
        if(noNetworkCompareLayout != null){
            noNetworkCompareLayout.removeAllViews();
        }
        noNetworkCompareLayout=null;
        scoreTextView=null;
        scoreUnitTextView=null;
        tv_advise_food_info=null;
        tv_advise_food_title=null;
        tv_advise_sport_info=null;
        tv_advise_sport_title=null;
        tv_doctor_info1=null;
        tv_guess_food_info=null;
        tv_guess_food_title=null;
        tv_guess_sport_info=null;
        tv_guess_sport_title=null;
        wigeht=null;
        childrenNotifyTips=null;
    }

    /**
     * Main doctor comment block; refreshView shows it and initRequestFailLayout hides it.
     */
    private ConstraintLayout doctorLayout;      // 点评主体布局

    /**
     * Sets the panel transparent and visible first so it does not flash at full opacity, then on
     * the next pre-draw slides it down from -mExpandedHeight to 0 while fading in over 500 ms.
     */
    private void openExpandingLayout(){
        //获取 doctorCommentLayout 将其显示  添加动画
        doctorCommentLayout.setTag("open");
        doctorCommentLayout.setAlpha(0f);
        doctorCommentLayout.setVisibility(View.VISIBLE);
        final ViewTreeObserver observer = doctorCommentLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(ObjectAnimator.ofFloat(doctorCommentLayout, View.TRANSLATION_Y, new float[]{-mExpandedHeight,0}));
                animators.add(ObjectAnimator.ofFloat(doctorCommentLayout, View.ALPHA, new float[]{0f,1.0f}));
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(animators);
                animatorSet1.setDuration(500);
                animatorSet1.start();
                return true;
            }
        });
    }

    /**
     * 刷新对比与点评信息
     * @param model
     */
    protected void refreshView( ContrastAnalyzeEntity model) {
        if(currentBody != null){
            // With "T", launch key 2 always shows the marker. Otherwise it shows only on the
            // role's latest normal record and only while that record's preference flag still
            // allows it; "F" hides it.
            if("T".equals(model.showBodyNewState)){//通知新的评论阶段
                if(getIntent().getIntExtra("key",0)==2){
                    if(newImg!=null){
                        newImg.setVisibility(View.VISIBLE);
                    }
                    if(newChangeTipsLay != null){
                        if(currentRole.isChildren()){
                        }
                    }
                }else{
                    if(currentBody.getId_in_server() == OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(
                            WeightClaimNoFirstDetails.this,currentRole.getRole_id(),System.currentTimeMillis()).getId_in_server()){
                        if(SharedPreferenceUtils.getISShowNewImg(WeightClaimNoFirstDetails.this,
                                String.valueOf(currentBody.getId_in_server()))){
                            if(newImg!=null){
                                newImg.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(newImg!=null){
                                newImg.setVisibility(View.GONE);
                            }
                        }

                        if(SharedPreferenceUtils.getISShowNewState(WeightClaimNoFirstDetails.this,
                                String.valueOf(currentBody.getId_in_server()))){
                            //只有是最新一条数据是显示新的评价状态
                            if( newChangeTipsLay != null){
                                if(currentRole.isChildren()){
                                }
                            }
                        }else{
                        }

                    }else{
                        if(newImg!=null){
                            newImg.setVisibility(View.GONE);
                        }
                    }
                }

            }else if("F".equals(model.showBodyNewState)){
                if(newImg!=null){
                    newImg.setVisibility(View.GONE);
                }
                if(newChangeTipsLay != null){
                    newChangeTipsLay.setVisibility(View.GONE);
                }
            }
        }

        //构建模块
        Glide.with(this).load(model.doctorImgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new FitCenter(this))
                .into(doctor_compare_comment);
        if(currentRole.isChildren()){
            //进行对比设置不显示
            compareLayout.setVisibility(View.GONE);
            analysis_by_synthesis_txt.setVisibility(View.GONE);
            sDoctorTv.setText(getString(R.string.weight_compare_title));
            if(tv_doctor_info1 != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.contrastChange)){
                tv_doctor_info1.setText(Html.fromHtml(model.contrastChange));
            }
        }else{
            analysis_by_synthesis_txt.setVisibility(View.VISIBLE);
            sDoctorTv.setText(getString(R.string.s_doctor_say));
            compareLayout.setVisibility(View.VISIBLE);
            if(tv_doctor_info1 != null && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.doctorGuide)){
                tv_doctor_info1.setText(Html.fromHtml(model.doctorGuide));
            }
        }

        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(model.changeInfo)){
            compareInfoTitle.setText(model.changeInfo);
        }
        doctorLayout.setVisibility(View.VISIBLE);
        if(weightclaim_details_top_lay != null){
            weightclaim_details_top_lay.setVisibility(View.VISIBLE);
        }

        /** 'weightType':'', # weight/0 代表无变化 weight/1 代表升 weight/2 代表降
         * 'weightTitle':'体重',
         * 'weightUnit':'(kg)',
         * 'weightValue':'1.2',
         * 'fatType':'', # fat/0 代表无变化 fat/1 代表升 fat/2 代表降
         * 'fatTitle':'体脂率',
         * 'fatUnit':'(%)',
         * 'fatValue':'1.2'**/
        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(model.weightType)
                && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.weightTitle)
                && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.weightUnit) ){
            // Type "0" shows the title with a grey "no change" text and hides arrow and value; "1"
            // and "2" show the up or down arrow with value and unit. The fat block below follows
            // the same rule.
            if(model.weightType.equals("0")){
                compareWeight.setText(Html.fromHtml(model.weightTitle+" "+"<font color=\"#474747\">" + "无变化" + "</font>" ));
                compareWeightArrow.setVisibility(View.GONE);
                compareWeightValue.setVisibility(View.GONE);
            }else if(model.weightType.equals("1")){
                compareWeight.setText(model.weightTitle);
                compareWeightArrow.setImageResource(R.drawable.compare_arrow_up);
                compareWeightValue.setText(model.weightValue.concat(model.weightUnit));
            }else if(model.weightType.equals("2")){
                compareWeight.setText(model.weightTitle);
                compareWeightArrow.setImageResource(R.drawable.compare_arrow_down);
                compareWeightValue.setText(model.weightValue.concat(model.weightUnit));
            }
        }

        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(model.fatType)
                && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.fatTitle)
                && !com.elneria.commonlibrary.util.TextUtils.isEmpty(model.fatUnit) ){
            if(model.fatType.equals("0")){
                compareFat.setText(Html.fromHtml(model.fatTitle+" "+"<font color=\"#474747\">" + "无变化" + "</font>" ));
                compareFatArrow.setVisibility(View.GONE);
                compareFatValue.setVisibility(View.GONE);
            }else if(model.fatType.equals("1")){
                compareFat.setText(model.fatTitle);
                compareFatArrow.setImageResource(R.drawable.compare_arrow_up);
                compareFatValue.setText(model.fatValue.concat(model.fatUnit));
            }else if(model.fatType.equals("2")){
                compareFat.setText(model.fatTitle);
                compareFatArrow.setImageResource(R.drawable.compare_arrow_down);
                compareFatValue.setText(model.fatValue.concat(model.fatUnit));
            }
        }

        //显示标签人以及提示语动画
        if(commentTip!=null){
            commentTip.setVisibility(View.VISIBLE);
        }
        if(animationDrawableComment!=null){
            animationDrawableComment.stop();
        }
        if(this.noNetworkCompareLayout != null){
            noNetworkCompareLayout.setVisibility(View.GONE);
        }
        // The detail panel and comment section start collapsed after each refresh; the user opens
        // them by tapping.
        if(doctorCommentLayout != null){
            doctorCommentLayout.setVisibility(View.GONE);
        }
        if(commentTip!=null){
            // The HTML comment is converted to plain text, dropping its formatting.
            commentTip.setText(Html.fromHtml(model.doctorComment.comment).toString());
        }
        if(tv_guess_food_title != null){
            tv_guess_food_title.setText(model.doctorComment.dietReasonTitle);
        }
        if(tv_guess_food_info != null){
            tv_guess_food_info.setText(Html.fromHtml(model.doctorComment.dietReasonContent).toString());
        }
        if(tv_guess_sport_title != null){
            tv_guess_sport_title.setText(model.doctorComment.exerciseReasonTitle);
        }
        if(tv_guess_sport_info != null){
            tv_guess_sport_info.setText(Html.fromHtml(model.doctorComment.exerciseReasonContent).toString());
        }
        if(tv_advise_food_title != null){
            tv_advise_food_title.setText(model.doctorComment.dietAdviseTitle);
        }
        if(tv_advise_food_info != null){
            tv_advise_food_info.setText(Html.fromHtml(model.doctorComment.dietAdviseContent).toString());
        }
        if(tv_advise_sport_title != null){
            tv_advise_sport_title.setText(model.doctorComment.exerciseAdviseTitle);
        }
        if(tv_advise_sport_info != null){
            tv_advise_sport_info.setText(Html.fromHtml(model.doctorComment.exerciseAdviseContent).toString());
        }
        if(doctorCommentGlobalLayout != null){
            doctorCommentGlobalLayout.setVisibility(View.GONE);
        }
        if (this.noNetworkCommentLayout !=null){
            noNetworkCommentLayout.setVisibility(View.GONE);
        }
        // The old-user check runs once per user id; the flag is set right after.
        if( app != null && !(Boolean)SharedPreferenceUtils.getValue(this,"is_enter_nofirstdetails", app.getUser_id()+"is_enter_nofirstdetails",Boolean.class)){
            //首次进入本页时处理旧版用户
            openDoctorCommentIfOldUser();
            SharedPreferenceUtils.putValue(this,"is_enter_nofirstdetails", app.getUser_id()+"is_enter_nofirstdetails",true);
        }

        refreshSettingGoalLayout();
    }

    private void refreshSettingGoalLayout() {
    }

    /**
     * Binds the top block: records its height once, loads the head image or a default by sex (1
     * uses the male image), and shows the name line unless uiType is set.
     */
    private void initWeightClaimTop() {

        weightclaim_details_top_lay = (ConstraintLayout) findViewById(R.id.weightclaim_details_top_lay);
        weightclaim_details_top_lay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                weightclaim_details_top_lay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                weightclaim_details_top_lay_height = weightclaim_details_top_lay.getHeight();
            }
        });
        headImgTop = (CircleImageView) findViewById(R.id.headimg_top);
        headImgTop.setBorderColor(getResources().getColor(R.color.white));
        headImgTop.setBorderWidth(ModUtils.dip2px(this,2));
        String url = currentRole.getHead_portrait_url();
        if(!TextUtils.isEmpty(url)){
            Glide.with(this)
                    .load(url)
                    .into(headImgTop);
        }else {
            if (currentRole.getSex()==1){
                headImgTop.setImageResource(R.drawable.default_head_man);
            }else {
                headImgTop.setImageResource(R.drawable.default_head_woman);
            }
        }
        topInfo = (TextView) findViewById(R.id.top_info);

        if(getIntent().getBooleanExtra("uiType",false)){
            topInfo.setVisibility(View.GONE);
        }else{
            String name = "";
            // Roles linked to a remote user show the remark name, others the role's own name.
            if (currentRole.getRemote_user_id() > 0) {
                name = currentRole.getRemark_name();
            } else {
                name = currentRole.getName();
            }
            String oldStr = String.format(getString(R.string.top_info),
                    name);
            topInfo.setText(com.elneria.commonlibrary.util.TextUtils.replaceNameColor(oldStr,
                    name, getResources().getColor(R.color.measure_report_role_name)));
        }
    }

    /**
     * Binds the bottom block and shows the name, wrapped in a coloured font tag, inside the bottom
     * info text.
     */
    private void initWeightClaimBottom() {
        weightclaim_details_bottom = (RelativeLayout) findViewById(R.id.weightclaim_details_bottom);
        String name = "";

        if (currentRole.getRemote_user_id() > 0) {
            name = currentRole.getRemark_name();
        } else {
            name = currentRole.getName();
        }
        bottomInfo = (TextView) findViewById(R.id.measure_report_share_info);
        //设置文字字体
        bottomInfo.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.ITALIC));

        bottomShare = (TextView) findViewById(R.id.bottom_share);
        bottomShare.setOnClickListener(this);

        Spanned sp = Html.fromHtml(String.format(
                getString(R.string.bottom_info), "<font color=\"#E57b4e\">"
                        + name + "</font>"));
        bottomInfo.setText(sp);
    }

    /**
     * Prepares the collapsed title bar: hidden at first, with padding, shrink height and text
     * shrink converted to pixels, and its own close and share buttons.
     */
    private void initWeightClaimTopAlpha() {

        weightAlphaTopLay = (RelativeLayout) findViewById(R.id.weightclaim_alpha_top_lay);
        weightAlphaTopLay.setVisibility(View.INVISIBLE);
        topAlphaHeightPadding = ModUtils.dip2px(this,5);
        topAlphaHeight = ModUtils.dip2px(this,20);
        topTextSize = ModUtils.sp2px(this,6);
        weightAlphaTopLay.setOnClickListener(this)  ;

        weightClaimCloseAlpha  = (TextView)findViewById(R.id.weightclaim_close_alpha);
        weightClaimCloseAlpha.setOnClickListener(this);

        weightAlphaRight = (TextView) findViewById(R.id.weight_alpha_right);
        weightAlphaRight.setOnClickListener(this);

        roleNameAlpha = (TextView) findViewById(R.id.roleName_alpha);
        // The original size is read before any scroll-driven change so onScroll can compute sizes
        // from it.
        topTextOriginSize = roleNameAlpha.getTextSize();
        roleNameAlpha = (TextView) findViewById(R.id.roleName_alpha);
        if (currentRole.getRemote_user_id() > 0) {
            roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title,currentRole.getRemark_name()));

        } else {
            roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title, currentRole.getName()));
        }
        validThemeRefreshView();
    }

    /**
     * For a non-default theme, loads the report background from the theme folder as a PNG named by
     * the theme, and colours the collapsed bar.
     */
    private void validThemeRefreshView(){
        ThemeModel te = ThemeManager.getInstance().getCurrentTheme();
        if (te.getThemeId() != ThemeModel.DEFAULT_THEME_ID){
            String analyzeReportBackgroundIconPath = te.getZipPath() + "/" + te.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon() + ".png";
            ((ConstraintLayout)findViewById(R.id.weight_no_first_top_layout)).setBackground(new BitmapDrawable(BitmapFactory.decodeFile(analyzeReportBackgroundIconPath)));
            weightAlphaTopLay.setBackgroundColor(Color.parseColor(te.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue()));
        }

    }

    @Override
    protected void initViews() {

        // score_txt is assigned later in initBodyScore, so this call receives the field's current
        // value.
        ModUtils.setTypeface(this, score_txt, "bold.otf");

        interval = DateUtils.calculateTime(currentBody.getTime());
        dateStr = DateUtils.changeTimeStampToFormatTime(currentBody.getTime(),"yyyy-MM-dd HH:mm:ss");

        scoreTextView = (TextView)findViewById(R.id.shuzhi);
        scoreUnitTextView = (TextView)findViewById(R.id.unit);

        iv_nofirst_doctorimg = (ImageView)findViewById(R.id.iv_nofirst_doctorimg);
        scrollView = (WeightDetailsScrollView) findViewById(R.id.weight_no_first_scroll);

        //手指抬起后轮询滚动位置，停止时处理顶部标题栏
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    // Messages with this id are the polling ticks; each tick either stops or
                    // reschedules itself and stores the latest offset.
                    if (msg.what == touchEventId) {
                        if (lastY == scrollView.getScrollY()) {
                            handleStop(scrollView);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(
                                    touchEventId, scrollView), 5);
                            lastY = scrollView.getScrollY();
                        }
                    }
                }

            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }

                return false;
            }

            // Records where scrolling stopped. Below the collapse threshold nothing changes;
            // otherwise a bar taller than 55dp snaps to full title height with its buttons shown,
            // and a shorter one snaps to the compact height with its buttons hidden.
            private void handleStop(Object object) {
                ScrollView scrollView = (ScrollView) object;
                scollYStop = scrollView.getScrollY();
                ElneriaLog.i("lipeng",scollYStop+"YYYYYYYYYYYY");
                if(scollYStop < topTitleHeight+originAlphaTitleHeight+topAlphaHeightPadding+topAlphaHeight){
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)weightAlphaTopLay.getLayoutParams();
                if(params.height>ModUtils.dip2px(WeightClaimNoFirstDetails.this,55)){
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    params.height = topTitleHeight;
                    weightAlphaRight.setAlpha(1);
                    weightClaimCloseAlpha.setAlpha(1);
                    weightAlphaTopLay.setAlpha(1);
                    weightAlphaTopLay.setLayoutParams(params);
                    titleImageLeft.setAlpha(0);
                    titleImageRight.setAlpha(0);
                }else{
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    params.height = (int)(topTitleHeight-topAlphaHeight);
                    weightAlphaRight.setAlpha(0);
                    weightClaimCloseAlpha.setAlpha(0);
                    weightAlphaTopLay.setAlpha(1);
                    weightAlphaTopLay.setLayoutParams(params);
                    titleImageLeft.setAlpha(0);
                    titleImageRight.setAlpha(0);
                }

            }
        });

        tableLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.view_pager);

        // The tab builder needs the tab layout, pager and scroll view, which are all bound above.
        initTabLayout();

        itemGlobalLayout = (RelativeLayout)findViewById(R.id.item_global_layout);

        newChangeTipsLay = (RelativeLayout)findViewById(R.id.new_change_tips);

        // initResult must precede initDoctorComment so the shared retry listener ends on the
        // comment view, and both must precede any refreshView.
        initResult();
        initDoctorComment();
        initWeightClaimTop();
        initWeightClaimBottom();
        initWeightClaimTopAlpha();

        newChangeTipsLay.setOnClickListener(this);

        doctorCommentGlobalLayout=(RelativeLayout)findViewById(R.id.doctor_comment_global_layout);
        doctorCommentGlobalLayout.setVisibility(View.GONE);
        goSettingGoalLayout = (LinearLayout) findViewById(R.id.goSettingGoalLayout);

        weidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_weidabiaolinearList);
        yajiankangLinearList = (LinearLayout) findViewById(R.id.weight_first_yajiankanglinearList);
        yidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_yidabiaolinearList);

        doctorCommentLayout = (LinearLayout) findViewById(R.id.docotor_comment_layout);
        weight_no_first_global_lay = (LinearLayout) findViewById(R.id.weight_no_first_global_lay);

        // The comment panel starts closed, so the arrow starts pointing down.
        doctorCommentLayout.setTag("close");
        arrow = (ImageView)findViewById(R.id.body_new_arrow);//箭头
        if(doctorCommentLayout.getTag()!=null && doctorCommentLayout.getTag().toString().equals("close")){
            arrow.setImageResource(R.drawable.wight_detail_down);
        }else{
            arrow.setImageResource(R.drawable.wight_detail_up);
        }

        scrollView.setOnScrollListener(this);

        // The older share entry does nothing for launch key 1; other keys share as from the
        // collapsed bar.
        titleImageRight.setOnClickListener(new View.OnClickListener(){//旧分享逻辑
            @Override
            public void onClick(View v){
                if (!ModUtils.isFastDoubleClick(300)) {
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30402, 1, "");
                    if(getIntent().getIntExtra("key",0)==1){
                    }else {
                        titleImageRight.setClickable(false);
                        StatisticsUtils.putValue(WeightClaimNoFirstDetails.this, currentRole.getRole_id(), "weightDetailsActShare", "dynamic");

                        new elneriaShareThread(WeightClaimNoFirstDetails.this,mhandler,getElneriaLoading())
                                .shareWeight(weight_no_first_global_lay,share_top, share_bottom);
                    }
                }
            }
        });
        //分享图片布局
        initShare();
        //请求失败遮盖下布局
        requestFailLayout =(RelativeLayout) findViewById(R.id.item_global_request_fail_layout);
        weightDetailsList=(LinearLayout)findViewById(R.id.weight_first_details_list);

        // Loading stays until the analysis, cache replay or a failure closes it.
        showLoading();
        // isUploaded also sets the server id and cacheShfName used just below.
        if(isUploaded()){//已上传：优先读取本地缓存，否则请求分析
            final String csfn = cacheShfName;
            String bodyIndexJson =  (String)SharedPreferenceUtils.getValue(this, csfn,csfn,String.class);
            if(TextUtils.isEmpty(bodyIndexJson)){
                getBodyIndexAnalyze();
            }else{
                // Cached JSON is replayed after 100 ms. If it fails to parse, the analysis is
                // requested again and the cache file and its index entry are removed.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleSuccess(new JSONObject(bodyIndexJson));
                            dissMissLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getBodyIndexAnalyze();
                            SharedPreferenceUtils.clearFile(WeightClaimNoFirstDetails.this, cacheShfName);
                            SharedPreferenceUtils.removeKey(WeightClaimNoFirstDetails.this,"local_weight_analyze_files", cacheShfName);
                        }
                    }
                },100);
            }
        }else{
            //直接去上传
            uploadBodyIndexDataByJava(false,WeightClaimNoFirstDetails.this,currentBody,
                    app.getUser_id(),currentRole.getRole_id(),currentRole.getRemote_user_id(),currentRole.getRole_id());
        }
        //设置减肥目标入口
        if(getIntent().getIntExtra("key", 0) == 2){
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
            titleImageRight.setVisibility(View.GONE);
        }else {
            refreshSettingGoalLayout();
            if(!getIntent().getBooleanExtra("fromNewTrend",false)){
                SharedPreferenceUtils.putValue(this, "ELNERIA", "force_to_setting_goal_weight" + currentRole.getRole_id(), true);
            }
        }
    }

    /**
     * Hides the result, comparison and comment blocks, shows the failure and offline views, and
     * fills weightDetailsList with nine placeholder rows from the local record: BMR, protein,
     * bone, weight, fat, muscle, water, visceral fat and BMI.
     */
    private void initRequestFailLayout() {
        itemGlobalLayout.setVisibility(View.GONE);
        goSettingGoalLayout.setVisibility(View.GONE);
        requestFailLayout.setVisibility(View.VISIBLE);
        compareLayout.setVisibility(View.GONE);
        doctorLayout.setVisibility(View.GONE);
        weightclaim_details_top_lay.setVisibility(View.GONE);
        commentTip.setVisibility(View.GONE);
        noNetworkCommentLayout.setVisibility(View.VISIBLE);
        doctor_compare_comment.setVisibility(View.GONE);
        noNetworkCompareLayout.setVisibility(View.GONE);

        weightDetailsList.removeAllViews();
        for (int k = 0; k < 9; k++) {
            View view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item,null);//一条布局
            ViewHolder holder = new ViewHolder();
            holder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
            holder.tvTitle = (TextView)view.findViewById(R.id.textContent);//文字描述
            holder.shuzhi = (TextView)view.findViewById(R.id.shuzhi);//数字
            //设置数值的粗体
            holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,Typeface.NORMAL));

            holder.unit = (TextView)view.findViewById(R.id.unit);//单位
            holder.horzhiLine = (HorzhiLine)view.findViewById(R.id.horzhiLine);
            // Placeholder rows show no divider, state, description or expand marker.
            holder.horzhiLine.setVisibility(View.GONE);
            LinearLayout expandLayout = (LinearLayout)view.findViewById(R.id.expandable);//指标描述
            expandLayout.setVisibility(View.GONE);
            TextView textState = (TextView)view.findViewById(R.id.textState);//指标状态
            textState.setVisibility(View.GONE);
            ImageView liftImageOne = (ImageView)view.findViewById(R.id.liftImageOne);//小标志点
            liftImageOne.setVisibility(View.GONE);

            switch (k){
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
            }
            weightDetailsList.addView(view);
        }


    }

    /**
     * BMR is truncated to an integer and its text shrunk to 90%, as in the analysed row.
     */
    private void initBaseBMR(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_daixie);
        holder.tvTitle.setText(ComponentBodyTypeEnum.BMR.getName());
        holder.shuzhi.setText((int)currentBody.getBmr()+"");
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX , (holder.shuzhi.getTextSize() *0.9f));
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX , (holder.unit.getTextSize() *0.9f));
    }

    private void initBaseProtein(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_danbaizhi);
        holder.tvTitle.setText(ComponentBodyTypeEnum.PROTEIN.getName());
        // Rounded half up to one decimal from the exact binary value; 18.25 becomes 18.3. Bone,
        // fat, muscle and water below use the same rounding.
        holder.shuzhi.setText((new BigDecimal(currentBody.getProtein_race()).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue())+"");
        holder.unit.setText("%");
    }

    private void initBaseBoneMass(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_guliang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.BONE.getName());
        holder.shuzhi.setText((new BigDecimal(currentBody.getBone_mass()).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue())+"");
        holder.unit.setText("kg");
    }

    private void initBaseWeight(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_tizhong);
        holder.tvTitle.setText(ComponentBodyTypeEnum.WEIGHT.getName());
        // Weight is shown raw in kg, without the unit conversion used by the analysed row.
        holder.shuzhi.setText(currentBody.getWeight()+"");
        holder.unit.setText("kg");
    }

    private void initBaseBodyFat(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_zhifang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.FAT.getName());
        holder.shuzhi.setText((new BigDecimal(currentBody.getBody_fat()).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue())+"");
        holder.unit.setText("%");
    }

    private void initBaseMuscle(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_jirou);
        holder.tvTitle.setText(ComponentBodyTypeEnum.MUSCLE.getName());
        holder.shuzhi.setText((new BigDecimal(currentBody.getMuscle_race()).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue())+"");
        holder.unit.setText("%");
    }

    private void initBaseWater(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_shuifen);
        holder.tvTitle.setText(ComponentBodyTypeEnum.WATER.getName());
        holder.shuzhi.setText((new BigDecimal(currentBody.getWater_race()).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue())+"");
        holder.unit.setText("%");
    }

    private void initBaseInFat(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.weight_leftimage_neizhang);
        holder.tvTitle.setText(ComponentBodyTypeEnum.INFAT.getName());
        // Visceral fat is truncated by the int cast (9.8 shows 9).
        holder.shuzhi.setText((int)currentBody.getInfat()+"");
        holder.unit.setVisibility(View.GONE);
    }

    private void initBaseBMI(ViewHolder holder){
        holder.liftImage.setImageResource(R.drawable.bmi);
        holder.tvTitle.setText("BMI");
        // The BMI title is enlarged to 110% of its inflated size.
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(holder.tvTitle.getTextSize()*1.1f));
        holder.shuzhi.setText(String.valueOf(NumUtils.roundValue(currentBody.getBmi())));
        holder.unit.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
    }

    /**
     * Fills the share header with head image, name and time and keeps header and footer for the
     * share thread.
     */
    private void initShare() {
        share_top = (RelativeLayout)findViewById(R.id.share_top);
        share_bottom = (ViewGroup)findViewById(R.id.share_bottom);

        SimpleDraweeView share_head = (SimpleDraweeView)findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp,share_head,currentRole.getHead_portrait_url(),currentRole.getSex());
        TextView share_name = (TextView)findViewById(R.id.share_name);
        TextView share_time = (TextView)findViewById(R.id.share_time);
        TextView share_info = (TextView)findViewById(R.id.share_celiang);
        share_info.setText(getString(R.string.share_bg_celiang));

        if (currentRole.getRemote_user_id() > 0) {
            share_name.setText(currentRole.getRemark_name());
        } else {
            share_name.setText(currentRole.getName());
        }
        // Time is formatted as month, day, hour and minute.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(),"M月d日 HH:mm"));
    }

    @Override
    protected void setTitle() {

        middleTextView = (TextView) findViewById(R.id.title_middle);
        middleTextView.setText(getString(R.string.weight_details_title));
        topTitle = (RelativeLayout) findViewById(R.id.win_top_title_layout);
        // Title height is read once after the first layout; scroll thresholds use it.
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topTitleHeight = topTitle.getHeight();
            }
        });
        originAlphaTitleHeight = ModUtils.dip2px(this,20);
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
         titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_black_close_new);
        // Closing within 1000 ms of a previous tap is ignored.
        titleImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ModUtils.isFastDoubleClick(1000)) {
                    StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
                                                    30400, 30401, 1, "");
                    finish();
                }
            }
        });
         titleImageRight = (TextView) findViewById(R.id.title_right);
        // Hidden until a launch key or share flow decides otherwise.
        titleImageRight.setVisibility(View.GONE);
    }

    @Override
	public void onScroll(int distance) {

        if(distance >= 0 && distance <= topTitleHeight){
            ElneriaLog.i("lipeng","---->11111111");
            titleImageLeft.setAlpha(1);
            titleImageRight.setAlpha(1);
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
        }else if(distance > topTitleHeight && distance <= topTitleHeight+originAlphaTitleHeight){
            ElneriaLog.i("lipeng","---->2222222222");
            weightAlphaTopLay.setAlpha(0);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
            titleImageLeft.setAlpha(1-(distance-topTitleHeight)/originAlphaTitleHeight);
            titleImageRight.setAlpha(1-(distance-topTitleHeight)/originAlphaTitleHeight);
        }else if(distance > topTitleHeight+originAlphaTitleHeight && distance < topTitleHeight+originAlphaTitleHeight + topAlphaHeightPadding ){
            ElneriaLog.i("lipeng","---->33333333333");
        }else if(distance >= topTitleHeight+originAlphaTitleHeight+topAlphaHeightPadding && distance <= topTitleHeight+originAlphaTitleHeight+topAlphaHeightPadding+topAlphaHeight ){
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            float p = (topTitleHeight+originAlphaTitleHeight+topAlphaHeightPadding+topAlphaHeight-distance)/topAlphaHeight;  //从1到0
            float alpha = 1-p;

            // Moving past the last rest point also shrinks the bar by topAlphaHeight times alpha
            // and its text by topTextSize times alpha; moving back only changes the alphas.
            if(distance > scollYStop){
                weightAlphaTopLay.setAlpha(alpha);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)weightAlphaTopLay.getLayoutParams();
                roleNameAlpha.getTextSize();
                params.height = topTitleHeight - (int)(topAlphaHeight*alpha);
                weightAlphaTopLay.setLayoutParams(params);
                float clo_toptext_size = (topTextOriginSize - topTextSize*alpha);
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,clo_toptext_size);
            }else{
                //由上至下滑动
                weightAlphaTopLay.setAlpha(alpha);
                weightAlphaRight.setAlpha(alpha);
                weightClaimCloseAlpha.setAlpha(alpha);
            }
            ElneriaLog.i("lipeng","---->44444444444");

        }else{
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            ElneriaLog.i("lipeng","---->5555555555555");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)weightAlphaTopLay.getLayoutParams();
            // If scrolling last stopped past the collapse point, move is the distance from that
            // stop over 40dp, clamped to 0..1. Example: stop 400, offset 460, 40dp = 120 px gives
            // move 0.5, half shrinking the bar and fading its buttons.
            if (scollYStop > topTitleHeight+originAlphaTitleHeight+topAlphaHeightPadding+topAlphaHeight){
                ElneriaLog.i("lipeng","---->66666666666666");
                if(distance>scollYStop) {
                    ElneriaLog.i("lipeng",params.height+"---->777777777777");
                    float move = (float)(distance-scollYStop)/ModUtils.dip2px(this,40);
                    if (move > 1){
                        move = 1;
                    }
                    // Scrolling further down only shrinks while the bar is still taller than the
                    // title height minus the fade range.
                    if(params.height > topTitleHeight-originAlphaTitleHeight) {
                        weightAlphaRight.setAlpha(1 - move);
                        weightClaimCloseAlpha.setAlpha(1 - move);
                        params.height = topTitleHeight - (int) (topAlphaHeight * move);
                        weightAlphaTopLay.setLayoutParams(params);
                        roleNameAlpha.getTextSize();
                        float clo_toptext_size = (topTextOriginSize - topTextSize * move);
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, clo_toptext_size);
                    }
                }else{
                    ElneriaLog.i("lipeng",params.height+"---->88888888888888"+(topTitleHeight-originAlphaTitleHeight)+"-------->>>888888888");
                    // Scrolling back up inverts the ratio, so returning toward the stop point
                    // grows the bar back toward full height.
                    float move = (float)(scollYStop-distance)/ModUtils.dip2px(this,40);
                    move = 1 - move;
                    if(move < 0){
                        move = 0;
                    }
                    if(params.height < topTitleHeight) {
                        weightAlphaRight.setAlpha(1 - move);
                        weightClaimCloseAlpha.setAlpha(1 - move);
                        params.height = topTitleHeight - (int) (topAlphaHeight * move);
                        weightAlphaTopLay.setLayoutParams(params);
                        roleNameAlpha.getTextSize();
                        float clo_toptext_size = (topTextOriginSize - topTextSize * move);
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, clo_toptext_size);
                    }
                }
            }else{
                // Otherwise the bar snaps to compact height, its buttons and the normal title
                // hidden, with the name at 12sp.
                ElneriaLog.i("lipeng","---->99999999999999");
                weightAlphaTopLay.setAlpha(1);
                titleImageLeft.setAlpha(0);
                titleImageRight.setAlpha(0);
                weightAlphaRight.setAlpha(0);
                weightClaimCloseAlpha.setAlpha(0);
                params.height = (int) (topTitleHeight-topAlphaHeight);
                weightAlphaTopLay.setLayoutParams(params);
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX,ModUtils.sp2px(this,12));
            }
        }

    }

    /**
     * True when the view's top edge in window coordinates lies above the screen's bottom edge; a
     * view scrolled off the top still counts as shown.
     */
    public boolean viewIsShow(View v) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        v.getMeasuredHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return location[1] < screenHeight;
    }

    /**
     * Reads the server id for the "bid" extra from the database, writes it into currentBody and
     * recomputes cacheShfName; an id above 0 means the record is already on the server.
     */
    private boolean isUploaded(){
        int serverId = OperationDB_BodyIndex.getBodyIndexServerID(WeightClaimNoFirstDetails.this, (int)getIntent().getLongExtra("bid", -1));
        currentBody.setId_in_server(serverId);
        cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(),
                currentBody.getId_in_server(),DateUtils.getFormatDate(currentBody.getTime()));
        return serverId>0;
    }

    /**
     * 解析单项体成分报告
     *
     * @param report 解析数据
     * @throws JSONException
     */
    private ReportEntity parseReport(JSONObject report) throws JSONException{
        ReportEntity entity = new ReportEntity();
        entity.SetBodyType(report.getInt("report_type"));
        if(report.has("idealHeat")){
            entity.setIdealHeat(report.getString("idealHeat"));
        }
        if (!report.isNull("mass")) {
            entity.setMass(report.getDouble("mass"));
        }
        entity.SetNum(new BigDecimal(report.getDouble("num")).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue());//value
        entity.SetNum2(new BigDecimal(report.getDouble("num2")).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue());//value
        entity.SetState(report.getString("state"));//stateName
        entity.SetStatecode(report.getInt("state_code"));//stateName
        entity.SetIsStandard(report.getBoolean("standardOrNot"));//standard
        if(report.has("region")){
            JSONArray regionArrayGo = report.getJSONArray("region");//region
            if(regionArrayGo.length()>0){
                float[] regionArray = new float[regionArrayGo.length()];
                for(int r = 0;r < regionArrayGo.length();r++){
                    regionArray[r] = (float)regionArrayGo.getDouble(r);
                }
                entity.SetRegionArray(regionArray, regionArray.length);
            }

        }

        if(report.getInt("msglen")>0){
            JSONArray jsonArray = report.getJSONArray("messages");//messages
            String[] msgArray = new String[jsonArray.length()];
            for(int a = 0;a < jsonArray.length();a++){
                msgArray[a] = jsonArray.getString(a);
            }
            entity.SetMessages(msgArray,msgArray.length);
        }

        entity.SetHazardLever(report.getInt("hazard_level"));
        entity.SetLineImageFlag(report.getInt("line_image_flag"));
        entity.SetStatePersent(new BigDecimal(report.getDouble("state_persent")).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue());
        entity.SetAncherImageFlag(report.getInt("ancher_image_flag"));
        entity.SetIsSubHealth(report.getBoolean("subHealth"));
        return entity;
    }

    /**
     * The builder keeps the tab layout, pager and scroll view; handleSuccess resets and fills its
     * tabs on each response.
     */
    private void initTabLayout() {
        mBuilder = new TabLayoutFactory.Builder(WeightClaimNoFirstDetails.this, tableLayout, viewPager, scrollView);
    }

    /**
     * 动态数据变化监听：-1 关闭页面，-2 仅关闭加载框
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher(){
        @Override
        public void update(Observable o, Object arg) {
            super.update(o, arg);
            if(arg instanceof Integer){
                int command = (int)arg;
                if(command == -1){
                    dissMissLoading();
                    goBack();
                }else if(command == -2){
                    dissMissLoading();
                }
            }

        }
    };

    /**
     * 进行退出逻辑处理
     */
    private void goBack(){
        // From the trend page, result code 15 with the launching intent is returned before
        // closing.
        if(getIntent() != null && getIntent().getBooleanExtra("fromNewTrend",false)){
            setResult(15,getIntent());
        }
        finish();
    }

}
