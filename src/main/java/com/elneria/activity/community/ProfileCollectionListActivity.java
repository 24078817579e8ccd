/*
 * Shows the entries for the userId passed in the intent and loads more of them as the user reaches
 * the bottom. onCreate builds the views, and initData asks an AffectionGetDataModel for the first
 * batch. Results come back through the static AffectioninterfaceClass, which fills the list
 * through initData(List) or appends to it through addData. Paging is controlled by two shared
 * flags: isToBottom allows one next-page request, and isLoadingNextPage marks a request in flight.
 * A footer, created when the footer adapter asks for it, shows a loading animation, a message or
 * an image depending on the load state.
 */
package com.elneria.activity.community;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.model.community.AffectionGetDataEntity;
import com.elneria.model.community.AffectionGetDataModel;
import com.elneria.model.community.AffectionInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.AffectionRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.XRecyclerView;
import com.elneria.widget.settings.ObservableNestedScrollView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 收藏列表
 */
public class ProfileCollectionListActivity extends ElneriaActivity implements View.OnClickListener, AffectionGetDataModel.AffectionDataChangeListener {

    private ElneriaApplication app;
    private List<AffectionBaseEntity> list = new ArrayList<>();

    private TextView leftImage;    //返回
    private TextView title_content;

    private ObservableNestedScrollView scrollView;
    public static int maxWidth;

    private XRecyclerView recyclerView;
    private AffectionRecyclerViewAdapter dynAdapter;
    private LinearLayout headerView;
    private RelativeLayout footerView;
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;
    /**
     * One instance per activity, passed to every model request so that both first-batch and
     * next-page answers reach this screen.
     */
    private AffectioninterfaceClass affectionInterface = new AffectioninterfaceClass(this);
    private AffectionGetDataModel affectionGetDataModel;
    private boolean isNoMoreListData;
    private long userId;

