package com.example.aplibrary;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.example.aplibrary.listener.ErrorListener;
import com.example.aplibrary.listener.OnConnectWifi;

/**
 * Scans for and joins the scale's access point below Android 10 (ApHelp uses Connect10 from
 * Android 10 on). A join that fails is reported to the ErrorListener, and OnConnectWifi is asked to
 * try again.
 */
public class WifiAutoConnectManager {
    private final WifiManager wifiManager;
    private final OnConnectWifi onConnectWifi;
    private final ErrorListener errorListener;

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    /**
     * How a join went: the network id that addNetwork gave (-1 when it failed), and whether the
     * network was enabled and the Wi-Fi reconnected.
     */
    public static class ConnectError {
        public int netID;
        public boolean enabled;
        public boolean connected;
    }

    public WifiAutoConnectManager(WifiManager wifiManager, OnConnectWifi onConnectWifi, ErrorListener errorListener) {
        this.wifiManager = wifiManager;
        this.onConnectWifi = onConnectWifi;
        this.errorListener = errorListener;
    }

    /**
     * Turns Wi-Fi on when it is off and starts a scan; returns whether the scan started.
     */
    @SuppressWarnings("deprecation")
    public boolean startScan(Context context) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        return wifiManager.startScan();
    }

    @SuppressWarnings("deprecation")
    public void connect(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        ConnectError result = new ConnectError();
        result.netID = wifiManager.addNetwork(config);
        result.enabled = result.netID != -1 && wifiManager.enableNetwork(result.netID, true);
        result.connected = result.enabled && wifiManager.reconnect();
        if (!result.connected) {
            errorListener.sendError(result);
            onConnectWifi.reConnectWifi();
        }
    }
}
