/*
 * Shows the user's privacy status in a list header, with a paged list of records below it, both
 * filled from one community request. The recycler wraps PrivacyAdapter in a header/footer adapter.
 * Creating the header view binds its widgets and starts the first fetch, so the header fields
 * exist before any response arrives, and the footer view serves as the load-more indicator.
 * Reaching the list bottom requests the next page, while a choice in the bottom dialog posts a new
 * status and reloads from page 1. The isToBottom and isStartDownLoad flags, with currentPage and
 * pagecount, decide whether a bottom reach loads, shows the end text or does nothing.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.PrivacyAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.PrivacyEntity;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.settings.ObservableNestedScrollView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PrivacyActivity extends ElneriaActivity implements View.OnClickListener {
    /**
     * Request code for opening the setting screen, which answers with REQUEST_PRIVACY_RESULT as
     * its result code; onActivityResult checks for this pair.
     */
    public static int REQUEST_PRIVACY_SETTING = 1;
    public static int REQUEST_PRIVACY_RESULT = 2;
    DialogFactory dialogFactory;
    private TextView mFooter_text;
    private ImageView mFooter_load;
    private ImageView footer_image;
    private PrivacyAdapter privacyAdapter;
    private RecyclerView recycler;
    private RelativeLayout privacyOpen;
    private TextView privacyState;
    private LinearLayout bootomLayout;
    private RelativeLayout privacyClose;
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private TextView titleText;
    /**
     * Last known privacy status, set from each response in refreshUi and from the setting screen's
     * result; the bottom dialog starts from it and the failure analytics event reports it.
     */
    private int switchState;
    /**
     * True once a page has loaded or failed, so the next bottom reach may fetch; cleared while a
     * fetch runs and after the first page comes back empty.
     */
    private boolean isToBottom = false;
    /**
     * 是否开始加载数据
     */
    private boolean isStartDownLoad = false;
    /**
     * Next page to request, starting at 1; refreshUi adds 1 after each response and pagecount
     * holds the server's page total. Example: after page 1 reports 3 pages, currentPage is 2;
     * after page 3 it is 4, and the next bottom reach stops because 4 > 3.
     */
    private int currentPage = 1;
    private int pagecount = 1;

    private ElneriaApplication app;
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // A fetch is allowed: show the spinner and clear isToBottom before requesting, so
            // repeated bottom callbacks don't start a second request.
            if (isToBottom) {
                //开始加载数据
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                getPrivacyState(false, false, -1);
            } else if (!isStartDownLoad) {
                refreshUpLoading(false, "");
            }

        }

        @Override
        public void onDistance(float dis, int x, int y) {
            super.onDistance(dis, x, y);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
            super.onScrollStateChanged(recyclerview, newState);
        }
    };
    private ImageView back_img;
    private ObservableNestedScrollView.OnScollChangedListener onScollChangedListener = new ObservableNestedScrollView.OnScollChangedListener() {
        @Override
        public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
            View child = scrollView.getChildAt(0);
            child.getMeasuredHeight();
            scrollView.getMeasuredHeight();
        }
    };
    private int userType;
    private TextView privacyCanSee;
    /**
     * The wrapping adapter calls this when it inflates its header and footer; the header callback
     * also starts the first data load.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View view) {
            initHeader(view);
        }

        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }
    };

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
       initJoinPoints();
    }

    /**
     * Builds the static join point that onClick hands to the click-tracking aspect.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PrivacyActivity.java", PrivacyActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.PrivacyActivity", "android.view.View", "v", "", "void"),341);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        app = AppUtil.getApp(this);
        if (app.getCurrentRole().getRole_id() == app.getMainRoleId()) {
            userType = 1;
        } else {
            userType = 2;
        }
        // Views are bound here, but loading waits for the header callback, because refreshUi
        // writes to header views.
        initController();
        setTitle();
        initViews();
        initRecyclerView();
        initEvents();
    }

    @Override
    protected void initViews() {
        back_img = (ImageView) findViewById(R.id.back_img);
        privacyOpen = (RelativeLayout) findViewById(R.id.privacy_info3);
        privacyCanSee = (TextView) findViewById(R.id.privacy_text);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
        back_img.setOnClickListener(this);
    }

    private void initRecyclerView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recycler.setLayoutManager(linearLayoutManager);
        // Light grey divider between rows, one setting line thick, with a 24dp margin.
        LinearDividerItemDecoration linearDividerItemDecoration = new LinearDividerItemDecoration(this, 0);
        linearDividerItemDecoration.setColor(Color.parseColor("#EBEBEB"));
        linearDividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        linearDividerItemDecoration.setMargin(ModUtils.dip2px(this, 24.0f));
        linearDividerItemDecoration.setDrawBottomLine(false);
        linearDividerItemDecoration.setDrawTopLine(false);
        recycler.addItemDecoration(linearDividerItemDecoration);
        privacyAdapter = new PrivacyAdapter(this, new ArrayList<>());
        AffectionFooterAdapter affectionFooterAdapter = new AffectionFooterAdapter(this, privacyAdapter);
        // The wrapper is asked for a header as well as its footer; both views reach this activity
        // through createHeaderFooterView.
        affectionFooterAdapter.setNeedHeader(true);
        affectionFooterAdapter.setHeadType(3);
        affectionFooterAdapter.setCreateViewListener(createHeaderFooterView);
        recycler.setOnScrollListener(onBootomLitener);
        recycler.setAdapter(affectionFooterAdapter);


    }

    @Override
    protected void initData() {
        // Reached from the header callback and the retry button; when offline it shows the retry
        // layout instead of requesting.
        if (HttpUtils.isNetworkConnected(this)) {
            showLoading();
            //状态   1隐私  0公开 -1未知
            getPrivacyState(true, false, -1);
        } else {
            showNoNetwork();
        }
    }

    /**
     * Requests one page of records. With changeState it posts the chosen status; otherwise it
     * reads with status -1. isFirst marks a reload that replaces the list instead of appending to
     * it.
     */
    private void getPrivacyState(final Boolean isFirst, final boolean changeState, int status) {

        // Status changes skip the last-page check so they always reach the server; a plain page
        // request past pagecount only shows the end text.
        if (!changeState) {
            if (currentPage > pagecount) {
                //最后一页的数据了
                refreshUpLoading(false, "");
                return;
            }
        }
        RequestEntity requestEntity = new RequestEntity("follow/updatePrivacyInfo", null);
        requestEntity.addParam("userId", AppUtil.getApp(this).getUser_id());
        requestEntity.addParam("status", status);
        requestEntity.addParam("currentPage", currentPage);
        // Timestamp in whole seconds.
        requestEntity.addParam("timestamp", System.currentTimeMillis() / 1000);
        // Reads and updates use the same endpoint; only the HTTP type differs.
        requestEntity.setHttpType(changeState ? "postCommunity" : "getCommunity");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<PrivacyEntity>() {
            @Override
            public PrivacyEntity backResponse(ResponseEntity arg0) {

                // Parses the response body into the PrivacyEntity handed to duUi.
                PrivacyEntity privacyEntity = JSON.parseObject(arg0.getResp().toString(), new TypeReference<PrivacyEntity>() {
                });
                return privacyEntity;
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                // Re-arm loading so the next bottom reach retries the same page, since currentPage
                // was not advanced.
                isToBottom = true;
                isStartDownLoad = false;
                dissMissLoading();
                refreshUpLoading(false, "");
                // Only a failed first read replaces the screen with the retry layout; a failed
                // later page or status change keeps the list.
                if (isFirst && !changeState) {
                    showNoNetwork();
                }
                if (changeState) {
                    // Reports the failed change with the status held before the attempt: 1 for
                    // open, 2 otherwise.
                    SuperPropertiesUtils.staticsChangePrivacy(false, switchState == PrivacySettingActivity.PRIVACY_OPEN ? 1 : 2);
                }
            }

            @Override
            public void duUi(PrivacyEntity entity) {
                dissMissLoading();
                refreshUi(entity, isFirst);
                if (changeState) {
                    // On success the reported status comes from the response.
                    SuperPropertiesUtils.staticsChangePrivacy(true, entity.getStatus() == PrivacySettingActivity.PRIVACY_OPEN ? 1 : 2);
                }
            }
        });

    }

    /**
     * Applies one response: advances paging, stores the status, updates the header and fills the
     * list. It must run after initHeader, because bootomLayout and privacyState come from the
     * header view.
     */
    private void refreshUi(PrivacyEntity entity, boolean isFirst) {

        isStartDownLoad = false;
        isToBottom = true;
        currentPage++;
        if (entity.getModel() != null) {
            // A missing model keeps the previous page total.
            pagecount = entity.getModel().getPageCount();
        }
        switchState = entity.getStatus();
        // A private status hides the header's bottom section; any other status shows it.
        if (switchState == PrivacySettingActivity.PRIVACY_CLOSE) {
            bootomLayout.setVisibility(View.GONE);
            privacyState.setText(R.string.privacy_info16);
        } else {

            bootomLayout.setVisibility(View.VISIBLE);
            privacyState.setText(R.string.privacy_info17);
        }
        if (entity.getModel() != null && entity.getModel().getRecordList() != null && entity.getModel().getRecordList().size() > 0) {
            // A first load or a status change replaces the rows; a later page appends to them.
            if (isFirst) {
                privacyAdapter.setData(entity.getModel().getRecordList());
            } else {
                privacyAdapter.addData(entity.getModel().getRecordList());
            }
        } else {
            // An empty later page leaves the rows and the re-armed flags set above unchanged.
            if (isFirst) {
                // An empty first result stops paging and clears the rows; a private account gets a
                // blank footer, a public one the followed_no_data text with the empty image.
                isToBottom = false;
                isStartDownLoad = true;
                privacyAdapter.getData().clear();
                privacyAdapter.notifyDataSetChanged();
                if (switchState == PrivacySettingActivity.PRIVACY_CLOSE) {

                    dismissRefreshLoading();

                } else {
                    refreshUpLoading(false, getString(R.string.followed_no_data));
                }
            }
        }
    }

    /**
     * Hides every footer part, for an empty list on a private account.
     */
    private void dismissRefreshLoading() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.GONE);
        footer_image.setVisibility(View.GONE);

    }

    /**
     * Drives the footer: true shows the spinning load image; false stops it and shows refreshState
     * with the empty image, or the default end text when refreshState is empty. Does nothing until
     * initFooterView has bound the footer views.
     */
    private void refreshUpLoading(boolean isLoading, String refreshState) {
        if (mFooter_text == null || mFooter_load == null)
            return;
        if (isLoading) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            AnimationDrawable stopAnseAnimation = (AnimationDrawable) mFooter_load.getDrawable();
            if (!stopAnseAnimation.isRunning()) {
                stopAnseAnimation.start();

            }

        } else {
            if (!refreshState.equals("")) {
                mFooter_text.setText(refreshState);
                footer_image.setVisibility(View.VISIBLE);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable stopAnseAnimation = (AnimationDrawable) mFooter_load.getDrawable();
            if (stopAnseAnimation != null) {

                if (stopAnseAnimation.isRunning()) {
                    stopAnseAnimation.stop();
                }
            }


        }
    }

    private void showNoNetwork() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the setting screen only updates switchState, defaulting to 0; request code
        // 3 resets paging to page 1 and reloads the whole list.
        if (requestCode == REQUEST_PRIVACY_SETTING && resultCode == REQUEST_PRIVACY_RESULT) {
            switchState = data.getIntExtra("switchState", 0);
        }
        if (requestCode == 3) {
            ElneriaLog.i("elneria","dddd");
            currentPage = 1;
            pagecount = 1;
            getPrivacyState(true, false, -1);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint,this, this, v);
        // The click body runs inside try, so the tracking aspect gets the join point in finally
        // even if a branch throws.
        try {
        switch (v.getId()) {
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.privacy_info2:
                showBottomDialog();
                break;
            case R.id.back_img:
                finish();
                break;

        }
        }
        finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
        }
    }

    private void showBottomDialog() {
        // Creates the dialog once and reuses it; the dialog starts from switchState, and the
        // status it returns is posted as a first-page reload.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        }
        dialogFactory.createPrivacyBottomDialog(switchState, new DialogFactory.BackResult<Integer>() {
            @Override
            public void result(Integer integer) {
                // The change request carries currentPage, so it restarts at page 1 and its
                // response replaces the list.
                currentPage = 1;
                getPrivacyState(true, true, integer);
            }
        });
        dialogFactory.show();

    }

    /**
     * Binds the header views and wires both header rows to onClick, then starts the first load;
     * binding comes first because refreshUi writes to privacyState and bootomLayout.
     */
    private void initHeader(View view) {
        titleText = (TextView) view.findViewById(R.id.title_name_txt);
        ModUtils.setTypeface(this, titleText, "bold.otf");
        privacyClose = (RelativeLayout) view.findViewById(R.id.privacy_info2);
        privacyOpen.setOnClickListener(this);
        privacyState = (TextView) view.findViewById(R.id.privacy_state_text);
        bootomLayout = (LinearLayout) view.findViewById(R.id.bootomLayout);
        privacyClose.setOnClickListener(this);
        initData();
    }

    private void initFooterView(View view) {
        // Binds the footer views that refreshUpLoading and dismissRefreshLoading drive.
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.profile_empty);
    }

    @Override
    public void finish() {
        super.finish();
        // When the screen was started with extra key 1, closing plays a custom exit animation;
        // calling overridePendingTransition after finish applies it to this close.
        if (getIntent() != null) {
            int key = getIntent().getIntExtra("key", 0);
            if (key == 1) {


                overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
            }
        }
    }
}
