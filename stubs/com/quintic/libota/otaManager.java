// Replacement of the Quintic BLE OTA library: writes the firmware file to the scale's OTA service
// (UUID_QUINTIC_OTA_SERVICE) in packets, each one after the app reports that the scale took the
// last write; the progress is the share of the file that the scale took. A scale without that
// service (no scale is found here unless a test plays one) takes no update.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class otaManager {
    private static final int PACKET = 20;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic target;
    private byte[] firmware;
    private int sent, taken;
    private long started;
    private bleGlobalVariables.otaResult failure;

    public synchronized bleGlobalVariables.otaResult otaStart(String filePath, BluetoothLeInterface bleInterface) {
        BluetoothGattService ota = bleInterface.gatt == null ? null : bleInterface.gatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE);
        target = null;
        for (int i = 0; ota != null && i < ota.getCharacteristics().size() && target == null; i++) {
            BluetoothGattCharacteristic c = ota.getCharacteristics().get(i);
            if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                target = c;
            }
        }
        if (target == null) {
            return bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
        }
        try {
            firmware = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            firmware = null;
        }
        if (firmware == null || firmware.length == 0) {
            firmware = null;
            return bleGlobalVariables.otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        gatt = bleInterface.gatt;
        sent = 0;
        taken = 0;
        failure = null;
        started = System.currentTimeMillis();
        writeNext();
        return failure == null ? bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS : failure;
    }

    /** The next packet; a write that the link refuses ends the update as one that the scale does not take. */
    private void writeNext() {
        int from = sent;
        sent = Math.min(firmware.length, sent + PACKET);
        target.setValue(Arrays.copyOfRange(firmware, from, sent));
        if (!gatt.writeCharacteristic(target)) {
            failure = bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
        }
    }

    /** The scale took the last write: the next packet goes, until the whole file is taken. */
    public synchronized void notifyWriteDataCompleted() {
        if (firmware == null || failure != null || taken == sent) {
            return;
        }
        taken = sent;
        if (sent < firmware.length) {
            writeNext();
        }
    }

    /** The progress: percent of the file taken, bytes a second and seconds since the start. */
    public synchronized bleGlobalVariables.otaResult otaGetProcess(int[] process) {
        if (failure != null || firmware == null) {
            return failure != null ? failure : bleGlobalVariables.otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
        }
        long ms = Math.max(1, System.currentTimeMillis() - started);
        process[0] = taken * 100 / firmware.length;
        process[1] = (int) (taken * 1000L / ms);
        process[2] = (int) (ms / 1000);
        return bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
    }

    /** The scale's notifications: this stand-in reads no answer of the scale but its write acknowledgements. */
    public void otaGetResult(byte[] data) {
    }

    public synchronized void otaStop() {
        firmware = null;
    }
}
