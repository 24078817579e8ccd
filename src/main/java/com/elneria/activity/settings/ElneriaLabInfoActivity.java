/*
 * Shows the detail page of one lab feature, picked by the integer functionId from the launching
 * intent, and lets the user start, switch on or switch off that feature. onCreate reads the
 * extras, binds the views, builds the controller and calls initData, which asks the controller for
 * the feature detail; the results come back through the IElneriaLabinfoView methods, such as
 * loadFunctionDetail, which fill the text and image views and then set the button by functionId.
 * The status and switchState fields keep the last state the server sent, and start() reads them
 * when the button is tapped, so a detail or update callback must have run first. Feature 7 skips
 * the controller and sends its own request through the shared thread pool. An observer reloads the
 * detail when AffectionDataChage publishes 0, and finish() reports in the result whether the
 * button was used.
 */
package com.elneria.activity.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.baby.BabyReportWeightHelp;
import com.elneria.activity.base.CollapsingActivity;
import com.elneria.activity.checkin.ClassGoOnActivity;
import com.elneria.activity.checkin.FoodHabitsTimeActivity;
import com.elneria.activity.settings.view.IElneriaLabinfoView;
import com.elneria.adapter.PreviewPictureAdapter;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.ElneriaLabController;
import com.elneria.dietary_lesson.ui.DietCourseActivity;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.FunctionDetailEntity;
import com.elneria.observable.affection.AffectionDataChage;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.PreviewPictureSpacesItemDecoration;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.FoodHabitsPopWindow;
import com.elneria.widget.dialog.MeasureRecordPopUpWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONException;

public class ElneriaLabInfoActivity extends CollapsingActivity implements View.OnClickListener, IElneriaLabinfoView {
    /**
     * Key under which finish() stores stateChange in the result intent, so the caller can tell
     * whether start() ran while the page was open.
     */
    public static final String INTENT_EXTRA_STATE_CHANGED = "state_changed";
    /**
     * Read from the "functionId" extra with 0 as default; 0 matches no case in start() and takes
     * the default branch in initOptButtonState.
     */
    protected int functionId;
    private String title;
    private String source;
    protected ElneriaLabController mElneriaLabController;
    private TextView title_txt;
    private TextView function_desc_txt;
    private TextView review_txt;
    private RecyclerView review_recyclerView;
    private PreviewPictureAdapter mPreviewPictureAdapter;
    private TextView function_info_txt;
    private TextView function_info_desc_txt;
    private TextView warning_txt;
    private TextView more_function_txt;
    private TextView experience_is_over_txt;//体验结束提示
    private TextView s_doctor_new_discovery_txt;
    private ConstraintLayout record_tips_layout;
    private ImageView record_tips_switch_img;
    private TextView after_per_measure_txt;
    private TextView measure_record_content_txt;
    private MeasureRecordPopUpWindow popUpWindow;
    private FoodHabitsPopWindow mFoodHabitsPopWindow;
    private FoodHabitsTime foodHabitsTime;
    protected TextView text_state;
    protected TextView text_content;
    private TextView no_network_btn;
    private RelativeLayout no_network_layout;//无网络状态
    private PreviewPictureSpacesItemDecoration mPreviewPictureSpacesItemDecoration;
    private ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * Sub-state from the server: for feature 2 the after-measure mode (0, 1 or 2), for feature 5
     * the experience phase (0 not started, 1 running, 2 and 3 over); start() and the measure
     * pop-up both read it.
     */
    private int switchState;
    /**
     * Last on/off value seen, 0 off and 1 on; start() sends the opposite value, so it must be kept
     * in step with every server reply.
     */
    private int status;
    /**
     * Set to true by start(); stays false if the user only views the page, and finish() passes it
     * back.
     */
    private boolean stateChange;
    private Button elneria_lab_info_opt_btn;

