/*
 * Screen for viewing and changing a weight-record setting that has a master on/off switch and a
 * three-way sub-state, with the server work done by WeightRecordStateDataModel, which reports back
 * through the IState callbacks succeed and failed. onCreate sets up the views and then asks for
 * the current state. Each edit checks connectivity, shows a loading indicator and calls the data
 * model. The callback hides the indicator and redraws from the reported values. currentSelect
 * holds the last reported sub-state so that tapping the option already shown sends nothing, and
 * pendingTotal remembers an unanswered master-switch edit so that a failure can undo the checkbox
 * toggle.
 */
package com.elneria.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.IState;
import com.elneria.dataModel.WeightRecordStateDataModel;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.NetWorkUtils;

public class WeightRecordSettingAct extends ElneriaActivity implements View.OnClickListener,IState{

    private CheckBox mTotalCb;
    private TextView mContentTv;
    private TextView mStateRemindTv;
    private RelativeLayout mOpenLayout;
    private RelativeLayout mNotOpenLayout;
    private RelativeLayout mRadmonLayout;
    private CheckedTextView mOpenTv;
    private CheckedTextView mCloseTv;
    private CheckedTextView mRadmonTv;

    private String content;
    private TextView mUseRemindTv;
    private TextView mTitleLeft;
    private TextView mTitleMiddle;
    private WeightRecordStateDataModel dataModel;
    /**
     * Sub-state from the last succeed reply (0 not open, 1 open, 2 random, as refreshView draws
     * them), or -1 before any reply, so on first load no option counts as selected.
     */
    private int currentSelect = -1;
    /**
     * Master switch value sent by the edit that is waiting for a reply, or -1 when none is.
     */
    private int pendingTotal = -1;
    private LinearLayout mStateLayout;
    private Space mSpace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_record_setting);
        // setTitle must run before initEvents, which attaches a listener to the title view found
        // there; initData must run before initViews, which shows the content string it reads.
        setTitle();
        initData();
        initViews();
        initEvents();
        initController();
        requestTotalSwitch();
    }

    @Override
    protected void initViews() {
        mTotalCb = (CheckBox) findViewById(R.id.switch_cb);
        mContentTv = (TextView) findViewById(R.id.remind_text);
        mStateRemindTv = (TextView) findViewById(R.id.record_remind_text);
        mStateLayout = (LinearLayout) findViewById(R.id.state_layout);
        mSpace = (Space) findViewById(R.id.space);

        mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
        mNotOpenLayout = (RelativeLayout) findViewById(R.id.not_open_layout);
        mRadmonLayout = (RelativeLayout) findViewById(R.id.radmon_layout);

        mUseRemindTv = (TextView) findViewById(R.id.record_use_remind_text);

        mOpenTv = (CheckedTextView) findViewById(R.id.open_text);
        mCloseTv = (CheckedTextView) findViewById(R.id.not_open_text);
        mRadmonTv = (CheckedTextView) findViewById(R.id.radmon_text);

        mContentTv.setText(content);
    }

    @Override
    protected void setTitle() {
        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleMiddle = (TextView) findViewById(R.id.title_middle);
        mTitleMiddle.setText(R.string.weight_record_title);
        mTitleLeft.setBackgroundResource(R.drawable.icon_back_black);
    }

    @Override
    protected void initEvents() {
        mTitleLeft.setOnClickListener(this);
        mOpenLayout.setOnClickListener(this);
        mNotOpenLayout.setOnClickListener(this);
        mRadmonLayout.setOnClickListener(this);
        mTotalCb.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        dataModel = new WeightRecordStateDataModel(getApplicationContext(), this);
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initController() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Each option is ignored when it equals currentSelect; otherwise the chosen value is
            // logged to statistics and sent as an edit.
            case R.id.open_layout:
                if (currentSelect != 1){
                    statistics(1);
                    editState(1);
                }

                break;
            case R.id.not_open_layout:
                if (currentSelect != 0){
                    statistics(0);
                    editState(0);
                }

                break;
            case R.id.radmon_layout:
                if (currentSelect != 2) {
                    statistics(2);
                    editState(2);
                }

                break;
            // The checkbox has already toggled when the click arrives, so isChecked gives the new
            // value: checked sends 1, unchecked sends 0.
            case R.id.switch_cb:
                editTotalSwitch(mTotalCb.isChecked() ? 1 : 0);
            default:
                break;
        }
    }

    private void statistics(int open){
        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 260000, 260001, 1, String.valueOf(open));
    }

    private void requestTotalSwitch() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            dataModel.getTotalState();
        } else {
            showMessage(getString(R.string.network_fail));
        }
    }

    /**
     * With a connection, the sent value is kept in pendingTotal so that failed can undo the
     * toggle; without one, the box is set back at once, e.g. open 1 (just checked) becomes
     * unchecked again.
     */
    private void editTotalSwitch(int open) {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            pendingTotal = open;
            showLoading();
            dataModel.editTotalState(open);
        } else {
            mTotalCb.setChecked(open != 1);
            showMessage(getString(R.string.network_fail));
        }
    }


    private void editState(int state) {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            showLoading();
            dataModel.editState(state);
        } else {
            showMessage(getString(R.string.network_fail));
        }
    }

    @Override
    public void failed(String error) {
        dissMissLoading();
        // Only a master-switch edit is reverted: pendingTotal 1 means the box was just checked, so
        // it is unchecked. Sub-state edits and the initial load leave the box as it is.
        if (pendingTotal != -1) {
            mTotalCb.setChecked(pendingTotal != 1);
            pendingTotal = -1;
        }
        showMessage(getString(R.string.network_fail));
    }

    @Override
    public void succeed(int state, int subState) {
        dissMissLoading();
        // A success clears any pending switch edit, because the reply carries the current state
        // and updateState redraws from it.
        pendingTotal = -1;
        updateState(state, subState);
    }

    private void updateState(int state, int subState) {

        // Stored before redrawing so that later option taps are compared with the server-reported
        // value rather than with the last tap.
        currentSelect = subState;
        showStateView(state);
        refreshView(subState);
    }

    // 0 = not open, 1 = open, 2 = random
    private void refreshView(int state) {
        // Values other than 0, 1 or 2 leave all three check marks as they were.
        switch (state) {
            case 0:
                mOpenTv.setCheckMarkDrawable(0);
                mCloseTv.setCheckMarkDrawable(R.drawable.icon_blue_select);
                mRadmonTv.setCheckMarkDrawable(0);
                break;
            case 1:
                mOpenTv.setCheckMarkDrawable(R.drawable.icon_blue_select);
                mCloseTv.setCheckMarkDrawable(0);
                mRadmonTv.setCheckMarkDrawable(0);
                break;
            case 2:
                mOpenTv.setCheckMarkDrawable(0);
                mCloseTv.setCheckMarkDrawable(0);
                mRadmonTv.setCheckMarkDrawable(R.drawable.icon_blue_select);
                break;
        }
    }

    private void showMessage(String msg) {
        ElneriaToast.showToast(getApplicationContext(), msg);
    }

    private void showStateView(int state) {
        // The master state is logged to statistics on every successful reply, including the
        // initial load.
        StatisticsManager.statistics((ElneriaApplication) getApplicationContext(), 260000, 260008, 1, String.valueOf(state));
        // State 1 checks the box and shows the sub-state section and its hints; any other value
        // hides that section without touching the checkbox.
        if (1 == state) {
            mTotalCb.setChecked(true);
            mStateRemindTv.setVisibility(View.VISIBLE);
            mStateLayout.setVisibility(View.VISIBLE);
            mUseRemindTv.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
        } else {
            mStateRemindTv.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.GONE);
            mUseRemindTv.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
        }
    }
}
