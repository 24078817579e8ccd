// Stand-in for Samsung Health data: one record, its fields by name.
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;

public class HealthData {
    private final Map<String, Object> values = new HashMap<>();
    private String sourceDevice;

    public void setSourceDevice(String deviceUuid) {
        sourceDevice = deviceUuid;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return ((Number) values.get(key)).longValue();
    }

    public int getInt(String key) {
        return ((Number) values.get(key)).intValue();
    }

    public String getString(String key) {
        return (String) values.get(key);
    }
}
