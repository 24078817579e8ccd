/*
 * Shows the full body-composition report for one weighing record and lets the user share, delete
 * or correct it. initViews decides where the report comes from: a cached reply under cacheShfName,
 * the analysis endpoint, the visitor endpoints, or an upload first when the record has no server
 * id. Each successful report reply ends in handleSuccess or handleVisitorSuccess, which rebuild
 * model and data and call invit to inflate the index rows into three lists according to the header
 * markers met in data; each row expands to show messages and sometimes a food or sport entry. A
 * scroll listener and a touch-stop handler share scollYStop and the title sizes to fade and shrink
 * a floating title bar. Shares, screenshots and deletions go through mhandler, httpJavaHandler and
 * the DynamicDataChange watcher, and releaseVariable unregisters and nulls the shared state, which
 * several callbacks check through app.
 */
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.animation.AnimationUtils;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.increase.model.AdEntryEntity;
import com.elneria.model.IndexShowRule;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;
import com.elneria.utils.DataSource;
import com.elneria.utils.ViewHolder;
import com.elneria.widget.dynamic.HorzhiLine;
import com.elneria.widget.dynamic.WeightHengTiao;
import okhttp3.Call;
import org.aspectj.lang.JoinPoint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.elneria.increase.WidgetDialog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.utils.NumUtils;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.PersistableBundle;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.activity.common.GuidanceExplainNewAct;
import com.elneria.activity.settings.GoalSettingAct;
import com.elneria.activity.weight.NoiseGoToHelp;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ImageUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.utils.elneriaShareThread;
import com.elneria.widget.dialog.DialogFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.settings.index.bean.VigorReport;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.db.OperationDB_Role;
import com.elneria.login.LoginWebCodeActivity;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.dynamic.SDoctorModel;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.model.weight.HeartRateReport;
import com.elneria.model.weight.TabLayoutFactory;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.WeightDetailsUtils;
import java.util.HashMap;
import org.json.JSONArray;
import android.text.SpannableString;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.tabs.TabLayout;
import com.elneria.db.OperationDB;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.weight.ScoreReport;
import com.elneria.utils.ScorePeriodUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weight.BodyTypeFactory;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.ElneriaFileUtils;
import java.io.File;
import com.elneria.model.dynamic.NoiseMarkEntity;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.CommonRequest;
import java.util.List;
import android.text.Editable;
import android.text.TextWatcher;
import java.util.Observable;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.share.SecondShareActivity;
import com.elneria.share.WeightDetailShareActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

/*
  体重第一版详情页面
 */
