/*
 * Drives provisioning of a device over its own Wi-Fi access point: scan for the device AP, join
 * it, open a socket to the device, send the user's Wi-Fi name and password, and report the MAC it
 * returns. On API 29 and above startScan hands the flow to Connect10. Below that, it registers an
 * MReceiver, starts a Timer and scans through WifiAutoConnectManager, and the listener callbacks
 * this class implements move it from scan to Wi-Fi connect to socket connect. Results go out as
 * Message codes through the main-looper MHandler made by Builder.create: 1 MAC, 2 failure or
 * timeout, 3 progress text, 4 connect error JSON, 5 Wi-Fi joined. The boolean flags are the shared
 * state that stops callbacks from repeating a phase, and isGetMac ends the run once a MAC arrives.
 */
package com.example.aplibrary;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.aplibrary.config.Config;
import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.ErrorListener;
import com.example.aplibrary.listener.OnConnectSocketListener;
import com.example.aplibrary.listener.OnConnectWifi;
import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.listener.ResultListener;
import com.example.aplibrary.listener.ScanWifiListener;
import com.example.aplibrary.model.Connect10;
import com.example.aplibrary.model.DisConnect10;
import com.example.aplibrary.receiver.MReceiver;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;
import com.example.aplibrary.tools.Timer;
import com.example.aplibrary.tools.WifiUtls;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 初始化wifi
 * 计时器判断超时，扫描不到wifi
 * 广播接收器,接收到wifi变化,开始链接wifi
 *
 * socket连接成功，发送密码
 *
 */
public class ApHelp implements OnConnectWifi, OnWifiChangeListener, OnConnectSocketListener, ApConnect, ScanWifiListener, ErrorListener {
    /**
     * Set when a scan is issued and cleared in getMac. It is exposed through isStartScan and
     * setStartScan, and it is one of the conditions under which scanTimeOut reports a timeout.
     */
    private boolean startScan = false;
    /**
     * True from the moment the device AP connect is requested. It blocks a second connect call and
     * stops reScan and reScanDelay from scanning again. realStartScan, reConnectWifi and getMac
     * clear it.
     */
    private boolean isStartConnectWifi = false;
    /**
     * 是否操作完成，true，都不需要操作了
     */
    private boolean isGetMac = false;
    /**
     * 扫描重试次数
     */
    private AtomicInteger scanCount = new AtomicInteger();
    /**
     * Counts Wi-Fi connect retries in reConnectWifi. Each realStartScan resets it to 0, unlike
     * scanCount, which only startScan resets.
     */
    private AtomicInteger connectWifiCount = new AtomicInteger();
    private ConnectParameter connectParameter;
    private WifiManager manager;
    private WifiAutoConnectManager wifiAutoConnectManager;
    private Timer timer;
    private MReceiver mReceiver;
    private Handler handler;
    private SocketManager socketManager;
    //是否已开始连接socket
    private boolean isConnect;
    /**
     * The home Wi-Fi credentials are kept so that timer-driven or delayed rescans and the later
     * socket step can reuse them.
     */
    private String wifiName;
    private String wifiPsd;
    private Activity act;
    //Android 10及以上使用的连接方式
    private Connect10 connect10;
    /**
     * Created lazily in reScanDelay; destroy clears its pending rescans.
     */
    private Handler delayHandler;

    /**
     * Private, so instances come from Builder.create. Scan timeout and interval are configured in
     * seconds and converted to milliseconds for Timer: for example, the default 40 s timeout
     * becomes 40000 ms. The handler passed in receives every result Message.
     */
    private ApHelp(Activity activity,
                   ConnectParameter connectParameter,
                   Handler handler) {
        this.act = activity;
        this.connectParameter = connectParameter;
        this.handler = handler;
        manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiAutoConnectManager = new WifiAutoConnectManager(manager, this, this);
        socketManager = new SocketManager(activity, this);
        timer = new Timer(connectParameter.getScanTimeOut() * 1000L, connectParameter.getScanInterval() * 1000L, this);
    }


