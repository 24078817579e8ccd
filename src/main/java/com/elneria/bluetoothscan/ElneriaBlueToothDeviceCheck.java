/*
 * Looks for nearby Bluetooth devices with specific names and reports the result to the caller's
 * Handler. It sends message 12 with the BluetoothDevice as obj when a device is found, and message
 * 13 when none is found. The constructor decides once whether the device has the BLE feature.
 * StartCheck then runs either an LE scan with a 3 second timeout, or a classic discovery through a
 * broadcast receiver with a 15 second timeout. The isScanning flag is shared by StartCheck, both
 * timeouts and both callbacks; it blocks overlapping checks and is cleared where a check ends.
 */
package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ElneriaFileUtils;

/**
 * 本地蓝牙设备名称检测类
 * 1、检测周围是否存在蓝牙设备
 * 2、检测是否支持低功耗蓝牙
 * 3、根据是否支持低功耗蓝牙执行扫描（Scan）或搜索（Discovery）
 */
public class ElneriaBlueToothDeviceCheck {
    /**
     * 是否支持BLE
     */
    private boolean isSupportBle = false;
    /**
     * 是否有设备找到
     */
    private boolean isDeviceFound = false;
    /**
     * 蓝牙适配器
     */
    private final BluetoothAdapter mBtAdapter;
    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 消息回调
     */
    private final Handler mHandler;
    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * 广播接收者是否已注册
     */
    private boolean mReceiverRegisted;


