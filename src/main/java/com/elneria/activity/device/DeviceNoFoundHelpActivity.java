/*
 * Help screen shown when no device is found: it lists three troubleshooting hints, each with a
 * highlighted phrase, and offers a contact link. onCreate builds the views, sets the title and
 * then wires the click handler, since initEvents needs the link view that initViews looks up.
 * Tapping the link opens the customer-service dialog.
 */
package com.elneria.activity.device;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

/**
 * @Description: 未发现设备帮助页
 */
public class DeviceNoFoundHelpActivity extends BackBaseActivity implements View.OnClickListener{
    private TextView  device_not_found_title,not_found_device_problem1,not_found_device_problem2,not_found_device_problem3,about_app_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_not_found_help);
        initViews();
        setTitle();
        initEvents();
    }
    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        device_not_found_title=(TextView)findViewById(R.id.device_not_found_title);
        not_found_device_problem1=(TextView)findViewById(R.id.not_found_device_problem1);
        not_found_device_problem2=(TextView)findViewById(R.id.not_found_device_problem2);
        not_found_device_problem3=(TextView)findViewById(R.id.not_found_device_problem3);
        about_app_service=(TextView)findViewById(R.id.about_app_service);
        // Only the heading gets the bold font; the hint texts keep their default typeface.
        ModUtils.setTypeface(this, device_not_found_title, "bold.otf");
        // Each hint string resource is a format string. Its placeholder is filled with the
        // matching "_format" phrase wrapped in a font tag of a fixed color, and Html.fromHtml
        // turns that markup into styled text, so only the inserted phrase is colored.
        not_found_device_problem1.setText(Html.fromHtml(String.format(getString(R.string.not_found_device_problem1), "<font color=\"#DA9778\">" + getString(R.string.not_found_device_problem1_format) + "</font>")));
        not_found_device_problem2.setText(Html.fromHtml(String.format(getString(R.string.not_found_device_problem2), "<font color=\"#DA9778\">" + getString(R.string.not_found_device_problem2_format) + "</font>")));
        not_found_device_problem3.setText(Html.fromHtml(String.format(getString(R.string.not_found_device_problem3), "<font color=\"#DA9778\">" + getString(R.string.not_found_device_problem3_format) + "</font>")));
    }
    @Override
    protected void initEvents() {
        about_app_service.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_app_service:
                // This is the only clickable view registered here, so the switch has a single
                // case.
                new DialogFactory(this).showContactCustomerServiceDialog(this);
                break;
        }
    }
}
