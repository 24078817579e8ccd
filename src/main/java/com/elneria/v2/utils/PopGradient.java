/*
 * Shows a full-screen confirm popup with cancel and save buttons over a mask image. setMask puts a
 * blurred snapshot of the parent into the mask; showPop builds the window once, shows it and fades
 * the mask in. Both buttons dismiss the window and pass the tapped view to one caller listener,
 * which can tell them apart by its id. Closing the window hides the mask and recycles the bitmap
 * it shows.
 */
package com.elneria.v2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;

public class PopGradient {

	private final Context context;
	private PopupWindow mPopupWindow;
	private final View parent;
	private ImageView mMask;
	private Bitmap mBitmap;

	public PopGradient(Context context, View parent) {
		this.context = context;
		this.parent = parent;
	}
	
	/**
	 * Destroying then rebuilding the drawing cache forces a fresh snapshot; without a snapshot the
	 * mask keeps its current image.
	 */
	public void setMask(ImageView mMask) {
		System.out.println("mMask=========" + mMask);
		this.mMask = mMask;
		parent.destroyDrawingCache();
		parent.buildDrawingCache();
		mBitmap = parent.getDrawingCache();
		if(mBitmap!=null){
			this.mMask.setImageBitmap(mBitmap);
			Blur.createBlurBitmapFromView((Activity) context, mBitmap, this.mMask, 10);
		}
	}
	
	/**
	 * The listener is captured only when the window is first built; listeners passed to later
	 * calls are ignored.
	 */
	public void showPop(final View.OnClickListener onClickListener) {
		if(mPopupWindow == null){
			View view = LayoutInflater.from(context).inflate(R.layout.pop_gradient_view, null);

			view.findViewById(R.id.step_mod_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until setMask has set a mask; the window is dismissed before
					// the callback runs.
					if(mMask!=null){
						mPopupWindow.dismiss();
						onClickListener.onClick(v);
						mMask.setVisibility(View.GONE);
					}
				}
			});
			view.findViewById(R.id.step_mod_save).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mMask!=null){
						mPopupWindow.dismiss();
						onClickListener.onClick(v);
						mMask.setVisibility(View.GONE);
					}
				}
			});

			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.mystyle); 
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Runs on every close, not only on button taps, and hides and empties the mask
					// each time.
					mMask.setVisibility(View.GONE);
					Drawable d = mMask.getDrawable();
					if(d!=null){
						Bitmap oldBmp = ((BitmapDrawable) d).getBitmap();
						System.out.println(oldBmp);
						if(oldBmp!=null && !oldBmp.isRecycled()){
							oldBmp.recycle();
						}						
					}
					mMask.setImageBitmap(null);
				}
			});
		}
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
		// Fades the mask in over 400 ms each time the popup is shown.
		if(mMask!=null)
			AnimationUtils.showAnima(mMask, (long) 400);

	}



}
