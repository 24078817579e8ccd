/*
 * Shows the title, description and image of a single feature card passed in as the
 * "newFunctionEntity" extra, and its use button opens CommonDialogAct with fixed extras. initData
 * runs first in onCreate because setTitle and initViews read entity's fields, so the activity
 * needs that extra to be present. The image URI is evicted from Fresco's memory and disk caches
 * right after it is set on the view.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.CommonDialogAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.settings.NewFunctionEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;

public class NewFunctionDetailsActivity extends ElneriaActivity implements
		View.OnClickListener {
	private TextView titleText, functionDescribe;
	private TextView titleLeftText, backImageView;
	private SimpleDraweeView newFunctionImg;
	private Button useBtn;
	private NewFunctionEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_function_details_activity);
		// Must come before setTitle and initViews, which dereference entity.
		initData();
		initController();
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		functionDescribe = (TextView) findViewById(R.id.function_describe);
		functionDescribe.setText(entity.describe);
		useBtn = (Button) findViewById(R.id.use);
		newFunctionImg = (SimpleDraweeView) findViewById(R.id.new_functioin_img);
		useBtn.setOnClickListener(this);
		// Uri.parse needs a non-null string, so imageUrl must be set on the card.
		Uri uri = Uri.parse(entity.imageUrl);
		newFunctionImg.setImageURI(uri);
		clearHeadCache(uri);// 防止图片最新的之前的缓存图片
		setButtonBg(useBtn);
	}

	private void clearHeadCache(Uri uri) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();

		imagePipeline.evictFromMemoryCache(uri);
		imagePipeline.evictFromDiskCache(uri);
	}

	@Override
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(entity.title);
		titleLeftText = (TextView) findViewById(R.id.title_left);
		titleLeftText.setOnClickListener(this);
		ModUtils.setTypeface(NewFunctionDetailsActivity.this, titleText,
				"Regular.otf");
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			entity = getIntent().getParcelableExtra("newFunctionEntity");
		}
	}

	@Override
	protected void initController() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.use:
			// Recorded on each tap, before the dialog opens.
			StatisticsManager.statistics((ElneriaApplication) getApplication(),
					150000, 150048, 1, "");
			Intent intent = new Intent();
			intent.setClass(NewFunctionDetailsActivity.this,
					CommonDialogAct.class);
			intent.putExtra("type", 8);
			intent.putExtra("title", getString(R.string.baby_protocol_title));
			intent.putExtra("jumpType", 2);
			// A new RoleEntity is passed as "cacheRole" with none of its fields set here.
			intent.putExtra("cacheRole", new RoleEntity());
			startActivity(intent);
			break;
		}
	}
}
