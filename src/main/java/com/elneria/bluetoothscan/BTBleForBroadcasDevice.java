/*
 * Scans for one named Bluetooth LE broadcast scale and checks each advertisement with a checksum.
 * It turns a weight record, plus a later heart-rate record when the device has heart rate enabled,
 * into results posted to the caller's Handler. scanLeDevice(true) starts the scan and arms a 15 s
 * timeout. mLeScanCallback filters by name, scan state and RSSI threshold, then either reports the
 * first record at once or, for heart-rate devices, stores a checked 0x39 record and waits for 0x3C
 * records. checkTimerhandler ends a scan that found nothing, and heartHandler reports the weight
 * alone when heart-rate data is late. Callbacks, timers and delayed parses share the find flags,
 * the stored weight record and the result holder object, so each instance serves one measurement
 * at a time.
 */
package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ElneriaFileUtils;

/**
 * Starting a scan clears the find flags and isDeviceFound. It leaves the stored weight record, the
 * last holder object and the last result in place.
 */
public class BTBleForBroadcasDevice{
    /**
     * Receives every result: what codes 12, 13, 512, 601, 602, 603 and 605 are sent from this
     * class, plus what 0 for status text.
     */
    private final Handler mHandler;
    private final Context mContext;
    private final BluetoothAdapter mBtAdapter;
    /**
     * Last converted result; both sendHeartRateResult overloads set it back to null after posting
     * it.
     */
    private BodyIndexEntity bodyIndexEntity;//广播设备解析最后结果

    private RoleEntity role;

    /**
     * Stored negated by setLimitRssi; a value of 0 accepts any RSSI.
     */
    private int limitRssi = 0;//距离感应阀值，默认为关闭

    /**
     * Set only when a checksum-valid weight record is accepted; the 15 s timeout reports message
     * 13 only while it is false.
     */
    private boolean isDeviceFound = false;// 是否找到主机  true是,false否
    boolean bQuitLeConn = false;//是否退出了连接
    /**
     * Callbacks return without parsing unless this is true. scanLeDevice(false) clears it, so
     * records that still arrive after a stop are ignored.
     */
    private boolean isScanning = false;

    /**
     * Device and RSSI from the latest callback that passed the name, scan and RSSI checks; the 8 s
     * heart-rate timeout rebuilds its message 12 from these.
     */
    private BluetoothDevice bluetoothDevice;
    private int ssiData;

    /**
     * Shared result holder, created in the callback or in sendHeartRateResult() and filled by
     * parseBroadcastData as a side effect. parseHeartRateData and sendHeartRateResult(int) reuse
     * whichever instance was assigned last.
     */
    private ScannedDeviceForBroadcastDevice scannedDeviceForBroadcastDevice;
    /**
     * Whole advertisement of the first checksum-valid 0x39 record; every heart-rate-path result is
     * parsed from this array, not from the heart-rate record.
     */
    private byte[] scanRecordDataWeight;

    /**
     * isFind39 gates all 0x3C handling; the three flags below make each heart-rate stage, and the
     * bad-flag error, happen at most once per scan.
     */
    private boolean isFind39 = false;
    private boolean isFind3C = false;
    private boolean isFind3C01 = false;
    private boolean isFind3C02 = false;

    /**
     * Only stores its collaborators; nothing is scanned or scheduled until scanLeDevice(true).
     */
    public BTBleForBroadcasDevice(Context context, Handler handler, BluetoothAdapter btAdapter){
        mContext = context;
        mHandler = handler;
        mBtAdapter = btAdapter;
    }

    public void setRoleEntity(RoleEntity roleEntity){
        role = roleEntity;
    }

    /**
     * Only logs. It neither stops the LE scan nor removes pending timeout messages.
     */
    public void stop(){
        Log.i("whatlong3", "~~~~~~~~~~~~~2~~~~~~~~~");
    }
    public void destory(){
        Log.i("temp test", "BTBle:destory...");
    }

    // 设置信号强度阀值，0为关闭
    public void setLimitRssi(int limitRssiValue){
        // Example: 70 is stored as -70, and the callback then requires rssi > -70, so -65 passes
        // and -80 is dropped. An input of 0 stays 0 and disables the filter.
        this.limitRssi = -limitRssiValue;
    }

