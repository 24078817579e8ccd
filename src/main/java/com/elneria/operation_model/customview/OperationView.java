/*
 * Builds a strategy-driven popup inside this RelativeLayout, sends taps on it to a destination,
 * and reports each action to Sensors Data analytics. The host calls setDetail, which stores the
 * fragment, the strategy and the activity, then calls init. init inflates either a bottom layer
 * (reachType 1) or a hot-zone image (reachType 3). The bottom layer also schedules an automatic
 * close through a main-looper Handler. A tap goes through generationListener. It either asks the
 * server for permission first or calls gotoLink directly. gotoLink picks a web page, an in-app
 * route, WeChat, an external app, or a server lookup that opens another reach through
 * OperationViewManager.
 */
package com.elneria.operation_model.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.discovery.data.WxPayModel;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.member.MemberPermissionServer;
import com.elneria.operation_model.adapter.CouponAdapter;
import com.elneria.operation_model.entity.StrategyGroupBean;
import com.elneria.operation_model.entity.StrategyReachBean;
import com.elneria.operation_model.utils.GlideCircleTransform;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.operation_model.utils.ViewUtils;
import com.elneria.utils.AppUtil;
import com.elneria.utils.WebViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营管理工具---view
 */

public class OperationView extends RelativeLayout implements Handler.Callback {
    /**
     * Tag for ElneriaLog debug output from the network callbacks.
     */
    private static final String TAG = "OperationView";
    /**
     * Host fragment whose closeView dismisses the popup. It is set in setDetail. Most listeners
     * null-check it before use.
     */
    private OperationDialogFragment mFragment;
    //底部弹层
    private RelativeLayout mRootLayout;
    /**
     * Stored by every constructor through initView. It is used to inflate layouts, start
     * activities and submit requests.
     */
    private Context mContext;
    private TextView mText, mButton_Text;
    /**
     * Each layout method reassigns mClose. init wires its close-and-track listener only if it is
     * non-null, so a reachType with no layout leaves no close handling.
     */
    private ImageView mImg, mClose, mRedEnvelope_Hot_Img_Configuration;// 活动热区图片设置
    /**
     * Set in init only after its null checks pass. The layout methods read this field rather than
     * a parameter.
     */
    private StrategyReachBean strategyReachBean;  //申明自己的模型变量
    /**
     * Strategy and group ids and names for analytics. It may be null, and track skips those
     * properties when it is.
     */
    private StrategyGroupBean.StrategyBean strategyBean;
    /**
     * Created lazily by bottomElasticComponent and reused on later calls. Its pending messages are
     * cleared when the view detaches.
     */
    private Handler mHandler;
    /**
     * Taken from the fragment in setDetail. It launches web pages, external intents and WeChat
     * requests.
     */
    private Activity activity;

    public OperationView(Context context) {
        super(context);
        initView(context);
    }

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Only stores the context. No inflation happens here, because the layout depends on the
     * reachType that arrives later through setDetail.
     */
    private void initView(Context context) {
        this.mContext = context;
    }

    //被加载后，接受页面传递过来的值
    public void setDetail(StrategyReachBean strategyReachBean, StrategyGroupBean.StrategyBean strategyBean, OperationDialogFragment fragment) {
        // Entry point for the host. A null reach returns before any field is set and leaves the
        // view empty. fragment must be non-null, because getActivity is called on it.
        if (strategyReachBean == null) {
            return;
        }

        // The fragment and strategy must be stored before init, because the listeners and the
        // tracking calls it creates read these fields.
        this.mFragment = fragment;
        this.strategyBean = strategyBean;
        activity = fragment.getActivity();
        init(strategyReachBean, strategyBean);
    }


