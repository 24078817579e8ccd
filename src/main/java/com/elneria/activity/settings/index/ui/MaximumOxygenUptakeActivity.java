/*
 * Shows the user's maximum oxygen uptake for the NewIndexModel passed in the "index" intent extra.
 * initData picks one of three states: a minor gets a no-data message, a model with data is fetched
 * by id through the presenter, and anything else gets a different no-data message. On success
 * refreshUI fills in the score rounded to two decimals, the update date, the bar widget and one
 * text line per description. A clickable span in the feedback text opens the feedback page, and
 * the retry button reruns initData.
 */
package com.elneria.activity.settings.index.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.view.BalanceAbilityMeasureView;
import com.elneria.activity.settings.index.bean.MaximumOxygenBean;
import com.elneria.activity.settings.index.bean.NewIndexModel;
import com.elneria.activity.settings.index.presenter.NewIndexPresenter;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.dynamic.MaximumOxygenHengTiao;

import java.math.BigDecimal;

/**
 * 最大摄氧量
 */
public class MaximumOxygenUptakeActivity extends BackBaseActivity implements View.OnClickListener, BalanceAbilityMeasureView {


    private RelativeLayout has_data_layout;
    private LinearLayout no_data_layout;
    private TextView no_data_txt;
    private TextView index_name_txt;
    private TextView score_txt;
    private TextView update_time_txt;
    private TextView experiment_content;
    private TextView feedback_txt;
    private LinearLayout desc_layout;
    private MaximumOxygenHengTiao hengtiao;
    private RelativeLayout no_network_layout;
    private TextView no_network_btn;
    private NewIndexModel newIndexModel;
    private NewIndexPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maximum_oxygen_uptake);
        // initData reads this model without a check, so the caller must set the "index" extra.
        // NewIndexActivity does this for type 2 items.
        newIndexModel = getIntent().getParcelableExtra("index");
        initViews();
        setTitle();
        initEvents();
        // Called after the views exist and before initData, which uses the presenter.
        initController();
        initData();
    }

    @Override
    protected void initViews() {
        has_data_layout = (RelativeLayout) findViewById(R.id.has_data_layout);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_txt = (TextView) findViewById(R.id.no_data_txt);
        index_name_txt = (TextView) findViewById(R.id.index_name_txt);
        score_txt = (TextView) findViewById(R.id.score_txt);
        update_time_txt = (TextView) findViewById(R.id.update_time_txt);
        experiment_content = (TextView) findViewById(R.id.experiment_content);
        feedback_txt = (TextView) findViewById(R.id.feedback_txt);
        desc_layout = (LinearLayout) findViewById(R.id.desc_layout);
        hengtiao = (MaximumOxygenHengTiao) findViewById(R.id.hengtiao);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        experiment_content.setText(getString(R.string.maximum_oxygen_experiment));
        ModUtils.setTypeface(MaximumOxygenUptakeActivity.this, score_txt, "bold.otf");
    }

    private void refreshUI(MaximumOxygenBean data) {
        index_name_txt.setText(getString(R.string.maximum_oxygen_uptake));
        // Rounds half-up to two decimals, e.g. 45.678 becomes 45.68. Once converted to float and
        // concatenated, trailing zeros drop, so 45.50 shows as "45.5".
        BigDecimal bigDecimal = new BigDecimal(data.getScore());
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        float score = bigDecimal.floatValue();
        score_txt.setText(ModUtils.setNumberSize(MaximumOxygenUptakeActivity.this, score + "", getResources().getInteger(R.integer.balance_time_1), getResources().getInteger(R.integer.balance_time_2)));
        // The record time is in seconds, so it is scaled to milliseconds. The 1000L literal makes
        // the product a long.
        update_time_txt.setText(String.format(getString(R.string.body_vitality_update_time), DateUtils.timeStamp2Date(data.getTime() * 1000L, "yyyy-MM-dd")));
        hengtiao.setData(data.getInterval(), data.getScore(), data.getRangeList());
        // Adds one TextView per description, in list order, below any views already in
        // desc_layout.
        for (int i = 0; i < data.getDescriptions().size(); i++) {
            TextView textView = createTextView(data.getDescriptions().get(i));
            desc_layout.addView(textView);
        }
    }

    private TextView createTextView(String content) {
        TextView textView = new TextView(this);
        textView.setText(content);
        textView.setTextColor(Color.parseColor("#474747"));
        textView.setTextSize(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp gap below each description line, converted to pixels.
        layoutParams.bottomMargin = ModUtils.dip2px(MaximumOxygenUptakeActivity.this, 10);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    protected void initEvents() {
        String content = getString(R.string.feedback);
        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewUtils.jumpFeedBack(MaximumOxygenUptakeActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00AFF0"));
                ds.setUnderlineText(false);
            }
        }, 11, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        feedback_txt.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        feedback_txt.setMovementMethod(LinkMovementMethod.getInstance());
        no_network_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The minor check comes first, so a minor sees the unavailable message even when data
        // exists.
        if (newIndexModel.isMinor()) {
            has_data_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            no_data_txt.setText(getString(R.string.can_not_get_your_maximum_oxygen));
        } else if (newIndexModel.isExistData()) {
            showLoading();
            presenter.getMaximumOxygenUptake(newIndexModel.getId());
        } else {
            has_data_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            no_data_txt.setText(getString(R.string.maximum_oxygen_no_data));
        }
    }

    @Override
    protected void initController() {
        presenter = new NewIndexPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_network_btn) {
            no_network_layout.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onSuccess(Object data) {
        dissMissLoading();
        // The presenter is expected to deliver a MaximumOxygenBean for this call, otherwise the
        // cast throws.
        refreshUI((MaximumOxygenBean) data);
    }

    @Override
    public void onFailure(String info) {
        dissMissLoading();
        Toast.makeText(MaximumOxygenUptakeActivity.this, info, Toast.LENGTH_SHORT).show();
        // Unlike NewIndexActivity, a failure here shows the retry layout as well as the toast.
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleted(String info) {

    }
}
