/*
 * Shows a paged list of topics fetched from the community service and lets the user pick one.
 * onCreate wires the views, builds the RecyclerView with a wrapping adapter that adds a header and
 * a loading footer, and then loads page one. The scroll listener's onBottom requests each further
 * page. Paging is driven by three shared fields: currentPage holds the next page to ask for,
 * isToBottom1 allows another request, and isStartDownLoad1 marks a request in flight.
 * refreshUpLoading switches the footer between spinner and text, and a tapped topic either opens a
 * web page (isFrom 1) or is handed back to the caller wrapped in '#' marks.
 */
package com.elneria.activity.community;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.TopicAdapter;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.community.AllTopicPulisherEntity;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 话题列表
 */

public class TopicListAct extends ElneriaActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TopicAdapter topicAdapter;
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;
    /**
     * True when the last page had records, so reaching the bottom may request the next page;
     * cleared when a request starts or an empty page comes back, and set again on error so the
     * user can retry by scrolling.
     */
    private boolean isToBottom1;
    /**
     * True from the moment a bottom-triggered request starts until its callback runs; while set,
     * onBottom leaves the footer spinner as it is.
     */
    private boolean isStartDownLoad1 = false;
    /**
     * Next page number to request; starts at 1 and after each non-empty page becomes the server's
     * reported page plus one.
     */
    private int currentPage = 1;
    private RelativeLayout no_network_layout;
    /**
     * Read from the intent extra and 0 when absent; only the value 1 changes what a tap does.
     */
    private int isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_topic_list);
        if (getIntent() != null) {
            isFrom = getIntent().getIntExtra("isFrom", 0);
        }
        // Order matters: initViews sets no_network_layout and initRecyclerView creates
        // topicAdapter before initData and its callback use both.
        initViews();
        initRecyclerView();
        initData();
        setTitle();
    }

    @Override
    protected void initViews() {
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        findViewById(R.id.no_network_btn).setOnClickListener(this);
    }

    @Override
    protected void setTitle() {
        TextView mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleLeft.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    /**
     * Handed to the wrapping adapter, which passes in the header and footer views it creates;
     * until createFooterView runs the footer fields stay null and refreshUpLoading does nothing.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {
        @Override
        public void createHeaderView(View header) {
            initHeader(header);
        }

        @Override
        public void createFooterView(View footer) {
            initFooterView(footer);
        }
    };

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        topicAdapter = new TopicAdapter(this);
        // Wraps the topic adapter so the list gets a header row and a load-more footer; head type
        // 5 is passed through as the header kind.
        AffectionFooterAdapter mFooterAdapter = new AffectionFooterAdapter(this, topicAdapter);
        mFooterAdapter.setNeedHeader(true);
        mFooterAdapter.setHeadType(5);
        recyclerView.setAdapter(mFooterAdapter);
        recyclerView.setOnScrollListener(onBootomLitener);
        mFooterAdapter.setCreateViewListener(createHeaderFooterView);
        topicAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item view carries its record as its tag; an untagged view makes the tap do
                // nothing.
                AllTopicPulisherEntity.RecordListBean recordListBean = null;
                if (view.getTag() != null) {
                    recordListBean = (AllTopicPulisherEntity.RecordListBean) view.getTag();
                }
                if (recordListBean != null) {
                    if (isFrom == 1) {
                        try {
                            // The title is URL-encoded as UTF-8 before it goes into the web jump;
                            // UTF-8 is always supported, so the catch is not expected to run.
                            WebViewUtils.jumpProfileTopic(TopicListAct.this, URLEncoder.encode(recordListBean.getTitle(), "UTF-8"), "" + recordListBean.getTopicId(), 9);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent();
                        // Returns the title wrapped in '#', e.g. title Running becomes
                        // '#Running#', with result code 100, then closes this screen.
                        intent.putExtra("result", "#" + recordListBean.getTitle() + "#");
                        TopicListAct.this.setResult(100, intent);
                        TopicListAct.this.finish();
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // This call replaces the false set at the start of the method.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    private void initHeader(View header) {
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(R.string.new_topic_new);
        ModUtils.setTypeface(this, title, "regular.otf");
    }

    /**
     * 加载更多底部布局
     */
    private void initFooterView(View footer_item) {
        mFooter_load = (ImageView) footer_item.findViewById(R.id.footer_load);
        mFooter_text = (TextView) footer_item.findViewById(R.id.text);
        footer_image = (ImageView) footer_item.findViewById(R.id.footer_image);
    }

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onDistance(float dXY, int dx, int dy) {
            super.onDistance(dXY, dx, dy);
        }

        @Override
        public void onBottom() {
            super.onBottom();
            //是否拖动到了底部刷新加载页面
            if (isToBottom1) {
                refreshUpLoading(true, "");
                isToBottom1 = false;
                isStartDownLoad1 = true;
                //获取更多数据
                getNextPageData();
                ElneriaLog.i("testyangzhinan", "isToBottom \u5f00\u59cb\u52a0\u8f7d\u6570\u636e");
            } else {
                //没有更多数据需要加载了
                if (!isStartDownLoad1) {
                    refreshUpLoading(false, "");
                }
            }
        }
    };

    @Override
    protected void initData() {
        // Without a connection only the no-network layout is shown; its button calls initData
        // again to retry.
        if (!HttpUtils.isNetworkConnected(this)) {
            no_network_layout.setVisibility(View.VISIBLE);
        } else {
            no_network_layout.setVisibility(View.GONE);
            showLoadingNew();
            requestTopicList(true);
        }
    }

    private void getNextPageData() {
        requestTopicList(false);
    }

    /**
     * 话题列表网络请求(圈子分页)
     */
    private void requestTopicList(final boolean isInitData) {
        final RequestEntity requestEntity = new RequestEntity("topic/listAllTopicPublisher", null);
        requestEntity.setHttpType("getCommunity");
        // The page number is read when the request is built, so currentPage must already hold the
        // next page here.
        requestEntity.addParam("currentPage", currentPage);
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<AllTopicPulisherEntity>() {
            @Override
            public AllTopicPulisherEntity backResponse(ResponseEntity entity) {
                // Parses the raw response text with fastjson; the TypeReference carries the full
                // target type.
                return JSON.parseObject(entity.getResp().toString(),
                        new TypeReference<AllTopicPulisherEntity>() {
                        });
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                Log.i("yangzhinanhttp", "error=" + elneriaError.getException().getMessage());
                // On failure the flags reset so the next bottom event retries the same
                // currentPage.
                isToBottom1 = true;
                isStartDownLoad1 = false;
                dissMissLoading();
            }

            @Override
            public void duUi(AllTopicPulisherEntity allTopicPulisherEntity) {
                //页数++
                if (allTopicPulisherEntity.getRecordList().size() > 0) {
                    topicAdapter.setList((ArrayList<AllTopicPulisherEntity.RecordListBean>) allTopicPulisherEntity.getRecordList());
                    // Example: the server reports page 2 with records, so currentPage becomes 3
                    // and the next bottom event asks for page 3.
                    currentPage = allTopicPulisherEntity.getCurrentPage() + 1;
                    isToBottom1 = true;
                } else {
                    //没有数据了
                    refreshUpLoading(false, "\u6ca1\u6709\u66f4\u591a\u4e86");
                    isToBottom1 = false;
                }
                isStartDownLoad1 = false;
                dissMissLoading();
            }
        });
    }

    /**
     * 加载更多布局状态view
     *
     * @param isLoading
     * @param loadMessage
     */
    private void refreshUpLoading(boolean isLoading, String loadMessage) {
        // The footer views exist only after the wrapping adapter has created the footer; before
        // that the call is skipped.
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (isLoading) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // The footer_load drawable is cast to an AnimationDrawable, and the spinner is started
            // only if it is not already running.
            AnimationDrawable anim = (AnimationDrawable) mFooter_load.getDrawable();
            if (!anim.isRunning()) {
                anim.start();
            }
        } else {
            // An empty message falls back to the footer_nodata_info string.
            if (!loadMessage.equals("")) {
                mFooter_text.setText(loadMessage);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable anim = (AnimationDrawable) mFooter_load.getDrawable();
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.no_network_btn:
                // The retry button re-runs the network check and the first-page load.
                initData();
                break;
        }
    }
}