    @Override
    protected void initController() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_collection_list);
        app = AppUtil.getApp(this);
        // Without an intent or the extra, userId stays 0, and that value is sent with every
        // request.
        if (getIntent() != null)
            userId = getIntent().getLongExtra("userId",0);
        // The order matters: setTitle finds leftImage before initEvents attaches the click
        // listener, and initViews creates the adapter before initData starts the request whose
        // callbacks write into it.
        setTitle();
        initViews();
        initEvents();
        initController();
        initData();
    }

    @Override
    protected void initViews() {
        scrollView = (ObservableNestedScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScollChangedListener(new ObservableNestedScrollView.OnScollChangedListener() {

            @Override
            public void onScrollChanged(ObservableNestedScrollView view, int l, int t, int oldl, int oldt) {
                // The offset t equals the largest possible scroll offset only at the bottom: with
                // a 2400 px child in a 1600 px viewport, onBottom fires when t reaches 800.
                if (t == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                    onBootomLitener.onBottom();
                }
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // With vertical scrolling turned off, the list does not scroll on its own, so reaching its
        // end is detected by the scroll view listener in initViews.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dynAdapter = new AffectionRecyclerViewAdapter(this, list, affectionGetDataModel);
        // The footer adapter wraps dynAdapter to add the footer row; setNeedHeader(false) leaves
        // the header out, which matches the empty createHeaderView.
        AffectionFooterAdapter mFooterAdapter = new AffectionFooterAdapter(this, dynAdapter);
        mFooterAdapter.setNeedHeader(false);
        recyclerView.setAdapter(mFooterAdapter);
        recyclerView.setOnScrollListener(onBootomLitener);
        mFooterAdapter.setCreateViewListener(createHeaderFooterView);
        DividerLineAffection itemDecoration = new DividerLineAffection(0, true);
        // Dividers are 0.5 dp tall and inset 16 dp on each side, converted to pixels for the
        // screen density.
        itemDecoration.setHeight(ModUtils.dip2px(this, 0.5f));
        itemDecoration.setLeft(ModUtils.dip2px(this, 16));
        itemDecoration.setRight(ModUtils.dip2px(this, 16));
        itemDecoration.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Starts false, so no next-page request can be made before the first batch arrives.
     */
    private boolean isToBottom = false;
    /**
     * True only between a nextPage call and its nextPageSucess or nextPagefailed callback.
     */
    private boolean isLoadingNextPage = false;
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

        @Override
        public void createHeaderView(View headView) {

        }

        @Override
        public void createFooterView(View footView) {
            initFooterView(footView);
        }
    };
    /**
     * The footer adapter calls this when it creates the footer row; until then the footer fields
     * are null, which is why refreshUpLoading checks them first.
     */
    private void initFooterView(View view) {
        footerView = (RelativeLayout) view;
        footerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {

        @Override
        public void onBottom() {
            super.onBottom();
            ElneriaLog.i("testloader", "isToBottom1 开始加载数据");
            // isToBottom is set after a page has been delivered or a next-page request failed, and
            // it is cleared before the next request. Repeated bottom events from either listener
            // therefore start at most one request until an answer comes back.
            if (isToBottom) {
                refreshUpLoading(true, "");
                isToBottom = false;
                isLoadingNextPage = true;
                // The value 10 matches the size argument of the first downLoad call in initData.
                affectionGetDataModel.nextPage(userId, 10, affectionInterface);
                // This turns the footer grey while loading; initFooterView starts it white, and
                // nothing here sets it back.
                footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                ElneriaLog.i("testloader", "isToBottom 开始加载数据");
            } else if (!isLoadingNextPage) {
                refreshUpLoading(false, "");
            }
        }

        @Override
        public void onDistance(float distanceToLastPos, int deltaY, int deltaHeight) {
            super.onDistance(distanceToLastPos, deltaY, deltaHeight);
        }
    };

    public OnRcvScrollListener getOnBootomLitener() {
        return onBootomLitener;
    }

    /**
     * Gives the footer one of three looks. With show true, the text and image are hidden and the
     * animation runs. With show false and a non-empty errorMessage, the image and that message are
     * shown. With show false and an empty errorMessage, the footer_nodata_info text is shown
     * without the image. errorMessage must not be null, because equals is called on it.
     */
    private void refreshUpLoading(boolean show, String errorMessage) {
        if (mFooter_text != null && mFooter_load != null) {

            if (show) {
                if (mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.INVISIBLE);
                }
                if (!mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.VISIBLE);
                }
                if (footer_image.isShown()) {
                    footer_image.setVisibility(View.INVISIBLE);
                }
                // The footer_load drawable must be an AnimationDrawable for this cast to succeed;
                // the isRunning check avoids restarting a running animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (!errorMessage.equals("")) {//如果有错误消息问题
                    if (!footer_image.isShown()) {
                        footer_image.setVisibility(View.VISIBLE);
                    }
                    mFooter_text.setText(errorMessage);
                } else {
                    mFooter_text.setText(getString(R.string.footer_nodata_info));
                    if (footer_image.isShown()) {
                        footer_image.setVisibility(View.INVISIBLE);
                    }
                }
                if (!mFooter_text.isShown()) {
                    mFooter_text.setVisibility(View.VISIBLE);
                }
                if (mFooter_load.isShown()) {
                    mFooter_load.setVisibility(View.INVISIBLE);
                }
                AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }


        }
    }

    /**
     * Handles the first batch: it closes the loading indicator, makes entities the list and the
     * adapter's data, and sets isToBottom so a bottom event can request the next page. An empty
     * batch shows an invitation message with the image, and a non-empty one hides the whole
     * footer.
     */
    private void initData(List<AffectionBaseEntity> entities) {
        dissMissLoading();
        // addData later appends to this same object and calls only notifyDataSetChanged, not
        // setData.
        list = entities;
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (list.size() <= 0) {
            refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
        } else {
            dataEnd();
        }
    }

    private void dataEnd() {
        // GONE removes the image's space, while the text and spinner are INVISIBLE and keep the
        // footer's height.
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Appends a page and sets isToBottom again to allow another request. The list size is 0 only
     * when the first batch and every page were empty; otherwise the footer shows the
     * footer_nodata_info text after each page.
     */
    private void addData(List<AffectionBaseEntity> addList) {
        list.addAll(addList);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (list.size() <= 0) {
            refreshUpLoading(false, "跟大家分享一下最近的健身、饮食心得吧～");
        } else {
            refreshUpLoading(false, "");
        }
    }

    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_black_new);

    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Registers this activity as the model's data-change listener and starts the first
        // request; its answer arrives in affectionInterface's success or failed.
        affectionGetDataModel = new AffectionGetDataModel(this, 7);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        affectionGetDataModel.setReqType(2);
        affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
    }

    private static JoinPoint.StaticPart onClickStaticPart;

    // 点击埋点切面所需的静态连接点
    static {
        Factory factory = new Factory("ProfileCollectionListActivity.java", ProfileCollectionListActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.ProfileCollectionListActivity",
                        "android.view.View", "v", "", "void"), 333);
    }

    /**
     * The join point is built before the switch, and onViewClickAOP runs in finally, so the click
     * is reported even when handling throws; the exception then passes through rethrow.
     */
    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, arg0);
            try {
                switch (arg0.getId()) {

                    case R.id.title_left:
                        finish();
                        break;

                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked, so any Throwable, checked or not, is thrown as it is without
     * wrapping; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Static, so it holds no implicit reference to the activity, only the weak one; each callback
     * returns early once the activity has been collected.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {
        public WeakReference<ProfileCollectionListActivity> mHandlerActivityRef;

        public AffectioninterfaceClass(ProfileCollectionListActivity mainActivity) {
            mHandlerActivityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void success(AffectionGetDataEntity data) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            // With null data nothing changes: isToBottom stays false, so later bottom events only
            // show the footer text.
            if (data != null) {
                mHandlerActivityRef.get().isNoMoreListData = data.isNoMoreListData();
                mHandlerActivityRef.get().initData(data.getList());
            }
        }

        @Override
        public void failed(String val) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            // Only the loading indicator is closed; isToBottom stays false, so bottom events show
            // the no-data text and send no retry.
            mHandlerActivityRef.get().dissMissLoading();
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity data) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            mHandlerActivityRef.get().isLoadingNextPage = false;
            if (data != null) {
                mHandlerActivityRef.get().isNoMoreListData = data.isNoMoreListData();
                mHandlerActivityRef.get().addData(data.getList());
            }
        }

        @Override
        public void nextPagefailed(String val) {
            if (mHandlerActivityRef.get() == null) {
                return;
            }
            mHandlerActivityRef.get().isLoadingNextPage = false;
            // Setting isToBottom again lets the next bottom event retry nextPage; the footer shows
            // val, or the no-data text when val is null.
            mHandlerActivityRef.get().isToBottom = true;
            mHandlerActivityRef.get().refreshUpLoading(false, val != null ? val : "");
        }

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void deleteItem(AffectionDeleteEntity dynamicDeleteEntity) {

    }

    @Override
    public void updateItem(RefreshPraiseOrDelete refreshDynamicEntity) {

    }
}
