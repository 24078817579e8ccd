/*
 * Displays one image full-screen in a zoomable photo view and closes the screen when the image is
 * tapped. onCreate runs initData before initViews, so the "path" extra is already read when
 * loading starts.
 */
package com.elneria.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.photoview.PhotoView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.TextUtils;

public class CheckInShowImageActivity extends ElneriaActivity {

	private ElneriaApplication app;
	private String path;
	private PhotoView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_in_show_image_activity);
		app = (ElneriaApplication) getApplication();
		initData();
		initController();
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		image = (PhotoView)findViewById(R.id.image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading only starts when TextUtils reports a non-empty path; otherwise the view stays
		// blank and can still be tapped to close.
		if(!TextUtils.isEmpty(path)){
			// Glide decodes the image as a Bitmap and caches it on disk with
			// DiskCacheStrategy.ALL. The overridden setResource puts each decoded bitmap straight
			// onto the photo view.
			Glide.with(image.getContext()).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(image)  {
				@Override
				public void setResource(Bitmap bitmap) {
					image.setImageBitmap(bitmap);
				}
			});
		}
	}

	@Override
	protected void setTitle() {
	}

	@Override
	protected void initData() {
		// Without an intent, path stays null and the loading step in initViews is skipped.
		if(getIntent()!=null){
			path = getIntent().getStringExtra("path");
		}
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
	}

}
