package com.elneria.internet.http;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The served async client's request parameters, with the plain fields readable: HttpUtils copies
 * them into the "reqData" JSON of its Java POST.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams() {
		super();
	}

	public RequestParams(String key, String value) {
		super(key, value);
	}

	public ConcurrentHashMap<String, String> getUrlParams() {
		return urlParams;
	}
}
