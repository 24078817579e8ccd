/*
 * Shows a fixed guide screen with a back button. onCreate sets the layout and then calls initData,
 * setTitle, initViews, initEvents and initController in that order. setTitle must run before
 * initEvents, because initEvents attaches the click listener to the back view that setTitle looks
 * up. initViews gives six guide text views a bold font and loads an animated image through Fresco.
 * A click on the back view finishes the activity.
 */
package com.elneria.activity.checkin;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

/**
 * 该类是简单介绍： 饮食能量定义页
 */
public class DietGuideActivity extends ElneriaActivity implements View.OnClickListener{

	private TextView  leftImage;
	
	private TextView guide_info,guide_info1,guide_info2,guide_info3,guide_info4,guide_info5;//饮食能量定义
	
	private ElneriaApplication app;
	
	private TextView middle_text;    //title TextView
	
	private SimpleDraweeView  check_jia_image;//饮食能量记录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_guide);
		this.app = AppUtil.getApp(this);
		// Keep this order: initEvents dereferences leftImage, which only setTitle assigns, so
		// running initEvents first would throw a NullPointerException.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		guide_info = (TextView) findViewById(R.id.guide_info);
		guide_info1 = (TextView) findViewById(R.id.guide_info1);
		guide_info2 = (TextView) findViewById(R.id.guide_info2);
		guide_info3 = (TextView) findViewById(R.id.guide_info3);
		guide_info4 = (TextView) findViewById(R.id.guide_info4);
		guide_info5 = (TextView) findViewById(R.id.guide_info5);

		ModUtils.setTypeface(this, guide_info, "bold.otf");
		ModUtils.setTypeface(this, guide_info1, "bold.otf");
		ModUtils.setTypeface(this, guide_info2, "bold.otf");
		ModUtils.setTypeface(this, guide_info3, "bold.otf");
		ModUtils.setTypeface(this, guide_info4, "bold.otf");
		ModUtils.setTypeface(this, guide_info5, "bold.otf");
		
		check_jia_image = (SimpleDraweeView) findViewById(R.id.check_jia_image);
		Uri uri = Uri.parse("res:///" + R.drawable.diet_guide_check_gif);
		// With setAutoPlayAnimations(true) the animation starts as soon as the image is loaded, so
		// nothing has to start it by hand.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(uri)
				.build();
		check_jia_image.setController(controller);
	}

	@Override
	protected void setTitle() {
		leftImage =(TextView) findViewById(R.id.title_left);

		leftImage.setBackgroundResource(R.drawable.icon_back_black_new);

		middle_text =(TextView) findViewById(R.id.middle_text);
		
		middle_text.setText(getString(R.string.diet_guide_title));
		
		middle_text.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		
	}



	@Override
	public void onClick(View v) {
		
		// The back view is the only view registered with this listener, so clicks from any other
		// id fall through and do nothing.
		if (v.getId()== R.id.title_left) {
			finish();
		}
	}
}
