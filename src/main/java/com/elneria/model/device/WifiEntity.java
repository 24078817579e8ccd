/*
 * Represents a Wi-Fi network by ssid, bssid and password. Equality, hashing and ordering all
 * depend on bssid alone, so two entries with the same bssid but a different ssid or pwd count as
 * equal.
 */
package com.elneria.model.device;

public class WifiEntity implements Comparable<WifiEntity> {

	public String ssid;
	public String bssid;
	public String pwd;

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		WifiEntity other = (WifiEntity) obj;
		// Two null bssids are equal, and a null bssid never equals a non-null one.
		if (bssid == null) {
			if (other.bssid != null)
				return false;
		} else if (!bssid.equals(other.bssid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return bssid == null ? 0 : bssid.hashCode();
	}

	@Override
	public int compareTo(WifiEntity another) {
		// Orders by bssid; returns 0 only for matching bssid.
		if (bssid == null)
			return another.bssid == null ? 0 : -1;
		if (another.bssid == null)
			return 1;
		return bssid.compareTo(another.bssid);
	}
}
