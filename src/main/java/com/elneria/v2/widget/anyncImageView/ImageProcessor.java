package com.elneria.v2.widget.anyncImageView;

import android.graphics.Bitmap;

/**
 * Single-method hook for transforming a bitmap. Callers use the returned image.
 */
public interface ImageProcessor {

    /**
     * Processes a bitmap i.e. transformation on a bitmap.
     *
     * @param image  Image to be processed
     * @return       Processed image
     */
    Bitmap processImage(Bitmap image);

}
