package com.elneria.member.bean;

/**
 * The answer to one permission request: whether it is granted, else the page to buy it.
 */
public class SinglePermissonQuery {
	private boolean permission;
	private String url;

	public boolean isPermission() {
		return permission;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
