/*
 * Builds a bottom-anchored dialog that lists weight-record labels from a BigTagModel's
 * LabelReportDTO, takes an optional note of up to 30 characters and uploads the labels with the
 * note through LabelDataModel. Callers set the model with setBigTagModel, and usually top, the
 * callback and the loading dialog, before createWeightRecordDialog, which reads mModel and sizes
 * the window from top. The class listens to its own views and text field, and it also receives
 * results from LabelDataModel and WeightRecordStateDataModel through failed and succeed. Each exit
 * path hides the loading dialog, passes showGoodDialog to mCallback and calls dismiss, which logs
 * how many seconds the dialog was open.
 */
package com.elneria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elneria.R;
import com.elneria.activity.settings.MeasureRecordActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.dataModel.ILable;
import com.elneria.dataModel.IState;
import com.elneria.dataModel.LabelDataModel;
import com.elneria.dataModel.WeightRecordStateDataModel;
import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.model.weightRecord.LabelEntity;
import com.elneria.model.weightRecord.LabelReportDTO;
import com.elneria.statistics.StatisticsManager;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.widget.LabelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重页面 称重记录dailog
 *
 */
public class WeightRecordDialog extends BaseDialogFactory implements View.OnClickListener, ILable,
        IState, TextWatcher {

    /**
     * These views are null until createWeightRecordDialog inflates them, so onClick and
     * afterTextChanged work only after that call.
     */
    private Space space;
    private TextView stateTv;
    private LinearLayout showContainerLayout;
    private RelativeLayout showMoreLayout;
    private LinearLayout noShowContainerLayout;
    private RelativeLayout addOtherLabelLayout;
    private TextView mSizeTv;
    private EditText mRecordEt;

    private ElneriaApplication app;
    /**
     * Pixel sizes converted in the constructor from 5, 1 and 10 dp; radius and strokeWidth style
     * each LabelLayout, and margin is the gap between label rows.
     */
    private int radius;
    private int strokeWidth;
    private int margin;

    /**
     * The report read from mModel when the dialog is created; the close handler and uploadLabel
     * both merge its showReports and notShowReports.
     */
    private LabelReportDTO data;
    private long bodyIndexId;
    private Dialog loadingDialog;

    private IColse mCallback;

    /**
     * Pixels left free above the dialog; setDialogWindow subtracts it from the screen height, so
     * it must be set before createWeightRecordDialog.
     */
    private int top;// dialog上边距
    private boolean showGoodDialog; // 是否显示称重成功dialog

    /**
     * Both models get this dialog as their listener, so their results come back through failed and
     * succeed.
     */
    private LabelDataModel dataModel;
    private WeightRecordStateDataModel stateDataModel;
    /**
     * enterTime is set when the dialog is built and exitTime in dismiss; their difference is
     * reported in whole seconds.
     */
    private long enterTime;
    private long exitTime;
    private BigTagModel mModel;

    public WeightRecordDialog(Context context){
        this(context, -1);
    }

    /**
     * The three size fields are converted once here, so every label row uses the same radius,
     * stroke and spacing.
     */
    public WeightRecordDialog(Context context, int sex){
        super(context, sex);
        app = AppUtil.getApp(context);
        radius = ModUtils.dip2px(mContext, 5);
        strokeWidth = ModUtils.dip2px(mContext, 1);
        margin = ModUtils.dip2px(mContext, 10);
        dataModel = new LabelDataModel(context, this);
        stateDataModel = new WeightRecordStateDataModel(context, this);
    }

    public void setCancelable(boolean flag){
        mDialog.setCancelable(flag);
    }

    public Dialog getDialog(){
        return mDialog;
    }

    public void show(){
        mDialog.show();
    }

    public void cancel(){
        mDialog.cancel();
    }

    public void dismiss(){
        exitTime = System.currentTimeMillis();
        StatisticsManager.statistics(AppUtil.getApp(mContext.getApplicationContext()), 260000, 260005, 1,
                (exitTime - enterTime) / 1000 + "");
        mDialog.dismiss();
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }

    public void setTop(int top){
        this.top = top;
    }

    public long getBodyIndexId(){
        return bodyIndexId;
    }

    public void setLoadingDialog(Dialog tlodingDialog){
        this.loadingDialog = tlodingDialog;
    }

    public void setBodyIndexId(long bodyIndexId){
        this.bodyIndexId = bodyIndexId;
        // Forwarded so that the label model knows which body record the upload belongs to.
        dataModel.setBodyIndexId(bodyIndexId);
    }

    public void setShowGoodDialog(boolean showGoodDialog){// 是否显示称重成功弹窗
        this.showGoodDialog = showGoodDialog;
    }

    /**
     * The window is as wide as the screen and screen height minus top, pinned to the bottom, e.g.
     * 1920 px high with top 300 gives a 1620 px dialog; it runs after setContentView and before
     * show.
     */
    private void setDialogWindow(){
        Window window = mDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenSize(mContext)[0];
        int screenHeight = ScreenUtils.getScreenSize(mContext)[1];
        lp.width = screenWidth;
        lp.height = screenHeight - top;
        lp.gravity = Gravity.BOTTOM;// 显示在底部

        window.setAttributes(lp);
    }

    public void setCallback(IColse mCallback){
        this.mCallback = mCallback;
    }

    public void setBigTagModel(BigTagModel model){
        mModel = model;
        // model must be non-null; its report is handed to dataModel as well, so the dialog and the
        // model work on the same report.
        dataModel.setLabelReportDTO(model.getLabelReportDTO());
    }

    public void setLocalId(long localId){
        dataModel.setLocalId(localId);
    }

    public interface IColse{
        public void weightRecordDismiss(boolean showGoodDialog);// 提交或关闭
    }

    /**
     * 创建称重记录
     */
    public void createWeightRecordDialog(){
        enterTime = System.currentTimeMillis();
        StatisticsManager.statistics(AppUtil.getApp(mContext.getApplicationContext()), 260000, 260002, 1, "");
        // mModel comes from setBigTagModel; without it this line has nothing to read.
        data = mModel.getLabelReportDTO();

        View view = inflater.inflate(R.layout.dialog_weight_record, null);
        Button saveBtn = (Button) view.findViewById(R.id.btn_save);
        TextView periodDescribeTv = (TextView) view.findViewById(R.id.periodDescribe);
        ImageView closeImage = (ImageView) view.findViewById(R.id.close_image);

        showContainerLayout = (LinearLayout) view.findViewById(R.id.show_container_layout);
        showMoreLayout = (RelativeLayout) view.findViewById(R.id.show_more_layout);
        noShowContainerLayout = (LinearLayout) view.findViewById(R.id.no_show_container_layout);
        addOtherLabelLayout = (RelativeLayout) view.findViewById(R.id.add_other_label_layout);
        mSizeTv = (TextView) view.findViewById(R.id.size_text);
        mRecordEt = (EditText) view.findViewById(R.id.record_edit);
        mRecordEt.addTextChangedListener(this); // 给输入内容添加监听事件

        // The 30-character cap matches the limit the counter in afterTextChanged checks.
        mRecordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        space = (Space) view.findViewById(R.id.space);
        stateTv = (TextView) view.findViewById(R.id.not_record_tv);
        periodDescribeTv.setText(data.periodDescribe);
        ModUtils.setTypeface(mContext, periodDescribeTv, "bold.otf");

        // 显示在首页的标签列表
        List<LabelEntity> showLabels = data.showReports;
        // showReports is used without a null check, so initShowLabels needs a list here, even if
        // it is empty.
        initShowLabels(showLabels, showContainerLayout);
        // 不显示在首页的标签列表
        List<LabelEntity> notShowLabels = data.notShowReports;
        // If there are extra labels, they are inflated into their own container and the show-more
        // row stays visible so the user can reveal them. If there are none, the show-more row,
        // spacer and extra container are hidden and the add-other-label area is shown.
        if(notShowLabels != null && notShowLabels.size() > 0){
            initShowLabels(notShowLabels, noShowContainerLayout);
            addOtherLabelLayout.setVisibility(View.GONE);
        } else{
            showMoreLayout.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            noShowContainerLayout.setVisibility(View.GONE);
            addOtherLabelLayout.setVisibility(View.VISIBLE);
            stateTv.setVisibility(View.VISIBLE);
        }

        // This overrides the visibility set above: the not-recorded link shows only when the guide
        // flag is false.
        if(!mModel.isGuideOpenRecord()){
            stateTv.setVisibility(View.VISIBLE);
        } else{
            stateTv.setVisibility(View.GONE);
        }

        setButtonBg(saveBtn);
        // The counter starts at zero characters, because the note field is empty.
        mSizeTv.setText(mContext.getString(R.string.other_label_content_size, 0));

        closeImage.setOnClickListener(this);
        stateTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        showMoreLayout.setOnClickListener(this);

        mDialog.setContentView(view);
        // Touching outside and pressing back do not close it; it closes only through the close
        // image or a successful result.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        setDialogWindow();
        mDialog.show();

        dataModel.statiscGoToRecord(true, 0, "", false, 2);
    }

    protected void setButtonBg(Button backbutton){
        if(backbutton == null){
            return;
        }
        ThemeModel current = ThemeManager.getInstance().getCurrentTheme();
        // The theme colours are used only for a logged-in user (id above 0) whose current theme
        // exists, has a positive version and is completed; otherwise the default blue selector is
        // used.
        if(app.getUser_id() > 0L && current != null && current.getVersion() > 0 && current.isCompleted()){

            int radius = mContext.getResources().getDimensionPixelOffset(R.dimen.button_radius_new);

            String colorResourcePage = current.getMainPageTitleBackground();

            int page_normal = Color.parseColor(colorResourcePage);
            String page_pressed_str = colorResourcePage.substring(1,
                    colorResourcePage.length());
            // The pressed colour is the theme colour at alpha 0x80, about half opacity, e.g.
            // "#3A7BD5" becomes "#803A7BD5".
            page_pressed_str = "#80" + page_pressed_str;
            int page_pressed = Color.parseColor(page_pressed_str);
            int page_disable = mContext.getResources().getColor(R.color.button_background_disable);

            GradientDrawable page_gradientDrawable_nomal = DrawableUtils
                    .createGradientDrawableForColorInt(radius, page_normal, page_normal, 0);
            // 按压
            GradientDrawable page_gradientDrawable_pressed = DrawableUtils
                    .createGradientDrawableForColorInt(radius, page_pressed, page_pressed, 0);
            // 禁用
            GradientDrawable page_gradientDrawable_disable = DrawableUtils
                    .createGradientDrawableForColorInt(radius, page_disable, page_disable, 0);

            StateListDrawable page_stateListDrawable = DrawableUtils.createStateListDrawable(
                    page_gradientDrawable_nomal, page_gradientDrawable_pressed,
                    page_gradientDrawable_disable);
            backbutton.setBackgroundDrawable(page_stateListDrawable);
        } else{
            backbutton.setBackgroundResource(R.drawable.button_background_blue_selector_new);
        }
    }

    /**
     * 初始化显示标签数据
     */
    private void initShowLabels(List<LabelEntity> showLabelList, LinearLayout parentLayout){
        // An empty list hides the whole container. Each row is inflated against the parent without
        // attaching it, so getLayoutParams returns LinearLayout params that can be cast and
        // changed before addView.
        int size = showLabelList.size();
        if(size == 0){
            parentLayout.setVisibility(View.GONE);
        }
        for(int i = 0; i < size; i++){
            LabelLayout labelLayout = (LabelLayout) inflater.inflate(R.layout.item_label,
                    parentLayout, false);
            labelLayout.setLabelEntity(showLabelList.get(i));
            labelLayout.initViewData(radius, strokeWidth, false);
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) labelLayout
                    .getLayoutParams();
            // Every row except the last gets the margin below it, e.g. three labels give gaps of
            // 10 dp, 10 dp and 0.
            if(i == size - 1){ // 设置最后一个楼层距离
                layoutparams.bottomMargin = 0;
            } else{
                layoutparams.bottomMargin = margin;
            }
            labelLayout.setLayoutParams(layoutparams);
            parentLayout.addView(labelLayout);
        }
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.btn_save:
                uploadLabel();
                break;
            case R.id.show_more_layout: // 显示更多
                showMoreLayout.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
                // As at creation, the not-recorded link is made visible only when the guide flag
                // is false.
                if(mModel.isGuideOpenRecord()){
                }else{
                    stateTv.setVisibility(View.VISIBLE);
                }
                noShowContainerLayout.setVisibility(View.VISIBLE);
                addOtherLabelLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.not_record_tv:
                Intent intent = new Intent(mContext, MeasureRecordActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.close_image:
                List<LabelEntity> showLabels = data.showReports;
                List<LabelEntity> notShowLabels = data.notShowReports;
                List<LabelEntity> labelList = new ArrayList<>();
                labelList.addAll(showLabels);
                if(notShowLabels != null){
                    labelList.addAll(notShowLabels);
                }

                // Here the count is the size of the JSON built from all labels, not from the
                // selected labels only, and null counts as 0.
                JSONArray notesChooseJson = dataModel.createLabelJson(labelList);

                int chooseCount = notesChooseJson == null ? 0 : notesChooseJson.size(); // 选取标签个数

                dataModel.statiscRecoding(false, 0, "", false, false, "不保存", chooseCount);
                // The callback runs before dismiss, so the caller hears of the close while the
                // dialog is still showing.
                mCallback.weightRecordDismiss(showGoodDialog);
                dismiss();
                break;
        }
    }

    @Override
    public void failed(String msg){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        // On a thread without a Looper, one is prepared so that the toast can be posted, and
        // Looper.loop then runs that thread's message loop.
        if(Looper.myLooper() == null){
            Looper.prepare();
            ElneriaToast.showToast(mContext.getApplicationContext(), msg);
            Looper.loop();
        } else{
            ElneriaToast.showToast(mContext.getApplicationContext(), msg);
        }

    }

    @Override
    public void succeed(int stateType, int netType){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        // A netType of 2 adds a toast before closing; other values close without a message.
        if(2 == netType){
            ElneriaToast.showToast(mContext.getApplicationContext(),
                    mContext.getString(R.string.weight_record_radmon_is_open));
        }
        mCallback.weightRecordDismiss(showGoodDialog);
        dismiss();
    }

    @Override
    public void succeed(LabelReportDTO data){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        StatisticsManager.statistics(AppUtil.getApp(mContext.getApplicationContext()), 260000, 260004, 1, "");
        ElneriaToast.showToast(mContext.getApplicationContext(),
                "记录成功");
        mCallback.weightRecordDismiss(showGoodDialog);
        dismiss();
    }

    /**
     * 上传标签数据
     */
    private void uploadLabel(){
        List<LabelEntity> showLabels = data.showReports;
        List<LabelEntity> notShowLabels = data.notShowReports;
        List<LabelEntity> labelList = new ArrayList<>();
        labelList.addAll(showLabels);
        if(notShowLabels != null){
            labelList.addAll(notShowLabels);
        }

        // 标签备注
        String labelNotesContent = mRecordEt.getText().toString().trim();

        // The note counts as input only if text is left after trimming, e.g. "  " gives false.
        boolean isInputContent = !TextUtils.isEmpty(labelNotesContent);

        JSONArray labelJson = dataModel.createLabelJson(labelList);

        JSONArray notesChooseJson = dataModel.createSelectLabelJson(labelList);// 选取标签

        int chooseCount = notesChooseJson.size(); // 选取标签个数

        // True when at least one label is selected, e.g. two selected labels give chooseCount 2
        // and ischoose true.
        boolean ischoose = (chooseCount != 0);

        String strUploadLabel = dataModel.createUploadLableJson(labelJson, labelNotesContent);

        if(NetWorkUtils.isNetworkConnected(mContext.getApplicationContext())){
            if(loadingDialog != null){
                loadingDialog.show();
            }
            // 新增标签记录；增加，选择的标签数；设置输入与类型
            dataModel.setSelectCount(chooseCount);
            dataModel.setType(1);
            dataModel.isInput(isInputContent);
            dataModel.isChoose(ischoose);
            dataModel.setOperateType("新增记录");

            dataModel.uploadLabels(strUploadLabel);
        } else{
            ElneriaToast.showToast(mContext.getApplicationContext(),
                    mContext.getString(R.string.network_fail));
        }
    }

    /**
     * Applies the same network check as uploadLabel, then asks the state model to change the
     * state; its reply arrives in succeed(int, int) or failed.
     */
    private void updateState(int state){
        if(NetWorkUtils.isNetworkConnected(mContext.getApplicationContext())){
            if(loadingDialog != null){
                loadingDialog.show();
            }
            stateDataModel.editState(state);
        } else{
            ElneriaToast.showToast(mContext.getApplicationContext(),
                    mContext.getString(R.string.network_fail));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 添加标签备注实时显示前面所输入字数
        String strMark = s.toString();
        if(strMark.length() <= 30){
            mSizeTv.setText(mContext.getString(R.string.other_label_content_size,
                    strMark.length()));
        }
    }

}
