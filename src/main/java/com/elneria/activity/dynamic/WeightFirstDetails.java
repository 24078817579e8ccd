package com.elneria.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.increase.IncreaseRequestUtils;
import com.elneria.increase.IncreaseViewModel;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyTypeArray;
import com.elneria.model.login.RoleEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.statistics.StatisticsManager;
import com.elneria.thirdPart.ThirdPartLogin;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenShotListenManager;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.StatisticsUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.widget.dialog.PopwindowUtils;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.widget.dynamic.widgetAddView;
import com.umeng.socialize.UMShareAPI;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
  体重第一版详情页面
 */
public class WeightFirstDetails extends ElneriaActivity implements
        View.OnClickListener, WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {

    private BodyIndexEntity currentBody;//对应的体测数据

    private ImageView delete;

    private LinearLayout goSettingGoalLayout;
    private RelativeLayout itemGlobalLayout;
    private RelativeLayout childrenNotifyTips;
    private ImageView closeNotify;
    ArrayList<Object> data;
    ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
    widgetAddView wigeht;
    private long enterTime;// 进来的时间
    private long measureTime;
    private ElneriaApplication app;
    /*
     * 跳转类型
     */
    private int jumpType;

    private boolean isShowNoise_prompt;
    private TextView noise_prompt;
    private RoleEntity currentRole;
    private boolean isShowNoise_prompt2;
    private TextView noise_prompt2;
    private RelativeLayout weightAlphaTopLay;
    private TextView weightClaimCloseAlpha;
    private RelativeLayout globalLayout;
    private LinearLayout weight_first_global_lay;
    private TextView weightAlphaRight;
    private TextView roleNameAlpha;
    private int topTitleHeight;//体重title的高度
    private int nowWidth = 480;//手机当前的宽度 默认是480
    private float mDensity = 0;//手机密度
    private ConstraintLayout sDoctor;
    private ImageView sDoctorImgv;
    private TextView sDoctorSay;
    private TextView sDoctorCotentTv;
    private LinearLayout bodyTypeLayout;
    private TextView bodyTypeTextView;
    private ImageView bodyTypeImageView;
    private WeightDetailsScrollView mScrollView;
    private float topAlphaHeight;
    private float topAlphaHeightPadding;//距离迭起高度的距离
    private TextView titleImageLeft;
    private TextView titleImageRight;
    private float originAlphaTitleHeight;
    private PopupWindow screenShotPopWin;
    private int scollYStop;
    private int scroll_percentage;// 当前滑动距离顶部百分比
    private EditText sendPhoneEdit;
    private float topTextSize;
    private float topTextOriginSize;
    private int bodyType;
    private String mac;
    private RelativeLayout visitor_share_layout;
    private View visitor_scroll_view;
    private int visitorId;
    /**
     * 此Activity是否为访客界面
     */
    private boolean isVisitor;
    private ThirdPartLogin thirdPart;
    /**
     * 屏幕截图监听事件管理器Manager
     */
    private ScreenShotListenManager manager;
    /**
     * 截屏图片路径的全局对象
     */
    private String screenPath;
    private PopwindowUtils pu;
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            sendPhoneEdit.requestFocus();
            return false;
        }
    };
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                sendPhoneEdit.requestFocus();
            }
        }
    };
    private View view;
    private JSONObject properties;
    private IncreaseRequestUtils increaseRequestUtils;
    private String cacheShfName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.statusBarLightMode(this);
        // Taken before the layout is inflated; releaseImg subtracts it from the leave time to
        // report how long the page was open.
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.win_weight_first_details);
        thirdPart = new ThirdPartLogin(this);
        globalLayout = (RelativeLayout) findViewById(R.id.weight_first_details_lay);
        weight_first_global_lay = (LinearLayout) findViewById(R.id.weight_first_global_lay);
        app = (ElneriaApplication) this.getApplication();
        isVisitor = getIntent().getBooleanExtra("visotor", false);//是否是访客
        visitorId = getIntent().getIntExtra("visitorId", 0);
        mac = getIntent().getStringExtra("mac");
        measureTime = getIntent().getLongExtra("measureTime", 0);
        // The extra keys are spelled "curentRole" and "visotor" on the sending side too. When no
        // role is passed, the application's current role is used instead.
        currentRole = (RoleEntity) getIntent().getSerializableExtra("curentRole");
        currentRole = currentRole == null ? app.getCurrentRole() : currentRole;
        // Registered here and removed in releaseVariable; the two calls must stay paired.
        DynamicDataChange.getInstance().addObserver(watcher);
        StatisticsUtils.putValue(this, app.getRole_id(), "new_weight_detail_act",
                "dynamic");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        currentBody = (BodyIndexEntity) getIntent().getSerializableExtra("bodyIndexEntity");
        // Built only after currentRole and currentBody are read, since it is given both.
        model = new BodyCompositionAnalysisModel(this, currentRole, currentBody, getCode());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        nowWidth = dm.widthPixels;
        mDensity = dm.density;
        // The cache file name is built from the role id, the body's server id and its formatted
        // measure date, so currentRole and currentBody must be non-null by this point.
        cacheShfName = SharedPreferenceUtils
                .getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));
        setTitle();
        initViews();
        pu = new PopwindowUtils(this);
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                StatisticsManager.statistics(app, 31700, 31701, 4, "");
                // A popup left from an earlier screenshot is dismissed first, so only one share
                // prompt is ever shown.
                if (screenShotPopWin != null)
                    screenShotPopWin.dismiss();
                ElneriaLog.i("devuser", imagePath);
                // Kept for the share click handler, which works on the latest screenshot.
                screenPath = imagePath;
                screenShotPopWin = pu.initPopuptWindowScreenShot(new ScreenShareClick());
            }
        });
        manager.startListen();
        //通知跳转或访客进来时需要显示
        if (jumpType == 1 || isVisitor) {
            // Notification jumps (jumpType 1) and visitors get the extra info; visitors also get
            // the share views.
            disposeOtherShow();//处理其他信息的显示
            if (isVisitor) {//访客
                visitor_scroll_view.setVisibility(View.VISIBLE);
                visitor_share_layout.setVisibility(View.VISIBLE);
            }
        }
        increaseRequestUtils = new IncreaseRequestUtils(this, this);
    }

    private BodyCompositionAnalysisModel model;

    private void initWeightClaimTopAlpha() {
        weightAlphaTopLay = (RelativeLayout) findViewById(R.id.weightclaim_alpha_top_lay);
        weightAlphaTopLay.setVisibility(View.INVISIBLE);
        // Scroll band sizes in pixels: a 5dp gap before the top bar starts to show, 20dp over
        // which it fades in, and 6sp by which the title text shrinks. At density 3 these are 15px,
        // 60px and 18px.
        topAlphaHeightPadding = (float) ModUtils.dip2px(this,
                5);
        topAlphaHeight = (float) ModUtils.dip2px(this, 20);
        topTextSize = ModUtils.sp2px(this, 6);
        weightAlphaTopLay.setOnClickListener(this);
        weightClaimCloseAlpha = (TextView) findViewById(R.id.weightclaim_close_alpha);
        weightClaimCloseAlpha.setOnClickListener(this);
        weightAlphaRight = (TextView) findViewById(R.id.weight_alpha_right);
        weightAlphaRight.setOnClickListener(this);
        roleNameAlpha = (TextView) findViewById(R.id.roleName_alpha);
        // Read before any scroll handling calls setTextSize, so all shrinking is measured from the
        // layout's own size.
        topTextOriginSize = roleNameAlpha.getTextSize();
        // This checks the application's current role, not currentRole.
        if (app.getCurrentRole().isVirtual() || jumpType == 1 || isVisitor) {//虚拟角色、通知跳转、访客，都隐藏掉右上角的按钮
            weightAlphaRight.setVisibility(View.GONE);
        }
        if (jumpType == 1) {
            // For notification jumps the title uses the remark name, then the name, then the
            // generic title.
            if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getRemark_name())) {
                roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title, new Object[]{currentRole.getRemark_name()}));
            } else if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getName())) {
                roleNameAlpha.setText(getString(R.string.local_match_weight_detail_title, new Object[]{currentRole.getName()}));
            } else {
                roleNameAlpha.setText(getString(R.string.weight_details_title));
            }
        } else {
            roleNameAlpha.setText(getString(R.string.weight_details_title));
        }

    }

    private void setBackGround() {
        if (globalLayout == null) return;
    }

    @Override
    public void onScroll(int scrollY_int) {
        int scrollViewHeight = mScrollView.getChildAt(0).getHeight();
        ElneriaLog.i("devuser", scrollViewHeight + "---->scrollViewHeight");
        // Integer percentage of the scrollable distance, which is content height minus screen
        // height. With scrollY 500, content 2500 and screen 1500 this gives 500*100/1000 = 50.
        scroll_percentage = scrollY_int * 100
                / (scrollViewHeight - ScreenUtils.getScreenSize(WeightFirstDetails.this)[1]);
        //状态栏下的title
        if (scrollY_int >= 0 && scrollY_int <= topTitleHeight) {
            // First band (0 to topTitleHeight): the in-page title icons are fully opaque and the
            // floating top bar stays hidden.
            ElneriaLog.i("devuser", "---->11111111");
            titleImageLeft.setAlpha(1);
            titleImageRight.setAlpha(1);
            weightAlphaTopLay.setAlpha(0f);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
        } else if (scrollY_int > topTitleHeight
                && scrollY_int <= topTitleHeight + originAlphaTitleHeight) {
            // Second band: the icons fade out linearly over originAlphaTitleHeight, so halfway
            // through the band their alpha is 0.5.
            ElneriaLog.i("devuser", "---->2222222222");
            weightAlphaTopLay.setAlpha(0f);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
            titleImageLeft.setAlpha(1 - ((float) (scrollY_int - topTitleHeight) / originAlphaTitleHeight));
            titleImageRight.setAlpha(1 - ((float) (scrollY_int - topTitleHeight) / originAlphaTitleHeight));
        } else if (scrollY_int > topTitleHeight + originAlphaTitleHeight
                && scrollY_int < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding) {
            // Nothing changes inside the topAlphaHeightPadding gap; whatever the previous band set
            // stays.
            ElneriaLog.i("devuser", "---->33333333333");
        } else if (scrollY_int >= topTitleHeight + originAlphaTitleHeight
                + topAlphaHeightPadding
                && scrollY_int <= topTitleHeight + originAlphaTitleHeight
                + topAlphaHeightPadding + topAlphaHeight) {
            // Fourth band: the bar's alpha goes from 0 at the band start to 1 at its end. With
            // topAlphaHeight 60px, being 30px into the band gives 1 - 30/60 = 0.5.
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            float alpha = (float) 1
                    - ((float) ((topTitleHeight + originAlphaTitleHeight
                    + topAlphaHeightPadding + topAlphaHeight) - scrollY_int) / topAlphaHeight);
            // When moving past the last stop position, the bar height shrinks from topTitleHeight
            // by topAlphaHeight*alpha and the title text by topTextSize*alpha. Otherwise only the
            // alphas change.
            if (scrollY_int > scollYStop) {
                weightAlphaTopLay.setAlpha(alpha);
                /**
                 * 最终高度应该是topTitleHeight-topAlphaHeight
                 * 在topTitleHeight~topTitleHeight-topAlphaHeight中变换
                 */
                weightAlphaTopLay.setClickable(true);
                RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
                layoutparam.height = topTitleHeight - (int) (topAlphaHeight * alpha);
                weightAlphaTopLay.setLayoutParams(layoutparam);
                float textSize = topTextOriginSize - topTextSize * alpha;
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                weightAlphaTopLay.setAlpha(alpha);
                weightAlphaRight.setAlpha(alpha);
                weightClaimCloseAlpha.setAlpha(alpha);
            }
            ElneriaLog.i("devuser", "---->44444444444");
        } else {
            // Past the fourth band the bar is always visible.
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            ElneriaLog.i("devuser", "---->5555555555555");
            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
            // The bar animates relative to the stop only when the last stop lay beyond the fourth
            // band. Otherwise it snaps to the collapsed state below.
            if (scollYStop > topTitleHeight + originAlphaTitleHeight
                    + topAlphaHeightPadding + topAlphaHeight) {
                ElneriaLog.i("devuser", "---->66666666666666");
                //大于则说明是手指上滑
                if (scrollY_int > scollYStop) {
                    ElneriaLog.i("devuser", layoutparam.height + "---->777777777777");
                    // Progress runs over 40dp of travel from the stop and is clamped to 1. At
                    // density 3 (40dp = 120px), 60px of travel gives 0.5.
                    float alpha = (float) (scrollY_int - scollYStop) / ModUtils.dip2px(this, 40);
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    // Collapsing continues only while the bar is taller than topTitleHeight -
                    // originAlphaTitleHeight.
                    if (layoutparam.height > topTitleHeight - originAlphaTitleHeight) {
                        weightAlphaRight.setAlpha(1 - alpha);
                        weightClaimCloseAlpha.setAlpha(1 - alpha);
                        layoutparam.height = topTitleHeight - (int) (topAlphaHeight * alpha);
                        weightAlphaTopLay.setLayoutParams(layoutparam);
                        float textSize = topTextOriginSize - topTextSize * alpha;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                } else {
                    ElneriaLog.i("devuser", layoutparam.height + "---->88888888888888" + (topTitleHeight - originAlphaTitleHeight) + "-------->>>888888888");
                    // In the other direction, alpha falls from 1 toward 0 over 40dp back from the
                    // stop and is clamped at 0. The bar grows back toward topTitleHeight.
                    float alpha = 1 - (float) (scollYStop - scrollY_int) / ModUtils.dip2px(this, 40);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    //在迭窗高度小于topTitleHeight之前，都继续伸展高度，否则保持topTitleHeight
                    if (layoutparam.height < topTitleHeight) {
                        weightAlphaRight.setAlpha(1 - alpha);
                        weightClaimCloseAlpha.setAlpha(1 - alpha);
                        layoutparam.height = topTitleHeight - (int) (topAlphaHeight * alpha);
                        weightAlphaTopLay.setLayoutParams(layoutparam);
                        float textSize = topTextOriginSize - topTextSize * alpha;
                        roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            } else {
                ElneriaLog.i("devuser", "---->99999999999999");
                // Collapsed state: the bar is fully opaque, the other controls are hidden, its
                // height is topTitleHeight - topAlphaHeight and the title is set to 12sp.
                weightAlphaTopLay.setAlpha(1f);
                titleImageLeft.setAlpha(0);
                titleImageRight.setAlpha(0);
                weightAlphaRight.setAlpha(0);
                weightClaimCloseAlpha.setAlpha(0);
                layoutparam.height = (int) (topTitleHeight - topAlphaHeight);
                weightAlphaTopLay.setLayoutParams(layoutparam);
                roleNameAlpha.setTextSize(TypedValue.COMPLEX_UNIT_PX, ModUtils.sp2px(this, 12));
            }
        }
    }

    private void initResult() {
        bodyType = ReportDirect.JudgeBodyType(currentRole, currentBody);
        bodyTypeLayout = (LinearLayout) findViewById(R.id.body_type_layout);
        bodyTypeTextView = (TextView) findViewById(R.id.weight_first_body_type_tv);
        bodyTypeTextView.setOnClickListener(this);
        bodyTypeImageView = (ImageView) findViewById(R.id.body_type_imageview);
        bodyTypeImageView.setOnClickListener(this);
        bodyTypeTextView.setText(BodyTypeArray
                .getBodyTypeStrInner(bodyType, currentRole.getSex(), currentRole.getAge()));
    }

    private void initDoctorComment() {
        sDoctor = (ConstraintLayout) findViewById(R.id.s_doctor);
        sDoctorImgv = (ImageView) findViewById(R.id.s_doctor_img);
        sDoctorSay = (TextView) findViewById(R.id.s_doctor_text);
        sDoctorCotentTv = (TextView) findViewById(R.id.doctor_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12300 reloads the role and goal area. For 3001 and 3002, result 1 closes the page and
        // result 2 hides the noise prompt.
        if (requestCode == 12300) {
            currentRole = app.getCurrentRole();
            refreshSettingGoalLayout();
        } else if (requestCode == 3001) {
            if (resultCode == 1) {
                finish();
            } else if (resultCode == 2) {
                noise_prompt.setVisibility(View.GONE);
            }
        } else if (requestCode == 3002) {
            if (resultCode == 1) {
                finish();
            } else if (resultCode == 2) {
                noise_prompt.setVisibility(View.GONE);
            }
        } else if (requestCode == 3003) {
            // 3003 and 3004 (result 3) reload the noise data for this measurement; 3004 with
            // result 2 hides both noise prompts.
            if (resultCode == 1) {//刷新页面
                requestNoiseData(currentBody.getId_in_server());
            }
        } else if (requestCode == 3004) {
            if (resultCode == 2) {//移除噪声弹框
                noise_prompt.setVisibility(View.GONE);
                noise_prompt2.setVisibility(View.GONE);
                isShowNoise_prompt2 = false;
                isShowNoise_prompt = false;
            } else if (resultCode == 1) {//关闭页面
                finish();
            } else if (resultCode == 3) {//刷新页面
                requestNoiseData(currentBody.getId_in_server());
            }
        }

        // super runs for every request before the 3333 branch, which reads string extras from
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333) {
            String randStr = data.getStringExtra("randstr");
            String ticket = data.getStringExtra("ticket");
            // The visitor message is sent only when both the ticket and the random string came
            // back non-empty.
            if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randStr)) {
                sendVisitorMessage();
            }
        }
        // Every result is also passed to UMShareAPI so its share and login callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Transitions are set after super.finish() so they apply to this exit. Key 2 slides down,
        // fromNewTrend zooms out, and anything else keeps the default animation.
        if (this.getIntent().getIntExtra("key", 0) == 2) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        } else if (this.getIntent() != null && this.getIntent().getBooleanExtra("fromNewTrend", false))
            this.overridePendingTransition(0, R.anim.zoom_out);
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
        long leavePageTime = System.currentTimeMillis();
        if (properties != null) {
            try {
                // Whole seconds by integer division: 95400 ms gives 95.
                properties.put("duration", (leavePageTime - enterTime) / 1000);
                properties.put("browse_height", scroll_percentage);
                SuperPropertiesUtils.statiscGoToWeightReport(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseVariable() {
        // Screenshot callbacks are stopped before app is nulled, since onShot uses app.
        if (manager != null) manager.stopListen();
        app = null;
        // Pairs with addObserver in onCreate.
        DynamicDataChange.getInstance().deleteObserver(watcher);
        view = null;
        wigeht = null;
        if (data != null)
            data.clear();
        data = null;
        if (listener != null) {
            listener.clear();
        }
        listener = null;
        currentRole = null;
        currentBody = null;
        if (model != null)
            model.release();
        bodyTypeTextView = null;
        delete = null;
        if (itemGlobalLayout != null)
            itemGlobalLayout.removeAllViews();
        itemGlobalLayout = null;

        if (globalLayout != null)
            globalLayout.removeAllViews();
        globalLayout = null;

        childrenNotifyTips = null;
        closeNotify = null;

        if (goSettingGoalLayout != null)
            goSettingGoalLayout.removeAllViews();
        goSettingGoalLayout = null;

    }
}
