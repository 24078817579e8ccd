package com.elneria.huanxin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

/**
 * The customer-service chat (extra "extra_title_name" its title; "extra_service_im_number",
 * "extra_visitor_info", "extra_queue_info", "from" and "source" are for the chat service). The
 * chat service here is a stand-in that reaches no agent, so the page says so.
 */
public class HuanxinActivityNew extends ElneriaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_huanxin_chat);
		setTitle();
	}

	@Override
	protected void setTitle() {
		((TextView) findViewById(R.id.title_middle)).setText(getIntent().getStringExtra("extra_title_name"));
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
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
