/*
 * Loads images from a URL into an ImageView through Glide, with variants for a fixed-size center
 * crop, GIF playback and GlideRoundTransform or GlideCircleTransform transforms. One shared
 * instance holds the context given on the first getInstance call, and every request is built with
 * Glide.with on that context.
 */
package com.elneria.operation_model.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile GlideUtils instance;

    private Context mContext;

    private GlideUtils(Context context) {
        this.mContext = context;
    }

    /**
     * The context argument is used only when the instance is first created; later callers get the
     * same instance with the first context.
     */
    public static GlideUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils(context);
                }
            }
        }
        return instance;
    }

    public void showImage(String url, ImageView target) {
        Glide.with(mContext).load(url).into(target);
    }

    public void showImageGetWH(String url, ImageView target, int width, int height) {
        Glide.with(mContext).load(url).asBitmap().override(width, height).centerCrop().into(target);
    }

    public void showImageRadiusGif(String url, ImageView target, int radius) {
        Glide.with(mContext).load(url).asGif().transformFrame(new GlideRoundTransform(mContext, radius)).into(target);
    }

    public void showImageGif(String url, ImageView target) {
        Glide.with(mContext).load(url).asGif().into(target);
    }

    public void showImageRoundGif(String url, ImageView target) {
        Glide.with(mContext).load(url).asGif().transformFrame(new GlideCircleTransform(mContext)).into(target);
    }

    public void showImageRadius(String url, ImageView target, int radius) {
        Glide.with(mContext).load(url).asBitmap().transform(new GlideRoundTransform(mContext, radius)).into(target);
    }

    public void showImageRound(String url, ImageView target) {
        Glide.with(mContext).load(url).asBitmap().transform(new GlideCircleTransform(mContext)).into(target);
    }

}
