/*
 * Shows a list of recommended exercises with an optional ad banner below it, and fades in a title
 * bar as the page scrolls. onCreate builds the views, then creates a SportRecommendController that
 * is given MyHandler. initData then parses a JSON list passed in the Intent, or fetches one by
 * timestamp, and also requests the ad. MyHandler turns the messages it receives into calls to
 * parseListSuccess, getActionListFail, getActionListSuccess and getAdvertisement. The banner
 * appears only once both the list and valid ad URLs are present, whichever of them arrives first.
 */
package com.elneria.burncamp.sportrecommend;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.burncamp.recyclerview.RecyclerViewItemListener;
import com.elneria.burncamp.recyclerview.adapter.SportRecommendListAdapter;
import com.elneria.widget.dynamic.WeightDetailsScrollView;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.ActionEntity;
import com.elneria.player.util.StatisticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SportRecommendListAct extends ElneriaActivity implements View.OnClickListener,
    RecyclerViewItemListener,
    WeightDetailsScrollView.OnScrollListener{

    private RelativeLayout titleLayout;
    private TextView titleLeft;
    private TextView title;

    private RelativeLayout noNetworkLayout;
    private TextView noNetworkBtn;

    private TextView sport_title;

    private RecyclerView sportList;
    private SportRecommendListAdapter adapter;
    private SparseArray<ActionEntity> data;

    private LinearLayout advertise_layout;
    private SimpleDraweeView advertisement;
    private TextView advertisement_text;

    /**
     * Holds the activity only weakly; the controller is given this handler to send its results
     * back.
     */
    private MyHandler handler;
    private SportRecommendController controller;

    /**
     * Height of the title bar in pixels, measured after layout in setTitle; onScroll uses it as
     * the fade threshold.
     */
    private float titleHeight = 0f;

    /**
     * Raw JSON of the action list. It comes from the Intent extra or from getActionListSuccess,
     * and is forwarded to the detail screen on item click.
     */
    private String jsonStr;//进入是原有的数据字符串

    private WeightDetailsScrollView contentLayout;
    private String linkUrl;
    private String imgUrl;
    private String adTitle;
    private int adId;

    /**
     * Request time in seconds. It stays 0 when the list arrived in the Intent, because initData
     * only sets it on the fetch path.
     */
    private long tipTimestamp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setTitle must run before initViews because initViews writes into title,
        // and handler and controller must exist before initData uses controller.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_recommend_list);

        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        data = new SparseArray<ActionEntity>();
        handler = new MyHandler(this);
        setTitle();
        initViews();
        initController();
        initData();
        DataGetter.getInstance().statistics(290000,290008,13,"");
        StatisticsUtils.statisticsGoToTodayTrainingPage(getIntent().getIntExtra("measure_model", 0));
    }

    /**
     * 初始化标题栏
     */

    @Override
    protected void setTitle() {
        // Title text starts fully transparent so it only appears through onScroll. The post defers
        // reading the height until the bar has been laid out, because getHeight is 0 before that.
        titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        titleLayout.setBackgroundResource(R.color.white);
        titleLeft = (TextView)findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_normal);
        titleLeft.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title_middle);
        title.setAlpha(0f);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                titleHeight = titleLayout.getHeight();
            }
        });
    }


    @Override
    protected void initViews() {
        // The scroll listener on contentLayout drives the title fade in onScroll.
        contentLayout = (WeightDetailsScrollView)findViewById(R.id.content_layout);
        advertise_layout = (LinearLayout)findViewById(R.id.advertise_layout);
        contentLayout.setOnScrollListener(this);
        noNetworkLayout = (RelativeLayout)findViewById(R.id.no_network_layout);
        noNetworkBtn = (TextView)findViewById(R.id.no_network_btn);
        advertisement_text = (TextView)findViewById(R.id.advertisement_text);
        sport_title = (TextView)findViewById(R.id.sport_title);
        noNetworkBtn.setOnClickListener(this);
        advertisement = (SimpleDraweeView)findViewById(R.id.advertisement);

        // Gives the ad image rounded corners of 5dp converted to pixels, and stretches it to fill
        // its bounds.
        float roundRadius = BaseModUtils.dip2px(this, 5);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(roundRadius, roundRadius, roundRadius, roundRadius))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();

        advertisement.setHierarchy(hierarchy);
        advertisement.setOnClickListener(this);

        TextUtils.setTypeface(this, sport_title, "medium.otf");

        // The Intent's "title" overrides both the big heading and the bar title; otherwise both
        // use the default string resource.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            sport_title.setText(getIntent().getStringExtra("title"));
            title.setText(getIntent().getStringExtra("title"));
        }else {
            sport_title.setText(R.string.sport_recommend_title);
            title.setText(R.string.sport_recommend_title);
        }

        initRecyclerView();



    }

    private void initRecyclerView() {
        // Nested scrolling is turned off on the list, so page scroll events come from
        // contentLayout. The adapter shares the initial empty data array and reports clicks back
        // to this activity.
        sportList = (RecyclerView) findViewById(R.id.sport_list);
        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(this);
        rcLayoutManager.setSmoothScrollbarEnabled(true);
        rcLayoutManager.setAutoMeasureEnabled(true);
        sportList.setLayoutManager(rcLayoutManager);
        sportList.setHasFixedSize(true);
        sportList.setNestedScrollingEnabled(false);
        adapter = new SportRecommendListAdapter(this, data, this);
        sportList.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        // With no JSON in the Intent, the list is fetched for the "time" extra. The default is the
        // current epoch time in seconds, for example 1,700,000,000,000 ms becomes 1,700,000,000.
        // The ad request is issued on both paths.
        jsonStr = getIntent().getStringExtra("actionList");

        showLoading();


        if (TextUtils.isEmpty(jsonStr)) {
            tipTimestamp = getIntent().getLongExtra("time", System.currentTimeMillis() / 1000L);
            controller.getActionList(tipTimestamp);
        } else {
            controller.parserList(jsonStr);
        }
        //顺带去拉广告
        controller.getAdvertisement();


    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {
        controller = new SportRecommendController(handler, getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // The retry button reuses the original request time, or the current time in seconds when
        // tipTimestamp is still 0, because the list originally came from the Intent.
        if(v == titleLeft){
            finish();
        }else if(v == advertisement){
            DataGetter.getInstance().gotoWebViewAct(this, linkUrl);
            viewAd(3, "今日运势底部", adId+"", adTitle, "", linkUrl);
        }else if(v == noNetworkBtn){
            showLoading();
            controller.getActionList(tipTimestamp > 0 ? tipTimestamp : System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * Sends a "ViewAD" analytics event through the Sensors Data SDK with the given ad fields as
     * properties. A JSONException is only printed, so nothing is tracked.
     */
    public static void viewAd(int source, String sourceString, String adId, String adName, String adContent, String url){
        JSONObject prop = new JSONObject();
        try {
            prop.put("source", source);
            prop.put("sourceString", sourceString);
            prop.put("adId", adId);
            prop.put("adName", adName);
            prop.put("adContent", adContent);
            prop.put("url", url);

            SensorsDataAPI.sharedInstance().track("ViewAD", prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same property set as viewAd, but tracked as "AdDisplay". refreshAdvertisement calls it each
     * time the banner is shown.
     */
    public static void adDisplay(int source, String sourceString, String adId, String adName, String adContent, String url){
        JSONObject prop = new JSONObject();
        try {
            prop.put("source", source);
            prop.put("sourceString", sourceString);
            prop.put("adId", adId);
            prop.put("adName", adName);
            prop.put("adContent", adContent);
            prop.put("url", url);

            SensorsDataAPI.sharedInstance().track("AdDisplay", prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void parseListSuccess(SparseArray<ActionEntity> list){
        dissMissLoading();
        contentLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);

        // Replaces data before refreshAdvertisement, so the non-empty check sees the new list
        // rather than the initial empty array.
        data = list;
        adapter.updateData(list);
        refreshAdvertisement();
    }

    public void getAdvertisement(Bundle bundle){

        // Reads the ad fields from the message Bundle. Missing keys give null strings and adId 0,
        // which refreshAdvertisement treats as no ad.
        linkUrl =  bundle.getString("link");
        imgUrl  = bundle.getString("imageUrl");
        adId = bundle.getInt("adId");
        adTitle = bundle.getString("title");
        advertisement_text.setText(adTitle);

        refreshAdvertisement();
    }
    private void refreshAdvertisement() {

        // A missing URL, or the literal text "null", hides the banner. If the URLs are valid but
        // the list is still empty, nothing changes yet. Example: if the ad arrives first, it
        // waits; when the list arrives later, parseListSuccess calls this again and the banner is
        // shown.
        if (android.text.TextUtils.isEmpty(linkUrl) || android.text.TextUtils.equals(linkUrl, "null") || android.text.TextUtils.isEmpty(imgUrl) || android.text.TextUtils.equals(imgUrl, "null")) {
            advertise_layout.setVisibility(View.GONE);
            return;
        }
        if (data != null && data.size() > 0) {
            advertise_layout.setVisibility(View.VISIBLE);
            advertisement.setVisibility(View.VISIBLE);
            advertisement.setImageURI(Uri.parse(imgUrl));
            adDisplay(3, "今日运势底部", adId+"", adTitle, "", linkUrl);
        }

    }


    public void getActionListSuccess(String jsonStr){
        // Only stores the raw JSON for onItemClick; the parsed list arrives separately through
        // parseListSuccess.
        this.jsonStr = jsonStr;
    }

    public void getActionListFail(){
        dissMissLoading();
        // Hides the content and shows the no-network panel, whose button retries in onClick.
        contentLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position, ActionEntity itemEntity) {

        // Copies the tapped entity's text fields into the model. The detail screen also gets the
        // whole list JSON and the tapped position as "currentIndex".
        ActionDescriptionModel descriptionModel = new ActionDescriptionModel();
        descriptionModel.setActionName(itemEntity.name);
        descriptionModel.setPurpose(itemEntity.purpose);
        descriptionModel.setRemark(itemEntity.remark);
        descriptionModel.setPoints(itemEntity.points);


        Intent intent = new Intent(this, SportRecommendDetailAct.class);
        intent.putExtra("currentIndex", position);
        intent.putExtra("description", descriptionModel);
        intent.putExtra("actionList", jsonStr);
        startActivity(intent);
    }

    @Override
    public void onScroll(int scrollY) {
        // Past the title height, the title fades in linearly and the bar changes color. Example:
        // with titleHeight 100 and scrollY 150, alpha is (150-100)/100 = 0.5.
        if (scrollY >= titleHeight) {
            title.setAlpha((scrollY - titleHeight) / titleHeight);
            title.setTextColor(Color.parseColor("#474747"));
            titleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
        } else {
            title.setAlpha((scrollY - titleHeight) / titleHeight);
            titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Static so it holds no implicit reference to the activity. The weak reference lets a finished
     * activity be collected while messages are still pending.
     */
    public static class MyHandler extends Handler {

        private WeakReference<SportRecommendListAct> reference;
        public final static int WHAT_PARSER_SUCCESS = 1;
        public final static int WHAT_PARSER_FAIL = 2;
        public final static  int WHAT_GET_ADVERTISEMENT = 3;
        public final static int WHAT_GET_ACTION_LIST_SUCCESS = 4;

        public MyHandler(SportRecommendListAct act) {
            reference = new WeakReference<SportRecommendListAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops the message once the activity has been collected.
            if (reference == null || reference.get() == null) {
                return;
            }

            switch (msg.what) {
                case WHAT_PARSER_SUCCESS:
                    reference.get().parseListSuccess((SparseArray<ActionEntity>)msg.obj);
                    break;
                case WHAT_PARSER_FAIL:
                    reference.get().getActionListFail();
                    break;
                case WHAT_GET_ACTION_LIST_SUCCESS:
                    reference.get().getActionListSuccess((String) msg.obj);
                    break;
                // The ad payload travels in the message's Bundle (getData), not in msg.obj like
                // the other cases. Unlisted what codes are ignored.
                case WHAT_GET_ADVERTISEMENT:
                    ElneriaLog.i("------", msg.getData().toString());
                    reference.get().getAdvertisement(msg.getData());
                    break;

            }

        }
    }

}
