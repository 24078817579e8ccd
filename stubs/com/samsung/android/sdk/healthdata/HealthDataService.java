// Stand-in for Samsung Health data: unavailable on this device.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class HealthDataService {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Health unavailable", SsdkUnsupportedException.LIBRARY_NOT_INSTALLED);
    }
}
