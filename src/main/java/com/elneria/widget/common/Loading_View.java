/*
 * Compound loading indicator that inflates its layout into itself, plays a frame animation on the
 * image and shows a caller-supplied message in the text view.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;

public class Loading_View extends LinearLayout {
	
	private Context mContext;
	private ImageView img;
	private AnimationDrawable animationDrawable;
	private TextView loadingText;

	public Loading_View(Context context) {
		super(context);
		this.mContext = context;
		setupView();
	}
	
	public Loading_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setupView();
	}

	public Loading_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setupView();
	}
	
	private void setupView() {
		
		// Attaching to this makes the layout's views children of this LinearLayout, so the lookups
		// below search the inflated content.
		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.loading_view_layout, this);
		img = (ImageView)mainView.findViewById(R.id.loading_img);
		loadingText = (TextView)mainView.findViewById(R.id.loading_txt);
		img.setImageResource(R.drawable.anim_loading);
		// The cast expects anim_loading to be an animation drawable; starting it here means the
		// animation runs from construction on.
		animationDrawable = (AnimationDrawable)img.getDrawable();
		animationDrawable.start();      //动画执行
		
	}
	
	public void setMessage(String message){
		loadingText.setText(message);
	}
	
}
