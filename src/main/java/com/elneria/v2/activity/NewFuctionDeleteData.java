/*
 * Shows a help screen whose two images are scaled to the screen width minus a margin on each side.
 * Tapping the view with id iknow deletes the timeline index entry of type 19 for the local id
 * passed in the launching intent, and returns result code 1047 with that same intent. Any handled
 * click then closes the screen.
 */
package com.elneria.v2.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.db.OperationDB;
import com.elneria.utils.ScreenUtils;

public class NewFuctionDeleteData extends ElneriaActivity implements
		View.OnClickListener {
	private RelativeLayout title;
	private int position;
	public static final String POSITION = "position";
    public static final String LOCALID = "localid";
	private TextView titleTextView;
	private ImageView titleLeftImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfunction_deletedata);
		setTitle();
		setImage();
	}

	private void setImage() {
		int[] screen = ScreenUtils.getScreenSize(this);
		// Target width is the screen width minus twice the delete_edge dimension in pixels,
		// truncated to an int; a 1080px screen with a 30px edge gives 1020.
		float widthBitmap = (int) (screen[0] - (int)getResources().getDimension(R.dimen.delete_edge)*2);
		
        Bitmap delete = BitmapFactory.decodeResource(
                getResources(), R.drawable.delete2);
        ImageView iv = (ImageView) findViewById(R.id.delete2);
        // Height keeps a 578:1080 ratio to the width: 578*1020/1080 is about 545.9, which the int
        // cast on the next line truncates to 545.
        float height = (float) (578*widthBitmap/1080);
        // The filter flag is false, so scaling uses nearest-neighbour sampling rather than
        // smoothing.
        Bitmap realImg = Bitmap.createScaledBitmap(delete,(int)widthBitmap, (int)height, false);
        @SuppressWarnings("deprecation")
		BitmapDrawable drawable = new BitmapDrawable(realImg);
        iv.setBackgroundDrawable(drawable);
        // These are LinearLayout params, so the ImageView's parent must be a LinearLayout; they
        // fix the view to the bitmap's exact size so the background is not stretched.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)widthBitmap,(int)height);
        iv.setLayoutParams(param);
        
        delete = BitmapFactory.decodeResource(
                getResources(), R.drawable.delete4);
        iv = (ImageView) findViewById(R.id.delete4);
        // The second image uses a 336:1080 ratio; with width 1020 this is about 317.3, truncated
        // to 317.
        height = (float) (336*widthBitmap/1080);
        realImg = Bitmap
                .createScaledBitmap(delete, (int)widthBitmap, (int)height, false);
        drawable = new BitmapDrawable(realImg);
        iv.setBackgroundDrawable(drawable);
        param = new LinearLayout.LayoutParams((int)widthBitmap,(int)height);
        iv.setLayoutParams(param);        
	}

	private void setTitle(){
		title = (RelativeLayout) findViewById(R.id.title);
		title.setBackgroundResource(R.drawable.background__title_blue);
		titleTextView = (TextView) findViewById(R.id.titleMiddleText);
		titleTextView.setText(getResources().getString(R.string.notice30));
		titleLeftImg = (ImageView) findViewById(R.id.titleLeftText);
		titleLeftImg.setImageResource( R.drawable.back_white);
		titleLeftImg.setOnClickListener(this);			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource(){
	}
	
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iknow:
		    // If the intent carries no LOCALID extra, 0 is used as the id.
		    OperationDB.deleteTimeLineIndexDataByLocalIdAndType(this,getIntent().getLongExtra(LOCALID, 0), 19);
			// The launching intent is passed back as the result data, so the caller receives
			// whatever extras it sent.
			setResult(1047,getIntent());	
			break;
		}
		// Runs for every click, including the back arrow, so the screen always closes.
		finish();
	}

}
