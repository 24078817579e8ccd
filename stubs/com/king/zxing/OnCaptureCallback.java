// Replacement for the zxing scanner's OnCaptureCallback (com.king.zxing).
package com.king.zxing;

public interface OnCaptureCallback {
    /** The text of a decoded code; true when the caller has handled it (scanning then stops). */
    boolean onResultCallback(String result);
}
