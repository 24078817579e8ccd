package com.elneria.v2.widget.anyncImageView;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The application's memory cache of decoded images, keyed by URL: an eighth of the app's memory,
 * counted in bytes.
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache(Context context) {
		super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