    public ElneriaBlueToothDeviceCheck(Context context, Handler handler, BluetoothAdapter btAdapter) {
        this.mBtAdapter = btAdapter;
        this.mContext = context;
        this.mHandler = handler;
        // The BLE choice is fixed here from the package manager feature, so later StartCheck calls
        // always take the same path.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupportBle = true;
        } else {
            isSupportBle = false;
        }
        ElneriaLog.i("whatlong3", "是否支持低功耗，isSupportBle=" + isSupportBle);
    }

    /**
     * Set when a check starts and reset by whichever callback or timeout finishes it.
     */
    private boolean isScanning = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * timeout runs on that thread.
     */
    private final Handler mScanTimeoutHandler = new Handler();

    /**
     * 开始检查
     */
    public void StartCheck() {
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: StartCheck, isScanning = " + isScanning + ", isSupportBle =  " + isSupportBle + " \r\n");
        }
        // A second call while a check is running returns at once, so it gets no message of its
        // own.
        if (isScanning)
            return;
        isScanning = true;
        // Reset for each check so that a find from a previous check cannot block this check's
        // timeout or change its discovery result.
        isDeviceFound = false;
        if (isSupportBle) {
            // The callback is built once and reused, because stopLeScan must receive the same
            // instance that startLeScan got.
            if (mLeScanCallback == null) {
                mLeScanCallback = getLeScanCallback();
            }
            // 3秒内未扫描到设备则停止扫描
            mScanTimeoutHandler.removeCallbacksAndMessages(null);
            // The handler was just cleared, so only this timeout can fire. After 3000 ms it stops
            // the scan and sends 13, but only if the callback has not already found a device.
            mScanTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ElneriaLog.e("elneria", "扫描时间超过3秒，isDeviceScanned=" + isDeviceFound);
                    if (!isDeviceFound) {
                        isScanning = false;
                        mBtAdapter.stopLeScan(mLeScanCallback);
                        mHandler.sendEmptyMessage(13);
                        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: 3s time out, not find device.....\r\n");
                        }
                    }
                }
            }, 3 * 1000);
            mBtAdapter.startLeScan(mLeScanCallback);

        } else {

            // If the adapter is already discovering, this check registers nothing and reports 13
            // at once.
            if (!mBtAdapter.isDiscovering()) {
                // Drops a timeout left from an earlier discovery so that it cannot end this one
                // early.
                discoveryTimeouthandler.removeMessages(205);
                // 注册广播接收者，接收消息
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                // One receiver handles both found devices and the end of discovery; it is
                // unregistered either on DISCOVERY_FINISHED or by the timeout.
                mContext.registerReceiver(mReceiver, filter);

                mBtAdapter.startDiscovery();

                ElneriaLog.e("whatlong3", "discovery ......");
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: discovery.....\r\n");
                }
                // The timeout is message 205 after 15000 ms. Any ACTION_FOUND removes it, and
                // after that only DISCOVERY_FINISHED ends the check.
                discoveryTimeouthandler.sendEmptyMessageDelayed(205, 15 * 1000);
                mReceiverRegisted = true;

            } else {
                isScanning = false;
                mHandler.sendEmptyMessage(13);
            }
        }
    }

    /**
     * 超时
     */
    private final Handler discoveryTimeouthandler = new Handler() {
        // Ignores msg.what; only message 205 is ever sent to this handler, from StartCheck.
        @Override
        public void handleMessage(Message msg) {
            ElneriaLog.e("whatlong3", "discovery time out......");
            // The timeout removes the receiver first, so the DISCOVERY_FINISHED that cancelDiscovery
            // causes sends no second 13. It cancels discovery only if it is still running, and it
            // clears isScanning so StartCheck can start again.
            mContext.unregisterReceiver(mReceiver);
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: dis 15s time out \r\n");
            }
            mHandler.sendEmptyMessage(13);
            isScanning = false;
        }
    };
    /**
     * Holds the last device delivered by ACTION_FOUND; it becomes the obj of message 12 when
     * discovery finishes after a match.
     */
    BluetoothDevice device;

    /**
     * 蓝牙检查广播回调接收
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Every found device removes the timeout, whatever its name.
                discoveryTimeouthandler.removeMessages(205);
                // Only the name Dual-SPP matches on this path, while the LE callback accepts five
                // names.
                if (device.getName() != null && device.getName().equals("Dual-SPP")) {
                    ElneriaLog.e("whatlong3", "discovery device......");
                    if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find " + device.getName() + "(" + device.getAddress() + ")..\r\n");
                    }
                    // 找到设备后取消查找设备操作
                    if (mBtAdapter.isDiscovering()) {
                        // Cancelling makes the adapter broadcast DISCOVERY_FINISHED, and that
                        // branch then sends message 12.
                        mBtAdapter.cancelDiscovery();
                    }
                    ElneriaLog.i("elneria", "发现一台设备：" + device.getName() + "   " + device.getAddress());
                    isDeviceFound = true;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                ElneriaLog.e("whatlong3", "discovery finish......");
                discoveryTimeouthandler.removeMessages(205);
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: dis finished , isFind = " + isDeviceFound + "\r\n");
                }
                // Example: if discovery finds only devices with other names, isDeviceFound stays
                // false and 13 is sent. After a Dual-SPP find, 12 is sent with that device.
                if (!isDeviceFound) {
                    mHandler.sendEmptyMessage(13);
                } else {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = device;
                    mHandler.sendMessage(msg);
                }
                // isScanning is cleared only after unregistering, so a new StartCheck can register
                // the receiver again.
                mContext.unregisterReceiver(mReceiver);
                isScanning = false;
            }
        }

    };

    /**
     * 扫描监听
     */
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                // Devices without a name are skipped, which also keeps the equals calls below from
                // running on null.
                if (device.getName() == null) {
                    return;
                }

                // Example: a device named ELNERIA-CC matches and ends the scan. One named
                // ELNERIA-C2 is ignored, and scanning goes on until the 3 second timeout.
                if (device.getName().equals("Dual-SPP") || device.getName().equals("Latin-S") ||
                        device.getName().equals("ELNERIA-C1") ||
                        device.getName().equals("ELNERIA-CC") ||
                        device.getName().equals("ELNERIA-S3")) {
                    ElneriaLog.i("elneria", "发现一台设备：" + device.getName() + "   " + device.getAddress());


                    if (ElneriaFileUtils.getIsSaveBluetoothLog())
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find device(" + device.getName() + ")..\r\n");

                    isDeviceFound = true;
                    // Passing this stops the scan started with mLeScanCallback, because that field
                    // holds this same object. The pending 3 second timeout still runs, but it sees
                    // isDeviceFound true and does nothing.
                    mBtAdapter.stopLeScan(this);
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = device;
                    mHandler.sendMessage(msg);
                    isScanning = false;
                }
            }
        };
    }

}
