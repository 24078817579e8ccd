/*
 * Screen that lists the user's balance measurements in pages of 20 and lets them open or delete a
 * record. The presenter answers list pages through onSuccess, which uses isLoadingMore to decide
 * whether to replace the list (first page or retry) or append to it. The adapter's list is wrapped
 * with a header and then a load-more footer. Paging uses the last item's startTime as the cursor
 * and stops once an empty page makes the footer text visible. A delete is confirmed in a dialog,
 * and when the first row is removed other screens are told the new first record.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.adapter.BalanceAbilityHistoryAdapter;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.activity.settings.athletic.view.BalanceAbilityMeasureView;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.internet.core.HttpUtils;
import com.elneria.recyclerview.tools.ScrollSpeedLinearLayoutManger;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.community.recyclerview.HeaderAndFooterWrapper;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.recyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的平衡力--历史记录
 *
 */

public class BalanceAbilityHistoryActivity extends BackBaseActivity implements View.OnClickListener,BalanceAbilityMeasureView{

    /**
     * The limit sent with every list request, for the first page and for each further page alike.
     */
    private static final int PAGE_SIZE = 20;


    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private XRecyclerView mRecyclerView;
    private BalanceAbilityHistoryAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so it is changed in place and the change is
     * shown through mLoadMoreWrapper.notifyDataSetChanged.
     */
    private List<SportAbilityModel.MeasureBean> mMeasureBeanList=new ArrayList<>();
    private LoadMoreWrapper mLoadMoreWrapper;

    private View attention_list_footer;
    private TextView mFooter_text;
    private ImageView mFooter_load;
    /**
     * Set when a delete is clicked and read in onDeleted to remove that index from
     * mMeasureBeanList.
     */
    private int deletePosition;

