package com.elneria.activity.trend.walk;

import android.os.Bundle;
import android.view.View;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

/**
 * Explains the "goal reached" days of the walking trend; the close button finishes it.
 */
public class WalkInfoActity extends ElneriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_walk_info);
		setTitle();
	}

	@Override
	protected void setTitle() {
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
