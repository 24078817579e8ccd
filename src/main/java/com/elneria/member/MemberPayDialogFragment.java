/*
 * Bottom-sheet dialog for buying a membership package and paying for it by WeChat Pay or Alipay.
 * Arguments from newInstance are read in onCreate and the package list is shown in a three-column
 * grid. The selected package's price fields feed both the pay button text and the order request.
 * Tapping pay first creates an order, then hands a PayEntity to PayRepository. When the fragment
 * resumes after that, it queries the order's status for the chosen pay type and, on success,
 * refreshes membership data, broadcasts an RxBus event, notifies the listener and closes.
 * onCreateView and onClick are routed through Sensors Analytics AspectJ join points.
 */
package com.elneria.member;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.discovery.data.OrderEntity;
import com.elneria.activity.discovery.data.PayEntity;
import com.elneria.activity.discovery.data.source.PayRepository;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.member.adapter.MemberPayInfoAdapter;
import com.elneria.member.bean.MemberSellBean;
import com.elneria.utils.AppUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberPayDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MemberPayDialogFragment";
    private static final String MEM_LIST = "datalist";
    private static final String LINKID = "linkid";
    // 神策埋点切面使用的连接点
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_PART;
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    private ElneriaApplication app;
    private View rootView;
    /**
     * Index into dataList of the highlighted package; it stays 0 when no item arrives
     * pre-selected.
     */
    private int selectedPosition;
    /**
     * Only 1 and 2 are assigned; getShowPrice, loadOrder, track and confirmPayment all branch on
     * this value.
     */
    private int payType = 1;//1 微信支付，2 支付宝支付
    private RecyclerView recyclerView;
    private RadioButton pay_select_wx;
    private RadioButton pay_select_alipay;
    private RelativeLayout alipay_layout, weixin_layout;
    private TextView ll_pay, pay_hint;
    /**
     * Filled once in onCreate and shared with the adapter, so selection flags set on its items
     * show up in the grid.
     */
    private List<MemberSellBean.InfoBean.ClassesBean> dataList = new ArrayList<>();
    private MemberPayInfoAdapter adapter;
    private MemberSellBean memberSellBean;
    private PayRepository payRepository;
    /**
     * Set by confirmPayment; onResume uses it as the sign that an order exists whose status can be
     * queried.
     */
    private PayEntity payEntity;
    private LinearLayout rl_pay_content;
    private boolean isHit;  // 是否命中会员促销
    private String memberActivityId;
    private String originPrice, currentPrice, lableText, className;
    private int goodsId;
    private ImageView iv_close;
    private Context mContext;
    private String linkId;
    private String payTrack;
    /**
     * Set by gotoPay; together with payEntity it turns on the order-status check in onResume.
     */
    public boolean isClickPay;
    private MemberServer.MemberPayListener payListener;
    /**
     * Loading indicator borrowed from the host activity; it stays null for other hosts, and
     * showDialog and dismissDialog then do nothing.
     */
    private Dialog dialog;

    static {
        // Describes both intercepted methods by name, parameter types and return type, so the join
        // points built in onCreateView and onClick carry their signatures.
        Factory factory = new Factory("MemberPayDialogFragment.java", MemberPayDialogFragment.class);
        ON_CREATE_VIEW_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.elneria.member.MemberPayDialogFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 160);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.member.MemberPayDialogFragment", "android.view.View",
                        "v", "", "void"), 470);
    }

    public MemberPayDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the sale data and link id in the arguments Bundle, so they are restored with the
     * fragment; linkId is later appended to the order-creation URL.
     */
    public static MemberPayDialogFragment newInstance(MemberSellBean data, String linkId) {
        MemberPayDialogFragment fragment = new MemberPayDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(MEM_LIST, data);
        args.putString(LINKID, linkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after onAttach, so mContext is already set when the loading dialog and
        // PayRepository are built here.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments must hold a bean whose info list is non-null; only the first info
            // entry is used for the promotion flag, activity id and packages.
            memberSellBean = getArguments().getParcelable(MEM_LIST);
            linkId = getArguments().getString(LINKID);
            if (!memberSellBean.info.isEmpty()) {
                isHit = memberSellBean.info.get(0).memberActivityHit;
                memberActivityId = memberSellBean.info.get(0).memberActivityId;
                List<MemberSellBean.InfoBean.ClassesBean> classes = memberSellBean.info.get(0).classes;
                // An empty classes list leaves dataList as it was, which keeps the grid empty on
                // first creation.
                if (!classes.isEmpty()) {
                    dataList.clear();
                    dataList.addAll(classes);
                }
            }
        }
        // Hosts of other activity types get no loading dialog, and PayRepository receives null.
        if (mContext instanceof ElneriaActivity) {
            dialog = ((ElneriaActivity) mContext).getPublicElneriaLoading();
        } else if (mContext instanceof ElneriaFragmentActivity) {
            dialog = ((ElneriaFragmentActivity) mContext).getElneriaLoading();
        }
        payRepository = new PayRepository(mContext, dialog);
    }

    /**
     * Holds the real onCreateView work; the aspect reaches it through
     * MemberPayDialogFragment$AjcClosure1.
     */
    final View onCreateViewAroundBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            JoinPoint point) {
        // rootView is kept across view recreation, so inflation happens only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_member_pay_dialog, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // A reused view must leave its old parent before being returned, because a view
                // can have only one parent and adding it again would throw.
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, including a reused rootView, so listeners are bound again
        // and a fresh adapter replaces the old one.
        initView(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point records this call's arguments for the aspect.
            JoinPoint point = Factory.makeJP(ON_CREATE_VIEW_PART, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // Argument order here must match the indexes read in
            // MemberPayDialogFragment$AjcClosure1.run.
            Object[] state = {this, inflater, container, savedInstanceState, point};
            return (View) aspectj.fragmentOnCreateViewMethod2(new MemberPayDialogFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on any throwable from the aspect or the body unchanged, checked ones
            // included.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a pay tap that produced an order; without payEntity there is no order id to
        // query.
        if (isClickPay && payEntity != null) {
            loadOrder();
        }
    }

    /**
     * Shows the loader, then queries the order with the request that matches the current payType;
     * each callback path hides the loader again.
     */
    private void loadOrder() {
        showDialog();
        switch (payType) {
            case 2:
                getOrderAliPay();
                break;
            case 1:
                getOrderWX();
                break;
            default:
                break;
        }
    }


    private void getOrderWX() {
        // Queries WeChat order state by order id, pay type and the payment id kept by
        // PayRepository.
        RequestEntity requestEntity = new RequestEntity("elneria/getOrderInfo", null);
        requestEntity.addParam("orderId", payEntity.mOrderId);
        requestEntity.addParam("payType", payEntity.mType);
        requestEntity.addParam("elneriaPaymentId", payRepository.getElneriaPaymentId());
        requestEntity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().<String>sumitRequest(mContext, requestEntity,
                true, new HttpCallable<String>() {
                    @Override
                    public String backResponse(ResponseEntity resp) throws JSONException {
                        // 获取订单信息
                        String tradeState = "";
                        // tradeState stays empty unless trade_state is present, non-null and
                        // exactly SUCCESS, so any other state ends in the failure toast.
                        if (resp != null && resp.getResp() != null
                                && resp.getResp().has("trade_state") && !resp.getResp().isNull("trade_state")
                                && resp.getResp().getString("trade_state").equals("SUCCESS")) {
                            tradeState = resp.getResp().getString("trade_state");
                            ElneriaLog.i("payDebug", "tradeState success");
                        }
                        return tradeState;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        dismissDialog();
                        ElneriaToast.showBlackToast(mContext, getString(R.string.pay_error) + e.getException().getMessage());
                    }

                    @Override
                    public void duUi(String resp) {
                        dismissDialog();
                        // Only the literal SUCCESS finishes the purchase; an empty string means
                        // the order was not paid.
                        if (!TextUtils.isEmpty(resp) && resp.equals("SUCCESS")) {
                            paySuccess();
                            ElneriaToast.showBlackToast(mContext, "支付成功");
                        } else {
                            ElneriaToast.showBlackToast(mContext, getString(R.string.pay_error));
                        }
                    }
                });
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        //请求权益
        MemberPermissionServer.requestPermission(mContext);
        //请求会员信息
        MemberPermissionServer.requestMemberInfo(mContext);
        //发送支付成功事件
        RxBus.getDefault().post(new EventEntity(1004));
        if (payListener != null)
            payListener.onSuccess();
        dismiss();
    }

    private void getOrderAliPay() {

        RequestEntity requestEntity = new RequestEntity("aliPay/queryCampAliOrderInfo", RequestEntity.appver);
        requestEntity.addParam("orderId", payEntity.mOrderId);
        requestEntity.addParam("roleId", AppUtil.getApp(mContext).getRole_id());
        requestEntity.addParam("elneriaPaymentId", payRepository.getElneriaPaymentId());
        requestEntity.setHttpType("postFatBurningCamp");
        // The cast needs the host to be an Activity, unlike getOrderWX, which passes mContext as
        // it is.
        PicThreadPoolExecutor.getThreadPooll().<ResponseEntity>sumitRequest((Activity) mContext, requestEntity,
                true, new HttpCallable<ResponseEntity>() {
                    @Override
                    public ResponseEntity backResponse(ResponseEntity resp) throws JSONException {
                        return resp;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        dismissDialog();
                        if (e != null) {
                            try {
                                OrderEntity orderEntity = new OrderEntity();
                                // An OrderEntity is built here from the exception; no shown code
                                // reads it, and the toast below is shown either way.
                                orderEntity.errorInfo = new ResponseEntity(e.getException());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        ElneriaToast.showBlackToast(mContext, getString(R.string.pay_error));
                    }

                    @Override
                    public void duUi(ResponseEntity response) {
                        try {
                            dismissDialog();
                            JSONObject resp = response.getResp();
                            // Missing nowDate, endTime or currentPrice makes getString or
                            // getDouble throw, which lands in the catch and ends with no toast at
                            // all.
                            String nowDate = resp.getString("nowDate");
                            String endTime = resp.getString("endTime");

                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            f.parse(nowDate);
                            f.parse(endTime);
                            OrderEntity orderEntity = new OrderEntity();
                            double curPrice = resp.getDouble("currentPrice"); //当前价格

                            int orderType = 0;
                            // A status field takes precedence; orderType is read only when status
                            // is absent, e.g. a response with status 1 and orderType 0 is treated
                            // as 1.
                            if (!resp.has("status")) {
                                orderType = resp.getInt("orderType");
                            } else
                                orderType = resp.getInt("status");


                            // Only value 1 completes the purchase; 0, 2 and 3 are recorded on
                            // orderEntity with no message, and other values are ignored.
                            switch (orderType) {
                                case 0:
                                    orderEntity.orderType = 0;
                                    break;
                                case 1:
                                    orderEntity.orderType = 1;
                                    paySuccess();
                                    ElneriaToast.showBlackToast(mContext, "支付成功");
                                    break;
                                case 2:
                                    orderEntity.orderType = 2;
                                    break;
                                case 3:
                                    orderEntity.orderType = 3;
                                    break;

                            }
                            orderEntity.currentPrice = curPrice;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void showDialog() {
        if (dialog != null)
            dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, and read in onCreate, which always follows attach.
        mContext = context;
        app = AppUtil.getApp(context);
        super.onAttach(context);
    }

    private void initAdapter() {
        // Three packages per row in the grid.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MemberPayInfoAdapter(dataList, isHit);
        // A tap clears every item's flag, marks only the tapped one, copies its price, label, name
        // and id into the fields used by the order request and tracking, then redraws the grid and
        // the pay button.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberSellBean.InfoBean.ClassesBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(false);
                }
                data.get(position).setSelected(true);
                selectedPosition = position;
                // Prices come through getShowPrice and getShowCrossPrice with isHit, so the
                // promotional price is used when the user qualifies for the member promotion.
                currentPrice = data.get(position).getShowPrice(isHit);
                originPrice = data.get(position).getShowCrossPrice(isHit);
                lableText = data.get(position).labelText;
                className = data.get(position).className;
                goodsId = data.get(position).classId;
                MemberPayDialogFragment.this.adapter.notifyDataSetChanged();
                ll_pay.setText(getShowPrice());
            }
        });
        // Takes the last item flagged as selected; with flags false, true, true, selectedPosition
        // ends at 2.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).selected) {
                selectedPosition = i;
            }
        }
        // Applies the chosen or default item's values and marks it selected so the grid and pay
        // button agree on first show.
        if (!dataList.isEmpty()) {
            goodsId = dataList.get(selectedPosition).classId;
            currentPrice = dataList.get(selectedPosition).getShowPrice(isHit);
            originPrice = dataList.get(selectedPosition).getShowCrossPrice(isHit);
            lableText = dataList.get(selectedPosition).labelText;
            className = dataList.get(selectedPosition).className;
            dataList.get(selectedPosition).setSelected(true);
        }
        recyclerView.setAdapter(adapter);
        ll_pay.setText(getShowPrice());
    }

    /**
     * Pay-method label followed by the price, e.g. payType 1 with currentPrice 99 gives the pay_wx
     * string then ¥99; any payType other than 1 or 2 returns null.
     */
    private String getShowPrice() {
        String showPrice = null;
        switch (payType) {
            case 2:
                showPrice = getResources().getString(R.string.pay_al).concat("¥" + currentPrice);

                break;
            case 1:
                showPrice = getResources().getString(R.string.pay_wx).concat("¥" + currentPrice);
                break;
        }
        return showPrice;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog exists, so the window attributes below can be applied.
        setDialogParam();
    }

    private void setDialogParam() {
        Window window = getDialog().getWindow();
        // The transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获得window对应的属性
        WindowManager.LayoutParams p = window.getAttributes();
        // Anchors the dialog to the bottom edge, full screen width and only as tall as its
        // content.
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度设置
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度设置

        // 设置对应属性
        window.setAttributes(p);
    }

    /**
     * Both the radio buttons and their surrounding rows take clicks, so a tap anywhere on a
     * pay-method row selects it.
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        pay_select_wx = (RadioButton) view.findViewById(R.id.pay_select_wx);
        pay_select_wx.setOnClickListener(this);
        pay_select_alipay = (RadioButton) view.findViewById(R.id.pay_select_alipay);
        pay_select_alipay.setOnClickListener(this);
        alipay_layout = (RelativeLayout) view.findViewById(R.id.alipay_layout);
        alipay_layout.setOnClickListener(this);
        ll_pay = (TextView) view.findViewById(R.id.ll_pay);
        ll_pay.setOnClickListener(this);
        rl_pay_content = (LinearLayout) view.findViewById(R.id.rl_pay_content);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        pay_hint = (TextView) view.findViewById(R.id.pay_hint);
        iv_close.setOnClickListener(this);
        weixin_layout = (RelativeLayout) view.findViewById(R.id.weixin_layout);
        weixin_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is created before the switch so the aspect gets it for every click.
            JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.pay_select_wx:
                    case R.id.weixin_layout:
                        // Both radio buttons are set by hand, so exactly one pay method is
                        // checked, and the button text is rebuilt for the new method.
                        pay_select_alipay.setChecked(false);
                        pay_select_wx.setChecked(true);
                        payType = 1;
                        ll_pay.setText(getShowPrice());
                        break;
                    case R.id.pay_select_alipay:
                    case R.id.alipay_layout:
                        pay_select_alipay.setChecked(true);
                        pay_select_wx.setChecked(false);
                        payType = 2;
                        ll_pay.setText(getShowPrice());
                        break;
                    case R.id.ll_pay:
                        gotoPay();
                        break;
                    case R.id.iv_close:
                        dismiss();
                        break;
                }
            } finally {
                // In finally, so the click aspect runs even if a branch throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    //点击支付按钮
    private void gotoPay() {
        //请求支付信息
        isClickPay = true;
        getOrderId();
    }

    /**
     * 上报神策的信息
     */
    private void track() {
        // Sends the event only when setPayTrack supplied a scene; the pay method is sent as a
        // readable label built from payType.
        if (!TextUtils.isEmpty(payTrack)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pay_scene", payTrack);
                jsonObject.put("item_type", className);
                jsonObject.put("item_price", currentPrice);
                jsonObject.put("labelText", lableText);
                jsonObject.put("pay_type", payType == 1 ? "微信支付" : "支付宝支付");
                SensorsDataAPI.sharedInstance().track("ClickMemberPay", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Creates the order for the selected package and, once an order id comes back, records the pay
     * click and starts payment.
     */
    private void getOrderId() {
        showDialog();
        // linkId travels in the query string, while the other fields go as request parameters.
        RequestEntity requestEntity = new RequestEntity("campOrder/generateGoodsOrder?linkId=" + linkId);
        requestEntity.addParam("goodsId", goodsId);
        requestEntity.addParam("userId", app.getUser_id());
        requestEntity.addParam("roleId", app.getRole_id());
        requestEntity.addParam("phoneNo", app.getCurrentUser().getPhone_no());
        requestEntity.addParam("type", 0);
        requestEntity.addParam("origPrice", originPrice);
        requestEntity.addParam("currentPrice", currentPrice);
        requestEntity.addParam("sourceType", "燃脂营APP");
        // memberActivityId and the prices come from onCreate and the current selection, so the
        // server sees the price the button showed.
        requestEntity.addParam("memberActivityId", memberActivityId);
        requestEntity.addParam("trafficSource", payTrack);
        requestEntity.setHttpType("postFatBurningCampJson");
        PicThreadPoolExecutor.getThreadPooll().<String>sumitRequest(mContext, requestEntity,
                true, new HttpCallable<String>() {
                    @Override
                    public String backResponse(ResponseEntity resp) throws JSONException {
                        int resultCodeInt = resp.getResultCodeInt();
                        // A non-200 result shows a toast but still returns the resp field, so duUi
                        // decides whether to go on from whether that value is empty.
                        if (resultCodeInt != 200) {
                            Toast.makeText(mContext, "请求失败" + resp.getResp().toString(), Toast.LENGTH_SHORT).show();
                        }
                        return resp.getJsonObject().getString("resp");
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        dismissDialog();
                        Toast.makeText(mContext, e.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void duUi(String resp) {
                        dismissDialog();
                        // An empty order id stops the flow after the loader is hidden, with no
                        // payment and no tracking.
                        if (TextUtils.isEmpty(resp))
                            return;
                        track();
                        confirmPayment(resp);
                    }
                });
    }

    /**
     * 支付
     *
     * @param orderId
     */
    private void confirmPayment(String orderId) {
        // A new PayEntity replaces the old one on each pay tap, and it holds the order id that
        // onResume later queries.
        payEntity = new PayEntity();
        // mType repeats payType so the status query for WeChat sends the same pay type.
        if (payType == 1) {
            payEntity.mOrderId = orderId;
            payEntity.mType = 1;
            payRepository.wxpay(payEntity);
        } else if (payType == 2) {
            payEntity.mOrderId = orderId;
            payEntity.mType = 2;
            payRepository.alipay(payEntity);
        }
    }

    public void setPayListener(MemberServer.MemberPayListener payListener) {
        this.payListener = payListener;
    }

    public void setPayTrack(String payTrack) {
        this.payTrack = payTrack;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
