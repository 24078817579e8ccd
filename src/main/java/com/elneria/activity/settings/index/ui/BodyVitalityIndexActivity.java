/*
 * Shows the detail of one body vitality index and can collect feedback on it. onCreate reads a
 * NewIndexModel from the "index" extra, then initViews, initEvents and initData run in that order,
 * because initEvents creates the presenter that initData calls. initData picks one of three
 * states: minor, no data, or loading. In the loading state the presenter answers through
 * onSuccess, onFailure or onNetworkError. When the screen was opened with "fromHomePage" set, a
 * successful load also fetches feedback labels. Those labels fill a bottom dialog whose selected
 * tags and typed text are uploaded on confirm.
 */
package com.elneria.activity.settings.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.CollapsingActivity;
import com.elneria.activity.settings.index.adapter.BodyVitalityLabelAdapter;
import com.elneria.activity.settings.index.bean.BodyVitalityIndexModel;
import com.elneria.activity.settings.index.bean.FeedbackLabel;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.presenter.BodyVitalityPresenter;
import com.elneria.activity.settings.index.view.BodyVitalityView;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.weightRecord.Label;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dynamic.BodyVitalityHengTiao;
import com.elneria.widget.flowlayout.FlowLayout;
import com.elneria.widget.flowlayout.TagAdapter;
import com.elneria.widget.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 *  身体活力指数
 */
public class BodyVitalityIndexActivity extends CollapsingActivity implements View.OnClickListener, BodyVitalityView {

    private LinearLayout desc_layout, no_data_layout;
    /**
     * Comes from the intent extra "index". initData and onSuccess dereference it, so the launching
     * screen must supply it.
     */
    private NewIndexModel newIndexModel;
    private TextView index_name_txt, index_score_txt, index_update_time_txt, index_desc_txt,
            feedback_txt, no_network_btn, right_txt, no_data_txt;
    private RelativeLayout has_data_layout, no_network_layout;
    private BodyVitalityHengTiao hengtiao;
    private BodyVitalityPresenter presenter;

    /**
     * Mirrors the tags currently selected in the feedback dialog. onSelected adds to it,
     * unSelected removes from it, and uploadFeedback reads it.
     */
    private List<Label> selectLabelList = new ArrayList<>();

    /**
     * Set only when the feedback dialog is built. uploadFeedback reads it, which is safe only
     * because it runs from the dialog's own confirm button.
     */
    private EditText mRecordEt;
    /**
     * Created anew by each showFeedbackDialog call. onClick checks it for null because close and
     * confirm can only come from a dialog that exists.
     */
    private Dialog bottom_dialog;
    private BodyVitalityLabelAdapter mAdapter;

    @Override
    protected void initController() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById there returns null.
        setContentView(R.layout.activity_body_vitality_index);


