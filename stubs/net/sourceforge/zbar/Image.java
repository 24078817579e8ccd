// Replacement for ZBar's Image (net.sourceforge.zbar): a grey (Y800) frame and the part of it to scan.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;
    int cropLeft, cropTop, cropWidth, cropHeight;

    /** format: "Y800" (or the Y plane first, as in NV21): one byte of luminance a pixel. */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCrop(int x, int y, int w, int h) {
        cropLeft = Math.max(0, x);
        cropTop = Math.max(0, y);
        cropWidth = Math.min(w, width - cropLeft);
        cropHeight = Math.min(h, height - cropTop);
    }
}
