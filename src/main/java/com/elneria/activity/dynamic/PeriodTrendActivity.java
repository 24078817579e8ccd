/*
 * Shows a period trend screen for the app's current role. It reads a tip id, tip type, timestamp
 * and two tracking strings from the launching Intent, asks DynamicController for trend data, and
 * fills two PeriodTrendLine charts, a date axis, a banner header, a guidance card and a period
 * label from the returned PeriodTrendModel. Results come back as Messages to the static
 * PeriodTrendHandler, which picks a branch by msg.what: trend data, a failure, a share-image path,
 * or an intelligent-reminder status. onCreate binds views before it builds the controller, and
 * requests data last, because initData needs the controller to exist.
 */
package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DynamicController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.PeriodTrendModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.share.SecondShareActivity;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.common.PeriodTrendDateLine;
import com.elneria.widget.common.PeriodTrendLine;
import com.elneria.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 周期趋势页
 */
public class PeriodTrendActivity extends ElneriaActivity implements View.OnClickListener {

    private ElneriaApplication app;
    /**
     * Created in initController and always a DynamicController, so the casts elsewhere rely on
     * initController running before any request or click.
     */
    public BaseController controller;
    public ArrayList<String> dateList;
    private TextView leftimage;
    private TextView titleImageRight;

    private RelativeLayout globalLayout;

    private RelativeLayout share_top;
    private ViewGroup share_bottom;

    private TextView periodDate;

    private RelativeLayout topLayout;
    private TextView topTitle;
    private TextView topContent;
    private TextView weightUnit;
    private TextView fatUnit;
    private PeriodTrendLine weightLine;
    private PeriodTrendLine fatLine;
    private PeriodTrendDateLine dateLine;
    private TextView period;
    private View horzhiLine;
    private RelativeLayout doctorLayout;
    private TextView doctorTitle;
    private SimpleDraweeView doctorIcon;
    private TextView doctorExplain;
    private RelativeLayout noNetLayout;
    private TextView noNetTv;
    private RelativeLayout remindCommonLayout;
    private TextView notify_title;
    private TextView notify_content;
    private TextView notify_info;
    private TextView notify_operation_left;
    private SimpleDraweeView notify_bottom_bg;
    private TextView notify_operation_right;

    private RoleEntity currentRole;

