/*
 * Screen that hosts the body-trend analysis: it inflates a layout with a content container, fills
 * that container with a trend fragment, and sets up a title bar whose left button closes the
 * screen.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.trend.fragment.TrendAnalyseFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BodyTrendActivity extends ElneriaActivity implements View.OnClickListener{
    private ElneriaApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_trend);
        app = AppUtil.getApp(this);
        setTitle();
        // replace drops any fragment already in fl_content, so when the activity is recreated, the
        // restored fragment gives way to a new instance instead of being stacked under it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fl_content, new TrendAnalyseFragment_New());
        // 事务提交
        transaction.commit();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setTitle() {
        // These views come from the inflated layout, so this must run after setContentView; before
        // that, findViewById returns null.
        TextView title_left = (TextView) findViewById(R.id.title_left);
        TextView tv_title = (TextView) findViewById(R.id.middle_text);
        ModUtils.setTypeface(BodyTrendActivity.this, tv_title, "regular.otf");
        tv_title.setText(R.string.maintab_trend);
        tv_title.setVisibility(View.VISIBLE);

        TextView tv_right = (TextView) findViewById(R.id.title_right);
        title_left.setBackgroundResource(R.drawable.icon_back_black_new);
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled and other views fall through, but every click is
        // still reported to the analytics helper after the switch.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
