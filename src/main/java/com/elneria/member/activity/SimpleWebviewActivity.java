/*
 * Shows a web page from the "url" extra with a buy button that starts the member payment flow, and
 * fetches the current sale offer to display its name and price. Two chained GET requests run:
 * getLinkId asks for a sale link id, and when one comes back, getMemberSellInfo loads the offer
 * and fills the price views. The "isFrom" extra picks the button wording, the payment scene label
 * and what happens after payment succeeds. SensorsDataAPI events record buy clicks and scroll
 * positions along with the loaded price and name.
 */
package com.elneria.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.browserlibrary.ElneriaWebView;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.MemberServer;
import com.elneria.member.bean.MemberSellBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleWebviewActivity extends ElneriaFragmentActivity {
    private ElneriaWebView webView;
    private String url;
    /**
     * Whether the member activity price applies. It comes from the first info entry and selects
     * which price getShowPrice returns.
     */
    private boolean isHit;
    private String currentPrice;
    private String currentGood;
    /**
     * Index into the offer's classes whose price and name are shown. It stays 0 unless an entry in
     * dataList is marked selected.
     */
    private int selectedPosition;
    /**
     * Set by generateListener and handed to MemberServer when the buy button is tapped.
     */
    private MemberServer.MemberPayListener memberPayListener;
    private String buttonText;
    private String isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_webview);

        // initData starts the sale request before the views are bound. Its success callback writes
        // tv_good and tv_price, which initViews assigns below.
        initData();
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            isFrom = getIntent().getStringExtra("isFrom");
        }
        // Must run before initViews, which puts buttonText into the button label and the payment
        // scene.
        generateListener(isFrom);
        initViews();
        webView.loadUrl(url);
        webView.setJsCallbackListener(new noJsListener());

        webView.setOnScrollChangeListener(new ElneriaWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Distance left to scroll below the viewport, in pixels: the content height scaled
                // by zoom, minus the view height and the current scroll offset. For example,
                // content 2000 at scale 1, a view of 800 and a scroll of 900 leave 300.
                float contentHeight = (webView.getContentHeight() * webView.getScale()) - (webView.getHeight() + webView.getScrollY());
                // Only exact multiples of 100 are tracked, so 300 logs an event while 250 does
                // not. Which values actually occur depends on the scroll steps delivered.
                if (contentHeight % 100 == 0) {
                    payScrollTrack((int) contentHeight);
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

        });
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this,null);
        StatusBarUtils.statusBarLightMode(this);
    }

    private void generateListener(String isFrom) {
        // Only "daily" and "recipe" set anything here; any other value leaves buttonText and
        // memberPayListener null.
        switch (isFrom) {
            case "daily":
                buttonText = "饮食分析";
                memberPayListener = new MemberServer.MemberPayListener() {
                    @Override
                    public void onSuccess() {
                        // After a payment from the daily flow, event 1005 is posted on RxBus and
                        // this page closes.
                        RxBus.getDefault().post(new EventEntity(1005));
                        finish();
                    }

                    @Override
                    public void onError(ElneriaError elneriaError) {

                    }
                };
                break;
            case "recipe":
                buttonText = "食谱";
                memberPayListener = new MemberServer.MemberPayListener() {
                    @Override
                    public void onSuccess() {
                        // After a payment from the recipe flow, navigation goes through
                        // MemberPermissionServer.gotoRecipe and this page stays open.
                        MemberPermissionServer.gotoRecipe(SimpleWebviewActivity.this);
                    }

                    @Override
                    public void onError(ElneriaError elneriaError) {

                    }
                };
                break;
        }
    }

    /**
     * Logs a ClickBuyMemberButton event with the scene, the ¥-prefixed price and the product name,
     * all taken from the last loaded offer.
     */
    private void payTrack() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pay_scene", buttonText);
            jsonObject.put("pay_price", "¥" + currentPrice);
            jsonObject.put("pay_name", currentGood);
            SensorsDataAPI.sharedInstance().track("ClickBuyMemberButton", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a MemberBuyPopup event with the same fields as payTrack plus the scroll distance. It is
     * called once with 0 when the offer loads, and again from the scroll listener.
     */
    private void payScrollTrack(int scroll_height) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pay_scene", buttonText);
            jsonObject.put("pay_price", "¥" + currentPrice);
            jsonObject.put("pay_name", currentGood);
            jsonObject.put("scroll_height", scroll_height);
            SensorsDataAPI.sharedInstance().track("MemberBuyPopup", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {
        webView = (ElneriaWebView) findViewById(R.id.webView);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTrack();
                // The scene label is buttonText plus a fixed suffix, so it differs between the
                // daily and recipe flows.
                MemberServer.startMemberPay(SimpleWebviewActivity.this, memberPayListener, buttonText + "_售卖页");
            }
        });
        tv_buy.setText("开通会员查看" + buttonText);
        tv_good = (TextView) findViewById(R.id.tv_good);
        tv_price = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void initData() {
        getLinkId(this);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {

    }

    String linkId;
    private ImageView iv_back;
    private TextView tv_buy;
    private TextView tv_good;
    private TextView tv_price;

    private void getLinkId(final Context context) {
        // First request: a GET for the sale link id with type 5 and view 1. An empty or missing
        // linkId ends the chain without loading an offer.
        RequestEntity requestEntity = new RequestEntity("campSell/getSaleLinkId");
        requestEntity.addParam("type", 5);
        requestEntity.addParam("view", 1);
        requestEntity.setHttpType("get");
        OkHttpUtilsElneria.OkGetCoach(context, requestEntity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int cmdID) {
                // A failure shows the exception message as a toast, and no retry is made.
                ElneriaToast.showBlackToast(context, e.getMessage());
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int cmdID) {
                linkId = responseEntity.getResp().optString("linkId");
                if (!TextUtils.isEmpty(linkId)) {
                    getMemberSellInfo(context, linkId);
                }
            }
        });

    }

    MemberSellBean mMemberSellBean;

    private void getMemberSellInfo(final Context context, String linkId) {
        RequestEntity requestEntity = new RequestEntity("campSell/findSellById");
        requestEntity.addParam("linkId", linkId);
        requestEntity.setHttpType("get");
        OkHttpUtilsElneria.OkGetCoach(context, requestEntity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int cmdID) {
                ElneriaToast.showBlackToast(context, e.getMessage());
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int cmdID) {
                JSONObject resp = entity.getResp();
                Gson gson = new Gson();
                // The whole resp object is parsed into MemberSellBean, and only the first info
                // entry is used.
                MemberSellBean memberSellBean = gson.fromJson(resp.toString(), MemberSellBean.class);
                // An empty info list leaves the price, the name and both views untouched.
                if (memberSellBean != null && !memberSellBean.info.isEmpty()) {
                    isHit = memberSellBean.info.get(0).memberActivityHit;
                    mMemberSellBean = memberSellBean;
                    List<MemberSellBean.InfoBean.ClassesBean> classes = memberSellBean.info.get(0).classes;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).selected) {
                            selectedPosition = i;
                        }
                    }
                    // Price and name come from the class at selectedPosition, and getShowPrice
                    // picks its value based on isHit.
                    currentPrice = classes.get(selectedPosition).getShowPrice(isHit);
                    currentGood = classes.get(selectedPosition).className;
                    tv_good.setText(currentGood);
                    // Only the leading "¥" is sized to 14dp, since AbsoluteSizeSpan is created
                    // with dip true and spans 0 to 1. For example, a price of "198" shows as
                    // "¥198" with just the first character at that size.
                    SpannableString ss = new SpannableString("¥" + currentPrice);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                    ss.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Records the popup at scroll distance 0 once the price and name are known.
                    payScrollTrack(0);
                    tv_price.setText(ss);
                }
            }
        });
    }

    /**
     * Scanned for a selected entry to set selectedPosition.
     */
    private List<MemberSellBean.InfoBean.ClassesBean> dataList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Mirrors the guarded register in onCreate, so the bus drops this activity before
        // destruction completes.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
