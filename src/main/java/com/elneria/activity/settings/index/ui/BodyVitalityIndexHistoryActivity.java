/*
 * Shows a paged history of body vitality index records. initData asks the presenter for a first
 * page of PAGE_SIZE records starting at the lastTime cursor. onSuccess moves the cursor to the
 * last record's time, then either replaces the list through refreshUI or, when isLoadingMore is
 * set, appends to it through loadMoreFinished. The RecyclerView's adapter is the data adapter,
 * wrapped in a header wrapper that adds a title row, wrapped in turn in a LoadMoreWrapper that
 * shows a footer and asks for more rows. hasMoreData, isLoadingMore and the footer text's
 * visibility together decide whether another page may be requested.
 */
package com.elneria.activity.settings.index.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.CollapsingListViewActivity;
import com.elneria.activity.settings.index.adapter.BodyVitalityIndexHistoryAdapter;
import com.elneria.activity.settings.index.bean.BodyVitalityIndexHistoryModel;
import com.elneria.activity.settings.index.presenter.NewIndexPresenter;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.ModUtils;
import com.elneria.widget.community.recyclerview.HeaderAndFooterWrapper;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 身体活力指数历史记录
 */
public class BodyVitalityIndexHistoryActivity extends CollapsingListViewActivity implements View.OnClickListener, IBaseView<List<BodyVitalityIndexHistoryModel>> {

    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private XRecyclerView mRecyclerView;
    /**
     * The adapter is built over this list, so it is changed in place (clear/addAll) and the
     * wrapper notified; assigning a new list would cut it off from the adapter.
     */
    private List<BodyVitalityIndexHistoryModel> newIndexList = new ArrayList<>();
    private BodyVitalityIndexHistoryAdapter newIndexAdapter;
    private NewIndexPresenter mPresenter;
    /**
     * Paging cursor: the time of the last record received, 0 until the first non-empty page. Every
     * request sends it.
     */
    private long lastTime;
    /**
     * Set only in refreshUI: true when the first page came back with exactly PAGE_SIZE records.
     * Appended pages never change it.
     */
    private boolean hasMoreData;
    /**
     * True from the moment a next-page request is sent until loadMoreFinished or resetLoadMore
     * clears it. onSuccess uses it to choose between appending and replacing.
     */
    private boolean isLoadingMore;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ImageView mFooter_load;
    private View dynamic_list_footer;
    private TextView mFooter_text;
    private final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_vitality_index_history);
        setTitle(getString(R.string.body_vitality_index_history), getResources().getColor(R.color.measure_report_theme));
        // The presenter must exist before initData runs, and the views before initEvents attaches
        // the retry listener, so this order matters.
        initController();
        initViews();
        initEvents();
        setTitle();
        initData();
    }

    @Override
    protected void initViews() {
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
        mRecyclerView = (XRecyclerView) findViewById(R.id.body_vitality_index_history_recycler_view);
        setRecyclerView(mRecyclerView);
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        newIndexAdapter = new BodyVitalityIndexHistoryAdapter(this, newIndexList);
        // The header is wrapped first and the load-more wrapper outermost, so the title sits above
        // the records and the footer below them. Change notifications go to mLoadMoreWrapper, the
        // adapter the view holds.
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(newIndexAdapter);
        mHeaderAndFooterWrapper.addHeaderView(createTitle());
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        //设置加载更多底部
        dynamic_list_footer = LayoutInflater.from(this).inflate(R.layout.attention_list_footer, mRecyclerView, false);
        mFooter_text = (TextView) dynamic_list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView) dynamic_list_footer.findViewById(R.id.footer_load);

        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!hasMoreData) {
                    return;
                }
                if (isLoadingMore) {
                    return;
                }

                // A visible footer text means showNoMoreData has run, so requests stop here.
                // loadMore sets it back to INVISIBLE when a load starts.
                if (mFooter_text.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Set before the request so that the response is routed to loadMoreFinished
                // instead of replacing the list.
                isLoadingMore = true;
                loadMore();
            }
        });
    }

    private TextView createTitle() {
        TextView dynamic_list_header_title = new TextView(this);
        dynamic_list_header_title.setText(getString(R.string.body_vitality_index_history));
        dynamic_list_header_title.setTextColor(getResources().getColor(R.color.measure_report_theme));
        // TextView.setTextSize(float) takes sp, so this is 25sp.
        dynamic_list_header_title.setTextSize(25);
        ModUtils.setTypeface(BodyVitalityIndexHistoryActivity.this, dynamic_list_header_title, "bold.otf");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ModUtils.dip2px(BodyVitalityIndexHistoryActivity.this, 20), 0, 0, 0);
        dynamic_list_header_title.setLayoutParams(layoutParams);
        return dynamic_list_header_title;
    }

    /**
     * 无数据时，显示空视图
     */
    private void showEmptyView() {
        /*
            把底部的提示隐藏，避免打乱空视图的显示
         */
        mFooter_text.setVisibility(View.INVISIBLE);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    private void refreshUI(List<BodyVitalityIndexHistoryModel> data) {
        // Replaces the whole list. Example: a first page of 20 sets hasMoreData and leaves the
        // footer able to load. A page of 7 clears it and shows the no-more-data text.
        newIndexList.clear();
        newIndexList.addAll(data);

        mLoadMoreWrapper.setLoadMoreView(dynamic_list_footer);
        if (data != null && data.size() == PAGE_SIZE) {
            hasMoreData = true;
        } else {
            hasMoreData = false;
            showNoMoreData();
        }
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * 显示加载提示
     */
    private void loadMore() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        // The footer image must hold an AnimationDrawable. It is started only when not already
        // running, so repeated loads don't restart it.
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // Asks for the page after the lastTime cursor, which onSuccess has already advanced.
        mPresenter.getBodyVitalityIndexHistory(lastTime, 20);
    }

    /**
     * 加载更多结束，追加数据或显示没有更多数据的提示
     */
    private void loadMoreFinished(List<BodyVitalityIndexHistoryModel> data) {
        isLoadingMore = false;
        // An empty page shows the no-more-data text. That visible text then blocks further
        // requests in the listener, while hasMoreData keeps its value.
        if (data == null || data.isEmpty()) {
            showNoMoreData();
        } else {
            newIndexList.addAll(data);

            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    private void showNoMoreData() {
        // Guards against being called before initRecyclerViewConfig has inflated the footer views.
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
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.getBodyVitalityIndexHistory(lastTime, PAGE_SIZE);
    }

    @Override
    protected void initController() {
        mPresenter = new NewIndexPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_network_btn) {
            no_network_layout.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onSuccess(List<BodyVitalityIndexHistoryModel> data) {
        dissMissLoading();
        // The cursor advances for both first and later pages. A null or empty page leaves it
        // unchanged.
        if (data != null && data.size() > 0) {
            lastTime = data.get(data.size() - 1).getTime();
        }
        if (isLoadingMore) {
            loadMoreFinished(data);
            return;
        }

        // A non-empty first page fills the list, and an empty one leaves it as it was and only
        // hides the footer text.
        if (data != null && !data.isEmpty()) {
            refreshUI(data);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onFailure(String info) {
        dissMissLoading();
        // Clears an in-flight load-more and stops its spinner, so a later scroll can ask again. It
        // does nothing for a first-page failure.
        resetLoadMore();
        ElneriaToast.showBlackToast(BodyVitalityIndexHistoryActivity.this, info);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        // A failed load-more stays flagged: the retry button asks again from lastTime, and its
        // page is then appended rather than replacing the list.
        no_network_layout.setVisibility(View.VISIBLE);
    }

    private void resetLoadMore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            mFooter_load.setVisibility(View.INVISIBLE);
        }
    }
}
