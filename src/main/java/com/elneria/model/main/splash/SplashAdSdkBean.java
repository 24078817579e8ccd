package com.elneria.model.main.splash;

import com.elneria.model.BaseBean;

/**
 * The answer of the splash request: whether the ad SDK or a splash screen shows.
 */
public class SplashAdSdkBean extends BaseBean {
	private SplashAdSdkRespBean resp;

	public SplashAdSdkRespBean getResp() {
		return resp;
	}

	public void setResp(SplashAdSdkRespBean resp) {
		this.resp = resp;
	}
}
