// Stand-in for Samsung Health data: the devices known to Samsung Health (here only this phone).
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {
    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        return new HealthDevice("local");
    }
}
