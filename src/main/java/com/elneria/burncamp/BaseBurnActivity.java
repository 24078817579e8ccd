/*
 * Base screen for burn-camp training and fitness-test pages. onCreate builds a TestingPresenter
 * over a VideoRepository, then reads the launching intent to decide what to load. A test entity is
 * handed to the presenter behind a loading indicator, while a week-train entity only records its
 * week index. Subclasses share the fields filled from the intent, the no-network panel driven by
 * refreshError and hideError, and the isShow flag. onDestroy releases the presenter and clears the
 * downloader and file-path state.
 */
package com.elneria.burncamp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.fitnesstest.TestingContract;
import com.elneria.burncamp.fitnesstest.TestingPresenter;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.video.download.FilePath;
import com.elneria.video.download.ElneriaFileDownloader;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseBurnActivity extends ElneriaActivity implements TestingContract.View, View.OnClickListener {
    protected TestingPresenter presenter;
    protected int weekIndex;
    protected String orderId;
    protected long interval_from_start;
    protected long interval_from_purchase;
    protected boolean repeat;
    protected String campId;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isShow;

    protected HashMap<String, Boolean> completeState = new HashMap<>();
    private View rl_nonet;
    protected VideoElneriaEntity.JumpTestEntity testEntity;

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadData runs, because loadData forwards the intent
        // entity to it.
        presenter = new TestingPresenter(this, new VideoRepository(this));
        loadData();
    }

    private void loadData() {
        // The test key is tried first; the week key is read only when the test key holds nothing.
        Serializable data = getIntent().getSerializableExtra("intent_video_jumptest");
        if (null == data) {
            data = getIntent().getSerializableExtra("intent_video_jumpweek");
            // A week-train entity only sets weekIndex and returns, so nothing is loaded for it.
            if (data instanceof VideoElneriaEntity.JumpWeekTrainEntity) {
                weekIndex = ((VideoElneriaEntity.JumpWeekTrainEntity) data).weekIndex;
                return;
            } else if (data instanceof VideoElneriaEntity.JumpTestEntity) {
                VideoElneriaEntity.JumpTestEntity videoElneriaEntity = (VideoElneriaEntity.JumpTestEntity) data;
                interval_from_purchase = videoElneriaEntity.interval_from_purchase;
                interval_from_start = videoElneriaEntity.interval_from_start;
                repeat = videoElneriaEntity.repeat;
            }
        }
        // With neither key present, nothing is loaded and no loading indicator is shown.
        if (null != data) {
            if (data instanceof VideoElneriaEntity.JumpTestEntity){
                testEntity = (VideoElneriaEntity.JumpTestEntity) data;
                repeat = ((VideoElneriaEntity.JumpTestEntity) data).repeat;
                campId = ((VideoElneriaEntity.JumpTestEntity) data).campId;
                orderId = ((VideoElneriaEntity.JumpTestEntity) data).orderId;
            }
            showLoading();
            // The presenter receives the raw entity, so a Serializable of any other type found
            // under the test key is still passed on.
            presenter.loadData(data);
        }
    }


    @Override
    protected void initViews() {
        // The subclass layout must contain rl_nonet, tv_nonet and tv_refresh; refreshError and
        // hideError rely on rl_nonet set here.
        rl_nonet = findViewById(R.id.rl_nonet);
        TextView tv_nonet = (TextView) findViewById(R.id.tv_nonet);
        tv_nonet.setText(getString(R.string.error_result_nonet));
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps a burst of taps from starting several loads. Each
                // retry re-reads the intent from the start.
                if (!BaseModUtils.isFastDoubleClick()) {
                    loadData();
                }
            }
        });
    }

    public void refreshError() {
        refreshError(false);
    }

    public void refreshError(boolean isLeaveTest) {
        rl_nonet.setVisibility(View.VISIBLE);
        // Leaving a test also shows the title bar with the week number, which stays 0 unless a
        // week entity was read.
        if (isLeaveTest) {
            findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_middle)).setText(getString(R.string.v_error_title, String.valueOf(weekIndex)));
        }
    }

    public void hideError() {
        rl_nonet.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destory();
        }
        // These are static calls, so they reset class-level download and file-path state, not
        // state held by this screen alone.
        ElneriaFileDownloader.clearAll();
        FilePath.release();
    }

    public int getWeekIndex() {
        return weekIndex;
    }
}
