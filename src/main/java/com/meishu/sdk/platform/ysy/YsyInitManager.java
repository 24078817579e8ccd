/*
 * Initializes the third-party ad SDK once per process and reports the result through a callback.
 * Callers get the lazily created singleton and call initSdk. The first successful call builds a
 * config whose privacy answers are read from the host's AdSdk configuration, and later calls go
 * straight to onSuccess. Because initSdk is synchronized and isInit is set only after init
 * returns, concurrent adapters wait instead of starting a second initialization, and a failed
 * attempt leaves the manager free to retry.
 */
package com.meishu.sdk.platform.ysy;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.meishu.amys.app.AmysAdSdk;
import com.meishu.amys.app.AmysAdSdkConfig;
import com.meishu.amys.app.AmysPrivacyConfig;
import com.meishu.amys.LogMessageBuilder;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.utils.LogUtil;

import java.util.Collections;
import java.util.List;

public class YsyInitManager {
    private static final String TAG = "YsyInitManager";
    private static YsyInitManager sInstance;

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized YsyInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new YsyInitManager();
        }
        return sInstance;
    }

    /**
     * Set only after init returns without throwing, so a null application or an exception leaves
     * it false and the next call tries again.
     */
    private boolean isInit;

    /**
     * The callback may be null, and each exit path checks it before use; failures this method
     * reports use code -1.
     */
    public synchronized void initSdk(Context context, String mediaId, String appKey, final InitCallback callback) {
        if (isInit) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        try {
            Application application = null;
            // The application context is used rather than the given context, so the SDK receives
            // the Application. A null context, or an app context that is not an Application, ends
            // with an error.
            if (context != null && context.getApplicationContext() instanceof Application) {
                application = (Application) context.getApplicationContext();
            }
            if (application == null) {
                if (callback != null) {
                    callback.onError(-1, "application is null");
                }
                return;
            }

            AmysAdSdk.init(application, new AmysAdSdkConfig.Builder().setMediaId(mediaId)
                    .setDebug(true)
                    .setPrivacyConfig(new AmysPrivacyConfig() {

                        @Override
                        public boolean isAllowPersonalAds() {
                            if (AdSdk.adConfig() == null) {
                                return false;
                            }
                            return AdSdk.adConfig().getCanUseSdkPersonalRecommend();
                        }

                        @Override
                        public String getMacAddress() {
                            // Paired with isCanUseMacAddress returning false, so no MAC address is
                            // offered.
                            return "";
                        }

                        @Override
                        public boolean isCanUseMacAddress() {
                            return false;
                        }


                        @Override
                        public Location getLocation() {
                            // No Location object is supplied, even when isCanUseLocation returns
                            // true.
                            return null;
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().isCanUseLocation();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return false;
                        }

                        @Override
                        public String getAndroidId() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().getAndroidId();
                            }
                            return "";
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().isCanUseAndroidId();
                            }
                            return false;
                        }

                        @Override
                        public String getImei() {
                            return "";
                        }

                        @Override
                        public String getOaid() {
                            // The OAID comes from AdSdk's local store and, unlike the other
                            // getters, is returned without checking adConfig(); its permission is
                            // given separately by isCanUseOaid.
                            return AdSdk.getLocalOaid();
                        }

                        @Override
                        public boolean isCanUseOaid() {
                            if (AdSdk.adConfig() != null) {
                                return AdSdk.adConfig().enableOaid();
                            }
                            return false;
                        }

                        @Override
                        public String getGaid() {
                            return "";
                        }

                        @Override
                        public boolean isCanUseGaid() {
                            return false;
                        }

                        @Override
                        public List<String> getAppList() {
                            // An empty list is returned even when isCanUseAppList allows reading
                            // installed packages.
                            return Collections.emptyList();
                        }

                        @Override
                        public boolean isCanUseAppList() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().canReadInstalledPackages();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().isCanUsePhoneState();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            if (AdSdk.adConfig() != null && AdSdk.adConfig().customController() != null) {
                                return AdSdk.adConfig().customController().isCanUseLocation();
                            }
                            return false;
                        }
                    })
                    .build());
            // Marked before the callback runs, so a re-entrant initSdk from onSuccess on the same
            // thread finds the SDK already initialized.
            isInit = true;
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable e) {
            // Any Throwable in the try block, including one from init, is logged and passed to
            // onError with code -1.
            LogUtil.e(TAG, LogMessageBuilder.start("ysy init error:").append(e.getMessage()).toString());
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Outcome of initSdk; the message given to onError is the exception message, or a fixed text,
     * and can be null when the exception has none.
     */
    public interface InitCallback {
        void onSuccess();

        void onError(int code, String message);
    }
}
