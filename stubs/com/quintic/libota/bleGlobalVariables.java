// Replacement of the Quintic BLE OTA library: its service id and result codes.
package com.quintic.libota;

import java.util.UUID;

public class bleGlobalVariables {
    public static final UUID UUID_QUINTIC_OTA_SERVICE = UUID.fromString("0000fee8-0000-1000-8000-00805f9b34fb");

    public enum otaResult { OTA_RESULT_SUCCESS, OTA_RESULT_DEVICE_NOT_SUPPORT_OTA, OTA_RESULT_OPEN_FIRMWAREFILE_ERROR }
}
