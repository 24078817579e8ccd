/*
 * Shares a long screenshot whose file path comes from the "path" extra. A single tab is defined
 * and its bar is hidden, so changeView always builds the long-screenshot view. That view is sized
 * to the screen height left after the title bar, the tab layout and the status bar. Its magic
 * image opens MosaicActivity for editing. An OK result replaces the path and both bitmaps and sets
 * is_smear_or_not. Results for other request codes go to UMShareAPI.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.activity.mosaic.MosaicActivity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.share.SecondShareActivity;
import com.elneria.utils.ScreenUtils;
import com.umeng.socialize.UMShareAPI;

public class LongScreenShotActivity extends SecondShareActivity{

	private LayoutInflater layoutInflater;
	private ImageView longScreenImageView;
	/**
	 * Tags the MosaicActivity request so that onActivityResult can tell it apart from Umeng share
	 * results.
	 */
	private final static int REQUEST_CODE_MOSAIC = 0x01;
	private int titleHeight = 0;
	private int tabHeight = 0;
	private int titleHeightTop;
	
	@Override
	protected void setTabLayout() {
		layoutInflater = LayoutInflater.from(this);
		// One title, one icon and one selected icon are set, and then the tab bar is hidden.
		titles = new String[1];
		titles[0] = getString(R.string.weight_share_longscreen);
		
		pics = new int[1];
		pics[0] = R.drawable.share_longscreen_default;
		
		picsSelected = new int[1];
		picsSelected[0] = R.drawable.share_longscreen_selected;
		if(getTablayout()!=null){
            getTablayout().setVisibility(View.GONE);
        }
	}
	
	@Override
	protected void initData(){
		if(getIntent()!=null){
			longPath = getIntent().getStringExtra("path");
		}
	}

	@Override
	protected void changeView(int position) {
		// A new view is inflated on each call; position is not read.
		View longView = layoutInflater.inflate(R.layout.share_longscreen_layout, getContainer_layout(), false);
		initLongScreenView(longView);
		if(longView != null){
			setShareView(longView);
			setCurrentView(longView);
			isLongScreen = true;
		}
	}
	
	private void initLongScreenView(View view){
		// longBitmap is the decoded copy used for sharing; a second decode further down fills the
		// ImageView.
		longBitmap =  BitmapFactory.decodeFile(longPath);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if(getTitle_layout_new()!=null){
			getTitle_layout_new().measure(w, h);
		}
		titleHeight = getTitle_layout_new().getMeasuredHeight();
		titleHeightTop = ScreenUtils.getStatusBarHeight(this);
		
		if(getTablayout()!=null){
			getTablayout().measure(w, h);
		}
		tabHeight = getTablayout().getMeasuredHeight();
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// For example, a 1920 px screen with a 144 px title, a 120 px tab layout and a 72 px
		// status bar gives 1920 − 144 − 120 − 72 = 1584 px.
		layoutParams.height = ScreenUtils.getScreenSize(this)[1] - titleHeight - tabHeight - titleHeightTop;
		
		view.requestLayout();
		longScreenImageView = (ImageView) view.findViewById(R.id.image);
		if(longPath != null){
			Bitmap bitmap = BitmapFactory.decodeFile(longPath);
			if(bitmap != null)
				longScreenImageView.setImageBitmap(bitmap);
		}
		
		ImageView magic_image = (ImageView) view.findViewById(R.id.magic_image);
		// Opens MosaicActivity on the current path; the edited path comes back in
		// onActivityResult.
		magic_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LongScreenShotActivity.this, MosaicActivity.class);
				intent.putExtra("path", longPath);
				startActivityForResult(intent, REQUEST_CODE_MOSAIC);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ElneriaLog.i("result", "onActivityResult");
		// Only an OK result from the mosaic request changes state. Any other request code is
		// passed to UMShareAPI.
		if(requestCode == REQUEST_CODE_MOSAIC){
			if(resultCode == RESULT_OK){
				// The path from the result replaces longPath, and both the share bitmap and the
				// displayed bitmap are decoded again from it.
				longPath = data.getStringExtra("path");
				longBitmap = BitmapFactory.decodeFile(longPath);
				if(longScreenImageView != null){
					Bitmap bitmap = BitmapFactory.decodeFile(longPath);
					if(bitmap != null)
						longScreenImageView.setImageBitmap(bitmap);
				}
				// Marks that the image has been edited in MosaicActivity.
				is_smear_or_not = true;
			}
		}else 
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
