/*
 * Lets the user tag a weight measurement with labels and a note of up to 30 characters, then
 * upload them. onCreate reads the intent extras into a LabelReportDTO and a LabelDataModel, builds
 * the title bar and the label list, then wires the clicks. Saving turns the adapter's entities
 * into JSON through LabelDataModel and starts an upload; the result comes back through the ILable
 * callbacks failed and succeed. selectJson carries the chosen-label JSON from the save to the
 * exit, and onBackPressed hands it to the caller under "labels". It stays null if save was never
 * pressed.
 */
package com.elneria.activity.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.MeasureRecordActivity;
import com.elneria.adapter.LabelAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.model.weightRecord.LabelTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.SoftHideKeyBoardUtil;
import com.elneria.widget.common.SpacesItemDecoration;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import java.util.List;

public class WeightRecordAct extends ElneriaActivity implements View.OnClickListener, ILable, TextWatcher {

    public final static int WEIGHT_RECORD = 0x00010;

    private TextView mTitleLeft, mTitleRight, mTitleMiddle, mTitleTime;
    private ImageView mClearImgv;

    private RecyclerView mRecyclerView;

    private EditText mRecordEt;

    private TextView mSizeTv;

    private Button mSaveBtn;

    /**
     * Pixel sizes worked out in initData from 5dp and 1dp and passed to the adapter through
     * initConfig.
     */
    private int radius, strokeWidth;
    private String time;
    private long localId;
    private long bodyIndexId;
    /**
     * Label count passed in by the caller; any value above zero makes getOperateType report an
     * update instead of a new record.
     */
    private int lablesSize;

    private ElneriaApplication app;

    private LabelReportDTO model;

    private PopwindowUtils popWindow;
    private LabelAdapter mAdapter;
    /**
     * JSON of the chosen labels and note, set by uploadLabel and reset to "" by failed and
     * clearData. onBackPressed returns it as the activity result.
     */
    private String selectJson;

