package com.elneria.burncamp.fitnesstest;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.burncamp.BaseBurnActivity;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.model.PlayListEntity;
import com.elneria.model.TestListEntity;

import java.util.HashMap;

/**
 * 健身测试: started with the camp's JumpTestEntity ("intent_video_jumptest"), which BaseBurnActivity
 * hands to PlayService; the loaded test lists its actions, and the start button downloads the test
 * videos and opens the test player.
 */
public class TestingActivity extends BaseBurnActivity {

    /** The test is the play list's only day. */
    private static final int TEST_DAY = 0;

    private TextView titleMiddle;
    private LinearLayout globalLayout;
    private View llStart;
    private TextView tvStart;
    private ProgressBar pbDownload;
    private PlayListEntity listEntity;
    private HashMap<Integer, String> clickStartMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        setTitle();
        initViews();
        if (testEntity != null) {
            presenter.setTestEntity(testEntity);
            presenter.setSource(testEntity.source);
            presenter.setParams(true, testEntity.interval_from_purchase, testEntity.interval_from_start, System.currentTimeMillis());
        }
    }

    @Override
    protected void setTitle() {
        titleMiddle = (TextView) findViewById(R.id.title_middle);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        globalLayout = (LinearLayout) findViewById(R.id.global_layout);
        llStart = findViewById(R.id.ll_start);
        tvStart = (TextView) findViewById(R.id.tv_start);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        llStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            onBackPressed();
        } else if (v == llStart && listEntity != null && !BaseModUtils.isFastDoubleClick()) {
            // One entry means a first tap: the presenter starts the player once the download ends.
            clickStartMap.put(TEST_DAY, tvStart.getText().toString());
            presenter.gotoPlay(this, listEntity, tvStart, pbDownload, llStart, TEST_DAY, clickStartMap);
        }
    }

    @Override
    public void showListData(PlayListEntity listEntity) {
        dissMissLoading();
        if (listEntity == null) {
            refreshError();
            return;
        }
        // Week-plan lists reach every observer of PlayService; only the test is shown here.
        if (listEntity.videoType != 1) {
            return;
        }
        hideError();
        this.listEntity = listEntity;
        titleMiddle.setText(listEntity.title);
        globalLayout.removeAllViews();
        TestListEntity testList = listEntity.getTestListEntity();
        if (testList != null) {
            for (TestListEntity.TestAction action : testList.testActions) {
                TextView item = new TextView(this);
                item.setText(action.actionName + "  " + action.actionTime);
                globalLayout.addView(item);
            }
        }
        tvStart.setText(R.string.v_begin_sport);
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void onProgress(String progress) {
        tvStart.setText(progress);
    }

    @Override
    public void loadSuccess() {
        dissMissLoading();
    }
}