    /**
     * Removes any pending auto-close message. Without this, handleMessage could still close the
     * fragment and send a tracking event after the view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);//移除所有的消息
        }
    }

    /**
     * Guards against a missing focus content, which every layout method reads. Only reachType 1
     * and reachType 3 inflate anything. Any other value leaves the view blank.
     */
    private void init(final StrategyReachBean strategyReachBean, final StrategyGroupBean.StrategyBean strategyBean) {
        if (strategyReachBean == null) {
            return;
        }
        if (strategyReachBean.getFocusReachContent() == null) {
            return;
        }

        // Assigned before the switch, because bottomElasticComponent and activeBomb read the
        // field, not the parameter.
        this.strategyReachBean = strategyReachBean;//数据的赋值
        int reachType = strategyReachBean.getReachType();
        switch (reachType) {
            case 1:
                // 做底部弹层处理
                bottomElasticComponent();
                break;
            case 3:// 活动热区图片设置
                activeBomb();
                break;
            default:
                break;
        }

        // For reachType 3, activeBomb has already set a listener on mClose. setOnClickListener
        // replaces it with this one, which closes the fragment and records "用户关闭组件" only when a
        // fragment is present.
        if (mClose != null) {
            mClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFragment != null) {
                        mFragment.closeView();
                        track("用户关闭组件", strategyReachBean, strategyBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
        }
    }


    //生成点击跳转的监听
    private OnClickListener generationListener(final StrategyReachBean strategyReachBean) {
        // The fragment is closed on every tap, even when an asynchronous request is still pending.
        // Example: member=1 and reachContentId=42 go through the permission request and reach
        // gotoLink in its callback. member=0 calls gotoLink right away.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {//跳转判断
                if (strategyReachBean.getFocusReachContent() != null) {
                    if (strategyReachBean.getFocusReachContent().getMember() > 0 && strategyReachBean.getFocusReachContent().getReachContentId() > 0) {
                        requsestDistributePermission(strategyReachBean);
                    } else {
                        gotoLink(strategyReachBean);
                    }
                }
                if (mFragment != null) {
                    mFragment.closeView();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * getPackageInfo throws when the package is not installed. The catch turns that into false,
     * and success sets true.
     */
    private boolean isDouYinInstalled() {
        boolean bHaveApp = false;
        try {
            activity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
            bHaveApp = true;
        } catch (Exception e) {
        }
        return bHaveApp;
    }

    /**
     * If the app is present, the link is opened with an ACTION_VIEW intent in a new task.
     * Otherwise the same link opens in the in-app web view.
     */
    private void handleDouYinGoods(final String link) {
        // 检查是否安装了抖音，安装了就跳转
        if (isDouYinInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // 未安装抖音，使用H5跳转
            WebViewUtils.openUrl(AppUtil.getApp(activity), activity, link);
        }
    }

    /**
     * 判断是否安装了微信APP
     */
    private boolean isWeiXinAvailable(Activity context) {
        // Asks UMShareAPI whether the WeChat client is installed on the device.
        UMShareAPI api = UMShareAPI.get(context);
        return api.isInstall(context, SHARE_MEDIA.WEIXIN);// 检测是否安装了微信
    }

    /**
     * 当安装了微信时跳转微信
     */
    private boolean jumpToWechat(Activity context, String link) {
        // link is expected as "originalId|path". split takes a regex, so the pipe is escaped.
        // Example: "abc|pages/home" gives id "abc" and path "pages/home". String.split drops
        // trailing empty parts, so "abc|" gives length 1 and is rejected with a toast.
        if (isWeiXinAvailable(context)) {
            String[] link_Array = link.split("\\|");
            if (link_Array.length < 2) {
                ElneriaToast.showToast(context, "小程序id为空，请检查！");
                return false;
            }
            Log.e("sss", link);
            // Only the first two segments are used, and any further parts are ignored. "abc||x"
            // gives an empty path, which the isEmpty check below handles.
            String miniProgramPath = link_Array[1].toString();
            String miniProgramUrl = link_Array[0].toString();

            // Creates the WeChat API with the given app id string and sends a request to launch
            // the release build of the mini program.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramUrl; // 填小程序原始id
            // When the path is empty, req.path stays unset, so the mini program opens on its home
            // page.
            if (!TextUtils.isEmpty(miniProgramPath)) {
                req.path = miniProgramPath;             ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            return true;
        } else {
            ElneriaToast.showToast(context, "跳转失败，请先安装微信！");
        }

        return false;
    }

    /**
     * Dispatches on the landing reach type. Type 9 is a web page, 10 an in-app route, 14 customer
     * service, 15 an external app, and 16 a mini program. Any other type is fetched from the
     * server. Only types 9 and 10 track here. The default branch tracks in its request callback.
     */
    private void gotoLink(StrategyReachBean strategyReachBean) {
        if (strategyReachBean.getFocusReachContent().getReach() != null) {
            //进行跳转处理
            switch (strategyReachBean.getFocusReachContent().getReach().getType()) {
                case 9:
                    WebViewUtils.openUrl(AppUtil.getApp(activity), activity, strategyReachBean.getFocusReachContent().getReach().getLink());
                    track("点击组件", strategyReachBean, strategyBean);
                    break;
                case 10:
                    //app内界面跳转
                    Uri uri = Uri.parse(strategyReachBean.getFocusReachContent().getReach().getLink());
                    switch (uri.getPath()) {
                        case "/recipeHomePage"://跳转添加食物页面
                            MemberPermissionServer.gotoRecipe(mContext);
                            break;
                        case "/dietRecordPage":
                        case "/dietHomePage":
                        case "/FunctionMyPage":
                            //跳转底部导航
                            Intent intent = new Intent();
                            // The bottom-tab routes all go to MainTabActivity, which receives the
                            // raw path in the "route" extra.
                            intent.setClass(mContext, MainTabActivity.class);
                            intent.putExtra("route", uri.getPath());
                            mContext.startActivity(intent);
                            break;
                    }
                    track("点击组件", strategyReachBean, strategyBean);
                    break;
                case 14://微信客服
                    String link1 = strategyReachBean.getFocusReachContent().getReach().getLink();

                    // A new WxPayModel is built for each tap and given the raw link unchanged.
                    WxPayModel wxPayModel = new WxPayModel(mContext);
                    wxPayModel.wxCustomerService(link1);
                    break;
                case 15://抖音专区跳转
                    handleDouYinGoods(strategyReachBean.getFocusReachContent().getReach().getLink());
                    break;
                case 16: // 微信小程序
                    jumpToWechat(activity, strategyReachBean.getFocusReachContent().getReach().getLink());
                    break;
                default://数据请求
                    // Every unlisted landing type asks the server which reach to show next.
                    requestStrategyDetail(strategyReachBean);
                    break;
            }
        }
    }

    /**
     * 请求分发策略接口
     */
    private void requestStrategyDetail(final StrategyReachBean reachBean) {
        // Sends a GET to /focus/strategy/distribute. backResponse parses the reply. duUi then
        // shows the resulting reach through OperationViewManager and tracks "成功". It passes the
        // new reach as the landing page and reachBean as the component.
        if (reachBean == null) {
            return;
        }
        if (reachBean.getFocusReachContent().getReach() == null) {
            return;
        }
        //进行网络请求处理
        RequestEntity strategyEntity = new RequestEntity("/focus/strategy/distribute");
        // The cast requires the application object to be ElneriaApplication. The user id comes
        // from its current user.
        strategyEntity.addParam("userId", ((ElneriaApplication) mContext.getApplicationContext()).getCurrentUser().getUser_id());
        strategyEntity.addParam("reachType", reachBean.getFocusReachContent().getReach().getType());
        strategyEntity.addParam("reachContentId", reachBean.getFocusReachContent().getReach().getReachId());
        strategyEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, strategyEntity, true, new HttpCallable<StrategyReachBean>() {
            @Override
            public void duUi(StrategyReachBean result) {
                //展示弹层
                if (result != null) {
                    OperationViewManager.showReachDetail(activity, result, strategyBean);
                    track("点击组件", "成功", result, reachBean, strategyBean);
                }
            }

            @Override
            public void onError(ElneriaError error) {
                // On error the exception message is logged and a "失败" result is passed to track.
                ElneriaLog.d(TAG, error.getException().getMessage());
                track("点击组件", "失败", null, reachBean, strategyBean);
            }

            @Override
            public StrategyReachBean backResponse(ResponseEntity responseEntity) throws JSONException {
                // A null resp yields null, and duUi ignores null. Otherwise fastjson parses the
                // resp text into a StrategyReachBean through a TypeReference.
                StrategyReachBean reachBean = null;
                if (responseEntity.getResp() != null) {
                    reachBean = JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<StrategyReachBean>() {
                    });
                    ElneriaLog.d(TAG, responseEntity.getResp().toString());
                }
                return reachBean;
            }
        });

    }

    /**
     * Builds the "StrategyComponentHandling" event. Component fields come from outReach.
     * Landing-page fields come from its reach, when present. Strategy fields are added when
     * strategyBean is non-null. Any exception, including JSONException, is caught and printed, so
     * tracking never interrupts the click or close path.
     */
    public static void track(String result, StrategyReachBean outReach, StrategyGroupBean.StrategyBean strategyBean) {
        /**
         * reachType_str       组件类型
         * reachContentId      组件id
         * reachContentName    组件名字
         * landingPageId       落地页id
         * landingPageName     落地页名字
         *
         * landingPageType_str 落地页类型
         * strategyId          策略id
         * strategyName        策略名称
         * strategyGroupId     策略组id
         * strategyGroupName   策略组名字
         * result_str            用户点击结果
         */
        try {
            JSONObject object = new JSONObject();
            object.put("result_str", result);
            object.put("reachContentId", outReach.getFocusReachContent().getReachContentId());
            object.put("reachContentName", outReach.getFocusReachContent().getName());
            // Maps the component's reachType to a label. For example, 1 gives "底部弹层".
            object.put("reachType_str", getReachType(outReach));//组件类型
            if (strategyBean != null) {
                object.put("strategyId", strategyBean.getStrategyId());
                object.put("strategyName", strategyBean.getStrategyName());
                object.put("strategyGroupId", strategyBean.getStrategyGroupId());
                object.put("strategyGroupName", strategyBean.getStrategyGroupName());
            }
            if (outReach.getFocusReachContent().getReach() != null) {
                object.put("landingPageId", outReach.getFocusReachContent().getReach().getReachId());
                object.put("landingPageName", outReach.getFocusReachContent().getReach().getName());
                // Uses the int overload on the landing reach's own type. Type 9 gives "h5", and an
                // unlisted type such as 10 gives "".
                object.put("landingPageType_str", getReachType(outReach.getFocusReachContent().getReach().getType()));
            }

            SensorsDataAPI.sharedInstance().track("StrategyComponentHandling", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param reachResult 落地页加载结果
     */
    public static void track(String result, String reachResult, StrategyReachBean strategyReachBean,
                             StrategyReachBean outReach, StrategyGroupBean.StrategyBean strategyBean) {
        /**
         * reachType_str       组件类型
         * reachContentId      组件id
         * reachContentName    组件名字
         * landingPageId       落地页id
         * landingPageName     落地页名字
         *
         * landingPageType_str 落地页类型
         * strategyId          策略id
         * strategyName        策略名称
         * strategyGroupId     策略组id
         * strategyGroupName   策略组名字
         * loadLandingPageResult 落地页加载结果
         * result_str            用户点击结果
         */
        if (strategyReachBean != null && outReach != null) {
            // Sends nothing unless both beans are non-null. Landing-page fields come from
            // strategyReachBean, while component fields come from outReach.
            try {
                // Unlike the three-argument version, the landing-page id comes from the fetched
                // reach's reachContentId, not from outReach's reach.
                JSONObject object = new JSONObject();
                object.put("result_str", result);
                object.put("reachContentId", outReach.getFocusReachContent().getReachContentId());
                object.put("reachContentName", outReach.getFocusReachContent().getName());
                object.put("reachType_str", getReachType(outReach));//组件类型
                if (strategyReachBean != null && strategyReachBean.getFocusReachContent() != null) {
                    object.put("landingPageId", strategyReachBean.getFocusReachContent().getReachContentId());
                    object.put("landingPageName", strategyReachBean.getFocusReachContent().getName());
                    object.put("landingPageType_str", getReachType(strategyReachBean));
                }
                if (strategyBean != null) {
                    object.put("strategyId", strategyBean.getStrategyId());
                    object.put("strategyName", strategyBean.getStrategyName());
                    object.put("strategyGroupId", strategyBean.getStrategyGroupId());
                    object.put("strategyGroupName", strategyBean.getStrategyGroupName());
                }
                // Carries the load result passed in by the caller, for example "成功" from
                // requestStrategyDetail.
                object.put("loadLandingPageResult", reachResult);
                SensorsDataAPI.sharedInstance().track("StrategyComponentHandling", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for a null bean or an unlisted reachType. It uses the same table as the int
     * overload below.
     */
    public static String getReachType(StrategyReachBean strategyReachBean) {
        if (strategyReachBean == null) {
            return "";
        } else {
            int type = strategyReachBean.getReachType();
            switch (type) {
                case 1:
                    return "底部弹层";
                case 3:
                    return "活动弹层";
                case 6:
                    return "运动组件";
                case 7:
                    return "饮食组件";
                case 8:
                    return "push";
                case 9:
                    return "h5";
                default:
                    return "";

            }
        }
    }

    /**
     * Sends a GET to /focus/strategy/distributePermission with the content id and content type.
     * backResponse passes the reply through unchanged. On error the failure is only logged and no
     * navigation happens.
     */
    private void requsestDistributePermission(final StrategyReachBean strategyReachBean) {
        //进行网络请求处理
        RequestEntity strategyEntity = new RequestEntity("/focus/strategy/distributePermission");
        strategyEntity.addParam("userId", ((ElneriaApplication) mContext.getApplicationContext()).getCurrentUser().getUser_id());
        strategyEntity.addParam("reachContentId", strategyReachBean.getFocusReachContent().getReachContentId());
        strategyEntity.addParam("reachContentType", strategyReachBean.getFocusReachContent().getType());
        strategyEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, strategyEntity, true, new HttpCallable<ResponseEntity>() {

            @Override
            public void duUi(ResponseEntity result) {
                //刷新会员信息后跳转
                MemberPermissionServer.refreshMember(mContext);
                gotoLink(strategyReachBean);
                ElneriaLog.d(TAG, result.toString());

            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.d(TAG, error.toString());
            }

            @Override
            public ResponseEntity backResponse(ResponseEntity responseEntity) throws JSONException {
                return responseEntity;
            }
        });

    }

    //……………………………………………………………………………………下面是界面处理的设置…………………………………………
    private void redEnvelop() {
        // Picks a layout by template and coupon count. Template 2 with three or more coupons uses
        // layout b. Template 2 with zero to two coupons, or a null list, uses layout a. Any other
        // template uses layout c, which has no list.
        View view;
        RecyclerView mRecyclerView = null;
        if (strategyReachBean.getFocusReachContent().getTemplate() == 2) {
            if (strategyReachBean.getFocusReachContent().getCouponList() != null && strategyReachBean.getFocusReachContent().getCouponList().size() > 2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_redenvelope_b, this, true);
                // The layout is attached to this view, so findViewById on this finds the list
                // inside it. Layouts a and b share the same list id.
                mRecyclerView = findViewById(R.id.redenvelope_listview);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_redenvelope_a, this, true);
                mRecyclerView = findViewById(R.id.redenvelope_listview);
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_discount_redenvelope_c, this, true);
        }

        mClose = (ImageView) view.findViewById(R.id.redenvelope_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.redenvelope_layout);
        //-----------------------------------
        TextView Fat_Burning_Camp_Text = (TextView) view.findViewById(R.id.redenvelope_fat_burning_camp_text);
        TextView money = (TextView) view.findViewById(R.id.redenvelope_money);
        TextView expiration_date = (TextView) view.findViewById(R.id.redenvelope_expiration_date);
        TextView bottom_Text = (TextView) view.findViewById(R.id.redenvelope_bottom_text_new);
        TextView bottom_Limit_collar = (TextView) view.findViewById(R.id.redenvelope_bottom_limit_collar);
        TextView use_immediately = (TextView) view.findViewById(R.id.redenvelope_use_immediately);

        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.content);

        // Only the head, button and detail texts are filled in. The other TextViews looked up
        // above keep their layout defaults.
        ViewUtils.setText(bottom_Text, strategyReachBean.getFocusReachContent().getHead());
        ViewUtils.setText(use_immediately, strategyReachBean.getFocusReachContent().getButton());
        ViewUtils.setText(bottom_Limit_collar, strategyReachBean.getFocusReachContent().getDetail());
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFragment != null) {
                    mFragment.closeView();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // A tap on the content area is only reported to analytics. It does not navigate or close
        // the popup.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The list exists only for the two template-2 layouts. It shows the coupon list through
        // CouponAdapter, and item taps do nothing.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            CouponAdapter mCouponAdapter = new CouponAdapter(strategyReachBean.getFocusReachContent().getCouponList());
            mRecyclerView.setAdapter(mCouponAdapter);
            mCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

    }

    /**
     * Inflates the single hot-zone image layout. Tapping the image follows generationListener, and
     * the close button dismisses the fragment.
     */
    private void activeBomb() {//做活动热区图片设置的处理
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_singlelview_redenvelope_d, this, true);
        mClose = (ImageView) view.findViewById(R.id.redenvelope_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.redenvelope_layout);
        mRedEnvelope_Hot_Img_Configuration = (ImageView) view.findViewById(R.id.redenvelope_hot_img);

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.closeView();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        //点击跳转
        mRedEnvelope_Hot_Img_Configuration.setOnClickListener(generationListener(strategyReachBean));
        String icon = strategyReachBean.getFocusReachContent().getIcon();
        String icon_res = icon.replace("]", "").replace("[", "").replace("\"", "");
        Glide.with(mContext)
                .load(icon_res).into(mRedEnvelope_Hot_Img_Configuration);
    }

    //……………………………………………………………………………………这里就是底部的弹层的处理…………………………………………
    private void bottomElasticComponent() {
        // Templates 1 to 4 select shellA to shellD. Any other template inflates nothing and leaves
        // mRootLayout unset, so no tap listener is added, but the auto-close timer is still
        // scheduled.
        switch (strategyReachBean.getFocusReachContent().getTemplate()) {
            case 1://显示图片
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
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), this);//消息的处理手段
            //这里去处理不同的消息 并对其进行关闭的操作
        }
        // Duration is given in seconds. A value of 0 or less keeps the 3000 ms default. Example:
        // duration 5 gives 5000 ms.
        long duration = 3000;
        if (strategyReachBean.getFocusReachContent().getDuration() > 0) {
            duration = strategyReachBean.getFocusReachContent().getDuration() * 1000;
        }

        // Message 0 reaches handleMessage, which closes the fragment and tracks "系统自动关闭组件".
        mHandler.sendEmptyMessageDelayed(0, duration);//到时后自动关闭
        //这里是给根布局设置点击监听
        if (mRootLayout != null) {
            // A tap anywhere on the bottom layer navigates through the same listener used by the
            // hot-zone image.
            mRootLayout.setOnClickListener(generationListener(strategyReachBean));
        }

    }


    /**
     * Template 1 shows the detail text beside the icon, cropped to a circle by
     * GlideCircleTransform. It has no button.
     */
    private void shellA() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shell_a, this, true);
        mImg = (ImageView) view.findViewById(R.id.shell_a_img);
        mClose = (ImageView) view.findViewById(R.id.shell_a_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.shell_a_layout);
        mText = (TextView) view.findViewById(R.id.shell_a_text);
        //-----------------------------------------------
        mText.setText(strategyReachBean.getFocusReachContent().getDetail());
        String icon = strategyReachBean.getFocusReachContent().getIcon();
        String icon_res = icon.replace("]", "").replace("[", "").replace("\"", "");
        Glide.with(mContext)
                .load(icon_res)
                .transform(new GlideCircleTransform(mContext))
                .into(mImg);
    }

