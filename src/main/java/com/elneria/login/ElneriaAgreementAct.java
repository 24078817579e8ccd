/*
 * Shows a static agreement screen. onCreate inflates the layout, then runs the base-class hooks
 * that style the title bar and the agreement text, and the back control in the title bar closes
 * the screen.
 */
package com.elneria.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class ElneriaAgreementAct extends ElneriaActivity{
	private TextView elneriaAgreementTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set first, because setTitle and initViews look up their views in it
		// with findViewById.
		setContentView(R.layout.win_elneria_agreement);
		setTitle();
		initViews();
		initEvents();
		initController();

	}

	@Override
	protected void initViews() {

		TextView agreement = (TextView)findViewById(R.id.help_agreement);
		// The text colour and the medium.otf typeface are applied in code, on top of whatever the
		// layout gives the help_agreement view.
		agreement.setTextColor(getResources().getColor(R.color.black_text));
		ModUtils.setTypeface(getApplicationContext(), agreement, "medium.otf");
	}

	@Override
	protected void setTitle() {
		TextView titleLeft = (TextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black);
		TextView titleTV = (TextView) findViewById(R.id.title_middle);
		ModUtils.setTypeface(this, titleTV, "medium.otf");
		titleTV.setText(R.string.agreement);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap that ModUtils counts as a fast repeat within the 1000 window is dropped,
				// so a double tap cannot finish the screen twice.
				if (ModUtils.isFastDoubleClick(1000)) {
					return;
				}
				finish();
			}
		});
		// The title divider is hidden on this screen only.
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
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
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
