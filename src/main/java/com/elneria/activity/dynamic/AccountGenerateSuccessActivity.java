/*
 * Shows the account-created result from the "phoneNo" and "name" intent extras. The message view
 * is overwritten with icon_change_message2 only when name differs from phoneNo. The bottom text is
 * always filled with icon_change_message4 and name. The close icon in the title bar finishes the
 * activity.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class AccountGenerateSuccessActivity extends ElneriaActivity implements View.OnClickListener{

    private TextView titleImageLeft;
    private String name = "";
    String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account_generate_success);
        setTitle();
        phoneNo = getIntent().getStringExtra("phoneNo");
        name = getIntent().getStringExtra("name");
        // TextUtils.equals also treats two nulls as equal, so when both extras are missing or name
        // equals phoneNo the message keeps its layout text.
        if(!TextUtils.equals(name, phoneNo)){
            String text = getString(R.string.icon_change_message2, name);
            TextView tv_message = (TextView) findViewById(R.id.message);
            tv_message.setText(text);
            ModUtils.setTypeface(this, tv_message, "regular.otf");
        }
        TextView bottomText = (TextView) findViewById(R.id.bottomText);
        ModUtils.setTypeface(this, bottomText, "regular.otf");
        // Runs regardless of the comparison above, so bottomText is set in every case.
        String text = getString(R.string.icon_change_message4, name);
        bottomText.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; other clicks are ignored.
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
    protected void initViews() {}

    @Override
    protected void initData() {}

    @Override
    protected void initEvents() {}

    @Override
    protected void setTitle() {
        ModUtils.setTypeface(this, (TextView) findViewById(R.id.title), "bold.otf");
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_close_black);
        titleImageLeft.setOnClickListener(this);
    }

    private void releaseResource() {

    }
}
