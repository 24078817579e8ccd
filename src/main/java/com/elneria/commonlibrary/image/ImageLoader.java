/*
 * Declares the image-loading operations for an ImageView. Images come from resource ids or URL
 * strings, with variants for a fixed width and height, fitting, a placeholder id, uncached and
 * themed loads, and circle or rounded shapes taking any object as the source. It also declares
 * direct bitmap access.
 */
package com.elneria.commonlibrary.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Every method is package-private, so only classes in this package can implement it or call it
 * through this abstract type.
 */
public abstract class ImageLoader {
    abstract void loadImage(Context context, ImageView imageView, int resId);

    abstract void loadImageNoCahe(Context context, ImageView imageView, int resId);

    abstract void loadImageNoCahe(Context context, ImageView imageView, String url);

    abstract void newLoadImage(Context context, ImageView view, String url, int width, int height);

    abstract void loadImage(Context context, ImageView view, String url);

    abstract void loadImage(Context context, ImageView view, String url, int width, int height);

    abstract void loadImageFit(Context context, ImageView view, int resId);

    abstract void loadImageFit(Context context, ImageView view, String url, int width, int height);

    abstract void loadImage(Context context, ImageView view, int resId, int place);

    abstract void getBitmap(int width, int resId, Bitmap.Config rgb_565);

    abstract Bitmap getBitmapFromNoCaChe(String url);

    abstract void loadImageCircle(final Context context, ImageView view, Object object);

    abstract void loadImageRound(final Context context, ImageView view, Object object, int roundRadius);

    abstract void loadThemeImageNoCahe(Context context, ImageView view, String url, int theme_id);
}
