package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

/**
 * The weighing screens' Bluetooth link to the scale. The scale's GATT protocol is not part of
 * this app, so the weighing is read the way BTBleForBroadcasDevice reads it, from the scale's
 * advertisements, and reported to the screen's handler with the same messages (12 scale found,
 * 512 reading, 13 nothing found within 15 s).
 */
public class ElneriaBlueToothProfile {

    private final BTBleForBroadcasDevice scanner;

    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter adapter) {
        scanner = new BTBleForBroadcasDevice(context, handler, adapter);
    }

    /** The balance test's profile (mode 1) reads the scale the same way. */
    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter adapter, int mode) {
        this(context, handler, adapter);
    }

    /** Looks for the scale and weighs the role. */
    public void startScanOrConnect(RoleEntity role) {
        scanner.setRoleEntity(role);
        scanner.scanLeDevice(true);
    }

    /** The same; the baby screens' flag needs nothing more from an advertising scale. */
    public void startScanOrConnect(RoleEntity role, boolean flag) {
        startScanOrConnect(role);
    }

    public void stopScan() {
        scanner.scanLeDevice(false);
    }

    public void stop() {
        scanner.scanLeDevice(false);
        scanner.stop();
    }

    public void disconnect() {
        scanner.scanLeDevice(false);
    }

    public void destory() {
        scanner.scanLeDevice(false);
        scanner.destory();
    }

    /**
     * The body composition of an advertised reading, for the role: the weight and impedance that
     * the scale sent, the impedance corrected for the role, then the user's body-fat algorithm
     * (FatModelCaculate, kept on the body for the weighing screens), as DialogFactory's test
     * weighing builds it.
     */
    public static BodyIndexEntity changeDataToBodyIndexByBroadCast(Context context, ScannedDeviceForBroadcastDevice device, RoleEntity role) {
        long time = System.currentTimeMillis();
        float weight = device.getWeight();
        int resistance = device.getImp();
        int corrected = ModUtils.calculateNewR(context, role, weight, resistance, time);
        FatModelCaculate fatModel = new FatModelCaculate();
        float[] data = fatModel.caculateBasicDataByUser(AppUtil.getApp(context).getCurrentUser(), role, weight, 0, corrected, 0, 0, 0);
        BodyIndexEntity body = new BodyIndexEntity();
        BTBle.getBodyIndex(body, data, time, role);
        body.setElectric_resistance(resistance);
        body.setCorrection_value_r(corrected);
        body.setElneria_mac(device.getMac());
        body.setFat_algorithm_type(fatModel.getFat_algorithm_type());
        if (fatModel.getFat_algorithm_type() == 1) {
            body.setCat((int) fatModel.getCat());
            if (fatModel.isFirstWeight(context, role)) {
                fatModel.isRecordCatFirst(context, role, body);
            } else {
                fatModel.isRecordCatNoFirst(context, role, body);
            }
        }
        body.setFatModelCaculate(fatModel);
        return body;
    }
}
