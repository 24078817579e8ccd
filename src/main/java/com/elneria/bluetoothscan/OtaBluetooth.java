/*
 * Runs a firmware update over Bluetooth LE. It scans for a peripheral whose advertised name is in
 * a fixed list, optionally limited to one MAC address, then connects over GATT, picks a write
 * characteristic and subscribes to notifications. Notifications then trigger either a BLE update,
 * which hands a local file to otaManager, or a Wi-Fi update command that carries the file path.
 * Progress and errors from a background polling thread and from the GATT callbacks pass through
 * OtaHandler and reach the caller's uiHandler as the public message codes. The run starts with
 * scanDevice(true, …). The flags isScannedDevice, isOta and mStopUpdate block re-entry until a
 * failure, a timeout, setIsOta or setStopUpdate resets them.
 */
package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elneria.activity.ota.OTAUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.utils.ElneriaFileUtils;
import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class OtaBluetooth {
    private static final String TAG = OtaBluetooth.class.getSimpleName();
    private Context mContext;
    private BluetoothAdapter mBtAdapter;
    private Handler uiHandler;
    /**
     * Internal codes consumed only by OtaHandler; the public constants below are what gets posted
     * to uiHandler.
     */
    private final static int UPDATE_DATA = 1;
    private final static int ERROR_CODE = 2;
    /**
     * OTA_UPDATE_PROGRESS carries the percent as an Integer in obj; the other public codes are
     * sent with only msg.what set.
     */
    public static final int OTA_UPDATE_SUCCEED = 200;
    public static final int OTA_UDPATE_WIFI_FALIED = 401;
    public static final int OTA_UPDATE_FAILED = 400;
    public static final int OTA_UPDATE_PROGRESS = 300;
    /**
     * Values of mode: handleOtaMode treats 1 and 3 alike (BLE command), 2 sends the Wi-Fi path
     * command, and only 1 forwards write completions and unmatched notifications to otaManager.
     */
    public static final int BLE_OTA_MODE = 1;
    public static final int WIFI_OTA_MODE = 2;
    public static final int BLE_WIFI_MODE = 3;
    public static final int OTA_UPDATE_CONN = 202;
    public static final int OTA_UPDATE_WIFI_CONN = 203;
    public static final int OTA_UPDATE_WIFI_SUCCEED = 201;
    /**
     * One manager shared by the GATT callbacks, the polling thread and startOtaUpdate, so a stop
     * from any of them ends the whole update.
     */
    private otaManager updateManager = new otaManager();
    private String mDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set during service discovery; until then displayData drops every notification after logging
     * it.
     */
    private BluetoothGattCharacteristic mWrightCharacteristic;
    /**
     * Latch that makes checkDevice act on the first matching scan result only; cleared by
     * scanTimeOut when not connected and by otaUpdateFailed.
     */
    private boolean isScannedDevice = false;
    /**
     * Delay in milliseconds (30 s) before message 207 triggers scanTimeOut.
     */
    private static final long SCAN_PERIOD = 30000;
    private boolean mScanning;
    private MyLeScanCallback mLeScanCallback;
    private MyScanCallback scanCallBack;
    private boolean mConnected = false;
    private OtaHandler mHandler;
    /**
     * Written from the GATT and handler threads and read by the polling thread; true ends the poll
     * loop and suppresses the BLE update command in handleOtaMode.
     */
    private boolean mStopUpdate = false;
    private int mode;
    private String filePath;
    /**
     * Makes loadOtaBinFiles schedule startOtaUpdate at most once; only setIsOta(false) clears it.
     */
    private boolean isOta = false;
    /**
     * Null means any device with an accepted name is taken; otherwise the address must match
     * exactly.
     */
    private String selectDeviceMac;

    /**
     * OtaHandler uses Handler's no-argument constructor, so it binds to the Looper of the thread
     * that builds this object, and all handler work below runs there.
     */
    public OtaBluetooth(Context context, Handler handler, BluetoothAdapter btAdapter, int mode, String filePath) {
        this.mContext = context;
        this.uiHandler = handler;
        this.mBtAdapter = btAdapter;
        this.mode = mode;
        this.filePath = filePath;
        ElneriaLog.i("filepath", "filepath = " + filePath);
        mHandler = new OtaHandler(this);
    }

    /**
     * The percent is boxed into obj, so receivers of OTA_UPDATE_PROGRESS must read it as an
     * Integer.
     */
    private void handlerProgress(int percentage) {
        Message msg = uiHandler.obtainMessage();
        msg.obj = percentage;
        msg.what = OTA_UPDATE_PROGRESS;
        uiHandler.sendMessage(msg);
    }

    /**
     * Only changes what later notifications use; an update already started by startOtaUpdate keeps
     * the path it was given.
     */
    public void setConfig(int mode, String filePath) {
        this.mode = mode;
        this.filePath = filePath;
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Cancels the pending scan-timeout message first so a successful connection is not torn
        // down 30 s after the scan started. discoverServices is invoked inside the log string, so
        // removing that log line would also remove service discovery.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mHandler.removeMessages(207);
                mConnected = true;
                if (mode == BLE_OTA_MODE) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = OTA_UPDATE_CONN;
                    uiHandler.sendMessage(msg);
                }
                ElneriaLog.i(TAG, "Connected to GATT server and attempting to start service discovery:" + mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect the manager and poll loop are stopped, ERROR_CODE (the literal 2)
                // is queued so uiHandler receives OTA_UPDATE_FAILED, and the GATT is closed so the
                // next connect builds a fresh one.
                mConnected = false;
                updateManager.otaStop();
                mStopUpdate = true;
                ElneriaLog.d(TAG, "disconnected callback");
                sendUpdateMsg(2, "ERROR_CODE", "bluetooth disconnected");
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The status is checked before the services are read, because a failed discovery
            // leaves the service list unusable.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayOtaServiceInfo();
                // Only services whose UUID starts with one of two prefixes are examined; within
                // them the characteristic with the fff2 prefix becomes the write target.
                for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                    if (service.getUuid().toString().startsWith("0000fff0") || service.getUuid().toString().startsWith("00001802")) {
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        ElneriaLog.e(TAG, "扫描到服务了" + service.getUuid().toString());
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            int charaProp = characteristic.getProperties();
                            if (characteristic.getUuid().toString().startsWith("0000fff2")) {//写
                                mWrightCharacteristic = characteristic;
                                ElneriaLog.e(TAG, "写的特征=" + mWrightCharacteristic);
                            }

                            // A characteristic is subscribed only if it can indicate or notify and
                            // its UUID matches one of two prefixes. Indication is preferred when
                            // both are possible, and the local notification flag is enabled even
                            // when no config descriptor exists.
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0 ||
                                    (charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                if (characteristic.getUuid().toString().startsWith("0000fff1") ||
                                        characteristic.getUuid().toString().startsWith("00002a06")) {//读取  订阅通知
                                    final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
                                    if (descriptor != null) {
                                        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        }
                                        gatt.writeDescriptor(descriptor);
                                    }
                                    gatt.setCharacteristicNotification(characteristic, true);
                                }
                            }
                        }
                    }
                }
            } else {
                ElneriaLog.i(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ElneriaLog.e(TAG, "--------(写成功)write success----- status:" + status + "   内容=" + BluetoothUtils.bytesToHexString(characteristic.getValue(), characteristic.getValue().length));
            // A successful write in BLE mode is reported to otaManager; exceptions it throws are
            // printed and swallowed. A failed write reports the status code as ERROR_CODE and ends
            // the poll loop.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    if (mode == BLE_OTA_MODE) {
                        updateManager.notifyWriteDataCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String errMsg = "Gatt write fail,";
                errMsg += "errCode:" + String.valueOf(status);
                sendUpdateMsg(2, "ERROR_CODE", errMsg);
                mStopUpdate = true;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            displayData(data);
        }
    };

    /**
     * On API 21 and up the BluetoothLeScanner API is used, otherwise the older startLeScan. Each
     * callback object is created once and reused so stopScan can pass the same instance. If
     * getBluetoothLeScanner returns null, no scan starts, but scanDevice still schedules the
     * timeout.
     */
    private void startScan() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (scanCallBack == null) {
                scanCallBack = new MyScanCallback(this);
            }
            ElneriaLog.e("bluetooth", "1。开始扫描" + scanCallBack);
            BluetoothLeScanner bluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("startScan:  开始扫描外围设备 在android5.0以上"+"\r\n");
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.startScan(scanCallBack);
            }

        } else {
            if (mLeScanCallback == null) {
                mLeScanCallback = new MyLeScanCallback(this);
            }
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("startScan:  开始扫描外围设备 在android5.0以下"+"\r\n");
            ElneriaLog.e("bluetooth", "2。开始扫描" + mLeScanCallback);
            mBtAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * 核对是否为指定设备
     */
    private void checkDevice(BluetoothDevice device){
        // Devices that advertise no name are ignored before any list check.
        if (device.getName() == null) {
            return;
        }
        String deviceName = device.getName();
        // Only names in this fixed list are accepted; any other name falls through with no effect.
        if (TextUtils.equals(deviceName, "ELNERIA-14") || TextUtils.equals(deviceName, "ELNERIA-15") ||
                TextUtils.equals(deviceName, "ELNERIA-16") || TextUtils.equals(deviceName, "ELNERIA-17") ||
                TextUtils.equals(deviceName, "ELNERIA-18") || TextUtils.equals(deviceName, "ELNERIA-19") ||
                TextUtils.equals(deviceName, "ELNERIA-20") || TextUtils.equals(deviceName, "ELNERIA-21") ||
                TextUtils.equals(deviceName, "ELNERIA-22") ||
                TextUtils.equals(deviceName, "ELNERIA-23") ||
                TextUtils.equals(deviceName, "ELNERIA-24") || TextUtils.equals(deviceName, "ELNERIA-25") ||
                TextUtils.equals(deviceName, "ELNERIA-IS")) {
            // Later results from the same scan are dropped once a device has been taken.
            if (isScannedDevice) {
                return;
            }
            // With a MAC filter set, listed names on other devices are skipped without setting the
            // latch.
            if (selectDeviceMac != null) {
                if (!device.getAddress().equals(selectDeviceMac)) {
                    return;
                }
            }
            // The latch is set before stopping the scan and connecting, so further callbacks from
            // the still-running scan cannot start a second connection.
            isScannedDevice = true;
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("checkDevice:  onLeScan device = " + device.getName() + "\r\n");
            if (mScanning) {
                ElneriaLog.e(TAG, "。停止扫描，因为已经扫描到设备了" + mLeScanCallback);
                stopScan();
                mScanning = false;
            }

            ElneriaLog.e(TAG, "开始去连接！" + device.getAddress() + "    device.getName()= " + device.getName());

            mHandler.sendEmptyMessage(403);

            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("checkDevice:  onLeScan device = " + device.getName() + "开始去连接 " + "\r\n");
            // mDeviceAddress is assigned before connect(), so connect sees the same address and
            // reuses mBluetoothGatt if it is still open; after close() it is null and a new GATT
            // connection is made.
            mDeviceAddress = device.getAddress();
            connect(mDeviceAddress);
        }

    }


    /**
     * Stopping needs the same callback instance that started the scan; on the older API any
     * exception is logged to the file instead of being thrown.
     */
    private void stopScan() {
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("stopScan:  停止蓝牙扫描操作  "+"\r\n");
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            BluetoothLeScanner bluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                ElneriaLog.e(TAG, "1。停止扫描" + scanCallBack);
                if (scanCallBack != null) {
                    bluetoothLeScanner.stopScan(scanCallBack);
                }
            }
        } else {
            ElneriaLog.e(TAG, "2。停止扫描" + mLeScanCallback);
            try {
                mBtAdapter.stopLeScan(mLeScanCallback);
            } catch (Exception e) {
                e.printStackTrace();
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" stopScan() exception = "+e.getMessage() + "\r\n");
            }

        }
    }

    /**
     * Returns true when a connection attempt has been started, not when connected; the result
     * arrives later in onConnectionStateChange.
     */
    public boolean connect(final String address) {
        if (mBtAdapter == null || address == null) {
            ElneriaLog.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mDeviceAddress != null && address.equals(mDeviceAddress) && mBluetoothGatt != null) {
            ElneriaLog.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mDeviceAddress = address;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            ElneriaLog.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback,BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        }
        ElneriaLog.d(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)} callback.
     */
    public void disconnect() {
        // Does nothing when no GATT exists, for example after a disconnect callback has already
        // closed it.
        if (mBtAdapter == null || mBluetoothGatt == null) {
            ElneriaLog.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        // After this runs, mBluetoothGatt is null, so writes through wirteCharacteristic are
        // silently skipped and connect creates a new GATT.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Dispatches on the first byte: 0x3a starts the mode-specific update command, 0xa4 is a Wi-Fi
     * status packet, and any other value goes to otaManager in BLE mode. The data must hold at
     * least one byte, and 0xa4 packets at least three.
     */
    private void displayData(byte[] data) {
        String str = BluetoothUtils.bytesToHexString(data, data.length);
        ElneriaLog.i(TAG, "s = " + str + ", data[0] = " + data[0] + ", mStopUpdate = " + mStopUpdate);
        if (mWrightCharacteristic == null) {
            return;
        }
        if (data[0] == 0x3a) {
            handleOtaMode();
        } else if (data[0] == (byte) 0xa4) {
            if (data[2] == 0x10) {
                ElneriaLog.i(TAG, "wifi fota enter");
                sendWifiOtaOrder(OTA_UPDATE_WIFI_CONN);
            } else if (data[2] == 0x11) {
                ElneriaLog.i(TAG, "wifi fota success");
                sendWifiOtaOrder(OTA_UPDATE_WIFI_SUCCEED);
            } else if (data[2] == 0x1f) {
                ElneriaLog.i(TAG, "wifi fota  fail");
                sendWifiOtaOrder(OTA_UDPATE_WIFI_FALIED);
            }
            // The three-byte acknowledgement is written back for every 0xa4 packet, whatever its
            // third byte was. As in the other commands built here, the second byte equals the
            // total byte count.
            byte[] param = {(byte) 0xF1, 0x03, (byte) 0xA4};
            mWrightCharacteristic.setValue(param);
            wirteCharacteristic(mWrightCharacteristic);
        } else {
            if (mode == BLE_OTA_MODE) {
                updateManager.otaGetResult(data);
            }
        }
    }

    /**
     * Only msg.what is set; the result code itself is the whole message.
     */
    private void sendWifiOtaOrder(int otaResult) {
        Message msg = uiHandler.obtainMessage();
        msg.what = otaResult;
        uiHandler.sendMessage(msg);
    }

    /**
     * Modes 1 and 3 send the BLE command only while mStopUpdate is false, so a repeated 0x3a after
     * a stop or completion does not restart it. Mode 2 resends the path command on every 0x3a, and
     * other mode values do nothing.
     */
    private void handleOtaMode() {
        if (mode == BLE_OTA_MODE) {
            if (!mStopUpdate) {
                bleOtaOrder();
            }
        } else if (mode == WIFI_OTA_MODE) {
            ElneriaLog.i(TAG, "指令长度 = " + BluetoothUtils.hexStringToBytes(wifiOtaOrder()).length);
            mWrightCharacteristic.setValue(BluetoothUtils.hexStringToBytes(wifiOtaOrder()));
            wirteCharacteristic(mWrightCharacteristic);
        } else if (mode == BLE_WIFI_MODE) {
            if (!mStopUpdate) {
                bleOtaOrder();
            }
        }
    }

    /**
     * The fixed five-byte command is written first, then loadOtaBinFiles schedules the otaManager
     * start one second later on mHandler.
     */
    private void bleOtaOrder() {
        byte[] param = {(byte) 0xF1, 0x05, 0x44, 0x46, 0x55};
        if (mWrightCharacteristic != null) {
            mWrightCharacteristic.setValue(param);
            wirteCharacteristic(mWrightCharacteristic);
            loadOtaBinFiles(filePath);
        }
    }

    /**
     * Builds a hex string: F1, a length byte, four fixed bytes, then each path character as two
     * hex digits. For a 6-character path the length is 6 + 6 = 12, written "0c", and the result
     * decodes to 12 bytes. Paths are expected to be at most 249 characters below 0x100, so the
     * length and each character fit in one byte.
     */
    private String wifiOtaOrder() {
        ElneriaLog.i(TAG, "filePath = " + filePath);
        StringBuffer orderStr = new StringBuffer();
        orderStr.append("F1");
        String lenStr = Integer.toHexString(filePath.length() + 6);
        orderStr.append(lenStr.length() == 1 ? "0" + lenStr : lenStr);
        orderStr.append("44465501");
        for (int i = 0; i < filePath.length(); i++) {
            String hexStr = Integer.toHexString(filePath.charAt(i));
            orderStr.append(hexStr.length() == 1 ? "0" + hexStr : hexStr);
        }
        return orderStr.toString();
    }

    /**
     * The boolean from writeCharacteristic is ignored; the real outcome is reported in
     * onCharacteristicWrite.
     */
    private void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBtAdapter == null || mBluetoothGatt == null) {
            ElneriaLog.i(TAG, "BluetoothAdapter not initialized");
            return;
        } else {
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBtAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    private void displayOtaServiceInfo() {
        isOtaServiceSupported();
    }

    /**
     * True when the connected GATT exposes the OTA service UUID defined in bleGlobalVariables.
     */
    private boolean isOtaServiceSupported() {
        if (mBluetoothGatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE) == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Holds OtaBluetooth weakly so a scan still running does not keep it alive; results that
     * arrive after it has been collected are only logged.
     */
    static class MyScanCallback extends ScanCallback {

        private WeakReference<OtaBluetooth> weakRef ;

        public MyScanCallback(OtaBluetooth context) {
            super();
            weakRef = new WeakReference<OtaBluetooth>(context);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if(weakRef == null){
                return;
            }
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            OtaBluetooth otaBluetoothWidget = weakRef.get();
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("MyScanCallback:  onScanResult 在android5.0以下over 5.0 btBle = " + (otaBluetoothWidget != null ? otaBluetoothWidget.mBtAdapter.getName() : null) + "\r\n");

            if (otaBluetoothWidget != null) {
                otaBluetoothWidget.checkDevice(device);
            }
        }

        /**
         * Batch results are only written to the log file; no device check is done on them.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if(results != null && results.size()>0){
                for (int i = 0;i<results.size();i++){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("MyScanCallback:  onBatchScanResults results ="+results.get(i).toString() + "\r\n");
                }
            }else {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("MyScanCallback:  onBatchScanResults results = null 或者 results.size()<0" + "\r\n");
            }
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("MyScanCallback:  onScanFailed errorCode = "+errorCode + "\r\n");
            super.onScanFailed(errorCode);
        }
    }

    /**
     * Adapter handed to otaManager.otaStart; it adds nothing to BluetoothLeInterface, and
     * startOtaUpdate binds it to the current GATT.
     */
    private class updateInstance extends BluetoothLeInterface {
        @Override
        public boolean bleInterfaceInit(BluetoothGatt btGatt) {
            return super.bleInterfaceInit(btGatt);
        }
    }

    /**
     * Polls otaManager every 500 ms until mStopUpdate is true. The same int[8] buffer is filled on
     * each poll, and OtaHandler reads indices 0, 1 and 2 as percent, bytes per second and elapsed
     * time.
     */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            int[] process = new int[8];

            while (!mStopUpdate) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Thread.currentThread().isInterrupted()) {
                    continue;
                }
                // Checked again after the sleep so a stop that arrives during the wait does not
                // trigger another query.
                if (mStopUpdate) {
                    continue;
                }
                bleGlobalVariables.otaResult result = updateManager.otaGetProcess(process);
                // Any result other than success stops the manager, ends the loop and reports the
                // error text from OTAUtils as ERROR_CODE.
                if (result == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                    sendUpdateMsg(UPDATE_DATA, "UPDATE_DATA", process);
                } else {
                    updateManager.otaStop();
                    mStopUpdate = true;
                    sendUpdateMsg(ERROR_CODE, "ERROR_CODE", OTAUtils.otaError2String(result));
                }
            }
        }
    };

    /**
     * Clears the stop flag and starts a new polling thread on each call, so calling it twice
     * leaves two pollers running.
     */
    public void updateProgress(String title, String message) {
        mStopUpdate = false;
        new Thread(update).start();
    }

    /**
     * The Bundle key must match what OtaHandler reads: "UPDATE_DATA" for the int array,
     * "ERROR_CODE" for a string.
     */
    private void sendUpdateMsg(int type, final String key, final int[] process) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.getData().putIntArray(key, process);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void sendUpdateMsg(int type, final String key, final String str) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.getData().putString(key, str);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }


    private void startOtaUpdate(String filePath) {
        // The OTA interface is bound to the current gatt. The progress loop starts only when
        // otaStart succeeds; on failure the error is logged and reported as ERROR_CODE.
        updateInstance otaInstance = new updateInstance();
        // The interface must be bound to the GATT before otaStart receives it.
        otaInstance.bleInterfaceInit(mBluetoothGatt);
        if (updateManager.otaStart(filePath, otaInstance) != bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
            ElneriaLog.e(TAG, "Faild to otaStart");
            sendUpdateMsg(ERROR_CODE, "ERROR_CODE", "Faild to otaStart");
        } else {
            updateProgress("OTA Update", OTAUtils.generateDisplayMsg("Updating...", 0, 0));
        }
    }

    /**
     * A missing or unreadable file is only logged; no message reaches uiHandler, and isOta stays
     * false so a later 0x3a can try again.
     */
    private void loadOtaBinFiles(final String filePath){
        ElneriaLog.i(TAG,"loadOtaBinFiles filePath = " +filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            ElneriaLog.e(TAG, filePath + ":No such file or directory");
            return;
        }

        if (!file.canRead()) {
            ElneriaLog.e(TAG, ":No permission to open " + filePath);
            return;
        }
        // The start is delayed 1000 ms and runs on mHandler's thread, after the command written
        // just before it.
        if(!isOta){
            isOta = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startOtaUpdate(filePath);
                }
            },1000);
        }
    }

    /**
     * Runs when message 207 fires 30 s after scanDevice(true). When a device was found but the
     * GATT never reached the connected state, mConnected is still false, so the pending connection
     * is cancelled, 406 goes to uiHandler and the latch is cleared for a rescan.
     */
    private void scanTimeOut() {
        mScanning = false;
        if (mBtAdapter != null) {
            ElneriaLog.e(TAG, "。停止扫描，因为已经扫描超时了" + mLeScanCallback + ", " + scanCallBack);
            stopScan();
        }
        ElneriaLog.e(TAG, "扫描时间超过30秒，mConnected=" + mConnected);
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" scanTimeOut() 扫描时间超过 30s time out\r\n");
        if (!mConnected) {
            disconnect();
            uiHandler.sendEmptyMessage(406);
            isScannedDevice = false;
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" scanTimeOut() send BLUETOOTH_CONNECT_TIMEOUT \r\n");
        }
    }

    /**
     * Same weak-reference pattern for the pre-API-21 scan callback.
     */
    static class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {

        private WeakReference<OtaBluetooth> weakRef;

        public MyLeScanCallback(OtaBluetooth context) {
            super();
            weakRef = new WeakReference<OtaBluetooth>(context);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (weakRef == null) {
                return;
            }
            OtaBluetooth otaBluetoothWidget = weakRef.get();
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("MyLeScanCallback:  onLeScan device = " + device.getName() + "\r\n");
            if (otaBluetoothWidget != null) {
                otaBluetoothWidget.checkDevice(device);
            }
        }
    }

    /**
     * The percent, byteRate and elapsedTime fields keep the last progress values so a later error
     * can be reported with them.
     */
    static class OtaHandler extends Handler {

        WeakReference<OtaBluetooth> ref;
        int percent = 0;
        int byteRate = 0;
        int elapsedTime = 0;

        OtaHandler(OtaBluetooth widget) {
            ref = new WeakReference<OtaBluetooth>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null) {
                return;
            }
            int flag = msg.what;
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (flag) {
                case OtaBluetooth.UPDATE_DATA:
                    int[] process = msg.getData().getIntArray("UPDATE_DATA");
                    percent = process[0];
                    byteRate = process[1];
                    elapsedTime = process[2];
                    // Reaching 100 percent sets mStopUpdate, which ends the poll loop and blocks a
                    // second BLE command.
                    if (percent == 100) {
                        ref.get().mStopUpdate = true;
                    }
                    ref.get().handlerProgress(percent);
                    break;
                case OtaBluetooth.ERROR_CODE:
                    ref.get().otaUpdateFailed(percent, byteRate, elapsedTime, msg);
                    break;
                case 207:
                    // scan timeout
                    ref.get().scanTimeOut();

                default:
                    break;
            }
        }
    }

    private void updateOtaProgress(int percent, int byteRate, int elapsedTime) {
        ElneriaLog.i(TAG, "per:" + percent + " bps:" + byteRate + " time:" + elapsedTime);
    }

    /**
     * Only OTA_UPDATE_FAILED reaches uiHandler; the error text is only logged. Clearing the latch
     * lets the next scanDevice(true) pick up a device again.
     */
    private void otaUpdateFailed(int percent, int byteRate, int elapsedTime, Message msg) {

        String failed = "Update Fail: " + msg.getData().getString("ERROR_CODE");
        isScannedDevice = false;
        ElneriaLog.i(TAG, "failed = " + failed);

        Message message = uiHandler.obtainMessage();
        message.what =OTA_UPDATE_FAILED;
        uiHandler.sendMessage(message);
    }


    /**
     * The MAC filter is stored even when stopping, so it also applies to the next scan.
     */
    public void scanDevice(boolean enable,String selectDeviceMac) {
        this.selectDeviceMac = selectDeviceMac;
        if (enable) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("scanDevice:  isScannedDevice = " + isScannedDevice + "   enable = " + enable + "\r\n");
            // Returns without scanning while a device is already taken; a failure or timeout must
            // clear the latch first.
            if (isScannedDevice) {
                ElneriaLog.e(TAG, "scanLeDevice: have device scanned...");
                return;
            }
            // The old timeout is removed so a restarted scan gets the full 30 s, and a timeout is
            // only scheduled when an adapter exists.
            mHandler.removeMessages(207);
            mConnected = false;
            mScanning = true;
            if (mBtAdapter != null) {
                startScan();
                mHandler.sendEmptyMessageDelayed(207, SCAN_PERIOD);
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("scanDevice:  start scan, 15s start " + "\r\n");
            }
            isScannedDevice = false;
        } else {
            ElneriaLog.e(TAG, "停止扫描！");
            mScanning = false;
            if (mBtAdapter != null) {
                ElneriaLog.e(TAG, "。停止扫描，因为代码自己主动停止了" + mLeScanCallback);
                stopScan();
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("scanDevice:  停止扫描 stop scan" + "   enable = " + enable + "\r\n");
            }
        }
    }

    /**
     * Setting true ends the poll loop within about 500 ms and blocks the BLE command in
     * handleOtaMode.
     */
    public void setStopUpdate(boolean stopUpdate) {

        mStopUpdate = stopUpdate;

    }

    /**
     * Passing false allows loadOtaBinFiles to schedule another startOtaUpdate.
     */
    public void setIsOta(boolean isOta) {
        this.isOta = isOta;
    }

}
