package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.v2.arithmetic.FatModelCaculate;

/**
 * The weighing screens' Bluetooth link to the scale. The scale's GATT protocol is not part of
 * this app, so the weighing is read the way BTBleForBroadcasDevice reads it, from the scale's
 * advertisements, and reported to the screen's handler with the same messages (12 scale found,
 * 512 reading, 13 nothing found within 15 s).
 *
 * <p>The balance test (mode 1) reads the same advertisements for as long as someone stands on the
 * scale: 405 when the scale is found (obj the BluetoothDevice), 609 when the first reading with a
 * weight comes, 611 with the seconds from then until a reading without a weight (obj a Float), and
 * 406 when no advertisement of the scale comes for 5 s.
 */
public class ElneriaBlueToothProfile {

    private static final int FOUND = 405, STARTED = 609, LOST = 406, HELD = 611;
    private static final long LOST_AFTER = 5000;

    private final BTBleForBroadcasDevice scanner;
    private final Handler handler;
    private final BluetoothAdapter adapter;
    private final boolean balance;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private BluetoothDevice scale;
    private long start;

    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter adapter) {
        this(context, handler, adapter, 0);
    }

    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter adapter, int mode) {
        this.handler = handler;
        this.adapter = adapter;
        balance = mode == 1;
        scanner = balance ? null : new BTBleForBroadcasDevice(context, handler, adapter);
    }

    /** Looks for the scale and weighs the role (or times the balance test). */
    public void startScanOrConnect(RoleEntity role) {
        if (balance) {
            scale = null;
            start = 0;
            if (adapter != null) {
                adapter.startLeScan(balanceScan);
            }
            return;
        }
        scanner.setRoleEntity(role);
        scanner.scanLeDevice(true);
    }

    /** The same; the baby screens' flag needs nothing more from an advertising scale. */
    public void startScanOrConnect(RoleEntity role, boolean flag) {
        startScanOrConnect(role);
    }

    public void stopScan() {
        if (balance) {
            endBalance();
            return;
        }
        scanner.scanLeDevice(false);
    }

    public void stop() {
        if (balance) {
            endBalance();
            return;
        }
        scanner.scanLeDevice(false);
        scanner.stop();
    }

    public void disconnect() {
        stopScan();
    }

    public void destory() {
        if (balance) {
            endBalance();
            return;
        }
        scanner.scanLeDevice(false);
        scanner.destory();
    }

    private final BluetoothAdapter.LeScanCallback balanceScan = (device, rssi, record) -> timer.post(() -> balanceReading(device, record));

    private final Runnable lost = this::lost;

    private void lost() {
        endBalance();
        handler.sendEmptyMessage(LOST);
    }

    private void endBalance() {
        timer.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.stopLeScan(balanceScan);
        }
    }

    /** One advertisement during the balance test: the scale found, someone on it, or off it again. */
    private void balanceReading(BluetoothDevice device, byte[] record) {
        float kg = "ELNERIA-L".equals(device.getName()) ? weightOf(record) : -1;
        if (kg < 0 || scale != null && !scale.getAddress().equals(device.getAddress())) {
            return;
        }
        if (scale == null) {
            scale = device;
            handler.obtainMessage(FOUND, device).sendToTarget();
        }
        timer.removeCallbacks(lost);
        timer.postDelayed(lost, LOST_AFTER);
        long now = SystemClock.elapsedRealtime();
        if (kg > 0 && start == 0) {
            start = now;
            handler.sendEmptyMessage(STARTED);
        } else if (kg == 0 && start > 0) {
            endBalance();
            handler.obtainMessage(HELD, (now - start) / 1000f).sendToTarget();
        }
    }

    /**
     * The weight (kg) of a weighing advertisement (mode 0x39), checked as BTBleForBroadcasDevice
     * checks it: the scale's name in the record, then the checksum of MAC to unit; -1 for any other
     * record.
     */
    static float weightOf(byte[] r) {
        try {
            int nameLen = r[3] - 1;
            boolean named = (nameLen == 6 || nameLen == 8 && r[11] == 45 && r[12] == 76)
                    && r[5] == 80 && r[6] == 73 && r[7] == 67 && r[8] == 79 && r[9] == 79 && r[10] == 67;
            int at = r[0] + 1 + r[r[0] + 1] + 1;
            if (!named || r[at + 8] != 0x39) {
                return -1;
            }
            byte[] checked = java.util.Arrays.copyOfRange(r, at + 2, at + 17);
            String sum = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checked, checked.length));
            if (!sum.equalsIgnoreCase(BluetoothUtils.bytesToHexString(new byte[]{r[at + 17]}, 1))) {
                return -1;
            }
            return (((r[at + 10] & 0xff) << 8) + (r[at + 11] & 0xff)) / 20f;
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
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
