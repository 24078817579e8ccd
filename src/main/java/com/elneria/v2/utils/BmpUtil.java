package com.elneria.v2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps for the guide pages (a frame drawn round a highlighted area), resource images decoded
 * without running out of memory, and streams decoded and closed.
 */
public class BmpUtil {

	/** A bitmap that starts at the area's top; the frame covers the area. */
	public static Bitmap createAlignTopBitmap(Context context, Rect area, int frameResId, int width, int height) {
		return createFrameBitmap(context, new Rect(area.left, 0, area.right, area.height()), frameResId, width, height);
	}

	/** A bitmap that ends at the area's bottom; the frame covers the area. */
	public static Bitmap createAlignBottomBitmap(Context context, Rect area, int frameResId, int width, int height) {
		return createFrameBitmap(context, new Rect(area), frameResId, width, height);
	}

	private static Bitmap createFrameBitmap(Context context, Rect frame, int frameResId, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Drawable drawable = context.getResources().getDrawable(frameResId);
		drawable.setBounds(frame);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The image in 16-bit colour; null when memory runs out. */
	public static Bitmap decodeSafeBitMap(Context context, int resId) {
		return get(context.getResources(), resId);
	}

	public static Bitmap get(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return decode(res, resId, options);
	}

	/** The image in full colour; null when memory runs out. */
	public static Bitmap get1(Resources res, int resId) {
		return decode(res, resId, new BitmapFactory.Options());
	}

	private static Bitmap decode(Resources res, int resId, BitmapFactory.Options options) {
		try {
			return BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** The stream's image as it is stored (no density scaling); the stream is closed. */
	public static Bitmap decodeAndClose(InputStream in) {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