        newIndexModel = getIntent().getParcelableExtra("index");
        setTitle(getString(R.string.body_vitality_index),getResources().getColor(R.color.measure_report_theme));
        setWhiteBackgroud(true);
        initViews();
        initEvents();
        initData();
    }


    @Override
    protected void initViews() {
        hengtiao = (BodyVitalityHengTiao) findViewById(R.id.hengtiao);
        has_data_layout = (RelativeLayout) findViewById(R.id.has_data_layout);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_txt = (TextView) findViewById(R.id.no_data_txt);
        right_txt = (TextView) findViewById(R.id.title_right);
        index_name_txt = (TextView) findViewById(R.id.index_name_txt);
        index_score_txt = (TextView) findViewById(R.id.score_txt);
        index_update_time_txt = (TextView) findViewById(R.id.update_time_txt);
        index_desc_txt = (TextView) findViewById(R.id.index_desc_txt);
        feedback_txt = (TextView) findViewById(R.id.feedback_txt);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        desc_layout = (LinearLayout) findViewById(R.id.desc_layout);
        // The title's right-hand text is turned into a "history score" link with an icon on its
        // left. onClick opens the history screen when it is tapped.
        right_txt.setText(getString(R.string.history_score));
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setTextColor(Color.parseColor("#6C6C6C"));
        right_txt.setTextSize(14f);
        Drawable leftDrawable = getResources().getDrawable(R.drawable.history_score_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so without this 16dp square
        // the icon would not appear at a usable size.
        leftDrawable.setBounds(0, 0, ModUtils.dip2px(this,16f), ModUtils.dip2px(this,16f));
        right_txt.setCompoundDrawables(leftDrawable, null, null, null);
        ModUtils.setTypeface(this, index_score_txt, "bold.otf");

    }

    @Override
    protected void initEvents() {
        presenter = new BodyVitalityPresenter(this,this );

        // Only part of the feedback string is clickable. The span runs from character index 11 to
        // the end and opens the feedback web page in a blue, non-underlined style.
        SpannableString clickWord = new SpannableString(getString(R.string.feedback));
        ClickableSpan clickSpan_1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewUtils.jumpFeedBack(BodyVitalityIndexActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00AFF0"));
                ds.setUnderlineText(false);
            }
        };
        clickWord.setSpan(clickSpan_1, 11, clickWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        feedback_txt.setText(clickWord);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link would do nothing.
        feedback_txt.setMovementMethod(LinkMovementMethod.getInstance());
        no_network_btn.setOnClickListener(this);
        right_txt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Minors are checked first, so no request is ever made for them. They get the same empty
        // layout as the no-data case, only with a different message.
        if( newIndexModel.isMinor() ){
            has_data_layout.setVisibility(View.GONE);
            right_txt.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            no_data_txt.setText(getString(R.string.can_not_get_your_body_vitality_index));
        }else{
            if( newIndexModel.isExistData() ){
                // The loading indicator started here is dismissed in each of the three presenter
                // callbacks.
                showLoading();
                presenter.loadBodyVitalityIndexDetail(newIndexModel.getId());
            }else{
                has_data_layout.setVisibility(View.GONE);
                right_txt.setVisibility(View.GONE);
                no_data_layout.setVisibility(View.VISIBLE);
                no_data_txt.setText(getString(R.string.body_vitality_no_data));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry hides the error overlay and reruns initData, which sends the detail request
            // again.
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.title_right:
                startActivity(new Intent(BodyVitalityIndexActivity.this,BodyVitalityIndexHistoryActivity.class));
                break;
            // These two ids belong to views inside the feedback dialog. They reach this handler
            // because initPopwinView registers the activity as their click listener.
            case R.id.popwin_close_img:
                if (bottom_dialog != null && bottom_dialog.isShowing()) {
                    bottom_dialog.dismiss();
                }
                break;
            case R.id.confirm:
                if (bottom_dialog != null && bottom_dialog.isShowing()) {
                    bottom_dialog.dismiss();
                }
                // The dialog is dismissed first, but mRecordEt still holds its EditText, so the
                // typed text can still be read.
                uploadFeedback();
                break;
            default:break;
        }
    }


    /**
     * 提交feedback数据
     */
    private void uploadFeedback(){
        // Stays null rather than an empty array when no tag is selected. For example, with
        // selected tags of codes 2 and 5 it becomes {2, 5}, in selection order.
        int[] labels = null;
        if( !selectLabelList.isEmpty() ){
            labels = new int[selectLabelList.size()];
            for( int i=0;i<selectLabelList.size(); i++ ){
                Label model = selectLabelList.get(i);
                labels[i] = model.labelType;
            }
        }
        String desc = mRecordEt.getText().toString();

        showLoading();
        // A loading indicator is shown here and dismissed by uploadFeedbackLabelsSuccess or
        // uploadFeedbackLabelsError.
        presenter.uploadFeedback(newIndexModel.getId(),AppUtil.getRoleId(BodyVitalityIndexActivity.this),labels,desc);
    }


    /**
     * 显示反馈弹窗
     */
    private void showFeedbackDialog(FeedbackLabel feedbackLabel){

        // Screen metrics are read here so the dialog window can later be stretched to the full
        // display width.
        View view = LayoutInflater.from(this).inflate(R.layout.body_vitality_index_popwin_bottom, null, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        bottom_dialog = new Dialog(this, R.style.bottom_dialog);
        // Taps outside the dialog do not dismiss it, so the close image and the confirm button are
        // the only ways it closes from this code.
        bottom_dialog.setCanceledOnTouchOutside(false);//点击dialog以外区域，dialog不消失。
        bottom_dialog.setContentView(view);
        // The views are filled after show(), and the window attributes are then changed to anchor
        // the dialog at the bottom at full width.
        bottom_dialog.show();

        initPopwinView(view, feedbackLabel);

        Window dialogWindow = bottom_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity = Gravity.BOTTOM;   // 窗口显示在底部
        lp.width = metrics.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void initPopwinView(View view, FeedbackLabel feedbackLabel){

        //标题
        TextView title_txt = (TextView) view.findViewById(R.id.submit_feedback_title);
        title_txt.setText(feedbackLabel.getTitle());

        ImageView closeImage = view.findViewById(R.id.popwin_close_img);

        //标签
        final TagFlowLayout labelLayout = (TagFlowLayout) view.findViewById(R.id.label_layout);

        // Server labels are converted to Label objects, and that converted list is both the
        // adapter's data and the source of the entries added to selectLabelList.
        initTabFlowLayout(labelLayout, createLabels(feedbackLabel));

        mRecordEt = (EditText) view.findViewById(R.id.record_edit);
        final TextView size_text = (TextView) view
                .findViewById(R.id.size_text);
        size_text.setText(getResources()
                .getString(R.string.other_label_content_size, 0));

        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        RelativeLayout inputLayout = view.findViewById(R.id.input_layout);
        //input_layout
        GradientDrawable layoutBgDrawable = DrawableUtils.createGradientDrawable(
                ModUtils.dip2px(this, 5f),
                "#D2D2D2",
                ModUtils.dip2px(this, 1f));
        inputLayout.setBackground(layoutBgDrawable);


        // A 30-character limit is set here. It matches the length <= 30 check in afterTextChanged,
        // so the counter updates on every edit.
        mRecordEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        mRecordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int length = str.length();
                if (length <= 30) {
                    String strNum = getResources().getString(
                            R.string.other_label_content_size, length);
                    // The counter text comes from a format string that takes the current length,
                    // such as 12 after typing 12 characters. It starts from 0 above.
                    size_text.setText(strNum);
                }
            }
        });

        // Confirm and close are sent to the activity's onClick, where the ids popwin_close_img and
        // confirm are handled.
        confirm.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }


    /**
     * Maps each LabelsBean to a Label, copying the name and storing the code as labelType.
     * uploadFeedback later sends labelType as the label identifier.
     */
    private List<Label> createLabels(FeedbackLabel feedbackLabel){
        List<Label> labelList = new ArrayList<>();
        List<FeedbackLabel.LabelsBean> list = feedbackLabel.getLabels();
        for( FeedbackLabel.LabelsBean model:list){
            Label mModel = new Label();
            mModel.name = model.getName();
            mModel.labelType = model.getCode();
            labelList.add(mModel);
        }
        return labelList;
    }

    private void initTabFlowLayout(final TagFlowLayout labelLayout, final List<Label> list){
        // The corner radius and stroke width of each tag come from 5dp and 1dp converted to pixels
        // once, then shared by every tag view.
        final int dp = ModUtils.dip2px(getApplicationContext(), 5f);
        final int strokeWidth = ModUtils.dip2px(getApplicationContext(), 1f);
        // 计算最大宽度
        int[] widthHeight = ScreenUtils.getScreenSize(getApplicationContext());
        // No tag may be wider than the screen width minus 50dp. On a 1080px screen at 3x density
        // that is 1080 - 150 = 930px.
        final int maxWidth = widthHeight[0] - ModUtils.dip2px(getApplicationContext(), 50f);

        labelLayout.setAdapter(new TagAdapter<Label>(list) {
            @Override
            public View getView(FlowLayout parent, final int position, Label label) {
                final TextView tv = (TextView) BodyVitalityIndexActivity.this.mInflater.inflate(R.layout.tv,
                        labelLayout, false);
                initConfigTextView(tv, label.name, dp, maxWidth, strokeWidth);

                return tv;
            }

            @Override
            public void onSelected(int position, final View view) {
                super.onSelected(position, view);
                // The Label added here is the same object as in list. That lets unSelected find it
                // with contains and remove it again.
                selectLabelList.add(list.get(position));

            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                Label cancleModel = list.get(position);
                // remove takes out the first entry equal to this Label, so the selection list
                // drops the tag that was deselected.
                if( selectLabelList.contains(cancleModel) ){
                    selectLabelList.remove(cancleModel);
                }
            }
        });
    }



    /**
     * Builds each tag's look. bg_pressed, filled and stroked blue, is passed first with white
     * text, and bg_normal with grey text is passed second. Which view states map to which variant
     * is decided inside DrawableUtils.
     */
    private void initConfigTextView(TextView tv, String name, int radius, int maxWidth, int strokeWidth) {

        GradientDrawable bg_normal = DrawableUtils.createGradientDrawable(
                radius, "#FAFAFA", "#B4B4B4", strokeWidth);
        GradientDrawable bg_pressed = DrawableUtils.createGradientDrawable(
                radius, "#00AFF0", "#00AFF0", strokeWidth);

        ColorStateList text_color = DrawableUtils.createColorStateList(
                Color.parseColor("#6C6C6C"), Color.parseColor("#FFFFFF"));
        StateListDrawable sld = DrawableUtils.createStateListDrawable(bg_pressed,
                bg_normal);

        tv.setBackgroundDrawable(sld);

        tv.setTextColor(text_color);
        tv.setMaxWidth(maxWidth);

        tv.setText(name);
    }



    @Override
    public void loadFeedbackLabelSuccess(FeedbackLabel data) {
        // Reached only when onSuccess was called with "fromHomePage" true. Each call builds and
        // shows a new dialog.
        showFeedbackDialog(data);
    }

    @Override
    public void loadFeedbackLabelError(String error) {

    }

    @Override
    public void uploadFeedbackLabelsSuccess() {
        dissMissLoading();
        ElneriaToast.showBlackToast(this, "提交成功，感谢您的反馈");
    }

    @Override
    public void uploadFeedbackLabelsError() {
        dissMissLoading();
        ElneriaLog.e("BodyVitalityActivity", "提交反馈失败");
        ElneriaToast.showBlackToast(this, "提交反馈失败，请稍后重试");
    }

    @Override
    public void onSuccess(Object datas) {
        dissMissLoading();
        // The presenter passes the detail as Object, so it is cast to BodyVitalityIndexModel here.
        BodyVitalityIndexModel model = (BodyVitalityIndexModel) datas;
        index_name_txt.setText(newIndexModel.getName());

        // The score is rounded to two places, half up, then shown through its float form. For
        // example, 81.456 becomes "81.46", and a whole score of 80 becomes "80.0".
        BigDecimal value = new BigDecimal(model.getScore());
        value = value.setScale(2, BigDecimal.ROUND_HALF_UP);
        float valueFloat = value.floatValue();
        CharSequence kgTxt = ModUtils.setNumberSize(BodyVitalityIndexActivity.this, "" + valueFloat,
                getResources().getInteger(R.integer.balance_time_1),
                getResources().getInteger(R.integer.balance_time_2));
        index_score_txt.setText(kgTxt);
        index_update_time_txt.setText(String.format(getString(R.string.body_vitality_update_time),
                DateUtils.timeStamp2Date(model.getTime() * 1000L, "yyyy-MM-dd")));
        // The first description fills the fixed text view, and the loop below appends each further
        // one as a new grey TextView in desc_layout.
        index_desc_txt.setText(model.getDescriptions().get(0));

        for( int i=1; i<model.getDescriptions().size(); i++ ){
            TextView textView = createTextView(model.getDescriptions().get(i));
            desc_layout.addView(textView);
        }
        List<BodyVitalityIndexModel.RangeListBean> rangeListBeanList = model.getRangeList();
        // These are parallel arrays. Index j holds range j's end value in nums and its interval
        // name in groups, and both go to hengtiao along with the score and interval.
        float[] nums = new float[rangeListBeanList.size()];
        String[] groups = new String[rangeListBeanList.size()];

        for( int j=0; j<rangeListBeanList.size(); j++ ){
            nums[j] = rangeListBeanList.get(j).getEnd();
            groups[j] = rangeListBeanList.get(j).getIntervalName();
        }
        hengtiao.setData(nums, model.getScore(), groups, model.getInterval());

        // The feedback flow is offered only when the launching intent set "fromHomePage"; the
        // extra defaults to false.
        boolean fromHome = getIntent().getBooleanExtra("fromHomePage",false);
        if(fromHome){
            presenter.loadFeedbackLabels();
        }
    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        // A failed load and a network error both show the same overlay, whose button calls
        // initData again.
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the extra description lines at 12sp in grey, with a 10dp bottom margin separating
     * them in desc_layout.
     */
    private TextView createTextView(String text){
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#969696"));
        textView.setTextSize(12f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ModUtils.dip2px(this,10f);
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK to the launching activity, whether or not
        // data loaded.
        setResult(RESULT_OK);
        super.finish();
    }
}
