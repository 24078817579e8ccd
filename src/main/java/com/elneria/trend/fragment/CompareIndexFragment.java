/*
 * Shows a comparison analysis of body indexes for a chosen date range and time scale. The host
 * AnalyzeActivity calls refreshView with a range and a period; refreshView stores them and calls
 * getData. getData fills the header labels, then either shows the no-network state or asks the
 * server for the comparison through the shared thread pool. The callback then fills the list, the
 * date labels and the period choices, or shows a no-data state with the server's error message.
 * Clicks on the date header open the host's date picker, clicks on the period row open a popup
 * built from the last response, and the retry button runs getData again.
 */
package com.elneria.trend.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaFragment;
import com.elneria.adapter.CompareIndexAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TimePeriodModel;
import com.elneria.model.trend.TrendIndexComparison;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.trend.activity.AnalyzeActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

public class CompareIndexFragment  extends ElneriaFragment implements View.OnClickListener {

    private View mContentView;

    private boolean mIsMulti = false;//是否已经多次加载
    private ElneriaApplication app;
    private RelativeLayout trend_date_layout;
    private RecyclerView compare_index_recycler_view;
    private ConstraintLayout date_layout;
    private TextView start_time_txt;
    private TextView end_time_txt;
    private TrendModelNew trendMode;
    private TimePeriodModel mTimePeriodModel;
    private TextView data_time;

    private RelativeLayout period_layout;
    private RelativeLayout mNoDataLayout;
    private ImageView imagNotNet;
    private TextView no_data_false_text;
    private TextView no_network_btn;
    private TextView trend_date_text;
    private CompareIndexAdapter mCompareIndexAdapter;

