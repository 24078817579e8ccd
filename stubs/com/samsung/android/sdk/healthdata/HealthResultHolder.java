// Stand-in for Samsung Health data: a pending result (none arrives here).
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T> {
    public void setResultListener(ResultListener<T> listener) {
    }

    public interface ResultListener<T> {
        void onResult(T result);
    }
}
