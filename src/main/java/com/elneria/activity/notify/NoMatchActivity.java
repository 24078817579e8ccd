/*
 * Shows an information screen for a device that could not be matched. The device name comes from
 * the launching intent and is formatted into the title and three info texts; one of those texts
 * also names the main role taken from the application object. Both the title's left button and the
 * next button simply close the screen.
 */
package com.elneria.activity.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class NoMatchActivity extends ElneriaActivity implements View.OnClickListener{
	private TextView title_content,info,info1,info2,leftImage,next;
	private ElneriaApplication app;
	private String deviceName;
	@Override
	protected void onCreate(Bundle arg0) {
		// initData runs first because setTitle and initViews format deviceName into their texts.
		// initEvents runs last because it needs leftImage and next, which those two methods find.
		super.onCreate(arg0);
		setContentView(R.layout.activity_nomatch);
		app = AppUtil.getApp(this);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void initViews() {
		info = (TextView) findViewById(R.id.info);
		info.setText(String.format(getString(R.string.notify_S3_no_match_info4),deviceName));
		info1 = (TextView) findViewById(R.id.info1);
		// The main role is read from the application object, which onCreate sets before this
		// method runs.
		info1.setText(String.format(getString(R.string.notify_S3_no_match_info5),app.getMainRole().getName(),deviceName));
		info2 = (TextView) findViewById(R.id.info2);
		info2.setText(String.format(getString(R.string.notify_S3_no_match_info6),deviceName));
		next = (TextView) findViewById(R.id.next);
		ModUtils.setTypeface(this, info, "medium.otf");
		ModUtils.setTypeface(this, info1, "medium.otf");
		ModUtils.setTypeface(this, info2, "medium.otf");
		ModUtils.setTypeface(this, next, "medium.otf");
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		leftImage = (TextView) findViewById(R.id.title_left);
		title_content.setText(String.format(getString(R.string.notify_S3_no_match_info),deviceName));
		ModUtils.setTypeface(this, title_content, "bold.otf");
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// deviceName stays null when there is no intent or it carries no such extra.
		if(getIntent()!=null){
			deviceName = getIntent().getStringExtra("deviceName");
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons end the screen without setting a result.
		if (id == R.id.next || id == R.id.title_left) {
			this.finish();
		}
	}
}
