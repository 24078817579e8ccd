package com.elneria.activity.dynamic;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.dataModel.ILable;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.MilestoneModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dynamic.OnSizeChangedListener;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.viewpager.AutoFitViewPager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weight-report screen for a measurement that is not the user's first one. It shows the analysis
 * for currentBody, and its header collapses depending on where the scroll view comes to rest.
 */
public class WeightNoFirstDetails extends ElneriaFragmentActivity implements View.OnClickListener, OnSizeChangedListener, WeightDetailsScrollView.OnScrollListener
        , ILable, IncreaseViewModel {
    private BodyIndexEntity currentBody;
    private RelativeLayout globalLayout, weightAlphaTopLay, requestFailLayout, itemGlobalLayout;
    private LinearLayout bodyStateLayout, weightDetailsList;
    private RelativeLayout mosaicNotifyLayout;
    private TextView weightAlphaRight, dataIsFrom;
    private LinearLayout goSettingGoalLayout;
    private int jumpType;
    private TextView time, bodyItemDesc;
    private SimpleDraweeView head_img;
    private ImageView delete, bodyItemDescImg, newChangeImg;
    private String timeStr, dateStr;
    private String cacheShfName;
    private TextView titleImageLeft, titleImageRight, weightMeasureTtitle, core_index_txt, noise_prompt, noise_prompt2;
    private AutoFitViewPager viewPager;
    private TabLayout tableLayout;
    private View view, weight_detail_item_remind, weidabiaoDivider, yajiankangDivider;
    private long interval;
    private WeightDetailsScrollView scrollView;
    private LinearLayout weight_no_first_global_lay;
    private MilestoneModel milestoneModel;
    private RelativeLayout childrenNotifyTips;
    private TextView weightClaimCloseAlpha;
    private ScaleAnimation mosaicNotifyCloseAm;
    private int scollYStop;
    private int topTitleHeight;
    private float topAlphaHeight;
    private float originAlphaTitleHeight;
    private float topAlphaHeightPadding;
    private RoleEntity currentRole;
    private ImageView closeNotify;
    private ElneriaApplication app;
    private LinearLayout weidabiaoLinearList;
    private LinearLayout yajiankangLinearList;
    private LinearLayout yidabiaoLinearList;
    private RelativeLayout remindCommonLayout;
    private RelativeLayout share_top;
    private ViewGroup share_bottom;
    private TextView notify_title, notify_content, notify_operation_left, notify_operation_right;
    private View intelligent_divide_line;

    /**
     * Reads app, currentRole, currentBody, jumpType and cacheShfName directly, so all of them must
     * be set before this runs.
     */
    @Override
    protected void initViews() {
        head_img = (SimpleDraweeView) findViewById(R.id.head_img);
        // The avatar aspect ratio depends on the role type: virtual 1.20, child 1.30, otherwise
        // 0.85. Virtual is checked first and wins over child.
        if (app.getCurrentRole().isVirtual()) {
            // TODO 缩放属性需要用常量
            head_img.setAspectRatio(1.20f);
        } else if (app.getCurrentRole().isChildren()) {
            head_img.setAspectRatio(1.30f);
        } else {
            head_img.setAspectRatio(0.85f);
        }
        weightMeasureTtitle = (TextView) findViewById(R.id.weight_measure_report_txt);
        core_index_txt = (TextView) findViewById(R.id.core_index_txt);

        ModUtils.setTypeface(this, weightMeasureTtitle, "bold.otf");
        ModUtils.setTypeface(this, core_index_txt, "bold.otf");

        // For jumpType 1 the title is personalised with the remark name, then the plain name. It
        // falls back to the generic title when both are empty; other jump types always get the
        // generic title.
        if (jumpType == 1) {
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getRemark_name())) {
                weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title, currentRole.getRemark_name()));
            } else if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getName())) {
                weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title, currentRole.getName()));
            } else {
                weightMeasureTtitle.setText(getString(R.string.weight_details_title));
            }
        } else {
            weightMeasureTtitle.setText(getString(R.string.weight_details_title));
        }

        noise_prompt = (TextView) findViewById(R.id.noise_prompt);
        noise_prompt2 = (TextView) findViewById(R.id.noise_prompt2);
        noise_prompt2.setOnClickListener(this);
        noise_prompt.setOnClickListener(this);
        newChangeImg = (ImageView) findViewById(R.id.new_change_img);
        newChangeImg.setOnClickListener(this);


        tableLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (AutoFitViewPager) findViewById(R.id.view_pager);
        NoLatinTips.initNolatinTip(this, getWindow().getDecorView(), 220006);
        globalLayout = (RelativeLayout) findViewById(R.id.weight_no_first_details_lay);
        setBackGround();
        time = (TextView) findViewById(R.id.weight_measure_time_txt);

        // For example, a measurement at 14:30 on 5 March shows as "03月05日 14:30". dateStr keeps
        // the full "yyyy-MM-dd HH:mm:ss" form, which is passed with interval to the report
        // statistics.
        timeStr = DateUtils
                .changeTimeStampToFormatTime(currentBody.getTime(),
                        "MM月dd日" + " " + "HH:mm");
        time.setText(timeStr);
        interval = DateUtils.calculateTime(currentBody.getTime());
        dateStr = DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "yyyy-MM-dd HH:mm:ss");
        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);

        bodyItemDesc = (TextView) findViewById(R.id.body_item_desc_tv);
        bodyItemDesc.setOnClickListener(this);
        bodyItemDesc.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));

        bodyItemDescImg = (ImageView) findViewById(R.id.body_item_desc_img);

        dataIsFrom = (TextView) findViewById(R.id.data_isfrom);
        dataIsFrom.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));
        /**监听滚动视图*/
        scrollView = (WeightDetailsScrollView) findViewById(R.id.weight_no_first_scroll);
        /**滑动完成才显示半透页面*/
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Scroll position seen at the previous poll. Its first value of 0 means a list already
            // at the top counts as stopped on the first check.
            private int lastY = 0;

            // Only identifies the polling message on this handler; it just has to differ from any
            // other "what" posted there.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;

                    // Polls every 5 ms after the finger lifts. Scrolling counts as stopped once
                    // two polls in a row see the same scrollY, so fling momentum is waited out.
                    if (msg.what == touchEventId) {
                        if (lastY == scrollView.getScrollY()) {
                            handleStop(scrollView);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
                            lastY = scrollView.getScrollY();

                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the scroll view still gets every event and scrolls normally.
                // Only ACTION_UP starts the stop detection.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }

            private void handleStop(Object v) {
                // The view passed in is the one that received the touch, so the cast relies on the
                // listener being attached to a ScrollView.
                ScrollView s = (ScrollView) v;
                scollYStop = s.getScrollY();

                ElneriaLog.i("lipeng", scollYStop + "YYYYYYYYYYYY");
                // Below the combined height of the title, the original alpha title, its padding
                // and the alpha strip, the header is left as it is.
                if (scollYStop < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding + topAlphaHeight) {

                    return;
                }
                RelativeLayout.LayoutParams leftPams = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
                // A bar taller than 55dp snaps to the full title height with the right-hand items
                // opaque. Otherwise it snaps to the height minus the alpha strip with those items
                // hidden. Both branches fade the title images out.
                if (leftPams.height > ModUtils.dip2px(WeightNoFirstDetails.this, 55)) {
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    leftPams.height = topTitleHeight;
                    weightAlphaRight.setAlpha(1f);
                    weightClaimCloseAlpha.setAlpha(1f);
                    weightAlphaTopLay.setAlpha(1f);
                    weightAlphaTopLay.setLayoutParams(leftPams);

                    titleImageLeft.setAlpha(0f);
                    titleImageRight.setAlpha(0f);

                } else {
                    weightAlphaTopLay.setVisibility(View.VISIBLE);
                    leftPams.height = (int) (topTitleHeight - topAlphaHeight);
                    weightAlphaRight.setAlpha(0f);
                    weightClaimCloseAlpha.setAlpha(0f);
                    weightAlphaTopLay.setAlpha(1f);
                    weightAlphaTopLay.setLayoutParams(leftPams);

                    titleImageLeft.setAlpha(0f);
                    titleImageRight.setAlpha(0f);
                }
            }
        });
        /**初始化Tablayout*/
        initTabLayout();
        itemGlobalLayout = (RelativeLayout) findViewById(R.id.item_global_layout);
        bodyStateLayout = (LinearLayout) findViewById(R.id.body_state_layout);
        weight_detail_item_remind = findViewById(R.id.weight_detail_item_remind);
        /** 青少年提示，只显示一次 */
        childrenNotifyTips = (RelativeLayout) findViewById(R.id.children_notify);
        closeNotify = (ImageView) findViewById(R.id.notify_close);
        ImageView tipsImage = (ImageView) findViewById(R.id.tips_photo_img);
        // Shown only while the "children_notify" flag is still false, which is what keeps it to a
        // single display.
        if (currentRole.isChildren() && !(Boolean) SharedPreferenceUtils.getValue(this, "children_notify", "children_notify", Boolean.class)) {
            childrenNotifyTips.setVisibility(View.VISIBLE);
            childrenNotifyTips.setOnClickListener(this);
            if (currentRole.getSex() == 1) {
                tipsImage.setImageResource(R.drawable.elneria_baby_boy);
            } else {
                tipsImage.setImageResource(R.drawable.elneria_baby_girl);
            }
            closeNotify.setOnClickListener(this);
            TextView notify_content = (TextView) childrenNotifyTips.findViewById(R.id.notify_content);
            ModUtils.setTypeface(this, notify_content, "medium.otf");
            notify_content.setText(String.format(getString(R.string.notify_children), getString(R.string.notify_children_only_weight)));
        }
        /**老年人提示，只显示一次 */
        if (AppUtil.isOld(this) && !(Boolean) SharedPreferenceUtils.getValue(this, "old_notify", "old_notify", Boolean.class)) {
            // Reuses the same tips view as the children notice. When both conditions hold, this
            // text and image replace the children ones.
            if (currentRole.getSex() == 1) {
                tipsImage.setImageResource(R.drawable.elneria_baby_boy);
            } else {
                tipsImage.setImageResource(R.drawable.elneria_baby_girl);
            }
            childrenNotifyTips.setVisibility(View.VISIBLE);
            childrenNotifyTips.setOnClickListener(this);
            closeNotify.setOnClickListener(this);
            TextView notify_content = (TextView) childrenNotifyTips.findViewById(R.id.notify_content);
            ModUtils.setTypeface(this, notify_content, "medium.otf");
            notify_content.setText(getResources().getString(R.string.notify_old));
        }

        /**专家点评*/
        initDoctorComment();
        /**结果*/
        initResult();
        /**运动*/
        initSport();
        initNoNetworkLayout();
        /**马赛克提示*/
        initMosaicNotify();
        initWeightClaimTopAlpha();
        goSettingGoalLayout = (LinearLayout) findViewById(R.id.goSettingGoalLayout);
        TextView goal_title = (TextView) findViewById(R.id.goal_title);
        TextView change_goal = (TextView) findViewById(R.id.change_goal);
        TextView tv_buy = (TextView) findViewById(R.id.tv_buy);
        goal_title.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
        change_goal.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
        tv_buy.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));

        weidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_weidabiaolinearList);
        weidabiaoDivider = (View) findViewById(R.id.weidabiaolinearList_divider);
        yajiankangLinearList = (LinearLayout) findViewById(R.id.weight_first_yajiankanglinearList);
        yajiankangDivider = (View) findViewById(R.id.yajiankanglinearList_divider);
        yidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_yidabiaolinearList);
        weight_no_first_global_lay = (LinearLayout) findViewById(R.id.weight_no_first_global_lay);

        scrollView.setOnScrollListener(this);

        titleImageRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also ignores taps while the button is fully transparent, because a view with
                // alpha 0 still receives clicks.
                if (ModUtils.isFastDoubleClick(300) || titleImageRight.getAlpha() <= 0)
                    return;
                StatisticsManager.statistics(
                        (ElneriaApplication) WeightNoFirstDetails.this
                                .getApplicationContext(), 30400, 30402, 1, "");
                // With key 1, only the statistics event is recorded and no share happens.
                if (getIntent().getIntExtra("key", 0)==1){
                    return;
                }
                /**去除去解马赛克提示框*/
                if (mosaicNotifyLayout.getVisibility() == View.VISIBLE) {
                    // Stores the dismissal per role id, so the mosaic hint stays hidden for this
                    // role from then on.
                    SharedPreferenceUtils.putValue(WeightNoFirstDetails.this, "weight_detail_mosaic_notify", String.valueOf(currentRole.getRole_id()), 1);
                    mosaicNotifyLayout.startAnimation(mosaicNotifyCloseAm);
                    StatisticsManager.statistics(mApp, 31600, 31606, 13, "");
                }
                // Disabled here to block repeated shares while one is running. Nothing in this
                // method turns it back on.
                titleImageRight.setClickable(false);
                if (newChangeImg != null && newChangeImg.getVisibility() == View.VISIBLE) {
                    newChangeImg.setVisibility(View.GONE);
                }

                StatisticsUtils.putValue(WeightNoFirstDetails.this, currentRole.getRole_id(), "weightDetailsActShare", "dynamic");

                startShare();
                // The noise prompts are hidden before the share thread takes the layouts, so they
                // stay out of what gets shared.
                if (noise_prompt != null && noise_prompt2 != null) {
                    noise_prompt.setVisibility(View.GONE);
                    noise_prompt2.setVisibility(View.GONE);
                }
                new elneriaShareThread(WeightNoFirstDetails.this, mhandler, getElneriaLoading()).shareWeight(weight_no_first_global_lay, share_top, share_bottom);

            }
        });

        initShare();
        if (currentBody != null){
           this.milestoneModel = new MilestoneModel(this,currentBody.getId());
        }
        requestFailLayout = (RelativeLayout) findViewById(R.id.item_global_request_fail_layout);
        weightDetailsList = (LinearLayout) findViewById(R.id.weight_first_details_list);

        /**本地缓存和上传服务器结果*/

        showLoading();
        /**检查是否已经上传*/
        if (jumpType == 1) {
            getBodyIndexAnalyze();
        } else {
            // An uploaded record uses the cached analysis JSON stored under cacheShfName. An empty
            // cache falls back to a server request.
            if (isUploaded()) {
                String result = (String) SharedPreferenceUtils.getValue(WeightNoFirstDetails.this, cacheShfName, cacheShfName, String.class);

                if (TextUtils.isEmpty(result)) {
                    getBodyIndexAnalyze();
                } else {
                    final String jsonStr = result;
                    // The cached result is applied 100 ms later on mhandler rather than inline in
                    // initViews.
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (currentBody != null) {
                                    statiscGoToWeightReport(true, "缓存", 0, "", currentBody.getId_in_server(), dateStr, interval);
                                }
                                handleSuccess(new JSONObject(jsonStr));
                                dissMissLoading();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getBodyIndexAnalyze();
                                SharedPreferenceUtils.clearFile(WeightNoFirstDetails.this, cacheShfName);
                                SharedPreferenceUtils.removeKey(WeightNoFirstDetails.this, "local_weight_analyze_files", cacheShfName);
                            }
                        }
                    }, 100);
                }
                // Noise data is requested for every uploaded record, whether or not the analysis
                // came from cache.
                requestNoiseData(currentBody.getId_in_server());
            } else {
                // A record that has not been uploaded is uploaded first, and the analysis follows
                // from that path instead of the cache.
                uploadBodyIndexDataByJava(false, this, currentBody, app.getUser_id(), currentRole.getRole_id(), currentRole.getRemote_user_id(), app.getCurrentRole().getRole_id());
            }
        }

        // Key 2 is a read-only view: goal setting, delete and share are all hidden.
        if (getIntent().getIntExtra("key", 0) == 2) {
            findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            titleImageRight.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            /**设置目标刷新*/
            refreshSettingGoalLayout();
            // Sets the forced goal-setting flag for this role unless the screen was opened from
            // the new trend page.
            if (!getIntent().getBooleanExtra("fromNewTrend", false))
                SharedPreferenceUtils.putValue(WeightNoFirstDetails.this, "ELNERIA", "force_to_setting_goal_weight" + currentRole.getRole_id(), true);
        }

        /**智能提醒*/
        remindCommonLayout = (RelativeLayout) findViewById(R.id.remind_common_layout);
        intelligent_divide_line = findViewById(R.id.intelligent_divide_line);
        notify_title = (TextView) findViewById(R.id.notify_title);
        notify_content = (TextView) findViewById(R.id.notify_content);
        notify_operation_left = (TextView) findViewById(R.id.notify_operation_left);
        notify_operation_right = (TextView) findViewById(R.id.notify_operation_right);
        notify_title.setTextColor(Color.parseColor("#ffffff"));
        notify_content.setTextColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) notify_title
                .getLayoutParams();
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) notify_content
                .getLayoutParams();
        // The LayoutParams are changed in place, so requestLayout is needed for the zero left
        // margins to take effect.
        titleLayoutParams.leftMargin = 0;
        notify_title.requestLayout();
        contentLayoutParams.leftMargin = 0;
        notify_content.requestLayout();
        notify_operation_left.setBackgroundResource(R.drawable.white_shape_line_bg);
        notify_operation_left.setTextColor(Color.parseColor("#ffffff"));
        notify_operation_right.setBackgroundResource(R.drawable.white_shape_line_bg);
        notify_operation_right.setTextColor(Color.parseColor("#ffffff"));
        /**设置字体*/
        ModUtils.setTypeface(this, notify_title, "bold.otf");
        ModUtils.setTypeface(this, notify_content, "medium.otf");
        ModUtils.setTypeface(this, notify_operation_left, "medium.otf");
        ModUtils.setTypeface(this, notify_operation_left, "regular.otf");
        notify_operation_left.setOnClickListener(this);
        notify_operation_right.setOnClickListener(this);

    }
}
