// Stand-in for the Meishu ad SDK: an ad loader; there is no ad server, so every load reports "no ad".
package com.meishu.sdk.core.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meishu.sdk.core.utils.AdErrorInfo;

public abstract class BaseAdLoader {
    private final Context context;

    protected BaseAdLoader(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Reports "no ad" to the load-failure callback, on the main thread. */
    protected void reportNoAd(final AdFailureCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdError(new AdErrorInfo(AdErrorInfo.NO_AD, "no ad")));
    }

    public interface AdFailureCallback {
        void onAdError(AdErrorInfo error);
    }
}
