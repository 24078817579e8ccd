package com.elneria.model.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the phone is connected to, for putting a scale on it.
 */
public class WifiPro {
	private final WifiManager wifiManager;

	public WifiPro(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** the name without the quotes that the platform adds; null without a connection */
	public String getSSID() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return null;
		}
		return info.getSSID().replace("\"", "");
	}

	public String getBSSID() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		return info == null ? null : info.getBSSID();
	}
}
