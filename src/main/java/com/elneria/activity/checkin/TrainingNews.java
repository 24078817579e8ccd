/*
 * Shows a paged, pull-to-refresh list of training messages. On create the screen builds its views,
 * then initSwipeRefreshLayout starts the first load through TrainingNewsModel. The model answers
 * through success or failed for the first page, and through nextPageSucess or nextPagefailed for
 * later pages. Reaching the bottom asks for the next page, and the isToBottom and isStartDownLoad
 * flags stop a second request from starting while one is pending. The footer views are captured
 * only when the footer adapter creates the footer, and the footer helpers work on those stored
 * views.
 */
package com.elneria.activity.checkin;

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
import com.elneria.adapter.TrainingNewsAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.browserlibrary.widget.RefreshPraiseOrDelete;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.checkin.BaseInterface;
import com.elneria.model.checkin.TrainingEntity;
import com.elneria.model.checkin.TrainingNewsModel;
import com.elneria.model.community.AffectionDeleteEntity;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.BaseRecyclerViewItemListener;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.recyclerview.tools.DividerLineAffection;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TrainingNews extends ElneriaActivity implements BaseInterface<TrainingEntity>, SwipeRefreshLayout.OnRefreshListener, TrainingNewsModel.TrainingNewsDataChangeListener {
    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private TextView text_empty;
    private ImageView footer_image;
    private TrainingNewsAdapter dynAdapter;
    private ElneriaApplication app;
    /**
     * True from the moment a next-page request starts until its success or failure callback clears
     * it; while set, onBottom leaves the loading footer in place.
     */
    private boolean isStartDownLoad = false;
    /**
     * Stays false until the first page arrives in initData, drops to false when a next-page
     * request starts, and returns to true on that page's success or failure; onBottom requests a
     * page only while it is true.
     */
    private boolean isToBottom = false;
    private TrainingNewsModel trainingNewsModel;
    /**
     * Total page count from the latest response. For example, with totalNumber 3, onBottom loads
     * more while currentpage is 0 or 1 and stops once it reaches 2.
     */
    private int totalNumber;
    private TextView empty_info_text;
    /**
     * Assigned in initData from the first-page response and handed to the adapter there, so later
     * pages appended in addData and flag changes in deleteItem update the same list the adapter
     * shows.
     */
    private List<TrainingEntity.MessageListBean> list;
    private BaseRecyclerViewItemListener listener = new BaseRecyclerViewItemListener<TrainingEntity>() {
        @Override
        public void onItemClick(View v, TrainingEntity mobile) {

        }

        @Override
        public void onItemDelete(View v, int pos, TrainingEntity mobile) {

        }

        @Override
        public void onItemRightClick(View v, int pos, TrainingEntity mobile) {

        }
    };
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // Both conditions are needed: the flag blocks overlapping requests, and the page check
            // stops requests after the last page.
            if (isToBottom && trainingNewsModel.currentpage < totalNumber - 1) {
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                trainingNewsModel.nextPage(app.getUser_id(), TrainingNews.this);
                ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");
            } else {
                //没有更多数据不刷新
                if (!isStartDownLoad) {
                    // The no-data text is shown only when no request is pending, so an in-flight
                    // spinner is not replaced by it.
                    refreshUpLoading(false, "");
                }
            }
        }

        @Override
        public void onDistance(float distance, int dx, int dy) {
            super.onDistance(distance, dx, dy);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

        @Override
        public void createHeaderView(View header) {

        }

        @Override
        public void createFooterView(View footer) {
            // The footer exists only once the wrapping adapter inflates it, so this is where
            // refreshUpLoading and dataEnd get their views.
            initFooterView(footer);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_training_news);
        // The model must exist before initSwipeRefreshLayout runs, because that method calls
        // onRefresh, which uses the model.
        trainingNewsModel = new TrainingNewsModel(this, this);
        app = AppUtil.getApp(this);
        initView();
        initRecyclerView();
        setTitle();
        // Runs last because it starts the first load, and the load's callbacks use the adapter,
        // the list and text_empty set up above.
        initSwipeRefreshLayout();
    }

    private void initRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView);
        text_empty = findViewById(R.id.text_empty);
        recyclerView.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        dynAdapter = new TrainingNewsAdapter(this,new ArrayList<TrainingEntity.MessageListBean>());
        // The RecyclerView gets the wrapper, which adds the footer, while data changes go straight
        // to dynAdapter and its notifyDataSetChanged.
        AffectionFooterAdapter headerFooterAdapter = new AffectionFooterAdapter(this,dynAdapter);
        recyclerView.setAdapter(headerFooterAdapter);
        dynAdapter.setOnRecyclerViewItemClickListener(listener);
        recyclerView.setOnScrollListener(onBootomLitener);
        headerFooterAdapter.setCreateViewListener(createHeaderFooterView);
        addRecyclerViewLine();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
                //第一个可见子view的顶部偏移
                int firstItemPosition = 0;
                // With no children the offset stays 0, so pull-to-refresh remains enabled on an
                // empty list.
                if(recyclerview != null && recyclerview.getChildCount()!=0){
                    View topView = recyclerview.getChildAt(0);
                    firstItemPosition = topView.getTop();
                }
                // The top of the first attached child is negative once it is scrolled past. For
                // example, after scrolling 40 px into it the top is -40, which disables the swipe
                // layout.
                swipeLayout.setEnabled((firstItemPosition>=0)  );//只有列表在顶部时才允许下拉刷新
            }
        });
    }

    private void addRecyclerViewLine() {
        DividerLineAffection itemDecoration = new DividerLineAffection(0);
        // The divider is 0.5 dp high and inset 16 dp on each side, with the values converted to
        // pixels for this screen.
        itemDecoration.setHeight(ModUtils.dip2px(this, 0.5f));
        itemDecoration.setLeft(ModUtils.dip2px(this, 16.0f));
        itemDecoration.setRight(ModUtils.dip2px(this, 16.0f));
        itemDecoration.setColor(Color.parseColor("#dbdde1"));
        this.recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the title bar colours, text and back-button listener every time the screen
        // returns to the foreground.
        setTitle();
    }

    @Override
    protected void setTitle() {
        final RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.title_layout);
        layout.setBackgroundColor(Color.parseColor("#DCF1FE"));
        final TextView left = (TextView)this.findViewById(R.id.title_left);
        left.setBackgroundResource(R.drawable.icon_back_black_new);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        final TextView titlemiddle = (TextView)this.findViewById(R.id.title_middle);
        titlemiddle.setText(R.string.title_message);
        titlemiddle.setTextColor(Color.parseColor("#464646"));
    }

    private void initView() {
        empty_info_text = findViewById(R.id.empty_info_text);
    }

    /**
     * With isLoad true, shows the spinner and starts its animation. With isLoad false, shows the
     * given text, or the default no-data text when the string is empty. Nothing happens until the
     * footer views have been captured.
     */
    private void refreshUpLoading(boolean isLoad, String string) {
        if (mFooter_text != null && mFooter_load != null) {
            if (isLoad) {
                mFooter_text.setVisibility(View.INVISIBLE);
                mFooter_load.setVisibility(View.VISIBLE);
                footer_image.setVisibility(View.GONE);
                // Assumes the footer_load image holds an AnimationDrawable; start is called only
                // when the animation is not already running.
                AnimationDrawable to_top_animation = (AnimationDrawable) mFooter_load.getDrawable();
                if (!to_top_animation.isRunning()) {
                    to_top_animation.start();
                }

            } else {
                if (!string.equals("")) {
                    mFooter_text.setText(string);
                    footer_image.setVisibility(View.GONE);
                } else {
                    mFooter_text.setText(getString(R.string.footer_nodata_info));
                    footer_image.setVisibility(View.GONE);
                }
                mFooter_text.setVisibility(View.VISIBLE);
                mFooter_load.setVisibility(View.INVISIBLE);
                AnimationDrawable to_top_animation = (AnimationDrawable) mFooter_load.getDrawable();
                if (to_top_animation != null && to_top_animation.isRunning()) {
                    to_top_animation.stop();
                }

            }
        }
    }

    /**
     * 数据加载完毕
     */
    private void dataEnd() {
        // Unlike refreshUpLoading(false, ...), this hides the text as well, leaving an empty
        // footer. It expects the footer views to have been captured already.
        footer_image.setVisibility(View.GONE);
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.INVISIBLE);
        AnimationDrawable to_top_animation = (AnimationDrawable) mFooter_load.getDrawable();
        if (to_top_animation != null && to_top_animation.isRunning()) {
            to_top_animation.stop();
        }
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    private void initFooterView(View view) {
        /**
         *
         * 刷新中
         */
        mFooter_load = view.findViewById(R.id.footer_load);
        /**
         * 没有数据
         */
        mFooter_text = view.findViewById(R.id.text);
        footer_image = view.findViewById(R.id.footer_image);

    }

    @Override
    public void success(TrainingEntity mTrainingnewsEntity) {
        // The first page replaces the adapter's data; initData then sets the same list again and
        // keeps it as the shared list.
        totalNumber = mTrainingnewsEntity.getTotalPage();
        dynAdapter.setData(mTrainingnewsEntity.getMessageList());
        initData(mTrainingnewsEntity.getMessageList(), "");
    }

    @Override
    public void nextPageSucess(TrainingEntity mTrainingnewsEntity) {
        totalNumber = mTrainingnewsEntity.getTotalPage();
        // Later pages are appended to the shared list rather than replacing it.
        addData(mTrainingnewsEntity.getMessageList(), "");
    }

    @Override
    public void failed(String message) {
        isStartDownLoad = false;
        // Stopping the spinner is posted to the layout's message queue, the same way initData does
        // it.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
        ElneriaToast.showBlackToast(this, message);
    }

    @Override
    public void nextPagefailed(String message) {
        // Restores isToBottom so the next time the list reaches the bottom a request can be made
        // again, and shows the error text in the footer.
        isToBottom = true;
        isStartDownLoad = false;
        refreshUpLoading(false, message);
    }

    private void addData(List<TrainingEntity.MessageListBean> datas, String number) {
        list.addAll(datas);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        isStartDownLoad = false;
        // Both callers pass an empty string, so either branch ends with the default no-data text
        // under the list.
        if (list.size() <= 0) {
            refreshUpLoading(false, number);
        } else {
            refreshUpLoading(false, "");
        }
    }

    /**
     * pull刷新动态列表适配器
     *
     * @param list
     * @param number
     */
    private void initData(List<TrainingEntity.MessageListBean> list, String number) {
        this.list = list;
        dynAdapter.setData(list);
        dynAdapter.notifyDataSetChanged();
        isToBottom = true;
        isStartDownLoad = false;
        // Both branches hide the footer through dataEnd; only an empty first page shows the
        // text_empty view.
        if (list.size() <= 0) {
            dataEnd();
            text_empty.setVisibility(View.VISIBLE);
        } else {
            text_empty.setVisibility(View.GONE);
            dataEnd();
        }
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the model's data watcher so it does not report to this screen after it is
        // destroyed.
        trainingNewsModel.removeDataWatcher();
        swipeLayout.setRefreshing(false);

        swipeLayout.removeAllViews();
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void onRefresh() {
        // Setting the spinner and starting the download are posted together, so they run on the
        // layout's queue after any pending work.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                // Results come back through success or failed, which reset the flags and stop the
                // spinner.
                trainingNewsModel.startDownloadData(TrainingNews.this,0,true);
            }
        });
    }

    @Override
    public void updateItem(RefreshPraiseOrDelete view) {

    }

    private SwipeRefreshLayout swipeLayout;
    private void initSwipeRefreshLayout() {
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        // SwipeRefreshLayout measures this distance in pixels: a 100 px pull triggers a refresh.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // Calls onRefresh directly so the screen shows the spinner and loads data as soon as it
        // opens.
        onRefresh();
    }

    @Override
    public void deleteItem(AffectionDeleteEntity deleteEntity) {
        // A non-negative position carried by the entity is used as is; otherwise the model
        // searches the list. A result of -1 means the item was not found, and the method returns.
        int position = -1;
        if ( deleteEntity.getPostion() >= 0) {
            position = deleteEntity.getPostion();
        }else{
            position = trainingNewsModel.getPosition(list, deleteEntity);
        }
        if (position == -1) {
            return;
        }

        //位置在列表范围内时更新该条
        if (list.size() - 1 >= position) {
            // The item stays in the list; only its deleted flag is set to 0, and the adapter
            // redraws.
            list.get(position).setIsDeleted(0);
            dynAdapter.notifyDataSetChanged();
        }

        //如果一条数据都没有了，设置没有数据的界面
        if (list.size() <= 0) {
            // When the list is empty, the footer is hidden after a 500 ms delay; otherwise it is
            // hidden at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataEnd();
                }
            }, 500);

        } else {
            dataEnd();
        }
    }
}
