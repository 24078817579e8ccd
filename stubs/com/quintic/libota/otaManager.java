// Stand-in for the Quintic BLE OTA library: no device takes a firmware update, so every update fails at start.
package com.quintic.libota;

public class otaManager {
    public bleGlobalVariables.otaResult otaStart(String filePath, BluetoothLeInterface bleInterface) {
        return bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
    }

    public bleGlobalVariables.otaResult otaGetProcess(int[] process) {
        return bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
    }

    public void otaGetResult(byte[] data) {
    }

    public void notifyWriteDataCompleted() {
    }

    public void otaStop() {
    }
}
