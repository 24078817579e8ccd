// Replacement for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the kinds of media to choose.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