    @Override
    public void startScan(String wifiName, String wifiPsd) {
        this.wifiName = wifiName;
        this.wifiPsd = wifiPsd;
        isStartConnectWifi = false;
        isGetMac = false;
        scanCount.set(0);
        if (isVersion10()) {
            if (connect10 != null) {
                connect10.release();
            }
            connect10 = new Connect10(act, connectParameter, this);
            connect10.connect10();
        } else {
            unregisterReceivers();
            mReceiver = new MReceiver(act, manager, this, this, connectParameter);
            timer.startTimer();
            realStartScan(wifiName, wifiPsd);
        }
    }

    /**
     * Does nothing once a MAC has been received. Clearing isConnect and isStartConnectWifi lets
     * the next sighting of the AP trigger a fresh connect, and the Wi-Fi retry count restarts. A
     * scan that WifiAutoConnectManager reports as not started goes to reScanDelay instead of
     * waiting for results.
     */
    private void realStartScan(String wifiName, String wifiPsd) {
        this.wifiName = wifiName;
        this.wifiPsd = wifiPsd;
        if (isGetMac) {
            return;
        }
        sendMessage(3, "开始扫描wifi");
        isConnect = false;
        isStartConnectWifi = false;
        //扫描是否成功
        boolean isScan = wifiAutoConnectManager.startScan(act.getApplicationContext());
        startScan = true;
        connectWifiCount.set(0);
        if (!isScan) {
            reScanDelay();
        }
    }

    /**
     * 重新扫描
     */
    @Override
    public void reScan() {
        // Skipped while a Wi-Fi connect is in progress or after the MAC arrives, so a rescan
        // request cannot restart scanning in the middle of a connect.
        if (!isStartConnectWifi && !isGetMac) {
            sendMessage(3, "计时器触发");
            realStartScan(wifiName, wifiPsd);
        }
    }