    /**
     * 扫描超时检查，15秒未扫描到设备则停止扫描
     */
    private static final int CHECK_TIME_OUT = 205;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * object.
     */
    private final Handler checkTimerhandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            ElneriaLog.e("elneria", "扫描时间超过15秒，isDeviceScanned=" + isDeviceFound);
            if(mLeScanCallback != null){
                if(mBtAdapter != null){
                    // stopLeScan is given the same callback instance passed to startLeScan, which
                    // is how the scan to stop is identified.
                    mBtAdapter.stopLeScan(mLeScanCallback);
                }
            }else{
                if(mBtAdapter != null && mBtAdapter.isDiscovering()){
                    mBtAdapter.cancelDiscovery();
                }
            }

            // Clearing isScanning makes later callbacks return before any parsing.
            isScanning = false;
            // Message 13 reports that no checksum-valid weight record was seen in the 15 s window.
            if(!isDeviceFound){
                if(mHandler != null){
                    mHandler.sendEmptyMessage(13);
                }
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("checkTimerhandler  扫描时间超过15秒，isDeviceScanned=" + isDeviceFound + "  \r\n");
            }
        }
    };

    /**
     * Both branches first reset isDeviceFound and remove any pending timeout. A stop therefore
     * cancels the 15 s timer, and a restart arms one fresh timer instead of two.
     */
    public void scanLeDevice(boolean enable) {
        mContext.getSharedPreferences("message", Context.MODE_PRIVATE);
        isDeviceFound = false;
        checkTimerhandler.removeMessages(CHECK_TIME_OUT);
        if(enable) {
            // 防止反复扫描
            isScanning        = true;
            // Clearing the flags lets a new weight record and new heart-rate stages be accepted in
            // this scan.
            isFind39          = false;
            isFind3C          = false;
            isFind3C01        = false;
            isFind3C02        = false;
            String SCAN_START = "开始扫描设备~~~~";
            // Posted with what 0, since handlerMessageToRefreshUI leaves what at its default.
            handlerMessageToRefreshUI(SCAN_START);
            Log.e("whatlong3", "开始去扫描");
            if(mBtAdapter != null){
                mBtAdapter.startLeScan(mLeScanCallback);
            }
            bQuitLeConn = false;
            // 定时15秒，未扫描到设备则停止扫描
            checkTimerhandler.sendEmptyMessageDelayed(CHECK_TIME_OUT, 15000);
        }else{
            isScanning = false;
            Log.e("whatlong3", "停止扫描！");
            if(mBtAdapter != null){
                // Same callback instance as the start call, so this stop matches the running scan.
                mBtAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    // 广播体脂秤，无需配对
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Runs for every advertisement and applies its filters in order: non-null name, exact
        // name, isScanning, then the RSSI threshold. It then branches on the stored firmware
        // setting for that address.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Field widths after the offset nameLen: the MAC is at +2..+7, two check bytes at
            // +8..+9 (the mode byte is +8), weight at +10..+11, impedance at +12..+13, power at
            // +14..+15, unit at +16 and the checksum at +17.
            int checkBytes      = 2;
            int digitBytes      = 2;
            int macAddrBytes    = 6;
            int weightBytes     = 2;
            int impedanceBytes  = 2;
            int powerBytes      = 2;
            int unitBytes       = 1;
            int verifyBytes     = 1;
            Log.i("elneria", "设备名：" + device.getName() + " 设备地址=" + device.getAddress() + "  RSSI = " + rssi);
            // Unnamed devices are skipped first, so the equals call below never gets a null name.
            if (device.getName() == null) {
                return;
            }
            if (device.getName().equals("ELNERIA-L")) {
                Log.i("lipeng", "设备名：" + device.getName() + " 设备地址=" + device.getAddress() + "  RSSI = " + rssi);
                if (isScanning) {
                    if (limitRssi == 0 || rssi > limitRssi) {
                        // Saved before the firmware check, so these track the latest accepted
                        // callback even when its record is later rejected.
                        bluetoothDevice = device;
                        ssiData = rssi;
                        // A record with heart rate set to 1 selects the two-stage weight and
                        // heart-rate flow. A null record or any other value takes the
                        // single-record branch at the end.
                        FirmwareInfo firmwareInfo = OperationDB_Firmware.getLastFirmwareInfo(mContext, device.getAddress());
                        if(firmwareInfo!=null&&firmwareInfo.getHeartRate() == 1) {
                            // Guarantees that indexes up to 12, read by the signature check, are
                            // inside the array.
                            if (scanRecord == null || scanRecord.length <= 12) {
                                return;
                            }
                            // The byte at index 3, minus one, is compared with 6 or 8, and the
                            // signature bytes are read from index 5 onward.
                            int nameLen = scanRecord[3] - 1; //是否存在广播名判断
                            //            根据广播名称的名字长度再加上固定字符来确认是否是体脂秤的广播数据
                            boolean result = false;
                            // Two accepted signatures: a six-byte form, or an eight-byte form with
                            // the same first six bytes plus two more.
                            if (nameLen == 6 && scanRecord[5] == 80 && scanRecord[6] == 73
                                    && scanRecord[7] == 67 && scanRecord[8] == 79
                                    && scanRecord[9] == 79 && scanRecord[10] == 67) {
                                result = true;
                            }
                            if (nameLen == 8 && scanRecord[5] == 80 && scanRecord[6] == 73
                                    && scanRecord[7] == 67 && scanRecord[8] == 79
                                    && scanRecord[9] == 79 && scanRecord[10] == 67 && scanRecord[11] == 45 && scanRecord[12] == 76){
                                result = true;
                            }
                            if (result) {
                                // Skips the first structure: its length byte at index 0 plus that
                                // many bytes. Example: scanRecord[0]=2 gives lengthIndex 3. If
                                // scanRecord[3]=7, then nameLen=3+7+1=11 and the mode byte is read
                                // at index 19. Bytes are signed, so a length of 0x80 or more goes
                                // negative and fails the range checks.
                                int lengthIndex = scanRecord[0] + 1;
                                if (lengthIndex < 0 || lengthIndex >= scanRecord.length) {
                                    return;
                                }
                                // From here nameLen is the start offset of the next structure, not
                                // a name length. All field offsets below are relative to it.
                                nameLen = lengthIndex + scanRecord[lengthIndex] + 1;
                                if (nameLen < 0 || nameLen + 8 >= scanRecord.length) {
                                    return;
                                }
                                // Mode byte is the first check byte after the six MAC bytes. 0x39
                                // is handled as a weight record and 0x3C as a heart-rate record;
                                // any other value falls out of the switch.
                                byte modeByte = (byte) (scanRecord[nameLen + 8] & 0xff);

                                switch (modeByte) {
                                    // 体重测量结果
                                    case 0x39:
                                    {
                                        // Only the first 0x39 record that passes the check is
                                        // stored, and every later result uses it.
                                        if(!isFind39) {
                                            int checkStart = digitBytes;
                                            // checkEnd = 2+6+2+2+2+2+1 = 17. The checksum covers
                                            // the 15 bytes at nameLen+2..+16 and is compared with
                                            // the byte at nameLen+17, which the guard keeps in
                                            // range.
                                            int checkEnd = checkStart + macAddrBytes + checkBytes + weightBytes + impedanceBytes + powerBytes + unitBytes;
                                            if (nameLen + checkEnd >= scanRecord.length) {
                                                break;
                                            }
                                            byte[] checkByte = new byte[checkEnd - checkStart];
                                            for (int i = 0; i < checkEnd - checkStart; i++) {
                                                checkByte[i] = scanRecord[nameLen + 2 + i];
                                            }
                                            //体重校验
                                            String verify = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checkByte, checkByte.length));

                                            byte[] verifyByte = new byte[verifyBytes];
                                            verifyByte[0] = scanRecord[nameLen + checkEnd];
                                            String realVerify = BluetoothUtils.bytesToHexString(verifyByte, verifyByte.length);
                                            // The computed checksum is lower-cased before it is
                                            // compared with the hex of the received checksum byte.
                                            if (verify.toLowerCase().equals(realVerify)) {
                                                // Keeps a reference to the whole array; later
                                                // results re-parse it from the same offsets.
                                                scanRecordDataWeight = scanRecord;
                                                isFind39 = true;
                                                // The first valid weight record cancels the 15 s
                                                // timeout, so message 13 is not sent, and starts
                                                // an 8 s wait for heart-rate data; later 0x39
                                                // records are ignored.
                                                checkTimerhandler.removeMessages(CHECK_TIME_OUT);
                                                isDeviceFound = true;
                                                heartRateTimeout();
                                            }
                                        }
                                        break;
                                    }
                                    // 心率测量
                                    case 0x3C:
                                    {
                                        // Heart-rate records are ignored until a weight record has
                                        // been accepted.
                                        if(isFind39) {
                                            int checkStart = digitBytes;
                                            // checkEnd = 2+6+2+2+1 = 13. The checksum covers
                                            // nameLen+2..+12 and is read at nameLen+13, and the
                                            // control byte is nameLen+12, the same index
                                            // parseHeartRateData reads.
                                            int checkEnd = checkStart + macAddrBytes + checkBytes + weightBytes + unitBytes;
                                            if (nameLen + checkEnd >= scanRecord.length) {
                                                break;
                                            }
                                            byte[] checkByte = new byte[checkEnd - checkStart];
                                            for (int i = 0; i < checkEnd - checkStart; i++) {
                                                checkByte[i] = scanRecord[nameLen + 2 + i];
                                            }
                                            String verify = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checkByte, checkByte.length));
                                            byte[] verifyByte = new byte[verifyBytes];
                                            verifyByte[0] = scanRecord[nameLen + checkEnd];
                                            String realVerify = BluetoothUtils.bytesToHexString(verifyByte, verifyByte.length);
                                            if (verify.toLowerCase().equals(realVerify)) {
                                                // 校验位前一个字节为心率状态标志位
                                                byte ctrlByte = scanRecord[nameLen + checkEnd - verifyBytes];
                                                if (ctrlByte == 0x01) {
                                                    if(!isFind3C01) {
                                                        // This branch cancels the 8 s wait and starts the
                                                        // 20 s measuring wait.
                                                        heartHandler.removeMessages(HEART_RATE_CHECK_TIMEOUT);
                                                        heartRateMeasureTimeout();
                                                        // Message 12 carries its own holder. A second holder
                                                        // is then built and filled for the weight result, so
                                                        // the object in message 12 is not the parsed one.
                                                        Message message = new Message();
                                                        message.what = 12;
                                                        scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(device, rssi);
                                                        message.obj = scannedDeviceForBroadcastDevice;
                                                        mHandler.sendMessage(message);

                                                        scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(device, rssi);
                                                        scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecordDataWeight, scanRecordDataWeight.length));
                                                        // parseBroadcastData fills MAC, weight, impedance
                                                        // and unit on the holder before
                                                        // changeDataToBodyIndexByBroadCast receives it.
                                                        scannedDeviceForBroadcastDevice.setParsedData(parseBroadcastData(scanRecordDataWeight));
                                                        ElneriaLog.i("yangzhinan", "scanRecord=" + scanRecordDataWeight.toString());
                                                        Message message2 = new Message();
                                                        message2.what = 512;
                                                        bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext, scannedDeviceForBroadcastDevice, role);
                                                        // Flag values used in this class: 0 for weight sent
                                                        // while heart rate is being measured, 2 when
                                                        // measuring starts, 1 with a heart-rate value, and
                                                        // -1 for weight without heart rate.
                                                        bodyIndexEntity.setHeart_rate_flag(0);
                                                        message2.obj = bodyIndexEntity;
                                                        mHandler.sendMessage(message2);
                                                        isFind3C01 = true;
                                                        final int finalNameLen = nameLen;

                                                        // After 1.5 s on mHandler's thread,
                                                        // parseHeartRateData re-reads this record's control
                                                        // byte, which is 0x01, and posts 601 with flag 2.
                                                        mHandler.postDelayed(() -> parseHeartRateData(finalNameLen, scanRecord), 1500);
                                                    }
                                                } else if (ctrlByte == 0x02) {
                                                    // The first 0x02 record ends both heart-rate
                                                    // timeouts even if no 0x01 stage was seen.
                                                    if(!isFind3C02) {
                                                        heartHandler.removeMessages(HEART_RATE_CHECK_TIMEOUT);
                                                        heartHandler.removeMessages(HEART_RATE_MEASURE_TIMEOUT);
                                                        isFind3C02 = true;

                                                        final int finalNameLen1 = nameLen;
                                                        // Only the first 0x02 record is handled; it cancels
                                                        // the 8 s and 20 s timeouts and is parsed 2 s later.
                                                        mHandler.postDelayed(() -> parseHeartRateData(finalNameLen1, scanRecord), 2000);

                                                    }
                                                } else {
                                                    // An unknown control value sends a single 603 per
                                                    // scan; later unknown values are only logged.
                                                    if (!isFind3C) {
                                                        isFind3C = true;
                                                        sendHeartRateErrorMessage("错误的心率数据标志位" + ctrlByte);
                                                    }
                                                }
                                                ElneriaLog.i("brocast data", " 发现 3C ");
                                                ElneriaLog.i("brocast data", "scanRecord=" + formatHexString(scanRecord, true));
                                                ElneriaLog.i("brocast data", "device =" + device.toString());
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }else {
                            // Devices without heart rate stop the scan at once, so only this first
                            // matching advertisement is handled. parseBroadcastData checks the
                            // checksum itself and fills the holder only when it passes.
                            scanLeDevice(false);

                            Message message = new Message();
                            message.what = 12;
                            scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(device, rssi);
                            message.obj = scannedDeviceForBroadcastDevice;
                            mHandler.sendMessage(message);

                            scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecord, scanRecord.length));
                            scannedDeviceForBroadcastDevice.setParsedData(parseBroadcastData(scanRecord));
                            ElneriaLog.i("yangzhinan", "scanRecord=" + scanRecord.toString());
                            Message message2 = new Message();
                            bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext, scannedDeviceForBroadcastDevice, role);

                            ElneriaLog.i("brocast data", " 发现 = " + bodyIndexEntity.getWeight());
                            // Zero weight is detected from its string form, "0.0" for a float or
                            // double zero. It is reported as message 13 instead of a 512 result.
                            if (String.valueOf(bodyIndexEntity.getWeight()).equals("0.0")) {
                                mHandler.sendEmptyMessage(13);
                            } else {
                                message2.what = 512;
                                bodyIndexEntity.setHeart_rate_flag(-1);
                                message2.obj = bodyIndexEntity;
                                mHandler.sendMessage(message2);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Synchronized on this and run through mHandler.postDelayed. The control byte sits at
     * nameLen+12 (2+9+1), so the guard requires the array to extend past that index. The result
     * itself is always built from the stored weight record.
     */
    private synchronized void parseHeartRateData(int nameLen, byte[] scanRecord){
        if(scanRecord == null){
            return;
        }
        if(nameLen < 0 || scanRecord.length <= nameLen + (2 + 9 + 1)){
            return;
        }
        byte ctrlByte = scanRecord[nameLen + (2 + 9 + 1)];
        // Without a stored weight record nothing is posted.
        if(scanRecordDataWeight != null && scanRecordDataWeight.length > 0) {
            scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecordDataWeight, scanRecordDataWeight.length));
            scannedDeviceForBroadcastDevice.setParsedData(parseBroadcastData(scanRecordDataWeight));
            ElneriaLog.i("yangzhinan", "scanRecord=" + scanRecordDataWeight.toString());
            Message message = new Message();
            // Converts through the holder last assigned, normally the one filled in the 0x01
            // branch of the callback.
            bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext, scannedDeviceForBroadcastDevice, role);
            if(ctrlByte == 0x01){
                ElneriaLog.e("hearRate","start measure");
                if(bodyIndexEntity!=null) {
                    message.what = 601;
                    bodyIndexEntity.setHeart_rate_flag(2);
                    message.obj = bodyIndexEntity;
                    mHandler.sendMessage(message);
                }
            }else if(ctrlByte == 0x02) {
                // The scan stops before the final result is posted, so no later records are
                // handled.
                scanLeDevice(false);
                int realDataLen = 2 + 9 + 1;
                int dataStart = nameLen + realDataLen;

                // 心率
                int heartRate = ((scanRecord[dataStart - 2] << 8) & 0xFF00) + (scanRecord[dataStart - 1] & 0x00FF);
                ElneriaLog.e("hearRate","heart rate value is "+heartRate);
                bodyIndexEntity.setHeartRate(heartRate);
                bodyIndexEntity.setHeart_rate_flag(1);
                message.what = 602;
                message.obj  = bodyIndexEntity;
                mHandler.sendMessage(message);

                String temp = " BtBle: onReceive()--- WEIGHTING_SUCCESS_NEW sendHeartRateResult 发送心率测量结果 \r\n";
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(temp);
            }else{
                scanLeDevice(false);
                sendHeartRateErrorMessage("错误的心率数据标志位" + ctrlByte);
            }
        }
    }

    /**
     * The text travels as message obj under what 603.
     */
    private void sendHeartRateErrorMessage(String errorText){
        Message message = new Message();
        message.what = 603;
        message.obj = errorText;
        mHandler.sendMessage(message);
    }

    /***
     * 将字节数组转为大写十六进制字符串，paramBoolean为true时以空格分隔
     * */
    public String formatHexString(byte[] array, boolean paramBoolean){
        if(array == null || array.length < 1){
            // 如果输入的数组为空或者长度小于1则直接返回空
            return null;
        }
        StringBuilder arrayStr = new StringBuilder();
        int arrayLength = array.length;
        for(int i = 0; i < arrayLength; i++){
            // The mask makes the signed byte unsigned: (byte)0xAB is -85 and becomes 171, giving
            // "ab".
            int temp = array[i] & 0xFF;
            String arrayBody = Integer.toHexString(temp);
            if(arrayBody.length() == 1){
                // 补齐为两位
                arrayBody = "0" + arrayBody;
            }
            arrayStr.append(arrayBody);
            if(paramBoolean){
                arrayStr.append(" ");
            }
        }
        // Example: {0x0A, (byte)0xFF} with true builds "0a ff ", and trim and upper-case give "0A
        // FF"; with false the result is "0AFF".
        return arrayStr.toString().trim().toUpperCase(); // 去掉两端的空白
    }

    /**
     * what codes for heartHandler; each is removed separately with removeMessages.
     */
    private static final int HEART_RATE_CHECK_TIMEOUT 	  = 208;
    private static final int HEART_RATE_MEASURE_TIMEOUT = 209;

    private void heartRateTimeout(){
        // Armed when the first valid weight record arrives; the first 0x01 or 0x02 heart record
        // cancels it.
        heartHandler.sendEmptyMessageDelayed(HEART_RATE_CHECK_TIMEOUT, 8000);
    }

    private void heartRateMeasureTimeout(){
        // Armed in the 0x01 stage; a 0x02 record cancels it.
        heartHandler.sendEmptyMessageDelayed(HEART_RATE_MEASURE_TIMEOUT, 20000);
    }

    /**
     * Also built without a Looper argument, so it shares the constructing thread's looper with
     * checkTimerhandler.
     */
    private final Handler heartHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // 长时间未获取到心率结果
            if(msg.what == HEART_RATE_CHECK_TIMEOUT){
                // No heart-rate record within 8 s: the no-argument overload stops the scan and
                // reports the weight alone.
                sendHeartRateResult();
            }else if(msg.what == HEART_RATE_MEASURE_TIMEOUT){
                // The scan is stopped before the weight is sent as message 605.
                scanLeDevice(false);
                sendHeartRateResult(605);
            }

        }
    };

    // 心率测量超时后发送体重结果，心率标志位 -1
    private void sendHeartRateResult(int msgWhat){
        // Reuses the existing holder and stored weight record. Unlike the no-argument overload it
        // sends no message 12 and does not stop the scan itself, since its caller already did.
        scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecordDataWeight, scanRecordDataWeight.length));
        scannedDeviceForBroadcastDevice.setParsedData(parseBroadcastData(scanRecordDataWeight));
        ElneriaLog.i("yangzhinan", "scanRecord=" + scanRecordDataWeight.toString());
        bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext, scannedDeviceForBroadcastDevice, role);
        bodyIndexEntity.setHeart_rate_flag(-1);
        Message msg = new Message();
        msg.obj  	 = bodyIndexEntity;
        msg.what 	 = msgWhat;
        mHandler.sendMessage(msg);
        // The field is cleared after posting; the message keeps its own reference to the entity.
        bodyIndexEntity = null;
        String temp = " BtBle: onReceive()--- WEIGHTING_SUCCESS_NEW sendHeartRateResult 发送心率测量结果 \r\n";
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(temp);
    }

    // 未收到心率数据时停止扫描并发送体重结果，心率标志位 -1
    private void sendHeartRateResult(){
        // Stopping first makes callbacks arriving during this send return early and removes the 15
        // s timer.
        this.scanLeDevice(false);

        Message message = new Message();
        message.what 	= 12;
        // Built from the device and RSSI saved at the latest accepted callback, which may be later
        // than the weight record.
        scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(bluetoothDevice, ssiData);
        message.obj     = scannedDeviceForBroadcastDevice;

        mHandler.sendMessage(message);

        scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecordDataWeight, scanRecordDataWeight.length));
        scannedDeviceForBroadcastDevice.setParsedData(parseBroadcastData(scanRecordDataWeight));
        ElneriaLog.i("yangzhinan", "scanRecord=" + scanRecordDataWeight.toString());
        Message message2 = new Message();
        message2.what 	 = 512;
        bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext, scannedDeviceForBroadcastDevice, role);
        bodyIndexEntity.setHeart_rate_flag(-1);
        message2.obj     = bodyIndexEntity;
        mHandler.sendMessage(message2);
        String temp = " BtBle: onReceive()--- WEIGHTING_SUCCESS_NEW sendHeartRateResult 发送心率测量结果 \r\n";
        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(temp);
        bodyIndexEntity = null;
    }

    /**
     * Returns display text and, as a side effect, fills the shared holder. Any exception, such as
     * an index past the end or a null holder, is caught and yields "error". The holder is filled
     * only after the checksum passes.
     */
    private String parseBroadcastData(byte[] scanRecord){
        try{
            int checkBytes     = 2;
            int digitBytes     = 2;
            int macAddrBytes   = 6;
            int weightBytes    = 2;
            int impedanceBytes = 2;
            int powerBytes     = 2;
            int unitBytes      = 1;
            int verifyBytes    = 1;

            int nameLen = scanRecord[3] -1;
            //            根据广播名称的名字长度再加上固定字符来确认是否是体脂秤的广播数据
            boolean result = false;
            if(nameLen ==6 && scanRecord[5] ==80 &&
                    scanRecord[6] ==73 && scanRecord[7] ==67
                    && scanRecord[8] ==79 && scanRecord[9] ==79
                    && scanRecord[10] ==67 ) {
                result = true;
            }
            if(nameLen ==8 && scanRecord[5] ==80 &&
                    scanRecord[6] ==73 && scanRecord[7] ==67
                    && scanRecord[8] ==79 && scanRecord[9] ==79
                    && scanRecord[10] ==67 && scanRecord[11] ==45 &&
                    scanRecord[12] ==76) {
                result =true;
            }

            if(result){
                // Same offset as in the callback, without the range checks. Example:
                // scanRecord[0]=2 and scanRecord[3]=7 give 11.
                nameLen = (scanRecord[0] + 1) + scanRecord[scanRecord[0] + 1] + 1;
                int checkStart = digitBytes;
                int checkEnd   = checkStart + macAddrBytes + checkBytes + weightBytes + impedanceBytes + powerBytes + unitBytes;
                byte[] checkByte = new byte[checkEnd - checkStart];
                for(int i = 0; i < (checkEnd - checkStart); i++){
                    checkByte[i] = scanRecord[nameLen + 2 + i];
                }

                //体重校验
                String veriftStr = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checkByte, checkByte.length));

                byte[] verifyByte = new byte[verifyBytes];
                verifyByte[0]     = scanRecord[nameLen + checkEnd];
                String verify     = BluetoothUtils.bytesToHexString(verifyByte, verifyByte.length);

                // On a checksum mismatch, text is returned and the holder fields stay unchanged.
                if(!veriftStr.toLowerCase().equals(verify)){
                    return "CS校验失败！";
                }

                int macStart         = digitBytes;
                int macEnd           = macStart + macAddrBytes;
                byte[] macAddrByte = new byte[macEnd - macStart];
                for(int i = 0; i < (macEnd - macStart); i++){
                    // MAC bytes are nameLen+2..+7, kept in received order.
                    macAddrByte[i] = scanRecord[nameLen + macStart + i];
                }
                String macAddr = BluetoothUtils.bytesToHexString(macAddrByte, macAddrByte.length);

                // weightStart = 8+2 = 10, skipping the two check bytes after the MAC.
                int weightStart 	= macEnd + checkBytes;
                int weightEnd   	= weightStart + weightBytes;
                // 取体重值，原始值除以20为公斤数，保留一位小数
                float weightTrue     = (((scanRecord[nameLen + weightStart] << 8) & 0xFF00) + (scanRecord[nameLen + weightStart + 1] & 0x00FF)) / 20.0f;
                weightTrue           = (Math.round(weightTrue * 10)) / 10.0f;

                int impeStart 		   = weightEnd;
                int impeEnd   		   = impeStart + impedanceBytes;
                // Bytes nameLen+12..+13; example: 0x13,0x88 is 5000, giving 500.0 before
                // NumUtils.roundFloatToInt.
                int impedanceInt     = (((scanRecord[nameLen + impeStart] << 8) & 0xFF00) + (scanRecord[nameLen + impeStart + 1] & 0x00FF));
                float impedanceFloat = impedanceInt / 10.0f;
                impedanceInt         = NumUtils.roundFloatToInt(impedanceFloat);

                int powerStart 	     = impeEnd;
                int powerEnd   	     = powerStart + powerBytes;
                // The 0x7F00 mask drops the top bit of the high byte. Example: 0x82,0x10 gives
                // 0x0210 = 528, so 52.8. This value appears only in the display text beside the
                // unit label.
                float weightG        = ((((scanRecord[nameLen + powerStart] << 8) & 0x7F00) + (scanRecord[nameLen + powerStart + 1] & 0x00FF)) / 10.0f);
                float weightFate     = weightG;
                weightFate           = (Math.round(weightFate * 10)) / 10.0f;

                int unitStart        	 = powerEnd;
                // Unit byte at nameLen+16; the text labels the second weight as lb when it equals
                // 1.
                byte unit            	 = scanRecord[nameLen + unitStart];

                scannedDeviceForBroadcastDevice.setMac(macAddr);		// 设置体脂秤的MAC
                scannedDeviceForBroadcastDevice.setWeight(weightTrue);	// 设置体重
                scannedDeviceForBroadcastDevice.setImp(impedanceInt);	// 设置电阻
                scannedDeviceForBroadcastDevice.setUnit(unit);			// 设置单位
                ElneriaLog.i("lipeng", scannedDeviceForBroadcastDevice.getImp() + "imp");
                ElneriaLog.i("lipeng", scannedDeviceForBroadcastDevice.getWeight() + "weight");
                // Display text only; callers store it through setParsedData.
                return new StringBuffer()
                        .append("\n")
                        .append("mac:").append(macAddr).append("\n")
                        .append("体重（kg）:").append(weightTrue)
                        .append("      体重:(").append(unit == 1 ? "lb" : "斤").append(")").append(weightFate).append("\n")
                        .append("电阻：").append(impedanceInt)
                        .append("      单位：").append(unit).toString();
            }else{
                return "数据不合法";
            }
        } catch(Exception e){
            e.printStackTrace();
            return "error";
        }
    }

    // 发送APP消息
    private void handlerMessageToRefreshUI(String sendMsg){
        // what is left at its default 0, which the receiver sees for status text.
        Message msg = new Message();
        msg.obj  	= sendMsg;
        mHandler.sendMessage(msg);
    }
}
