/*
 * Watches Wi-Fi broadcasts for an Activity and moves the pairing flow forward. A scan-results
 * receiver calls OnConnectWifi.startConnectWifi when the device SSID from connectParameter
 * appears. WifiReceiver calls OnWifiChangeListener.startConnectSocket once the phone joins a Wi-Fi
 * network whose SSID contains the device SSID, but only while the scan flag is set. Wi-Fi drops go
 * out as wifiDisconnect(3), and status text goes through textConnect. The constructor registers
 * both receivers on the Activity, and the public fields give access to them for unregistering.
 */
package com.example.aplibrary.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.aplibrary.listener.OnConnectWifi;
import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;

import java.util.List;

public class MReceiver {
    private Activity act;
    /**
     * The scan receiver reads the latest scan results through this manager.
     */
    private WifiManager manager;
    private OnConnectWifi onConnectWifi;

    private final OnWifiChangeListener onWifiChangeListener;
    private ConnectParameter connectParameter;
    /**
     * This receiver is kept in a public field so the owner can unregister it from act.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the device SSID from connectParameter. The break means startConnectWifi fires at most once per scan
            // broadcast. An empty list does nothing.
            List<ScanResult> scanresults = manager.getScanResults();
            for (int i = 0; i < scanresults.size(); i++) {
                MLog.i( "apLib", "----扫描到所有的wifi=" + scanresults.get(i).SSID);
                // This comparison is exact because ScanResult.SSID holds the bare name. The
                // connection checks below use contains on WifiInfo.getSSID, which can wrap the
                // name in quotes.
                if (scanresults.get(i).SSID.equals(connectParameter.getDeviceSSID())) {
                    MLog.i( "apLib", "----开始连接wifi-SCALEA-AP=" + scanresults.get(i).SSID);
                    onConnectWifi.startConnectWifi();
                    break;
                }
            }
        }
    };


    /**
     * The constructor registers both receivers, so broadcasts can arrive as soon as it returns.
     * Both receivers must be unregistered from act when they are no longer needed.
     */
    public MReceiver(Activity act, WifiManager manager, OnConnectWifi onConnectWifi,OnWifiChangeListener onWifiChangeListener,ConnectParameter connectParameter) {
        this.act = act;
        this.manager = manager;
        this.onConnectWifi = onConnectWifi;
       this.connectParameter=connectParameter;
        registerScanReceiver();

        registerWifiStateReceiver();
        this.onWifiChangeListener=onWifiChangeListener;
    }

    private void registerScanReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        act.registerReceiver(broadcastReceiver, mIntentFilter);
    }

    /**
     * onReceive tests each action in a separate branch, and an intent carries one action, so each
     * broadcast runs at most one branch.
     */
    private void registerWifiStateReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiReceiver();
        act.registerReceiver(wifiReceiver, mIntentFilter);
    }

    public WifiReceiver wifiReceiver;

    /**
     * 监听wifi及网络状态变化
     */
    public  class WifiReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            //监听wifi信号强度强度改变
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                MLog.i( TAG, "wifi信号强度变化");
            }
            ///监听网络连接状态变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active.
                NetworkInfo info = manager.getActiveNetworkInfo();
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                wifi.getWifiState();
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (null != wifiInfo) {
                    String ssid = wifiInfo.getSSID();
                }
                // Returning here ends onReceive. The later branches test other actions, so none of
                // them would have run for this intent.
                if (info == null) {
                    return;
                }
                if (info.isConnected()) {
                    // Only a Wi-Fi connection can start the socket. A mobile data connection is
                    // only logged.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        MLog.e( TAG, "当前WiFi连接可用 ");
                        onWifiChangeListener.textConnect("准备连接="+wifiInfo.getSSID());
                        // Using contains instead of equals lets the quoted form from getSSID still
                        // match. isStartScan must also be true, so connections made while no scan
                        // is active are ignored.
                        if (wifiInfo!=null&&wifiInfo.getSSID().contains(connectParameter.getDeviceSSID()) && onConnectWifi.isStartScan()) {
                            onWifiChangeListener.startConnectSocket();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        MLog.e( TAG, "当前移动网络连接可用 ");
                    }
                } else {
                    MLog.e( TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            }
            //检测wifi链接状态，连接wifi是否可用
            //当与wifi断开连接
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // EXTRA_NETWORK_INFO carries the Wi-Fi NetworkInfo for this broadcast.
                NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netWorkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    MLog.i( TAG, "wifi断开");
                    // Code 3 marks a Wi-Fi drop, which keeps it apart from the code 2 that
                    // Connect10 sends for an unavailable request.
                    onWifiChangeListener.wifiDisconnect(3);
                } else if (netWorkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    MLog.i( TAG, "连接到网络 ssid" + wifiInfo.getSSID() + "--ip=" + wifiInfo.getIpAddress() + "---mac=" + wifiInfo.getMacAddress());
                    onWifiChangeListener.textConnect("准备连接="+wifiInfo.getSSID());
                    // This branch and the connectivity branch can both fire for the same
                    // connection, so startConnectSocket may be called more than once and the
                    // listener has to handle repeat calls.
                    if (wifiInfo!=null&&wifiInfo.getSSID().contains(connectParameter.getDeviceSSID())&& onConnectWifi.isStartScan()) {
                        onWifiChangeListener.startConnectSocket();
                    }
                }
            }
            //监听wifi打开和关闭，与wifi的连接无关
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                //获取wifi状态
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 1);
                // When the extra is missing, the default of 1 equals WIFI_STATE_DISABLED, so the
                // intent is logged as Wi-Fi being turned off. This branch only logs.
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    MLog.i( TAG, "系统关闭wifi");
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    MLog.i( TAG, "系统开启wifi");
                }
            }
        }
    }
}