    /**
     * Set just before loadMore and cleared by every result path, so onSuccess can tell an appended
     * page from a refresh.
     */
    private boolean isLoadingMore;
    private BalanceAbilityMeasurePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ability_history);
        // The controller is created first because initData, at the end, calls mPresenter.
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
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        initRecyclerViewConfig();
    }

    private void initRecyclerViewConfig() {
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(this);
        // vertical
        scrollSpeedLinearLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
        mAdapter = new BalanceAbilityHistoryAdapter(this,mMeasureBeanList);

        View headerView=LayoutInflater.from(this).inflate(R.layout.attention_list_header,mRecyclerView,false);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        ModUtils.setTypeface(this, title, "medium.otf");
        title.setText(R.string.balance_ability_history_record);

        // The wrappers are layered as adapter, header wrapper, then load-more wrapper, and only
        // the outermost is attached to the RecyclerView.
        HeaderAndFooterWrapper headerAndFooterWrapper=new HeaderAndFooterWrapper(mAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        mLoadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);

        attention_list_footer = LayoutInflater.from(this).inflate(R.layout.attention_list_footer,mRecyclerView, false);
        mFooter_text = (TextView) attention_list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView) attention_list_footer.findViewById(R.id.footer_load);
        mRecyclerView.setAdapter(mLoadMoreWrapper);

        mAdapter.setOnItemClickListener(new BalanceAbilityHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(SportAbilityModel.MeasureBean item) {
                Intent mIntent = new Intent(BalanceAbilityHistoryActivity.this, MyBalanceAbilityDetailActivity.class);
                mIntent.putExtra("measure",item);
                startActivity(mIntent);
            }

            @Override
            public void onDelete(int position, SportAbilityModel.MeasureBean item) {
                deletePosition=position;
                deleteRecord(AppUtil.getRoleId(BalanceAbilityHistoryActivity.this),item.getId());
            }
        });
    }

    @Override
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // A time of 0 asks for the first page. It is also called again from the retry button.
        mPresenter.getBalanceAbilityList(AppUtil.getRoleId(this),0,PAGE_SIZE);
    }

    @Override
    protected void initController() {
        mPresenter=new BalanceAbilityMeasurePresenter(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
        }
    }


    @Override
    public void onSuccess(Object data) {
        // Only list requests report through onSuccess here, since deletes come back through
        // onDeleted, so the cast to a MeasureBean list holds for this screen's calls.
        dissMissLoading();
        if(isLoadingMore){
            //加载更多的
            loadMoreFinished((List<SportAbilityModel.MeasureBean>)data);
        }else{
            //刷新的
            refreshUI((List<SportAbilityModel.MeasureBean>)data);
        }
    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        // Clearing the flag lets the load-more listener send a new request after a failure.
        isLoadingMore = false;
        ElneriaToast.showBlackToast(this,msg);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        isLoadingMore = false;
        no_network_layout.setVisibility(View.VISIBLE);
    }

    private void loadMore(){
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable ad = (AnimationDrawable) mFooter_load.getDrawable();
        if (!ad.isRunning()){
            ad.start();
        }

        // The next page starts from the startTime of the last item shown. With 20 items whose last
        // startTime is T, the request is time T with a limit of 20.
        long offTime = mMeasureBeanList.get(mMeasureBeanList.size() - 1).getStartTime();
        mPresenter.getBalanceAbilityList(AppUtil.getRoleId(this),offTime,PAGE_SIZE);
    }


    private void loadMoreFinished(List<SportAbilityModel.MeasureBean> datalist){
        isLoadingMore = false;
        // An empty or null page switches the footer to its no-data text, and that visible text
        // blocks all later load-more requests.
        if(datalist == null || datalist.size() <= 0){
            showNoMoreData();
        }else{
            mMeasureBeanList.addAll(datalist);
            mLoadMoreWrapper.notifyDataSetChanged();

        }
    }

    /**
     * Replaces the whole list and sets the footer and load-more listener again, so a retry after
     * an error starts paging afresh.
     */
    private void refreshUI(List<SportAbilityModel.MeasureBean> datalist){
        no_network_layout.setVisibility(View.GONE);
        mMeasureBeanList.clear();
        mMeasureBeanList.addAll(datalist);
        mLoadMoreWrapper.setLoadMoreView(attention_list_footer);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request while a page is already loading.
                if (isLoadingMore) {
                    return;
                }
                // A visible footer text means showNoMoreData has run, so paging has ended.
                if (mFooter_text.getVisibility() == View.VISIBLE) {
                    return;
                }
                isLoadingMore = true;
                loadMore();

            }
        });
        mLoadMoreWrapper.notifyDataSetChanged();

    }

    private void showNoMoreData(){
        // These views exist only after initRecyclerViewConfig, so the method does nothing if it is
        // called earlier.
        if(mFooter_text==null||mFooter_load==null){
            return;
        }
        mFooter_text.setVisibility(View.VISIBLE);
        mFooter_text.setText(R.string.footer_nodata_info);

        AnimationDrawable ad = (AnimationDrawable) mFooter_load.getDrawable();
        if (ad != null && ad.isRunning()) {
            ad.stop();
        }
        mFooter_load.setVisibility(View.INVISIBLE);
    }


    private void deleteRecord(final long roleId, final int id) {
        String content = getString(R.string.delete_this_balance_ability_result);
        String cancelTxt = getString(R.string.v_clear_cancel);
        String confirmTxt = getString(R.string.button_confirm);
        DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
        factory.createBottomDialog(R.layout.dialog_two_bt_new, new SpannableString(content), "#00AFF0", confirmTxt, cancelTxt);
        factory.setPositiveButton((dialog,which)->{
            dialog.dismiss();
            // Connectivity is checked here too, so an offline confirm shows a toast instead of the
            // no-network layout that the presenter would show.
            if (!HttpUtils.isNetworkConnected(BalanceAbilityHistoryActivity.this)) {
                ElneriaToast.showToast(BalanceAbilityHistoryActivity.this, R.string.notice29);
            } else {
                showLoading();
                mPresenter.deleteBalanceAbility(roleId,id);
            }
        });
        factory.setNegativeButton((dialog,which)->{
            dialog.dismiss();
        });
        factory.show();
    }


    @Override
    public void onDeleted(String msg) {
        dissMissLoading();
        // Success is recognized only by an exact match with the success string the presenter sends
        // for a 200 result.
        if (msg.equals(getString(R.string.body_measure_delete_success))) {
            mMeasureBeanList.remove(deletePosition);
            mLoadMoreWrapper.notifyDataSetChanged();
            // When the first row is removed, listeners get the new first record, or an empty
            // MeasureBean and the screen closes when none are left.
            if (deletePosition == 0) {
                if (mMeasureBeanList.isEmpty()) {
                    NotifyUtils.getDefault().notifyDataChange(new SportAbilityModel.MeasureBean());
                    finish();
                } else {
                    NotifyUtils.getDefault().notifyDataChange(mMeasureBeanList.get(0));
                }
            }
        }
        ElneriaToast.showBlackToast(this,msg);
    }

}
