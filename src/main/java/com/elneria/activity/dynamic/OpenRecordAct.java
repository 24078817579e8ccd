/*
 * Shows a guide screen with a heading and text, and both of its tap targets close it. The
 * overridden finish plays an exit animation and stores a per-user true value under the weight
 * record reminder key. Each path out through finish therefore records that reminder.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

public class OpenRecordAct extends ElneriaActivity implements View.OnClickListener {
	private TextView guide_title;
	private TextView guide_text1;
	private TextView goAuthor;

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win_oppen_record);
		setTitle();
		// The private initView sets up the views and click handling, because the overridden
		// initViews is empty.
		initView();
		initController();

		
	}

	@Override
	protected void setTitle() {
		TextView left = (TextView) this.findViewById(R.id.title_left);
		left.setOnClickListener(this);
	}

	private void initView() {
		guide_title = (TextView) findViewById(R.id.open_record_title);
		guide_text1 = (TextView) findViewById(R.id.open_record_text1);
		goAuthor=(TextView) findViewById(R.id.goAuthor);
		ModUtils.setTypeface(this, guide_title, "bold.otf");
		ModUtils.setTypeface(this, guide_text1, "regular.otf");
		goAuthor.setOnClickListener(this);
	}

	@Override
	protected void initData() {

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
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
		// The key starts with the user id, so each user gets a separate entry in the
		// "weight_record" store. The value is written on every finish call.
		SharedPreferenceUtils.putValue(this, "weight_record",
				AppUtil.getApp(this).getUser_id() + "weight_record_remind", true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goAuthor:
			// The loading indicator is shown, and then openRecord ends the screen through finish.
			showLoading();
			openRecord();
			break;
		case R.id.title_left:
			finish();
			break;

		}
	}

	/**
	 * Does nothing more than close the screen, which triggers the animation and reminder flag in
	 * finish.
	 */
	private void openRecord(){
		finish();
	}

}
