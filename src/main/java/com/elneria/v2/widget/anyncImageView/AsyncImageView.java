package com.elneria.v2.widget.anyncImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a URL in the background and shows the default image
 * until then (or when the URL is empty or fails).
 */
public class AsyncImageView extends ImageView {

	private int mDefaultResId;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResource(int resId) {
		mDefaultResId = resId;
		setImageResource(resId);
	}

	public void setUrl(String url) {
		Glide.with(getContext()).load(url).placeholder(mDefaultResId).error(mDefaultResId).into(this);
	}
}
