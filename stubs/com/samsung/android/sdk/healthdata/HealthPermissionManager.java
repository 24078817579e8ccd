// Stand-in for Samsung Health data permissions: nothing is granted.
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HealthPermissionManager {
    public HealthPermissionManager(HealthDataStore store) {
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
        return new HealthResultHolder<>();
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) {
            result.put(key, false);
        }
        return result;
    }

    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        public PermissionKey(String dataType, PermissionType permissionType) {
        }
    }

    public static class PermissionResult {
    }
}
