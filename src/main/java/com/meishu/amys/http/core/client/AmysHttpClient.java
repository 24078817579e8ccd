// Stand-in for the ad mediation SDK (not rebuilt): the shared HTTP client for ad-server calls.
package com.meishu.amys.http.core.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AmysHttpClient {
    private static AmysHttpClient instance;
    private final OkHttpClient httpClient;

    private AmysHttpClient(int timeoutSeconds) {
        httpClient = new OkHttpClient.Builder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
    }

    public static synchronized AmysHttpClient getInstance(int timeoutSeconds) {
        if (instance == null) {
            instance = new AmysHttpClient(timeoutSeconds);
        }
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
