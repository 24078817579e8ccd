/*
 * Reminder screen whose single confirm button opens the balance measurement flow through
 * SportAbilityManager.gotoBalance, with a bundle flag fromMeasure set to true.
 */
package com.elneria.activity.settings.athletic.ui;

import android.os.Bundle;
import android.widget.Button;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;

/**
 * 运动能力测试及记录--平衡力
 *
 */

public class BalanceAbilityImportanceReminder extends BackBaseActivity {

    private Button confirm_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ability_important_reminder);
        initViews();
        setTitle();
        initEvents();
    }

    @Override
    protected void initViews() {
        confirm_button = (Button) findViewById(R.id.confirm_button);
    }

    @Override
    protected void initEvents() {
        confirm_button.setOnClickListener(view->{
            // The fromMeasure flag in this bundle tells the balance flow that it was opened from
            // this reminder.
            Bundle bundle=new Bundle();
            bundle.putBoolean("fromMeasure", true);
            SportAbilityManager.gotoBalance(this,bundle);
        });
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

}
