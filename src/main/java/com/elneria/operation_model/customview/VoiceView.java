/*
 * Shows one floating message bubble as a RelativeLayout that callers add to a WindowManager, built
 * from one of several inflated layouts: bottom shells, card components, red envelopes, an activity
 * image or a pendant ball. A setViewType call stores the type and template, inflates the matching
 * layout into this view and sets stat. It then starts a one-second tick on a main-thread Handler
 * and wires the click listeners, after which the public setters fill whatever widgets that layout
 * provided and skip the rest. stat then decides how images are styled and which taps reach the
 * intent listener. The tick count in mTime is compared with mEndTime to take the registered view
 * out of the window. setClickTypeListener must run before setViewType to be notified, the content
 * setters must run after it, and setWindowManager must have run before the end time is reached.
 */
package com.elneria.operation_model.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.operation_model.adapter.MyAdapter;
import com.elneria.operation_model.entity.Bean;
import com.elneria.operation_model.listener.ClickIntentListener;
import com.elneria.operation_model.listener.ClickListener;
import com.elneria.operation_model.listener.ClickTypeListener;
import com.elneria.operation_model.utils.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Implements Handler.Callback so that its own handleMessage drives the display countdown, and
 * OnBannerListener so that banner taps in component A reach OnBannerClick. Widget fields are only
 * ever overwritten by the builders, never cleared, and each setter skips its widget while the
 * field is still null.
 */
public class VoiceView extends RelativeLayout implements Handler.Callback, OnBannerListener {
    public ClickListener mClickListener;//关闭按键的点击回调
    public ClickIntentListener mIntentListener;//跳转原来跳转背后的具体页面
    public ClickTypeListener mClickTypeListener;//消息类型
    /**
     * Set to true in initArray and whenever the window becomes visible. Set back to false by the
     * close button and by a successful timed removal; callers read it through isShow().
     */
    protected boolean isShow = false;//当前自定义气泡状态  true可见  false不可见
    private ImageView mImg;//用于展示的图片
    private TextView mText;//用于展示的文本
    private WindowManager mWindowManager;//用于获取和程序窗口的一些附加功能
    private int mType;//落地页类型
    /**
     * Goes up by one on each tick message. init sends the first tick at once and each later one
     * follows 1000 ms after the previous, so the n-th tick comes about n−1 seconds after
     * setViewType.
     */
    private int mTime;//用于系统每秒获取气泡对象 + 1
    private Handler mHandler = null;//用于自定义气泡出现的时间长短
    private Context mContext;
    private ImageView mClose;//关闭消息气泡按键
    /**
     * 展示状态
     * 0 未展示
     * 1 组件A/B/C/D
     * 2 底壳弹出A
     * 3 底壳弹出B/D
     * 4 活动爆炸框
     * 5 红包
     * 6 挂件小球
     */
    private int stat = 0;
    /**
     * Values 1 to 10 select a builder in initArray, and setViewType stores any value that is not
     * positive as 1.
     */
    private int mViewType;//接收desc消息类型      当前自定义气泡的样式
    /**
     * The tick count at which handleMessage removes the window. setEndTime turns a negative value
     * into 10, while 0 is kept and makes handleMessage cancel the countdown after its first tick
     * without removing anything.
     */
    private int mEndTime;//设置自定义气泡的窗口的展示时间
    private int mReachId;//触达Id
    private RelativeLayout mRootLayout;//根布局
    //------------------------------------------------------------活动爆炸框
    private ImageView mRedEnvelope_Hot_Img_Configuration;//活动图片
    //------------------------------------------------------------组件A
    private Banner mComponents_A_Banner;
    private TextView mComponents_A_Text_Name;
    private TextView mComponents_Text_WeightLoss;
    private TextView mComponents_Text_Plan;
    private TextView mComponents_Text_Suggest;
    private TextView mButton_Text;
    /**
     * initBanner sets this back to 0 after starting the banner, so a later type-5 layout falls to
     * component C unless setViewType(int, String) sets the size again.
     */
    private int mSize = 0;//大于1时展示组件A,否则展示组件C
    private TextView mComponents_B_Text_Title;
    private TextView mComponents_B_Text_body;

    //------------------------------------------------------------组件D
    private TextView mComponents_D_Head_Text;//占位符
    private TextView mComponents_D_Head_Group;//占位符
    private TextView mComponents_D_Num_One;//占位符
    private TextView mComponents_D_Num_Two;//占位符
    private TextView mComponents_D_Num_Three;//占位符
    private TextView mComponents_D_Num_Four;//占位符

    //------------------------------------------------------------红包
    private MyAdapter myAdapter;
    private ListView mListView;//优惠券列表
    private TextView mRedEnvelope_Coupon_Text;//优惠券文字
    private TextView mRedEnvelope_Bottom_Limit_Collar;//文本占位符
    private TextView mRedEnvelope_Newcomer_Text;//新人专享
    private TextView mRedEnvelope_Bottom_Text_New;//底部文字
    private TextView mRedEnvelope_Money;//红包金额
    private TextView mRedEnvelope_Expiration_Date;//过期时间
    private TextView mRedEnvelope_Fat_Burning_Camp_Text;//减脂训练营文字
    private TextView mRedEnvelope_Use_Immediately;//按钮提示文字
    private RelativeLayout mPosition;

