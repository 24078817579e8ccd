package com.elneria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's network: whether it is up, and the Wi-Fi router it is joined to.
 */
public class NetWorkUtils {

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi == null ? null : wifi.getConnectionInfo();
	}

	/** The MAC (BSSID) of the Wi-Fi router the phone is joined to, or "". */
	public static String getWifiMac(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	/** The name (SSID) of the Wi-Fi network, without quotes, or "". */
	public static String getWifiName(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	/** The parameters of a query string ("a=1&b=2"), each name with its values. */
	public static Map<String, String[]> getParamsMap(String query, String charset) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String name = pair.substring(0, eq);
			String value = pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, charset);
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// kept as it was sent
			}
			String[] old = params.get(name);
			String[] values = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
			values[values.length - 1] = value;
			params.put(name, values);
		}
		return params;
	}
}
