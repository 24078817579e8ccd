package com.elneria.v2.model;

public class WifiEntity implements Comparable<WifiEntity>{
	public String bssid;
	public String ssid;
	public String pwd;
	/**
	 * Equality rests on bssid alone. ssid and pwd are ignored, and two null bssids are equal.
	 */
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
	public int compareTo(WifiEntity another) {
		if(another.bssid.equals(this.bssid)){
			return 0;
		}else{
			return 1;
		}
	}

}