    /**
     * Reloads the detail only when the payload is the Integer 0; other integers and non-Integer
     * payloads are ignored after the super call.
     */
    private AffectionDataChage.AffectionDataWatcher affectionDataWatcher = new AffectionDataChage.AffectionDataWatcher() {
        @Override
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            if (data instanceof Integer) {
                if ((int) data == 0) {
                    initData();
                }
            }
        }
    };

    /**
     * The order matters: initViews creates the adapter that initEvents attaches a click listener
     * to, initController must run before initData and initBottomPopWindow because both use
     * mElneriaLabController, and the pop-up gets that controller reference when it is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionId = getIntent().getIntExtra("functionId", 0);
        source = getIntent().getStringExtra("source");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_elneria_lab_info);
        initViews();
        initEvents();
        initController();
        initData();
        initBottomPopWindow();
        // Registered here and removed in onDestroy, so the shared observable does not keep a
        // finished activity alive or call initData on it.
        AffectionDataChage.getInstance().addObserver(affectionDataWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AffectionDataChage.getInstance().deleteObserver(affectionDataWatcher);
    }

    @Override
    protected void initViews() {
        this.title_txt = findViewById(R.id.title_txt);
        this.function_desc_txt = findViewById(R.id.function_desc_txt);
        this.review_txt = findViewById(R.id.review_txt);
        this.review_recyclerView = findViewById(R.id.review_recyclerView);
        this.function_info_txt = findViewById(R.id.function_info_txt);
        this.function_info_desc_txt = findViewById(R.id.function_info_desc_txt);
        this.warning_txt = findViewById(R.id.warning_txt);
        this.more_function_txt = findViewById(R.id.more_function_txt);
        this.experience_is_over_txt = findViewById(R.id.experience_is_over_txt);
        this.s_doctor_new_discovery_txt = findViewById(R.id.s_doctor_new_discovery_txt);
        this.record_tips_layout = findViewById(R.id.record_tips_layout);
        this.record_tips_switch_img = findViewById(R.id.record_tips_switch_img);
        this.after_per_measure_txt = findViewById(R.id.after_per_measure_txt);
        this.measure_record_content_txt = findViewById(R.id.measure_record_content_txt);
        this.text_state = findViewById(R.id.text_state);
        this.text_content = findViewById(R.id.text_content);
        this.no_network_btn = findViewById(R.id.no_network_btn);
        this.no_network_layout = findViewById(R.id.no_network_layout);
        this.elneria_lab_info_opt_btn = findViewById(R.id.elneria_lab_info_opt_btn);
        // Fonts are given by asset file name: bold for the headings, regular for the state and
        // content lines.
        ModUtils.setTypeface(this, title_txt, "bold.otf");
        ModUtils.setTypeface(this, review_txt, "bold.otf");
        ModUtils.setTypeface(this, function_info_txt, "bold.otf");
        ModUtils.setTypeface(this, text_content, "regular.otf");
        ModUtils.setTypeface(this, text_state, "regular.otf");
        initRecyclerView();
    }

    /**
     * The horizontal manager turns horizontal scrolling off, so every thumbnail sits in one fixed
     * row with no swiping. The decoration gets spacings of 10, 15 and 15 dp turned into pixels,
     * and refreshView later gives it the image count.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false
        ) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        review_recyclerView.setLayoutManager(manager);
        mPreviewPictureSpacesItemDecoration = new PreviewPictureSpacesItemDecoration(
                ModUtils.dip2px(this, 10),
                ModUtils.dip2px(this, 15),
                ModUtils.dip2px(this, 15));
        review_recyclerView.addItemDecoration(mPreviewPictureSpacesItemDecoration);
        // The adapter holds this same imgUrlList instance; refreshView changes it in place and
        // calls notifyDataSetChanged, so the field must never be replaced by a new list.
        mPreviewPictureAdapter = new PreviewPictureAdapter(this, imgUrlList, R.layout.item_preview_picture);
        review_recyclerView.setAdapter(mPreviewPictureAdapter);
    }

    /**
     * Builds both bottom pop-ups once; the measure pop-up is anchored to the window's decor view.
     * The food-habits picker returns a date string in yyyy.MM.dd form, which is parsed to epoch
     * milliseconds and reformatted with the month-day pattern for displayTime, while the raw
     * string goes out unchanged as startTime along with the count and the foodHabitsTime object.
     */
    private void initBottomPopWindow() {
        popUpWindow = new MeasureRecordPopUpWindow(this, mElneriaLabController);
        View rootView = getWindow().getDecorView();
        popUpWindow.setAnchorView(rootView);
        mFoodHabitsPopWindow = new FoodHabitsPopWindow(this);
        mFoodHabitsPopWindow.setOnSelectHeitListener(new FoodHabitsPopWindow.selectListener() {
            @Override
            public void selectDate(String height) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                try {
                    long value = sf.parse(height).getTime();
                    Intent intent = new Intent();
                    intent.setClass(ElneriaLabInfoActivity.this, ClassGoOnActivity.class);
                    intent.putExtra("displayTime", DateUtils.timeStamp2Date(value, "M月d日"));
                    intent.putExtra("startTime", height);
                    intent.putExtra("count", foodHabitsTime.getCount());
                    intent.putExtra("foodHabitsTime", foodHabitsTime);
                    intent.putExtra("fromLabInfo", true);
                    startActivity(intent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        elneria_lab_info_opt_btn.setOnClickListener(this);
        no_network_btn.setOnClickListener(this);
        // The adapter is created in initRecyclerView from initViews, so under the onCreate order
        // this check passes.
        if (mPreviewPictureAdapter != null) {
            mPreviewPictureAdapter.setOnItemClickListener(new PreviewPictureAdapter.ImageViewClickListener() {
                @Override
                public void onClick(int position) {
                    // Passes the tapped index and the whole URL list, so the big-picture page can
                    // open on the same image and page through the rest.
                    Intent intent = new Intent(ElneriaLabInfoActivity.this, ElneriaLabPreviewBigPictureAct.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("imgurllist", imgUrlList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                }
            });
        }

    }

    /**
     * 根据实验室功能选择状态显示不同的文字
     */
    private void initOptButtonState(FunctionDetailEntity functionDetailEntity) {
        // Feature 1 gets fixed text and leaves status unset. Feature 2 uses both status and
        // switchState. Features 3 and 4 also show a line with a coloured phrase inserted into a
        // format string through Html.fromHtml. Feature 5 uses switchState and the server message.
        // Features 6, 7 and the default treat switchState as the on/off value and store it in
        // status.
        switch (functionId) {
            case 1:
                SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, false);
                elneria_lab_info_opt_btn.setText(getString(R.string.theme_state_not_use));
                break;
            case 2://体重记录自动开关优化
                updateOptBtnByMeasureReportStatus(functionDetailEntity.getStatus(), functionDetailEntity.getSwitchState());
                break;
            case 3:
                s_doctor_new_discovery_txt.setVisibility(View.VISIBLE);
                s_doctor_new_discovery_txt.setText(Html.fromHtml(String.format(getString(R.string.start_zhinengxiaobao), "<font color =\"#D78058\">" + getString(R.string.elneria_lab_measure_report) + "</font>")));
                updateOptBtnByStatus(functionDetailEntity.getStatus());
                break;
            case 4:
                s_doctor_new_discovery_txt.setVisibility(View.VISIBLE);
                s_doctor_new_discovery_txt.setText(Html.fromHtml(String.format(getString(R.string.start_s_doctor_discovery), "<font color =\"#D78058\">" + getString(R.string.elneria_lab_measure_report) + "</font>")));
                updateOptBtnByStatus(functionDetailEntity.getStatus());
                break;
            case 5:
                updateFoodHabitsOptBtn(functionDetailEntity.getSwitchState(), functionDetailEntity.getMessage());
                break;
            case 6:
            case 7:
                updateOptBtnByStatus(functionDetailEntity.getSwitchState());
                break;
            default:
                updateOptBtnByStatus(functionDetailEntity.getSwitchState());
        }
    }

    /**
     * 根据实验室功能有开启和打开、关闭两种状态
     */
    private void updateOptBtnByStatus(int swithchState) {
        status = swithchState;
        if (status == 1) {
            elneria_lab_info_opt_btn.setText(getString(R.string.zhinengxiaobao_close));
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, false);
        } else {
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, true);
            elneria_lab_info_opt_btn.setText(getString(R.string.zhinengxiaobao_open));
        }
    }

    /**
     * 0 enables the button with the start text. 1, 2 and 3 show the server message in
     * experience_is_over_txt and disable the button. Any other value changes nothing, so the
     * button keeps its layout state.
     */
    private void updateFoodHabitsOptBtn(int switchState, String message) {
        this.switchState = switchState;
        if (switchState == 0) {//未开启
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, false);
            elneria_lab_info_opt_btn.setEnabled(true);
            elneria_lab_info_opt_btn.setText(getString(R.string.start_experience));
        } else if (switchState == 1 || switchState == 2 || switchState == 3) {
            //1：进行中
            //2、3：体验结束
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, true);
            experience_is_over_txt.setVisibility(View.VISIBLE);
            experience_is_over_txt.setText(message);

            elneria_lab_info_opt_btn.setEnabled(false);
            elneria_lab_info_opt_btn.setText(getString(R.string.in_experience));
        }
    }

    /**
     * Hides the loading indicator, then fills the common views before the button state, which may
     * show or hide more views by feature.
     */
    @Override
    public void loadFunctionDetail(FunctionDetailEntity functionDetailEntity) {
        dissMissLoading();
        refreshView(functionDetailEntity);
        initOptButtonState(functionDetailEntity);
    }

    @Override
    public void updateOptStatus(int status) {
        dissMissLoading();
        updateOptBtnByStatus(status);
    }

    /**
     * Every close path, including Back, runs through here; stateChange is written into the
     * launching intent, which is returned with result code 100.
     */
    @Override
    public void finish() {
        getIntent().putExtra(INTENT_EXTRA_STATE_CHANGED, stateChange);
        setResult(100, getIntent());
        super.finish();
    }

    /**
     * @param status     0-未开启，1-开启
     * @param switchSate 0-测后放置
     */
    @Override
    public void updateOptBtnByMeasureReportStatus(int status, int switchSate) {
        dissMissLoading();
        if (popUpWindow != null)
            popUpWindow.dismiss();
        this.switchState = switchSate;
        this.status = status;
        if (status == 0) {
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, true);
            record_tips_layout.setVisibility(View.GONE);
            elneria_lab_info_opt_btn.setText(getString(R.string.zhinengxiaobao_open));
        } else {
            SuperPropertiesUtils.staticsSeeLabFunction(functionId, title, source, false);
            elneria_lab_info_opt_btn.setText(getString(R.string.zhinengxiaobao_close));
            record_tips_layout.setVisibility(View.VISIBLE);
            // The tips switch gets its click listener only once the feature is on, so it can open
            // the pop-up only in that state.
            record_tips_switch_img.setOnClickListener(this);
            switch (switchSate) {
                case 0:
                    after_per_measure_txt.setText(getString(R.string.weight_record_not_open));
                    measure_record_content_txt.setText(getString(R.string.self_add_record));
                    break;
                case 1:
                    after_per_measure_txt.setText(getString(R.string.weight_record_open));
                    measure_record_content_txt.setText(getString(R.string.auto_jump_add_record_page));
                    break;
                case 2:
                    after_per_measure_txt.setText(getString(R.string.weight_record_radmon_open));
                    measure_record_content_txt.setText(getString(R.string.capacity_judge_by_use));
                    break;
            }
        }
    }

    /**
     * The state from an intelligent-state update takes the same path as a status change, so status
     * is refreshed for the next tap.
     */
    @Override
    public void getIntelligentStateSuccess(int state) {
        dissMissLoading();
        updateOptBtnByStatus(state);
    }

    /**
     * Without a connection no request is sent and the no-network layout is shown; its retry button
     * hides the layout and calls this again.
     */
    @Override
    protected void initData() {
        if (HttpUtils.isNetworkConnected(this)) {
            showLoading();
            mElneriaLabController.getFunctionLaboratoryDetail(functionId);
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void initController() {
        mElneriaLabController = new ElneriaLabController(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.elneria_lab_info_opt_btn:
                start();
                break;
            case R.id.record_tips_switch_img:
                if (popUpWindow != null) {
                    // Opens the pop-up with the current switchState so it starts on the mode
                    // already in use.
                    popUpWindow.showPopWindow(switchState);
                }
                break;
        }
    }

    /**
     * These generic callbacks are left empty; results come through the view-specific methods
     * instead.
     */
    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * picooc实验室开始使用操作
     */
    private void start() {
        switch (functionId) {
            case 1:
                Intent intent = new Intent();
                intent.setClass(this, BabyReportWeightHelp.class);
                intent.putExtra("title", getString(R.string.baby_protocol_title));
                intent.putExtra("jumpType", 2);
                // An empty RoleEntity is sent as cacheRole.
                RoleEntity cacheRole = new RoleEntity();
                intent.putExtra("cacheRole", cacheRole);
                startActivity(intent);
                break;
            case 2:
                // While the feature is off, the button opens the mode pop-up instead of switching
                // on at once; while it is on, it sends 0 with the current switchState so the
                // chosen mode is kept.
                if (status == 0) {
                    if (popUpWindow != null)
                        popUpWindow.showPopWindow(switchState);
                } else {
                    showLoading();
                    mElneriaLabController.modifyLabelState(0, switchState);
                }
                break;
            case 3:
                showLoading();
                if (status == 0)
                    mElneriaLabController.updateZhiNengXiaoBaoState(1);
                else
                    mElneriaLabController.updateZhiNengXiaoBaoState(0);
                break;
            case 4:
                showLoading();
                if (status == 0)
                    mElneriaLabController.doctorStatusUpdate(1);
                else
                    mElneriaLabController.doctorStatusUpdate(0);
                break;
            case 5:
                // Phases 0 and 2 open the time picker, 1 opens the course with state 1, and 3 does
                // nothing.
                switch (switchState) {
                    case 0://未开启
                        startActivity(new Intent(this, FoodHabitsTimeActivity.class));
                        break;
                    case 1://进行中
                        Intent i = new Intent(this, DietCourseActivity.class);
                        i.putExtra("state", 1);
                        startActivity(i);
                        break;
                    case 2://体验结束
                        startActivity(new Intent(this, FoodHabitsTimeActivity.class));
                        break;
                    case 3:
                        break;
                }
                break;
            case 6:
                showLoading();
                if (status == 1) {
                    mElneriaLabController.updateIntelligentState(this, mApp.getRoleId(), 2, 3, 0);
                } else {
                    mElneriaLabController.updateIntelligentState(this, mApp.getRoleId(), 1, 3, 0);
                }
                break;
            case 7:
                // Switching on sends 1 at once; switching off first asks for confirmation in
                // closeNewIndexDialog.
                if (status == 0) {
                    updateNewIndexSwitch(1);
                } else {
                    closeNewIndexDialog();
                }
                break;
        }
        stateChange = true;
    }

    /**
     * Hides the loading indicator so it does not stay over the no-network layout.
     */
    protected void showNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 拉取实验室功能正确响应数据，刷新View
     */
    private void refreshView(FunctionDetailEntity functionDetailEntity) {
        setTitle(functionDetailEntity.getTitle(), getResources().getColor(R.color.measure_report_theme));
        title_txt.setText(functionDetailEntity.getTitle());
        function_desc_txt.setText(functionDetailEntity.getDescribe());
        function_info_desc_txt.setText(functionDetailEntity.getFunctionDetail());
        // The numeric status is turned into display text by ModUtils.getIndexState.
        text_state.setText(ModUtils.getIndexState(this, functionDetailEntity.getStatus()));
        text_content.setText(functionDetailEntity.getOnlineMessage());
        // The warning is shown only when the server sends non-empty text and is read as HTML.
        if (!TextUtils.isEmpty(functionDetailEntity.getWarning())) {
            warning_txt.setVisibility(View.VISIBLE);
            warning_txt.setText(Html.fromHtml(functionDetailEntity.getWarning()));
        }
        if (!imgUrlList.isEmpty()) {
            imgUrlList.clear();
        }
        imgUrlList.addAll(functionDetailEntity.getImgList());
        if (!imgUrlList.isEmpty()) {
            review_txt.setVisibility(View.VISIBLE);
            review_recyclerView.setVisibility(View.VISIBLE);
            mPreviewPictureSpacesItemDecoration.setCount(imgUrlList.size());
            mPreviewPictureAdapter.notifyDataSetChanged();
        } else {
            review_txt.setVisibility(View.GONE);
            review_recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Colours characters 9 through 14 of the description, since the end index 15 is exclusive, so
     * the string resource must be at least 15 characters long or setSpan throws. Touching outside
     * does not close the dialog; the confirm button dismisses it.
     */
    private void startNewIndexDialog() {
        String explainString = getString(R.string.start_new_index_desc);
        SpannableString spannableString = new SpannableString(explainString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CB8460"));
        spannableString.setSpan(colorSpan, 9, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Dialog mBottomDialog = new Dialog(this, R.style.bottom_dialog);
        mBottomDialog.setCanceledOnTouchOutside(false);
        View mainView = LayoutInflater.from(this).inflate(R.layout.dialog_start_new_index, null);
        mBottomDialog.setContentView(mainView);
        final Button mConfirmButton = (Button) mainView.findViewById(R.id.confirm_button);
        final TextView title = (TextView) mainView.findViewById(R.id.title_txt);
        title.setText(spannableString);
        mConfirmButton.setOnClickListener(view -> mBottomDialog.dismiss());
        mBottomDialog.show();
        // The bottom gravity is set on the window attributes after show(), pinning the dialog to
        // the bottom of the screen.
        Window window = mBottomDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * The positive button sends 0 to switch off and dismisses; the negative button only dismisses
     * and leaves the state as it was.
     */
    private void closeNewIndexDialog() {
        final DialogFactory dialogFactory = new DialogFactory(this);
        String explainString = getString(R.string.close_new_index_desc);
        SpannableString spannableString = new SpannableString(explainString);
        dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, spannableString,
                "#00AFF0", getString(R.string.ok_cn), getString(R.string.button_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateNewIndexSwitch(0);
                dialogFactory.dismiss();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFactory.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * Sends a GET to newIndex/updateSwitch with the wanted status. backResponse reads the "status"
     * integer from the response body, and duUi gets that value, so the button shows what the
     * server reports and not what was asked for.
     */
    private void updateNewIndexSwitch(int newIndexSwitch) {
        showLoading();
        RequestEntity requestEntity = new RequestEntity("newIndex/updateSwitch");
        requestEntity.addParam("status", newIndexSwitch);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(
                ElneriaLabInfoActivity.this,
                requestEntity,
                true,
                new HttpCallable<Integer>() {
                    @Override
                    public Integer backResponse(ResponseEntity responseEntity) throws JSONException {
                        return responseEntity.getResp().getInt("status");
                    }

                    @Override
                    public void onError(ElneriaError elneriaError) {
                        dissMissLoading();
                        // On failure the indicator is hidden and the exception message is shown;
                        // status and the button are left as they were.
                        ElneriaToast.showBlackToast(ElneriaLabInfoActivity.this, elneriaError.getException().getMessage());
                    }

                    @Override
                    public void duUi(Integer newIndexSwitchState) {
                        dissMissLoading();
                        // Only a reply of 1 shows the explanation dialog; the state is then stored
                        // and observers of DynamicDataChange are notified with 100.
                        if (newIndexSwitchState == 1)
                            startNewIndexDialog();
                        updateOptBtnByStatus(newIndexSwitchState);
                        DynamicDataChange.getInstance().notifyDataChange(100);
                    }
                });

    }
}
