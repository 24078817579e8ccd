/*
 * Shows one measurement's server assessment: its one-decimal duration, its description and the
 * section bar. initData always requests the details by the measurement's id through the presenter,
 * which replies through onSuccess, onFailure or onNetworkError. A failure shows the no-network
 * layout, and its button hides the layout and requests again. The menu icon opens the share screen
 * with the same measurement.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityInfo;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.activity.settings.athletic.view.BalanceAbilityMeasureView;
import com.elneria.share.BalanceAbilityShareActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dynamic.BalanceHengTiao;

import java.math.BigDecimal;

public class MyBalanceAbilityDetailActivity extends BackBaseActivity implements View.OnClickListener, BalanceAbilityMeasureView {
    private RelativeLayout no_network_layout;
    private TextView measure_duration_txt;
    private BalanceHengTiao hengtiao;
    private BalanceAbilityMeasurePresenter mPresenter;
    private TextView no_network_btn;
    private ImageView menu_img;
    private TextView balance_ability_desc_txt;
    private SportAbilityModel.MeasureBean mLatestMeasureBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance_ability_detail);
        mLatestMeasureBean = (SportAbilityModel.MeasureBean) getIntent().getSerializableExtra("measure");
        initViews();
        setTitle();
        initEvents();
        initController();
        // initController runs first because initData uses mPresenter at once.
        initData();
    }

    @Override
    protected void initViews() {
        menu_img = (ImageView) findViewById(R.id.menu_img);
        measure_duration_txt = (TextView) findViewById(R.id.measure_duration_txt);
        hengtiao = (BalanceHengTiao) findViewById(R.id.hengtiao);
        balance_ability_desc_txt = (TextView) findViewById(R.id.balance_ability_desc_txt);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        menu_img.setVisibility(View.VISIBLE);
        menu_img.setImageResource(R.drawable.icon_share_black_new);
        // The menu icon is reused as the share button, and onClick routes it to the share screen.
        ModUtils.setTypeface(this, measure_duration_txt, "medium.otf");
    }

    private void refreshUI(BalanceAbilityInfo balanceAbilityInfo) {
        // Shifting the decimal point keeps the seconds value exact, so halves round up. Unlike
        // the main screen it keeps one decimal: 8760 ms becomes 8.8 and 1050 ms becomes 1.1.
        BigDecimal value = BigDecimal.valueOf(balanceAbilityInfo.getKeepTime()).movePointLeft(3);
        float time = value.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        measure_duration_txt.setText(ModUtils.setNumberSize(this, time + getString(R.string.v_minutes), getResources().getInteger(R.integer.balance_time_1), getResources().getInteger(R.integer.balance_time_2)));
        balance_ability_desc_txt.setText(balanceAbilityInfo.getMessage());
        // The bar's section and seconds come from the measurement that was passed in, and only the
        // intervals come from the reply.
        hengtiao.setBalanceAbilityData(mLatestMeasureBean.getSection(),mLatestMeasureBean.getKeepTime() / 1000f,balanceAbilityInfo.getIntervalVOList());
    }

    @Override
    protected void initEvents() {
        no_network_btn.setOnClickListener(this);
        menu_img.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // There is no upload or local fallback here, so the measurement passed in is expected to
        // already have a server id.
        mPresenter.getBalanceAbilityDetail(mLatestMeasureBean.getId());
    }

    @Override
    protected void initController() {
        mPresenter = new BalanceAbilityMeasurePresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                // Hides the error layout and repeats the same detail request.
                initData();
                break;
            case R.id.menu_img:
                Intent shareIntent = new Intent(this, BalanceAbilityShareActivity.class);
                shareIntent.putExtra("measure", mLatestMeasureBean);
                startActivity(shareIntent);
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        dissMissLoading();
        // Only getBalanceAbilityDetail is called here, so the reply is cast straight to
        // BalanceAbilityInfo.
        refreshUI((BalanceAbilityInfo) object);
    }

    @Override
    public void onFailure(String msg) {
        dissMissLoading();
        // Unlike the main balance screen, errors are shown here instead of being replaced by local
        // data.
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleted(String msg) {

    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        // A network error is handled like any other failure, and the retry button reissues the
        // request.
        no_network_layout.setVisibility(View.VISIBLE);
    }
}
