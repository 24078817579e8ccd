package com.elneria.model.settings;

/**
 * The captcha page to show before an SMS code is sent (captcha/getTencentUrlForSms).
 */
public class TencentUrlForSms {
	private String url;
	private int code;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
