// Replacement for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one chosen picture.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;
    private final int num;

    public LocalMedia(String path, String compressPath, int num) {
        this.path = path;
        this.compressPath = compressPath;
        this.num = num;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** The place of the picture in the selection, from 1. */
    public int getNum() {
        return num;
    }
}
