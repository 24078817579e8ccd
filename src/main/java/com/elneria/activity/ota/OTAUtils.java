package com.elneria.activity.ota;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quintic.libota.bleGlobalVariables;

/**
 * Helpers of the firmware update: whether the phone has Bluetooth LE, and the texts of its progress
 * and of an OTA result.
 */
public class OTAUtils {

    public static boolean isBLE(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static String otaError2String(bleGlobalVariables.otaResult result) {
        return "OTA error: " + result;
    }

    public static String generateDisplayMsg(String title, int done, int total) {
        return title + " " + done + "/" + total;
    }
}
