package com.elneria.model.settings;

/**
 * The tabs of the fat-burning camp screen (parsed by fastjson).
 */
public class CampEntity {
	private int showType;
	private String campSellName;
	private String myCampName;
	private String campSellUrl;

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getCampSellName() {
		return campSellName;
	}

	public void setCampSellName(String campSellName) {
		this.campSellName = campSellName;
	}

	public String getMyCampName() {
		return myCampName;
	}

	public void setMyCampName(String myCampName) {
		this.myCampName = myCampName;
	}

	public String getCampSellUrl() {
		return campSellUrl;
	}

	public void setCampSellUrl(String campSellUrl) {
		this.campSellUrl = campSellUrl;
	}
}
