/*
 * Shows one user's posts in a pull-to-refresh list that loads further pages when scrolled to the
 * bottom, with a footer that shows a spinner, an end-of-list note or an empty-state tip. onCreate
 * builds the data model and a callback object that holds this activity only weakly, and reads the
 * viewed user's id. It then calls initViews, which through initSwipeRefreshLayout already starts
 * the first page-1 load before the title and click listeners are set. Results return through
 * AffectioninterfaceClass: a first-page result replaces the list through initData, a next-page
 * result is appended through addData, and failures show the no-network layout or reset the footer.
 * isToBottom gates paging: onBottom clears it when it sends a request, and the first-page success
 * and each next-page result set it again. The model also calls back through deleteItem,
 * refreshList and updateItem to change the shown entries.
 */
package com.elneria.activity.community.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.PostArticleActivity;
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
import com.elneria.widget.recyclerView.FastScrollLinearLayoutManager;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyDynamicActivity extends ElneriaActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AffectionGetDataModel.AffectionDataChangeListener {

    /**
     * Request code for the post screen; onActivityResult reloads page 1 only when this code
     * returns together with REQUEST_POST_ARTICLE_RESULT.
     */
    public static final int REQUEST_POST_ARTICLE = 1; // 发文章
    public static final int REQUEST_POST_ARTICLE_RESULT = 2; // 发文章--成功结果

    private SwipeRefreshLayout swipeLayout;  //下拉刷新框架
    /**
     * Footer children stay null until createFooterView runs initFooterView; refreshUpLoading
     * returns early while the text or load view is still null.
     */
    private ImageView footer_image;
    private TextView mFooter_text;
    private ImageView mFooter_load;

    private ImageView postArticleButton; //发文章入口按钮
    private TextView mBackImageView;
    private TextView titleText;

    private ElneriaApplication app;

    /**
     * Backing list for the adapter. initData replaces the reference and re-gives it to the
     * adapter, while addData and deleteItem change it in place.
     */
    private List<AffectionBaseEntity> list = new ArrayList<>(); //动态数据

    public static int maxWidth;
    public static int SCREENWIDTH = 480;

    /**
     * Cleared when a next-page request goes out and set again by initData, addData and
     * nextPagefailed, so onBottom sends at most one page request per result.
     */
    private boolean isToBottom = false;     //是否滑动到最大底部
    private boolean isNoMoreListData;   //是否没有更多数据

    private RecyclerView recyclerView; //列表
    private AffectionRecyclerViewAdapter dynAdapter;  //适配器
    private AffectionGetDataModel affectionGetDataModel; //数据处理类

    private RelativeLayout no_network_layout;

    /**
     * Taken from the "userId" intent extra, or 0 when it is absent; it is compared with the
     * current user's id to pick the title, footer image, empty tip and post-button visibility.
     */
    private long userId;     //查看动态的用户id

    /**
     * Passed with every request. It holds the activity only through a weak reference, so responses
     * that arrive after the activity is gone are dropped.
     */
    private AffectioninterfaceClass affectionInterface;

    //滑动到尾部监听
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        // At the end of the list, either shows the spinner and asks for the next 10 items, or
        // shows the plain end-of-list footer when a request is pending or no first page has
        // loaded.
        @Override
        public void onBottom() {
            super.onBottom();
            if (isToBottom) {
                refreshUpLoading(true, "");
                // Cleared before the request so further bottom callbacks during loading go to the
                // else branch instead of sending duplicates.
                isToBottom = false;
                affectionGetDataModel.nextPage(userId, 10, affectionInterface);
                ElneriaLog.i("MyDynamicTest", "isToBottom 开始加载数据");
            } else {
                refreshUpLoading(false, "");
            }
        }

        @Override
        // 滑动回调
        public void onDistance(float allDistance, int dx, int dy) {
            super.onDistance(allDistance, dx, dy);
        }
    };

    //设置头/脚View回调
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View header) {
        }

        // The footer adapter hands its footer view over here; refreshUpLoading and dataEnd need
        // the children that initFooterView caches from it.
        @Override
        public void createFooterView(View footer) {
            initFooterView(footer);
        }
    };

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters. The model and callback object must exist before initViews, because initViews
     * starts the first load and gives the model to the adapter. userId must also be read before
     * it, for the post-button check and the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_dynamic);
        app = AppUtil.getApp(this);
        affectionInterface = new AffectioninterfaceClass(MyDynamicActivity.this);
        affectionGetDataModel = new AffectionGetDataModel(this, 1);
        affectionGetDataModel.setAffectionDataChangeListener(this);
        if (getIntent() != null) {
            // With no "userId" extra the id stays 0, and that value is sent to the load request.
            userId = getIntent().getLongExtra("userId",0);
        }
        initViews();
        initController();
        setTitle();
        initEvents();
        initData();
    }

    /**
     * Click handling runs inside a join point that the tracking aspect receives in finally, even
     * when a branch throws; any throwable is then rethrown unchecked through sneakyThrow.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击埋点切面
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.title_left:       //关闭页面
                        finish();
                        break;
                    case R.id.post_article_button:
                        Intent intent = new Intent();
                        intent.setClass(MyDynamicActivity.this, PostArticleActivity.class);
                        startActivityForResult(intent, REQUEST_POST_ARTICLE);
                        break;
                    // Retry button: hides the no-network layout and reloads page 1.
                    case R.id.no_network_btn:
                        no_network_layout.setVisibility(View.GONE);
                        onRefresh();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    protected void initViews() {
        initSwipeRefreshLayout(); //初始化下拉刷新
        postArticleButton = (ImageView) findViewById(R.id.post_article_button);
        // The post button is made visible only when the viewed user is the signed-in user;
        // otherwise it keeps the visibility set by the layout.
        if (app.getUser_id() == userId){
            postArticleButton.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_btn).setOnClickListener(this);
        //设置recyclerView 及其监听事件
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list instance and the model; the footer adapter wraps it
        // to add the loading footer.
        dynAdapter = new AffectionRecyclerViewAdapter(this, list, affectionGetDataModel);
        AffectionFooterAdapter affectionFooterAdapter = new AffectionFooterAdapter(MyDynamicActivity.this, dynAdapter);
        recyclerView.setAdapter(affectionFooterAdapter);
        // setOnScrollListener sets the paging listener, and the later addOnScrollListener adds a
        // second listener that runs alongside it.
        recyclerView.setOnScrollListener(onBootomLitener);
        affectionFooterAdapter.setCreateViewListener(createHeaderFooterView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //设置分隔线
        addRecyclerViewLine();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first child's top is 0 or more only when the list is scrolled fully up. For
                // example, a top of -40 disables pull-to-refresh, so a downward drag mid-list
                // scrolls instead of refreshing. An empty list counts as at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView
                        .getChildCount() == 0) ? 0 : recyclerView.getChildAt(0)
                        .getTop();
                swipeLayout.setEnabled((topRowVerticalPosition >= 0));

            }
        });
    }

    //设置列表分隔线
    private void addRecyclerViewLine() {
        final DividerLineAffection dividerLineAffection = new DividerLineAffection(0);
        // Draws a 0.5dp line that is inset 16dp from each side.
        dividerLineAffection.setHeight(ModUtils.dip2px(MyDynamicActivity.this, 0.5f));
        dividerLineAffection.setLeft(ModUtils.dip2px(this, 16));
        dividerLineAffection.setRight(ModUtils.dip2px(this, 16));
        dividerLineAffection.setColor(Color.parseColor("#dbdde1"));
        recyclerView.addItemDecoration(dividerLineAffection);
    }


    @Override
    protected void setTitle() {
        titleText = (TextView) findViewById(R.id.title_middle);
        // Own posts get the "my" title and another user gets the other title; the back control is
        // a TextView that uses the back icon as its background.
        if (userId == AppUtil.getUserId(this)) {
            titleText.setText(R.string.my_dynamic_title);
        } else {
            titleText.setText(R.string.my_ta_dynamic_title);
        }
        ModUtils.setTypeface(this, titleText, "regular.otf");
        mBackImageView = (TextView) findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
    }

    @Override
    protected void initEvents() {
        mBackImageView.setOnClickListener(this);
        postArticleButton.setOnClickListener(this);
    }

    //初始化底部刷新View操作
    private void initFooterView(View viewRoot) {
        // Caches the footer children and picks the own-posts or other-user empty image, which is
        // shown later together with an empty tip.
        mFooter_load = (ImageView) viewRoot.findViewById(R.id.footer_load);
        mFooter_text = (TextView) viewRoot.findViewById(R.id.text);
        footer_image = (ImageView) viewRoot.findViewById(R.id.footer_image);
        if(userId == AppUtil.getUserId(this)) {
            footer_image.setImageResource(R.drawable.body_data_empty);
        } else {
            footer_image.setImageResource(R.drawable.body_data_empty_cry);
        }
    }

    //下拉刷新 SwipeRefreshLayout
    private void initData(List<AffectionBaseEntity> listData) {
        // Replaces the list with a first-page result, stops the pull spinner and re-arms paging.
        // An empty result shows the image with the own-user or other-user tip; otherwise the whole
        // footer is hidden.
        this.list = listData;
        swipeLayout.setRefreshing(false);
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (listData.size() <= 0) {
            refreshUpLoading(false, userId == AppUtil.getUserId(this) ? "跟大家分享一下最近的健身、饮食心得吧～" : "初来乍到，还没来得及留下什么痕迹");
        } else {
            dataEnd();
        }
    }

    /**
     * Hides every footer child and stops the spinner animation, so that no footer note appears
     * below the items.
     */
    private void dataEnd() {
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable anim = (AnimationDrawable) mFooter_load.getDrawable();
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
    }

    private void initSwipeRefreshLayout() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        // Pull distance in pixels needed to start a refresh.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // Starts the first load while initViews is still running, before the footer view exists.
        onRefresh();    //刷新数据
    }


    /**
     * @param listData 上滑获取数据
     */
    private void addData(List<AffectionBaseEntity> listData) {
        // Appends a next-page result and re-arms paging. The footer shows the empty tip if the
        // list is still empty, and otherwise the end-of-list text.
        list.addAll(listData);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        if (list.size() <= 0) {
            refreshUpLoading(false, userId == AppUtil.getUserId(this) ? "跟大家分享一下最近的健身、饮食心得吧～" : "初来乍到，还没来得及留下什么痕迹");
        } else {
            refreshUpLoading(false, "");
        }
    }


    //上滑刷新
    private void refreshUpLoading(boolean loading, String tip) {
        // The footer views exist only after createFooterView, so earlier calls do nothing.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (loading) { //显示动画
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable) mFooter_load.getDrawable();
            if (!anim.isRunning()) {
                anim.start();
            }
        } else { //停止动画
            // A non-empty tip appears with the empty image; an empty tip shows the
            // footer_nodata_info string with no image. For example, initData with 0 items shows
            // the tip and the image.
            if (!tip.equals("")) {
                footer_image.setVisibility(View.VISIBLE);
                mFooter_text.setText(tip);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            //刷新动画
            AnimationDrawable anim = (AnimationDrawable) mFooter_load.getDrawable();
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁监听器
        affectionGetDataModel.removeDataWatcher();
        swipeLayout.setRefreshing(false);

    }

    //下拉刷新，刷新数据
    @Override
    public void onRefresh() {
        // Every reload takes this path: a pull, the retry button, refreshList and the first load
        // all request page 1 with 10 items. The spinner change is posted so that it runs after the
        // view is laid out.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        if (affectionGetDataModel != null)
            affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the pair (REQUEST_POST_ARTICLE, REQUEST_POST_ARTICLE_RESULT), i.e. (1,
        // 2); any other result leaves the list as it is.
        if (requestCode == REQUEST_POST_ARTICLE && resultCode == REQUEST_POST_ARTICLE_RESULT) {
            if (affectionGetDataModel != null) {
                affectionGetDataModel.downLoad(userId, 1, 10, affectionInterface);
            }
        }
    }

    /**
     * A static nested class with a weak reference, so an in-flight request does not keep a
     * finished activity alive; each callback does nothing once get() returns null.
     */
    public static class AffectioninterfaceClass extends AffectionInterface {

        public WeakReference<MyDynamicActivity> mHandlerActivityRef;

        public AffectioninterfaceClass(MyDynamicActivity mHandlerActivity) {
            mHandlerActivityRef = new WeakReference<MyDynamicActivity>(mHandlerActivity);

        }

        /**
         * First-page result: hides the no-network layout, stores the no-more flag and passes the
         * list to initData, which replaces the shown items.
         */
        @Override
        public void success(AffectionGetDataEntity affectionGetDataEntity) {
            ElneriaLog.i("MyDynamicLog", "mHandlerActivityRef.get()==" + mHandlerActivityRef.get());
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().no_network_layout.setVisibility(View.GONE);
                mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
                mHandlerActivityRef.get().initData(affectionGetDataEntity.getList());
            }
        }

        /**
         * First-page failure: shows the no-network layout with its retry button and stops the pull
         * spinner; the list keeps its current items.
         */
        @Override
        public void failed(String failedReaoson) {
            ElneriaLog.i("MyDynamicLog", "mHandlerActivityRef.get()2222==" + mHandlerActivityRef.get());
            if (mHandlerActivityRef.get() != null && mHandlerActivityRef.get().no_network_layout != null) {
                mHandlerActivityRef.get().no_network_layout.setVisibility(View.VISIBLE);
                mHandlerActivityRef.get().swipeLayout.setRefreshing(false);
            }
        }

        @Override
        public void nextPageSucess(AffectionGetDataEntity affectionGetDataEntity) {
            if (mHandlerActivityRef.get() != null) {
                mHandlerActivityRef.get().isNoMoreListData = affectionGetDataEntity.isNoMoreListData();
                mHandlerActivityRef.get().addData(affectionGetDataEntity.getList());
            }
        }

        /**
         * Re-arms paging so the next bottom scroll tries again, and shows the end-of-list footer
         * in place of the spinner.
         */
        @Override
        public void nextPagefailed(String failedReaoson) {
            MyDynamicActivity activity = mHandlerActivityRef.get();
            if (activity != null) {
                activity.isToBottom = true;
                activity.refreshUpLoading(false, "");
            }
        }
    }

    @Override
    public void deleteItem(AffectionDeleteEntity affectionDeleteEntity) {
        // Uses the entity's own position when it is 0 or more; otherwise the model searches list
        // for it. -1 means the entity was not found, and nothing changes.
        int position;
        if(affectionDeleteEntity.getPostion()>=0){
                position=affectionDeleteEntity.getPostion();
        } else {
            position = affectionGetDataModel.getPosition(list, affectionDeleteEntity);
        }
        if (position == -1) {
            return;
        }
        // Removes only an index inside the list; for example, a size of 3 accepts positions 0 to
        // 2.
        if ((list.size() - 1) >= position) {
            list.remove(position);
            dynAdapter.notifyDataSetChanged();
        }
        // If the list is empty after removal, the no-data note appears after 500 ms; otherwise the
        // footer is hidden.
        if (list.size() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUpLoading(false, getString(R.string.affection_nodata));
                }
            },500);
        } else {
            dataEnd();
        }



    }

    /**
     * A reload requested by the model goes through the same page-1 path as pull-to-refresh.
     */
    @Override
    public void refreshList() {
        onRefresh();
    }

    @Override
    public void updateItem(RefreshPraiseOrDelete refreshPraiseOrDelete) {
        // Passes praise or delete changes to the adapter; the call is ignored before initViews
        // creates the adapter.
        if (dynAdapter != null) {
            dynAdapter.updateItem(refreshPraiseOrDelete);

        }
    }

    /**
     * Static description of the onClick join point, built once in the static initializer; onClick
     * makes a new join point from it on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyDynamicActivity.java", MyDynamicActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.view.MyDynamicActivity", "android.view.View", "v", "", "void"), 89);
    }

    // 不声明地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable leaves
        // onClick without a throws clause; the return type only lets the caller write throw.
        throw (T) thrown;
    }

}
