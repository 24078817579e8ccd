/*
 * Asks the user whether to delete or keep a weight reading passed in through the intent, showing
 * the weight in the user's unit next to the current role's name. onCreate copies the intent extras
 * into fields, and initData builds the content JSON from them before the views are set up. Delete
 * either announces a DeleteBodyIndexEntity on the shared DynamicDataChange or, when the reading
 * has no server id, removes the local rows and announces a DeleteEntity. Keep asks
 * DynamicController to confirm the reading. The watcher, mHandler and the confirm callback each
 * hide the loader and close the screen on their results.
 */
package com.elneria.activity.weight;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.DynamicController;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.DeleteBodyIndexEntity;
import com.elneria.model.dynamic.DeleteEntity;
import com.elneria.model.dynamic.RefreshTips;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightWaveActivity extends ElneriaActivity implements View.OnClickListener {
    private TextView waveInfo;
    private TextView waveWarn;
    private TextView waveDelete;
    private TextView waveKeep;
    /**
     * Raw weight from the intent, 0 when absent; initViews converts it to the user's unit for
     * display.
     */
    private double weight;
    private double bodyFat;
    /**
     * Local body index row id, -1 when absent. It is used to look up the server id and to update
     * or delete the local row.
     */
    private long bid;
    private BaseController controller;
    private ElneriaApplication app;
    private String oldContent;
    /**
     * -1 when absent. Any value not above 0 is treated as the reading having no server copy.
     */
    private long serverId;
    private boolean byHand;
    /**
     * Timeline row paired with the reading; it is updated or deleted together with the body index
     * row.
     */
    private long timLine_id;
    /**
     * JSON written into the timeline row and sent in RefreshTips; initData rebuilds it.
     */
    private JSONObject content;
    private int type;
    /**
     * List position, passed back in every notification so observers can find the affected item.
     */
    private int position;
    private RelativeLayout mTitleLayout;
    private TextView middleTextView;
    private TextView titleImageLeft, titleImageRight;
    private int isFirstDay;
    private String landmark_icon;
    /**
     * Only Integer payloads from the shared DynamicDataChange matter here: -2 only hides the
     * loader, -1 hides it and closes the screen, and any other value is ignored.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {

        @Override
        public void update(Observable paramObservable, Object paramObject) {
            super.update(paramObservable, paramObject);

            if (paramObject instanceof Integer) {
                switch ((Integer) paramObject) {
                    case -2:
                        dissMissLoading();
                        break;
                    case -1:
                        dissMissLoading();
                        finish();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_wave);
        app = (ElneriaApplication) getApplicationContext();
        // releaseVariable removes this observer again, so the singleton stops calling into this
        // activity.
        DynamicDataChange.getInstance().addObserver(watcher);
        if (getIntent() != null) {
            weight = getIntent().getDoubleExtra("weight", 0);
            serverId = getIntent().getLongExtra("server_id", -1);
            bid = getIntent().getLongExtra("bid", -1);
            type = getIntent().getIntExtra("type", -1);
            position = getIntent().getIntExtra("position", -1);
            bodyFat = getIntent().getDoubleExtra("bodyFat", 0);
            byHand = getIntent().getBooleanExtra("byHand", false);
            timLine_id = getIntent().getLongExtra("timLine_id", -1);
            landmark_icon = getIntent().getStringExtra("landmark_icon");
            oldContent = getIntent().getStringExtra("content");
        }
        // initData runs first, so content exists before any click. initController has to run
        // before clicks too, because keep casts controller to DynamicController.
        initData();
        setTitle();
        initViews();
        initController();

    }

    @Override
    protected void initViews() {
        // The weight is converted to the user's chosen unit using the user id and role id.
        float userWeighUnit = NumUtils.changeWeightUnitFloatString(this, (float) weight, app.getUserId_2(), app
                .getRole_id());
        // The weight and role name are wrapped in coloured font tags and placed into the string
        // resource's format slots; Html.fromHtml turns the tags into spans.
        String weightStr = "<font color=\"#E57B4E\">" + userWeighUnit + "</font>";
        String weightStr1 = "<font color=\"#E57B4E\">" + app.getCurrentRole().getName() + "</font>";
        Spanned waveInfoStr = Html.fromHtml(String.format(getString(R.string.weight_wave_info), weightStr, weightStr1));
        waveInfo = (TextView) findViewById(R.id.weight_wave_info);
        waveInfo.setText(waveInfoStr);
        Spanned waveWarnStr = Html.fromHtml(String.format(getString(R.string.weight_wave_info1), "<font color=\"#E57B4E\">*</font>"));
        waveWarn = (TextView) findViewById(R.id.weight_wave_warn);
        waveWarn.setText(waveWarnStr);
        waveDelete = (TextView) findViewById(R.id.weight_wave_delete);
        waveDelete.setOnClickListener(this);
        waveKeep = (TextView) findViewById(R.id.weight_wave_keep);
        waveKeep.setOnClickListener(this);

        TextView title_right = (TextView) findViewById(R.id.weight_error_title_tv);
        // Indices 0, 1 and 2 are passed for the title, info and warning texts respectively.
        Typeface face = TextUtils.getTypeFaceBlod(this, 0);
        title_right.setTypeface(face);

        TextView TETXT = (TextView) findViewById(R.id.weight_wave_info);
        Typeface face2 = TextUtils.getTypeFaceBlod(this, 1);
        TETXT.setTypeface(face2);

        TextView TETXT1 = (TextView) findViewById(R.id.weight_wave_warn);
        Typeface face3 = TextUtils.getTypeFaceBlod(this, 2);
        TETXT1.setTypeface(face3);
    }

    @Override
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout_new);
        middleTextView = (TextView) findViewById(R.id.middle_text);
        ModUtils.setTypeface(WeightWaveActivity.this, middleTextView,
                "regular.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);


        titleImageLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // The fast-double-click guard ignores a repeated tap inside its 1000 window, so
                // finish is not triggered twice.
                if (!ModUtils.isFastDoubleClick(1000)) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        content = new JSONObject();
        try {
            content.put("weight", weight);
            content.put("bodyFat", bodyFat);
            // abnormalFlag is written as 0. This is the content the timeline row receives after
            // either handler outcome.
            content.put("abnormalFlag", 0);
            content.put("server_id", serverId);
            content.put("byHand", byHand);
            // landmark_icon is added only when the intent carried one; otherwise the key is left
            // out.
            if (landmark_icon != null)
                content.put("landmark_icon", landmark_icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initController() {
        // mHandler receives the controller's UPDATE_BODYINDEX_SUCCESS and UPDATE_BODYINDEX_FAIL
        // messages.
        controller = new DynamicController(WeightWaveActivity.this, mHandler, getElneriaLoading());
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onClick(View view) {
        // While offline, neither button deletes or keeps anything; only the toast appears.
        boolean netWork = HttpUtils.isNetworkConnected(WeightWaveActivity.this);
        if (!netWork) {
            ElneriaToast.showToast(WeightWaveActivity.this, getString(R.string.toast_no_network));
            return;
        }
        switch (view.getId()) {
            case R.id.weight_wave_delete:
                if (!ModUtils.isFastDoubleClick(1000)) {
                    // A missing server id is looked up from the local body index row before
                    // choosing how to delete.
                    if (serverId <= 0) {
                        serverId = OperationDB_BodyIndex.getBodyIndexServerID(WeightWaveActivity.this, bid);
                    }
                    // With a server copy, the deletion is only announced, with bid cast to int as
                    // the local id. The loader stays up until the watcher receives -2 or -1.
                    if (serverId > 0) {
                        showLoading();
                        DeleteBodyIndexEntity deleteBodyIndex = new DeleteBodyIndexEntity();
                        deleteBodyIndex.setDynType(type);
                        deleteBodyIndex.setPosition(position);
                        deleteBodyIndex.setLocal_id((int) bid);
                        deleteBodyIndex.setTimLine_id(timLine_id);
                        DynamicDataChange.getInstance().notifyDataChange(deleteBodyIndex);
                    } else {
                        // Without a server copy, both local rows are deleted at once (type 2),
                        // observers get the list position, and the screen closes.
                        disposeAsyncTask(2);
                        DeleteEntity refreshTips = new DeleteEntity();
                        refreshTips.setPosition(position);
                        DynamicDataChange.getInstance().notifyDataChange(refreshTips);
                        finish();
                    }
                }
                break;
            case R.id.weight_wave_keep:
                // Keep always re-reads the server id from the database, replacing the intent
                // value, and rebuilds content with it.
                serverId = OperationDB_BodyIndex.getBodyIndexServerID(WeightWaveActivity.this, bid);
                // Rebuilding content picks up the refreshed serverId.
                initData();
                showLoading();
                ((DynamicController) controller).requestConfirmWeightData(serverId,
                        new BackResultInterface<Object, String>() {

                            @Override
                            public void result(Object obj) {
                                // Success closes the screen. An error keeps it open and shows the
                                // returned message, so the user can try again.
                                dissMissLoading();
                                finish();
                            }

                            @Override
                            public void error(String obj) {
                                dissMissLoading();
                                ElneriaToast.showBlackToast(WeightWaveActivity.this,
                                        obj);
                            }
                        },
                        bid, timLine_id, oldContent, position);

                break;
            default:
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success and failure are handled the same way. The local row is flagged and the
                // timeline content is rewritten, observers get a RefreshTips with the position,
                // local id and content, and the screen closes.
                case DynamicController.UPDATE_BODYINDEX_SUCCESS:
                    dissMissLoading();
                    disposeAsyncTask(1);
                    RefreshTips refreshTips = new RefreshTips();
                    refreshTips.setPosition(position);
                    refreshTips.setTimeLineContent(content.toString());
                    refreshTips.setLocal_id(bid);
                    DynamicDataChange.getInstance().notifyDataChange(refreshTips);
                    finish();
                    break;
                case DynamicController.UPDATE_BODYINDEX_FAIL:
                    dissMissLoading();
                    disposeAsyncTask(1);
                    RefreshTips refreshTips1 = new RefreshTips();
                    refreshTips1.setPosition(position);
                    refreshTips1.setLocal_id(bid);
                    refreshTips1.setTimeLineContent(content.toString());
                    DynamicDataChange.getInstance().notifyDataChange(refreshTips1);
                    finish();
                    break;
            }
        }

    };

    /**
     * type 1 updates the body index row and the timeline row's content; any other value deletes
     * both rows, for example 2 from the delete path.
     */
    private void disposeAsyncTask(int type) {
        if (type == 1) {
            OperationDB_BodyIndex.updateBodyIndexAbnormal_id(WeightWaveActivity.this, bid);
            OperationDB.updateTimeLineIndexContent(WeightWaveActivity.this, timLine_id,
                    content.toString());
        } else {
            OperationDB_BodyIndex.deleteBodyIndeBy_ID(WeightWaveActivity.this, bid);
            OperationDB.deleteTimeLineIndexDataByLocalId(WeightWaveActivity.this, timLine_id);
        }
    }

    @Override
    protected void releaseVariable() {
        // Undoes the addObserver call from onCreate.
        DynamicDataChange.getInstance().deleteObserver(watcher);
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTitleLayout != null) {
        }
    }
}
