/*
 * Shows measuring tips for either baby height or head circumference, chosen by an int intent
 * extra. initData reads the extra before initViews runs, so the texts and image are picked from
 * the right branch. A missing extra defaults to 2, the height tips.
 */
package com.elneria.activity.baby;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.utils.ModUtils;

public class MeasureBabyHeightOrHeadTips extends BackBaseActivity{

	/**
	 * Intent key read by initData for the tip type.
	 */
	public static final String INTENT_EXTRA_STRING = "type";
	
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_height_or_head_tips);
		setTitle();
		initData();
		initViews();
		initController();
	}

	@Override
	protected void initViews() {
		TextView baby_add_height_detail_notify_title = (TextView) findViewById(R.id.baby_head_title_txt);
		ImageView baby_add_height_detail_notify_img = (ImageView) findViewById(R.id.notify_img);
		TextView detail_title = (TextView) findViewById(R.id.detail_title);
		TextView bottom_notify = (TextView) findViewById(R.id.bottom_notify);
		// Only the exact value 2 selects height; any other value shows the head-circumference
		// tips.
		if(type == 2){//身高模块
			baby_add_height_detail_notify_title.setText(R.string.baby_add_height_detail_notify_title);
			baby_add_height_detail_notify_img.setBackgroundResource(R.drawable.baby_add_height_notify_img);
			detail_title.setText(R.string.baby_height_measure_method);
			bottom_notify.setText(R.string.baby_height_measure_tips);
		}else{//头围模块
			baby_add_height_detail_notify_title.setText(R.string.baby_add_head_detail_notify_title);
			baby_add_height_detail_notify_img.setBackgroundResource(R.drawable.baby_add_head_circumference_notify_img);
			detail_title.setText(R.string.baby_head_measure_method);
			bottom_notify.setText(R.string.baby_head_measure_tips);
		}
		ModUtils.setTypeface(this, detail_title, "medium.otf");
		ModUtils.setTypeface(this, bottom_notify, "medium.otf");
		ModUtils.setTypeface(this, baby_add_height_detail_notify_title, "bold.otf");
		
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra(INTENT_EXTRA_STRING, 2);
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initController() {
		
	}

}