    /**
     * Retries a failed scan after 500 ms until retryScanCount retries are used. getAndIncrement
     * compares the old value, so with retryScanCount 3 the calls that see 0, 1 and 2 reschedule,
     * and the fourth stops the timer and reports code 3. Later successful scans in the same run do
     * not reset scanCount.
     */
    public void reScanDelay() {
        if (isStartConnectWifi) {
            return;
        }
        if (scanCount.getAndIncrement() < connectParameter.getRetryScanCount()) {
            //延迟避免扫描未成功后又立即扫描
            if (delayHandler == null) {
                // The no-argument Handler binds to the current thread's Looper, so the first call
                // must come from a thread that has one.
                delayHandler = new Handler();
            }
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realStartScan(wifiName, wifiPsd);
                }
            }, 500);
        } else {
            releaseTimer();
            sendMessage(3, "扫描wifi失败,可能是没有开启定位权限");
        }
    }

    @Override
    public void scanTimeOut() {
        MLog.i("ApLibrary", "扫描超时了，isStartConnectWifi=" + isStartConnectWifi);
        if (isConnect || isStartScan() || isStartConnectWifi) {
            sendMessage(2, "扫描超时");
        }
    }

    @Override
    public void startConnectWifi() {
        if (isGetMac) {
            return;
        }
        sendMessage(3, "扫描到DEVICE-AP");
        sendMessage(3, "开始连DEVICE-AP");
        MLog.i("33333333", "wifiAutoConnectManager.connect");
        if (!isStartConnectWifi) {
            wifiAutoConnectManager.connect(connectParameter.getDeviceSSID(), connectParameter.getDevicePSD(),
                    connectParameter.isHasPsd() ? WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA : WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS);
            isStartConnectWifi = true;
        }
    }

    @Override
    public void reConnectWifi() {
        MLog.i("ApLibrary", "重新连接wifi");
        if (isGetMac) {
            return;
        }
        if (isConnect) {
            return;
        }
        if (connectWifiCount.getAndIncrement() < connectParameter.getRetryConnectWifiCount()) {
            sendMessage(3, "重新连接wifi");
            isStartConnectWifi = false;
            startConnectWifi();
        } else {
            sendMessage(2, "连接wifi失败");
        }
    }

    /**
     * wifi已连接，开始连接socket
     */
    @Override
    public void startConnectSocket() {
        // Code 5 is sent on every call, but only the first call per attempt starts the socket. The
        // scan timer is cancelled once the socket phase has begun.
        sendMessage(5, "wifi连接成功");
        if (!isConnect) {
            isConnect = true;
            startConnectAP();
            releaseTimer();
        }
    }

    /**
     * The local isConnect is separate from the field. Its Wi-Fi check is only reported and logged
     * and does not stop the socket connect, which sends the stored home credentials.
     */
    private void startConnectAP() {
        boolean isConnect = WifiUtls.isConnect(act.getApplication());
        sendMessage(3, "当前的wifi是否可用" + isConnect);
        sendMessage(3, "开始连接socket");
        MLog.e("ApLibrary", "isConnect=" + isConnect);

        socketManager.startConnect(wifiName, wifiPsd);
    }

    @Override
    public void sendData(String data) {
        sendMessage(3, data);
    }

    @Override
    public void connectSocketSuccess(String message) {
        sendMessage(3, message);
        releaseTimer();
    }


    @Override
    public void getMac(String mac) {
        isConnect = false;
        startScan = false;
        isStartConnectWifi = false;
        releaseTimer();
        sendMessage(1, mac);
        isGetMac = true;
        if (isVersion10()) {
            new DisConnect10(act, connectParameter);
            if (connect10 != null) {
                connect10.disconnectWifi();
            }
        }
    }

    /**
     * All output passes through here, and nothing is posted after a MAC has been received. The
     * handler passes what and obj on to the ResultListener.
     */
    private void sendMessage(int what, String message) {
        if (isGetMac) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Shared stop point for the scan timer. It is used when the socket phase begins, on socket
     * success, when scan retries run out, on getMac and in destroy.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean isStartScan() {
        return startScan;
    }

    @Override
    public void setStartScan(boolean startScan) {
        this.startScan = startScan;
    }

    @Override
    public boolean isStartConnectWifi() {
        return isStartConnectWifi;
    }

    @Override
    public void wifiDisconnect(int what) {
        sendMessage(what, "wifi断开");
    }

    @Override
    public void textConnect(String message) {
        sendMessage(3, message);
    }

    @Override
    public void connectFailed(String error) {
        isConnect = false;
        sendMessage(2, error);
    }

    @Override
    public ConnectParameter getConnectParameter() {
        return connectParameter;
    }

    @Override
    public void release() {
        destroy();
    }

    /**
     * Collects optional settings. Fields left at 0, null or unset are replaced with defaults in
     * create, so a caller only sets what differs. The getters return raw values, except isHasPsd
     * and isKeepAlive, which fall back to Config.
     */
    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }


        private long scanTimeOut;
        private int socketTimeOut;
        /**
         * Boxed so that an unset value can be told apart from false and replaced by the Config
         * default; isHasPsd works the same way.
         */
        private Boolean isKeepAlive;
        private String msgFormat;
        private String deviceSSID;
        private String devicePSD;
        private String deviceIP;
        private String devicePort;
        private Boolean isHasPsd;
        private long scanInterval;
        private int retryScanCount;
        private int retryConnectWifiCount;
        private int retryConnectSocketCount;
        private ResultListener resultListener;
        private boolean showLog;

        public int getRetryScanCount() {
            return retryScanCount;
        }

        /**
         * 是否开启log
         *
         * @param showLog 是否开启log
         */
        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setRetryScanCount(int retryScanCount) {
            this.retryScanCount = retryScanCount;
            return this;
        }

        public int getRetryConnectWifiCount() {
            return retryConnectWifiCount;
        }

        /**
         * 连接wifi重试次数
         *
         * @param retryConnectWifiCount 连接wifi重试次数
         */
        public Builder setRetryConnectWifiCount(int retryConnectWifiCount) {
            this.retryConnectWifiCount = retryConnectWifiCount;
            return this;
        }

        public int getRetryConnectSocketCount() {
            return retryConnectSocketCount;
        }

        /**
         * scoket连接重试次数
         *
         * @param retryConnectSocketCount socket连接重试次数
         */
        public Builder setRetryConnectSocketCount(int retryConnectSocketCount) {
            this.retryConnectSocketCount = retryConnectSocketCount;
            return this;
        }

        public ResultListener getResultListener() {
            return resultListener;
        }

        /**
         * 连接结果
         *
         * @param resultListener 连接结果
         */
        public Builder setResultListener(ResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public boolean isHasPsd() {
            return isHasPsd != null ? isHasPsd : Config.IS_HAS_PSD;
        }

        /**
         * 是否有密码
         *
         * @param hasPsd true，有密码；false，无密码
         */
        public Builder setHasPsd(Boolean hasPsd) {
            isHasPsd = hasPsd;
            return this;
        }

        public String getDeviceSSID() {
            return deviceSSID;
        }

        /**
         * 设置设备的ssid
         *
         * @param deviceSSID 设备ssid
         */
        public Builder setDeviceSSID(String deviceSSID) {
            this.deviceSSID = deviceSSID;
            return this;
        }

        public String getDevicePSD() {
            return devicePSD;
        }

        /**
         * 设置设备密码
         *
         * @param devicePSD 设备密码
         */
        public Builder setDevicePSD(String devicePSD) {
            this.devicePSD = devicePSD;
            return this;
        }

        public String getDeviceIP() {
            return deviceIP;
        }

        /**
         * 设备端的ip
         *
         * @param deviceIP 设备端的ip
         */
        public Builder setDeviceIP(String deviceIP) {
            this.deviceIP = deviceIP;
            return this;
        }

        public String getDevicePort() {
            return devicePort;
        }

        /**
         * 设备的端口号
         *
         * @param devicePort 设备端口号
         */
        public Builder setDevicePort(String devicePort) {
            this.devicePort = devicePort;
            return this;
        }

        public long getScanTimeOut() {
            return scanTimeOut;
        }

        /**
         * 扫描超时，单位秒
         *
         * @param scanTimeOut 扫描超时，单位秒
         */
        public Builder setScanTimeOut(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut;
            return this;
        }

        public int getSocketTimeOut() {
            return socketTimeOut;
        }

        /***
         * 设置连接超时时间
         *
         * @param socketTimeOut 连接超时时间
         * @return Builder
         */
        public Builder setSocketTimeOut(int socketTimeOut) {
            this.socketTimeOut = socketTimeOut;
            return this;
        }

        public boolean isKeepAlive() {
            return isKeepAlive != null ? isKeepAlive : Config.IS_KEEP_ALIVE;
        }

        /**
         * 设置是否保持连接
         *
         * @param keepAlive 保持连接
         */
        public Builder setKeepAlive(Boolean keepAlive) {
            isKeepAlive = keepAlive;
            return this;
        }

        public String getMsgFormat() {
            return msgFormat;
        }

        public long getScanInterval() {
            return scanInterval;
        }

        /**
         * 扫描wifi时间间隔
         *
         * @param scanInterval 扫描wifi间隔
         */
        public Builder setScanInterval(long scanInterval) {
            this.scanInterval = scanInterval;
            return this;
        }

        /**
         * 发送信息格式
         *
         * @param msgFormat 发送信息格式
         */
        public Builder setMsgFormat(String msgFormat) {
            this.msgFormat = msgFormat;
            return this;
        }


        /**
         * A timeout, interval or retry count of 0 or less uses the default; for example, a scan
         * timeout of 0 becomes 40 s. Null strings become the built-in device SSID, password, IP
         * and port. The default template has two %s slots for the SSID and KEY fields. showLog is
         * written to the static MLog.isShow, so it affects every instance. A missing
         * ResultListener is replaced by one that ignores results.
         */
        public ApConnect create() {
            MLog.isShow = showLog;
            return new ApHelp(activity, new ConnectParameter(
                    scanTimeOut <= 0 ? 40L : scanTimeOut,
                    socketTimeOut <= 0 ? Config.SOCKET_TIME_OUT : socketTimeOut,
                    isKeepAlive != null ? isKeepAlive : Config.IS_KEEP_ALIVE,
                    msgFormat == null ? "{\"SSID\":\"%s\",\"KEY\":\"%s\"}" : msgFormat,
                    deviceSSID == null ? "DEVICE-AP" : deviceSSID,
                    devicePSD == null ? "DEVICE-AP" : devicePSD,
                    deviceIP == null ? "192.168.1.1" : deviceIP,
                    devicePort == null ? "65532" : devicePort,
                    isHasPsd != null ? isHasPsd : Config.IS_HAS_PSD,
                    scanInterval <= 0 ? Config.SCAN_WIFI_INTERVAL : scanInterval,
                    retryScanCount <= 0 ? Config.RETRY_SCAN_COUNT : retryScanCount,
                    retryConnectWifiCount <= 0 ? Config.RETRY_CONNECT_WIFI_COUNT : retryConnectWifiCount,
                    retryConnectSocketCount <= 0 ? Config.RETRY_CONNECT_SOCKET_COUNT : retryConnectSocketCount), new MHandler(resultListener == null ? new ResultListener() {
                @Override
                public void onResult(int what, String message) {

                }
            } : resultListener));
        }
    }


    @Override
    public void sendError(WifiAutoConnectManager.ConnectError connectError) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("netID", connectError.netID);
            jsonObject.put("enabled", connectError.enabled);
            jsonObject.put("connected", connectError.connected);
            sendMessage(4, jsonObject.toString());
        } catch (JSONException e) {
        }
    }


    /**
     * The receivers are unregistered only when both exist. mReceiver is cleared in every case, so
     * a later startScan builds fresh ones.
     */
    private void unregisterReceivers() {
        if (mReceiver != null && mReceiver.broadcastReceiver != null && mReceiver.wifiReceiver != null) {
            act.unregisterReceiver(mReceiver.broadcastReceiver);
            act.unregisterReceiver(mReceiver.wifiReceiver);
        }
        mReceiver = null;
    }

    /**
     * Stops receivers, the timer, queued result messages and delayed rescans, then the socket and
     * Connect10. Results posted but not yet delivered are dropped by removeCallbacksAndMessages.
     */
    public void destroy() {
        unregisterReceivers();
        releaseTimer();
        // 避免内存泄漏, 移除消息队列
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        // 释放
        socketManager.stopSocket();
        if (connect10 != null) {
            connect10.release();
        }
    }

    /**
     * Bound to the main looper, so ResultListener.onResult runs on the UI thread whichever thread
     * called sendMessage.
     */
    public static class MHandler extends Handler {
        private final ResultListener resultListener;

        public MHandler(ResultListener resultListener) {
            //创建一个强制使用主线程（UI）的handler
            super(Looper.getMainLooper());
            this.resultListener = resultListener;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (resultListener != null) {
                resultListener.onResult(msg.what, msg.obj.toString());
            }
        }
    }

    /**
     * 是否是10或以上
     *
     * @return true，10或以上
     */
    public static boolean isVersion10() {
        // SDK level 29 is Android 10.
        return Build.VERSION.SDK_INT >= 29;
    }
}