    private DialogFactory factory;
    private LabelDataModel dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.win_weight_record);

        app = AppUtil.getApp(this);

        popWindow = new PopwindowUtils(this);

        // initData has to run before initViews, because initViews reads model, radius and
        // strokeWidth. setTitle has to run before initEvents, which sets listeners on the title
        // views.
        initData();

        setTitle();

        initViews();

        initEvents();

        initController();

        // Runs after initViews so that mSaveBtn has already been found.
        SoftHideKeyBoardUtil.assistActivity(this,mSaveBtn);
    }

    @Override
    protected void initController() {

    }


    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mClearImgv = (ImageView) findViewById(R.id.clear_img);

        mRecordEt = (EditText) findViewById(R.id.record_edit);

        mSizeTv = (TextView) findViewById(R.id.size_text);

        mSaveBtn = (Button) findViewById(R.id.btn_save);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);//列表从底部开始排列
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        SpacesItemDecoration decoration = new SpacesItemDecoration(ModUtils.dip2px(getApplicationContext(), 10));
        mRecyclerView.addItemDecoration(decoration);

        // createLabel appends notShowReports into model.showReports itself, so the adapter and
        // model.showReports share one list. clearData depends on this through its contains check.
        mAdapter = new LabelAdapter(this, createLabel(model));
        mAdapter.initConfig(radius, strokeWidth);

        mRecyclerView.setAdapter(mAdapter);

        mRecordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});//最大输入长度
        mRecordEt.addTextChangedListener(this);

        // model must be non-null here. A stored text of "null" counts as empty. Otherwise setText
        // fires afterTextChanged, which updates the character counter.
        if (TextUtils.isEmpty(model.labelDefault.record) || TextUtils.equals("null", model.labelDefault.record)) {
            mSizeTv.setText(getResources().getString(R.string.other_label_content_size, 0));
        } else {
            mRecordEt.setText(model.labelDefault.record);
        }

    }


    @Override
    protected void setTitle() {
        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleMiddle = (TextView) findViewById(R.id.titleText);
        mTitleMiddle.setText(R.string.weight_record_detail_title);

        mTitleLeft.setBackgroundResource(R.drawable.icon_back_black_new);

        mTitleRight.setBackgroundResource(R.drawable.record_setting);

        ModUtils.setTypeface(this, mTitleMiddle, "bold.otf");
    }

    @Override
    protected void initEvents() {
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mClearImgv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        setButtonBg(mSaveBtn);
    }

    @Override
    protected void initData() {
        // Missing long or int extras default to 0.
        model = getIntent().getParcelableExtra("model");
        time = getIntent().getStringExtra("time");
        localId = getIntent().getLongExtra("localId", 0);
        bodyIndexId = getIntent().getLongExtra("bodyIndexId", 0);
        lablesSize = getIntent().getIntExtra("lablesSize", 0);

        radius = ModUtils.dip2px(getApplicationContext(), 5);
        strokeWidth = ModUtils.dip2px(getApplicationContext(), 1);

        // The activity is passed in as the ILable listener that receives failed and succeed.
        dataModel = new LabelDataModel(getApplicationContext(), this);
        dataModel.setLocalId(localId);
        dataModel.setBodyIndexId(bodyIndexId);
        dataModel.setLabelReportDTO(model);

        factory = new DialogFactory(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                uploadLabel();
                break;
            case R.id.clear_img:
                // Shows a confirmation dialog; the labels and note are cleared only from the
                // positive button.
                factory.createModelMaxTwoLineTextDialog(R.layout.dialog_model_max_two_line_text, getString(R.string.dialog_clear_label), getString(R.string.button_confirm), getString(R.string.button_cancel));

                factory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearData();
                        dialog.dismiss();
                    }
                });
                factory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                factory.show();

                break;
            case R.id.title_left:
                List<LabelEntity> data = mAdapter.getData();
                String record = mRecordEt.getText().toString().trim();
                JSONArray labels = dataModel.createLabelJson(data);
                // Logs statistics as "not saved" along with the label count, or 0 when
                // createLabelJson returns null. It then leaves through onBackPressed, so the
                // caller still receives selectJson.
                dataModel.statiscRecoding(false, 0, "", false, false, "不保存", labels != null ? labels.size() : 0);
                onBackPressed();
                break;
            case R.id.title_right:
                // Closes the hint popup before opening the measure-record settings screen.
                popWindow.dismissMeasureRecordPopwin();
                startActivity(new Intent(this, MeasureRecordActivity.class));
                break;
        }
    }


    /**
     * 创建label
     */
    private List<LabelEntity> createLabel(LabelReportDTO model) {
        if (model != null) {
            List<LabelEntity> all = model.showReports;
            all.addAll(model.notShowReports);
            return all;
        }
        return null;
    }

    /**
     * 上传label
     */
    private void uploadLabel() {
        // Returns early if the views are not set up yet, since everything below reads the
        // adapter's data.
        if (mAdapter == null) {
            return;
        }
        List<LabelEntity> data = mAdapter.getData();
        String record = mRecordEt.getText().toString().trim();
        JSONArray labels = dataModel.createLabelJson(data);
        JSONArray selectLabels = dataModel.createSelectLabelJson(data);
        // The upload body holds every label plus the trimmed note. selectJson is assigned before
        // the network check, so it stays set even when no upload is sent.
        String json = dataModel.createUploadLableJson(labels, record);
        selectJson = dataModel.createSelectJson(data, record);
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            // Statistics fields have to be set before uploadLabels. For example, the note "ok"
            // with 2 selected labels gives selectCount 2, isInput true and isChoose true.
            dataModel.setType(1);
            dataModel.setSelectCount(selectLabels.size());
            dataModel.isInput(!TextUtils.isEmpty(record));
            dataModel.isChoose(selectLabels.size() != 0);
            dataModel.setOperateType(getOperateType());
            dataModel.uploadLabels(json);

        } else {
            ElneriaToast.showToast(getApplicationContext(), getString(R.string.network_fail));
        }
    }

    /**
     * Returns "更新记录" (update) when the caller reported existing labels (lablesSize above zero),
     * otherwise "新增记录" (new).
     */
    private String getOperateType() {
        String operateType = "新增记录";
        if (lablesSize > 0) {
            operateType = "更新记录";
        } else {
            operateType = "新增记录";
        }
        return operateType;
    }


    /**
     * Resets selectJson so that a later back press returns an empty string instead of the failed
     * selection.
     */
    @Override
    public void failed(String result) {
        selectJson = "";
        ElneriaToast.showToast(getApplicationContext(), result);
        dissMissLoading();
    }

    /**
     * Records the save event, then leaves through onBackPressed, which returns selectJson as the
     * result.
     */
    @Override
    public void succeed(LabelReportDTO labelReportDTO) {
        dissMissLoading();
        StatisticsManager.statistics(AppUtil.getApp(getApplicationContext()), 260000, 260006, 1, "");
        onBackPressed();
    }

    /**
     * Clears both selection keys and every tip's choose flag, first in the shown list and then in
     * the not-shown list. It then copies any not-shown entity that is missing, compared with
     * equals, into the shown list before refreshing the adapter.
     */
    private void clearData() {
        if (model == null) {
            return;
        }
        List<LabelEntity> show = model.showReports;
        List<LabelEntity> notShow = model.notShowReports;
        for (LabelEntity entity : show) {
            entity.oneLevelSelectedKey = "";
            entity.twoLevelSelectedKey = "";
            List<LabelTips> lt = entity.labelTips;
            for (LabelTips tips : lt) {
                tips.choose = false;
            }
        }
        for (LabelEntity entity : notShow) {
            entity.oneLevelSelectedKey = "";
            entity.twoLevelSelectedKey = "";
            List<LabelTips> lt = entity.labelTips;
            for (LabelTips tips : lt) {
                tips.choose = false;
            }
        }

        // Since createLabel already appended these entities, the contains check stops them from
        // being added twice.
        for (LabelEntity entity : notShow) {
            if (!show.contains(entity)) {
                show.add(entity);
            }
        }
        selectJson = "";
        mAdapter.clear(show);
        // Clearing the field fires afterTextChanged, which resets the counter to 0.
        mRecordEt.setText("");
    }


    /**
     * Every exit path ends here, so the caller always gets RESULT_OK, with "labels" holding
     * selectJson, which may be null or empty.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("labels", selectJson);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the hardware back key passes through here. The title-bar back calls onBackPressed
        // directly, so each exit logs the "not saved" statistic only once.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            List<LabelEntity> data = mAdapter.getData();
            String record = mRecordEt.getText().toString().trim();
            JSONArray labels = dataModel.createLabelJson(data);
            dataModel.statiscRecoding(false, 0, "", false, false, "不保存", labels != null ? labels.size() : 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String label = s.toString();
        // The length filter already caps input at 30, so this check only stops the counter from
        // going past the limit.
        if (label.length() <= 30) {
            mSizeTv.setText(getResources().getString(R.string.other_label_content_size, label.length()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so that it runs after the title view is laid out and the popup has an anchor. The
        // hint is shown while the per-user "remind" preference is false.
        mTitleRight.post(new Runnable() {
            @Override
            public void run() {
                boolean isShowInfo = (boolean) SharedPreferenceUtils.getValue(app, "weight_record", app.getUser_id() + "weight_record_setting_remind", Boolean.class);
                if (!isShowInfo) {
                    popWindow.getMeasureRecordPopupWindow(mTitleRight);
                }
            }
        });
    }
}
