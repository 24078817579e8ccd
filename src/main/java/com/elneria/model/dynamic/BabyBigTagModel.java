/*
 * Serializable holder for a background URL, the URL kept in sDoctorUrl, and text content, with
 * getters and setters that pass values through unchanged.
 */
package com.elneria.model.dynamic;

import java.io.Serializable;

public class BabyBigTagModel implements Serializable {

	private String backgroundUrl;
	private String sDoctorUrl;
	private String content;
	public String getBackgroundUrl() {
		return backgroundUrl;
	}
	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
	public String getSDoctorUrl() {
		return sDoctorUrl;
	}
	/**
	 * The parameter drops the leading s, so the assignment needs no this prefix.
	 */
	public void setSDoctorUrl(String doctorUrl) {
		sDoctorUrl = doctorUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