    private List<TrendIndexComparison.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * These are static, so every instance of this fragment shares the last requested range.
     * refreshView compares against them to skip repeated requests.
     */
    private static long startTime;
    private static long endTime;
    /**
     * Starts at -1 until refreshView or a popup choice sets it. A successful response also
     * overwrites it with the period the server reports.
     */
    private int selectPeriod = -1;
    /**
     * Computed once in onCreateView and passed to the period popup with each opening.
     */
    private int commonPeriod;
    /**
     * Rebuilt by getDayList from each successful response. Before the first one arrives it is
     * empty, so the popup has no entries.
     */
    private ArrayList<DaysCount> daysPeriod = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ElneriaLog.d("CompareIndexFragment", "onCreateView");
        // The view is inflated and wired only on the first call. Later calls reuse it, so the
        // model setup, initViews and initEvents run once per instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(
                    R.layout.compare_index_fragment, container, false);
            app = AppUtil.getApp(getActivity());
            mTimePeriodModel = new TimePeriodModel(getFinalActivity());
            trendMode = new TrendModelNew(getFinalActivity(),app.getRole_id() , "weight");
            // Asks the model for its most common period for the current role, over the span from
            // time 0 to the current time.
            commonPeriod  = trendMode.getMostTimePeriodByStartTime(app.getRole_id(), 0,System.currentTimeMillis());
            initViews();
            initEvents();
        }
        // A reused view can still be attached to the container it had before. Android throws when
        // a view that already has a parent is added again, so it is detached here.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first visible hint that arrives after the view exists also sets mIsMulti. Every call
        // is passed through.
        if (isVisibleToUser && isVisible() && mContentView != null && !mIsMulti) {
            super.setUserVisibleHint(isVisibleToUser);
            mIsMulti = true;
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }

    }

    @Override
    public void onResume() {
        ElneriaLog.d("CompareIndexFragment", "onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        ElneriaLog.d("CompareIndexFragment", "onStop");
        super.onStop();
    }

    private void initViews(){
        date_layout = mContentView.findViewById(R.id.date_layout);
        start_time_txt = ((TextView) mContentView.findViewById(R.id.start_time_txt));
        end_time_txt = ((TextView) mContentView.findViewById(R.id.end_time_txt));
        ModUtils.setTypeface(getFinalActivity(), start_time_txt, "din.otf");
        ModUtils.setTypeface(getFinalActivity(), end_time_txt, "din.otf");

        trend_date_layout = ((RelativeLayout) mContentView.findViewById(R.id.trend_date_layout));
        period_layout = ((RelativeLayout)mContentView.findViewById(R.id.period_layout));
        mNoDataLayout = ((RelativeLayout)mContentView.findViewById(R.id.no_data_layout));
        imagNotNet = ((ImageView)mContentView.findViewById(R.id.no_data_img));
        no_data_false_text = ((TextView)mContentView.findViewById(R.id.no_data_false_text));
        no_network_btn = ((TextView)mContentView.findViewById(R.id.no_network_btn));
        compare_index_recycler_view =((RecyclerView) mContentView.findViewById(R.id.compare_index_recycler_view));
        trend_date_text = ((TextView) mContentView.findViewById(R.id.trend_date_text));
        data_time = ((TextView) mContentView.findViewById(R.id.data_time));
        initRecyclerViewConfig();

    }

    private void initRecyclerViewConfig() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFinalActivity());
        compare_index_recycler_view.setLayoutManager(linearLayoutManager);
        compare_index_recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The divider colour #12000000 is ARGB black with alpha 0x12, drawn 1dp wide after
        // conversion to pixels.
        LinearDividerItemDecoration linearDividerItemDecoration = new LinearDividerItemDecoration(getFinalActivity(), 0);
        linearDividerItemDecoration.setColor(Color.parseColor("#12000000"));
        linearDividerItemDecoration.setWidth(ModUtils.dip2px(getFinalActivity(),1.0f));
        compare_index_recycler_view.addItemDecoration(linearDividerItemDecoration);

        // The adapter keeps this list object, so later updates must change mDataBeanList in place
        // rather than replace it.
        mCompareIndexAdapter = new CompareIndexAdapter(getFinalActivity(), mDataBeanList);
        compare_index_recycler_view.setAdapter(mCompareIndexAdapter);

    }

    private void initEvents(){
        no_network_btn.setOnClickListener(this);
        trend_date_layout.setOnClickListener(this);
        period_layout.setOnClickListener(this);
    }

    /**
     * Entry point for the host. If the range and period equal the stored values, it returns
     * without sending a request, so a second call with the same three values does nothing. end is
     * unboxed for the comparison, so it must not be null.
     */
    public void refreshView(long start, Long end,int period) {
        ElneriaLog.d("CompareIndexFragment","refreshView");

        if(startTime == start && endTime == end && selectPeriod == period){
            return;
        }
        startTime = start;
        endTime = end;
        selectPeriod = period;
        getData();

    }

    private void getData() {
        // This runs before the connectivity check, so it runs even when offline; its return value
        // is not used here.
        trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime,"weight",selectPeriod);
        trend_date_text.setText(com.elneria.commonlibrary.util.DateUtils.getPeriodTime(startTime, endTime));
        data_time.setText(ModUtils.refreshTimeSlotText(getFinalActivity(),selectPeriod));
        // When offline, show the retry state and skip the request. The labels set above stay
        // updated.
        if (!NetWorkUtils.isNetworkConnected(getFinalActivity())) {
            loadFailure();
            return;
        }
        showLoading();
        // Period 5 is sent as -1. Every other value, including the initial -1, is sent unchanged.
        getTrendIndexComparison(startTime,endTime,selectPeriod == 5 ? -1 : selectPeriod);

    }

    /*
     * 获取对比分析的数据
     */
    private void getTrendIndexComparison(long start_time, long end_time ,int period) {
        RequestEntity entity = new RequestEntity(HttpUtils.GET_TREND_INDEX_COMPARISON, RequestEntity.appver);
        // The stored start and end hold their date as decimal digits in yyyyMMdd order. Each is
        // turned into a string, parsed with that pattern, and the millisecond timestamp is divided
        // by 1000, so the server receives seconds.
        entity.addParam("endTime", DateUtils.changeFormatTimeToTimeStamp(String.valueOf(end_time),"yyyyMMdd")/1000);
        entity.addParam("startTime", DateUtils.changeFormatTimeToTimeStamp(String.valueOf(start_time), "yyyyMMdd") / 1000);
        entity.addParam("period", period);
        entity.setHttpType("get");
        // backResponse parses the reply, duUi applies the parsed result to the views, and onError
        // falls back to the failure state.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(getFinalActivity(),entity, true, new HttpCallable<TrendIndexComparison>() {
            @Override
            public TrendIndexComparison backResponse(ResponseEntity entity) throws JSONException {
                // The loading indicator is dismissed as soon as a reply arrives, before parsing,
                // so it is already hidden if parsing throws.
                dissMissLoading();
                ElneriaLog.d("CompareIndexFragment", entity.getResp().toString());
                TrendIndexComparison trendIndexComparison = JSON.parseObject(entity.getResp().toString(),TrendIndexComparison.class);
                return trendIndexComparison;
            }

            @Override
            public void duUi(TrendIndexComparison trendIndexComparison) {
                // A non-empty analyzeErrorMsg means there is nothing to compare. The no-data image
                // is shown without the retry button, and the list and date row are hidden.
                if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(trendIndexComparison.getAnalyzeErrorMsg())) {
                    imagNotNet.setBackgroundResource(R.drawable.analyze_default_no_data);
                    no_network_btn.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    date_layout.setVisibility(View.GONE);
                    compare_index_recycler_view.setVisibility(View.GONE);
                    no_data_false_text.setText(trendIndexComparison.getAnalyzeErrorMsg() != null ? trendIndexComparison.getAnalyzeErrorMsg():getFinalActivity().getString(R.string.no_data_str));
                }else{
                    mNoDataLayout.setVisibility(View.GONE);
                    date_layout.setVisibility(View.VISIBLE);
                    compare_index_recycler_view.setVisibility(View.VISIBLE);
                    // The year is dropped when both ends fall in the same year. For example, a
                    // range inside one year shows M月d日 on both labels, while a range crossing a
                    // year boundary shows yyyy年M月d日 on both.
                    if(DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getStartDate(),"yyyy").equals(DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getEndDate(),"yyyy"))){
                        start_time_txt.setText( DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getStartDate(),"M月d日"));
                        end_time_txt.setText(DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getEndDate(),"M月d日") );
                    } else {
                        start_time_txt.setText( DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getStartDate(),"yyyy年M月d日"));
                        end_time_txt.setText(DateUtils.changeTimeStampToFormatTime(trendIndexComparison.getEndDate(),"yyyy年M月d日") );
                    }
                    // The server's period replaces the local choice and is shown in the label. It
                    // is also sent to the host so the host's selector matches; the host must be an
                    // AnalyzeActivity or the cast throws.
                    selectPeriod = trendIndexComparison.getPeriod();
                    data_time.setText(ModUtils.refreshTimeSlotText(CompareIndexFragment.this.getFinalActivity(),trendIndexComparison.getPeriod()));
                    ((AnalyzeActivity)getActivity()).updateSelectedPeriod(trendIndexComparison.getPeriod());
                    // The list is cleared and refilled in place because the adapter was built on
                    // this same list object.
                    mDataBeanList.clear();
                    mDataBeanList.addAll(trendIndexComparison.getData());
                    mCompareIndexAdapter.notifyDataSetChanged();
                    // This refreshes the choices the period popup will offer on its next opening.
                    getDayList(trendIndexComparison.getPeriodList());
                }
            }

            @Override
            public void onError(ElneriaError error) {
                ElneriaLog.d("CompareIndexFragment", error.toString());
                loadFailure();
            }
        });
    }

    /**
     * Copies count, sortingIndex and period from each PeriodListBean into a DaysCount, one for one
     * and in the server's order. An empty list leaves daysPeriod empty.
     */
    private void getDayList(List<TrendIndexComparison.PeriodListBean> periodList) {
        daysPeriod.clear();
        for (int j = 0; j < periodList.size(); j++) {
            TrendIndexComparison.PeriodListBean periodListBean = periodList.get(j);
            DaysCount dayCount = new DaysCount();
            dayCount.setCount(periodListBean.getCount());
            dayCount.setSortingIndex(periodListBean.getSortingIndex());
            dayCount.setTime_period(periodListBean.getPeriod());
            daysPeriod.add(dayCount);
        }

    }

    /**
     * Shared by the offline path in getData and by request errors. It hides the list and dates and
     * shows the no-network image, message and retry button; that button's click runs getData
     * again.
     */
    private void loadFailure() {
        dissMissLoading();
        mNoDataLayout.setVisibility(View.VISIBLE);
        imagNotNet.setBackgroundResource(R.drawable.no_network_img);
        no_network_btn.setVisibility(View.VISIBLE);
        date_layout.setVisibility(View.GONE);
        compare_index_recycler_view.setVisibility(View.GONE);
        no_data_false_text.setText(R.string.no_network_content);
    }

    /**
     * Built once when the class loads by the static block below. Each click creates a JoinPoint
     * from it for the click aspect.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("CompareIndexFragment.java", CompareIndexFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.elneria.trend.fragment.CompareIndexFragment", "android.view.View", "v", "", "void"), 311);
    }
    static {
        initJoinPoints();
    }
    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            switch (view.getId()) {
                case R.id.trend_date_layout://选择时间范围
                    ((AnalyzeActivity)getActivity()).openDateSelector();
                    break;
                case R.id.period_layout://选择时间尺度
                    if (daysPeriod != null){
                        // The popup gets the choices from the last response, the current period
                        // and the most common period. Before any response, its list is empty.
                        mTimePeriodModel.showPopUp(daysPeriod, selectPeriod,commonPeriod, new TimePeriodModel.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The clicked position is used directly as the new period. The
                                // change is then recorded, the host is told, and getData reloads
                                // with the stored range. The static range is not changed here, so
                                // a later refreshView with the same range and this period returns
                                // early.
                                selectPeriod = position;
                                SuperPropertiesUtils.staticsTrendAdjustPeriod(false,selectPeriod,startTime + "",endTime+"",getString(R.string.compare_analysis));
                                ((AnalyzeActivity) getActivity()).updateSelectedPeriod(position);
                                getData();
                            }

                        });
                    }

                    break;
                case R.id.no_network_btn://刷新数据
                    // Retries with the range and period already stored, without going through the
                    // early-return check in refreshView.
                    getData();
                    break;
            }
        } finally {
            // Runs in finally so ViewOnClickListenerAspectj receives every click, even when a
            // branch throws.
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
        }
    }

    /**
     * Returns the root view that is cached across view recreation. It is null until onCreateView
     * first runs.
     */
    public View getShareView() {
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        ElneriaLog.i("elneria", "fenxi onDestroyView");
        super.onDestroyView();
        // Set after the view is torn down. mHandler checks it and drops any message that arrives
        // later.
        isDestory = true;
    }
    private boolean isDestory;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once the view is destroyed, messages are ignored before any dispatch.
            if(isDestory){
                return;
            }
            switch (msg.what){
                case 49:

            }
            super.handleMessage(msg);
        }
    };
}
