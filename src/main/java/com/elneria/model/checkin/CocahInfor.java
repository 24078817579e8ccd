package com.elneria.model.checkin;

/**
 * The coach of the lose-fat course (loseFat/getCoachInfo, parsed by fastjson).
 */
public class CocahInfor {
	private String name;
	private String headUrl;
	private String dsc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}
}
