/*
 * Shows a low battery reminder for the device whose MAC arrives in the "deviceMac" extra. When the
 * stored record for that device and the current user has latin_model 20, the image and text switch
 * to the charging variants. onCreate calls initViews, setTitle and initEvents in that order.
 * initEvents needs i_know_btn, which initViews assigns, so that order is required. The only action
 * closes the screen.
 */
package com.elneria.activity.weight;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;

public class LowBatteryRemindActivity extends BackBaseActivity {
    private ImageView low_battery_img;
    private TextView low_battery_txt;
    private Button i_know_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_low_battery_remind);
        initViews();
        setTitle();
        initEvents();
    }

    @Override
    protected void initViews() {
        low_battery_img = (ImageView) findViewById(R.id.low_battery_img);
        low_battery_txt = (TextView) findViewById(R.id.low_battery_txt);
        String deviceMac = getIntent().getStringExtra("deviceMac");
        Latin_mac_record_entity record_entity = OperationDB_Latin_record.selectLatin_mac_recordByMac(this, AppUtil.getUserId(this),deviceMac);
        // A missing record, for example an unknown MAC or an absent extra, keeps the layout's
        // default image and text.
        boolean isFluorescentCharginDevice = record_entity != null && record_entity.latin_model == 20;
        if(isFluorescentCharginDevice){
            low_battery_img.setImageResource(R.drawable.low_charging);
            low_battery_txt.setText(R.string.low_charging_remind_content);
        }

        i_know_btn = (Button) findViewById(R.id.i_know_btn);
        // The button background is built in code, with sizes given in dp and converted to pixels
        // for the device's screen density.
        Drawable bgDraw = DrawableUtils.createGradientDrawable(ModUtils.dip2px(this, 25), "#1affffff", "#ffffff", ModUtils.dip2px(this, 1));
        i_know_btn.setBackground(bgDraw);
    }


    @Override
    protected void initEvents() {
        // Finishes without setting a result.
        i_know_btn.setOnClickListener(view->{
            LowBatteryRemindActivity.this.finish();
        });
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }
}
