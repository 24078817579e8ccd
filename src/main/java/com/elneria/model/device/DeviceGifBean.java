package com.elneria.model.device;

/**
 * The pairing guide of a scale model (deviceBom, parsed by fastjson).
 */
public class DeviceGifBean {
	private String name;
	private String content;
	private String matchBalanceUrl;
	private int distributionNetworkType;
	private int attendMode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMatchBalanceUrl() {
		return matchBalanceUrl;
	}

	public void setMatchBalanceUrl(String matchBalanceUrl) {
		this.matchBalanceUrl = matchBalanceUrl;
	}

	public int getDistributionNetworkType() {
		return distributionNetworkType;
	}

	public void setDistributionNetworkType(int distributionNetworkType) {
		this.distributionNetworkType = distributionNetworkType;
	}

	public int getAttendMode() {
		return attendMode;
	}

	public void setAttendMode(int attendMode) {
		this.attendMode = attendMode;
	}
}