    /**
     * Template 3 shows the detail text and the button label, with no image.
     */
    private void shellC() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shell_c, this, true);
        mClose = (ImageView) view.findViewById(R.id.shell_c_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.shell_c_layout);
        mText = (TextView) view.findViewById(R.id.shell_c_text);
        mButton_Text = (TextView) view.findViewById(R.id.shell_c_bt);

        mText.setText(strategyReachBean.getFocusReachContent().getDetail());
        mButton_Text.setText(strategyReachBean.getFocusReachContent().getButton());
    }

    /**
     * Template 4 shows the detail text, the button label and an icon.
     */
    private void shellD() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shell_d, this, true);
        mClose = (ImageView) view.findViewById(R.id.shell_d_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.shell_d_layout);
        mText = (TextView) view.findViewById(R.id.shell_d_text);
        mButton_Text = (TextView) view.findViewById(R.id.shell_d_bt);
        mImg = (ImageView) view.findViewById(R.id.shell_d_img);
        //-----------------------------------------
        mText.setText(strategyReachBean.getFocusReachContent().getDetail());
        mButton_Text.setText(strategyReachBean.getFocusReachContent().getButton());

        String icon = strategyReachBean.getFocusReachContent().getIcon();
        String icon_res = icon.replace("]", "").replace("[", "").replace("\"", "");
        // The transforms apply in order: first a center crop, then corners rounded with radius 10.
        Glide.with(mContext)
                .load(icon_res)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                .into(mImg);
    }


    /**
     * Template 2 shows the detail text and an icon that is center-cropped and then rounded with
     * radius 10. It has no button.
     */
    private void shellB() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shell_b, this, true);
        mImg = (ImageView) view.findViewById(R.id.shell_b_img);
        mClose = (ImageView) view.findViewById(R.id.shell_b_close);
        mRootLayout = (RelativeLayout) view.findViewById(R.id.shell_b_layout);
        mText = (TextView) view.findViewById(R.id.shell_b_text);
        //-----------------------------------------------
        mText.setText(strategyReachBean.getFocusReachContent().getDetail());

        String icon = strategyReachBean.getFocusReachContent().getIcon();
        String icon_res = icon.replace("]", "").replace("[", "").replace("\"", "");
        Glide.with(mContext)
                .load(icon_res)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                .into(mImg);
    }

    /**
     * Handles the delayed auto-close. Only what 0 is acted on, and it closes and tracks only when
     * a fragment is set. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (mFragment != null) {
                    mFragment.closeView();
                    //Up：底部弹层自动关闭reachType，组件类型，reachContentId，组件id，reachContentName，组件名字
                    track("系统自动关闭组件", strategyReachBean, strategyBean);
                }
                break;
        }
        return false;
    }

    /**
     * Label table for a bare type number, used for landing-page types. Unlisted values return "".
     */
    public static String getReachType(int type) {
        switch (type) {
            case 1:
                return "底部弹层";
            case 3:
                return "活动弹层";
            case 6:
                return "运动组件";
            case 7:
                return "饮食组件";
            case 8:
                return "push";
            case 9:
                return "h5";
            default:
                return "";

        }
    }


}
