/*
 * Runs a screen where the user enters up to six body girths (waist, hip, chest, upper arm, thigh,
 * calf) on horizontal number rulers, then saves them locally and sends them to the server. Each
 * row's ruler reports values through a per-row select listener, which writes them into one shared
 * BodyMeasureEntity and switches that row to its selected look. A row's cancel control resets it
 * to zero. disposeAddButtonBg re-derives whether the add button is usable after every change.
 * Saving inserts a local row first, then uploads; the Handler writes back the server id and time,
 * returns the entity with result code 4 and finishes.
 */
package com.elneria.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.BodyMeasureController;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.ElneriaAlertDialog;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one draft measurement for the current role in currentBodyMeasure. A measure of 0 means
 * that row was never entered or was cancelled, and both the add-button check and the statistics
 * call rely on that.
 */
public class BodyMeasureAdd extends ElneriaActivity implements OnClickListener{
    private TextView addTextView;
    private TextView titleImageLeft;
    private RelativeLayout yaoLayout,tunLayout,xiongLayout,armLayout,tuiLayout,legLayout;
    private RelativeLayout numLayYao,numLayArm,numLayLeg,numLayXiong,numLayTui,numLayTun;
    private ImageView  yaoImg,tuiImg,tunImg,xiongImg,armImg,legImg,measureHelp;
    private TextView  title_content,yaoCancel,armCancel,legCancel,tunCancel,xiongCancel,tuiCancel;
    private TextView selectNumYao,selectNumXiong,selectNumLeg,selectNumTun,selectNumarm,selectNumTui;
    private TextView yaoText,armText,legText,xiongText,tuiText,tunText;
    /**
     * These click and select listeners are built in initEvents and handed to the views in the
     * initYao…/initLeg… methods, so they must exist before initViews runs.
     */
    private OnClickListener onClickListenerYao,onClickListenerArm,onClickListenerLeg,onClickListenerXiong,onClickListenerTui,onClickListenerTun ;
    private HorizontalNumberSelectView yaoSelectView,armSelectView,tuiSelectView,legSelectView,xiongSelectView,tunSelectView;
    private HorizontalNumberSelectView.OnSelectListenner onSelectListennerXiong,onSelectListennerTui,onSelectListennerLeg,onSelectListennerTun,onSelectListennerArm,onSelectListennerYao;

    /**
     * Keys 0 to 5 stand for waist, hip, chest, arm, thigh and calf, in that order. A value becomes
     * true once the user touches that row's ruler and goes back to false on cancel. Scroll
     * callbacks ignore a row while its flag is false, so setting a value in code does not count as
     * input. The keys are filled in during initViews, before any listener can read them.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
    /**
     * Shared draft that the select listeners fill, the cancel listeners zero, and startUpload and
     * the Handler complete and return to the caller.
     */
    private BodyMeasureEntity currentBodyMeasure;
    private ElneriaApplication app;
    private BaseController controller;
    /**
     * Only the value 1 picks the male defaults and images; every other value takes the female
     * branch.
     */
    private int sex;//1: 男
    private ElneriaAlertDialog dialog;
    /**
     * Read from the launching Intent and passed through unchanged to the measurement statistics.
     */
    private String entrance;

    /**
     * The per-sex default for each row also sets that row's ruler range, from 0.6 to 2.3 times the
     * default. For example, the male waist default of 80 gives a range of 48 to 184.
     */
    public static final int YAO_DEFAULT_VALUE_FOR_MAN = 80;
    public static final int TUN_DEFAULT_VALUE_FOR_MAN = 100;
    public static final int XIONG_DEFAULT_VALUE_FOR_MAN = 95;
    public static final int TUI_DEFAULT_VALUE_FOR_MAN = 58;
    public static final int SHANGBI_DEFAULT_VALUE_FOR_MAN = 28;
    public static final int XIAOTUI_DEFAULT_VALUE_FOR_MAN = 38;

