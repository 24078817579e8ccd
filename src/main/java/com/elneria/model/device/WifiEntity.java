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
		if (bssid == null) {
			if (other.bssid != null)
				return false;
		} else if (!bssid.equals(other.bssid))
			return false;
		return true;
	}

	@Override
	public int compareTo(WifiEntity another) {
		// Returns 0 only for matching bssid, otherwise 1.
		return !another.bssid.equals(bssid) ? 1 : 0;
	}
}
