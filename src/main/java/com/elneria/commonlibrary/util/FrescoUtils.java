package com.elneria.commonlibrary.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Pictures shown through Fresco.
 */
public class FrescoUtils {

    /** Shows the picture, playing it when it is an animated GIF. */
    public static void loadImageGif(String url, SimpleDraweeView view) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url == null ? null : Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}