    public static final int YAO_DEFAULT_VALUE_FOR_WOMAN = 70;
    public static final int TUN_DEFAULT_VALUE_FOR_WOMAN = 90;
    public static final int XIONG_DEFAULT_VALUE_FOR_WOMAN = 85;
    public static final int TUI_DEFAULT_VALUE_FOR_WOMAN = 53;
    public static final int SHANGBI_DEFAULT_VALUE_FOR_WOMAN = 26;
    public static final int XIAOTUI_DEFAULT_VALUE_FOR_WOMAN = 30;
    /**
     * Starts as true, so disposeAddButtonBg keeps the add button disabled until some ruler reports
     * a scroll end. Every onScroll sets it to true and every onScrollEnd sets it to false,
     * whichever ruler fires.
     */
    private boolean isScroll = true;
    /**
     * Role sex must be read before setTitle and initViews, because the row setup uses it to choose
     * defaults and images. The Intent extra is read here for later statistics.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bodymeasure_add);
        app = AppUtil.getApp(this);
        sex = app.getCurrentRole().getSex();
        currentBodyMeasure = new BodyMeasureEntity();
        entrance = getIntent().getStringExtra("entrance");
        setTitle();
        // initEvents must run before initViews. The row setup passes the listener fields to the
        // views, and at this point those fields would still be null if their order were swapped.
        initEvents();
        initViews();
        initController();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void initViews() {
        measureHelp = (ImageView) findViewById(R.id.bodumeasure_help);
        measureHelp.setOnClickListener(this);
        addTextView = (TextView) findViewById(R.id.bodymeasure_add);
        addTextView.setOnClickListener(this);
        yaoLayout = (RelativeLayout) findViewById(R.id.bodymeasure_waist);
        tunLayout = (RelativeLayout) findViewById(R.id.bodymeasure_rump);
        xiongLayout = (RelativeLayout) findViewById(R.id.bodymeasure_chest);
        tuiLayout = (RelativeLayout) findViewById(R.id.bodymeasure_thigh);
        legLayout = (RelativeLayout) findViewById(R.id.bodymeasure_leg);
        armLayout = (RelativeLayout) findViewById(R.id.bodymeasure_arm);

        // The six rows share one layout, so each init method looks up the same child ids inside
        // its own RelativeLayout container.
        initYaoViews(yaoLayout);
        initTunViews(tunLayout);
        initXiongViews(xiongLayout);
        initArmViews(armLayout);
        initTuiViews(tuiLayout);
        initLegViews(legLayout);
        // At this point every measure is 0 and isScroll is true, so this leaves the add button
        // gray and disabled.
        disposeAddButtonBg();

        // The flag is stored under the current user id, so each user sees the guide dialog once.
        // bodyHelpCancel sets the flag to true when the dialog is closed.
        Boolean hasShow = (Boolean)SharedPreferenceUtils.getValue(this, "bodyMeasureHelpShow", "" + app.getUser_id(), Boolean.class);
        if (!hasShow) {
            dialog =new ElneriaAlertDialog(this);
            dialog.createBodyMeasureGuideDialog(this, sex, bodyHelpCancel);
        }
    }

    /**
     * Sets up the waist row, key 0 in selectMap. The number readout and the cancel control start
     * hidden. The readout text is a float, so a default of 80 displays as "80.0". The ruler is
     * placed at the sex default, which is not stored in the entity, so the waist stays 0 until the
     * user scrolls.
     */
    private void initYaoViews(RelativeLayout relativeLayout){
        // The flag is set only when absent, so calling this again keeps an earlier touch state.
        if (selectMap.get(0) == null) {
            selectMap.put(0, false);
        }
        numLayYao = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        yaoImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            yaoImg.setBackgroundResource(R.drawable.yao_default_nan);
        }else {
            yaoImg.setBackgroundResource(R.drawable.yao_default);
        }
        yaoText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        yaoText.setText(getString(R.string.waist_round_str));
        selectNumYao = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumYao, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        yaoSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        // Any touch marks the row as user-driven. Returning false lets the ruler still handle the
        // touch for dragging.
        yaoSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(0, true);
                return false;
            }
        });
        yaoCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        yaoCancel.setOnClickListener(onClickListenerYao);
        numLayYao.setVisibility(View.INVISIBLE);
        yaoCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?YAO_DEFAULT_VALUE_FOR_MAN:YAO_DEFAULT_VALUE_FOR_WOMAN;
        selectNumYao.setText(""+defaultVaule);
        yaoSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        // For a female waist default of 70, this gives a ruler range of 42 to 161.
        yaoSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);
        yaoSelectView.setCurrentValue(defaultVaule);
        yaoSelectView.setSelectListenner(onSelectListennerYao);
    }

    /**
     * Sets up the hip row with the same steps as the waist row, using key 1 and the TUN defaults.
     * For a male, 100 gives a range of 60 to 230.
     */
    private void initTunViews(RelativeLayout relativeLayout){
        if (selectMap.get(1) == null) {
            selectMap.put(1, false);
        }
        numLayTun = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        tunImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            tunImg.setBackgroundResource(R.drawable.tun_default_nan);
        }else {
            tunImg.setBackgroundResource(R.drawable.tun_default);
        }
        tunText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        tunText.setText(getString(R.string.hip_round_str));
        selectNumTun = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumTun, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        tunSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        tunSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(1, true);
                return false;
            }
        });
        tunCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        tunCancel.setOnClickListener(onClickListenerTun);

        numLayTun.setVisibility(View.INVISIBLE);
        tunCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?TUN_DEFAULT_VALUE_FOR_MAN:TUN_DEFAULT_VALUE_FOR_WOMAN;
        selectNumTun.setText(""+defaultVaule);
        tunSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        tunSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);

        tunSelectView.setCurrentValue(defaultVaule);
        tunSelectView.setSelectListenner(onSelectListennerTun);
    }

    /**
     * Sets up the chest row under key 2. For a female, a default of 85 gives a ruler from 51 to
     * 195.5.
     */
    private void initXiongViews(RelativeLayout relativeLayout){
        if (selectMap.get(2) == null) {
            selectMap.put(2, false);
        }
        numLayXiong = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        xiongImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            xiongImg.setBackgroundResource(R.drawable.xiong_default_nan);
        }else {
            xiongImg.setBackgroundResource(R.drawable.xiong_default);
        }
        xiongText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        xiongText.setText(getString(R.string.chest_round_str));
        selectNumXiong = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumXiong, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        xiongSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        xiongSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(2, true);
                return false;
            }
        });
        xiongCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        xiongCancel.setOnClickListener(onClickListenerXiong);

        numLayXiong.setVisibility(View.INVISIBLE);
        xiongCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?XIONG_DEFAULT_VALUE_FOR_MAN:XIONG_DEFAULT_VALUE_FOR_WOMAN;
        selectNumXiong.setText(""+defaultVaule);
        xiongSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        xiongSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);
        xiongSelectView.setCurrentValue(defaultVaule);
        xiongSelectView.setSelectListenner(onSelectListennerXiong);
    }

    /**
     * Sets up the upper-arm row under key 3, using the SHANGBI defaults. For a female, 26 gives a
     * range of 15.6 to 59.8.
     */
    private void initArmViews(RelativeLayout relativeLayout){
        if (selectMap.get(3) == null) {
            selectMap.put(3, false);
        }
        numLayArm = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        armImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            armImg.setBackgroundResource(R.drawable.arm_default_nan);
        }else {
            armImg.setBackgroundResource(R.drawable.arm_default);
        }
        armText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        armText.setText(getString(R.string.arm_round_str));
        selectNumarm = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumarm, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        armSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        armSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(3, true);
                return false;
            }
        });
        armCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        armCancel.setOnClickListener(onClickListenerArm);

        numLayArm.setVisibility(View.INVISIBLE);
        armCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?SHANGBI_DEFAULT_VALUE_FOR_MAN:SHANGBI_DEFAULT_VALUE_FOR_WOMAN;
        selectNumarm.setText(""+defaultVaule);
        armSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        armSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);
        armSelectView.setCurrentValue(defaultVaule);
        armSelectView.setSelectListenner(onSelectListennerArm);
    }

    /**
     * Sets up the thigh row under key 4, using the TUI defaults. For a male, 58 gives a range of
     * 34.8 to 133.4.
     */
    private void initTuiViews(RelativeLayout relativeLayout){
        if (selectMap.get(4) == null) {
            selectMap.put(4, false);
        }
        numLayTui = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        tuiImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            tuiImg.setBackgroundResource(R.drawable.tui_default_nan);
        }else {
            tuiImg.setBackgroundResource(R.drawable.tui_default);
        }
        tuiText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        tuiText.setText(getString(R.string.leg_round_str));
        selectNumTui = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumTui, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        tuiSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        tuiSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(4, true);
                return false;
            }
        });
        tuiCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        tuiCancel.setOnClickListener(onClickListenerTui);

        numLayTui.setVisibility(View.INVISIBLE);
        tuiCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?TUI_DEFAULT_VALUE_FOR_MAN:TUI_DEFAULT_VALUE_FOR_WOMAN;
        selectNumTui.setText(""+defaultVaule);
        tuiSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        tuiSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);
        tuiSelectView.setCurrentValue(defaultVaule);
        tuiSelectView.setSelectListenner(onSelectListennerTui);
    }

    /**
     * Sets up the calf row under key 5, using the XIAOTUI defaults. For a male, 38 gives a range
     * of 22.8 to 87.4.
     */
    private void  initLegViews(RelativeLayout relativeLayout){
        if (selectMap.get(5) == null) {
            selectMap.put(5, false);
        }
        numLayLeg = (RelativeLayout) relativeLayout.findViewById( R.id.num_lay);
        legImg= (ImageView) relativeLayout.findViewById(R.id.bodymeasure_img);
        if (sex == 1) {
            legImg.setBackgroundResource(R.drawable.leg_default_nan);
        }else {
            legImg.setBackgroundResource(R.drawable.leg_default);
        }
        legText = (TextView) relativeLayout.findViewById(R.id.bodymeasure_text);
        legText.setText(getString(R.string.small_round_str));
        selectNumLeg = (TextView) relativeLayout.findViewById(R.id.selectNum);
        ModUtils.setTypeface(this, selectNumLeg, "bold.otf");
        ModUtils.setTypeface(this, (TextView)relativeLayout.findViewById(R.id.unit), "bold.otf");
        legSelectView = (HorizontalNumberSelectView) relativeLayout.findViewById(R.id.bodymeasure_select_view);
        legSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selectMap.put(5, true);
                return false;
            }
        });
        legCancel = (TextView) relativeLayout.findViewById(R.id.bodymeasure_add_cancel);
        legCancel.setOnClickListener(onClickListenerLeg);

        numLayLeg.setVisibility(View.INVISIBLE);
        legCancel.setVisibility(View.GONE);
        float defaultVaule = sex ==1?XIAOTUI_DEFAULT_VALUE_FOR_MAN:XIAOTUI_DEFAULT_VALUE_FOR_WOMAN;
        selectNumLeg.setText(""+defaultVaule);
        legSelectView.setTag(HorizontalNumberSelectView.GRADIENT);
        legSelectView.setMinAndMax(0.6f * defaultVaule, 2.3f * defaultVaule);
        legSelectView.setCurrentValue(defaultVaule);
        legSelectView.setSelectListenner(onSelectListennerLeg);
    }

    /**
     * Turns the left title control into a text cancel button. It acts the same as the back key: if
     * any value can be saved, it asks whether to save or discard; otherwise it logs an abandoned
     * entry and closes.
     */
    @Override
    protected void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        ModUtils.setTypeface(this, title_content, "bold.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackground(null);
        titleImageLeft.setText(getString(R.string.quit_cancel));
        titleImageLeft.setTextColor(Color.parseColor("#6D747E"));

        titleImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores presses that come within 1000 ms of the last one, so two taps cannot
                // stack two dialogs or finish twice.
                if(ModUtils.isFastDoubleClick(1000)){
                    return;
                }
                // The result also depends on isScroll. While a ruler is still moving, this call
                // returns false, so the screen closes without asking.
                if (disposeAddButtonBg()) {
                    final DialogFactory dialogFactory = new DialogFactory(BodyMeasureAdd.this);
                    Spanned spanned = Html.fromHtml(getString(R.string.body_measure_add_info));
                    SpannableString contentText = new SpannableString(spanned);
                    dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, contentText, "#008DF0", getString(R.string.save_bodymeasure), getString(R.string.giveup_bodymeasure));
                    dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogFactory.dismiss();
                            // Saving from the dialog goes through the same startUpload path as the
                            // add button. The Handler then finishes the activity.
                            startUpload();
                        }
                    });
                    dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogFactory.dismiss();
                            statisticAddBodyMeasure(false);
                            finish();
                        }
                    });
                    dialogFactory.show();
                } else {
                    statisticAddBodyMeasure(false);
                    finish();
                }
            }
        });

    }

    /**
     * Builds the six ruler listeners and the six cancel listeners. The rows follow one pattern and
     * differ only in the selectMap key, entity setter, views and statistics id.
     */
    @Override
    protected void initEvents() {
        // onScroll fires while dragging and updates both the draft value and the row display live.
        // onScrollEnd stores the final value and clears isScroll, which is what lets the add
        // button enable.
        onSelectListennerYao = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                // The Boolean from the map is unboxed here. This relies on initYaoViews having put
                // key 0 before the ruler can call back.
                if (selectMap.get(0)) {
                    currentBodyMeasure.setWaist_measure(value);
                    // If the cancel control is already visible, onScroll has already switched the
                    // row, so only the stored value is refreshed. Otherwise the row is switched
                    // now, using the end value.
                    if (!yaoCancel.isShown()) {
                        changeYaoView(value);
                    }
                }
               // This runs even when the row was never touched, because isScroll has just changed
               // and the button state depends on it.
               disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                // Marks a drag in progress, which disables the add button until the drag ends.
                isScroll = true;
                if (selectMap.get(0)) {
                    changeYaoView(value);
                    currentBodyMeasure.setWaist_measure(value);
                    disposeAddButtonBg();
                }
            }
        };
        // Hip ruler (key 1): same flow as the waist listener, writing into rump_measure.
        onSelectListennerTun = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                if (selectMap.get(1)) {
                    currentBodyMeasure.setRump_measure(value);
                    if (!tunCancel.isShown()) {
                        changeTunView(value);
                    }
                }
               disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                isScroll = true;
                if (selectMap.get(1)) {
                    changeTunView(value);
                    currentBodyMeasure.setRump_measure(value);
                    disposeAddButtonBg();
                }
            }
        };
        // Chest ruler (key 2), writing into chest_measure.
        onSelectListennerXiong = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                if (selectMap.get(2)) {
                    currentBodyMeasure.setChest_measure(value);
                    if (!xiongCancel.isShown()) {
                        changeXiongView(value);
                    }
                }
                disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                isScroll = true;
                if (selectMap.get(2)) {
                    changeXiongView(value);
                    currentBodyMeasure.setChest_measure(value);
                    disposeAddButtonBg();
                }
            }
        };
        // Upper-arm ruler (key 3), writing into arm_measure.
        onSelectListennerArm = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                if (selectMap.get(3)) {
                    currentBodyMeasure.setArm_measure(value);
                    if (!armCancel.isShown()) {
                        changeArmView(value);
                    }
                }
               disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                isScroll = true;
                if (selectMap.get(3)) {
                    changeArmView(value);
                    currentBodyMeasure.setArm_measure(value);
                    disposeAddButtonBg();
                }
            }
        };
        // Thigh ruler (key 4), writing into thigh_measure.
        onSelectListennerTui = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                if (selectMap.get(4)) {
                    currentBodyMeasure.setThigh_measure(value);
                    if (!tuiCancel.isShown()) {
                        changeTuiView(value);
                    }
                }
               disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                isScroll = true;
                if (selectMap.get(4)) {
                    changeTuiView(value);
                    currentBodyMeasure.setThigh_measure(value);
                    disposeAddButtonBg();
                }
            }
        };
        // Calf ruler (key 5), writing into leg_measure.
        onSelectListennerLeg = new HorizontalNumberSelectView.OnSelectListenner() {
            @Override
            public void onScrollEnd(float value) {
                isScroll = false;
                if (selectMap.get(5)) {
                    currentBodyMeasure.setLeg_measure(value);
                    if (!legCancel.isShown()) {
                        changeLegView(value);
                    }
                }
               disposeAddButtonBg();
            }

            @Override
            public void onScroll(float value) {
                isScroll = true;
                if (selectMap.get(5)) {
                    changeLegView(value);
                    currentBodyMeasure.setLeg_measure(value);
                    disposeAddButtonBg();
                }
            }
        };

        // Cancel for the waist row. It logs a statistics event and hides the readout and the
        // cancel control. It then clears the touch flag, so the programmatic setCurrentValue below
        // is ignored by the select listener. Finally it moves the ruler back to the default, sets
        // the measure to 0, hides the selection line and restores the default image.
        onClickListenerYao = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30903, 1, "");
                numLayYao.setVisibility(View.INVISIBLE);
                // The cancel control is hidden as INVISIBLE here, while setup used GONE. isShown
                // returns false in both cases, so onScrollEnd will switch the row again on the
                // next input.
                v.setVisibility(View.INVISIBLE);
                selectMap.put(0, false);
                float defaultVaule = sex ==1?YAO_DEFAULT_VALUE_FOR_MAN:YAO_DEFAULT_VALUE_FOR_WOMAN;
                yaoSelectView.setCurrentValue(defaultVaule);
                // Zero marks the row as empty for disposeAddButtonBg and leaves it out of the
                // statistics list, which only counts values above 0.
                currentBodyMeasure.setWaist_measure(0);
                if (yaoSelectView.isShowSelectLine()) {
                    yaoSelectView.setShowSelectLine(false);
                    yaoSelectView.invalidate();
                }
                if (sex == 1) {
                    yaoImg.setBackgroundResource(R.drawable.yao_default_nan);
                }else {
                    yaoImg.setBackgroundResource(R.drawable.yao_default);
                }
                // If this was the last non-zero row, the add button goes gray again.
                disposeAddButtonBg();
            }
        };

        // Cancel for the hip row: same reset, with key 1, rump_measure and its own statistics id.
        onClickListenerTun = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30904, 1, "");
                numLayTun.setVisibility(View.INVISIBLE);
                v.setVisibility(View.INVISIBLE);
                selectMap.put(1, false);
                float defaultVaule = sex ==1?TUN_DEFAULT_VALUE_FOR_MAN:TUN_DEFAULT_VALUE_FOR_WOMAN;
                tunSelectView.setCurrentValue(defaultVaule);
                currentBodyMeasure.setRump_measure(0);
                if (tunSelectView.isShowSelectLine()) {
                    tunSelectView.setShowSelectLine(false);
                    tunSelectView.invalidate();
                }
                if (sex == 1) {
                    tunImg.setBackgroundResource(R.drawable.tun_default_nan);
                }else {
                    tunImg.setBackgroundResource(R.drawable.tun_default);
                }
               disposeAddButtonBg();
            }
        };
        // Cancel for the chest row (key 2, chest_measure).
        onClickListenerXiong = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30905, 1, "");
                numLayXiong.setVisibility(View.INVISIBLE);
                v.setVisibility(View.INVISIBLE);
                selectMap.put(2, false);
                float defaultVaule = sex ==1?XIONG_DEFAULT_VALUE_FOR_MAN:XIONG_DEFAULT_VALUE_FOR_WOMAN;
                xiongSelectView.setCurrentValue(defaultVaule);
                currentBodyMeasure.setChest_measure(0);
                if (xiongSelectView.isShowSelectLine()) {
                    xiongSelectView.setShowSelectLine(false);
                    xiongSelectView.invalidate();
                }
                if (sex == 1) {
                    xiongImg.setBackgroundResource(R.drawable.xiong_default_nan);
                }else {
                    xiongImg.setBackgroundResource(R.drawable.xiong_default);
                }
               disposeAddButtonBg();
            }
        };
        // Cancel for the upper-arm row (key 3, arm_measure).
        onClickListenerArm = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30908, 1, "");
                numLayArm.setVisibility(View.INVISIBLE);
                v.setVisibility(View.INVISIBLE);
                selectMap.put(3, false);
                float defaultVaule = sex ==1?SHANGBI_DEFAULT_VALUE_FOR_MAN:SHANGBI_DEFAULT_VALUE_FOR_WOMAN;
                armSelectView.setCurrentValue(defaultVaule);
                currentBodyMeasure.setArm_measure(0);
                if (armSelectView.isShowSelectLine()) {
                    armSelectView.setShowSelectLine(false);
                    armSelectView.invalidate();
                }
                if (sex == 1) {
                    armImg.setBackgroundResource(R.drawable.arm_default_nan);
                }else {
                    armImg.setBackgroundResource(R.drawable.arm_default);
                }
               disposeAddButtonBg();
            }
        };
        // Cancel for the thigh row (key 4, thigh_measure).
        onClickListenerTui = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30906, 1, "");
                numLayTui.setVisibility(View.INVISIBLE);
                v.setVisibility(View.INVISIBLE);
                selectMap.put(4, false);
                float defaultVaule = sex ==1?TUI_DEFAULT_VALUE_FOR_MAN:TUI_DEFAULT_VALUE_FOR_WOMAN;
                tuiSelectView.setCurrentValue(defaultVaule);
                currentBodyMeasure.setThigh_measure(0);
                if (tuiSelectView.isShowSelectLine()) {
                    tuiSelectView.setShowSelectLine(false);
                    tuiSelectView.invalidate();
                }
                if (sex == 1) {
                    tuiImg.setBackgroundResource(R.drawable.tui_default_nan);
                }else {
                    tuiImg.setBackgroundResource(R.drawable.tui_default);
                }
               disposeAddButtonBg();
            }
        };
        // Cancel for the calf row (key 5, leg_measure).
        onClickListenerLeg = new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.statistics(
                        (ElneriaApplication) getApplicationContext(), 30900, 30909, 1, "");
                numLayLeg.setVisibility(View.INVISIBLE);
                v.setVisibility(View.INVISIBLE);
                selectMap.put(5, false);
                float defaultVaule = sex ==1?XIAOTUI_DEFAULT_VALUE_FOR_MAN:XIAOTUI_DEFAULT_VALUE_FOR_WOMAN;
                legSelectView.setCurrentValue(defaultVaule);
                currentBodyMeasure.setLeg_measure(0);
                if (legSelectView.isShowSelectLine()) {
                    legSelectView.setShowSelectLine(false);
                    legSelectView.invalidate();
                }
                if (sex == 1) {
                    legImg.setBackgroundResource(R.drawable.leg_default_nan);
                }else {
                    legImg.setBackgroundResource(R.drawable.leg_default);
                }
               disposeAddButtonBg();
            }
        };
    }

    /**
     * Switches the waist row to its entered look. It shows the readout and the cancel control,
     * writes the value as float text (72.5 shows as "72.5"), turns on the ruler's selection line
     * and swaps in the selected image for the current sex. The line is redrawn only when its state
     * actually changes.
     */
    private void changeYaoView(float value){
        numLayYao.setVisibility(View.VISIBLE);
        yaoCancel.setVisibility(View.VISIBLE);
        selectNumYao.setText(""+value);
        if (!yaoSelectView.isShowSelectLine()) {
            yaoSelectView.setShowSelectLine(true);
            yaoSelectView.invalidate();
        }
        if (sex == 1) {
            yaoImg.setBackgroundResource(R.drawable.yao_selected_nan);
        }else {
            yaoImg.setBackgroundResource(R.drawable.yao_selected);
        }
    }
    /**
     * Entered look for the hip row, with the same steps as changeYaoView.
     */
    private void changeTunView(float value){
        numLayTun.setVisibility(View.VISIBLE);
      tunCancel.setVisibility(View.VISIBLE);
        selectNumTun.setText("" + value);
        if (!tunSelectView.isShowSelectLine()) {
            tunSelectView.setShowSelectLine(true);
            tunSelectView.invalidate();
        }
        if (sex == 1) {
            tunImg.setBackgroundResource(R.drawable.tun_selected_nan);
        }else {
            tunImg.setBackgroundResource(R.drawable.tun_selected);
        }
    }
    /**
     * Entered look for the chest row.
     */
    private void changeXiongView(float value){
        numLayXiong.setVisibility(View.VISIBLE);
        xiongCancel.setVisibility(View.VISIBLE);
        selectNumXiong.setText("" + value);
        if (!xiongSelectView.isShowSelectLine()) {
            xiongSelectView.setShowSelectLine(true);
            xiongSelectView.invalidate();
        }
        if (sex == 1) {
            xiongImg.setBackgroundResource(R.drawable.xiong_selected_nan);
        }else {
            xiongImg.setBackgroundResource(R.drawable.xiong_selected);
        }
    }
    /**
     * Entered look for the upper-arm row.
     */
    private void changeArmView(float value){
        numLayArm.setVisibility(View.VISIBLE);
        armCancel.setVisibility(View.VISIBLE);
        selectNumarm.setText("" + value);
        if (!armSelectView.isShowSelectLine()) {
            armSelectView.setShowSelectLine(true);
            armSelectView.invalidate();
        }
        if (sex == 1) {
            armImg.setBackgroundResource(R.drawable.arm_selected_nan);
        }else {
            armImg.setBackgroundResource(R.drawable.arm_selected);
        }
    }
    /**
     * Entered look for the thigh row.
     */
    private void changeTuiView(float value){
        numLayTui.setVisibility(View.VISIBLE);
        tuiCancel.setVisibility(View.VISIBLE);
        selectNumTui.setText("" + value);
        if (!tuiSelectView.isShowSelectLine()) {
            tuiSelectView.setShowSelectLine(true);
            tuiSelectView.invalidate();
        }
        if (sex == 1) {
            tuiImg.setBackgroundResource(R.drawable.tui_selected_nan);
        }else {
            tuiImg.setBackgroundResource(R.drawable.tui_selected);
        }
    }
    /**
     * Entered look for the calf row.
     */
    private void changeLegView(float value){
        numLayLeg.setVisibility(View.VISIBLE);
        legCancel.setVisibility(View.VISIBLE);
        selectNumLeg.setText("" + value);
        if (!legSelectView.isShowSelectLine()) {
            legSelectView.setShowSelectLine(true);
            legSelectView.invalidate();
        }
        if (sex ==1) {
            legImg.setBackgroundResource(R.drawable.leg_selected_nan);
        }else {
            legImg.setBackgroundResource(R.drawable.leg_selected);
        }

    }

    /**
     * 有值且未在滑动时添加按钮才可用
     */
    private boolean disposeAddButtonBg(){
        // Example: waist 72.5, all other measures 0, isScroll false. The all-zero test is false
        // and so is isScroll, which makes the negation true and enables the button. With the same
        // values but isScroll true, the button is disabled. The returned flag is also what the
        // back key and title cancel use to decide whether to offer saving.
        boolean isEnble = !((currentBodyMeasure.getWaist_measure()==0&&
                currentBodyMeasure.getRump_measure()==0&&
                currentBodyMeasure.getChest_measure() ==0&&
                currentBodyMeasure.getThigh_measure() ==0&&
                currentBodyMeasure.getArm_measure() == 0&&
                currentBodyMeasure.getLeg_measure() == 0) || isScroll);
        if (isEnble) {
            addTextView.setBackgroundResource(R.drawable.button_shape_body_measure);
            addTextView.setEnabled(true);
        } else {
            addTextView.setBackgroundResource(R.drawable.body_measure_gray);
            addTextView.setEnabled(false);
        }
        return isEnble;
    }

    /**
     * Collects the names of the measures above 0, in the fixed order waist, arm, chest, calf, hip,
     * thigh. For waist 72.5 and thigh 50, the list is those two names. It is sent with the
     * entrance value and a flag that says whether the entry was saved (true) or abandoned (false).
     */
    private void statisticAddBodyMeasure(boolean isUpload)
    {
        ArrayList<String> rtlist = new ArrayList<String>();
        BodyMeasureEntity item = currentBodyMeasure;
        if( item != null )
        {
            if( item.getWaist_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_yaowei));
            }

            if( item.getArm_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_shangbiwei));
            }

            if( item.getChest_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_xiongwei));
            }

            if( item.getLeg_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_xiaotuiwei));
            }

            if( item.getRump_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_tunwei));
            }

            if( item.getThigh_measure() > 0 )
            {
                rtlist.add(getString(R.string.bm_datuiwei));
            }

            SuperPropertiesUtils.staticsAddMesaure(entrance, rtlist, isUpload);
        }
    }

    /**
     * The controller reports upload results to mHandler and shows the activity's loading view
     * while it works.
     */
    @Override
    protected void initController() {
        controller = new BodyMeasureController(this, mHandler, getElneriaLoading());
    }

    /**
     * Runs on the thread that created the activity and receives both upload outcomes. Both paths
     * return the entity under "BodyMeasureEntity" with result code 4 and close the screen. The
     * caller gets the record on failure too, because it was already inserted locally before the
     * upload.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BodyMeasureController.UPLOAD_BODYMEASURE_FAIL:
                    // On failure, msg.obj carries the message to show. The entity is returned
                    // without a server id.
                    ElneriaToast.showToast(BodyMeasureAdd.this, msg.obj.toString());
                    dissMissLoading();
                    getIntent().putExtra("BodyMeasureEntity", currentBodyMeasure);
                    setResult(4, getIntent());
                    finish();
                    break;
                case BodyMeasureController.UPLOAD_BODYMEASURE_SUCCESS:
                    dissMissLoading();
                    try {
                        ResponseEntity entity = (ResponseEntity) msg.obj;
                        // Reads the first item of the response's measure_data array. server_time
                        // comes in seconds and is multiplied by 1000 to get milliseconds, so 1200
                        // becomes 1,200,000.
                        JSONObject jsonObject = entity.getResp().getJSONArray("measure_data").getJSONObject(0);
                        currentBodyMeasure.setServer_id(jsonObject.getLong("server_id"));
                        currentBodyMeasure.setServer_time(jsonObject.getLong("server_time")*1000);

                        // Updates the row that startUpload inserted, found by localId, so the
                        // local copy carries the same server id and time as the returned entity.
                        OperationDB_BodyMeasure.updateBodyMeasureServer_id(
                                BodyMeasureAdd.this, localId, jsonObject.getLong("server_time")*1000, jsonObject.getLong("server_id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getIntent().putExtra("BodyMeasureEntity", currentBodyMeasure);
                    setResult(4, getIntent());
                    finish();
                    break;
            }
        }
    };

    /**
     * Closes the first-use guide and records, for this user id, that it has been shown. It uses
     * the dialog field, which initViews only creates when the guide had not been shown before.
     */
    private OnClickListener bodyHelpCancel = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferenceUtils.putValue(BodyMeasureAdd.this, "bodyMeasureHelpShow", "" + app.getUser_id(), true);
            dialog.dismiss();
        }
    };

    /**
     * Clears messages queued by the controller, so a late upload result cannot reach the Handler
     * after the activity has been released.
     */
    @Override
    protected void releaseVariable() {
        ((BodyMeasureController)controller).clearMessage();
    }

    /**
     * Handles the help icon and the add button. When offline, it shows a toast and then still
     * handles the click, so tapping add while offline still starts the local insert and the
     * upload.
     */
    @Override
    public void onClick(View v) {
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
        }
        switch (v.getId()) {
            case R.id.bodumeasure_help:
                Intent intent = new Intent();
                intent.setClass(this, BodyMeasureHelpActivity.class);
                // The help screen gets the sex so it can show matching content.
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;
            case R.id.bodymeasure_add:
                startUpload();
                break;

        }
    }

    /**
     * Back follows the same rules as the title cancel button, except there is no fast-click guard.
     * The super implementation is not called for back, so the dialog or finish() decides what
     * happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Offers to save only when at least one value is set and no ruler is moving. Otherwise
            // it logs the entry as abandoned and finishes at once.
            if (disposeAddButtonBg()) {
                final DialogFactory dialogFactory = new DialogFactory(BodyMeasureAdd.this);
                Spanned spanned = Html.fromHtml(getString(R.string.body_measure_add_info));
                SpannableString contentText = new SpannableString(spanned);
                dialogFactory.createBottomDialog(R.layout.dialog_two_bt_new, contentText, "#008DF0", getString(R.string.save_bodymeasure), getString(R.string.giveup_bodymeasure));
                dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogFactory.dismiss();
                        startUpload();
                    }
                });
                dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogFactory.dismiss();
                        statisticAddBodyMeasure(false);
                        finish();
                    }
                });
                dialogFactory.show();
            } else {
                statisticAddBodyMeasure(false);
                finish();
            }
            // Other keys fall through to the default handling below.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the draft. It skips presses that follow too quickly, logs the entry as uploaded, shows
     * the loading view, stamps the current role id and the device time in milliseconds, inserts
     * the local row and starts the upload. The activity closes only when the Handler gets a
     * result.
     */
    public void startUpload(){
        if(ModUtils.isFastDoubleClick()){
            return;
        }

        // Statistics are logged before the upload result is known, so a failed upload still counts
        // as saved here.
        statisticAddBodyMeasure(true);
        showLoading();

        currentBodyMeasure.setRole_id(app.getCurrentRole().getRole_id());
        long currentTime = System.currentTimeMillis();
        currentBodyMeasure.setTime(currentTime);

        // The local insert must come before the upload, because the success branch of the Handler
        // uses localId to attach the server id to this row.
        localId = OperationDB_BodyMeasure.insertBodyMeasuteDB(BodyMeasureAdd.this, currentBodyMeasure);
        ((BodyMeasureController) controller).uploadBodyMeasure(BodyMeasureAdd.this,currentBodyMeasure);
    }

    /**
     * Id of the row inserted by the latest startUpload. The Handler reads it when the server
     * answers.
     */
    private long localId;

    @Override
    protected void initData() {
    }
}
