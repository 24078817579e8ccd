/*
 * Shows a paged list of the users who follow the user given by the "followUserId" extra, fetched
 * 20 per page through FollowerController, which reports back through the AttentionView callbacks
 * onSuccess, onFailure, onNetworkError and showEmptyView. onCreate must build the views before
 * setTitle, because setTitle writes into the header's title view, and must create the controller
 * before initData so that the first request is sent. currentPage and isLoadingMore are shared
 * state: the flag decides whether a response is appended as a further page or replaces the list as
 * a first page. Follow and unfollow taps go through the controller, and their results reach
 * showAddOrDelAttentionResult, also through update while the activity is registered with
 * NotifyUtils.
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
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.adapter.FollowerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.community.CommunityControllerBase;
import com.elneria.controller.community.FollowerController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.FollowerEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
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

public class FollowerActivity extends ElneriaActivity implements  View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,AttentionView<List<FollowerEntity>>,Observer{
    private final static String TAG = FollowerActivity.class.getSimpleName();
    /**
     * One-based page number: loadMore advances it before each request, a failed or offline
     * load-more steps it back, and onRefresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set just before loadMore and cleared when that page's response or error arrives, so
     * onSuccess can tell a further page from a first page.
     */
    private boolean isLoadingMore;

    private TextView title_back;
    private TextView title_middle;
    private TextView title_add;
    private TextView no_network_txt;
    private RelativeLayout no_network_layout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView follower_recycler;
    private FollowerAdapter mFollowerAdapter;
    /**
     * The adapter is built on this same list, so it is changed in place and the outer
     * LoadMoreWrapper is notified afterwards.
     */
    private List<FollowerEntity> mFollowerEntityList = new ArrayList<FollowerEntity>();
    private LoadMoreWrapper mLoadMoreWrapper;
    private FollowerController mController;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Treated as a RecyclerView position in which the header sits at 0, so the list index is this
     * value minus one.
     */
    private int currentUserPos;//当前操作的用户位置
    private View attention_list_footer;
    private TextView mFooter_text;
    private ImageView mFooter_load;

    /**
     * Defaults to 0 when the extra is missing.
     */
    private long followUserId;//被查看的用户id
    private ConstraintLayout layout_community_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_person);
        initViews();
        setTitle();
        initEvents();
        initController();
        initData();
        NotifyUtils.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.attention_refresh_layout);
        layout_community_empty  = (ConstraintLayout)findViewById(R.id.layout_community_empty_cl);
        no_network_layout = (RelativeLayout)findViewById(R.id.no_network_layout);
        no_network_txt = (TextView)findViewById(R.id.no_network_btn);
        title_back = (TextView) findViewById(R.id.title_left);
        title_add = (TextView) findViewById(R.id.title_right);
        follower_recycler = (RecyclerView)findViewById(R.id.attention_person_recycler);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_background_color));
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);

        //空状态的图标和文案
        ImageView emptyIcon = (ImageView) findViewById(R.id.photo_img);
        emptyIcon.setImageResource(R.drawable.body_data_empty_cry);
        TextView noMessageText = (TextView) findViewById(R.id.no_body_txt);
        noMessageText.setText(R.string.no_follower);

        mLinearLayoutManager = new LinearLayoutManager(this);
        follower_recycler.setLayoutManager(mLinearLayoutManager);
        LinearDividerItemDecoration itemDecoration = new LinearDividerItemDecoration(this,0);
        itemDecoration.setColor(Color.parseColor("#12000000"));
        itemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        itemDecoration.setMargin(ModUtils.dip2px(this,24));
        itemDecoration.setDrawBottomLine(false);
        itemDecoration.setDrawTopLine(false);
        follower_recycler.addItemDecoration(itemDecoration);

        mFollowerAdapter = new FollowerAdapter(this,mFollowerEntityList);
        // Inflated with the RecyclerView as parent only for its layout params and not attached,
        // because the header wrapper adds it as a row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.attention_list_header,follower_recycler,false);
        title_middle = (TextView) headerView.findViewById(R.id.title);

        // The adapters nest as FollowerAdapter inside the header wrapper inside LoadMoreWrapper,
        // and change notifications go to the outermost one.
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mFollowerAdapter);
        mHeaderAndFooterWrapper.addHeaderView(headerView);
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper);
        // The footer is kept aside here and attached as the load-more view only when refreshUI
        // receives a non-empty first page.
        attention_list_footer = LayoutInflater.from(this).inflate(R.layout.attention_list_footer,follower_recycler,false);
        mFooter_text = (TextView) attention_list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView) attention_list_footer.findViewById(R.id.footer_load);
        follower_recycler.setAdapter(mLoadMoreWrapper);
     }

    @Override
    protected void setTitle() {
        followUserId = this.getIntent().getLongExtra("followUserId",0);
        title_back.setBackgroundResource(R.drawable.icon_back_black_new);
        // Chooses the "my followers" title when the viewed id matches the signed-in user,
        // otherwise the "his followers" title.
        if(followUserId == mApp.getUserId_2()){
            title_middle.setText(R.string.my_follower);
        }else{
            title_middle.setText(R.string.his_follower);
        }
        ModUtils.setTypeface(this,title_middle,"bold.otf");
        title_add.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        title_back.setOnClickListener(this);
        no_network_txt.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Each callback stores the tapped position first so that the later follow result can find
        // the row it belongs to.
        mFollowerAdapter.setOnItemClickListener(new FollowerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(long userId,int pos) {
                currentUserPos = pos;
                //统计从粉丝列表进入个人主页
                SuperPropertiesUtils.staticsGotoProfile("粉丝列表",0,"");
                Intent intent = new Intent(FollowerActivity.this, ProfileTabActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }

            @Override
            public void onAddClickBtn(long userId,int pos) {
                currentUserPos = pos;
                // The signed-in user follows the tapped user; the new relationship comes back
                // through showAddOrDelAttentionResult.
                mController.addAttention(mApp.getUserId_2(),userId);
            }

            @Override
            public void onDelClickBtn(long userId,int pos) {
                currentUserPos = pos;
                mController.delAttention(mApp.getUserId_2(),userId);
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        loadData();
    }

    private void loadData() {
        // With no connection, no request is made and the no-network layout is shown instead.
        if (HttpUtils.isNetworkConnected(this)) {
            if(mController!=null){
                mController.getFollowerList(followUserId,currentPage,20);
            }
        } else {
            onNetworkError();
        }
    }

    @Override
    protected void initController() {
        mController = new FollowerController(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:

                //统计点击后退按钮
                StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 70500, 70501, 1, "");

                finish();
                break;
            case R.id.no_network_btn:
                // Retry hides the no-network layout and reloads through initData, so the loading
                // indicator shows again.
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    private void loadMore() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        // The cast relies on the footer image holding an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
        // The page is advanced before the request; onFailure and onNetworkError step it back so
        // that the next scroll asks for the same page again.
        currentPage = currentPage + 1;
        mController.getFollowerList(followUserId,currentPage,20);
    }

    private void loadMoreFinished(List<FollowerEntity> mDynamicList) {
        isLoadingMore = false;
        if (mDynamicList != null && mDynamicList.size() > 0) {
            mFollowerEntityList.addAll(mDynamicList);
            mLoadMoreWrapper.notifyDataSetChanged();
            // When CommunityControllerBase.PAGE_COUNT is reached the footer switches to its
            // no-more text, and the load-more listener's visibility check then stops any further
            // requests.
            if (currentPage == CommunityControllerBase.PAGE_COUNT) {
                showNoMoreData();
            }
        } else {
            // An empty or null page also ends paging.
            showNoMoreData();
        }
    }


    private void refreshUI(List<FollowerEntity> mDynamicList) {
        // Any response to a first page ends the pull-to-refresh spinner and hides both the empty
        // and the no-network layouts.
        mSwipeRefreshLayout.setRefreshing(false);
        layout_community_empty.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.GONE);
        follower_recycler.setVisibility(View.VISIBLE);
        // A null or empty first page clears the old list and shows the empty view; the footer is
        // left as it was.
        if(mDynamicList != null && mDynamicList.size() > 0){
            mFollowerEntityList.clear();
            mFollowerEntityList.addAll(mDynamicList);
            mLoadMoreWrapper.setLoadMoreView(attention_list_footer);
            // The load-more listener is installed only while pages remain below PAGE_COUNT;
            // otherwise the footer shows the no-more text at once.
            if (currentPage < CommunityControllerBase.PAGE_COUNT) {
                mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // A scroll to the end is ignored while a refresh is running, while a page
                        // is already loading, or once the footer text shows that no more data
                        // exists.
                        if (mSwipeRefreshLayout.isRefreshing())
                            return;
                        if (isLoadingMore) {
                            return;
                        }
                        if (mFooter_text.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // Set before the request so that its response is appended by
                        // loadMoreFinished rather than replacing the list.
                        isLoadingMore = true;
                        loadMore();
                    }
                });
            } else {
                showNoMoreData();
            }
            mLoadMoreWrapper.notifyDataSetChanged();
        }else{
            mFollowerEntityList.clear();
            mLoadMoreWrapper.notifyDataSetChanged();
            showEmptyView();
        }
     }

    private void showNoMoreData() {

        // Both footer views are created in initViews, so these checks only guard calls made before
        // that.
        if (mFooter_text != null && mFooter_load != null) {
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_text.setText(R.string.footer_nodata_info);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(List<FollowerEntity> followerEntities) {
        dissMissLoading();
        // Responses are routed by isLoadingMore: appended as a further page, or replacing the list
        // as a first page.
        if (isLoadingMore) {
            loadMoreFinished(followerEntities);
        } else {
            refreshUI(followerEntities);
        }
    }

    @Override
    public void onFailure(String message) {
        dissMissLoading();
        if (isLoadingMore) {
            isLoadingMore = false;
            // For example, if page 3 fails, currentPage goes back to 2 and the next load-more asks
            // for page 3 again.
            currentPage--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        ElneriaToast.showBlackToast(this,message);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        if (isLoadingMore) {
            isLoadingMore = false;
            currentPage--;
        }
        ElneriaToast.showBlackToast(this,getString(R.string.toast_no_network));
        mSwipeRefreshLayout.setRefreshing(false);
        // The empty layout is hidden so that only the no-network layout with its retry button
        // shows.
        layout_community_empty.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A pull is refused while a page is loading, because its response would be routed to
        // loadMoreFinished and appended instead of replacing the list.
        if (isLoadingMore) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Hiding the no-more text lets the load-more guard accept requests again after the list is
        // reloaded from page 1.
        mFooter_text.setVisibility(View.INVISIBLE);
        currentPage=1;
        loadData();
    }

    @Override
    public void showAddOrDelAttentionResult(int type) {

        // Only a row that is on screen is updated; an off-screen row keeps its old relationship
        // until the list reloads.
        int fristItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if(currentUserPos >= fristItem && currentUserPos <= lastItem) {
            int headCount = 1;
            // Position 0 is the header, which has no entity behind it.
            if(currentUserPos == 0)
                return;
            // For example, a tap at position 3 updates list index 2, then redraws adapter position
            // 3.
            mFollowerEntityList.get(currentUserPos-headCount).setRelationship(type);
            mLoadMoreWrapper.notifyItemChanged(currentUserPos);
        }
        // DynamicDataChange observers are notified with 4099 whether or not a row was updated.
        DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(4099));
    }

    @Override
    public void showEmptyView() {
        dissMissLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        layout_community_empty.setVisibility(View.VISIBLE);
        no_network_layout.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        ElneriaToast.showBlackToast(this,message);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only ContactEntity notifications are handled, and their mType is applied as the new
        // relationship of the last tapped row.
        if(arg instanceof ContactEntity){
            ContactEntity contactEntity = (ContactEntity) arg;
            showAddOrDelAttentionResult(contactEntity.mType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // updates.
        NotifyUtils.getDefault().unregister(this);
    }
}