public class WeightFirstDetails extends ElneriaActivity implements
        View.OnClickListener, WeightDetailsScrollView.OnScrollListener, IncreaseViewModel {

    /**
     * The record being shown, taken from the "bodyIndexEntity" extra; onCreate reads it at once,
     * so the extra is required. isUploaded and the upload reply write its server id, and
     * releaseVariable sets it to null, which mhandler checks before building a share intent.
     */
    private BodyIndexEntity currentBody;//对应的体测数据

    private ImageView delete;

    private LinearLayout goSettingGoalLayout;
    private RelativeLayout itemGlobalLayout;
    private RelativeLayout childrenNotifyTips;

    /**
     * Sequence produced by model.getBodyCompositionData: Integer markers 1 to 5 for headers and
     * spacer rows, and ReportEntity items for indices. invitItem reads it by position, so it must
     * hold at least as many items as the placeholder index chosen there (13 or 14).
     */
    ArrayList<Object> data;
    /**
     * Expandable panel of every inflated row, added in invitItem; miss walks it to close all
     * panels but one.
     */
    ArrayList<LinearLayout> listener = new ArrayList<LinearLayout>();
    /**
     * Recreated for each row in invitItem before that row's init method runs, so the init methods
     * add their message views into the current row only.
     */
    widgetAddView wigeht;
    /**
     * Stamped in onCreate; releaseImg subtracts it from the leave time to report the stay in whole
     * seconds.
     */
    private long enterTime;// 进来的时间
    /**
     * From the "measureTime" extra, default 0; sent unchanged as measureTime in both visitor
     * analysis requests.
     */
    private long measureTime;
    private ElneriaApplication app;
    /*
     * 跳转类型
     */
    private int jumpType;

    /**
     * Set by requestNoiseData when the first noise prompt is shown and cleared with it in
     * onActivityResult for request 3004; isShowNoise_prompt2 follows the second prompt the same
     * way.
     */
    private boolean isShowNoise_prompt;
    private RoleEntity currentRole;
    private boolean isShowNoise_prompt2;
    private RelativeLayout weightAlphaTopLay;
    private TextView weightClaimCloseAlpha;
    private RelativeLayout globalLayout;
    private LinearLayout weight_first_global_lay;
    private TextView weightAlphaRight;
    private TextView roleNameAlpha;
    /**
     * Measured once from the title bar in setTitle's layout listener; it stays 0 until that first
     * layout, so the first onScroll band is then only scrollY 0.
     */
    private int topTitleHeight;//体重title的高度
    /**
     * Overwritten with the display width in onCreate; invitGoneTop measures panels against it.
     */
    private int nowWidth = 480;//手机当前的宽度 默认是480
    /**
     * Display density from onCreate; invitGoneTop subtracts ten times it from the width, e.g. 1080
     * - 3 * 10 = 1050 pixels.
     */
    private float mDensity = 0;//手机密度
    private ConstraintLayout sDoctor;
    private ImageView sDoctorImgv;
    private TextView sDoctorSay;
    private TextView sDoctorCotentTv;
    private LinearLayout bodyTypeLayout;
    private TextView bodyTypeTextView;
    private ImageView bodyTypeImageView;
    private WeightDetailsScrollView mScrollView;
    /**
     * Set from ModUtils.dip2px(this, 20); the length of the scroll band in which the floating bar
     * fades in, and the amount its height drops below topTitleHeight when fully collapsed.
     */
    private float topAlphaHeight;
    /**
     * ModUtils.dip2px(this, 5): a band between the end of the title-button fade and the start of
     * the bar fade in which onScroll changes nothing.
     */
    private float topAlphaHeightPadding;//距离迭起高度的距离
    private TextView titleImageLeft;
    private TextView titleImageRight;
    /**
     * ModUtils.dip2px(this, 20f), set in setTitle: the band after topTitleHeight over which the
     * left and right title buttons fade from 1 to 0.
     */
    private float originAlphaTitleHeight;
	//屏幕分享弹出框
    private PopupWindow screenShotPopWin;
    /**
     * Scroll position recorded by the touch listener's handleStop once scrolling settles after the
     * finger lifts; onScroll compares the live position with it to tell the scroll direction.
     */
    private int scollYStop;
    /**
     * Share of the scrollable height passed, in percent, as computed in onScroll; releaseImg
     * reports it as browse_height.
     */
    private int scroll_percentage;// 当前滑动距离顶部百分比
    private EditText sendPhoneEdit;
    private float topTextSize;
    private float topTextOriginSize;
    /**
     * Body type first worked out locally in initResult and replaced only by handleVisitorSuccess;
     * the body-type click clamps it into 1..9 (5 otherwise) before sending it, and startShare and
     * validThemeRefreshView pick icons by it.
     */
    private int bodyType;
    /**
     * From the "mac" extra; sent with the visitor analysis requests.
     */
    private String mac;
    private RelativeLayout visitor_share_layout;
    private View visitor_scroll_view;
    /**
     * Visitor record id from the "visitorId" extra; 0 or less makes getVisitorMeasureAnalys upload
     * the measurement first and keep the id the server returns, which the SMS and WEIXIN shares
     * then use.
     */
    private int visitorId;
    /**
     * 此Activity是否为访客界面
     */
    private boolean isVisitor;
    /**
     * Sharing helper made in onCreate; startWeixinShare sets its shareTitle and calls
     * weinxinNewTwo on it.
     */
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
    /**
     * Any key event on the phone field asks for focus on it again; returning false leaves the key
     * to the field's normal handling.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            sendPhoneEdit.requestFocus();
            return false;
        }
    };
	
    /**
     * Whenever the phone field gains focus it asks for focus once more, alongside the key listener
     * that initViews also sets on it.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                sendPhoneEdit.requestFocus();
            }
        }
    };
    private View view;
    /**
     * Statistics payload built by statiscGoToWeightReport after a report is shown from the cache
     * or the network; releaseImg adds duration and browse height and sends it, and sends nothing
     * while it is still null.
     */
    private JSONObject properties;
    private IncreaseRequestUtils increaseRequestUtils;
    /**
     * Name of the preference file, and the key inside it, that caches the raw analysis reply; it
     * is built from role id, server id and formatted measurement date, so onCreate, isUploaded and
     * the upload reply rebuild it whenever the server id may have changed.
     */
    private String cacheShfName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent and put in light mode before the layout is set.
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.statusBarLightMode(this);
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.win_weight_first_details);
        thirdPart = new ThirdPartLogin(this);
        globalLayout = (RelativeLayout) findViewById(R.id.weight_first_details_lay);
        weight_first_global_lay = (LinearLayout) findViewById(R.id.weight_first_global_lay);
        app = (ElneriaApplication) this.getApplication();
        // The extra key is spelled "visotor"; senders must use the same spelling or the page opens
        // as a normal report.
        isVisitor = getIntent().getBooleanExtra("visotor", false);//是否是访客
        visitorId = getIntent().getIntExtra("visitorId", 0);
        mac = getIntent().getStringExtra("mac");
        measureTime = getIntent().getLongExtra("measureTime", 0);
        currentRole = (RoleEntity) getIntent().getSerializableExtra("curentRole");
        // Falls back to the application's current role when the intent carries no "curentRole"
        // extra.
        currentRole = currentRole == null ? app.getCurrentRole() : currentRole;
        // Registered here and removed in releaseVariable; deletion results come back through it.
        DynamicDataChange.getInstance().addObserver(watcher);
        StatisticsUtils.putValue(this, app.getRole_id(), "new_weight_detail_act",
                "dynamic");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        currentBody = (BodyIndexEntity) getIntent().getSerializableExtra("bodyIndexEntity");
        // Built from role and record with getCode, which gives 3 when the "key" extra is 1 or 2
        // and 1 otherwise; handleSuccess and handleVisitorSuccess replace it with a model built
        // from the server's reports.
        model = new BodyCompositionAnalysisModel(this, currentRole, currentBody, getCode());
        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics fill nowWidth and mDensity, which invitGoneTop uses later.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        nowWidth = dm.widthPixels;
        mDensity = dm.density;
        // Computed from the server id carried in the extra; isUploaded recomputes it from the
        // local database before the cache is read.
        cacheShfName = SharedPreferenceUtils
                .getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));
        // setTitle must run before initViews: it is where titleImageRight and the other title
        // views are found, and initViews sets a listener on titleImageRight and starts the load
        // whose replies use them.
        setTitle();
        initViews();
        pu = new PopwindowUtils(this);
        // Each detected screenshot closes any open screenshot popup and opens a new one whose
        // button shares screenPath through ScreenShareClick.
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                StatisticsManager.statistics(app, 31700, 31701, 4, "");
                if (screenShotPopWin != null)
                    screenShotPopWin.dismiss();
                ElneriaLog.i("devuser", imagePath);
                screenPath = imagePath;
                screenShotPopWin = pu.initPopuptWindowScreenShot(new ScreenShareClick());
            }
        });
        // Listening stops again in releaseVariable.
        manager.startListen();
        //通知跳转或访客进来时需要显示
        if (jumpType == 1 || isVisitor) {
            // Runs after initViews, so it hides the description layout, share button and goal
            // prompt even if initViews showed them.
            disposeOtherShow();//处理其他信息的显示
            if (isVisitor) {//访客
                // Visitors also get the bottom share panel and its scroll spacer.
                visitor_scroll_view.setVisibility(View.VISIBLE);
                visitor_share_layout.setVisibility(View.VISIBLE);
            }
        }
        // Created last; only row taps and its own callbacks use it, and those come after onCreate
        // returns.
        increaseRequestUtils = new IncreaseRequestUtils(this, this);
    }

    /**
     * Holds the danger, attention and safe counts and the store-muscle level that invitItem and
     * the header methods read; released in releaseVariable.
     */
    private BodyCompositionAnalysisModel model;

    /**
     * The floating title bar starts invisible and onScroll fades it in; topTextSize is how much
     * the role name shrinks at full collapse, and topTextOriginSize is the layout's text size read
     * before any change.
     */
    private void initWeightClaimTopAlpha() {
        weightAlphaTopLay = (RelativeLayout) findViewById(R.id.weightclaim_alpha_top_lay);
        weightAlphaTopLay.setVisibility(View.INVISIBLE);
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
        topTextOriginSize = roleNameAlpha.getTextSize();
        if (app.getCurrentRole().isVirtual() || jumpType == 1 || isVisitor) {//虚拟角色、通知跳转、访客，都隐藏掉右上角的按钮
            weightAlphaRight.setVisibility(View.GONE);
        }
        // For reports opened with jumpType 1 the floating title names the role: remark name first,
        // then name, else the generic title.
        if (jumpType == 1) {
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

    /**
     * Moves through five scroll bands, with T = topTitleHeight, O = originAlphaTitleHeight, P =
     * topAlphaHeightPadding and A = topAlphaHeight: 0..T keeps the title buttons opaque and the
     * bar hidden, T..T+O fades the buttons, T+O..T+O+P changes nothing, T+O+P..T+O+P+A fades the
     * bar in, and beyond that the bar follows the scroll direction. With T 150, O 60, P 15 and A
     * 60, y 180 gives button alpha 1 - 30/60 = 0.5 and y 255 gives bar alpha 1 - 30/60 = 0.5.
     */
    @Override
    public void onScroll(int scrollY_int) {
        int scrollViewHeight = mScrollView.getChildAt(0).getHeight();
        ElneriaLog.i("devuser", scrollViewHeight + "---->scrollViewHeight");
        // Integer percent of the scrollable range, content height minus screen height; e.g. y 500
        // with content 3000 and screen 2000 gives 500 * 100 / 1000 = 50.
        scroll_percentage = scrollY_int * 100
                / (scrollViewHeight - ScreenUtils.getScreenSize(WeightFirstDetails.this)[1]);
        //状态栏下的title
        if (scrollY_int >= 0 && scrollY_int <= topTitleHeight) {
            ElneriaLog.i("devuser", "---->11111111");
            titleImageLeft.setAlpha(1);
            titleImageRight.setAlpha(1);
            weightAlphaTopLay.setAlpha(0f);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
        } else if (scrollY_int > topTitleHeight
                && scrollY_int <= topTitleHeight + originAlphaTitleHeight) {
            ElneriaLog.i("devuser", "---->2222222222");
            weightAlphaTopLay.setAlpha(0f);
            weightAlphaTopLay.setVisibility(View.INVISIBLE);
            titleImageLeft.setAlpha(1 - ((float) (scrollY_int - topTitleHeight) / originAlphaTitleHeight));
            titleImageRight.setAlpha(1 - ((float) (scrollY_int - topTitleHeight) / originAlphaTitleHeight));
        } else if (scrollY_int > topTitleHeight + originAlphaTitleHeight
                && scrollY_int < topTitleHeight + originAlphaTitleHeight + topAlphaHeightPadding) {
            ElneriaLog.i("devuser", "---->33333333333");
        } else if (scrollY_int >= topTitleHeight + originAlphaTitleHeight
                + topAlphaHeightPadding
                && scrollY_int <= topTitleHeight + originAlphaTitleHeight
                + topAlphaHeightPadding + topAlphaHeight) {
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            float alpha = (float) 1
                    - ((float) ((topTitleHeight + originAlphaTitleHeight
                    + topAlphaHeightPadding + topAlphaHeight) - scrollY_int) / topAlphaHeight);
            // Past the last settled position the bar also shrinks as it fades in: height T - A *
            // alpha and name size topTextOriginSize - topTextSize * alpha, so alpha 0.5 with T 150
            // and A 60 gives height 120. Otherwise only the bar and its two buttons take the
            // alpha.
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
            // Past the bar band. When the last stop was also past it, the change is driven by the
            // distance from that stop; when not, the bar jumps straight to its collapsed state.
            weightAlphaTopLay.setVisibility(View.VISIBLE);
            ElneriaLog.i("devuser", "---->5555555555555");
            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
            if (scollYStop > topTitleHeight + originAlphaTitleHeight
                    + topAlphaHeightPadding + topAlphaHeight) {
                ElneriaLog.i("devuser", "---->66666666666666");
                //大于则说明是手指上滑
                if (scrollY_int > scollYStop) {
                    ElneriaLog.i("devuser", layoutparam.height + "---->777777777777");
                    // Progress over ModUtils.dip2px(this, 40) pixels from the stop, clamped to 1;
                    // e.g. 60 pixels past the stop with a 120 pixel ramp gives 0.5, height T - 30
                    // with A 60, and buttons at alpha 0.5.
                    float alpha = (float) (scrollY_int - scollYStop) / ModUtils.dip2px(this, 40);
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    // Shrinking only goes on while the bar is still taller than T - O, so it stops
                    // once it nears its collapsed height.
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
                    // Scrolling back from the stop: alpha starts at 1 beside the stop and falls
                    // over the same ramp, floored at 0, so the bar regrows toward T and its
                    // buttons reappear; this only happens while the bar is shorter than T.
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
                // Collapsed state: bar opaque at height T - A, title and bar buttons transparent,
                // and the name at the size ModUtils.sp2px(this, 12) gives.
                ElneriaLog.i("devuser", "---->99999999999999");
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

    /**
     * Works out the body type locally from role and record through ReportDirect and shows its
     * name; handleVisitorSuccess later overwrites both for visitors. Text and image both open the
     * body-type page through onClick.
     */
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

    /**
     * Only binds the doctor panel views; refreshView fills the image and comment once a report
     * arrives.
     */
    private void initDoctorComment() {
        sDoctor = (ConstraintLayout) findViewById(R.id.s_doctor);
        sDoctorImgv = (ImageView) findViewById(R.id.s_doctor_img);
        sDoctorSay = (TextView) findViewById(R.id.s_doctor_text);
        sDoctorCotentTv = (TextView) findViewById(R.id.doctor_content);
    }

    /**
     * The share click handlers make the share buttons unclickable before a share starts; this
     * makes them clickable again whenever the page returns to the front, in addition to mhandler's
     * own reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (titleImageRight != null) {
            titleImageRight.setClickable(true);
            titleImageRight.setEnabled(true);
        }
        if (weightAlphaRight != null) {
            weightAlphaRight.setClickable(true);
        }
    }

    /**
     * Request 12300 returns from goal setting and reloads the role so the goal prompt can be
     * rechecked. For 3001 and 3002, result 1 closes the page and 2 hides the first noise prompt;
     * 3003 with 1 reloads noise marks; for 3004, 2 hides both prompts, 1 closes and 3 reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

        super.onActivityResult(requestCode, resultCode, data);
        // Request 3333 returns from LoginWebCodeActivity; the SMS is sent only when both ticket
        // and randstr came back non-empty.
        if (requestCode == 3333 && data != null) {
            String randStr = data.getStringExtra("randstr");
            String ticket = data.getStringExtra("ticket");
            if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randStr)) {
                sendVisitorMessage();
            }
        }
        // Every result is also forwarded to the share SDK so its own flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the normal finish it picks the exit animation: "key" extra 2 uses activity_dwon with
     * dialog_exit, while "fromNewTrend" zooms out.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.getIntent().getIntExtra("key", 0) == 2) {
            overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
        } else if (this.getIntent() != null && this.getIntent().getBooleanExtra("fromNewTrend", false))
            this.overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * Sends the visit statistics: e.g. entering at 10,000 ms and leaving at 105,400 ms reports
     * duration 95 seconds, with the last scroll_percentage as browse height.
     */
    @Override
    protected void releaseImg() {
        super.releaseImg();
        long leavePageTime = System.currentTimeMillis();
        if (properties != null) {
            try {
                properties.put("duration", (leavePageTime - enterTime) / 1000);
                properties.put("browse_height", scroll_percentage);
                SuperPropertiesUtils.statiscGoToWeightReport(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops screenshot listening, unregisters the watcher and drops views, lists, model and data.
     * app becomes null here, and mhandler, httpJavaHandler and initRequestFailLayout return early
     * on that to skip work after release.
     */
    @Override
    protected void releaseVariable() {
        if (manager != null) manager.stopListen();
        app = null;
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
	private RelativeLayout requestFailLayout;
	private View weight_detail_item_remind;  
	/**
	 * Set from the reply's "dataSources"; invit compares it with DataSource.DATASOURCEWEIXIN
	 * together with the "data_sources" extra.
	 */
	private int dataSource;
	/**
	 * Parsed from the reply's "indexShowRule"; row taps read its count limit, using 2 while it is
	 * null, and pass it to ModUtils.isShowAnimation.
	 */
	private IndexShowRule indexShowRule;

	/**
	 * Last food or sport entry, set from the cached preference on a first expansion or by
	 * weightDetailEntry; reopening a row logs its model, document and index.
	 */
	private AdEntryEntity adEntryEntity;

	/**
	 * Three row containers filled by invitItem according to which header marker was met last.
	 */
	private LinearLayout weidabiaoLinearList;
	private LinearLayout yidabiaoLinearList;
	private LinearLayout yajiankangLinearList;
	private View weidabiaoDivider,yajiankangDivider;

	
	/**
	 * Set when a header method hides its header because its count is 0; invitItem picks divider
	 * visibility from them.
	 */
	private boolean weidabiaoISGONE,yajiankangISGONE,yidabiaoISGONE;//标识是否为gone
	private static JoinPoint.StaticPart ajc$tjp_0;

	//true，未达标，false，达标
	private boolean weidabiao,yidabiao,yajiankang;
	
	/**
	 * Builds the rows, then for records whose data source is DATASOURCEWEIXIN, from the
	 * "data_sources" extra or the reply, shows the source label and reads the record's abnormal
	 * JSON from the local database by the "bid" extra.
	 */
	public void invit(){
		invitItem();
		if(getIntent().getIntExtra("data_sources", -1) == DataSource.DATASOURCEWEIXIN||dataSource == DataSource.DATASOURCEWEIXIN){
			if(dataIsFrom!=null){
				dataIsFrom.setVisibility(View.VISIBLE);
				dataIsFrom.setText(R.string.weight_data_sources);
			}
			String CompleteMsg=OperationDB_BodyIndex.selectBodyIndexAbnormal(this, app.getRole_id(), getIntent().getLongExtra("bid", -1));
			if (CompleteMsg!=null) {
				try {
					JSONObject jsonObject;
					Double height = 0.0;
					jsonObject = new JSONObject(CompleteMsg);
					// Missing third-party keys leave sex 0, age 0 and height 0.0; any sex other
					// than 1 selects the ActTwogirl string.
					int roleSex = 0,roleAge = 0; 
					if(jsonObject.has("thirdRoleSex")){
						roleSex = jsonObject.getInt("thirdRoleSex");
					}
					if(jsonObject.has("thirdRoleAge")){
						roleAge = jsonObject.getInt("thirdRoleAge");
					}
					if(jsonObject.has("thirdRoleHeight")){
						// The stored height is scaled by 100, e.g. 1.5 becomes 150.0, and is
						// printed through string concatenation.
						height = jsonObject.getDouble("thirdRoleHeight") * 100;
					}
					// getInt throws when "abnormal_flag" is missing; the catch below logs it and
					// leaves the remind panel as it was.
					int abnormal_flag = jsonObject.getInt("abnormal_flag"); 
					// A record flagged ABNORMALFLA_NEEDSAVE shows the remind panel with save and
					// delete buttons and a text placing the third-party sex, age and height beside
					// the current role's.
					if(abnormal_flag == DataSource.ABNORMALFLA_NEEDSAVE){
						weight_detail_item_remind.setVisibility(View.VISIBLE);
						findViewById(R.id.save_button).setOnClickListener(this);
						findViewById(R.id.delete_button).setOnClickListener(this);
						String str = getString(R.string.weight_detail_save_infor, 
								roleSex == 1?getString(R.string.ActTwoboy):getString(R.string.ActTwogirl)
								,roleAge + "", height + "", currentRole.getSexEx(),
								currentRole.getAge()+"",currentRole.getHeight()+"");
						((TextView)findViewById(R.id.content)).setText(str);
					}else{
						if(weight_detail_item_remind!=null){weight_detail_item_remind.setVisibility(View.GONE);}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inflates one row per data item up to a placeholder index, fills it by marker or index type,
	 * wires its expand toggle and adds it to one of three lists. The loop length is 14 with the
	 * placeholder at 13, or 15 and 14 when the model's store-muscle level has a positive num; at
	 * the placeholder a hidden row of ModUtils.dip2px(this, 35) height goes to the yidabiao list
	 * and the loop ends, so data is read only below that index.
	 */
	public void invitItem(){
		itemGlobalLayout.setVisibility(View.VISIBLE);
		requestFailLayout.setVisibility(View.GONE);
		int time=13;
		int length=14;
		if(model.get_storeMuscleLevel()!=null&&model.get_storeMuscleLevel().getNum()>0){
			length=15;
			time=14;
		}
		for (int i = 0; i < length; i++) {
			view = LayoutInflater.from(this).inflate(R.layout.weight_first_body_data_item, null);
			
			
			final LinearLayout expandView = (LinearLayout) view.findViewById(R.id.expandable);
			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item);
			final ViewHolder viewHolder = new ViewHolder();
			wigeht = new widgetAddView(this);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.textContent);
			viewHolder.shuzhi = (TextView)view.findViewById(R.id.shuzhi);
			viewHolder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
			viewHolder.textState = (TextView)view.findViewById(R.id.textState);
			viewHolder.bai_kuang = (RelativeLayout)view.findViewById(R.id.bai_kuang);
			viewHolder.hengtiaoRelative = (RelativeLayout)view.findViewById(R.id.hengtiaoRelative);
			viewHolder.hengTiao = (WeightHengTiao)view.findViewById(R.id.hengtiao);
			viewHolder.liftImage = (ImageView)view.findViewById(R.id.liftImage);
			viewHolder.jingshiImage = (ImageView)view.findViewById(R.id.jingshiImage);
			viewHolder.linear = (RelativeLayout) view.findViewById(R.id.item);
			viewHolder.expandable = (LinearLayout) view.findViewById(R.id.expandable);
			viewHolder.horzhiLine = (HorzhiLine)view.findViewById(R.id.horzhiLine);
			viewHolder.tagLine = view.findViewById(R.id.tag_line);
			view.setTag(viewHolder);
			viewHolder.LinearLayout=(LinearLayout) view.findViewById(R.id.linetest);
			viewHolder.liftImageOne=(ImageView) view.findViewById(R.id.liftImageOne);
			viewHolder.unit = (TextView)view.findViewById(R.id.unit); 
			// Divider lines are hidden at indices computed from the counts: with danger 2,
			// attention 3 and safe 5, the lines of rows 2, 5, 7 and 14 are hidden.
			if(i==model.getBodyDangerNum()&&model.getBodyDangerNum()!=0){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if((model.getBodyAttentionNum()+model.getBodyDangerNum())==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()==0&&(model.getBodyAttentionNum()+model.getBodyDangerNum()+1+1)==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()!=0&&(model.getBodyAttentionNum()+model.getBodyDangerNum()+1+1)==i){viewHolder.horzhiLine.setVisibility(View.GONE);}
			if(i==(model.getBodyAttentionNum()+model.getBodyDangerNum()+model.getBodySafeNum()+2+1+1)){viewHolder.horzhiLine.setVisibility(View.GONE);}
			// Placeholder row: hidden, fixed height, added to the yidabiao list, then the loop
			// stops.
			if(i==time){
				view.setVisibility(View.GONE);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ModUtils.dip2px(this, 35));
				view.setLayoutParams(linearParams);
						yidabiaoLinearList.addView(view);
				break;
			}
			
			ElneriaLog.i("elneria", "i=="+i+" value==="+data.get(i).toString());
			// Integer markers pick a header or spacer: 1 initHead1, 2 initLine, 3 initHead3, 4
			// initLineTwo, 5 initHead2; any other value leaves the inflated row untouched.
			if (data.get(i) instanceof Integer) {
				if (((Integer) data.get(i)) == 1) {
					initHead1(viewHolder, view);
				} else if (((Integer) data.get(i)) == 2) {
					initLine(viewHolder, view);
				} else if (((Integer) data.get(i)) == 3) {
					initHead3(viewHolder, view);
				}else if(((Integer) data.get(i)) == 4){
						initLineTwo(viewHolder, view);
				}else if(((Integer) data.get(i)) == 5){
				initHead2(viewHolder, view);
			}
			} else if (data.get(i) instanceof ReportEntity) {
				// The entity is stored on the item layout so the click listener can read it back;
				// types outside the switch keep the inflated defaults.
				final ReportEntity entity = (ReportEntity) data.get(i);
				itemLayout.setTag(entity);
				switch (ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType())) {
				case BMR:
					initBMR(viewHolder, entity, view);
					break;
				case PROTEIN:
					initProtein(viewHolder, entity, view);
					break;
				case BONE:
					initBoneMass(viewHolder, entity, view);
					break;
				case WEIGHT:
					initWeight(viewHolder, entity, view);
					break;
				case FAT:
					initBodyFat(viewHolder, entity, view);
					break;
				case MUSCLE:
					initMuscle(viewHolder, entity, view);
					break;
				case WATER:
					initWater(viewHolder, entity, view);
					break;
				case INFAT:
					initInFat(viewHolder, entity, view);
					break;
				case MUSCLEQUALITY:
					initMuscleMass(viewHolder, entity, view);
					break;
				default:
					break;
				}
			}
			// Taps within 400 ms of the previous one are ignored. expandView's tag tracks state:
			// null before the first opening, 1 open and 2 closed; each accepted tap turns the
			// arrow, flips the tag and then dismissOrShowOne animates the panel.
			itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!ModUtils.isFastDoubleClick(400)){
						ImageView liftImageOne = (ImageView)((ViewGroup)(v.getParent())).findViewById(R.id.liftImageOne);
						final ReportEntity entity = (ReportEntity)v.getTag();
						if(expandView.getTag()!=null){
							if(Integer.parseInt(expandView.getTag().toString())==1){
								AnimationUtils.rotateAnim(liftImageOne,180,360);
								expandView.setTag(2);
							}else {
								AnimationUtils.rotateAnim(liftImageOne,0,180);
								expandView.setTag(1);

								statisticsBodyIndex(((ReportEntity)v.getTag()).GetBodyType());
								if(!entity.isExpand()){
									entity.setExpand(true);
									v.setTag(entity);
									SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity)v.getTag());
								}
								if(entity.isNeedShowFoodOrSport()){
									//已经有饮食，运动数据时统计
									if (adEntryEntity != null) {
										SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());
									}
									View fTV = viewHolder.LinearLayout.findViewById(R.id.increase_commontv);
									ImageView iconIV = (ImageView) fTV.findViewById(R.id.left_icon);
									TextView nameTV = (TextView) fTV.findViewById(R.id.increase_tv);
									showAnimation(iconIV,nameTV);
								}
							}
						}else{
							// First opening ever: besides the statistics it decides whether a food
							// or sport entry belongs under this index.
							AnimationUtils.rotateAnim(liftImageOne,0,180);
							expandView.setTag(1);

							statisticsBodyIndex(((ReportEntity)v.getTag()).GetBodyType());
							if(!entity.isExpand()){
								entity.setExpand(true);
								v.setTag(entity);
								SuperPropertiesUtils.statiscSeeAboutIndex(0, (ReportEntity)v.getTag());
							}
							//判断是否需要展示加餐入口
							String showCountStr = (String) SharedPreferenceUtils.getValue(WeightFirstDetails.this,
									"increase","increaseentry"
											+app.getUser_id()+
											"1"+ ModUtils.getIncreaseWeightIndexByReportType(entity)
											+ String.valueOf(currentBody.getId_in_server()), String.class);
							if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(showCountStr)){
								entity.setNeedShowFoodOrSport(true);
								adEntryEntity = JSON.parseObject(showCountStr, new TypeReference<AdEntryEntity>(){});
								adEntryEntity.setDistinctId(currentBody.getId_in_server());
								addFoodAndSportEntry(viewHolder.LinearLayout, adEntryEntity);
								SuperPropertiesUtils.showFoodOrSportEntry(adEntryEntity.getModel(), adEntryEntity.getDocument(), adEntryEntity.getIndex());
							}else{
								//判断是否需要请求后台
								int enterCount = (int)SharedPreferenceUtils.getValue(WeightFirstDetails.this,
										"increase","increaseentrycount"
												+app.getUser_id()+
												"1"+String.valueOf(currentBody.getId_in_server()), Integer.class);
								if(enterCount < (indexShowRule != null?indexShowRule.getCount():2)
											&&(ModUtils.isNeedRequestEntryByItemState(entity)||ModUtils.isShowAnimation(indexShowRule, entity))){
									increaseRequestUtils.requestWeightDetailsAdEntry(WeightFirstDetails.this,1,ModUtils.getIncreaseWeightIndexByReportType(entity),
											currentBody.getId_in_server(),enterCount,viewHolder.LinearLayout,entity);
								}
							}
						}
						dismissOrShowOne(expandView);
					}
				}
			 });
			// Every row's panel is registered for miss and starts collapsed through invitGoneTop.
			listener.add(expandView);
			invitGoneTop (expandView);
			// With fresh flags and markers met in the order 1, 3, 5, each row goes to the list of
			// the latest header, headers included: after 1 the weidabiao list, after 3 the
			// yajiankang list, after 5 the yidabiao list; a row met before marker 1 is added to no
			// list.
			if (weidabiao==true && yajiankang==false && yidabiao==false){//未达标
				weidabiaoLinearList.addView(view);
			}else if (weidabiao==true &&yajiankang==true &&yidabiao==false){//高于安全
				yajiankangLinearList.addView(view);
			}else if(weidabiao==true &&yajiankang==true && yidabiao==true){//有氧区间
				yidabiaoLinearList.addView(view);
			}
		}

		//判断gone
		if(weidabiaoISGONE==true&&yajiankangISGONE==false&&yidabiaoISGONE==false){//未达标隐藏
			// After the loop, when one or two sections are hidden, each divider is shown exactly
			// when its own section, weidabiao or yajiankang, is shown; with none or all three
			// hidden the dividers keep their current state.
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(yajiankangISGONE==true&&weidabiaoISGONE==false&&yidabiaoISGONE==false){//高于安全
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.GONE);
		}else if(yidabiaoISGONE==true&&weidabiaoISGONE==false&&yajiankangISGONE==false){//有氧区间
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(weidabiaoISGONE==true&&yajiankangISGONE==true&&yidabiaoISGONE==false){
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.GONE);
		}else if(weidabiaoISGONE==true&&yidabiaoISGONE==true&&yajiankangISGONE==false){
			weidabiaoDivider.setVisibility(View.GONE);
			yajiankangDivider.setVisibility(View.VISIBLE);
		}else if(yajiankangISGONE==true&&yidabiaoISGONE==true&&weidabiaoISGONE==false){
			weidabiaoDivider.setVisibility(View.VISIBLE);
			yajiankangDivider.setVisibility(View.GONE);
		}
	}
	/**
	 * Marks the record given by the "server_id" extra as saved on the server with
	 * ABNORMALFLA_SAVE, then updates the local copy; loading shows until either callback runs.
	 */
	private void getUpdateBodyIndex(){
		showLoading();
		RequestEntity requestEntity = new RequestEntity("bodyIndex/updateWechatBodyIndex", null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", currentRole.getRole_id());
		requestEntity.addParam("bodyIndexId", getIntent().getLongExtra("server_id", -1));
		requestEntity.addParam("abnormalFlag", DataSource.ABNORMALFLA_SAVE);
		OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity responseEntity,int requestType) {
				OperationDB_BodyIndex.updateBodyIndexAppletsAbnormal_server_id(
						WeightFirstDetails.this, getIntent().getLongExtra("server_id", -1));
				// If the record's "local_time" extra is at least the application's cached today
				// record time, that cache is cleared and observers get 17; app.getTodayBody() must
				// be set here.
				if(getIntent().getLongExtra("local_time", 0)>=app.getTodayBody().getTime()){
					app.setTodyBody(null);
					DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(17));
				}
				if(weight_detail_item_remind!=null){weight_detail_item_remind.setVisibility(View.GONE);}
				dissMissLoading();
			}
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity,int requestType) {
				// On error the loading closes and the server message is toasted; the remind panel
				// stays.
				dissMissLoading();
				ElneriaToast.showBlackToast(WeightFirstDetails.this, responseEntity.getMessage());
			}
		});
		
	}
    /**
     * Created afresh on each entry tap in addFoodAndSportEntry.
     */
    private WidgetDialog widgetDialog;


    /**
     * 点击身体指标对应的埋点
     *
     * @param bodyType 身体指标类型
     */
    private void statisticsBodyIndex(int bodyType) {
        // Each listed type logs its own event under page 30400; any other type, MUSCLEQUALITY
        // among them, logs nothing.
        switch (ComponentBodyTypeEnum.getEmnuByIndex(bodyType)) {
            case WEIGHT://体重
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30404, 1, "");
                break;
            case FAT://体脂肪率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30405, 1, "");
                break;
            case WATER://体水分率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30409, 1, "");
                break;
            case MUSCLE://肌肉率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30406, 1, "");
                break;
            case INFAT:
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30408, 1, "");
                break;
            case BMR://基础代谢率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30407, 1, "");
                break;
            case BONE://骨量
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30411, 1, "");
                break;
            case PROTEIN://蛋白质率
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400, 30410, 1, "");
                break;
            default:
                break;
        }
    }



    /**
     * Collapses a panel without animation: it measures the panel at exactly nowWidth - 10 *
     * mDensity wide with free height, sets a negative bottom margin of that measured height and
     * hides it, so it takes no space. The panel's layout params must be RelativeLayout ones.
     */
    public void invitGoneTop (View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (nowWidth - mDensity * 10), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = -view.getMeasuredHeight();
        view.setVisibility(View.GONE);
    }
    /**
     * Closes every panel except the given one: open panels (tag 1) get the down arrow and tag 2,
     * and any panel still shown is passed to dismissOrShowOne.
     */
    public void miss(LinearLayout view) {
        for (LinearLayout t: listener) {
            if (t != view) {
                if (t.getTag() != null && Integer.parseInt(t.getTag().toString()) == 1) {
                    RelativeLayout rel = (RelativeLayout) t.getParent();
                    ImageView imv = (ImageView) rel.findViewById(R.id.liftImageOne);
                    if (imv != null) {
                        imv.setImageResource(R.drawable.wight_detail_down);
                    }
                    t.setTag(2);
                }
                if (t.isShown()) {
                    dismissOrShowOne(t);
                }
            }
        }
    }
    /**
     * 展开或者隐藏
     */
    public synchronized void dismissOrShowOne(View ll) {
        // Each call starts a fresh ViewExpandAnimation on the view; the row click and miss both
        // rely on it to open or close panels.
        ViewExpandAnimation vea = new ViewExpandAnimation(ll);
        ll.startAnimation(vea);
    }
    /**
     * Fills a protein row: bar colours from the entity, standard-based left image, state name and
     * hazard background, value rounded by NumUtils.roundValue with a "%" unit, and one message
     * view per non-empty message through wigeht. GetMessages must not be null here.
     */
    private void initProtein(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(this,entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] protein = BodyCompositionSectionGlobal.PROTEIN;
        float[] test = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");
        int i = entity.GetMessages().length;

        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * Same layout as the protein row, but value and unit are converted to the user's weight unit
     * for this user and role through NumUtils.
     */
    private void initBoneMass(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(this,entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] bone = BodyCompositionSectionGlobal.BONE;
        float[] temp = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText("" + NumUtils.changeWeightUnitFloatString(this, entity.GetValue(), app.getUserId_2(),app.getRole_id()));
        holder.unit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(),app.getRole_id()));
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * Weight row: value and unit go through the same weight-unit conversion as bone mass.
     */
    private void initWeight(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        // The left image depends on the shown role's sex as well as on the standard flag.
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(entity.GetIsStandard(), currentRole.getSex()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        int[] weightArrayData = BodyCompositionSectionGlobal.WEIGHT;
        float[] tempData = entity.GetRegionArray();

        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        float val = NumUtils.changeWeightUnitFloatString(this, entity.GetValue(), app.getUserId_2(),app.getRole_id());
        holder.shuzhi.setText("" + val);
        String unit = NumUtils.getWeightUnit(this, app.getUserId_2(),app.getRole_id());
        holder.unit.setText(unit);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * Body-fat row with the fat image and state names and a rounded value shown with "%".
     */
    private void initBodyFat(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] fatArrayData = BodyCompositionSectionGlobal.FAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");

        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * Muscle row, rounded percentage value as for body fat.
     */
    private void initMuscle(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] muscleArrayData = BodyCompositionSectionGlobal.MUSCLE;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");

        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * Water row, rounded percentage value as for body fat.
     */
    private void initWater(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);

        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] waterArrayData = BodyCompositionSectionGlobal.WATER;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setText("%");
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * INFAT row: the value becomes a whole number through NumUtils.roundFloatToInt and the unit
     * view is hidden.
     */
    private void initInFat(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));

        int[] inFatArrayData = BodyCompositionSectionGlobal.INFAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);

        holder.shuzhi.setText("" + NumUtils.roundFloatToInt(entity.GetValue()));
        holder.unit.setVisibility(View.GONE);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }
    /**
     * MUSCLEQUALITY row: rounded value, unit hidden and the state name from
     * getMuscleLevelStateName; unlike the other row fillers it accepts a null message array.
     */
    private void initMuscleMass(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleQualityLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getMuscleLevelStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        int[] muscleMassArrayData = BodyCompositionSectionGlobal.INFAT;
        float[] tempData = entity.GetRegionArray();
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText("" + NumUtils.roundValue(entity.GetValue()));
        holder.unit.setVisibility(View.GONE);
        if (entity.GetMessages() != null) {
            int i = entity.GetMessages().length;
            for (String message : entity.GetMessages()) {
                if (message != null && !message.equals("")) {
                    wigeht.addView(holder.LinearLayout, message);
                }
            }
        }
    }
    /**
     * BMR row: the value is cast to int, so 1523.8 shows as 1523, with a "Kcal" unit; value and
     * unit text are drawn at 0.9 times their current size.
     */
    private void initBMR(ViewHolder holder,ReportEntity entity,View linear){
        linear.setVisibility(View.VISIBLE);
        holder.hengtiaoRelative.setVisibility(View.VISIBLE);
        holder.textState.setVisibility(View.VISIBLE);
        holder.shuzhi.setVisibility(View.VISIBLE);
        holder.hengTiao.setColorAndBorderArray(entity);
        holder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(entity.GetIsStandard()));
        holder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(entity.GetBodyType()).getName());
        holder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(this, entity.GetStateCode()));
        holder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(entity.GetHazardLevel()));
        holder.linear.setClickable(true);
        holder.linear.setEnabled(true);
        holder.shuzhi.setText("" + (int) entity.GetValue());
        holder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.shuzhi.getTextSize()*0.9f);
        holder.unit.setText("Kcal");
        holder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,holder.unit.getTextSize()*0.9f);
        int i = entity.GetMessages().length;
        for (String message : entity.GetMessages()) {
            if (message != null && !message.equals("")) {
                wigeht.addView(holder.LinearLayout, message);
            }
        }
    }

    /**
     * Adds a food or sport entry under an expanded row: icon loaded with Glide unless the activity
     * is destroyed, document text when non-empty, then the grow-and-bounce animation.
     */
    private void addFoodAndSportEntry(LinearLayout linearLayout, final AdEntryEntity adEntryEntity){
        View inflate = LayoutInflater.from(WeightFirstDetails.this).inflate(R.layout.increase_common_tv, null, false);
        final ImageView imageView = inflate.findViewById(R.id.left_icon);
        if (!isDestroyed()) {
            Glide.with(WeightFirstDetails.this).load(adEntryEntity.getIcon()).asBitmap().into(imageView);
        }
        final TextView textView = inflate.findViewById(R.id.increase_tv);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(adEntryEntity.getDocument())) {
            textView.setText(adEntryEntity.getDocument());
        }
        linearLayout.addView(inflate);
        showAnimation(imageView, textView);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap needs a network and is ignored within 1500 ms of the last; it opens a
                // dialog only when details are cached under the key made of user id, scene, model,
                // index and distinct id, which adDetail writes, choosing the sport dialog for
                // model 1 and the food dialog for model 2.
                if (!HttpUtils.isNetworkConnected(WeightFirstDetails.this)) {
                    ElneriaToast.showToast(WeightFirstDetails.this, getString(R.string.toast_no_network));
                    return;
                }
                if (ModUtils.isFastDoubleClick(1500L)) {
                    return;
                }
                widgetDialog = new WidgetDialog(WeightFirstDetails.this);
                String recommendArray = (String) SharedPreferenceUtils.getValue(WeightFirstDetails.this, "increase", "increasedetails" + app.getUser_id()
                        + String.valueOf(adEntryEntity.getScene()) + String.valueOf(adEntryEntity.getModel())
                        + String.valueOf(adEntryEntity.getIndex()) + String.valueOf(adEntryEntity.getDistinctId()), String.class);

                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(recommendArray)) {
                    if (adEntryEntity.getModel() == 1) {
                        widgetDialog.createSportAdviseDialog(adEntryEntity.getDocument(), recommendArray, R.layout.increase_sport_dialog_layout);
                    } else if (adEntryEntity.getModel() == 2) {
                        widgetDialog.createFoodAdviseDialog(adEntryEntity.getDocument(), recommendArray, R.layout.increase_food_dialog_layout);
                    }
                    widgetDialog.show();
                }

            }
        });
    }

    /**
     * Makes the text visible and grows its width from 20 to the screen width less
     * ModUtils.dip2px(this, 50) over one second, while the icon moves up 18 pixels and back in 500
     * ms, repeated once. The two animators are also placed together in an AnimatorSet that starts
     * them.
     */
    private void showAnimation(ImageView imageView, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        ValueAnimator dropAnimator = createDropAnimator(textView, ScreenUtils.getScreenSize(this)[0] -
                ModUtils.dip2px(this, 50));
        dropAnimator.setDuration(1000);
        dropAnimator.start();
        ObjectAnimator leftImgAni = ObjectAnimator.ofFloat(imageView, "translationY", 0, -18, 0);
        leftImgAni.setRepeatMode(ValueAnimator.RESTART);
        leftImgAni.setRepeatCount(1);
        leftImgAni.setDuration(500);
        leftImgAni.start();
        //生成动画添加给AnimatorSet
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dropAnimator).with(leftImgAni);
        animatorSet.start();
    }

    /**
     * Animates an int from 20 to end and writes each value into the view's layout width; e.g. end
     * 930 leaves the view 930 pixels wide.
     */
    private ValueAnimator createDropAnimator(final View view, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(20, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }


	private RelativeLayout share_top;
    /**
     * 分享遮罩部分
     */
	private ViewGroup share_bottom;
	/**
	 * Sent as "bodyContent" to the body-type page.
	 */
	private String bodyTypeContent;

	private String shareTitle;
	private String shareDesc;
	private String shareUrl;
	private Bitmap shareBitmap;
	private LinearLayout sendPhoneLayout;
	/**
	 * From the reply's "showPinKeHealth"; passed to the body-type page and decides the data-source
	 * label in handleSuccess.
	 */
	private boolean showPinKeHealth;
	/**
	 * Doctor comment of the latest report tagged with the record's server id; refreshView shows it
	 * and the body-type page receives it.
	 */
	private ContrastAnalyzeEntity doctorEntity;
	/**
	 * Set from "adviseWeight" when the analysis has "showSetGoal" equal to "T"; sent to goal
	 * setting as recommend_weight_goal.
	 */
	private float adviseWeight;
	/**
	 * Noise level from the last noise marks, 4 until they arrive; the noise prompts pass it to
	 * NoiseGoToHelp.
	 */
	private int noise = 4;

	/**
	 * Noise labels from the last marks, passed to NoiseGoToHelp together with handled.
	 */
	private ArrayList labels;
	private int handled;

	/**
	 * Spacer markers 2 (here) and 4 (initLineTwo) produce hidden rows without a background.
	 */
	private void initLine(ViewHolder holder, View view) {
		holder.bai_kuang.setBackgroundDrawable(null);
		view.setVisibility(View.GONE);
	}
	private void initLineTwo(ViewHolder holder, View view) {
		holder.bai_kuang.setBackgroundDrawable(null);
		view.setVisibility(View.GONE);
	}

    /**
     * Header for marker 3: sets the yajiankang flag so following rows go to that list. With no
     * attention items the header is hidden and its section flagged gone; otherwise the title
     * carries the attention count, all value widgets are hidden and the row is disabled.
     */
    private void initHead3(ViewHolder holder, View view) {
		RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
		RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParm.setMargins(0,ModUtils.dip2px(this,20),0,ModUtils.dip2px(this,8));
		linear.setLayoutParams(linearParm);

		yajiankang = true;
		if (model.getBodyAttentionNum() == 0) {
			yajiankangISGONE = true;
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			holder.shuzhi.setVisibility(View.GONE);
			holder.unit.setVisibility(View.GONE);
			holder.textState.setVisibility(View.GONE);
			holder.liftImageOne.setVisibility(View.GONE);
			holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
			holder.tagLine.setBackgroundColor(Color.parseColor("#50fcb840"));
			if (model.getBodyDangerNum() == 0 ) {
				String tatle = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(tatle);
			}else{
				String tatle = String.format(getString(R.string.weight_attention_title), String.valueOf(model.getBodyAttentionNum()));
				holder.tvTitle.setText(tatle);
			}
			holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_careful_title));
			holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
			holder.linear.setClickable(false);
			holder.linear.setEnabled(false);
		}

	}

	/**
	 * Header for marker 5, setting the yidabiao flag. The title is chosen in order: no danger and
	 * no attention gives weight_safe_title2 with the safe count, even when that count is 0;
	 * otherwise a safe count of 0 hides the header and flags the section gone; otherwise
	 * weight_safe_title with attention items or weight_safe_title1 without.
	 */
	private void initHead2(ViewHolder holder, View view) {
		RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
		RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParm.setMargins(0,ModUtils.dip2px(this,20) ,0,ModUtils.dip2px(this,8));
		linear.setLayoutParams(linearParm);
		yidabiao = true;
		view.setVisibility(View.VISIBLE);
		holder.linear.setEnabled(false);
		holder.shuzhi.setVisibility(View.GONE);
		holder.unit.setVisibility(View.GONE);
		holder.textState.setVisibility(View.GONE);
		holder.liftImageOne.setVisibility(View.GONE);
		holder.liftImage.setVisibility(View.GONE);
        holder.horzhiLine.setVisibility(View.GONE);
        holder.tagLine.setVisibility(View.GONE);
		holder.tagLine.setBackgroundColor(Color.parseColor("#503edd1e"));
		holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
		holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_standard_title));

		if (model.getBodyDangerNum() == 0 && model.getBodyAttentionNum() == 0) {
			holder.tvTitle.setText(getResources().getString(R.string.weight_safe_title2, model.getBodySafeNum()));
		}else if (model.getBodySafeNum() == 0){
			yidabiaoISGONE = true;
			view.setVisibility(View.GONE);
		}else if (model.getBodyAttentionNum() != 0 ){
			String tatle = String.format(getString(R.string.weight_safe_title), String.valueOf(model.getBodySafeNum()));
			holder.tvTitle.setText(tatle);
		}else {
			String tatle = String.format(getString(R.string.weight_safe_title1), String.valueOf(model.getBodySafeNum()));
			holder.tvTitle.setText(tatle);
		}

		holder.linear.setClickable(false);
	}

    /**
     * Header for marker 1, setting the weidabiao flag; hidden and flagged gone when there are no
     * danger items, otherwise titled with the danger count.
     */
    private void initHead1(ViewHolder holder, View view) {
        RelativeLayout linear = (RelativeLayout) view.findViewById(R.id.item);
        RelativeLayout.LayoutParams linearParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParm.setMargins(0, 0,0,ModUtils.dip2px(this,10));
        linear.setLayoutParams(linearParm);
        weidabiao = true;
        if (model.getBodyDangerNum() == 0) {
            weidabiaoISGONE = true;
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.shuzhi.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
            holder.textState.setVisibility(View.GONE);
            holder.liftImageOne.setVisibility(View.GONE);
            holder.liftImage.setVisibility(View.GONE);
            holder.horzhiLine.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
            holder.tagLine.setBackgroundColor(Color.parseColor("#50ff4f4f"));
            String tatle = String.format(getString(R.string.weight_danger_title), String.valueOf(model.getBodyDangerNum()));
            holder.tvTitle.setText(tatle);
            holder.tvTitle.setTextColor(getResources().getColor(R.color.measure_report_danger_title));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.measure_report_danger_title_txt_size));
            holder.linear.setClickable(false);
            holder.linear.setEnabled(false);
        }
    }
    /**
     * Gives 3 when the "key" extra is 1 or 2 and 1 otherwise, e.g. key 2 gives 3 and no key gives
     * 1.
     */
    private int getCode() {
		return getIntent().getIntExtra("key", 0) == 1
				|| getIntent().getIntExtra("key", 0) == 2 ? 3
				: 1;
	}

	/**
	 * Shows the goal prompt only for a non-visitor, non-child, non-virtual role with no goal
	 * weight, a today record with weight and body fat above 0, jumpType 0, outside old mode and
	 * with a network; when the conditions hold but the network is down the prompt keeps its
	 * current visibility. app.getTodayBody() must be set when app is.
	 */
	private void refreshSettingGoalLayout() {
		if (app != null
				&& currentRole.getGoal_weight() <= 0
				&& app.getTodayBody().getWeight() > 0
				&& app.getTodayBody().getBody_fat() > 0
				&& !currentRole.isChildren()
				&& !currentRole.isVirtual()
				&& jumpType == 0
				&& !AppUtil.isOld(this)) {
			if(HttpUtils.isNetworkConnected(this)){
				if (isVisitor) {
					findViewById(R.id.goSettingGoalLayout).setVisibility(
							View.GONE);
				} else {
					findViewById(R.id.goSettingGoalLayout).setVisibility(
							View.VISIBLE);
				}
			}
		} else {
			findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Only delegates to the platform; all page setup is in the one-argument onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	/**
	 * Dispatches by view id; several cases check connectivity first and ignore repeats within 1000
	 * ms.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both the header delete icon and the remind panel's delete button lead to the deletion
		// checks.
		case R.id.delete:
		case R.id.delete_button:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 30400,
					30415, 1, "");
			delet_bodyindex_data();
			break;
		case R.id.body_item_desc_tv:
			SuperPropertiesUtils.staticsBodyTypeClick(
					getString(R.string.weight_details_title),
					0);
			Intent intent = new Intent(this, GuidanceExplainNewAct.class);
			intent.putExtra("title", getString(R.string.body_index_guidance_title));
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		// staticsStartBodyTypeAnalysis runs before the guard, so blocked taps are still counted
		// there; notification reports and visitors do not open the page.
		case R.id.weight_first_body_type_tv: // 身形
		case R.id.body_type_imageview:
			SuperPropertiesUtils
					.staticsStartBodyTypeAnalysis(
							2,
							0);
			if (ModUtils.isFastDoubleClick(1000) || jumpType == 1 || isVisitor) {
				return;
			}
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(),
					30400,
					30403, 1, "");
			// Body types outside 1..9 are sent as 5, e.g. 0 or 12 both become 5. Old mode opens
			// type 5 of CommonDialogAct, other modes type 4, with the same extras.
			if (bodyType > 9 || bodyType < 1) {
				bodyType = 5;
			}
			if (AppUtil.isOld(this)) {
				Intent oldIntent = new Intent(this, CommonDialogAct.class);
				oldIntent.putExtra("type", 5);
				oldIntent.putExtra("bodyType", bodyType);
				oldIntent.putExtra("bodyContent", bodyTypeContent);
				oldIntent.putExtra("title", getString(R.string.body_type_title));
				oldIntent.putExtra("time", currentBody.getTime());
				oldIntent.putExtra("firstDay", true);
				oldIntent.putExtra("showPinKeHealth", showPinKeHealth);
				oldIntent.putExtra("jumpType", jumpType);
				oldIntent.putExtra("doctor_entity", doctorEntity);
				startActivity(oldIntent);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			} else {
				Intent intent2 = new Intent(this, CommonDialogAct.class);
				intent2.putExtra("type", 4);
				intent2.putExtra("bodyType", bodyType);
				intent2.putExtra("bodyContent", bodyTypeContent);
				intent2.putExtra("title", getString(R.string.body_type_title));
				intent2.putExtra("time", currentBody.getTime());
				intent2.putExtra("showPinKeHealth", showPinKeHealth);
				intent2.putExtra("firstDay", true);
				intent2.putExtra("jumpType", jumpType);
				intent2.putExtra("doctor_entity", doctorEntity);
				startActivity(intent2);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			}
			break;
		// Retry after a failure follows the same route as initViews: jumpType 1 asks for the
		// analysis, visitors use the visitor flow, an uploaded record asks for the analysis and
		// any other record is uploaded first.
		case R.id.no_network_tv:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			showLoading();
			if (jumpType == 1) {
				getBodyIndexAnalyze();
				return;
			}
			if (isVisitor) {
				getVisitorMeasureAnalys();
				return;
			}
			if (isUploaded()) {
				getBodyIndexAnalyze();
			} else {
				uploadBodyIndexDataByJava(false,
						WeightFirstDetails.this,
						currentBody,
						app.getUser_id(),
						currentRole.getRole_id(),
						currentRole.getRemote_user_id(),
						app.getCurrentRole().getRole_id());

			}
			break;
		// The image retry goes straight to the analysis request, without the loading dialog or the
		// repeat guard.
		case R.id.no_network_img:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			getBodyIndexAnalyze();
			break;
		case R.id.goal_cancel:
			if (goSettingGoalLayout != null) {
				goSettingGoalLayout.setVisibility(View.GONE);
			}
			break;
		// Goal setting returns with request 12300, which reloads the role in onActivityResult.
		case R.id.change_goal:
			if(!HttpUtils.isNetworkConnected(this)){
				ElneriaToast.showToast(this, getString(R.string.toast_no_network));
				break;
			}
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			Intent fromBody = new Intent(this, GoalSettingAct.class);
			fromBody.putExtra("shortcut", "bodySetting");
			fromBody.putExtra("recommend_weight_goal",adviseWeight);
			startActivityForResult(fromBody, 12300);
			break;
		// Stores 1 for this role under weight_detail_mosaic_notify.
		case R.id.close:
			SharedPreferenceUtils.putValue(this, "weight_detail_mosaic_notify", String.valueOf(currentRole.getRole_id()), 1);
			break;
		case R.id.save_button: // 保存记录
			getUpdateBodyIndex();
			break;
		// Both noise prompts open the noise help flow with the level, handled state and labels
		// from the last marks and the record ids from the intent.
		case R.id.noise_prompt:
		case R.id.noise_prompt2:
			NoiseGoToHelp.reportGoToPage(WeightFirstDetails.this,noise,(int)getIntent().getLongExtra("bid",-1),getIntent().getLongExtra("timLine_id",-1),
					getIntent().getBooleanExtra("fromNewTrend",false),handled,getIntent().getIntExtra("position",-1),labels);
			break;
		case R.id.weight_alpha_right:
			// Sharing is allowed only while the right-hand title is at least partly visible (alpha
			// above 0) and "key" is not 1. Both title buttons are made unclickable before the share
			// thread starts, which blocks repeat taps.
			if (weightAlphaRight.getAlpha() > 0
					&& getIntent().getIntExtra("key", 0) != 1
					&& !ModUtils.isFastDoubleClick(1000)) {
				titleImageRight.setClickable(false);
				weightAlphaRight.setClickable(false);
				StatisticsUtils.putValue(this,currentRole.getRole_id(), "weightDetailsActShare",
						"dynamic");
				startShare();
				elneriaShareThread elneriaShareThread = new elneriaShareThread(this,
						mhandler, getElneriaLoading());
				elneriaShareThread.shareWeight(weight_first_global_lay,
						share_top, share_bottom);
			}
			break;
		// Tapping the floating bar scrolls back to the top.
		case R.id.weightclaim_alpha_top_lay:
			mScrollView.scrollTo(0, 0);
			break;
		case R.id.weightclaim_close_alpha:
			finish();
			break;
		case R.id.share_weixin:
			startWeixinShare();
			break;
		// Switches the visitor panel to the phone field and makes the field focusable.
		case R.id.share_phone:
			weixinShare.setVisibility(View.GONE);
			phoneShare.setVisibility(View.GONE);
			sendPhoneLayout.setVisibility(View.VISIBLE);
			
			disposeBottomLayout(true);
			break;
		// Sends the typed number to the captcha URL request; httpJavaHandler then opens
		// verification or sends the SMS.
		case R.id.send_phone:
			showLoading();
			getJsUrl(sendPhoneEdit.getText().toString());
			break;
		// Closing the tip stores a flag so initViews does not show it again: children_notify for a
		// child role, otherwise old_notify in old mode.
		case R.id.notify_close:
			if (childrenNotifyTips != null) {
				if (currentRole.isChildren()) {
					SharedPreferenceUtils.putValue(this, "children_notify", "children_notify", true);
				}else if (AppUtil.isOld(this)) {
					SharedPreferenceUtils.putValue(this, "old_notify", "old_notify", true);
				}
				childrenNotifyTips.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the visitor report to WEIXIN: without the WEIXIN API or the app installed it only
	 * shows aboutp_error; otherwise it builds a title, description, a URL from visitorId and an
	 * icon and hands them to thirdPart.
	 */
	private void startWeixinShare() {
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		UMWXHandler wxHandler = new  UMWXHandler();
		wxHandler.onCreate(WeightFirstDetails.this, new PlatformConfig.APPIDPlatform(SHARE_MEDIA.WEIXIN));
		if(null!=wxHandler.getWXApi()){
			if(!wxHandler.getWXApi().isWXAppInstalled()){
				ElneriaToast.showBlackToast(this, getString(R.string.aboutp_error));
			}else{
				thirdPart.shareTitle =  getString(R.string.add_visitor_info13);
				shareTitle = getString(R.string.add_visitor_info13);
				shareDesc = getString(R.string.add_visitor_info14);
				shareUrl = WebViewUtils.createVisitorWeixinShareString(this, String.valueOf(visitorId));
				shareBitmap = ImageUtils.getBitmapByDrawable(this,R.drawable.visitor_weixin_share_icon);
				thirdPart.weinxinNewTwo(this, shareDesc, shareBitmap, shareTitle, shareUrl);
			}
		}else{
			ElneriaToast.showBlackToast(this, getString(R.string.aboutp_error));
		}
	}

	/**
	 * A record with abnormal flag 0 goes to confirmation only when
	 * queryBodyIndexCountByRoleAndAbnormalFlag reports more than one for the role; with 1 or 0 a
	 * one-button notice appears instead. Records with any other flag go straight to the
	 * confirmation.
	 */
	private void delet_bodyindex_data() {
		if (currentBody.getAbnormalFlag() == 0) {
			int recordCount = OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(
					WeightFirstDetails.this, app.getRole_id(), true);
			if (recordCount <= 1) {
				DialogFactory factory = new DialogFactory(WeightFirstDetails.this);
				factory.createModelMaxTwoLineTextOneButtonDialog(
						R.layout.dialog_model_max_two_line_text_one_button,
						getResources().getString(R.string.notice24),
						getString(R.string.notice25));
				factory.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				factory.show();
			} else {
				deleteRecordConform();
			}
		} else {
			deleteRecordConform();
		}
	}

	/**
	 * Body type, icon string, time and doctor analysis from the last report; mhandler sends its
	 * doctor_entity to the weight share page.
	 */
	private SDoctorModel mDoctorModel;
	/**
	 * BMI report parsed with level 4 and added as a tab.
	 */
	private ReportEntity bmiEntity;
	/**
	 * Kept so handleFirmwareInfo can add the heart-rate tab when a firmware lookup finishes later.
	 */
	private HeartRateReport heartRateReport;
	private RelativeLayout noNetWorkLayout;

	/**
	 * Tab builder created in initTabLayout over the tab layout, view pager and scroll view; each
	 * report reply calls initTab on it before adding tabs.
	 */
	private TabLayoutFactory.Builder mBuilder;

	/**
	 * With a visitor id the analysis is requested directly. Without one the measurement is first
	 * uploaded as a visitor record and the returned visitorId is used for the analysis, so two
	 * requests run in sequence; each failure callback closes the loading and shows the failure
	 * layout.
	 */
	private void getVisitorMeasureAnalys() {
		if (visitorId > 0) {
			RequestEntity re = new RequestEntity("visitor/measureAnalysis", "5.1");
			re.addParam("visitorId", visitorId);
			re.addParam("userId",app.getUser_id());
			re.addParam("mac", mac);
			re.addParam("measureTime", measureTime);
			OkHttpUtilsElneria.OkGet(this, re, new ElneriaCallBack() {
				@Override
				public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
					dissMissLoading();
					initRequestFailLayout();
				}

				@Override
				public void onResponseSuccess(ResponseEntity re, int taskCode) {
					dissMissLoading();
					try {
						handleVisitorSuccess(re.getResp());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			VisitorMeasureModel model = new VisitorMeasureModel();
			model.setUserId(app.getUserId_2());
			model.setSex(currentRole.getSex());
			// Height in centimetres becomes metres, e.g. 170 gives 1.7; the birthday is rewritten
			// from yyyyMMdd to yyyy-MM-dd, and time below is local_time in whole seconds, e.g.
			// 5,500 ms gives 5.
			model.setHeight((float) currentRole.getHeight() / 100);
			model.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(currentRole.getBirthday(), "yyyyMMdd", "yyyy-MM-dd"));
			model.setWeight(currentBody.getWeight());
			model.setBodyFat(currentBody.getBody_fat());
			model.setVisceralFatLevel(currentBody.getInfat());
			model.setMuscleRace(currentBody.getMuscle_race());
			model.setWaterRace(currentBody.getWater_race());
			model.setSkeletalMuscle(currentBody.getSkeletal_muscle());
			model.setBodyAge(currentBody.getBody_age());
			model.setBoneMass(currentBody.getBone_mass());
			model.setBasicMetabolism(currentBody.getBmr());
			model.setSubcutaneousFat(currentBody.getUnfat());
			model.setBmi(currentBody.getBmi());
			model.setTime(currentBody.getLocal_time() / 1000);
			model.setAbnormalFlag(currentBody.getAbnormalFlag());
			model.setElectricResistance(currentBody.getElectric_resistance());
			model.setMac(currentBody.getElneria_mac());
			RequestEntity re = new RequestEntity("visitor/upload", "5.1");
			JSONObject obj = new JSONObject();
			// A put failure is only logged, and the object built so far is still posted.
			try {
				obj.put("userId", model.getUserId());
				obj.put("sex", model.getSex());
				obj.put("height", model.getHeight());
				obj.put("birthday", model.getBirthday());
				obj.put("weight", model.getWeight());
				obj.put("bodyFat", model.getBodyFat());
				obj.put("visceralFatLevel", model.getVisceralFatLevel());
				obj.put("muscleRace", model.getMuscleRace());
				obj.put("waterRace", model.getWaterRace());
				obj.put("skeletalMuscle", model.getSkeletalMuscle());
				obj.put("bodyAge", model.getBodyAge());
				obj.put("boneMass", model.getBoneMass());
				obj.put("basicMetabolism",model.getBasicMetabolism());
				obj.put("subcutaneousFat",model.getSubcutaneousFat());
				obj.put("bmi",model.getBmi());
				obj.put("time",model.getTime());
				obj.put("abnormalFlag",model.getAbnormalFlag());
				obj.put("electricResistance",model.getElectricResistance());
				obj.put("mac",model.getMac());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			OkHttpUtilsElneria.OkPostJson(this, re, obj.toString(), new ElneriaCallBack() {
				@Override
				public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
					dissMissLoading();
					initRequestFailLayout();
				}

				@Override
				public void onResponseSuccess(ResponseEntity re, int taskCode) {
					try {
						// The new id is kept in visitorId, so a retry and the share buttons reuse
						// it.
						visitorId = re.getResp().getInt("visitorId");
						RequestEntity re2 = new RequestEntity("visitor/measureAnalysis", "5.1");
						re2.addParam("visitorId", visitorId);
						re2.addParam("userId",app.getUser_id());
						re2.addParam("mac", mac);
						re2.addParam("measureTime", measureTime);
						OkHttpUtilsElneria.OkGet(WeightFirstDetails.this, re2, new ElneriaCallBack() {
							@Override
							public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
								dissMissLoading();
								initRequestFailLayout();
							}

							@Override
							public void onResponseSuccess(ResponseEntity re, int taskCode) {
								dissMissLoading();
								try {
									handleVisitorSuccess(re.getResp());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	
	/**
	 * Sends the visitor report to the typed phone number with spaces removed, plus a
	 * common-parameter URL built from the current time. Success, and an error that carries a
	 * response, both toast, close the keyboard and switch the panel back to the share buttons.
	 */
	private void sendVisitorMessage() {
		showLoading();
		RequestEntity re = new RequestEntity("visitor/sendVisitor", "5.1");
		re.addParam("visitorId", visitorId);
		re.addParam("phone", sendPhoneEdit.getText().toString().replace(" ", "").trim());
		re.addParam("commonParamsUrl",WebViewUtils.createCommonUrl(app, System.currentTimeMillis()));
		OkHttpUtilsElneria.OkGet(this, re, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, Exception e, ResponseEntity re, int taskCode) {
				dissMissLoading();
				if(re != null){
					ElneriaToast.showNewBlack(WeightFirstDetails.this, re.getMessage());
					closeSoftInput();
					weixinShare.setVisibility(View.VISIBLE);
					phoneShare.setVisibility(View.VISIBLE);
					sendPhoneLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onResponseSuccess(ResponseEntity re, int taskCode) {
				dissMissLoading();
				ElneriaToast.showNewBlack(WeightFirstDetails.this, getString(R.string.send_success));
				closeSoftInput();
				weixinShare.setVisibility(View.VISIBLE);
				phoneShare.setVisibility(View.VISIBLE);
				sendPhoneLayout.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 获取要跳转的URL
	 */
	private void getJsUrl(String mobile) {
		RequestEntity re = new RequestEntity("captcha/getTencentUrlForSms",
				"2.0");
		re.addParam("phone", mobile);
		// The reply is handled by httpJavaHandler's captcha branch.
		HttpUtils.getJavaJson(this, re, httpJavaHandler);

	}

	/**
	 * 获取身体指标分析
	 */
	private void getBodyIndexAnalyze() {
		// Needs the record's server id; httpJavaHandler caches and renders the reply.
		RequestEntity re = new RequestEntity(HttpUtils.BODYINDEXANALYZE, null);
		re.addParam("userId", app.getUser_id());
		re.addParam("roleId", currentRole.getRole_id());
		re.addParam("bodyIndexId", currentBody.getId_in_server());
		HttpUtils.getJavaJson(this, re, httpJavaHandler);
	}

	/**
	 * 上传称重数据
	 */
	public void uploadBodyIndexDataByJava(Boolean needBigTag,Context mContext,BodyIndexEntity bodyindex,
			long userid,long roleid,long user_id,long device_id) {
		// Wraps one record in a list for the list overload.
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		list.add(bodyindex);
		uploadBodyIndexDataByJava(needBigTag,mContext,list,userid,roleid,device_id);

	}
	/**
	 * Posts records as body_indexs, each with the remote user id looked up for its role, plus
	 * user_id and needBigTag inside a req object; the given context serves as the lock.
	 * httpJavaHandler's upload branch stores the returned ids.
	 */
	public void uploadBodyIndexDataByJava(Boolean needBigTag,Context mContext,ArrayList<BodyIndexEntity> upLoadList,
										  long userid,long roleid,long device_id) {
		synchronized (mContext) {
			RequestEntity mre = new RequestEntity(HttpUtils.UPLOADBODYINDEX, null);// 上传
			JSONArray array = new JSONArray();
			for (int i = 0; i < upLoadList.size(); i++) {
				BodyIndexEntity bodyindex = upLoadList.get(i);
				long remote_user_id = OperationDB_Role
						.selectRemote_user_id(mContext, bodyindex.getRole_id(),
								userid);
				array.put(bodyindex.toJsonObject(remote_user_id));
			}
			HashMap<String, Object> req = new HashMap<String, Object>();
			req.put("body_indexs", array);
			req.put("user_id", userid);
			req.put("needBigTag", needBigTag);// 是否需要返回大标签
			mre.addParam("req",new JSONObject(req));
			mre.addParam("userId", userid);
			mre.addParam("roleId", roleid);

			if (httpJavaHandler != null) {
				HttpUtils.getJavaJsonPost(mContext, mre, httpJavaHandler);
			} else {
				HttpUtils.getJavaJsonPost(mContext, mre, httpJavaHandler);
			}
		}
	}
	/**
	 * Opens the verification page for request 3333 when the URL is non-empty and the code is 0;
	 * any other combination sends the SMS at once.
	 */
	private void gotoVerifyActivity(String jsurl,int beforeTime){
		if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(jsurl) && beforeTime==0){
			Intent intent = new Intent(this, LoginWebCodeActivity.class);
			intent.putExtra("jsurl", jsurl);
			startActivityForResult(intent, 3333);
		}else{
			sendVisitorMessage();
		}

	}
	//请求成功访问接口
	private void handleSuccess(JSONObject response) throws JSONException {
		// Renders an analysis reply: tabs (vigor, body age, BMI, health risk, heart rate), score,
		// doctor comment, goal advice and the index rows. Missing required keys throw
		// JSONException to the caller, which for network replies leads to the failure layout and
		// for the cache to a refetch.
		if (data != null && data.size() > 0) {
			data.clear();
		}
		if (noNetWorkLayout != null) {
			noNetWorkLayout.setVisibility(View.GONE);
		}

		// Everything sits under "resp", with "analyze" and "reports" inside it.
		JSONObject resp = response.getJSONObject("resp");

		JSONObject reportEntity = resp.getJSONObject("analyze");
		if(resp.has("showPinKeHealth")) {
			showPinKeHealth = resp.getBoolean("showPinKeHealth");
		}
		JSONObject report = resp.getJSONObject("reports");
		if(jumpType == 1){
			time.setText(report.getString("time"));
		}
		// This local bodyType is used for parsing and the doctor model; the field set in
		// initResult stays as it was.
		int bodyType = report.getInt("bodyType");
		String iconString = report.getString("iconString");
		
		// initTab runs before any tab of this reply is added.
		mBuilder.initTab();

		// A vigor report that fails to parse is swallowed so the rest of the page still renders.
		try {
			if (report.has("vigorReport")){
				if(report.getJSONObject("vigorReport") != null) {
					VigorReport vigorReport =  JSON.parseObject(report.getJSONObject("vigorReport").toString(), VigorReport.class);
					mBuilder.addVitalIndex(vigorReport,currentBody.getId_in_server());
				}
			}
		} catch (Exception e) {
		}

		if (resp.has("indexShowRule")) {
			indexShowRule = ModUtils.parseIndexShowRule(resp.getJSONObject("indexShowRule"));
		}
		mDoctorModel = new SDoctorModel();
		if(resp.has("showPinKeHealth")){
			mDoctorModel.showPinKeHealth =  resp.getBoolean("showPinKeHealth");
		}
		mDoctorModel.bodyType = bodyType;
		mDoctorModel.bodyContent = iconString;
		mDoctorModel.time = currentBody.getTime();
		mDoctorModel.doctor_entity = new ContrastAnalyzeEntity(reportEntity, resp.getInt("bodyAge"), resp.getJSONObject("doctorComment"));

		initBodyScore(report.getJSONObject("scoreReport").toString());
		// Children get no body-age tab.
		if (!currentRole.isChildren()) {
			int bodyAge = resp.getInt("bodyAge");
			mBuilder.addBodyAge(String.valueOf(bodyAge),getString(R.string.body_age_declare));
		}
		bmiEntity = WeightDetailsUtils.parseReport(report.getJSONObject("bmiReport"), bodyType);
		bmiEntity.setLevel(4);
		mBuilder.addBMI(bmiEntity);
		// The health-risk tab needs the key present and non-null and a num of 0 or more.
		if(report.has("healthRiskReport") &&!report.isNull("healthRiskReport") ){
			ReportEntity health = WeightDetailsUtils.parseReport(report.getJSONObject("healthRiskReport"), bodyType);
			if(health.getNum() >= 0) {
				mBuilder.addHealthyRiskIndex(health);
			}
		}

		// Goal advice appears only when showSetGoal is "T"; adviseWeight is parsed from its
		// string, e.g. "55.5" gives 55.5.
		if (reportEntity.getString("showSetGoal").equals("T")) {
			TextView tv = (TextView) findViewById(R.id.goal_advise);
			tv.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this,1));
			if (tv != null) {
				tv.setText(Html.fromHtml(reportEntity.getString("bodyGoalAdvise")));
			}
			adviseWeight = Float.parseFloat(reportEntity.getString("adviseWeight"));
		}

		JSONObject doctor_comment = resp.getJSONObject("doctorComment");

		doctorEntity = new ContrastAnalyzeEntity();
		doctorEntity.putDoctorComment(doctor_comment);

		doctorEntity.serverId = currentBody.getId_in_server();
		refreshView(doctorEntity);

		// Indices are collected good, middle, bad with levels 3, 2, 1, and the model built from
		// that list yields the data that invit lays out.
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
		JSONArray jsonarray_body = report.getJSONArray("goodReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(3);
			list.add(entity);
		}
		jsonarray_body = report.getJSONArray("middleReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(2);
			list.add(entity);
		}
		jsonarray_body = report.getJSONArray("badReports");
		for(int i = 0;i<jsonarray_body.length();i++){
			JSONObject object = jsonarray_body.getJSONObject(i);
			ReportEntity entity = WeightDetailsUtils.parseReport(object, bodyType);
			entity.setLevel(1);
			list.add(entity);
		}

		model = new BodyCompositionAnalysisModel(list);
		data = model.getBodyCompositionData();
		if(resp.has("dataSources")){
			dataSource =resp.getInt("dataSources");
		}
		invit();

		// With showPinKeHealth the source label shows the highlighted data_isfrom_pinke text;
		// otherwise, when the label exists, the description text and icon are centred vertically.
		if(showPinKeHealth){
			StatisticsManager.statistics(AppUtil.getApp(getApplicationContext()), 30400, 30422, 1, "");
			if(dataIsFrom != null){
				String dataFrom = getString(R.string.data_isfrom_pinke);
				String hightLight = "<font color=\"#Ebc0ac\">" + dataFrom + "</font>";
				Spanned msp = Html.fromHtml(String.format(getString(R.string.data_isfrom), hightLight));
				dataIsFrom.setText(msp);
				dataIsFrom.setVisibility(View.VISIBLE);
			}

		}else{
			if(dataIsFrom != null){
				RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) bodyItemDesc.getLayoutParams();
				viewLp.addRule(RelativeLayout.CENTER_VERTICAL);
				bodyItemDesc.requestLayout();
				RelativeLayout.LayoutParams viewLp2 = (RelativeLayout.LayoutParams) bodyItemDescImg.getLayoutParams();
				viewLp2.addRule(RelativeLayout.CENTER_VERTICAL);
				bodyItemDescImg.requestLayout();
			}

		}
		// The heart-rate tab needs both the report and a firmwareVersion.
		if (report.has("heartRateReport")) {
			if (resp.has("firmwareVersion")) {
				String firmwareVersion = resp.getString("firmwareVersion");
				handleHeartRate(report.getJSONObject("heartRateReport").toString(), firmwareVersion);
			}
		}

	}

	/**
	 * Skips baby roles and records with an empty getElneria_mac(). A report with num 0 depends on
	 * the firmware: a stored entry with heartRate 1 adds the tab, no stored entry starts
	 * getFirmwareInfo, any other value leaves it out; a nonzero num adds the tab directly.
	 */
	private void handleHeartRate(String heartRateReportStr, String firmwareVersion) {

		if (currentRole.isBaby()) {
			return;
		}

		if (com.elneria.commonlibrary.util.TextUtils.isEmpty(currentBody.getElneria_mac())) {
			return;
		}
		heartRateReport = JSON.parseObject(heartRateReportStr, HeartRateReport.class);
		if (heartRateReport != null) {
			if (heartRateReport.getNum() == 0) { // num 为0时由固件信息决定是否显示心率
				FirmwareInfo firmwareInfo = OperationDB_Firmware.getFirmwareInfo(this, currentBody.getElneria_mac(), firmwareVersion);
				if (firmwareInfo == null) { // 本地没有此固件信息，联网获取
					getFirmwareInfo(firmwareVersion);
				} else if (firmwareInfo.getHeartRate() == 1) { // 根据此条固件为准
					mBuilder.addHeartRate(heartRateReport);
				}
			} else {// 直接显示heartRate
				mBuilder.addHeartRate(heartRateReport);
			}
		}
	}

	/**
	 * Stores fetched firmware info and adds the heart-rate tab when its flag is 1; a null result
	 * is ignored.
	 */
	private void handleFirmwareInfo(FirmwareInfo firmwareInfo) {
		if (firmwareInfo != null) {
			OperationDB_Firmware.insert(this, firmwareInfo);
			if (firmwareInfo.getHeartRate() == 1) {
				mBuilder.addHeartRate(heartRateReport);
			}
		}
	}

	/**
	 * Fetches firmware info through the thread pool when online; backResponse parses resp and duUi
	 * passes the result to handleFirmwareInfo. onError is empty, so a failed lookup leaves the tab
	 * out.
	 */
	private void getFirmwareInfo(String firmwareVersion) {
		if (NetWorkUtils.isNetworkConnected(this)) {
			RequestEntity re = new RequestEntity(HttpUtils.GET_FIRMWARE_INFO, RequestEntity.appver);
			re.addParam("mac", currentBody.getElneria_mac());
			re.addParam("firmwareVersion", firmwareVersion);
			re.setHttpType("get");
			PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, re, true, new HttpCallable<FirmwareInfo>() {
				@Override
				public FirmwareInfo backResponse(ResponseEntity response) throws JSONException {
					if (response.getResp() != null) {
						return JSON.parseObject(response.getResp().toString(),FirmwareInfo.class);
					}
					return null;
				}

				@Override
				public void onError(ElneriaError error) {

				}

				@Override
				public void duUi(FirmwareInfo value) {
					handleFirmwareInfo(value);
				}
			});
		}
	}
    private TabLayout tableLayout;
    private AutoFitViewPager viewPager;
    /**
     * Five score-band boxes filled by setScoreLay and coloured by validThemeRefreshView and
     * startShare.
     */
    private TextView score_txt,score_first_txt,score_second_txt,score_three_txt,score_four_txt,score_five_txt;
    private LinearLayout score_linear;
    /**
     * Score text of the last report, sent to the share pages.
     */
    private String bodyScore;

    /**
     * Visitor counterpart of handleSuccess reading fields straight from the object: it shows the
     * share panel, treats "analyze" as optional, stores the body type in the field and the
     * body-type text, and has no goal advice, show rule, data source or heart-rate steps; the
     * description text and icon are always recentred when the source label exists.
     */
    private void handleVisitorSuccess(JSONObject object) throws JSONException{
        if(data!=null&&data.size()>0){
            data.clear();
        }
        visitor_share_layout.setVisibility(View.VISIBLE);
        if(noNetWorkLayout!=null){
            noNetWorkLayout.setVisibility(View.GONE);
        }
        JSONObject doctorComment = null ;
        if(object.has("analyze")){
            doctorComment = object.getJSONObject("analyze");
        }
        JSONObject reports = object.getJSONObject("reports");
        if(jumpType ==1){
            time.setText(reports.getString("time"));
        }
        int bodyTypeTemp = reports.getInt("bodyType");
        String str = reports.getString("iconString");
        bodyType = bodyTypeTemp;
        mBuilder.initTab();
        mDoctorModel = new SDoctorModel();
        mDoctorModel.bodyType = bodyTypeTemp;
        mDoctorModel.bodyContent = str;
        mDoctorModel.time = currentBody.getTime();
        // doctorComment here holds "analyze", or null when that key is absent.
        mDoctorModel.doctor_entity = new ContrastAnalyzeEntity(doctorComment,object.getInt("bodyAge"),object.getJSONObject("doctorComment"));
        initBodyScore(reports.getJSONObject("scoreReport").toString());


        if(!currentRole.isChildren()){
            int bodyAge = object.getInt("bodyAge");
            mBuilder.addBodyAge(String.valueOf(bodyAge),getString(R.string.body_age_declare));
        }


        JSONObject bmiReport = reports.getJSONObject("bmiReport");
        bmiEntity = WeightDetailsUtils.parseReport(bmiReport,bodyTypeTemp);
        bmiEntity.setLevel(4);
        mBuilder.addBMI(bmiEntity);
        if(reports.has("healthRiskReport")&&!reports.isNull("healthRiskReport")){
            ReportEntity healthRiskReport = WeightDetailsUtils.parseReport(reports.getJSONObject("healthRiskReport"),bodyTypeTemp);
            if(healthRiskReport.getNum()>=0){
                mBuilder.addHealthyRiskIndex(healthRiskReport);
            }
        }

        JSONObject doctorComment_ = object.getJSONObject("doctorComment");
        doctorEntity = new ContrastAnalyzeEntity();
        doctorEntity.putDoctorComment(doctorComment_);
        doctorEntity.serverId = currentBody.getId_in_server();
        refreshView(doctorEntity);
        ArrayList<ReportEntity> reportEntities = new ArrayList<>();

        JSONArray goodReports = reports.getJSONArray("goodReports");
        for (int i = 0, size = goodReports.length(); i < size; i++) {
            JSONObject goodReport = goodReports.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(goodReport,bodyTypeTemp);
            int indexLevel = 3;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);

        }
        JSONArray middleReportsJSONArray = reports.getJSONArray("middleReports");
        for (int i = 0, size = middleReportsJSONArray.length(); i < size; i++) {
            JSONObject middleReport = middleReportsJSONArray.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(middleReport,bodyTypeTemp);
            int indexLevel = 2;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);
        }

        JSONArray badReports = reports.getJSONArray("badReports");
        for (int i = 0, size = badReports.length(); i < size; i++) {
            JSONObject badReport = badReports.getJSONObject(i);
            ReportEntity entity = WeightDetailsUtils.parseReport(badReport,bodyTypeTemp);
            int indexLevel = 1;
            entity.setLevel(indexLevel);
            reportEntities.add(entity);
        }
        model = new BodyCompositionAnalysisModel(reportEntities);
        data = model.getBodyCompositionData();
        invit();
        if(dataIsFrom!=null){
            ((RelativeLayout.LayoutParams)bodyItemDesc.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            bodyItemDesc.requestLayout();
            ((RelativeLayout.LayoutParams)bodyItemDescImg.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            bodyItemDescImg.requestLayout();

        }
        bodyTypeTextView.setText(BodyTypeArray.getBodyTypeStrInner(bodyTypeTemp,currentRole.getSex(),currentRole.getAge()));
    }

    //在体重详情添加评分
    private void initBodyScore(String score){
        // Parses the score report, shows the score and the bands for the first character of its
        // level, and makes the score open LookScoreActivity except for notification reports and
        // visitors. validThemeRefreshView must run after setScoreLay because it colours the band
        // views found there; the level must not be empty.
        score_txt  = findViewById(R.id.weight_measure_score_txt);
        score_linear = findViewById(R.id.weight_report_score_lay_layout);
        final ScoreReport scoreReport = JSON.parseObject(score, ScoreReport.class);
        bodyScore = String.valueOf(scoreReport.getScore());
        score_txt.setText(String.valueOf(scoreReport.getScore()));
        char scoreStrLav = scoreReport.getScoreLevel().charAt(0);
        setScoreLay(scoreStrLav);

        score_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jumpType !=1&&!isVisitor){
                    //体重报告 个人点击分数
                    Intent intent=new Intent(WeightFirstDetails.this, LookScoreActivity.class);
                    intent.putExtra("scoreReport",scoreReport);
                    startActivity(intent);
                }
            }
        });

        validThemeRefreshView();
    }
    /**
     * Writes the first five characters that ScorePeriodUtils returns for the level into the five
     * boxes.
     */
    private void setScoreLay(char score){
        char[] scoreArr = ScorePeriodUtils.getScoreArray(score);
        score_first_txt = findViewById(R.id.score_lay_first);
        score_second_txt = findViewById(R.id.score_lay_second);
        score_three_txt = findViewById(R.id.score_lay_three);
        score_four_txt = findViewById(R.id.score_lay_four);
        score_five_txt = findViewById(R.id.score_lay_five);

        score_first_txt.setText(scoreArr[0] + "");
        score_second_txt.setText(scoreArr[1] + "");
        score_three_txt.setText(scoreArr[2] + "");
        score_four_txt.setText(scoreArr[3] + "");
        score_five_txt.setText(scoreArr[4] + "");
    }

    /**
     * Shows the doctor image and comment when present and the body-type and top layouts, hides the
     * doctor panel for children, then rechecks the goal prompt.
     */
    private void refreshView(ContrastAnalyzeEntity dt){

        if(sDoctorImgv != null && dt.doctorImgUrl != null){
            Glide.with(this).load(dt.doctorImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new FitCenter(this)).into(sDoctorImgv);
        }
        if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(dt.doctorComment.comment)){
            sDoctorCotentTv.setText(Html.fromHtml(dt.doctorComment.comment));
        }
        if(bodyTypeLayout!=null){
            bodyTypeLayout.setVisibility(View.VISIBLE);
        }
        if(findViewById(R.id.weight_first_top_layout) !=null){
            findViewById(R.id.weight_first_top_layout).setVisibility(View.VISIBLE);
        }
        TextView s_doctor_text = findViewById(R.id.s_doctor_text);
        s_doctor_text.setText(R.string.s_doctor_say);
        sDoctor.setVisibility(currentRole.isChildren()?View.GONE:View.VISIBLE);
        refreshSettingGoalLayout();

    }

    /**
     * Returns result 15 with the original intent to a caller that set fromNewTrend, then finishes;
     * the watcher calls it after a deletion.
     */
    private void goBack(){
        if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend",false)){
            setResult(15,getIntent());
        }
        this.finish();
    }



    /**
     * Confirms deletion in a bottom dialog. Confirming needs a network, shows loading and posts a
     * DeleteBodyIndexEntity to DynamicDataChange; the page deletes nothing itself and waits for -1
     * or -2 in watcher.
     */
    private void deleteRecordConform(){
        String cancel = this.getString(R.string.v_clear_cancel);
        String go_to_switch = this.getString(R.string.delete);
        String message = getString(R.string.deleteOtherTips);
        DialogFactory factory = new DialogFactory(this,R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new,new SpannableString(message),"#00AFF0",go_to_switch
                ,cancel);
        factory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(!HttpUtils.isNetworkConnected(WeightFirstDetails.this)){
                    ElneriaToast.showToast(WeightFirstDetails.this, R.string.notice28);
                    return;
                }
                showLoading();
                // From the trend list the timeline id comes from the local timeline table by role
                // and bid; otherwise position and timeline id come from the intent.
                if(getIntent()!=null&&getIntent().getBooleanExtra("fromNewTrend",false)){
                    DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                    entity.setDynType(getIntent().getIntExtra("type",-1));
                    entity.setLocal_id((int)getIntent().getLongExtra("bid",-1));
                    TimeLineEntity dt = OperationDB.queryTimeLineDataByIDAndType(app,currentRole.getRole_id(),(int)getIntent().getLongExtra("bid",-1),0);
                    if(dt!=null){
                        entity.setTimLine_id(dt.getId());
                    }
                    DynamicDataChange.getInstance().notifyDataChange(entity);

                }else{
                    DeleteBodyIndexEntity entity = new DeleteBodyIndexEntity();
                    entity.setDynType(getIntent().getIntExtra("type",-1));
                    entity.setPosition(getIntent().getIntExtra("position",-1));
                    entity.setLocal_id((int)getIntent().getLongExtra("bid",-1));
                    entity.setTimLine_id(getIntent().getLongExtra("timLine_id",-1));
                    DynamicDataChange.getInstance().notifyDataChange(entity);
                }
            }
        });
        // Cancelling logs a not-deleted event for the record.
        factory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SuperPropertiesUtils.statiscDeleteBodyIndex(false,0,"",(int)getIntent().getLongExtra("bid",-1),0L,getString(R.string.weight_details_title),true);
            }
        });
        factory.show();
    }
    /**
     * Must run after the tab layout, pager and scroll view are found, as it does in initViews.
     */
    private void initTabLayout(){

        mBuilder = new TabLayoutFactory.Builder(this,tableLayout,viewPager,mScrollView);
    }
	private ImageView bodyItemDescImg , closeNotify , tips_photo_img;
	private TextView bodyItemDesc, time, weightMeasureTtitle , dataIsFrom 
			, noise_prompt , noise_prompt2;
	private TextView visitorShareTitle , weixinShare ,phoneShare;
	private TextView sendPhone;
	private SimpleDraweeView head_img ;
	/**
	 * DateUtils.calculateTime for the record time, reported in the statistics.
	 */
	private long interval ; 
	/**
	 * Record time as yyyy-MM-dd HH:mm:ss for the statistics.
	 */
	private String dateStr;
	private LinearLayout weightDetailsList;

	/**
	 * Binds all views and listeners, then starts loading the report; reply handlers use views
	 * bound here, such as requestFailLayout and weightDetailsList, so these are found before the
	 * first request goes out.
	 */
	@Override
	protected void initViews() {
		visitor_share_layout = (RelativeLayout) findViewById(R.id.visitor_share_layout);
		visitor_scroll_view = (View) findViewById(R.id.visitor_scroll_view);;
		
		visitorShareTitle = (TextView) findViewById(R.id.visitor_share_title);
		ModUtils.setTypeface(this, visitorShareTitle, "regular.otf");
		weixinShare = (TextView) findViewById(R.id.share_weixin);
		ModUtils.setTypeface(this, weixinShare, "regular.otf");
		phoneShare = (TextView) findViewById(R.id.share_phone);
		ModUtils.setTypeface(this, phoneShare, "regular.otf");
		weixinShare.setOnClickListener(this);
		phoneShare.setOnClickListener(this);
		
		sendPhoneLayout = (LinearLayout) findViewById(R.id.send_phone_layout);
		sendPhoneEdit = (EditText) findViewById(R.id.send_phone_edit);
		sendPhoneEdit.setOnFocusChangeListener(onFocusChangeListener);
		sendPhoneEdit.addTextChangedListener(verifyWatcher);
		sendPhoneEdit.setOnKeyListener(onKeyListener);
		// The phone field stays unfocusable, and the keyboard closed, until share_phone calls
		// disposeBottomLayout(true).
		sendPhoneEdit.setFocusable(false);
		sendPhoneEdit.setFocusableInTouchMode(false);
		noise_prompt = (TextView) findViewById(R.id.noise_prompt);
		noise_prompt.setOnClickListener(this);
		noise_prompt2 = (TextView) findViewById(R.id.noise_prompt2);
		noise_prompt2.setOnClickListener(this);
		
		// Keeps the visitor share panel above the keyboard: its bottom margin becomes root height
		// minus the visible frame's bottom, e.g. a root of 2340 and a visible bottom of 1500 give
		// 840.
		sendPhoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				int heightDifference = screenHeight - (r.bottom);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visitor_share_layout.getLayoutParams();
				// only a changed margin asks for a new layout, which would call this again
				if (lp.bottomMargin != heightDifference) {
					lp.bottomMargin = heightDifference ;
					visitor_share_layout.requestLayout();
				}
				
				ElneriaLog.d("dev_user", "Size: " + heightDifference);
			}
		});
		
		sendPhone = (TextView) findViewById(R.id.send_phone);
		sendPhone.setOnClickListener(this);
		
		head_img = (SimpleDraweeView) findViewById(R.id.head_img);
		// Header image aspect ratio: 1.2 for a virtual role, 1.3 for a child, 0.85 otherwise.
		if (currentRole.isVirtual()) {
			head_img.setAspectRatio(1.2f);
		} else if (currentRole.isChildren()) {// 儿童
			head_img.setAspectRatio(1.3f);
		} else {
			head_img.setAspectRatio(0.85f);
		}
		weightMeasureTtitle = (TextView) findViewById(R.id.weight_measure_report_txt);
		// Same title choice as the floating bar: remark name, then name, else the generic title,
		// only for jumpType 1.
		if(jumpType == 1){
			if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getRemark_name())){//备注
				weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title,currentRole.getRemark_name()));
			}else if(!com.elneria.commonlibrary.util.TextUtils.isEmpty(currentRole.getName())){//昵称
				weightMeasureTtitle.setText(getString(R.string.local_match_weight_detail_title,currentRole.getName()));
			}else{
				weightMeasureTtitle.setText(getString(R.string.weight_details_title));
			}
		}else{
			weightMeasureTtitle.setText(getString(R.string.weight_details_title));
		}
		
		NoLatinTips.initNolatinTip(this, getWindow().getDecorView(), 220006);
		setBackGround();
		
		tableLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager =  (AutoFitViewPager) findViewById(R.id.view_pager);
		mScrollView = (WeightDetailsScrollView) findViewById(R.id.weight_first_scroll);
		
		// After the finger lifts, a handler polls the scroll position every 5 ms until it stops
		// changing, then handleStop snaps the floating bar.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// Message id used only by this handler's messages.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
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
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}

			// Records scollYStop; when past the whole header, a bar taller than
			// ModUtils.dip2px(55f) snaps fully open at topTitleHeight with opaque buttons, and a
			// shorter one snaps to topTitleHeight - topAlphaHeight with transparent buttons.
			private void handleStop(Object view) {
				ScrollView s = (ScrollView) view;
				scollYStop = s.getScrollY();
				ElneriaLog.i("dev_user", scollYStop + "YYYYYYYYYYYY");
				if(scollYStop < topTitleHeight + originAlphaTitleHeight +topAlphaHeightPadding+ topAlphaHeight){
					// not scrolled past the header, leave the title bar unchanged
				}else{
					
					RelativeLayout.LayoutParams newLp = (RelativeLayout.LayoutParams) weightAlphaTopLay.getLayoutParams();
					if(newLp.height > ModUtils.dip2px(WeightFirstDetails.this , 55f)){
						weightAlphaTopLay.setVisibility(View.VISIBLE);
						newLp.height = topTitleHeight;
						weightAlphaRight.setAlpha(1);
						weightClaimCloseAlpha.setAlpha(1);
						weightAlphaTopLay.setAlpha(1);
						weightAlphaTopLay.setLayoutParams(newLp);
						
						titleImageLeft.setAlpha(0);
						titleImageRight.setAlpha(0);
					}else{
						weightAlphaTopLay.setVisibility(View.VISIBLE);
						newLp.height = (int) (topTitleHeight - topAlphaHeight);
						weightAlphaRight.setAlpha(0);
						weightClaimCloseAlpha.setAlpha(0);
						weightAlphaTopLay.setAlpha(1);
						weightAlphaTopLay.setLayoutParams(newLp);

						titleImageLeft.setAlpha(0);
						titleImageRight.setAlpha(0);
					}
				}
			}

		});
		mScrollView.setOnScrollListener(this);
		initTabLayout();
		time = (TextView) findViewById(R.id.weight_measure_time_txt);
		time.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "MM月dd日 HH:mm"));
		interval = DateUtils.calculateTime(currentBody.getTime());// 处理时间
		dateStr = DateUtils.changeTimeStampToFormatTime(currentBody.getTime(),"yyyy-MM-dd HH:mm:ss");
		time.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));

		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		itemGlobalLayout = (RelativeLayout) findViewById(R.id.item_global_layout);
		bodyItemDesc = (TextView) findViewById(R.id.body_item_desc_tv);
		bodyItemDesc.setOnClickListener(this);
		bodyItemDesc.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		bodyItemDescImg = (ImageView) findViewById(R.id.body_item_desc_img);
		dataIsFrom = (TextView) findViewById(R.id.data_isfrom);
		dataIsFrom.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 2));
		weight_detail_item_remind = (View) findViewById(R.id.weight_detail_item_remind);
		
		childrenNotifyTips = (RelativeLayout) findViewById(R.id.children_notify);
		closeNotify = (ImageView) findViewById(R.id.notify_close);
		tips_photo_img  = (ImageView) findViewById(R.id.tips_photo_img);
		// The child tip shows until dismissed (children_notify), never for visitors, with the boy
		// picture for sex 1 and the girl picture otherwise.
		if(currentRole.isChildren() && !(Boolean) SharedPreferenceUtils.getValue(this, "children_notify", "children_notify", Boolean.class)){
			if(!isVisitor)childrenNotifyTips.setVisibility(View.VISIBLE);
			childrenNotifyTips.setOnClickListener(this);
			closeNotify.setOnClickListener(this);
			if(currentRole.getSex() == 1){
				tips_photo_img.setImageResource(R.drawable.elneria_baby_boy);
			}else{
				tips_photo_img.setImageResource(R.drawable.elneria_baby_girl);
			}
			TextView notifyContent = (TextView) findViewById(R.id.notify_content);
			ModUtils.setTypeface(this, notifyContent, "medium.otf");
			
			notifyContent.setText(getResources().getString(R.string.notify_children, getResources().getString(R.string.notify_children_only_weight)));
		}
		// Old mode shows the same tip views with its own text and its own flag, old_notify.
		if(AppUtil.isOld(this) && !(Boolean) SharedPreferenceUtils.getValue(this, "old_notify", "old_notify", Boolean.class)){
			if(currentRole.getSex() == 1){
				tips_photo_img.setImageResource(R.drawable.elneria_baby_boy);
			}else{
				tips_photo_img.setImageResource(R.drawable.elneria_baby_girl);
			}
			if(!isVisitor)childrenNotifyTips.setVisibility(View.VISIBLE);
			childrenNotifyTips.setOnClickListener(this);
			closeNotify.setOnClickListener(this);
			TextView notifyContent = (TextView) findViewById(R.id.notify_content);
			ModUtils.setTypeface(this, notifyContent, "medium.otf");
			
			notifyContent.setText(getResources().getString(R.string.notify_old));
		}
		
		// These initialisers read jumpType, isVisitor and currentRole set in onCreate and bind
		// views the replies later fill.
		initResult();
		initDoctorComment();
		initNoNetworkLayout();
		initWeightClaimTopAlpha();
		weidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_weidabiaolinearList);
		weidabiaoDivider = findViewById(R.id.weidabiaolinearList_divider);
		yajiankangLinearList = (LinearLayout) findViewById(R.id.weight_first_yajiankanglinearList);
		yajiankangDivider = findViewById(R.id.yajiankanglinearList_divider);
		yidabiaoLinearList = (LinearLayout) findViewById(R.id.weight_first_yidabiaolinearList);
		goSettingGoalLayout = (LinearLayout) findViewById(R.id.goSettingGoalLayout);
		TextView goal_title =  (TextView) findViewById(R.id.goal_title);
		TextView change_goal = (TextView) findViewById(R.id.change_goal);
		TextView tv_buy = (TextView) findViewById(R.id.tv_buy);
		goal_title.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		change_goal.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		tv_buy.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(this, 1));
		
		// Title share button: acts only while at least partly visible, ignores repeats within 300
		// ms and is blocked for key 1; its statistics are logged even when key is 1.
		titleImageRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ModUtils.isFastDoubleClick(300) &&  titleImageRight.getAlpha() > 0){
					StatisticsManager.statistics((ElneriaApplication) getApplicationContext(),
							30400, 30402, 1, "");
					if (WeightFirstDetails.this.getIntent().getIntExtra("key", 0) != 1) {
						titleImageRight.setClickable(false);
						startShare();
						new elneriaShareThread(WeightFirstDetails.this , mhandler , getElneriaLoading())
									.shareWeight(weight_first_global_lay, share_top, share_bottom);
					}
				}
			}
		});
		
		// initShare must precede any share, since the share thread receives share_top and
		// share_bottom bound there.
		initShare();
		requestFailLayout = (RelativeLayout) findViewById(R.id.item_global_request_fail_layout);
		weightDetailsList = (LinearLayout) findViewById(R.id.weight_first_details_list);
		// Loading choice: notification reports go straight to the analysis, visitors to the
		// visitor flow, uploaded records to the cache or the analysis, others to an upload first.
		showLoading();
		if (jumpType == 1) {
			getBodyIndexAnalyze();// 根据体脂数据适配
		}else{
			if(isVisitor){
				getVisitorMeasureAnalys();
			}else{
				// isUploaded also refreshes the server id and cacheShfName before the cache is
				// read.
				if(isUploaded()){// 数据已经上传
					final String jsonStr = (String) SharedPreferenceUtils.getValue(this, cacheShfName, cacheShfName, String.class);
					if(TextUtils.isEmpty(jsonStr)){// 缓存数据为空
						getBodyIndexAnalyze();// 根据体脂数据适配
					}else{
						// A cached reply is posted to mhandler with a 100 ms delay; a parse
						// failure requests the analysis again and deletes the cache file and its
						// index key.
						mhandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								statiscGoToWeightReport(true , "缓存", 0, "",currentBody.getId_in_server(), dateStr, interval);
								try {
									handleSuccess(new JSONObject(jsonStr));
									dissMissLoading();
								} catch (JSONException e) {
									e.printStackTrace();
									getBodyIndexAnalyze();// 根据体脂数据适配
									SharedPreferenceUtils.clearFile(WeightFirstDetails.this,cacheShfName);
									SharedPreferenceUtils.removeKey(WeightFirstDetails.this,"local_weight_analyze_files",cacheShfName);
								}
							}
						}, 100);
					}
					// Noise marks are requested right away for uploaded records; for new uploads
					// the upload reply requests them.
					requestNoiseData(currentBody.getId_in_server());
				}else{
					uploadBodyIndexDataByJava(false, this , currentBody, app.getUser_id(), currentRole.getRole_id(), 
							currentRole.getRemote_user_id(), app.getCurrentRole().getRole_id());
				}
			}
		}
		// With "key" 2 the goal prompt, delete and share buttons are hidden; otherwise delete
		// shows and the goal prompt is checked.
		if (this.getIntent().getIntExtra("key", 0) == 2) {
			this.findViewById(R.id.goSettingGoalLayout).setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			titleImageRight.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			refreshSettingGoalLayout();
			// Outside the trend list, force_to_setting_goal_weight is set true for this role.
			if(!getIntent().getBooleanExtra("fromNewTrend", false)){
				SharedPreferenceUtils.putValue(this, "ELNERIA" ,"force_to_setting_goal_weight" + currentRole.getRole_id(), true);
			}
		}
	}

	
	/**
	 * Makes the phone input focusable and focuses it when true;
	 * otherwise makes it unfocusable and clears it.
	 */
	public void disposeBottomLayout(boolean cancle){
		if(cancle){
			sendPhoneEdit.setFocusable(true);
			sendPhoneEdit.setFocusableInTouchMode(true);
			sendPhoneEdit.postDelayed(new Runnable() {
				public void run() { 
					sendPhoneEdit.requestFocus();
				}
			} , 500);
		}else{
			sendPhoneEdit.setFocusable(false);
			sendPhoneEdit.setFocusableInTouchMode(false);
			sendPhoneEdit.setText("");
		}
	}
	private LinearLayout screenShotTopLayout;//截屏的布局
	private RelativeLayout screenShotLayout;//截屏的布局
	private LayoutInflater screenInflater;
	private LinearLayout muscleMassLayout;//点击更多的隐藏布局
	private LinearLayout muscleExpandableLayout;
	private TextView refreshTv;
	private RelativeLayout topTitle;
	private TextView middleTextView;
	//初始化分享布局
	private void startShare() {
		// Gives the page the look used for the share capture: white score text on normal boxes,
		// the dark body-type icon, themed score and body-type colours, and no header image, title,
		// time or noise prompts. Nothing changes until all five score boxes exist, that is until a
		// score has been shown.
		int white=getResources().getColor(R.color.white);
		if(score_first_txt!=null&&score_second_txt!=null&&score_three_txt!=null&&score_four_txt!=null&&score_five_txt!=null){
		score_first_txt.setTextColor(white);
		score_second_txt.setTextColor(white);
		score_three_txt.setTextColor(white);
		score_four_txt.setTextColor(white);
		score_five_txt.setTextColor(white);
		score_first_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_second_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_three_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_four_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		score_five_txt.setBackgroundResource(R.drawable.shape_score_lay_bg_normal);
		bodyTypeImageView.setImageResource(BodyTypeFactory.getBodyTypeBlackImgRes(bodyType));
		score_txt.setTextColor(getResources().getColor(R.color.measure_report_theme));
		bodyTypeTextView.setTextColor(getResources().getColor(R.color.measure_report_theme));
		head_img.setVisibility(View.GONE);
		weightMeasureTtitle.setVisibility(View.GONE);
		time.setVisibility(View.GONE);
		if(noise_prompt!=null&&noise_prompt2!=null){
			noise_prompt.setVisibility(View.GONE);
			noise_prompt2.setVisibility(View.GONE);
		}
		}

	}
	//停止分享布局
	private void stopShare() {
		// Called by mhandler once the share page is started: brings back the header image, title
		// and time and reapplies the theme colours.
		head_img.setVisibility(View.VISIBLE);
		validThemeRefreshView();
		weightMeasureTtitle.setVisibility(View.VISIBLE);
		time.setVisibility(View.VISIBLE);
	}

	private void initNoNetworkLayout() {
		noNetWorkLayout = (RelativeLayout) findViewById(R.id.request_failed_layout);
		refreshTv = (TextView)findViewById(R.id.no_network_tv);
		refreshTv.setOnClickListener(this);
	}

	private void initRequestFailLayout(){
		// Turns the page into its failure state: the top, goal, share and sDoctor areas are
		// hidden, and the delete button and failure layouts are shown. A released page is left
		// as it is.
		if (app == null) {
			return;
		}
		itemGlobalLayout.setVisibility(View.GONE);
		delete.setVisibility(View.VISIBLE);
		goSettingGoalLayout.setVisibility(View.GONE);
		visitor_share_layout.setVisibility(View.GONE);
		noNetWorkLayout.setVisibility(View.VISIBLE);
		requestFailLayout.setVisibility(View.VISIBLE);
		sDoctor.setVisibility(View.GONE);
		if(findViewById(R.id.weight_first_top_layout)!=null){
			findViewById(R.id.weight_first_top_layout).setVisibility(View.GONE);
		}
		// Inflates eight rows, and createBody fills row i from currentBody. They replace the rows
		// of an earlier call.
		weightDetailsList.removeAllViews();
		for (int i = 0; i < 8; i++) {
			View v = LayoutInflater.from(WeightFirstDetails.this).inflate(R.layout.weight_first_body_data_item, null);
			ViewHolder holder = new ViewHolder();
			holder.liftImage = (ImageView) v.findViewById(R.id.liftImage);
			holder.tvTitle = (TextView) v.findViewById(R.id.textContent);
			holder.shuzhi=(TextView)v.findViewById(R.id.shuzhi);
			holder.shuzhi.setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(WeightFirstDetails.this, 0));
			holder.unit=(TextView)v.findViewById(R.id.unit);
			holder.horzhiLine=(HorzhiLine)v.findViewById(R.id.horzhiLine);
			holder.horzhiLine.setVisibility(View.GONE);
			((LinearLayout) v.findViewById(R.id.expandable)).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.textState)).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.liftImageOne)).setVisibility(View.GONE);
			WeightDetailsUtils.createBody(i, holder, currentBody);
			weightDetailsList.addView(v);
		}
	}

	/**
	 * 打开更多
	 */
	private void openMuscleMassExpandingLayout(){
		muscleMassLayout.setTag("open");
		muscleExpandableLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 折叠更多
	 */
	private void closeMuscleMassExpandingLayout(){
		muscleMassLayout.setTag("close");
		muscleExpandableLayout.setVisibility(View.GONE);
	}

	/**
	 * Prepares the share capture areas: inflates the screenshot top and bottom layouts and fills
	 * share_top with the avatar, themed or default backgrounds, the name and the time.
	 */
	private void initShare() {
		screenInflater=LayoutInflater.from(this);
		screenShotLayout=(RelativeLayout) screenInflater.inflate(R.layout.screen_shot_bottom_layout,
				null);

		screenShotTopLayout=(LinearLayout) screenInflater.inflate(R.layout.screen_shot_top_layout,
				null);

		share_top = (RelativeLayout)findViewById(R.id.share_top);
		share_bottom = (ViewGroup)findViewById(R.id.share_bottom);

		SimpleDraweeView head_img = (SimpleDraweeView)findViewById(R.id.share_headimg);
		ModUtils.initHeadImage(mApp, head_img, currentRole.getHead_portrait_url(), currentRole.getSex());
		final ImageView shareTopBg = (ImageView)findViewById(R.id.share_top_bg);
		ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
		// Non-default themes load both backgrounds from the theme zip path with Glide; the bitmaps
		// are applied only on API 16 and above.
		if(theme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareTopBackgroundIcon()))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							if(android.os.Build.VERSION.SDK_INT >= 16) {
								shareTopBg.setImageBitmap(bitmap);
							}
						}
					});
			Glide.with(this).load(ModUtils.getZipFilePath(theme.getZipPath(), theme.getCommonSharePageModule().getShareBottomBackgroundIcon()))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							if(android.os.Build.VERSION.SDK_INT >= 16) {
								share_bottom.setBackground(drawable);
							}
						}
					});
		}else {
			shareTopBg.setImageResource(R.drawable.share_top_default_bg);
			share_bottom.setBackgroundResource(R.drawable.share_bottom_default_bg);
		}
		TextView name = (TextView)findViewById(R.id.share_name);
		TextView created_at = (TextView)findViewById(R.id.share_time);
		TextView share_logo2 = (TextView)findViewById(R.id.share_logo2);
		ModUtils.setTypeface(this, share_logo2, "bold.otf");
		ImageView shareCelIang = (ImageView) findViewById(R.id.share_celiang);
		// Roles with a remote user id above 0 show the remark name, others the name.
		name.setText(currentRole.getRemote_user_id()>0?currentRole.getRemark_name():currentRole.getName());
		created_at.setText(DateUtils.changeTimeStampToFormatTime(currentBody.getTime(), "M\u6708d\u65e5 HH:mm"));
		shareCelIang.setImageResource(ModUtils.getShareTitleImageByType(1));
	}
	/**
	 * 标题栏相关
	 */
	@Override
	protected void setTitle() {
		middleTextView = (TextView) findViewById(R.id.title_middle);
		middleTextView.setText(getString(R.string.weight_details_title));
		ModUtils.setTypeface(this, middleTextView, "medium.otf");
		topTitle = (RelativeLayout) findViewById(R.id.layout_title);
		// topTitleHeight is read after the first layout and the listener removes itself, so later
		// size changes are not picked up.
		topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				topTitleHeight = topTitle.getHeight();
			}
		});
		// Band over which onScroll fades the title buttons.
		originAlphaTitleHeight = ModUtils.dip2px(this, 20f);
		titleImageLeft = (TextView) findViewById(R.id.title_left);
		titleImageLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ModUtils.isFastDoubleClick(1000)) {
					StatisticsManager.statistics((ElneriaApplication)getApplicationContext(), 30400, 30401, 1, "");
					finish();
				}
			}
		});
		titleImageRight = (TextView) findViewById(R.id.title_right);
		// The share button is hidden for a virtual current role.
		if (app.getCurrentRole().isVirtual()) {
			titleImageRight.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads the server id stored locally for the "bid" extra, writes it into currentBody and
	 * rebuilds cacheShfName even when it is 0 or less; a value above 0 means uploaded.
	 */
	private boolean isUploaded(){
		int idInServer=OperationDB_BodyIndex.getBodyIndexServerID(this, (int)getIntent().getLongExtra("bid", -1));
		currentBody.setId_in_server(idInServer);
		cacheShfName=SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getId_in_server(), DateUtils.getFormatDate(currentBody.getTime()));
		return idInServer > 0;
	}

	/**
	 * Hides the description layout, share button and goal prompt for notification reports and
	 * visitors.
	 */
	private void disposeOtherShow(){
		((RelativeLayout) findViewById(R.id.body_desc_layout)).setVisibility(View.GONE);
		if(null != titleImageRight){
			titleImageRight.setVisibility(View.GONE);
		}
		if(null != goSettingGoalLayout){
			goSettingGoalLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 去体重诊断页面统计
	 */
	public  void statiscGoToWeightReport(boolean bool,String source,int error_code,String reason_of_failure,long bid,String weighting_time,long interval){
		// Builds a new properties object on each call, replacing the previous one; releaseImg
		// sends it when the page is released.
		try {
			properties = new JSONObject();
			properties.put("result", bool);
			properties.put("source", source);
			properties.put("error_code", error_code);
			properties.put("reason_of_failure", reason_of_failure);
			properties.put("bid", bid);
			properties.put("weighting_time", weighting_time);
			properties.put("interval", interval);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 是否使用主题相关信息刷新视图
	private void validThemeRefreshView() {
		// Applies the current theme: a non-default theme gets white boxes with the theme colour, a
		// themed header image and bar colour, white texts, themed icons and a body-type image from
		// the theme files; the default theme gets normal boxes with white text, the bundled
		// body-type image and a fixed resource header image. The score views must already be
		// bound.
		final ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
		int scoreBgRes;
		int scoreColor;
		if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			scoreBgRes = R.drawable.shape_score_lay_bg_white;
			scoreColor = Color.parseColor(currentTheme.getCommonColorValue());
		}else {
			scoreBgRes = R.drawable.shape_score_lay_bg_normal;
			scoreColor = getResources().getColor(R.color.white);
		}
		score_first_txt.setTextColor(scoreColor);
		score_second_txt.setTextColor(scoreColor);
		score_three_txt.setTextColor(scoreColor);
		score_four_txt.setTextColor(scoreColor);
		score_five_txt.setTextColor(scoreColor);
		score_first_txt.setBackgroundResource(scoreBgRes);
		score_second_txt.setBackgroundResource(scoreBgRes);
		score_three_txt.setBackgroundResource(scoreBgRes);
		score_four_txt.setBackgroundResource(scoreBgRes);
		score_five_txt.setBackgroundResource(scoreBgRes);
		if (currentTheme.getThemeId() != ThemeModel.DEFAULT_THEME_ID) {
			final String zipImagePath = currentTheme.getZipPath()+"/"+currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBackgroundIcon()+".png";
			// 设置首页分析报告背景
			head_img.setImageURI(ElneriaFileUtils.getUriForFile(this, new File(zipImagePath)));
			// 设置标题栏显示效果
			weightAlphaTopLay.setBackgroundColor(Color.parseColor(currentTheme.getHomePage().getFeedArea().getAnalyzeReportModule().getHomePageFeedAnalyzeReportBarColorValue()));
			int white = getResources().getColor(R.color.white);
			time.setTextColor(white);
			score_txt.setTextColor(white);
			weightMeasureTtitle.setTextColor(white);
			roleNameAlpha.setTextColor(white);
			bodyTypeTextView.setTextColor(white);
			titleImageLeft.setBackgroundResource(R.drawable.icon_back_white);
			titleImageRight.setBackgroundResource(R.drawable.icon_share_black);
			weightClaimCloseAlpha.setBackgroundResource(R.drawable.icon_back_white);
			weightAlphaRight.setBackgroundResource(R.drawable.icon_share_black);
			Glide.with(this).load(new File(BodyTypeFactory.getBodyTypeBlackImgFilePath(bodyType, currentTheme)))
					.into(bodyTypeImageView);

		}else{
			bodyTypeImageView.setImageResource(BodyTypeFactory.getBodyTypeBlackImgRes(bodyType));
			head_img.setImageURI(Uri.parse("res:///2131232003"));
		}

	}
	/**
	 * 关闭键盘
	 */
	private void closeSoftInput() {
// Hides the keyboard for whichever view has focus; with none focused it does nothing.
InputMethodManager inputMethodManager =
			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	View view = getCurrentFocus();
	if (view != null) {
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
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

	/**
	 * Fetches the record's noise marks; every caller here passes the record's server id as time.
	 */
	private void requestNoiseData(long time){
		CommonRequest.downloadMark(this, time, app.getRoleId(),new BackResultInterface<NoiseMarkEntity,String>(){
			@Override
			public void result(NoiseMarkEntity entity){
				handled = entity.getHandled();
				noise = entity.getNoise();
				// Prompt 1 shows for noise 1 to 4 unless handled is 2: noise 1 and 2 have their
				// own texts, 3 and 4 share one.
				if (entity.getNoise() > 0 && entity.getHandled() != 2 && entity.getNoise() <= 4) {
					noise_prompt.setVisibility(View.VISIBLE);
					isShowNoise_prompt = true;

					if(entity.getNoise() == 1){
						noise_prompt.setText(R.string.noise_report_text_1);
					}else if(entity.getNoise() == 2){
						noise_prompt.setText(R.string.noise_report_text_2);
					}else {
						noise_prompt.setText(R.string.noise_report_text1);
					}


				} else  {
					noise_prompt.setVisibility(View.GONE);
					isShowNoise_prompt = false;
				}
				// Labels 1 to 6 add their descriptions joined by "、", e.g. [1, 3] gives
				// desc1、desc3; label 7 hides prompt 2 and other labels add nothing. When shown,
				// prompt 2 replaces prompt 1.
				if(entity.getLabels()!= null && entity.getLabels().size() > 0){
					List<Integer> labels_ = entity.getLabels();
					labels = (ArrayList) labels_;
					int num = labels.size();
					boolean need = true;
					StringBuilder str = new StringBuilder();
					for(int i = 0;i<labels_.size();i++){
						int label = labels_.get(i);
						switch (label){
							case 1:
								str.append(getString(R.string.noise4_details_image_desc1)+(i==num-1?"":"、"));
								break;
							case 2:
								str.append(getString(R.string.noise4_details_image_desc2)+(i==num-1?"":"、"));
								break;
							case 3:
								str.append(getString(R.string.noise4_details_image_desc3)+(i==num-1?"":"、"));
								break;
							case 4:
								str.append(getString(R.string.noise4_details_image_desc4)+(i==num-1?"":"、"));
								break;
							case 5:
								str.append(getString(R.string.noise4_details_image_desc5)+(i==num-1?"":"、"));
								break;
							case 6:
								str.append(getString(R.string.noise4_details_image_desc6)+(i==num-1?"":"、"));
								break;
							case 7:
								need = false;
								break;
						}
					}

					if (need){
						noise_prompt.setVisibility(View.GONE);
						noise_prompt2.setVisibility(View.VISIBLE);
						noise_prompt2.setText(getString(R.string.noise_report_text2,str.toString()));
						isShowNoise_prompt2 = true;
					}else {
						noise_prompt2.setVisibility(View.GONE);
						isShowNoise_prompt2 = false;
					}


				}else {
					noise_prompt2.setVisibility(View.GONE);
					isShowNoise_prompt2 = false;
				}


			}
		});
	}

	/**
	 * IncreaseViewModel callback: keeps the entry, shows it under the given container and asks
	 * increaseRequestUtils for its details.
	 */
	@Override
	public void weightDetailEntry(LinearLayout parent, AdEntryEntity entity){
		this.adEntryEntity = entity;
		addFoodAndSportEntry(parent, entity);
		increaseRequestUtils.requestAdDetails(this, entity.getScene(), entity.getModel(), entity.getIndex(), entity.getDistinctId());
	}

	/**
	 * Caches the details under the same key the entry tap in addFoodAndSportEntry reads; model 1,
	 * the sport model, also downloads the files it needs.
	 */
	@Override
	public void adDetail(final JSONObject jsonObject, int scene, int model, int index, long distinctId) {
		SharedPreferenceUtils.putValue(this, "increase", "increasedetails" + app.getUser_id() + String.valueOf(scene)+String.valueOf(model)+String.valueOf(index)+String.valueOf(distinctId), jsonObject.toString());
		if (model == 1) {
			increaseRequestUtils.downloadNeedFiles(this, jsonObject.toString());
		}
	}


	@Override
	public void onDownloadSuccess(String jsonStr) {
	}

	@Override
	public void onDownloadError(String jsonStr) {
	}

	/**
	 * Screenshot popup button: logs, closes the popup and shares the image at screenPath with the
	 * screenshot layouts through a new share thread.
	 */
	class ScreenShareClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			StatisticsManager.statistics(app, 31700, 31702, 4, "");
			screenShotPopWin.dismiss();
			new elneriaShareThread(WeightFirstDetails.this, mhandler, getElneriaLoading()).screenShotShare(screenPath, screenShotTopLayout, screenShotLayout);
		}
	}

	/**
	 * As in WeightNoFirstDetails: -1 from DynamicDataChange (the record is deleted) closes the
	 * loading dialog and leaves the page, -2 only closes the loading dialog.
	 */
	DynamicDataWatcher watcher = new DynamicDataWatcher() {
		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data instanceof Integer && ((Integer) data == -1 || (Integer) data == -2)) {
				dissMissLoading();
				if ((Integer) data == -1) {
					goBack();
				}
			}
		}
	};

	/**
	 * Formats the typed phone number and enables send_phone at 11 digits, spaces left out.
	 */
	private TextWatcher verifyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s == null || s.length() == 0)
				return;
			ModUtils.changeEditText(s, start, before, sendPhoneEdit);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (sendPhone != null) {
				sendPhone.setEnabled(s.toString().replace(" ", "").length() == 11);
			}
		}
	};

	/**
	 * Message 1 (shareWeight) opens the weight share page with this first measurement's analysis,
	 * 100001 (screenShotShare) the long screenshot page; both then restore the title bar.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Nothing happens once the page is released, since currentBody and app are then null.
			if ((msg.what == 1 || msg.what == 100001) && currentBody != null && app != null) {
				Intent intent = new Intent(WeightFirstDetails.this, msg.what == 1 ? WeightDetailShareActivity.class : LongScreenShotActivity.class);
				if (msg.what == 1 && mDoctorModel != null) {
					intent.putExtra("analyzeEntity", mDoctorModel.doctor_entity);
				}
				intent.putExtra("bodyindex", currentBody);
				intent.putExtra("bodyScore", bodyScore);
				intent.putExtra("isFirstDay", true);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType", "dynamic");
				intent.putExtra("path", (String) msg.obj);
				intent.putExtra("titel", getString(R.string.fenxiang_titel2));
				intent.putExtra("isScreenShot", msg.what == 100001);
				// The content line differs for the main role and other roles.
				intent.putExtra("content", currentRole.getRole_id() == app.getMainRole().getRole_id() ? getString(R.string.fenxiang_weight_content2) : getString(R.string.fenxiang_weight_content2_role));
				intent.putExtra("color", 1);
				intent.putExtra(SecondShareActivity.SHARECATEGORY, 0);
				intent.putExtra(SecondShareActivity.ISTODAY, DateUtils.isToday(currentBody.getTime()));
				dissMissLoading();
				startActivity(intent);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				// Share buttons become clickable again and the share look is undone after the
				// share page opens.
				titleImageRight.setClickable(true);
				weightAlphaRight.setClickable(true);
				stopShare();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Serves getJsUrl, getBodyIndexAnalyze and uploadBodyIndexDataByJava: the captcha reply goes to
	 * gotoVerifyActivity; an upload stores the server ids and then asks for the analysis, which is
	 * cached under cacheShfName (read back in initViews) and shown by handleSuccess.
	 */
	private final JsonHttpResponseHandler httpJavaHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// Replies after release (app null) or without "result" are dropped.
			if (app == null || !response.has("result")) {
				return;
			}
			ResponseEntity entity = new ResponseEntity(response);
			String method = entity.getMethod();
			try {
				if ("captcha/getTencentUrlForSms".equals(method)) {
					dissMissLoading();
					// Captcha reply: code is parsed as an integer, and 0 together with a URL opens
					// verification.
					if ("200".equals(entity.getResultCode())) {
						gotoVerifyActivity(entity.getResp().getString("url"), Integer.parseInt(entity.getResp().getString("code")));
					} else {
						ElneriaToast.showNewBlack(WeightFirstDetails.this, entity.getMessage());
					}
				} else if (!"200".equals(entity.getResultCode())) {
					onFailure(null, response.toString());
				} else if (HttpUtils.BODYINDEXANALYZE.equals(method)) {
					// The raw reply is cached in its own preference file and indexed in
					// local_weight_analyze_files, so initViews can render it next time without a
					// request.
					SharedPreferenceUtils.putValue(WeightFirstDetails.this, cacheShfName, cacheShfName, response.toString());
					SharedPreferenceUtils.putValue(WeightFirstDetails.this, "local_weight_analyze_files", cacheShfName, cacheShfName);
					handleSuccess(response);
					dissMissLoading();
					statiscGoToWeightReport(true, "请求", 0, "", currentBody.getId_in_server(), dateStr, interval);
				} else if (HttpUtils.UPLOADBODYINDEX.equals(method)) {
					// Each uploaded record's server id is stored on currentBody and in the local
					// database with local id, server time and firmware version (null when JSON
					// null), and the cache name is rebuilt from it; analysis and noise marks are
					// then requested.
					JSONArray array = entity.getResp().getJSONArray("body_indexs");
					for (int i = 0; i < array.length(); i++) {
						JSONObject index = array.getJSONObject(i);
						long id = index.getLong("id");
						currentBody.setId_in_server(id);
						OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(WeightFirstDetails.this, id, index.getLong("local_id"), index.getLong("server_time"), index.isNull("firmware_version") ? null : index.getString("firmware_version"));
						cacheShfName = SharedPreferenceUtils.getLocalWeightDetailCacheFile(currentRole.getRole_id(), id, DateUtils.getFormatDate(currentBody.getTime()));
					}
					getBodyIndexAnalyze();
					requestNoiseData(currentBody.getId_in_server());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(e, response.toString());
			}
		}

		@Override
		public void onFailure(Throwable error, JSONObject response) {
			// Both failure forms end in the failure layout, when it is bound, and close the
			// loading.
			onFailure(error, String.valueOf(response));
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLog.i("javahttp", "failure: " + content);
			if (requestFailLayout != null) {
				initRequestFailLayout();
			}
			dissMissLoading();
		}
	};
}
