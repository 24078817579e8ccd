// Stand-in for Samsung Health: unavailable on this device.
package com.samsung.android.sdk.shealth;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Shealth {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Health unavailable", SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
    }
}
