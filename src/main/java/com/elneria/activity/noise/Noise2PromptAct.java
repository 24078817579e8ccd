/*
 * Asks whether a newly measured record should be deleted or kept. onCreate reads the record id,
 * timeline id, list position and noise value from the intent, loads the record and registers a
 * watcher on the DynamicDataChange singleton. Confirm broadcasts a delete request for this record;
 * when the watcher later receives -1, the screen returns result 1 and closes, and -2 only hides
 * the spinner. The save button uploads a mark, returns result 2 and closes at once, so the caller
 * can tell deletion (1) from keeping (2).
 */
package com.elneria.activity.noise;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.CommonRequest;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

import java.util.Observable;

/**
 * 噪声更新提示
 *
 */
public class Noise2PromptAct extends ElneriaActivity implements
        View.OnClickListener {
    private TextView noise_desc1, noise_desc2;
    private TextView confirm_button;
    private int noise;
    private boolean isFromReport;
    private TextView middle_text;
    private TextView title_right;
    private RelativeLayout title_layout_new;
    private TextView title_left;
    private long bid = -1;
    private long timeline_id = -1;
    private BodyIndexEntity currentBodyindex;
    private int position;
    private int handled;
    boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_noise_prompt1);
        noise = getIntent().getIntExtra("noise_key", 0);
        isFromReport = getIntent().getBooleanExtra("is_from_report", false);
        bid = getIntent().getLongExtra("body_index_id", -1);
        timeline_id = getIntent().getLongExtra("time_line_id", -1);
        // Defaults to -1 when absent. It is only forwarded in the delete request built outside the
        // fromNewTrend branch.
        position = getIntent().getIntExtra("position", -1);
        handled = getIntent().getIntExtra("handled", 0);
        // Loaded once. The statistics calls in onClick are skipped when no stored row matches
        // body_index_id.
        currentBodyindex = OperationDB_BodyIndex.getBodyIndexByID(
                Noise2PromptAct.this, bid);
        initView();
        setTitle();
        // Registered after the views are set up and removed in onDestroy. Until then, every
        // DynamicDataChange notification reaches this watcher.
        DynamicDataChange.getInstance().addObserver(watcher);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void setTitle() {
        TextView i_left = (TextView) findViewById(R.id.title_left);
        i_left.setOnClickListener(this);
        i_left.setBackgroundResource(R.drawable.icon_back_black_new);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            // Confirm deletes this record. The screen closes only after the asynchronous reply,
            // but the statistics are recorded immediately.
            case R.id.confirm_button:
                delet_bodyindex_data();
                if (currentBodyindex != null) {
                    SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(),
                            2,
                            currentBodyindex.getId_in_server(),
                            new int[]{0},
                            3,
                            2);
                }
                break;
            // Save keeps the record: the mark upload is requested, result 2 is set, and the screen
            // closes without waiting for the upload.
            case R.id.bt_save:
                backUploadMark(2, noise, null);
                setResult(2);
                if (currentBodyindex != null) {
                    SuperPropertiesUtils.statiscNoiseMeasuringRecording(noise, currentBodyindex.getNoise(),
                            1,
                            currentBodyindex.getId_in_server(),
                            new int[]{0},
                            2,
                            2);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the record is missing or has no positive server id. The note id, noise
     * value and tags (null here) are passed through unchanged.
     */
    private void backUploadMark(int noteId, int noise, int[] tags) {

        if (currentBodyindex != null
                && currentBodyindex.getId_in_server() > 0) {
            CommonRequest.uploadMark(this.getApplicationContext(),
                    currentBodyindex.getId_in_server(), noteId, noise, tags);
        }

    }

    /**
     * Deletes this screen's own record, bid. In the fromNewTrend branch the timeline id comes from
     * a database lookup, which is skipped when the record could not be loaded; the request is sent
     * even when no timeline row is found. In the other branch the intent's timeline_id and
     * position are used as given, even if they are the -1 defaults.
     */
    private void delet_bodyindex_data() {
        showLoading();
        if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
            // 新趋势删除处理
            DeleteBodyIndexEntity deleteBodyIndexEntity = new DeleteBodyIndexEntity();
            deleteBodyIndexEntity.setDynType(0);
            // The long id is narrowed to int, so it keeps its value only up to 2147483647.
            deleteBodyIndexEntity.setLocal_id((int)bid);
            TimeLineEntity timeLineEntity = currentBodyindex==null ? null : OperationDB.queryTimeLineDataByIDAndType(this,currentBodyindex.getRole_id(),bid,0);
            if(timeLineEntity!=null){
                deleteBodyIndexEntity.setTimLine_id(timeLineEntity.getId());
            }
            DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntity);
        }else {
            DeleteBodyIndexEntity deleteBodyIndexEntity = new DeleteBodyIndexEntity();
            deleteBodyIndexEntity.setDynType(0);
            deleteBodyIndexEntity.setPosition(position);
            deleteBodyIndexEntity.setLocal_id((int)bid);
            deleteBodyIndexEntity.setTimLine_id(timeline_id);
            DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndexEntity);
        }
    }

    private void initView() {
        noise_desc1 = (TextView) this.findViewById(R.id.noise_desc1);
        noise_desc2 = (TextView) this.findViewById(R.id.noise_desc2);
        confirm_button = (TextView) this.findViewById(R.id.confirm_button);
        (this.findViewById(R.id.bt_save)).setOnClickListener(this);

        ModUtils.setTypeface(Noise2PromptAct.this, noise_desc1,
                "bold.otf");
        ModUtils.setTypeface(Noise2PromptAct.this, noise_desc2,
                "regular.otf");
        confirm_button.setOnClickListener(this);
    }

    /**
     * Reached only from the watcher after a completed delete, so result 1 always means the record
     * was removed.
     */
    private void goBack() {
        setResult(1);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only Integer payloads are handled: -1 means the delete finished and -2 means it ended
     * without success. Every other payload is ignored.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            if (data instanceof Integer) {
                int pos = (int) data;
                switch (pos) {
                    case -1://删除完成
                        dissMissLoading();
                        goBack();
                        break;
                    case -2:
                        dissMissLoading();
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here prevents the singleton from calling into a destroyed activity.
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }
}
