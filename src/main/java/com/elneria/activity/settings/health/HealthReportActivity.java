/*
 * Shows a user's health reports grouped by year, loading the current year first and then one
 * earlier year per load-more. onCreate wires the views, then the presenter, then requests the
 * current year, and the presenter answers through the HealthView callbacks. Each response has its
 * beans tagged as reports, all year splitters stripped, the page appended and the splitters
 * rebuilt. The list field is the same ArrayList the adapter reads, so each change needs a notify
 * on the LoadMoreWrapper. isLoadingMore decides whether a response is a page append, and
 * hasMoreData whether the footer offers more.
 */
package com.elneria.activity.settings.health;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.activity.base.CollapsingActivity;
import com.elneria.activity.settings.health.model.HealthReportModel;
import com.elneria.activity.settings.health.model.HealthReportModel.ReportResultBean;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.widget.community.recyclerview.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;


public class HealthReportActivity extends CollapsingActivity implements HealthView,View.OnClickListener {
    private ElneriaApplication app;
    private RecyclerView mRecyclerView;
    private RelativeLayout no_network_layout;
    private TextView no_network_txt;
    private TextView title_txt;
    private ArrayList<HealthReportModel.ReportResultBean> list = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    private boolean isLoadingMore = false;
    private LinearLayout container_layout;
    private ConstraintLayout empty_constraint;
    private ImageView empty_img;
    private TextView empty_txt;
    private TextView mFooter_text;
    private ImageView mFooter_load;
    private View list_footer;
    private boolean hasMoreData;
    private HealthPresenter mHealthPresenter;
    private HealthReportAdapter mHealthReportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(this);
        setContentView(R.layout.activity_health_report);
        initViews();
        setTitle(getString(R.string.setting_report), getResources().getColor(R.color.measure_report_theme));
        // initController must run before initData, which calls the presenter at once; initViews
        // must come before both because every callback touches the views.
        initController();
        initData();
        initEvents();

    }

    @Override
    protected void initViews() {
        title_txt = (TextView) findViewById(R.id.health_report_title_txt);
        ModUtils.setTypeface(this, title_txt, "bold.otf");
        mRecyclerView = (RecyclerView) findViewById(R.id.health_report_recycle_view);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_txt = (TextView) findViewById(R.id.no_network_btn);
        container_layout = (LinearLayout) findViewById(R.id.container_layout);
        initEmptyView();
        // canScrollVertically returns false, so the RecyclerView does not scroll vertically on its
        // own.
        mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter receives the list field itself, so additions made in handler show up once
        // mLoadMoreWrapper is notified.
        mHealthReportAdapter = new HealthReportAdapter(this, list);
        // The footer is inflated once and reused as the load-more view; its footer_load drawable
        // must be an AnimationDrawable because loadMore, showNoMoreData and onFailure cast it.
        list_footer =  LayoutInflater.from(this).inflate(R.layout.attention_list_footer,mRecyclerView, false);
        mFooter_text = (TextView) list_footer.findViewById(R.id.text);
        mFooter_load = (ImageView) list_footer.findViewById(R.id.footer_load);
        mLoadMoreWrapper = new LoadMoreWrapper(mHealthReportAdapter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    private void initEmptyView() {
        empty_constraint = (ConstraintLayout) findViewById(R.id.layout_community_empty_cl);
        empty_img = (ImageView) findViewById(R.id.photo_img);
        empty_txt = (TextView) findViewById(R.id.no_body_txt);
        empty_img.setImageResource(R.drawable.check_in_empty_img);
        empty_txt.setText(R.string.no_health_report);
    }

    private void loadMore() {
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
        // The last entry is always a report, since splitters are only inserted in front of a
        // report; if its year is 2023, the request is for 2022. This runs only with a non-empty
        // list, because the listener is set only then.
        ReportResultBean reportResultBean = list.get(list.size() - 1);
        int year = reportResultBean.getYear();
        mHealthPresenter.getMonthReport(app.getUser_id() ,app.getRole_id(),year-1,0);
    }

    /**
     * Handles a full load rather than an append: it shows the list container and attaches the
     * footer, plus a load-more listener while more data exists. An empty list goes to the empty
     * view instead.
     */
    private void refreshUI() {
        empty_constraint.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);
        if (!list.isEmpty()) {
            mLoadMoreWrapper.setLoadMoreView(list_footer);
            if (hasMoreData) {
                mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // Two guards block another request: one already in flight, or a visible
                        // footer text, which showNoMoreData sets when nothing is left.
                        if (isLoadingMore)
                            return;
                        if (mFooter_text.getVisibility() == View.VISIBLE)
                            return;
                        // Set before loadMore so onSuccess and onFailure treat the response as a
                        // page append rather than a full refresh.
                        isLoadingMore = true;
                        loadMore();
                    }
                });
            } else {
                // When the first page already reports nothing left, no listener is attached and
                // the footer shows the no-more text.
                showNoMoreData();
            }
            mLoadMoreWrapper.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Shows the no-more text, then stops and hides the spinner; the visible text also blocks the
     * load-more listener from here on.
     */
    private void showNoMoreData() {
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        mFooter_text.setVisibility(View.VISIBLE);
        mFooter_text.setText(R.string.list_nomore);
        AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        mFooter_load.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the in-flight flag and refreshes the wrapper after an appended page. If nothing is
     * left, the footer switches to the no-more state; otherwise the listener set by refreshUI
     * stays for the next page.
     */
    private void loadMoreFinished() {
        isLoadingMore = false;
        mLoadMoreWrapper.notifyDataSetChanged();
        if (!hasMoreData) {
            showNoMoreData();
        }
    }

    @Override
    protected void initEvents() {
        no_network_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the current calendar year is requested here; earlier years come from loadMore.
        showLoading();
        int currentYear = getCurrentYear();
        mHealthPresenter.getMonthReport(app.getUser_id(),app.getRole_id(),currentYear,0);
    }

    /**
     * Reads the year from a Calendar in the default time zone and locale.
     */
    public static int getCurrentYear(){
        Calendar now =  Calendar.getInstance();
        now.setTime(new Date());
        return now.get(Calendar.YEAR);

    }

    @Override
    protected void initController() {
        mHealthPresenter = new HealthPresenter(this,this);
    }

    @Override
    public void showEmptyView() {
        // Reached from refreshUI when a full load returns no reports; only the empty placeholder
        // stays visible.
        dissMissLoading();
        empty_constraint.setVisibility(View.VISIBLE);
        no_network_layout.setVisibility(View.GONE);
        container_layout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // The presenter calls this instead of sending a request when there is no connection; retry
        // is handled in onClick for no_network_btn.
        dissMissLoading();
        empty_constraint.setVisibility(View.GONE);
        no_network_layout.setVisibility(View.VISIBLE);
        container_layout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(HealthReportModel healthReportModels) {
        dissMissLoading();
        // hasMoreData is taken from this response before the list changes, so refreshUI and
        // loadMoreFinished both act on it.
        hasMoreData = healthReportModels.isLeftCount();
        handler(healthReportModels.getReportResult());
        // isLoadingMore, which only the load-more listener sets, chooses between finishing an
        // append and rebuilding the whole screen state.
        if (isLoadingMore){
            loadMoreFinished();
        }else{
            refreshUI();
        }

    }

    /**
     * Every fetched bean is tagged as a report because the adapter picks its layout from
     * getType(). Splitters are then rebuilt across the whole list, so the boundary between the old
     * page and the new one also gets its year header.
     */
    private void handler(List<ReportResultBean> reportResultBeans) {
        for (ReportResultBean reportResultBean: reportResultBeans){
            reportResultBean.setType(HealthReportType.HEALTHREPORT_REPORT_TYPE);
        }
        removeYearSplitter();
        list.addAll(reportResultBeans);
        addSplitter();
    }

    private void removeYearSplitter() {
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ReportResultBean> it = list.iterator();it.hasNext();){
            ReportResultBean reportResultBean = it.next();
            if (reportResultBean.getType() == HealthReportType.SPLITTER_TYPE){
                it.remove();
            }
        }
    }

    // Inserts a year header before the first report of each earlier year.
    private void addSplitter() {
        if (list!=null){
            for (int i = 0;i<list.size();i++){
                // With years 2024, 2024, 2023, a header is inserted at index 2 and the 2023 report
                // moves to index 3. The header carries year 2023, so the next check compares 2023
                // with 2023 and adds nothing. The first entry never gets a header, and only a drop
                // in year adds one.
                if (i>0 && list.get(i).getYear()<list.get(i-1).getYear()){
                    ReportResultBean mReportResultBean = new ReportResultBean();
                    mReportResultBean.setType(HealthReportType.SPLITTER_TYPE);
                    mReportResultBean.setYear(list.get(i).getYear());
                    list.add(i,mReportResultBean);
                }
            }

        }
    }

    @Override
    public void onFailure(String error) {
        // The list is left as it was and a toast is shown.
        dissMissLoading();
        // After a failed page request, the flag is cleared and the spinner stopped while the
        // footer text stays hidden, so the listener accepts the next load-more request as a retry.
        if (isLoadingMore) {
            isLoadingMore = false;
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        ElneriaToast.showBlackToast(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.no_network_btn:
                // Retry starts over: the list is emptied and the wrapper notified before initData
                // asks for the current year again, so the next response is handled as a full load.
                no_network_layout.setVisibility(View.GONE);
                isLoadingMore = false;
                list.clear();
                mLoadMoreWrapper.notifyDataSetChanged();
                initData();
                break;
        }
    }
}
