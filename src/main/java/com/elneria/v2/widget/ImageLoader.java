package com.elneria.v2.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads head pictures from their URL into an ImageView in the background, showing the stub
 * picture until then and when the URL fails; release() frees the pictures held in memory.
 */
public class ImageLoader {

	private final Context mContext;
	private int stubId;

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setStub_id(int stubId) {
		this.stubId = stubId;
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		Glide.with(activity).load(url).placeholder(stubId).error(stubId).into(imageView);
	}

	public void release() {
		Glide.get(mContext).clearMemory();
	}
}
