/*
 * Shows the list of users that a given user follows, fetched 20 per page through
 * FollowerController, with pull-to-refresh and scroll-to-load-more. onCreate builds a RecyclerView
 * whose AttentionAdapter is wrapped first in a header wrapper and then in a load-more wrapper, and
 * then requests page 1. Every page result arrives in onSuccess, which uses isLoadingMore to either
 * replace the list (refreshUI) or append to it (loadMoreFinished). Failures clear the spinners,
 * and a failed page request rolls back currentPage. Follow and unfollow taps record the tapped
 * row, and a later relationship result, whether through the view callback or through the
 * NotifyUtils observer registered in onCreate, updates that row.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.community.view.AttentionView;
import com.elneria.activity.friend.add.AddFriendActivity;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.adapter.AttentionAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.CommunityControllerBase;
import com.elneria.controller.community.FollowerController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.AttentionEntity;
import com.elneria.model.community.FollowerEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.elneria.widget.community.recyclerview.HeaderAndFooterWrapper;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * 关注列表
 *
 */
public class AttentionActivity extends ElneriaActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AttentionView<AttentionEntity>, Observer {
    private static final String TAG = AttentionActivity.class.getSimpleName();
    private TextView title_back, title_middle, title_add;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FollowerController mController;
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private RecyclerView attention_person_recycler;
    /**
     * 1-based page requested next: loadMore increments it before sending, cancelLoadMore undoes
     * that on failure, and onRefresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Mutated in place and never reassigned, because this is the instance handed to
     * AttentionAdapter in initViews.
     */
    private List<FollowerEntity> mFollowerEntityList = new ArrayList<>();
    private AttentionAdapter mAttentionAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Routes the next onSuccess: true appends a page, false replaces the list. Cleared in
     * loadMoreFinished, or in cancelLoadMore when the page request fails.
     */
    private boolean isLoadingMore;
    private View attention_list_footer;
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Id of the user whose follow list is shown, read from the intent with a default of 0.
     */
    private long followUserId;
    /**
     * Wrapper position of the last tapped row, where position 0 is the header, so follower index =
     * currentUserPos - 1.
     */
    private int currentUserPos;
    private ConstraintLayout empty_constraint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setTitle, which writes into the header's title_middle.
        // initController must run before initData, because loadData silently skips the request
        // while mController is null.
        setContentView(R.layout.activity_attention_person);
        initViews();
        setTitle();
        initEvents();
        initController();
        initData();
        // Makes this activity receive update() callbacks; onDestroy unregisters it.
        NotifyUtils.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout = findViewById(R.id.attention_refresh_layout);
        no_network_layout = findViewById(R.id.no_network_layout);
        no_network_txt = findViewById(R.id.no_network_btn);
        empty_constraint = findViewById(R.id.layout_community_empty_cl);
        TextView no_body_txt = findViewById(R.id.no_body_txt);
        no_body_txt.setText(R.string.attention_no_person);
        title_back = findViewById(R.id.title_left);
        title_add = findViewById(R.id.title_right);
        attention_person_recycler = findViewById(R.id.attention_person_recycler);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);

        mLinearLayoutManager = new LinearLayoutManager(this);
        attention_person_recycler.setLayoutManager(mLinearLayoutManager);
        LinearDividerItemDecoration dividerItemDecoration = new LinearDividerItemDecoration(this, 0);
        dividerItemDecoration.setColor(Color.parseColor("#12000000"));
        dividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        dividerItemDecoration.setMargin(ModUtils.dip2px(this, 24));
        dividerItemDecoration.setDrawTopLine(false);
        dividerItemDecoration.setDrawBottomLine(false);
        attention_person_recycler.addItemDecoration(dividerItemDecoration);

        // The adapter is wrapped as header wrapper inside load-more wrapper, so every notify call
        // goes to mLoadMoreWrapper and all positions are shifted by one header row.
        mAttentionAdapter = new AttentionAdapter(this, mFollowerEntityList);

        // The title view lives inside this list header rather than in the activity layout, so it
        // is looked up here. The header is inflated against the RecyclerView without being
        // attached to it.
        View header = LayoutInflater.from(this).inflate(R.layout.attention_list_header, attention_person_recycler, false);
        title_middle = header.findViewById(R.id.title);
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAttentionAdapter);
        mHeaderAndFooterWrapper.addHeaderView(header);
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper);
        // The footer is inflated now, but refreshUI attaches it only once a first page with data
        // arrives.
        attention_list_footer = LayoutInflater.from(this).inflate(R.layout.attention_list_footer, attention_person_recycler, false);
        mFooter_text = attention_list_footer.findViewById(R.id.text);
        mFooter_load = attention_list_footer.findViewById(R.id.footer_load);
        attention_person_recycler.setAdapter(mLoadMoreWrapper);
    }

    @Override
    protected void setTitle() {
        followUserId = getIntent().getLongExtra("followUserId", 0);
        title_back.setBackgroundResource(R.drawable.icon_back_black_new);
        // Compares the requested id with the signed-in user to pick the "my" or "his" title.
        if (followUserId == mApp.getUserId_2()) {
            title_middle.setText(R.string.my_attention);
        } else {
            title_middle.setText(R.string.his_attention);
        }

        ModUtils.setTypeface(this, title_middle, "bold.otf");
        title_add.setBackgroundResource(R.drawable.bt_atention_add_image);
    }

    @Override
    protected void initEvents() {
        title_back.setOnClickListener(this);
        title_add.setOnClickListener(this);
        no_network_txt.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAttentionAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(long userId, int pos) {
                currentUserPos = pos;

                SuperPropertiesUtils.staticsGotoProfile("关注列表", 0, "");
                Intent intent = new Intent(AttentionActivity.this, ProfileTabActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }

            @Override
            public void onAddClickBtn(long userId, int pos) {
                currentUserPos = pos;
                // The row position is stored before the request so that
                // showAddOrDelAttentionResult can find the row when the result returns.
                mController.addAttention(mApp.getUserId_2(), userId);
            }

            @Override
            public void onDelClickBtn(long userId, int pos) {
                currentUserPos = pos;
                mController.delAttention(mApp.getUserId_2(), userId);
            }
        });

    }

    @Override
    protected void initData() {
        showLoading();
        loadData();
    }

    /**
     * Always requests 20 items for currentPage. When offline, no request is made and the
     * no-network layout is shown instead.
     */
    private void loadData() {
        if (HttpUtils.isNetworkConnected(this)) {
            if (null != mController) {
                mController.getAttentionList(followUserId, currentPage, 20);
            }
        } else {
            onNetworkError();
        }

    }

    @Override
    protected void initController() {
        mController = new FollowerController(this, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:

                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70500, 70501, 1, "");
                finish();
                break;
            case R.id.title_right:
                //跳转到添加好友界面
                Intent intent = new Intent(this, AddFriendActivity.class);
                startActivity(intent);

                break;
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                // The retry hides the no-network layout and reloads with the loading indicator,
                // keeping currentPage as it is.
                initData();
                break;
        }
    }

    /**
     * loadmoreLayout显示动画
     */

    private void loadMore() {
        //加载
        mFooter_text.setVisibility(View.INVISIBLE);
        // The footer switches from text to a spinning image. The cast assumes that footer_load
        // holds an AnimationDrawable.
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable mDrawableAnim = (AnimationDrawable) mFooter_load.getDrawable();

        if (!mDrawableAnim.isRunning()) {
            mDrawableAnim.start();
        }
        // The page is advanced before the request so that the response appends the next page.
        // cancelLoadMore decrements it if the request fails.
        currentPage++;
        mController.getAttentionList(followUserId, currentPage, 20);


    }

    /**
     * 加载更多结束
     *
     * @param mAttentionEntity
     */
    private void loadMoreFinished(AttentionEntity mAttentionEntity) {
        // The flag is cleared first so that the next onSuccess is treated as a full reload unless
        // another load-more starts.
        isLoadingMore = false;
        if (mAttentionEntity.getList() != null && mAttentionEntity.getList().size() > 0) {
            mFollowerEntityList.addAll(mAttentionEntity.getList());
            mAttentionAdapter.setDoubleTypesFlag(mAttentionEntity.isShow());
            mLoadMoreWrapper.notifyDataSetChanged();
            // Once the appended page equals PAGE_COUNT, the footer shows its no-more text, and the
            // load-more listener then refuses further requests.
            if (currentPage == CommunityControllerBase.PAGE_COUNT) {  //达到最大页数
                showNoMoreData();
            }
        } else {
            // An empty or null page ends paging.
            showNoMoreData();
        }
    }

    private void showNoMoreData() {
        if (mFooter_text != null && mFooter_load != null) {
            // The visible footer text is also the "no more data" flag that onLoadMoreRequested
            // checks.
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_text.setText(R.string.footer_nodata_info);
            AnimationDrawable mDrawableAnim = (AnimationDrawable) mFooter_load.getDrawable();
            if (mDrawableAnim != null && mDrawableAnim.isRunning()) {
                mDrawableAnim.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshUI(AttentionEntity mAttentionEntity) {
        // Every full reload first clears the refresh spinner and hides the empty and no-network
        // views before choosing what to show.
        mSwipeRefreshLayout.setRefreshing(false);
        empty_constraint.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.GONE);
        attention_person_recycler.setVisibility(View.VISIBLE);
        if (mAttentionEntity.getList() != null && mAttentionEntity.getList().size() > 0) {
            mFollowerEntityList.clear();
            mFollowerEntityList.addAll(mAttentionEntity.getList());

            // The footer is attached only when there is data, so an empty list shows no load-more
            // row.
            mLoadMoreWrapper.setLoadMoreView(attention_list_footer);
            //当页数达到最大值
            if (currentPage < CommunityControllerBase.PAGE_COUNT) {
                // The listener is installed only while pages remain. If the result is already at
                // the cap, the else branch shows the no-more text immediately.
                mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {

                    @Override
                    public void onLoadMoreRequested() {
                        //如果是下拉刷新
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            return;
                        }
                        if (isLoadingMore) {
                            return;
                        }
                        //没有更多数据了
                        if (mFooter_text.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // Set before loadMore so that onSuccess routes this page to
                        // loadMoreFinished.
                        isLoadingMore = true;
                        loadMore();

                    }

                });
            } else {
                showNoMoreData();
            }
            mAttentionAdapter.setDoubleTypesFlag(mAttentionEntity.isShow());
            mLoadMoreWrapper.notifyDataSetChanged();
        } else {
            // An empty first page clears the old rows and shows the empty view. The RecyclerView
            // itself stays visible.
            mFollowerEntityList.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
            showEmptyView();
        }

    }

    @Override
    public void onSuccess(AttentionEntity mAttentionEntity) {
        dissMissLoading();
        // isLoadingMore decides whether the result is appended or replaces the list.
        if (isLoadingMore) {
            loadMoreFinished(mAttentionEntity);
        } else {
            refreshUI(mAttentionEntity);
        }
    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        // cancelLoadMore does nothing unless a page request was in flight, so the same path also
        // serves failed full reloads.
        cancelLoadMore();
        mSwipeRefreshLayout.setRefreshing(false);
        ElneriaToast.showBlackToast(this, msg);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        cancelLoadMore();
        mSwipeRefreshLayout.setRefreshing(false);
        // The list is hidden completely. This runs from loadData before any request is made, as
        // well as from the controller.
        attention_person_recycler.setVisibility(View.GONE);
        empty_constraint.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.VISIBLE);
    }

    private void cancelLoadMore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            // Rolls back loadMore's increment so that the next scroll requests the same page
            // again. The footer text stays invisible, so the listener allows that retry.
            currentPage--;
            AnimationDrawable mDrawableAnim = (AnimationDrawable) mFooter_load.getDrawable();
            if (mDrawableAnim != null && mDrawableAnim.isRunning()) {
                mDrawableAnim.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is refused while a page is loading, because both responses would go through
        // the same onSuccess routing.
        if (isLoadingMore) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Hiding the footer text re-enables load-more, and resetting to page 1 makes the response
        // replace the list.
        mFooter_text.setVisibility(View.INVISIBLE);
        currentPage = 1;
        loadData();
    }

    @Override
    public void showAddOrDelAttentionResult(int relationShip) {
        int firstVisPos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisPos = mLinearLayoutManager.findLastVisibleItemPosition();
        // Rows that are off screen are left unchanged.
        if (currentUserPos < firstVisPos || currentUserPos > lastVisPos) {
            return;
        }
        // Position 0 is the header, which has no follower entry.
        if (currentUserPos == 0) {
            return;
        }

        // Removes the header offset. For example, tapping the third follower gives pos 3, so entry
        // 2 is updated and wrapper position 3 is redrawn.
        mFollowerEntityList.get(currentUserPos - 1).setRelationship(relationShip);
        mLoadMoreWrapper.notifyItemChanged(currentUserPos);
    }

    /**
     * 列表初始化展示时，如果没有数据，展示空页面
     */
    @Override
    public void showEmptyView() {
        dissMissLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        empty_constraint.setVisibility(View.VISIBLE);
        no_network_layout.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The contact's mType is applied as the relationship of the row at currentUserPos, which
        // is the most recently tapped row.
        if (arg instanceof ContactEntity) {
            ContactEntity mContactEntity = (ContactEntity) arg;
            int relationShip = mContactEntity.mType;
            showAddOrDelAttentionResult(relationShip);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }

    @Override
    public void showMessage(String msg) {

    }
}
