/*
 * Shows a toggle for new-message push notifications whose state mirrors a stored shared
 * preference. The toggle starts from the preference, and every change the user makes is written
 * straight back with no server call or confirmation.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.R;
import com.elneria.utils.SharedPreferenceUtils;

public class PushMsgSettingActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener{
    private ToggleButton mPushSwither;
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_push_msg_setting);
        setTitle();
        mPushSwither=(ToggleButton)this.findViewById(R.id.push_switcher);
        mPushSwither.setChecked(SharedPreferenceUtils.isEnablePush(this));
        // The listener is attached after the initial setChecked, so loading the saved state does
        // not write it back to the preference.
        mPushSwither.setOnCheckedChangeListener(this);
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setTitle() {
        ImageView img = (ImageView) findViewById(R.id.titleLeftText);
        img.setImageResource(R.drawable.back_blue);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.titleMiddleText);
        title.setText(R.string.new_msg_notify);
        title.setTextColor(getResources().getColor(R.color.accout_text));
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.push_switcher:
             // Stores the new state at once, so leaving the screen needs no save step.
             SharedPreferenceUtils.enablePush(this, isChecked);
            break;
        default:
            break;
        }
    }
    private void releaseResource() {
    }
}
