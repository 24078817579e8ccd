/*
 * Shows a static measuring help page with a bold title and a close icon that finishes the
 * activity.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

public class TrendMeasureHelpActivity extends ElneriaActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend_measure_help);
		// initViews sets the title font before setTitle replaces the back icon with a close icon
		// and wires it.
		initViews();
		setTitle();
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		TextView mTitleTextView = (TextView)findViewById(R.id.title_txt);
		ModUtils.setTypeface(this, mTitleTextView, "bold.otf");
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setTitle() {
		ImageView mCloseImageView = (ImageView)findViewById(R.id.back_img);
		mCloseImageView.setImageResource(R.drawable.icon_close_black);
		mCloseImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is registered, so any other id is ignored.
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		}
	}

}