    private DialogFactory dialogFactory;
    private ScrollView scrollView;
    /**
     * Sent with the trend request and with feedback statistics; it is 0 when the Intent has no
     * "tipsId" extra.
     */
    private long tipsId;
    private int tipType;
    /**
     * Launch timestamp from the Intent; it is used only to derive interval.
     */
    private long time;
    /**
     * Computed once in onCreate and reported with both success and failure statistics, so both
     * events carry the same value.
     */
    private long interval;
    /**
     * Copied from the latest model in refreshUI. It decides whether the feedback card buttons call
     * the server or only record local feedback.
     */
    private boolean showIntelligentPre;
    /**
     * Forwarded to the statistics call only when data loads; the failure event sends empty strings
     * instead.
     */
    private String reason;
    private String property;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_trend);
        app = AppUtil.getApp(this);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        StatusBarUtils.setStatusBarColor(this);
        currentRole = app.getCurrentRole();
        // Missing extras fall back to 0 or null. Note that the type is read from the "tipsType"
        // key.
        tipsId = getIntent().getLongExtra("tipsId",0);
        tipType = getIntent().getIntExtra("tipsType",0);
        time = getIntent().getLongExtra("time",0);
        reason = getIntent().getStringExtra("reason");
        property = getIntent().getStringExtra("property");
        // interval must be derived after time is read, since DateUtils.calculateTime works from
        // that value.
        interval = DateUtils.calculateTime(time);
        // Views must be bound first, because initShare, initEvents and refreshUI all dereference
        // these fields.
        initViews();
        initShare();
        setTitle();
        initEvents();
        // The controller must exist before initData, or the request is skipped by its null check.
        initController();
        initData();
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        globalLayout = (RelativeLayout) findViewById(R.id.global_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        topTitle = (TextView) findViewById(R.id.period_trend_lead_title);
        topTitle.setTypeface(TextUtils.getTypeFaceBlod(this, 0));
        topContent = (TextView) findViewById(R.id.period_trend_lead_content);
        topContent.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        weightUnit = (TextView) findViewById(R.id.weight_unit);
        weightUnit.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        fatUnit = (TextView) findViewById(R.id.fat_unit);
        fatUnit.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        periodDate = (TextView) findViewById(R.id.period_date);
        periodDate.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        weightLine = (PeriodTrendLine) findViewById(R.id.weight_line);
        // Weight and fat charts start with change types 0 and 1. refreshUI may switch the second
        // chart to type 2 later.
        weightLine.setChangeType(0);
        fatLine = (PeriodTrendLine) findViewById(R.id.fat_line);
        fatLine.setChangeType(1);
        dateLine = (PeriodTrendDateLine) findViewById(R.id.profile_date_line);
        period = (TextView) findViewById(R.id.period);
        horzhiLine = findViewById(R.id.horzhiLine);
        horzhiLine.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        doctorLayout = (RelativeLayout) findViewById(R.id.doctor_layout);
        doctorTitle = (TextView) findViewById(R.id.s_doctor_title);
        doctorTitle.setTypeface(TextUtils.getTypeFaceBlod(this, 1));
        doctorIcon = (SimpleDraweeView) findViewById(R.id.s_doctor_icon);
        doctorExplain = (TextView) findViewById(R.id.s_doctor_explain);
        doctorExplain.setTypeface(TextUtils.getTypeFaceBlod(this, 2));
        ModUtils.setHomeCardShadow(this, doctorLayout);
        noNetLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
        noNetTv = (TextView) findViewById(R.id.no_network_btn);
        // Picks the visible layout before any data arrives, so a launch with no connection shows
        // the retry layout at once.
        disposeNoNetOrFail();
        remindCommonLayout = (RelativeLayout)findViewById(R.id.remind_common_layout);
        ModUtils.setHomeCardShadow(this, remindCommonLayout);
        notify_title = (TextView)findViewById(R.id.notify_title);
        notify_content = (TextView)findViewById(R.id.notify_content);
        notify_info = (TextView)findViewById(R.id.notify_info);
        notify_bottom_bg = (SimpleDraweeView)findViewById(R.id.notify_bottom_bg);
        notify_operation_left = (TextView)findViewById(R.id.notify_operation_left);
        notify_operation_right = (TextView)findViewById(R.id.notify_operation_right);
        ModUtils.setTypeface(this, notify_title, "medium.otf");
        ModUtils.setTypeface(this, notify_content, "regular.otf");
        ModUtils.setTypeface(this, notify_info, "regular.otf");
        ModUtils.setTypeface(this, notify_operation_left, "regular.otf");
        ModUtils.setTypeface(this, notify_operation_right, "regular.otf");
    }

    /**
     * Builds the header and footer that elneriaShareThread.shareWeight places around globalLayout
     * when it renders the share image. It reads currentRole, so it must run after onCreate sets
     * that field.
     */
    private void initShare() {
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(mApp, share_headimg, currentRole.getHead_portrait_url(),currentRole.getSex());
        final ImageView share_top_bg = (ImageView)findViewById(R.id.share_top_bg);
        ThemeModel themeModel = ThemeManager.getInstance().getCurrentTheme();
        // A non-default theme loads both share backgrounds asynchronously from the theme's zip
        // through Glide, so they appear only when each bitmap is ready. The default theme uses
        // bundled drawables straight away.
        if(themeModel.getThemeId() != ThemeModel.DEFAULT_THEME_ID){
            Glide.with(this)
                    .load(ModUtils.getZipFilePath(themeModel.getZipPath(),themeModel.getCommonSharePageModule().getShareTopBackgroundIcon()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                share_top_bg.setImageBitmap(resource);
                        }
                    });
            Glide.with(this)
                    .load(ModUtils.getZipFilePath(themeModel.getZipPath(),themeModel.getCommonSharePageModule().getShareBottomBackgroundIcon()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable bd = new BitmapDrawable(resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                share_bottom.setBackground(bd);
                        }
                    });
        }else{
            share_top_bg.setImageResource(R.drawable.share_top_default_bg);
            share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
        }
        TextView share_name = (TextView) findViewById(R.id.share_name);
        TextView share_time = (TextView) findViewById(R.id.share_time);
        TextView share_logo = (TextView) findViewById(R.id.share_logo2);
        ImageView share_celiang = (ImageView) findViewById(R.id.share_celiang);
        ModUtils.setTypeface(this, share_logo, "bold.otf");
        ModUtils.setTypeface(this, share_name, "bold.otf");
        ModUtils.setTypeface(this, share_time, "medium.otf");
        share_celiang.setImageResource(ModUtils.getShareTitleImageByType(7));

        // A role with a positive remote user id shows its remark name; any other role shows its
        // own name.
        share_name.setText(currentRole.getRemote_user_id() > 0 ? currentRole.getRemark_name() : currentRole.getName());
        // The stamp is the time the screen was created, not the time of sharing, and uses the
        // "M月d日 HH:mm" pattern.
        share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日"  + " HH:mm"));

    }
    @Override
    protected void setTitle() {
        leftimage = (TextView) findViewById(R.id.title_left);
        leftimage.setBackgroundResource(R.drawable.icon_back_black);
        titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
    }

    @Override
    protected void initEvents() {
        leftimage.setOnClickListener(this);
        titleImageRight.setOnClickListener(this);
        noNetTv.setOnClickListener(this);
        notify_operation_left.setOnClickListener(this);
        notify_operation_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a connection nothing is requested, and the no-network layout chosen in initViews
        // stays up. The retry button in onClick repeats this same request.
        if (HttpUtils.isNetworkConnected(PeriodTrendActivity.this)) {
            if (controller != null) {
                ((DynamicController) controller).getPeriodTrendData(app.getCurrentRole().getRole_id(),tipsId,tipType);
            }
        }
    }
    @Override
    protected void initController() {
        // The controller posts its results to this handler, and the handler holds the activity
        // only through a weak reference.
        controller = new DynamicController(PeriodTrendActivity.this, new PeriodTrendHandler(this), null);
    }

    /**
     * Reached through handler message 87 after updateIntelligentState. The card is hidden first.
     * Status 1 or 2 then picks the dialog text, and any other status only hides the card.
     */
    public void getIntelligentStateSuccess(int status){
        remindCommonLayout.setVisibility(View.GONE);
        if(status == 1){
            disposeUseOrNot(getString(R.string.intellect_remind_info7));
        }else if(status == 2){
            disposeUseOrNot(getString(R.string.intellect_remind_info8));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Clicks within 300 ms of the last one are ignored, so one tap cannot start two
                // share renders.
                if (ModUtils.isFastDoubleClick(300))
                    return;
                // The share button stays disabled until handler message 1 re-enables it, or until
                // onResume does on return.
                titleImageRight.setClickable(false);
                // Each share gets its own handler, also weakly bound, so the result arrives
                // through case 1 below.
                elneriaShareThread pst = new elneriaShareThread(this, new PeriodTrendHandler(this), getElneriaLoading());
                pst.shareWeight(globalLayout, share_top, share_bottom);
                break;
            case R.id.no_network_btn:
                // Retry checks connectivity again and shows a toast instead of sending a request
                // while still offline.
                if (!HttpUtils.isNetworkConnected(PeriodTrendActivity.this)) {
                    ElneriaToast.showToast(PeriodTrendActivity.this, getString(R.string.toast_no_network));
                    return;
                }
                if (controller != null) {
                    ((DynamicController) controller).getPeriodTrendData(app.getCurrentRole().getRole_id(),tipsId,tipType);
                }
                break;

            case R.id.notify_operation_left:
                // With intelligent reminders offered, the left button sends state 1 to the server
                // and the card is hidden when status message 87 returns.
                if(showIntelligentPre){
                    ((DynamicController)controller).updateIntelligentState(this,app.getRoleId(), 1,1,1);
                }else{
                    // Otherwise it records a positive answer, then stores a per-user flag under
                    // the user id followed by "intelligent_period_trend_feedback". refreshUI
                    // checks that flag, so the usefulness card is not shown again for this user.
                    SuperPropertiesUtils.intelligentPreFeedback(true, getString(R.string.open_record_info4),tipsId);
                    SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id()+ "intelligent_period_trend_feedback", true);
                    ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
                    remindCommonLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.notify_operation_right:
                // Mirrors the left button, except that it sends state 2 to the server or records a
                // negative answer. Both buttons set the same flag.
                if(showIntelligentPre){
                    ((DynamicController)controller).updateIntelligentState(this,app.getRoleId(), 2,1,1);
                }else{
                    SuperPropertiesUtils.intelligentPreFeedback(false, getString(R.string.open_record_info4),tipsId);
                    SharedPreferenceUtils.putValue(app, "intelligent", app.getUser_id()+ "intelligent_period_trend_feedback", true);
                    ElneriaToast.showNewBlack(this, getString(R.string.intellect_remind_info6));
                    remindCommonLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share screen re-enables the share button that onClick disabled.
        if (titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }
    }

    /**
     * Static, and it keeps only a weak reference, so a pending message does not keep a finished
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    static class PeriodTrendHandler extends Handler {

        WeakReference<PeriodTrendActivity> mWeakReference;

        public PeriodTrendHandler(PeriodTrendActivity activity) {
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<PeriodTrendActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null) {
                PeriodTrendActivity activity = mWeakReference.get();
                if (activity == null) {
                    return;
                }
                // Every message closes the loading indicator before the branch on msg.what.
                activity.dissMissLoading();
                switch (msg.what) {
                    case 1:
                        // msg.obj is the file path of the rendered share image. It is passed to
                        // LongScreenShotActivity together with the fixed share type and category
                        // extras.
                        String path = (String) msg.obj;
                        Intent intent = new Intent(activity, LongScreenShotActivity.class);
                        intent.putExtra("shareType", "weightDetailsActShare");
                        intent.putExtra("shareParentType", "dynamic");
                        intent.putExtra("path", path);
                        intent.putExtra("titel", activity.getString(R.string.fenxiang_titel2));
                        // The share text depends on whether the current role is the account's main
                        // role.
                        intent.putExtra("content", activity.app.getRole_id() == activity.app.getMainRole().getRole_id() ? activity.getString(R.string.fenxiang_weight_content2) : activity.getString(R.string.fenxiang_weight_content2_role));
                        intent.putExtra("color", 1);
                        intent.putExtra(SecondShareActivity.SHARECATEGORY, 15);
                        activity.dissMissLoading();
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                        // Restores the title buttons so sharing can be started again once the
                        // share screen closes.
                        activity.leftimage.setVisibility(View.VISIBLE);
                        activity.titleImageRight.setClickable(true);
                        activity.titleImageRight.setVisibility(View.VISIBLE);
                        break;
                    case 71:
                            // Success: msg.obj is the PeriodTrendModel, and its lead title is
                            // logged as the banner title along with reason, property and interval.
                            PeriodTrendModel model = (PeriodTrendModel)msg.obj;
                            String bannerTitle = model.getLeadTitle();
                            SuperPropertiesUtils.statiscGoToDataservice(
                                    SuperPropertiesUtils.getType_of_dateservice(69), bannerTitle, activity.reason, activity.property, "", activity.interval);
                            // Visibility is chosen again from connectivity before the model is
                            // drawn, so a screen left on the retry layout becomes visible after a
                            // good retry.
                            activity.disposeNoNetOrFail();
                            activity.refreshUI(model);
                        break;
                    case 72:
                        // Failure: the error text goes in the fifth statistics argument, with
                        // title, reason and property left empty. msg.obj must be non-null here,
                        // since toString is called on it.
                        SuperPropertiesUtils.statiscGoToDataservice(
                                SuperPropertiesUtils.getType_of_dateservice(69), "", "", "", msg.obj.toString(), activity.interval);
                        activity.scrollView.setVisibility(View.GONE);
                        activity.noNetLayout.setVisibility(View.VISIBLE);
                        ElneriaToast.showBlackToast(activity, msg.obj.toString());
                        break;
                    case 87:
                        // Only an Integer payload is accepted; any other object is ignored.
                        if (msg.obj instanceof Integer)
                            activity.getIntelligentStateSuccess((Integer)msg.obj);
                        break;
                    case 88:
                        // Same layout switch and toast as case 72, but with no statistics event.
                        activity.scrollView.setVisibility(View.GONE);
                        activity.noNetLayout.setVisibility(View.VISIBLE);
                        ElneriaToast.showBlackToast(activity, msg.obj.toString());
                        break;

                }
            }
        }
    }

    /**
     * Fills every section from one model. Text fields are set only when the model value is
     * non-empty, so a missing value keeps whatever the layout already shows. The chart and date
     * lists are passed on as they are.
     */
    private void refreshUI(PeriodTrendModel model){
        if (!TextUtils.isEmpty(model.getLeadBannerUrl())) {
            // Glide refuses to start a load for a destroyed activity, so the banner request is
            // skipped if the reply arrives after the screen has closed.
            if(!isDestroyed()) {
                Glide.with(PeriodTrendActivity.this)
                        .load(model.getLeadBannerUrl())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    topLayout.setBackground(bd);
                            }
                        });
            }
        }
        // For model type 1 the second chart is relabelled as muscle, with its own color, icon and
        // change type 2. Any other type keeps the fat setup from initViews.
        if(model.getType() == 1){
            fatUnit.setText(getString(R.string.muscle));
            fatUnit.setTextColor(Color.parseColor("#6486EA"));
            fatUnit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.period_trend_muscle_circle, 0, 0, 0);
            fatLine.setChangeType(2);
        }
        if (!TextUtils.isEmpty(model.getLeadIconUrl())) {
        }
        if (!TextUtils.isEmpty(model.getLeadTitle())) {
            // The title is cut with StringUtils.subStringForName at a limit of 20 before display.
            topTitle.setText(StringUtils.subStringForName(model.getLeadTitle(), 20));
        }
        if (!TextUtils.isEmpty(model.getLeadContent())) {
            topContent.setText(model.getLeadContent());
        }
        if(!TextUtils.isEmpty(model.getBeginDate()) && !TextUtils.isEmpty(model.getEndDate())){
            // The range is shown only when both ends exist, joined as begin-end.
            periodDate.setText(model.getBeginDate().concat("-").concat(model.getEndDate()));
        }
        // Each chart receives its own list from the model, and dateLine draws the matching axis
        // labels.
        weightLine.setWeight(model.weightList);
        fatLine.setWeight(model.fatList);
        dateLine.setDateList(model.dateList);
        if (!TextUtils.isEmpty(model.getDoctorUrl())) {
            doctorIcon.setImageURI(Uri.parse(model.getDoctorUrl()));
        }
        if(!TextUtils.isEmpty(model.getDoctorGuide())){
            doctorExplain.setText(model.getDoctorGuide());
        }
        // Periods 0 through 4 each map to their own label string and icon; for example, period 2
        // uses timeslot_str_3 and timeslot2. Any other value, negative ones included, falls to the
        // sixth label and timeslot5.
        if(model.getPeriod() == 0){
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_1)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot0, 0, 0, 0);
        }else if(model.getPeriod() == 1){
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_2)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot1, 0, 0, 0);
        }else if(model.getPeriod() == 2){
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_3)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot2, 0, 0, 0);
        }else if(model.getPeriod() == 3){
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_4)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot3, 0, 0, 0);
        }else if(model.getPeriod() == 4){
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_5)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot4, 0, 0, 0);
        }else{
            period.setText(String.format(getString(R.string.period_trend_type),getString(R.string.timeslot_str_6)));
            period.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeslot5, 0, 0, 0);
        }
        // When reminders are offered, the opt-in card is shown. Otherwise the usefulness card is
        // shown only while the per-user feedback flag written in onClick is not yet true.
        showIntelligentPre = model.isShowIntelligentPre();
        if(showIntelligentPre){
            showIntellectOpenDialog();
        }else{
            if((Boolean)SharedPreferenceUtils.getValue(app, "intelligent", app.getUser_id()+ "intelligent_period_trend_feedback", Boolean.class)){

            }else{
                showIntellectUseFulDialog();
            }
        }
    }

    /**
     * Looks only at the current connection, not at whether a request succeeded. A failed request
     * switches the layouts in handler cases 72 and 88 instead.
     */
    private void disposeNoNetOrFail() {
        if (HttpUtils.isNetworkConnected(PeriodTrendActivity.this)) {
            scrollView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the shared reminder card as a usefulness question. The content and info lines are
     * cleared or hidden, so leftovers from the opt-in version do not remain.
     */
    public void showIntellectUseFulDialog(){
        remindCommonLayout.setVisibility(View.VISIBLE);
        notify_title.setText(getString(R.string.intellect_remind_info));
        notify_content.setText("");
        notify_info.setVisibility(View.GONE);
        notify_operation_left.setText(getString(R.string.intellect_remind_info1));
        notify_operation_right.setText(getString(R.string.intellect_remind_info2));
        // Drawable resource loaded by its raw id
        notify_bottom_bg.setImageURI(Uri.parse("res:///2131231936"));
    }

    /**
     * Reuses the same card as an opt-in prompt. The left and right button texts change, but the
     * actions depend on showIntelligentPre, not on which version of the card is showing.
     */
    public void showIntellectOpenDialog(){
        remindCommonLayout.setVisibility(View.VISIBLE);
        notify_title.setText(getString(R.string.intellect_remind_info10));

        String hint_info = getString(R.string.intellect_remind_info3);
        // intellect_remind_info3 must contain one %s placeholder. It receives open_record_info6
        // wrapped in a font tag, and Html.fromHtml turns that tag into a colored span.
        hint_info = String.format(hint_info,
                "<font color=\"#CB8460\">"+getString(R.string.open_record_info6)+"</font>");
        Spanned spanned = Html.fromHtml(hint_info);
        SpannableString spannableString = new SpannableString(spanned);
        notify_content.setText(spannableString);
        notify_info.setVisibility(View.GONE);
        notify_operation_left.setText(getString(R.string.intellect_remind_info4));
        notify_operation_right.setText(getString(R.string.intellect_remind_info5));
        // Drawable resource loaded by its raw id
        notify_bottom_bg.setImageURI(Uri.parse("res:///2131231937"));
    }

    /**
     * str must contain one %s placeholder, which is filled with intellect_remind_info9 highlighted
     * in the same color. The result is shown in a bottom dialog with a single button.
     */
    public void disposeUseOrNot(String str){
        Spanned intellectSpanned = Html.fromHtml(String.format(str, "<font color=\"#CB8460\">" + getString(R.string.intellect_remind_info9) + "</font>"));
        // The dialog is kept in a field so that the button listener can dismiss this same
        // instance.
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialogOnlyOneBt(R.layout.dialog_two_bt_new,
                new SpannableString(intellectSpanned),
                getString(R.string.button_i_kown), "#00AFF0", false);
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * Scales only the alpha channel by factor and keeps the RGB channels as they are. For example,
     * 0x80FF0000 with factor 0.5 gives alpha 128 × 0.5 = 64, so the result is 0x40FF0000.
     */
    public static int mixtureColor(int color, float factor) {
        // A color of 0 is treated as fully opaque
        int alpha = color == 0 ? 255 : color >>> 24;
        // The shift is signed, but the 0xFF mask removes any copied sign bits, so each channel
        // lands in 0–255.
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;

        // The cast truncates toward zero. The alpha stays in 0–255 only for factors between 0 and
        // 1.
        alpha = (int) (alpha * factor);

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
