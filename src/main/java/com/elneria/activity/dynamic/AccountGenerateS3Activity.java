/*
 * Shows a registration-titled screen whose message fills notice77 with a device name from the
 * "deviceName" intent extra, using "S3" when that extra is absent or empty; the back icon in the
 * title bar finishes the activity.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class AccountGenerateS3Activity extends ElneriaActivity implements View.OnClickListener{

    String phoneNo;
    private TextView titleImageLeft;
    private TextView titleImageRight;
    private TextView middleTextView;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account_generate_s3);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to "S3".
        deviceName = TextUtils.isEmpty(getIntent().getStringExtra("deviceName")) ?
                "S3" : getIntent().getStringExtra("deviceName");
        setTitle();
        // initViews must run after deviceName is set, because the message text is formatted from
        // it.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title's left icon is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initController() {}

    @Override
    protected void initViews() {
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(getString(R.string.notice77,deviceName));
    }

    @Override
    protected void initData() {}

    @Override
    protected void initEvents() {}

    @Override
    protected void setTitle() {
        middleTextView = (TextView) findViewById(R.id.title_middle);
        ModUtils.setTypeface(this, middleTextView, "medium.otf");
        middleTextView.setText(getString(R.string.register_title));
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black);
        titleImageLeft.setOnClickListener(this);
    }

    private void releaseResource() {

    }
}
