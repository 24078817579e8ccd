// Replacement of the Quintic BLE OTA library: the GATT link that firmware is written through.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;

public class BluetoothLeInterface {
    BluetoothGatt gatt;

    public boolean bleInterfaceInit(BluetoothGatt btGatt) {
        gatt = btGatt;
        return btGatt != null;
    }
}
