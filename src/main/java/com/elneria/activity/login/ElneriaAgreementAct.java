/*
 * Shows the user agreement screen with its text restyled and a title bar whose back button closes
 * the activity. onCreate sets the layout and then runs setTitle, initViews, initEvents and
 * initController in that order. initData is not called from onCreate.
 */
package com.elneria.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class ElneriaAgreementAct extends ElneriaActivity {

    private TextView elneriaAgreementTitle;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitle and initViews, because both look up views by id
		// and findViewById returns null until a layout is set.
		setContentView(R.layout.win_elneria_agreement);
        setTitle();
        initViews();
        initEvents();
        initController();
	}

	@Override
	protected void initViews() {
		TextView help_agreement = (TextView) findViewById(R.id.help_agreement);
		// The color is resolved through getResources first, so setTextColor receives a color value
		// rather than the resource id.
		help_agreement.setTextColor(getResources().getColor(R.color.black_text));
		ModUtils.setTypeface(getApplicationContext(),help_agreement,"medium.otf");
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
	
	public void onClick(View view) {
	    int id = view.getId();
	    switch (id) {
        default:
            break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void setTitle() {
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_black);

        TextView title_middle = (TextView) findViewById(R.id.title_middle);
        ModUtils.setTypeface(this,title_middle, "medium.otf");
        title_middle.setText(R.string.agreement);
        // The back button ends this screen with finish, and only when the repeated-tap check
        // reports false.
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// 防重复点击
            	if (ModUtils.isFastDoubleClick(1000l) != true) {
            		finish();
            	}
            }
        });
        View bottomLine = findViewById(R.id.title_bottom_line);
        // The title bar's bottom divider is hidden on this screen.
        bottomLine.setVisibility(View.GONE);

    }
}
