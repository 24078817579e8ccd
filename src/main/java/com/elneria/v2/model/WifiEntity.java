/*
 * Holds a Wi-Fi network's bssid, ssid and pwd. Equality, hashing and ordering all use bssid alone,
 * so entries that differ only in ssid or pwd count as the same.
 */
package com.elneria.v2.model;

public class WifiEntity implements Comparable<WifiEntity>{
	public String bssid;
	public String ssid;
	public String pwd;
	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		WifiEntity wifiEntity = (WifiEntity) obj;
		return bssid == null ? wifiEntity.bssid == null
				: bssid.equals(wifiEntity.bssid);
	}

	@Override
	public int hashCode() {
		return bssid == null ? 0 : bssid.hashCode();
	}

	@Override
	public int compareTo(WifiEntity another) {
		// A null bssid sorts before any non-null one. Two nulls compare equal.
		if (bssid == null)
			return another.bssid == null ? 0 : -1;
		if (another.bssid == null)
			return 1;
		return bssid.compareTo(another.bssid);
	}

}