    //------------------------------------------------------------挂件小球
    private ImageView mSuspendedBall;

    //------------------------------------------------------------
    private int mTemplateId;
    /**
     * The view that handleMessage and update remove from mWindowManager and that getXW measures.
     * It may be an instance other than this one, and it is set only by setWindowManager.
     */
    private VoiceView mView;//自定义气泡控件

    /**
     * Every constructor ends in initView, so the handler exists before any setViewType call.
     */
    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the handler on the main looper with this object as callback, so the ticks, the
     * window removal and the view updates they trigger all run on the UI thread.
     */
    private void initView(Context context) {
        mContext = context;
        stat = 0;//当前status切换到未展示状态
        isShow = false;//当前窗口切换到展示状态,当窗口切回消失时才能启动下一个
        if (mHandler == null) {//防止重复初始化handler
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
    }

    /**
     * 所有自定义消息的xml点击监听回调
     */
    private void initListener() {
        // The close button only clears isShow and forwards to mClickListener; it removes no view
        // and stops no timer itself.
        if (mClose != null) {
            mClose.setOnClickListener(view -> {
                isShow = false;//关闭
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            });
        }

        //整个控件的点击,组件/底壳A/爆炸框/红包状态下不跳转
        setOnClickListener(view -> {
            Log.i("dbg", "initListener:mRootLayout as stat == " + stat);
            // Whole-view taps are forwarded only in stat 0, 3 and 6 (nothing shown yet, shell B/D,
            // pendant ball). In stat 1, 2, 4 and 5 these layouts act only through their own
            // button, image or root layout.
            if (stat != 1 && stat != 2 && stat != 4 && stat != 5) {
                if (mIntentListener != null) {
                    mIntentListener.onClickIntent();
                }
            }
        });

        // The plan text is the action button of components A to D and forwards in every stat.
        if (mComponents_Text_Plan != null) {
            mComponents_Text_Plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("dbg", "initListener:mComponents_Text_Plan as stat ==" + stat);
                    if (mIntentListener != null) {
                        mIntentListener.onClickIntent();
                    }
                }
            });
        }

        // This is the "use now" button of the red envelope layouts and forwards in every stat.
        if (mRedEnvelope_Use_Immediately != null) {
            mRedEnvelope_Use_Immediately.setOnClickListener(view -> {
                Log.i("dbg", "initListener:mRedEnvelope_Hot_Img as stat ==" + stat);
                if (mIntentListener != null) {
                    mIntentListener.onClickIntent();
                }
            });
        }

        if (mRedEnvelope_Hot_Img_Configuration != null) {
            mRedEnvelope_Hot_Img_Configuration.setOnClickListener(view -> {
                Log.i("dbg", "initListener:mRedEnvelope_Hot_Img_Configuration  as stat ==" + stat);
                if (mIntentListener != null) {
                    mIntentListener.onClickIntent();
                }
            });
        }
        // The root layout forwards in every stat, so a tap that lands on the inflated root reaches
        // mIntentListener even where the whole-view listener above would ignore it.
        if (mRootLayout != null) {
            mRootLayout.setOnClickListener(view -> {
                if (mIntentListener != null) {
                    mIntentListener.onClickIntent();
                }
            });
        }

        // Banner taps go to OnBannerClick rather than to mIntentListener.
        if (mComponents_A_Banner != null) {
            mComponents_A_Banner.setOnBannerListener(this);//监听
        }

        // Fires once per setViewType, right after inflation, with the stored type. A listener set
        // afterwards misses it, whereas the click listeners above read their fields at click time
        // and may be set later.
        if (mClickTypeListener != null) {
            mClickTypeListener.onClickType(mViewType);
        }
    }

    /**
     * 获取到WindowManager和自定义气泡的View
     *
     * @param windowManager 获取用于程序窗口的一些附加功能
     * @param voiceView     与当前WindowManager的自定义view
     */
    public void setWindowManager(WindowManager windowManager, VoiceView voiceView) {
        // If either argument is null, both stored values are left as they were.
        if (windowManager != null && voiceView != null) {
            mWindowManager = windowManager;
            mView = voiceView;
        }
    }

    /**
     * 气泡展示增加开始打印
     */
    private void mViewTypeListener() {
        Log.i("dbg", "mViewTypeListener:  mViewType == " + mViewType + "== stat == " + stat);
    }

    /**
     * Clearing pending tick messages first keeps a repeated setViewType from running two tick
     * chains that would each add to mTime. The first tick is only queued, so when this runs on the
     * main thread it is handled after inflation and initListener have finished.
     */
    private void init() {
        int i = mViewType;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);//启动时间计时
        initArray();//一个个引导组件进行实现
        mViewTypeListener();//气泡展示增加开始打印
    }

    private void initArray() {
        // isShow is set before inflation, so it becomes true even for types that inflate nothing.
        isShow = true;//通过此处当前窗口切换到展示状态时,切回消失状态才能启动其他的
        // Types 8, 9 and 10 reach empty methods, and other values fall to default; for these no
        // layout is inflated and stat keeps its previous value.
        switch (mViewType) {//根据传过来的
            case 1:
                bottomElasticComponent();//底壳弹出
                break;
            case 2:
                suspendedBall();//ok
                break;
            case 3:
                activeBomb();//ok活动爆炸框
                break;
            case 4:
                redEnvelope();
                break;
            case 5:
                customCardComponents();//ok
                break;
            case 6:
                motionComponents();
                break;
            case 7:
                dietComponents();
                break;
            case 8:
                pushComponents();
                break;
            case 9:
                html();//ok
                break;
            case 10:
                hardWareLayer();//暂时没有用到
                break;
            default:
                break;
        }
    }

    //-------------------------------------2.挂件小球
    private void suspendedBall() {
        stat = 6;
        suspendedBallComponents();
    }

    //-------------------------------------7组件B预留
    private void dietComponents() {
        stat = 1;
        componentsB();
    }

    //-------------------------------------6组件D预留
    private void motionComponents() {
        stat = 1;
        componentsD();
    }

    //-------------------------------------5组件A,组件C(5.1组件A(Banner) 5.2组件C(图片))
    private void customCardComponents() {
        stat = 1;
        // For example, a size of "3" gives component A with its banner, while "1" or "0" (stored
        // as 1) gives component C with a single image.
        if (mSize > 1) {//A
            componentsA();
        } else {//C
            componentsC();
        }
    }

    //-------------------------------------4.红包弹窗(模板1为红包C)
    private void redEnvelope() {
        stat = 5;
        // Only template 1 inflates a layout (red envelope C); any other template leaves stat at 5
        // with no new views.
        if (mTemplateId == 1) {
            redEnvelopeC();
        }
    }

    //-------------------------------------3.活动爆炸框
    private void activeBomb() {
        stat = 4;
        redEnvelopeA();
    }

    //-------------------------------------1.底壳弹出(按模板A/B/C/D)
    private void bottomElasticComponent() {
        // Template 1 gives shell A (stat 2), and templates 2 and 4 give shells B and D (stat 3).
        // Shell C inflates without touching stat, and any other template inflates nothing.
        switch (mTemplateId) {
            case 1:
                shellA();
                break;
            case 2:
                shellB();
                break;
            case 3:
                shellC();
                break;
            case 4:
                shellD();
                break;
        }
    }

    //---------------挂件小球XML
    private void suspendedBallComponents() {
        // inflate with attachToRoot true returns this view itself, so each builder appends another
        // child layout and findViewById searches every child attached so far, not just the new
        // one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_suspended_ball, this, true);
        mClose = view.findViewById(R.id.suspended_ball_close);
        mRootLayout = view.findViewById(R.id.rootLayout);
        mSuspendedBall = view.findViewById(R.id.img);
        mPosition = view.findViewById(R.id.layout_position);//控制挂件小球显示位置
    }


    //---------------组件D
    private void componentsD() {
        // Component D stores its title view in mComponents_B_Text_Title, so
        // setComponents_B_Text_Title fills D's title as well.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_components_d, this, true);
        mClose = view.findViewById(R.id.components_d_close);
        mImg = view.findViewById(R.id.components_d_img);
        mRootLayout = view.findViewById(R.id.components_layout);

        mComponents_D_Head_Text = view.findViewById(R.id.components_d_head_text);
        mComponents_D_Head_Group = view.findViewById(R.id.components_d_head_group);
        mComponents_B_Text_Title = view.findViewById(R.id.components_d_text_title);
        mComponents_D_Num_One = view.findViewById(R.id.components_d_num_one);
        mComponents_D_Num_Two = view.findViewById(R.id.components_d_num_two);
        mComponents_D_Num_Three = view.findViewById(R.id.components_d_num_three);
        mComponents_D_Num_Four = view.findViewById(R.id.components_d_num_four);
        mComponents_Text_WeightLoss = view.findViewById(R.id.components_d_text_weightLoss);
        mComponents_Text_Suggest = view.findViewById(R.id.components_d_text_suggest);
        mComponents_Text_Plan = view.findViewById(R.id.components_d_text_plan);
    }

    //---------------组件C:5.2（图片+文字+标题+内容+按钮）
    private void componentsC() {
        // Component C shows one picture through mImg instead of a banner, loaded by
        // setShowPictureString in the stat-1 branch.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_components_c, this, true);
        mClose = view.findViewById(R.id.components_c_close);
        mRootLayout = view.findViewById(R.id.components_layout);
        mImg = view.findViewById(R.id.components_c_img);
        mComponents_A_Text_Name = view.findViewById(R.id.components_c_text_name);
        mComponents_Text_WeightLoss = view.findViewById(R.id.components_c_text_weightLoss);
        mComponents_Text_Suggest = view.findViewById(R.id.components_c_text_suggest);
        mComponents_Text_Plan = view.findViewById(R.id.components_c_text_plan);
    }

    //---------------组件B
    private void componentsB() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_components_b, this, true);
        mClose = view.findViewById(R.id.components_b_close);
        mImg = view.findViewById(R.id.components_b_img);
        mRootLayout = view.findViewById(R.id.components_layout);
        mComponents_B_Text_Title = view.findViewById(R.id.components_b_text_title);
        mComponents_B_Text_body = view.findViewById(R.id.components_b_text_body);
        mComponents_Text_Suggest = view.findViewById(R.id.components_b_text_suggest);
        mComponents_Text_WeightLoss = view.findViewById(R.id.components_b_text_weightLoss);
        mComponents_Text_Plan = view.findViewById(R.id.components_b_text_plan);
    }

    //---------------组件A:5.1：（Banner+文字+标题+内容+按钮）
    private void componentsA() {
        // mComponents_A_Banner is assigned only here, so setComponents_A_Banner and the banner
        // listener have an effect only after component A was built.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_components_a, this, true);
        mClose = view.findViewById(R.id.components_a_close);
        mRootLayout = view.findViewById(R.id.components_layout);
        mComponents_A_Text_Name = view.findViewById(R.id.components_a_text_name);
        mComponents_A_Banner = view.findViewById(R.id.components_a_banner);
        mComponents_Text_WeightLoss = view.findViewById(R.id.components_a_text_weightLoss);
        mComponents_Text_Suggest = view.findViewById(R.id.components_a_text_suggest);
        mComponents_Text_Plan = view.findViewById(R.id.components_a_text_plan);
    }

    //---------------红包D(优惠券列表)
    public void redEnvelopeD() {
        // Public and not reached from initArray, so it sets stat to 5 itself; initListener is not
        // called here.
        stat = 5;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_redenvelope_a, this, true);
        mClose = view.findViewById(R.id.redenvelope_close);
        mRootLayout = view.findViewById(R.id.redenvelope_layout);
        mRedEnvelope_Newcomer_Text = view.findViewById(R.id.redenvelope_nwcomer_text);//文本(新人专享)
        mRedEnvelope_Coupon_Text = view.findViewById(R.id.redenvelope_coupon_text);//文本(优惠券)
        mListView = view.findViewById(R.id.redenvelope_listview);//优惠券列表(ListView)
        mRedEnvelope_Use_Immediately = view.findViewById(R.id.redenvelope_use_immediately);//立即使用
    }

    //---------------红包C
    private void redEnvelopeC() {
        // The name, amount and expiry views found here are the targets of setListBeanData.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discount_redenvelope_c, this, true);
        mClose = view.findViewById(R.id.redenvelope_close);
        mRootLayout = view.findViewById(R.id.redenvelope_layout);
        mRedEnvelope_Fat_Burning_Camp_Text = view.findViewById(R.id.redenvelope_fat_burning_camp_text);//减脂训练营
        mRedEnvelope_Money = view.findViewById(R.id.redenvelope_money);//红包金额
        mRedEnvelope_Expiration_Date = view.findViewById(R.id.redenvelope_expiration_date);//过期时间
        mRedEnvelope_Bottom_Text_New = view.findViewById(R.id.redenvelope_bottom_text_new);//新人专享
        mRedEnvelope_Bottom_Limit_Collar = view.findViewById(R.id.redenvelope_bottom_limit_collar);//立即领取
        mRedEnvelope_Use_Immediately = view.findViewById(R.id.redenvelope_use_immediately);//立即使用
    }

    //---------------红包B 列表新人专享(优惠券列表弹框)
    public void redEnvelopeB() {
        // Like redEnvelopeD, this is called directly rather than through initArray, and it sets
        // stat itself.
        stat = 5;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_redenvelope_b, this, true);
        mClose = view.findViewById(R.id.redenvelope_close);
        mRootLayout = view.findViewById(R.id.redenvelope_layout);
        mListView = view.findViewById(R.id.redenvelope_listview);//优惠券列表(ListView)
        mRedEnvelope_Use_Immediately = view.findViewById(R.id.redenvelope_use_immediately);//立即使用
        mRedEnvelope_Coupon_Text = view.findViewById(R.id.redenvelope_coupon_text);//文本(优惠券)
        mRedEnvelope_Newcomer_Text = view.findViewById(R.id.redenvelope_nwcomer_text);//文本(新人专享)
    }

    //---------------活动爆炸框（图片）
    private void redEnvelopeA() {
        // The image found here loads only through setRedEnvelope_Hot_Img_Configuration, which
        // requires stat 4 as set by activeBomb.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_singlelview_redenvelope_d, this, true);
        mClose = view.findViewById(R.id.redenvelope_close);
        mRootLayout = view.findViewById(R.id.redenvelope_layout);
        mRedEnvelope_Hot_Img_Configuration = view.findViewById(R.id.redenvelope_hot_img);//爆炸图片
    }

    //---------------1.4有底壳页面（图片+文字+按钮）
    private void shellD() {
        // With stat 3, setShowPictureString stretches the picture with FIT_XY and rounds it with
        // radius 15.
        stat = 3;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shell_d, this, true);
        mClose = view.findViewById(R.id.shell_d_close);
        mRootLayout = view.findViewById(R.id.shell_d_layout);
        mText = view.findViewById(R.id.shell_d_text);
        mButton_Text = view.findViewById(R.id.shell_d_bt);
        mImg = view.findViewById(R.id.shell_d_img);
    }

    //---------------1.3有底壳页面（文字+按钮）
    private void shellC() {
        // Shell C sets no stat and no image view, so stat and mImg keep whatever an earlier layout
        // left.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shell_c, this, true);
        mClose = view.findViewById(R.id.shell_c_close);
        mRootLayout = view.findViewById(R.id.shell_c_layout);
        mText = view.findViewById(R.id.shell_c_text);
        mButton_Text = view.findViewById(R.id.shell_c_bt);//底壳活动的【加入】按钮
    }

    //---------------1.2有底壳页面（上面图片）
    private void shellB() {
        stat = 3;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shell_b, this, true);
        mImg = view.findViewById(R.id.shell_b_img);//可点击的图片与样式
        mClose = view.findViewById(R.id.shell_b_close);
        mRootLayout = view.findViewById(R.id.shell_b_layout);
        mText = view.findViewById(R.id.shell_b_text);//展示文字
    }

    //---------------1.1有底壳页面（上面图片）
    private void shellA() {
        // With stat 2, the picture is loaded round and taps on the whole view are not forwarded.
        stat = 2;
        //获取组件视图
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shell_a, this, true);
        //可点击的图片与样式
        mImg = view.findViewById(R.id.shell_a_img);//可点击的图片与样式
        mClose = view.findViewById(R.id.shell_a_close);
        mRootLayout = view.findViewById(R.id.shell_a_layout);
        mText = view.findViewById(R.id.shell_a_text);//展示Text
    }

    //---------------挂件小球图标
    public void setSuspendedBallIcon(String SuspendedBall) {
        // stat is forced to 6 here, so a later setShowPictureString uses its default branch.
        stat = 6;
        if (mSuspendedBall != null) {
            mSuspendedBall.setScaleType(ImageView.ScaleType.FIT_XY);//全部拉伸模式
            if (SuspendedBall != null) {
                // The suffix test trims whitespace first, unlike the other loaders in this class,
                // which test the raw string.
                if (SuspendedBall.trim().endsWith(".gif")) {
                    GlideUtils.getInstance(mContext).showImageGif(SuspendedBall, mSuspendedBall);
                } else {
                    // measure(0, 0) passes unspecified size specs, so the image view reports the
                    // size it wants before any layout pass; those pixel sizes go to
                    // showImageGetWH.
                    this.measure(0, 0);
                    int measuredWidth = mSuspendedBall.getMeasuredWidth();
                    int measuredHeight = mSuspendedBall.getMeasuredHeight();
                    GlideUtils.getInstance(mContext).showImageGetWH(SuspendedBall, mSuspendedBall, measuredWidth, measuredHeight);
                }
            }
        }
    }

    public void setComponents_D_Num_Four(String num_four) {
        if (mComponents_D_Num_Four != null && num_four != null) {
            mComponents_D_Num_Four.setText(num_four);
        }
    }

    public void setComponents_D_Num_Three(String components_num_three) {
        if (mComponents_D_Num_Three != null && components_num_three != null) {
            mComponents_D_Num_Three.setText(components_num_three);
        }
    }

    public void setComponents_D_Num_Two(String components_num_two) {
        if (mComponents_D_Num_Two != null && components_num_two != null) {
            mComponents_D_Num_Two.setText(components_num_two);
        }
    }

    public void setComponents_D_Num_One(String components_num_one) {
        if (mComponents_D_Num_One != null && components_num_one != null) {
            mComponents_D_Num_One.setText(components_num_one);
        }
    }

    public void setComponents_D_Head_Group(String components_head_group) {
        if (mComponents_D_Head_Group != null && components_head_group != null) {
            mComponents_D_Head_Group.setText(components_head_group);
        }
    }

    public void setComponents_D_Head_Text(String components_head_text) {
        if (mComponents_D_Head_Text != null && components_head_text != null) {
            mComponents_D_Head_Text.setText(components_head_text);
        }
    }

    public void setComponents_B_Text_body(String text_body) {
        if (mComponents_B_Text_body != null && text_body != null) {
            mComponents_B_Text_body.setText(text_body);
        }
    }

    public void setComponents_B_Text_Title(String text_title) {
        if (mComponents_B_Text_Title != null && text_title != null) {
            mComponents_B_Text_Title.setText(text_title);
        }
    }

    public void setComponents_Text_WeightLoss(String weightLoss) {
        if (mComponents_Text_WeightLoss != null && weightLoss != null) {
            mComponents_Text_WeightLoss.setText(weightLoss);
        }
    }

    /**
     * Has an effect only when component A supplied the banner and the list is non-null.
     */
    public void setComponents_A_Banner(List<String> mList) {
        if (mComponents_A_Banner != null && mList != null) {
            initBanner(mComponents_A_Banner, mList);
        }
    }

    /**
     * 加载Banner图片并自动轮播
     *
     * @param bannerRadius 组件A的Banner
     */
    private void initBanner(Banner bannerRadius, List<String> mList) {
        //设置图片加载器
        bannerRadius.setImages(mList)
                .setDelayTime(2000).
                setImageLoader(new MyImage()).                        //图片加载逻辑
                setOffscreenPageLimit(5).                             //预加载和保留在内存中的页面数量
                isAutoPlay(true).                                     //自动翻页
                start();
        // Runs right after start(), so the size that chose component A is not kept for the next
        // showing.
        mSize = 0;
    }

    /**
     * Paths come from the List<String> given to setImages, so the String casts hold; a ".gif"
     * suffix selects the animated loader.
     */
    private class MyImage extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (path.toString().endsWith(".gif")) {
                GlideUtils.getInstance(mContext).showImageGif((String) path, imageView);//加载GIF图
            } else {
                GlideUtils.getInstance(mContext).showImage((String) path, imageView);//加载静态图片
            }
        }
    }

    /**
     * 获取到落地页
     *
     * @param viewType 展示类型
     * @param reachId  当前触发落地页id
     */
    public void setLandingPage(int viewType, int reachId) {
        Log.i("dbg", "setLandingPage: viewType == " + viewType + " ==触达Id == " + reachId);
        // If either argument is 0, both are replaced by 1; for example, (3, 0) stores type 1 and
        // reach id 1. Negative values are stored as given, and the two fields are only stored
        // here.
        if (viewType == 0 || reachId == 0) {
            mType = 1;
            mReachId = 1;
        } else {
            mType = viewType;
            mReachId = reachId;
        }
    }

    public void setComponents_Text_Plan(String text_plan) {
        if (mComponents_Text_Plan != null && text_plan != null) {
            mComponents_Text_Plan.setText(text_plan);
        }
    }

    public void setComponents_Text_Suggest(String components_text_suggest) {
        // Unlike the other text setters, a null value hides this view with GONE. A later non-null
        // call sets the text but does not make the view visible again.
        if (mComponents_Text_Suggest != null) {
            if (components_text_suggest != null) {
                mComponents_Text_Suggest.setText(components_text_suggest);
            } else {
                mComponents_Text_Suggest.setVisibility(GONE);
            }
        }
    }

    public void setComponents_A_Text_Name(String text_name) {
        if (mComponents_A_Text_Name != null && text_name != null) {
            mComponents_A_Text_Name.setText(text_name);
        }
    }

    public void setRedEnvelope_Bottom_Limit_Collar(String bottom_limit_collar_text) {
        if (mRedEnvelope_Bottom_Limit_Collar != null && bottom_limit_collar_text != null) {
            mRedEnvelope_Bottom_Limit_Collar.setText(bottom_limit_collar_text);
        }
    }

    public void setRedEnvelope_Bottom_Text_New(String redEnvelope_Newcomer_Text) {
        if (mRedEnvelope_Bottom_Text_New != null && redEnvelope_Newcomer_Text != null) {
            mRedEnvelope_Bottom_Text_New.setText(redEnvelope_Newcomer_Text);
        }
    }

    public void setRedEnvelope_Expiration_Date(String expiration_date_text) {
        if (mRedEnvelope_Expiration_Date != null && expiration_date_text != null) {
            mRedEnvelope_Expiration_Date.setText(expiration_date_text);
        }
    }

    public void setRedEnvelope_Money(int money) {
        if (mRedEnvelope_Money != null) {
            // Only positive amounts are written, as decimal text; 0 or a negative amount leaves
            // the previous text.
            if (money > 0) {
                mRedEnvelope_Money.setText(money + "");
            }
        }
    }

    public void setRedEnvelope_Fat_Burning_Camp_Text(String redEnvelope_Fat_Burning_Camp_Text) {
        if (mRedEnvelope_Fat_Burning_Camp_Text != null && redEnvelope_Fat_Burning_Camp_Text != null) {
            mRedEnvelope_Fat_Burning_Camp_Text.setText(redEnvelope_Fat_Burning_Camp_Text);
        }
    }

    public void setRedEnvelope_Use_Immediately(String redEnvelope_Use_Immediately) {
        if (mRedEnvelope_Use_Immediately != null && redEnvelope_Use_Immediately != null) {
            mRedEnvelope_Use_Immediately.setText(redEnvelope_Use_Immediately);
        }
    }

    public void setListViewData(List<Bean> list, Context context) {
        // The adapter is created only once, so later calls change nothing even when they bring a
        // different list.
        if (mListView != null && list != null && myAdapter == null) {//防止重复数据加载
            //加载适配器
            myAdapter = new MyAdapter();
            myAdapter.setList(list, context);
            mListView.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setViewType(int viewType, int templateId) {//获取当前消息类型
        // Values that are not positive default to 1; for example, (0, -2) becomes type 1 with
        // template 1, which is shell A.
        if (viewType <= 0) {
            mViewType = 1;
        } else {
            mViewType = viewType;
        }
        if (templateId <= 0) {
            mTemplateId = 1;
        } else {
            mTemplateId = templateId;
        }
        // init must come before initListener because the listeners attach to the views that init
        // has just inflated.
        init();//进行XML 数据绑定和时间计时
        initListener();//进行点击事件监听
    }

    /**
     * mTemplateId keeps any earlier value and is 0 if it was never set. With 0, types 1 and 4
     * match no template and inflate nothing.
     */
    public void setViewType(int viewType) {//获取当前消息类型
        if (viewType <= 0) {
            mViewType = 1;
        } else {
            mViewType = viewType;
        }
        init();//进行XML 数据绑定和时间计时
        initListener();//进行点击事件监听
    }

    public void setViewType(int viewType, String size) {//获取当前消息类型
        if (viewType <= 0) {
            mViewType = 1;
        } else {
            mViewType = viewType;
        }
        // The size is parsed as a decimal int, so null or non-numeric text throws
        // NumberFormatException before any layout is inflated. "0" or "-1" becomes 1 (component
        // C), and "4" stays 4 (component A).
        if (Integer.valueOf(size) <= 0) {
            size = "1";
            mSize = Integer.valueOf(size);
        } else {
            mSize = Integer.valueOf(size);
        }
        init();//进行XML 数据绑定和时间计时
        initListener();//进行点击事件监听
    }

    public void setRedEnvelope_Hot_Img_Configuration(String url) {
        if (mRedEnvelope_Hot_Img_Configuration != null && url != null) {
            // Loads only while stat is 4. Both suffix branches make the same showImageRadius call
            // with radius 30.
            if (stat == 4) {//爆炸背景图片
                mRedEnvelope_Hot_Img_Configuration.setScaleType(ImageView.ScaleType.FIT_XY);//全部拉伸模式
                if (url.endsWith(".gif")) {
                    GlideUtils.getInstance(mContext).showImageRadius(url, mRedEnvelope_Hot_Img_Configuration, 30);
                } else {
                    GlideUtils.getInstance(mContext).showImageRadius(url, mRedEnvelope_Hot_Img_Configuration, 30);
                }
            }
        }
    }

    public void setShowPictureString(String showPictureString) {
        if (showPictureString!= null) {
            if (mImg != null) {
                // The style follows stat. For example, stat 3 with "a.gif" stretches the image and
                // calls showImageRadiusGif with radius 15, and stat 0 loads nothing. Stats 4, 5
                // and 6 take default and leave the scale type as it is. The suffix test is
                // case-sensitive.
                switch (stat) {
                    case 0:
                        break;
                    case 1:
                        mImg.setScaleType(ImageView.ScaleType.FIT_XY);//全部拉伸模式
                        if (showPictureString.endsWith(".gif")) {
                            GlideUtils.getInstance(mContext).showImageGif(showPictureString, mImg);//加载GIF图
                        } else {
                            GlideUtils.getInstance(mContext).showImage(showPictureString, mImg);//加载静态图片
                        }
                        break;
                    case 2:
                        if (showPictureString.endsWith(".gif")) {
                            GlideUtils.getInstance(mContext).showImageRoundGif(showPictureString, mImg);//加载GIF图（圆角）
                        } else {
                            GlideUtils.getInstance(mContext).showImageRound(showPictureString, mImg);//加载静态图片（圆角）
                        }
                        break;
                    case 3:
                        mImg.setScaleType(ImageView.ScaleType.FIT_XY);//全部拉伸模式
                        if (showPictureString.endsWith(".gif")) {
                            GlideUtils.getInstance(mContext).showImageRadiusGif(showPictureString, mImg, 15);//加载GIF图(圆角)
                        } else {
                            GlideUtils.getInstance(mContext).showImageRadius(showPictureString, mImg, 15);//加载静态图片(圆角)
                        }
                        break;
                    default:
                        if (showPictureString.endsWith(".gif")) {
                            GlideUtils.getInstance(mContext).showImageGif(showPictureString, mImg);//加载GIF图
                        } else {
                            GlideUtils.getInstance(mContext).showImage(showPictureString, mImg);//加载静态图片
                        }
                        break;
                }
            }
        }
    }

    public void setListBeanData(List<Bean> mBeanList) {
        if (mBeanList == null) {
            return;
        }
        // Beans are applied in order and each usable field overwrites the previous one. For
        // example, (name "x", value 5) followed by (null, 0) leaves name "x" and amount 5.
        for (int i = 0; i < mBeanList.size(); i++) {
            //获取对象
            String name = mBeanList.get(i).getName();//减脂营
            int value = mBeanList.get(i).getValue();//红包金额
            String detail = mBeanList.get(i).getDetail();//过期时间

            //展示出去
            if (name != null) {
                setRedEnvelope_Fat_Burning_Camp_Text(name);
            }
            if (value != 0) {
                setRedEnvelope_Money(value);
            }
            if (detail != null) {
                setRedEnvelope_Expiration_Date(detail);
            }
        }
    }

    public void setEndTime(int endTime) {//自定义气泡的展示时间结束
        Log.i("dbg", "setEndTime: " + endTime);
        // A negative time becomes 10 ticks; 0 is stored as given and is handled specially in
        // handleMessage.
        if (endTime < 0) {
            mEndTime = 10;
        } else {
            mEndTime = endTime;
        }
    }

    public int getEndTime() {
        return mEndTime;
    }

    public void setButton_Text(String buttonText) {
        if (mButton_Text != null && buttonText != null) {
            mButton_Text.setText(buttonText);
        }
    }

    public void setRedEnvelope_Coupon_Text(String redEnvelope_Coupon_Text) {
        if (mRedEnvelope_Coupon_Text != null && redEnvelope_Coupon_Text != null) {
            mRedEnvelope_Coupon_Text.setText(redEnvelope_Coupon_Text);
        }
    }

    public void setRedEnvelope_Newcomer_Text(String redEnvelope_Newcomer_Text) {
        if (mRedEnvelope_Newcomer_Text != null && redEnvelope_Newcomer_Text != null) {
            mRedEnvelope_Newcomer_Text.setText(redEnvelope_Newcomer_Text);
        }
    }

    public ImageView getShowPicture() {
        return mImg;
    }

    public String getShowText() {
        if (mText != null) {
            return mText.getText().toString();
        } else {
            // Returns this fixed text instead of null when the current layout has no text view.
            return "showText为空";
        }
    }

    public RelativeLayout getRootLayout() {
        // Returns null when no layout with a root layout has been inflated.
        if (mRootLayout != null) {
            return mRootLayout;
        } else {
            return null;
        }
    }

    public void setShowText(String msgText) {//展示消息文本
        if (msgText != null) {
            if (mText != null) {
                mText.setText(msgText);
            }
        }
    }

    public int getShowTime() {
        return mTime;
    }

    public void onRemoveMessages() {
        if (mHandler != null) {
            // Passing null drops every pending message of this handler, which ends the tick chain;
            // mTime keeps its count.
            mHandler.removeCallbacksAndMessages(null);
            Log.i("dbg", "计时停止: removeCallbacksAndMessages" + mTime);//当前气泡进行到的当前时间
        }
    }

    public int getXW() {
        int getX;
        Display display;
        // Needs setWindowManager to have run first, since both mWindowManager and mView are
        // dereferenced.
        display = mWindowManager.getDefaultDisplay();
        mView.measure(0, 0);
        // Gives an x position that leaves 20 px between the view and the right screen edge; for
        // example, a display 1080 px wide and a view 300 px wide give 1080 − 300 − 20 = 760.
        getX = display.getWidth() - mView.getMeasuredWidth() - 20;//屏幕宽度减去控件宽度
        Log.i("dbg", "getX: mVoiceView getMeasuredWidth" + mView.getMeasuredWidth() + "==========getX: getWidth" + display.getWidth());
        return getX;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean getStatStatus() {
        return stat == 6;//判断当前自定义视图是不是小球状态(true是小球)
    }

    public int getStat() {
        return stat;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {//ID为1:定时任务
            if (mTime >= 0) {
                mTime++;
                // The next tick is scheduled before the checks below, so cancelling later in this
                // same pass also drops it.
                mHandler.sendEmptyMessageDelayed(1, 1000);//循环遍历
                Log.i("dbg", "mTime: " + mTime);//当前气泡进行到的当前时间
                if (mTime > 0) {//根据数据定义自定义消息停留的展示时间
                    if (mEndTime < 0) {
                        mEndTime = 5;
                    } else if (mEndTime == 0) {
                        // With an end time of 0, this cancels the tick just scheduled, so counting
                        // stops at 1 and the timer never removes the window.
                        mHandler.removeCallbacksAndMessages(null);//时间为停留0秒,则马上进行清除时间任务
                    }
                    // The test is equality, so removal happens only on the tick where both values
                    // match. For example, with mEndTime 3 the ticks run at about 0, 1 and 2
                    // seconds, and the third one removes the view.
                    if (mTime == mEndTime) {
                        Log.i("dbg", "endTime: " + mEndTime);
                        try {
                            mWindowManager.removeView(mView);//移出窗口首个配置
                            isShow = false;//当前窗口切换回可展示状态
                            stat = 0;//当前status切换回未展示状态
                        } catch (Exception e) {
                            // On failure, such as a view that is not attached or a null manager,
                            // stat is reset but isShow is left as it was.
                            stat = 0;//当前status切换回未展示状态
                        }
                        // Stops further ticks whether or not the removal succeeded.
                        onRemoveMessages();//关闭计时器
                    }
                }
            }
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible marks the bubble as shown again. Both branches call update, which acts
        // only once the count equals the end time.
        if (visibility == VISIBLE) {
            isShow = true;
            update();
            Log.i("dbg", "onWindowVisibilityChanged可见 ");
        } else if (visibility == INVISIBLE || visibility == GONE) {
            update();
            Log.i("dbg", "onWindowVisibilityChanged不可见 ");
        }
    }

    public void update() {
        // Uses the same equality test as handleMessage. The root is hidden first, so the content
        // disappears even if the removal below fails.
        if (mTime == mEndTime) {
            if (mRootLayout != null) {
                mRootLayout.setVisibility(GONE);//UI消失
            }

            try {
                if (mWindowManager != null) {
                    mWindowManager.removeView(mView);//移出窗口首个配置
                    stat = 0;//当前status切换回未展示状态
                }
            } catch (Exception e) {
                // Any removal failure still returns stat to 0, as in handleMessage.
                stat = 0;//当前status切换回未展示状态
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Shows a short toast with the tapped page index and does not call mIntentListener.
        Toast.makeText(mContext, "msgposition" + position, Toast.LENGTH_SHORT).show();
    }

    //-----------------------关闭按键的回调
    public void setClickListener(ClickListener clickListener) {
        // Read at click time, so it can be set before or after setViewType.
        mClickListener = clickListener;
    }

    //-----------------------消息类型的回调
    public void setClickTypeListener(ClickTypeListener ClickTypeListener) {
        // Called from initListener during setViewType, so it must be set before that call to be
        // notified.
        mClickTypeListener = ClickTypeListener;
    }

    //-----------------------点击跳转后面页面的后续信息
    public void setIntentListener(ClickIntentListener intentListener) {
        // Read at click time by every forwarding listener, so it can be set at any point.
        mIntentListener = intentListener;
    }

    /**
     * Empty, so type 10 only sets isShow, starts the countdown and wires listeners.
     */
    private void hardWareLayer() {
    }

    /**
     * Empty, so type 9 inflates no layout and leaves stat unchanged.
     */
    private void html() {
    }

    /**
     * Empty, so type 8 behaves like types 9 and 10.
     */
    private void pushComponents() {
    }


}
