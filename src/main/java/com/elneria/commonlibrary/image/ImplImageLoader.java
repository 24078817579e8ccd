/*
 * Provides one shared implementation of the image-loading contract, reached through getInstance.
 * Its two bitmap getters download a URL on the calling thread with java.net.URL and decode the
 * stream with BitmapFactory. They return null when opening or reading the connection throws an
 * IOException. The two public constants give the prefixes for local-file and asset addresses.
 */
package com.elneria.commonlibrary.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Most overrides are widened to public, so callers outside the package reach them through
 * ImplImageLoader rather than through ImageLoader; loadImage with a URL alone stays
 * package-private.
 */
public class ImplImageLoader extends ImageLoader {
    // 本地文件
    public static final String FILE_HEAD = "file://";
    // 资产文件
    public static final String ASSET_FILE_HEAD = "file:///android_asset/";

    private Activity mactivity;

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so every caller
     * receives the same instance and none is built before it is needed.
     */
    private static class SingletonHolder {
        private static final ImplImageLoader instance = new ImplImageLoader();
    }

    public static ImplImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    private ImplImageLoader() {
    }

    public void init() {
    }

    public void invalidate(String... query) {
        for (String q : query) {
        }
    }

    @Override
    public Bitmap getBitmapFromNoCaChe(String url) {
        // try-with-resources closes the stream whether decoding succeeds or throws.
        // BitmapFactory.decodeStream itself returns null when the bytes are not a decodable image,
        // so callers must handle null from both paths. The download blocks until the whole image
        // is read.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getBitmapFromHardCaChe(String url) {
        // Reads the URL in the same way as getBitmapFromNoCaChe; no cache is consulted on this
        // path.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void defaultImage(Context context, ImageView view, String url, int width, int height) {
    }

    @Override
    public void loadImageNoCahe(Context context, ImageView imageView, int resId) {

    }

    @Override
    public void loadImageNoCahe(Context context, ImageView imageView, String url) {
    }

    public void loadImageNoCahe(Context context, View view, int resId) {
    }

    @Override
    public void newLoadImage(Context context, ImageView view, String model, int defaultResId, int errorResId) {

    }

    @Override
    void loadImage(Context context, ImageView view, String url) {

    }


    @Override
    public void loadImage(Context context, final ImageView view, String url, int p, int e) {

    }

    @Override
    public void loadImageFit(Context context, ImageView view, int resId) {
    }

    @Override
    public void loadImageFit(Context context, ImageView view, String url, int p, int e) {
    }

    @Override
    public void loadImage(Context context, final ImageView view, int resId, int errorResId) {

    }

    @Override
    public void getBitmap(int w, int h, Bitmap.Config config) {

    }

    @Override
    public void loadImage(Context context, final ImageView view, int resId) {

    }

    @Override
    public void loadImageCircle(final Context context, ImageView view, Object object) {
    }

    @Override
    public void loadImageRound(final Context context, ImageView view, Object object, int roundRadius) {
    }

    @Override
    public void loadThemeImageNoCahe(Context context, ImageView view, String url, int defaultResId) {

    }
}
