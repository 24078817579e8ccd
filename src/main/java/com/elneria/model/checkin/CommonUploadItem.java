/*
 * Pairs an in-memory Bitmap with a url string for one upload item.
 */
package com.elneria.model.checkin;

import android.graphics.Bitmap;

public class CommonUploadItem {

    public Bitmap bitmap;
    public String url;

}
